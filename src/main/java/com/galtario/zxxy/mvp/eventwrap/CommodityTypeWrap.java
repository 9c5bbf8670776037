package com.galtario.zxxy.mvp.eventwrap;

/**
 * Immutable record of a picked model, with its position in the list of models.
 */
public class CommodityTypeWrap {

    /**
     * Index of the chosen model, kept so the receiver can locate or highlight that entry.
     */
    public final int position;
    public final String name; //型号名称
    public final double price; //型号价格

    public static CommodityTypeWrap getInstance(int position, String name, double price){

        return new CommodityTypeWrap(position,name,price);
    }

    private CommodityTypeWrap(int position, String name, double price){
        this.position = position;
        this.name = name;
        this.price = price;
    }
}
