/*
 * Binds booked but unpaid venue orders into list rows, parsing up to four booked slots per order
 * from the JSON array stored under "orderdetail". getView reuses the cached child views and fills
 * the header, price and slot rows. It then wires button1 to pay, button3 to CheXiao with the row
 * position, and the row body to IsShow. The adapter never edits datas, so expanding or collapsing
 * a row only takes effect after the caller updates the map and the list is redrawn.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.gdswww.library.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * loadImage, used in getView, is inherited from BaseAdapterYY.
 */
public class ChangdiNoPayAdapter extends BaseAdapterYY {

	public Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is used without copying. Each map must hold "price", "orderdetail" and
	 * "isdetailopen", because getView reads them without null checks.
	 */
	private ArrayList<HashMap<String, String>> datas;
	private onClickCallback callback;

	/**
	 * Caches a row's child views in the view tag for recycling. Containers timeone to timethree
	 * and addressone to addressthree wrap slot rows two to four, so container n pairs with text
	 * fields n+1.
	 */
	class ViewHolder {
		private RelativeLayout yuyue_changdi_list;
		private CircleImageView im;
		private TextView titel, status, date, address1, address2, address3,
				address4, time1, time2, time3, time4, ordernum, money;

		private ImageView order_img1, order_img2;
		private LinearLayout order_lin, order_lin2, addressone, addresstwo,
				addressthree, timeone, timetwo, timethree;
		private Button button1, button3;
	}

	public ChangdiNoPayAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, onClickCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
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
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflates with a null root, so the item layout's root layout params are not resolved
			// against the ListView parent.
			view = inflater.inflate(R.layout.item_order_changdi, null);
			viewHolder.im = (CircleImageView) view.findViewById(R.id.im);
			viewHolder.order_img1 = (ImageView) view
					.findViewById(R.id.order_img1);
			viewHolder.order_img2 = (ImageView) view
					.findViewById(R.id.order_img2);
			viewHolder.order_lin = (LinearLayout) view
					.findViewById(R.id.order_lin);
			viewHolder.yuyue_changdi_list = (RelativeLayout) view
					.findViewById(R.id.yuyue_changdi_list);
			viewHolder.titel = (TextView) view.findViewById(R.id.titel);
			viewHolder.status = (TextView) view.findViewById(R.id.status);
			viewHolder.date = (TextView) view.findViewById(R.id.date);
			viewHolder.time1 = (TextView) view.findViewById(R.id.time1);
			viewHolder.time2 = (TextView) view.findViewById(R.id.time2);
			viewHolder.time3 = (TextView) view.findViewById(R.id.time3);
			viewHolder.time4 = (TextView) view.findViewById(R.id.time4);
			viewHolder.address1 = (TextView) view.findViewById(R.id.address1);
			viewHolder.address2 = (TextView) view.findViewById(R.id.address2);
			viewHolder.address3 = (TextView) view.findViewById(R.id.address3);
			viewHolder.address4 = (TextView) view.findViewById(R.id.address4);
			viewHolder.ordernum = (TextView) view.findViewById(R.id.order_num);
			viewHolder.money = (TextView) view.findViewById(R.id.money);
			viewHolder.button1 = (Button) view.findViewById(R.id.button1);
			viewHolder.button3 = (Button) view.findViewById(R.id.button3);
			viewHolder.addressone = (LinearLayout) view
					.findViewById(R.id.address_one);
			viewHolder.addresstwo = (LinearLayout) view
					.findViewById(R.id.address_two);
			viewHolder.addressthree = (LinearLayout) view
					.findViewById(R.id.address_three);
			viewHolder.timeone = (LinearLayout) view.findViewById(R.id.time_one);
			viewHolder.timetwo = (LinearLayout) view.findViewById(R.id.time_two);
			viewHolder.timethree = (LinearLayout) view
					.findViewById(R.id.time_three);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final HashMap<String, String> data = datas.get(position);

		viewHolder.ordernum.setText("订单号：" + data.get("ordernum"));

		String sitename = data.get("sitename");
		viewHolder.titel.setText(sitename);

		// Only the first comma-separated image entry is loaded. Nothing is loaded when the split
		// yields null or no entries.
		String[] strArray = CommonTool.strToArray(data.get("siteimage"), ",");
		if (strArray != null && strArray.length > 0) {

			loadImage(viewHolder.im, strArray[0], 0);
		}

		// price is in hundredths: "2550" shows as ￥25.5元 and "3000" as ￥30.0元. A null or
		// non-numeric price throws before the slots are bound.
		Float money = Float.parseFloat(data.get("price"));
		viewHolder.money.setText("￥" + money / 100 + "元");

