/*
 * View callbacks for the agent list: receive the loaded agents, and stop its refreshing state.
 */
package com.elvolio.wujiesq.v2.agent.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.v2.pojo.Agent;

import java.util.List;

public interface MyAgentContract {
    interface View extends BaseView {
        void showAgents(List<Agent> agents);

        void stopRefreshing();
    }
}
