// Stands in for com.contrarywind.interfaces.IPickerViewData (the wheel module of Android-PickerView,
// not served): the text an option shows in OptionsPickerView.
package com.contrarywind.interfaces;

/**
 * An option with its own label; other options are shown with toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
