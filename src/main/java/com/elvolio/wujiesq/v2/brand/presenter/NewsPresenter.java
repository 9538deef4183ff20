/*
 * Every entry point ends in loadBrandNews, which requests ten items per page; loadNews passes a
 * null brand id, and loadInitialNews passes page 1.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.NewsContract;

/**
 * All news, or the news of one brand; page 1 replaces the list.
 */
public class NewsPresenter extends BasePresenter<NewsContract.NewsView> {

    public NewsPresenter(NewsContract.NewsView view) {
        super(view);
    }

    public void loadInitialNews() {
        loadNews(1);
    }

    public void loadNews(int page) {
        loadBrandNews(null, page);
    }

    public void loadBrandNews(String brandId, int page) {
        // The failure callback carries no page number, for the first page and later pages alike.
        addSubscription(ApiClient.getInstance().brandApi.getNews(page, 10, brandId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.showNewsList(list(bean.getMessage()));
                    } else {
                        view.appendNewsList(list(bean.getMessage()));
                    }
                }, e -> view.onLoadFailed()));
    }
}
