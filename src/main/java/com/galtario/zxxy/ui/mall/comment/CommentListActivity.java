/*
 * Lists reviews for the id passed in the intent, page by page, with pull-to-refresh and load-more,
 * and opens CommentDetailsActivity when a review is tapped. initView reads the id, initData
 * requests page one, and the refresh listeners adjust the shared pageNum before asking the
 * presenter again. showCommentList rebuilds the backing list and adapter on page one and appends
 * otherwise. getCommentListFailed rolls the page number back.
 */
package com.galtario.zxxy.ui.mall.comment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CommodityCommentAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.CommodityComment;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ICommentListActivityView;
import com.galtario.zxxy.mvp.presenter.CommentListActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.stacklabelview.StackLabel;

import es.dmoral.toasty.MyToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CommentListActivity extends BaseActivity<CommentListActivityPresenter> implements ICommentListActivityView {

    public static final String ACTION = "CommentListActivity";
    public final static String ID = "id";

    private StackLabel mStackLabel;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvCommodityComment;
    private List<String> list;

    private int pageNum = 1;
    private static final int pageSize = 15;

    private int id;
    private CommodityCommentAdapter adapter;

    /**
     * Records shown so far; positions reported by the adapter's click callbacks are looked up in
     * this list.
     */
    private List<CommodityComment.DataBean.RecordsBean> mRecordsBean;
    @Override
    protected CommentListActivityPresenter createPresenter() {
        return new CommentListActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar color and light mode are set here, as a side effect of supplying the
        // layout id.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.login_tv_red));//设置状态栏颜色，传色值
        StatusBarUtil.setLightMode(this);
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();

        // The id is read only when the intent carries this activity's ACTION. getIntExtra yields
        // -1 when the ID extra is missing, and -1 suppresses every request below.
        if (Objects.equals(intent.getAction(), ACTION)) {
            this.id = intent.getIntExtra(ID, -1);
            LogUtils.d(id);
        }

        mStackLabel = findViewById(R.id.sl_commodity_comment);
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRvCommodityComment = findViewById(R.id.rv_commodity_comment);

        list = new ArrayList<>();

        // The filter labels and their counts are fixed strings, and the first one is passed as the
        // initial selection.
        list.add("全部(2000)");
        list.add("有图/视频(200)");
        list.add("追加(15)");

        ArrayList<String> selectLabel = new ArrayList<>();
        selectLabel.add("全部(2000)");

        mStackLabel.setLabels(list);
        mStackLabel.setSelectMode(true, selectLabel);

        mRecordsBean = new ArrayList<>();
        mRvCommodityComment.setLayoutManager(new LinearLayoutManager(mContext));

        // An empty adapter is attached up front so the list has one before the first page arrives;
        // showCommentList replaces it on page 1.
        adapter = new CommodityCommentAdapter(mRecordsBean);
        mRvCommodityComment.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        LogUtils.e("    " + id);
        if (id != -1) {
            mPresenter.getComment(id, pageSize + "", pageNum + "");
        }
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the no-more-data flag. Load-more below
                // advances pageNum first so that its response is appended.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                if (id != -1)
                    mPresenter.getComment(id, pageSize + "", pageNum + "");
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum += 1;
                if (id != -1)
                    mPresenter.getComment(id, pageSize + "", pageNum + "");
            }
        });
    }

    @Override
    public void showCommentList(CommodityComment commodityComment) {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();

        // Page 1 starts a new list and adapter, dropping earlier records. The click listener reads
        // mRecordsBean at click time, so it indexes the current list.
        if (pageNum == 1 || adapter == null) {
            mRecordsBean = new ArrayList<>();
            mRvCommodityComment.setLayoutManager(new LinearLayoutManager(mContext));

            adapter = new CommodityCommentAdapter(mRecordsBean);
            mRvCommodityComment.setAdapter(adapter);

            adapter.setOnItemClickListener(new CommodityCommentAdapter.CommodityOnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    Intent intent = new Intent(CommentListActivity.this, CommentDetailsActivity.class);

                    intent.setAction(CommentDetailsActivity.ACTION);
                    // The record travels as a Serializable under CommentDetailsActivity.KEY, which
                    // that activity's initData reads back.
                    intent.putExtra(CommentDetailsActivity.KEY, (Serializable) mRecordsBean.get(position));
                    startActivity(intent);

                }

                @Override
                public void onLikeClickListener(int position) {
                    // The outcome of the like request arrives in handleGoodsLikes.
                    mPresenter.goodsLikes(mRecordsBean.get(position).getId());
                }
            });

        }

        mRecordsBean.addAll(commodityComment.getData().getRecords());
        adapter.notifyDataSetChanged();

        // Example: with 45 records shown, page 4 returning 0 records adds nothing and switches off
        // load-more.
        if (commodityComment.getData().getRecords().size() <= 0 || mRecordsBean.size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void getCommentListFailed() {
        // A failed load-more's page is asked for again on the next pull-up.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Example: a load-more to page 3 fails, pageNum drops to 2, and the next pull-up asks for
        // page 3 again. The guard keeps the page from going below 1.
        if (pageNum > 1) pageNum--;
    }

    @Override
    public void handleGoodsLikes(StringResult stringResult) {
        // Only the server message is shown; no row in the list is updated.
        MyToast.successBig(stringResult.getMessage());
    }

}
