/*
 * Extends the imkit conversation list adapter to draw agent chats with the app's own row layout.
 * Agents are kept in a map whose keys are matched against each conversation's target id when a row
 * is bound, and setAgents replaces the map and redraws. A conversation with no matching agent
 * falls back to the placeholder avatar and the conversation's own title.
 */
package com.elvolio.wujiesq.v2.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.v2.pojo.Agent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The chats with the user's agents: each chat (target "agent" + id) shows its agent's avatar and
 * name, the latest message and the unread count.
 */
public class AgentListAdapter extends ConversationListAdapter {
    /**
     * Key is "agent" plus the id, e.g. agent id 12 gives "agent12", the same form as a chat's
     * target id.
     */
    private Map<String, Agent> agents = new HashMap<String, Agent>();

    public AgentListAdapter(Context context, List<Agent> agents) {
        super(context);
        putAgents(agents);
    }

    public void setAgents(List<Agent> agents) {
        this.agents.clear();
        putAgents(agents);
        notifyDataSetChanged();
    }

    private void putAgents(List<Agent> list) {
        // A null list leaves the map as it is: empty after the constructor, cleared after
        // setAgents.
        if (list == null) {
            return;
        }
        // A repeated id overwrites the earlier agent.
        for (Agent agent : list) {
            agents.put("agent" + agent.getId(), agent);
        }
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.item_agent_conversation, group, false);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        Agent agent = agents.get(data.getConversationTargetId());
        ImageView avatar = (ImageView) v.findViewById(R.id.iv_avatar);
        // Loading null when no agent matches leaves the placeholder avatar showing.
        Glide.with(mContext).load(agent != null ? agent.getAvatar() : null).placeholder(R.drawable.default_avatar).into(avatar);
        ((TextView) v.findViewById(R.id.tv_name)).setText(agent != null ? agent.getNickname() : data.getUIConversationTitle());
        ((TextView) v.findViewById(R.id.tv_content)).setText(data.getConversationContent());
        TextView unread = (TextView) v.findViewById(R.id.tv_unread);
        int count = data.getUnReadMessageCount();
        // A count of zero hides the badge entirely.
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text, e.g. 150 shows "99+" while 99 shows "99".
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
