/*
 * Callbacks to replace the shown message counters with a fresh list, or to report a failed
 * request.
 */
package com.elvolio.wujiesq.v2.user.message.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Message;

import java.util.List;

public interface MessageContract {
    interface MessageView extends BaseView {
        void updateMessageList(List<Message> messages);

        void showNetworkError();
    }
}
