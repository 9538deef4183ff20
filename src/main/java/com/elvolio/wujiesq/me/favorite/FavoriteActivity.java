/*
 * Shows the signed-in user's favorites in three swipeable tabs with one shared keyword search.
 * Tabs in mBtnTabs and pages in the ViewPager share the same index, and the tab click and page
 * change listeners keep them in step in both directions. Typing echoes the keyword into a search
 * bar; tapping that bar, or the layout reporting keyboard state 2, calls reload, which pushes the
 * keyword to all three fragments. Nothing is set up when no uid is stored, and isSelectList from
 * the intent is passed to each fragment when it is created.
 */
package com.elvolio.wujiesq.me.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.me.favorite.fragment.BusinessChanceFragment;
import com.elvolio.wujiesq.me.favorite.fragment.FavoriteActivityFragment;
import com.elvolio.wujiesq.me.favorite.fragment.FavoriteVideoFragment;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.widget.SearchView;
import com.elvolio.wujiesq.widget.WjsqTabMenuLinearLayout;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;
import com.elvolio.wujiesq.widget.xlistview.LinearLayoutWithKeyboardListener;
import com.elvolio.wujiesq.widget.xlistview.ListFragment;

public class FavoriteActivity extends BaseActivity {

	/**
	 * Intent extra; when it is absent the fragments are created with false.
	 */
	public static final String IS_SELECT_LIST = "isSelectList";

	private String uid;
	protected InputMethodManager imm;

	public String getUid() {
		return uid;
	}

	private WjsqTitleLinearLayout wjsq_title;

	private SearchView et_keyword;

	private TextView tv_keyword;

	private String keyword;

	private LinearLayout ll_search;

	private LinearLayoutWithKeyboardListener ll_main;

	/**
	 * Tab labels; their count sizes mBtnTabs and sets the pager's page count.
	 */
	private String[] addresses = { "活动", "点播", "商机" };

	private WjsqTabMenuLinearLayout[] mBtnTabs = new WjsqTabMenuLinearLayout[addresses.length];
	private TabWidget mTabWidget;
	private MyPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;

	private FavoriteActivityFragment favoriteActivityFragment;
	private FavoriteVideoFragment favoriteVideoFragment;
	private BusinessChanceFragment businessChanceFragment;

