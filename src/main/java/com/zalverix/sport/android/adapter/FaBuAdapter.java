/*
 * Lists groups with an icon, a name and a round selection marker driven by each map's "isCheck",
 * where "1" means selected. Tapping the marker only reports the opposite state through
 * callback.checked and leaves the map unchanged, so the owner must store it and refresh.
 * setSelect, in contrast, flips "isCheck" in the shared list itself, reports the new state and
 * redraws.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可勾选的群列表适配器
 */
public class FaBuAdapter extends BaseAdapterYY {
	public Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;
	private onClickCallback callback;

	public FaBuAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, onClickCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	public interface onClickCallback {
		public void checked(int position, Boolean isChecked);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fabu_kejian, null);
			viewHolder.ivIcon = (RoundAngleImageView) convertView
					.findViewById(R.id.qun_ico); // 群图标
			viewHolder.im = (ImageView) convertView.findViewById(R.id.im_status);
			viewHolder.qun_name = (TextView) convertView.findViewById(R.id.qun_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HashMap<String,String> data=datas.get(position);
		loadImage(viewHolder.ivIcon, data.get("image"), 0);
		viewHolder.qun_name.setText(data.get("name"));
		// "isCheck" is read when the marker is tapped, and the reported value is the state being
		// asked for: a row at "1" reports false.
		viewHolder.im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.get("isCheck").equals("1")) {
					callback.checked(position, false);
				} else {
					callback.checked(position, true);
				}

			}
		});
		// Only "1" shows the selected image; any other value shows the normal one.
		if (data.get("isCheck").equals("1")) {
			viewHolder.im.setImageResource(R.drawable.radio_cricel_select_select);
		} else {
			viewHolder.im.setImageResource(R.drawable.radio_cricel_select_normal);
		}
		return convertView;
	}

	/**
	 * Toggles "isCheck" in place and reports the new state. For example, "0" becomes "1" and
	 * checked(position, true) is called. position must be valid whenever the list is non-empty.
	 * With a null or empty list nothing is toggled, but the list still redraws.
	 */
	public void setSelect(int position) {
		if (datas != null && datas.size() > 0) {
			if (datas.get(position).get("isCheck").equals("1")) {
				datas.get(position).put("isCheck", "0");
				callback.checked(position, false);
			} else {
				datas.get(position).put("isCheck", "1");
				callback.checked(position, true);
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		private RoundAngleImageView ivIcon;
		private ImageView im;
		TextView qun_name;
	}
}
