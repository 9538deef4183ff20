package com.elvolio.wujiesq.base.mvp;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the running requests; detachView cancels them and drops the view.
 */
public class BasePresenter<V> {
    protected V view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(V view) {
        this.view = view;
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected boolean isViewAttached() {
        return view != null;
    }

    /**
     * The list of a reply, or an empty list when the reply has none.
     */
    protected static <T> List<T> list(List<T> items) {
        return items == null ? new ArrayList<>() : items;
    }

    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    public void detach() {
        detachView();
    }
}
