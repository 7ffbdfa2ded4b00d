/*
 * Shows a titled info screen: initUI sets the layout and the title "信息", reads the "id" extra into
 * id, then calls LoadView, whose body is empty.
 */
package com.zalverix.sport.android.activity.faxian;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

/**
 * 同伴信息
 */
public class ActivityHuobanInfo extends BaseActivityWithBack {

	private String id = "";

	@Override
	public void initUI() {
		setContentView(R.layout.activity_huobaninfo);
		aq.id(R.id.tv_title).text("信息");
		id = getIntent().getStringExtra("id");
		LoadView();
	}

	@Override
	public void regUIEvent() {

	}

	@Override
	public void undateUI(Message msg) {

	}

	public void LoadView() {
	}

}
