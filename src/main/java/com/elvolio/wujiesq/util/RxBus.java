/*
 * Carries app-wide events: post() pushes a tag-value pair into one shared subject. register()
 * filters by tag and delivers the value on the main thread. A subscriber receives only events
 * posted after it registers, and nothing is replayed.
 */
package com.elvolio.wujiesq.util;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 全局事件总线：按tag发送，按tag在主线程接收
 */
public class RxBus {

    private static final RxBus instance = new RxBus();
    /**
     * Serializing the subject lets post() be called from several threads at once.
     */
    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    public static RxBus getInstance() {
        return instance;
    }

    public static RxBus get() {
        return instance;
    }

    public void post(String tag, Object value) {
        bus.onNext(new Object[]{tag, value});
    }

    public static Subscription register(final String tag, Action1<Object> action) {
        // The caller must unsubscribe the returned Subscription to stop delivery. Errors are only
        // printed, never rethrown.
        return instance.bus.filter(event -> tag.equals(event[0]))
                .map(event -> event[1])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace);
    }
}
