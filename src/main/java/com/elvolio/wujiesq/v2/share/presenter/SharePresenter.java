/*
 * start asks for the user's profit and page 1 of the items as two independent requests. Each items
 * page arrives as raw JSON objects, which toItems turns into typed beans by their type field
 * before page 1 replaces the list and later pages are appended. A failed profit request calls
 * showProfit with null; a failed items page is dropped.
 */
package com.elvolio.wujiesq.v2.share.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.pojo.Activity;
import com.elvolio.wujiesq.v2.pojo.BaseBean;
import com.elvolio.wujiesq.v2.pojo.Brand;
import com.elvolio.wujiesq.v2.pojo.Live;
import com.elvolio.wujiesq.v2.pojo.Video;
import com.elvolio.wujiesq.v2.share.contract.ShareContract;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares for reward: the user's profit, and the content to share page by page.
 */
public class SharePresenter extends BasePresenter<ShareContract.View> {
    /**
     * One Gson instance is reused for every item of every page.
     */
    private final Gson gson = new Gson();

    public SharePresenter(ShareContract.View view) {
        super(view);
    }

    public void start() {
        addSubscription(ApiClient.getInstance().shareApi.getShareProfit(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> view.showProfit(bean.getMessage()), e -> view.showProfit(null)));
        loadList(1);
    }

    public void loadList(int page) {
        addSubscription(ApiClient.getInstance().shareApi.getShareItems(WjsqApplication.getInstance().uid, page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.showList(toItems(list(bean.getMessage())));
                    } else {
                        view.appendList(toItems(list(bean.getMessage())));
                    }
                }, e -> { }));
    }

    /**
     * Keeps the input order and skips objects whose type is missing or unknown, e.g. [{type:
     * brand}, {type: news}, {}] yields one Brand.
     */
    private List<BaseBean> toItems(List<JsonObject> objects) {
        List<BaseBean> items = new ArrayList<>();
        for (JsonObject object : objects) {
            JsonElement type = object.get("type");
            Class<? extends BaseBean> kind = type == null ? null : kindOf(type.getAsString());
            if (kind != null) {
                items.add(gson.fromJson(object, kind));
            }
        }
        return items;
    }

    /**
     * Returning null instead of throwing lets toItems skip a type it does not know; a new kind
     * needs a case here.
     */
    private static Class<? extends BaseBean> kindOf(String type) {
        switch (type) {
            case "activity":
                return Activity.class;
            case "brand":
                return Brand.class;
            case "live":
                return Live.class;
            case "video":
                return Video.class;
            default:
                return null;
        }
    }
}
