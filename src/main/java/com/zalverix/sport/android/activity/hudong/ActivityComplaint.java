/*
 * Shows a complaint form whose title-bar button asks for confirmation in a dialog; confirming only
 * closes the screen, and cancelling leaves it open.
 */
package com.zalverix.sport.android.activity.hudong;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.view.AlertDialog;

public class ActivityComplaint extends BaseActivityWithBack {

	public Button Sure;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_complaint);
		aq.id(R.id.tv_title).text("投诉");
		showRightButton("确认");
		// The title-bar button btn_right is looked up here so that regUIEvent can attach its click
		// handler.
		Sure=(Button) findViewById(R.id.btn_right);
	}

	@Override
	public void regUIEvent() {
		Sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog(ActivityComplaint.this).builder().setTitle("提示").setMsg("提交投诉？")
                .setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
	}
}
