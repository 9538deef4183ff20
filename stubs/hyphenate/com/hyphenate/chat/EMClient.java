// Stand-in for the Easemob/Hyphenate chat SDK entry com.hyphenate.chat.EMClient: accounts, the
// signed-in user and the managers live in memory on the device (no chat host).
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static EMClient instance;

    private Context context;
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> nicks = new HashMap<>();
    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private Handler handler;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * The options argument is ignored in this stub, whereas the SDK's init applies the given
     * options to the client.
     */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * The account exists only in this in-memory map, unlike the SDK, where createAccount registers
     * the name with the chat server over the network.
     */
    public void createAccount(String username, String password) throws HyphenateException {
        if (username == null || !username.matches("[A-Za-z0-9_.\\-]+") || password == null || password.isEmpty()) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "illegal user name or password");
        }
        synchronized (accounts) {
            if (accounts.containsKey(username)) {
                throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exists");
            }
            accounts.put(username, password);
        }
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String stored;
                synchronized (accounts) {
                    // The app's server makes the chat account at registration (the app logs in
                    // right after it); with no chat host here, a name not made on this device is
                    // such an account, kept with the password of its first login.
                    if (username != null && !accounts.containsKey(username) && password != null && !password.isEmpty()) {
                        accounts.put(username, password);
                    }
                    stored = accounts.get(username);
                }
                if (stored == null) {
                    callback.onError(EMError.USER_NOT_FOUND, "user not found");
                } else if (!stored.equals(password)) {
                    callback.onError(EMError.USER_AUTHENTICATION_FAILED, "wrong password");
                } else {
                    currentUser = username;
                    contactManager.signedIn();
                    callback.onSuccess();
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                }
            }
        });
    }

    /**
     * The unbindToken flag is ignored and nothing reaches a server. Only the signed-in name is
     * cleared before the callback is posted.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * The nickname goes into a map that nothing in this stub reads, while the SDK sends it to the
     * server for push notifications.
     */
    public boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        synchronized (nicks) {
            nicks.put(currentUser, nick);
        }
        return true;
    }

    /** Callbacks arrive on the main thread after the call returns, as they would from the host. */
    void post(Runnable task) {
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(task);
    }
}
