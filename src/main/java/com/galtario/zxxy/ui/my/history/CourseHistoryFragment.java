/*
 * Shows a list of course history entries using the fragment_history layout. It follows the same
 * flow as the commodity list: initView creates the empty list and adapter, and initData requests
 * data through the presenter only for a logged-in user. The presenter then hands the result to
 * showCourseHistory, which adds the rows and refreshes the adapter. Both refresh gestures are off,
 * so nothing reloads the list after that first request.
 */
package com.galtario.zxxy.ui.my.history;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CourseSkimHistoryAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CourseSkimHistoryDataList;
import com.galtario.zxxy.mvp.iview.CourseHistoryFragmentView;
import com.galtario.zxxy.mvp.presenter.CourseHistoryFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class CourseHistoryFragment extends BaseFragment<CourseHistoryFragmentPresenter> implements CourseHistoryFragmentView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private List<CourseSkimHistoryDataList.DataBean> mDataBean;
    private CourseSkimHistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mDataBean = new ArrayList<>();
        // mDataBean is a fresh ArrayList at this point, so the cast cannot fail; showCourseHistory
        // adds to this same field and then notifies the adapter.
        adapter = new CourseSkimHistoryAdapter((ArrayList<CourseSkimHistoryDataList.DataBean>) mDataBean);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        // A logged-out user gets no request and an empty list.
        if (isLogin()) {
            mPresenter.getCourseHistory();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected CourseHistoryFragmentPresenter createPresenter() {
        return new CourseHistoryFragmentPresenter(this);
    }

    @Override
    public void showCourseHistory(CourseSkimHistoryDataList history) {
        // Each call appends to what is already shown, because the list is never cleared here. A
        // null getData() result makes addAll throw a NullPointerException.
        mDataBean.addAll(history.getData());
        adapter.notifyDataSetChanged();
    }
}
