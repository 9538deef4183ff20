/*
 * ListView with a text header that grows as the user pulls down at the top, and a text footer for
 * loading more. onTouchEvent follows the pull: releasing past the threshold sets refreshing and
 * calls onRefresh. A footer tap, or the scroll stopping at the end of the list, calls onLoadMore.
 * Load-more is refused while refreshing or loading is set. The caller ends these states with
 * stopRefresh, stopLoadMore or noMoreData. The view listens to its own scrolls and forwards them
 * to any listener set through setOnScrollListener.
 */
package com.elvolio.wujiesq.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。顶部下拉超过一定距离松手回调onRefresh；
 * 滑到底部或点击底部回调onLoadMore；滑动时回调OtherOpration.hideSothing
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OtherOpration {
        void hideSothing();
    }

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private OtherOpration otherOpration;
    private OnScrollListener outerScrollListener;
    /**
     * Pull-to-refresh starts on, load-more starts off until setPullLoadEnable(true). noMore keeps
     * stopLoadMore from overwriting the "no more" text.
     */
    private boolean refreshEnabled = true, loadEnabled, refreshing, loading, noMore;
    /**
     * -1 means no drag start point has been recorded yet.
     */
    private float lastY = -1;
    /**
     * 60dp in pixels. A header taller than this on release starts a refresh, and the header is
     * held at this height while refreshing.
     */
    private final int threshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        header = label(context, "下拉刷新");
        // Zero height keeps the header invisible until a pull.
        header.setHeight(0);
        // Header and footer are added as rows that cannot be selected.
        addHeaderView(header, null, false);
        footer = label(context, "点击加载更多");
        footer.setOnClickListener(v -> startLoadMore());
        addFooterView(footer, null, false);
        footer.setVisibility(GONE);
        // Registers itself through super, because the override below only stores outside
        // listeners.
        super.setOnScrollListener(this);
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setOtherOpration(OtherOpration otherOpration) {
        this.otherOpration = otherOpration;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        // Enabling or disabling clears the "no more" state and restores the tap-to-load text.
        noMore = false;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.setText("点击加载更多");
    }

    /**
     * @param showNoMore 关闭加载时是否在底部显示“没有更多了”
     */
    public void setPullLoadEnable(boolean enable, boolean showNoMore) {
        setPullLoadEnable(enable);
        // Only when load-more is being turned off: instead of being hidden, the footer stays
        // visible with the "no more" text.
        if (!enable && showNoMore) {
            noMoreData();
        }
    }

    /**
     * 没有更多数据：停止加载更多，底部显示提示
     */
    public void noMoreData() {
        // Also ends any load in progress, so a later stopLoadMore keeps the "no more" text.
        loading = false;
        loadEnabled = false;
        noMore = true;
        footer.setVisibility(VISIBLE);
        footer.setText("没有更多了");
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        header.setHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        // If noMoreData ran during the load, its text stays.
        if (!noMore) {
            footer.setText("点击加载更多");
        }
    }

    private void startLoadMore() {
        // Nothing happens while load-more is off, already loading or refreshing, or when no
        // listener is set. Repeated end-of-list stops and footer taps therefore start one load
        // until stopLoadMore.
        if (loadEnabled && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the pull distance does not depend on the list scrolling under
                // the finger.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down starts measuring from here, so the first such move
                // has dy 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && dy > 0) {
                    // The header grows by half the finger distance. At density 1 the threshold is
                    // 60 px, so a 200 px pull gives a 100 px header and the "release to refresh"
                    // text.
                    header.setHeight((int) (dy / 2));
                    header.setText(dy / 2 > threshold ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Decided by the header's laid-out height rather than the last dy, and only when a
                // listener is there to call.
                if (refreshEnabled && !refreshing && header.getHeight() > threshold && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    // The header stays at threshold height until stopRefresh sets it back to 0.
                    header.setHeight(threshold);
                    listener.onRefresh();
                } else if (!refreshing) {
                    // A short pull collapses the header; during a refresh it keeps its height.
                    header.setHeight(0);
                }
                lastY = -1;
                break;
        }
        // The list gets every event as well, so it scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the outside listener instead of replacing this view's own registration; onScroll
        // and onScrollStateChanged forward to it.
        outerScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll that starts or flings calls hideSothing.
        if (scrollState != SCROLL_STATE_IDLE && otherOpration != null) {
            otherOpration.hideSothing();
        }
        // getCount includes the header and footer. With 20 data rows the count is 22 and the last
        // index is 21, so stopping with the footer in view starts a load.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll is only forwarded.
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
