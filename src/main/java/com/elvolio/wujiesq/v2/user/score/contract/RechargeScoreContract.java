/*
 * Callbacks for RechargeScorePresenter: the recharge offer, the payment data returned for an
 * Alipay or WeChat order, and any failure of those requests.
 */
package com.elvolio.wujiesq.v2.user.score.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.PayInfo;
import com.elvolio.wujiesq.pojo.PayInfoWx;
import com.elvolio.wujiesq.v2.pojo.RechargeScore;

public interface RechargeScoreContract {
    interface IView extends BaseView {
        void showRechargeScore(RechargeScore score);

        void onAliPayInfo(PayInfo info);

        void onWxPayInfo(PayInfoWx info);

        void onError(Throwable e);
    }
}
