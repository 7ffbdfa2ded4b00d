package com.handmark.pulltorefresh.library2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 本应用的拉动刷新基类：手势与刷新头沿用 pull-to-refresh 库，刷新回调只有一个方法
 */
public abstract class PullToRefreshBase<T extends View> extends com.handmark.pulltorefresh.library.PullToRefreshBase<T> {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase refreshView);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<T>() {
			@Override
			public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
				listener.onRefresh(PullToRefreshBase.this);
			}
		});
	}
}
