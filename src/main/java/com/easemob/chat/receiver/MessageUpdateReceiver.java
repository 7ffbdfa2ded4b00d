/*
 * Screens incoming-message broadcasts against the open chat screen. It looks up the message by the
 * id in the intent. When no ChatActivity is open, or the open one shows a different conversation,
 * it aborts the ordered broadcast so lower-priority receivers do not get it. For a group message
 * the recipient is compared; otherwise the sender is compared.
 */
package com.easemob.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.activity.ChatActivity;

public class MessageUpdateReceiver extends BroadcastReceiver {
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.Message_Update_RECEIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("ChatAllHistoryFragment 注册消息接收者", "1");
		String from = intent.getStringExtra("from");
		String msgId = intent.getStringExtra("msgid");

		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		// 判断是否在对应聊天界面
		if (ChatActivity.activityInstance == null
				|| (message.getChatType() == EMMessage.ChatType.GroupChat ? !message
						.getTo().equals(
								ChatActivity.activityInstance
										.getToChatUsername()) : !from
						.equals(ChatActivity.activityInstance
								.getToChatUsername()))) {
			abortBroadcast();

			EMChatManager.getInstance().getUnreadMsgsCount();
		}
	}
}
