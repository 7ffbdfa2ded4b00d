/*
 * Hub screen whose layout-bound click handlers each open a screen for schedule, collections,
 * activities, data, reminders, orders, VIP or settings. On every resume it checks the stored
 * "islogin" preference. If that value is not "1", it opens the login screen and finishes, so it is
 * never shown to a user who is not logged in.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.wo.ActivityMyData;

/**
 * 管家主页
 */
public class ActivityGuanjia extends BaseActivityWithBack {
	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_guanjia);
		setTitle("管家");
	}

	@Override
	public void regUIEvent() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only at creation, so returning from a child screen after
		// logging out also leads to the login screen.
		if (!getPreferences("islogin").equals("1")) {
			startActivityByClass(ActivityLogin.class);
			finish();
		}
	}

	// 我的课表
	public void Schedule(View v) {
		startActivityByClass(ActivityMySchedule.class);
	}

	// 我的收藏
	public void Collect(View v) {
		startActivityByClass(ActivityMyCollect.class);
	}

	// 我的活动
	public void Activity(View v) {
		startActivityByClass(ActivityMyActivity.class);
	}

	public void shuju(View v) {
		startActivityByClass(ActivityMyData.class);
	}

	public void Setting(View v) {
		Intent intent = new Intent(this, ActivitySetting.class);
		// Settings is the only screen started for a result, with request code 250.
		// onActivityResult only hands the result to the superclass.
		startActivityForResult(intent, 250);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 我的提醒
	public void Remind(View v) {
		startActivityByClass(ActivityMyRemind.class);
	}

	// 我的订单
	public void Order(View v) {
		startActivityByClass(ActivityMyOrder.class);
	}

	public void VIP(View v) {
		startActivityByClass(ActivityMyHuiyuanVip.class);
	}
}
