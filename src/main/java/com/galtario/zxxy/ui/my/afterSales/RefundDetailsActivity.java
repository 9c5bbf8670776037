/*
 * Shows one refund's details, all taken from String extras in the launching Intent. The base class
 * asks getLayoutId for the layout, and the status bar is styled there too. initView looks up the
 * views. initData then reads the ten extras into fields and writes them into those views, so the
 * lookups must already have run. The refund status label is chosen from two codes, parent_state
 * and state.
 */
package com.galtario.zxxy.ui.my.afterSales;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatActivity;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.RoundImageView;

public class RefundDetailsActivity extends BaseCompatActivity {

    /**
     * These keys name the Intent extras a caller puts to fill this screen. Each one is read
     * exactly once, as a String, in initData.
     */
    public static final String PARENT_STATE = "parent_state";
    public static final String STATE = "state";
    public static final String TIME = "time";
    public static final String TITLE = "title";
    public static final String MONEY = "money";
    public static final String COVER = "cover";
    public static final String TYPE = "type";
    public static final String CONTENT = "content";
    public static final String SIZE = "size";
    public static final String VETO_CONTENT = "veto_content";

    /**
     * The empty-string defaults are replaced in initData by getStringExtra, which gives null for
     * any extra the caller left out.
     */
    private String parent_state = "";
    private String state = "";
    private String time = "";
    private String title = "";
    private String money = "";
    private String cover = "";
    private String type = "";
    private String content = "";
    private String size = "";
    private String veto_content = "";

    private TextView mTvState;
    private TextView mTvTime1;
    private TextView mTvMoney1;
    private TextView mTvTitle;
    private TextView mTvType;
    private RoundImageView mIvCover;
    private TextView mTvMoney2;
    private TextView mTvContent;
    private TextView mTvVetoContent;
    private TextView mTvMoney3;
    private TextView mTvSize;
    private TextView mTvCreateTime;

    @Override
    protected int getLayoutId() {
        // The status bar is made white with dark icons before the layout id is handed back.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_refund_details;
    }

    @Override
    protected void initView() {
        mTvState = findViewById(R.id.tv_state);
        mTvTime1 = findViewById(R.id.tv_time1);
        mTvMoney1 = findViewById(R.id.tv_money1);

        mTvTitle = findViewById(R.id.tv_title);
        mTvType = findViewById(R.id.tv_type);
        mIvCover = findViewById(R.id.iv_picture);
        mTvMoney2 = findViewById(R.id.tv_price);

        mTvContent = findViewById(R.id.tv_content);
        mTvVetoContent = findViewById(R.id.tv_veto_content);
        mTvMoney3 = findViewById(R.id.tv_money3);
        mTvSize = findViewById(R.id.tv_size);
        mTvCreateTime = findViewById(R.id.tv_create_time);

    }

    @Override
    protected void initData() {
        parent_state = getIntent().getStringExtra(PARENT_STATE);
        state = getIntent().getStringExtra(STATE);
        time = getIntent().getStringExtra(TIME);
        title = getIntent().getStringExtra(TITLE);
        money = getIntent().getStringExtra(MONEY);
        cover = getIntent().getStringExtra(COVER);
        type = getIntent().getStringExtra(TYPE);
        content = getIntent().getStringExtra(CONTENT);
        size = getIntent().getStringExtra(SIZE);
        veto_content = getIntent().getStringExtra(VETO_CONTENT);

        // Parent state "4" selects the review flow, where state codes "0" to "5" each set their
        // own label. A code outside that range leaves the label untouched. Any other parent state
        // goes straight to the refunded label.
        if ("4".equals(parent_state)) {
            if ("0".equals(state)) {
                mTvState.setText("初审中");
            } else if ("1".equals(state)) {
                mTvState.setText("初审成功");
            } else if ("2".equals(state)) {
                mTvState.setText("初审失败");
                // Codes "2" and "5" are the two failure outcomes, so only they reveal the
                // rejection-reason view, whose text is set further down.
                mTvVetoContent.setVisibility(View.VISIBLE);
            } else if ("3".equals(state)) {
                mTvState.setText("退款审核中");
            } else if ("4".equals(state)) {
                mTvState.setText("已退款");
            } else if ("5".equals(state)) {
                mTvState.setText("退款失败");
                mTvVetoContent.setVisibility(View.VISIBLE);
            }
        } else {
            mTvState.setText("已退款");
        }

        mTvTime1.setText(time);
        // The same money value feeds three views: the plain amount, the total and the refund
        // amount. For example, money "30" shows as ￥30 in all three.
        mTvMoney1.setText("￥" + money);

        Glide.with(this).load(cover).into(mIvCover);
        mTvMoney2.setText("总金额：￥" + money);
        mTvMoney3.setText("退款金额：￥" + money);
        mTvTitle.setText(title);
        mTvType.setText(type);
        mTvContent.setText("退款原因：" + content);
        mTvSize.setText("申请件数：" + size);
        mTvCreateTime.setText("申请时间：" + time);
        // The reason is written only when it is non-empty and is not the literal text "null".
        // Otherwise the view keeps its layout text.
        if (!TextUtils.isEmpty(veto_content) && !"null".equals(veto_content)) {
            mTvVetoContent.setText("审核失败原因：" + veto_content);
        }
    }


    @Override
    protected void initListener() {

    }

}
