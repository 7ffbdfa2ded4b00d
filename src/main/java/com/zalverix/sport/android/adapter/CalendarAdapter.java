package com.zalverix.sport.android.adapter;

import java.util.Calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverix.sport.android.R;

/**
 * One month as 6 weeks of 7 days, Sunday first, for a 7-column grid. The month shown is
 * (year_c, month_c) moved by jumpYear years and jumpMonth months. Cells before and after the
 * month hold the neighbouring months' days, in gray.
 */
public class CalendarAdapter extends BaseAdapter {
	private final Context context;
	private final Resources res;
	private final int showYear, showMonth, firstDay, daysOfMonth, todayPosition;
	private final int[] days = new int[42];
	private final int[] months = new int[42];
	private int index = -1;

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c,
			int month_c, int day_c) {
		this.context = context;
		this.res = rs;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		firstDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		todayPosition = showYear == year_c && showMonth == month_c ? firstDay + day_c - 1 : -1;
		c.add(Calendar.DAY_OF_MONTH, -firstDay);
		for (int i = 0; i < 42; i++) {
			days[i] = c.get(Calendar.DAY_OF_MONTH);
			months[i] = c.get(Calendar.MONTH) + 1;
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setMinHeight((int) (40 * res.getDisplayMetrics().density));
		}
		tv.setText(String.valueOf(days[position]));
		boolean inMonth = position >= firstDay && position < firstDay + daysOfMonth;
		tv.setTextColor(position == index ? Color.WHITE : position == todayPosition
				? res.getColor(R.color.calendar_selected_date_text) : inMonth ? Color.BLACK : Color.LTGRAY);
		tv.setBackgroundColor(position == index ? res.getColor(R.color.calendar_selected_date_text) : Color.TRANSPARENT);
		return tv;
	}

	/** Marks the clicked cell. */
	public void setIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
	}

	/** The first cell of the month plus 7. */
	public int getStartPositon() {
		return firstDay + 7;
	}

	/** The last cell of the month plus 7. */
	public int getEndPosition() {
		return firstDay + daysOfMonth + 7 - 1;
	}

	/** "day.month" of the cell. */
	public String getDateByClickItem(int position) {
		return days[position] + "." + months[position];
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}
}
