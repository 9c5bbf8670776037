package com.galtario.zxxy.mvp.post;

/**
 * Body holding one record id.
 */
public class PostIdJsonBean {
    /**
     * id is sent as a String, so callers convert int ids before building this body.
     */
    private String id;

    public PostIdJsonBean(String id) {
        this.id = id;
    }
}
