/*
 * Stores and looks up search history entries in the local database through an ORMLite Dao obtained
 * once in the constructor from the DatabaseHelper singleton. Lookups match the title column
 * exactly. Rows are removed either one entity at a time or all together with raw SQL. Every
 * SQLException is printed and turned into a null, false or no-op result.
 */
package com.galtario.zxxy.dao;

import com.j256.ormlite.dao.Dao;
import com.galtario.zxxy.bean.SearchHistory;
import com.galtario.zxxy.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class SearchHistoryDao {

    private Dao<SearchHistory,Integer> dao;
    public SearchHistoryDao(){
        try {
            dao = DatabaseHelper.getInstance().getDao(SearchHistory.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<SearchHistory> queryAll(){
        List<SearchHistory> list=null;
        try {
             list=dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns every row whose title equals the argument, or null when the query throws.
     */
    public List<SearchHistory> queryByTitleL(String title){
        List<SearchHistory> list=null;
        try {
            list=dao.queryBuilder().where().eq("title",title).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Answers only whether a row exists: true when at least one title matches exactly, false when
     * none match or the query throws.
     */
    public boolean queryByTitle(String title ){
        try {
            List<SearchHistory> list=dao.queryBuilder().where().eq("title",title).query();
            if (list.size()!=0){
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void insertSearchHistory(SearchHistory searchHistory){
        try {
            dao.create(searchHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteAll(){
            try {
                // Raw SQL names the table literally instead of going through the SearchHistory
                // mapping, and deletes every row in one statement.
                dao.executeRaw("delete from table_search_history");
            } catch (SQLException e) {
                e.printStackTrace();
            }
    }
    public void deleteSearchHistory(SearchHistory searchHistory){
        try {
            // ORMLite deletes by the entity's id field, so the object passed in needs its id set.
            dao.delete(searchHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
