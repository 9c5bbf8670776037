// Stands in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Android-PickerView, not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Confirmed choice: the chosen index of each level (0 where a level is empty).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
