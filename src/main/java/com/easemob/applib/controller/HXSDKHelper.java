package com.easemob.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * Starts the IM SDK and keeps the user's notice settings. The one created last is the instance.
 */
public class HXSDKHelper {
	private static HXSDKHelper me;
	private Model model;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public void onInit(Context context) {
		model = new Model(context);
		EMChat.getInstance().init(context);
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticeBySound(model.getSettingMsgSound());
		options.setNoticedByVibrate(model.getSettingMsgVibrate());
		EMChatManager.getInstance().setChatOptions(options);
	}

	public Model getModel() {
		return model;
	}

	/** Notice settings kept in the preferences file "hx_settings". */
	public static class Model {
		private final SharedPreferences sp;

		Model(Context context) {
			sp = context.getSharedPreferences("hx_settings", Context.MODE_PRIVATE);
		}

		public boolean getSettingMsgSound() {
			return sp.getBoolean("msg_sound", true);
		}

		public boolean getSettingMsgVibrate() {
			return sp.getBoolean("msg_vibrate", true);
		}

		public void setSettingMsgSound(boolean on) {
			sp.edit().putBoolean("msg_sound", on).commit();
		}

		public void setSettingMsgVibrate(boolean on) {
			sp.edit().putBoolean("msg_vibrate", on).commit();
		}
	}
}
