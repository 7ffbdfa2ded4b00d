/*
 * Fills waterfall-style cards from string-map rows. Each card shows the poster's avatar, a cover
 * picture whose height cycles through a fixed table, the sport icon and title, the head count, the
 * pay label, the distance and a sign-up area. Tapping the sign-up area reports the position to the
 * BaoMingInterface passed to the constructor. Tapping the card opens ActivityHuodongDetail with
 * the row's "aid". The sign-up label and clickability are set first from "memberstatus", then
 * overridden by "status" for values 1, 3 and 4.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.faxian.ActivityHuodongDetail;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.view.BaoMingInterface;
import com.zalverix.sport.android.view.RoundAngleImageView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class HuodongStaggeredAdapter extends BaseAdapterYY {
	private ArrayList<HashMap<String, String>> lists;
	private Context context;

	public HuodongStaggeredAdapter(Context context,
			ArrayList<HashMap<String, String>> lists, BaoMingInterface baoming) {
		this.baoming = baoming;
		this.context = context;
		this.lists = lists;

		new AQuery(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer.
	 */
	@Override
	public Object getItem(int position) {
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Receives sign-up taps. It is set once in the constructor and called from each row's listener
	 * with the bound position.
	 */
	private BaoMingInterface baoming;

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.infos_list, null);
			holder = new ViewHolder();

			holder.infos_list_baoming = (LinearLayout) convertView
					.findViewById(R.id.infos_list_baoming);

			holder.header = (ImageView) convertView.findViewById(R.id.header);
			holder.news_pic = (RoundAngleImageView) convertView
					.findViewById(R.id.news_pic);

			holder.iv_sport_icon = (ImageView) convertView
					.findViewById(R.id.iv_sport_icon);
			holder.iv_state = (ImageView) convertView
					.findViewById(R.id.iv_state);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.tv_update_time = (TextView) convertView
					.findViewById(R.id.tv_update_time);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.feiyong = (TextView) convertView.findViewById(R.id.feiyong);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.tv_baoming = (TextView) convertView
					.findViewById(R.id.baoming);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the card click listener below can read this row's "aid".
		final HashMap<String, String> map = lists.get(position);
		int sportid = ShareData
				.getSportId(CommonTool.strToInt(map.get("sport")));
		if (map.get("photo") != null && map.get("photo").length() > 0)
			loadImage(holder.header, map.get("photo"), 0);
		else 
			Picasso.with(context).load(R.drawable.app_logo_blue)
					.resize(200, 200).placeholder(R.drawable.app_logo_blue)
					.centerCrop().error(R.drawable.app_logo_blue)
					.into(holder.header);

		// The cast requires news_pic to sit inside a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.news_pic
				.getLayoutParams();
		// The height comes from the 20-entry table, indexed by position: position 21 uses index 1,
		// giving 1000 / 2 = 500 pixels. Rows 20 positions apart share a height.
		layoutParams.height = height[(position) % 20] / 2;
		holder.news_pic.setLayoutParams(layoutParams);

		// Only the first of the semicolon-separated images is shown. A null or empty value falls
		// back to the logo with the same Picasso settings as the avatar.
		if(map.get("image")!=null&&map.get("image").length()>0){
		String[] imagelist = CommonTool.strToArray(map.get("image"), ";");
		loadImage(holder.news_pic, imagelist[0], 0);
		}else{ Picasso.with(context).load(R.drawable.app_logo_blue)
			.resize(200, 200).placeholder(R.drawable.app_logo_blue)
			.centerCrop().error(R.drawable.app_logo_blue)
			.into(holder.news_pic);}
			
		// sportid indexes both ShareData.sportImage36 and ShareData.sportText, so it must fall
		// inside both arrays.
		holder.iv_sport_icon.setImageDrawable(convertView.getResources()
				.getDrawable(ShareData.sportImage36[sportid]));

		holder.name.setText(map.get("nick"));
		holder.tv_addr.setText(map.get("diqu"));
		holder.tv_update_time.setText(map.get("time"));

		holder.time
				.setText(CommonTool.subString(map.get("begindate"), 16));

		holder.title.setText(ShareData.sportText[sportid] + "-"
				+ map.get("theme"));
		// The integer parts add before the string joins: total 12, invite 5 and enroll 3 give (12
		// − 5) + 3 = 10, shown as 10/12.
		holder.number.setText((CommonTool.strToInt(map.get("total")) - CommonTool
				.strToInt(map.get("invite")))
				+ CommonTool.strToInt(map.get("enroll")) + "/" + map.get("total"));

		String pay = map.get("pay");
		if (pay.equals("0")) {
			holder.feiyong.setText("我买单");
		} else if (pay.equals("1")) {
			holder.feiyong.setText("有赞助");
		} else if (pay.equals("2")) {
			String money = map.get("money");
			holder.feiyong.setText("AA制" + "每人" + money + "元");
		} else {
			holder.feiyong.setText("免费");
		}

		holder.address.setText(map.get("address"));
		// The distance is divided by 1000 before formatting, so "2500" reaches getDoubleFormat as
		// 2.5, ahead of the unit text.
		holder.distance.setText(CommonTool.getDoubleFormat((CommonTool
				.strToDouble(map.get("distance"))) / 1000)
				+ "公里");

		String memberstatus = map.get("memberstatus");
		// The listener is set before the checks below because setOnClickListener makes a view
		// clickable again. The later setClickable(false) calls therefore take effect.
		holder.infos_list_baoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				baoming.callback(position, "0");
			}
		});
		// "memberstatus" must be present. "1" and "0" show their fixed labels with taps disabled;
		// any other value shows the sign-up label and enables taps.
		if (memberstatus.equals("1")) {
			holder.tv_baoming.setText("已报名");
			holder.infos_list_baoming.setClickable(false);
		} else if (memberstatus.equals("0")) {
			holder.tv_baoming.setText("审核中");
			holder.infos_list_baoming.setClickable(false);
		} else {
			holder.tv_baoming.setText("报名");
			holder.infos_list_baoming.setClickable(true);
		}
		// This runs after the memberstatus block, so "1", "3" and "4" replace its label and
		// disable sign-up. "0" and "2" hide the icon and keep the memberstatus result, and any
		// other value changes neither.
		String status = map.get("status");
		
		if (status.equals("0")) {
			holder.iv_state.setVisibility(View.GONE);
		} else if (status.equals("1")) {
			holder.iv_state.setVisibility(View.VISIBLE);
			holder.iv_state.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.icon_huodong_closed_round));
			
			holder.tv_baoming.setText("已关闭");
			holder.infos_list_baoming.setClickable(false);
		} else if (status.equals("3")) {
			holder.iv_state.setVisibility(View.VISIBLE);
			holder.iv_state.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.icon_huodong_playing_round));
			
			holder.tv_baoming.setText("进行中");
			holder.infos_list_baoming.setClickable(false);
		} else if (status.equals("4")) {
			holder.iv_state.setVisibility(View.VISIBLE);
			holder.iv_state.setImageDrawable(convertView.getResources()
					.getDrawable(R.drawable.icon_huodong_done_round));
			
			holder.tv_baoming.setText("已结束");
			holder.infos_list_baoming.setClickable(false);
		} else if(status.equals("2")) {
			holder.iv_state.setVisibility(View.GONE);
		}

		// Tapping the whole card opens the detail screen, passing the row's "aid" as the only
		// extra.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, ActivityHuodongDetail.class);
				intent.putExtra("aid", map.get("aid"));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
	
		private ImageView header;
		private TextView name, title, number, feiyong, time, address,
				tv_addr, tv_update_time, tv_baoming, distance;
		private RoundAngleImageView news_pic;
		private ImageView iv_sport_icon,iv_state;
		


		private LinearLayout infos_list_baoming;

	}

	private int[] width = { 468, 664, 736, 450, 736, 498, 468, 736, 666, 710,
			640, 398, 610, 468, 486, 497, 600, 600, 420, 323, };

	/**
	 * Cover heights read by position % 20 in getView and halved before use.
	 */
	private int[] height = { 735, 1000, 551, 619, 553, 750, 624, 1045, 1000,
			475, 427, 900, 800, 334, 658, 750, 800, 450, 630, 400 };
}
