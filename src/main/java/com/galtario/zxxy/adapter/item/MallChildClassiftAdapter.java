/*
 * Shows a mall category page as a mixed list on BaseMultiItemQuickAdapter, where each bean's item
 * type picks a banner row or a goods row. Goods rows show the name, price, struck-through original
 * price, sales and shipping text, and a cover image. Banner rows run a carousel of the bean's
 * images that opens SpecialEventActivity on tap.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.BannerCommodityDetailsAdapter;
import com.galtario.zxxy.mvp.entity.MallChildClassifyAdapterBean;
import com.galtario.zxxy.ui.mall.SpecialEventActivity;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.NumIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class MallChildClassiftAdapter extends BaseMultiItemQuickAdapter<MallChildClassifyAdapterBean, BaseViewHolder> {

    public MallChildClassiftAdapter(List<MallChildClassifyAdapterBean> data) {
        super(data);
        // 1: banner item, 2: goods item
        addItemType(1, R.layout.item_mall_child_classify_banner);
        addItemType(2, R.layout.item_mall_child_classify_goods);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MallChildClassifyAdapterBean mallChildClassifyData) {
        // getItemViewType holds the type registered in the constructor; any type other than 1 or 2
        // is left unbound.
        if (holder.getItemViewType() == 2) {
            LogUtils.e(mallChildClassifyData.getType());
            // A nonzero type shows falseDiscount as the price and reveals falsePrice as the old
            // price, while type 0 shows falsePrice and hides the old price. Shipping reads 运费 plus
            // evaluateSum when that is above 0, and 免运费 otherwise. The strike-through flag is
            // OR-ed into the old price's existing paint flags, so the other flags are kept.
            holder.setText(R.id.tv_name, mallChildClassifyData.getName())
                    .setText(R.id.tv_money, (mallChildClassifyData.getType() != 0 ? mallChildClassifyData.getFalseDiscount() : mallChildClassifyData.getFalsePrice()) + "")
                    .setText(R.id.tv_old_money, "￥" + mallChildClassifyData.getFalsePrice())
                    .setVisible(R.id.tv_old_money, mallChildClassifyData.getType() == 0 ? false : true)
                    .setText(R.id.tv_info, "已售" + mallChildClassifyData.getVolume() + "件 " + (mallChildClassifyData.getEvaluateSum() > 0 ? "运费" + mallChildClassifyData.getEvaluateSum() : "免运费"));
            Glide.with(getContext()).load(mallChildClassifyData.getChart()).into((ImageView) holder.getView(R.id.iv_cover));
            ((TextView) holder.getView(R.id.tv_old_money)).setPaintFlags(((TextView) holder.getView(R.id.tv_old_money)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else if (holder.getItemViewType() == 1) {
            Banner banner = holder.getView(R.id.banner_home);
            banner.setAdapter(new BannerCommodityDetailsAdapter(mallChildClassifyData.getImgUrl())).setIndicator(new NumIndicator(getContext())).setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
            // This second setIndicator call leaves the circle indicator in effect in place of the
            // number indicator set just above.
            banner.setIndicator(new CircleIndicator(getContext()));
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // Every banner image opens the same screen: the clicked position is unused,
                    // and only the bean's parentId goes in as the id extra.
                    Intent intent = new Intent(getContext(), SpecialEventActivity.class);
                    intent.putExtra("id", mallChildClassifyData.getParentId());
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
