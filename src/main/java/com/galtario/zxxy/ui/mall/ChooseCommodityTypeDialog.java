/*
 * Bottom dialog for choosing a commodity's variant and quantity, then either adding it to the cart
 * through the presenter or opening SubmitOrderActivity. The constructor receives the variant list
 * and a preselected index, where -1 means none. initData turns each variant's parent name into a
 * label and shows that variant's price and image, or the default ones. Label taps set the shared
 * state select, nowPrice, id and img, which the quantity, add-to-cart and buy handlers then read.
 * While select is -1 those handlers refuse to act.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BottomPDialogFragment;
import com.galtario.zxxy.mvp.entity.CommoditySelect;
import com.galtario.zxxy.mvp.eventwrap.CommodityTypeWrap;
import com.galtario.zxxy.mvp.iview.IChooseCommodityTypeDialogView;
import com.galtario.zxxy.mvp.presenter.ChooseCommodityTypeDialogPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.view.stacklabelview.StackLabel;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ChooseCommodityTypeDialog extends BottomPDialogFragment<ChooseCommodityTypeDialogPresenter> implements IChooseCommodityTypeDialogView {
    public static final int REQUEST_CODE = 19;
    private ImageView mIvClose;
    private ImageView mIvPicture;
    private TextView mTvPrice;
    private TextView mTvStocks;
    private TextView mTvType;
    private TextView mTvMinus;
    private TextView mTvAmount;
    private TextView mTvPlusSign;
    private TextView mTvAddCommodity;
    private TextView mTvBuy;
    private StackLabel mSlType;
    /**
     * Quantity in the cart, kept between 1 and 1000 by the minus and plus handlers.
     */
    private int amount = 1;
    private int commodityId;
    private String title;
    private String defaultPictureUrl;
    /**
     * Index into both mCommoditySelect.getData() and list, or -1 when no variant is selected.
     */
    private int select;
    private CommoditySelect mCommoditySelect;
    /**
     * Unit price of the selected variant: getPrice when its type is 0, otherwise getDiscount.
     */
    private double nowPrice;
    private double nowTotalPrice;
    /**
     * Label texts in the same order as the variant data, so a label's position is also its index
     * in the data.
     */
    private List<String> list;
    private String defaultMoney;
    /**
     * Id of the selected variant, which is sent along with img when the item is added to the cart.
     */
    private int id;
    private String img;

    public ChooseCommodityTypeDialog(int layoutId, int commodityId, String title, String defaultPictureUrl, int select, CommoditySelect commoditySelect, String defaultMoney) {
        super(layoutId);
        this.commodityId = commodityId;
        this.title = title;
        this.defaultPictureUrl = defaultPictureUrl;
        this.select = select;
        mCommoditySelect = commoditySelect;
        this.defaultMoney = defaultMoney;

    }

    @Override
    protected ChooseCommodityTypeDialogPresenter createPresenter() {
        return new ChooseCommodityTypeDialogPresenter(this);
    }

    @Override
    protected void initView() {
        mIvClose = view.findViewById(R.id.iv_close);
        mIvPicture = view.findViewById(R.id.iv_picture);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvStocks = view.findViewById(R.id.tv_stocks);
        mTvType = view.findViewById(R.id.tv_type);
        mTvMinus = view.findViewById(R.id.tv_minus);
        mTvAmount = view.findViewById(R.id.tv_amount);
        mTvPlusSign = view.findViewById(R.id.tv_plus_sign);
        mTvAddCommodity = view.findViewById(R.id.tv_add_commodity);
        mTvBuy = view.findViewById(R.id.tv_buy);
        mSlType = view.findViewById(R.id.sl_commodity_type);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        // Adds one label per variant, using its parent name as the label text, which keeps the
        // indexes aligned with the data.
        for (CommoditySelect.DataBean dataBean : mCommoditySelect.getData()) {
            list.add(dataBean.getParent());
        }
        mSlType.setLabels(list);
        // A preselected variant fixes price, id and image up front; mTvType and mTvStocks are not
        // filled in here. nowTotalPrice stays 0 until a label tap or a quantity change.
        if (select != -1) {
            List<String> selectList = new ArrayList<>();
            selectList.add(list.get(select));
            // Marks only the preselected label as selected in the StackLabel.
            mSlType.setSelectMode(true, selectList);
            if (mCommoditySelect.getData().get(select).getType() == 0) {
                nowPrice = mCommoditySelect.getData().get(select).getPrice();
            } else {
                nowPrice = mCommoditySelect.getData().get(select).getDiscount();
            }
            id = mCommoditySelect.getData().get(select).getId();
            img = mCommoditySelect.getData().get(select).getImg();
            Glide.with(mContext).load(mCommoditySelect.getData().get(select).getImg()).into(mIvPicture);
            mTvPrice.setText(String.format(mContext.getResources().getString(R.string.r_f_2), nowPrice));
        } else {
            Glide.with(mContext).load(defaultPictureUrl).into(mIvPicture);
            mTvPrice.setText(defaultMoney);
        }
    }

    @Override
    protected void initListener() {

        // requireNonNull throws if the fragment currently has no dialog. Otherwise cancel closes
        // it.
        mIvClose.setOnClickListener(view -> Objects.requireNonNull(getDialog()).cancel());

        mSlType.setOnLabelClickListener((position, v, label) -> {
            // The listener fires on both select and deselect, and isSelected tells the two apart.
            if (mSlType.isSelected(position)) {
                select = position;
                CommoditySelect.DataBean dataBean = mCommoditySelect.getData().get(select);
                // From here on, the price view shows the unit price again even if a quantity
                // change had been showing a total.
                mTvType.setText(list.get(select));
                if (dataBean.getType() == 0) {
                    nowPrice = dataBean.getPrice();
                } else {
                    nowPrice = dataBean.getDiscount();
                }
                Glide.with(mContext).load(dataBean.getImg()).into(mIvPicture);
                mTvStocks.setText("库存：" + dataBean.getStock());
                mTvPrice.setText(String.format(mContext.getResources().getString(R.string.r_f_2), nowPrice));
                // Keeps the total in step with the current quantity. For example, a price of 25.0
                // with an amount of 3 gives 75.0.
                nowTotalPrice = nowPrice * amount;
                id = dataBean.getId();
                img = dataBean.getImg();
                // A sticky post keeps the latest choice so that subscribers registering later
                // still receive it.
                EventBus.getDefault().postSticky(CommodityTypeWrap.getInstance(commodityId, select, list.get(select), nowPrice));
                select = position;
            } else {
                mTvType.setText("请选择：类型");
                // Deselecting clears select, which blocks the quantity, cart and buy actions,
                // while amount keeps its value.
                select = -1;
            }
        });

        mTvMinus.setOnClickListener(view -> {
            if (select == -1) {
                MyToast.successBig("请先选择商品");
                return;
            }
            // 1 is the floor, so a minus tap at 1 does nothing.
            if (amount == 1) {
                return;
            }
            amount--;
            calculateTotalPrice(amount);
            mTvAmount.setText(String.valueOf(amount));
        });

        mTvPlusSign.setOnClickListener(view -> {
            if (select == -1) {
                MyToast.successBig("请先选择商品");
                return;
            }

            // Plus still runs at 999, so the quantity can reach 1000. At 1000 any further tap
            // returns early.
            if (amount > 999) {
                return;
            }
            amount++;
            // After a quantity change the price view shows the total rather than the unit price.
            calculateTotalPrice(amount);
            mTvAmount.setText(String.valueOf(amount));
        });

        mTvAddCommodity.setOnClickListener(view -> {
            if (select == -1) {
                MyToast.errorBig("请先选择商品属性！");
                return;
            }
            if (!isLogin()) {
                MyToast.errorBig(R.string.please_login);
                startActivity(new Intent(mContext, LoginActivity.class));
                return;
            }
            // The token comes from the "USER" preferences under the key "token", and the quantity
            // is sent as a string. The outcome arrives through addShoppingCarSuccess or
            // addShoppingCarFailed.
            mPresenter.addShoppingCar(SPUtils.getInstance("USER").getString("token"), commodityId, id
                    , img, "" + amount);
        });

        mTvBuy.setOnClickListener(view -> {
            if (select == -1) {
                MyToast.errorBig("请先选择商品属性！");
                return;
            }

            // The dialog is dismissed before the login check, so the redirect to login also closes
            // it.
            dismiss();

            if (!isLogin()) {
                MyToast.errorBig(R.string.please_login);
                startActivity(new Intent(mContext, LoginActivity.class));
                return;
            }

            // Looks the variant up again by select to read its parent name and image for the order
            // screen.
            CommoditySelect.DataBean dataBean = mCommoditySelect.getData().get(select);
            Intent intent = new Intent(mContext, SubmitOrderActivity.class);
            intent.setAction("SubmitOrderActivity");
            intent.putExtra("title", title);
            intent.putExtra("type", dataBean.getParent());
            intent.putExtra("commodity_id", commodityId);
            intent.putExtra("pictureUrl", dataBean.getImg());
            intent.putExtra("amount", amount);
            intent.putExtra("price", nowPrice);
            // price and totalPrice are sent as doubles; the total is computed here, so a
            // preselected variant bought at once does not send 0.
            intent.putExtra("totalPrice", nowPrice * amount);
            startActivity(intent);
        });
    }

    /**
     * Stores amount times nowPrice and shows that total in mTvPrice using the r_f_2 format, in
     * place of the unit price.
     */
    private void calculateTotalPrice(int amount) {
        nowTotalPrice = amount * nowPrice;
        mTvPrice.setText(String.format(mContext.getResources().getString(R.string.r_f_2), nowTotalPrice));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commodity_choose_type;
    }

    @Override
    public void addShoppingCarSuccess() {
        // Presenter callback for a successful add to cart, which only shows a toast and leaves the
        // dialog open.
        MyToast.successBig("添加购物车成功！");
    }

    @Override
    public void addShoppingCarFailed(String message) {
        // Shows the presenter's failure message as it was received.
        MyToast.errorBig(message);
    }
}
