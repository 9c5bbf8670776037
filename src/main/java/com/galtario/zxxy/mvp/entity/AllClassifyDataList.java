/*
 * Gson shape of the all-categories reply: a code, a message and a list of top-level categories.
 * Each category has an id, a name, an image, a bigType and a list of ChildrenBean subcategories
 * that hold only an id and a name.
 */
package com.galtario.zxxy.mvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of all categories; bigType 0 = course, 1 = goods.
 */
public class AllClassifyDataList {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, as is ChildrenBean, so a category with its children can be put in an Intent
     * extra or Bundle.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String typeName;
        private String typeImg;
        private int bigType;
        private List<ChildrenBean> children;

        public int getId() { return id; }
        public String getTypeName() { return typeName; }
        public String getTypeImg() { return typeImg; }
        public int getBigType() { return bigType; }
        public List<ChildrenBean> getChildren() { return children; }

        public static class ChildrenBean implements Serializable {
            private int id;
            private String typeName;

            public int getId() { return id; }
            public String getTypeName() { return typeName; }
        }
    }
}
