/*
 * Lists the user's agents in a pull-to-refresh list. onCreate wires the adapter, empty view and
 * refresh listener, then starts the presenter. The presenter feeds showAgents, which replaces the
 * adapter contents, and calls stopRefreshing to end the spinner. Tapping a row opens that agent's
 * detail web page, built from the agent id and the current user id.
 */
package com.elvolio.wujiesq.v2.agent;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.databinding.ActivityMyAgentBinding;
import com.elvolio.wujiesq.v2.agent.adapter.AgentAdapter;
import com.elvolio.wujiesq.v2.agent.contract.MyAgentContract;
import com.elvolio.wujiesq.v2.agent.presenter.MyAgentPresenter;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.util.WebLauncher;

import java.util.List;

public class MyAgentActivity extends BaseMVPActivity<MyAgentPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MyAgentContract.View {
    private ActivityMyAgentBinding binding;
    private AgentAdapter agentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_agent);
        binding.setClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        agentAdapter = new AgentAdapter(this);
        // Two item-click listeners are registered in turn. Both helpers build the same detail URL
        // for the tapped position, one reading the agent through getItem and the other through
        // getAllData.
        agentAdapter.setOnItemClickListener(position -> openAgentAt(position));
        binding.recyclerView.setAdapter(agentAdapter);
        agentAdapter.setOnItemClickListener(position -> openAgentFromList(position));
        binding.recyclerView.setRefreshListener(this);
        // This layout is what the list shows when the adapter holds no items.
        binding.recyclerView.setEmptyView(R.layout.layout_empty_view);

        presenter = new MyAgentPresenter(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void onRefresh() {
        // A pull gesture reloads through the presenter; stopRefreshing is how the spinner gets
        // cleared afterwards.
        presenter.loadAgents();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAgents(List<Agent> agents) {
        // Clearing first makes each load replace the list instead of appending to it.
        agentAdapter.clear();
        agentAdapter.addAll(agents);
    }

    private void openAgentAt(int index) {
        Agent agent = agentAdapter.getItem(index);
        WebLauncher.open(context, "https://api.portal.example/webapp/myagent/agent_detail/_v021300?agent_id=" + agent.getId() + "&customer_id=" + WjsqApplication.getInstance().userId, "");
    }

    private void openAgentFromList(int index) {
        Agent agent = agentAdapter.getAllData().get(index);
        WebLauncher.open(context, "https://api.portal.example/webapp/myagent/agent_detail/_v021300?agent_id=" + agent.getId() + "&customer_id=" + WjsqApplication.getInstance().userId, "");
    }

    @Override
    public void stopRefreshing() {
        binding.recyclerView.setRefreshing(false);
    }
}
