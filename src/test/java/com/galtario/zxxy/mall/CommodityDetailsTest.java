/*
 * Tests the product page CommodityDetailsActivity and its ChooseCommodityTypeDialog against the
 * server() backend, which setUp starts before every test. details() opens the page for a goods id.
 * chooseType() taps a page button and returns the dialog's view, found by its fragment tag.
 * label() picks a type in that sheet by position. Checks read view texts, toasts and the intents
 * the page starts. The tests read cart, history and collection state back through the API with the
 * logged-in token. The last test clears the default EventBus sticky events before and after, so a
 * type chosen there reaches no other test.
 */
package com.galtario.zxxy.mall;

import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static com.galtario.zxxy.mall.MallBrowseTest.assertOpens;
import static com.galtario.zxxy.mall.MallBrowseTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.AppTestSupport;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CommodityHistory;
import com.galtario.zxxy.mvp.entity.CommodityShopping;
import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.mall.ChooseCommodityTypeDialog;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.ui.mall.SubmitOrderActivity;
import com.galtario.zxxy.ui.mall.comment.CommentListActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The product page and its type dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailsTest {

    @Before
    public void setUp() {
        // Starts the backend for each test, since every page here loads from it.
        AppTestSupport.server();
    }

    static CommodityDetailsActivity details(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class)
                .setAction(CommodityDetailsActivity.ACTION).putExtra(CommodityDetailsActivity.KEY1, id);
        return open(CommodityDetailsActivity.class, intent);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Looks the view up from the window's decor view, so the whole window is searched and not
        // only the content.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the type dialog by this button of the page and returns the sheet's view. */
    static View chooseType(CommodityDetailsActivity page, int button) {
        page.findViewById(button).performClick();
        // settle() lets the dialog's show transaction commit before its fragment is looked up by
        // tag.
        settle();
        return ((ChooseCommodityTypeDialog) page.getSupportFragmentManager().findFragmentByTag("ChooseCommodityTypeDialog")).getView();
    }

    static View label(View sheet, int position) {
        return ((ViewGroup) sheet.findViewById(R.id.sl_commodity_type)).getChildAt(position);
    }

    static void clickText(View root, String text) {
        // Depth-first walk that clicks every TextView whose text equals this one exactly, not only
        // the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void productPageShowsPicturesDetailsRelatedGoodsAndItsLinks() {
        CommodityDetailsActivity page = details(1);
        assertEquals("考试真题合集", text(page, R.id.tv_title));
        assertEquals("39.90", text(page, R.id.tv_price));
        assertEquals("发货:浙江杭州", text(page, R.id.tv_area));
        // Goods 1 has two banner pictures.
        assertEquals(2, ((Banner<?, ?>) page.findViewById(R.id.banner_commodity)).getRealCount());
        WebView web = page.findViewById(R.id.web_commodity);
        // The details HTML is loaded with loadDataWithBaseURL. Robolectric's shadow keeps the last
        // data, so its text and the full-width img tag can be checked.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("近五年真题"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("goods1_c(1).png\" width=\"100%\"/>"));

        RecyclerView related = page.findViewById(R.id.rv_commodity_related);
        // A related row shows the name and a one-decimal price.
        assertEquals(Arrays.asList("儿童绘本套装", "￥64.0"), texts(item(related, 0)));
        item(related, 0).findViewById(R.id.ll_commodity).performClick();
        // Tapping a related row opens that goods' page, id 2, under KEY1.
        assertOpens(CommodityDetailsActivity.class, "KEY1", 2, next(page));

        page.findViewById(R.id.rl_comment).performClick();
        Intent comments = next(page);
        assertEquals(CommentListActivity.ACTION, comments.getAction());
        // The comment entry opens the comment list with this goods id under "id".
        assertOpens(CommentListActivity.class, "id", 1, comments);

        page.findViewById(R.id.cb_collection).performClick();
        assertEquals("请先登录", toast());
        // Collecting while logged out toasts 请先登录 and starts the login screen.
        assertOpens(LoginActivity.class, null, null, next(page));

        page.findViewById(R.id.title_commodity).findViewById(R.id.rl_right).performClick();
        List<String> targets = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The share button opens a dialog with exactly these two targets.
        assertEquals(Arrays.asList("微信", "朋友圈"), targets);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        // Picking the first target without its app installed only toasts a message.
        assertEquals("您还未安装微信客户端", toast());

        page.findViewById(R.id.tv_home).performClick();
        assertOpens(MainActivity.class, null, null, next(page));
    }

    @Test
    public void loggedInViewerCollectsAndUncollectsAndTheViewIsInTheirHistory() {
        login("13981100101");
        CommodityDetailsActivity page = details(3);
        CheckBox collect = page.findViewById(R.id.cb_collection);
        assertFalse(collect.isChecked());
        collect.performClick();
        waitUntil("collected", () -> "商品收藏成功！".equals(toast()));
        // A new page for goods 3 shows the box checked, so the collection was stored on the
        // server.
        assertTrue(details(3).<CheckBox>findViewById(R.id.cb_collection).isChecked());
        collect.performClick();
        waitUntil("uncollected", () -> "取消收藏成功！".equals(toast()));
        assertFalse(collect.isChecked());

        CommodityHistory history = api().commodityHistory(token()).toBlocking().first();
        // Viewing goods 3 put it first in this user's history.
        assertEquals(3, history.getData().get(0).getId());
    }

    @Test
    public void chosenTypeGoesToTheCartAndBuyOpensTheOrderWithIt() {
        login("13981100102");
        CommodityDetailsActivity page = details(1);
        View sheet = chooseType(page, R.id.tv_choose_type);
        assertEquals(Arrays.asList("标准版", "含解析版"), texts(sheet.findViewById(R.id.sl_commodity_type)));
        label(sheet, 1).performClick();
        assertEquals("含解析版", text(sheet, R.id.tv_type));
        assertTrue(text(sheet, R.id.tv_stocks).startsWith("库存："));
        assertEquals("￥45.00", text(sheet, R.id.tv_price));
        // Picking 含解析版 sets the sheet's type and price and the page's choose button.
        assertEquals("含解析版", text(page, R.id.tv_choose_type));
        sheet.findViewById(R.id.tv_plus_sign).performClick();
        sheet.findViewById(R.id.tv_plus_sign).performClick();
        assertEquals("3", text(sheet, R.id.tv_amount));
        // Two plus taps take the amount from 1 to 3, and the price is unit times amount: 45.00 × 3
        // = 135.00.
        assertEquals("￥135.00", text(sheet, R.id.tv_price));

        sheet.findViewById(R.id.tv_add_commodity).performClick();
        waitUntil("the cart", () -> "添加购物车成功！".equals(toast()));
        CommodityShopping.DataBean.RecordsBean row = api()
                .getShoppingCar(token(), "10", "1").toBlocking().first().getData().getRecords().get(0);
        assertEquals("含解析版", row.getShopParent());
        // The cart row keeps the chosen type and the amount.
        assertEquals(3, row.getNumber());

        sheet.findViewById(R.id.tv_buy).performClick();
        Intent order = next(page);
        // Buy starts SubmitOrderActivity under the plain action string, with the order fields as
        // extras.
        assertEquals("SubmitOrderActivity", order.getAction());
        assertOpens(SubmitOrderActivity.class, "commodity_id", 1, order);
        assertEquals("考试真题合集", order.getStringExtra("title"));
        assertEquals("含解析版", order.getStringExtra("type"));
        assertTrue(order.getStringExtra("pictureUrl").endsWith("/img/goods1_b.png"));
        assertEquals(3, order.getIntExtra("amount", 0));
        assertEquals(45.0, order.getDoubleExtra("price", 0), 0.001);
        // The unit price is 45.0 and the total is 45.0 × 3 = 135.0.
        assertEquals(135.0, order.getDoubleExtra("totalPrice", 0), 0.001);
    }

    @Test
    public void typeDialogRefusesWithoutAChoiceAndSendsLoggedOutUsersToLogin() {
        CommodityDetailsActivity page = details(4);
        View sheet = chooseType(page, R.id.tv_add_commodity);
        sheet.findViewById(R.id.tv_plus_sign).performClick();
        assertEquals("请先选择商品", toast());
        // With no type chosen, plus is refused and the amount stays 1.
        assertEquals("1", text(sheet, R.id.tv_amount));
        sheet.findViewById(R.id.tv_buy).performClick();
        assertEquals("请先选择商品属性！", toast());
        label(sheet, 0).performClick();
        // A second tap on the same label deselects it, so add is refused again.
        label(sheet, 0).performClick();
        sheet.findViewById(R.id.tv_add_commodity).performClick();
        assertEquals("请先选择商品属性！", toast());

        label(sheet, 0).performClick();
        sheet.findViewById(R.id.tv_add_commodity).performClick();
        assertEquals("请先登录", toast());
        // With a type chosen but no login, add toasts and starts the login screen.
        assertOpens(LoginActivity.class, null, null, next(page));
        sheet.findViewById(R.id.tv_buy).performClick();
        settle();
        // Buy while logged out closes the dialog, so no fragment has its tag.
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("ChooseCommodityTypeDialog"));
        assertOpens(LoginActivity.class, null, null, next(page));
    }

    @Test
    public void quantityStaysWithin1To1000AndTheCartRefusesMoreThanTheStock() {
        login("13981100103");
        CommodityDetailsActivity page = details(4);
        View sheet = chooseType(page, R.id.tv_buy);
        label(sheet, 0).performClick();
        sheet.findViewById(R.id.tv_minus).performClick();
        // Minus at 1 keeps 1, the lower bound.
        assertEquals("1", text(sheet, R.id.tv_amount));
        for (int i = 0; i < 1000; i++) {
            sheet.findViewById(R.id.tv_plus_sign).performClick();
        }
        // 1000 taps from 1 would reach 1001, but the amount stops at 1000.
        assertEquals("1000", text(sheet, R.id.tv_amount));
        // 15.00 × 1000 = 15000.00.
        assertEquals("￥15000.00", text(sheet, R.id.tv_price));
        sheet.findViewById(R.id.tv_add_commodity).performClick();
        // The server refuses a cart add larger than the stock.
        waitUntil("the refusal", () -> "库存不足".equals(toast()));
    }

    @Test
    public void aChosenTypeShowsOnItsOwnProductsPagesOnly() {
        // Clears sticky events so no type from an earlier test shows on these pages.
        EventBus.getDefault().removeAllStickyEvents();
        CommodityDetailsActivity page = details(1);
        label(chooseType(page, R.id.tv_choose_type), 1).performClick();
        // A second page for goods 1 opens with the type chosen on the first.
        assertEquals("含解析版", text(details(1), R.id.tv_choose_type));

        CommodityDetailsActivity other = details(4);
        // Goods 4 shows its own prompt, not goods 1's type.
        assertEquals("请选择：类型", text(other, R.id.tv_choose_type));
        label(chooseType(other, R.id.tv_choose_type), 0).performClick();
        assertEquals("含解析版", text(page, R.id.tv_choose_type));
        // Choosing on goods 4 leaves goods 1's page at its type and its price of 45.00.
        assertEquals("45.00", text(page, R.id.tv_price));
        // Cleared again so later tests start without a chosen type.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
