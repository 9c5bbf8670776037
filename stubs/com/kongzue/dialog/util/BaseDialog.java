// Stands in for com.kongzue.dialog.util.BaseDialog (DialogV3, not served): common base of the v3
// dialogs, here an android.app.Dialog on the given activity with content built in code.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the platform dialog that every v3 dialog shows.
 */
public abstract class BaseDialog {
    protected final AppCompatActivity activity;
    protected final Dialog dialog;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Shows the dialog once; a second call while it is showing does nothing.
     */
    protected void showDialog() {
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing once the activity is destroyed, as its windows are gone by then.
     */
    public void doDismiss() {
        if (!activity.isDestroyed()) dialog.dismiss();
    }

    protected int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
