/*
 * Models a layered result: a top-level object carrying an int code, a message string and one
 * DataBean, which in turn holds an image string and three lists of item records of the classes
 * FiveBean, EightBean and SevenPointfiveBean. Every class is a mutable holder whose getters return
 * exactly the reference or value last passed to the matching setter, with no validation, copying
 * or derived values. The three item classes declare the same set of field names but differ in the
 * numeric types of volume, type and evaluateSum, so values taken from one cannot be handed to
 * another without conversion. No order of calls is required; unset references read as null and
 * unset primitives as zero or false.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * The wrapper keeps code, message and data side by side without linking them: changing code leaves
 * data and message untouched, so callers must inspect each one themselves before descending into
 * the payload.
 */
public class SpecialEventDataList {

    /**
     * Defaults to 0 when never set, so an absent value and an explicit 0 read the same through
     * getCode.
     */
    private int code;
    /**
     * Stays null unless setMessage is called; nothing here supplies fallback text.
     */
    private String message;
    /**
     * Single nested payload; getData returns null until setData runs, so a chained call such as
     * getData().getFive() on an unset wrapper throws NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference itself, so later changes made through that DataBean are also seen
     * through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean can be created with new SpecialEventDataList.DataBean()
     * without an enclosing SpecialEventDataList instance; the same holds for the three item
     * classes nested inside it.
     */
    public static class DataBean {

        /**
         * Plain string with no format check; it is the only member of DataBean that is not a list.
         */
        private String img;
        /**
         * Each of the three lists starts as null rather than empty, so check for null before
         * iterating; calling size() on a missing list throws, while an empty list returns 0.
         */
        private List<FiveBean> five;
        /**
         * Element types differ per list and the three item classes share no supertype besides
         * Object, so code handling all three lists must treat each class separately.
         */
        private List<EightBean> eight;
        private List<SevenPointfiveBean> sevenPointfive;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * what this DataBean holds.
         */
        public List<FiveBean> getFive() {
            return five;
        }

        /**
         * No copy is made: after the call the caller's list and this field are the same object.
         */
        public void setFive(List<FiveBean> five) {
            this.five = five;
        }

        public List<EightBean> getEight() {
            return eight;
        }

        public void setEight(List<EightBean> eight) {
            this.eight = eight;
        }

        public List<SevenPointfiveBean> getSevenPointfive() {
            return sevenPointfive;
        }

        public void setSevenPointfive(List<SevenPointfiveBean> sevenPointfive) {
            this.sevenPointfive = sevenPointfive;
        }

        /**
         * FiveBean keeps volume and evaluateSum as int but type as double; in EightBean all three
         * are double, and in SevenPointfiveBean all three are int.
         */
        public static class FiveBean {
            private int id;
            private String name;
            /**
             * Fields typed Object accept any value, so callers must test with instanceof before
             * casting, since a wrong cast throws ClassCastException.
             */
            private Object subtitle;
            /**
             * chart and name are the only String fields; both stay null until set.
             */
            private String chart;
            private Object picture;
            private Object details;
            private Object stock;
            private Object state;
            private Object updateTime;
            private Object createTime;
            private Object express;
            /**
             * An int, so a fractional value cannot be stored here; converting from EightBean's
             * double volume with a cast truncates, e.g. (int) 2.9 gives 2.
             */
            private int volume;
            private Object address;
            /**
             * falsePrice and falseDiscount are doubles with no range check here; zero or negative
             * values are kept exactly as given.
             */
            private double falsePrice;
            /**
             * Held as double, so a whole value such as 1 reads back as 1.0; it cannot be used
             * directly in a switch statement, and an equality test compares doubles, e.g.
             * getType() == 1 is true for 1.0.
             */
            private double type;
            private double falseDiscount;
            private Object commodityCategory;
            private Object commodityTypeAll;
            private Object relationCourses;
            /**
             * int here, unlike EightBean's double evaluateSum, so adding values from both classes
             * together promotes the result to double.
             */
            private int evaluateSum;
            private Object userId;
            private boolean collection;
            /**
             * categoryId is an int kept apart from the Object-typed commodityCategory; nothing
             * here keeps the two consistent.
             */
            private int categoryId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(Object subtitle) {
                this.subtitle = subtitle;
            }

            public String getChart() {
                return chart;
            }

            public void setChart(String chart) {
                this.chart = chart;
            }

