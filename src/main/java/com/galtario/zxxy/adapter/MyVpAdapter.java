/*
 * Serves a ViewPager from two parallel arrays: page i shows fragments[i] with titles[i] as its
 * title, and the page count is the length of the fragment array.
 */
package com.galtario.zxxy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of fragments with one title per page.
 */
public class MyVpAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles;

    public MyVpAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or the title lookup for a later page
        // throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
