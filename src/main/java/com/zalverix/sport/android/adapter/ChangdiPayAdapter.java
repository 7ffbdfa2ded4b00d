/*
 * Binds each venue-booking order, held as a map of strings, into a reused list row showing the
 * site name, the first site image, the price, the payment type and up to four booked time slots
 * parsed from a JSON array under "orderdetail". getView caches subviews in a ViewHolder stored as
 * the row's tag, then resets and refills the slot rows, code area and expand state on every bind,
 * since a recycled row may still show another order. The adapter never changes the data itself.
 * Row taps, the confirmation-code link and button3 only report to the owner through
 * onClickCallback, and the owner must update the maps and refresh for a row to change.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 场地预约订单的适配器
 */
public class ChangdiPayAdapter extends BaseAdapterYY {
	public Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list, kept by reference. Each map needs "price", "isdetailopen" and "paytype"
	 * at least, because getView parses or calls equals on them and a missing key throws.
	 */
	private ArrayList<HashMap<String, String>> datas;
	private onClickCallback callback;

	public ChangdiPayAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, onClickCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	/**
	 * Implemented by the host. showCode gets three parallel arrays indexed by slot, CheXiao gets
	 * the row's paytype and ordernum, and IsShow gets the position and the "isdetailopen" value
	 * being asked for.
	 */
	public interface onClickCallback {
		public void pay(int position, String ordernum, String price,
				String paytype);

		public void showCode(String[] orderCode, String[] orderNum,
				String[] ordertime);

		public void CheXiao(String payType, String ordernum);

		public void IsShow(int postion, String string);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_payorder, null);

			viewHolder.im = (CircleImageView) convertView.findViewById(R.id.im); // 场地图片
			viewHolder.order_img1 = (ImageView) convertView
					.findViewById(R.id.order_img1); // 查看
			viewHolder.order_img2 = (ImageView) convertView
					.findViewById(R.id.order_img2); // 收起
			viewHolder.order_img3 = (ImageView) convertView
					.findViewById(R.id.order_img3);

