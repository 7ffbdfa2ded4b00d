/*
 * Lists class offerings, with labels chosen by the type given at construction. Type 0 shows a
 * per-person fee, invite/totalnum and classunit. Type 1 shows an hourly price, classminute and
 * classunit. In both modes the fee is stored in hundredths and divided by 100 before
 * CommonTool.getDoubleFormat. Every row also shows the sport icon for its sid.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectClassAdapter extends BaseAdapterYY {

	private Context context;
	private int type;
	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

	public SelectClassAdapter(List<Map<String, String>> data, Context context,
			int type) {
		datas = data;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas.size();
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

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_selectclass, null);

			holder = new ViewHolder();

			holder.fee = (TextView) convertView.findViewById(R.id.item_classfee);
			holder.minute = (TextView) convertView
					.findViewById(R.id.item_classminute);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_classname);
			holder.unit = (TextView) convertView
					.findViewById(R.id.item_classunit);
			holder.sport = (ImageView) convertView.findViewById(R.id.item_sport);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		Map<String, String> map = datas.get(position);

		// For any type other than 0 or 1, no text is set here.
		if (type == 0) {
			// The fee string is converted to a double and divided by 100, so "12500" becomes 125.0
			// before formatting.
			holder.fee.setText("费用："
					+ CommonTool.getDoubleFormat(CommonTool.strToDouble(map
							.get("fee")) / 100) + "元/人");
			// Shows invite and totalnum as a pair separated by "/".
			holder.minute.setText("学员数：" + map.get("invite") + "/"
					+ map.get("totalnum"));
			holder.name.setText(map.get("classname"));
			holder.unit.setText("课时数：" + map.get("classunit"));
		} else if (type == 1) {
			holder.fee.setText("单价："
					+ CommonTool.getDoubleFormat(CommonTool.strToDouble(map
							.get("fee")) / 100) + "元/小时");
			holder.minute.setText("课时时长：" + map.get("classminute") + "分钟");
			holder.name.setText(map.get("classname"));
			holder.unit.setText("起订课时：" + map.get("classunit"));
		}

		int sportImageId = ShareData.getSportRes(map.get("sid"));
		// -1 means sid has no sport resource; the image view is then cleared.
		if (sportImageId != -1) {
			Drawable drawable = convertView.getResources().getDrawable(
					sportImageId);
			holder.sport.setImageDrawable(drawable);
		} else {
			holder.sport.setImageDrawable(null);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView name, minute, unit, fee;
		public ImageView sport;
	}

}
