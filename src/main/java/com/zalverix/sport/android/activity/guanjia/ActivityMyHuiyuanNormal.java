/*
 * A screen that only inflates its layout. It sets no title, and its update and event hooks do
 * nothing.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.gdswww.library.activity.BaseActivity;

public class ActivityMyHuiyuanNormal extends BaseActivity{

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_huiyuan_normal);
	}

	@Override
	public void regUIEvent() {

	}

}
