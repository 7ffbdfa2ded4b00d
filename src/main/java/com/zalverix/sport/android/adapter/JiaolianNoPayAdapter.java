/*
 * Shows order rows from a list of string maps and sends row actions to a callback that the host
 * passes in. getView inflates item_order_jiaolian only for a new view, keeps its children in a
 * ViewHolder tag, then fills the order number, class name, photo, price, dates, lesson units and
 * class type from the row's map. The status entry decides whether button2 calls pay or only shows
 * a label. button1 calls CheXiao on every row; this adapter calls only CheXiao and pay, never
 * IsShow. setData swaps the list and triggers a redraw.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.gdswww.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 未支付
 * 
 */
public class JiaolianNoPayAdapter extends BaseAdapterYY {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;
	public Context context;
	private onClickCallback callback;

	/**
	 * Implemented by the host; each method receives the row position and the order number so the
	 * host can act on that order.
	 */
	public interface onClickCallback {
		public void CheXiao(final int position, final String ordernum);

		public void pay(final int position, final String ordernum,
				final String price, final String name, final String classtype);

		public void IsShow(final int position, final String ordernum);
	}

	public JiaolianNoPayAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, onClickCallback callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	/**
	 * Only the reference is replaced; notifyDataSetChanged makes the list call getView again
	 * against the new data.
	 */
	public void setData(ArrayList<HashMap<String, String>> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_jiaolian, null);
			viewHolder.im = (CircleImageView) convertView.findViewById(R.id.im);
			viewHolder.mdate = (TextView) convertView.findViewById(R.id.mdate);
			viewHolder.button1 = (Button) convertView
					.findViewById(R.id.button1);
			viewHolder.button2 = (Button) convertView
					.findViewById(R.id.button2);
			viewHolder.order_num = (TextView) convertView
					.findViewById(R.id.order_num);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.classtype = (TextView) convertView
					.findViewById(R.id.classtype);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listeners below capture this row's map.
		final HashMap<String, String> data = datas.get(position);

		viewHolder.order_num.setText("订单号：" + data.get("ordernum"));
		viewHolder.tv_title.setText(data.get("classname"));

		loadImage(viewHolder.im, data.get("photo"), R.drawable.default_avatar);

		// The price is stored in hundredths; e.g. "2500" gives 2500f / 100 = 25.0, shown as
		// "25.0元"; a missing or non-numeric price throws.
		viewHolder.price.setText((Float.parseFloat(data.get("price"))) / 100
				+ "元");
		viewHolder.time.setText(data.get("startdate"));
		viewHolder.mdate.setText(data.get("mdate"));
		viewHolder.number.setText(data.get("classunit") + "课时");

		String status = data.get("status");
		// 0 培训班，1 私教
		if (data.get("classtype").equals("0")) {
			viewHolder.classtype.setText("培训班");
		} else {
			viewHolder.classtype.setText("私教");
		}
		// Status "1" or "3" enables payment; "2" shows the coach's refusal, and any other status
		// shows the under-review label.
		if (status.equals("1") || status.equals("3")) {
			viewHolder.button2.setClickable(true);
			viewHolder.button2.setText("付款");
			viewHolder.button2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callback.pay(position, data.get("ordernum"),
							data.get("price"), data.get("classname"),
							data.get("classtype"));
				}
			});
		} else {
			// setClickable(false) stops clicks on a recycled row whose button still holds a pay
			// listener from an earlier binding.
			viewHolder.button2.setClickable(false);
			if (status.equals("2")) {
				viewHolder.button2.setText("教练已拒绝");
			} else {
				viewHolder.button2.setText("审核中");
			}
		}

		// Rebound on every call so the listener uses the current position and order, not those of
		// the row this view showed before.
		viewHolder.button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.CheXiao(position, data.get("ordernum"));
			}
		});

		return convertView;
	}

	class ViewHolder {
		private CircleImageView im;
		private TextView order_num;
		private TextView tv_title;
		private TextView time;
		private TextView mdate;
		private TextView number;
		private TextView price;
		private Button button1, button2;
		private TextView classtype;
	}
}
