/*
 * Bottom-sheet dialog that pays an order already created, using either WeChat Pay or Alipay. The
 * two checkboxes and their rows act as a radio pair, and the WeChat box's checked state sets
 * payType, which picks the presenter request that the submit button sends with the order. The
 * presenter replies through weChatPayInfo, which passes a signed request to the WeChat SDK, or
 * through ailiPay, which runs Alipay's blocking payV2 on a new thread and posts the result to
 * mHandler.
 */
package com.galtario.zxxy.ui.my.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.alipay.sdk.app.PayTask;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BottomPDialogFragment;
import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.PayResult;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.WeChatPayInfo;
import com.galtario.zxxy.mvp.iview.IPayDialogView;
import com.galtario.zxxy.mvp.presenter.PayDialogPresenter;
import com.galtario.zxxy.ui.MainActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import es.dmoral.toasty.MyToast;

import java.util.Map;
import java.util.Objects;

public class VIPPayDialog extends BottomPDialogFragment<PayDialogPresenter> implements IPayDialogView {

    private AppCompatButton mBtnSubmit;
    private OrderInfo.DataBean mDataBean;
    private double price;
    private CheckBox mCbWechat;
    private CheckBox mCbAli;
    private LinearLayout mLlWechatPay;
    private LinearLayout mLlAliPay;
    private ImageView mIvClose;

    /**
     * true means WeChat Pay, the default; it follows the WeChat checkbox's checked state.
     */
    private boolean payType = true;

    /**
     * The order comes from a successful submitOrder, and the price is the undiscounted package
     * price.
     */
    public VIPPayDialog(OrderInfo.DataBean dataBean, double price) {
        mDataBean = dataBean;
        this.price = price;
    }


    @Override
    protected PayDialogPresenter createPresenter() {
        return new PayDialogPresenter(this);
    }

    @Override
    protected void initView() {
        mIvClose = view.findViewById(R.id.iv_close);
        mLlWechatPay = view.findViewById(R.id.ll_wechat_pay);
        mCbWechat = view.findViewById(R.id.cb_wechat);
        mLlAliPay = view.findViewById(R.id.ll_ali_pay);
        mCbAli = view.findViewById(R.id.cb_ali);
        mBtnSubmit = view.findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        mBtnSubmit.setText("确认支付");
    }

    @Override
    protected void initListener() {
        // requireNonNull throws if the fragment has no dialog when the close icon is tapped.
        mIvClose.setOnClickListener(view -> Objects.requireNonNull(getDialog()).cancel());

        // The box and the row for each method both check it and uncheck the other, so exactly one
        // method is selected after any tap.
        mCbAli.setOnClickListener(view -> {
            mCbWechat.setChecked(false);
            mCbAli.setChecked(true);
        });
        mLlAliPay.setOnClickListener(view -> {
            mCbWechat.setChecked(false);
            mCbAli.setChecked(true);
        });
        mLlWechatPay.setOnClickListener(view -> {
            mCbWechat.setChecked(true);
            mCbAli.setChecked(false);
        });
        mCbWechat.setOnClickListener(view -> {
            mCbWechat.setChecked(true);
            mCbAli.setChecked(false);
        });
        // Only the WeChat box updates payType; choosing Alipay unchecks it, which fires this
        // listener with false, and rechecking fires it with true.
        mCbWechat.setOnCheckedChangeListener((compoundButton, b) -> {
            payType = b;
        });

        mBtnSubmit.setOnClickListener(view -> {
            if (payType) {
                mPresenter.weChatPay(mDataBean);
            } else {
                mPresenter.ailiPay(mDataBean);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_pay;
    }

    @Override
    public void weChatPayInfo(WeChatPayInfo info) {

        // Without the WeChat client installed, only a hint is shown and no request is sent.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            MyToast.info("您还未安装微信客户端");
            return;
        }

        PayReq payReq = new PayReq();
        payReq.appId = info.getAppid();
        payReq.partnerId = info.getPartnerid();
        payReq.prepayId = info.getPrepayid();
        // The WeChat SDK expects this fixed package value for app payments; the other fields are
        // copied from the server's signed reply.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = info.getNoncestr();
        payReq.timeStamp = info.getTimestamp();
        payReq.sign = info.getSign();

        // The payment result does not come back to this method.
        MyApp.mWxApi.sendReq(payReq);
    }

    @Override
    public void ailiPay(StringResult stringResult) {
        // payV2 blocks until Alipay finishes, so it runs on a new thread, and its result map is
        // handed to mHandler instead of touching views here.
        Runnable runnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            @SuppressLint({"NewAPI", "LocalSuppress"})
            Map<String, String> result = alipay.payV2(stringResult.getData(), true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void payError(String msg) {
        MyToast.errorBig(msg);
    }

    /**
     * Tags messages carrying an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // Only status 9000 counts as success; any other status shows a failure toast.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    MyToast.successBig("支付成功");
                    // On success it opens MainActivity and finishes the host activity, which
                    // closes the VIP screen.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    MyToast.errorBig("支付失败");
                }
            }
        }
    };

}
