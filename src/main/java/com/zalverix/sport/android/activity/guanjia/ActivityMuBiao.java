/*
 * A screen that only inflates its layout and sets the title bar text in initUI; its update and
 * event hooks do nothing.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.gdswww.library.activity.BaseActivity;

public class ActivityMuBiao extends BaseActivity{

	@Override
	public void undateUI(Message arg0) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_mubiao);
		aq.id(R.id.tv_title).text("目标设置指引");
	}

	@Override
	public void regUIEvent() {

	}

}
