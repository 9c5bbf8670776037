// Stands in for com.kongzue.dialog.util.TextInfo (DialogV3, not served): text size and colour for a
// dialog's title, message or button.
package com.kongzue.dialog.util;

import android.widget.TextView;

/**
 * Styling applied to one text of a dialog; unset values leave the view as it is.
 */
public class TextInfo {
    private int fontSize = -1;
    private Integer fontColor;

    /**
     * @param fontSize size in sp
     */
    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public void apply(TextView view) {
        if (fontSize > 0) view.setTextSize(fontSize);
        if (fontColor != null) view.setTextColor(fontColor);
    }
}
