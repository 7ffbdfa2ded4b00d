/*
 * "More" settings screen that only sets its title and handles button taps. The clean action shows
 * a progress dialog, and after 3000 milliseconds on the main thread it dismisses the dialog and
 * shows a completion toast.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.easemob.applib.utils.Banben;

/***
 * 个人—— 更多
 */
public class ActivitySetMore extends BaseActivityWithBack {

	private Banben mUpdateManager;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_more);
		aq.id(R.id.tv_title).text("更多");
	}

	// 版本号测试
	public void versiontest(View v) {
		version();
	}

	// 显示进度框，3秒后提示清除完成
	public void clean(View v) {

		showProgressDialog("正在清除", true);
		// A Handler created on the UI thread posts there, so the delayed Runnable can touch the
		// dialog and the toast directly.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dimissProgressDialog();
				showToatWithShort("清除完成");
			}
		}, 3000);
	}

	public void version() {

	}

	@Override
	public void regUIEvent() {

	}

}
