package com.elvolio.wujiesq.v2.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.AgentDetail;

public interface CommentContract {
    interface CommentView extends BaseView {
        void showAgentDetail(AgentDetail agentDetail);

        /**
         * The agent was already reviewed: the review is shown instead.
         */
        void showMyComment();

        void onCommentSuccess(String commentId);

        void showMessage(String msg);
    }
}
