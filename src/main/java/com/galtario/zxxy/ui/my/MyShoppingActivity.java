/*
 * Shows the user's shopping cart as a paged list with pull-to-refresh, load-more, and a swipe-out
 * delete button on each row. Pages come from the presenter's getShoppingCar and arrive in
 * showShoppingCar, which refills or appends to mRecordsBean, the list the adapter shows. A delete
 * stores the row index in deleteIndex before asking the presenter, and handleDeleteShopping
 * removes that row when the answer arrives. Tapping a row opens the goods details, and its pay
 * button opens order submission. A user who is not logged in is sent to login for a result; the
 * screen then loads the cart or closes, depending on that result.
 */
package com.galtario.zxxy.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.ShoppingCarAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.CommodityShopping;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IMyShoppingActivityView;
import com.galtario.zxxy.mvp.presenter.MyShoppingActivityPresenter;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.ui.mall.SubmitOrderActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.TitleBar;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingActivity extends BaseActivity<MyShoppingActivityPresenter> implements IMyShoppingActivityView {

    /**
     * Identifies the login request when its result comes back in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    private static final int pageSize = 15;
    private TitleBar mTitle;
    private SwipeRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ShoppingCarAdapter adapter;
    /**
     * 1-based. Page 1 makes showShoppingCar start a new list.
     */
    private int pageNum = 1;
    /**
     * The same list object is handed to the adapter, so adding to or removing from it changes what
     * the adapter shows once the adapter is notified.
     */
    private List<CommodityShopping.DataBean.RecordsBean> mRecordsBean;
    /**
     * Index of the row whose delete is in flight. It is -1 until a delete is requested, and
     * handleDeleteShopping does nothing while it is -1.
     */
    private int deleteIndex = -1;

    @Override
    protected MyShoppingActivityPresenter createPresenter() {
        return new MyShoppingActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_shopping;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_view);
        mTitle.setTitle("我的购物");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Every row gets the same right-side menu: one red delete button, sized from the
                // dp_70 dimension and as tall as the row.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackground(R.color.login_tv_red)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setTextColor(getResources().getColor(R.color.white))
                        .setTextSize(15)
                        .setText("删除");
                rightMenu.addMenuItem(deleteItem);
            }
        });

        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                menuBridge.getPosition();
                // Only the right menu has a button, so only that direction starts a delete. The
                // row's cart id is sent as text.
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                    deleteIndex = position;
                    mPresenter.deleteShopping(mRecordsBean.get(position).getId() + "");
                }
            }
        });
        // An empty list and adapter are attached at once, so the list has an adapter before the
        // first page arrives.
        mRecordsBean = new ArrayList<>();
        // The cast holds because mRecordsBean was just created as an ArrayList.
        adapter = new ShoppingCarAdapter((ArrayList<CommodityShopping.DataBean.RecordsBean>) mRecordsBean);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            // Started for a result so that onActivityResult can load the cart after login or close
            // the screen.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE);
        } else {
            mPresenter.getShoppingCar(pageSize + "", pageNum + "");
        }
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getShoppingCar(pageSize + "", pageNum + "");

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so showShoppingCar sees the page that was asked for;
                // any page above 1 is appended.
                pageNum++;
                mPresenter.getShoppingCar(pageSize + "", pageNum + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is handled. RESULT_OK reruns initData, which checks login again
        // and loads the cart. Any other result, including cancel, closes the screen.
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        initData();
                        break;
                    case RESULT_CANCELED:
                    default:
                        finish();
                        break;
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void showShoppingCar(CommodityShopping bean) {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // Page 1, whether a first load or a refresh, replaces both the list and the adapter, so
        // rows from earlier pages are dropped. The listeners read mRecordsBean at click time, so
        // they always index the current list.
        if (pageNum == 1 || adapter == null) {
            mRecordsBean = new ArrayList<>();
            adapter = new ShoppingCarAdapter((ArrayList<CommodityShopping.DataBean.RecordsBean>) mRecordsBean);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnMyItemClickListener(new ShoppingCarAdapter.OnMyItemClickListener() {
                @Override
                public void onClick(int position) {
                    Intent it = new Intent(mContext, CommodityDetailsActivity.class);
                    it.setAction("CommodityDetailsActivity");
                    it.putExtra("KEY1", mRecordsBean.get(position).getShopId());
                    mContext.startActivity(it);
                }

                @Override
                public void onPay(int position) {
                    // Login is checked again at pay time; without one, the login screen opens and
                    // this screen stays open.
                    if (!isLogin()) {
                        MyToast.errorBig(R.string.please_login);
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        Intent it = new Intent(mContext, SubmitOrderActivity.class);
                        it.setAction("SubmitOrderActivity");
                        it.putExtra("title", mRecordsBean.get(position).getShopName());
                        it.putExtra("type", mRecordsBean.get(position).getShopParent());
                        it.putExtra("commodity_id", mRecordsBean.get(position).getShopId());
                        it.putExtra("pictureUrl", mRecordsBean.get(position).getShopChart());
                        it.putExtra("amount", mRecordsBean.get(position).getNumber());
                        // The unit price is the one the row charges: type "0" the price, else the
                        // discount; the total is that times the amount.
                        double price = "0".equals(mRecordsBean.get(position).getShopType())
                                ? mRecordsBean.get(position).getShopPrice() : mRecordsBean.get(position).getShopDiscount();
                        it.putExtra("price", price);
                        // For example, a price of 20.0 and an amount of 3 give a totalPrice of
                        // 60.0.
                        it.putExtra("totalPrice", price * mRecordsBean.get(position).getNumber());
                        // The cart entry id is passed as text.
                        it.putExtra("shoppingCartId", mRecordsBean.get(position).getId() + "");
                        mContext.startActivity(it);
                    }
                }
            });

        }
        // New records are appended after the existing rows, then the whole list is redrawn.
        mRecordsBean.addAll(bean.getData().getRecords());
        adapter.notifyDataSetChanged();
        // No-more-data is set only when the list is empty or a page brings no records. A short
        // page lets one more request go out.
        if (adapter.getItemCount() <= 0 || bean.getData().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void handleDeleteShopping(StringResult result) {
        if (deleteIndex != -1) {
            // The server's message is shown as the success toast.
            MyToast.successBig(result.getMessage());
            // Removing from the shared list and then notifying with the same index keeps the
            // adapter's rows in step with the data.
            mRecordsBean.remove(deleteIndex);
            adapter.notifyItemRemoved(deleteIndex);
        }
    }
}
