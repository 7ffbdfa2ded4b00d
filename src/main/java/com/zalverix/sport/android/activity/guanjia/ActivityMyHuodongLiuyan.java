/*
 * Lets an activity member send a text note to the activity's creator, using the aid and creatermid
 * extras set by the details screen.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.hd.android.util.SendMsgutil;

public class ActivityMyHuodongLiuyan extends BaseActivityWithBack {

	private EditText content;
	private String aid = "";
	private String creatermid = "";

	@Override
	public void undateUI(Message data) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_liuyan);
		aq.id(R.id.tv_title).text("我的活动");
		content = (EditText) findViewById(R.id.content);
		aid = getIntent().getStringExtra("aid");
		creatermid = getIntent().getStringExtra("creatermid");
	}

	@Override
	public void regUIEvent() {
	}

	public void Send(View v) {
		// The note is prefixed with the sender's saved nick, so the creator sees who wrote it.
		String s = getPreferences("nick") + "对您发起的活动留言：" + content.getText().toString();
		SendMsgutil.SendSystemInfoMsg(s, "0", aid, creatermid);
		// The toast and the finish follow straight after the send call; this method reads no reply
		// from it.
		showToatWithShort("成功向发起人留言");
		finish();
	}

	// 隐藏键盘
	protected void onPause() {
		// Hides the soft keyboard whenever the screen leaves the foreground, using the input
		// field's window token.
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
	}
}
