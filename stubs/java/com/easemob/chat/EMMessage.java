// Stand-in for the IM SDK's message: a text body, sender, receiver, chat type and attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum Type { TXT }

	public enum ChatType { Chat, GroupChat }

	private static long seq;
	String msgId, from, to;
	ChatType chatType = ChatType.Chat;
	TextMessageBody body;
	final Map<String, String> attributes = new HashMap<String, String>();

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage();
		synchronized (EMMessage.class) {
			m.msgId = System.currentTimeMillis() + "-" + (++seq);
		}
		m.from = EMChatManager.getInstance().user;
		return m;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setChatType(ChatType type) {
		chatType = type;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public ChatType getChatType() {
		return chatType;
	}
}
