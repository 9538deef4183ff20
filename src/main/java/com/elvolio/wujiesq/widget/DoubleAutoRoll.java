/*
 * Inflates a layout holding a ViewPager inside a FrameLayout and advances the pager one page every
 * interval milliseconds through an RxJava interval subscription observed on the main thread.
 * Touches on the container are forwarded to the pager, whose touch listener stops the timer on
 * press and restarts it on release or cancel. startAutoRoll cancels any running subscription
 * before starting a new one. onPageSelected reads the size of items to move the pager from edge
 * positions back into the list range without animation.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.pojo.SpecialEdition;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DoubleAutoRoll extends FrameLayout implements ViewPager.OnPageChangeListener {
  private Context context;
  private FrameLayout container;
  private ViewPager viewPager;
  /**
   * Milliseconds between page advances, read from the first DoubleAutoRoll styleable attribute
   * with 2000 as the default; zero or less makes startAutoRoll return without starting a timer.
   */
  private long interval;

  private List<SpecialEdition> items;

  /**
   * Kept so stopAutoRoll can cancel the running timer; it stays non-null after unsubscribing,
   * hence the isUnsubscribed check.
   */
  private Subscription subscription;

  public DoubleAutoRoll(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DoubleAutoRoll(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DoubleAutoRoll, defStyleAttr, 0);
    interval = ta.getInteger(0, 2000);
    ta.recycle();
    // Must run before initViews, because the findViewById lookups there need the inflated children
    // attached to this view.
    inflate(context, R.layout.darl, this);
    initViews();
  }

  private void initViews() {
    container = (FrameLayout) findViewById(R.id.fl_container);
    viewPager = (ViewPager) findViewById(R.id.darl_viewpager);
    viewPager.setOnTouchListener(touchListener);

    // Touches on the container are replayed on the pager, so a swipe anywhere on the widget pages
    // it and also passes through touchListener.
    container.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return viewPager.dispatchTouchEvent(event);
      }
    });
  }

  public void startAutoRoll() {
    // Cancelling first leaves at most one timer alive, so repeated touch-up restarts do not stack
    // into faster paging.
    stopAutoRoll();
    if (interval <= 0) {
      return;
    }

    // interval emits 0, 1, 2, ... with the first tick after one full interval, e.g. at 2000 ms,
    // 4000 ms, 6000 ms; ticks arrive on the main thread because playNext changes the ViewPager,
    // and an error ends the stream through ignoreError.
    subscription = Observable
        .interval(interval, interval, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long nothing) {
            playNext(nothing);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            ignoreError(e);
          }
        });
  }

  public void stopAutoRoll() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  /**
   * The tick value is unused; each tick moves one page forward with the pager's animated
   * transition.
   */
  final void playNext(Long nothing) {
    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
  }

  private OnTouchListener resumeListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_UP:
          startAutoRoll();
          break;
      }
      return false;
    }
  };

  /**
   * Returns false in every case so the ViewPager still receives each event and performs its own
   * swiping.
   */
  private OnTouchListener touchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          stopAutoRoll();
          break;
        case MotionEvent.ACTION_UP: // 手指离开屏幕
        case MotionEvent.ACTION_CANCEL:
          startAutoRoll();
          break;
        case MotionEvent.ACTION_MOVE:
          // Clears any disallow-intercept request up the parent chain during a drag, so ancestors
          // may take over the gesture.
          viewPager.requestDisallowInterceptTouchEvent(false);
          break;
        default:
          break;
      }
      return false;
    }
  };

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Positions 0, size+1 and size+2 are mapped back into the list range; with 3 items, selecting 0
   * jumps to 3, 4 jumps to 1 and 5 jumps to 2, and any other index is set again unchanged.
   */
  @Override
  public void onPageSelected(int index) {
    // wrap around the extra pages at both ends of the list
    if (index == 0) {
      index = items.size();
    } else if (index == items.size() + 1) {
      index = 1;
    } else if (index == items.size() + 2) {
      index = 2;
    }
    viewPager.setCurrentItem(index, false);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  static void ignoreError(Throwable ignored) {
    // ignore the error.
  }
}
