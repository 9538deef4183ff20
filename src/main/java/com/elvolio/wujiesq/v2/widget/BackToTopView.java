/*
 * Image button that hooks into a RecyclerView and is shown only while the user scrolls back toward
 * the top after the list has moved past a threshold. It hides otherwise, sliding out first when it
 * was visible on the previous counted scroll. Clicking it smooth-scrolls to position 0 and hides
 * it. Until attachTo is called there is no listener, and a click only hides the view.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.elvolio.wujiesq.R;

public class BackToTopView extends AppCompatImageView {

    /**
     * lastVisible and lastScrollUp keep the result of the previous scroll event that passed the dy
     * threshold; they decide whether hiding should animate.
     */
    private boolean            lastVisible;
    private RecyclerView       recyclerView;
    /**
     * Used twice: as the minimum absolute dy in pixels and as the minimum first-visible position.
     * With 10, dy -15 at position 12 shows the button; dy -15 at position 5 hides it.
     */
    private int                threshold;
    private boolean            lastScrollUp;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 只在向上滑动且列表位置超过阈值时显示
            if (Math.abs(dy) > threshold) {
                boolean scrollUp = dy > 0 ? false : true;
                // The layout manager must be a LinearLayoutManager or a subclass of it; any other
                // manager throws a ClassCastException.
                boolean visible  = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > threshold;
                if (scrollUp) {
                    if (visible) {
                        setVisibility(View.VISIBLE);
                    } else {
                        if (lastVisible) {
                            slideOut();
                        }
                        setVisibility(View.GONE);
                    }
                } else {
                    // When scrolling down, the slide-out plays only if the list is past the
                    // threshold and the previous counted event was upward.
                    if (visible && lastScrollUp) {
                        slideOut();
                    }
                    setVisibility(View.GONE);
                }
                lastVisible = visible;
                lastScrollUp = scrollUp;
            }
        }
    };

    public BackToTopView(Context context) {
        this(context, null);
    }

    public BackToTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this::onBackToTopClick);
        setImageDrawable(context.getResources().getDrawable(R.drawable.icon_click_to_top));
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void slideOut() {
        // The view slides down by twice its own height over 500 ms. fillAfter is not set, and
        // callers hide the view right after.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
        translateAnimation.setDuration(500);
        startAnimation(translateAnimation);
    }

    /**
     * Without an attached RecyclerView, the click skips the scroll and the animation and only
     * hides the view.
     */
    void onBackToTopClick(View v) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            slideOut();
        }
        setVisibility(View.GONE);
    }

    /**
     * Each call registers the listener again; the stored threshold and recycler are replaced.
     */
    public void attachTo(RecyclerView recyclerView, int threshold) {
        this.threshold = threshold;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this.scrollListener);
    }
}
