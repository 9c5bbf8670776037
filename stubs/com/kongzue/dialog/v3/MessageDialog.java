// Stands in for com.kongzue.dialog.v3.MessageDialog (DialogV3, not served): title, message and an
// OK / cancel Button row built in code.
package com.kongzue.dialog.v3;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;

/**
 * Message box; OK runs the listener and closes unless it returns true, cancel just closes.
 */
public class MessageDialog extends BaseDialog {
    /** Title, message, then (InputDialog) the field, then the buttons. */
    protected final LinearLayout body;
    private final TextView title;
    private final TextView message;
    private final Button okButton;
    private OnDialogButtonClickListener okListener;

    protected MessageDialog(AppCompatActivity activity, String titleText, String messageText,
                            String okText, String cancelText) {
        super(activity);
        body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(20), dp(16), dp(20), dp(8));
        title = new TextView(activity);
        title.setText(titleText);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        body.addView(title);
        message = new TextView(activity);
        message.setText(messageText);
        message.setPadding(0, dp(8), 0, 0);
        message.setVisibility(messageText == null ? View.GONE : View.VISIBLE);
        body.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(12), 0, 0);
        if (cancelText != null) {
            Button cancel = new Button(activity);
            cancel.setText(cancelText);
            cancel.setOnClickListener(v -> doDismiss());
            buttons.addView(cancel);
        }
        okButton = new Button(activity);
        okButton.setText(okText);
        okButton.setOnClickListener(v -> {
            if (!onOk(v)) doDismiss();
        });
        buttons.addView(okButton);
        body.addView(buttons);
        dialog.setContentView(body);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okText) {
        return show(activity, title, message, okText, null);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message,
                                     String okText, String cancelText) {
        return new MessageDialog(activity, title, message, okText, cancelText).show();
    }

    public MessageDialog show() {
        showDialog();
        return this;
    }

    /**
     * @return true to keep the dialog open
     */
    protected boolean onOk(View v) {
        return okListener != null && okListener.onClick(this, v);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setTitleTextInfo(TextInfo info) {
        info.apply(title);
        return this;
    }

    public MessageDialog setMessageTextInfo(TextInfo info) {
        info.apply(message);
        return this;
    }

    public MessageDialog setButtonPositiveTextInfo(TextInfo info) {
        info.apply(okButton);
        return this;
    }
}
