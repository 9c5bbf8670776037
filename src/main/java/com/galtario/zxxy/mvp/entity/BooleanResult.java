package com.galtario.zxxy.mvp.entity;

/**
 * Reply that only reports success by its code and message.
 */
public class BooleanResult {
    private int code;
    private String message;

    /**
     * Gson leaves code at 0 when the reply has no code field.
     */
    public int getCode() { return code; }
    public String getMessage() { return message; }
}
