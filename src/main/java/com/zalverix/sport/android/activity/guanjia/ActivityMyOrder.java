/*
 * Hosts two tabs, one running ChangdiFragment2 and the other JiaolianFragment as intents, switched
 * by two radio buttons whose view ids also serve as tab tags. The ischangdi extra picks the
 * starting tab and defaults to the first. currentIndex tracks which button is marked selected, so
 * onTabClicked acts only on a change. Resume and pause are also reported to the Umeng analytics
 * agent.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.fragment.ChangdiFragment2;
import com.zalverix.sport.android.fragment.JiaolianFragment;
import com.umeng.analytics.MobclickAgent;

public class ActivityMyOrder extends TabActivity {

	private RadioButton[] btns = new RadioButton[2];
	private TabHost tabHost;
	Intent changdi;
	Intent jiaolian;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent data) {
			data.getAction().equals("com.zalverix.sport.android.activity.guanjia");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void undateUI(Message data) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The btn_wo id matches neither case in onTabClicked, so this falls to index 0 and shows
		// the first tab.
		if (intent.getBooleanExtra("btn_wo", false)) {
			onTabClicked(findViewById(R.id.btn_wo));
		}
	}

	/**
	 * Starts at 0 to match the first added tab, which TabHost shows by default.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		initTabIntent();
		setTabContent();
		boolean ischangdi = this.getIntent().getBooleanExtra("ischangdi", true);
		// For the first tab, onTabClicked finds no change and does nothing, so the default tab
		// stays; otherwise it switches to index 1.
		if (ischangdi) {
			btns[0].setSelected(true);
			onTabClicked(btns[0]);
		} else {
			btns[1].setSelected(true);
			onTabClicked(btns[1]);
		}
	}

	private void initTabIntent() {
		btns[0] = (RadioButton) findViewById(R.id.rb_1);
		btns[1] = (RadioButton) findViewById(R.id.rb_2);
		changdi = new Intent(this.getApplicationContext(), ChangdiFragment2.class);
		jiaolian = new Intent(this.getApplicationContext(), JiaolianFragment.class);
	}

	private void setTabContent() {
		tabHost = getTabHost();
		TabHost.TabSpec hoztab = null;
		// Each tag and indicator is the button's id as a string, which onTabClicked uses to find
		// the tab.
		hoztab = tabHost.newTabSpec(String.valueOf(btns[0].getId())).setContent(changdi).setIndicator("" + btns[0].getId());
		tabHost.addTab(hoztab);
		hoztab = tabHost.newTabSpec(String.valueOf(btns[1].getId())).setContent(jiaolian).setIndicator("" + btns[1].getId());
		tabHost.addTab(hoztab);
	}

	public void onTabClicked(View v) {
		int nextIndex = 0;
		switch (v.getId()) {
		case R.id.rb_1:
			nextIndex = 0;
			break;
		case R.id.rb_2:
			nextIndex = 1;
			break;
		}
		// The old button is both deselected and unchecked, while only the selected state of the
		// new button is set here.
		if (currentIndex != nextIndex) {
			btns[currentIndex].setSelected(false);
			btns[currentIndex].setChecked(false);
			currentIndex = nextIndex;
			btns[currentIndex].setSelected(true);
			tabHost.setCurrentTabByTag("" + btns[currentIndex].getId());
		}
	}

	public void back(View v) {
		finish();
	}
}
