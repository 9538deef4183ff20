// Stand-in for the Rong IM (RongCloud IMKit) context io.rong.imkit.RongContext: the behaviour listener
// and the names known for users.
package io.rong.imkit;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongContext {
    private static RongContext instance;

    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();

    /**
     * Created here on first call with no Android context; in IMKit, init(Context) builds it and
     * getInstance gives null before that.
     */
    public static synchronized RongContext getInstance() {
        if (instance == null) {
            instance = new RongContext();
        }
        return instance;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public synchronized UserInfo getUserInfoFromCache(String userId) {
        return userInfoCache.get(userId);
    }

    synchronized void putUserInfo(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
    }
}
