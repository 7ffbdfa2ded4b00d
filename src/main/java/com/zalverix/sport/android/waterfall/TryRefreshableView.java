package com.zalverix.sport.android.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 包着瀑布流滚动视图的容器：在顶部下拉超过 80dp 松手回调 onDownRefresh（随后 mRefreshState 为 4，
 * 直到 finishRefresh 回到 0）；松手时已滚到底部则回调 onBottom
 */
public class TryRefreshableView extends LinearLayout {

	public interface RefreshListener {
		void onDownRefresh();
	}

	public interface OnBottomListener {
		void onBottom();
	}

	public TryPullToRefreshScrollView sv;
	public int mRefreshState;
	private RefreshListener refreshListener;
	private OnBottomListener bottomListener;
	private float downY;

	public TryRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnBottomListener(OnBottomListener bottomListener) {
		this.bottomListener = bottomListener;
	}

	public void finishRefresh() {
		mRefreshState = 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && sv != null) {
			if (sv.getScrollY() == 0 && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
				if (refreshListener != null) {
					refreshListener.onDownRefresh();
				}
				mRefreshState = 4;
			} else if (sv.getChildCount() > 0 && sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight()
					&& bottomListener != null) {
				bottomListener.onBottom();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
