// Stands in for com.kongzue.dialog.v3.InputDialog (DialogV3, not served): a MessageDialog with a
// text field whose content goes to the OK listener.
package com.kongzue.dialog.v3;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.InputInfo;

/**
 * Message box with one EditText between the message and the buttons.
 */
public class InputDialog extends MessageDialog {
    private final EditText input;
    private OnInputDialogButtonClickListener inputListener;

    private InputDialog(AppCompatActivity activity, String title, String message, String okText, String cancelText) {
        super(activity, title, message, okText, cancelText);
        input = new EditText(activity);
        input.setSingleLine(true);
        body.addView(input, 2);
    }

    public static InputDialog show(AppCompatActivity activity, String title, String message,
                                   String okText, String cancelText) {
        InputDialog dialog = new InputDialog(activity, title, message, okText, cancelText);
        dialog.show();
        return dialog;
    }

    public InputDialog setInputInfo(InputInfo info) {
        input.setSingleLine(!info.isMultipleLines());
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        inputListener = listener;
        return this;
    }

    @Override
    protected boolean onOk(View v) {
        return inputListener != null && inputListener.onClick(this, v, input.getText().toString());
    }
}
