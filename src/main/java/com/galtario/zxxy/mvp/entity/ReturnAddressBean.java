/*
 * Holds the reply with the address that returned goods are sent to.
 */
package com.galtario.zxxy.mvp.entity;

/**
 * Reply of the address to send returned goods to.
 */
public class ReturnAddressBean {
    private int code;
    private String message;
    /**
     * Stays null unless the reply carries data, so check it before the nested getData call.
     */
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The address sits one level deeper: the reply's data holds another data field, so read
         * getData().getData() to reach it.
         */
        private AddressBean data;

        public AddressBean getData() { return data; }

        public static class AddressBean {
            private String recipients;
            private String phone;
            private String region;
            private String detailAddress;

            public String getRecipients() { return recipients; }
            public String getPhone() { return phone; }
            public String getRegion() { return region; }
            public String getDetailAddress() { return detailAddress; }
        }
    }
}
