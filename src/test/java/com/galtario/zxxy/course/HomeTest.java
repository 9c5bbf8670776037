/*
 * Robolectric tests for the home tab of MainActivity: banners, the ad image, the activity and
 * privacy dialogs, type pages, course lists, entry icons and pull-to-refresh. One further test
 * covers WebActivity. The static helpers find the home fragment's view, a row by its title, and a
 * showing dialog by a view id, and they check which screen an intent starts. CourseListTest reuses
 * assertStarts, assertPlays and row. Each test opens MainActivity, clicks a view, and reads the
 * resulting intent with next(main).
 */
package com.galtario.zxxy.course;

import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.rebuilt;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.CourseClassifyActivity;
import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.course.GoodCourseActivity;
import com.galtario.zxxy.ui.course.NewCourseActivity;
import com.galtario.zxxy.ui.main.HomeFragment;
import com.galtario.zxxy.ui.message.MessageActivity;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;
import com.galtario.zxxy.ui.my.web.WebActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.search.SearchActivity;
import com.galtario.zxxy.utils.SPUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;

/** The home tab (banners, dialogs, type pages, lists, entries, refresh) and the web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static View home(MainActivity main) {
        // Position 0 of vp_main, under FragmentPagerAdapter's switcher tag, is the home tab.
        // getView() is null until that fragment has been created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":0").getView();
    }

    static void assertStarts(Intent intent, Class<?> screen) {
        // Only the component's class name is compared, so extras and action are checked separately
        // where they matter.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void assertPlays(Intent intent, int courseId) {
        assertStarts(intent, PlayActivity.class);
        // The default of -1 makes a missing id extra fail unless the expected id is itself -1.
        assertEquals(PlayActivity.ACTION, intent.getAction());
        assertEquals(courseId, intent.getIntExtra(PlayActivity.ID, -1));
    }

    /** The shown row of a course list whose texts hold this title. */
    static View row(RecyclerView list, String title) {
        // Only attached children are searched, so a row scrolled off screen is not found. The
        // error then lists the texts of the whole list to show what was visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + texts(list));
    }

    /** The showing dialog that holds a view with this id, or null. */
    static Dialog dialogWith(int id) {
        // Robolectric's shown-dialog list keeps dialogs that were later dismissed, so isShowing()
        // filters them out. The first match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static Intent clickBanner(MainActivity main, Banner banner, int position) {
        // The looping banner keeps an extra leading page, so real item i sits at pager position i
        // + 1. Jumping there without smooth scroll and settling lays the page out.
        banner.setCurrentItem(position + 1, false);
        settle();
        // Child 0 of a ViewPager2 is its internal RecyclerView, whose layout manager can hand back
        // the laid-out page view.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getLayoutManager().findViewByPosition(position + 1).performClick();
        return next(main);
    }

    @Test
    public void bannersAdImageAndActivityDialogRouteBySkipType() {
        server();
        MainActivity main = open(MainActivity.class, null);
        View home = home(main);
        Banner banner = home.findViewById(R.id.banner_home);
        // Four banners, each routed by its skip type: the VIP center, the player for course 1, a
        // web page showing an image with type 1, and a web page for an event.
        assertEquals(4, banner.getRealCount());
        assertStarts(clickBanner(main, banner, 0), VIPCenterActivity.class);
        assertPlays(clickBanner(main, banner, 1), 1);
        Intent poster = clickBanner(main, banner, 2);
        assertStarts(poster, WebActivity.class);
        assertEquals("活动海报", poster.getStringExtra("title"));
        assertTrue(poster.getStringExtra("url").endsWith("/img/poster.png"));
        assertEquals(1, poster.getIntExtra("type", 0));
        Intent event = clickBanner(main, banner, 3);
        assertStarts(event, WebActivity.class);
        assertEquals("活动", event.getStringExtra("title"));
        assertTrue(event.getStringExtra("url").endsWith("/img/event.png"));

        home.findViewById(R.id.iv_ad_iamge2).performClick();
        assertStarts(next(main), VIPCenterActivity.class);

        // The activity dialog shows on start. Tapping its image must open the player for course 3
        // and dismiss the dialog.
        Dialog activity = dialogWith(R.id.iv_activity);
        activity.findViewById(R.id.iv_activity).performClick();
        assertPlays(next(main), 3);
        assertFalse(activity.isShowing());
    }

    @Test
    public void webPageLoadsItsUrlUnderItsTitle() {
        // The URL is built on the port of the running ApiServer, so the page comes from the same
        // server the app uses.
        String url = "http://127.0.0.1:" + server().port() + "/img/event.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "活动").putExtra("url", url);
        WebActivity web = open(WebActivity.class, intent);
        assertEquals("活动", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which shows the
        // screen loaded its url extra unchanged.
        assertEquals(url, Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void typePagesOpenTheCoursesOfTheTappedType() {
        server();
        MainActivity main = open(MainActivity.class, null);
        ViewPager pager = home(main).findViewById(R.id.vp_home_icon);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Two type pages are expected: five types on the first and one on the second. ll_4_1 is
        // expected to open type 31 (英语), and ll_1 on page two type 32.
        assertEquals(2, pages.getCount());
        View first = pages.getItem(0).getView();
        assertEquals("[办公软件, 编程开发, 摄影, 烹饪, 英语]", texts(first).toString());
        first.findViewById(R.id.ll_4_1).performClick();
        Intent english = next(main);
        assertStarts(english, CourseClassifyActivity.class);
        assertEquals(CourseClassifyActivity.ACTION, english.getAction());
        assertEquals(31, english.getIntExtra("id", -1));
        assertEquals("英语", english.getStringExtra("title"));

        // The second page's fragment view is only created once the pager moves there and the
        // looper runs.
        pager.setCurrentItem(1);
        settle();
        Fragment second = pages.getItem(1);
        assertEquals("[日语]", texts(second.getView()).toString());
        second.getView().findViewById(R.id.ll_1).performClick();
        assertEquals(32, next(main).getIntExtra("id", -1));
    }

    @Test
    public void typePagesKeepTheirTypesWhenTheSystemRebuildsTheScreen() {
        server();
        Fragment home = rebuilt(new HomeFragment());
        Fragment first = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_icon + ":0");
        assertEquals("[办公软件, 编程开发, 摄影, 烹饪, 英语]", texts(first.getView()).toString());
    }

    @Test
    public void courseListsAndEntriesOpenTheirScreens() {
        server();
        MainActivity main = open(MainActivity.class, null);
        View home = home(main);
        row(home.findViewById(R.id.rv_home_new), "手机摄影技巧").performClick();
        assertPlays(next(main), 3);
        row(home.findViewById(R.id.rv_home_course), "日语五十音").performClick();
        assertPlays(next(main), 6);

        // entries and screens are parallel arrays: the view at index i must start the screen at
        // the same index, so both must keep equal length and order.
        int[] entries = {R.id.iv_message, R.id.ll_search, R.id.tv_good_course, R.id.tv_new_course};
        Class<?>[] screens = {MessageActivity.class, SearchActivity.class, GoodCourseActivity.class, NewCourseActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertStarts(next(main), screens[i]);
        }
    }

    @Test
    public void pullToRefreshReloadsTheCourses() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        View home = home(main);
        RecyclerView courses = home.findViewById(R.id.rv_home_course);
        String before = texts(row(courses, "Excel 高效办公")).toString();
        // The number is cut from the row's joined texts. The greedy ".*" takes the last "共…集"; for
        // example "[Excel 高效办公, 共12集 | 已更新4集]" gives 12. If there is no match, the whole string
        // reaches parseInt and a NumberFormatException is thrown.
        int views = Integer.parseInt(before.replaceAll(".*共(\\d+)集.*", "$1"));
        // Another viewer opens the course, which counts a view on the server.
        new URL("http://127.0.0.1:" + server().port() + "/course/courseDetail?courseId=1").openStream().close();

        SwipeRefreshLayout refresh = home.findViewById(R.id.re_home);
        // Calling setRefreshing(true) does not notify the listener, so the private mListener is
        // read by reflection and its onRefresh called directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is turned on first so the check below proves the app turns it off once the
        // reload lands.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        settle();
        assertFalse(refresh.isRefreshing());
        // The server counted one more view, so for example 12 must now read "共13集 | 已更新4集".
        assertTrue(texts(row(courses, "Excel 高效办公")).contains("共" + (views + 1) + "集 | 已更新4集"));
    }

    @Test
    public void privacyPolicyShowsUntilAcceptedAndTheActivityDialogOnceADay() {
        server();
        open(MainActivity.class, null);
        // On the first start both dialogs show: the privacy dialog, found by tv_ok, and the
        // activity dialog, found by iv_close.
        Dialog privacy = dialogWith(R.id.tv_ok);
        assertTrue(texts(privacy.getWindow().getDecorView()).toString().contains("隐私政策：我们只收集"));
        dialogWith(R.id.iv_close).findViewById(R.id.iv_close).performClick();
        assertNull(dialogWith(R.id.iv_close));

        // Left without accepting (its cancel ends the process): the next start asks again.
        privacy.dismiss();
        // The second start asks about privacy again but skips the activity dialog, since it was
        // already shown today.
        open(MainActivity.class, null);
        assertNull(dialogWith(R.id.iv_close));
        dialogWith(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        assertNull(dialogWith(R.id.tv_ok));

        // Once privacy is accepted and the activity dialog was shown today, a start shows neither.
        open(MainActivity.class, null);
        assertNull(dialogWith(R.id.tv_ok));
        assertNull(dialogWith(R.id.iv_close));
        // Moving the stored show time back 24 × 60 × 60 × 1000 = 86,400,000 ms makes the next
        // start treat the dialog as not yet shown today.
        SPUtils.getInstance().put("home_activity_dialog_today_show_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        open(MainActivity.class, null);
        assertNotNull(dialogWith(R.id.iv_close));
    }
}
