package com.zalverix.sport.android.widget.wheel.adapters;

import android.content.Context;

/**
 * The items of a WheelView, shown as their toString(), with the text size (sp) and colour.
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;
	private final float scaled;
	private int textSize = 18;
	private int textColor = 0xFF585858;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
		scaled = context.getResources().getDisplayMetrics().scaledDensity;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public String getItemText(int index) {
		return String.valueOf(items[index]);
	}

	public float getTextSizePx() {
		return textSize * scaled;
	}

	public int getTextColor() {
		return textColor;
	}
}
