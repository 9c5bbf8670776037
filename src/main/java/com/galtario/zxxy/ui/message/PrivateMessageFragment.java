/*
 * Inflates the shared message layout and leaves view, data and listener setup empty, so the
 * fragment shows that layout without any content.
 */
package com.galtario.zxxy.ui.message;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatFragment;

public class PrivateMessageFragment extends BaseCompatFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
