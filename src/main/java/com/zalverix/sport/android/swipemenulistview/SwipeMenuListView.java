package com.zalverix.sport.android.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under a horizontal drag to show the buttons that the
 * SwipeMenuCreator made for them. A button reports (row position, menu, button index) and
 * closes the row; a touch on another row closes the open one.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener listener;
	private Row touched, opened;
	private float downX, downY;
	private boolean swiping;
	private final int slop;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new android.widget.BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Row row = (Row) convertView;
				View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
				if (row == null || row.getChildAt(0) != content) {
					row = new Row(content);
				}
				row.position = position;
				row.scrollTo(0, 0);
				return row;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int p = pointToPosition((int) downX, (int) downY);
			touched = p == INVALID_POSITION ? null : (Row) getChildAt(p - getFirstVisiblePosition());
			if (opened != null && opened != touched) {
				opened.scrollTo(0, 0);
				opened = null;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && touched != null && isSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(downX - ev.getX());
		return dx > slop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touched == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!swiping && isSwipe(ev)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (opened == touched) {
					downX += touched.getScrollX();
				}
			}
			if (swiping) {
				touched.scrollTo((int) Math.max(0, Math.min(touched.menuWidth, downX - ev.getX())), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				boolean open = touched.getScrollX() > touched.menuWidth / 2;
				touched.scrollTo(open ? touched.menuWidth : 0, 0);
				opened = open ? touched : null;
				swiping = false;
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** The adapter's view at full width, the menu buttons laid out beyond its right edge. */
	private class Row extends ViewGroup {
		int position, menuWidth;

		Row(View content) {
			super(content.getContext());
			addView(content);
			final SwipeMenu menu = new SwipeMenu();
			if (creator != null) {
				creator.create(menu);
			}
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView tv = new TextView(getContext());
				tv.setText(item.title);
				tv.setTextSize(item.titleSize);
				tv.setTextColor(item.titleColor);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundDrawable(item.background);
				tv.setLayoutParams(new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				final int index = i;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTo(0, 0);
						opened = null;
						listener.onMenuItemClick(position, menu, index);
					}
				});
				addView(tv);
				menuWidth += item.width;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View content = getChildAt(0);
			LayoutParams lp = content.getLayoutParams();
			content.measure(widthMeasureSpec, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			int h = content.getMeasuredHeight();
			for (int i = 1; i < getChildCount(); i++) {
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getChildAt(i).getLayoutParams().width,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int x = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				v.layout(x, 0, x + v.getMeasuredWidth(), v.getMeasuredHeight());
				x += v.getMeasuredWidth();
			}
		}
	}
}
