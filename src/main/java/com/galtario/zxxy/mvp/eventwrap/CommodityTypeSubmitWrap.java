/*
 * Immutable bundle for one picked commodity line: title, model, quantity, picture, unit price and
 * total. It is set once through the public constructor or through getInstance, which does the same
 * thing.
 */
package com.galtario.zxxy.mvp.eventwrap;

public class CommodityTypeSubmitWrap {

    public final String title; //商品标题
    public final String type; //商品型号
    public final int amount; //数量
    public final String pictureUrl;
    public final double price;
    /**
     * Taken as given, not derived here, so it equals price times amount only if the caller passes
     * it that way (12.5 × 2 = 25.0).
     */
    public final double totalPrice;


    /**
     * Static factory that only calls the public constructor, so both paths give the same object.
     */
    public static CommodityTypeSubmitWrap getInstance(String title, String type, int amount,
                                                      String pictureUrl, double price,
                                                      double totalPrice){

        return new CommodityTypeSubmitWrap(title,type,amount,pictureUrl,price,totalPrice);
    }

    public CommodityTypeSubmitWrap(String title, String type, int amount,
                                   String pictureUrl, double price,
                                   double totalPrice) {
        this.title = title;
        this.type = type;
        this.amount = amount;
        this.pictureUrl = pictureUrl;
        this.price = price;

        this.totalPrice = totalPrice;
    }
}
