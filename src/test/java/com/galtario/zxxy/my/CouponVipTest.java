/*
 * Robolectric tests drive the coupon screen, the VIP centre and the VIP rights screen against the
 * test server, checking both what the screens show and what the API reports afterwards. Each test
 * logs in its own phone number, and counts such as usable coupons depend on that account's server
 * state. paidVip builds orders and payment through the API instead of the UI. Screen hand-offs are
 * read with next, and results between activities are delivered by hand with receiveResult.
 */
package com.galtario.zxxy.my;

import static com.galtario.zxxy.AppTestSupport.text;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.my.MySupport.call;
import static com.galtario.zxxy.my.MySupport.loginElsewhere;
import static com.galtario.zxxy.my.MySupport.row;
import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.ui.my.coupon.CouponActivity;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;
import com.galtario.zxxy.ui.my.vip.VIPRightsActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponVipTest {

    /**
     * Finds a ViewPager page by the tag a FragmentPagerAdapter gives it, "android:switcher:<pager
     * id>:<position>"; the tests use 0 for usable, 1 for used and 2 for expired. The page must
     * already exist, which is why the expired tab is selected and settled before it is looked up.
     */
    private static RecyclerView couponTab(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_coupon + ":" + index)
                .getView().findViewById(R.id.recycler_view);
    }

    /**
     * Reads a fresh coupon list from the API on every call and returns the getDsy list, which the
     * tests treat as the currently usable coupons in server order.
     */
    private static List<CouponListBean.DataBean.CouponBean> usable() {
        return call(api().getCouponList(token())).getData().getDsy();
    }

    /** A VIP order made through the API and paid by the stand-in's test hook. */
    private static void paidVip(String phone, int packageId, String couponId) {
        // One unit of a VIP package of order type 1, with the coupon given by its user-coupon id,
        // or null for none. The latest order for the phone is then marked paid on the server, so
        // the account becomes VIP and the coupon is used without any payment client.
        OrderInfo.DataBean order = new OrderInfo.DataBean();
        order.setCommodityId(packageId);
        order.setNumber(1);
        order.setOrderType(1);
        order.setCouponUserId(couponId);
        call(api().submitOrder(token(), order));
        server().markPaid(server().lastOrderNumber(phone));
    }

    @Test
    public void couponTabsShowUsableUsedAndExpiredAndAUsableOneOpensTheVipCentreWithItsDiscount() {
        String phone = "13981130201";
        login(phone);
        // Spends the first usable coupon, so the usable tab keeps one coupon and the used tab gets
        // the other.
        paidVip(phone, 1, "" + usable().get(0).getId());
        CouponActivity coupons = open(CouponActivity.class, null);
        RecyclerView usable = couponTab(coupons, 0);
        assertEquals(1, usable.getAdapter().getItemCount());
        assertTrue(texts(usable).contains("9.0折"));
        // The spent first coupon is the 8.5 one and the remaining usable one is 9.0; the VIP
        // centre test relies on this order.
        assertTrue(texts(couponTab(coupons, 1)).contains("8.5折"));
        row(usable, 0).performClick();
        Intent vip = next(coupons);
        assertEquals(VIPCenterActivity.class.getName(), vip.getComponent().getClassName());
        // The coupon id travels as a string and the discount as a double; a fresh usable list now
        // holds only the remaining 9.0 coupon.
        assertEquals("" + usable().get(0).getId(), vip.getStringExtra(VIPCenterActivity.COUPON_ID));
        assertEquals(9.0, vip.getDoubleExtra(VIPCenterActivity.FRACTURE, -1), 0);

        // Coupons expire only on the server, so the screen is reopened to reload them before the
        // usable tab is seen as empty.
        server().expireCoupons(phone);
        coupons = open(CouponActivity.class, null);
        ((ViewPager) coupons.findViewById(R.id.vp_coupon)).setCurrentItem(2);
        settle();
        assertEquals(0, couponTab(coupons, 0).getAdapter().getItemCount());
        // Expired rows show a vertical label with one character per line.
        assertTrue(texts(couponTab(coupons, 2)).containsAll(List.of("9.0折", "已\n失\n效")));
    }

    @Test
    public void vipCentreShowsPackagesCoursesPrivilegesAndTextsAndPaysAVipOrderWithTheChosenCouponUnpaid() {
        String phone = "13981130202";
        login(phone);
        VIPCenterActivity vip = open(VIPCenterActivity.class, null);
        // A non-VIP account sees three packages and four privileges, and the pay button shows the
        // first package, 30.00 for one month, selected by default.
        assertEquals("您还未开通会员", text(vip, R.id.vip_type_1));
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.rv_vip)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) vip.findViewById(R.id.recycler_view_vip)).getAdapter().getItemCount());
        assertTrue(text(vip, R.id.tv_tips).startsWith("温馨提示"));
        assertEquals("立即开通30.00元/1个月", text(vip, R.id.btn_pay));
        // The expected course id comes from the API, so the PlayActivity extra is checked against
        // server data.
        int course = call(api().vipPackageList()).getData().getVipCourses().get(0).getId();
        row(vip.findViewById(R.id.rv_vip_course), 0).performClick();
        assertEquals(course, next(vip).getIntExtra(PlayActivity.ID, -1));
        vip.findViewById(R.id.ll_v_i_p_rights).performClick();
        assertEquals(VIPRightsActivity.class.getName(), next(vip).getComponent().getClassName());
        vip.findViewById(R.id.tv_vip_server).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("会员服务协议：会员服务为虚拟服务，开通后不支持退款。"));
        vip.findViewById(R.id.tv_user_server).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("用户服务协议"));

        // Usable coupons: paying first asks to choose one, in call-back mode.
        vip.findViewById(R.id.btn_pay).performClick();
        // The coupon prompt's button that starts the coupon screen in call-back mode.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往选择").performClick();
        Intent choose = next(vip);
        assertTrue(choose.getBooleanExtra(CouponActivity.IS_CALL_BACK_MODE, false));
        CouponActivity coupons = open(CouponActivity.class, choose);
        row(couponTab(coupons, 0), 0).performClick();
        assertTrue(coupons.isFinishing());
        // Robolectric does not return results between activities by itself, so the coupon screen's
        // result code and intent are passed to the VIP centre by hand.
        shadowOf(vip).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        row(vip.findViewById(R.id.rv_vip), 1).performClick();
        settle();
        // The second package, 12 months, is selected and its price is shown with the chosen
        // coupon's discount applied.
        assertEquals("立即开通202.64元(已折扣)/12个月", text(vip, R.id.btn_pay));
        vip.findViewById(R.id.btn_pay).performClick();
        settle();
        View pay = vip.getSupportFragmentManager().findFragmentByTag("VIPPayDialog").getView();
        pay.findViewById(R.id.btn_submit).performClick();
        settle();
        // Without a WeChat client the payment stops at this toast, so the order exists but is
        // unpaid: the user is still not VIP and both coupons stay usable.
        assertEquals("您还未安装微信客户端", toast());
        assertEquals(0, call(api().getUserInfoByToken(token())).getData().getVip());
        assertEquals(2, usable().size());
        server().markPaid(server().lastOrderNumber(phone));
        // Paying that order spends the chosen coupon, leaving the 9.0 coupon first.
        assertEquals(9.0, usable().get(0).getDiscount(), 0);
    }

    @Test
    public void vipCentreLoadsAfterTheLoginItAsksForAndClosesWhenLoginIsCancelled() {
        // Starts the server without logging in, so the VIP centre starts by asking for login.
        server();
        VIPCenterActivity cancelled = open(VIPCenterActivity.class, null);
        shadowOf(cancelled).receiveResult(next(cancelled), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        VIPCenterActivity vip = open(VIPCenterActivity.class, null);
        Intent asked = next(vip);
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        // Login happens before RESULT_OK is delivered so that the reload finds a token.
        login("13981130204");
        shadowOf(vip).receiveResult(asked, Activity.RESULT_OK, null);
        settle();
        assertEquals("学员0204", text(vip, R.id.tv_name));
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.rv_vip)).getAdapter().getItemCount());
    }

    @Test
    public void vipStatusShowsThePaidEndTimeOrPermanentAndAnUnusableCouponFailsTheOrder() {
        String phone = "13981130203";
        login(phone);
        String coupon = "" + usable().get(0).getId();
        paidVip(phone, 1, coupon);
        VIPCenterActivity vip = open(VIPCenterActivity.class, null);
        // The text itself is the failure message, so a wrong status shows what was displayed.
        assertTrue(text(vip, R.id.vip_type_1), text(vip, R.id.vip_type_1).startsWith("到期时间:20"));
        assertEquals("已开通", text(vip, R.id.vip_type_2));

        // This coupon was spent by the order above, so submitting with it fails and the pay dialog
        // never opens.
        Intent used = new Intent().putExtra(VIPCenterActivity.COUPON_ID, coupon).putExtra(VIPCenterActivity.FRACTURE, 8.5);
        vip = open(VIPCenterActivity.class, used);
        vip.findViewById(R.id.btn_pay).performClick();
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("订单提交失败"));
        assertNull(vip.getSupportFragmentManager().findFragmentByTag("VIPPayDialog"));

        // Package 3 with no coupon makes the account a permanent VIP.
        paidVip(phone, 3, null);
        vip = open(VIPCenterActivity.class, null);
        assertEquals("已开通永久VIP会员", text(vip, R.id.vip_type_1));
    }

    @Test
    public void vipCentreAfterALoginElsewhereStillShowsThePackages() {
        String phone = "13981130205";
        login(phone);
        loginElsewhere(phone);
        // A crash in a reply handler reaches the thread's handler, as it would end the app.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        VIPCenterActivity vip = open(VIPCenterActivity.class, null);
        // The handler is restored before the assertions so that a failing assertion does not leave
        // the test handler on the thread.
        Thread.currentThread().setUncaughtExceptionHandler(before);
        assertNull(crash[0]);
        // The session is no longer valid, so the name stays empty while the package list still
        // loads.
        assertEquals("", text(vip, R.id.tv_name));
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.rv_vip)).getAdapter().getItemCount());
    }

    @Test
    public void vipRightsShowThePrivilegesAndTheRightsText() {
        server();
        VIPRightsActivity rights = open(VIPRightsActivity.class, null);
        // The rights screen lists five privileges, where the VIP centre shows four.
        assertEquals(5, ((RecyclerView) rights.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(text(rights, R.id.tv_content).startsWith("会员权益：开通会员后可观看全部会员课程"));
    }
}
