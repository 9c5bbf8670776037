/*
 * Gson shape of the address list reply: a code and a message, plus data, a list of DataBean
 * addresses. The fields have only getters, so their values come from Gson reading the reply.
 */
package com.galtario.zxxy.mvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the address list.
 */
public class AddressList {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    /**
     * One delivery address; state 1 marks the default address.
     */
    public static class DataBean implements Serializable {
        /**
         * Gson fills these fields from reply keys of the same names. Because the class is
         * Serializable, a whole address can go into an Intent extra.
         */
        private int id;
        private String recipients;
        private String phone;
        private String region;
        private String detailAddress;
        private String tag;
        private int state;

        public int getId() { return id; }
        public String getRecipients() { return recipients; }
        public String getPhone() { return phone; }
        public String getRegion() { return region; }
        public String getDetailAddress() { return detailAddress; }
        public String getTag() { return tag; }
        public int getState() { return state; }
    }
}
