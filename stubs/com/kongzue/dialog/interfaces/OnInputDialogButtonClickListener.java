// Stands in for com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener (DialogV3, not served).
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Button click of an input dialog with the typed text; returning true keeps the dialog open.
 */
public interface OnInputDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v, String inputText);
}
