/*
 * Second step of an after-sale request: shows a return address fetched by the presenter and
 * collects shipping company, tracking number and contact for the after-sale id passed in the
 * intent. initData stores the id and asks for the address, which comes back in
 * handleReturnAddress. The submit button checks the three fields in order, then calls
 * uploadAfterSale2. Its result reaches handleUploadAfterSale2, which on code 200 notifies
 * UpdateAfterSaleEvent subscribers and closes the screen.
 */
package com.galtario.zxxy.ui.my.afterSales;

import android.text.TextUtils;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.BooleanResult;
import com.galtario.zxxy.mvp.entity.ReturnAddressBean;
import com.galtario.zxxy.mvp.event.UpdateAfterSaleEvent;
import com.galtario.zxxy.mvp.iview.ApplyForAfterSale2ActivityView;
import com.galtario.zxxy.mvp.presenter.ApplyForAfterSale2ActivityPresenter;

import es.dmoral.toasty.MyToast;

import org.greenrobot.eventbus.EventBus;

public class ApplyForAfterSale2Activity extends BaseActivity<ApplyForAfterSale2ActivityPresenter> implements
        ApplyForAfterSale2ActivityView {

    /**
     * Intent extra key under which callers pass the after-sale id.
     */
    public static final String ID = "id";

    private TextView mTvName;
    private TextView mTvNumber;
    private TextView mTvAddress;
    private TextView mEtCompany;
    private TextView mEtOddNumbers;
    private TextView mEtNumber;
    private TextView mTvSubmit;

    /**
     * Replaced in initData by the intent extra and sent unchanged with the upload.
     */
    private String id = "";

    @Override
    protected ApplyForAfterSale2ActivityPresenter createPresenter() {
        return new ApplyForAfterSale2ActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_after_sale2;
    }

    @Override
    protected void initListener() {
        mTvSubmit.setOnClickListener(view -> {
            // Checks stop at the first empty field, so one toast appears per tap;
            // TextUtils.isEmpty only rejects zero-length text.
            if (TextUtils.isEmpty(mEtCompany.getText().toString())) {
                MyToast.info("请填写物流公司");
                return;
            }
            if (TextUtils.isEmpty(mEtOddNumbers.getText().toString())) {
                MyToast.info("请填写物流单号");
                return;
            }
            if (TextUtils.isEmpty(mEtNumber.getText().toString())) {
                MyToast.info("请填写联系方式");
                return;
            }
            mPresenter.uploadAfterSale2(id, mEtCompany.getText().toString(), mEtOddNumbers.getText()
                    .toString(), mEtNumber.getText().toString());
        });
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvNumber = findViewById(R.id.tv_number);
        mTvAddress = findViewById(R.id.tv_address);
        mEtCompany = findViewById(R.id.et_company);
        mEtOddNumbers = findViewById(R.id.et_odd_numbers);
        mEtNumber = findViewById(R.id.et_number);
        mTvSubmit = findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra(ID);
        mPresenter.getReturnAddress();
    }

    @Override
    public void handleReturnAddress(ReturnAddressBean result) {
        // The address fields sit two getData() levels deep in the response.
        mTvName.setText("收件人：" + result.getData().getData().getRecipients());
        // Concatenating with an empty string turns the phone value into text whatever its type.
        mTvNumber.setText("" + result.getData().getData().getPhone());
        // Region and detail address are joined with no separator.
        mTvAddress.setText(result.getData().getData().getRegion() + result.getData().getData()
                .getDetailAddress());
    }

    @Override
    public void handleUploadAfterSale2(BooleanResult result) {
        LogUtils.e(result);
        // Code 200 counts as success; any other code shows the message as an error and keeps the
        // form open for another try.
        if (result.getCode() == 200) {
            MyToast.info(result.getMessage());
            // Posted before finish() so subscribers to UpdateAfterSaleEvent are notified while
            // this screen closes.
            EventBus.getDefault().post(new UpdateAfterSaleEvent());
            finish();
        } else {
            MyToast.error(result.getMessage());
        }
    }
}
