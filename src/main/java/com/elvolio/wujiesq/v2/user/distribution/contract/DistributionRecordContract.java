/*
 * Callbacks for the paged record list: first and later pages, an empty-state text, an error text
 * for the first page, and a plain error for later pages.
 */
package com.elvolio.wujiesq.v2.user.distribution.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Distribution;

import java.util.List;

public interface DistributionRecordContract {
    interface RecordView extends BaseView {
        void onFirstPage(List<Distribution> list);

        void onNextPage(List<Distribution> list);

        void showEmpty(String msg);

        void showError(String msg);

        void onLoadError();
    }
}
