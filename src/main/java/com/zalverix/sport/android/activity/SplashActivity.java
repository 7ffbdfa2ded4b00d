package com.zalverix.sport.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.zalverix.sport.android.R;
import com.gdswww.library.util.PreferenceUtil;

public class SplashActivity extends BaseActivityWithBack {

	public void undateUI(Message msg) {

	}

	public void initUI() {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);
		getPosition();
		final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(
				context, "gdswww");

		new Handler().postDelayed(new Runnable() {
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
		}, 3000);

	}

	public void regUIEvent() {
	}

}
