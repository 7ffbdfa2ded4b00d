package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalverix.sport.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import android.widget.BaseAdapter;

/**
 * 积分记录：内容与积分
 */
public class JifenHistoryAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> datas;
	private Context context;

	public JifenHistoryAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jifenhistory, null);
		}
		HashMap<String, String> map = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(map.get("content"));
		((TextView) convertView.findViewById(R.id.tv_score)).setText(map.get("score"));
		return convertView;
	}
}
