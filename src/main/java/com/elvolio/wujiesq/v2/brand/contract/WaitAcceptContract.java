package com.elvolio.wujiesq.v2.brand.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.WaitAccept;

public interface WaitAcceptContract {
    interface WaitAcceptView extends BaseView {
        void showWaitAccept(WaitAccept accept);

        /**
         * Called 20 times a second while waiting, with the ticks since the wait began.
         */
        void updateCountdown(Long ticks);

        void startAgentChat(String agentId);

        void onExit();
    }
}
