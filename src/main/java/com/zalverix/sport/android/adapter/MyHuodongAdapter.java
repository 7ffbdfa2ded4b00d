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
 * 活动报名待处理的成员：接受或忽略
 */
public class MyHuodongAdapter extends BaseAdapterYY {
	private ArrayList<HashMap<String, String>> datas;
	private Context context;
	private OnBackCall call;

	public interface OnBackCall {
		void jieshou(String user, int position);

		void hulie(String user, int position);
	}

	public MyHuodongAdapter(Context context, ArrayList<HashMap<String, String>> datas, OnBackCall call) {
		this.context = context;
		this.datas = datas;
		this.call = call;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myhuodong_wait, null);
		}
		final HashMap<String, String> map = datas.get(position);
		loadImage(convertView.findViewById(R.id.iv_icon), map.get("photo"), 0);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(map.get("nick"));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(map.get("lastdate"));
		convertView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call.jieshou(map.get("mid"), position);
			}
		});
		convertView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call.hulie(map.get("mid"), position);
			}
		});
		return convertView;
	}
}
