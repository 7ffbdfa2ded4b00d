/*
 * Binds a list of collected venues, each a string map, to item_changdi_collect rows, reusing rows
 * through a ViewHolder kept in the view's tag. Each row shows the first image of the ";"-separated
 * image field, the venue name, address, distance, a price and a star image chosen by the level
 * field.
 */
package com.zalverix.sport.android.adapter;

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

import java.util.ArrayList;
import java.util.HashMap;

public class ChangDiCollectAdapter extends BaseAdapterYY {

	private ArrayList<HashMap<String, String>> lists;

	private Context context;
	private AQuery aq;
	public ChangDiCollectAdapter(Context context, ArrayList<HashMap<String, String>> lists) {
		super();
		this.context = context;
		this.lists = lists;
		aq = new AQuery(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null, so callers must read rows from their own list and not through the
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	private int[] stars = { R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five };
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; recycled rows take them from the
		// tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_changdi_collect, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.header_img);
			holder.number = (ImageView) convertView.findViewById(R.id.number);
			holder.titel = (TextView) convertView.findViewById(R.id.titel);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = lists.get(position);
		// Only the first entry of the split image list is loaded; a null or empty result leaves
		// whatever image the recycled row already held.
		String[] image = CommonTool.strToArray(map.get("image"), ";");
		if (image != null && image.length > 0) {
			loadImage(holder.image, image[0], 0);
		}
		holder.titel.setText(map.get("site_name"));
		holder.address.setText(map.get("address"));
		// price is parsed as a number and divided by 100, so "2550" shows "￥25.5元"; a missing or
		// non-numeric value throws.
		holder.price.setText("￥" + Float.parseFloat(map.get("price")) / 100 + "元");
		
		holder.distance.setText(map.get("distance"));
		
		// level must be present; only "1" to "5" set a star image, and other values show none.
		holder.number.setBackgroundResource(0);
		if (map.get("level")
				.equals("1")) {
			holder.number.setBackgroundResource(R.drawable.one);
		}
		else if (map.get("level")
				.equals("2")) {
			holder.number.setBackgroundResource(R.drawable.two);
		}
		else if (map.get("level")
				.equals("3")) {
			holder.number.setBackgroundResource(R.drawable.three);
		}
		else if (map.get("level")
				.equals("4")) {
			holder.number.setBackgroundResource(R.drawable.four);
		}
		else if (map.get("level")
				.equals("5")) {
			holder.number.setBackgroundResource(R.drawable.five);
		}
		
		return convertView;
	}

	static class ViewHolder {
		private ImageView image, number;
		private TextView titel, address, price,distance;
	}
}
