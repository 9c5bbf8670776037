/*
 * Reads the whole search history from SearchHistoryDao for the fragment's view and deletes single
 * entries on request. All of this runs synchronously, with no network call.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.bean.SearchHistory;
import com.galtario.zxxy.dao.SearchHistoryDao;
import com.galtario.zxxy.mvp.iview.ISearchFragmentView;

import java.util.List;

public class SearchFragmentPresenter extends BasePresenter<ISearchFragmentView> {

    private SearchHistoryDao dao;

    public SearchFragmentPresenter(ISearchFragmentView view) {
        super(view);
        dao = new SearchHistoryDao();
    }

    public void getHistory() {
        List<SearchHistory> list = dao.queryAll();
        list.listIterator();
        view.getHistory(list);
    }

    public void deleteItem(SearchHistory s) {
        dao.deleteSearchHistory(s);
    }
}
