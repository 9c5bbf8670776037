/*
 * Robolectric tests for the help screens: the question list, the free-form feedback form, the list
 * of the user's finished orders, and the call-back dialog. Each test calls server() and, where
 * needed, login(...), then opens a screen with open(...) and clicks its views. It then checks
 * three things: the intent the screen started, via next(...); the toast shown; and the request
 * body the ApiServer kept, read through Shop.held. Clicks that post work are followed by settle()
 * or waitUntil(...) before anything is asserted.
 */
package com.galtario.zxxy.aftersales;

import static com.galtario.zxxy.AppTestSupport.withText;
import static com.galtario.zxxy.AppTestSupport.text;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.my.feedback.CallCenterActivity;
import com.galtario.zxxy.ui.my.feedback.FeedbackActivity;
import com.galtario.zxxy.ui.my.feedback.IFeedbackActivity;
import com.galtario.zxxy.ui.my.feedback.OrderFeedbackActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Returns the newest body in the named ApiServer list, read by reflection through Shop.held.
     * The list must be non-empty: an empty one gives index -1 and an IndexOutOfBoundsException.
     */
    private static JsonObject last(String field) {
        List<JsonObject> held = Shop.held(field);
        return held.get(held.size() - 1);
    }

    @Test
    public void feedbackListsTheFaqAndOpensItsFormsBehindLogin() {
        server();
        FeedbackActivity out = open(FeedbackActivity.class, null);
        RecyclerView faq = out.findViewById(R.id.rv_q_a_question);
        // The server is expected to serve three questions. Each row first shows only its question,
        // and a click expands it to add the answer, taking texts(first) from one string to two.
        assertEquals(3, faq.getAdapter().getItemCount());
        View first = Shop.row(faq, 0);
        assertEquals(Collections.singletonList("如何开通会员？"), texts(first));
        first.performClick();
        assertEquals(Arrays.asList("如何开通会员？", "在“我的-会员中心”选择套餐并完成支付即可。"), texts(first));
        // Both entries are clicked while logged out. Each must start LoginActivity and show the
        // please_login toast, not the form behind it.
        for (int entry : new int[]{R.id.btn_i_feedback, R.id.ll_order_problem}) {
            out.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
            assertEquals(out.getString(R.string.please_login), toast());
        }

        // A new FeedbackActivity is opened after login, so the screen is built with the logged-in
        // state rather than reusing the logged-out one.
        login("13981120011");
        FeedbackActivity in = open(FeedbackActivity.class, null);
        in.findViewById(R.id.btn_i_feedback).performClick();
        assertEquals(IFeedbackActivity.class.getName(), next(in).getComponent().getClassName());
        in.findViewById(R.id.ll_order_problem).performClick();
        assertEquals(OrderFeedbackActivity.class.getName(), next(in).getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentWithEmailAndPhone() {
        server();
        login("13981120012");
        IFeedbackActivity a = open(IFeedbackActivity.class, null);
        Shop.type(a, R.id.et_feedback, "播放页偶尔卡顿");
        Shop.type(a, R.id.et_email, "me@example.com");
        Shop.type(a, R.id.et_phone, "13981120012");
        a.findViewById(R.id.btn_commit).performClick();
        // On success the form finishes itself, so isFinishing() marks that the reply came back and
        // the toast can be checked.
        waitUntil("the feedback", a::isFinishing);
        assertEquals("提交成功！", toast());
        JsonObject sent = last("feedbacks");
        assertEquals(Arrays.asList("播放页偶尔卡顿", "me@example.com", "13981120012"), Arrays.asList(
                sent.get("content").getAsString(), sent.get("email").getAsString(), sent.get("phone").getAsString()));
    }

    @Test
    public void feedbackRefusesEmptyOrOverlongContent() {
        server();
        login("13981120013");
        // The count is taken before the screen opens, so the assertion at the end proves neither
        // refused attempt reached the server.
        int before = Shop.<List<?>>held("feedbacks").size();
        IFeedbackActivity a = open(IFeedbackActivity.class, null);
        // Two contents are tried: the empty string and 200 copies of one character (200
        // characters). The test expects both to be refused with the same toast.
        for (String content : new String[]{"", String.join("", Collections.nCopies(200, "字"))}) {
            Shop.type(a, R.id.et_feedback, content);
            a.findViewById(R.id.btn_commit).performClick();
            settle();
            assertEquals("请输入反馈内容", toast());
        }
        // A refused submit must leave the form open.
        assertFalse(a.isFinishing());
        assertEquals(before, Shop.<List<?>>held("feedbacks").size());
    }

    @Test
    public void orderFeedbackShowsTheUserAndReceivedOrdersFifteenAPage() {
        server();
        login("13981120014");
        // Sixteen received orders plus one that is only shipped. The first page is expected to
        // hold 15, and the second page adds 1 for 16 in all, so the shipped order never appears in
        // this list.
        for (int i = 0; i < 16; i++) {
            Shop.received();
        }
        Shop.shipped();
        OrderFeedbackActivity a = open(OrderFeedbackActivity.class, null);
        // The expected name ends with the last four digits of the number used to log in.
        assertEquals("学员0014", text(a, R.id.tv_name));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(texts(Shop.row(list, 0)).containsAll(Arrays.asList("订单状态：已完成", "考试真题合集", "套餐分类：标准版", "实付：￥39.90")));
        // Shop.loadMore triggers autoLoadMore and advances the main looper two seconds; the page
        // itself arrives asynchronously, hence the wait.
        Shop.loadMore(a.findViewById(R.id.refresh_view));
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 16);
        Shop.row(list, 0).performClick();
        assertEquals(CallCenterActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void callCenterSendsTheConfirmedPhoneAndDialsTheHotline() {
        server();
        login("13981120015");
        CallCenterActivity a = open(CallCenterActivity.class, null);
        // Clicking rb_3 opens the dialog fragment tagged CallCenterDialog. settle() lets that
        // fragment transaction commit before findFragmentByTag looks it up.
        a.findViewById(R.id.rb_3).performClick();
        settle();
        View dialog = a.getSupportFragmentManager().findFragmentByTag("CallCenterDialog").getView();
        EditText phone = dialog.findViewById(R.id.et_phone);
        // The phone field starts filled with the logged-in number.
        assertEquals("13981120015", phone.getText().toString());
        // tv_left is expected to start an ACTION_DIAL intent for the hotline's tel: URI, not to
        // submit anything.
        dialog.findViewById(R.id.tv_left).performClick();
        Intent dial = next(a);
        assertEquals(Arrays.asList(Intent.ACTION_DIAL, "tel:12300000000"), Arrays.asList(dial.getAction(), dial.getDataString()));

        // tv_retype clears the field so another number can be typed.
        dialog.findViewById(R.id.tv_retype).performClick();
        assertEquals("", phone.getText().toString());
        // A three-digit number must be refused with a toast, and the screen must stay open.
        phone.setText("123");
        dialog.findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals("请输入正确的手机号", toast());
        assertFalse(a.isFinishing());
        phone.setText("13981129999");
        dialog.findViewById(R.id.tv_right).performClick();
        // A full eleven-digit number is accepted: the screen finishes, and the stored call-back
        // body carries that number, not the login one.
        waitUntil("the call-back request", a::isFinishing);
        assertEquals("提交成功，客服会尽快与您联系", toast());
        assertEquals("13981129999", last("orderFeedbacks").get("phone").getAsString());
    }
}
