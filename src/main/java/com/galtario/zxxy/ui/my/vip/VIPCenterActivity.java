/*
 * Runs the VIP purchase screen: it shows the user's name, avatar and membership state, a
 * horizontal list of packages, a two-column course grid and up to four privilege icons, and it
 * creates an order. On start it either sends the user to login or asks the presenter for user
 * info, packages and coupons, and the callbacks fill the views and set shared state. Picking a
 * package stores its id, months and price. The pay button then either creates an order or, while a
 * coupon is available and none is chosen, opens the coupon picker, whose reply comes back through
 * onActivityResult. A successful order is handed to VIPPayDialog for payment.
 */
package com.galtario.zxxy.ui.my.vip;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.VipCourseAdapter;
import com.galtario.zxxy.adapter.item.VipIconAdapter;
import com.galtario.zxxy.adapter.item.VipPackageAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.IVIPCenterActivityView;
import com.galtario.zxxy.mvp.presenter.VIPCenterActivityPresenter;
import com.galtario.zxxy.ui.my.coupon.CouponActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.NetWorkUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.utils.TimeUtils;
import com.galtario.zxxy.view.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;

public class VIPCenterActivity extends BaseActivity<VIPCenterActivityPresenter> implements IVIPCenterActivityView {


    private AppCompatButton mBtnPay;
    private TitleBar mTitleVipCenter;
    private CircleImageView mIvHeadIcon;
    private TextView mTvName;
    private TextView mVipType1;
    private TextView mVipType2;
    private RecyclerView mRvVip;
    private TextView mTvTips;
    private LinearLayout mLlVIPRights;
    private RecyclerView mRvVipCourse;
    private VipPackageAdapter adapter;
    private VipCourseAdapter adapter2;
    private RecyclerView mRecyclerViewVipIcon;
    private VipIconAdapter mVipIconAdapter;

    /**
     * Stays -1 until the package adapter reports a selection, and the pay button ignores clicks
     * while it is -1.
     */
    private double price = -1;
    /**
     * Id of the selected package, sent as the order's commodity id; -1 until a package is picked.
     */
    private int packageId = -1;
    /**
     * Month count of the selected package; 0 makes the button label say lifetime membership
     * instead of a month count.
     */
    private int months = 0;
    /**
     * Chosen coupon id, put on the order; it comes from the launching intent or the coupon picker
     * and is null when that extra is absent.
     */
    private String couponUserId = "";
    /**
     * Discount on a scale of ten, or -1 when none applies; for example 8.5 charges price * 8.5 /
     * 10, that is 85% of the price.
     */
    private double fracture = -1;
    /**
     * Set by handleCouponList when coupons exist and no discount is known; while true, the pay
     * button opens the coupon picker instead of ordering.
     */
    private boolean isHaveCoupon = false;
    private TextView mTvVipServer;
    private TextView mTvUserServer;

    /**
     * Request code for the login screen; its result either reloads the data or closes this screen.
     */
    public static final int REQUEST_CODE = 17;
    /**
     * Request code for the coupon picker; its result supplies couponUserId and fracture.
     */
    public static final int COUPON_CODE = 18;
    /**
     * Extra keys read both from the launching intent and from the coupon picker's result.
     */
    public static final String COUPON_ID = "coupon_id";
    public static final String FRACTURE = "fracture";
    /**
     * Agreement HTML filled by showVipPackage from fix texts of type 7 (VIP) and type 2 (user);
     * they stay empty until that callback runs.
     */
    String vip_server_ste = "";
    String user_server_ste = "";
    /**
     * Lists owned here and shared with the adapters; showVipPackage refills them in place, so the
     * adapters keep seeing the same instances.
     */
    private List<VipPackage.DataBean.VipPackagesBean> mVipPackagesBeans;
    private List<VipPackage.DataBean.VipCoursesBean> mVipCoursesBeans;

    @Override
    protected VIPCenterActivityPresenter createPresenter() {
        return new VIPCenterActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setLightMode(this);
        return R.layout.activity_vip_center;
    }

