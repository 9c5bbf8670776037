package com.galtario.zxxy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtario.zxxy.mvp.RetrofitHelper;
import com.galtario.zxxy.mvp.RetrofitService;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Shared steps of the tests and the launcher: the server stand-in on the app's base URL, running the
 * main looper while requests land, and reading what a screen shows.
 */
public final class AppTestSupport {

    /**
     * One instance, shared by every test in this process and created on first use.
     */
    private static ApiServer server;

    private AppTestSupport() {
    }

    /**
     * Synchronized, so two callers cannot start two servers on the same port.
     */
    public static synchronized ApiServer server() {
        if (server == null) {
            // On the port of the app's own base URL setting.
            server = ApiServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A wall-clock deadline, because the looper is advanced by hand and its own clock would
        // not move toward a deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still succeeds.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Sleeps 10 ms so work off the main thread can post its result.
            pause();
        }
    }

    /** Lets the requests in flight come back and their results reach the screen. */
    public static void settle() {
        // Thirty rounds of idle plus a 10 ms sleep, about 300 ms of wall time. Anything slower
        // needs waitUntil.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** Shows the fragment in a plain screen, lets the system rebuild that screen, and returns the rebuilt fragment. */
    public static Fragment rebuilt(Fragment fragment) {
        // A bare AppCompatActivity host, so the fragment runs apart from its usual screen.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        // The activity is destroyed and rebuilt, and the fragment manager restores the fragment
        // from saved state, so the returned object is a new instance.
        host.recreate();
        settle();
        return host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * setup() runs create, start, resume and visible, then settle() lets the first requests land.
     * The intent may be null.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Logs in through LoginActivity with the SMS code that the stand-in sends to the phone. */
    public static void login(String phone) {
        // LoginActivity closes at once while someone is logged in, so the earlier login is left first.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().clear().commit();
        // Read before asking, so the wait can tell a fresh code from an old one. Objects.equals
        // below copes with null here.
        String before = server().lastSmsCode(phone);
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        waitUntil("the SMS code", () -> !Objects.equals(before, server().lastSmsCode(phone)));
        ((EditText) login.findViewById(R.id.et_code)).setText(server().lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // Success is taken to be the login screen finishing.
        waitUntil("the login", login::isFinishing);
    }

    /** The app's own service, for the data a test needs; with token(), the logged-in user's. */
    public static RetrofitService api() {
        return RetrofitHelper.getInstance().getServer();
    }

    public static String token() {
        return SPUtils.getInstance("USER").getString("token");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view under root whose text is exactly this, or null. */
    public static View withText(View root, String text) {
        // Hidden or gone views and everything under them are skipped.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly and untrimmed, unlike texts().
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth first in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue and returns null once none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String toast() {
        // Only the latest toast is seen. An earlier one in the same step is hidden by it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews (buttons and inputs included) under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the rest are trimmed, so padding spaces never decide a
            // match.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        // Starts from the decor view, so everything in the window is read.
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }
}
