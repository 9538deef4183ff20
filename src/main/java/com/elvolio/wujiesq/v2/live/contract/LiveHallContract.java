package com.elvolio.wujiesq.v2.live.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Live;

import java.util.List;

/**
 * Callbacks for the live hall screen: first pages and further pages of the living and finished
 * lists, a load failure, and which tab to show.
 */
public interface LiveHallContract {
    interface LiveHallListener extends BaseView {
        void onLivingLoaded(List<Live> livingData);

        void onLivingMoreLoaded(List<Live> result);

        void onFinishedLoaded(List<Live> finishedData);

        void onFinishedMoreLoaded(List<Live> result);

        void onLoadError();

        void onTabChanged(int position);
    }
}
