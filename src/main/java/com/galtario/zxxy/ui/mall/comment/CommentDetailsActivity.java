/*
 * Shows one product review in full, with its author, date, text and up to three photos. Below the
 * review sits a paged list of replies, with controls to like the review and to post a reply. The
 * review arrives serialized in the launching intent. initData fills the header from it and asks
 * the presenter for page one of replies. Refresh, load-more and a posted reply all set the shared
 * pageNum before calling getCommentAndComment. handleGetCommentAndComment then rebuilds or extends
 * the adapter depending on that page number. A keyboard listener swaps the footer bar for the
 * reply editor while the keyboard is up.
 */
package com.galtario.zxxy.ui.mall.comment;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CommentOfCommentAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.CommentOfCommentDataList;
import com.galtario.zxxy.mvp.entity.CommodityComment;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.CommentDetailsActivityView;
import com.galtario.zxxy.mvp.presenter.CommentDetailsActivityPresenter;
import com.galtario.zxxy.utils.SoftKeyBoardListener;
import com.galtario.zxxy.view.RoundImageView;
import com.galtario.zxxy.view.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.MyToast;

public class CommentDetailsActivity extends BaseActivity<CommentDetailsActivityPresenter> implements CommentDetailsActivityView {

    public final static String ACTION = "CommentDetailsActivity";
    public final static String KEY = "key";

    private TitleBar mTitleCommentDetails;
    private CircleImageView mIvHeadIcon;
    private TextView mTvName;
    private TextView mTvDatePageView;
    private TextView mTvCommentContent;
    private RecyclerView mRvCommentPictures;
    private LinearLayout mLlIComment;
    private LinearLayout mLlIApplaud;
    private AppCompatEditText mEtCommentContent;
    private TextView mTvSend;
    private LinearLayout mLlEdit;
    private LinearLayout mLlFoot;
    private LinearLayout mLlPicture;
    private RoundImageView mIvPicture1;
    private RoundImageView mIvPicture2;
    private RoundImageView mIvPicture3;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page of replies last requested, starting at 1. Every request sends it as a string alongside
     * pageSize, and handleGetCommentAndComment reads it to choose between replacing and appending.
     */
    private int pageNum = 1;
    private static final int pageSize = 15;
    /**
     * The review being shown, read from the intent in initData. The reply, like and paging calls
     * all take its id or orders value, so they rely on initData having run first.
     */
    private CommodityComment.DataBean.RecordsBean recordsBean;
    private CommentOfCommentAdapter mCommentAdapter;
    private TextView mTvLike;
    private ImageView mIvLike;

    @Override
    protected CommentDetailsActivityPresenter createPresenter() {
        return new CommentDetailsActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_details;
    }

    @Override
    protected void initView() {

        mTitleCommentDetails = findViewById(R.id.title_comment_details);
        mIvHeadIcon = findViewById(R.id.iv_head_icon);
        mTvName = findViewById(R.id.tv_name);
        mTvDatePageView = findViewById(R.id.tv_date_page_view);
        mTvCommentContent = findViewById(R.id.tv_comment_content);
        mRvCommentPictures = findViewById(R.id.rv_comment_pictures);
        mLlIComment = findViewById(R.id.ll_i_comment);
        mLlIApplaud = findViewById(R.id.ll_i_applaud);
        mEtCommentContent = findViewById(R.id.et_comment_content);
        mTvSend = findViewById(R.id.tv_send);
        mLlEdit = findViewById(R.id.ll_edit);
        mLlFoot = findViewById(R.id.ll_foot);
        mLlPicture = findViewById(R.id.ll_picture);
        mIvPicture1 = findViewById(R.id.iv_picture_1);
        mIvPicture2 = findViewById(R.id.iv_picture_2);
        mIvPicture3 = findViewById(R.id.iv_picture_3);
        mRefreshLayout = findViewById(R.id.refresh_view);
        mTvLike = findViewById(R.id.tv_like);
        mIvLike = findViewById(R.id.iv_like);

        // This recycler holds the reply list, not pictures; the review's photos go into the three
        // fixed image views instead.
        mRvCommentPictures.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        init();
    }

    @Override
    protected void initData() {

        // CommentListActivity supplies this extra as the Serializable record under KEY, and
        // everything below expects it to be present.
        recordsBean = (CommodityComment.DataBean.RecordsBean) getIntent().getSerializableExtra(KEY);

        LogUtils.e(recordsBean);

        // Requests the first page of replies, keyed by the review's orders value; pageSize and
        // pageNum are sent as strings.
        mPresenter.getCommentAndComment(recordsBean.getOrders(), "" + pageSize, "" + pageNum);

        // getA() == 1 is treated as already liked, so the label and red tint are set the same way
        // handleGoodsLikes sets them after a successful like.
        if (recordsBean.getA() == 1) {
            mTvLike.setText("已点赞");
            //设置颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The icon tint is applied only on API 23 and up; on older devices only the label
                // color changes.
                mIvLike.setColorFilter(Color.RED);
            }
            mTvLike.setTextColor(getResources().getColor(R.color.login_tv_red));
        } else {
            mTvLike.setText("点赞");
            mTvLike.setTextColor(getResources().getColor(R.color.alpha_50_black));
        }


