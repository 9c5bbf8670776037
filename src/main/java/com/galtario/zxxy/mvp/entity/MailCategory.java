/*
 * Holds the mall categories as a flat list, each entry with an id, a name and an image.
 */
package com.galtario.zxxy.mvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the mall categories.
 */
public class MailCategory {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    /**
     * This is Serializable, and its fields are one int and two Strings, so a category can be
     * passed on whole.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String typeName;
        private String typeImg;

        public int getId() { return id; }
        public String getTypeName() { return typeName; }
        public String getTypeImg() { return typeImg; }
    }
}
