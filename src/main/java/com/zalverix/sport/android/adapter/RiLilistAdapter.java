/*
 * Shows each map as one row of text, built from its formatted a_time followed by s_event. The
 * write area and the delete area both report through CallBackId.onClick, passing the row's id, an
 * action code ("1" for write, "0" for delete) and its type. Views are recycled through a
 * ViewHolder kept in the tag.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.view.CallBackId;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.HashMap;

public class RiLilistAdapter extends BaseAdapter {
	
	
	private Context context;
	private ArrayList<HashMap<String, String>> data;
	private CallBackId backId;
	
	public RiLilistAdapter(Context context,ArrayList<HashMap<String, String>> data,CallBackId backId){
		this.context = context;
		this.data = data;
		this.backId = backId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is only used when a new view is inflated; a recycled view's tag replaces it.
		ViewHolder vh = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_rili_shixiang, null);
			vh.item_rili_select = (CheckBox) convertView
					.findViewById(R.id.item_rili_select);
			vh.rili_delete = (RelativeLayout) convertView
					.findViewById(R.id.rili_delete);
			vh.rili_write = (RelativeLayout) convertView
					.findViewById(R.id.rili_write);
			vh.item_rili_edit = (TextView) convertView
					.findViewById(R.id.item_rili_edit);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final HashMap<String, String> map = data.get(position);

		// Listeners are rebound on each call, so a recycled row reports the id and type of the map
		// it now shows.
		vh.rili_write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backId.onClick(map.get("id"), "1",map.get("type"));
			}
		});
		vh.rili_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backId.onClick(map.get("id"), "0",map.get("type"));
			}
		});
		vh.item_rili_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// a_time must be a numeric string, or building the Long throws NumberFormatException. The
		// time is formatted by ShareData.formarttime2, then a space and s_event follow.
		vh.item_rili_edit.setText(ShareData.formarttime2(new Long(map
				.get("a_time")))
				+ " " + map.get("s_event"));
		return convertView;
	}

	class ViewHolder {
		private RelativeLayout rili_delete, rili_write;
		private TextView item_rili_edit;
		private CheckBox item_rili_select;
	}
}
