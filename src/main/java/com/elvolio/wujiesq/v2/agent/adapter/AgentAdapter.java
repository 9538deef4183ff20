/*
 * Feeds agents to the list and tells AgentViewHolder whether each row starts a new group by the
 * first letter of the agent's pinyin.
 */
package com.elvolio.wujiesq.v2.agent.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elvolio.wujiesq.v2.pojo.Agent;

public class AgentAdapter extends RecyclerArrayAdapter<Agent> {
    public AgentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgentViewHolder(parent, viewType == 1);
    }

    /**
     * Type 1 starts a group: position 0 always does, and so does any row whose first pinyin letter
     * differs from the row above. For example, "li" after "liu" gives 0 and "wang" after "liu"
     * gives 1; an empty pinyin would throw on charAt(0).
     */
    @Override
    public int getViewType(int position) {
        if (position == 0) {
            return 1;
        }
        else {
            Agent curAgent = getItem(position);
            Agent preAgent = getItem(position - 1);

            if (curAgent.getPinyin().charAt(0) == preAgent.getPinyin().charAt(0)) {
                return 0;
            }
            else {
                return 1;
            }
        }
    }
}
