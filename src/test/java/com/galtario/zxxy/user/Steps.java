package com.galtario.zxxy.user;

import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.waitUntil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.utils.SPUtils;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Steps shared by the account tests. */
final class Steps {

    private Steps() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the get-code button and returns the new code the stand-in sent to the phone. */
    static String code(Activity activity, int button, String phone) {
        // The old code is read first, so the wait notices a new code even when this phone already
        // has one from an earlier request.
        String before = server().lastSmsCode(phone);
        activity.findViewById(button).performClick();
        waitUntil("the SMS code to " + phone, () -> !Objects.equals(before, server().lastSmsCode(phone)));
        // Settling lets the click's remaining UI work and toast finish before the caller reads
        // them.
        settle();
        return server().lastSmsCode(phone);
    }

    static View root() {
        // Only the most recent dialog is used. When no dialog was shown, getLatestDialog gives
        // null and this throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static List<String> dialogTexts() {
        return texts(root());
    }

    /** The first view under root that is a TextView with this text. */
    static View find(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            // contentEquals compares the characters, so a styled CharSequence still matches where
            // String.equals would not.
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    /** The shown views of this type under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // A view that is not VISIBLE drops its whole subtree, children included.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static SPUtils user() {
        return SPUtils.getInstance("USER");
    }

    static UserInfo.DataBean localUser(int id) {
        return new UserDao().queryUser(id);
    }

    /** The stand-in's reply to userInfoByToken for the stored token, through the app's service. */
    static UserInfo serverUser() {
        // Blocks until the first reply. RxJava's first() throws if the call completes without a
        // value.
        return api().getUserInfoByToken(user().getString("token")).toBlocking().first();
    }
}
