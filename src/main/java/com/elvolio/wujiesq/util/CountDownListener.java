/*
 * Collects RxBus registrations and other subscriptions in one CompositeSubscription; on, register
 * and subscribe make the same call, and clear unsubscribes all of them while leaving the holder
 * usable for new ones.
 */
package com.elvolio.wujiesq.util;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 页面持有的订阅管理：收RxBus事件、保存倒计时等订阅，页面销毁时clear
 */
public class CountDownListener {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void on(String tag, Action1<Object> action) {
        subscriptions.add(RxBus.register(tag, action));
    }

    public void register(String tag, Action1<Object> action) {
        on(tag, action);
    }

    public void subscribe(String tag, Action1<Object> action) {
        on(tag, action);
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        subscriptions.clear();
    }
}
