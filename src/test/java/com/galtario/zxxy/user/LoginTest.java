/*
 * Covers LoginActivity's SMS and password login, its agreement gate, the agreement and privacy
 * dialogs, and the forgotten-password flow. Each test uses its own phone. Success means the
 * activity finishes with RESULT_OK, and the USER preferences and UserDao row match the phone and
 * token. Codes come from Steps.code, and a wrong code is chosen as 1111 or 0000, whichever differs
 * from the sent one. Every refused attempt is shown by a toast while the screen stays open.
 */
package com.galtario.zxxy.user;

import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static com.galtario.zxxy.user.Steps.code;
import static com.galtario.zxxy.user.Steps.dialogTexts;
import static com.galtario.zxxy.user.Steps.localUser;
import static com.galtario.zxxy.user.Steps.type;
import static com.galtario.zxxy.user.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.galtario.zxxy.AppTestSupport;
import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.my.setting.SettingActivity;
import com.galtario.zxxy.ui.user.ChangePasswordActivity;
import com.galtario.zxxy.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void smsLoginRefusesAMalformedPhoneThenLogsInWithTheSentCode() {
        String phone = "13981080101";
        server();
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, "1398108010");
        login.findViewById(R.id.btn_get_code).performClick();
        settle();
        assertEquals("手机格式有误，请重新输入！", toast());
        // A ten-digit phone is refused locally, and no code is recorded for it.
        assertNull(server().lastSmsCode("1398108010"));

        type(login, R.id.et_phone, phone);
        type(login, R.id.et_code, code(login, R.id.btn_get_code, phone));
        // Steps.code waits until a new code for the phone is recorded, so this toast is read after
        // the send succeeds.
        assertEquals("验证码已发送", toast());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // The agreement box is ticked just before this click, because login is refused without it.
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(user().getBoolean("is_login"));
        assertEquals(phone, user().getString("phone"));
        // The stored phone, vip 0 and token must agree with the local row for the new user_id.
        assertEquals(0, user().getInt("vip"));
        assertEquals(phone, localUser(user().getInt("user_id")).getPhone());
        assertEquals(user().getString("token"), localUser(user().getInt("user_id")).getToken());
    }

    @Test
    public void loginNeedsBothFieldsTheAgreementAndTheRightCode() {
        String phone = "13981080102";
        server();
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        String code = code(login, R.id.btn_get_code, phone);
        // With only the phone and a fetched code, and the code field still empty, the login button
        // stays disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        type(login, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        // Typing any code enables the button, even a wrong one. The code itself is checked only
        // after the agreement.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // The agreement check comes first, so the wrong code is not reported yet.
        assertEquals("请先同意用户协议哦！", toast());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // The wrong code is refused only after the agreement is ticked, and the screen stays open
        // while is_login stays false.
        assertFalse(user().getBoolean("is_login"));

        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        // Pressing back finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void agreementAndPrivacyTextsComeFromTheServerAndWeChatNeedsTheAgreementAndTheApp() {
        server();
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_user_agreement).performClick();
        // The agreement dialog shows this text among its texts. The test name says these texts
        // come from the server.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("用户协议：请遵守法律法规，文明发言；账号仅限本人使用。"));
        login.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("隐私政策", dialogTexts().get(0));
        // The privacy dialog shows its title at entry 0 and its body at entry 1.
        assertTrue(dialogTexts().get(1).startsWith("隐私政策：我们只收集"));

        login.findViewById(R.id.iv_wechat).performClick();
        // The iv_wechat button first needs the agreement box ticked.
        assertEquals("请先同意用户协议哦！", toast());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.iv_wechat).performClick();
        // Once the box is ticked, the test environment gets the app-not-installed toast.
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void forgottenPasswordIsSetWithTheCodeThenPasswordLoginWorks() {
        String phone = "13981080104";
        // Logs in first so the phone has an account, then logs out through settings before the
        // password flow.
        AppTestSupport.login(phone);
        int id = user().getInt("user_id");
        open(SettingActivity.class, null).findViewById(R.id.btn_log_out).performClick();

        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent forget = next(login);
        // The forget-password link opens ChangePasswordActivity with the FORGET action, which
        // titles it 找回密码.
        assertEquals(ChangePasswordActivity.FORGET, forget.getAction());
        ChangePasswordActivity change = open(ChangePasswordActivity.class, forget);
        assertTrue(AppTestSupport.texts(change.findViewById(R.id.title_change_password)).contains("找回密码"));
        type(change, R.id.et_number, phone);
        type(change, R.id.et_code, code(change, R.id.btn_get_code, phone));
        type(change, R.id.et_new_password, "abc12");
        change.findViewById(R.id.btn_accomplish).performClick();
        // A five-character password is refused, and six characters is the minimum.
        assertEquals("密码最少6位，请重新输入！", toast());
        type(change, R.id.et_new_password, "abc123");
        change.findViewById(R.id.btn_accomplish).performClick();
        // Waits for the screen to finish, the sign that the password was set.
        waitUntil("the new password", change::isFinishing);
        assertEquals("密码设置成功", toast());

        // Switches the still-open login screen to password mode.
        login.findViewById(R.id.tv_password_login).performClick();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password, one character off from abc123, is refused.
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the password login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The password login returns the same user_id as before logout, and stores a token that
        // matches the local row.
        assertEquals(id, user().getInt("user_id"));
        assertEquals(user().getString("token"), localUser(id).getToken());
    }
}
