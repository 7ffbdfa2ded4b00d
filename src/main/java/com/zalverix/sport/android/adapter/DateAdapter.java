package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverix.sport.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可预订的日期条：星期与日期
 */
public class DateAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> times;

	public DateAdapter(Context context, ArrayList<HashMap<String, String>> times) {
		this.context = context;
		this.times = times;
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_date, null);
		}
		HashMap<String, String> map = times.get(position);
		((TextView) convertView.findViewById(R.id.tv_week)).setText("周" + map.get("week"));
		((TextView) convertView.findViewById(R.id.tv_date)).setText(map.get("momth"));
		return convertView;
	}
}
