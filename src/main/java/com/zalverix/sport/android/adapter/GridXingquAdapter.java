/*
 * Shows a grid of selectable items from Bundles with "title", "i_image" and "check", like the
 * follow-settings grid, but its cap on checked items comes from the constructor. Cells get no
 * click listener here. The owner calls setSelect with a position to toggle that item's "check"
 * flag, and setSelect redraws the grid unless the cap blocks the change.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.CommonTool;

import java.util.ArrayList;

/**
 * @Description: 兴趣设置
 */
public class GridXingquAdapter extends BaseAdapter {

	private ArrayList<Bundle> datas;
	private LayoutInflater inflater;
	/**
	 * The cap passed to the constructor as max. setSelect compares the current checked count
	 * against it.
	 */
	private int maxSelect = 0;
	public Context context;
	private Toast toast;

	public interface onClickCallback {
		public void checked(int position, Boolean check);
	}

	public GridXingquAdapter(Context context, ArrayList<Bundle> datas,
			onClickCallback callback, int max) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.maxSelect = max;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_xingqu, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_text);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.ivCheck = (ImageView) convertView
					.findViewById(R.id.iv_check);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.tvTitle.setText(datas.get(position).getString("title"));
		// The "i_image" string is parsed to a drawable resource id before it is loaded.
		int vid = CommonTool.strToInt(datas.get(position).getString(
				"i_image"));
		viewHolder.ivIcon.setImageDrawable(convertView.getResources()
				.getDrawable(vid));
		// Only the check icon reflects selection. The title and icon are the same in both states.
		if (datas.get(position).getBoolean("check") == true)
			viewHolder.ivCheck.setImageResource(R.drawable.icon_xingqu_check);
		else
			viewHolder.ivCheck.setImageResource(R.drawable.icon_xingqu_uncheck);
		return convertView;
	}

	/**
	 * Same rules as the capped toggle elsewhere, with the cap taken from maxSelect. For example,
	 * with maxSelect 5 and five items checked, checking a sixth shows the limit toast and leaves
	 * the data unchanged.
	 */
	public void setSelect(int position) {
		if (datas != null && datas.size() > 0) {
			if (datas.get(position).getBoolean("check"))
				datas.get(position).putBoolean("check", false);
			else if (IsSelectMax(maxSelect)) {
				// The message includes the configured cap, so it matches the maxSelect value in
				// use.
				showToatWithShort("最多选择" + maxSelect + "个");
				return;
			} else
				datas.get(position).putBoolean("check", true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts the true "check" flags and reports a match only when the count equals a exactly.
	 */
	public boolean IsSelectMax(int a) {
		int mm_num = 0;
		for (Bundle b : datas) {
			if (b.getBoolean("check"))
				mm_num++;
		}
		return mm_num == a;
	}

	static class ViewHolder {
		private TextView tvTitle;
		private ImageView ivIcon;
		private ImageView ivCheck;
	}

	public void showToatWithShort(String s) {
		if (toast == null)
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setText(s);
		toast.show();
	}
}
