/*
 * Robolectric tests for forms reached from the "my" area: the daily clock-in, the invitation QR
 * code, copy and share, the merchant application form, and screens opened without extras. Each
 * test logs in its own phone number. Results are read from views, the latest toast, the latest
 * dialog, the next started intent and, for clock-in, the user data from the API. latestDialog
 * reads the most recently shown dialog, so it must come after the click that shows it.
 */
package com.galtario.zxxy.my;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.message.PrivateMessageFragment;
import com.galtario.zxxy.ui.my.ClockInActivity;
import com.galtario.zxxy.ui.my.InvitationActivity;
import com.galtario.zxxy.ui.my.MerchantSettledActivity;
import com.galtario.zxxy.ui.my.MyShareActivity;
import com.galtario.zxxy.ui.my.invoice.InvoiceActivity;
import com.galtario.zxxy.ui.my.invoice.InvoiceDetailsActivity;
import com.galtario.zxxy.ui.my.invoice.MyInvoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyFormsTest {

    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void clockInShowsTheMonthSignsTodayOnceAndRefusesASecondSign() {
        login("13981130301");
        ClockInActivity clock = open(ClockInActivity.class, null);
        TextView days = clock.findViewById(R.id.tv_days);
        TextView sign = clock.findViewById(R.id.tv_sign);
        RecyclerView month = clock.findViewById(R.id.recycler_view);
        Calendar now = Calendar.getInstance();
        // The month grid has one row per day of the current month. The row index is the day minus
        // one, so on the 15th today is row 14.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), month.getAdapter().getItemCount());
        assertEquals("0天", days.getText().toString());
        int today = now.get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals(View.GONE, row(month, today).findViewById(R.id.iv_sign_in).getVisibility());

        // Clicking any other day must not sign. On the 1st today is row 0, so row 1 is used
        // instead.
        row(month, today == 0 ? 1 : 0).performClick();
        settle();
        assertEquals("立即签到", sign.getText().toString());
        row(month, today).performClick();
        settle();
        assertEquals("签到成功，积分+5", toast());
        assertEquals("今日已签到", sign.getText().toString());
        assertEquals("1天", days.getText().toString());
        assertEquals(View.VISIBLE, row(month, today).findViewById(R.id.iv_sign_in).getVisibility());

        sign.performClick();
        settle();
        assertEquals("今天已经签到过了", toast());
        // The API confirms one sign worth 5 points; the refused second sign added nothing.
        assertEquals(5, call(api().getUserInfoByToken(token())).getData().getScore());
    }

    @Test
    public void aRefusedSignInLeavesTodayUnsigned() {
        String phone = "13981130305";
        login(phone);
        ClockInActivity clock = open(ClockInActivity.class, null);
        // Logging the same phone in elsewhere ends this session, so the sign call fails with the
        // re-login toast and the button keeps its unsigned text.
        loginElsewhere(phone);
        clock.findViewById(R.id.tv_sign).performClick();
        settle();
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("立即签到", ((TextView) clock.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void invitationShowsTheQrCodeCopiesTheTextAndSharesThroughTheNoWeChatPath() {
        login("13981130302");
        InvitationActivity invitation = open(InvitationActivity.class, null);
        ImageView qr = invitation.findViewById(R.id.iv_invitation);
        // The QR bitmap is generated at a width of 240 pixels.
        assertEquals(240, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        invitation.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the download link on the clipboard and confirms with a dialog rather than a
        // toast.
        assertEquals("http://203.0.113.10:8020/apk/app-release.apk", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(texts(latestDialog()).toString().contains("已复制！"));

        // The share sheet; choosing WeChat without the client installed ends at a toast.
        invitation.findViewById(R.id.rl_right).performClick();
        withText(latestDialog(), "微信").performClick();
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void merchantFormNeedsNameItemsAndTheAgreementThenSubmitsAndOffersTheHotline() {
        login("13981130303");
        MerchantSettledActivity merchant = open(MerchantSettledActivity.class, null);
        View submit = merchant.findViewById(R.id.btn_submit);
        // Submit is enabled again on each text change only while both name and operating items are
        // non-empty, so clearing items turns it off again. The phone field does not affect it.
        assertFalse(submit.isEnabled());
        ((EditText) merchant.findViewById(R.id.et_name)).setText("小林文具");
        assertFalse(submit.isEnabled());
        EditText items = merchant.findViewById(R.id.et_operating_items);
        items.setText("文具");
        assertTrue(submit.isEnabled());
        items.setText("");
        assertFalse(submit.isEnabled());
        items.setText("文具");
        ((EditText) merchant.findViewById(R.id.et_phone)).setText("13981130303");

        merchant.findViewById(R.id.tv_agreement).performClick();
        assertTrue(texts(latestDialog()).contains("商家入驻协议：入驻商家须保证所售商品真实合法，并遵守平台规则。"));

        // The agreement box is checked only on submit, and it gives a toast instead of disabling
        // the button.
        submit.performClick();
        settle();
        assertEquals("请先阅读并同意《商家入驻协议》", toast());
        ((CheckBox) merchant.findViewById(R.id.cb_agree)).setChecked(true);
        submit.performClick();
        settle();
        View hotline = latestDialog();
        assertTrue(texts(hotline).contains("入驻咨询热线：130-0000-0000"));
        withText(hotline, "拨打电话").performClick();
        Intent dial = next(merchant);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialog shows the number with dashes, while the dial intent carries digits only.
        assertEquals("tel:13000000000", dial.getDataString());
    }

    @Test
    public void screensNothingStartsOpenWhenStartedDirectly() {
        login("13981130304");
        assertNotNull(open(MyShareActivity.class, null).findViewById(R.id.recycler_view));
        assertFalse(open(MyInvoiceActivity.class, null).isFinishing());
        assertFalse(open(InvoiceActivity.class, null).isFinishing());
        assertFalse(open(InvoiceDetailsActivity.class, null).isFinishing());
        AppCompatActivity host = open(InvoiceDetailsActivity.class, null);
        // The fragment needs a host activity, and commitNow creates its view at once so it can be
        // looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(new PrivateMessageFragment(), "private").commitNow();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("private").getView().findViewById(R.id.recycler_view));
    }
}
