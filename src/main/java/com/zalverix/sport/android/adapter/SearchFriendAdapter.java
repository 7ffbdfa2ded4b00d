/*
 * Builds one user row per map. Each row shows an avatar, an age badge styled by the "sex" value,
 * nick, level, distance, logtime, sign, and a strip of sport icons. The icons come from the
 * comma-separated "interest" value. A non-empty photo goes through the inherited loadImage. An
 * empty one shows the bundled blue logo through Picasso. Every map must hold photo, sex, age,
 * level and interest as non-null strings, since their lengths or contents are read without null
 * checks.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

public class SearchFriendAdapter extends BaseAdapterYY {
	private Context context;

	private ArrayList<HashMap<String, String>> lists;

	public SearchFriendAdapter(Context context,
			ArrayList<HashMap<String, String>> lists) {
		this.context = context;
		this.lists = lists;
		new AQuery(this.context);

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers must use their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView title;
		TextView age;
		TextView level;
		TextView distance;
		TextView time;
		TextView sign;

		RoundAngleImageView image;
		RoundAngleImageView group_img;
		LinearLayout linear_images;

	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_searchfriend, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.sign = (TextView) convertView.findViewById(R.id.sign);
			holder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.header_img);
			holder.linear_images = (LinearLayout) convertView
					.findViewById(R.id.linear_images);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		HashMap<String, String> hm = lists.get(position);
		// An empty photo string falls back to the bundled logo, used as the image, placeholder and
		// error drawable.
		if (hm.get("photo").length() > 0) {
			loadImage(holder.image, hm.get("photo"), R.drawable.default_avatar);
		} else {
			Picasso.with(context)
					.load(R.drawable.app_logo_blue)
					.resize(200, 200)
					.placeholder(R.drawable.app_logo_blue).centerCrop()
					.error(R.drawable.app_logo_blue).into(holder.image);
		}

		// Sex "1" and "2" each get their own background colour and icon. Any other value gets
		// gray, no icon, and a tab before the age. An empty age shows as "0".
		if (hm.get("sex").equals("1")) {
			holder.age.setBackgroundResource(R.color.app_panel_bg);
			holder.age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.men_nomal, 0, 0, 0);
			holder.age.setText(hm.get("age").length() == 0 ? "0" : hm.get("age"));
		} else if (hm.get("sex").equals("2")) {
			holder.age.setBackgroundResource(R.color.gril_bag);

			holder.age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.wumen_nomal, 0, 0, 0);
			holder.age.setText(hm.get("age").length() == 0 ? "0" : hm.get("age"));
		} else {
			holder.age.setBackgroundResource(R.color.gray);
			holder.age.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.age.setText(hm.get("age").length() == 0 ? "\t0" : "\t"
					+ hm.get("age"));
		}

		holder.title.setText(hm.get("nick"));
		// An empty level shows the default rank label instead.
		holder.level.setText(hm.get("level").length() == 0 ? "菜鸟" : hm
				.get("level"));
		holder.distance.setText(hm.get("distance"));
		holder.time.setText(hm.get("logtime"));
		holder.sign.setText(hm.get("sign"));
		// Logs at error level. interest must not be null here.
		Log.e("interest...", hm.get("interest").toString());
		String[] images = CommonTool.strToArray(hm.get("interest"), ",");

		// Clears the icons first, so a recycled row does not keep the previous user's sport icons.
		holder.linear_images.removeAllViews();
		for (int i = 0; i < images.length; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.view_sport_image, null);
			ImageView image = (ImageView) view.findViewById(R.id.im_sport);
			int sportImageId = ShareData.getSportRes(images[i]);
			// Sports without a resource (-1) are skipped. For example, "a,b" with only "a" known
			// shows one icon.
			if (sportImageId != -1) {
				Drawable drawable = convertView.getResources().getDrawable(
						sportImageId);
				image.setImageDrawable(drawable);
				holder.linear_images.addView(view);
			}
		}

		return convertView;
	}

}
