package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我创建的群：群头像、群名、活动区域、时间（行的键 image, name, range, join_time）
 */
public class CreatGroupAdapter extends BaseAdapterYY {
	private final LayoutInflater inflater;
	private final ArrayList<HashMap<String, String>> datas;

	public CreatGroupAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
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
			convertView = inflater.inflate(R.layout.item_creatgroup, parent, false);
		}
		HashMap<String, String> data = datas.get(position);
		loadImage(convertView.findViewById(R.id.header_img), data.get("image"), R.drawable.default_avatar);
		((TextView) convertView.findViewById(R.id.title)).setText(data.get("name"));
		((TextView) convertView.findViewById(R.id.address)).setText(data.get("range"));
		((TextView) convertView.findViewById(R.id.time)).setText(data.get("join_time"));
		return convertView;
	}
}
