/*
 * Robolectric tests of the shopping cart screen, and of the login gate in front of the cart,
 * address and order screens. The first test puts two lines in the cart through `addCart`. It then
 * checks one row's texts and prices, the product and checkout intents a row starts, and a deletion
 * that is checked both in the list and on the server. The second test opens each gated screen
 * without a login and expects a prompt, a login screen and the screen closing when the login is
 * cancelled.
 */
package com.galtario.zxxy.order;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.order.Shop.addCart;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.order.Shop.click;
import static com.galtario.zxxy.order.Shop.rows;
import static com.galtario.zxxy.AppTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galtario.zxxy.AppTestSupport;
import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.ui.mall.SubmitOrderActivity;
import com.galtario.zxxy.ui.my.MyShoppingActivity;
import com.galtario.zxxy.ui.my.address.AddressListActivity;
import com.galtario.zxxy.ui.my.order.MyOrderActivity;
import com.galtario.zxxy.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void cartListsItsLinesDeletesOneBySwipeOpensTheProductAndPaysALine() {
        login("13981110101");
        addCart(4, 401, 2);
        // The line added last is shown first, so row 0 is commodity 3 with a quantity of 3.
        addCart(3, 302, 3);
        MyShoppingActivity cart = open(MyShoppingActivity.class, null);
        List<View> rows = rows(cart.findViewById(R.id.recycler_view));
        assertEquals(2, rows.size());
        // 3 at ￥24.00 gives a total of ￥72.00. Taking ￥18.00 off leaves ￥54.00 to pay.
        assertEquals("[中性笔 12 支, 蓝色, ￥24.00, x3, 总价：￥72.00, 优惠￥18.00, 实付款￥54.00, 去结算, 删除]", texts(rows.get(0)).toString());
        assertTrue(texts(rows.get(1)).contains("笔记本套装"));

        click(rows.get(0), "中性笔 12 支");
        Intent product = next(cart);
        assertEquals(CommodityDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The key is given here as the literal "KEY1", the name of the constant the other tests
        // use.
        assertEquals(3, product.getIntExtra("KEY1", -1));

        // A discounted line of 3: the order screen gets the discount price and 3 times it.
        click(rows.get(0), "去结算");
        Intent pay = next(cart);
        assertEquals(SubmitOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(18.0, pay.getDoubleExtra("price", 0), 0);
        assertEquals(54.0, pay.getDoubleExtra("totalPrice", 0), 0);
        assertEquals(3, pay.getIntExtra("amount", 0));

        // The row's delete button is found by its text and clicked directly, without a swipe
        // gesture.
        click(rows.get(1), "删除");
        settle();
        assertEquals("删除成功", toast());
        rows = rows(cart.findViewById(R.id.recycler_view));
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).contains("中性笔 12 支"));
        // Asks for page 1 with 15 rows per page; one record shows the deletion reached the server.
        assertEquals(1, api().getShoppingCar(token(), "15", "1").toBlocking().first().getData().getRecords().size());
    }

    @Test
    public void loggedOutCartAddressesAndOrdersAskForLoginAndCloseWithoutIt() {
        // `server()` is called before any screen opens, and no login is made in this test.
        AppTestSupport.server();
        // The same steps are checked on each of the three gated screens in turn.
        for (Class<? extends Activity> type : new Class[]{MyShoppingActivity.class, AddressListActivity.class, MyOrderActivity.class}) {
            Activity screen = open(type, null);
            assertEquals("请先登录", toast());
            Intent login = next(screen);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // A screen that has already closed itself needs no result. Otherwise a cancelled login
            // result has to close it.
            if (!screen.isFinishing()) {
                shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
            }
            // The screen's simple name is the failure message, so a failure shows which screen
            // stayed open.
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }
}
