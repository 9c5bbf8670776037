package com.galtario.zxxy.mvp.entity;

/**
 * Reply whose data is a plain string.
 */
public class StringResult {
    private int code;
    private String message;
    /**
     * data carries the payload text. sendCode passes it to the view on code 200, and it may be
     * null.
     */
    private String data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getData() { return data; }
}
