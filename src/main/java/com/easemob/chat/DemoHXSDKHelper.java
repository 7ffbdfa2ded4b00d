package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.domain.User;

import java.util.Map;

/**
 * The app's IM helper: the IM account in use and its contact list.
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;
	private String hxId;
	private String password;

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		password = null;
		contactList = null;
		callback.onSuccess();
	}
}
