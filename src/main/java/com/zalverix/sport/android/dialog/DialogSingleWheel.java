/*
 * Shows a dialog at the bottom of the screen with one non-cyclic wheel over a string array,
 * showing three items at a time, and an OK button. Each wheel change reaches onChanged, which
 * stores the new index in current. OK passes that index and its string to the OnChangedCallback,
 * then dismisses. The public constructor delegates layout, style and a -1 width to the private
 * one, then sets the callback.
 */
package com.zalverix.sport.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.widget.wheel.OnWheelChangedListener;
import com.zalverix.sport.android.widget.wheel.WheelView;
import com.zalverix.sport.android.widget.wheel.adapters.ArrayWheelAdapter;

public class DialogSingleWheel extends Dialog implements
		OnWheelChangedListener {
	Context context;
	private WheelView wheel;
	private Button btnOk;
	private OnChangedCallback callback;

	public interface OnChangedCallback {
		public void onValueChane(int index, String name);
	}

	public DialogSingleWheel(Activity context, String title,
			final String[] array, OnChangedCallback callback) {
		// A width of -1 equals MATCH_PARENT in WindowManager.LayoutParams, so the dialog spans the
		// full screen width.
		this(context, title, array, R.layout.layout_dialog_single_wheel,
				R.style.my_dialog_style, -1, -1);
		this.callback = callback;
	}

	/**
	 * Starts at 0 to match setCurrentItem(0), so OK without any scrolling returns the first entry.
	 */
	int current = 0;

	private DialogSingleWheel(Context context, String title,
			final String[] array, int contentViewId, int styleId, int width,
			int height) {
		super(context, styleId);
		this.context = context;
		this.setContentView(contentViewId);
		this.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText(title);

		wheel = (WheelView) this.findViewById(R.id.id_wheel);
		btnOk = (Button) this.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is read at click time, so the value assigned after the this(...)
				// call is seen.
				if (callback != null) {
					// With a null or empty array no callback is made, but the dialog still closes.
					if (array != null && array.length > 0) {
						callback.onValueChane(current, array[current]);
					}
				}
				dismiss();
			}
		});

		wheel.addChangingListener(this);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, array);
		adapter.setTextSize(20);
		adapter.setTextColor(context.getResources().getColor(R.color.gray));
		wheel.setWheelBackground(R.drawable.bg_white);
		wheel.setDrawShadows(false);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(3);
		wheel.setCurrentItem(0, true);
		wheel.setCyclic(false);
	}

	@Override
	public void show() {
		super.show();
		// Gravity is set again after show so the window stays anchored at the bottom.
		this.getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		current = newValue;
	}

	/**
	 * Adds 0.5 before truncating, e.g. 10dp at density 2.75 gives 27.5 + 0.5, which is 28px.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