	private boolean isSelectList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		uid = WjsqApplication.getInstance().uid;
		// With no uid the activity shows a toast and stops there: no views, tabs, pager or
		// fragments are created.
		if (TextUtils.isEmpty(uid)) {
			ToastUtils.showTextToast(this, "没有登入");
		} else {
			isSelectList = getIntent().getBooleanExtra(IS_SELECT_LIST, false);
			initView();
			initFragment();
		}
	}

	private void initView() {
		wjsq_title = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
		wjsq_title.setTitle("收藏", listener);
		wjsq_title.setTitleBackground(R.color.wjsq_blue);
		et_keyword = (SearchView) findViewById(R.id.et_keyword);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_search.setOnClickListener(listener);
		tv_keyword = (TextView) findViewById(R.id.tv_keyword);
		et_keyword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard for next, done or search actions; returning false lets the
				// editor still run its default handling for that action.
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// 先隐藏键盘
				}
				return false;
			}
		});
		et_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text reveals the search bar echoing what was typed; clearing the box
				// hides it again.
				if (s.length() > 0) {
					ll_search.setVisibility(View.VISIBLE);
					tv_keyword.setText(s);
				} else {
					ll_search.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ll_main = (LinearLayoutWithKeyboardListener) findViewById(R.id.ll_main);
		ll_main.setOnLayoutListener(new LinearLayoutWithKeyboardListener.OnLayoutListener() {

			@Override
			public void onKeyboardStateChanged(int status) {
				// Only state 2 from the layout starts a reload; every other state is ignored.
				switch (status) {
				case 2:
					reload();
					break;
				default:
					break;
				}
			}
		});
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ly_titleLeft:
				finish();
				break;
			case R.id.ll_search:
				reload();
			default:
				break;
			}

		}
	};
	private String prekeyword = "";

	/**
	 * Hides the search bar, then reloads all three fragments when the box is empty or its text
	 * differs from the last keyword used. For example, reloading with "a" twice only queries once,
	 * while an empty box reloads every time so the filter can be cleared.
	 */
	private synchronized void reload() {
		ll_search.setVisibility(View.GONE);
		String nowKeyword = et_keyword.getText().toString();
		if (TextUtils.isEmpty(nowKeyword) || !nowKeyword.equals(keyword)) {
			keyword = nowKeyword;
			if (TextUtils.isEmpty(prekeyword) || !prekeyword.equals(keyword)) {
				// The fragment fields are set in instantiateItem, so the pages must already exist
				// before this runs.
				favoriteActivityFragment.reload(keyword);
				favoriteVideoFragment.reload(keyword);
				businessChanceFragment.reload(keyword);
			}
		}
	}

	private void initFragment() {
		mTabWidget = (TabWidget) findViewById(R.id.tabWidget1);
		mTabWidget.setStripEnabled(false); // 去掉tabWidget自动添加的指示器
		// Builds one tab view per label and adds them in index order, so tab i always matches page
		// i.
		for (int i = 0; i < mBtnTabs.length; i++) {
			WjsqTabMenuLinearLayout menuLinearLayout = new WjsqTabMenuLinearLayout(this);
			mBtnTabs[i] = menuLinearLayout;
			mBtnTabs[i].setFocusable(true);
			mBtnTabs[i].setText(addresses[i]);
			mTabWidget.addView(mBtnTabs[i]);
			mBtnTabs[i].setOnClickListener(mTabClickListener);
		}
		mViewPager = (ViewPager) findViewById(R.id.viewPager1);
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(mPageChangeListener);
		// A limit of 3 keeps every one of the three pages alive, so the fragment fields that
		// reload depends on stay filled once the pager has created them.
		mViewPager.setOffscreenPageLimit(3);
		mTabWidget.setCurrentTab(0);
	}

	private OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Finds the clicked tab by identity and moves the pager; onPageSelected then updates
			// the tab highlight.
			for (int i = 0; i < mBtnTabs.length; i++) {
				if (v == mBtnTabs[i]) {
					mViewPager.setCurrentItem(i);
					break;
				}
			}
		}
	};
	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {
		// arg1是表示页面滑动了百分之几
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// arg0标记是哪个页面被选中
		@Override
		public void onPageSelected(int arg0) {
			mTabWidget.setCurrentTab(arg0);
			// Exactly one tab ends up selected, the one matching the page now shown.
			for (int i = 0; i < mBtnTabs.length; i++) {
				if (i == arg0) {
					mBtnTabs[i].setSelected(true);
				} else {
					mBtnTabs[i].setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(final FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(final int position) {
			// Each new instance is also stored in its field so reload can reach it. Positions
			// other than 0 to 2 would return null; getCount follows addresses.length, so a new
			// label needs a matching case here and in instantiateItem.
			ListFragment fragment = null;
			switch (position) {
			case 0:
				favoriteActivityFragment = FavoriteActivityFragment.newInstance(isSelectList);
				fragment = favoriteActivityFragment;
				break;
			case 1:
				favoriteVideoFragment = FavoriteVideoFragment.newInstance(isSelectList);
				fragment = favoriteVideoFragment;
				break;
			case 2:
				businessChanceFragment = BusinessChanceFragment.newInstance(isSelectList);
				fragment = businessChanceFragment;
				break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// Restored pages skip getItem, so the fields are taken from the instances in use.
			switch (position) {
			case 0:
				favoriteActivityFragment = (FavoriteActivityFragment) item;
				break;
			case 1:
				favoriteVideoFragment = (FavoriteVideoFragment) item;
				break;
			case 2:
				businessChanceFragment = (BusinessChanceFragment) item;
				break;
			}
			return item;
		}

		@Override
		public int getCount() {
			return addresses.length;
		}
	}

	@Override
	protected void finishActivity() {
		finish();
	}

}
