/*
 * Shows paid coach orders from a list of string maps and sends appeal and pay actions to a host
 * callback. getView inflates jiaolianpayorder only for a new view, caches its children in a
 * ViewHolder tag, then fills the order number, class name, photo, price, start time, last date and
 * lesson units. The status entry sets button1's label and whether it can be clicked, and whether
 * button2 shows. A final label joins the payment method with the class type. setData replaces the
 * list and redraws.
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
import com.zalverix.sport.android.activity.share.CommonTool;
import com.gdswww.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已支付
 * 
 */
public class JiaolianPayAdapter extends BaseAdapterYY {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;
	public Context context;
	private onClickCallback callback;

	public interface onClickCallback {
		public void CheXiao(final int position, final String ordernum);

		public void pay(final int position, final String ordernum,
				final String price, final String name, final String classtype);

		public void IsShow(final int position, final String ordernum);
	}

	public JiaolianPayAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, onClickCallback callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	/**
	 * Replaces the reference and asks the list to rebind every visible row.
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
			convertView = inflater.inflate(R.layout.jiaolianpayorder, null);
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

		// Final so the listeners set below capture this row's map.
		final HashMap<String, String> data = datas.get(position);

		viewHolder.order_num.setText("订单号：" + data.get("ordernum"));
		viewHolder.tv_title.setText(data.get("classname"));

		loadImage(viewHolder.im, data.get("photo"), R.drawable.default_avatar);

		// orderprice is in hundredths; e.g. a value that parses to 1999 becomes 19.99 before
		// CommonTool formats it.
		viewHolder.price.setText(CommonTool.getDoubleFormatDouble(CommonTool
				.strToDouble(data.get("orderprice")) / 100) + "元");
		// begintime is shortened by CommonTool.subString with a length of 10.
		viewHolder.time.setText(CommonTool.subString(data.get("begintime"), 10));
		viewHolder.mdate.setText(data.get("lastdate"));
		viewHolder.number.setText(data.get("classunit") + "课时");

		String status = data.get("status");
		// Status "5" and "6" show fixed labels with button1 unclickable and button2 hidden.
		if (status.equals("5")) {
			viewHolder.button1.setText("申诉中");
			viewHolder.button1.setClickable(false);
			// INVISIBLE rather than GONE keeps button2's space, so the row layout doesn't shift.
			viewHolder.button2.setVisibility(View.INVISIBLE);
		} else if (status.equals("6")) {
			viewHolder.button1.setText("已撤销");
			viewHolder.button1.setClickable(false);
			viewHolder.button2.setVisibility(View.INVISIBLE);
		} else if (status.equals("4") || status.equals("8")) {
			viewHolder.button1.setText("申诉");
			viewHolder.button1.setClickable(true);
			if (status.equals("8")) {
				viewHolder.button2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.button2.setVisibility(View.INVISIBLE);
			}
			viewHolder.button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.CheXiao(position, data.get("ordernum"));
				}
			});
			// The fourth argument passed to pay is the cid entry of the map.
			viewHolder.button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callback.pay(position, data.get("ordernum"),
							data.get("price"), data.get("cid"),
							data.get("classtype"));
				}
			});
		} else {
			// Any other status blanks button1 and hides button2; listeners left on a recycled view
			// can't fire, because button1 can't be clicked and button2 is hidden.
			viewHolder.button1.setText("");
			viewHolder.button1.setClickable(false);
			viewHolder.button2.setVisibility(View.INVISIBLE);
		}

		String classtype = data.get("classtype");
		String paytype = data.get("paytype");
		String mPayType = "";
		// paytype "0", "1" and "2" pick a label; any other value leaves it empty, so a
		// training-class row then reads "-培训班".
		if (paytype.equals("0")) {
			mPayType = "现场支付";
		} else if (paytype.equals("1")) {
			mPayType = "微信支付";
		} else if (paytype.equals("2")) {
			mPayType = "支付宝支付";
		}
		// classtype "0" means training class, and any other value means private coaching.
		if (classtype.equals("0")) {
			viewHolder.classtype.setText(mPayType + "-培训班");
		} else {
			viewHolder.classtype.setText(mPayType + "-私教");
		}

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
