/*
 * Body set once through the constructor. With no getters or setters, its fields are only read when
 * the object is turned into the request body.
 */
package com.galtario.zxxy.mvp.post;

/**
 * Body of the merchant sign-up request.
 */
public class Business {
    private String name;
    private String operatingItems;
    private String profile;
    private String contactPeople;
    private String phone;
    private String area;
    private String address;

    public Business(String name, String operatingItems, String profile, String contactPeople, String phone,
                    String area, String address) {
        this.name = name;
        this.operatingItems = operatingItems;
        this.profile = profile;
        this.contactPeople = contactPeople;
        this.phone = phone;
        this.area = area;
        this.address = address;
    }
}
