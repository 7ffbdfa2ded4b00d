/*
 * Reads a Scroller's current velocity through a static call marked for API level 14.
 */
package com.handmark.pulltorefresh.library2;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {

	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}
