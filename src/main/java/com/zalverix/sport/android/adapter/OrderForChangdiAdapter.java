/*
 * Holds a list of order maps and a callback whose seven methods each take a row position and an
 * order id. The list size drives getCount, and the position doubles as both the item and its id.
 * The ViewHolder names the text views, buttons, images and layouts that an order row carries.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gdswww.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderForChangdiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public Context context;
	private ArrayList<HashMap<String, String>> datas;
	
	/**
	 * The owner supplies this receiver for per-order actions, each keyed by row position and order
	 * id.
	 */
	private onClickCallback callback;

	public OrderForChangdiAdapter(Context con, ArrayList<HashMap<String, String>> data,onClickCallback callback) {
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.datas = data;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, boxed as an Integer, not the row's map.
		return index;
	}

	@Override
	public long getItemId(int id) {
		// The position is used as the id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		return parent;
	}

	/**
	 * Names the views of one order row: times, addresses, codes, status, money, two image/layout
	 * pairs and six buttons.
	 */
	class ViewHolder {

		private TextView time1;
		private TextView address1;
		private TextView status;
		private TextView time2;
		private TextView address2;
		private TextView money;

		private LinearLayout order_lin;
		private ImageView order_img1;

		private Button button1;
		private Button button2;
		private Button button3;
		private Button button4;
		private Button button5;
		private Button button6;

		private CircleImageView im;
		private TextView titel;
		private TextView date;

		private TextView tv_yanzheng;

		private TextView time3;
		private TextView address3;
		private TextView time4;
		private TextView address4;
		private TextView code1;
		private TextView code2;
		private TextView code3;
		private TextView code4;

		private LinearLayout order_lin2;
		private ImageView order_img2;

	}
	
	/**
	 * Every method gets both the row position and the order id. The owner can then act on the
	 * order and update the matching row.
	 */
	public interface onClickCallback {
		void ShanChu(int position,String orderid);
		void CheXiao(int position,String orderid);
		void PingJia(int position,String orderid);
		void IsShow(int position,String orderid);
		void ZaiXian(int position,String orderid);
		void XianChang(int position,String orderid);
		void CheXiao2(int position,String orderid);
	}

}
