/*
 * Shows the signed-in user's profile header and a grid of entries that open other screens.
 * initView binds every widget, and initData and initListener then use those fields, so it must run
 * before them. The presenter fetches the user on each resume and on pull-to-refresh and reports
 * back through showUserInfo or getUserInfoError, and both of these stop the refresh spinner. The
 * oldImg field persists across refreshes so an unchanged avatar URL is not loaded again. When the
 * user is logged out, onResume resets the header locally instead of calling the presenter.
 */
package com.galtario.zxxy.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IMyFragmentView;
import com.galtario.zxxy.mvp.presenter.MyFragmentPresenter;
import com.galtario.zxxy.ui.my.ClockInActivity;
import com.galtario.zxxy.ui.my.InvitationActivity;
import com.galtario.zxxy.ui.my.MerchantSettledActivity;
import com.galtario.zxxy.ui.my.MyCommentActivity;
import com.galtario.zxxy.ui.my.MyCourseActivity;
import com.galtario.zxxy.ui.my.MyShoppingActivity;
import com.galtario.zxxy.ui.my.address.AddressListActivity;
import com.galtario.zxxy.ui.my.afterSales.AfterSalesActivity;
import com.galtario.zxxy.ui.my.collect.MyCollectionActivity;
import com.galtario.zxxy.ui.my.coupon.CouponActivity;
import com.galtario.zxxy.ui.my.feedback.FeedbackActivity;
import com.galtario.zxxy.ui.my.history.MyHistoryActivity;
import com.galtario.zxxy.ui.my.order.EmptyServerActivity;
import com.galtario.zxxy.ui.my.order.MyOrderActivity;
import com.galtario.zxxy.ui.my.setting.SettingActivity;
import com.galtario.zxxy.ui.my.setting.SettingPersonalDataActivity;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;
import com.galtario.zxxy.ui.my.vip.VIPRightsActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements IMyFragmentView so that MyFragmentPresenter can push the user data, or an error
 * message, back into this screen.
 */
public class MyFragment extends BaseFragment<MyFragmentPresenter> implements IMyFragmentView {
    private LinearLayout mLlUser;
    private LinearLayout mLlCoupon;
    private LinearLayout mLlAddress;
    private LinearLayout mLlFeedback;
    private LinearLayout mLlMyInvoice;
    private LinearLayout mLlComment;
    private LinearLayout mLlAfterSales;
    private LinearLayout mLlMerchantSettled;
    private LinearLayout mLlSetting;
    private LinearLayout mLlServiseHotLine;
    private LinearLayout mLlVIPRights;
    private LinearLayout mLlMyList;
    private LinearLayout mLlMyCollect;
    private LinearLayout mLlMyCourse;
    private LinearLayout mLlMyHistory;
    private LinearLayout mLlMyShopping;
    private LinearLayout mLlVip;
    private CircleImageView mIvHeadIcon;
    private TextView mTvName;
    private TextView mTvAnnounce;
    private TextView mTvBalance;
    private TextView mTvPoint;
    private TextView mTvPromoting;
    private TextView mTvAccountBalance;
    private RelativeLayout mLlStatusPadding;
    private SwipeRefreshLayout mReMy;
    private RelativeLayout mRlInvitation;
    private LinearLayout mLlClockIn;
    /**
     * URL of the avatar currently shown in mIvHeadIcon. An empty string means no remote avatar has
     * been loaded yet, which forces the next showUserInfo to load one.
     */
    private String oldImg = "";
    private LinearLayout mLlShare;

