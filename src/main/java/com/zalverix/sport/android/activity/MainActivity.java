package com.zalverix.sport.android.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.faxian.ActivityChangdi2;
import com.zalverix.sport.android.activity.faxian.ActivityFaxian;
import com.zalverix.sport.android.activity.faxian.ActivityJiaolian;
import com.zalverix.sport.android.activity.hudong.ActivityHudong;
import com.zalverix.sport.android.activity.wo.ActivityMy;
import com.easemob.chat.APPContext;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	private Button btns[] = new Button[5];
	private int currentIndex = 0;
	public Intent faxian, hudong, wode, changdi, jiaolian;
	private TabHost tabHost;
	public MyHandler handler;
	public TextView tv_unread_count;
	private NewMessageBroadcastReceiver msgReceiver;

	public void undateUI(Message msg) {

	}

	public void setIndex() {
		onTabClicked(findViewById(R.id.btn_faxian));
	}

	public void setUnreadNum(int num) {
		if (num > 0) {
			tv_unread_count.setVisibility(View.VISIBLE);
			tv_unread_count.setText(num + "");
		} else {
			tv_unread_count.setVisibility(View.GONE);
		}
	}

	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");

			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

			if (message.getFrom().equals(getPreferences("yynum"))) {
				return;
			}
			if (ChatActivity.activityInstance != null) {
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (message.getTo().equals(
							ChatActivity.activityInstance.getToChatUsername())) {
						return;
					}
				} else {
					if (from.equals(ChatActivity.activityInstance
							.getToChatUsername())) {
						return;
					}
				}
			}
			updateUnreadLabel();
		}
	}

	static class MyHandler extends Handler {

		WeakReference<MainActivity> mActivity;

		MyHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			mActivity.get().undateUI(msg);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean need = intent.getBooleanExtra("btn_wo", false);
		if (need) {
			onTabClicked(findViewById(R.id.btn_wo));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_sport);
		tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);

		handler = new MyHandler(this);
		initTabIntent();
		setTabContent();
		regEvent();
		btns[0].setSelected(true);
		onTabClicked(btns[0]);

		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());

		registerReceiver(msgReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	private void initTabIntent() {
		btns[0] = (Button) findViewById(R.id.btn_faxian);
		btns[1] = (Button) findViewById(R.id.btn_hudong);
		btns[2] = (Button) findViewById(R.id.btn_wo);
		btns[3] = (Button) findViewById(R.id.btn_guanjia);
		btns[4] = (Button) findViewById(R.id.btn_jiaolian);

		faxian = new Intent(getApplicationContext(), ActivityFaxian.class);

		hudong = new Intent(getApplicationContext(), ActivityHudong.class);

		wode = new Intent(getApplicationContext(), ActivityMy.class);

		changdi = new Intent(getApplicationContext(), ActivityChangdi2.class);

		jiaolian = new Intent(getApplicationContext(), ActivityJiaolian.class);
	}

	private void setTabContent() {

		tabHost = getTabHost();
		TabSpec spec;
		int v = btns[0].getId();
		spec = tabHost.newTabSpec(new StringBuilder(String.valueOf(v))
				.toString()).setContent(faxian);

		spec.setIndicator(new StringBuilder(String.valueOf(v)).toString());
		tabHost.addTab(spec);
		v = btns[1].getId();
		spec = tabHost.newTabSpec(new StringBuilder(String.valueOf(v))
				.toString()).setContent(hudong);
		spec.setIndicator(new StringBuilder(String.valueOf(v)).toString());
		tabHost.addTab(spec);
		v = btns[2].getId();
		spec = tabHost
				.newTabSpec(new StringBuilder(String.valueOf(v)).toString())
				.setContent(wode);
		spec.setIndicator(new StringBuilder(String.valueOf(v)).toString());
		tabHost.addTab(spec);

		v = btns[3].getId();
		spec = tabHost.newTabSpec(new StringBuilder(String.valueOf(v))
				.toString()).setContent(changdi);
		spec.setIndicator(new StringBuilder(String.valueOf(v)).toString());
		tabHost.addTab(spec);

		v = btns[4].getId();
		spec = tabHost.newTabSpec(new StringBuilder(String.valueOf(v))
				.toString()).setContent(jiaolian);
		spec.setIndicator(new StringBuilder(String.valueOf(v)).toString());
		tabHost.addTab(spec);
	}

	public void onTabClicked(View v) {
		int index = 0;
		switch (v.getId()) {
		case R.id.btn_faxian:
			index = 0;
			break;
		case R.id.btn_hudong:
			index = 1;
			break;
		case R.id.btn_wo:
			index = 2;
			break;
		case R.id.btn_guanjia:
			index = 3;
			break;
		case R.id.btn_jiaolian:
			index = 4;
			break;
		}
		if (APPContext.isLogin() == false && (index == 1 || index == 2)) {

			Intent intent = new Intent(this, ActivityLogin.class);
			startActivity(intent);
			btns[0].setSelected(true);
		} else {
			if (currentIndex != index) {
				btns[currentIndex].setSelected(false);
				currentIndex = index;
				btns[currentIndex].setSelected(true);
				tabHost.setCurrentTabByTag(new StringBuilder(String
						.valueOf(v.getId())).toString());
			}
		}
	}

	private void regEvent() {

	}

	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN &&

		event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			moveTaskToBack(true);

			return true;

		}
		return super.dispatchKeyEvent(event);
	}

	@SuppressLint("WorldReadableFiles")
	private String getPreferences(String key) {

		SharedPreferences sp = this.getSharedPreferences("sport",
				Context.MODE_PRIVATE);

		String position = sp.getString(key, "");

		return position;

	}

	public void updateUnreadLabel() {
		int count = getUnreadMsgCountTotal();
		setUnreadNum(count);
	}

	private int getUnreadMsgCountTotal() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

}
