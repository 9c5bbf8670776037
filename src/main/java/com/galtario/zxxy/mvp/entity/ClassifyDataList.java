/*
 * Gson shape of one goods category reply. It has a code and a message, then data holding a banner
 * image URL, a list of subclasses, a list of discounted goods and an ordinary goods object. That
 * object wraps its goods in a records list. Discounted and ordinary goods carry the same fields
 * but are separate types.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of one goods category: banner image, subclasses, discount and ordinary goods.
 */
public class ClassifyDataList {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String img;
        private List<SubclassBean> subclass;
        private List<DiscountCommodityBean> discountCommodity;
        /**
         * Unlike discountCommodity, ordinary goods are wrapped in an object with a records list,
         * so they are reached through getOrdinaryCommodity().getRecords().
         */
        private OrdinaryCommodityBean ordinaryCommodity;

        public String getImg() { return img; }
        public List<SubclassBean> getSubclass() { return subclass; }
        public List<DiscountCommodityBean> getDiscountCommodity() { return discountCommodity; }
        public OrdinaryCommodityBean getOrdinaryCommodity() { return ordinaryCommodity; }

        /**
         * Uses the same id, typeName and typeImg keys as a top-level category in
         * AllClassifyDataList.
         */
        public static class SubclassBean {
            private int id;
            private String typeName;
            private String typeImg;

            public int getId() { return id; }
            public String getTypeName() { return typeName; }
            public String getTypeImg() { return typeImg; }
        }

        public static class DiscountCommodityBean {
            private int id;
            private String name;
            private int type;
            /**
             * falsePrice and falseDiscount are read as doubles from the JSON numbers; a missing
             * key leaves each at 0.0.
             */
            private double falsePrice;
            private double falseDiscount;
            private String chart;

            public int getId() { return id; }
            public String getName() { return name; }
            public int getType() { return type; }
            public double getFalsePrice() { return falsePrice; }
            public double getFalseDiscount() { return falseDiscount; }
            public String getChart() { return chart; }
        }

        public static class OrdinaryCommodityBean {
            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() { return records; }

            /**
             * Has the same fields as DiscountCommodityBean but is a separate type, so a field
             * change in one must be repeated in the other to keep both lists alike.
             */
            public static class RecordsBean {
                private int id;
                private String name;
                private int type;
                private double falsePrice;
                private double falseDiscount;
                private String chart;

                public int getId() { return id; }
                public String getName() { return name; }
                public int getType() { return type; }
                public double getFalsePrice() { return falsePrice; }
                public double getFalseDiscount() { return falseDiscount; }
                public String getChart() { return chart; }
            }
        }
    }
}
