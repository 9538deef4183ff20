/*
 * View for one special's detail page, receiving the loaded Special through showSpecial.
 */
package com.elvolio.wujiesq.v2.video.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Special;

public interface SpecialDetailContract {
    interface View extends BaseView {
        void showSpecial(Special special);
    }
}
