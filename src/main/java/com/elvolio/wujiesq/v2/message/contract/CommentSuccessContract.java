/*
 * Callbacks for the screen after a review: the cash-back claim result or error text, and the share
 * popup with its link and brand name.
 */
package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;

public interface CommentSuccessContract {
    interface CommentSuccessView extends BaseView {
        void onReceiveSuccess(String msg);

        void onReceiveError(String msg);

        void showPopup(String url, String brandName);
    }
}
