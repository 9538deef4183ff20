/*
 * Hosts the video tab: a row of four selectable tab views sits above a ViewPager whose pages come
 * from TabPagerAdapter. Tapping a tab moves the pager to that tab's index. Each page selection
 * marks the matching tab as selected and updates the TabWidget, so the tabViews index, title index
 * and page index must line up. Toolbar taps open search or the QR scanner.
 */
package com.elvolio.wujiesq.v2.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.qrcode.ScanQrcodeActivity;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.video.SpecialFragment;
import com.elvolio.wujiesq.v2.video.VideoListFragment;
import com.elvolio.wujiesq.v2.video.VideoTypeFragment;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.v2.widget.IconSpan;
import com.elvolio.wujiesq.widget.SelectableTabView;

public class VideoFragment extends BaseFragment {

	private TabWidget tabWidget;
	/**
	 * The titles fix the tab count: tabViews and the adapter's getCount both use this length.
	 */
	private String[] tabTitles = new String[]{"推荐", "课程", "分类", "专题"};
	private SelectableTabView[] tabViews = new SelectableTabView[tabTitles.length];
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	/**
	 * Built once when the fragment is constructed and reused as the toolbar's only click listener.
	 */
	private View.OnClickListener toolbarClickListener = this::onToolbarAction;

	/** 工具栏按钮点击事件 */
	 final void onToolbarAction(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_right:
				EventTracker.onEvent(context, "video_search");
				intent = new Intent();
				intent.putExtra("type", "课程");
				intent.setClass(context, SearchActivity.class);
				break;
			case R.id.iv_right_two:
				EventTracker.onEvent(context, "video_scan");
				intent = new Intent();
				intent.setClass(getActivity(), ScanQrcodeActivity.class);
				intent.putExtra("from_type", "from_home");
				break;
			default:
				return;
		}
		startActivity(intent);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Finds the tapped view's index by identity in tabViews and moves the pager there; the page
	 * change listener then updates the selection.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < tabViews.length; i++) {
				if (v == tabViews[i]) {
					viewPager.setCurrentItem(i);
					return;
				}
			}
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the TabWidget and each tab's selected state in step with the page, whether the
			// change came from a swipe or a tab tap.
			tabWidget.setCurrentTab(position);
			for (int i = 0; i < tabViews.length; i++) {
				if (i == position) {
					tabViews[i].setSelected(true);
				} else {
					tabViews[i].setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Only logs a restore; the layout is inflated the same way in either case.
		if (savedInstanceState != null) {
			Zlog.i("VideoFragment", "savedInstanceState != null");
		}
		View rootView = inflater.inflate(R.layout.fragment_main_video, container, false);
		return rootView;
	}

	@Override
	protected void initViews() {
		View rootView = getView();

		// 工具栏
		{
			CustomToolBar toolbar = (CustomToolBar) rootView.findViewById(R.id.toolbar);
			toolbar.setOnClickListener(toolbarClickListener);
		}

		this.tabWidget = (TabWidget) rootView.findViewById(R.id.tabWidget1);
		this.tabWidget.setStripEnabled(false);
		for (int i = 0; i < this.tabViews.length; i++) {
			tabViews[i] = new SelectableTabView(context, R.color.main_orange, R.color.txt_gray_light, false);
			tabViews[i].setFocusable(true);
			// The last tab gets two trailing spaces and an icon span over index 3. "专题" occupies
			// indices 0-1, so the span covers the second added space.
			if (i == 3) {
				SpannableString ss = new SpannableString(this.tabTitles[i] + "  ");
				ss.setSpan(new IconSpan(getContext(), R.drawable.video_new, 2), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tabViews[i].setText(ss);
			} else {
				tabViews[i].setText(this.tabTitles[i]);
			}
			this.tabWidget.addView(tabViews[i]);
			tabViews[i].setOnClickListener(tabClickListener);
		}
		this.viewPager = (ViewPager) rootView.findViewById(R.id.viewPager1);
		pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		// With four pages, a limit of 3 keeps every other page alive once it has been created.
		this.viewPager.setOffscreenPageLimit(3);
		this.tabWidget.setCurrentTab(0);
	}

	/**
	 * State-saving adapter that creates a fresh fragment for each index; pages 0 and 1 are the
	 * same list type built with different keys.
	 */
	private class TabPagerAdapter extends FragmentStatePagerAdapter {

		TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int i) {
			switch (i) {
				case 0:
					return VideoListFragment.newInstance("is_recommend");
				case 1:
					return VideoListFragment.newInstance("is_hot");
				case 2:
					return new VideoTypeFragment();
				case 3:
					return new SpecialFragment();
			}
			// Not reached while getCount returns four, matching the four handled indices.
			return null;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}

}
