package com.zalverix.sport.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.zalverix.sport.android.R;
import com.gdswww.library.util.PreferenceUtil;

public class SplashActivity extends BaseActivityWithBack {

	private final Handler splashHandler = new Handler();
	private Runnable splashTask;

	public void undateUI(Message msg) {

	}

	public void initUI() {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);
		getPosition();
		final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(
				context, "gdswww");

		splashTask = new Runnable() {
			@Override
			public void run() {
				if (!preferenceUtil.getBooleanValue("first")) {
					startActivityByClass(ActivityAdvs.class);
					preferenceUtil.setBooleanValue("first", true);
				} else {
					startActivityByClass(MainActivity.class);
				}
				finish();
			}
		};
		splashHandler.postDelayed(splashTask, 3000);

	}

	public void regUIEvent() {
	}

	@Override
	protected void onDestroy() {
		if (splashTask != null) {
			splashHandler.removeCallbacks(splashTask);
		}
		super.onDestroy();
	}

}
