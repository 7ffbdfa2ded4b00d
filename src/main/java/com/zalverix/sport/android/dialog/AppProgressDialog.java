package com.zalverix.sport.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalverix.sport.android.R;

/**
 * A spinner with a message.
 */
public class AppProgressDialog extends Dialog {

	public AppProgressDialog(Context context) {
		super(context, R.style.my_dialog_style);
		setContentView(R.layout.app_progress_dialog);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.tv_msg)).setText(message);
	}
}
