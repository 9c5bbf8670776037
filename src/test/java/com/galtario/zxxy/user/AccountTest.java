/*
 * Exercises the account screens from settings through personal data, phone change and deletion.
 * Each result is checked where the code can see it: the screen, the USER preferences and UserDao
 * row (through Steps.user and Steps.localUser), and the server's reply (through Steps.serverUser).
 * Each test logs in its own phone and reads the user_id preference right after login. SMS codes
 * come from Steps.code, which waits for a code for that phone different from the one recorded
 * before. A wrong code is chosen as 1111 or 0000, whichever differs from the real code. Outcomes
 * that arrive later are awaited with waitUntil on a toast or on isFinishing.
 */
package com.galtario.zxxy.user;

import static com.galtario.zxxy.AppTestSupport.text;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static com.galtario.zxxy.user.Steps.all;
import static com.galtario.zxxy.user.Steps.code;
import static com.galtario.zxxy.user.Steps.dialogTexts;
import static com.galtario.zxxy.user.Steps.find;
import static com.galtario.zxxy.user.Steps.localUser;
import static com.galtario.zxxy.user.Steps.root;
import static com.galtario.zxxy.user.Steps.serverUser;
import static com.galtario.zxxy.user.Steps.type;
import static com.galtario.zxxy.user.Steps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.my.setting.SettingAccountActivity;
import com.galtario.zxxy.ui.my.setting.SettingActivity;
import com.galtario.zxxy.ui.my.setting.SettingPersonalDataActivity;
import com.galtario.zxxy.ui.user.ChangePasswordActivity;
import com.galtario.zxxy.ui.user.ChangePhoneActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.ui.user.delete.DeleteAccountActivity;
import com.galtario.zxxy.view.SettingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static String textR(Activity activity, int id) {
        // Reads the right-hand text of a SettingBar. The cast fails the test if the id belongs to
        // some other view type.
        return ((SettingBar) activity.findViewById(id)).getTextR();
    }

    @Test
    public void settingShowsTheTextsVersionAndCacheAndLogsOut() throws Exception {
        login("13981080301");
        int id = user().getInt("user_id");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.tmp");
        // Writes 4096 bytes into the cache directory, so the cache size cannot show 0K before
        // clearing.
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity setting = open(SettingActivity.class, null);
        assertEquals("V1", textR(setting, R.id.setting_current_version));
        assertNotEquals("0K", textR(setting, R.id.setting_clear_cache));

        setting.findViewById(R.id.setting_privacy_policy).performClick();
        // dialogTexts reads the latest dialog's shown texts, and entry 1 is the body text.
        // LoginTest checks the privacy dialog's title at entry 0.
        assertTrue(dialogTexts().get(1).startsWith("隐私政策：我们只收集"));
        setting.findViewById(R.id.setting_about_us).performClick();
        assertEquals("关于我们：一个在线学习与学习用品商城的应用。", dialogTexts().get(1));
        setting.findViewById(R.id.setting_check_update).performClick();
        assertEquals("当前已是最新版本", toast());
        setting.findViewById(R.id.setting_clear_cache).performClick();
        // Joins all the dialog texts before searching, so the check does not depend on which text
        // view holds the message.
        assertTrue(dialogTexts().toString(), String.join("", dialogTexts()).contains("缓存已清除"));
        assertEquals("0K", textR(setting, R.id.setting_clear_cache));
        // Clearing both resets the shown size to 0K and deletes the file written above.
        assertFalse(cached.exists());

        setting.findViewById(R.id.btn_log_out).performClick();
        assertEquals("退出登录成功！", toast());
        // Logging out finishes the settings screen, sets is_login to false and the token to an
        // empty string. The local UserDao row for the id is kept.
        assertTrue(setting.isFinishing());
        assertFalse(user().getBoolean("is_login"));
        assertEquals("", user().getString("token"));
        assertNotNull(localUser(id));
    }

    @Test
    public void afterLogoutScreensReadingTheUserDoNotFailAndTheOldSessionIsRefused() {
        String phone = "13981080302";
        login(phone);
        // Logs out through the settings button, so the rest of the test runs with no logged-in
        // user.
        open(SettingActivity.class, null).findViewById(R.id.btn_log_out).performClick();

        DeleteAccountActivity delete = open(DeleteAccountActivity.class, null);
        delete.findViewById(R.id.btn_get_code).performClick();
        // Asking for a deletion code with no logged-in user shows a toast instead of failing.
        assertEquals("未找到绑定的手机号", toast());
        // The account settings screen finishes itself as soon as it opens when no user is logged
        // in.
        assertTrue(open(SettingAccountActivity.class, null).isFinishing());

        ChangePhoneActivity change = open(ChangePhoneActivity.class, null);
        type(change, R.id.et_phone, phone);
        // The code step still succeeds after logout, because Steps.code needs only the phone.
        type(change, R.id.et_code, code(change, R.id.btn_get_code, phone));
        type(change, R.id.et_new_phone, "13981080392");
        change.findViewById(R.id.btn_accomplish).performClick();
        waitUntil("the refusal", () -> "登录已失效，请重新登录".equals(toast()));
        // Only the final change is refused, with the login-expired toast, and the screen stays
        // open.
        assertFalse(change.isFinishing());
    }

    @Test
    public void accountShowsTheMaskedPhoneAndOpensPhonePasswordAndDeletion() {
        login("13981080303");
        SettingAccountActivity account = open(SettingAccountActivity.class, null);
        // The middle four digits are masked: 13981080303 shows as 139, then ****, then 0303.
        assertEquals("139****0303", textR(account, R.id.setting_phone_number));
        account.findViewById(R.id.setting_phone_number).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), next(account).getComponent().getClassName());
        account.findViewById(R.id.setting_delete_account).performClick();
        assertEquals(DeleteAccountActivity.class.getName(), next(account).getComponent().getClassName());
        account.findViewById(R.id.setting_change_password).performClick();
        Intent change = next(account);
        // The password row opens ChangePasswordActivity with the CHANGE action, and the title then
        // reads 修改密码. LoginTest's FORGET action shows 找回密码 instead.
        assertEquals(ChangePasswordActivity.CHANGE, change.getAction());
        ChangePasswordActivity password = open(ChangePasswordActivity.class, change);
        assertTrue(texts(password.findViewById(R.id.title_change_password)).contains("修改密码"));
    }

    @Test
    public void changePhoneWithTheOldPhonesCodeMovesTheAccountToTheNewPhone() {
        String old = "13981080304";
        String phone = "13981080394";
        login(old);
        int id = user().getInt("user_id");
        ChangePhoneActivity change = open(ChangePhoneActivity.class, null);
        type(change, R.id.et_phone, old);
        String code = code(change, R.id.btn_get_code, old);
        // A ten-digit new phone fails the format check, which comes before any code check, so the
        // wrong code below still yields the format toast.
        type(change, R.id.et_new_phone, "1398108039");
        type(change, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        change.findViewById(R.id.btn_accomplish).performClick();
        assertEquals("手机格式有误，请重新输入！", toast());
        type(change, R.id.et_new_phone, phone);
        change.findViewById(R.id.btn_accomplish).performClick();
        // Once the new phone is valid, the wrong code reaches the server and is refused.
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));

        type(change, R.id.et_code, code);
        change.findViewById(R.id.btn_accomplish).performClick();
        // Waits for the screen to finish, the sign of success, before checking the toast and both
        // copies of the phone.
        waitUntil("the phone change", change::isFinishing);
        assertEquals("手机号修改成功", toast());
        assertEquals(phone, localUser(id).getPhone());
        // The new phone must show in the local row for the same id and in the server's reply for
        // the stored token.
        assertEquals(phone, serverUser().getData().getPhone());
    }

    @Test
    public void personalDataIsLoadedEditedAndTheAvatarUploaded() throws Exception {
        login("13981080305");
        int id = user().getInt("user_id");
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera and storage permissions before the screen opens, ahead of the avatar step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingPersonalDataActivity data = open(SettingPersonalDataActivity.class, null);
        assertEquals("学员0305", text(data, R.id.tv_nickname));

        data.findViewById(R.id.ll_nickname).performClick();
        // The nickname dialog's first shown EditText is taken as its input field.
        all(root(), EditText.class).get(0).setText("小明");
        find(root(), "确定").performClick();
        // The new nickname is expected on the screen, in a toast and in the local row.
        waitUntil("the new nickname", () -> "小明".equals(text(data, R.id.tv_nickname)));
        assertEquals("修改成功", toast());
        assertEquals("小明", localUser(id).getNickname());

        data.findViewById(R.id.ll_area).performClick();
        ListView provinces = all(root(), ListView.class).get(0);
        // Clicks only position 1 of the first list before confirming, and the expected area after
        // that is 浙江省 杭州市 上城区.
        provinces.performItemClick(null, 1, 1);
        find(root(), "确定").performClick();
        waitUntil("the new area", () -> "浙江省 杭州市 上城区".equals(text(data, R.id.tv_area)));
        assertEquals("浙江省 杭州市 上城区", localUser(id).getArea());

        data.findViewById(R.id.ll_head).performClick();
        Intent pick = next(data);
        // Tapping the avatar starts an ACTION_PICK intent, and the test answers it below with
        // receiveResult.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getFilesDir(), "photo.png");
        // Writes a four-byte file named photo.png in the files directory, whose file URI is
        // returned as the picked image.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The server's stored head image ends with head_image.png, not with the local name
        // photo.png, which shows the upload reached the server.
        waitUntil("the uploaded avatar", () -> serverUser().getData().getHeadImg().endsWith("head_image.png"));
    }

    @Test
    public void deleteAccountShowsTheNoticeAndCancelsWithTheSmsCode() {
        String phone = "13981080306";
        login(phone);
        int id = user().getInt("user_id");
        DeleteAccountActivity delete = open(DeleteAccountActivity.class, null);
        assertTrue(text(delete, R.id.tv_notice).startsWith("注销须知"));
        delete.findViewById(R.id.btn_delete).performClick();
        // Deleting with an empty code field is refused before any request.
        assertEquals("请输入验证码", toast());
        String code = code(delete, R.id.btn_get_code, phone);
        type(delete, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        delete.findViewById(R.id.btn_delete).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(toast()));
        // A wrong code is refused, and the local user row still exists.
        assertNotNull(localUser(id));

        type(delete, R.id.et_code, code);
        delete.findViewById(R.id.btn_delete).performClick();
        waitUntil("the cancellation", delete::isFinishing);
        assertEquals("账号已注销", toast());
        // Cancelling the account removes the local row, logs out locally, and makes the server
        // answer 401 for the stored token.
        assertNull(localUser(id));
        assertFalse(user().getBoolean("is_login"));
        assertEquals(401, serverUser().getCode());

        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_password_login).performClick();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.cb_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // A password login for the cancelled phone is then refused.
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
    }

    @Test
    public void myHeaderOffersLoginWhenLoggedOutAndShowsTheUserWhenLoggedIn() {
        // Calls server() directly, because this test opens MainActivity before any login.
        server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_main_my).performClick();
        settle();
        // android:switcher:<pager id>:<position> is the tag a FragmentPagerAdapter gives its
        // fragments, so this is the fragment at position 3.
        View my = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":3").getView();
        assertEquals("注册/登录", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        my.findViewById(R.id.ll_user_info).performClick();
        // While logged out, the header reads 注册/登录 and opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        login("13981080307");
        // Pausing and resuming after login makes the already-created header show the new user.
        controller.pause().resume();
        settle();
        assertEquals("学员0307", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        // A freshly logged-in user shows a balance of 0.0.
        assertEquals("0.0", ((TextView) my.findViewById(R.id.tv_balance)).getText().toString());
        my.findViewById(R.id.ll_user_info).performClick();
        // Once logged in, the same header opens the personal data screen instead of the login
        // screen.
        assertEquals(SettingPersonalDataActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
