package com.elvolio.wujiesq.v2.login.contract;

import com.elvolio.wujiesq.pojo.UserInfor;

/**
 * The sign-in screen and the fast sign-in screen share this view; each answers the calls of its
 * own flow, the others do nothing.
 */
public interface FastLoginContract {
    interface FastLoginView {
        void onLoginSuccess(UserInfor userInfor);

        /**
         * Sign-in screen: a request starts.
         */
        default void onLoginStart() {
        }

        /**
         * Sign-in screen: the QQ/WeChat id has no phone yet.
         */
        default void onBindRequired() {
        }

        /**
         * Sign-in screen: the request ended.
         */
        default void onLoginEnd() {
        }

        /**
         * Fast sign-in screen: the QQ/WeChat id has no phone yet.
         */
        default void onNeedBindPhone() {
        }

        /**
         * Fast sign-in screen: the request failed on the network.
         */
        default void onRetry() {
        }

        /**
         * Fast sign-in screen: the request ended.
         */
        default void onRequestFinished() {
        }
    }
}
