/*
 * Hosts the app's four main tabs (home, classify, mall and my) as fragments in a ViewPager,
 * switched by a bottom RadioGroup. initView gets the fragments from FragmentFactory in a fixed
 * order and sets the pager adapter, then initListener keeps the radio buttons and the pager in
 * step both ways. Checking a button moves the pager to that tab's index without animation, and
 * selecting a page checks the matching button.
 */
package com.galtario.zxxy.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatActivity;
import com.galtario.zxxy.factory.FragmentFactory;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.NoScrollViewPager;
import com.galtario.zxxy.view.simple.SimpleRedioGroupCheckedChangeListener;
import com.galtario.zxxy.view.simple.SimpleViewPagerOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseCompatActivity {

	//ViewPager
	private NoScrollViewPager mViewPager;
	//底部导航RadioGroup
	private RadioGroup mRadioGroup;
	//Fragment集合
	private List<Fragment> mFragments = new ArrayList<>();
	//底部标签RadioButton
	private RadioButton mRbHome, mRbClassify, mRbMall, mRbMy;

	/**
	 * 得到布局Id
	 *
	 * @return
	 */
	@Override
	protected int getLayoutId() {
		//透明状态栏
		StatusBarUtil.setTransparentForWindow(this);
		//修改状态栏字体颜色为深色系
		StatusBarUtil.setDarkMode(this);
		return R.layout.activity_main;
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		//找控件
		mViewPager = findViewById(R.id.vp_main);
		mRadioGroup = findViewById(R.id.rg_main);
		mRbHome = findViewById(R.id.rb_main_home);
		mRbClassify = findViewById(R.id.rb_main_classify);
		mRbMall = findViewById(R.id.rb_main_mall);
		mRbMy = findViewById(R.id.rb_main_my);
		//初始化Fragment
		initFragment();
		//ViewPager初始化
		initViewPager();
	}

	/**
	 * 添加监听器
	 */
	@Override
	protected void initListener() {
		//用于切换Fragment的。
		mRadioGroup.setOnCheckedChangeListener(new SimpleRedioGroupCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button id maps to the pager index given by the order in initFragment: home
				// 0, classify 1, mall 2, my 3.
				int index = -1;
				switch (checkedId) {
					case R.id.rb_main_home:
						StatusBarUtil.setDarkMode(MainActivity.this);
						index = 0;
						break;
					case R.id.rb_main_classify:
						StatusBarUtil.setDarkMode(MainActivity.this);
						index = 1;
						break;
					case R.id.rb_main_my:
						StatusBarUtil.setDarkMode(MainActivity.this);
						index = 3;
						break;
					case R.id.rb_main_mall:
						// The mall tab is the only one that calls setLightMode on the status bar;
						// the other three tabs call setDarkMode.
						StatusBarUtil.setLightMode(MainActivity.this);
						index = 2;
						break;
				}
				// Moving the pager to a new page fires onPageSelected below, which checks the same
				// button again; checking a RadioButton that is already checked changes nothing, so
				// the two listeners do not loop.
				mViewPager.setCurrentItem(index, false);
			}
		});

		//pageSelected里面封装了mRadioGroup的切换。
		mViewPager.addOnPageChangeListener(new SimpleViewPagerOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Mirrors a page change back onto the bottom bar, using the same index order as
				// the button switch above.
				switch (position) {
					case 0:
						mRbHome.setChecked(true);
						break;
					case 1:
						mRbClassify.setChecked(true);
						break;
					case 2:
						mRbMall.setChecked(true);
						break;
					case 3:
						mRbMy.setChecked(true);
						break;
				}
			}
		});
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// The order of these adds fixes each tab's pager index, and both listeners rely on it.
		mFragments.add(FragmentFactory.getInstance().getHomeFragment());
		mFragments.add(FragmentFactory.getInstance().getClassifyFragment());
		mFragments.add(FragmentFactory.getInstance().getMallFragment());
		mFragments.add(FragmentFactory.getInstance().getMyFragment());
	}

	/**
	 * ViewPager初始化
	 */
	private void initViewPager() {
		MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(adapter);
		// With four pages, a limit of 4 keeps every tab's fragment view in place instead of
		// rebuilding it when the user leaves and returns.
		mViewPager.setOffscreenPageLimit(4);
	}

	/**
	 * 逻辑处理
	 */
	@Override
	protected void initData() {
	}

	static class MainViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the activity's own list rather than a copy, so getItem and getCount read whatever
		 * that list contains.
		 */
		List<Fragment> mFragments;

		public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the main screen ends the whole process; a rotation only recreates it.
		if (isFinishing()) {
			System.exit(0);
		}
	}
}
