/*
 * Drives SearchActivity under Robolectric against the server() backend by typing a word, pressing
 * the button beside the field and checking which fragment fills fl_search. The helpers work as one
 * flow. search() sets the word and clicks. results() checks that the result fragment is showing
 * and returns its list. history() clears the word so the history fragment returns, then gives back
 * its label group. Tests call history() between searches to leave result mode. Several tests end
 * by opening a fresh SearchActivity to see what the history kept.
 */
package com.galtario.zxxy.course;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.course.CourseListTest.loadMore;
import static com.galtario.zxxy.course.CourseListTest.noMoreData;
import static com.galtario.zxxy.course.HomeTest.assertPlays;
import static com.galtario.zxxy.course.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.search.SearchActivity;
import com.galtario.zxxy.ui.search.SearchFragment;
import com.galtario.zxxy.ui.search.SearchResFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Searching courses, the search history, the type-limited search and the result paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The screen swaps SearchFragment and SearchResFragment in this one container, so the current
     * fragment is read again on every call.
     */
    private static Fragment shown(SearchActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fl_search);
    }

    /** Types the word and presses the button beside the field. */
    private static void search(SearchActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.et_search_word)).setText(word);
        // This one button both searches and cancels. The tests check that it reads 搜索 when a word
        // is typed and 取消 when only blanks are.
        screen.findViewById(R.id.tv_search_cancel).performClick();
        // settle() lets the fragment swap and the server reply finish before callers inspect the
        // screen.
        settle();
    }

    private static RecyclerView results(SearchActivity screen) {
        // Fails here if no search result fragment is showing, instead of later on a view lookup.
        assertTrue(shown(screen) instanceof SearchResFragment);
        return shown(screen).getView().findViewById(R.id.recycler_view);
    }

    /** Clears the word, back to the history labels. */
    private static ViewGroup history(SearchActivity screen) {
        // Clearing the word is what brings SearchFragment back. Callers rely on this to leave
        // result mode before searching again.
        screen.findViewById(R.id.btn_clear).performClick();
        settle();
        assertTrue(shown(screen) instanceof SearchFragment);
        return shown(screen).getView().findViewById(R.id.sl_search_history);
    }

    @Test
    public void aWordIsSearchedKeptOnceInTheHistoryAndItsCourseOpensThePlayer() {
        // The backend is started before the screen opens so its first requests are answered.
        server();
        SearchActivity screen = open(SearchActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_search_word)).setText("excel");
        assertEquals("搜索", ((TextView) screen.findViewById(R.id.tv_search_cancel)).getText().toString());
        screen.findViewById(R.id.tv_search_cancel).performClick();
        settle();
        // One hit for excel. The row is found by its title, and tapping it must start the player
        // for course 1.
        assertEquals(1, results(screen).getAdapter().getItemCount());
        row(results(screen), "Excel 高效办公").performClick();
        assertPlays(next(screen), 1);

        history(screen);
        search(screen, "python");
        history(screen);
        search(screen, "excel");
        // The history is oldest first, and a repeated word moves to the end. Searching excel then
        // python gives [excel, python], and excel again gives [python, excel], still two entries.
        assertEquals("[python, excel]", texts(history(screen)).toString());
    }

    @Test
    public void historyLabelsSearchOnATapAndAreDeletedOneByOneInDeleteMode() {
        server();
        SearchActivity screen = open(SearchActivity.class, null);
        search(screen, "python");
        history(screen);
        search(screen, "老师");
        ViewGroup labels = history(screen);
        // The labels here read [python, 老师], so child 0 is python. Tapping it fills the field and
        // searches at once.
        labels.getChildAt(0).performClick();
        settle();
        assertEquals("python", ((EditText) screen.findViewById(R.id.et_search_word)).getText().toString());
        assertEquals("[Python 零基础]", texts(results(screen)).subList(0, 1).toString());

        labels = history(screen);
        // The tap on python counted as a repeat and moved it to the end.
        assertEquals("[老师, python]", texts(labels).toString());
        screen.findViewById(R.id.btn_delete).performClick();
        labels.getChildAt(1).performClick();
        // In delete mode each label carries a ' ×' mark, and a tap removes it instead of
        // searching. Child 1 was python.
        assertEquals("[老师  ×]", texts(labels).toString());
        labels.getChildAt(0).performClick();
        assertEquals(0, labels.getChildCount());
        // A new screen shows no labels, so the deletions were stored and not only removed from the
        // view.
        assertEquals(0, history(open(SearchActivity.class, null)).getChildCount());
    }

    @Test
    public void aClosedSearchScreenNoLongerHearsHistoryTaps() {
        // setup() runs the activity through create, start and resume. The full teardown below must
        // unregister it from the default EventBus.
        ActivityController<SearchActivity> closed = Robolectric.buildActivity(SearchActivity.class).setup();
        closed.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }

    @Test
    public void withATypeIdTheSearchKeepsToThatType() {
        server();
        // TYPE_ID 2 narrows the query: the same word 老师 returns six rows without it but two here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(SearchActivity.TYPE_ID, 2);
        SearchActivity screen = open(SearchActivity.class, intent);
        search(screen, "老师");
        RecyclerView list = results(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("手机摄影技巧", "家常菜入门")));
    }

    @Test
    public void resultsArePagedOnlyWhenLoggedIn() {
        server();
        SearchActivity screen = open(SearchActivity.class, null);
        search(screen, "老师");
        assertEquals(6, results(screen).getAdapter().getItemCount());
        SmartRefreshLayout layout = shown(screen).getView().findViewById(R.id.refresh_view);
        loadMore(layout);
        // Logged out, the load-more gesture is not served, and the layout falls back to
        // RefreshState.None.
        assertEquals(RefreshState.None, layout.getState());

        login("13981070001");
        SearchActivity again = open(SearchActivity.class, null);
        search(again, "老师");
        layout = shown(again).getView().findViewById(R.id.refresh_view);
        loadMore(layout);
        assertEquals(6, results(again).getAdapter().getItemCount());
        // Logged in, the load-more runs but adds nothing to the six rows and ends paging.
        assertTrue(noMoreData(layout));
    }

    @Test
    public void anEmptyWordIsNotSearchedAndTheButtonClosesTheScreen() {
        server();
        SearchActivity screen = open(SearchActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_search_word)).setText("   ");
        // Blanks count as no word, so the button reads 取消.
        assertEquals("取消", ((TextView) screen.findViewById(R.id.tv_search_cancel)).getText().toString());
        screen.findViewById(R.id.tv_search_cancel).performClick();
        settle();
        // The click finishes the screen instead of searching, and the history fragment stays in
        // place.
        assertTrue(screen.isFinishing());
        assertTrue(shown(screen) instanceof SearchFragment);
        // No label was stored for the blank word.
        assertEquals(0, history(open(SearchActivity.class, null)).getChildCount());
    }
}
