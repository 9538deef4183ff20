/*
 * Fetches the user's points log through getScoreLog, ten entries a page. loadData is the same as
 * loadPage(1).
 */
package com.elvolio.wujiesq.v2.user.score.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.user.score.contract.ScoreLogContract;

/**
 * The points balance and its log by month; the server answers "没有数据了" past the last page.
 */
public class ScoreLogPresenter extends BasePresenter<ScoreLogContract.IView> {

    public ScoreLogPresenter(ScoreLogContract.IView view) {
        super(view);
    }

    public void loadData() {
        loadPage(1);
    }

    public void loadPage(int page) {
        addSubscription(ApiClient.getInstance().userService.getScoreLog(WjsqApplication.getInstance().uid, page, 10)
                .compose(page == 1 ? RxSchedulers.applySchedulers(view) : RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.showScoreInfo(bean.getMessage());
                    } else {
                        view.showMoreScoreInfo(bean.getMessage());
                    }
                }, e -> view.onError(e, page)));
    }
}
