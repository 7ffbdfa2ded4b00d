package com.zalverix.sport.android.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 瀑布流的滚动视图：每次滚动告诉监听者新旧位置
 */
public class TryPullToRefreshScrollView extends ScrollView {

	public interface OnScrollListener {
		void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	private OnScrollListener onScrollListener;

	public TryPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
	}
}
