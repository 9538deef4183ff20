/*
 * Base activity for screens that are driven by a presenter. onCreate builds a single progress
 * dialog, and showLoading and hideLoading reuse it. Subclasses assign the public presenter field,
 * and onDestroy dismisses the dialog and detaches that presenter if one was set.
 */
package com.elvolio.wujiesq.base;

import android.app.Dialog;
import android.os.Bundle;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.base.mvp.BasePresenter;
import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.util.DialogUtil;

public class BaseMVPActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected final String tag = getClass().getSimpleName();
    private Dialog progressDialog;
    public P presenter;

    @Override
    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // hide() keeps the dialog for reuse by a later showLoading, and only onDestroy
            // dismisses it for good.
            progressDialog.hide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = DialogUtil.getProgressDialog(activityContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the dialog turns any late showLoading or hideLoading call after destroy into
            // a no-op.
            progressDialog = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected Dialog getProgressDialog() {
        return progressDialog;
    }
}