            public Object getPicture() {
                return picture;
            }

            public void setPicture(Object picture) {
                this.picture = picture;
            }

            public Object getDetails() {
                return details;
            }

            public void setDetails(Object details) {
                this.details = details;
            }

            public Object getStock() {
                return stock;
            }

            public void setStock(Object stock) {
                this.stock = stock;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getExpress() {
                return express;
            }

            public void setExpress(Object express) {
                this.express = express;
            }

            public int getVolume() {
                return volume;
            }

            public void setVolume(int volume) {
                this.volume = volume;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public double getFalsePrice() {
                return falsePrice;
            }

            public void setFalsePrice(double falsePrice) {
                this.falsePrice = falsePrice;
            }

            public double getType() {
                return type;
            }

            public void setType(double type) {
                this.type = type;
            }

            public double getFalseDiscount() {
                return falseDiscount;
            }

            public void setFalseDiscount(double falseDiscount) {
                this.falseDiscount = falseDiscount;
            }

            public Object getCommodityCategory() {
                return commodityCategory;
            }

            public void setCommodityCategory(Object commodityCategory) {
                this.commodityCategory = commodityCategory;
            }

            public Object getCommodityTypeAll() {
                return commodityTypeAll;
            }

            public void setCommodityTypeAll(Object commodityTypeAll) {
                this.commodityTypeAll = commodityTypeAll;
            }

            public Object getRelationCourses() {
                return relationCourses;
            }

            public void setRelationCourses(Object relationCourses) {
                this.relationCourses = relationCourses;
            }

            public int getEvaluateSum() {
                return evaluateSum;
            }

            public void setEvaluateSum(int evaluateSum) {
                this.evaluateSum = evaluateSum;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            /**
             * Boolean property read through isCollection rather than getCollection, following the
             * JavaBean is-prefix convention for primitive booleans; it reads false until
             * setCollection(true) is called.
             */
            public boolean isCollection() {
                return collection;
            }

            public void setCollection(boolean collection) {
                this.collection = collection;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }
        }

        /**
         * EightBean declares picture and details after categoryId instead of after chart;
         * declaration order does not change what any getter returns, since each accessor reads its
         * field by name.
         */
        public static class EightBean {
            private int id;
            private String name;
            private Object subtitle;
            private String chart;
            private Object stock;
            private Object state;
            private Object updateTime;
            private Object createTime;
            private Object express;
            /**
             * A double volume accepts fractional values; a whole number stored here prints as 3.0
             * through String.valueOf, where FiveBean's int volume prints as 3.
             */
            private double volume;
            private Object address;
            private double falsePrice;
            /**
             * type is double here as in FiveBean, so these two classes agree on this field while
             * SevenPointfiveBean uses int.
             */
            private double type;
            private double falseDiscount;
            private Object commodityCategory;
            private Object commodityTypeAll;
            private Object relationCourses;
            /**
             * evaluateSum is double only in this class; an unset value reads 0.0.
             */
            private double evaluateSum;
            private Object userId;
            private boolean collection;
            private int categoryId;
            /**
             * picture and details are Object-typed as in the other two classes, only declared
             * last.
             */
            private Object picture;
            private Object details;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(Object subtitle) {
                this.subtitle = subtitle;
            }

            public String getChart() {
                return chart;
            }

            public void setChart(String chart) {
                this.chart = chart;
            }

            public Object getStock() {
                return stock;
            }

            public void setStock(Object stock) {
                this.stock = stock;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getExpress() {
                return express;
            }

            public void setExpress(Object express) {
                this.express = express;
            }

            /**
             * Returns the stored double; callers expecting FiveBean's int getVolume must convert
             * explicitly, e.g. Math.round(2.5) gives 3 while (int) 2.5 gives 2.
             */
            public double getVolume() {
                return volume;
            }

            public void setVolume(double volume) {
                this.volume = volume;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public double getFalsePrice() {
                return falsePrice;
            }

            public void setFalsePrice(double falsePrice) {
                this.falsePrice = falsePrice;
            }

            public double getType() {
                return type;
            }

            public void setType(double type) {
                this.type = type;
            }

            public double getFalseDiscount() {
                return falseDiscount;
            }

            public void setFalseDiscount(double falseDiscount) {
                this.falseDiscount = falseDiscount;
            }

            public Object getCommodityCategory() {
                return commodityCategory;
            }

            public void setCommodityCategory(Object commodityCategory) {
                this.commodityCategory = commodityCategory;
            }

            public Object getCommodityTypeAll() {
                return commodityTypeAll;
            }

            public void setCommodityTypeAll(Object commodityTypeAll) {
                this.commodityTypeAll = commodityTypeAll;
            }

            public Object getRelationCourses() {
                return relationCourses;
            }

            public void setRelationCourses(Object relationCourses) {
                this.relationCourses = relationCourses;
            }

            /**
             * Returns double, so assigning the result to an int variable, as works with
             * FiveBean.getEvaluateSum(), needs an explicit cast here.
             */
            public double getEvaluateSum() {
                return evaluateSum;
            }

            public void setEvaluateSum(double evaluateSum) {
                this.evaluateSum = evaluateSum;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public boolean isCollection() {
                return collection;
            }

            public void setCollection(boolean collection) {
                this.collection = collection;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public Object getPicture() {
                return picture;
            }

            public void setPicture(Object picture) {
                this.picture = picture;
            }

            public Object getDetails() {
                return details;
            }

            public void setDetails(Object details) {
                this.details = details;
            }
        }

        /**
         * SevenPointfiveBean uses int for volume, type and evaluateSum, making it the only item
         * class with an integral type; its accessors come in a different order, with getCategoryId
         * right after getId, which changes nothing at run time.
         */
        public static class SevenPointfiveBean {
            private int id;
            private String name;
            private Object subtitle;
            private String chart;
            private Object picture;
            private Object details;
            private Object stock;
            private Object state;
            private Object updateTime;
            private Object createTime;
            private Object express;
            private int volume;
            private Object address;
            private double falsePrice;
            /**
             * int type, so setType(2.7) does not compile here, while FiveBean and EightBean accept
             * it; a double taken from those classes must be cast, e.g. (int) 2.7 gives 2.
             */
            private int type;
            private double falseDiscount;
            private Object commodityCategory;
            private Object commodityTypeAll;
            private Object relationCourses;
            /**
             * int, matching FiveBean but not EightBean, so summing across all three classes needs
             * double arithmetic.
             */
            private int evaluateSum;
            private Object userId;
            private boolean collection;
            private int categoryId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Reads the same int field as in the other classes despite its earlier place among the
             * accessors.
             */
            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(Object subtitle) {
                this.subtitle = subtitle;
            }

            public String getChart() {
                return chart;
            }

            public void setChart(String chart) {
                this.chart = chart;
            }

            public Object getPicture() {
                return picture;
            }

            public void setPicture(Object picture) {
                this.picture = picture;
            }

            public Object getDetails() {
                return details;
            }

            public void setDetails(Object details) {
                this.details = details;
            }

            public Object getStock() {
                return stock;
            }

            public void setStock(Object stock) {
                this.stock = stock;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getExpress() {
                return express;
            }

            public void setExpress(Object express) {
                this.express = express;
            }

            public int getVolume() {
                return volume;
            }

            public void setVolume(int volume) {
                this.volume = volume;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public double getFalsePrice() {
                return falsePrice;
            }

            public void setFalsePrice(double falsePrice) {
                this.falsePrice = falsePrice;
            }

            /**
             * Returns int, so getType() can drive a switch here, which the double type of the
             * other two item classes cannot.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public double getFalseDiscount() {
                return falseDiscount;
            }

            public void setFalseDiscount(double falseDiscount) {
                this.falseDiscount = falseDiscount;
            }

            public Object getCommodityCategory() {
                return commodityCategory;
            }

            public void setCommodityCategory(Object commodityCategory) {
                this.commodityCategory = commodityCategory;
            }

            public Object getCommodityTypeAll() {
                return commodityTypeAll;
            }

            public void setCommodityTypeAll(Object commodityTypeAll) {
                this.commodityTypeAll = commodityTypeAll;
            }

            public Object getRelationCourses() {
                return relationCourses;
            }

            public void setRelationCourses(Object relationCourses) {
                this.relationCourses = relationCourses;
            }

            public int getEvaluateSum() {
                return evaluateSum;
            }

            public void setEvaluateSum(int evaluateSum) {
                this.evaluateSum = evaluateSum;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            /**
             * Reads false when setCollection was never called, so an unset value and an explicit
             * false look the same.
             */
            public boolean isCollection() {
                return collection;
            }

            public void setCollection(boolean collection) {
                this.collection = collection;
            }
        }
    }
}
