package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 黑名单：头像、昵称、备注
 */
public class FriendBlackListAdapter extends BaseAdapterYY {
	private ArrayList<HashMap<String, String>> datas;
	private Context context;

	public FriendBlackListAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_blacklist, null);
		}
		HashMap<String, String> map = datas.get(position);
		loadImage(convertView.findViewById(R.id.iv_icon), map.get("photo"), 0);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(map.get("nick"));
		((TextView) convertView.findViewById(R.id.tv_memo)).setText(map.get("memo"));
		return convertView;
	}
}
