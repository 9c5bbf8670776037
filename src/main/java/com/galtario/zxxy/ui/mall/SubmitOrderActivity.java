/*
 * Builds an order-confirmation screen for one item from the extras of the launching Intent, lets
 * the user pick a delivery address and a quantity, and submits the order through the presenter.
 * init copies the extras into fields only when the Intent carries ACTION. initView binds the
 * views, and initData shows the values and asks the presenter for the saved default address. The
 * shared addressId field is filled either by the default-address callback or by the address list
 * screen's result, and submission is refused while it is still -1. After a successful submission,
 * the returned order and the current total go to SubmitPayDialog for payment.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.AddressList;
import com.galtario.zxxy.mvp.entity.DefaultAddress;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.iview.ISubmitOrderActivityView;
import com.galtario.zxxy.mvp.presenter.SubmitOrderActivityPresenter;
import com.galtario.zxxy.ui.my.address.AddressListActivity;
import com.galtario.zxxy.ui.my.order.EmptyServerActivity;
import com.galtario.zxxy.utils.NetWorkUtils;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.view.RoundImageView;
import com.galtario.zxxy.view.TitleBar;

import java.util.Objects;

/**
 * Intent extra keys. KEY is also reused for the "select" extra sent to the address list and for
 * the address object that screen returns.
 */
public class SubmitOrderActivity extends BaseActivity<SubmitOrderActivityPresenter> implements ISubmitOrderActivityView {
    public static final String TYPE = "type";
    public static final String COMMODITY_ID = "commodity_id";
    public static final String PICTURE_URL = "pictureUrl";
    public static final String TITLE = "title";
    public static final String KEY = "key";
    public static final String PRICE = "price";
    public static final String TOTAL_PRICE = "totalPrice";
    public static final String SHOPPINGCARID = "shoppingCartId";
    public static final String AMOUNT = "amount";
    private String type;
    /**
     * -1 means no commodity id was passed in.
     */
    private int commodityId = -1;
    private String pictureUrl;
    private String title;
    private double price;//商品单价
    private double totalPrice;//商品总价
    /**
     * getStringExtra returns null when the extra is absent, so after init this may hold null
     * instead of the empty string.
     */
    private String shoppingCartId = "";
    private int amount;//商品数量
    /**
     * -1 marks that no address is known yet. The submit handler checks for this value before
     * building an order.
     */
    private int addressId = -1;

