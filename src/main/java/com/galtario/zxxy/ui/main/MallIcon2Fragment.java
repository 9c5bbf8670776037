/*
 * Shows the item_mall_1_2 layout with no views looked up, no data loaded and no listeners set,
 * since every hook is empty.
 */
package com.galtario.zxxy.ui.main;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatFragment;

public class MallIcon2Fragment extends BaseCompatFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_1_2;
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
