package com.elvolio.wujiesq.util;

import com.elvolio.wujiesq.base.view.BaseView;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.v2.common.ApiException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io thread and delivers on the main thread. A BaseBean reply whose status is
 * false arrives as an ApiException.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(RxSchedulers::checkStatus);
    }

    /**
     * Same as {@link #applySchedulers()}, and shows the view's loading while the request runs.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers(BaseView view) {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(RxSchedulers::checkStatus)
                .doOnSubscribe(view::showLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(view::hideLoading)
                .doOnUnsubscribe(view::hideLoading);
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    private static <T> T checkStatus(T reply) {
        if (reply instanceof BaseBean && !((BaseBean) reply).isStatus()) {
            Object message = ((BaseBean) reply).getMessage();
            throw new ApiException(message instanceof String ? (String) message : "请求失败");
        }
        return reply;
    }
}
