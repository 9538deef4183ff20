/*
 * Opens a RongIM private conversation with the user id and nickname taken from the intent extras,
 * then finishes at once so this screen does not stay behind the chat.
 */
package com.elvolio.wujiesq.v2.message;

import android.os.Bundle;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class StartChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_chat);
        String targetId = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("nickname");
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);

        finish();

    }
}
