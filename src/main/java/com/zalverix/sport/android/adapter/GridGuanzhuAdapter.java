/*
 * Binds a list of Bundles, each holding "title", "i_image" and "check", to grid cells that show an
 * icon, a title and a checked or unchecked mark. Tapping a mark does not change any data; it only
 * reports the inverted "check" value to the callback. The flag is flipped by setSelect, which
 * refuses a new check once exactly three are set and then redraws the grid.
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
 * @Description: 关注设置
 */
public class GridGuanzhuAdapter extends BaseAdapter {

	/**
	 * These Bundles are read and written in place, so the caller's list shares the "check" flags
	 * with this adapter.
	 */
	private ArrayList<Bundle> datas;
	private LayoutInflater inflater;
	public Context context;
	private onClickCallback callback;
	/**
	 * Created on first use and then reused, so each new message replaces the text of the same
	 * toast.
	 */
	private Toast toast;

	public interface onClickCallback {
		public void checked(int position, Boolean check);
	}

	public GridGuanzhuAdapter(Context context, ArrayList<Bundle> datas,
			onClickCallback callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an exception.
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
			convertView = inflater.inflate(R.layout.list_item_guanzhu, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_text_guanzhu);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.ivCheck = (ImageView) convertView
					.findViewById(R.id.iv_check);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		// "i_image" holds a drawable resource id as a string; it is converted to an int before
		// getDrawable looks it up.
		int bid = CommonTool.strToInt(datas.get(position).getString(
				"i_image"));
		viewHolder.ivIcon.setImageDrawable(convertView.getResources()
				.getDrawable(bid));
		viewHolder.tvTitle.setText(datas.get(position).getString("title"));
		if (datas.get(position).getBoolean("check") == true)
			viewHolder.ivCheck.setImageResource(R.drawable.icon_guanzhu_check);
		else
			viewHolder.ivCheck
					.setImageResource(R.drawable.icon_guanzhu_uncheck);
		// A new listener is attached on every bind, so in a recycled view the captured position
		// always matches the row now shown.
		viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = datas.get(position);
				// The callback gets the opposite of the stored state. For example, a checked item
				// reports false.
				if (b.getBoolean("check"))
					callback.checked(position, false);
				else if (!b.getBoolean("check"))
					callback.checked(position, true);
			}
		});
		return convertView;
	}

	/**
	 * Unchecking goes through whenever the list is non-empty. Checking is refused when
	 * IsSelectMax(3) finds exactly three checked. For example, with three checked, a fourth tap
	 * shows the toast and returns before notifyDataSetChanged, so nothing redraws.
	 */
	public void setSelect(int position) {
		if (datas != null && datas.size() > 0) {
			if (datas.get(position).getBoolean("check"))
				datas.get(position).putBoolean("check", false);
			else if (IsSelectMax(3)) {
				showToatWithShort("最多选择3个");
				return;
			} else
				datas.get(position).putBoolean("check", true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts the Bundles whose "check" is true and tests for equality with a, not for at least a.
	 * datas must be non-null here.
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
