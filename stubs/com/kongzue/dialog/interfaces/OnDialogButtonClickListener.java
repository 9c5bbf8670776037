// Stands in for com.kongzue.dialog.interfaces.OnDialogButtonClickListener (DialogV3, not served).
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Button click of a message dialog; returning true keeps the dialog open, false closes it.
 */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
