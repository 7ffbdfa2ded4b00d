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
 * 群公告：发布人头像、昵称、时间和内容
 */
public class GongGaoAdapter extends BaseAdapterYY {
	private final LayoutInflater inflater;
	private final ArrayList<HashMap<String, String>> datas;

	public GongGaoAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
		this.inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.item_qun_gonggao, parent, false);
		}
		HashMap<String, String> data = datas.get(position);
		loadImage(convertView.findViewById(R.id.avatar), data.get("photo"), R.drawable.default_avatar);
		((TextView) convertView.findViewById(R.id.name)).setText(data.get("nick"));
		((TextView) convertView.findViewById(R.id.time)).setText(data.get("mdate"));
		((TextView) convertView.findViewById(R.id.content)).setText(data.get("content"));
		return convertView;
	}
}
