package com.galtario.zxxy.mvp.eventwrap;

/**
 * Immutable record of a picked model of one commodity, with its position in the list of models.
 */
public class CommodityTypeWrap {

    public final int commodityId; //商品ID

    /**
     * Index of the chosen model, kept so the receiver can locate or highlight that entry.
     */
    public final int position;
    public final String name; //型号名称
    public final double price; //型号价格

    public static CommodityTypeWrap getInstance(int commodityId, int position, String name, double price){

        return new CommodityTypeWrap(commodityId,position,name,price);
    }

    private CommodityTypeWrap(int commodityId, int position, String name, double price){
        this.commodityId = commodityId;
        this.position = position;
        this.name = name;
        this.price = price;
    }
}
