package com.galtario.zxxy.play;

import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.ui.play.PlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the player tests: the play screen, its tabs, and finding views by their text. */
final class PlaySupport {

    /** The play screens opened by the running test; destroyed after it so EventBus lets go of them. */
    static final List<ActivityController<PlayActivity>> opened = new ArrayList<>();

    private PlaySupport() {
    }

    static Intent playIntent(int courseId) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .setAction(PlayActivity.ACTION).putExtra(PlayActivity.ID, courseId);
    }

    /** Opens the play screen of the course and waits until its details show. */
    static ActivityController<PlayActivity> play(Intent intent) {
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        opened.add(c);
        TextView name = c.get().findViewById(R.id.tv_course_name);
        waitUntil("the course details", () -> name.getText().length() > 0);
        settle();
        return c;
    }

    static ActivityController<PlayActivity> play(int courseId) {
        return play(playIntent(courseId));
    }

    static void closeAll() {
        for (ActivityController<PlayActivity> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Shows tab i (0 course, 1 details, 2 comments, 3 Q&A, 4 notes) and returns its view. */
    static View tab(PlayActivity activity, int i) {
        ((ViewPager) activity.findViewById(R.id.vp_play)).setCurrentItem(i, false);
        settle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_play + ":" + i).getView();
    }

    /** The shown TextView under root whose text is exactly this, or null. */
    static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view that holds the text (a list row, a control). */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static void logout() {
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().clear().commit();
    }

    /** Buys a VIP package through the app's order call and pays it on the stand-in (months 0 = permanent). */
    static void buyVip(String phone, int packageId) {
        OrderInfo.DataBean order = new OrderInfo.DataBean();
        order.setCommodityId(packageId);
        order.setNumber(1);
        order.setOrderType(1);
        OrderInfo placed = api()
                .submitOrder(token(), order).toBlocking().first();
        assertEquals(200, placed.getCode());
        server().markPaid(server().lastOrderNumber(phone));
    }
}
