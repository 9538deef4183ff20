/*
 * Callbacks for paying points for news or a video: the loaded item, the point balance as text, and
 * the payment's success message or error text.
 */
package com.elvolio.wujiesq.v2.signup.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.News;
import com.elvolio.wujiesq.v2.pojo.Video;

public interface NewsAndVideoScorePayContract {
    interface NewsAndVideoScorePayView extends BaseView {
        void showNews(News news);

        void showVideo(Video video);

        void onBalanceLoaded(String balance);

        void onPaySuccess(String msg);

        void onPayFailed(String err);
    }
}
