/*
 * Shows bookable time slots as a grid of price cells. Each Bundle holds "id", "position", "price"
 * and a "status" of "0" free, "1" taken or "2" chosen by this user. The background image comes
 * from the status. setSelect toggles a slot between free and chosen, with a cap of four chosen
 * slots, and after each toggle the owner gets the new status and the total price of chosen slots
 * through the callback. The ids list can force the "mine" background onto any slot it names.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverix.sport.android.R;

import java.util.ArrayList;

/**
 * @Description: 场地预定 0 未预定 1 已占用 2 我的
 */
public class GridYuDingAdapter extends BaseAdapter {

	private ArrayList<Bundle> datas;
	private onClickCallback callback;
	private LayoutInflater inflater;
	public Context context;
	private Toast toast;
	/**
	 * Slot ids drawn with the "mine" background whatever their status. getView drops an id from
	 * this list once its slot shows status "1".
	 */
	private ArrayList<String> ids = new ArrayList<>();

	public interface onClickCallback {
		public void checked(int position, String status);

		public void setPrice(double all);
	}

	public GridYuDingAdapter(Context context, ArrayList<Bundle> datas,
			onClickCallback callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_yuding, null);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tvPosition = (TextView) convertView
					.findViewById(R.id.tv_position);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.tvPosition.setText(datas.get(position).getString("position"));
		// Prefixes a currency sign to the price with trailing zeros removed, so "30.00" shows as
		// the sign followed by "30".
		viewHolder.tvPrice.setText("\uffe5"+subZeroAndDot(datas.get(position).getString("price")));
		// "status" must be present for each Bundle, because equals is called on it directly.
		if (datas.get(position).getString("status").equals("1")) {
			viewHolder.tvPrice
					.setBackgroundResource(R.drawable.icon_yuding_zanyong);
			if(ids.contains(datas.get(position).getString("id"))){
				ids.remove(datas.get(position).getString("id"));
			}
		} else if (datas.get(position).getString("status").equals("2"))
			viewHolder.tvPrice
					.setBackgroundResource(R.drawable.icon_yuding_wode);
		else{
			viewHolder.tvPrice.setBackgroundResource(R.drawable.icon_can_reserve);
			
		}
		// Runs after the status branch, so an id still in ids overrides the free or chosen
		// background.
		if(ids.contains(datas.get(position).getString("id"))){
			viewHolder.tvPrice.setBackgroundResource(R.drawable.icon_yuding_wode);
		}
		return convertView;
	}
	
	/**
	 * 使用java正则表达式去掉多余的.与0
	 * @param s
	 * @return
	 */
	public String subZeroAndDot(String s){  
	    // Only strings whose dot is not the first character are trimmed. For example, "12.50"
	    // becomes "12.5", "12.00" becomes "12." and then "12", while "120" and ".50" stay
	    // unchanged.
	    if(s.indexOf(".") > 0){  
	        s = s.replaceAll("0+?$", "");//去掉多余的0  
	        s = s.replaceAll("[.]$", "");//如最后一位是.则去掉  
	    }  
	    return s;  
	}  

	/**
	 * Counts slots with status "2" and tests for exact equality with a.
	 */
	public boolean IsSelectMax(int a) {
		int mm_num = 0;
		for (Bundle b : datas) {
			if (b.getString("status").equals("2"))
				mm_num++;
		}
		return mm_num == a;
	}
	/**
	 * True when at least one slot has status "2".
	 */
	public boolean isSelect(){
		int mm_num = 0;
		for (Bundle b : datas) {
			if (b.getString("status").equals("2"))
				mm_num++;
		}
		return mm_num >0;
	}
	/**
	 * Sums the parsed prices of status "2" slots. For example, "50" and "60.5" give 110.5. A price
	 * that does not parse makes parseDouble throw.
	 */
	public double getTotalPrice(){
		double price=0.0;
		for (Bundle b : datas) {
			if (b.getString("status").equals("2"))
				price+=Double.parseDouble(b.getString("price"));
		}
		return price;
	}

	static class ViewHolder {
		private TextView tvPrice;
		private TextView tvPosition;
	}
	/**
	 * Pushes the current total to the callback without changing any status.
	 */
	public void setPrice(){
		
		callback.setPrice(getTotalPrice());
	}
	/**
	 * A free slot becomes "2" unless four are already chosen, in which case a toast shows and the
	 * method returns before reporting the price or redrawing. A chosen slot goes back to "0". A
	 * taken slot only shows a toast.
	 */
	public void setSelect(int position) {
		if (datas != null && datas.size() > 0) {
			if (datas.get(position).getString("status").equals("0")) {
				// 0未被预定
				if (IsSelectMax(4)) {
					showToatWithShort("预定场次上限");
					return;
				} else {
					datas.get(position).putString("status", "2");
					callback.checked(position,"2");
				}
			} else if (datas.get(position).getString("status").equals("2")){
				datas.get(position).putString("status", "0");
				callback.checked(position,"0");
			} else
				showToatWithShort("已占用");
			// Reached on every branch except the cap, so the total is reported even after the
			// taken-slot toast.
			callback.setPrice(getTotalPrice());
		}
		notifyDataSetChanged();
	}

	public void showToatWithShort(String s) {
		if (toast == null)
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		toast.setText(s);
		toast.show();
	}
}
