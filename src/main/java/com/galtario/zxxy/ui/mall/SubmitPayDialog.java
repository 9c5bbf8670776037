/*
 * Bottom-sheet dialog that lets the user pay a submitted order with WeChat Pay or Alipay. The
 * order and total arrive through the constructor and are also stored in the fragment arguments,
 * from which initData reloads them. The two checkboxes behave as one choice, and payType follows
 * the WeChat box. The submit button asks the presenter for payment data of the chosen kind. WeChat
 * data becomes a PayReq sent through the app-wide API object, while the Alipay order string is
 * paid on a worker thread whose result returns through mHandler.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Intent;
import android.os.Bundle;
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

public class SubmitPayDialog extends BottomPDialogFragment<PayDialogPresenter> implements IPayDialogView {
    /**
     * 关闭
     */
    private ImageView mIvClose;
    /**
     * 微信支付
     */
    private LinearLayout mLlWechatPay;
    /**
     * 微信支付
     */
    private CheckBox mCbWechat;
    /**
     * 支付宝支付
     */
    private LinearLayout mLlAliPay;
    /**
     * 支付宝支付
     */
    private CheckBox mCbAli;
    /**
     * 确认支付
     */
    private AppCompatButton mBtnSubmit;
    private double price;//商品总价
    // 1: 微信 true        0:支付宝 false
    private boolean payType = true;
    private OrderInfo.DataBean mDataBean;

    /**
     * Used by the system to recreate the dialog; initData reads the order and total back from the
     * arguments.
     */
    public SubmitPayDialog() {
    }

    /**
     * The fields are set directly and also copied into the arguments, so initData reads the same
     * values whether the dialog is new or recreated through the empty constructor.
     */
    public SubmitPayDialog(OrderInfo.DataBean dataBean, double price) {
        mDataBean = dataBean;
        this.price = price;
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        args.putDouble("price", price);
        setArguments(args);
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
        // requireArguments throws IllegalStateException if no arguments were set.
        mDataBean = (OrderInfo.DataBean) requireArguments().getSerializable("dataBean");
        price = requireArguments().getDouble("price");
        // The button label is the total formatted with the f_2_pay resource.
        mBtnSubmit.setText(String.format(getResources().getString(R.string.f_2_pay), price));
    }

    @Override
    protected void initListener() {
        mIvClose.setOnClickListener(view -> Objects.requireNonNull(getDialog()).cancel());
        // Each of the four click handlers sets both boxes, so exactly one stays checked. Clicking
        // the already-checked box keeps it checked instead of clearing it.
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

        // Picking Alipay always unchecks the WeChat box, so this one listener keeps payType in
        // step with both boxes.
        mCbWechat.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            payType = isCheck;
        });

        // Sends the same order to whichever presenter call matches payType. Results come back
        // through weChatPayInfo, ailiPay or payError.
        mBtnSubmit.setOnClickListener(view -> {
            if (payType) {
                mPresenter.weChatPay(mDataBean);
            } else {
                mPresenter.ailiPay(mDataBean);
            }

        });
    }

    /**
     * 微信支付信息回调
     *
     * @param data
     */
    @Override
    public void weChatPayInfo(WeChatPayInfo data) {
        // Without the WeChat client installed, only a notice is shown and no request is sent.
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            MyToast.info("您还未安装微信客户端");//提示用户未安装微信客户端
        } else {

            // Every signing field is copied from the server's response; only the package value is
            // fixed here.
            PayReq request = new PayReq();

            request.appId = data.getAppid();
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = data.getNoncestr();
            request.timeStamp = data.getTimestamp();
            request.sign = data.getSign();

            MyApp.mWxApi.sendReq(request);
        }
    }

    /**
     * 支付宝支付
     *
     * @param data
     */
    @Override
    public void ailiPay(StringResult data) {
        // payV2 blocks until the Alipay flow finishes. For that reason it runs on a new thread and
        // posts the result map to mHandler with what = 1, rather than touching the UI from that
        // thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(data.getData(), true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 错误回调
     *
     * @param data
     */
    @Override
    public void payError(String data) {
        MyToast.errorBig(data);

    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the dialog,
     * so handleMessage runs on that thread. The pay thread only sends messages to it.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        MyToast.successBig("支付成功");
                        // On success the app returns to the main screen and the hosting order
                        // activity is finished, if the dialog is still attached to it.
                        if (isAdded()) {
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        MyToast.errorBig("支付失败");
                    }
                    break;
                // Messages with any other what value are ignored.
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_submit_pay;
    }
}
