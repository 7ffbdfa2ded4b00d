/*
 * Shown after an activity has been created, asking whether to invite people. Every way out goes
 * through finishActivity, which broadcasts "send_activity" with result "OK" and closes the screen.
 * "yao" opens a dialog at the bottom of the window. In the dialog, the friends option opens
 * ActivityMyFriendsList with the activity id, invite type and content, and cancel closes the
 * dialog.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

/**
 * 活动创建成功是否邀请
 * 
 */

public class HuoDongInvate extends BaseActivityWithBack implements View.OnClickListener{
	
	private Dialog yq_dialog;// 邀请弹窗
	/**
	 * Defaults to 1 when the extra is missing and is passed on unchanged to the friends list.
	 */
	private int invateType;
	private String aid,content;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		this.setContentView(R.layout.huodong_invate);
		this.setTitle("发起活动");
		// Hides the back button, so the choices on this screen are the way out.
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		
		invateType=getIntent().getIntExtra("invateType", 1);
		aid=getIntent().getStringExtra("aid");
		content=getIntent().getStringExtra("content");
		
		// The dialog is built once here and shown again on each "yao" tap.
		IntiDialog();
	}

	@Override
	public void regUIEvent() {
		
	}
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.yao:// 邀请他人
			yq_dialog.show();
			break;
		case R.id.no:// 暂不邀请
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	private void finishActivity(){
		// The same "OK" broadcast goes out whether or not the user invited anyone.
		Intent intent=new Intent("send_activity");
		intent.putExtra("result", "OK");
		sendBroadcast(intent);
		finish();
	}
	
	@SuppressLint("InflateParams")
	private void IntiDialog(){
		yq_dialog = new Dialog(this, R.style.notitleDialog);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_yaoqing_list, null);
		yq_dialog.setContentView(view);
		yq_dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		// All six options use this activity as their listener, but onClick acts only on the
		// friends and cancel ids.
		view.findViewById(R.id.dialog_yaoqing_haoyou).setOnClickListener(this);
		view.findViewById(R.id.dialog_yaoqing_fujin).setOnClickListener(this);
		view.findViewById(R.id.dialog_yaoqing_qq).setOnClickListener(this);
		view.findViewById(R.id.dialog_yaoqing_quxiao).setOnClickListener(this);
		view.findViewById(R.id.dialog_yaoqing_weixin).setOnClickListener(this);
		view.findViewById(R.id.dialog_yaoqing_tongxun).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_yaoqing_haoyou://好友列表
			startActivity(new Intent(this, ActivityMyFriendsList.class)
			.putExtra("id", aid).putExtra("invateType", invateType)
			.putExtra("content", content));
			// The friends screen is started first; then the broadcast is sent and this screen
			// closes.
			finishActivity();
			break;
		case R.id.dialog_yaoqing_quxiao://取消
			yq_dialog.dismiss();
			break;
		// The four remaining dialog options end up here and do nothing.
		default:
			break;
		}
	}

}
