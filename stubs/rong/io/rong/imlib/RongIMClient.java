// Stand-in for the Rong IM (RongCloud IMLib) client io.rong.imlib.RongIMClient: the connection state,
// and each user's conversations and messages kept in memory on the device (no IM host). With no host
// to resolve a token, the token itself stands for the user.
package io.rong.imlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.common.fwlog.LogEntity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    public enum ErrorCode {
        /**
         * Only one error code exists here, the one a send without a connection reports; the real
         * enum has many more.
         */
        RC_NET_CHANNEL_INVALID(30001, "not connected");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * Only four of the real statuses; connecting, kicked offline and the others never
             * occur here.
             */
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."), CONNECTED(0, "Connect Success."),
            DISCONNECTED(2, "Disconnected"), TOKEN_INCORRECT(4, "Token incorrect.");

            private final int code;
            private final String message;

            ConnectionStatus(int code, String message) {
                this.code = code;
                this.message = message;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    private static RongIMClient instance;
    private static TypingStatusListener typingStatusListener;

    private Context context;
    private String currentUserId;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private int lastMessageId;
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void init(Context context) {
        // No app key is read or needed here, unlike the real init, which takes it from the app's
        // manifest.
        RongIMClient client = getInstance();
        client.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File logDir = new File(client.context.getFilesDir(), "rong_log");
        logDir.mkdirs();
        LogEntity.getInstance().setLogDir(logDir.getAbsolutePath());
    }

    /**
     * The listener is stored, but no typing status ever reaches it in this stub.
     */
    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Connects on the main thread after the call returns; an empty token is an incorrect one. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    client.status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                synchronized (client) {
                    // The token becomes the user id and is also what onSuccess receives, where the
                    // real client passes the user id the server resolved for the token.
                    client.currentUserId = token;
                }
                LogEntity.getInstance().setToken(token);
                LogEntity.getInstance().setUserId(token);
                client.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
        return client;
    }

    public void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    /** While the device has no network the status says so, as the host's would. */
    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
            }
        }
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private Map<String, Conversation> userConversations() {
        String user = String.valueOf(currentUserId);
        Map<String, Conversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    private List<Message> conversationMessages(Conversation.ConversationType type, String targetId) {
        String k = currentUserId + "|" + key(type, targetId);
        List<Message> list = messages.get(k);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(k, list);
        }
        return list;
    }

    /** The signed-in user's conversations of the given types (all when none given), latest first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        for (Conversation conversation : userConversations().values()) {
            if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    public void getConversationList(final ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        final List<Conversation> list = getConversationList(types);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return userConversations().get(key(type, targetId));
    }

    /** The latest count messages of the conversation, oldest first. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = conversationMessages(type, targetId);
        return new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  final ResultCallback<List<Message>> callback) {
        final List<Message> list = getLatestMessages(type, targetId, count);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    /**
     * Counts here can only drop: no message is ever received, and this client only sets unread
     * counts to zero, unlike the real one, which counts incoming unread messages.
     */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : getConversationList(types)) {
            count += conversation.getUnreadMessageCount();
        }
        return count;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        return conversation != null;
    }

    /**
     * Stores the message (when its type is kept) in the conversation with its target and reports
     * the result on the main thread; without a connection the message is kept as failed.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored, since no push is sent, and nothing is delivered to
        // the target, so only this device's in-memory copy of the message exists.
        MessageContent content = message.getContent();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        final boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        synchronized (this) {
            message.setSenderUserId(currentUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(System.currentTimeMillis());
            message.setObjectName(tag != null ? tag.value() : null);
            message.setSentStatus(connected ? Message.SentStatus.SENDING : Message.SentStatus.FAILED);
            if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0) {
                message.setMessageId(++lastMessageId);
                conversationMessages(message.getConversationType(), message.getTargetId()).add(message);
                String k = key(message.getConversationType(), message.getTargetId());
                Conversation conversation = userConversations().get(k);
                if (conversation == null) {
                    conversation = Conversation.obtain(message.getConversationType(), message.getTargetId(), null);
                    userConversations().put(k, conversation);
                }
                conversation.setLatestMessage(content);
                conversation.setLatestMessageId(message.getMessageId());
                conversation.setObjectName(message.getObjectName());
                conversation.setSenderUserId(currentUserId);
                conversation.setSentTime(message.getSentTime());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
                if (connected) {
                    message.setSentStatus(Message.SentStatus.SENT);
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                } else if (callback != null) {
                    callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                }
            }
        });
    }
}
