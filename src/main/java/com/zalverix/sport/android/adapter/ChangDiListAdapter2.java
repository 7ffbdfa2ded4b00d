/*
 * Binds venue maps to item_changdi2 rows showing the first site image, name, address, distance in
 * kilometres, price and a star image, reusing views through a ViewHolder kept in each row's tag.
 * Unlike ChangDiListAdapter there is no free-venue branch: every row shows a price and a star, so
 * money and starlevel must always be present and numeric.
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
import com.gdswww.library.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangDiListAdapter2 extends BaseAdapterYY {
	private ArrayList<HashMap<String, String>> lists;
	private Context context;
	public ChangDiListAdapter2(Context context, ArrayList<HashMap<String, String>> lists) {
		super();
		this.context = context;
		this.lists = lists;

		new AQuery(context);
		ImageLoader.getInstance(context);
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

	/**
	 * The lint check being silenced is inflating without a parent, which the null root below does.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_changdi2, null);
			holder = new ViewHolder();
			holder.siteaddr = (TextView) convertView.findViewById(R.id.siteaddr);
			holder.sitedis = (TextView) convertView.findViewById(R.id.sitedis);
			holder.sitename = (TextView) convertView.findViewById(R.id.sitename);
			holder.siteprice = (TextView) convertView.findViewById(R.id.siteprice);
			holder.sitestar = (ImageView) convertView.findViewById(R.id.sitestar);
			holder.image = (RoundAngleImageView) convertView.findViewById(R.id.header_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, String> map = lists.get(position);
		String[] siteimage = CommonTool.strToArray(map.get("siteimage"), ";");
		// A null or empty image list skips loading, leaving a recycled row's earlier picture in
		// place.
		if (siteimage != null && siteimage.length > 0) {
			loadImage(holder.image, siteimage[0], 0);
		}
		holder.sitename.setText(map.get("sitename"));
		holder.siteaddr.setText(map.get("address"));
		// distance is divided by 1000 before formatting, so "800" gives 0.8 and then the 公里
		// suffix; a non-numeric value throws.
		double dou = Double.parseDouble(map.get("distance"));
		String s = CommonTool.getDoubleFormat(dou / 1000) + "公里";
		holder.sitedis.setText(s);
		// money is divided by 100, so "1200" shows "￥12.0".
		holder.siteprice.setText("￥" + Float.parseFloat(map.get("money")) / 100);

		// Levels 1 to 5 pick the matching star image; any other integer shows five stars, and a
		// non-integer throws NumberFormatException.
		int levelint = Integer.valueOf(map.get("starlevel"));
		switch (levelint) {
		case 1:
			holder.sitestar.setBackgroundResource(R.drawable.one);
			break;
		case 2:
			holder.sitestar.setBackgroundResource(R.drawable.two);
			break;
		case 3:
			holder.sitestar.setBackgroundResource(R.drawable.three);
			break;
		case 4:
			holder.sitestar.setBackgroundResource(R.drawable.four);
			break;
		case 5:
			holder.sitestar.setBackgroundResource(R.drawable.five);
			break;

		default:
			holder.sitestar.setBackgroundResource(R.drawable.five);
			break;
		}
		
		
		
		return convertView;
	}

	static class ViewHolder {
		private RoundAngleImageView image; 
		private TextView sitename,siteaddr,sitedis,siteprice;
		private ImageView sitestar;
	}
}
