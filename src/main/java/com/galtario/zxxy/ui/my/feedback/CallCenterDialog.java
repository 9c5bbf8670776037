/*
 * Bottom dialog where the user confirms or edits a phone number, which arrives in the "tel"
 * argument. The retype button clears the field and opens the keyboard. The right button hands the
 * field text to the listener set through setOnCallBackListener. The left button opens the phone
 * dialer, and the close icon cancels the dialog.
 */
package com.galtario.zxxy.ui.my.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BottomDialogFragment;

import java.util.Objects;

public class CallCenterDialog extends BottomDialogFragment {

    /**
     * Optional; when it is unset, the confirm button does nothing.
     */
    private OnCallBackListener onCallBackListener;
    private ImageView mIvClose;
    private AppCompatEditText mEtPhone;
    private TextView mTvRetype, mTvLeft, mTvRight;

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_call_center;
    }

    @Override
    protected void initView() {
        mIvClose = view.findViewById(R.id.iv_close);
        mEtPhone = view.findViewById(R.id.et_phone);
        mTvRetype = view.findViewById(R.id.tv_retype);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvRight = view.findViewById(R.id.tv_right);
    }

    @Override
    protected void initData() {
        // Without arguments the field keeps its layout default.
        if (getArguments() != null) {
            mEtPhone.setText(getArguments().getString("tel"));
        }
    }

    @Override
    protected void initListener() {
        // getDialog() is null before the dialog is created, in which case this throws instead of
        // cancelling.
        mIvClose.setOnClickListener(view -> Objects.requireNonNull(getDialog()).cancel());
        mTvLeft.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call and
            // needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12300000000"));
            startActivity(intent);
        });
        mTvRetype.setOnClickListener(view -> {
            mEtPhone.setText("");
            openKeyboard(mEtPhone);
        });
        mTvRight.setOnClickListener(view -> {
            // The dialog stays open after confirming, so closing it is left to the listener's
            // owner.
            if (onCallBackListener != null) {
                onCallBackListener.phone(mEtPhone.getText().toString());
            }
        });
    }

    @Override
    public void openKeyboard(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface OnCallBackListener {
        void phone(String phone);
    }
}
