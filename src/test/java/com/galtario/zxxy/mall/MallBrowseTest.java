/*
 * Walks the mall tab of MainActivity, ClassifyActivity, MallChildClassifyActivity and
 * SpecialEventActivity against the server() backend, which starts before each test. item() forces
 * a layout so a RecyclerView binds its rows. itemWith() finds a row by its text. assertOpens()
 * checks the class and one extra of an intent a screen started, and CommentTest and
 * CommodityDetailsTest reuse all three. Tests tap entries and check the started intent without
 * following it. They open the target only to see how it handles missing input. The last tests
 * cover paging's end, fragments on a bare host and screens the system rebuilds.
 */
package com.galtario.zxxy.mall;

import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.rebuilt;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.AppTestSupport;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CategoryBean;
import com.galtario.zxxy.ui.MainActivity;
import com.galtario.zxxy.ui.main.ClassifyRightFragment;
import com.galtario.zxxy.ui.main.MallFragment;
import com.galtario.zxxy.ui.main.MallIcon1Fragment;
import com.galtario.zxxy.ui.main.MallIcon2Fragment;
import com.galtario.zxxy.ui.mall.comment.EditCommentDialog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.galtario.zxxy.ui.mall.ClassifyActivity;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.ui.mall.MallChildClassifyActivity;
import com.galtario.zxxy.ui.mall.SpecialEventActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Mall tab, goods categories, sub-categories and the discount event. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** The item view at this adapter position of a laid-out list. */
    static View item(RecyclerView list, int position) {
        // A width of exactly 1080 and a height of at most 5000 make the layout bind rows up to
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // findViewHolderForAdapterPosition returns null for a row past the laid-out area, so such
        // a position throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown item view that holds this text. */
    static View itemWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Lays the list out again for each position. A row matches when one of its texts
            // equals the given text exactly.
            if (texts(item(list, i)).contains(text)) {
                return item(list, i);
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    static void assertOpens(Class<?> screen, String extra, Object value, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null extra skips the value check, so only the target class is compared. Values compare
        // with equals, so "5" and 5 differ.
        if (extra != null) {
            assertEquals(value, intent.getExtras().get(extra));
        }
    }

    @Test
    public void mallTabOpensCategoriesPromotedGoodsAndTheEvent() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rb_main_mall).performClick();
        settle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds page 2 of vp_main.
        Fragment mall = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":2");
        View view = mall.getView();

        ViewPager icons = view.findViewById(R.id.vp_mall_icon);
        // Both categories fit on one icon page.
        assertEquals(1, icons.getAdapter().getCount());
        View page = mall.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(Arrays.asList("图书教材", "学习用品"), texts(page));
        page.findViewById(R.id.ll_2).performClick();
        Intent classify = next(main);
        // The category id is passed as the string "5".
        assertOpens(ClassifyActivity.class, "id", "5", classify);
        assertEquals("学习用品", classify.getStringExtra("title"));

        RecyclerView goods = view.findViewById(R.id.rv_main_mail);
        assertEquals(6, goods.getAdapter().getItemCount());
        // The card inside the row is the click target, not the row itself.
        itemWith(goods, "笔记本套装").findViewById(R.id.card_commodity).performClick();
        Intent details = next(main);
        assertEquals(CommodityDetailsActivity.ACTION, details.getAction());
        assertOpens(CommodityDetailsActivity.class, "KEY1", 4, details);

        view.findViewById(R.id.iv_hot_image).performClick();
        assertOpens(SpecialEventActivity.class, null, null, next(main));
    }

    @Test
    public void categoryShowsDiscountedAndPagedGoodsAndOpensSubCategoriesAndTheEvent() {
        Intent start = new Intent().putExtra("id", "4").putExtra("title", "图书教材");
        ClassifyActivity classify = open(ClassifyActivity.class, start.setClass(RuntimeEnvironment.getApplication(), ClassifyActivity.class));
        assertTrue(texts(classify.findViewById(R.id.title_bar)).contains("图书教材"));

        RecyclerView hot = classify.findViewById(R.id.recycler_view_hot);
        // A discounted row shows the name, the current price and the original price.
        assertEquals(Arrays.asList("儿童绘本套装", "￥64.0", "￥128.0"), texts(item(hot, 0)));
        assertEquals(1, hot.getAdapter().getItemCount());
        item(hot, 0).performClick();
        assertOpens(CommodityDetailsActivity.class, "KEY1", 2, next(classify));

        RecyclerView goods = classify.findViewById(R.id.recycler_view_goods);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertTrue(texts(item(goods, 0)).contains("考试真题合集"));
        item(goods, 0).performClick();
        assertOpens(CommodityDetailsActivity.class, "KEY1", 1, next(classify));

        Fragment page = classify.getSupportFragmentManager().getFragments().get(0);
        RecyclerView icons = page.getView().findViewById(R.id.recycler_view);
        // Position 1 of the icon list holds 少儿读物. It opens sub-category 42 with parent id 4.
        assertEquals(Arrays.asList("少儿读物"), texts(item(icons, 1)));
        item(icons, 1).performClick();
        Intent child = next(classify);
        assertOpens(MallChildClassifyActivity.class, "id", "42", child);
        assertEquals("4", child.getStringExtra("parent_id"));
        assertEquals("少儿读物", child.getStringExtra("title"));

        classify.findViewById(R.id.iv_hot_image).performClick();
        // The event is opened with this category's id.
        assertOpens(SpecialEventActivity.class, "id", "4", next(classify));
    }

    @Test
    public void subCategoryShowsHeaderBannerRowAndItsGoods() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MallChildClassifyActivity.class)
                .putExtra("id", "51").putExtra("parent_id", "5").putExtra("title", "文具");
        MallChildClassifyActivity child = open(MallChildClassifyActivity.class, start);
        assertTrue(texts(child.findViewById(R.id.title_bar)).contains("文具"));
        RecyclerView list = child.findViewById(R.id.recycler_view);
        // header, banner row, two goods
        assertEquals(4, list.getAdapter().getItemCount());
        // Goods start at position 2, after the header and the banner row.
        assertTrue(texts(item(list, 2)).contains("中性笔 12 支"));
        assertTrue(texts(item(list, 3)).contains("笔记本套装"));

        item(list, 2).performClick();
        assertOpens(CommodityDetailsActivity.class, "KEY1", 3, next(child));

        Banner<?, ?> banner = item(list, 1).findViewById(R.id.banner_home);
        assertEquals(1, banner.getRealCount());
        // The ViewPager2's first child is its inner RecyclerView. The current page's row is tapped
        // to open the event for parent id 5.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        item(pages, banner.getCurrentItem()).performClick();
        assertOpens(SpecialEventActivity.class, "id", "5", next(child));
    }

    @Test
    public void discountEventShowsThreeTiersThatOpenTheProductPage() {
        SpecialEventActivity event = open(SpecialEventActivity.class, null);
        // Three parallel arrays give each tier's list id, its expected names and the goods id its
        // first row opens.
        int[] tiers = {R.id.recycler_view_top, R.id.recycler_view_center, R.id.recycler_view_bottom};
        String[][] names = {{"儿童绘本套装", "电子词典"}, {"中性笔 12 支"}, {"点读笔"}};
        int[] firstIds = {2, 3, 5};
        for (int i = 0; i < tiers.length; i++) {
            RecyclerView tier = event.findViewById(tiers[i]);
            assertEquals(names[i].length, tier.getAdapter().getItemCount());
            assertTrue(texts(item(tier, 0)).contains(names[i][0]));
            item(tier, 0).performClick();
            Intent details = next(event);
            assertEquals(CommodityDetailsActivity.ACTION, details.getAction());
            assertOpens(CommodityDetailsActivity.class, "KEY1", firstIds[i], details);
        }
    }

    @Test
    public void loadMoreAfterTheLastPageAddsNothingAndEndsPaging() {
        MainActivity main = open(MainActivity.class, null);
        View mall = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":2").getView();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MallChildClassifyActivity.class).putExtra("id", "52");
        // The sub-category screen opens before setClass below retargets the same intent, so id 52
        // reaches both screens.
        MallChildClassifyActivity child = open(MallChildClassifyActivity.class, start);
        View[] screens = {mall, open(ClassifyActivity.class, start.setClass(RuntimeEnvironment.getApplication(), ClassifyActivity.class))
                .getWindow().getDecorView(), child.getWindow().getDecorView()};
        int[] lists = {R.id.rv_main_mail, R.id.recycler_view_goods, R.id.recycler_view};
        for (int i = 0; i < screens.length; i++) {
            SmartRefreshLayout refresh = screens[i].findViewById(R.id.refresh_view);
            int count = ((RecyclerView) screens[i].findViewById(lists[i])).getAdapter().getItemCount();
            // autoLoadMore() returns true when a load actually starts.
            assertTrue(refresh.autoLoadMore());
            // Waits on SmartRefreshLayout's private mFooterNoMoreData flag, read by reflection,
            // until paging has ended.
            waitUntil("the last page " + i, () -> ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
            // The count is unchanged, so the last page added nothing.
            assertEquals(count, ((RecyclerView) screens[i].findViewById(lists[i])).getAdapter().getItemCount());
        }
    }

    @Test
    public void screensNothingStartsOpenWhenStartedDirectly() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gson accepts the unquoted keys and builds a category with one title.
        CategoryBean.DataBean category = new Gson().fromJson("{dataList:[{title:'数学'}]}", CategoryBean.DataBean.class);
        // These fragments are built directly, without arguments from a starting screen.
        Fragment[] pages = {new ClassifyRightFragment(Arrays.asList(category)), new MallIcon1Fragment(), new MallIcon2Fragment()};
        for (Fragment page : pages) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        }
        GridView grid = pages[0].getView().findViewById(R.id.grid_category);
        assertEquals("数学", grid.getAdapter().getItem(0));
        pages[1].getView().findViewById(R.id.ll_book).performClick();
        Intent classify = next(host);
        assertOpens(ClassifyActivity.class, null, null, classify);
        open(ClassifyActivity.class, classify);
        // The icon started ClassifyActivity without a category id. Opening it that way only toasts
        // 分类不存在.
        assertEquals("分类不存在", AppTestSupport.toast());

        EditCommentDialog edit = new EditCommentDialog();
        edit.show(host.getSupportFragmentManager(), "edit");
        settle();
        assertTrue(edit.getDialog().isShowing());
        // The edit dialog shows with focus already in its field.
        assertTrue(edit.getView().findViewById(R.id.et_comment_content).hasFocus());
    }

    @Test
    public void iconPagesKeepTheirIconsWhenTheSystemRebuildsTheScreen() {
        Fragment mall = rebuilt(new MallFragment());
        // The MallFragment from rebuilt() must still show both categories on its child icon page.
        assertEquals(Arrays.asList("图书教材", "学习用品"), texts(mall.getChildFragmentManager().findFragmentById(R.id.vp_mall_icon).getView()));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class).putExtra("id", "4");
        ActivityController<ClassifyActivity> classify = Robolectric.buildActivity(ClassifyActivity.class, start).setup();
        settle();
        // recreate() destroys and rebuilds the activity as a configuration change would. The icon
        // page must still list 少儿读物 at position 1.
        classify.recreate();
        settle();
        Fragment page = classify.get().getSupportFragmentManager().findFragmentById(R.id.vp_classify_icon);
        assertEquals(Arrays.asList("少儿读物"), texts(item(page.getView().findViewById(R.id.recycler_view), 1)));
    }
}
