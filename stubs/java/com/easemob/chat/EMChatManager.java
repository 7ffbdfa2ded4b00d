// Stand-in for the IM SDK's chat manager: an in-process IM service (accounts, login, messages,
// conversations, unread counts and the new-message broadcast). Callbacks run on the caller's thread.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	final Map<String, String> passwords = new HashMap<String, String>();
	final Map<String, String> nicks = new HashMap<String, String>();
	final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private EMChatOptions options = new EMChatOptions();
	Context context;
	String user;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (passwords.containsKey(username))
			throw new EaseMobException("User " + username + " already exists: conflict");
		passwords.put(username, password);
	}

	public void login(String username, String password, EMCallBack callback) {
		boolean ok;
		synchronized (this) {
			ok = password.equals(passwords.get(username));
			user = ok ? username : null;
		}
		if (ok)
			callback.onSuccess();
		else
			callback.onError(-1005, "invalid user or password");
	}

	public synchronized void logout() {
		user = null;
	}

	public synchronized boolean isConnected() {
		return user != null;
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (user == null)
			return false;
		nicks.put(user, nick);
		return true;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + context.getPackageName();
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void setChatOptions(EMChatOptions options) {
		this.options = options;
	}

	synchronized EMConversation conversation(String owner, String id, boolean group) {
		Map<String, EMConversation> all = conversations.get(owner);
		if (all == null)
			conversations.put(owner, all = new LinkedHashMap<String, EMConversation>());
		EMConversation c = all.get(id);
		if (c == null)
			all.put(id, c = new EMConversation(group));
		return c;
	}

	public synchronized EMConversation getConversation(String username) {
		return conversation(user, username, EMGroupManager.getInstance().groups.containsKey(username));
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	public synchronized int getUnreadMsgsCount() {
		int n = 0;
		if (conversations.containsKey(user))
			for (EMConversation c : conversations.get(user).values())
				n += c.unread;
		return n;
	}

	public synchronized void resetAllUnreadMsgCount() {
		if (conversations.containsKey(user))
			for (EMConversation c : conversations.get(user).values())
				c.unread = 0;
	}

	/** Stores the message with the sender and every receiver; raises the broadcast for the logged-in user. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String error = null;
		boolean toMe = false;
		synchronized (this) {
			boolean group = message.chatType == EMMessage.ChatType.GroupChat;
			EMGroup g = EMGroupManager.getInstance().groups.get(message.to);
			if (user == null)
				error = "not connected";
			else if (message.to == null || group && g == null)
				error = "no such receiver: " + message.to;
			else {
				messages.put(message.msgId, message);
				conversation(message.from, message.to, group).messages.add(message);
				for (String to : group ? g.members : Collections.singleton(message.to)) {
					if (to.equals(message.from))
						continue;
					EMConversation c = conversation(to, group ? message.to : message.from, group);
					c.messages.add(message);
					c.unread++;
					toMe |= to.equals(user);
				}
			}
		}
		if (error != null) {
			callback.onError(-2, error);
			return;
		}
		callback.onSuccess();
		if (toMe)
			context.sendOrderedBroadcast(new Intent(getNewMessageBroadcastAction())
					.putExtra("from", message.from).putExtra("msgid", message.msgId), null);
	}
}
