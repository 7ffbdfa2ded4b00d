/*
 * Binds venue maps to item_changdi rows, reusing views through a ViewHolder stored in each row's
 * tag. getView fills name, address, city and a kilometre distance, then branches on isfree: free
 * venues hide price, star, booking, phone and sport icons, while others show a price, an optional
 * hui badge, a star image and a call button. Each row then tries to load its first site image and
 * rebuilds its strip of sport icons from the comma-separated sports field.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.gdswww.library.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangDiListAdapter extends BaseAdapterYY {

	private ArrayList<HashMap<String, String>> lists;

	private Context context;
	private int type;
	private ImageLoader imageLoader;
	
	public ChangDiListAdapter(Context context, ArrayList<HashMap<String, String>> lists) {
		super();
		this.context = context;
		this.lists = lists;

		new AQuery(context);
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the venue map.
		return arg0;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_changdi, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.diqu = (TextView) convertView.findViewById(R.id.diqu);
			holder.juli = (TextView) convertView.findViewById(R.id.juli);
			holder.number = (ImageView) convertView.findViewById(R.id.number);
			holder.image = (RoundAngleImageView) convertView.findViewById(R.id.header_img);
			holder.linear_images = (LinearLayout) convertView.findViewById(R.id.linear_images);
			holder.mian = (ImageView) convertView.findViewById(R.id.mian);
			holder.hui = (ImageView) convertView.findViewById(R.id.hui);
			holder.yuding = (TextView) convertView.findViewById(R.id.yuding);
			holder.phone = (ImageView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HashMap<String, String> map = lists.get(position);
	
		holder.title.setText(map.get("sitename"));
		holder.address.setText(map.get("address"));
		holder.diqu.setText(map.get("city"));

		// distance must be numeric; it is divided by 1000 before formatting, so "1530" becomes
		// 1.53 and then gets the 公里 suffix.
		double dou = Double.parseDouble(map.get("distance"));
		String s = CommonTool.getDoubleFormat(dou / 1000) + "公里";
		holder.juli.setText(s);
		// isfree must be present because equals is called on it; both branches set the visibility
		// of the same seven views, so a recycled row never keeps the previous venue's state.
		if(map.get("isfree").equals("1")){
			holder.price.setVisibility(View.INVISIBLE);
			holder.mian.setVisibility(View.INVISIBLE);
			holder.hui.setVisibility(View.INVISIBLE);
			holder.number.setVisibility(View.INVISIBLE);
			holder.linear_images.setVisibility(View.INVISIBLE);
			holder.yuding.setVisibility(View.INVISIBLE);
			holder.phone.setVisibility(View.INVISIBLE);
		}else{
			// money is divided by 100, so "2550" shows "￥25.5".
			holder.price.setText("￥" + Float.parseFloat(map.get("money")) / 100);
			holder.price.setVisibility(View.VISIBLE);
			holder.number.setVisibility(View.VISIBLE);
			holder.linear_images.setVisibility(View.VISIBLE);
			holder.yuding.setVisibility(View.VISIBLE);
			holder.phone.setVisibility(View.VISIBLE);
			holder.mian.setVisibility(View.GONE);
			// hui must be present for paid venues; only "1" shows the badge.
			if(map.get("hui").equals("1")){
				holder.hui.setVisibility(View.VISIBLE);
			}else{
				holder.hui.setVisibility(View.GONE);
			}
			
			// The listener is replaced on each bind so that a recycled row dials the current
			// venue's tel.
			holder.phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once and needs the call-phone permission;
					// FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even
					// when it is not an Activity.
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + map.get("tel")));
					context.startActivity(phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			});

			// starlevel must parse as an integer; 1 to 5 pick the matching star image and any
			// other number falls back to five stars.
			int levelint = Integer.valueOf(map.get("starlevel"));
			switch (levelint) {
			case 1:
				holder.number.setBackgroundResource(R.drawable.one);
				break;
			case 2:
				holder.number.setBackgroundResource(R.drawable.two);
				break;
			case 3:
				holder.number.setBackgroundResource(R.drawable.three);
				break;
			case 4:
				holder.number.setBackgroundResource(R.drawable.four);
				break;
			case 5:
				holder.number.setBackgroundResource(R.drawable.five);
				break;

			default:
				holder.number.setBackgroundResource(R.drawable.five);
				break;
			}
		}
		
		

		//获取图片
		String[] siteimage = CommonTool.strToArray(map.get("siteimage"), ";");
		// Only the first ";"-separated image is loaded; with none, the recycled row keeps its
		// previous image.
		if (siteimage != null && siteimage.length > 0) {
			loadImage(holder.image, siteimage[0], 0);
		}
		
		//显示运动项目图片
		String[] sports = CommonTool.strToArray(map.get("sports"), ",");
		// Old icons are removed first, since a recycled row would otherwise keep the previous
		// venue's icons.
		holder.linear_images.removeAllViews();
		if (sports != null && sports.length > 0) {
			for (int i = 0; i < sports.length; i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.view_sport_image, null);
				ImageView pic = (ImageView) view.findViewById(R.id.im_sport);
			   // Each sport code is mapped to an icon through ShareData.getSportRes36; codes that
			   // give -1 add nothing.
			   int res = ShareData.getSportRes36(sports[i]);
			   if (res != -1) {
				pic.setImageDrawable(convertView.getResources().getDrawable(res));
				holder.linear_images.addView(view);
			   }
			}
		}

		return convertView;
	}

	static class ViewHolder {
		private ImageView image, number,mian,hui,phone;
		private TextView title, price, address, diqu, juli,yuding;
		private LinearLayout linear_images;
	}
}
