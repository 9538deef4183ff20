/*
 * Shows the messaging screen: a pull-to-refresh layout, an entry that opens MyAgentActivity, and
 * an embedded RongIM conversation list whose adapter is fed agents. loadData takes agents from the
 * per-user local store or, when that is empty, from the network via handleAgentsResponse. The
 * first successful load builds and adds the conversation list fragment; later loads only push
 * agents into the existing adapter. Pull-to-refresh calls AgentTextFormatter disconnect then
 * connect with the user's token, and an "update_msg_fragment_data" event reruns loadData.
 * onCreateView must run first, because every other step reads binding.
 */
package com.elvolio.wujiesq.v2.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvolio.wujiesq.BaseFragment;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.databinding.MsgFragmentBinding;
import com.elvolio.wujiesq.config.ApiUrls;
import com.elvolio.wujiesq.pojo.BaseBean;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.Zlog;
import com.elvolio.wujiesq.util.RxSchedulers;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.agent.MyAgentActivity;
import com.elvolio.wujiesq.v2.api.ApiClient;
import com.elvolio.wujiesq.v2.message.adapter.AgentListAdapter;
import com.elvolio.wujiesq.v2.pojo.Agent;
import com.elvolio.wujiesq.v2.pojo.MyAgent;
import com.elvolio.wujiesq.v2.util.AgentTextFormatter;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment {
    private  ConversationListFragment conversationListFragment;
    private MsgFragmentBinding binding;
    private AgentListAdapter agentAdapter;
    /**
     * Stays true until the conversation list has been added once, so agentAdapter is non-null
     * whenever it is false.
     */
    private boolean firstLoad = true;

    /**
     * Flattens the letter groups into one list in their order, e.g. groups of 3 and 2 agents give
     * 5; returns null when the response has no agent_list.
     */
    private List<Agent> extractAgents(MyAgent myAgent) {
        List<MyAgent.AgentWithLetter> agent_list = myAgent.getAgent_list();
        List<Agent> agentList = new ArrayList<>();
        if (agent_list == null) return null;
        for (MyAgent.AgentWithLetter letter : agent_list) {
            agentList.addAll(letter.getList());
        }
        return agentList;
    }

    /**
     * 设置下拉刷新监听
     */
    private void loadAgents() {
        binding.refreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void openMyAgent(View view) {
        Intent intent = new Intent(context, MyAgentActivity.class);
        startActivity(intent);
    }

    /**
     * 下拉刷新数据
     * <p>
     * 调用im的接口重连
     */
    private void refreshData(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // 检查网络及IM连接状态
        boolean disConnect = RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);

        // Reconnects only when the device has network and the IM status is not
        // NETWORK_UNAVAILABLE, otherwise shows a toast.
        if (ApiUrls.isNetworkAvailable(context) && !disConnect) {
            UserInfor user = WjsqApplication.getInstance().getUserInfo();
            AgentTextFormatter.disconnect();
            AgentTextFormatter.connect(context, user.getToken());
        } else {
            ToastUtils.showTextToast(context, getString(R.string.network_unavailable));
        }

        // Runs on both branches, so the refresh indicator always closes, 500 ms later.
        layout.finishRefresh(500);
    }

    /**
     * 处理管家信息的回调
     *
     */
    private void handleAgentsResponse(BaseBean bean) {
        if (firstLoad) {
            // The message is cast to MyAgent, and a null result from extractAgents is passed on
            // unchanged.
            showConversationList(extractAgents((MyAgent) bean.getMessage()));
        } else {
            agentAdapter.setAgents(extractAgents((MyAgent) bean.getMessage()));
        }
        // Cleared after either branch, so later responses and events only update the adapter.
        firstLoad = false;
    }

    private void onUpdateMsgData(Object msgUpdate) {
        // 刷新数据
        loadData();
    }

    private static void logAgentError(Throwable throwable) {
        Zlog.e("xy-get_my_agent", throwable.getMessage());
    }

    /**
     * 显示会话列表
     */
    private void showConversationList(List<Agent> agentList) {
        // Each call adds another fragment to fl_content; callers only call this while firstLoad is
        // true.
        conversationListFragment = createConversationFragment(agentList);
        // Uses commitAllowingStateLoss, so this may also run after the host's state is saved.
        getChildFragmentManager().beginTransaction().add(R.id.fl_content, conversationListFragment).commitAllowingStateLoss();
    }

    /**
     * @param list 管家列表
     * @return 会话列表
     */
    private ConversationListFragment createConversationFragment(List<Agent> list) {
        // Builds the fragment and adapter once; later calls return the cached instance and ignore
        // list.
        if (conversationListFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            agentAdapter = new AgentListAdapter(getActivity(), list);
            listFragment.setAdapter(agentAdapter);

            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置公众服务号会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                    .build();
            listFragment.setUri(uri);
            conversationListFragment=listFragment;
            return listFragment;

        }
        return conversationListFragment;
    }

    /**
     * 加载管家数据，本地没有时从网络获取
     */
    @Override
    protected void loadData() {
        String phone = WjsqApplication.getInstance().getUserInfo().getUsername();
        // Agents are cached per user, keyed by the username from the stored user info.
        List<Agent> agentList = WjsqApplication.getInstance().getQuestionStore(phone).getAgents();
        if (agentList == null || agentList.size() == 0) {
            // The network request uses the application's uid, and the result goes through
            // handleAgentsResponse, which applies the same first-load rule.
            rxManager.add(ApiClient.getInstance().agentApi.getMyAgents(WjsqApplication.getInstance().uid)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::handleAgentsResponse, MsgFragment::logAgentError));
        } else if (firstLoad) {
            showConversationList(agentList);
            firstLoad = false;
        } else {
            // Safe to call only because firstLoad becomes false after showConversationList has
            // created agentAdapter.
            agentAdapter.setAgents(agentList);
        }
    }

    @Override
    protected void initListener() {
        binding.agentEntry.setOnClickListener(this::openMyAgent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so binding already exists when the refresh listener is
        // installed.
        loadAgents();

        // 接收更新数据通知
        rxManager.on("update_msg_fragment_data", this::onUpdateMsgData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        // The cast assumes the binding generated for fragment_msg is MsgFragmentBinding.
        binding = (MsgFragmentBinding) android.databinding.DataBindingUtil.bind(view);
        return view;
    }
}
