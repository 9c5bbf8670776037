/*
 * Shows the search history as a stack of labels and lets the user either search for a label or
 * delete it. The presenter delivers the history to getHistory, which hides the delete row when the
 * list is empty and otherwise rebuilds labels from each entry's title. The delete button toggles
 * delete mode; in that mode a label tap removes the entry both locally and through the presenter.
 * Otherwise the tap posts a sticky TYPE1 SearchWordEvent, which SearchActivity turns into a
 * search.
 */
package com.galtario.zxxy.ui.search;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.bean.SearchHistory;
import com.galtario.zxxy.mvp.eventwrap.SearchWordEvent;
import com.galtario.zxxy.mvp.iview.ISearchFragmentView;
import com.galtario.zxxy.mvp.presenter.SearchFragmentPresenter;
import com.galtario.zxxy.view.stacklabelview.StackLabel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends BaseFragment<SearchFragmentPresenter> implements ISearchFragmentView {

    private ImageButton mBtnDelete;
    private RelativeLayout mRlSearchHistoryDelete;
    private StackLabel mSlSearchHistory;
    private List<String> labels = new ArrayList<>();
    private boolean isDeletePattern = false;
    private List<SearchHistory> mHistoryList = new ArrayList<>();

    @Override
    protected SearchFragmentPresenter createPresenter() {
        return new SearchFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        mBtnDelete = view.findViewById(R.id.btn_delete);
        mRlSearchHistoryDelete = view.findViewById(R.id.rl_search_history_delete);
        mSlSearchHistory = view.findViewById(R.id.sl_search_history);
    }

    @Override
    protected void initData() {
        mPresenter.getHistory();
    }

    @Override
    public void getHistory(List<SearchHistory> historyList) {
        // An empty list returns early and leaves labels and mHistoryList as they were.
        if (historyList.size() == 0) {
            mRlSearchHistoryDelete.setVisibility(View.INVISIBLE);
            return;
        } else {
            mRlSearchHistoryDelete.setVisibility(View.VISIBLE);
            this.mHistoryList = historyList;
        }
        labels = new ArrayList<String>();
        for (SearchHistory history : mHistoryList) {
            labels.add(history.getTitle());
        }
        mSlSearchHistory.setLabels(labels);
    }

    @Override
    protected void initListener() {
        mBtnDelete.setOnClickListener(view -> {
            // Each tap flips the mode and shows or hides the delete buttons on the labels.
            isDeletePattern = !isDeletePattern;
            mSlSearchHistory.setDeleteButton(isDeletePattern);
        });
        // In delete mode position indexes both labels and mHistoryList, which are filled in the
        // same order in getHistory.
        mSlSearchHistory.setOnLabelClickListener((position, view, word) -> {
            if (isDeletePattern) {//删除情况
                labels.remove(position);
                mSlSearchHistory.setLabels(labels);
                // The entry is fetched before it is removed from mHistoryList. Example: with
                // titles [a, b, c] and position 1, b is deleted, both lists become [a, c], and
                // then the history is reloaded.
                mPresenter.deleteItem(mHistoryList.get(position));
                mHistoryList.remove(position);
                mPresenter.getHistory();
            } else {//搜索情况
                EventBus.getDefault().postSticky(SearchWordEvent.getInstance(word, SearchWordEvent.TYPE1));
            }
        });
    }
}
