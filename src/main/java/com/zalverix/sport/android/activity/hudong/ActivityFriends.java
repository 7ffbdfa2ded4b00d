/*
 * Hosts a two-tab screen whose container area shows either the friends list or the groups list.
 * onCreate sets the layout, marks the first tab checked and loads ActivityMyFriends into the
 * container that getContainer returns. ChangeView handles taps on rb_1 and rb_2: it swaps the tab
 * backgrounds and check states and loads the matching child under its own name.
 */
package com.zalverix.sport.android.activity.hudong;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.view.AbstractMyActivityGroup;

/**
 * @description：好友圈界面
 */
@SuppressWarnings("deprecation")
public class ActivityFriends extends AbstractMyActivityGroup {
	/**
	 * Names under which each child is placed in the container, one per tab.
	 */
	private static final String CONTENT_ACTIVITY_NAME_0 = "Activity1";
	private static final String CONTENT_ACTIVITY_NAME_1 = "Activity2";
	CheckBox check1,check2;
	LinearLayout rb_1, rb_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_friend);
		super.onCreate(savedInstanceState);
		rb_1 = (LinearLayout) findViewById(R.id.rb_1);
		rb_2 = (LinearLayout) findViewById(R.id.rb_2);
		check1 = (CheckBox) findViewById(R.id.check1);
		check2 = (CheckBox) findViewById(R.id.check2);
		
		// The first tab starts selected, matching the child loaded on the next line.
		check1.setChecked(true);
		setContainerView(CONTENT_ACTIVITY_NAME_0, ActivityMyFriends.class);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	public void ChangeView(View v){
		switch (v.getId()) {
		case R.id.rb_1:
			rb_1.setBackgroundResource(R.drawable.top_nav_press);
			rb_2.setBackgroundResource(R.drawable.top_nav_normal);
			check1.setChecked(true);
			check2.setChecked(false);
			// Backgrounds, both check boxes and the child change together so the highlighted tab
			// always matches the content shown.
			setContainerView(CONTENT_ACTIVITY_NAME_0, ActivityMyFriends.class);
			break;
		case R.id.rb_2:
			rb_2.setBackgroundResource(R.drawable.top_nav_press);
			rb_1.setBackgroundResource(R.drawable.top_nav_normal);
			check2.setChecked(true);
			check1.setChecked(false);
			setContainerView(CONTENT_ACTIVITY_NAME_1, ActivityMyGroups.class);
			break;
		default:
			break;
		}
	}
	@Override
	protected ViewGroup getContainer() {
		return (ViewGroup) findViewById(R.id.ll_container);
	}

	@Override
	protected void initRadioBtns() {
		
	}
	public void Back(View v) {
		finish();
	}

	

}
