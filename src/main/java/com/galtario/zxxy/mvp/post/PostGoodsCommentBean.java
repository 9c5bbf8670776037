package com.galtario.zxxy.mvp.post;

/**
 * Body of the goods comment request; imgs is a ";" separated url list, orders the trade number.
 */
public class PostGoodsCommentBean {
    /**
     * Every field is a String, ids and grade included, so callers convert numbers before setting
     * them.
     */
    private String commodityId;
    private String userId;
    private String orders;
    private String grade;
    private String evaluateContent;
    /**
     * imgs joins the image urls with ";", for example "a.jpg;b.jpg". An empty string means no
     * images.
     */
    private String imgs;

    public void setCommodityId(String commodityId) { this.commodityId = commodityId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setOrders(String orders) { this.orders = orders; }
    public void setGrade(String grade) { this.grade = grade; }
    public void setEvaluateContent(String evaluateContent) { this.evaluateContent = evaluateContent; }
    public void setImgs(String imgs) { this.imgs = imgs; }
}
