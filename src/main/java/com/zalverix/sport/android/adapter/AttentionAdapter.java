package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;

/**
 * 关注点图标条：每项是关注 id "1".."9"
 */
public class AttentionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> lists;

	public AttentionAdapter(Context context, ArrayList<String> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_interest_image, parent, false);
		}
		int res = icon(lists.get(position));
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(res == -1 ? 0 : res);
		return convertView;
	}

	protected int icon(String id) {
		return ShareData.getAttentionRes2(id);
	}
}
