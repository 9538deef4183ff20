/*
 * EasyRecyclerView variant that, when its inner RecyclerView sits inside a SwipeRefreshLayout,
 * adds a BackToTopView to that layout. The button sits at the bottom-right with margins from
 * dimension resources, is attached with threshold 10 and starts hidden. In any other parent layout
 * the base behaviour is unchanged.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.swipe.SwipeRefreshLayout;
import com.elvolio.wujiesq.R;

public class CustomRecyclerView extends EasyRecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initRecyclerView(View view) {
        super.initRecyclerView(view);
        // This runs after super.initRecyclerView, so it sees the recycler as the superclass set it
        // up.
        if (mRecycler.getParent() instanceof SwipeRefreshLayout) {
            BackToTopView backToTopView = new BackToTopView(getContext());
            ((SwipeRefreshLayout) mRecycler.getParent()).addView(backToTopView);
            // Copies the params that addView assigned, then overrides gravity, margins and size,
            // so the button is placed at the bottom-right corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backToTopView.getLayoutParams());
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.y40);
            layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x40);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            backToTopView.setLayoutParams(layoutParams);
            backToTopView.bringToFront();
            // Threshold 10 means both a per-event dy over 10 px and a first visible position over
            // 10.
            backToTopView.attachTo(mRecycler, 10);
            // Starts hidden; only the scroll listener makes it visible.
            backToTopView.setVisibility(View.GONE);
        }
    }
}
