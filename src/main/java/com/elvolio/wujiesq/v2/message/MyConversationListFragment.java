package com.elvolio.wujiesq.v2.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvolio.wujiesq.v2.pojo.Agent;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

public class MyConversationListFragment extends ConversationListFragment {
    private Agent agent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle. The parcelable under "agent" may
        // be absent, which leaves agent null.
        agent = getArguments().getParcelable("agent");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 重写融云SDK对于会话列表的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation uiConversation = (UIConversation) ((ListView) parent).getAdapter().getItem(position);
        Conversation.ConversationType conversationType = uiConversation.getConversationType();
        Uri uri;

        if (RongContext.getInstance().getConversationListBehaviorListener() != null) {
            // A true return means the listener handled the click, so the unread count is not reset
            // and no navigation happens.
            if (RongContext.getInstance().getConversationListBehaviorListener()
                    .onConversationClick(getActivity(), view, uiConversation)) {
                return;
            }
        }

        // 清除该会话的未读数
        uiConversation.setUnReadMessageCount(0);

        String targetId = uiConversation.getConversationTargetId();
        String title = uiConversation.getUIConversationTitle();

        // Rows without a target id go nowhere, although their unread count has already been
        // cleared.
        if (!TextUtils.isEmpty(targetId)) {
            // Uses the process name as the URI host, which equals the package name unless the app
            // declares a custom process.
            uri = Uri.parse("rong://" + getActivity().getApplicationInfo().processName).buildUpon()
                    .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        }
    }

}
