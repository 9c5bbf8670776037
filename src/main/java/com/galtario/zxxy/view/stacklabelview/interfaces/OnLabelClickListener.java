/*
 * Declares the callback invoked when a label is clicked, passing its position, view and data.
 */
package com.galtario.zxxy.view.stacklabelview.interfaces;

import android.view.View;

public interface OnLabelClickListener {

    void onClick(int position, View v, String data);
}
