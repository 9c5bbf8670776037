/*
 * Robolectric tests of WeChat login: each builds a WeChat SDK reply, delivers it to
 * WXEntryActivity as an incoming Intent, waits for the entry to finish, and checks the screen it
 * started and the toast it showed. An OK auth reply with a fresh code leads to
 * BindingPhoneActivity. The tests drive that screen through its phone and code fields, then read
 * the login state from user() and the stored record from localUser. Each test calls server()
 * before delivering anything.
 */
package com.galtario.zxxy.user;

import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static com.galtario.zxxy.user.Steps.code;
import static com.galtario.zxxy.user.Steps.localUser;
import static com.galtario.zxxy.user.Steps.type;
import static com.galtario.zxxy.user.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.ui.user.BindingPhoneActivity;
import com.galtario.zxxy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /** The intent WeChat starts the entry activity with, carrying the reply as WXAPI.handleIntent reads it. */
    private static Intent reply(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The same content string, SDK level and package name go into the extras and into a.a for
        // the checksum extra, so changing one means changing both.
        String content = "weixin://sendresp?appid=" + MyApp.APP_ID;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    private static SendAuth.Resp auth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "diandi_wx_login";
        return resp;
    }

    /** Delivers the reply and returns the screen the entry activity opened, if any. */
    private static Intent deliver(BaseResp resp) {
        // Waiting for isFinishing makes sure the reply was handled before next reads the started
        // screen. next gives null when no screen was started, as the login, cancel and share cases
        // assert.
        WXEntryActivity entry = open(WXEntryActivity.class, reply(resp));
        waitUntil("the WeChat entry to finish", entry::isFinishing);
        return next(entry);
    }

    /**
     * Checks that the reply opened BindingPhoneActivity with its ACTION, then opens that screen
     * with the same Intent so it gets the same extras.
     */
    private static BindingPhoneActivity binding(String wxCode) {
        Intent bind = deliver(auth(wxCode));
        assertEquals(BindingPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(BindingPhoneActivity.ACTION, bind.getAction());
        return open(BindingPhoneActivity.class, bind);
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndIsLoggedInByTheNextReply() {
        String phone = "13981080201";
        server();
        BindingPhoneActivity bind = binding("wx-code-8108-01");
        assertFalse(user().getBoolean("is_login"));
        type(bind, R.id.et_phone, phone);
        // code presses the get-code button for this phone and returns the code, which is then
        // typed into et_code.
        type(bind, R.id.et_code, code(bind, R.id.btn_get_code, phone));
        bind.findViewById(R.id.btn_accomplish).performClick();
        waitUntil("the binding", bind::isFinishing);
        assertEquals("已成功绑定手机号！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(user().getBoolean("is_login"));
        assertEquals(phone, user().getString("phone"));
        int id = user().getInt("user_id");
        String token = user().getString("token");
        assertEquals(token, localUser(id).getToken());

        // A second reply with the same code now logs straight in: no screen opens, the id stays
        // the same, and a new token replaces the old one in both stores.
        assertNull(deliver(auth("wx-code-8108-01")));
        assertEquals("登录成功！", toast());
        assertEquals(id, user().getInt("user_id"));
        assertNotEquals(token, user().getString("token"));
        assertEquals(user().getString("token"), localUser(id).getToken());
        assertEquals(phone, localUser(id).getPhone());
    }

    @Test
    public void refusedRepliesAndBindingsSaveNothing() {
        server();
        SendAuth.Resp cancelled = auth(null);
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertNull(deliver(cancelled));
        assertEquals("登录失败", toast());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        assertNull(deliver(shared));
        assertEquals("分享成功", toast());

        String phone = "13981080202";
        BindingPhoneActivity bind = binding("wx-code-8108-02");
        // Eleven digits but a leading 2, with a code filled in, so the phone format check is what
        // refuses the click.
        type(bind, R.id.et_phone, "23981080202");
        type(bind, R.id.et_code, "1234");
        bind.findViewById(R.id.btn_accomplish).performClick();
        assertEquals("手机格式有误，请重新输入！", toast());
        type(bind, R.id.et_phone, phone);
        String code = code(bind, R.id.btn_get_code, phone);
        // Picks a code sure to differ from the real one: a real 0000 gets 1111, and anything else,
        // such as 4821, gets 0000.
        type(bind, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        bind.findViewById(R.id.btn_accomplish).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        // Once the refusal shows and settle has run, the screen must still be open and nobody
        // logged in.
        settle();
        assertFalse(bind.isFinishing());
        assertFalse(user().getBoolean("is_login"));
    }
}
