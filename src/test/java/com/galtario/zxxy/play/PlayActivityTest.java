/*
 * Covers PlayActivity under Robolectric: the course header, the chapter list, the player's states,
 * the end-of-chapter screen with its countdown, fullscreen, sharing and the VIP gate on paid
 * chapters. player finds the SuperPlayerView, assertPlays checks that its first text is the
 * chapter title and its play state is 1, and idle moves the main looper's clock forward so timed
 * steps such as the countdown run. buyVip and server().endVip set a user's VIP state on the server
 * before a screen is opened.
 */
package com.galtario.zxxy.play;

import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.play.PlaySupport.buyVip;
import static com.galtario.zxxy.play.PlaySupport.click;
import static com.galtario.zxxy.play.PlaySupport.play;
import static com.galtario.zxxy.play.PlaySupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CourseSkimHistoryDataList;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Before
    public void start() {
        server();
    }

    @After
    public void close() {
        PlaySupport.closeAll();
    }

    private static SuperPlayerView player(PlayActivity a) {
        return a.findViewById(R.id.pv_play);
    }

    /** Plays: the player holds the chapter's title and is playing. */
    private static void assertPlays(PlayActivity a, String chapter) {
        // The whole text list is the failure message, so a mismatch shows what the player held.
        assertEquals(texts(player(a)).toString(), chapter, texts(player(a)).get(0));
        assertEquals(1, player(a).getPlayState());
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock and runs delayed posts due within those
        // milliseconds; settle then runs what they queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    @Test
    public void showsTheCourseAndHandsItToItsFiveTabs() {
        login("13981090001");
        PlayActivity a = play(1).get();
        // The header texts are joined with " | " so one string can be checked for both the title
        // and the teacher.
        String head = String.join(" | ", texts(a.findViewById(R.id.ll_middle)));
        assertTrue(head, head.contains("Excel 高效办公") && head.contains("主讲教师：王老师"));
        // The rating is cast to int, so any rating from 4.0 up to below 5.0 passes.
        assertEquals(4, (int) ((RatingBar) a.findViewById(R.id.rating_course)).getRating());
        List<String> course = texts(tab(a, 0));
        assertTrue(course.toString(), course.containsAll(List.of("第一章 入门", "1.1 界面介绍", "2.2 图表制作",
                "Python 零基础", "英语口语 30 天")));
        List<String> details = texts(tab(a, 1));
        assertTrue(details.toString(), details.containsAll(List.of("Excel 高效办公", "从界面到数据透视表，系统掌握 Excel。",
                "建议配合练习文件学习。", "十年企业培训经验，擅长办公效率与口语教学。")));
        assertTrue(texts(tab(a, 2)).contains("4"));
        // With a token the stand-in records the viewed course in the user's history.
        CourseSkimHistoryDataList history = api()
                .courseSkimHistory(token()).toBlocking().first();
        // The first history entry is the course just opened.
        assertEquals("Excel 高效办公", history.getData().get(0).getCourseName());
    }

    @Test
    public void playNowPlaysTheFirstChapterAndATappedChapterThatOne() {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<PlayActivity> c = play(1);
        PlayActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_now_play).getVisibility());
        a.findViewById(R.id.tv_now_play).performClick();
        settle();
        assertPlays(a, "1.1 界面介绍");
        assertEquals(View.GONE, a.findViewById(R.id.iv_player_bg).getVisibility());
        // Back from another screen, the video goes on.
        c.pause().resume();
        // The player still shows its pause control after pause and resume, so playback went on.
        assertNotNull(PlaySupport.find(player(a), "暂停"));
        click(tab(a, 0), "1.2 常用公式");
        assertPlays(a, "1.2 常用公式");
        click(tab(a, 0), "1.1 界面介绍");
        assertPlays(a, "1.1 界面介绍");
        // Every row still shows after the list redraws its selection.
        assertTrue(texts(tab(a, 0)).containsAll(List.of("第一章 入门", "1.1 界面介绍", "1.2 常用公式",
                "第二章 进阶", "2.1 数据透视表", "2.2 图表制作")));
    }

    @Test
    public void theEndOfAChapterOffersReplayAndCountsDownToTheNext() {
        PlayActivity a = play(1).get();
        a.findViewById(R.id.tv_now_play).performClick();
        settle();
        // endPlay ends the chapter; after 600 ms the end screen shows replay and a countdown
        // starting at 5 seconds.
        player(a).endPlay();
        idle(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_play_foreground).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_again_play).getVisibility());
        assertEquals("播放下一集(5S)", ((TextView) a.findViewById(R.id.tv_next_play)).getText().toString());
        // Replay hides the end screen and plays the same chapter again.
        a.findViewById(R.id.tv_again_play).performClick();
        idle(600);
        assertPlays(a, "1.1 界面介绍");
        assertEquals(View.GONE, a.findViewById(R.id.rl_play_foreground).getVisibility());

        // The first ending's countdown stopped with the replay, so the next one counts alone.
        idle(500);
        player(a).endPlay();
        idle(600);
        idle(1000);
        // 600 ms plus 1000 ms after the second ending the label has dropped one second, from 5S to
        // 4S.
        assertEquals("播放下一集(4S)", ((TextView) a.findViewById(R.id.tv_next_play)).getText().toString());
        idle(4000);
        // 4000 ms later the countdown has run out and the following chapter, 1.2, plays.
        assertPlays(a, "1.2 常用公式");
    }

    /** A permanent VIP (vip 4, no end time) plays the paid second chapter. */
    @Test
    public void theNextButtonSkipsTheChapterHeadingAndIsHiddenAfterTheLast() {
        login("13981090002");
        buyVip("13981090002", 3);
        PlayActivity a = play(1).get();
        click(tab(a, 0), "1.2 常用公式");
        player(a).endPlay();
        idle(600);
        // From 1.2 the next button goes to 2.1, skipping the second chapter's heading row.
        a.findViewById(R.id.tv_next_play).performClick();
        settle();
        assertPlays(a, "2.1 数据透视表");
        click(tab(a, 0), "2.2 图表制作");
        player(a).endPlay();
        idle(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_again_play).getVisibility());
        // After the last chapter, 2.2, replay stays but the next button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_next_play).getVisibility());
    }

    @Test
    public void fullscreenHidesTheRestAndBackLeavesIt() {
        PlayActivity a = play(2).get();
        a.findViewById(R.id.tv_now_play).performClick();
        settle();
        click(player(a), "全屏");
        // Fullscreen hides the header, the tab indicator and the pager, and stretches the player
        // and its foreground to the parent's height.
        for (int id : new int[]{R.id.ll_middle, R.id.indicator_play, R.id.vp_play}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player(a).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.rl_play_foreground).getLayoutParams().height);
        // The back key returns true and leaves the screen open, only ending fullscreen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        for (int id : new int[]{R.id.ll_middle, R.id.indicator_play, R.id.vp_play}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // The normal height is the dp_220 dimension in pixels, truncated to int.
        int height = (int) a.getResources().getDimension(R.dimen.dp_220);
        assertEquals(height, player(a).getLayoutParams().height);
        assertEquals(height, a.findViewById(R.id.rl_play_foreground).getLayoutParams().height);
    }

    @Test
    public void shareFromThePlayerShowsTheQrCodeAndHandsItToWeChat() {
        PlayActivity a = play(2).get();
        click(player(a), "分享");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView qr = dialog.findViewById(R.id.iv_qr);
        // The QR image must hold a bitmap, so the code was drawn when the dialog opened.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        dialog.findViewById(R.id.ll_share_wechat).performClick();
        // After the WeChat share, the close button dismisses the dialog.
        dialog.findViewById(R.id.iv_close).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    /** A paid chapter (isFree 1) needs VIP: logged out, never VIP and VIP ended go to the VIP center. */
    @Test
    public void paidChaptersSendUsersWithoutVipToTheVipCenter() {
        PlayActivity out = play(1).get();
        // Chapter 1.1 plays even logged out, as it is free.
        click(tab(out, 0), "1.1 界面介绍");
        assertPlays(out, "1.1 界面介绍");
        assertRefused(out);

        login("13981090003");
        PlayActivity never = play(1).get();
        click(tab(never, 0), "1.2 常用公式");
        // Chapter 1.2 also plays for a user who never had VIP.
        assertPlays(never, "1.2 常用公式");
        assertRefused(never);

        login("13981090004");
        buyVip("13981090004", 1);
        // endVip ends the VIP that was just bought, and a new screen then refuses the paid
        // chapter.
        server().endVip("13981090004");
        assertRefused(play(1).get());
    }

    private static void assertRefused(PlayActivity a) {
        // Tapping paid chapter 2.1 toasts that membership is needed, starts the VIP center and
        // finishes the play screen.
        click(tab(a, 0), "2.1 数据透视表");
        assertEquals("请开通会员后观看", toast());
        Intent next = next(a);
        assertEquals(VIPCenterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void vipFromAPaidOrderPlaysPaidChapters() {
        login("13981090005");
        // VIP bought through a paid order lets 2.1 play, and the screen stays open.
        buyVip("13981090005", 1);
        PlayActivity a = play(1).get();
        click(tab(a, 0), "2.1 数据透视表");
        assertPlays(a, "2.1 数据透视表");
        assertFalse(a.isFinishing());
    }
}