    @Override
    protected MyFragmentPresenter createPresenter() {
        // The presenter keeps this fragment as its view, which is how the results of getUserInfo
        // come back to showUserInfo and getUserInfoError.
        return new MyFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        // The R.id.user container is held as a RelativeLayout, and initData gives it a top
        // padding.
        mLlStatusPadding = view.findViewById(R.id.user);
        mLlUser = view.findViewById(R.id.ll_user_info);
        mLlCoupon = view.findViewById(R.id.ll_coupon);
        mLlAddress = view.findViewById(R.id.ll_address);
        mLlFeedback = view.findViewById(R.id.ll_feedback);
        mLlMyInvoice = view.findViewById(R.id.ll_my_invoice);
        mLlComment = view.findViewById(R.id.ll_comment);
        mLlAfterSales = view.findViewById(R.id.ll_after_sales);
        mLlMerchantSettled = view.findViewById(R.id.ll_merchant_settled);
        mLlSetting = view.findViewById(R.id.ll_setting);
        mLlServiseHotLine = view.findViewById(R.id.ll_service_hot_line);
        mLlVIPRights = view.findViewById(R.id.ll_v_i_p_rights);
        mLlMyList = view.findViewById(R.id.ll_my_list);
        mLlMyCollect = view.findViewById(R.id.ll_my_collect);
        mLlMyCourse = view.findViewById(R.id.ll_my_course);
        mLlMyHistory = view.findViewById(R.id.ll_my_history);
        mLlMyShopping = view.findViewById(R.id.ll_my_shopping);
        mLlVip = view.findViewById(R.id.ll_vip);
        mLlShare = view.findViewById(R.id.ll_share);
        mIvHeadIcon = view.findViewById(R.id.iv_head_icon);
        mTvName = view.findViewById(R.id.tv_name);
        mTvAnnounce = view.findViewById(R.id.tv_announce);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvPoint = view.findViewById(R.id.tv_point);
        mTvPromoting = view.findViewById(R.id.tv_promoting);
        mTvAccountBalance = view.findViewById(R.id.tv_account_balance);
        mReMy = view.findViewById(R.id.re_my);
        mRlInvitation = view.findViewById(R.id.rl_invitation);
        mLlClockIn = view.findViewById(R.id.ll_clock_in);
    }

    @Override
    protected void initData() {
        // Pads the header down by the status bar height so its content starts below the status bar
        // rather than under it.
        mLlStatusPadding.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
    }