			viewHolder.order_lin = (LinearLayout) convertView
					.findViewById(R.id.order_lin); // 详情显示LinearLayout
			viewHolder.yuyue_changdi_list = (RelativeLayout) convertView
					.findViewById(R.id.yuyue_changdi_list); // 点击监听
			viewHolder.titel = (TextView) convertView.findViewById(R.id.titel); // 标题
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status); // 状态
			viewHolder.date = (TextView) convertView.findViewById(R.id.date); // 日期
			viewHolder.time1 = (TextView) convertView.findViewById(R.id.time1); // 第一场次时间
			viewHolder.time2 = (TextView) convertView.findViewById(R.id.time2); // 第二场次时间
			viewHolder.time3 = (TextView) convertView.findViewById(R.id.time3); // 第三场次时间
			viewHolder.time4 = (TextView) convertView.findViewById(R.id.time4); // 第四场次时间
			viewHolder.address1 = (TextView) convertView
					.findViewById(R.id.address1); // 第一场次名称
			viewHolder.address2 = (TextView) convertView
					.findViewById(R.id.address2); // 第二场次名称
			viewHolder.address3 = (TextView) convertView
					.findViewById(R.id.address3); // 第三场次名称
			viewHolder.address4 = (TextView) convertView
					.findViewById(R.id.address4); // 第四场次名称
			viewHolder.ordernum = (TextView) convertView
					.findViewById(R.id.order_num); // 订单号
			viewHolder.order_code = (TextView) convertView
					.findViewById(R.id.order_code); // 确认码
			viewHolder.money = (TextView) convertView.findViewById(R.id.money); // 金额
			viewHolder.button3 = (Button) convertView.findViewById(R.id.button3);
			viewHolder.addressone = (LinearLayout) convertView
					.findViewById(R.id.address_one); // 时间场次
			viewHolder.addresstwo = (LinearLayout) convertView
					.findViewById(R.id.address_two); // 时间场次
			viewHolder.addressthree = (LinearLayout) convertView
					.findViewById(R.id.address_three); // 时间场次
			viewHolder.timeone = (LinearLayout) convertView
					.findViewById(R.id.time_one); // 订单场次和时间
			viewHolder.timetwo = (LinearLayout) convertView
					.findViewById(R.id.time_two); // 订单场次和时间
			viewHolder.timethree = (LinearLayout) convertView
					.findViewById(R.id.time_three); // 订单场次和时间
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// position indexes datas directly, so datas must not shrink between getCount and this
		// call.
		final HashMap<String, String> graber = datas.get(position);
		viewHolder.ordernum.setText("订单号：" + graber.get("ordernum"));
		viewHolder.titel.setText(graber.get("sitename"));
		String[] images = CommonTool
				.strToArray(graber.get("siteimage"), ",");
		if (images != null && images.length > 0)
			loadImage(viewHolder.im, images[0], 0);
		// The stored price is divided by 100 as a float, e.g. "2550" gives 25.5 and shows
		// "￥25.5元", while "2500" shows "￥25.0元".
		viewHolder.money.setText("￥"
				+ (Float.parseFloat(graber.get("price")) / 100) + "元");
		// Declared outside the try so the expand branch below can check how many slots were
		// parsed; it stays null if the JSON cannot be parsed.
		JSONArray jsarr = null;
		String dateString = "";
		try {
			jsarr = new JSONArray(graber.get("orderdetail"));
			// Sized to the slot count and captured by the click listeners below, so each bind
			// hands the callback this order's own arrays.
			final String[] orderCode = new String[jsarr.length()];
			final String[] orderNum = new String[jsarr.length()];
			final String[] ordertime = new String[jsarr.length()];
			// 各场次从后往前依次填充
			viewHolder.timethree.setVisibility(View.GONE);
			viewHolder.addressthree.setVisibility(View.GONE);
			viewHolder.time4.setVisibility(View.GONE);
			viewHolder.address4.setVisibility(View.GONE);
			viewHolder.timetwo.setVisibility(View.GONE);
			viewHolder.addresstwo.setVisibility(View.GONE);
			viewHolder.time3.setVisibility(View.GONE);
			viewHolder.address3.setVisibility(View.GONE);
			viewHolder.timeone.setVisibility(View.GONE);
			viewHolder.addressone.setVisibility(View.GONE);
			viewHolder.time2.setVisibility(View.GONE);
			viewHolder.address2.setVisibility(View.GONE);
			// The cases fall through on purpose, each filling its own slot and then the ones
			// before it. For example, length 3 fills slot 3, then slot 2, then slot 1, and breaks.
			// Only case 1 sets the date, from the first slot's "playdate". A length of 0, or more
			// than 4, fills nothing.
			switch (jsarr.length()) {
			case 4:
				JSONObject jo4 = jsarr.getJSONObject(3);
				viewHolder.timethree.setVisibility(View.VISIBLE);
				viewHolder.addressthree.setVisibility(View.VISIBLE);
				viewHolder.time4.setVisibility(View.VISIBLE);
				viewHolder.address4.setVisibility(View.VISIBLE);
				viewHolder.time4.setText(jo4.optString("begintime") + "-"
						+ jo4.optString("endtime"));
				viewHolder.address4.setText(jo4.optString("sitenumname"));
				// getString, unlike optString, throws when "code" is missing, which sends the
				// whole row to the catch block.
				orderCode[3] = jo4.getString("code");
				orderNum[3] = jo4.optString("sitenumname");
				ordertime[3] = jo4.optString("begintime") + "-"
						+ jo4.optString("endtime");
			case 3:
				JSONObject jo3 = jsarr.getJSONObject(2);
				viewHolder.timetwo.setVisibility(View.VISIBLE);
				viewHolder.addresstwo.setVisibility(View.VISIBLE);
				viewHolder.time3.setVisibility(View.VISIBLE);
				viewHolder.address3.setVisibility(View.VISIBLE);
				viewHolder.time3.setText(jo3.optString("begintime") + "-"
						+ jo3.optString("endtime"));
				viewHolder.address3.setText(jo3.optString("sitenumname"));
				orderCode[2] = jo3.getString("code");
				orderNum[2] = jo3.optString("sitenumname");
				ordertime[2] = jo3.optString("begintime") + "-"
						+ jo3.optString("endtime");
			case 2:
				JSONObject jo2 = jsarr.getJSONObject(1);
				viewHolder.timeone.setVisibility(View.VISIBLE);
				viewHolder.addressone.setVisibility(View.VISIBLE);
				viewHolder.time2.setVisibility(View.VISIBLE);
				viewHolder.address2.setVisibility(View.VISIBLE);
				viewHolder.time2.setText(jo2.optString("begintime") + "-"
						+ jo2.optString("endtime"));
				viewHolder.address2.setText(jo2.optString("sitenumname"));
				orderCode[1] = jo2.getString("code");
				orderNum[1] = jo2.optString("sitenumname");
				ordertime[1] = jo2.optString("begintime") + "-"
						+ jo2.optString("endtime");
			case 1:
				JSONObject jo = jsarr.getJSONObject(0);
				dateString = jo.optString("playdate");
				viewHolder.time1.setText(jo.optString("begintime") + "-"
						+ jo.optString("endtime"));
				viewHolder.address1.setText(jo.optString("sitenumname"));
				viewHolder.date.setText(dateString);
				orderCode[0] = jo.getString("code");
				orderNum[0] = jo.optString("sitenumname");
				ordertime[0] = jo.optString("begintime") + "-"
						+ jo.optString("endtime");
				break;
			default:
				break;
			}
			// With a single slot its code is shown inline. Otherwise the text and the extra icon
			// become a link that passes all codes, site names and times to showCode.
			if (orderCode.length == 1) {
				viewHolder.order_img3.setVisibility(View.GONE);
				viewHolder.order_code.setText("确认码：" + orderCode[0]);
				viewHolder.order_code.setClickable(false);
			} else {
				viewHolder.order_img3.setVisibility(View.VISIBLE);
				viewHolder.order_code.setText("查看确认码");
				viewHolder.order_code.setClickable(true);
				// Listeners are set again on each bind, so they always hold this row's arrays
				// rather than those of the order the view showed before.
				viewHolder.order_code.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.showCode(orderCode, orderNum, ordertime);
					}
				});
				viewHolder.order_img3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.showCode(orderCode, orderNum, ordertime);
					}
				});
			}
		} catch (JSONException e) {
			// On a parse failure the code area and both of its listeners are cleared, so a
			// recycled row cannot open another order's codes.
			e.printStackTrace();
			viewHolder.order_img3.setVisibility(View.GONE);
			viewHolder.order_img3.setOnClickListener(null);
			viewHolder.order_code.setText("");
			viewHolder.order_code.setOnClickListener(null);
			viewHolder.order_code.setClickable(false);
		}
		// "0" means expanded: the collapse icon and the detail layout are shown. The toast fires
		// on every bind of an expanded row with fewer than two slots, which includes rebinding
		// while scrolling.
		if (graber.get("isdetailopen").equals("0")) {
			viewHolder.order_img2.setVisibility(View.VISIBLE);
			viewHolder.order_img1.setVisibility(View.GONE);
			if (jsarr == null || jsarr.length() < 2) {
				Toast.makeText(context, "没有预定更多场次", Toast.LENGTH_SHORT).show();
			}
			viewHolder.order_lin.setVisibility(View.VISIBLE);
		} else {
			viewHolder.order_img2.setVisibility(View.GONE);
			viewHolder.order_img1.setVisibility(View.VISIBLE);
			viewHolder.order_lin.setVisibility(View.GONE);

		}
		viewHolder.button3.setVisibility(View.VISIBLE);
		// Only "0", "1" and "2" set the status text; any other value leaves the text as it was.
		if (graber.get("paytype").equals("0")) {
			viewHolder.status.setText("现场支付");
		} else if (graber.get("paytype").equals("1")) {
			viewHolder.status.setText("微信支付");
		} else if (graber.get("paytype").equals("2")) {
			viewHolder.status.setText("支付宝支付");
		}
		// Reads paytype and ordernum from the bound map when clicked, so an update made to that
		// map after binding is picked up.
		viewHolder.button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.CheXiao(graber.get("paytype"),
						graber.get("ordernum"));
			}
		});
		viewHolder.yuyue_changdi_list
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the current flag from datas when clicked and asks for the opposite
						// value, so "0" requests "1" and anything else requests "0". The row
						// changes only after the owner stores the value and refreshes.
						String isShow = datas.get(position).get("isdetailopen");
						if (isShow.equals("0")) {
							callback.IsShow(position, "1");
						} else {
							callback.IsShow(position, "0");
						}
					}
				});
		return convertView;
	}

	class ViewHolder {
		private CircleImageView im;
		private ImageView order_img1, order_img2, order_img3;
		private LinearLayout order_lin, addressone, addresstwo, addressthree,
				timeone, timetwo, timethree;
		private RelativeLayout yuyue_changdi_list;
		private TextView titel, status, date, time1, time2, time3, time4,
				address1, address2, address3, address4, ordernum, order_code,
				money;
		private Button button3;
	}
}