    @Override
    protected void initView() {
        mBtnPay = findViewById(R.id.btn_pay);
        mTitleVipCenter = findViewById(R.id.title_vip_center);
        mIvHeadIcon = findViewById(R.id.iv_head_icon);
        mTvName = findViewById(R.id.tv_name);
        mVipType1 = findViewById(R.id.vip_type_1);
        mVipType2 = findViewById(R.id.vip_type_2);
        mRvVip = findViewById(R.id.rv_vip);
        mTvTips = findViewById(R.id.tv_tips);
        mLlVIPRights = findViewById(R.id.ll_v_i_p_rights);
        mRvVipCourse = findViewById(R.id.rv_vip_course);
        mRecyclerViewVipIcon = findViewById(R.id.recycler_view_vip);
        mTvVipServer = findViewById(R.id.tv_vip_server);
        mTvUserServer = findViewById(R.id.tv_user_server);

        mVipPackagesBeans = new ArrayList<>();
        mVipCoursesBeans = new ArrayList<>();

        // The adapters wrap the lists created just above, so the lists must exist first.
        adapter = new VipPackageAdapter(mVipPackagesBeans);
        adapter2 = new VipCourseAdapter(mVipCoursesBeans);

        // Four columns, matching the cap of four privilege icons in showVipPackage.
        mRecyclerViewVipIcon.setLayoutManager(new GridLayoutManager(this, 4));

        /**
         * 设置横向的linearlayout
         */
        LinearLayoutManager manager = new LinearLayoutManager(mContext);//注意，传入的是 LinearLayoutManager
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);