    @Override
    protected void initListener() {
        mRlInvitation.setOnClickListener(view -> jumpToActivity(InvitationActivity.class));

        // The invoice entry and the share entry both open EmptyServerActivity, and the two differ
        // only in the "title" extra they pass.
        mLlMyInvoice.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), EmptyServerActivity.class);
            intent.putExtra("title", "我的发票");
            startActivity(intent);
        });

        // The header row and the avatar use the same branch. A logged-in user goes to the
        // personal-data screen and anyone else goes to login, and onResume reloads the header when
        // they return.
        mLlUser.setOnClickListener(view -> {
            if (isLogin()) {
                jumpToActivityMustLogin(SettingPersonalDataActivity.class);
            } else {
                jumpToActivity(LoginActivity.class);
            }
        });

        mIvHeadIcon.setOnClickListener(view -> {
            if (isLogin()) {
                jumpToActivityMustLogin(SettingPersonalDataActivity.class);
            } else {
                jumpToActivity(LoginActivity.class);
            }
        });

        mLlCoupon.setOnClickListener(view -> jumpToActivityMustLogin(CouponActivity.class));

        mLlAddress.setOnClickListener(view -> jumpToActivityMustLogin(AddressListActivity.class));

        mLlFeedback.setOnClickListener(view -> jumpToActivity(FeedbackActivity.class));

        mLlComment.setOnClickListener(view -> jumpToActivityMustLogin(MyCommentActivity.class));

        mLlAfterSales.setOnClickListener(view -> jumpToActivityMustLogin(AfterSalesActivity.class));

        mLlMerchantSettled.setOnClickListener(view -> jumpToActivityMustLogin(MerchantSettledActivity.class));

        mLlSetting.setOnClickListener(view -> jumpToActivity(SettingActivity.class));

        mLlVIPRights.setOnClickListener(view -> jumpToActivity(VIPRightsActivity.class));

        mLlMyList.setOnClickListener(view -> jumpToActivityMustLogin(MyOrderActivity.class));
        mLlMyCollect.setOnClickListener(view -> jumpToActivityMustLogin(MyCollectionActivity.class));
        mLlMyCourse.setOnClickListener(view -> jumpToActivityMustLogin(MyCourseActivity.class));
        mLlMyHistory.setOnClickListener(view -> jumpToActivityMustLogin(MyHistoryActivity.class));
        mLlVip.setOnClickListener(view -> jumpToActivityMustLogin(VIPCenterActivity.class));
        mLlMyShopping.setOnClickListener(view -> jumpToActivityMustLogin(MyShoppingActivity.class));

        // The hotline entry opens a confirmation dialog first, and only its positive button
        // launches the dialer.
        mLlServiseHotLine.setOnClickListener(view -> showHotLineDialog());

        mLlClockIn.setOnClickListener(view -> jumpToActivity(ClockInActivity.class));

     mLlShare.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             Intent intent = new Intent(getContext(), EmptyServerActivity.class);
             intent.putExtra("title", "我的分享");
             startActivity(intent);
         }
     });

        // A logged-out user has nothing to fetch, so the spinner is stopped at once. Otherwise it
        // keeps spinning until showUserInfo or getUserInfoError stops it.
        mReMy.setOnRefreshListener(() -> {
            if (!isLogin()) {
                mReMy.setRefreshing(false);
            } else {
                mPresenter.getUserInfo();
            }
        });
    }

    // Opens the activity directly; no login check is done here.
    private void jumpToActivityMustLogin(Class<?> activity) {
        jumpToActivity(activity);
    }

    /**
     * Reloads the profile on every resume, so edits made in the personal-data screen show up on
     * return. When logged out, the header is reset to the sign-up prompt, a balance of 0.0, no
     * points or promotions and the default avatar, which the next login's avatar replaces.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin()) {
            mPresenter.getUserInfo();
        } else {
            mTvAnnounce.setVisibility(View.VISIBLE);
            mTvName.setText("注册/登录");
            mTvBalance.setText("0.0");
            mTvPoint.setText("0");
            mTvPromoting.setText("0");
            oldImg = "";
            Glide.with(mContext).load(R.mipmap.icon_default_head).into(mIvHeadIcon);
        }
    }

    private void showHotLineDialog() {
        // Casts mContext to AppCompatActivity to host the dialog, which throws ClassCastException
        // if the fragment sits in any other kind of activity. The positive button is coloured with
        // login_tv_red, the title uses size 22 and the message uses size 12.
        MessageDialog.show(((AppCompatActivity) mContext), "123-4567-8900", "服务时间：9:20-21:00", "立即拨打", "取消")
                .setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.login_tv_red)))
                .setTitleTextInfo(new TextInfo().setFontSize(22))
                .setMessageTextInfo(new TextInfo().setFontSize(12))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12345678900")));
                    return false;
                }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_my;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null response, or one without data, leaves every view as it was.
        if (userInfo != null && userInfo.getData() != null) {
            mReMy.setRefreshing(false);
            UserInfo.DataBean data = userInfo.getData();
            // Shows the nickname, or the phone number formatted by StringUtils.showPhone when the
            // nickname is null or "". For example, a nickname of "" with a phone on file displays
            // the formatted phone.
            String showName = data.getNickname() == null || data.getNickname().equals("") ? StringUtils.showPhone(data.getPhone()) : data.getNickname();
            mTvName.setText(showName);
            // Concatenating with "" turns the numeric balance into text, so a balance of 12.5
            // becomes "12.5".
            mTvBalance.setText(data.getBalance() + "");
            mTvAnnounce.setVisibility(View.GONE);
            LogUtils.e(oldImg);
            LogUtils.e(data);
            // Loads the avatar only when none has been loaded yet or the URL has changed. For
            // example, oldImg "" leads to a load, and the same URL on the next resume skips it,
            // which avoids a Glide reload on every resume. A failed load shows
            // icon_default_head_login.
            if (TextUtils.isEmpty(oldImg) || !oldImg.equals(data.getHeadImg())) {
                oldImg = data.getHeadImg();
                Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.icon_default_head_login).into(mIvHeadIcon);
            }
            mTvPoint.setText(data.getScore() + "");
            // Falls back to "0" when the promotion count is null or empty.
            mTvPromoting.setText(TextUtils.isEmpty(data.getTgNumber()) ? "0" : data.getTgNumber());
        }
    }

    @Override
    public void getUserInfoError(String message) {
        // A failed fetch only stops the spinner, and the header keeps the values it showed before.
        mReMy.setRefreshing(false);
    }
}
