/*
 * Callbacks for ScoreLogPresenter. Page 1 arrives through showScoreInfo, and any later page
 * through showMoreScoreInfo.
 */
package com.elvolio.wujiesq.v2.user.score.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.ScoreInfo;

public interface ScoreLogContract {
    interface IView extends BaseView {
        void showScoreInfo(ScoreInfo scoreInfo);

        void showMoreScoreInfo(ScoreInfo scoreInfo);

        /**
         * load is the page that failed.
         */
        void onError(Throwable t, int load);
    }
}
