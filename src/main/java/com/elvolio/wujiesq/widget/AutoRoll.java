/*
 * Image carousel: a ViewPager fills the frame and a translucent title strip sits along its bottom.
 * initData replaces the image and title lists, rebuilds the pages, jumps to the first page and
 * restarts the auto-advance timer. The timer runs only while the view is attached and holds at
 * least two images, and it stops on detach. Each page change updates the title and notifies the
 * optional listener, and tapping a page counts as a click on the whole view.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 轮播图：每3秒翻到下一张，可显示标题；点击图片即点击本控件
 */
public class AutoRoll extends FrameLayout {

    public interface OnPageChangedListener {
        /**
         * Called with no arguments on every page selection; the listener reads getCurrentIndex
         * itself if it needs the position.
         */
        void updateLiveSupportIcon();
    }

    private final ViewPager viewPager;
    private final TextView titleView;
    /**
     * Titles match images by index, and the two lists may differ in length.
     */
    private final List<String> images = new ArrayList<String>();
    private final List<String> titles = new ArrayList<String>();
    private OnPageChangedListener onPageChangedListener;
    private Subscription subscription;

    public AutoRoll(Context context) {
        this(context, null);
    }

    public AutoRoll(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0x66000000);
        // 8dp converted to pixels: 8dp on the sides and 4dp at top and bottom.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad / 2, pad, pad / 2);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Forwards the tap, so click listeners set on AutoRoll itself receive it.
                iv.setOnClickListener(v -> AutoRoll.this.performClick());
                // Glide loads each image URL asynchronously into the page's ImageView.
                Glide.with(container.getContext()).load(images.get(position)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new image list
                // replaces the old pages.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
                if (onPageChangedListener != null) {
                    onPageChangedListener.updateLiveSupportIcon();
                }
            }
        });
    }

    /**
     * Copies both lists, so later changes to the caller's lists don't reach the carousel. A null
     * list counts as empty.
     */
    public void initData(List<String> imageUrls, List<String> titleList) {
        images.clear();
        titles.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        if (titleList != null) {
            titles.addAll(titleList);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Shows the first page's title directly instead of relying on the page listener.
        showTitle(0);
        startRoll();
    }

    public void setImages(List<String> imageUrls, List<String> titleList) {
        initData(imageUrls, titleList);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    private void showTitle(int position) {
        // A title shows only when the index is within titles and the entry is non-null and
        // non-empty. Example: with 3 images and 2 titles, page 2 hides the strip.
        boolean has = position < titles.size() && titles.get(position) != null && titles.get(position).length() > 0;
        titleView.setVisibility(has ? VISIBLE : GONE);
        if (has) {
            titleView.setText(titles.get(position));
        }
    }

    private void startRoll() {
        // Cancels any running timer first, so repeated initData or attach calls never leave two
        // timers running.
        stopRoll();
        // Fewer than two images need no rolling. A view that is not attached waits for
        // onAttachedToWindow to start the timer.
        if (images.size() < 2 || !isAttachedToWindow()) {
            return;
        }
        // First tick after 3s and then every 3s, delivered on the main thread. The index wraps,
        // e.g. with 4 images page 3 moves to 0. Errors are only printed.
        subscription = Observable.interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size()), Throwable::printStackTrace);
    }

    private void stopRoll() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped before the superclass detaches, so no tick arrives after detach.
        stopRoll();
        super.onDetachedFromWindow();
    }
}
