/*
 * Runs account cancellation with two presenters. The one from createPresenter fetches the package
 * data that holds the notice. A second AuthenticationActivityPresenter is started in initView and
 * stopped in onDestroy; it sends the SMS code to the phone of the local user row keyed by the
 * stored user_id, and submits the typed code. Its callbacks then drive the screen: sendCodeSuccess
 * starts the countdown, success clears the stored session and closes the screen, and failed shows
 * the message.
 */
package com.galtario.zxxy.ui.user.delete;

import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.DeleteAccountActivityView;
import com.galtario.zxxy.mvp.iview.IAuthenticationActivityView;
import com.galtario.zxxy.mvp.presenter.AuthenticationActivityPresenter;
import com.galtario.zxxy.mvp.presenter.DeleteAccountActivityPresenter;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.view.CountdownView;

import es.dmoral.toasty.MyToast;

/**
 * Account cancellation: shows the notice text, sends an SMS code to the user's phone and cancels
 * the account with that code. The notice comes from DeleteAccountActivityPresenter, the code and
 * the cancellation from an AuthenticationActivityPresenter owned by this screen.
 */
public class DeleteAccountActivity extends BaseActivity<DeleteAccountActivityPresenter>
        implements DeleteAccountActivityView, IAuthenticationActivityView {

    /**
     * fixTexts type of the cancellation notice.
     */
    private static final int NOTICE_TYPE = 5;

    private AuthenticationActivityPresenter mAuthPresenter;
    private TextView mTvNotice;
    private EditText mEtCode;
    private CountdownView mBtnGetCode;
    private Button mBtnDelete;

    @Override
    protected DeleteAccountActivityPresenter createPresenter() {
        return new DeleteAccountActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void initView() {
        mTvNotice = findViewById(R.id.tv_notice);
        mEtCode = findViewById(R.id.et_code);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnDelete = findViewById(R.id.btn_delete);
        // This presenter is not the one from createPresenter, so this class pairs its onCreate
        // here with the onStop in onDestroy.
        mAuthPresenter = new AuthenticationActivityPresenter(this);
        mAuthPresenter.onCreate();
    }

    @Override
    protected void initData() {
        mPresenter.vipPackage();
    }

    @Override
    protected void initListener() {
        mBtnGetCode.setOnClickListener(v -> {
            // When no user_id is stored, the id passed here is -1.
            UserInfo.DataBean user = new UserDao().queryUser(SPUtils.getInstance("USER").getInt("user_id"));
            if (user == null) {
                MyToast.errorBig("未找到绑定的手机号");
                return;
            }
            mAuthPresenter.sendCode(user.getPhone());
        });
        mBtnDelete.setOnClickListener(v -> {
            String code = mEtCode.getText().toString().trim();
            // The code is trimmed first, so a field holding only spaces counts as empty and no
            // request is sent.
            if (code.isEmpty()) {
                MyToast.errorBig("请输入验证码");
                return;
            }
            mAuthPresenter.cancelAccount(code);
        });
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, matching the onCreate call in initView.
        mAuthPresenter.onStop();
        super.onDestroy();
    }

    @Override
    public void showVipPackage(VipPackage vipPackage) {
        // Every fixTexts entry is scanned. If several have type 5, the HTML of the last one ends
        // up in the notice.
        for (int i = 0; i < vipPackage.getData().getFixTexts().size(); i++) {
            if (vipPackage.getData().getFixTexts().get(i).getType() == NOTICE_TYPE) {
                mTvNotice.setText(Html.fromHtml(vipPackage.getData().getFixTexts().get(i).getContent()));
            }
        }
    }

    @Override
    public void sendCodeSuccess(String message) {
        MyToast.successBig(message);
        // The countdown starts only on a successful send; a failure goes to failed and shows the
        // message instead.
        mBtnGetCode.start();
    }

    /**
     * The account is gone, so the stored session is ended like a logout.
     */
    @Override
    public void success() {
        // is_login, phone and token are overwritten rather than removed, and the user_id key and
        // the local user row are left as they are.
        SPUtils.getInstance("USER").put("is_login", false);
        SPUtils.getInstance("USER").put("phone", "");
        SPUtils.getInstance("USER").put("token", "");
        MyToast.successBig("账号已注销");
        finish();
    }

    @Override
    public void failed(String msg) {
        MyToast.errorBig(msg);
    }
}
