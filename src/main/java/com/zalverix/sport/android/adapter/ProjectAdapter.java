/*
 * Shows sport tiles, each with a coloured icon under a gray icon and a name. The gray icon is
 * hidden only on the row at the selected index, so that row alone appears in colour. setIndex
 * moves the selection and triggers a rebind.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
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

public class ProjectAdapter extends BaseAdapterYY {

	private LayoutInflater inflater;
	public Context context;
	private ArrayList<HashMap<String, String>> datas;
	/**
	 * Starts at 0, so the first tile is selected until setIndex is called.
	 */
	private int index = 0;

	public ProjectAdapter(Context con, ArrayList<HashMap<String, String>> data) {
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.datas = data;

	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_project, null);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.ivIconGray = (ImageView) convertView
					.findViewById(R.id.iv_icon_gray);
			viewHolder.tvProject = (TextView) convertView
					.findViewById(R.id.tv_project);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HashMap<String, String> data = datas.get(position);
		// "i_bigimg" and "i_hui" must hold drawable resource ids as decimal strings.
		// Integer.parseInt throws NumberFormatException on a null value or any other text.
		viewHolder.ivIcon.setImageDrawable(convertView.getResources()
				.getDrawable(Integer.parseInt(data.get("i_bigimg"))));
		viewHolder.ivIconGray.setImageDrawable(convertView.getResources()
				.getDrawable(Integer.parseInt(data.get("i_hui"))));// 显示灰色的图片
		
		// Visibility is set in both branches because recycled rows keep the previous row's state.
		if (position == index) {
			//选中的运动项目
			viewHolder.ivIconGray.setVisibility(View.GONE);
		} else {
			viewHolder.ivIconGray.setVisibility(View.VISIBLE);
		}

		viewHolder.tvProject.setText(data.get("name"));

		return convertView;
	}

	/**
	 * 设置index的值  
	 * @param index 
	 */
	public void setIndex(int index) {
		// notifyDataSetChanged rebinds the visible rows. For example, after setIndex(2) row 2
		// hides its gray icon and the earlier selection shows it again.
		this.index = index;
		this.notifyDataSetChanged();
	}

	class ViewHolder {

		private ImageView ivIcon;
		private ImageView ivIconGray;
		private TextView tvProject;

	}
}
