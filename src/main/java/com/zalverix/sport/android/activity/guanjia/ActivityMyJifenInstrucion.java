/*
 * Shows the static points rules page; it only sets the layout and the title text, and loads no
 * events or data.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.gdswww.library.activity.BaseActivity;

public class ActivityMyJifenInstrucion extends BaseActivity {

	@Override
	public void undateUI(Message data) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_jifeninstruction);
		aq.id(R.id.tv_title).text("积分规则");
	}

	@Override
	public void regUIEvent() {
	}
}
