package com.handmark.pulltorefresh.library2;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 两列瀑布流：每项排进较矮的一列，列下可挂加载脚；滚到底部回调 onLoadmore 并上锁，unLoadLock 后才再回调
 */
public class StaggeredGridView extends ScrollView {

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	private final LinearLayout content;
	private final LinearLayout[] columns = new LinearLayout[2];
	private View footer;
	private ListAdapter adapter;
	private OnLoadmoreListener loadmoreListener;
	private boolean loadLock;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public StaggeredGridView(Context context) {
		super(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row);
		addView(content);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setFooterView(View footer) {
		this.footer = footer;
		footer.setVisibility(GONE);
		content.addView(footer);
	}

	public void footerViewVisible(boolean visible) {
		if (footer != null) {
			footer.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		loadmoreListener = listener;
	}

	public void unLoadLock() {
		loadLock = false;
	}

	private void fill() {
		int[] heights = new int[columns.length];
		int width = getWidth() / columns.length;
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			int c = heights[1] < heights[0] ? 1 : 0;
			View v = adapter.getView(i, null, columns[c]);
			columns[c].addView(v);
			if (width > 0) {
				v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
				heights[c] += v.getMeasuredHeight();
			} else {
				heights[c]++;
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t > oldt && !loadLock && loadmoreListener != null && t + getHeight() >= content.getHeight()) {
			loadLock = true;
			loadmoreListener.onLoadmore();
		}
	}
}
