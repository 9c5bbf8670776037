// Stands in for com.kongzue.dialog.v3.CustomDialog (DialogV3, not served): a dialog showing the
// caller's layout, whose root is handed to OnBindView.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Dialog with a layout of the app's own.
 */
public class CustomDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private CustomDialog(AppCompatActivity activity, int layoutRes, OnBindView onBindView) {
        super(activity);
        dialog.setContentView(layoutRes);
        View root = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        if (onBindView != null) onBindView.onBind(this, root);
    }

    /**
     * Inflates and binds the layout without showing it.
     */
    public static CustomDialog build(AppCompatActivity activity, int layoutRes, OnBindView onBindView) {
        return new CustomDialog(activity, layoutRes, onBindView);
    }

    public static CustomDialog show(AppCompatActivity activity, int layoutRes, OnBindView onBindView) {
        return build(activity, layoutRes, onBindView).show();
    }

    public CustomDialog show() {
        showDialog();
        return this;
    }

    /**
     * Full screen lets the layout cover the whole window, without the dialog frame.
     */
    public CustomDialog setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
