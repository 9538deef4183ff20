/*
 * Each public load method builds one search request for its kind, ten items per page, and passes
 * it to load with the view's show and append callbacks. load subscribes and, from the page given,
 * picks which callback receives the list; a failure calls showNetworkError. Brands and channel
 * brands use the same searchBrands request and differ only in the type string and in their
 * callbacks.
 */
package com.elvolio.wujiesq.v2.search.presenter;

import android.content.Context;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.search.contract.MoreSearchContract;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * All results of one kind for a keyword; page 1 replaces the list.
 */
public class MoreSearchPresenter extends BasePresenter<MoreSearchContract.View> {
    private static final int PAGE_SIZE = 10;
    private final Context context;

    public MoreSearchPresenter(MoreSearchContract.View view, Context context) {
        super(view);
        this.context = context;
    }

    public void loadActivities(int page, String keyword) {
        load(page, ApiClient.getInstance().searchService.searchActivities(uid(), keyword, page, PAGE_SIZE), view::showActivities, view::appendActivities);
    }

    public void loadBrands(int page, String keyword) {
        load(page, ApiClient.getInstance().searchService.searchBrands(uid(), keyword, "brand", page, PAGE_SIZE), view::showBrands, view::appendBrands);
    }

    public void loadChannelBrands(int page, String keyword) {
        // The type string "trench" selects this kind, against "brand" in loadBrands.
        load(page, ApiClient.getInstance().searchService.searchBrands(uid(), keyword, "trench", page, PAGE_SIZE), view::showChannelBrands,
                view::appendChannelBrands);
    }

    public void loadVideos(int page, String keyword) {
        load(page, ApiClient.getInstance().searchService.searchVideos(uid(), keyword, page, PAGE_SIZE), view::showVideos, view::appendVideos);
    }

    public void loadNews(int page, String keyword) {
        load(page, ApiClient.getInstance().searchService.searchNews(uid(), keyword, page, PAGE_SIZE), view::showNews, view::appendNews);
    }

    /**
     * page is captured in the callback: page 1 goes to show and replaces the list, any other
     * value, including 0, goes to append.
     */
    private <T> void load(int page, Observable<BaseBean<List<T>>> request, Action1<List<T>> show, Action1<List<T>> append) {
        addSubscription(request.compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> (page == 1 ? show : append).call(list(bean.getMessage())), e -> view.showNetworkError()));
    }

    /**
     * Read at each request, so a uid set after this presenter was built is still used.
     */
    private static String uid() {
        return WjsqApplication.getInstance().uid;
    }
}
