package com.elvolio.wujiesq.base.view;

/**
 * A screen that can show and hide a loading indicator while a request runs.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();
}
