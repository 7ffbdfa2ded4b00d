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
 * 活动已确认的成员：头像与昵称
 */
public class UserSureAdapter extends BaseAdapterYY {
	private ArrayList<HashMap<String, String>> datas;
	private Context context;

	public UserSureAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
		}
		HashMap<String, String> map = datas.get(position);
		loadImage(convertView.findViewById(R.id.iv_icon), map.get("photo"), 0);
		((TextView) convertView.findViewById(R.id.tv_project)).setText(map.get("nick"));
		return convertView;
	}
}
