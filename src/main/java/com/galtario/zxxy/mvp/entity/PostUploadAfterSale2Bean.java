/*
 * Holds four independent strings, an id plus the end logistics name, end number and end user
 * phone, each read and written only through its own getter and setter with no checks, so any field
 * never set stays null.
 */
package com.galtario.zxxy.mvp.entity;

/**
 * 上传物流信息
 */
public class PostUploadAfterSale2Bean {
    private String id;
    private String endLogisticsName;
    private String endNumber;
    private String endUserPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEndLogisticsName() {
        return endLogisticsName;
    }

    public void setEndLogisticsName(String endLogisticsName) {
        this.endLogisticsName = endLogisticsName;
    }

    public String getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(String endNumber) {
        this.endNumber = endNumber;
    }

    public String getEndUserPhone() {
        return endUserPhone;
    }

    public void setEndUserPhone(String endUserPhone) {
        this.endUserPhone = endUserPhone;
    }
}
