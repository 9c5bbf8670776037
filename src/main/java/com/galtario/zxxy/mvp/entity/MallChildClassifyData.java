/*
 * Holds one mall subcategory page. img is a single header image, chart is a list of banner images
 * of the same ImgBean shape, and commodity wraps the goods records. Each goods record carries
 * type, two prices, image, categoryId, volume, evaluateSum and a collected flag. These are the
 * fields that MallChildClassifyAdapterBean mirrors for a goods row.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of one mall subcategory: header image, banner images and goods.
 */
public class MallChildClassifyData {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private ImgBean img;
        /**
         * This is a list of image objects, not url strings, so building
         * MallChildClassifyAdapterBean's List<String> takes one getImgUrl() call per entry. For
         * example, two ImgBean entries give two urls.
         */
        private List<ImgBean> chart;
        private CommodityBean commodity;

        public ImgBean getImg() { return img; }
        public List<ImgBean> getChart() { return chart; }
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
                private int type;
                private double falsePrice;
                private double falseDiscount;
                private String chart;
                private int categoryId;
                private int volume;
                private int evaluateSum;
                /**
                 * This is a boolean, so a value absent from the reply reads as false.
                 */
                private boolean collection;

                public int getId() { return id; }
                public String getName() { return name; }
                public int getType() { return type; }
                public double getFalsePrice() { return falsePrice; }
                public double getFalseDiscount() { return falseDiscount; }
                public String getChart() { return chart; }
                public int getCategoryId() { return categoryId; }
                public int getVolume() { return volume; }
                public int getEvaluateSum() { return evaluateSum; }
                public boolean isCollection() { return collection; }
            }
        }
    }
}
