/*
 * Robolectric tests of the order list: its four status tabs, paging by 15, each row button,
 * confirming receipt, the order details screen, reviewing and the logistics screen. Orders are
 * placed with `order` and moved on by `paid`: status 1 is paid, 2 is also shipped, and 3 is also
 * received through `updateOrder`. Tab 0 lists every paid order, and tabs 1 to 3 list one status
 * each. `tab` switches the pager and settles before reading rows, because `page` only finds pages
 * the pager has created.
 */
package com.galtario.zxxy.order;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.screen;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.order.Shop.addAddress;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.order.Shop.click;
import static com.galtario.zxxy.order.Shop.order;
import static com.galtario.zxxy.order.Shop.orders;
import static com.galtario.zxxy.order.Shop.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CommodityComment;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.ui.mall.LogisticsActivity;
import com.galtario.zxxy.ui.my.afterSales.ApplyForAfterSaleActivity;
import com.galtario.zxxy.ui.my.order.EmptyServerActivity;
import com.galtario.zxxy.ui.my.order.MyOrderActivity;
import com.galtario.zxxy.ui.my.order.OrderInfoActivity;
import com.galtario.zxxy.ui.play.CommentGoodsAddActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private static int id(String tradeNo) {
        // Searches all of the user's orders for the trade number and returns that order's id. If
        // none matches, it fails with the trade number as the message.
        for (OrderList.DataBean.RecordsBean o : orders("")) {
            if (o.getTradeNo().equals(tradeNo)) return o.getId();
        }
        throw new AssertionError(tradeNo);
    }

    /** A paid order, shipped or also received as asked; returns its order number. */
    private static String paid(int commodityId, String parent, int number, int status) {
        String tradeNo = order(commodityId, parent, number);
        server().markPaid(tradeNo);
        // Shipping and receipt need the order id, so `id` looks it up for each step from status 2
        // on.
        if (status > 1) server().ship(id(tradeNo));
        if (status > 2) api().updateOrder(Collections.singletonMap("id", "" + id(tradeNo))).toBlocking().first();
        return tradeNo;
    }

    /** Shows tab i of the orders screen and returns its rows. */
    private static List<View> tab(MyOrderActivity screen, int i) {
        ((ViewPager) screen.findViewById(R.id.vp_order)).setCurrentItem(i);
        settle();
        // The rows are read after `settle`, so the newly shown page has loaded its orders.
        return rows(page(screen, i).findViewById(R.id.recycler_view));
    }

    private static View page(MyOrderActivity screen, int i) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + i).getView();
    }

    @Test
    public void theFourTabsListTheOrdersByStatus() {
        login("13981110401");
        addAddress("张三", 1);
        // Status 1 (paid): 2 at ￥15.00 make ￥30.00 with no discount.
        paid(4, "五本装", 2, 1);
        paid(3, "黑色", 1, 2);
        paid(1, "标准版", 1, 3);
        // This order is never paid, so it appears on none of the tabs.
        order(6, "标准款", 1);
        MyOrderActivity screen = open(MyOrderActivity.class, null);
        List<View> all = tab(screen, 0);
        // Only the three paid orders are listed, newest first, so the first one paid is row 2.
        assertEquals(3, all.size());
        assertEquals("[笔记本套装, 文具, ￥15.00, x2, 总价：￥30.00, 优惠：￥0.00, 实付：￥30.00, 提醒发货]", texts(all.get(2)).toString());
        // 1 at ￥24.00 with ￥6.00 off leaves ￥18.00. A shipped order offers after-sale, logistics
        // and receipt buttons.
        assertEquals("[中性笔 12 支, 文具, ￥24.00, x1, 总价：￥24.00, 优惠：￥6.00, 实付：￥18.00, 申请售后, 查看物流, 确认收货]", texts(all.get(1)).toString());
        assertTrue(texts(all.get(0)).containsAll(Arrays.asList("考试真题合集", "立即评价")));
        String[] only = {"笔记本套装", "中性笔 12 支", "考试真题合集"};
        // Tabs 1, 2 and 3 each hold the single order of status 1, 2 and 3, in that order.
        for (int i = 1; i < 4; i++) {
            List<View> rows = tab(screen, i);
            assertEquals(1, rows.size());
            assertEquals(only[i - 1], texts(rows.get(0)).get(0));
        }
    }

    /** Pulls the first tab up for its next page and returns its rows. */
    private static List<View> loadMore(MyOrderActivity screen) {
        ((SmartRefreshLayout) page(screen, 0).findViewById(R.id.refresh_view)).autoLoadMore();
        // The first two seconds let the load-more request go out and its reply land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // The footer's closing after the reply ends before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return rows(page(screen, 0).findViewById(R.id.recycler_view));
    }

    @Test
    public void theOrderListPagesBy15() {
        login("13981110402");
        addAddress("张三", 1);
        // 16 paid orders are one more than a page of 15.
        for (int i = 0; i < 16; i++) paid(4, "五本装", 1, 1);
        // A controller is kept so that the screen can later be paused and resumed.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity screen = controller.get();
        assertEquals(15, tab(screen, 0).size());
        assertEquals(16, loadMore(screen).size());

        // Back on the screen, the list starts again from its first page, each order once.
        controller.pause().resume();
        assertEquals(15, tab(screen, 0).size());
        // Logged in elsewhere, the pull-up is refused; logged in again, it brings the same page.
        api().sendCode("13981110402").toBlocking().first();
        api().codeLogin("13981110402", server().lastSmsCode("13981110402")).toBlocking().first();
        // The pull-up is sent with the token that the login on another device ended, so no rows
        // are added.
        assertEquals(15, loadMore(screen).size());
        login("13981110402");
        assertEquals(16, loadMore(screen).size());
    }

    @Test
    public void orderButtonsRemindOpenLogisticsAfterSaleReviewAndTheOrder() {
        login("13981110403");
        addAddress("张三", 1);
        String waiting = paid(4, "五本装", 2, 1);
        String shipped = paid(3, "黑色", 1, 2);
        String received = paid(1, "标准版", 1, 3);
        MyOrderActivity screen = open(MyOrderActivity.class, null);
        List<View> rows = tab(screen, 0);

        click(rows.get(2), "提醒发货");
        // The reminder for an unshipped order answers in a dialog and not a toast.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).contains("提醒发货成功！"));

        click(rows.get(1), "查看物流");
        EmptyServerActivity logistics = open(EmptyServerActivity.class, next(screen));
        assertTrue(screen(logistics).contains("查看物流"));
        click(rows.get(1), "申请售后");
        Intent service = next(screen);
        assertEquals(ApplyForAfterSaleActivity.class.getName(), service.getComponent().getClassName());
        // The after-sale screen gets the order id as a string, the product title and the chosen
        // option (黑色).
        assertEquals(id(shipped) + " 中性笔 12 支 黑色", service.getStringExtra("id") + " " + service.getStringExtra("title") + " " + service.getStringExtra("info"));

        click(rows.get(0), "立即评价");
        Intent review = next(screen);
        assertEquals(CommentGoodsAddActivity.class.getName(), review.getComponent().getClassName());
        // The review screen gets the commodity id as an int and the order's trade number.
        assertEquals("1 " + received, review.getIntExtra("commodityId", -1) + " " + review.getStringExtra("orders"));

        click(rows.get(2), "笔记本套装");
        Intent info = next(screen);
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        // Clicking the title of row 2 opens the order's details with its trade number and "30.0",
        // which is 2 × ￥15.00.
        assertEquals(waiting + " 30.0", info.getStringExtra("order_number") + " " + info.getStringExtra("money"));
    }

    @Test
    public void confirmingReceiptMovesAShippedOrderToReview() {
        login("13981110404");
        addAddress("张三", 1);
        paid(3, "黑色", 1, 2);
        MyOrderActivity screen = open(MyOrderActivity.class, null);
        // Tab 2 holds the single shipped order.
        click(tab(screen, 2).get(0), "确认收货");
        settle();
        assertEquals("确认收货成功", toast());
        // Receipt moves the order to status 3.
        assertEquals(3, orders("").get(0).getOrderStatus());
        // The shipped tab reloads without the order.
        assertEquals(0, rows(page(screen, 2).findViewById(R.id.recycler_view)).size());
    }

    @Test
    public void orderInfoShowsTheOrderAndItsDeliveryAddress() {
        login("13981110405");
        addAddress("张三", 1);
        String tradeNo = paid(3, "蓝色", 2, 2);
        MyOrderActivity screen = open(MyOrderActivity.class, null);
        click(tab(screen, 0).get(0), "中性笔 12 支");
        OrderInfoActivity info = open(OrderInfoActivity.class, next(screen));
        String shown = screen(info);
        // The screen's texts are checked joined by " | ". The address shown is the one
        // `addAddress` stored.
        assertTrue(shown, shown.contains("张三 | 13800000000 | 广东省 广州市 天河区 天河路 1 号"));
        // Two at the ￥18.00 actually paid for each (the ￥24.00 price less ￥6.00) give the total of
        // 36.0.
        assertTrue(shown, shown.contains("中性笔 12 支 | 蓝色 | 总金额：￥36.0"));
        assertTrue(shown, shown.contains("订单编号：" + tradeNo + " | 下单时间：" + orders("").get(0).getCreateTime()));
    }

    @Test
    public void aReviewOfAReceivedOrderTakesItOffTheToReviewTab() {
        login("13981110406");
        addAddress("张三", 1);
        String tradeNo = paid(1, "标准版", 1, 3);
        MyOrderActivity screen = open(MyOrderActivity.class, null);
        click(tab(screen, 3).get(0), "立即评价");
        CommentGoodsAddActivity add = open(CommentGoodsAddActivity.class, next(screen));
        click(add.getWindow().getDecorView(), "发布");
        // An empty review is refused before anything is sent.
        assertEquals("请输入评价内容！", toast());
        ((RatingBar) add.findViewById(R.id.rating_comment)).setRating(4.5f);
        ((EditText) add.findViewById(R.id.et_comment)).setText("印刷清楚，题目很全");
        click(add.getWindow().getDecorView(), "发布");
        settle();
        assertEquals("发布成功！", toast());
        assertTrue(add.isFinishing());
        // After the review, the tab of received orders reloads empty.
        assertEquals(0, rows(page(screen, 3).findViewById(R.id.recycler_view)).size());
        CommodityComment.DataBean.RecordsBean review = api().commodityComment(1, "10", "1").toBlocking().first().getData().getRecords().get(0);
        // The stored review keeps its text, the option ordered (标准版) and the order's trade number.
        assertEquals("印刷清楚，题目很全 标准版 " + tradeNo, review.getEvaluateContent() + " " + review.getShopsubtitle() + " " + review.getOrders());
    }

    @Test
    public void logisticsOpensWhenStartedDirectly() {
        // Starting the screen with no intent extras still shows its rows.
        LogisticsActivity logistics = open(LogisticsActivity.class, null);
        List<View> rows = rows(logistics.findViewById(R.id.rl_logistic));
        assertTrue(texts(rows.get(0)).contains("已签收"));
        // Scrolled down, the rows showing reuse the first row's holder; none of them is checked.
        RecyclerView list = logistics.findViewById(R.id.rl_logistic);
        // A 600-pixel height keeps only a few rows laid out, so scrolling far down recycles the
        // holders of the top rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100_000);
        // Drawables are compared by constant state, which is shared by drawables loaded from the
        // same resource.
        Drawable.ConstantState checked = logistics.getDrawable(R.drawable.icon_rb_check).getConstantState();
        for (int i = 0; i < list.getChildCount(); i++) {
            // No row laid out after the scroll shows the checked icon.
            assertNotEquals(checked, ((ImageView) list.getChildAt(i).findViewById(R.id.iv_status)).getDrawable().getConstantState());
        }
    }
}
