/*
 * Loads brand categories and submits a brand entry form for a BrandEnterView. loadCategories keeps
 * the loaded list, so getCategoryOptions has entries only after a successful load; before that it
 * returns an empty list. Both requests report failure through onError.
 */
package com.elvolio.wujiesq.brand.presenter;

import android.content.Context;

import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.brand.contract.BrandEnterContract;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;

import java.util.ArrayList;
import java.util.List;

public class BrandEnterPresenter extends BasePresenter<BrandEnterContract.BrandEnterView> {
    private final Context context;
    /**
     * Starts empty so getCategoryOptions works before any load. Each successful load replaces the
     * list rather than adding to it, and list() turns a missing reply list into an empty one.
     */
    private List<BrandCategories> categories = new ArrayList<>();

    public BrandEnterPresenter(BrandEnterContract.BrandEnterView view, Context context) {
        super(view);
        this.context = context;
    }

    public void loadCategories() {
        addSubscription(ApiClient.getInstance().brandApi.getCategories()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    categories = list(bean.getMessage());
                    view.setCategories(categories);
                }, this::onError));
    }

    /**
     * One {id, name} pair per loaded category, in the order of the list given to setCategories.
     */
    public List<String[]> getCategoryOptions() {
        List<String[]> options = new ArrayList<>();
        for (BrandCategories category : categories) {
            options.add(new String[]{category.getId(), category.getName()});
        }
        return options;
    }

    public void submit(String uid, String phone, String name, String brandName, String categoryId, String describe) {
        addSubscription(ApiClient.getInstance().brandApi.enterBrand(uid, phone, name, brandName, categoryId, describe)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onSubmitSuccess(), this::onError));
    }

    private void onError(Throwable e) {
        // Shows the server's message for an ApiException. Any other error shows a fixed text
        // asking the user to try again later because of a network problem.
        view.showError(e instanceof ApiException ? e.getMessage() : "网络异常，请稍后重试");
    }
}
