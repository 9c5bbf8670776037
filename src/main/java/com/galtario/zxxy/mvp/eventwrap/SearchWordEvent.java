/*
 * Immutable search request pairing a word with a numeric type, built only via getInstance.
 */
package com.galtario.zxxy.mvp.eventwrap;

public class SearchWordEvent {   //搜索

    //搜索类型
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;

    public final String word;

    /**
     * Meant to hold TYPE1, TYPE2 or TYPE3, though nothing here checks the value.
     */
    public final int type;


    private SearchWordEvent(String word, int type) {
        this.word = word;
        this.type = type;
    }

    public static SearchWordEvent getInstance(String word, int type){
        return new SearchWordEvent(word,type);
    }
}
