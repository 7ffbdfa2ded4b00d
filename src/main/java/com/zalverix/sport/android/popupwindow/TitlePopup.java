package com.zalverix.sport.android.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu of ActionItems under the view it is shown at; a tap closes it and reports
 * the item and its position.
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private final Context context;
	private final LinearLayout list;
	private OnItemOnClickListener listener;

	public TitlePopup(Context context, int width, int height) {
		super(new LinearLayout(context), width, height, true);
		this.context = context;
		list = (LinearLayout) getContentView();
		list.setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(new ColorDrawable(0xEE333333));
		setOutsideTouchable(true);
	}

	public void addAction(final ActionItem item) {
		final int position = list.getChildCount();
		TextView tv = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad * 2, pad, pad * 2, pad);
		tv.setTextColor(Color.WHITE);
		tv.setText(item.title);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onItemClick(item, position);
			}
		});
		list.addView(tv);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