        Glide.with(this).load(recordsBean.getHeadImg()).into(mIvHeadIcon);
        mTvName.setText(recordsBean.getNickname());
        mTvDatePageView.setText(recordsBean.getUpdateTime());
        mTvCommentContent.setText(recordsBean.getEvaluateContent());

        // Image URLs arrive as one string separated by ";", empty when there are none. Each piece
        // fills one of up to three fixed slots, in order.
        String[] strings = recordsBean.getImgs().isEmpty() ? new String[0] : recordsBean.getImgs().split(";");
        // Example: "a.jpg;b.jpg;c.jpg;d.jpg" splits into four pieces and Math.min gives 3, so
        // d.jpg is not shown. With two pieces the third view keeps whatever the layout gives it.
        // String.split drops trailing empty pieces, so "a.jpg;" counts as one.
        switch (Math.min(strings.length, 3)) {
            case 0:
                mLlPicture.setVisibility(View.GONE);
                break;
            case 1:
                Glide.with(this).load(strings[0]).into(mIvPicture1);
                break;
            case 2:
                Glide.with(this).load(strings[0]).into(mIvPicture1);
                Glide.with(this).load(strings[1]).into(mIvPicture2);
                break;
            case 3:
                Glide.with(this).load(strings[0]).into(mIvPicture1);
                Glide.with(this).load(strings[1]).into(mIvPicture2);
                Glide.with(this).load(strings[2]).into(mIvPicture3);
                break;
        }

        // While the keyboard is up, the reply editor replaces the footer bar, and hiding the
        // keyboard restores the footer. The edit field is only hidden, so its text stays.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mLlEdit.setVisibility(View.VISIBLE);
                mLlFoot.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mLlEdit.setVisibility(View.GONE);
                mLlFoot.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the comment button only raises the keyboard; the listener above then reveals the
        // editor.
        mLlIComment.setOnClickListener(view -> {
            openKeyboard(mEtCommentContent);
        });
        mTvSend.setOnClickListener(view -> {
            // Sends the typed text, the review id in both id arguments and the review's orders
            // value; success comes back through handleCommentAndComment.
            mPresenter.sendCommentAndComment(mEtCommentContent.getText().toString(), recordsBean.getId() + "", recordsBean.getId() + "", recordsBean.getOrders());
        });

    }

    @Override
    protected void initListener() {

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over at page 1 and clears the no-more-data state, so
                // load-more works again after the list was exhausted.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getCommentAndComment(recordsBean.getOrders(), "" + pageSize, "" + pageNum);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is advanced before the request, so the response handler sees a page
                // above 1 and appends.
                pageNum += 1;
                mPresenter.getCommentAndComment(recordsBean.getOrders(), "" + pageSize, "" + pageNum);
            }
        });

        mLlIApplaud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goodsLikes(recordsBean.getId());
            }
        });

    }

    @Override
    public void handleGoodsLikes(StringResult stringResult) {
        // The server message is toasted whatever the code, but the liked state is shown only for
        // code 200.
        MyToast.successBig(stringResult.getMessage());
        if (stringResult.getCode() == 200) {
            mTvLike.setText("已点赞");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mIvLike.setColorFilter(Color.RED);
            }
            mTvLike.setTextColor(getResources().getColor(R.color.login_tv_red));
        }
    }

    @Override
    public void handleCommentAndComment(StringResult stringResult) {

        // After a reply is posted the editor is closed and page 1 is reloaded, which rebuilds the
        // adapter so the new reply appears.
        MyToast.successBig(stringResult.getMessage());

        mLlEdit.setVisibility(View.GONE);
        mLlFoot.setVisibility(View.VISIBLE);

        pageNum = 1;
        mRefreshLayout.resetNoMoreData();
        mPresenter.getCommentAndComment(recordsBean.getOrders(), "" + pageSize, "" + pageNum);

    }

    @Override
    public void handleGetCommentAndComment(CommentOfCommentDataList commentOfCommentDataList) {
        // Both indicators are finished because this one handler answers the initial load, refresh
        // and load-more alike.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1 replaces the adapter, so a refresh drops old replies, while later pages append.
        // The null check covers a later page arriving before any adapter exists.
        if (pageNum == 1 || mCommentAdapter == null) {
            mCommentAdapter = new CommentOfCommentAdapter(commentOfCommentDataList.getData().getRecords());
            mRvCommentPictures.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.addData(commentOfCommentDataList.getData().getRecords());
        }

        // Load-more is switched off when the page came back empty or no replies exist at all.
        // Example: page 3 returning 0 records leaves the 30 already shown and marks no more data,
        // and page 1 returning 0 does the same.
        if (mCommentAdapter.getData().size() <= 0 || commentOfCommentDataList.getData().getRecords().size() <= 0){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    private void init() {
    }


}
