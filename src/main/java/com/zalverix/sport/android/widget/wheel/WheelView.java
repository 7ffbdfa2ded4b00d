package com.zalverix.sport.android.widget.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalverix.sport.android.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * A vertical wheel: dragging moves the items, the one in the middle band is the current item.
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int current;
	private int visibleItems = 5;
	private boolean cyclic;
	private boolean drawShadows = true;
	private float offset, lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		current = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = count();
		if (count == 0) {
			return;
		}
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != current) {
			int old = current;
			current = index;
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, current);
			}
		}
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return (int) ((adapter == null ? 18 * getResources().getDisplayMetrics().scaledDensity
				: adapter.getTextSizePx()) * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		int ih = itemHeight();
		float cy = getHeight() / 2f;
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, cy - ih / 2f, getWidth(), cy - ih / 2f, paint);
		canvas.drawLine(0, cy + ih / 2f, getWidth(), cy + ih / 2f, paint);
		if (count == 0) {
			return;
		}
		paint.setTextSize(adapter.getTextSizePx());
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int i = current + k;
			if (cyclic) {
				i = (i % count + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			float y = cy + k * ih + offset;
			paint.setColor(adapter.getTextColor());
			if (drawShadows) {
				paint.setAlpha((int) Math.max(40, 255 - Math.abs(y - cy) * 215 / cy));
			}
			canvas.drawText(adapter.getItemText(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int ih = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			while (offset > ih / 2f && (cyclic || current > 0)) {
				offset -= ih;
				setCurrentItem(current - 1, false);
			}
			while (offset < -ih / 2f && (cyclic || current < count() - 1)) {
				offset += ih;
				setCurrentItem(current + 1, false);
			}
			offset = Math.max(-ih / 2f, Math.min(ih / 2f, offset));
			break;
		default:
			offset = 0;
		}
		invalidate();
		return true;
	}
}
