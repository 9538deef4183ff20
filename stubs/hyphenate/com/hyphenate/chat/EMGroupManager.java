// Stand-in for the Easemob/Hyphenate chat SDK group manager com.hyphenate.chat.EMGroupManager: the
// groups are kept in memory on the device for every user of it.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    /**
     * Group ids are counted up from the clock at class load in this process, unlike the SDK, where
     * the chat server assigns group ids.
     */
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /**
     * Listeners are kept but never called anywhere in this stub, unlike the SDK, which calls
     * EMGroupChangeListener on group events.
     */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    private String user() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private EMGroup find(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group not found: " + groupId);
        }
        return group;
    }

    private static void addMembers(EMGroup group, String[] newMembers) {
        synchronized (group) {
            for (String member : newMembers) {
                if (member != null && !group.members.contains(member)) {
                    group.members.add(member);
                }
            }
        }
    }

    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        String owner = user();
        if (option == null) {
            option = new EMGroupOptions();
        }
        if (allMembers.length + 1 > option.maxUsers) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "too many members");
        }
        EMGroup group = new EMGroup(String.valueOf(ids.incrementAndGet()), groupName, desc, owner,
                option.maxUsers, option.style);
        group.members.add(owner);
        addMembers(group, allMembers);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public synchronized void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        user();
        addMembers(find(groupId), newMembers);
    }

    public synchronized void inviteUser(String groupId, String[] beInvitedUsernames, String reason)
            throws HyphenateException {
        String user = user();
        EMGroup group = find(groupId);
        if (!group.getOwner().equals(user) && group.getStyle() == EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner can invite");
        }
        addMembers(group, beInvitedUsernames);
    }

    public synchronized void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        String user = user();
        EMGroup group = find(groupId);
        if (!group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner can rename the group");
        }
        group.setGroupName(changedGroupName);
    }

    public synchronized void destroyGroup(String groupId) throws HyphenateException {
        String user = user();
        EMGroup group = find(groupId);
        if (!group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner can destroy the group");
        }
        groups.remove(groupId);
    }

    public synchronized void leaveGroup(String groupId) throws HyphenateException {
        String user = user();
        EMGroup group = find(groupId);
        if (group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave the group");
        }
        synchronized (group) {
            group.members.remove(user);
        }
    }

    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> list = new ArrayList<>();
        String user = client.getCurrentUser();
        for (EMGroup group : groups.values()) {
            if (user != null && group.getMembers().contains(user)) {
                list.add(group);
            }
        }
        return list;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        user();
        return find(groupId);
    }

    /**
     * Returns the same in-memory list as getAllGroups without any server fetch.
     */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        user();
        return getAllGroups();
    }

    /** The groups are in memory already. */
    public void loadAllGroups() {
    }

    synchronized boolean isNotMember(String groupId, String user) {
        EMGroup group = groups.get(groupId);
        return group != null && !group.getMembers().contains(user);
    }
}
