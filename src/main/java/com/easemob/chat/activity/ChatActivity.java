package com.easemob.chat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.hudong.ActivityCreatGroupInfo;
import com.zalverix.sport.android.activity.hudong.ActivityJoinGroupInfo;

/**
 * Chat with one user (chatType 1, peer in "yynum" or "userId", name in "title") or with a group
 * (chatType 2, "groupId", "groupname", "gid"): the conversation's text messages and a box to send one;
 * a group chat also opens the group's page.
 * activityInstance is this screen while it is shown.
 */
public class ChatActivity extends Activity {
	public static ChatActivity activityInstance;
	private String toChatUsername;
	private boolean group;
	private ArrayAdapter<String> adapter;
	private ListView list;
	private EditText et_content;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		Intent it = getIntent();
		group = it.getIntExtra("chatType", 1) == 2;
		if (group) {
			toChatUsername = it.getStringExtra("groupId");
		} else {
			toChatUsername = it.getStringExtra(it.hasExtra("yynum") ? "yynum" : "userId");
		}
		((TextView) findViewById(R.id.tv_title)).setText(it.getStringExtra(group ? "groupname" : "title"));
		findViewById(R.id.btn_group_info).setVisibility(group ? View.VISIBLE : View.GONE);
		et_content = (EditText) findViewById(R.id.et_content);
		list = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityInstance = this;
		registerReceiver(receiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityInstance = null;
		unregisterReceiver(receiver);
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/** Shows the conversation's messages, newest last, and marks them read. */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter.clear();
		for (EMMessage m : conversation.getAllMessages())
			adapter.add(m.getFrom() + ": " + m.getBody().getMessage());
		conversation.resetUnreadMsgCount();
		list.setSelection(adapter.getCount() - 1);
	}

	public void send(View v) {
		String content = et_content.getText().toString().trim();
		if (content.length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		if (group)
			message.setChatType(EMMessage.ChatType.GroupChat);
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						et_content.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败: " + error, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** The group's page: its owner's settings ("goto" "creat") or the member's view. */
	public void groupInfo(View v) {
		Intent it = getIntent();
		if ("creat".equals(it.getStringExtra("goto"))) {
			startActivity(new Intent(this, ActivityCreatGroupInfo.class).putExtra("gid", it.getStringExtra("gid"))
					.putExtra("name", it.getStringExtra("groupname")).putExtra("groupId", toChatUsername));
		} else {
			startActivity(new Intent(this, ActivityJoinGroupInfo.class).putExtra("gid", it.getStringExtra("gid"))
					.putExtra("hxid", toChatUsername));
		}
	}

	public void back(View v) {
		finish();
	}
}
