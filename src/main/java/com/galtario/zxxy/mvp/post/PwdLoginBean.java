package com.galtario.zxxy.mvp.post;

/**
 * Body of the password login request.
 */
public class PwdLoginBean {
    /**
     * Both fields are set only through the constructor and have no getters.
     */
    private String account;
    private String password;

    public PwdLoginBean(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
