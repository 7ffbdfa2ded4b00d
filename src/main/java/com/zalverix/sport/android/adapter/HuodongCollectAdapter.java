/*
 * Binds a list of string maps to rows built from two layouts, picking the layout for each row by
 * its "ismatch" value. Rows with "0" use item_mycollect_huodong and all other rows use
 * item_huodong_collect. getItemViewType and getViewTypeCount report the same split, so the list
 * hands getView only a recycled row of the matching kind, and the ViewHolder in its tag holds the
 * right fields. Each bind reads the row map again, sets text through AQuery or directly, and loads
 * the first image of a semicolon-separated list through the base adapter's loadImage.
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
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class HuodongCollectAdapter extends BaseAdapterYY {
	private ArrayList<HashMap<String, String>> lists;
	private Context context;
	/**
	 * Shared AQuery helper used to set text on the "ismatch" = "0" rows.
	 */
	private AQuery aq;

	public HuodongCollectAdapter(Context context,
			ArrayList<HashMap<String, String>> lists) {
		this.context = context;
		this.lists = lists;
		aq = new AQuery(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Every row map must hold "ismatch", or equals throws. "0" gives type 0 and any other value
	 * gives type 1, matching the two layouts getView inflates.
	 */
	@Override
	public int getItemViewType(int position) {
		return lists.get(position).get("ismatch").equals("0") ? 0 : 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		HashMap<String, String> map = lists.get(position);
		// A new holder fills only the fields of the layout it inflates. Reuse in the else branch
		// works because the list passes back only a row of the same view type.
		if (convertView == null) {
			holder = new ViewHolder();
			if (map.get("ismatch").equals("0")) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mycollect_huodong, null);
				holder.item_huodongs_img = (RoundAngleImageView) convertView
						.findViewById(R.id.item_huodongs_img);
				holder.item_huodongs_them = (TextView) convertView
						.findViewById(R.id.item_huodongs_them);
				holder.item_huodongs_address = (TextView) convertView
						.findViewById(R.id.item_huodongs_address);
				holder.item_huodongs_time = (TextView) convertView
						.findViewById(R.id.item_huodongs_time);
				holder.item_huodongs_remarks = (TextView) convertView
						.findViewById(R.id.item_huodongs_remarks);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_huodong_collect, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);

				holder.image = (RoundAngleImageView) convertView
						.findViewById(R.id.header_img);
				holder.status = (ImageView) convertView
						.findViewById(R.id.iv_state);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (map.get("ismatch").equals("0")) {
			// Only the first entry is loaded, so "a.jpg;b.jpg" shows a.jpg; the null and length
			// checks skip the load when nothing is found.
			String[] imagelist = CommonTool.strToArray(map.get("image"), ";");
			if (imagelist != null && imagelist.length > 0)
				loadImage(holder.item_huodongs_img, imagelist[0], 0);

			aq.id(holder.item_huodongs_them).text(map.get("theme"));
			aq.id(holder.item_huodongs_address).text(map.get("address"));
			aq.id(holder.item_huodongs_remarks).text(map.get("memo"));
			aq.id(holder.item_huodongs_time).text(
					CommonTool.subString(map.get("begindate"), 10));
		} else {
			String[] imagelist = CommonTool.strToArray(map.get("image"), ";");
			if (imagelist != null && imagelist.length > 0)
				loadImage(holder.image, imagelist[0], 0);

			holder.title.setText(map.get("theme"));
			// Shown as enroll/invite, so enroll "3" and invite "8" give 3/8.
			holder.number.setText(map.get("enroll") + "/" + map.get("invite"));

			// The pay code indexes this array, so "pay" must parse to 0 through 3. For example,
			// "2" picks the third label.
			String[] paytypes = { "我买单", "有赞助", "AA制", "免费" };
			holder.money.setText(paytypes[CommonTool.strToInt(map.get("pay"))]);
			holder.time.setText(CommonTool
					.subString(map.get("begindate"), 10));
			holder.address.setText(map.get("address"));
			
			// Any status other than "0" shows the state icon. Visibility is set in both branches,
			// so a recycled row does not keep the previous row's setting.
			if (map.get("status").equals("0")) {
				holder.status.setVisibility(View.GONE);
			} else {
				holder.status.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Holds fields for both layouts; only the group that matches the row's view type is filled.
	 */
	static class ViewHolder {
		// 会员比赛
		RoundAngleImageView image;
		TextView title, number, money, time, address;
		// 约球
		private RoundAngleImageView item_huodongs_img;
		private TextView item_huodongs_them, item_huodongs_address,
				item_huodongs_remarks, item_huodongs_time;
		ImageView status;
	}
}
