/*
 * Tests the "my" tab of the main screen: the screen each entry starts, the login redirect from
 * screens that need a user, the hotline dialog, the header values for a logged-in user, and the
 * avatar reload after logout and login. myTab selects the tab with its radio button and returns
 * the page fragment at ViewPager position 3. opens clicks an entry and compares the class of the
 * intent returned by next for main.
 */
package com.galtario.zxxy.my;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.my.MySupport.call;
import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.AppTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtario.zxxy.AppTestSupport;
import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.message.MessageActivity;
import com.galtario.zxxy.ui.my.ClockInActivity;
import com.galtario.zxxy.ui.my.InvitationActivity;
import com.galtario.zxxy.ui.my.MerchantSettledActivity;
import com.galtario.zxxy.ui.my.MyCommentActivity;
import com.galtario.zxxy.ui.my.MyCourseActivity;
import com.galtario.zxxy.ui.my.MyShoppingActivity;
import com.galtario.zxxy.ui.my.address.AddressListActivity;
import com.galtario.zxxy.ui.my.afterSales.AfterSalesActivity;
import com.galtario.zxxy.ui.my.collect.MyCollectionActivity;
import com.galtario.zxxy.ui.my.coupon.CouponActivity;
import com.galtario.zxxy.ui.my.feedback.FeedbackActivity;
import com.galtario.zxxy.ui.my.history.MyHistoryActivity;
import com.galtario.zxxy.ui.my.order.EmptyServerActivity;
import com.galtario.zxxy.ui.my.order.MyOrderActivity;
import com.galtario.zxxy.ui.my.setting.SettingActivity;
import com.galtario.zxxy.ui.my.setting.SettingPersonalDataActivity;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;
import com.galtario.zxxy.ui.my.vip.VIPRightsActivity;
import com.galtario.zxxy.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static View myTab(MainActivity main) {
        main.findViewById(R.id.rb_main_my).performClick();
        // Settling lets the pager create the tab's page before the fragment is looked up by its
        // tag.
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":3").getView();
    }

    private static void opens(MainActivity main, View tab, int entry, Class<?> target) {
        tab.findViewById(entry).performClick();
        assertEquals(target.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheirScreensAndTheGatedOnesSendALoggedOutUserToLogin() {
        AppTestSupport.server();
        MainActivity main = open(MainActivity.class, null);
        View tab = myTab(main);
        assertTrue(texts(tab).contains("注册/登录"));
        // When logged out, the user row leads to login; once logged in it leads to personal data.
        opens(main, tab, R.id.ll_user_info, LoginActivity.class);
        opens(main, tab, R.id.ll_coupon, CouponActivity.class);
        opens(main, tab, R.id.ll_address, AddressListActivity.class);
        opens(main, tab, R.id.ll_feedback, FeedbackActivity.class);
        opens(main, tab, R.id.ll_comment, MyCommentActivity.class);
        opens(main, tab, R.id.ll_after_sales, AfterSalesActivity.class);
        opens(main, tab, R.id.ll_merchant_settled, MerchantSettledActivity.class);
        opens(main, tab, R.id.ll_setting, SettingActivity.class);
        opens(main, tab, R.id.ll_v_i_p_rights, VIPRightsActivity.class);
        opens(main, tab, R.id.ll_my_list, MyOrderActivity.class);
        opens(main, tab, R.id.ll_my_collect, MyCollectionActivity.class);
        opens(main, tab, R.id.ll_my_course, MyCourseActivity.class);
        opens(main, tab, R.id.ll_my_history, MyHistoryActivity.class);
        opens(main, tab, R.id.ll_vip, VIPCenterActivity.class);
        opens(main, tab, R.id.ll_my_shopping, MyShoppingActivity.class);
        opens(main, tab, R.id.ll_clock_in, ClockInActivity.class);
        opens(main, tab, R.id.rl_invitation, InvitationActivity.class);
        // The invoice entry starts EmptyServerActivity, not an invoice screen.
        opens(main, tab, R.id.ll_my_invoice, EmptyServerActivity.class);
        tab.findViewById(R.id.ll_share).performClick();
        // The share entry is checked by its "title" extra, not by its target class.
        assertEquals("我的分享", next(main).getStringExtra("title"));

        // Each of these screens, opened directly while logged out, must start LoginActivity first.
        // The simple name is the assertion message, so a failure names the screen.
        Class<?>[] gated = {MyCourseActivity.class, MyHistoryActivity.class, MyCollectionActivity.class,
                MyCommentActivity.class, CouponActivity.class, VIPCenterActivity.class, ClockInActivity.class,
                InvitationActivity.class, MerchantSettledActivity.class, MessageActivity.class};
        for (Class<?> screen : gated) {
            // open is typed for Activity classes, so the Class<?> array entry needs an unchecked
            // cast.
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<Activity>) screen, null);
            Intent login = next(activity);
            assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), login.getComponent().getClassName());
        }
    }

    @Test
    public void hotlineDialogHandsADialIntentOn() {
        AppTestSupport.server();
        MainActivity main = open(MainActivity.class, null);
        myTab(main).findViewById(R.id.ll_service_hot_line).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("123-4567-8900"));
        withText(dialog, "立即拨打").performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345678900", dial.getDataString());
    }

    @Test
    public void loggedInUserSeesNameBalancePointsAndPromotions() {
        login("13981130001");
        // One API sign before opening gives the 5 points shown. Balance and promotions stay at
        // their starting 0.0 and 0.
        call(api().doSign(token()));
        MainActivity main = open(MainActivity.class, null);
        View tab = myTab(main);
        int[] ids = {R.id.tv_name, R.id.tv_balance, R.id.tv_point, R.id.tv_promoting};
        String[] shown = {"学员0001", "0.0", "5", "0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) tab.findViewById(ids[i])).getText().toString());
        }
        opens(main, tab, R.id.ll_user_info, SettingPersonalDataActivity.class);
    }

    @Test
    public void loggingInAgainAfterALogoutLoadsTheAvatarAgain() {
        String phone = "13981130002";
        login(phone);
        // A controller is kept instead of using open, so the same MainActivity and avatar view can
        // be paused and resumed around logout and login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView avatar = myTab(main.get()).findViewById(R.id.iv_head_icon);
        main.pause();
        // Logout happens in another screen while main is paused, and resuming main makes it
        // refresh the header.
        open(SettingActivity.class, null).findViewById(R.id.btn_log_out).performClick();
        main.resume();
        settle();
        Drawable loggedOut = avatar.getDrawable();
        main.pause();
        login(phone);
        main.resume();
        settle();
        // After logging in again, the avatar holds a different drawable instance than the
        // logged-out one.
        assertNotSame(loggedOut, avatar.getDrawable());
    }
}
