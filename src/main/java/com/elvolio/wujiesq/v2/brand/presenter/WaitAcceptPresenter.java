/*
 * Runs the wait screen. loadWaitAccept shows the pending request or exits on error, and
 * startCountdown starts a timer that both ticks the view and polls for an agent. cancelWait or an
 * accepted request stops that timer. checkAccepted is called only from inside the timer, so it
 * relies on startCountdown having set the shared countdown field.
 */
package com.elvolio.wujiesq.v2.brand.presenter;

import android.text.TextUtils;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.brand.contract.WaitAcceptContract;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Waits for an agent to take the investor's request: the countdown ticks 20 times a second and
 * every 3 seconds asks whether an agent has taken it.
 */
public class WaitAcceptPresenter extends BasePresenter<WaitAcceptContract.WaitAcceptView> {
    /**
     * Kept separately from the other subscriptions so it can be stopped on its own; once set, it
     * is never cleared.
     */
    private Subscription countdown;

    public WaitAcceptPresenter(WaitAcceptContract.WaitAcceptView view) {
        super(view);
    }

    public void loadWaitAccept(String brandId) {
        addSubscription(ApiClient.getInstance().brandApi.getWaitAccept(WjsqApplication.getInstance().uid, brandId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showWaitAccept(bean.getMessage()), e -> view.onExit()));
    }

    public void startCountdown() {
        // Without this guard, a second call would start a second timer ticking and polling
        // alongside the first.
        if (countdown != null) {
            return;
        }
        countdown = Observable.interval(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ticks -> {
                    view.updateCountdown(ticks);
                    // At 50 ms per tick, every 60th tick comes about 3 seconds apart, so ticks 60,
                    // 120 and 180 poll; tick 0 is skipped so the first check waits 3 seconds.
                    if (ticks > 0 && ticks % 60 == 0) {
                        checkAccepted();
                    }
                });
        addSubscription(countdown);
    }

    private void checkAccepted() {
        addSubscription(ApiClient.getInstance().brandApi.getWaitState(WjsqApplication.getInstance().uid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    // A non-empty message is the agent's id, and the timer stops first so that no
                    // more ticks or polls follow the hand-off.
                    if (!TextUtils.isEmpty(bean.getMessage()) && view != null) {
                        countdown.unsubscribe();
                        view.startAgentChat(bean.getMessage());
                        view.onExit();
                    }
                }, e -> { }));
    }

    public void cancelWait(String investorId) {
        // The timer may not have started yet, which is why the field is checked for null.
        if (countdown != null) {
            countdown.unsubscribe();
        }
        // The screen exits whether or not the cancel request succeeds.
        addSubscription(ApiClient.getInstance().brandApi.cancelWait(investorId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onExit(), e -> view.onExit()));
    }
}
