/*
 * Shows one checkbox per class hour, labelled with "classnum", and reports check changes to the
 * owner through onClickCallBack without writing to the data itself. Rows whose "hascomment" is "0"
 * are disabled. In the other rows the box is checked when "ischeck" is "0" and unchecked
 * otherwise. A changed box reports either its class number or "0".
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalverix.sport.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassHourProgressAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	private onClickCallBack callback;

	public ClassHourProgressAdapter(Context context,
			ArrayList<HashMap<String, String>> data, onClickCallBack callback) {
		super();
		this.context = context;
		this.datas = data;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater li;
			li = LayoutInflater.from(context);
			convertView = li.inflate(R.layout.item_classhourprogress, null);
			viewHolder.classHourProgress = (CheckBox) convertView
					.findViewById(R.id.classhourprogress_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Map<String, String> data = datas.get(position);
		Boolean enable = true;
		// The old listener is removed before setChecked. Without this, restoring the state of a
		// recycled view would fire the listener of the row it showed before, with that row's
		// position.
		viewHolder.classHourProgress.setOnCheckedChangeListener(null);
		if (data.get("hascomment").equals("0")) {
			enable = false;
		} else {
			enable = true;
			// The mapping is inverted: "ischeck" equal to "0" means checked.
			if (data.get("ischeck").equals("0")) {
				viewHolder.classHourProgress.setChecked(true);
			} else {
				viewHolder.classHourProgress.setChecked(false);
			}
		}
		viewHolder.classHourProgress.setText(data.get("classnum"));
		viewHolder.classHourProgress.setEnabled(enable);
		viewHolder.classHourProgress
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking reports the row's class number and unchecking reports "0". For
						// example, checking row 2 labelled "5" calls setclassnum(2, "5").
						if (isChecked) {
							callback.setclassnum(position,
									data.get("classnum"));
						} else {
							callback.setclassnum(position, "0");
						}
					}
				});
		return convertView;
	}

	private class ViewHolder {
		public CheckBox classHourProgress;
	}

	public interface onClickCallBack {
		public void setclassnum(int position, String num);
	}

}
