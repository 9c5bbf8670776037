/*
 * Lets the user rate and review a purchased item. The item id and order value arrive as intent
 * extras. Tapping the title bar's right action packs the doubled star score, the text, the order
 * value and the stored user id into a PostGoodsCommentBean for the presenter. On success it posts
 * an UpdateMyOrderEvent with "3" over EventBus, then closes.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.event.UpdateMyOrderEvent;
import com.galtario.zxxy.mvp.iview.CommentGoodsAddActivityView;
import com.galtario.zxxy.mvp.post.PostGoodsCommentBean;
import com.galtario.zxxy.mvp.presenter.CommentGoodsAddActivityPresenter;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.view.TitleBar;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class CommentGoodsAddActivity extends BaseActivity<CommentGoodsAddActivityPresenter> implements CommentGoodsAddActivityView {

    public static final String ACTION = "CommentGoodsAddActivity";
    public static final String COMMODITY_ID = "commodityId";
    public static final String ORDERS = "orders";
    private TitleBar titleBar;
    private RatingBar mRatingBar;
    private AppCompatEditText mEtComment;
    private int commodityId = -1;
    /**
     * Stays empty only when the action doesn't match; if the action matches but the extra is
     * absent, getStringExtra returns null and that null is stored.
     */
    private String orders = "";

    @Override
    protected CommentGoodsAddActivityPresenter createPresenter() {
        return new CommentGoodsAddActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // Same layout as the course review screen, so the view ids below are shared with it.
        return R.layout.activity_i_want_comment;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)){
            commodityId = intent.getIntExtra(COMMODITY_ID,-1);
            orders = intent.getStringExtra(ORDERS);
        }
        titleBar = findViewById(R.id.title_add_comment);
        mRatingBar = findViewById(R.id.rating_comment);
        mEtComment = findViewById(R.id.et_comment);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleRClickListener(view -> {
            // The rating is doubled and truncated, so 4.5 stars becomes 9, which is then sent as
            // the string "9".
            int score = (int) (mRatingBar.getRating()*2);
            String content = Objects.requireNonNull(mEtComment.getText()).toString();
            if (content.isEmpty()){
                MyToast.errorBig("请输入评价内容！");
                return;
            }
            if (commodityId != -1){
                PostGoodsCommentBean bean = new PostGoodsCommentBean();
                bean.setCommodityId(commodityId+"");
                bean.setEvaluateContent(content);
                // No images are sent; the image field is an empty string.
                bean.setImgs("");
                bean.setOrders(orders);
                bean.setGrade(score+"");
                // The user id is read from the "USER" preferences; when none is stored, the string
                // "-1" is sent.
                bean.setUserId(SPUtils.getInstance("USER").getInt("user_id",-1)+"");
                mPresenter.publishComment(bean);
            }
        });
    }

    @Override
    public void success() {
        MyToast.successBig("发布成功！");
        EventBus.getDefault().post(new UpdateMyOrderEvent("3"));
        finish();
    }

    @Override
    public void failed(String message) {
        MyToast.errorBig(message);
    }
}
