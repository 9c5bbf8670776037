/*
 * Shows one commodity's detail page. The id comes from the launching intent, and initData makes
 * three presenter requests whose success callbacks fill the title, prices, banner, HTML
 * description, related grid and the available types. The type, add and buy buttons all open the
 * same ChooseCommodityTypeDialog, and only once the type data has arrived. The chosen type comes
 * back as a sticky CommodityTypeWrap that updates selectPosition and the shown price. Collection
 * clicks go through the presenter, and isChecked holds the last state the server confirmed, so a
 * failed request can put the checkbox back.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.kongzue.dialog.v3.ShareDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.BannerCommodityDetailsAdapter;
import com.galtario.zxxy.adapter.item.Commodity2Adapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.CommodityDetails;
import com.galtario.zxxy.mvp.entity.CommodityRelated;
import com.galtario.zxxy.mvp.entity.CommoditySelect;
import com.galtario.zxxy.mvp.eventwrap.CommodityTypeWrap;
import com.galtario.zxxy.mvp.iview.ICommodityDetailsActivityView;
import com.galtario.zxxy.mvp.presenter.CommodityDetailsActivityPresenter;
import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.mall.comment.CommentListActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.ShareUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.NumIndicator;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommodityDetailsActivity extends BaseActivity<CommodityDetailsActivityPresenter> implements ICommodityDetailsActivityView {

    /**
     * init reads KEY1 only when the intent's action equals ACTION, so a caller must set both, as
     * the related-item click does.
     */
    public static final String ACTION = "CommodityDetailsActivity";
    public static final String KEY1 = "KEY1";

    /**
     * 标题栏
     */
    private TitleBar mTitleCommodity;

    /**
     * 商品图片轮播控件
     */
    private Banner mBannerCommodity;

    /**
     * 选择类型
     */
    private TextView mTvChooseType;
    /**
     * WebView
     */
    private WebView mWebView;
    /**
     * 购买文本
     */
    private TextView mTvBuy;
    //控件
    private RecyclerView mRvCommodityRelated;
    private RelativeLayout mRlComment;
    private TextView mTvDiscount;
    private TextView mTvTitle;
    private TextView mTvPrice;
    private TextView mTvPriceP;
    private TextView mTvMonthlySales;
    private TextView mTvFreight;
    private TextView mTvArea;
    private TextView mTvAddCommodity;
    private TextView mTvHome;
    /**
     * 关注
     */
    private CheckBox mCbCollection;
    /**
     * POJO
     */
    private List<CommodityRelated.DataBean> mCommodityRelatedList;
    /**
     * -1 means no type is chosen. onEvent sets it and each dialog receives it as the preselected
     * position.
     */
    private int selectPosition = -1;
    /**
     * The checkbox state last confirmed by the server, set from the details and from isCollection.
     * collectionFailed restores the checkbox to it.
     */
    private boolean isChecked = false;
    /**
     * Stays null until getCommoditySelectSuccess. While it is null, clicks on the type, add and
     * buy views do nothing.
     */
    private CommoditySelect mCommoditySelect;
    /**
     * title and pictureUrl come from the details response and are passed to the dialog. They are
     * still null if the type data arrives first and a dialog opens before the details do.
     */
    private String title;
    private String pictureUrl;
    /**
     * 适配器
     */
    private Commodity2Adapter adapter;
    /**
     * 商品ID
     */
    private int commodityId;

    @Override
    protected CommodityDetailsActivityPresenter createPresenter() {
        return new CommodityDetailsActivityPresenter(this);
    }

    /**
     * Sticky delivery replays the last posted selection to every new instance. Only a selection of
     * this commodity sets the chosen type, the price and selectPosition; one of another is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CommodityTypeWrap wrap) {
        if (wrap.commodityId != commodityId){
            return;
        }
        selectPosition = wrap.position;
        mTvChooseType.setText(wrap.name);
        mTvPrice.setText(String.format(getResources().getString(R.string.f_2), wrap.price));
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.login_tv_red));
        StatusBarUtil.setLightMode(this);
        return R.layout.activity_commodity_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the foreground clears the chosen position, so the next dialog opens with
        // -1 even if mTvChooseType still shows an earlier choice.
        selectPosition = -1;
    }

    /**
     * Reads the commodity id from the intent; initView registers with EventBus once the views
     * exist.
     */
    private void init(){
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)){
            commodityId = intent.getIntExtra(KEY1,-1);
        }
    }
    @Override
    protected void initView() {
        init();
        mTitleCommodity = findViewById(R.id.title_commodity);
        mBannerCommodity = findViewById(R.id.banner_commodity);
        mTvChooseType = findViewById(R.id.tv_choose_type);
        mWebView = findViewById(R.id.web_commodity);
        mTvBuy = findViewById(R.id.tv_buy);
        mRlComment = findViewById(R.id.rl_comment);
        mTvPrice = findViewById(R.id.tv_price);
        mTvPriceP = findViewById(R.id.tv_price_p);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMonthlySales = findViewById(R.id.tv_monthly_sales);
        mTvFreight = findViewById(R.id.tv_freight);
        mTvArea = findViewById(R.id.tv_area);
        mTvAddCommodity = findViewById(R.id.tv_add_commodity);
        mRvCommodityRelated = findViewById(R.id.rv_commodity_related);
        mTvHome = findViewById(R.id.tv_home);
        mCbCollection = findViewById(R.id.cb_collection);
        mTvDiscount = findViewById(R.id.tv_discount);
        mCommodityRelatedList = new ArrayList<>();
        adapter = new Commodity2Adapter(mCommodityRelatedList);
        mRvCommodityRelated.setLayoutManager(new GridLayoutManager(this,3));
        mRvCommodityRelated.setAdapter(adapter);
        // Because the subscriber is sticky, a pending CommodityTypeWrap is delivered at once, and
        // onEvent fills mTvChooseType and mTvPrice, which exist by now.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        if (commodityId!=-1){
            LogUtils.d("getCommodityDetails()::"+commodityId);
            // When logged out the token stays null, and the details are still requested with it.
            String token=null;
            if (isLogin()){
                token=SPUtils.getInstance("USER").getString("token");
            }
            // The three requests are independent, and their callbacks may arrive in any order.
            mPresenter.getCommodityDetails(token,""+commodityId);
            mPresenter.getCommodityRelated(""+commodityId);
            mPresenter.getCommoditySelect(""+commodityId);
        }
    }

    @Override
    protected void initListener() {
        mTvHome.setOnClickListener(view -> jumpToActivity(MainActivity.class));

        mRlComment.setOnClickListener(view -> {
            Intent intent = new Intent(this,CommentListActivity.class);
            intent.setAction("CommentListActivity");
            intent.putExtra("id",commodityId);
            startActivity(intent);
        });

        mTvChooseType.setOnClickListener(view -> {
            // The division runs first, so the remainder is dropped. A height of 1921 gives 1921/5
            // = 384, then 384*4 = 1536.
            int height = getHeightPixels()/5*4;
            if (mCommoditySelect!=null){
                // The price is passed as the text currently shown, which onEvent or the details
                // callback last wrote.
                new ChooseCommodityTypeDialog(height,commodityId,title,pictureUrl,
                        selectPosition,mCommoditySelect,mTvPrice.getText().toString())
                        .show(getSupportFragmentManager(), "ChooseCommodityTypeDialog");
            }
        });
        mTvAddCommodity.setOnClickListener(view -> {
            int height = getHeightPixels()/5*4;
            if (mCommoditySelect!=null){
                new ChooseCommodityTypeDialog(height,commodityId,title,pictureUrl,
                        selectPosition,mCommoditySelect,mTvPrice.getText().toString())
                        .show(getSupportFragmentManager(), "ChooseCommodityTypeDialog");
            }
        });
        mTvBuy.setOnClickListener(view -> {
            int height = getHeightPixels()/5*4;
            if (mCommoditySelect!=null){
                new ChooseCommodityTypeDialog(height,commodityId,title,pictureUrl,
                        selectPosition,mCommoditySelect,mTvPrice.getText().toString())
                        .show(getSupportFragmentManager(), "ChooseCommodityTypeDialog");
            }
        });
        adapter.setOnItemClickListener(position -> {
            // Opens a fresh instance of this activity for the related commodity, which sits on top
            // of the current one.
            Intent intent = new Intent(mContext,CommodityDetailsActivity.class);
            intent.setAction(CommodityDetailsActivity.ACTION);
            intent.putExtra(CommodityDetailsActivity.KEY1,mCommodityRelatedList.get(position).getId());
            jumpToActivity(intent);
        });
        mCbCollection.setOnClickListener(view -> {
            // A logged-out user gets a toast and the login page, and no request is sent.
            if (!isLogin()){
                MyToast.errorBig(R.string.please_login);
                jumpToActivity(LoginActivity.class);
                return;
            }
            // The outcome arrives through isCollection or collectionFailed.
            mPresenter.collection(SPUtils.getInstance("USER").getString("token"),commodityId);
        });
        mTitleCommodity.setOnTitleRClickListener(new TitleBar.OnTitleRClickListener() {
            @Override
            public void onTitleRClickListener(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * 加载 web工具
     * @param webViewText text
     */
    private void loadWeb(String webViewText) {
        // Every width="…" value in the HTML, on any element, becomes 100%. The lookbehind and
        // lookahead keep the quotes, so width="640" turns into width="100%".
        if(webViewText.indexOf("width=")!=-1){
            webViewText = webViewText.replaceAll("(?<=width=\").*?(?=\")","100%");
        }
        // Each lazy match is the text between "<img" and the next "/>". For <img src="a.png" />
        // that is ' src="a.png" '.
        List<String> imgTags=getMatcher(webViewText,"(?<=<img).*?(?=/>)");
        for (int i = 0; i < imgTags.size(); i++) {
            // Only tags with no width attribute get one appended. The earlier step has already set
            // existing widths to 100%.
            if(imgTags.get(i).indexOf("width=")==-1){
                String widenedTag=imgTags.get(i)+" width=\"100%\"";
                // The captured text is quoted before it is reused as a regex, and widenedTag as the
                // replacement, so no character of the tag is read as regex syntax or a group
                // reference by replaceAll.
                String quotedTag=Pattern.quote(imgTags.get(i));
                webViewText=webViewText.replaceAll("("+quotedTag+")",Matcher.quoteReplacement(widenedTag));
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The clicked link is opened in this view.
                view.loadUrl(url);
                // Returning true means the view itself has taken over the load, rather than
                // leaving the URL to the default handling.
                return true;
            }
        });
        // The HTML string is loaded with no base URL.
        mWebView.loadDataWithBaseURL(null, webViewText, "text/html", "utf-8",null);
    }

    /**
     * Compiles sign on each call and returns every non-overlapping match in order. The list is
     * empty when nothing matches.
     */
    public List<String> getMatcher(String text, String sign){
        List<String> matches=new ArrayList<>();
        Pattern p= Pattern.compile(sign);
        Matcher m = p.matcher(text);
        while (m.find()){
            matches.add(m.group());
        }
        return matches;
    }



    @Override
    public void getCommodityDetailsSuccess(CommodityDetails commodityDetails) {
        LogUtils.d(commodityDetails);
        title = commodityDetails.getData().getName();
        mTvTitle.setText(commodityDetails.getData().getName());
        // A nonzero type shows the discount price with the discount label. Type 0 shows falsePrice
        // and hides the label, while mTvPriceP shows falsePrice in both cases.
        if (commodityDetails.getData().getType()!=0){
            mTvPrice.setText(String.format(getResources().getString(R.string.f_2),commodityDetails.getData().getFalseDiscount()));
            mTvDiscount.setVisibility(View.VISIBLE);
        }else{
            mTvPrice.setText(String.format(getResources().getString(R.string.f_2),commodityDetails.getData().getFalsePrice()));
            mTvDiscount.setVisibility(View.GONE);
        }
        mTvPriceP.setText(String.format(getResources().getString(R.string.f_2_price),commodityDetails.getData().getFalsePrice()));
        mTvArea.setText("发货:"+commodityDetails.getData().getAddress());
        // The server's collection flag becomes the baseline that collectionFailed restores.
        isChecked = commodityDetails.getData().isCollection();
        mCbCollection.setChecked(isChecked);
        LogUtils.d(commodityDetails.getData().getDetails());
        loadWeb(commodityDetails.getData().getDetails());
        LogUtils.e(commodityDetails.getData().getPicture());
        // pictureUrl comes from the chart field and is separate from the banner images.
        pictureUrl = commodityDetails.getData().getChart();
        // picture is split on ";", so "a.jpg;b.jpg" makes two banner pages. The number indicator
        // is enabled only for two or more, so a single URL gives one page without an indicator.
        mBannerCommodity.setAdapter(new BannerCommodityDetailsAdapter(Arrays.asList(commodityDetails.getData().getPicture().split(";"))))
                .setIndicator(new NumIndicator(this),Arrays.asList(commodityDetails.getData().getPicture().split(";")).size()>=2)
                .setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        // Asks the indicator view to redraw after the new adapter and indicator are set.
        mBannerCommodity.getIndicator().getIndicatorView().postInvalidate();
    }

    @Override
    public void getCommodityRelatedSuccess(CommodityRelated commodityRelated) {
        // Appends rather than replaces, so a second response would add its items after the first.
        mCommodityRelatedList.addAll(commodityRelated.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCommoditySelectSuccess(CommoditySelect commoditySelect) {
        // Only stored, which makes the type, add and buy clicks open the dialog.
        mCommoditySelect = commoditySelect;
    }

    @Override
    public void isCollection(boolean isCollection) {
        isChecked = isCollection;
        // The toast text follows the new state: checked reports a successful collect, unchecked a
        // successful removal.
        if (isChecked){
            MyToast.successBig("商品收藏成功！");
        }else {
            MyToast.successBig("取消收藏成功！");
        }
        mCbCollection.setChecked(isChecked);
    }

    /**
     * 显示分享窗口
     */
    private void showShareDialog() {
        List<ShareDialog.Item> items=new ArrayList<>();
        ShareDialog.Item item=new ShareDialog.Item(mContext, R.drawable.icon_wechat,"微信");
        items.add(item);
        item=new ShareDialog.Item(mContext, R.drawable.icon_wechat_friends,"朋友圈");
        items.add(item);
        // The dialog lists two items, and index 0 shares to a chat friend while any other index
        // shares to the moments feed.
        ShareDialog.show((AppCompatActivity) mContext, items,
                (dialog, index, menuItem)->{
                    if(index==0){
                        ShareUtils.WxUrlShare(CommodityDetailsActivity.this, "http://www.shop.example/public/index.php", "悦购",
                                "我正在使用悦购APP向你分享我看到的...",
                                R.drawable.ic_launcher, ShareUtils.WECHAT_FRIEND);
                    }else{
                        ShareUtils.WxUrlShare(CommodityDetailsActivity.this, "http://www.shop.example/public/index.php", "悦购",
                                "我正在使用悦购APP向你分享我看到的...",
                                R.drawable.ic_launcher, ShareUtils.WECHAT_MOMENT);
                    }
                    return false;
                });
    }

    @Override
    public void collectionFailed() {
        MyToast.errorBig("请求失败！");
        // Puts the checkbox back to the last confirmed state, undoing the click that toggled it.
        mCbCollection.setChecked(isChecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView.
        EventBus.getDefault().unregister(this);
    }
}
