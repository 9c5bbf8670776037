/*
 * Body of the address requests. The first constructor leaves id null for adding; the second sets
 * it for updating an existing address.
 */
package com.galtario.zxxy.mvp.post;

/**
 * Body of the add and update address requests; state 1 makes it the default address.
 */
public class AddAddress {
    /**
     * A boxed Integer so it can stay null when adding; the int constructor boxes the given id.
     */
    private Integer id;
    private String recipients;
    private String phone;
    private String region;
    private String detailAddress;
    private int state;
    private String tag;

    public AddAddress(String recipients, String phone, String region, String detailAddress, int state, String tag) {
        this.recipients = recipients;
        this.phone = phone;
        this.region = region;
        this.detailAddress = detailAddress;
        this.state = state;
        this.tag = tag;
    }

    public AddAddress(int id, String recipients, String phone, String region, String detailAddress, int state, String tag) {
        this(recipients, phone, region, detailAddress, state, tag);
        this.id = id;
    }
}
