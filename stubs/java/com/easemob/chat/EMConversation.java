// Stand-in for the IM SDK's conversation: one account's messages with one peer or group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	final boolean group;
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unread;

	EMConversation(boolean group) {
		this.group = group;
	}

	public List<EMMessage> getAllMessages() {
		synchronized (EMChatManager.getInstance()) {
			return new ArrayList<EMMessage>(messages);
		}
	}

	public void removeMessage(String msgId) {
		synchronized (EMChatManager.getInstance()) {
			for (int i = 0; i < messages.size(); i++)
				if (messages.get(i).msgId.equals(msgId))
					messages.remove(i--);
		}
	}

	public void resetUnreadMsgCount() {
		unread = 0;
	}
}
