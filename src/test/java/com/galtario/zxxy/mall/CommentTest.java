/*
 * Tests the goods comment list and the comment details screen. review() builds real state through
 * the API: it logs in, adds an address, orders one goods variant, has server() mark the order paid
 * and shipped, confirms receipt and posts the comment. Every review() call in the file uses its
 * own phone number, so likes and orders of one user don't leak into another. comments() opens the
 * list for a goods id. comment() taps a row there and returns the intent the list started, which
 * tests hand to open() to build the details screen as the list would. Toasts and picture loads
 * come asynchronously, so checks wait with waitUntil first.
 */
package com.galtario.zxxy.mall;

import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.server;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static com.galtario.zxxy.mall.CommodityDetailsTest.text;
import static com.galtario.zxxy.AppTestSupport.token;
import static com.galtario.zxxy.mall.MallBrowseTest.assertOpens;
import static com.galtario.zxxy.mall.MallBrowseTest.item;
import static com.galtario.zxxy.mall.MallBrowseTest.itemWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.RetrofitService;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.post.AddAddress;
import com.galtario.zxxy.mvp.post.PostGoodsCommentBean;
import com.galtario.zxxy.ui.mall.comment.CommentDetailsActivity;
import com.galtario.zxxy.ui.mall.comment.CommentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Goods comments: the list, likes, one comment with its replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /** Logs in, buys the goods (paid and shipped by the stand-in), confirms receipt and reviews it. */
    static void review(String phone, int commodityId, String variant, String content, String imgs) {
        // Logging in first makes token() below return this user's token, so every call acts as
        // them.
        login(phone);
        RetrofitService api = api();
        // toBlocking().first() waits for each RxJava call, so the next step sees its result.
        api.addAddress(token(), new AddAddress("张三", phone, "浙江省 杭州市 西湖区", "文三路 1 号", 1, "家")).toBlocking().first();
        OrderInfo.DataBean order = new OrderInfo.DataBean();
        order.setCommodityId(commodityId);
        order.setNumber(1);
        order.setParent(variant);
        // The order needs an address id, so the address just added is read back as the first of
        // the user's list.
        order.setUserAddressId(api.getAddressList(token()).toBlocking().first().getData().get(0).getId());
        api.submitOrder(token(), order).toBlocking().first();
        // The order number is looked up by phone for server(), since submitOrder's reply is not
        // read.
        server().markPaid(server().lastOrderNumber(phone));
        // The first record returned is taken as the order just placed, since this user has no
        // other.
        int id = api.selectOrderList(token(), "1", "", "10", "1").toBlocking().first().getData().getRecords().get(0).getId();
        server().ship(id);
        api.updateOrder(Collections.singletonMap("id", id + "")).toBlocking().first();
        PostGoodsCommentBean bean = new PostGoodsCommentBean();
        bean.setCommodityId(commodityId + "");
        bean.setOrders(server().lastOrderNumber(phone));
        // The grade is fixed at "10" for every review.
        bean.setGrade("10");
        bean.setEvaluateContent(content);
        // imgs is a ';'-joined list of picture URLs, or empty for none, as the tests build it.
        bean.setImgs(imgs);
        // A rejected comment fails here rather than as a missing row in a later list check.
        assertEquals(200, api.commentGoods(token(), bean).toBlocking().first().getCode());
    }

    static CommentListActivity comments(int commodityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .setAction(CommentListActivity.ACTION).putExtra(CommentListActivity.ID, commodityId);
        return open(CommentListActivity.class, intent);
    }

    /** The comment with this text opened, as the list starts it. */
    static Intent comment(int commodityId, String content) {
        CommentListActivity list = comments(commodityId);
        itemWith(list.findViewById(R.id.rv_commodity_comment), content).performClick();
        Intent intent = next(list);
        // Checks the class and action of the started intent. The caller opens it with open() to
        // get the details screen.
        assertOpens(CommentDetailsActivity.class, null, null, intent);
        assertEquals(CommentDetailsActivity.ACTION, intent.getAction());
        return intent;
    }

    @Test
    public void commentListShowsTheCommentsTakesALikeAndOpensOne() {
        review("13981100201", 5, "16G", "音质很好，孩子喜欢", "");
        CommentListActivity list = comments(5);
        View row = itemWith(list.findViewById(R.id.rv_commodity_comment), "音质很好，孩子喜欢");
        // The time line ends with the variant bought in review(), here 16G.
        assertTrue(text(row, R.id.tv_time).endsWith(" 16G"));
        assertEquals("点赞", text(row, R.id.tv_like));
        // An empty imgs hides the picture strip.
        assertEquals(View.GONE, row.findViewById(R.id.ll_picture).getVisibility());

        row.findViewById(R.id.tv_like).performClick();
        waitUntil("the like", () -> "点赞成功".equals(toast()));
        row.findViewById(R.id.tv_like).performClick();
        // A second like by the same user is refused with a toast, so a comment takes one like per
        // user.
        waitUntil("the like kept", () -> "您已经点过赞了".equals(toast()));

        row.performClick();
        Intent details = next(list);
        assertOpens(CommentDetailsActivity.class, null, null, details);
        // The tapped comment goes to the details screen as a Serializable extra under KEY.
        assertNotNull(details.getSerializableExtra(CommentDetailsActivity.KEY));
    }

    @Test
    public void commentDetailsShowsTheCommentItsPicturesAndRepliesAndTakesAReplyAndALike() {
        // Picture URLs point at the /img/ path on the server() port so the pictures load during
        // the test.
        String img = "http://127.0.0.1:" + server().port() + "/img/";
        review("13981100202", 6, "标准款", "词库很全", img + "r1.png;" + img + "r2.png");
        CommentDetailsActivity page = open(CommentDetailsActivity.class, comment(6, "词库很全"));
        assertEquals("词库很全", text(page, R.id.tv_comment_content));
        // Waits for the second picture to load before reading the replies.
        waitUntil("the pictures", () -> ((ImageView) page.findViewById(R.id.iv_picture_2)).getDrawable() != null);
        RecyclerView replies = page.findViewById(R.id.rv_comment_pictures);
        // rv_comment_pictures holds the replies here, and it starts empty.
        assertEquals(0, replies.getAdapter().getItemCount());

        page.findViewById(R.id.ll_i_comment).performClick();
        ((EditText) page.findViewById(R.id.et_comment_content)).setText("同意");
        page.findViewById(R.id.tv_send).performClick();
        waitUntil("the reply", () -> "回复成功".equals(toast()));
        settle();
        // Looked up again after settle(), so the count comes from the view now shown.
        replies = page.findViewById(R.id.rv_comment_pictures);
        assertEquals(1, replies.getAdapter().getItemCount());
        assertTrue(texts(item(replies, 0)).contains("同意"));

        page.findViewById(R.id.ll_i_applaud).performClick();
        waitUntil("the like", () -> "点赞成功".equals(toast()));
        // After the like the label reads 已点赞.
        assertEquals("已点赞", text(page, R.id.tv_like));
    }

    @Test
    public void emptyReplyIsRefusedAndARefusedLikeLeavesTheCommentUnliked() {
        review("13981100203", 2, "10 册", "图很精美", "");
        CommentListActivity list = comments(2);
        // The comment is liked from its list row before the details screen is opened.
        itemWith(list.findViewById(R.id.rv_commodity_comment), "图很精美").findViewById(R.id.tv_like).performClick();
        waitUntil("the like", () -> "点赞成功".equals(toast()));

        CommentDetailsActivity page = open(CommentDetailsActivity.class, comment(2, "图很精美"));
        // The details screen still shows 点赞, although this user liked the comment from the list.
        assertEquals("点赞", text(page, R.id.tv_like));
        assertEquals(View.GONE, page.findViewById(R.id.ll_picture).getVisibility());
        page.findViewById(R.id.tv_send).performClick();
        // Send with an empty field is refused with a toast, and no reply is added.
        waitUntil("the refusal", () -> "请输入评价内容".equals(toast()));
        settle();
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_comment_pictures)).getAdapter().getItemCount());

        page.findViewById(R.id.ll_i_applaud).performClick();
        // Liking again from details is refused, and the label stays 点赞.
        waitUntil("the refused like", () -> "您已经点过赞了".equals(toast()));
        assertEquals("点赞", text(page, R.id.tv_like));
    }

    @Test
    public void aRowShowsAtMostThreePicturesAndOnlyItsOwnWhenItsViewIsReused() {
        String img = "http://127.0.0.1:" + server().port() + "/img/";
        // Two reviews of goods 3: one with four pictures, one with none.
        review("13981100204", 3, "黑色", "四张图", img + "r1.png;" + img + "r2.png;" + img + "r3.png;" + img + "r4.png");
        review("13981100205", 3, "蓝色", "没有图", "");
        RecyclerView list = comments(3).findViewById(R.id.rv_commodity_comment);
        RecyclerView.ViewHolder pictured = list.getChildViewHolder(itemWith(list, "四张图"));
        RecyclerView.ViewHolder plain = list.getChildViewHolder(itemWith(list, "没有图"));
        int picturedAt = pictured.getAdapterPosition();
        int plainAt = plain.getAdapterPosition();
        // The row loads only three pictures, so waiting for the third is enough.
        waitUntil("three pictures", () -> ((ImageView) pictured.itemView.findViewById(R.id.iv_picture_3)).getDrawable() != null);

        // Binding the pictured holder to the plain row's position works as RecyclerView reuse
        // would. The strip must hide, and the old second picture must be cleared.
        list.getAdapter().bindViewHolder(pictured, plainAt);
        assertEquals(View.GONE, pictured.itemView.findViewById(R.id.ll_picture).getVisibility());
        assertNull(((ImageView) pictured.itemView.findViewById(R.id.iv_picture_2)).getDrawable());
        list.getAdapter().bindViewHolder(plain, picturedAt);
        // The reverse case: the plain holder bound to the pictured row shows its strip again.
        assertEquals(View.VISIBLE, plain.itemView.findViewById(R.id.ll_picture).getVisibility());
    }
}