    /**
     * Reads the extras only when the Intent's action equals ACTION. With any other action the
     * fields keep their initial values: commodityId -1, amount 0 and both prices 0.
     */
    private void init() {
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)) {
            title = intent.getStringExtra(TITLE);
            type = intent.getStringExtra(TYPE);
            commodityId = intent.getIntExtra(COMMODITY_ID, -1);
            pictureUrl = intent.getStringExtra(PICTURE_URL);
            shoppingCartId = intent.getStringExtra(SHOPPINGCARID);
            // Quantity falls back to 1 and both prices to 0.00 when their extras are missing.
            amount = intent.getIntExtra(AMOUNT, 1);
            price = intent.getDoubleExtra(PRICE, 0.00);
            totalPrice = intent.getDoubleExtra(TOTAL_PRICE, 0.00);
        }
    }

    public static final String ACTION = "SubmitOrderActivity";

    @Override
    protected SubmitOrderActivityPresenter createPresenter() {
        return new SubmitOrderActivityPresenter(this);
    }

    /**
     * Sets the status bar colour and light mode as a side effect before returning the layout id.
     */
    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.login_tv_red));
        StatusBarUtil.setLightMode(this);
        return R.layout.activity_submit_order;
    }

    /**
     * 标题栏
     */
    private TitleBar mTitleSubmitOrder;
    /**
     * 选择地址
     */
    private RelativeLayout mRlSelectAddress;
    /**
     * 姓名
     */
    private TextView mTvName;
    /**
     * 手机
     */
    private TextView mTvPhone;
    /**
     * 地址
     */
    private TextView mTvAddress;
    /**
     * 商家
     */
    private TextView mTvMerchant;
    /**
     * 商品图片
     */
    private RoundImageView mIvPicture;
    /**
     * 商品标题
     */
    private TextView mTvTitle;
    /**
     * 商品类型
     */
    private TextView mTvType;
    /**
     * 商品价格
     */
    private TextView mTvPrice;
    /**
     * 商品减
     */
    private TextView mTvMinus;
    /**
     * 商品加
     */
    private TextView mTvPlusSign;
    /**
     * 选择快递方式
     */
    private TextView mTvExpressMode;
    /**
     * 选择发票
     */
    private TextView mTvInvoice;
    /**
     * 商家留言
     */
    private AppCompatEditText mEtMessage;
    /**
     * 提交订单
     */
    private TextView mTvSubmitOrder;
    /**
     * 总价
     */
    private TextView mTvTotalPrice;
    /**
     * 合计件数
     */
    private TextView mTvAmount;
    /**
     * 商品数量
     */
    private TextView mTvSum;

    /**
     * 请先设置地址提示
     */
    private TextView mTvNoAddress;

    /**
     * Copies the Intent extras into fields, then binds every view that the listeners and callbacks
     * below read or write.
     */
    @Override
    protected void initView() {
        init();

        mTitleSubmitOrder = findViewById(R.id.title_submit_order);
        mRlSelectAddress = findViewById(R.id.rl_select_address);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddress = findViewById(R.id.tv_address);
        mTvMerchant = findViewById(R.id.tv_merchant);
        mIvPicture = findViewById(R.id.iv_picture);
        mTvTitle = findViewById(R.id.tv_submit_title);
        mTvType = findViewById(R.id.tv_type);
        mTvPrice = findViewById(R.id.tv_submit_price);
        mTvMinus = findViewById(R.id.tv_minus);
        mTvSum = findViewById(R.id.tv_sum);
        mTvPlusSign = findViewById(R.id.tv_plus_sign);
        mTvExpressMode = findViewById(R.id.tv_express_mode);
        mTvInvoice = findViewById(R.id.tv_invoice);
        mEtMessage = findViewById(R.id.et_message);
        mTvSubmitOrder = findViewById(R.id.tv_submit_order);
        mTvTotalPrice = findViewById(R.id.tv_submit_total_prices);
        mTvAmount = findViewById(R.id.tv_submit_amount);
        mTvNoAddress = findViewById(R.id.tv_no_address);
    }

    @Override
    protected void initData() {
        // Requests the default address with the token stored under USER. The answer is applied in
        // getDefaultAddress below.
        mPresenter.getDefaultAddress(SPUtils.getInstance("USER").getString("token"));//获取默认地址信息

        mTvTitle.setText(title);
        mTvType.setText(type);
        Glide.with(mContext).load(pictureUrl).into(mIvPicture);
        // Unit price and total use the r_f_2 format resource, the same format calculateTotalPrice
        // uses when the quantity changes.
        mTvPrice.setText(String.format(getResources().getString(R.string.r_f_2), price));
        mTvTotalPrice.setText(String.format(getResources().getString(R.string.r_f_2), totalPrice));
        mTvAmount.setText(String.format("共%d件，", amount));
        mTvSum.setText(String.format("%d", amount));
    }

    @Override
    protected void initListener() {
        // Opens the address list in selection mode. The chosen address comes back through
        // onActivityResult under REQUEST_CODE.
        mRlSelectAddress.setOnClickListener(view -> {
            Intent intent = new Intent(SubmitOrderActivity.this, AddressListActivity.class);
            intent.setAction("AddressListActivity");
            intent.putExtra(KEY, "select");
            startActivityForResult(intent, REQUEST_CODE);
        });

        mTvInvoice.setOnClickListener(view -> {
            jumpToActivity(EmptyServerActivity.class);
        });

        // The order is built from the current fields, so the quantity and total include any plus
        // or minus taps made on this screen.
        mTvSubmitOrder.setOnClickListener(view -> {
            if (addressId == -1) {
                showNoAddressDialog();//没有设置地址显示弹窗
                return;
            }

            OrderInfo.DataBean bean = new OrderInfo.DataBean();
            bean.setCommodityId(commodityId);
            bean.setDeviceInfo(NetWorkUtils.getMac());
            bean.setNumber(amount);
            // Order type is always sent as 0, and the item's type text is sent as the parent
            // value.
            bean.setOrderType(0);
            bean.setParent(type);
            // requireNonNull turns a null editable text into an immediate NullPointerException
            // here rather than a failure later on.
            bean.setRemarks(Objects.requireNonNull(mEtMessage.getText()).toString());
            bean.setSpbillCreateIp("203.0.113.10");
            bean.setTotalFee(totalPrice);
            bean.setUserAddressId(addressId);
            bean.setShoppingCartId(shoppingCartId);
            bean.setImg(pictureUrl);

            //提交订单
            WaitDialog.show(this, "请稍候...");
            mPresenter.submitOrder(SPUtils.getInstance("USER").getString("token"), bean);
        });

        mTvMinus.setOnClickListener(view -> {
            // At amount 1 the tap is ignored. At amount 2 the quantity drops to 1 and the total
            // becomes price × 1.
            if (amount == 1) return;//数量至少保持1件
            calculateTotalPrice(--amount);
            mTvAmount.setText(String.format("共%d件，", amount));
            mTvSum.setText(String.format("%d", amount));
        });

        mTvPlusSign.setOnClickListener(view -> {
            // At 999 one more tap reaches 1000. From 1000 this check blocks further taps, so 1000
            // is the largest quantity reachable by tapping.
            if (amount > 999) return;//数量最多1000件
            calculateTotalPrice(++amount);
            mTvAmount.setText(String.format("共%d件，", amount));
            mTvSum.setText(String.format("%d", amount));
        });
    }

    /**
     * 没设置地址提示弹窗
     */
    private void showNoAddressDialog() {
        // The dialog's button dismisses the dialog first, then starts the same address-selection
        // flow as the address row.
        CustomDialog.build(((AppCompatActivity) mContext), R.layout.dialog_no_address, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog1, View v) {
                /**
                 * 去设置
                 */
                AppCompatButton mBtnSetAddress = v.findViewById(R.id.btn_set_address);

                mBtnSetAddress.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        dialog1.doDismiss();
                        Intent intent = new Intent(SubmitOrderActivity.this, AddressListActivity.class);
                        intent.setAction("AddressListActivity");
                        intent.putExtra(KEY, "select");
                        startActivityForResult(intent, REQUEST_CODE);

                    }
                });
            }
        }).setFullScreen(true).show();
    }

    /**
     * Request code shared by both places that start the address list. onActivityResult ignores
     * results carrying any other code.
     */
    public static final int REQUEST_CODE = 0x12;

    //获取选择的地址信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection, where resultCode is not RESULT_OK, leaves the shown address and
        // addressId unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Expects the chosen address as a serialized AddressList.DataBean under KEY.
            AddressList.DataBean address = (AddressList.DataBean) data.getSerializableExtra(KEY);//地址对象
            mTvNoAddress.setVisibility(View.GONE);

            addressId = address.getId();
            mTvName.setText(address.getRecipients());
            mTvPhone.setText(StringUtils.showPhone(address.getPhone()));
            mTvAddress.setText(address.getRegion() + " " + address.getDetailAddress());
        }
    }

    /**
     * 计算总价
     */
    private void calculateTotalPrice(int number) {
        // Recomputes the total from the unit price and replaces the total passed in by the Intent.
        // For example, price 12.50 and number 3 give 37.50.
        totalPrice = price * number;
        LogUtils.d("calculateTotalPrice()::" + totalPrice);
        mTvTotalPrice.setText(String.format(mContext.getResources().getString(R.string.r_f_2), totalPrice));
    }

    /**
     * 获取默认地址信息
     *
     * @param dataBean
     */
    @Override
    public void getDefaultAddress(DefaultAddress.DataBean dataBean) {
        // A null result leaves addressId at -1 and the no-address hint visible, so tapping submit
        // still opens the no-address dialog.
        if (dataBean != null) {
            mTvNoAddress.setVisibility(View.GONE);

            addressId = dataBean.getId();
            mTvName.setText(dataBean.getRecipients());
            mTvPhone.setText(StringUtils.showPhone(dataBean.getPhone()));
            mTvAddress.setText(dataBean.getRegion() + " " + dataBean.getDetailAddress());
        }
    }

    /**
     * 提交订单成功
     */
    @Override
    public void submitOrderSuccess(OrderInfo.DataBean dataBean) {
        WaitDialog.dismiss();
        // Passes the order returned by the server together with the total shown on this screen,
        // which the pay dialog prints on its button.
        new SubmitPayDialog(dataBean, totalPrice).show(getSupportFragmentManager(), "SubmitPayDialog");
    }

    @Override
    public void submitOrderError() {
        // Shows a warning tip only. The fields and addressId are kept as they were, so the user
        // can submit again.
        TipDialog.show(this, "订单提交失败", TipDialog.TYPE.WARNING);
    }
}
