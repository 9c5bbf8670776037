package com.galtario.zxxy.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One search word kept in the local database.
 */
@DatabaseTable(tableName = "table_search_history")
public class SearchHistory {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "title")
    private String title;

    /**
     * ORMLite needs this no-argument constructor to build the objects for rows it reads.
     */
    public SearchHistory() {
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
