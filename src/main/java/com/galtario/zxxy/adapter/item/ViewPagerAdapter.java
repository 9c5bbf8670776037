/*
 * Serves a ViewPager from a list of fragments: page i is the list's i-th fragment, and the page
 * count is the list's size.
 */
package com.galtario.zxxy.adapter.item;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fragment list kept by reference.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list reference is kept rather than copied, so later changes to the caller's list
        // change what getItem and getCount report.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
