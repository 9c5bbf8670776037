package com.galtario.zxxy.order;

import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.AppTestSupport.api;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtario.zxxy.AppTestSupport;
import com.galtario.zxxy.mvp.RetrofitHelper;
import com.galtario.zxxy.mvp.RetrofitService;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.post.AddAddress;
import com.galtario.zxxy.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Data a test needs, made through the app's own service with the logged-in token, and row lookup. */
final class Shop {

    /**
     * Only static helpers.
     */
    private Shop() {
    }

    /**
     * The variant id is sent as categoryId.
     */
    static void addCart(int shopId, int variantId, int number) {
        Map<String, String> m = new HashMap<>();
        m.put("shopId", "" + shopId);
        m.put("categoryId", "" + variantId);
        m.put("number", "" + number);
        // Blocking on the reply makes the data exist before any screen opens.
        api().addShoppingCar(token(), m).toBlocking().first();
    }

    static void addAddress(String name, int state) {
        // Every address has the same phone and place, which the screens show in full or masked.
        // The tests pass state 1 before order(), which reads the default address.
        api().addAddress(token(), new AddAddress(name, "13800000000", "广东省 广州市 天河区", "天河路 1 号", state, "家")).toBlocking().first();
    }

    /** A goods order of the user's default address, unpaid; returns its order number. */
    static String order(int commodityId, String parent, int number) {
        OrderInfo.DataBean b = new OrderInfo.DataBean();
        b.setCommodityId(commodityId);
        b.setParent(parent);
        b.setNumber(number);
        // Needs a default address to exist.
        b.setUserAddressId(api().getDefaultAddress(token()).toBlocking().first().getData().getId());
        api().submitOrder(token(), b).toBlocking().first();
        // The order number comes from the server, keyed by the phone saved at login.
        return AppTestSupport.server().lastOrderNumber(SPUtils.getInstance("USER").getString("phone"));
    }

    /** The user's orders of this status ("" all), latest first. */
    static List<OrderList.DataBean.RecordsBean> orders(String status) {
        // Page 1 of size 100, so at most 100 orders are returned.
        return api().selectOrderList(token(), status, "", "100", "1").toBlocking().first().getData().getRecords();
    }

    /** The rows of a list, laid out on a phone-sized screen. */
    static List<View> rows(ViewGroup list) {
        // A 5000 px height lets the list lay out every row at once, not only those fitting a phone
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Clicks the view showing this text under root, or its nearest ancestor that takes clicks. */
    static void click(View root, String text) {
        // A text that is not found leaves v null and fails here; otherwise the loop climbs until
        // some view handles the click.
        View v = find(root, text);
        while (!v.performClick()) v = (View) v.getParent();
    }

    private static View find(View v, String text) {
        // Only the whole text matches, and the first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
