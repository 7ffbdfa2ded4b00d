/*
 * Shows one string per row. The type string, parsed as an int, picks the layout: 0 uses the
 * single-item layout with text only, while 1 and 2 use the double-item layout with an icon. Type 1
 * finds the icon by matching the text in ShareData.sportText and taking the same index of
 * sportImage. Type 2 does the same with guanzhuText and guanzhuImage. type is fixed at
 * construction, so every recycled view already has the layout its rows need.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.List;

public class SimpleItemAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas = new ArrayList<String>();
	private String type;

	public SimpleItemAdapter(Context context, List<String> data, String type) {
		this.type = type;
		this.context = context;
		datas = data;

	}

	/**
	 * Only swaps the reference; the list redraws once notifyDataSetChanged is called.
	 */
	public void setData(List<String> data) {
		datas = data;
	}

	@Override
	public int getCount() {

		// A null list gives zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			// type must parse as 0, 1 or 2. Types 1 and 2 also look up image_select.
			switch (Integer.valueOf(type)) {
			case 0:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_layout_single_item, null);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_layout_double_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image_select);
				break;
			case 2:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_layout_double_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image_select);
				break;
			}
			
			

			// tv_category_name must exist in both layouts.
			holder.item = (TextView) convertView
					.findViewById(R.id.tv_category_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.item.setText(datas.get(position));
		switch (Integer.valueOf(type)) {
		case 0:
			break;
		case 1:
			int sportimage = 0;
			// The whole array is scanned and the last match wins. With no match the index stays 0,
			// so the first icon is shown.
			for (int i = 0; i < ShareData.sportText.length; i++) {
				if (ShareData.sportText[i].equals(datas.get(position))) {
					sportimage = i;
				}
			}
			holder.image.setBackgroundResource(ShareData.sportImage[sportimage]);
			break;
		case 2:
			SetImageBacground2(datas,position,holder.image);
			break;
		}

		return convertView;
	}

	/**
	 * Does the same sportText-to-sportImage lookup as the type 1 branch of getView, including the
	 * fallback to index 0.
	 */
	public void SetImageBacground(List<String> datas,int position,ImageView image){
		int sportimage = 0;
		for (int i = 0; i < ShareData.sportText.length; i++) {
			if (ShareData.sportText[i].equals(datas.get(position))) {
				sportimage = i;
			}
		}
		image.setBackgroundResource(ShareData.sportImage[sportimage]);
	}
	
	/**
	 * guanzhuText and guanzhuImage must be parallel, with each icon at the same index as its text.
	 * An unmatched text gets guanzhuImage[0].
	 */
	public void SetImageBacground2(List<String> datas,int position,ImageView image){
		int sportimage = 0;
		for (int i = 0; i < ShareData.guanzhuText.length; i++) {
			if (ShareData.guanzhuText[i].equals(datas.get(position))) {
				sportimage = i;
			}
		}
		image.setBackgroundResource(ShareData.guanzhuImage[sportimage]);
	}
	static class ViewHolder {
		TextView item;
		ImageView image;
	}

}
