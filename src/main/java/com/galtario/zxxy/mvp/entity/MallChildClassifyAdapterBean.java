/*
 * Describes one row of a multi-type list. getItemType, which MultiItemEntity requires, tells the
 * adapter which row kind to use, and the other fields hold the data for either kind. imgUrl, a
 * list of strings, suits the banner row. The fields from id to collection match the goods records
 * of MallChildClassifyData, so a goods row can be filled from one record through the setters.
 * Fields that belong to the other kind of row keep their defaults.
 */
package com.galtario.zxxy.mvp.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * One row of the mall subcategory list: item type 1 is the banner, 2 a goods.
 */
public class MallChildClassifyAdapterBean implements MultiItemEntity {
    /**
     * This must be set before the row reaches the adapter; left at its default of 0, it matches
     * neither 1 nor 2.
     */
    private int itemType;
    private List<String> imgUrl;
    private String parentId;
    private int id;
    private int categoryId;
    private String name;
    private int type;
    private double falsePrice;
    private double falseDiscount;
    private String chart;
    private int volume;
    private int evaluateSum;
    private boolean collection;

    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public List<String> getImgUrl() { return imgUrl; }
    public void setImgUrl(List<String> imgUrl) { this.imgUrl = imgUrl; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public double getFalsePrice() { return falsePrice; }
    public void setFalsePrice(double falsePrice) { this.falsePrice = falsePrice; }
    public double getFalseDiscount() { return falseDiscount; }
    public void setFalseDiscount(double falseDiscount) { this.falseDiscount = falseDiscount; }
    public String getChart() { return chart; }
    public void setChart(String chart) { this.chart = chart; }
    public int getVolume() { return volume; }
    public void setVolume(int volume) { this.volume = volume; }
    public int getEvaluateSum() { return evaluateSum; }
    public void setEvaluateSum(int evaluateSum) { this.evaluateSum = evaluateSum; }
    public void setCollection(boolean collection) { this.collection = collection; }
}
