/*
 * Drives the comment, Q&A and note tabs of the play screen. Each test logs in a phone and opens a
 * course with play. It then starts a tab's form through form, checks the form's empty-input
 * toasts, publishes through publishAndReturn and searches the reloaded tab's texts. form and
 * publishAndReturn both work on the same PlayActivity controller, so the tab index given to each
 * must match: 2 for comments, 3 for Q&A, 4 for notes. Each test uses its own phone, and the tests
 * expect that phone's last four digits in the author name, for example 学员0201 for 13981090201.
 */
package com.galtario.zxxy.play;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static com.galtario.zxxy.play.PlaySupport.click;
import static com.galtario.zxxy.play.PlaySupport.play;
import static com.galtario.zxxy.play.PlaySupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.play.AskAddActivity;
import com.galtario.zxxy.ui.play.AskDetailActivity;
import com.galtario.zxxy.ui.play.CommentAddActivity;
import com.galtario.zxxy.ui.play.NoteAddActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Comments, notes and questions (on a phone-sized screen, so the lists get room): each form refuses an empty entry, publishes, and its tab then lists the item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PostTabsTest {

    /**
     * Runs before every test in this class, so server() has been called before any login or play
     * step.
     */
    @Before
    public void start() {
        server();
    }

    @After
    public void close() {
        // Pauses, stops and destroys every play screen that play() added to PlaySupport.opened,
        // then empties the list so the next test starts with none.
        PlaySupport.closeAll();
    }

    /** Opens the form that the tab's button starts. */
    private static <T extends Activity> T form(PlayActivity a, int tab, String button, Class<T> type) {
        // tab switches the pager without animation and returns that page's fragment view. click
        // then climbs from the button's text to the nearest ancestor that has a click listener.
        click(tab(a, tab), button);
        // next(a) gives the intent the click started, and the check below fails the test if the
        // button opened some other screen.
        Intent intent = next(a);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Starts the form with that same intent, so any extras the play screen put on it reach the
        // form.
        return open(type, intent);
    }

    private static void press(Activity a, int id) {
        // Clicks by view id, unlike click, which finds its target by text. settle then runs the
        // posted work before the caller reads a toast.
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Does no settle, because each test submits or clicks right after typing, and that step
     * settles.
     */
    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Publishing closes the form; back on the play screen the tab reloads its list. */
    private static List<String> publishAndReturn(Activity form, Runnable submit, ActivityController<PlayActivity> c, int tab) {
        // Runs the caller's submit step again, now with valid input. It is the same lambda the
        // test used for the empty-input checks.
        submit.run();
        // Polls rather than asserting at once, because the form closes only after publishing
        // completes.
        waitUntil("the form to close", form::isFinishing);
        assertEquals("发布成功！", toast());
        // Pausing and then resuming the play screen plays the part of returning from the form, and
        // the tab is expected to show the new item afterwards.
        c.pause().resume();
        settle();
        // Looks the tab up again and collects all its texts, so the caller can check for the new
        // item's author and body.
        return texts(tab(c.get(), tab));
    }

    @Test
    public void theCommentTabShowsTheScoreAndANewComment() {
        login("13981090201");
        ActivityController<PlayActivity> c = play(5);
        // Before anything is posted, course 5's comment tab already shows 4 among its texts.
        assertTrue(texts(tab(c.get(), 2)).contains("4"));
        CommentAddActivity form = form(c.get(), 2, "我要评价", CommentAddActivity.class);
        // The comment form's publish control is found by its text inside the title bar, while the
        // note and Q&A forms press R.id.tv_submit.
        Runnable submit = () -> click(form.findViewById(R.id.title_add_comment), "发布");
        submit.run();
        // An empty comment is refused with a toast and the form stays open. The 4.5 rating set
        // next is never checked afterwards.
        assertEquals("请输入评价内容！", toast());
        ((RatingBar) form.findViewById(R.id.rating_comment)).setRating(4.5f);
        set(form, R.id.et_comment, "讲得清楚");
        List<String> shown = publishAndReturn(form, submit, c, 2);
        assertTrue(shown.toString(), shown.containsAll(List.of("学员0201", "讲得清楚")));
    }

    @Test
    public void theNoteTabShowsANewNote() {
        login("13981090202");
        ActivityController<PlayActivity> c = play(5);
        NoteAddActivity form = form(c.get(), 4, "记笔记", NoteAddActivity.class);
        Runnable submit = () -> press(form, R.id.tv_submit);
        submit.run();
        // The first submit, with an empty field, hits the form's own check.
        assertEquals("请输入笔记内容", toast());
        // Blank text passes the form's own check; the server refuses it.
        set(form, R.id.et_note, "  ");
        submit.run();
        assertEquals("发布失败，请稍后重试！", toast());
        // A refused publish must leave the form open for editing, and the next submit reuses it.
        assertFalse(form.isFinishing());
        set(form, R.id.et_note, "第 2 天要多练");
        List<String> shown = publishAndReturn(form, submit, c, 4);
        assertTrue(shown.toString(), shown.containsAll(List.of("学员0202", "第 2 天要多练")));
    }

    @Test
    public void theAskTabShowsANewQuestionThatOpensItsDetail() {
        login("13981090203");
        ActivityController<PlayActivity> c = play(6);
        AskAddActivity form = form(c.get(), 3, "我要提问", AskAddActivity.class);
        Runnable submit = () -> press(form, R.id.tv_submit);
        submit.run();
        // The title is checked before the content, so with both empty the toast asks for the
        // title.
        assertEquals("请输入标题！", toast());
        set(form, R.id.et_title, "か行怎么记");
        submit.run();
        // With only a title filled in, the content check fires next.
        assertEquals("请输入内容！", toast());
        set(form, R.id.et_content, "总是和さ行混");
        List<String> shown = publishAndReturn(form, submit, c, 3);
        assertTrue(shown.toString(), shown.containsAll(List.of("学员0203", "总是和さ行混")));

        // Clicks the new row by its content text, the text the previous assertion found in the
        // list.
        click(tab(c.get(), 3), "总是和さ行混");
        Intent intent = next(c.get());
        assertEquals(AskDetailActivity.ACTION, intent.getAction());
        assertEquals("日语五十音", intent.getStringExtra(AskDetailActivity.FROM_COURSE));
        // The -1 defaults make a missing extra fail these checks, because course 6 is expected
        // here and the id must be above 0.
        assertEquals(6, intent.getIntExtra(AskDetailActivity.COURSE_ID, -1));
        assertEquals("总是和さ行混", intent.getStringExtra(AskDetailActivity.QUESTION));
        // The asker line starts with the poster's nickname followed by two spaces.
        assertTrue(intent.getStringExtra(AskDetailActivity.NAME_TIME).startsWith("提问人：学员0203  "));
        assertTrue(intent.getIntExtra(AskDetailActivity.ID, -1) > 0);
    }

    @Test
    public void askDetailListsTheAnswersAndAddsAPostedOne() {
        login("13981090204");
        ActivityController<PlayActivity> c = play(6);
        AskAddActivity ask = form(c.get(), 3, "我要提问", AskAddActivity.class);
        set(ask, R.id.et_title, "あ行");
        set(ask, R.id.et_content, "发音要点是什么");
        // Posts a question the same way as the test above, and ignores the returned list.
        publishAndReturn(ask, () -> press(ask, R.id.tv_submit), c, 3);
        click(tab(c.get(), 3), "发音要点是什么");
        Intent intent = next(c.get());

        // Opens the detail with the exact intent the row produced, so this screen reads the same
        // extras checked in the test above.
        AskDetailActivity detail = open(AskDetailActivity.class, intent);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("发音要点是什么", "日语五十音", "0个回答")));
        click(detail.getWindow().getDecorView(), "发送");
        // Sending an empty answer is refused with a toast.
        assertEquals("先说点什么吧！", toast());
        set(detail, R.id.et_answer, "口型放松");
        click(detail.getWindow().getDecorView(), "发送");
        // A second settle follows the one inside click before the count and rows are read.
        settle();
        assertEquals("发布成功！", toast());
        shown = texts(detail.getWindow().getDecorView());
        // The answer count rises from 0 to 1, and the new row shows the poster's nickname and
        // text.
        assertTrue(shown.toString(), shown.containsAll(List.of("1个回答", "学员0204", "口型放松")));
        // Page 1 shows the newest answers, so the eleventh one shows too.
        for (int i = 2; i <= 11; i++) {
            set(detail, R.id.et_answer, "补充 " + i);
            // Posts ten more answers without waiting for each reply, and checks the count only
            // once at the end.
            click(detail.getWindow().getDecorView(), "发送");
        }
        TextView count = detail.findViewById(R.id.tv_answer_num);
        // Polls, because the count reads 11 only after all ten posts have been handled.
        waitUntil("11 answers", () -> count.getText().toString().equals("11个回答"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("补充 11"));

        // Logged out, posting an answer asks for a login first.
        PlaySupport.logout();
        // Reopens the detail with the same intent after the USER preferences have been cleared.
        AskDetailActivity out = open(AskDetailActivity.class, intent);
        set(out, R.id.et_answer, "多听");
        click(out.getWindow().getDecorView(), "发送");
        // Sending while logged out starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
    }
}
