package com.galtario.zxxy.aftersales;

import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.server;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.mvp.RetrofitHelper;
import com.galtario.zxxy.mvp.RetrofitService;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.PostUploadAfterSale2Bean;
import com.galtario.zxxy.mvp.post.AddAddress;
import com.galtario.zxxy.utils.SPUtils;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.ApiServer;

/**
 * Orders of the logged-in user brought to a state through the app's own API calls and the
 * merchant's calls on the stand-in, and a look at what the stand-in holds.
 */
final class Shop {

    private Shop() {
    }

    /** A goods order (one 标准版 of commodity 1), paid and shipped; its id. */
    static int shipped() {
        // The order needs an address id. The first listed address is used, so an earlier address
        // of this user would be taken instead of this one.
        api().addAddress(token(), new AddAddress("张三", "13900000000", "浙江省 杭州市 西湖区", "文一路 1 号", 1, "家"))
                .toBlocking().first();
        OrderInfo.DataBean o = new OrderInfo.DataBean();
        o.setCommodityId(1);
        o.setParent("标准版");
        o.setNumber(1);
        o.setUserAddressId(api().getAddressList(token()).toBlocking().first().getData().get(0).getId());
        api().submitOrder(token(), o).toBlocking().first();
        List<JsonObject> orders = held("orders");
        // The newest stored order is taken as the one just submitted.
        int id = orders.get(orders.size() - 1).get("id").getAsInt();
        // markPaid takes the id as a string and ship takes it as an int.
        server().markPaid(String.valueOf(id));
        server().ship(id);
        return id;
    }

    /** A shipped order, received by the user; its id. */
    static int received() {
        int id = shipped();
        Map<String, String> body = new HashMap<>();
        body.put("id", String.valueOf(id));
        // The body carries only the id.
        api().updateOrder(body).toBlocking().first();
        return id;
    }

    /**
     * An order at this after-sale stage (endExamine): 0 applied, 1 passed, 2 refused, 3 goods sent
     * back, 5 refund failed, 4 refunded (then done, orderStatus 5).
     */
    static int afterSale(String stage) {
        int id = shipped();
        Map<String, RequestBody> form = new HashMap<>();
        form.put("id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(id)));
        form.put("endRemarks", RequestBody.create(MediaType.parse("text/plain"), "破损"));
        api().uploadAfterSale1(form).toBlocking().first();
        // Every stage but "0" is reviewed, and the review passes unless the stage is "2".
        if (!"0".equals(stage)) {
            server().reviewAfterSale(id, !"2".equals(stage));
        }
        // The stage must be one digit, since contains also matches "" or "34" and would run every
        // branch.
        if ("345".contains(stage)) {
            PostUploadAfterSale2Bean back = new PostUploadAfterSale2Bean();
            back.setId(String.valueOf(id));
            back.setEndLogisticsName("顺丰");
            back.setEndNumber("SF1");
            back.setEndUserPhone("13900000000");
            api().uploadAfterSale2(back).toBlocking().first();
        }
        if ("45".contains(stage)) {
            // Only "4" refunds successfully; "5" records a failed refund.
            server().refund(id, "4".equals(stage));
        }
        return id;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static List<String> extras(Intent intent, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            values.add(intent.getStringExtra(key));
        }
        return values;
    }

    /** The row at this adapter position of the list (laid out). */
    static View row(RecyclerView list, int position) {
        // This throws NullPointerException when the position is not laid out, since no holder is
        // found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list up for its next page, as a swipe would. */
    static void loadMore(SmartRefreshLayout refresh) {
        refresh.autoLoadMore();
        // Gives the load-more animation and its request two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static JsonObject order(int id) {
        // This returns null when no stored order has this id.
        for (JsonObject o : Shop.<List<JsonObject>>held("orders")) {
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    /** A list or map the stand-in keeps (its store field of that name). */
    @SuppressWarnings("unchecked")
    static <T> T held(String field) {
        try {
            // Only fields declared on ApiServer itself are found. An unknown name fails the test,
            // and a wrong T fails only where the caller uses the value.
            Field f = ApiServer.class.getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(server());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
