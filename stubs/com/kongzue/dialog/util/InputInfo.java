// Stands in for com.kongzue.dialog.util.InputInfo (DialogV3, not served): settings of InputDialog's
// text field.
package com.kongzue.dialog.util;

/**
 * Input field settings; single line unless set otherwise.
 */
public class InputInfo {
    private boolean multipleLines;

    public InputInfo setMultipleLines(boolean multipleLines) {
        this.multipleLines = multipleLines;
        return this;
    }

    public boolean isMultipleLines() {
        return multipleLines;
    }
}
