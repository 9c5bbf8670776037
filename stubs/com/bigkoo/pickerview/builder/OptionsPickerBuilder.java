// Stands in for com.bigkoo.pickerview.builder.OptionsPickerBuilder (Android-PickerView, not served).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Collects the settings of an OptionsPickerView.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private boolean alphaGradient;
    private int contentTextSize = 18;
    private int[] selectOptions = new int[3];
    private int itemVisibleCount = 7;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /**
     * The picker here is always shown in a dialog.
     */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        // The flag is ignored in this stub; in the library, false (its default) lays the picker
        // over the activity's own window instead of using a dialog.
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Fades the options that are not chosen.
     */
    public OptionsPickerBuilder isAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        return this;
    }

    /**
     * @param contentTextSize option text size in sp
     */
    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * Indices chosen when the picker opens.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        selectOptions = new int[]{option1, option2, option3};
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int itemVisibleCount) {
        this.itemVisibleCount = itemVisibleCount;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, dividerColor, textColorCenter, alphaGradient,
                contentTextSize, selectOptions, itemVisibleCount);
    }
}
