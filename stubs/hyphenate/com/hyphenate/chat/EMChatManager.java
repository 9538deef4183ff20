// Stand-in for the Easemob/Hyphenate chat SDK chat manager com.hyphenate.chat.EMChatManager: each
// user's conversations are kept in memory on the device; sending stores the message and reports
// the result to its status callback.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversations() {
        String user = String.valueOf(client.getCurrentUser());
        Map<String, EMConversation> map = conversationsByUser.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByUser.put(user, map);
        }
        return map;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type != null ? type : EMConversation.EMConversationType.Chat);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The Hyphenate SDK reads the conversations from its local database here; this stub has no
     * database and only calls unload on each conversation of the current user.
     */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : conversations().values()) {
            conversation.unload();
        }
    }

    /**
     * Only the local copy of the message is marked as acked, whereas the Hyphenate SDK also sends
     * the read receipt to the other party.
     */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        EMMessage message = getMessage(messageId);
        if (message != null) {
            message.setAcked(true);
        }
    }

    /** The picture is on the device already; there is nothing to fetch. */
    public void downloadThumbnail(EMMessage message) {
    }

    /**
     * Stores the message in the conversation of its receiver and reports the result on the main
     * thread: a group message fails when the group is known here and the sender is not in it (groups
     * made by the app's server are not known here), a chat room message when the room is not joined.
     */
    public void sendMessage(final EMMessage message) {
        EMConversation.EMConversationType type;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            type = EMConversation.EMConversationType.GroupChat;
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            type = EMConversation.EMConversationType.ChatRoom;
        } else {
            type = EMConversation.EMConversationType.Chat;
        }
        getConversation(message.getTo(), type, true).appendMessage(message);
        message.setStatus(EMMessage.Status.INPROGRESS);
        client.post(new Runnable() {
            @Override
            public void run() {
                String user = client.getCurrentUser();
                if (user == null) {
                    message.finishSend(EMError.USER_NOT_LOGIN, "not logged in");
                } else if (message.getChatType() == EMMessage.ChatType.GroupChat
                        && client.groupManager().isNotMember(message.getTo(), user)) {
                    message.finishSend(EMError.GROUP_NOT_JOINED, "not in the group");
                } else if (message.getChatType() == EMMessage.ChatType.ChatRoom
                        && client.chatroomManager().getChatRoom(message.getTo()) == null) {
                    message.finishSend(EMError.CHATROOM_NOT_JOINED, "not in the chat room");
                } else {
                    message.finishSend(0, null);
                }
            }
        });
    }
}
