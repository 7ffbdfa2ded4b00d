// Stand-in for the IM SDK's chat options: the new-message sound and vibrate flags.
package com.easemob.chat;

public class EMChatOptions {
	private boolean sound = true, vibrate = true;

	public boolean getNoticedBySound() {
		return sound;
	}

	public boolean getNoticedByVibrate() {
		return vibrate;
	}

	public void setNoticeBySound(boolean on) {
		sound = on;
	}

	public void setNoticedByVibrate(boolean on) {
		vibrate = on;
	}
}
