/*
 * Binds VIP privileges into item_vip_icon cells, setting each privilege name as text and loading
 * its image with Glide into iv_icon.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.VipPackage;

import java.util.List;

public class VipIconAdapter extends BaseQuickAdapter<VipPackage.DataBean.VipPrivilegesBean, BaseViewHolder> {

    public VipIconAdapter(List<VipPackage.DataBean.VipPrivilegesBean> data) {
        super(R.layout.item_vip_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPackage.DataBean.VipPrivilegesBean item) {
        // Name and image are set on every bind, so a recycled cell is overwritten with the current
        // privilege's content.
        helper.setText(R.id.tv_name, item.getPrivilegeName());
        Glide.with(getContext()).load(item.getPrivilegeImg()).into((ImageView)helper.getView(R.id.iv_icon));
    }
}
