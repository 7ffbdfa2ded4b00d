package com.zalverix.sport.android.list;

import android.widget.FrameLayout;

/**
 * @Description scrollview滑动监听
 */
public interface ScrollViewListener
{
	/**
	 * 滑动监听
	 */
	void onScrollChanged(FrameLayout scrollView, int x, int y, int oldx, int oldy);
}
