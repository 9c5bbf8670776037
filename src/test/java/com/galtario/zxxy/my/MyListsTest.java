/*
 * Robolectric tests for the list screens of the "My" area: viewed courses, history, collections,
 * the user's comments and messages. Each test logs in a fresh phone number, creates its data
 * through the app's own API client with `call`, opens the screen, and reads the texts of its
 * lists. Rows are then clicked through `opens` to check which screen starts and which id it gets.
 * Pager pages are found by the fragment tag their adapter gives them. Refresh and load-more
 * gestures go through `drive` so their requests finish before the counts are checked.
 */
package com.galtario.zxxy.my;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.my.MySupport.call;
import static com.galtario.zxxy.my.MySupport.drive;
import static com.galtario.zxxy.my.MySupport.loginElsewhere;
import static com.galtario.zxxy.my.MySupport.row;
import static com.galtario.zxxy.AppTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.post.AddAddress;
import com.galtario.zxxy.mvp.post.PostGoodsCommentBean;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.ui.message.MessageActivity;
import com.galtario.zxxy.ui.my.MyCommentActivity;
import com.galtario.zxxy.ui.my.MyCourseActivity;
import com.galtario.zxxy.ui.my.collect.MyCollectionActivity;
import com.galtario.zxxy.ui.my.history.MyHistoryActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Builds a map from alternating keys and values, so `params("id", "3")` gives {id=3}. An odd
     * count of arguments throws at `pairs[i + 1]`, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The view of the pager's page; the pagers are FragmentPagerAdapters. */
    private static View page(FragmentActivity activity, int pager, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>".
        // `findFragmentByTag` returns null for a page that has not been created yet, and `getView`
        // then throws, so only pages the pager has built can be read this way.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + index).getView();
    }

    /**
     * Every page read by these tests holds its list under the same `recycler_view` id.
     */
    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    /** Clicks the row and checks the screen it starts and the id handed on. */
    private static void opens(Activity activity, RecyclerView list, int position, Class<?> target, String key, int id) {
        // `row` lays the list out first, so a holder exists for the position before it is clicked.
        row(list, position).performClick();
        Intent intent = next(activity);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check, since no expected id here is -1.
        assertEquals(id, intent.getIntExtra(key, -1));
    }

    /**
     * The tests rely on fetching a course's detail with the user's token to record that course as
     * viewed.
     */
    private static void viewCourse(int id) {
        call(api().getCourseDetail(token(), id));
    }

    @Test
    public void myCoursesListTheViewedCoursesRefreshAndOpenThePlayer() {
        login("13981130101");
        // Courses 2 and 5 are viewed before the screen opens, so the first load shows both.
        viewCourse(2);
        viewCourse(5);
        MyCourseActivity activity = open(MyCourseActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("英语口语 30 天") < shown.indexOf("Python 零基础") && shown.contains("英语口语 30 天"));
        // Course 3 is viewed after the screen has loaded, so it can only appear once the
        // pull-to-refresh reloads the list, which makes 3 rows.
        viewCourse(3);
        drive(() -> ((SmartRefreshLayout) activity.findViewById(R.id.refresh_view)).autoRefresh());
        assertEquals(3, list.getAdapter().getItemCount());
        // With all 3 viewed courses already shown, loading more adds nothing and the footer
        // reports that there is no more data.
        drive(() -> ((SmartRefreshLayout) activity.findViewById(R.id.refresh_view)).autoLoadMore());
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(activity.findViewById(R.id.refresh_view)).contains("No More Data"));
        // The list is newest first (3, 5, 2), so position 2 is course 2, the first one viewed.
        opens(activity, list, 2, PlayActivity.class, PlayActivity.ID, 2);
    }

    @Test
    public void historyTabsShowCoursesAndGoodsAndOpenThem() {
        login("13981130102");
        viewCourse(4);
        // A commodity detail request with id "3" records that commodity in the goods tab of the
        // history.
        call(api().getCommodityDetails(token(), params("id", "3")));
        MyHistoryActivity activity = open(MyHistoryActivity.class, null);
        // Both tabs are read without switching the pager, so this relies on the pager having
        // created the page next to the current one.
        RecyclerView courses = list(page(activity, R.id.vp_my_history, 0));
        RecyclerView goods = list(page(activity, R.id.vp_my_history, 1));
        assertTrue(texts(courses).contains("家常菜入门"));
        assertTrue(texts(goods).contains("中性笔 12 支"));
        opens(activity, courses, 0, PlayActivity.class, PlayActivity.ID, 4);
        opens(activity, goods, 0, CommodityDetailsActivity.class, CommodityDetailsActivity.KEY1, 3);
    }

    @Test
    public void collectionTabsShowCollectedCoursesAndGoodsAndOpenThem() {
        login("13981130103");
        // State "1" collects commodity 6 as a course and state "0" collects commodity 5 as goods.
        // The assertions below expect exactly this split between the two tabs.
        call(api().addCollections(token(), params("commodityId", "6", "state", "1")));
        call(api().addCollections(token(), params("commodityId", "5", "state", "0")));
        MyCollectionActivity activity = open(MyCollectionActivity.class, null);
        RecyclerView courses = list(page(activity, R.id.vp_my_collect, 0));
        RecyclerView goods = list(page(activity, R.id.vp_my_collect, 1));
        // Exactly one course row shows that the state "0" collection does not also land on the
        // course tab.
        assertEquals(texts(courses).toString(), 1, courses.getAdapter().getItemCount());
        assertTrue(texts(courses).contains("日语五十音"));
        assertTrue(texts(goods).contains("点读笔"));
        opens(activity, courses, 0, PlayActivity.class, PlayActivity.ID, 6);
        opens(activity, goods, 0, CommodityDetailsActivity.class, CommodityDetailsActivity.KEY1, 5);
    }

    @Test
    public void myCommentsShowCourseAndGoodsCommentsAndOpenTheirPages() {
        String phone = "13981130104";
        login(phone);
        // Posts a course comment on course 1 with score 8, and the comment's text must then appear
        // on the course tab.
        call(api().publishComment(token(), params("courseId", "1", "score", "8", "content", "讲得清楚")));
        reviewGoods(phone, "纸张很好");
        MyCommentActivity activity = open(MyCommentActivity.class, null);
        // The comment screen's pager is looked up under the `vp_my_history` id, the same id the
        // history screen uses.
        RecyclerView courses = list(page(activity, R.id.vp_my_history, 0));
        RecyclerView goods = list(page(activity, R.id.vp_my_history, 1));
        assertTrue(texts(courses).toString(), texts(courses).containsAll(List.of("讲得清楚", "Excel 高效办公")));
        assertTrue(texts(goods).toString(), texts(goods).containsAll(List.of("纸张很好", "笔记本套装")));
        opens(activity, courses, 0, PlayActivity.class, PlayActivity.ID, 1);
        opens(activity, goods, 0, CommodityDetailsActivity.class, CommodityDetailsActivity.KEY1, 4);
    }

    /** A received order of the goods, reviewed: ordered and reviewed through the API, paid and shipped by the stand-in. */
    private static void reviewGoods(String phone, String text) {
        // Goods can only be reviewed through an order that has been placed, paid, shipped and
        // received. The steps therefore run in that order: address, order, payment, shipping,
        // receipt and then the review.
        int commodityId = 4;
        // An address has to exist before the order, because the order needs a user address id.
        call(api().addAddress(token(), new AddAddress("张三", phone, "浙江省 杭州市 西湖区", "文三路 1 号", 1, "家")));
        OrderInfo.DataBean order = new OrderInfo.DataBean();
        order.setCommodityId(commodityId);
        order.setParent("五本装");
        order.setNumber(1);
        // The user is fresh, so the address just added is the first and only one in the list.
        order.setUserAddressId(call(api().getAddressList(token())).getData().get(0).getId());
        call(api().submitOrder(token(), order));
        // Asks for page 1 with 10 rows per page and takes the first record, which is the order
        // just submitted because this user has no other orders.
        int id = call(api().selectOrderList(token(), "", "", "10", "1")).getData().getRecords().get(0).getId();
        server().markPaid("" + id);
        server().ship(id);
        // Updating the order by id marks it received, which is the state a goods review needs.
        call(api().updateOrder(params("id", "" + id)));
        PostGoodsCommentBean review = new PostGoodsCommentBean();
        review.setCommodityId("" + commodityId);
        // The review is tied to the order by its order number, taken from the server for this
        // phone.
        review.setOrders(server().lastOrderNumber(phone));
        review.setEvaluateContent(text);
        call(api().commentGoods(token(), review));
    }

    @Test
    public void messageTabsShowCourseInteractiveAndPlatformMessagesPaged() {
        login("13981130105");
        String mine = token();
        // The question is posted with the first user's token, so replies to it become that user's
        // interactive messages.
        call(api().publishQA(mine, params("courseId", "2", "title", "怎么安装", "content", "求助")));
        // Takes the first question asked on course 2 as the one just posted.
        int question = call(api().getCourseAskList(2, 1, 10)).getData().getRecords().get(0).getId();
        String other = "13981130106";
        call(api().sendCode(other));
        // A second phone logs in through the API. Its token is used only for the replies, and the
        // app stays logged in as the first user.
        String theirs = call(api().codeLogin(other, server().lastSmsCode(other))).getData().getToken();
        for (int i = 1; i <= 16; i++) {
            // Sixteen replies are one more than the first page of 15 holds, so exactly one reply
            // is left for the next page.
            call(api().publishQA(theirs, params("parentId", "" + question, "content", "回答" + i)));
        }
        MessageActivity activity = open(MessageActivity.class, null);
        assertTrue(texts(list(page(activity, R.id.vp_message, 0))).contains("新课上线，欢迎学习。"));
        RecyclerView interactive = list(page(activity, R.id.vp_message, 1));
        // The first page holds 15 of the 16 reply messages.
        assertEquals(15, interactive.getAdapter().getItemCount());
        // The newest reply, number 16, is on the first page, so the list is newest first.
        assertTrue(texts(interactive).toString(), texts(interactive).contains("回答了你的问题：回答16"));
        // A refused load-more (the login ended elsewhere) leaves its page to be asked for again.
        loginElsewhere("13981130105");
        // The load-more request is sent with the token that `loginElsewhere` just ended, so it is
        // refused and the count stays at 15.
        drive(() -> ((SmartRefreshLayout) page(activity, R.id.vp_message, 1).findViewById(R.id.refresh_view)).autoLoadMore());
        assertEquals(15, interactive.getAdapter().getItemCount());
        login("13981130105");
        drive(() -> ((SmartRefreshLayout) page(activity, R.id.vp_message, 1).findViewById(R.id.refresh_view)).autoLoadMore());
        // After logging in again, the same load-more brings the 16th message. This shows that the
        // refused page was not counted as loaded.
        assertEquals(16, interactive.getAdapter().getItemCount());
        ((ViewPager) activity.findViewById(R.id.vp_message)).setCurrentItem(2);
        // Switching to tab 2 and settling creates the third page, which `page` can only find after
        // that.
        settle();
        assertTrue(texts(list(page(activity, R.id.vp_message, 2))).contains("欢迎来到学习商城，新用户已赠送会员优惠券。"));
    }
}
