/*
 * Lists the callbacks a goods purchase screen gets: the goods and the score to show, and the Ali
 * or Wx payment data after an order is submitted. Loading the goods and submitting an order each
 * have their own failure signal.
 */
package com.elvolio.wujiesq.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.BrandGoods;
import com.elvolio.wujiesq.pojo.PayInfo;
import com.elvolio.wujiesq.pojo.PayInfoWx;
import com.elvolio.wujiesq.pojo.Score;

public interface BuyGoodsContract {
    interface BuyGoodsView extends BaseView {
        void showGoods(BrandGoods goods);

        void onLoadGoodsFailed();

        void showScore(Score score);

        void onAliPayInfo(PayInfo payInfo);

        void onWxPayInfo(PayInfoWx payInfo);

        void onSubmitOrderFailed();
    }
}
