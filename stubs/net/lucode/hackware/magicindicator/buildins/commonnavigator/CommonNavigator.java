// Stands in for net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator (not
// served): the adapter's titles in a horizontal row with the indicator laid over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Title row: in adjust mode the titles share the width equally, otherwise they keep their own
 * width and the row scrolls.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private final LinearLayout titles;
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Asks the adapter for every title and the indicator; called by MagicIndicator.setNavigator.
     */
    public void build() {
        removeAllViews();
        titles.removeAllViews();
        Context context = getContext();
        int wrap = LayoutParams.WRAP_CONTENT, match = LayoutParams.MATCH_PARENT;
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            titles.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, match, 1)
                    : new LinearLayout.LayoutParams(wrap, match));
        }
        FrameLayout content = new FrameLayout(context);
        content.addView(titles, new LayoutParams(adjustMode ? match : wrap, match));
        indicator = adapter.getIndicator(context);
        if (indicator != null) content.addView((View) indicator, new LayoutParams(match, match));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(match, match));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(wrap, match));
            addView(scrollView, new LayoutParams(match, match));
        }
    }

    /**
     * Marks the title of the given page as selected, the others as not, and moves the indicator.
     */
    public void onPageSelected(int position) {
        int count = titles.getChildCount();
        if (position < 0 || position >= count) return;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
        View current = titles.getChildAt(position);
        if (indicator != null) indicator.onPageSelected(current);
        if (scrollView != null) {
            scrollView.smoothScrollTo(current.getLeft() + current.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }
}
