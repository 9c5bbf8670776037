/*
 * Starts ApiServer on the app's base-URL port, then drives the real activities under Robolectric
 * and prints the visible texts of each screen. By default it opens the splash screen, advances
 * virtual time until the splash starts MainActivity, opens that with the captured intent, and
 * clicks each bottom tab in turn, printing the page that the ViewPager shows. A screen property
 * instead opens that single activity with an empty intent.
 */
package com.galtario.zxxy;

import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.screen;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (see README): the server stand-in, then the app as Android runs it, printing what
 * each screen shows. With -Dscreen=ui.Xxx it opens that screen instead. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Order matters: tab i must be pager page i, because the fragment lookup below builds its tag
     * from i.
     */
    private static final int[] TABS = {R.id.rb_main_home, R.id.rb_main_classify, R.id.rb_main_mall, R.id.rb_main_my};

    @Test
    public void launch() throws Exception {
        AppTestSupport.server();
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // The property is a class name relative to com.galtario.zxxy, such as ui.MainActivity.
            // An unknown name throws ClassNotFoundException, and a class that is not an Activity
            // throws ClassCastException.
            Class<?> type = Class.forName("com.galtario.zxxy." + screen);
            print(open(type.asSubclass(Activity.class), new Intent(RuntimeEnvironment.getApplication(), type)));
            return;
        }
        SplashActivity splash = open(SplashActivity.class, null);
        print(splash);
        // 2.5 s of virtual main-looper time lets the splash's delayed start of the next screen
        // run; next(splash) then returns that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        MainActivity main = open(MainActivity.class, next(splash));
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            settle();
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<index>", which
            // is how a tab's fragment is found without a reference from the activity.
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
            System.out.println("== MainActivity, tab " + i + ": " + String.join(" | ", texts(tab.getView())));
        }
    }

    /**
     * Prints the trimmed, non-empty texts of every visible TextView in the window, joined by " |
     * ".
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + screen(activity));
    }
}
