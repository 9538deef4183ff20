/*
 * Hosts a two-page pager of brand lists, the first page filled with "brand" entries and the second
 * with "trench" entries, both shaped by the "type" extra of the launching intent. onCreate reads
 * that extra, then builds the toolbar before the tabs, because the toolbar step picks the title
 * and the tracking keys that the pager adapter later hands to each page. Tab clicks move the
 * pager, and page changes move the tab highlight back, so the two stay in step.
 */
package com.elvolio.wujiesq.me.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.v2.search.SearchActivity;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.widget.CustomToolBar;
import com.elvolio.wujiesq.widget.SelectableTabView;

public class UserBrandIntentionOrRecordActivity extends BaseMVPActivity implements View.OnClickListener {
    private String pageType;
    private String listKey;
    private String searchKey;
    /**
     * Hold the most recent page instances the adapter created; each call to getItem for a position
     * replaces the matching field.
     */
    private UserBrandIntentionOrRecordFragment brandFragment, trenchFragment;
    private TabWidget tabWidget;
    private ViewPager viewPager;
    private BrandPagerAdapter pagerAdapter;
    /**
     * Tab order matches pager positions: index 0 is the brand page and index 1 the trench page,
     * and the array length sets both the tab count and getCount.
     */
    private String[] tabTitles = {"品牌加盟", "渠道代理"};
    private SelectableTabView[] tabViews = new SelectableTabView[tabTitles.length];

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Matches by identity against the created tabs; a view that is not one of them leaves
            // the pager where it is.
            for (int i = 0; i < tabViews.length; i++) {
                if (view == tabViews[i]) {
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
            // Runs for tab clicks and swipes alike, so this is the one place that marks exactly
            // the shown page's tab as selected and clears the other.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_only);
        // Read before initViews because both the toolbar and the pages depend on it.
        pageType = getIntent().getStringExtra("type");
        initViews();
    }

    private void initViews() {
        // setupToolbar must run first: it assigns listKey, which the pager adapter reads when it
        // builds pages.
        setupToolbar();
        setupTabs();
    }

    private void setupToolbar() {
        String title = "";
        // Any other value, including null, leaves the title empty and both tracking keys null,
        // which the search click and the pages then receive.
        if ("intent".equals(pageType)) {
            title = "我的意向品牌";
            listKey = "mine_intent_brand_list";
            searchKey = "mine_intent_brand_search";
        } else if ("record".equals(pageType)) {
            title = "品牌浏览记录";
            listKey = "mine_browse_brand_list";
            searchKey = "mine_browse_brand_search";
        }
        CustomToolBar toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        setupToolBar(toolbar);
        // Clicks inside the toolbar reach onClick below, which sorts them by view id.
        toolbar.setOnClickListener(this);
        toolbar.setCenterText(title);
    }

    private void setupTabs() {
        tabWidget = (TabWidget) findViewById(R.id.tabWidget1);
        tabWidget.setStripEnabled(false);
        for (int i = 0; i < tabViews.length; i++) {
            // Each tab gets its colour pair and the shared click listener; tabs are added in title
            // order, so child i of the widget matches pager page i.
            tabViews[i] = new SelectableTabView(this, R.color.main_orange, R.color.txt_gray_light, false);
            tabViews[i].setFocusable(true);
            tabViews[i].setText(tabTitles[i]);
            tabWidget.addView(tabViews[i]);
            tabViews[i].setOnClickListener(tabClickListener);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        pagerAdapter = new BrandPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With only two pages this keeps both alive once created, so switching tabs does not
        // destroy and rebuild the other page's list.
        viewPager.setOffscreenPageLimit(2);
        // Starts the widget on the first tab to match the pager's initial page.
        tabWidget.setCurrentTab(0);
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back area and the right-hand search icon are handled; other ids fall through
        // with no effect.
        switch (view.getId()) {
            case R.id.ll_left:
                goBack();
                break;
            case R.id.iv_right:
                Intent intent = new Intent();
                // Opens the search screen on its brand category and records the event under the
                // search key chosen in setupToolbar, which is null for an unknown page type.
                intent.putExtra("type", "品牌");
                intent.setClass(context, SearchActivity.class);
                startActivity(intent);
                EventTracker.trackEvent(context, searchKey);
                break;
        }

    }

    /**
     * Builds a fresh fragment whenever the pager asks for one, passing the page type, the list
     * tracking key and the page's kind; it reads the activity's fields at that moment, so
     * setupToolbar must have set them.
     */
    private class BrandPagerAdapter extends FragmentStatePagerAdapter {
        BrandPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    brandFragment = UserBrandIntentionOrRecordFragment.newInstance(pageType, listKey, "brand");
                    return brandFragment;
                case 1:
                    trenchFragment = UserBrandIntentionOrRecordFragment.newInstance(pageType, listKey, "trench");
                    return trenchFragment;
                // Unreachable while getCount returns 2, since the pager asks only for positions 0
                // and 1.
                default:
                    return null;
            }
        }
    }

}
