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
 * 活动评论：nick、mdate、content
 */
public class HuodongCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> lists;

	public HuodongCommentAdapter(Context context, ArrayList<HashMap<String, String>> lists) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_huodong, parent, false);
		}
		HashMap<String, String> map = lists.get(position);
		((TextView) convertView.findViewById(R.id.nick)).setText(map.get("nick"));
		((TextView) convertView.findViewById(R.id.time)).setText(map.get("mdate"));
		((TextView) convertView.findViewById(R.id.content)).setText(map.get("content"));
		return convertView;
	}
}
