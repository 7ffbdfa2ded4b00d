package com.zalverix.sport.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalverix.sport.android.R;

/**
 * A confirm dialog built by chained calls: new AlertDialog(ctx).builder().setTitle(..)
 * .setMsg(..).setPositiveButton(..).show(). Title, message and each button show only once set;
 * a button runs its listener, then closes the dialog.
 */
public class AlertDialog {
	private final Context context;
	private Dialog dialog;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		dialog = new Dialog(context, R.style.my_dialog_style);
		dialog.setContentView(R.layout.view_alertdialog);
		return this;
	}

	public AlertDialog setTitle(String title) {
		return text(R.id.txt_title, title);
	}

	public AlertDialog setMsg(String msg) {
		return text(R.id.txt_msg, msg);
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(R.id.btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(R.id.btn_neg, text, listener);
	}

	public void show() {
		dialog.show();
	}

	private AlertDialog text(int id, String text) {
		TextView tv = (TextView) dialog.findViewById(id);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		return this;
	}

	private AlertDialog button(int id, String text, final View.OnClickListener listener) {
		Button b = (Button) text(id, text).dialog.findViewById(id);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
}
