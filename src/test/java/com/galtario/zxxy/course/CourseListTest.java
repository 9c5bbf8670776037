/*
 * Robolectric tests for the classify tab, a category's course screen, and the good-course and
 * new-course lists. They cover paging and refresh through SmartRefreshLayout and where a tapped
 * row leads. The looper is paused under these tests, so the static helpers drive a refresh or
 * load-more and then run the clock until the layout is idle again. row, assertStarts and
 * assertPlays come from HomeTest, and loadMore, refresh, noMoreData and list are static so other
 * tests can reuse them.
 */
package com.galtario.zxxy.course;

import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.rebuilt;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.course.HomeTest.assertPlays;
import static com.galtario.zxxy.course.HomeTest.assertStarts;
import static com.galtario.zxxy.course.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.CourseClassifyActivity;
import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.course.GoodCourseActivity;
import com.galtario.zxxy.ui.course.NewCourseActivity;
import com.galtario.zxxy.ui.main.ClassifyFragment;
import com.galtario.zxxy.ui.mall.ClassifyActivity;
import com.galtario.zxxy.ui.search.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The classify tab, a category's courses, and the new and good course lists. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    /** Lets the refresh layout's animations run, with the requests landing in between. */
    static void animate() {
        // The first two seconds let the layout's start animation run and fire its request,
        // settle() lets the reply land, and the second two seconds let the finish animation bring
        // the layout back to idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void loadMore(SmartRefreshLayout layout) {
        // autoLoadMore returns false when the layout will not start a load, so the assertion makes
        // the helper fail loudly instead of idling with nothing pending.
        assertTrue(layout.autoLoadMore());
        animate();
    }

    static void refresh(SmartRefreshLayout layout) {
        // As with loadMore, a refused autoRefresh fails here rather than later with a stale list.
        assertTrue(layout.autoRefresh());
        animate();
    }

    /** True when the layout is idle and refuses another load-more. */
    static boolean noMoreData(SmartRefreshLayout layout) {
        // The && short-circuits, so autoLoadMore is tried only when the layout is idle. If the
        // layout accepts it, a real load starts and the method returns false, so a false result
        // can leave a request in flight.
        return layout.getState() == RefreshState.None && !layout.autoLoadMore();
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    @Test
    public void classifyTabShowsCourseAndGoodsCategoriesAndOpensTheirLists() {
        server();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_main_classify).performClick();
        settle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 of vp_main is the classify tab.
        View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1").getView();
        assertEquals("[职业技能, 兴趣生活, 语言学习]", texts(tab.findViewById(R.id.indicator_course)).toString());
        assertEquals("[图书教材, 学习用品]", texts(tab.findViewById(R.id.indicator_goods)).toString());

        ViewPager courses = tab.findViewById(R.id.viewpager_course);
        ArrayList<View> titles = new ArrayList<>();
        // Tab titles carry no ids, so the course indicator's title view is found by its text and
        // clicked to switch the pager to page 1.
        tab.findViewById(R.id.indicator_course).findViewsWithText(titles, "兴趣生活", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        settle();
        assertEquals(1, courses.getCurrentItem());
        View page = ((FragmentPagerAdapter) courses.getAdapter()).getItem(1).getView();
        assertEquals("[摄影, 烹饪]", texts(page).toString());
        row(page.findViewById(R.id.recycler_view), "烹饪").performClick();
        Intent course = next(main);
        assertStarts(course, CourseClassifyActivity.class);
        assertEquals(CourseClassifyActivity.ACTION, course.getAction());
        assertEquals(22, course.getIntExtra("id", -1));
        assertEquals("烹饪", course.getStringExtra("title"));

        ViewPager goods = tab.findViewById(R.id.viewpager_goods);
        View goodsPage = ((FragmentPagerAdapter) goods.getAdapter()).getItem(0).getView();
        row(goodsPage.findViewById(R.id.recycler_view), "少儿读物").performClick();
        Intent shop = next(main);
        assertStarts(shop, ClassifyActivity.class);
        assertEquals("42", shop.getStringExtra("id"));
        assertEquals("少儿读物", shop.getStringExtra("title"));
    }

    @Test
    public void categoryPagesKeepTheirCategoryWhenTheSystemRebuildsTheScreen() {
        server();
        // The page is found by its switcher tag in the tab's child fragment manager, and it must
        // still show the second goods category's items after rebuilt(...).
        Fragment tab = rebuilt(new ClassifyFragment());
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_goods + ":1");
        assertEquals("[文具, 电子产品]", texts(page.getView()).toString());
    }

    @Test
    public void categoryCoursesArePagedAndOpenThePlayerOrTheSearch() {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseClassifyActivity.class)
                .setAction(CourseClassifyActivity.ACTION).putExtra("id", 1).putExtra("title", "职业技能");
        CourseClassifyActivity screen = open(CourseClassifyActivity.class, intent);
        assertEquals("职业技能", ((TextView) screen.findViewById(R.id.head_title)).getText().toString());
        RecyclerView list = list(screen);
        // The category holds two courses. A load-more adds none, and afterwards the layout refuses
        // another one.
        assertEquals(2, list.getAdapter().getItemCount());
        SmartRefreshLayout layout = screen.findViewById(R.id.refresh_view);
        loadMore(layout);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(noMoreData(layout));

        row(list, "Python 零基础").performClick();
        assertPlays(next(screen), 2);
        // The search entry passes on the category id from the starting intent (1) as TYPE_ID.
        screen.findViewById(R.id.rl_right).performClick();
        Intent search = next(screen);
        assertStarts(search, SearchActivity.class);
        assertEquals(1, search.getIntExtra(SearchActivity.TYPE_ID, -1));
    }

    @Test
    public void goodCoursesArePagedRefreshedAndOpenThePlayer() {
        server();
        GoodCourseActivity screen = open(GoodCourseActivity.class, null);
        RecyclerView list = list(screen);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, "Python 零基础")).contains("免费"));
        assertTrue(texts(row(list, "Excel 高效办公")).contains("试看"));
        // row(...) only looks at laid-out children, so the list is scrolled to position 5 to bring
        // the last of the six rows on screen before it is searched.
        list.scrollToPosition(5);
        settle();
        assertTrue(texts(row(list, "家常菜入门")).contains("VIP"));
        SmartRefreshLayout layout = screen.findViewById(R.id.refresh_view);
        loadMore(layout);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(noMoreData(layout));
        // After a refresh the count is still six, but load-more is allowed again: the refresh
        // clears the no-more-data state set by the empty page.
        refresh(layout);
        assertEquals(6, list.getAdapter().getItemCount());
        assertFalse(noMoreData(layout));

        row(list(screen), "英语口语 30 天").performClick();
        assertPlays(next(screen), 5);
    }

    @Test
    public void newCoursesRefreshWithoutPagingAndOpenThePlayer() {
        server();
        NewCourseActivity screen = open(NewCourseActivity.class, null);
        RecyclerView list = list(screen);
        assertEquals(3, list.getAdapter().getItemCount());
        SmartRefreshLayout layout = screen.findViewById(R.id.refresh_view);
        // This screen has load-more disabled, so autoLoadMore is refused straight away.
        assertFalse(layout.autoLoadMore());
        refresh(layout);
        assertEquals(3, list(screen).getAdapter().getItemCount());
        row(list(screen), "手机摄影技巧").performClick();
        assertPlays(next(screen), 3);
        // After the play intent has been taken, next(screen) must give null, so the click started
        // only one screen.
        assertNull(next(screen));
    }
}