        // Courses go in a two-column vertical staggered grid, while packages scroll horizontally.
        StaggeredGridLayoutManager manager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvVip.setLayoutManager(manager);
        mRvVip.setAdapter(adapter);
        mRvVipCourse.setLayoutManager(manager1);
        mRvVipCourse.setAdapter(adapter2);
    }

    @Override
    protected void initData() {
        // initData runs again after a successful login, so these values are read again at that
        // point.
        couponUserId = getIntent().getStringExtra(COUPON_ID);
        fracture = getIntent().getDoubleExtra(FRACTURE, -1);
        // A discount passed in at launch keeps the coupon prompt off, and handleCouponList checks
        // the same fracture condition.
        if (fracture != -1) {
            isHaveCoupon = false;
        }
        // Without login, the login screen opens for a result; onActivityResult reruns this method
        // on RESULT_OK and otherwise finishes.
        if (!isLogin()) {
            MyToast.errorBig("请先登录！");
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE);
        } else {
            // Three independent requests; their answers arrive in showUserInfo, showVipPackage and
            // handleCouponList.
            mPresenter.getUserInfo();
            mPresenter.vipPackage();
            mPresenter.getCouponList();
        }
    }

    @Override
    protected void initListener() {
        mLlVIPRights.setOnClickListener(view -> {
            jumpToActivity(VIPRightsActivity.class);
        });
        mTitleVipCenter.setOnTitleRClickListener(view -> showHotLineDialog());

        mBtnPay.setOnClickListener(view -> {
            if (price != -1) {
                // The first tap with an available coupon only prompts; the order is created on a
                // later tap, after onActivityResult has cleared isHaveCoupon.
                if (isHaveCoupon) {
                    MessageDialog dialog = MessageDialog.show(this, "优惠券", "有优惠券可用，前往选择优惠券", "前往选择");
                    dialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            Intent intent = new Intent(VIPCenterActivity.this, CouponActivity.class);
                            // This flag is passed to CouponActivity, and its reply is read in
                            // onActivityResult under COUPON_CODE.
                            intent.putExtra("is_call_back_mode", true);
                            startActivityForResult(intent, COUPON_CODE);
                            baseDialog.doDismiss();
                            return true;
                        }
                    });
                } else {
                    // One unit of the selected package, with order type 1; the device MAC and a
                    // fixed IP string go along with it.
                    OrderInfo.DataBean dataBean = new OrderInfo.DataBean();
                    dataBean.setCommodityId(packageId);
                    dataBean.setDeviceInfo(NetWorkUtils.getMac());
                    dataBean.setNumber(1);
                    dataBean.setOrderType(1);
                    dataBean.setSpbillCreateIp("203.0.113.10");
                    // A positive fracture scales the price, for example 8 / 10 * 198 = 158.4; -1
                    // or 0 leaves the full price.
                    dataBean.setTotalFee(fracture > 0 ? fracture / 10 * price : price);
                    dataBean.setCouponUserId(couponUserId);
                    // The wait dialog is dismissed in submitOrderSuccess.
                    WaitDialog.show(this, "请稍候...");
                    mPresenter.submitOrder(dataBean);
                }
            }
        });

        // The package adapter calls this on selection, and it is the only place where the order
        // fields and the button label are set.
        adapter.setOnPriceMonthsListener((packageId, months, price) -> {
            this.packageId = packageId;
            this.months = months;
            this.price = price;
            // With no discount, price 98 and months 12 give a label showing 98.00 for 12 months;
            // months 0 shows the lifetime text.
            if (fracture == -1) {
                if (months == 0) {
                    mBtnPay.setText(String.format("立即开通%.2f元/", price) + "永久会员");
                } else {
                    mBtnPay.setText(String.format("立即开通%.2f元/%d个月", price, months));
                }
            } else {
                if (months == 0) {
                    // With a discount the shown amount is price * fracture / 10, so 98 at 8.5
                    // shows 83.30, the same amount the order uses.
                    mBtnPay.setText(String.format("立即开通%.2f元(已折扣)/", price * (fracture / 10)) + "永久会员");
                } else {
                    mBtnPay.setText(String.format("立即开通%.2f元(已折扣)/%d个月", price * (fracture / 10), months));
                }
            }

        });

        // Tapping a course opens the player with that course's id.
        adapter2.setOnMyItemClickListentr(new VipCourseAdapter.OnMyItemClickListentr() {
            @Override
            public void onItemClick(int position, int id) {
                Intent intent = new Intent(mContext, PlayActivity.class);
                intent.setAction(PlayActivity.ACTION);
                intent.putExtra(PlayActivity.ID, id);
                startActivity(intent);
            }
        });


        // The agreement text is read when the dialog opens, so it shows whatever showVipPackage
        // last stored, or nothing before that.
        mTvVipServer.setOnClickListener(view ->
                CustomDialog.show(this, R.layout.dialog_tips_long_text, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View rootView) {
                        TextView tvTitle = rootView.findViewById(R.id.tv_title);
                        TextView tvContent = rootView.findViewById(R.id.tv_content);
                        ImageView ivClose = rootView.findViewById(R.id.iv_close);
                        tvTitle.setText("会员服务协议");
                        tvContent.setText(Html.fromHtml(vip_server_ste));
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setFullScreen(true));

        // Same dialog layout as the VIP agreement, filled with the user agreement HTML.
        mTvUserServer.setOnClickListener(view ->
                CustomDialog.show(this, R.layout.dialog_tips_long_text, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View rootView) {
                        TextView tvTitle = rootView.findViewById(R.id.tv_title);
                        TextView tvContent = rootView.findViewById(R.id.tv_content);
                        ImageView ivClose = rootView.findViewById(R.id.iv_close);
                        tvTitle.setText("用户服务协议");
                        tvContent.setText(Html.fromHtml(user_server_ste));
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setFullScreen(true));
    }

    @Override
    public void showUserInfo(UserInfo.DataBean dataBean) {
        // Uses the nickname when it is non-empty; otherwise it shows the phone as formatted by
        // StringUtils.showPhone.
        String phone = (dataBean.getNickname() == null || dataBean.getNickname().equals("")) ? StringUtils.showPhone(dataBean.getPhone()) : dataBean.getNickname();
        mTvName.setText(phone);
        // Falls back to the default head icon when the image fails to load.
        Glide.with(mContext).load(dataBean.getHeadImg())
                .error(R.drawable.icon_default_head_login)
                .into(mIvHeadIcon);

        // vip value 4 is shown as lifetime VIP, with no end date checked.
        if (dataBean.getVip() == 4) {
            mVipType1.setText("已开通永久VIP会员");
            mVipType2.setText("已开通");
            mVipType2.setTextColor(getResources().getColor(R.color.login_tv_gold));
        } else {
            // The end time is parsed to a millisecond stamp and shown only when it is still in the
            // future; an empty or past end time leaves the layout's default texts in place.
            if (!TextUtils.isEmpty(dataBean.getVipEndTime()) && !(Long.valueOf(TimeUtils.dateToStamp(dataBean.getVipEndTime())) <= System.currentTimeMillis())) {
                mVipType1.setText("到期时间:" + dataBean.getVipEndTime());
                mVipType2.setText("已开通");
                mVipType2.setTextColor(getResources().getColor(R.color.login_tv_gold));
            }
        }
    }

    @Override
    public void showVipPackage(VipPackage vipPackage) {
        // Both lists are cleared before refilling, so repeated calls replace the data rather than
        // append to it.
        mVipCoursesBeans.clear();
        mVipPackagesBeans.clear();
        mVipPackagesBeans.addAll(vipPackage.getData().getVipPackages());
        adapter.notifyDataSetChanged();
        mVipCoursesBeans.addAll(vipPackage.getData().getVipCourses());
        adapter2.notifyDataSetChanged();

        // The icon adapter is built only on the first call, so later responses do not change the
        // icons.
        if (mVipIconAdapter == null) {
            // Only the first four privileges are kept, one row of the four-column grid.
            if (vipPackage.getData().getVipPrivileges().size() > 4) {
                mVipIconAdapter = new VipIconAdapter(vipPackage.getData().getVipPrivileges().subList(0, 4));
            } else {
                mVipIconAdapter = new VipIconAdapter(vipPackage.getData().getVipPrivileges());
            }
            mRecyclerViewVipIcon.setAdapter(mVipIconAdapter);
        }

        // Picks texts by type: 3 goes to the tips view, 2 and 7 to the two agreements; a later
        // entry of the same type overwrites an earlier one.
        for (int i = 0; i < vipPackage.getData().getFixTexts().size(); i++) {
            if (vipPackage.getData().getFixTexts().get(i).getType() == 3) {
                mTvTips.setText(Html.fromHtml(vipPackage.getData().getFixTexts().get(i).getContent()));
            }
            if (vipPackage.getData().getFixTexts().get(i).getType() == 2) {
                user_server_ste = vipPackage.getData().getFixTexts().get(i).getContent();
            }
            if (vipPackage.getData().getFixTexts().get(i).getType() == 7) {
                vip_server_ste = vipPackage.getData().getFixTexts().get(i).getContent();
            }
        }
    }

    private void showHotLineDialog() {
        MessageDialog dialog = MessageDialog.show((AppCompatActivity) mContext, "130-0000-0000", "服务时间：9:20-21:00", "立即拨打", "取消");
        dialog.setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.login_tv_red)));
        dialog.setTitleTextInfo(new TextInfo().setFontSize(22));
        dialog.setMessageTextInfo(new TextInfo().setFontSize(12));
        dialog.setOnOkButtonClickListener((baseDialog, v) -> {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13000000000"));
            startActivity(intent);
            return false;
        });
        dialog.show();
    }

    @Override
    public void submitOrderSuccess(OrderInfo.DataBean dataBean) {
        WaitDialog.dismiss();
        // The dialog gets the undiscounted price, and the charge itself is carried by the order
        // data returned here.
        new VIPPayDialog(dataBean, price).show(getSupportFragmentManager(), "VIPPayDialog");
    }

    @Override
    public void submitOrderError() {
        TipDialog.show(this, "订单提交失败", TipDialog.TYPE.WARNING);
    }

    @Override
    public void handleCouponList(CouponListBean.DataBean data) {
        // Needs at least one entry in the coupon list and no discount already set; nothing here
        // ever sets the flag back to false.
        if (data.getDsy().size() >= 1 && fracture == -1) {
            isHaveCoupon = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                initData();
            } else {
                finish();
            }
        } else if (requestCode == COUPON_CODE) {
            // A null result, for example when the picker closes with no choice, keeps the earlier
            // coupon state, so the next pay tap prompts again.
            if (data != null) {
                couponUserId = data.getStringExtra(COUPON_ID);
                fracture = data.getDoubleExtra(FRACTURE, -1);
                // Clearing the flag lets the next pay tap submit the order with this coupon; the
                // button label keeps its old amount until a package is picked again.
                isHaveCoupon = false;
            }
        } else {
            // Any other request code closes the screen.
            finish();
        }
    }
}
