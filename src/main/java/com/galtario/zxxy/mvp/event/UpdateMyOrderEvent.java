package com.galtario.zxxy.mvp.event;

/**
 * Asks the order tab whose status equals page to reload its list.
 */
public class UpdateMyOrderEvent {
    /**
     * page is a String, so a tab holding an int status must convert one side before comparing.
     */
    private final String page;

    public UpdateMyOrderEvent(String page) {
        this.page = page;
    }

    public String getPage() { return page; }
}
