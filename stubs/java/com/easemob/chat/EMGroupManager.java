// Stand-in for the IM SDK's group manager: public groups of the in-process IM service.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private static long seq;
	final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	private static EMChatManager chat() {
		return EMChatManager.getInstance();
	}

	private EMGroup group(String groupId) throws EaseMobException {
		if (chat().user == null)
			throw new EaseMobException("not connected");
		EMGroup g = groups.get(groupId);
		if (g == null)
			throw new EaseMobException("group not exist: " + groupId);
		return g;
	}

	public EMGroup createPublicGroup(String name, String desc, String[] members, boolean needApproval)
			throws EaseMobException {
		synchronized (chat()) {
			if (chat().user == null)
				throw new EaseMobException("not connected");
			EMGroup g = new EMGroup(System.currentTimeMillis() + "" + (++seq));
			g.members.add(chat().user);
			if (members != null)
				Collections.addAll(g.members, members);
			groups.put(g.id, g);
			return g;
		}
	}

	public void joinGroup(String groupId) throws EaseMobException {
		synchronized (chat()) {
			group(groupId).members.add(chat().user);
		}
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		synchronized (chat()) {
			if (!group(groupId).members.remove(chat().user))
				throw new EaseMobException("not a member of " + groupId);
		}
	}

	public void exitAndDeleteGroup(String groupId) throws EaseMobException {
		synchronized (chat()) {
			group(groupId);
			groups.remove(groupId);
		}
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		synchronized (chat()) {
			if (!group(groupId).members.remove(username))
				throw new EaseMobException(username + " is not a member of " + groupId);
		}
	}

	public void addUsersToGroup(String groupId, String[] newmembers) throws EaseMobException {
		synchronized (chat()) {
			Collections.addAll(group(groupId).members, newmembers);
		}
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		synchronized (chat()) {
			List<EMGroup> mine = new ArrayList<EMGroup>();
			for (EMGroup g : groups.values())
				if (g.members.contains(chat().user))
					mine.add(g);
			return mine;
		}
	}
}
