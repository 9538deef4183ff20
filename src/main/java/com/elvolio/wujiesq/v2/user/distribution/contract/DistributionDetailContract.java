/*
 * Callbacks for one distribution record: its detail, its child records paged, with the first page
 * kept apart from later ones, and a shared load error.
 */
package com.elvolio.wujiesq.v2.user.distribution.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Distribution;
import com.elvolio.wujiesq.v2.pojo.DistributionDetail;

import java.util.List;

public interface DistributionDetailContract {
    interface DetailView extends BaseView {
        void onDetailLoaded(DistributionDetail detail);

        void onFirstPage(List<Distribution> distribution);

        void onNextPage(List<Distribution> distribution);

        void onLoadError();
    }
}
