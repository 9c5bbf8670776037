/*
 * Drives the checkout flow under Robolectric, from cart or product page to order screen, payment
 * dialog and server records. Each test logs in with its own phone number, seeds addresses and cart
 * lines through Shop's service calls, opens screens with the intent the previous screen started
 * (next), clicks views and calls settle before asserting on texts, toasts and the user's orders.
 * fromCart and payDialog are shared by several tests: the first reaches the order screen as the
 * cart does, the second finds the payment dialog that a successful submit leaves in the fragment
 * manager.
 */
package com.galtario.zxxy.order;

import static com.galtario.zxxy.AppTestSupport.text;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.screen;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static com.galtario.zxxy.order.Shop.addAddress;
import static com.galtario.zxxy.order.Shop.addCart;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.order.Shop.click;
import static com.galtario.zxxy.order.Shop.orders;
import static com.galtario.zxxy.order.Shop.rows;
import static com.galtario.zxxy.AppTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.ui.mall.SubmitOrderActivity;
import com.galtario.zxxy.ui.my.MyShoppingActivity;
import com.galtario.zxxy.ui.my.address.AddressListActivity;
import com.galtario.zxxy.ui.my.order.EmptyServerActivity;
import com.galtario.zxxy.view.stacklabelview.StackLabel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    /** The order screen for the cart's first line, opened as the cart's "pay" opens it. */
    private static SubmitOrderActivity fromCart() {
        MyShoppingActivity cart = open(MyShoppingActivity.class, null);
        // rows measures and lays out the cart list so its first row exists as a child; click then
        // climbs from the checkout text to the first ancestor whose performClick returns true.
        click(rows(cart.findViewById(R.id.recycler_view)).get(0), "去结算");
        // next(cart) is the intent the checkout click started, so the order screen receives the
        // same extras the cart passed it.
        return open(SubmitOrderActivity.class, next(cart));
    }

    private static DialogFragment payDialog(SubmitOrderActivity submit) {
        // The lookup is by fragment tag, so it returns null until a submit has shown the dialog;
        // the address test asserts non-null on this to prove payment was offered.
        return (DialogFragment) submit.getSupportFragmentManager().findFragmentByTag("SubmitPayDialog");
    }

    @Test
    public void submitShowsTheDefaultAddressAndCreatesTheUnpaidOrderThenOffersPayment() {
        login("13981110201");
        // State 1 makes this the default address, which the order screen loads on opening.
        addAddress("张三", 1);
        // Shop 3, variant 302, three pieces; at ￥18.00 each the expected total is 3 × 18.00 =
        // ￥54.00.
        addCart(3, 302, 3);
        SubmitOrderActivity submit = fromCart();
        String shown = screen(submit);
        // The phone is shown masked, its middle four digits replaced by asterisks.
        assertTrue(shown, shown.contains("张三 | 138****0000 | 广东省 广州市 天河区 天河路 1 号"));
        assertTrue(shown, shown.contains("中性笔 12 支 | 蓝色 | ￥18.00"));
        assertTrue(shown, shown.contains("共3件， | 合计： | ￥54.00"));

        ((EditText) submit.findViewById(R.id.et_message)).setText("请尽快发货");
        // Submitting creates the order and opens the payment dialog; settle runs the pending work
        // so both exist before the assertions.
        submit.findViewById(R.id.tv_submit_order).performClick();
        settle();
        // texts collects the dialog's texts in layout order; the confirm button repeats the order
        // total of ￥54.00.
        assertEquals("[选择支付方式, 微信支付, 支付宝支付, 确认支付 ￥54.00]", texts(payDialog(submit).getView()).toString());
        // Status "0" selects unpaid orders; the one order keeps the chosen variant, quantity 3 and
        // total fee 54.0.
        List<OrderList.DataBean.RecordsBean> unpaid = orders("0");
        assertEquals(1, unpaid.size());
        assertEquals("蓝色 3 54.0", unpaid.get(0).getParent() + " " + unpaid.get(0).getNumber() + " " + unpaid.get(0).getTotalFee());
        // The cart query returns no records afterwards, so submitting removed the ordered line
        // from the cart.
        assertEquals(0, api().getShoppingCar(token(), "15", "1").toBlocking().first().getData().getRecords().size());
    }

    @Test
    public void payDialogTriesWeChatThenAlipayAndTheOrderStaysUnpaid() {
        login("13981110202");
        addAddress("张三", 1);
        addCart(1, 102, 2);
        SubmitOrderActivity submit = fromCart();
        submit.findViewById(R.id.tv_submit_order).performClick();
        settle();
        DialogFragment pay = payDialog(submit);
        // With no method chosen yet, paying tries WeChat; no WeChat client is present under
        // Robolectric, so the dialog toasts that it is not installed.
        pay.getView().findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("您还未安装微信客户端", toast());
        // Alipay's PayTask runs only on the stand-in's order string for this order; it ends unpaid.
        pay.getView().findViewById(R.id.ll_ali_pay).performClick();
        pay.getView().findViewById(R.id.btn_submit).performClick();
        // The Alipay outcome is awaited by polling waitUntil for the failure toast rather than by
        // a single settle.
        waitUntil("the Alipay result", () -> "支付失败".equals(toast()));
        // Status filters: "0" unpaid, "" all, "1" none; after the failed payment exactly one order
        // exists and it is unpaid.
        assertEquals(1, orders("0").size());
        assertEquals(1, orders("").size());
        assertEquals(0, orders("1").size());
        // Paid meanwhile, the order is refused a second payment, and the dialog says why.
        server().markPaid(server().lastOrderNumber("13981110202"));
        pay.getView().findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("没有待支付的订单", toast());
    }

    @Test
    public void thePayDialogKeepsItsOrderWhenTheScreenIsRecreated() {
        login("13981110206");
        addAddress("张三", 1);
        addCart(3, 302, 3);
        MyShoppingActivity cart = open(MyShoppingActivity.class, null);
        click(rows(cart.findViewById(R.id.recycler_view)).get(0), "去结算");
        // Built through Robolectric.buildActivity instead of open so the controller can later
        // recreate the screen.
        ActivityController<SubmitOrderActivity> controller = Robolectric.buildActivity(SubmitOrderActivity.class, next(cart)).setup();
        settle();
        controller.get().findViewById(R.id.tv_submit_order).performClick();
        settle();
        // recreate destroys and rebuilds the activity; the dialog must be looked up again on
        // controller.get(), the new instance, and still shows ￥54.00 and still pays through
        // WeChat.
        controller.recreate();
        settle();
        View pay = payDialog(controller.get()).getView();
        assertEquals("确认支付 ￥54.00", ((TextView) pay.findViewById(R.id.btn_submit)).getText().toString());
        pay.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void withoutAnAddressSubmitOffersTheAddressListWhoseChoiceIsUsed() {
        login("13981110203");
        // No address is added before submitting, so submit cannot go to payment.
        addCart(4, 401, 1);
        SubmitOrderActivity submit = fromCart();
        submit.findViewById(R.id.tv_submit_order).performClick();
        // Without an address, submit shows a plain dialog rather than the tagged payment fragment,
        // hence ShadowDialog.getLatestDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_address).performClick();
        Intent select = next(submit);
        assertEquals(AddressListActivity.class.getName(), select.getComponent().getClassName());
        // The "select" key opens the address list in choosing mode, where tapping a row returns it
        // instead of editing it.
        assertEquals("select", select.getStringExtra("key"));

        // Added with state 0, so it is not the default; it shows only because it is chosen from
        // the list.
        addAddress("李四", 0);
        AddressListActivity list = open(AddressListActivity.class, select);
        click(rows(list.findViewById(R.id.rv_address_list)).get(0), "李四");
        assertTrue(list.isFinishing());
        // Robolectric does not pass results between separately opened activities, so the list's
        // result code and intent are handed to the order screen by hand.
        shadowOf(submit).receiveResult(select, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(screen(submit).contains("李四 | 138****0000"));
        submit.findViewById(R.id.tv_submit_order).performClick();
        settle();
        assertTrue(payDialog(submit) != null);
        assertEquals(1, orders("0").size());
    }

    @Test
    public void quantityStaysWithin1To1000AndTheTotalFollowsItAndTheInvoiceRowIsAPlaceholder() {
        login("13981110204");
        // Shop 4, variant 401, one piece at ￥15.00.
        addCart(4, 401, 1);
        SubmitOrderActivity submit = fromCart();
        // Minus at quantity 1 leaves 1, the lower bound.
        submit.findViewById(R.id.tv_minus).performClick();
        assertEquals("1 ￥15.00", text(submit, R.id.tv_sum) + " " + text(submit, R.id.tv_submit_total_prices));
        // 1005 presses from 1 would give 1006 without a bound; the cap holds it at 1000, and 1000
        // × 15.00 = ￥15000.00.
        for (int i = 0; i < 1005; i++) submit.findViewById(R.id.tv_plus_sign).performClick();
        assertEquals("1000 共1000件， ￥15000.00", text(submit, R.id.tv_sum) + " " + text(submit, R.id.tv_submit_amount)
                + " " + text(submit, R.id.tv_submit_total_prices));
        // One step back from the cap: 999 × 15.00 = ￥14985.00.
        submit.findViewById(R.id.tv_minus).performClick();
        assertEquals("999 ￥14985.00", text(submit, R.id.tv_sum) + " " + text(submit, R.id.tv_submit_total_prices));

        submit.findViewById(R.id.tv_invoice).performClick();
        EmptyServerActivity invoice = open(EmptyServerActivity.class, next(submit));
        // The invoice screen's title bar holds only the back text.
        assertEquals("[返回]", texts(invoice.findViewById(R.id.title_bar)).toString());
    }

    @Test
    public void typeDialogBuysWithTheTotalOfItsQuantity() {
        // EventBus.getDefault() is process-wide and sticky events stay until removed, so they are
        // cleared at the start and end of this test.
        EventBus.getDefault().removeAllStickyEvents();
        login("13981110205");
        Intent intent = new Intent(CommodityDetailsActivity.ACTION);
        intent.setClassName("com.galtario.zxxy", CommodityDetailsActivity.class.getName());
        intent.putExtra(CommodityDetailsActivity.KEY1, 1);
        CommodityDetailsActivity details = open(CommodityDetailsActivity.class, intent);
        details.findViewById(R.id.tv_buy).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("ChooseCommodityTypeDialog");
        ((StackLabel) dialog.getView().findViewById(R.id.sl_commodity_type)).getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.tv_plus_sign).performClick();
        dialog.getView().findViewById(R.id.tv_plus_sign).performClick();
        dialog.getView().findViewById(R.id.tv_buy).performClick();
        Intent buy = next(details);
        assertEquals("含解析版 45.0 3 135.0", buy.getStringExtra("type") + " " + buy.getDoubleExtra("price", 0) + " "
                + buy.getIntExtra("amount", 0) + " " + buy.getDoubleExtra("totalPrice", 0));
        // settle lets the dialog close before it is opened a second time.
        settle();

        // Opened again, the dialog has the variant preselected; buying at once sends its price.
        details.findViewById(R.id.tv_buy).performClick();
        settle();
        dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("ChooseCommodityTypeDialog");
        // Buying at once on the reopened dialog sends quantity 1, so the total equals the unit
        // price, 45.0.
        dialog.getView().findViewById(R.id.tv_buy).performClick();
        buy = next(details);
        assertEquals("含解析版 1 45.0", buy.getStringExtra("type") + " " + buy.getIntExtra("amount", 0) + " " + buy.getDoubleExtra("totalPrice", 0));
        EventBus.getDefault().removeAllStickyEvents();
    }
}
