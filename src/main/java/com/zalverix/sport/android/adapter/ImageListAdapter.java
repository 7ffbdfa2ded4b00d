package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;

import java.util.ArrayList;

/**
 * 横向相册：每项是服务器上的图片名
 */
public class ImageListAdapter extends BaseAdapterYY {
	private Context context;
	private ArrayList<String> lists;

	public ImageListAdapter(Context context, ArrayList<String> lists) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
		}
		loadImage(convertView.findViewById(R.id.image), lists.get(position), R.drawable.loading_img);
		return convertView;
	}
}
