package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运动项目图标条，每行的 "id" 是运动 id（10-48）
 */
public class InterestAdapter1 extends BaseAdapter {
	private final Context context;
	private final ArrayList<HashMap<String, String>> datas;

	public InterestAdapter1(Context context, ArrayList<HashMap<String, String>> datas) {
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
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			iv.setPadding(size / 8, size / 8, size / 8, size / 8);
		}
		int res = ShareData.getSportRes36(datas.get(position).get("id"));
		iv.setImageResource(res == -1 ? 0 : res);
		return iv;
	}
}
