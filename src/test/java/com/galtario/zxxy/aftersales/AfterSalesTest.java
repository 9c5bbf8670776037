/*
 * Robolectric tests of the after-sales screens: the two-tab request list, each row's buttons by
 * stage, paging, the application form with its permission prompt and photo picker, the
 * return-shipment form, and the refund details page. Most tests log in a phone number of their own
 * so that their orders never mix, seed requests through Shop, and check both the screen and the
 * order record the server holds. The h1200dp qualifier gives a 1200 dp tall screen, so the lists
 * have room to lay out the rows the tests read.
 */
package com.galtario.zxxy.aftersales;

import static com.galtario.zxxy.AppTestSupport.withText;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.text;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.event.UpdateAfterSaleEvent;
import com.galtario.zxxy.mvp.event.UpdateMyOrderEvent;
import com.galtario.zxxy.ui.my.afterSales.AfterSalesActivity;
import com.galtario.zxxy.ui.my.afterSales.ApplyForAfterSale2Activity;
import com.galtario.zxxy.ui.my.afterSales.ApplyForAfterSaleActivity;
import com.galtario.zxxy.ui.my.afterSales.RefundDetailsActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AfterSalesTest {

    /**
     * The bytes written into every photo file, which are expected back byte for byte among the
     * files the server received.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /**
     * Every list screen a test opens, so close() can destroy it even when an assertion fails.
     */
    private final List<ActivityController<AfterSalesActivity>> opened = new ArrayList<>();

    /** Records the refresh events the screens post. */
    public static class Seen {
        /**
         * Events in the order they were posted; the order event records its page value, so the
         * tests can check which order list was told to reload.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void order(UpdateMyOrderEvent e) {
            events.add("orders " + e.getPage());
        }

        @Subscribe
        public void afterSale(UpdateAfterSaleEvent e) {
            events.add("after-sales");
        }
    }

    /** The tabs register on the event bus; closing the screen lets them go. */
    @After
    public void close() {
        // Destroying the screens ends their tabs' event-bus registrations, so later tests do not
        // trigger reloads on stale fragments.
        opened.forEach(ActivityController::destroy);
    }

    private AfterSalesActivity afterSales() {
        // setup() runs create, start and resume; settle() then lets both tabs' first requests come
        // back before rows are read.
        ActivityController<AfterSalesActivity> c = Robolectric.buildActivity(AfterSalesActivity.class).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    private static RecyclerView list(AfterSalesActivity a, int tab) {
        // Tab 0 is the in-progress list and tab 1 the completed list, found by the pager adapter's
        // fragment tag.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_after_sales + ":" + tab)
                .getView().findViewById(R.id.recycler_view);
    }

    private static void click(RecyclerView list, int position, int button) {
        // settle() lets the request started by the button finish and its result reach the list
        // before the caller asserts.
        Shop.row(list, position).findViewById(button).performClick();
        settle();
    }

    private static Intent apply(int id) {
        // The form reads the id as a string, hence id + "". The empty img leaves it without a
        // cover.
        return new Intent().putExtra("id", id + "").putExtra("title", "考试真题合集").putExtra("info", "标准版")
                .putExtra("img", "");
    }

    /** Real image files in the shared camera folder, where the picker looks. */
    private static void photos() throws Exception {
        // The shared DCIM/Camera folder; mkdirs() is harmless when the folder already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        for (int i = 1; i <= 3; i++) {
            Files.write(new File(dir, "IMG_" + i + ".png").toPath(), PNG);
        }
    }

    private static void tapAdd(BGASortableNinePhotoLayout grid) {
        // The last child of the grid is the add tile; the test below finds it showing "+".
        grid.getChildAt(grid.getChildCount() - 1).performClick();
    }

    /** Answers the form's permission request; returns the picker it then opens, if any. */
    private static Intent answer(Activity form, int result) {
        PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        // The form must ask for both permissions, in this order, in a single request.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(asked.requestedPermissions));
        // Cleared so that next(form) below returns only what the answer itself started.
        shadowOf(form).clearNextStartedActivities();
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED. On grant, the
        // application is also given the permissions, so later checks by the form find them held.
        if (result == 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // Both permissions receive the same result.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result, result});
        return next(form);
    }

    /** Ticks these rows in the picker, confirms, and hands its result to the form. */
    private static void choose(Activity form, Intent picker, int... rows) {
        BGAPhotoPickerActivity p = Robolectric.buildActivity(BGAPhotoPickerActivity.class, picker).setup().get();
        // The picker's views are reached by position: child 1 of its root is taken as the photo
        // list and child 0 as the confirm control.
        ViewGroup root = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        for (int row : rows) {
            // performItemClick needs a row view, so one is built from the adapter for each ticked
            // position.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        root.getChildAt(0).performClick();
        // Delivers the picker's result code and data to the form as if the picker had returned to
        // it.
        shadowOf(form).receiveResult(picker, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void afterSalesIsBehindLoginAndShowsItsTwoTabs() {
        server();
        AfterSalesActivity out = afterSales();
        // Without a login the screen starts LoginActivity, finishes itself and shows the
        // please-login toast.
        assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
        assertTrue(out.isFinishing());
        assertEquals(out.getString(R.string.please_login), toast());

        login("13981120001");
        // One request in progress and one completed, so each tab is expected to hold exactly one
        // row.
        Shop.afterSale("0");
        Shop.afterSale("4");
        AfterSalesActivity a = afterSales();
        assertEquals(Arrays.asList("进行中", "已完成"), texts(a.findViewById(R.id.indicator_after_sales)));
        assertEquals(1, list(a, 0).getAdapter().getItemCount());
        assertTrue(texts(Shop.row(list(a, 0), 0)).containsAll(Arrays.asList("初审中", "撤销申请")));
        assertEquals(1, list(a, 1).getAdapter().getItemCount());
        assertTrue(texts(Shop.row(list(a, 1), 0)).containsAll(Arrays.asList("已退款", "退款成功   退款成功￥39.9", "删除记录")));
        // Tapping the indicator's second title must move the pager to page 1.
        withText(a.findViewById(R.id.indicator_after_sales), "已完成").performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_after_sales)).getCurrentItem());
    }

    @Test
    public void requestInProgressOpensItsDetailsIsCancelledAndReloadsOnTheEvent() {
        server();
        login("13981120002");
        int first = Shop.afterSale("0");
        AfterSalesActivity a = afterSales();
        RecyclerView list = list(a, 0);
        click(list, 0, R.id.btn_right);
        Intent details = next(a);
        assertEquals(RefundDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the row's data as string extras, in the pairs listed here.
        assertEquals(Arrays.asList("4", "0", "破损", "39.9", "1", "标准版"),
                Shop.extras(details, "parent_state", "state", "content", "money", "size", "type"));

        int second = Shop.afterSale("0");
        // The new request appears only because the list reloads when this event is posted.
        EventBus.getDefault().post(new UpdateAfterSaleEvent());
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        // The list is newest first: cancelling row 0 returns the second request to order status 2,
        // while the first keeps status 4.
        click(list, 0, R.id.btn_left);
        assertEquals("已撤销售后申请", toast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, Shop.order(second).get("orderStatus").getAsInt());
        assertEquals(4, Shop.order(first).get("orderStatus").getAsInt());
    }

    @Test
    public void requestInProgressActsByItsStage() {
        server();
        login("13981120003");
        int passed = Shop.afterSale("1");
        int refused = Shop.afterSale("2");
        int sentBack = Shop.afterSale("3");
        int refundFailed = Shop.afterSale("5");
        // Newest first, the rows are the stage-5, stage-3, stage-2 and stage-1 requests, which
        // gives the four button labels below in that order.
        AfterSalesActivity a = afterSales();
        RecyclerView list = list(a, 0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            labels.add(((TextView) Shop.row(list, i).findViewById(R.id.btn_left)).getText().toString());
        }
        assertEquals(Arrays.asList("重新申请", "撤销申请", "重新申请", "填写退款审核"), labels);

        // Row 1 is the stage-3 request, so cancelling it leaves 3 rows. The stage-1 request then
        // moves to row 2 and opens the second application step.
        click(list, 1, R.id.btn_left);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, Shop.order(sentBack).get("orderStatus").getAsInt());
        click(list, 2, R.id.btn_left);
        Intent step2 = next(a);
        assertEquals(ApplyForAfterSale2Activity.class.getName(), step2.getComponent().getClassName());
        assertEquals(passed + "", step2.getStringExtra("id"));
        Intent again = null;
        // After the cancel, row 1 is the stage-2 request and row 0 the stage-5 request; both
        // reopen the first form with the order's title and info.
        for (int i : new int[]{1, 0}) {
            click(list, i, R.id.btn_left);
            again = next(a);
            assertEquals(ApplyForAfterSaleActivity.class.getName(), again.getComponent().getClassName());
            assertEquals((i == 1 ? refused : refundFailed) + "", again.getStringExtra("id"));
            assertEquals(Arrays.asList("考试真题合集", "标准版"), Shop.extras(again, "title", "info"));
        }
        // again holds the stage-5 request's intent. Resubmitting it sets endExamine back to "0".
        ApplyForAfterSaleActivity reapply = open(ApplyForAfterSaleActivity.class, again);
        Shop.type(reapply, R.id.et_content, "退款失败，再次申请");
        reapply.findViewById(R.id.tv_submit).performClick();
        waitUntil("the new application", reapply::isFinishing);
        assertEquals("0", Shop.order(refundFailed).get("endExamine").getAsString());
    }

    @Test
    public void requestsInProgressComeFifteenAPage() {
        server();
        login("13981120008");
        for (int i = 0; i < 16; i++) {
            Shop.afterSale("0");
        }
        RecyclerView list = list(afterSales(), 0);
        // The first page holds 15 rows, and pulling up fetches the 16th.
        assertEquals(15, list.getAdapter().getItemCount());
        Shop.loadMore((SmartRefreshLayout) list.getParent());
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void aRefusedPageOfCompletedRequestsComesOnTheNextPullUp() {
        server();
        login("13981120009");
        for (int i = 0; i < 16; i++) {
            Shop.afterSale("4");
        }
        RecyclerView list = list(afterSales(), 1);
        assertEquals(15, list.getAdapter().getItemCount());
        // Logged in elsewhere, the pull-up is refused; logged in again, it brings the next page.
        api().sendCode("13981120009").toBlocking().first();
        api().codeLogin("13981120009", server().lastSmsCode("13981120009")).toBlocking().first();
        Shop.loadMore((SmartRefreshLayout) list.getParent());
        settle();
        // The footer's closing after the refusal ends before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Logging in through the screen stores a new token, so the next pull-up is accepted.
        login("13981120009");
        Shop.loadMore((SmartRefreshLayout) list.getParent());
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void completedRequestOpensItsDetailsAndIsDeleted() {
        server();
        login("13981120004");
        int done = Shop.afterSale("4");
        AfterSalesActivity a = afterSales();
        RecyclerView list = list(a, 1);
        click(list, 0, R.id.btn_right);
        Intent details = next(a);
        assertEquals(RefundDetailsActivity.class.getName(), details.getComponent().getClassName());
        // For a completed request the row's extras carry parent_state 5 and state 4.
        assertEquals(Arrays.asList("5", "4"), Shop.extras(details, "parent_state", "state"));

        click(list, 0, R.id.btn_left);
        assertEquals("删除成功", toast());
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting removes the order from the server entirely, so Shop.order returns null.
        assertNull(Shop.order(done));
    }

    @Test
    public void applicationSendsTheReasonAndThePickedPhotos() throws Exception {
        server();
        login("13981120005");
        int id = Shop.shipped();
        photos();
        ApplyForAfterSaleActivity a = open(ApplyForAfterSaleActivity.class, apply(id));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("考试真题合集", "标准版")));
        BGASortableNinePhotoLayout grid = a.findViewById(R.id.snpl_moment_add_photos);
        tapAdd(grid);
        // Answering grant opens the picker, and rows 0 to 2 give the grid all three photos.
        choose(a, answer(a, 0), 0, 1, 2);
        assertEquals(3, grid.getData().size());
        Shop.type(a, R.id.et_content, "收到时外壳破损");
        // The counter is the reason's length over the 400-character limit: 7 characters give
        // "7/400".
        assertEquals("7/400", text(a, R.id.tv_text_size));

        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        try {
            a.findViewById(R.id.tv_submit).performClick();
            waitUntil("the application", a::isFinishing);
        } finally {
            EventBus.getDefault().unregister(seen);
        }
        assertEquals("售后申请已提交", toast());
        // The order-list event for page 3 is posted before the after-sales event.
        assertEquals(Arrays.asList("orders 3", "after-sales"), seen.events);
        JsonObject o = Shop.order(id);
        assertEquals(Arrays.asList("4", "0", "收到时外壳破损"), Arrays.asList(o.get("orderStatus").getAsString(),
                o.get("endExamine").getAsString(), o.get("endRemarks").getAsString()));
        // The photos are stored as one string of URLs separated by ";", one per uploaded file;
        // each URL's path must map to the same bytes.
        String[] urls = o.get("endImgs").getAsString().split(";");
        assertEquals(3, urls.length);
        Map<String, byte[]> files = Shop.held("files");
        for (String url : urls) {
            assertArrayEquals(PNG, files.get(URI.create(url).getPath()));
        }
    }

    @Test
    public void applicationRefusesAnEmptyReasonAndHoldsAtMostThreePhotos() throws Exception {
        server();
        login("13981120006");
        int id = Shop.shipped();
        photos();
        ApplyForAfterSaleActivity a = open(ApplyForAfterSaleActivity.class, apply(id));
        a.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("请填写申请原因", toast());
        // An empty reason is refused before any request, so the order keeps status 2.
        assertEquals(2, Shop.order(id).get("orderStatus").getAsInt());
        EditText reason = a.findViewById(R.id.et_content);
        reason.setText(String.join("", Collections.nCopies(401, "字")));
        // 401 characters are cut to 400, the field's limit.
        assertEquals(400, reason.getText().length());
        assertEquals("400/400", text(a, R.id.tv_text_size));

        BGASortableNinePhotoLayout grid = a.findViewById(R.id.snpl_moment_add_photos);
        tapAdd(grid);
        // A denial opens no picker and shows the refusal toast.
        assertNull(answer(a, -1));
        assertEquals("您拒绝了「图片选择」所需要的相关权限!", toast());
        tapAdd(grid);
        choose(a, answer(a, 0), 2);
        tapAdd(grid);
        // The permission is granted by now, so the tap opens the picker at once. With one photo
        // already held, ticking all three still leaves three distinct photos.
        choose(a, next(a), 0, 1, 2);
        assertEquals(3, grid.getData().size());
        assertEquals(3, new HashSet<>(grid.getData()).size());
        // With three photos the add tile is gone, so the grid has exactly three children.
        assertEquals(3, grid.getChildCount());
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(2, grid.getData().size());
        // Deleting a photo brings the "+" tile back after the two that remain.
        assertEquals("+", ((TextView) grid.getChildAt(2)).getText().toString());
    }

    @Test
    public void returnShipmentShowsTheAddressAndSendsTheParcel() {
        server();
        login("13981120007");
        int id = Shop.afterSale("1");
        ApplyForAfterSale2Activity a = open(ApplyForAfterSale2Activity.class, new Intent().putExtra("id", id + ""));
        // The return address comes from the server, not from the intent.
        assertEquals(Arrays.asList("收件人：售后服务部", "4000000000", "浙江省 杭州市 西湖区文三路 100 号"),
                Arrays.asList(text(a, R.id.tv_name), text(a, R.id.tv_number), text(a, R.id.tv_address)));
        Shop.type(a, R.id.et_company, "顺丰速运");
        Shop.type(a, R.id.et_odd_numbers, "SF1234567890");
        Shop.type(a, R.id.et_number, "13981120007");

        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        try {
            a.findViewById(R.id.tv_submit).performClick();
            waitUntil("the return shipment", a::isFinishing);
        } finally {
            EventBus.getDefault().unregister(seen);
        }
        assertEquals("提交成功", toast());
        // Only the after-sales list is told to reload; no order-list event is posted.
        assertEquals(Collections.singletonList("after-sales"), seen.events);
        JsonObject o = Shop.order(id);
        // Submitting sets endExamine to "3" and stores the carrier, tracking number and contact
        // phone on the order.
        assertEquals(Arrays.asList("3", "顺丰速运", "SF1234567890", "13981120007"), Arrays.asList(o.get("endExamine").getAsString(),
                o.get("endLogisticsName").getAsString(), o.get("endNumber").getAsString(), o.get("endUserPhone").getAsString()));
    }

    @Test
    public void returnShipmentRefusesAMissingField() {
        server();
        // No login is needed, because every refusal here happens before a request is sent.
        ApplyForAfterSale2Activity a = open(ApplyForAfterSale2Activity.class, new Intent().putExtra("id", "1"));
        int[] fields = {R.id.et_company, R.id.et_odd_numbers, R.id.et_number};
        String[] refusals = {"请填写物流公司", "请填写物流单号", "请填写联系方式"};
        // Each submit names the first empty field, in the order carrier, tracking number, phone;
        // filling that field with "x" moves the refusal on to the next one.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.tv_submit).performClick();
            assertEquals(refusals[i], toast());
            Shop.type(a, fields[i], "x");
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void refundDetailsShowWhatTheExtrasCarry() {
        Intent i = new Intent().putExtra("parent_state", "4").putExtra("state", "5").putExtra("time", "2024-05-01 10:00:00")
                .putExtra("title", "考试真题合集").putExtra("money", "39.9").putExtra("cover", "").putExtra("type", "标准版")
                .putExtra("content", "破损").putExtra("size", "1").putExtra("veto_content", "退款失败，请联系客服");
        RefundDetailsActivity a = open(RefundDetailsActivity.class, i);
        // parent_state 4 with state 5 shows the refund-failed state and the veto reason line.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("退款失败", "2024-05-01 10:00:00", "￥39.9",
                "考试真题合集", "标准版", "总金额：￥39.9", "退款原因：破损", "审核失败原因：退款失败，请联系客服", "退款金额：￥39.9",
                "申请件数：1", "申请时间：2024-05-01 10:00:00")));

        // parent_state 5 with state 4 shows the refunded state, and a veto reason of "null" hides
        // the veto line.
        RefundDetailsActivity done = open(RefundDetailsActivity.class, i.putExtra("parent_state", "5").putExtra("state", "4")
                .putExtra("veto_content", "null"));
        assertEquals("已退款", text(done, R.id.tv_state));
        assertEquals(View.GONE, done.findViewById(R.id.tv_veto_content).getVisibility());
    }
}
