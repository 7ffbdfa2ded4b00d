/*
 * Offers adding a friend, adding a group or posting a dynamic; each handler starts its screen and
 * closes this one.
 */
package com.zalverix.sport.android.activity.hudong;

import android.os.Message;
import android.view.View;

import com.zalverix.sport.android.R;
import com.gdswww.library.activity.BaseActivity;

public class ActivitySelectDialog extends BaseActivity {

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_select_dialog);
		// A touch outside the window closes it.
		this.setFinishOnTouchOutside(true);
	}

	@Override
	public void regUIEvent() {

	}

	public void AddFriend(View v) {
		startActivityByClass(ActivityAddFriend.class);
		// finish removes the chooser, so back from the new screen skips it.
		finish();
	}

	public void AddGroup(View v) {
		startActivityByClass(ActivityAddGroup.class);
		finish();
	}

	public void AddDynamic(View v) {
		startActivityByClass(ActivityDynamicSend.class);
		finish();
	}
}
