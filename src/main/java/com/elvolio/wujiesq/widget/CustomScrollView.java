/*
 * ScrollView with pull-to-refresh. A drag that starts at the top, or reaches it, and is released
 * more than 60dp lower fires onRefresh once. Later pulls are ignored until onRefreshComplete
 * clears the refreshing flag. loadEnabled is only stored and read back here, and every touch event
 * still goes to ScrollView, so normal scrolling keeps working.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView：在顶部下拉超过一定距离后松手，回调onRefresh，刷新完成后调用onRefreshComplete
 */
public class CustomScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private boolean loadEnabled = true;
	/**
	 * -1 means no pull is being tracked; otherwise this is the Y at which the view was at the top.
	 */
	private float downY = -1;
	private final int threshold;

	public CustomScrollView(Context context) {
		this(context, null);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp converted to pixels.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 是否允许加载更多
	 */
	public void setOnLoad(boolean enabled) {
		loadEnabled = enabled;
	}

	public boolean isLoadEnabled() {
		return loadEnabled;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getScrollY() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began mid-content starts counting once the content is scrolled back
				// to the top.
				if (downY < 0 && getScrollY() == 0) {
					downY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Example: at density 2 the threshold is 120px, so pressing at y=100 and releasing
				// at y=250 (150 > 120) triggers a refresh.
				if (downY >= 0 && getScrollY() == 0 && ev.getY() - downY > threshold && !refreshing) {
					refreshing = true;
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				}
				// Reset after every release, whether or not a refresh fired.
				downY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
