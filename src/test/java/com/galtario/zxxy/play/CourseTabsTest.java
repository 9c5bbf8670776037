/*
 * Covers the course and details tabs of the play screen and the login gate on the actions of all
 * five tabs. PlaySupport does the work: play(id) builds a PlayActivity for a course, tab(a, i)
 * returns the view of tab i, and click presses the view that shows a given text. start calls
 * server() before each test and close calls PlaySupport.closeAll after it. assertStarts reads the
 * next intent a screen started and checks its target class, and, when an action is given, also the
 * action and the course id extra.
 */
package com.galtario.zxxy.play;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.play.PlaySupport.click;
import static com.galtario.zxxy.play.PlaySupport.play;
import static com.galtario.zxxy.play.PlaySupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.galtario.zxxy.R;
import com.galtario.zxxy.ui.play.AskAddActivity;
import com.galtario.zxxy.ui.play.CommentAddActivity;
import com.galtario.zxxy.ui.play.NoteAddActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The course and details tabs of the play screen, and the login gate of every tab's actions. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {

    @Before
    public void start() {
        server();
    }

    @After
    public void close() {
        PlaySupport.closeAll();
    }

    /**
     * Pass a null action to check only the target, as for the login screen, which receives no
     * course id; the -1 default makes a missing extra fail against courses 3 and 5.
     */
    private static void assertStarts(PlayActivity a, Class<?> type, String action, String extra, int courseId) {
        Intent intent = next(a);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (action != null) {
            assertEquals(action, intent.getAction());
            assertEquals(courseId, intent.getIntExtra(extra, -1));
        }
    }

    @Test
    public void aRelatedCourseOpensItsPlayScreenInPlaceOfThisOne() {
        // Course 1's course tab lists course 5 as related; tapping it starts a play screen for
        // course 5 and finishes this one.
        PlayActivity a = play(1).get();
        click(tab(a, 0), "英语口语 30 天");
        assertStarts(a, PlayActivity.class, PlayActivity.ACTION, PlayActivity.ID, 5);
        assertTrue(a.isFinishing());
    }

    /** Notes, comments, questions and collecting need a login; logged in, each opens its form for this course. */
    @Test
    public void theTabsActionsNeedALogin() {
        PlayActivity out = play(3).get();
        View course = tab(out, 0);
        // Logged out, both course-tab buttons open the login screen instead of their forms.
        for (String button : new String[]{"记笔记", "评论"}) {
            click(course, button);
            assertStarts(out, LoginActivity.class, null, null, 0);
        }
        // Collecting while logged out toasts a request to log in, leaves the box unchecked and
        // also starts the login screen.
        course.findViewById(R.id.cb_collection).performClick();
        assertEquals("请先登录", toast());
        assertFalse(((CheckBox) course.findViewById(R.id.cb_collection)).isChecked());
        assertStarts(out, LoginActivity.class, null, null, 0);
        // The details tab holds its own collect box under the same id, so it is found within tab 1
        // rather than the whole activity.
        CheckBox inDetails = tab(out, 1).findViewById(R.id.cb_collection);
        inDetails.performClick();
        assertFalse(inDetails.isChecked());
        assertStarts(out, LoginActivity.class, null, null, 0);
        click(tab(out, 1), "评论");
        assertStarts(out, LoginActivity.class, null, null, 0);
        // Tabs 2, 3 and 4 hold the rating, question and note actions, each gated the same way.
        click(tab(out, 2), "我要评价");
        assertStarts(out, LoginActivity.class, null, null, 0);
        click(tab(out, 3), "我要提问");
        assertStarts(out, LoginActivity.class, null, null, 0);
        click(tab(out, 4), "记笔记");
        assertStarts(out, LoginActivity.class, null, null, 0);

        login("13981090101");
        // A fresh screen is opened after login; each action now opens its form with course 3, and
        // comment and rating both use CommentAddActivity.
        PlayActivity in = play(3).get();
        course = tab(in, 0);
        click(course, "记笔记");
        assertStarts(in, NoteAddActivity.class, NoteAddActivity.ACTION, NoteAddActivity.ID, 3);
        click(course, "评论");
        assertStarts(in, CommentAddActivity.class, CommentAddActivity.ACTION, CommentAddActivity.COURSE_ID, 3);
        click(tab(in, 1), "评论");
        assertStarts(in, CommentAddActivity.class, CommentAddActivity.ACTION, CommentAddActivity.COURSE_ID, 3);
        click(tab(in, 2), "我要评价");
        assertStarts(in, CommentAddActivity.class, CommentAddActivity.ACTION, CommentAddActivity.COURSE_ID, 3);
        click(tab(in, 3), "我要提问");
        assertStarts(in, AskAddActivity.class, AskAddActivity.ACTION, AskAddActivity.ID, 3);
        click(tab(in, 4), "记笔记");
        assertStarts(in, NoteAddActivity.class, NoteAddActivity.ACTION, NoteAddActivity.ID, 3);
    }

    @Test
    public void collectingInEitherTabShowsInBothAndIsKept() {
        login("13981090102");
        PlayActivity a = play(3).get();
        CheckBox inCourse = tab(a, 0).findViewById(R.id.cb_collection);
        CheckBox inDetails = tab(a, 1).findViewById(R.id.cb_collection);
        // Collecting in the course tab also checks the details tab's box.
        inCourse.performClick();
        settle();
        assertEquals("课程收藏成功！", toast());
        assertTrue(inCourse.isChecked() && inDetails.isChecked());

        // A new screen for the same course loads the collected state from the server, so both
        // boxes start checked.
        PlayActivity again = play(3).get();
        inCourse = tab(again, 0).findViewById(R.id.cb_collection);
        inDetails = tab(again, 1).findViewById(R.id.cb_collection);
        assertTrue(inCourse.isChecked() && inDetails.isChecked());
        // Clearing from the details tab unchecks both boxes.
        inDetails.performClick();
        settle();
        assertEquals("取消收藏成功！", toast());
        assertFalse(inCourse.isChecked() || inDetails.isChecked());

        // Logged out, no collected state is loaded, nor shown from the earlier screens.
        PlaySupport.logout();
        // After logout, a new screen for course 3 shows the box unchecked.
        assertFalse(((CheckBox) tab(play(3).get(), 0).findViewById(R.id.cb_collection)).isChecked());
    }

    @Test
    public void sharingFromTheCourseTabFindsNoWeChatAndFromDetailsDoesNothing() {
        PlayActivity a = play(2).get();
        click(tab(a, 0), "分享");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing WeChat in the share dialog toasts that it is not installed and dismisses the
        // dialog.
        click(dialog.getWindow().getDecorView(), "微信");
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(dialog.isShowing());

        click(tab(a, 1), "分享");
        Dialog nothing = ShadowDialog.getLatestDialog();
        click(nothing.getWindow().getDecorView(), "朋友圈");
        assertFalse(nothing.isShowing());
        // The details tab's share dialog closes on a choice without starting any screen, so next
        // returns null.
        assertNull(next(a));
    }
}
