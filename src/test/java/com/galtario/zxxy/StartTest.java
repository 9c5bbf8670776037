/*
 * Robolectric tests of app start-up, using the local ApiServer. The first test checks that the
 * splash screen starts nothing until its delay has elapsed on the virtual clock, then starts
 * MainActivity and finishes itself. It also checks that each bottom tab moves the pager to its own
 * page, and that each page shows a text it has loaded. The second test checks that a main screen
 * which is destroyed without finishing does not stop a later one from loading its mall tab.
 */
package com.galtario.zxxy;

import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhoseFourTabsShowWhatTheyLoad() {
        AppTestSupport.server();
        SplashActivity splash = open(SplashActivity.class, null);
        // Nothing has started yet, because the splash screen waits on the looper clock, which has
        // not moved.
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent intent = next(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = open(MainActivity.class, intent);
        int[] tabs = {R.id.rb_main_home, R.id.rb_main_classify, R.id.rb_main_mall, R.id.rb_main_my};
        // Index-matched with tabs: the text expected on each tab's page after its data has
        // arrived.
        String[] shown = {"Excel 高效办公", "编程开发", "中性笔 12 支", "注册/登录"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            // Clicking the radio button must also move the ViewPager, not just check the button.
            assertEquals(i, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
            List<String> texts = texts(main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i).getView());
            // On failure, the message shows the tab index and every text the page held.
            assertTrue(i + ": " + texts, texts.contains(shown[i]));
        }
    }

    @Test
    public void mainScreenDestroyedByARotationLeavesTheAppRunning() {
        AppTestSupport.server();
        // A rotation destroys the screen without finishing it, then makes a new one.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_main_mall).performClick();
        settle();
        assertTrue(texts(main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_main + ":2").getView()).contains("中性笔 12 支"));
    }
}
