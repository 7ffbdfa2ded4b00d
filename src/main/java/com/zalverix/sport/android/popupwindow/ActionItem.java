package com.zalverix.sport.android.popupwindow;

import android.content.Context;

/**
 * One entry of a TitlePopup.
 */
public class ActionItem {
	final String title;

	public ActionItem(Context context, String title) {
		this.title = title;
	}
}
