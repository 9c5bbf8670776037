package com.galtario.zxxy.view.simple;

import android.widget.RadioGroup;

/**
 * A RadioGroup.OnCheckedChangeListener that does nothing until onCheckedChanged is overridden.
 */
public abstract class SimpleRedioGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Empty, so a subclass that overrides nothing simply ignores every check.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
