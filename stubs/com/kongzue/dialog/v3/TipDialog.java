// Stands in for com.kongzue.dialog.v3.TipDialog (DialogV3, not served): a short tip with a type mark
// that closes itself after the tip time; it takes the place of a showing WaitDialog.
package com.kongzue.dialog.v3;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Self-closing tip.
 */
public class TipDialog extends BaseDialog {

    public enum TYPE {
        SUCCESS("✓"), WARNING("!");

        private final String mark;

        TYPE(String mark) {
            this.mark = mark;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closer = this::doDismiss;

    private TipDialog(AppCompatActivity activity, String message, TYPE type) {
        super(activity);
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(24), dp(16), dp(24), dp(16));
        text.setText(type.mark + "\n" + message);
        dialog.setContentView(text);
    }

    /**
     * Shows the tip for 1.5 s unless setTipTime changes it.
     */
    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        WaitDialog.dismiss();
        TipDialog tip = new TipDialog(activity, message, type);
        tip.showDialog();
        return tip.setTipTime(1500);
    }

    /**
     * @param millis time from now until the tip closes
     */
    public TipDialog setTipTime(int millis) {
        handler.removeCallbacks(closer);
        handler.postDelayed(closer, millis);
        return this;
    }
}
