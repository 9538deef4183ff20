/*
 * Callback that hands the view the user's brand and agent review to display.
 */
package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.BrandAndAgentComment;

public interface ViewMyCommentContract {
    interface IView extends BaseView {
        void showComment(BrandAndAgentComment brandAndAgentComment);
    }
}
