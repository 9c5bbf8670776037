/*
 * Pages through the user's saved courses, 15 at a time, in the same way as the commodity list, but
 * through the presenter's getCollection with type "1". Refresh and load-more set pageNum and send
 * a request if the user is logged in. showCourseCollection and showCourseCollectionFailed then
 * stop the animations and either rebuild the list, extend it or step the page back. A tapped item
 * opens PlayActivity.
 */
package com.galtario.zxxy.ui.my.collect;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CourseCollectAdapter;
import com.galtario.zxxy.adapter.item.OnItemClickListener;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.Collection;
import com.galtario.zxxy.mvp.iview.ICourseCollectFragmentView;
import com.galtario.zxxy.mvp.presenter.CourseCollectFragmentPresenter;
import com.galtario.zxxy.ui.play.PlayActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseCollectFragment extends BaseFragment<CourseCollectFragmentPresenter> implements ICourseCollectFragmentView {

    /**
     * Each request asks for 15 records. pageNum counts from 1 and is shared by the listeners and
     * both callbacks.
     */
    private static final int pageSize = 15;
    private int pageNum = 1;
    private RecyclerView mRecyclerView;
    private CourseCollectAdapter adapter;
    private List<Collection.DataBean.RecordsBean> mRecordsBeans;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected CourseCollectFragmentPresenter createPresenter() {
        return new CourseCollectFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecordsBeans = new ArrayList<>();
        adapter = new CourseCollectAdapter(mRecordsBeans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (isLogin()) {
            // "1" marks the course kind of collection. Without a login nothing is requested.
            mPresenter.getCollection("1", String.valueOf(pageSize), pageNum + "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 and resetting the no-more-data flag lets load-more run
                // again after an earlier empty page.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                if (isLogin()) {
                    mPresenter.getCollection("1", String.valueOf(pageSize), pageNum + "");
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and is restored if the request fails.
                pageNum++;
                if (isLogin()) {
                    mPresenter.getCollection("1", String.valueOf(pageSize), pageNum + "");
                }
            }
        });
    }

    @Override
    public void showCourseCollection(Collection collection) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1 clears the list so refreshed data replaces the old rows, and the click listener
        // is attached again.
        if (pageNum == 1 || adapter == null) {
            mRecordsBeans.clear();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {

                    // The clicked record is read by position when tapped, and its commodity id is
                    // passed to PlayActivity under PlayActivity.ID.
                    Intent intent = new Intent(getContext(), PlayActivity.class);
                    intent.setAction(PlayActivity.ACTION);
                    intent.putExtra(PlayActivity.ID, mRecordsBeans.get(position).getCommodityId());
                    getContext().startActivity(intent);
                }
            });
        }
        mRecordsBeans.addAll(collection.getData().getRecords());
        adapter.notifyDataSetChanged();
        // Paging stops only on an empty page. For example, a page of 7 records still allows
        // another load-more, and only the next, empty page ends it.
        if (collection.getData().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showCourseCollectionFailed() {
        // A failed page is not counted, so the next load-more asks for it again.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // The guard never lets pageNum go below 1. A failed load of page 2 returns it to 1, so the
        // next load-more asks for page 2 again.
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
