/*
 * Holds the user's default delivery address: a single data object with its id, recipient, phone,
 * region and detailed address.
 */
package com.galtario.zxxy.mvp.entity;

/**
 * Reply of the default delivery address.
 */
public class DefaultAddress {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Unlike the address inside GetGoodsAddressBean, this one carries an id.
         */
        private int id;
        private String recipients;
        private String phone;
        private String region;
        private String detailAddress;

        public int getId() { return id; }
        public String getRecipients() { return recipients; }
        public String getPhone() { return phone; }
        public String getRegion() { return region; }
        public String getDetailAddress() { return detailAddress; }
    }
}
