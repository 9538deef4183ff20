/*
 * TextView that counts down whole seconds on the main thread, showing two two-digit fields. Once
 * zero is reached it stops and posts a "ticket_or_order_refresh" event on RxBus. Each new timer
 * subscription is handed to the listener so the caller can dispose of it; cancel stops it
 * directly. Starting again while a timer runs only replaces the remaining seconds.
 */
package com.elvolio.wujiesq.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvolio.wujiesq.util.CountDownListener;
import com.elvolio.wujiesq.util.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CountDownView extends TextView {

    private Subscription subscription;
    private long remainingSeconds;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value named hour is really the minutes within the hour, and minute is the seconds; whole
     * hours are dropped, so 3725 gives 125 → "02:05".
     */
    private String formatTime(long leftTime) {
        long hour = leftTime % 3600 / 60;
        long minute = leftTime % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(hour < 10 ? (hour == 0 ? ("0" + "0") : ("0" + String.valueOf(hour))) : String.valueOf(hour));
        sb.append(":");
        sb.append(minute < 10 ? (minute == 0 ? ("0" + "0") : ("0" + String.valueOf(minute))) : String.valueOf(minute));
        return sb.toString();
    }

    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Values of zero or less show "00:00" at once and post no event. If a timer is already active,
     * only remainingSeconds changes and the listener is not called.
     */
    public void startCountDown(long seconds, CountDownListener listener) {
        remainingSeconds = seconds;
        if (remainingSeconds <= 0) {
            setText("00:00");
        } else if (subscription == null || subscription.isUnsubscribed()) {
            // interval emits its first tick immediately, so starting at 90 shows "01:29" at once.
            subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTick, CountDownView::ignoreError);
            listener.add(subscription);
        }
    }

    /**
     * The tick counter value is ignored; the state lives in remainingSeconds.
     */
    private void onTick(Long tick) {
        tick();
    }

    // 计时出错时不做处理
    static void ignoreError(Throwable e) {
    }

    /**
     * A negative value can only come from startCountDown while a timer is running; it stops the
     * timer without posting. Only the step from 0 posts the refresh event.
     */
    private void tick() {
        if (remainingSeconds < 0) {
            cancel();
            setText("00:00");
        } else if (remainingSeconds == 0) {
            cancel();
            setText("00:00");
            RxBus.getInstance().post("ticket_or_order_refresh", remainingSeconds);
        } else {
            remainingSeconds--;
            setText(formatTime(remainingSeconds));
        }
    }
}
