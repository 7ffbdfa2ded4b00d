/*
 * Turns a list of string maps into rows of item_user, each with a round icon, a text label and a
 * marker image. A map that has a "drable" key becomes a fixed invite row with a local drawable and
 * the marker hidden. Any other map shows its "photo" through the inherited loadImage, its "nick"
 * as text, and the marker only when "qunzhu" is "1". Row views are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserAdapter extends BaseAdapterYY {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;

	public Context context;

	public UserAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of failing.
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
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_user, null);
			viewHolder.ivIcon = (RoundAngleImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tvProject = (TextView) convertView
					.findViewById(R.id.tv_project);
			viewHolder.item_user_qunzhu = (ImageView) convertView
					.findViewById(R.id.item_user_qunzhu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> data = datas.get(position);

		// Only the key's presence matters here, not its value.
		if (data.get("drable") != null) {
			AQuery aq = new AQuery(context);
			aq.id(viewHolder.ivIcon).image(R.drawable.icon_addpic_focused);
			aq.id(viewHolder.tvProject).text("邀请好友");
			// Visibility is set in both branches because a reused view may still show the marker
			// from an earlier row.
			viewHolder.item_user_qunzhu.setVisibility(View.GONE);
		} else {
			// Every map without "drable" must contain "qunzhu", because equals is called on the
			// value it returns.
			if (data.get("qunzhu").equals("1")) {
				viewHolder.item_user_qunzhu.setVisibility(View.VISIBLE);
			} else {
				viewHolder.item_user_qunzhu.setVisibility(View.GONE);
			}
			loadImage(viewHolder.ivIcon, data.get("photo"), 0);
			viewHolder.tvProject.setText(data.get("nick"));
		}

		return convertView;
	}

	class ViewHolder {
		private RoundAngleImageView ivIcon;
		private TextView tvProject;
		private ImageView item_user_qunzhu;
	}
}