		JSONArray jsonarray = null;
		try {
			jsonarray = new JSONArray(data.get("orderdetail"));
			final JSONObject jsonobj1, jsonobj2, jsonobj3, jsonobj4;

			// These resets run only after the detail string parses. On a JSONException the catch
			// leaves every slot view as the previous binding of this view left it.
			viewHolder.timeone.setVisibility(View.GONE);
			viewHolder.addressone.setVisibility(View.GONE);
			viewHolder.timetwo.setVisibility(View.GONE);
			viewHolder.addresstwo.setVisibility(View.GONE);
			viewHolder.timethree.setVisibility(View.GONE);
			viewHolder.addressthree.setVisibility(View.GONE);

			// Cases fall through so every row up to the detail count is filled
			switch (jsonarray.length()) {
			// Example: two details enter at case 2, which reveals container one with time2 and
			// address2, then fall into case 1 for the first slot. A length of 0 or above 4 matches
			// no case, so only the hidden defaults apply.
			case 4:
				jsonobj4 = jsonarray.getJSONObject(3);

				viewHolder.timethree.setVisibility(View.VISIBLE);
				viewHolder.addressthree.setVisibility(View.VISIBLE);
				viewHolder.time4.setVisibility(View.VISIBLE);
				viewHolder.address4.setVisibility(View.VISIBLE);

				// Only optString is used in this adapter, so missing keys give empty text rather
				// than an exception.
				viewHolder.time4.setText(jsonobj4.optString("begintime") + "-"
						+ jsonobj4.optString("endtime"));
				viewHolder.address4.setText(jsonobj4.optString("sitenumname"));
			case 3:
				jsonobj3 = jsonarray.getJSONObject(2);

				viewHolder.timetwo.setVisibility(View.VISIBLE);
				viewHolder.addresstwo.setVisibility(View.VISIBLE);
				viewHolder.time3.setVisibility(View.VISIBLE);
				viewHolder.address3.setVisibility(View.VISIBLE);

				viewHolder.time3.setText(jsonobj3.optString("begintime") + "-"
						+ jsonobj3.optString("endtime"));
				viewHolder.address3.setText(jsonobj3.optString("sitenumname"));
			case 2:
				jsonobj2 = jsonarray.getJSONObject(1);

				viewHolder.timeone.setVisibility(View.VISIBLE);
				viewHolder.addressone.setVisibility(View.VISIBLE);
				viewHolder.time2.setVisibility(View.VISIBLE);
				viewHolder.address2.setVisibility(View.VISIBLE);

				viewHolder.time2.setText(jsonobj2.optString("begintime") + "-"
						+ jsonobj2.optString("endtime"));
				viewHolder.address2.setText(jsonobj2.optString("sitenumname"));
			case 1:
				jsonobj1 = jsonarray.getJSONObject(0);

				viewHolder.time1.setText(jsonobj1.optString("begintime") + "-"
						+ jsonobj1.optString("endtime"));
				viewHolder.address1.setText(jsonobj1.optString("sitenumname"));
				// The play date comes from the first detail only.
				viewHolder.date.setText(jsonobj1.optString("playdate"));
				break;
			}
		} catch (JSONException e) {
			// The exception is only logged. The row still gets its expand state, status and button
			// listeners bound below.
			e.printStackTrace();
		}

		// An isdetailopen value of "0" shows the detail panel and order_img2. Any other value
		// collapses the panel and shows order_img1 instead. A missing key throws.
		if (data.get("isdetailopen").equals("0")) {
			viewHolder.order_img2.setVisibility(View.VISIBLE);
			viewHolder.order_img1.setVisibility(View.GONE);
			// While the row is expanded, a detail array that failed to parse or holds fewer than
			// two slots raises a short toast on every bind of this row.
			if (jsonarray == null || jsonarray.length() < 2) {
				Toast.makeText(context, "没有预定更多场次", Toast.LENGTH_SHORT).show();
			}
			viewHolder.order_lin.setVisibility(View.VISIBLE);
		} else {
			viewHolder.order_img2.setVisibility(View.GONE);
			viewHolder.order_img1.setVisibility(View.VISIBLE);
			viewHolder.order_lin.setVisibility(View.GONE);
		}

		// Both buttons are set visible on every bind, whatever state the reused view had before.
		viewHolder.button1.setVisibility(View.VISIBLE);
		viewHolder.button3.setVisibility(View.VISIBLE);

		viewHolder.status.setText("已预订未付款");
		viewHolder.button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the raw price string, still in hundredths, not the formatted text.
				callback.pay(position, data.get("ordernum"), data.get("price"),
						data.get("sitename"));
			}
		});
		viewHolder.button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CheXiao here takes the row position and the order number.
				callback.CheXiao(position, data.get("ordernum"));
			}
		});
		viewHolder.yuyue_changdi_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the flag from datas at click time and reports the opposite: "0" becomes
				// "1", and anything else becomes "0".
				if (datas.get(position).get("isdetailopen").equals("0")) {
					callback.IsShow(position, "1");
				} else {
					callback.IsShow(position, "0");
				}
			}
		});
		return view;
	}

	/**
	 * getView's click listeners call each of these three methods.
	 */
	public interface onClickCallback {
		void CheXiao(int i, String ordernum);

		void pay(int position, String ordernum, String orderpay, String sitename);

		void IsShow(int positoin, String state);
	}
}
