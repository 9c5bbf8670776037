/*
 * Shows the current month's sign-in calendar and lets a logged-in user sign in for today. On
 * start, a login check either leaves for the login screen or asks the presenter for the month's
 * records. The presenter answers through handleSignInList, which rebuilds the grid, and through
 * handleSign, which asks for the list again after each sign-in attempt. Dates are compared as
 * yyyy-MM-dd strings, so getMonth, the two-digit day padding and getNowTime must keep producing
 * that same shape.
 */
package com.galtario.zxxy.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.SignInAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.SignInAdapterBean;
import com.galtario.zxxy.mvp.entity.SignInListBean;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ClockInActivityView;
import com.galtario.zxxy.mvp.presenter.ClockInActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.utils.TimeUtils;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的签到
 */
public class ClockInActivity extends BaseActivity<ClockInActivityPresenter> implements ClockInActivityView {
    private TextView mTvDays;
    private RecyclerView mRecyclerViewSign;
    private TextView mTvSign;
    private SignInAdapter mSignAdapter;
    /**
     * Position of the grid cell tapped to sign in, or -1 until a tap on today's cell.
     */
    private int signIndex = -1;

    @Override
    protected ClockInActivityPresenter createPresenter() {
        return new ClockInActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_clock_in;
    }

    @Override
    protected void initView() {
        mTvDays = findViewById(R.id.tv_days);
        mTvSign = findViewById(R.id.tv_sign);
        mRecyclerViewSign = findViewById(R.id.recycler_view);
        // Seven columns give one row per week, but day 1 always sits in the first column whatever
        // weekday it falls on, since no padding cells are added.
        mRecyclerViewSign.setLayoutManager(new GridLayoutManager(this, 7));
    }

    @Override
    protected void initData() {
        if (!isLogin()) {
            MyToast.errorBig("请先登录！");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here keeps the list request from running for a user who is not logged in.
            return;
        }
        mPresenter.getSignInList();
    }

    @Override
    protected void initListener() {
        mTvSign.setOnClickListener(view -> mPresenter.goSignIn());
    }

    @Override
    public void handleSignInList(SignInListBean signInListBean) {
        mTvDays.setText(signInListBean.getData().getContinueDays() + "天");
        List<SignInAdapterBean> list = new ArrayList<>();
        SignInAdapterBean signInAdapterBean;
        int day;
        String month = getMonth();
        // Builds one cell per day of the current month, from 1 up to the month's length.
        for (int i = 0; i < getCurrentMonthDay(); i++) {
            signInAdapterBean = new SignInAdapterBean();
            day = i + 1;
            signInAdapterBean.setDay(day + "");
            // 2020-07-18 这样的格式 通过MonthRecords的sign_date来设置已签到
            signInAdapterBean.setFormatTime(month + (day <= 9 ? "0" + day : day + ""));
            signInAdapterBean.setSignin(false);
            // Every record is checked against this day; a match marks the cell signed and copies
            // the record's id and user id onto it.
            for (int j = 0; j < signInListBean.getData().getMonthRecords().size(); j++) {
                String twoDigitDay = day <= 9 ? "0" + day : day + "";
                if ((month + twoDigitDay + "").equals(signInListBean.getData().getMonthRecords().get(j).getSignDate())) {
                    signInAdapterBean.setSignin(true);
                    signInAdapterBean.setId(signInListBean.getData().getMonthRecords().get(j).getId());
                    signInAdapterBean.setUserId(signInListBean.getData().getMonthRecords().get(j).getUserId());
                    LogUtils.e(TimeUtils.getNowTime("yyyy-MM-dd"));
                    LogUtils.e(signInListBean.getData().getMonthRecords().get(j).getSignDate());
                    // Only the record dated today switches the sign button to its already-signed
                    // text.
                    if (TimeUtils.getNowTime("yyyy-MM-dd").equals(signInListBean.getData().getMonthRecords().get(j).getSignDate())) {
                        mTvSign.setText("今日已签到");
                    }
                }
            }
            list.add(signInAdapterBean);
        }


        // A fresh adapter replaces the old one on every refresh, so the click listener is attached
        // again each time.
        mSignAdapter = new SignInAdapter(list);
        mRecyclerViewSign.setAdapter(mSignAdapter);
        mSignAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only today's cell starts a sign-in; taps on any other day do nothing.
                if (mSignAdapter.getData().get(position).getFormatTime().equals(
                        getNowTime()
                )) {
                    signIndex = position;
                    mPresenter.goSignIn();
                }
            }
        });
    }


    @Override
    public void handleSign(StringResult stringResult) {
        // The list is requested again before the result is checked, so the grid is rebuilt whether
        // or not the sign-in succeeded.
        mPresenter.getSignInList();
        // Only code 200 marks today signed with a success toast; a refusal shows the server
        // message as an error.
        if (stringResult.getCode() == 200) {
            mTvSign.setText("今日已签到");
            MyToast.successBig(stringResult.getMessage());
        } else {
            MyToast.errorBig(stringResult.getMessage());
        }
    }

    /**
     * 获取当月天数
     */
    private int getCurrentMonthDay() {
        // Moves to day 1, then rolls the day back by one, which wraps within the same month to its
        // last day; a 30-day month gives 30. Using add instead of roll would land on the previous
        // month's last day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    private String getMonth() {
        //获取当前时间
        Date d = new Date();
        // The trailing dash lets callers append a two-digit day to get a full yyyy-MM-dd string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-");
        return sdf.format(d);
    }

    private String getNowTime() {
        //获取当前时间
        Date d = new Date();
        // Same pattern as the records' sign dates and as the cell format times, so equals() can
        // match them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }
}
