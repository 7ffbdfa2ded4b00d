/*
 * Binds completed venue-booking orders, each held as a map of string fields, into list rows; each
 * order has up to four booked slots, parsed from a JSON array stored under "orderdetail". getView
 * inflates a row or reuses a recycled one, then fills the header, price and slot rows. It then
 * wires click listeners that report back through onClickCallback rather than changing any data.
 * Expanding or collapsing a row, listing confirmation codes and the button1 action are all handed
 * to the callback. The row only changes after its map is updated and getView runs again.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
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
public class ChangdiCompleteAdapter extends BaseAdapterYY {

	public Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is used without copying. Each map must hold "price", "orderdetail" and
	 * "isdetailopen", because getView parses or compares them without null checks.
	 */
	private ArrayList<HashMap<String, String>> datas;
	private onClickCallback callback;

	/**
	 * Caches a row's child views in the view tag, so a recycled row skips findViewById. The
	 * containers timeone to timethree and addressone to addressthree wrap slot rows two to four,
	 * so container n pairs with text fields n+1.
	 */
	class ViewHolder {
		private RelativeLayout yuyue_changdi_list;
		private CircleImageView im;
		private TextView titel, status, date, address1, address2, address3,
				address4, time1, time2, time3, time4, ordernum, money, order_code;

		private ImageView order_img1, order_img2, order_img3;
		private LinearLayout order_lin, addressone, addresstwo, addressthree,
				timeone, timetwo, timethree;
		private Button button1, button3;
	}

	public ChangdiCompleteAdapter(Context context,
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflates with a null root, so the item layout's root layout params are not resolved
			// against the ListView parent.
			view = inflater.inflate(R.layout.item_order_complete, null);
			viewHolder.im = (CircleImageView) view.findViewById(R.id.im);
			viewHolder.order_img1 = (ImageView) view
					.findViewById(R.id.order_img1);
			viewHolder.order_img2 = (ImageView) view
					.findViewById(R.id.order_img2);
			viewHolder.order_img3 = (ImageView) view
					.findViewById(R.id.order_img3);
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
			viewHolder.order_code = (TextView) view
					.findViewById(R.id.order_code);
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

		// getCount keeps position inside datas as long as the list is not changed between the
		// count and the bind.
		final HashMap<String, String> data = datas.get(position);

		viewHolder.ordernum.setText("订单号：" + data.get("ordernum"));

		String sitename = data.get("sitename");
		viewHolder.titel.setText(sitename);

		// Only the first comma-separated image entry is shown. If strArray is null or empty,
		// nothing is loaded into the avatar.
		String[] strArray = CommonTool.strToArray(data.get("siteimage"), ",");
		if (strArray != null && strArray.length > 0) {
			loadImage(viewHolder.im, strArray[0], 0);
		}

		// price is stored in hundredths: "2550" parses to 2550.0f and shows as ￥25.5元, and "3000"
		// shows as ￥30.0元. A null or non-numeric price throws before any slot is bound.
		Float money = Float.parseFloat(data.get("price"));
		viewHolder.money.setText("￥" + money / 100 + "元");

		// Hides slot rows two to four before parsing, so a view reused from a longer order shows
		// only the rows this order fills.
		hideExtraSlots(viewHolder);
		JSONArray jsonarray = null;
		try {
			jsonarray = new JSONArray(data.get("orderdetail"));
			final JSONObject jsonobj1, jsonobj2, jsonobj3, jsonobj4;

			// Each array has one entry per detail. The click listeners capture these arrays, so
			// showCode receives this row's codes, court names and time ranges, not those of a
			// later rebind.
			final String[] orderCode = new String[jsonarray.length()];
			final String[] orderNum = new String[jsonarray.length()];
			final String[] ordertime = new String[jsonarray.length()];

			// Cases fall through so every row up to the detail count is filled
			switch (jsonarray.length()) {
			// Example: three details enter at case 3 and run cases 3, 2 and 1. That reveals
			// containers two and one and fills slots 3, 2 and 1. A length of 0 or above 4 matches
			// no case, so the extra rows stay hidden and the arrays hold only nulls.
			case 4:
				jsonobj4 = jsonarray.getJSONObject(3);

				viewHolder.timethree.setVisibility(View.VISIBLE);
				viewHolder.addressthree.setVisibility(View.VISIBLE);
				viewHolder.time4.setVisibility(View.VISIBLE);
				viewHolder.address4.setVisibility(View.VISIBLE);

				viewHolder.time4.setText(jsonobj4.optString("begintime") + "-"
						+ jsonobj4.optString("endtime"));
				viewHolder.address4.setText(jsonobj4.optString("sitenumname"));

				// getString throws JSONException when "code" is missing, which sends the whole row
				// to the catch block. The optString reads fall back to empty text instead.
				orderCode[3] = jsonobj4.getString("code");
				orderNum[3] = jsonobj4.optString("sitenumname");
				ordertime[3] = jsonobj4.optString("begintime") + "-"
						+ jsonobj4.optString("endtime");
			case 3:
				jsonobj3 = jsonarray.getJSONObject(2);

				viewHolder.timetwo.setVisibility(View.VISIBLE);
				viewHolder.addresstwo.setVisibility(View.VISIBLE);
				viewHolder.time3.setVisibility(View.VISIBLE);
				viewHolder.address3.setVisibility(View.VISIBLE);

				viewHolder.time3.setText(jsonobj3.optString("begintime") + "-"
						+ jsonobj3.optString("endtime"));
				viewHolder.address3.setText(jsonobj3.optString("sitenumname"));

				orderCode[2] = jsonobj3.getString("code");
				orderNum[2] = jsonobj3.optString("sitenumname");
				ordertime[2] = jsonobj3.optString("begintime") + "-"
						+ jsonobj3.optString("endtime");
			case 2:
				jsonobj2 = jsonarray.getJSONObject(1);

				viewHolder.timeone.setVisibility(View.VISIBLE);
				viewHolder.addressone.setVisibility(View.VISIBLE);
				viewHolder.time2.setVisibility(View.VISIBLE);
				viewHolder.address2.setVisibility(View.VISIBLE);

				viewHolder.time2.setText(jsonobj2.optString("begintime") + "-"
						+ jsonobj2.optString("endtime"));
				viewHolder.address2.setText(jsonobj2.optString("sitenumname"));

				orderCode[1] = jsonobj2.getString("code");
				orderNum[1] = jsonobj2.optString("sitenumname");
				ordertime[1] = jsonobj2.optString("begintime") + "-"
						+ jsonobj2.optString("endtime");
			case 1:
				jsonobj1 = jsonarray.getJSONObject(0);

				viewHolder.time1.setText(jsonobj1.optString("begintime") + "-"
						+ jsonobj1.optString("endtime"));
				viewHolder.address1.setText(jsonobj1.optString("sitenumname"));
				// The play date comes from the first detail only.
				viewHolder.date.setText(jsonobj1.optString("playdate"));

				orderCode[0] = jsonobj1.getString("code");
				orderNum[0] = jsonobj1.optString("sitenumname");
				ordertime[0] = jsonobj1.optString("begintime") + "-"
						+ jsonobj1.optString("endtime");
				break;
			}

			// A single slot shows its code inline and is not clickable. Any other length,
			// including an empty detail array, shows a link that passes every code to the
			// callback.
			if (orderCode.length == 1) {
				viewHolder.order_img3.setVisibility(View.GONE);
				viewHolder.order_code.setText("确认码：" + orderCode[0]);
				viewHolder.order_code.setClickable(false);
			} else {
				// Restores the arrow, the text and clickability, because a recycled view may come
				// from a single-slot row that set them for itself.
				viewHolder.order_img3.setVisibility(View.VISIBLE);
				viewHolder.order_code.setText("查看确认码");
				viewHolder.order_code.setClickable(true);
				viewHolder.order_code.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.showCode(orderCode, orderNum, ordertime);
					}
				});
				// The arrow image gets the same action as the text, so either one can be tapped.
				viewHolder.order_img3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.showCode(orderCode, orderNum, ordertime);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Hides any rows revealed before the failure and clears the first slot and the code
			// link. This way a half-bound or recycled row shows no stale slot or stale code
			// action.
			hideExtraSlots(viewHolder);
			viewHolder.time1.setText("");
			viewHolder.address1.setText("");
			viewHolder.date.setText("");
			viewHolder.order_img3.setVisibility(View.GONE);
			viewHolder.order_img3.setOnClickListener(null);
			viewHolder.order_code.setText("");
			viewHolder.order_code.setOnClickListener(null);
			viewHolder.order_code.setClickable(false);
		}

		// An isdetailopen value of "0" shows the detail panel: order_img2 and order_lin become
		// visible and order_img1 hides. Any other value collapses the panel. A missing key throws.
		if (data.get("isdetailopen").equals("0")) {
			viewHolder.order_img2.setVisibility(View.VISIBLE);
			viewHolder.order_img1.setVisibility(View.GONE);
			// While the row is expanded, a detail array that failed to parse or holds fewer than
			// two slots also raises a short toast each time this row is bound.
			if (jsonarray == null || jsonarray.length() < 2) {
				Toast.makeText(context, "没有预定更多场次", Toast.LENGTH_SHORT).show();
			}
			viewHolder.order_lin.setVisibility(View.VISIBLE);
		} else {
			viewHolder.order_img2.setVisibility(View.GONE);
			viewHolder.order_img1.setVisibility(View.VISIBLE);
			viewHolder.order_lin.setVisibility(View.GONE);
		}

		// INVISIBLE rather than GONE keeps the button's space in the layout.
		viewHolder.button3.setVisibility(View.INVISIBLE);

		viewHolder.status.setText("已执行");
		// Passes the order's sid, oid and ordernum, read from the map captured at bind time.
		viewHolder.button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.CheXiao(data.get("sid"), data.get("oid"),
						data.get("ordernum"));
			}
		});
		viewHolder.yuyue_changdi_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the flag from datas at click time and reports the opposite value: "0"
				// becomes "1", and anything else becomes "0".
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
	 * Hides only the three containers around slot rows two to four. The inner time and address
	 * views keep their own visibility, which the switch sets as it reveals each row.
	 */
	private void hideExtraSlots(ViewHolder viewHolder) {
		viewHolder.timeone.setVisibility(View.GONE);
		viewHolder.addressone.setVisibility(View.GONE);
		viewHolder.timetwo.setVisibility(View.GONE);
		viewHolder.addresstwo.setVisibility(View.GONE);
		viewHolder.timethree.setVisibility(View.GONE);
		viewHolder.addressthree.setVisibility(View.GONE);
	}

	/**
	 * Receives the row actions; getView's click listeners call CheXiao, IsShow and showCode.
	 */
	public interface onClickCallback {
		void CheXiao(String sid, String oid, String ordernum);

		void pay(int position, String ordernum, String orderpay, String sitename);

		void IsShow(int positoin, String state);

		void showCode(String[] orderCode, String[] orderNum, String[] ordertime);
	}
}
