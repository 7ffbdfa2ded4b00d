/*
 * Binds string-map rows to a single item_huodong layout and caches child views in a ViewHolder on
 * the row's tag. Each bind gets a sport index through ShareData and loads the row's image, or the
 * blue app logo through Picasso when there is none. It then builds the title, head count, pay
 * label, start time, address and state icon from the map.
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
import com.zalverix.sport.android.waterfall.ShareData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class HuodongListAdapter extends BaseAdapterYY {
	private ArrayList<HashMap<String, String>> lists;
	private Context context;

	public HuodongListAdapter(Context context,
			ArrayList<HashMap<String, String>> lists) {
		this.context = context;
		this.lists = lists;
		new AQuery(context);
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_huodong, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.header_img);
			holder.status = (ImageView) convertView.findViewById(R.id.iv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = lists.get(position);
		// sportid indexes ShareData.sportText below, so it must fall inside that array.
		int sportid = ShareData
				.getSportId(CommonTool.strToInt(map.get("sport")));
		// A null or empty "image" loads the bundled logo instead. The logo is resized to 200×200,
		// center-cropped, and also used as the placeholder and error image.
		if (map.get("image") != null && map.get("image").length() > 0)
			loadImage(holder.image, map.get("image"), 0);
		else
			Picasso.with(context).load(R.drawable.app_logo_blue)
					.resize(200, 200).placeholder(R.drawable.app_logo_blue)
					.centerCrop().error(R.drawable.app_logo_blue)
					.into(holder.image);

		holder.title.setText(ShareData.sportText[sportid] + "-"
				+ map.get("theme"));
		// The integer sums run before the string joins: total 10, invite 4 and enroll 2 give (10 −
		// 4) + 2 = 8, shown as 8/10.
		holder.number.setText((CommonTool.strToInt(map.get("total")) - CommonTool
				.strToInt(map.get("invite")))
				+ CommonTool.strToInt(map.get("enroll")) + "/" + map.get("total"));

		// "pay" must be present. "0", "1" and "2" each choose a label, "2" also appends the
		// per-person "money" value, and any other code falls through to the last label.
		String pay = map.get("pay");
		if (pay.equals("0")) {
			holder.money.setText("我买单");
		} else if (pay.equals("1")) {
			holder.money.setText("有赞助");
		} else if (pay.equals("2")) {
			String money = map.get("money");
			holder.money.setText("AA制" + "每人" + money + "元");
		} else {
			holder.money.setText("免费");
		}
		holder.time.setText(CommonTool.subString(map.get("begindate"), 16));

		holder.address.setText(map.get("address"));

		// Only "0" hides the state icon; any other value shows it.
		if (map.get("status").equals("0")) {
			holder.status.setVisibility(View.GONE);
		} else {//1关闭 3进行中 4已结束 
			holder.status.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		// 会员比赛
		RoundAngleImageView image;
		TextView title, number, money, time, address;
		ImageView status;
	}
}
