// Stand-in for the Easemob/Hyphenate chat SDK contact manager com.hyphenate.chat.EMContactManager:
// each user's contacts and black list are kept in memory on the device (no host asks the other side,
// so an added contact is a contact of both at once); at sign-in the user's contacts are reported as added.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private final EMClient client;
    private final Map<String, Set<String>> contacts = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private EMContactListener contactListener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    private Set<String> of(Map<String, Set<String>> map) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return of(map, user);
    }

    private static Set<String> of(Map<String, Set<String>> map, String user) {
        Set<String> set = map.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(user, set);
        }
        return set;
    }

    public synchronized void addContact(String toAddUsername, String reason) throws HyphenateException {
        if (toAddUsername == null || toAddUsername.equals(client.getCurrentUser())) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "cannot add this user");
        }
        of(contacts).add(toAddUsername);
        of(contacts, toAddUsername).add(client.getCurrentUser());
        if (contactListener != null) {
            contactListener.onContactAdded(toAddUsername);
        }
    }

    /** At sign-in the host hands the device the user's contacts, each reported as added. */
    synchronized void signedIn() {
        Set<String> mine = contacts.get(client.getCurrentUser());
        if (contactListener != null && mine != null) {
            for (String username : new ArrayList<>(mine)) {
                contactListener.onContactAdded(username);
            }
        }
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    public synchronized void deleteContact(String username) throws HyphenateException {
        of(contacts).remove(username);
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        of(blackLists).add(username);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        of(blackLists).remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        try {
            return new ArrayList<>(of(blackLists));
        } catch (HyphenateException e) {
            return new ArrayList<>();
        }
    }
}
