/*
 * Loads paged lists of lives for the two tabs and hands them to the view, with first pages going
 * through onLivingLoaded and onFinishedLoaded and later pages through the "More" callbacks. start
 * fetches page 1 of both lists, and the starting flag lets the first page-1 living reply choose
 * the opening tab. Both loaders ask for 10 items per page for the current user id.
 */
package com.elvolio.wujiesq.v2.live.presenter;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.live.contract.LiveHallContract;
import com.elvolio.wujiesq.v2.pojo.Live;

import java.util.List;

/**
 * The live hall's two tabs, living (0) and finished (1). On start the hall opens on the finished
 * tab when nothing is live.
 */
public class LiveHallPresenter extends BasePresenter<LiveHallContract.LiveHallListener> {
    private static final int TAB_LIVING = 0;
    private static final int TAB_FINISHED = 1;
    /**
     * Set by start and cleared by the first page-1 living reply, success or failure, so the tab is
     * chosen once per start; a later reload of page 1 does not switch tabs.
     */
    private boolean starting;

    public LiveHallPresenter(LiveHallContract.LiveHallListener view) {
        super(view);
    }

    public void start() {
        starting = true;
        loadLiving(1);
        loadFinished(1);
    }

    public void loadLiving(int page) {
        addSubscription(ApiClient.getInstance().liveService.getLives(WjsqApplication.getInstance().uid, "living", page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    List<Live> lives = list(bean.getMessage());
                    if (page == 1) {
                        view.onLivingLoaded(lives);
                        if (starting) {
                            starting = false;
                            // e.g. an empty living page 1 picks tab 1 (finished); one or more
                            // lives picks tab 0.
                            view.onTabChanged(lives.isEmpty() ? TAB_FINISHED : TAB_LIVING);
                        }
                    } else {
                        view.onLivingMoreLoaded(lives);
                    }
                }, e -> {
                    if (page == 1) {
                        // Clearing here means a failed first load leaves the tab as it is, even if
                        // a later page-1 load succeeds.
                        starting = false;
                    }
                    view.onLoadError();
                }));
    }

    public void loadFinished(int page) {
        addSubscription(ApiClient.getInstance().liveService.getLives(WjsqApplication.getInstance().uid, "finished", page, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    if (page == 1) {
                        view.onFinishedLoaded(list(bean.getMessage()));
                    } else {
                        view.onFinishedMoreLoaded(list(bean.getMessage()));
                    }
                }, e -> view.onLoadError()));
    }
}
