/*
 * Gson shape with only a nested DataBean, whose dataList holds entries that carry just a title;
 * the outer class declares no fields of its own.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Category with titled sub entries.
 */
public class CategoryBean {

    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() { return dataList; }

        public static class DataListBean {
            private String title;

            public String getTitle() { return title; }
        }
    }
}
