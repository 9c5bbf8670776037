/*
 * Shows one order's details from the values that OrderFragment passes as intent extras, plus a
 * shipping address fetched by the presenter. initData copies the extras into fields. When both the
 * address id and the title are present, it fills the product and order text views and calls
 * getAddress with the id. The presenter answers through handleAddress, which fills the recipient
 * name, phone and address views.
 */
package com.galtario.zxxy.ui.my.order;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.GetGoodsAddressBean;
import com.galtario.zxxy.mvp.iview.OrderInfoActivityView;
import com.galtario.zxxy.mvp.presenter.OrderInfoActivityPresenter;
import com.galtario.zxxy.view.RoundImageView;

/**
 * 我的订单——订单信息
 */
public class OrderInfoActivity extends BaseActivity<OrderInfoActivityPresenter> implements OrderInfoActivityView {
    //收货地址id
    public static final String ID = "id";
    //商品名称
    public static final String TITLE = "title";
    //商品金额
    public static final String MONEY = "money";
    //商品图片
    public static final String COVER = "cover";
    //商品类型
    public static final String TYPE = "type";
    //订单编号
    public static final String ORDER_NUMBER = "order_number";
    //下单时间
    public static final String ORDER_TIME = "order_time";
    private TextView mTvName;
    private TextView mTvNumber;
    private TextView mTvAddress;
    private RoundImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvType;
    private TextView mTvMoney;
    private TextView mTvOrderNumber;
    private TextView mTvOrderTime;
    private String id = "";
    private String title = "";
    private String money = "";
    private String cover = "";
    private String type = "";
    private String order_number = "";
    private String order_time = "";

    @Override
    protected OrderInfoActivityPresenter createPresenter() {
        return new OrderInfoActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvNumber = findViewById(R.id.tv_number);
        mTvAddress = findViewById(R.id.tv_address);
        mIvCover = findViewById(R.id.iv_picture);
        mTvTitle = findViewById(R.id.tv_title);
        mTvType = findViewById(R.id.tv_type);
        mTvMoney = findViewById(R.id.tv_price);
        mTvOrderNumber = findViewById(R.id.tv_order_number);
        mTvOrderTime = findViewById(R.id.tv_order_time);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra(ID);
        title = getIntent().getStringExtra(TITLE);
        money = getIntent().getStringExtra(MONEY);
        cover = getIntent().getStringExtra(COVER);
        type = getIntent().getStringExtra(TYPE);
        order_number = getIntent().getStringExtra(ORDER_NUMBER);
        order_time = getIntent().getStringExtra(ORDER_TIME);
        // Without an address id or a title nothing is filled in and no address request is made, so
        // the views keep their layout defaults.
        if (!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
            mTvType.setText(type);
            // The amount, order number and time get fixed labels; for example, a money extra of
            // "99.00" is shown as 总金额：￥99.00.
            mTvMoney.setText("总金额：￥" + money);
            mTvOrderNumber.setText("订单编号：" + order_number);
            mTvOrderTime.setText("下单时间：" + order_time);
            LogUtils.e("      "+id);
            // The address views stay at their defaults until handleAddress is called with the
            // response.
            mPresenter.getAddress(id);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void handleAddress(GetGoodsAddressBean bean) {
        LogUtils.e(bean);
        // The address sits two data levels deep in the response, and each getter on that path must
        // return non-null for the views to fill.
        mTvName.setText(bean.getData().getData().getRecipients());
        mTvNumber.setText(bean.getData().getData().getPhone());
        // The region and the detailed address are joined with a single space on one line.
        mTvAddress.setText(bean.getData().getData().getRegion()+" "+ bean.getData().getData().getDetailAddress());
    }
}
