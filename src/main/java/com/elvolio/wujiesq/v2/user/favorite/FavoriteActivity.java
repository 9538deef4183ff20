/*
 * Hosts a four-page pager of favorite lists: two FavoriteBrandFragment instances ("brand" and
 * "trench"), an activity list and a video list. A search box above the pager filters all four
 * lists at once. Tabs and pages stay in step both ways: a tab click moves the pager, and a page
 * change marks the matching tab as selected. Typing shows a search row that echoes the text.
 * Tapping that row, or a layout state of 2 from the root layout, calls search(), which pushes the
 * keyword to each fragment field that the pager adapter fills in as it creates or restores pages.
 */
package com.elvolio.wujiesq.v2.user.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.widget.SearchView;
import com.elvolio.wujiesq.widget.SelectableTabView;
import com.elvolio.wujiesq.widget.xlistview.LinearLayoutWithKeyboardListener;

public class FavoriteActivity extends BaseActivity {
    private FavoriteBrandFragment brandFragment;
    /**
     * The second FavoriteBrandFragment, created with "trench" instead of "brand".
     */
    private FavoriteBrandFragment trenchFragment;
    private FavoriteActivityFragment activityFragment;
    private FavoriteVideoFragment videoFragment;

    private SearchView searchView;
    private LinearLayout searchLayout;
    private TextView keywordView;
    private LinearLayoutWithKeyboardListener rootLayout;
    /**
     * The last keyword sent to the fragments; search() compares against it to skip repeats.
     */
    private String keyword;

    /**
     * tabViews, tabTitles and the pager's four switch cases must stay the same size. getCount
     * returns tabTitles.length, and the tab loops index tabViews by page position.
     */
    private SelectableTabView tabViews[] = new SelectableTabView[4];
    private String tabTitles[] = new String[]{"品牌加盟", "渠道代理", "活动", "视频"};
    private TabWidget tabWidget;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_v2);
        initViews();
        initTabs();
    }

    /**
     * Shared by the toolbar and the search row; onViewClicked tells them apart by view id.
     */
    private final View.OnClickListener searchClickListener = this::onViewClicked;

    /**
     * Hides the soft keyboard for the listed IME actions, including IME_NULL, which the Enter key
     * sends. It returns false so the text view still applies its own handling of the action.
     */
    final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return false;
    }


    private void initViews() {
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        setupToolBar(toolBar);
        toolBar.setOnClickListener(searchClickListener);

        searchView = (SearchView) findViewById(R.id.et_keyword);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(searchClickListener);
        keywordView = (TextView) findViewById(R.id.tv_keyword);
        searchView.setOnEditorActionListener(this::onEditorAction);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the search row with the typed text in keywordView, and
                // clearing the box hides the row again. Nothing is searched until the row is
                // tapped or a state-2 layout event arrives.
                if (s.length() > 0) {
                    searchLayout.setVisibility(View.VISIBLE);
                    keywordView.setText(s);
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rootLayout = (LinearLayoutWithKeyboardListener) findViewById(R.id.ll_main);
        // The root layout reports integer layout states to handlePageAction.
        rootLayout.setOnLayoutListener(this::handlePageAction);

    }

    /**
     * Finds the clicked tab by identity in tabViews and moves the pager to the same index;
     * onPageSelected then updates the tab highlight.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabViews.length; i++) {
                if (v == tabViews[i]) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    };

    private void initTabs() {
        tabWidget = (TabWidget) findViewById(R.id.tabWidget1);
        tabWidget.setStripEnabled(false);
        //创建Tab，添加到TabWidget
        for (int i = 0; i < tabViews.length; i++) {
            //自定义
            tabViews[i] = new SelectableTabView(this, R.color.main_orange, R.color.txt_gray_light, false);
            tabViews[i].setFocusable(true);
            tabViews[i].setText(tabTitles[i]);
            tabWidget.addView(tabViews[i]);
            tabViews[i].setOnClickListener(tabClickListener);
        }

        //创建并添加ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        // Using the activity's fragment manager lets the pager reuse saved fragments after a
        // restore, which is why instantiateItem reads the fields again.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps pages within three of the current one alive. With four pages that covers every
        // page, so each fragment field used by search() gets set once the pager has built its
        // pages.
        viewPager.setOffscreenPageLimit(3);

        //TabWidget的初始选择
        tabWidget.setCurrentTab(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        // Moves the TabWidget to the page and marks only that tab view as selected. For example,
        // swiping to page 2 selects tabViews[2] and clears tabs 0, 1 and 3.
        @Override
        public void onPageSelected(int i) {
            tabWidget.setCurrentTab(i);
            for (int j = 0; j < tabViews.length; j++) {
                if (j == i) {
                    tabViews[j].setSelected(true);
                } else {
                    tabViews[j].setSelected(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Creates the favorite fragments by position and records each new instance in the matching
     * field.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 would return null; getCount limits positions to
            // tabTitles.length, which is 4.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = brandFragment = FavoriteBrandFragment.newInstance("brand");
                    break;
                case 1:
                    fragment = trenchFragment = FavoriteBrandFragment.newInstance("trench");
                    break;
                case 2:
                    fragment = activityFragment = new FavoriteActivityFragment();
                    break;
                case 3:
                    fragment = videoFragment = new FavoriteVideoFragment();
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
                    brandFragment = (FavoriteBrandFragment) item;
                    break;
                case 1:
                    trenchFragment = (FavoriteBrandFragment) item;
                    break;
                case 2:
                    activityFragment = (FavoriteActivityFragment) item;
                    break;
                case 3:
                    videoFragment = (FavoriteVideoFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * Hides the search row and sends the box's text to all four fragments; the activity fragment
     * reloads from page 1 on each call. A non-empty keyword equal to the previous one returns
     * early, but an empty keyword always goes through. For example, searching "tea" twice sends it
     * only once, while searching with an empty box sends "" every time.
     */
    private synchronized void search() {
        searchLayout.setVisibility(View.GONE);
        String keyword = searchView.getText().toString();
        if (!TextUtils.isEmpty(keyword) && keyword.equals(this.keyword))
            return;

        this.keyword = keyword;
        activityFragment.setKeyword(this.keyword);
        videoFragment.setKeyword(this.keyword);
        brandFragment.setKeyword(this.keyword);
        trenchFragment.setKeyword(this.keyword);

        EventTracker.trackEvent(context, "mine_collect_search");
    }

    @Override
    protected void onBack() {
        finish();
    }

    /**
     * ll_left closes the screen and ll_search runs search(); any other view id is ignored.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_search:
                search();
                break;
            default:
                break;
        }
    }

    // Layout state reported by the keyboard-aware root layout; state 2 triggers a search
    private void handlePageAction(int event) {
        // Only state 2 acts; state 3 and every other value do nothing.
        switch (event) {
            case 2:
                search();
                break;
            case 3:
                break;
            default:
                return;
        }
    }
}
