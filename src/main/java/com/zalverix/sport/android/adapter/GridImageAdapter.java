package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片网格：每项的 image 是服务器上的图片名
 */
public class GridImageAdapter extends BaseAdapterYY {
	private Context context;
	private ArrayList<HashMap<String, String>> lists;

	public GridImageAdapter(Context context, ArrayList<HashMap<String, String>> lists) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false);
		}
		loadImage(convertView.findViewById(R.id.image), lists.get(position).get("image"), R.drawable.loading_img);
		return convertView;
	}
}
