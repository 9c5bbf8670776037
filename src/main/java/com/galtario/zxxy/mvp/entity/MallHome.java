/*
 * Holds the mall home reply: one header image and a commodity object that wraps the promoted goods
 * records. Its ImgBean and RecordsBean are declared apart from the matching classes in
 * MallChildClassifyData, so an object of one cannot be passed where the other is expected. This
 * holds even though the fields match apart from the extra goods fields there.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the mall home: header image and promoted goods.
 */
public class MallHome {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private ImgBean img;
        private CommodityBean commodity;

        public ImgBean getImg() { return img; }
        public CommodityBean getCommodity() { return commodity; }

        public static class ImgBean {
            private String imgUrl;

            public String getImgUrl() { return imgUrl; }
        }

        public static class CommodityBean {
            private List<RecordsBean> records;

            public List<RecordsBean> getRecords() { return records; }

            public static class RecordsBean {
                private int id;
                private String name;
                /**
                 * This is read together with falsePrice and falseDiscount. This record has no
                 * categoryId, volume, evaluateSum or collection fields.
                 */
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
