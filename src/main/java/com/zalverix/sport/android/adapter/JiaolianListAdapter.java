/*
 * Builds each row of a coach list from a list of string maps, one map per row, read by position.
 * getView inflates item_jiaolian only for a new view, caches its children in a ViewHolder stored
 * as the view's tag, then rewrites every field from the map: avatar, star image, service area,
 * fee, sport icons, sex and age badge, name, level and distance. Rows are reused, so each step
 * resets what an earlier binding may have set, such as the star drawable, the price visibility and
 * the sport icons. Keys photo, star, fee, sex, age, level and distance are read without null
 * checks, so every map must carry them.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class JiaolianListAdapter extends BaseAdapterYY {
	private Context context;
	private ArrayList<HashMap<String, String>> lists;

	public JiaolianListAdapter(Context context,
			ArrayList<HashMap<String, String>> lists) {
		this.context = context;
		this.lists = lists;
		new AQuery(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be built before data arrives; getView
		// still indexes the list directly.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so getItem can't be used to reach a row's map.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move whenever rows are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a view is first inflated; a recycled view gets back
		// the holder that was stored as its tag.
		if (convertView == null) {
			// With a null root, the layout_ attributes on the root of item_jiaolian are not
			// applied at inflation.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_jiaolian, null);
			holder = new ViewHolder();
			holder.item_jiaolian_name = (TextView) convertView
					.findViewById(R.id.item_jiaolian_name);
			holder.item_jiaolian_juli = (TextView) convertView
					.findViewById(R.id.item_jiaolian_juli);
			holder.header_img = (RoundAngleImageView) convertView
					.findViewById(R.id.header_img);
			holder.linear_images = (LinearLayout) convertView
					.findViewById(R.id.linear_images);
			holder.item_jiaolian_level = (TextView) convertView
					.findViewById(R.id.item_jiaolian_level);
			holder.item_jiaolian_start = (ImageView) convertView
					.findViewById(R.id.item_jiaolian_start);
			holder.item_jiaolian_sex = (TextView) convertView
					.findViewById(R.id.item_jiaolian_sex);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price_pre = (TextView) convertView
					.findViewById(R.id.price_pre);
			holder.price_pre2 = (TextView) convertView
					.findViewById(R.id.price_pre2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = lists.get(position);

		// An empty photo shows the app logo at 200x200, centre-cropped, instead of going through
		// loadImage; a missing photo key throws here.
		if (map.get("photo").length() > 0) {
			loadImage(holder.header_img, map.get("photo"),
					R.drawable.default_avatar);
		} else {
			Picasso.with(context)
					.load(R.drawable.app_logo_blue)
					.resize(200, 200)
					.placeholder(R.drawable.app_logo_blue)
					.centerCrop()
					.error(R.drawable.app_logo_blue)
					.into(holder.header_img);
		}

		// parseInt throws on a missing or non-numeric star. Only 1 to 5 set a drawable; 0 and any
		// other value show no drawable.
		int star = Integer.parseInt(map.get("star"));
		// The drawable is cleared first because a recycled row would otherwise keep the previous
		// coach's stars when star is 0 or out of range.
		holder.item_jiaolian_start.setImageDrawable(null);
		switch (star) {
		case 0:
			break;
		case 1:
			holder.item_jiaolian_start.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.one));
			break;
		case 2:
			holder.item_jiaolian_start.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.two));
			break;
		case 3:
			holder.item_jiaolian_start.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.three));
			break;
		case 4:
			holder.item_jiaolian_start.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.four));
			break;
		case 5:
			holder.item_jiaolian_start.setImageDrawable(convertView
					.getResources().getDrawable(R.drawable.five));
			break;
		default:
			break;
		}

		holder.area.setText(CommonTool.getString(map.get("servicearea")));

		// The fee is compared as the exact string "0"; any other value, e.g. "2550", shows the
		// price views with 2550 / 100f, printed as "25.5".
		if (map.get("fee").equals("0")) {
			holder.price.setVisibility(View.GONE);
			holder.price_pre2.setVisibility(View.GONE);
			holder.price_pre.setVisibility(View.GONE);
		} else {
			// Visibility is restored on every bind because a recycled row may have hidden these
			// views for a free coach.
			holder.price.setVisibility(View.VISIBLE);
			holder.price_pre2.setVisibility(View.VISIBLE);
			holder.price_pre.setVisibility(View.VISIBLE);
			holder.price
					.setText(Float.parseFloat(map.get("fee")) / 100f + "");
		}

		String[] sport = CommonTool.strToArray(map.get("sport"), ",");
		// Old icons are removed first, or a recycled row would add this coach's sport icons after
		// the previous coach's.
		holder.linear_images.removeAllViews();
		if (sport != null && sport.length > 0) {
			for (int i = 0; i < sport.length; i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.view_sport_image, null);
				ImageView image = (ImageView) view.findViewById(R.id.im_sport);

				int resid = ShareData.getSportRes36(sport[i]);
				// A -1 result leaves the icon blank, but its view is still added, so it keeps a
				// slot in the row.
				if (resid != -1) {
					image.setImageDrawable(convertView.getResources()
							.getDrawable(resid));
				}
				holder.linear_images.addView(view);
			}
		}

		// Sex "1" and "2" choose the men or women icon, and any other value shows no icon; all
		// three branches set the same background and the same age text, where "" or "0" shows
		// blank and e.g. "28" shows 28.
		if (map.get("sex").equals("1")) {//男
			holder.item_jiaolian_sex
					.setBackgroundResource(R.drawable.shape_age_circle);
			holder.item_jiaolian_sex.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.small_men, 0, 0, 0);
			holder.item_jiaolian_sex
					.setText(map.get("age").length() == 0
							|| map.get("age").equals("0") ? "" : map
							.get("age"));

		} else if (map.get("sex").equals("2")) {//女
			holder.item_jiaolian_sex
					.setBackgroundResource(R.drawable.shape_age_circle);
			holder.item_jiaolian_sex.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.small_women, 0, 0, 0);
			holder.item_jiaolian_sex
					.setText(map.get("age").length() == 0
							|| map.get("age").equals("0") ? "" : map
							.get("age"));
		} else {
			holder.item_jiaolian_sex
					.setBackgroundResource(R.drawable.shape_age_circle);
			// Zero ids clear an icon left by a recycled row.
			holder.item_jiaolian_sex.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.item_jiaolian_sex
					.setText(map.get("age").length() == 0
							|| map.get("age").equals("0") ? "" : map
							.get("age"));
		}
		holder.item_jiaolian_name.setText(map.get("name"));
		// The ternary binds before the concatenation, so an empty level shows nothing and e.g.
		// level "A" shows "A教练".
		holder.item_jiaolian_level
				.setText(map.get("level").length() == 0 ? "" : map.get("level")
						+ "教练");

		String distance = map.get("distance");
		// Throws on a missing or non-numeric distance; e.g. "2350" becomes 2.35 before
		// CommonTool.getDoubleFormat adds the display format.
		double dis = (Double.parseDouble(distance)) / 1000;

		holder.item_jiaolian_juli.setText(CommonTool.getDoubleFormat(dis)
				+ "公里");

		return convertView;
	}

	/**
	 * Holds child views found once at inflation and kept as the row's tag, so reused rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		RoundAngleImageView header_img;
		TextView item_jiaolian_name, item_jiaolian_level, item_jiaolian_juli,
				item_jiaolian_sex;
		ImageView item_jiaolian_start, item_jiaolian_xiangmu1,
				item_jiaolian_xiangmu2, item_jiaolian_xiangmu3;
		LinearLayout linear_images;
		TextView area, price, price_pre, price_pre2;
	}
}
