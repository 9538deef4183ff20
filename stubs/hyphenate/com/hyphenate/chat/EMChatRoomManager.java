// Stand-in for the Easemob/Hyphenate chat SDK chat room manager com.hyphenate.chat.EMChatRoomManager:
// the rooms live on the chat host, which is not here; joining a room id records it as joined (its
// name is not known here, so the id stands for it).
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> joined = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        client.post(new Runnable() {
            @Override
            public void run() {
                if (client.getCurrentUser() == null) {
                    callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
                    return;
                }
                EMChatRoom room;
                synchronized (joined) {
                    room = joined.get(roomId);
                    if (room == null) {
                        room = new EMChatRoom(roomId, roomId);
                        joined.put(roomId, room);
                    }
                }
                callback.onSuccess(room);
            }
        });
    }

    public EMChatRoom getChatRoom(String roomId) {
        synchronized (joined) {
            return joined.get(roomId);
        }
    }

    public void leaveChatRoom(String roomId) {
        synchronized (joined) {
            joined.remove(roomId);
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }
}
