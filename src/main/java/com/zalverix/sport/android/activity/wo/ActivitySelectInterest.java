/*
 * Bare screen that only sets the activity_select_interest layout, registers no events and ignores
 * every message it is handed.
 */
package com.zalverix.sport.android.activity.wo;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

public class ActivitySelectInterest extends BaseActivityWithBack {
	
	@Override
	public void undateUI(Message msg) {
		switch (msg.arg1) {
		
		default:
			break;
		}
		
	}
	
	@Override
	public void initUI() {
		setContentView(R.layout.activity_select_interest);
	}
	
	@Override
	public void regUIEvent() {
	}
}
