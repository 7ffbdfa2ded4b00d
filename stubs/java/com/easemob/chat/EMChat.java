// Stand-in for the IM SDK's entry point: init keeps the application context for broadcasts.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMChatManager.getInstance().context = context.getApplicationContext();
	}
}
