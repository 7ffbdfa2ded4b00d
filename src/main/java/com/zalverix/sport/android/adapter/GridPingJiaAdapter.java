package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalverix.sport.android.R;

/**
 * 课程评价的标签格：点一下选中，再点取消
 */
public class GridPingJiaAdapter extends BaseAdapter {
	private static final String[] TAGS = { "服务态度较差", "场地设施较差", "交通不方便", "配套不完善" };
	private Context context;
	private boolean[] selected = new boolean[TAGS.length];

	public GridPingJiaAdapter(Context context) {
		this.context = context;
	}

	public void setSelect(int position) {
		selected[position] = !selected[position];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return TAGS.length;
	}

	@Override
	public Object getItem(int position) {
		return TAGS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pingjia, null);
		}
		CheckedTextView tv = (CheckedTextView) convertView;
		tv.setText(TAGS[position]);
		tv.setChecked(selected[position]);
		return tv;
	}
}
