/*
 * Stores searched titles in the local history through SearchHistoryDao, so each title is kept as a
 * single entry.
 */
package com.galtario.zxxy.mvp.presenter;

import android.content.Context;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.bean.SearchHistory;
import com.galtario.zxxy.dao.SearchHistoryDao;
import com.galtario.zxxy.mvp.iview.ISearchActivityView;

import java.util.List;

public class SearchActivityPresenter extends BasePresenter<ISearchActivityView> {

    private SearchHistoryDao dao;
    public  SearchActivityPresenter(ISearchActivityView view, Context context) {
        super(view);
        dao = new SearchHistoryDao();
    }

    public void addSearchHistory(String title) {
        // If the title already exists, every matching row is deleted and one new row is inserted.
        // Repeating a search therefore replaces the entry instead of adding a duplicate.
        if (!dao.queryByTitle(title)) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTitle(title);
            dao.insertSearchHistory(searchHistory);
        }else {
            List<SearchHistory> list = dao.queryByTitleL(title);
            for (SearchHistory s : list) {
                dao.deleteSearchHistory(s);
            }
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setTitle(title);
            dao.insertSearchHistory(searchHistory);
        }
    }
}
