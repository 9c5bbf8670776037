/*
 * Lists courses that match the search word in pages of 15, optionally limited to one category,
 * with pull-to-refresh and load-more. The word comes from a sticky SearchWordEvent, and the
 * category comes from the TYPE_ID extra of the hosting activity's intent. initData, refresh and
 * load-more all send the same request, choosing getCourseList or getClassifyCourseList by whether
 * type_id is below zero. getCourseListSuccess merges each page into mRecordsBeans, and tapping a
 * row opens PlayActivity with that course's id.
 */
package com.galtario.zxxy.ui.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.HomeCourseAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.eventwrap.SearchWordEvent;
import com.galtario.zxxy.mvp.iview.ISearchResFragmentView;
import com.galtario.zxxy.mvp.presenter.SearchResFragmentPresenter;
import com.galtario.zxxy.ui.play.PlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResFragment extends BaseFragment<SearchResFragmentPresenter> implements ISearchResFragmentView {

    private RecyclerView mRvSearch;
    private HomeCourseAdapter adapter;
    /**
     * The search word, set by onMessageEvent; it stays null until a SearchWordEvent has been
     * received.
     */
    private String word;

    private SmartRefreshLayout mRefreshLayout;

    /** 分页参数 */
    private static final int pageSize = 15;
    /** 分类 id，小于 0 时不按分类搜索 */
    private int type_id = -1;


    /** 页码 */
    private int pageNum = 1;

    // 数据
    private List<CourseList.DataBean.RecordsBean> mRecordsBeans;
    @Override
    protected SearchResFragmentPresenter createPresenter() {
        return new SearchResFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as a sticky subscriber here makes EventBus hand over the most recent
        // SearchWordEvent at once, and that event is where word comes from.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mRvSearch = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        // 数据初始化
        mRecordsBeans =new ArrayList<>();
        adapter = new HomeCourseAdapter(mRecordsBeans);
        mRvSearch.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSearch.setAdapter(adapter);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchWordEvent event) {
        word = event.word;
    }

    @Override
    protected void initData() {
        // This is -1 when the extra is absent, which selects the request without a category; a set
        // id is sent as a string, so 7 becomes "7".
        type_id = getActivity().getIntent().getIntExtra(SearchActivity.TYPE_ID, -1);
        LogUtils.i(type_id);
        if (type_id < 0) {
            mPresenter.getCourseList(word, pageNum, pageSize);
        } else {
            mPresenter.getClassifyCourseList(word, type_id + "", pageNum, pageSize);
        }
    }

    @Override
    protected void initListener() {
        // 下拉刷新与加载更多
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh and load-more make requests only when isLogin() is true. If it is false,
                // the refresh layout is finished here at once.
                if (isLogin()) {
                    // A refresh starts again from page 1 and clears the no-more-data state so that
                    // load-more works again.
                    pageNum = 1;
                    mRefreshLayout.resetNoMoreData();
                    if (type_id < 0) {
                        mPresenter.getCourseList(word, pageNum, pageSize);
                    } else {
                        mPresenter.getClassifyCourseList(word, type_id + "", pageNum, pageSize);
                    }
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isLogin()) {
                    // The page number advances before the request, so getCourseListSuccess sees
                    // pageNum above 1 and appends instead of replacing.
                    pageNum++;
                    if (type_id < 0) {
                        mPresenter.getCourseList(word, pageNum, pageSize);
                    } else {
                        mPresenter.getClassifyCourseList(word, type_id + "", pageNum, pageSize);
                    }
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        adapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(mContext, PlayActivity.class);
            intent.setAction(PlayActivity.ACTION);
            // position indexes mRecordsBeans, the list that was handed to the adapter and is
            // filled by getCourseListSuccess.
            intent.putExtra(PlayActivity.ID, mRecordsBeans.get(position).getId());
            startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getCourseListSuccess(List<CourseList.DataBean.RecordsBean> beans) {
        // Both finish calls run on every success, because this method cannot tell whether a
        // refresh or a load-more made the request.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // Page 1 replaces the list and later pages append to it; for example, 15 items followed by
        // 15 more gives 30.
        if (pageNum == 1 || adapter == null) {
            // 第一页时清空旧数据
            mRecordsBeans.clear();
        }
        mRecordsBeans.addAll(beans);
        adapter.notifyDataSetChanged();
        // An empty page stops further load-more until a refresh resets it: if page 3 returns 0
        // items, the 30 already shown stay and finishLoadMoreWithNoMoreData is called.
        if (adapter.getItemCount() <= 0 || beans.size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
