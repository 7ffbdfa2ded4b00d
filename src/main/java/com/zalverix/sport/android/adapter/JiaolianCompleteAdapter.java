/*
 * Binds course-order rows, each a string map, to the jiaoliancomlete layout and caches child views
 * in a ViewHolder on the row's tag. setData swaps the backing list and calls notifyDataSetChanged
 * so the list redraws, and a null list counts as empty. Each bind fills in the order number, class
 * name, avatar, price, start time, expiry date, lesson count and class type, and hides both
 * buttons.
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

public class JiaolianCompleteAdapter extends BaseAdapterYY {

	public Context context;
	private ArrayList<HashMap<String, String>> datas;
	private LayoutInflater inflater;

	public JiaolianCompleteAdapter(Context context,
			ArrayList<HashMap<String, String>> datas,
			onClickCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	public void setData(ArrayList<HashMap<String, String>> datas) {
		this.datas = datas;

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.jiaoliancomlete, null);
			viewHolder.im = (CircleImageView) view.findViewById(R.id.im);
			viewHolder.mdate = (TextView) view.findViewById(R.id.mdate);

			viewHolder.button1 = (Button) view.findViewById(R.id.button1);
			viewHolder.button2 = (Button) view.findViewById(R.id.button2);

			viewHolder.order_num = (TextView) view.findViewById(R.id.order_num);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.number = (TextView) view.findViewById(R.id.number);
			viewHolder.price = (TextView) view.findViewById(R.id.price);
			viewHolder.classtype = (TextView) view.findViewById(R.id.classtype);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		HashMap<String, String> map = datas.get(position);
		viewHolder.order_num.setText("订单号："+map.get("ordernum"));
		
		viewHolder.tv_title.setText(map.get("classname"));
		// Unlike the other adapters, this one passes R.drawable.default_avatar as the third
		// loadImage argument.
		loadImage(viewHolder.im, map.get("photo"), R.drawable.default_avatar);
		String price = map.get("orderprice");
		// 设置价格
		float price3 = Float.parseFloat(price) / 100;
		viewHolder.price.setText("￥" + price3 + "元");

		// 设置时间
		viewHolder.time
				.setText(CommonTool.subString(map.get("begintime"), 10));
		// 设置到期
		viewHolder.mdate.setText(map.get("lastdate"));

		// 设置课数
		viewHolder.number.setText(map.get("classunit") + "课时");

		// "classtype" must be present. "0" selects the first label and any other value selects the
		// second.
		if (map.get("classtype").equals("0"))
			viewHolder.classtype.setText("培训班");
		else
			viewHolder.classtype.setText("私教");

		// Both buttons are hidden on every bind, so a recycled row never shows them.
		viewHolder.button1.setVisibility(View.GONE);
		viewHolder.button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		viewHolder.button2.setVisibility(View.GONE);
		viewHolder.button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}

	class ViewHolder {
		private CircleImageView im;
		private TextView mdate;
		private Button button1;
		private Button button2;

		private TextView tv_title;
		private TextView number;
		private TextView price;
		private TextView time;
		private TextView order_num;
		private TextView classtype;
	}
	/**
	 * Callbacks a host can implement for per-row order actions, each taking the list position and
	 * an order number; pay also takes price and total-fee strings.
	 */
	public interface onClickCallback {

	    /**
	     * 支付
	     */
		public void pay(final int position, String ordernum, String price,
				String totalfee);

		public void IsShow(int position,String ordernum);
		
		/**撤销按钮
		 */
		public void CheXiao(int position, String ordernum);
	}

}
