/*
 * Loads an inspection invitation for the current user and accepts it, passing each reply's message
 * to the view. Both requests use the view-aware scheduler transform and share one error path that
 * shows a short toast.
 */
package com.elvolio.wujiesq.v2.message.presenter;

import android.widget.Toast;

import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.common.ApiException;

import com.elvolio.wujiesq.v2.message.contract.AcceptInspectContract;

public class AcceptInspectInvitationPresenter extends BasePresenter<AcceptInspectContract.AcceptInspectView> {

    public AcceptInspectInvitationPresenter(AcceptInspectContract.AcceptInspectView view) {
        super(view);
    }

    public void loadInvitation(String inspectId) {
        addSubscription(ApiClient.getInstance().messageService.getInvitation(WjsqApplication.getInstance().uid, inspectId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.showInvitation(bean.getMessage()), e -> showError(e)));
    }

    public void acceptInvitation(String inspectId) {
        addSubscription(ApiClient.getInstance().messageService.acceptInvitation(WjsqApplication.getInstance().uid, inspectId)
                .compose(RxSchedulers.applySchedulers(view))
                .subscribe(bean -> view.onAccepted(bean.getMessage()), e -> showError(e)));
    }

    private void showError(Throwable e) {
        // A server refusal shows the server's text; any other error shows a generic network-error
        // message.
        Toast.makeText(WjsqApplication.getInstance(), e instanceof ApiException ? e.getMessage() : "网络错误！", Toast.LENGTH_SHORT).show();
    }
}
