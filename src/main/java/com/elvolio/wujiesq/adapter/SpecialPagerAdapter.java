/*
 * Supplies a ViewPager with page views held in a list. Each position maps to the view at that list
 * index: the view is added to the container when the page is instantiated and removed when it is
 * destroyed, and the view itself serves as the page key.
 */
package com.elvolio.wujiesq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SpecialPagerAdapter extends PagerAdapter {

    private List<View> pages = new ArrayList<View>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough
        // to match them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        System.out.println("pos:" + position);
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

}
