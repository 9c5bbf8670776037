/*
 * Binds each sign-in day into item_sign_in, writing the day text to tv_time and showing the
 * iv_sign_in mark only for days whose isSignin() is true.
 */
package com.galtario.zxxy.adapter.item;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.SignInAdapterBean;

import java.util.List;

public class SignInAdapter extends BaseQuickAdapter<SignInAdapterBean, BaseViewHolder> {

    public SignInAdapter(List<SignInAdapterBean> data) {
        super(R.layout.item_sign_in, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInAdapterBean item) {
        // setGone(true) hides the mark; both branches set the day so a recycled row always gets
        // fresh text.
        if (item.isSignin()){
            helper.setGone(R.id.iv_sign_in,false)
                    .setText(R.id.tv_time,item.getDay());
        }else {
            helper.setGone(R.id.iv_sign_in,true)
                    .setText(R.id.tv_time,item.getDay());
        }
    }
}
