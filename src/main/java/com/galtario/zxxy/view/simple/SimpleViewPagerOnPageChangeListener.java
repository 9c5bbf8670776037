/*
 * Lets a caller listen to ViewPager page changes by overriding only the callbacks it needs, since
 * each of the three callbacks here ignores its arguments and returns.
 */
package com.galtario.zxxy.view.simple;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager.OnPageChangeListener with empty callbacks; override the ones needed.
 */
public abstract class SimpleViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
