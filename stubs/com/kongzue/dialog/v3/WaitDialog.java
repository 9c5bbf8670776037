// Stands in for com.kongzue.dialog.v3.WaitDialog (DialogV3, not served): a progress spinner with a
// message; one at a time, closed by the static dismiss().
package com.kongzue.dialog.v3;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Blocking "please wait" dialog.
 */
public class WaitDialog extends BaseDialog {
    private static WaitDialog current;

    private WaitDialog(AppCompatActivity activity, String message) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(dp(24), dp(20), dp(24), dp(20));
        root.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(dp(16), 0, 0, 0);
        root.addView(text);
        dialog.setContentView(root);
        dialog.setCancelable(false);
    }

    /**
     * Replaces any wait dialog still showing.
     */
    public static WaitDialog show(AppCompatActivity activity, String message) {
        dismiss();
        current = new WaitDialog(activity, message);
        current.showDialog();
        return current;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }
}
