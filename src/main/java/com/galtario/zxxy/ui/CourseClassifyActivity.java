/*
 * Shows a paged list of courses for one category, whose id and title arrive in the launching
 * Intent. initView reads those extras and binds the list to a RecyclerView. It also wires
 * pull-to-refresh and load-more to the presenter's getCourseList, passing pageNum and a page size
 * of 15, and initData asks for the first page. The presenter answers through getCourseListSuccess,
 * which starts a fresh list and adapter on page 1, appends on later pages, and tells the refresh
 * layout when an empty page means there is no more data. Clicking a course opens the player with
 * its id, and the title bar's right button opens search for this category.
 */
package com.galtario.zxxy.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.HomeCourseAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.iview.ICourseClassifyActivityView;
import com.galtario.zxxy.mvp.presenter.CourseClassifyActivityPresenter;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.search.SearchActivity;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CourseClassifyActivity extends BaseActivity<CourseClassifyActivityPresenter> implements ICourseClassifyActivityView {

    /**
     * The caller must set this Intent action; the extras are read only when the action matches.
     */
    public static final String ACTION = "CourseClassifyActivity";
    public static final String ID = "id";
    public static final String TITLE = "title";

    //RecyclerView
    private RecyclerView mRecyclerView;
    //刷新上拉下拉控件
    private SmartRefreshLayout mRefreshLayout;
    //标题栏
    private TitleBar mTitle;
    //标题
    private String title;

    //当前页码和页容量
    private int pageNum = 1;
    //所有的数据对象集合，和适配器
    private List<CourseList.DataBean.RecordsBean> mRecordsBeans;
    /**
     * Replaced together with mRecordsBeans whenever page 1 arrives, so the adapter and the field
     * keep showing the same list.
     */
    private HomeCourseAdapter adapter;
    //获取上个页面传过来的id
    private int id = -1;
    /**
     * Passed with pageNum on every request as the number of records to ask for.
     */
    private static final int pageSize = 15;

    @Override
    protected CourseClassifyActivityPresenter createPresenter() {
        return new CourseClassifyActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        //修改状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_courser_classify;
    }

    @Override
    protected void initView() {
        //获取从上个界面传过来的值
        Intent intent = getIntent();
        // Without the expected action, id stays -1 and title stays null, so initData skips the
        // first load.
        if (Objects.equals(intent.getAction(), CourseClassifyActivity.ACTION)) {
            id = intent.getIntExtra(CourseClassifyActivity.ID, -1);
            title = intent.getStringExtra(CourseClassifyActivity.TITLE);
        }

        //找控件
        mTitle = findViewById(R.id.title_bar);
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerView = findViewById(R.id.recycler_view);

        //标题设置
        mTitle.setTitle(title);

        //适配器
        mRecordsBeans = new ArrayList<>();
        // This first adapter gets no click listener; the clickable one is created when page 1
        // arrives in getCourseListSuccess.
        adapter = new HomeCourseAdapter(mRecordsBeans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);

        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the no-more-data state, so load-more works
                // again after the end was reached.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getCourseList(id, pageNum, pageSize);
            }
        });
        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, so the reply is appended as the
                // next page; for example, two load-mores after the first load request page 2 and
                // then page 3.
                pageNum++;
                mPresenter.getCourseList(id, pageNum, pageSize);
            }
        });
        //设置滚动方向
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        LogUtils.e(id);
        // id is -1 when the extra is missing or the action did not match, and in that case no
        // request is made.
        if (id != -1) {
            mPresenter.getCourseList(id, pageNum, pageSize);
        }
    }

    @Override
    protected void initListener() {
        mTitle.setOnTitleRClickListener(new TitleBar.OnTitleRClickListener() {
            @Override
            public void onTitleRClickListener(View view) {
                Intent intent = new Intent(CourseClassifyActivity.this, SearchActivity.class);
                // The category id, which may be -1, goes to search under the key "type_id".
                intent.putExtra("type_id", id);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取课程成功
     * （每次前端分页15个数据，服务器返回空的数据的时候LoadMoreWithNoMoreData）
     *
     * @param dataBeans
     */
    @Override
    public void getCourseListSuccess(List<CourseList.DataBean.RecordsBean> dataBeans) {
        LogUtils.e(dataBeans);
        // Both animations are stopped because the reply does not say whether a refresh or a
        // load-more asked for it.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        //页数是第一页的时候，清空集合，重新设置数据
        if (pageNum == 1 || adapter == null) {
            mRecordsBeans = new ArrayList<>();
            adapter = new HomeCourseAdapter(mRecordsBeans);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(position -> {
                    Intent intent = new Intent(mContext,
                            PlayActivity.class);
                    intent.setAction(PlayActivity.ACTION);
                    intent.putExtra(PlayActivity.ID,
                            mRecordsBeans.get(position).getId());
                    startActivity(intent);
            });
        }

        //添加集合数据
        mRecordsBeans.addAll(dataBeans);

        //通知数据发生改变
        adapter.notifyDataSetChanged();
        //没有数据了
        if (adapter.getItemCount() <= 0 || dataBeans.size() <= 0) {
            // Only an empty page ends loading; for example, a reply of 0 records after 30 shown
            // stops load-more, while a page of 7 records does not.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
