/*
 * Serves the search screen through one listener: loadHotSearch fills the keyword suggestions,
 * searchAll fetches the mixed result of a keyword, and five paged searches fetch one kind at ten
 * items a page. The paged methods only pick the request and the listener's show and append
 * callbacks; search holds the shared flow. Channels reuse the brand callbacks with the "trench"
 * type, and courses come from the video search.
 */
package com.elvolio.wujiesq.v2.search.presenter;

import android.content.Context;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.search.contract.SearchResultView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Keyword search of the search screen. Page 1 of one kind sets up the result list and shows it
 * (or the no-result panel); later pages are appended until one comes back empty.
 */
public class SearchPresenter extends BasePresenter<SearchResultView.ResultListener> {
    private static final int PAGE_SIZE = 10;
    private final Context context;

    public SearchPresenter(SearchResultView.ResultListener view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * No onLoadStart here, and a failure is dropped, so the suggestions stay as they were.
     */
    public void loadHotSearch() {
        addSubscription(ApiClient.getInstance().searchService.getHotSearch()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showHotSearch(bean.getMessage()), e -> { }));
    }

    /**
     * onLoadStart is called before the request is sent; a failure calls showNetworkError, not
     * onLoadError as the paged searches do.
     */
    public void searchAll(String keyword) {
        view.onLoadStart();
        addSubscription(ApiClient.getInstance().searchService.searchAll(uid(), keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showSearchResult(bean.getMessage()), e -> view.showNetworkError()));
    }

    public void searchActivities(int page, String keyword) {
        search(page, ApiClient.getInstance().searchService.searchActivities(uid(), keyword, page, PAGE_SIZE),
                view::showActivities, view::appendActivities);
    }

    public void searchBrands(int page, String keyword) {
        search(page, ApiClient.getInstance().searchService.searchBrands(uid(), keyword, "brand", page, PAGE_SIZE),
                view::showBrands, view::appendBrands);
    }

    /**
     * Results go to showBrands and appendBrands, the same callbacks as searchBrands, so the
     * listener cannot tell the two kinds apart by callback.
     */
    public void searchChannels(int page, String keyword) {
        search(page, ApiClient.getInstance().searchService.searchBrands(uid(), keyword, "trench", page, PAGE_SIZE),
                view::showBrands, view::appendBrands);
    }

    public void searchCourses(int page, String keyword) {
        search(page, ApiClient.getInstance().searchService.searchVideos(uid(), keyword, page, PAGE_SIZE),
                view::showVideos, view::appendVideos);
    }

    public void searchNews(int page, String keyword) {
        search(page, ApiClient.getInstance().searchService.searchNews(uid(), keyword, page, PAGE_SIZE),
                view::showNews, view::appendNews);
    }

    /**
     * Outcomes, traced: page 1 with three items calls setupResultAdapter then show; page 1 empty
     * calls showNoResult only; page 2 empty calls onNoMoreData; page 2 with items calls append;
     * any failure calls onLoadError.
     */
    private <T> void search(int page, Observable<BaseBean<List<T>>> request, Action1<List<T>> show,
                            Action1<List<T>> append) {
        view.onLoadStart();
        addSubscription(request.compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    List<T> items = list(bean.getMessage());
                    if (page == 1) {
                        if (items.isEmpty()) {
                            view.showNoResult();
                        } else {
                            view.setupResultAdapter();
                            show.call(items);
                        }
                    } else if (items.isEmpty()) {
                        view.onNoMoreData();
                    } else {
                        append.call(items);
                    }
                }, e -> view.onLoadError()));
    }

    private static String uid() {
        return WjsqApplication.getInstance().uid;
    }
}
