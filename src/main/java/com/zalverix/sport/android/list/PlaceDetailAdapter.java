/*
 * Shows bookable slots, each a map of strings, as price tiles whose height follows the slot's
 * length, and keeps a total for the slots whose "sel" is "0". getView sizes each tile and styles
 * it through setState. setState always ends by calling callPrices, which walks every slot and
 * passes the count, the total and a parameter map to CallBack.call. Taps on slots whose "state" is
 * not "1" go to CallBack.ItemClick with the position, the tile, the group id and the site number.
 */
package com.zalverix.sport.android.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlaceDetailAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

	private CallBack callback;

	private Context context;

	/**
	 * Both totals are reset at the start of every callPrices run, so they match the current "sel"
	 * values and do not carry over between calls.
	 */
	private int selCount = 0;
	private double totalPrice = 0;

	public PlaceDetailAdapter(Context context, ArrayList<HashMap<String, String>> data, CallBack call)
	{
		this.context = context;
		this.data = data;
		callback = call;

	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	/**
	 * Rebuilds the selection summary from every slot whose "sel" is "0". Example: pids p1 and p2
	 * with begin 20:00 and 20:30 and prices "50" and "50.0" give pidlist "p1,p2", time
	 * "20:00,20:30," and price "50,50,".
	 */
	public void callPrices()
	{
		selCount = 0;
		totalPrice = 0;

		StringBuffer strSid = null;
		StringBuffer strTime = new StringBuffer(); // 1,2,3
		StringBuffer strPrice = new StringBuffer(); // 1,2,3

		StringBuffer details = null; // 20:00-20:30,女神场馆A1班,50元;20:00-20:30,女神场馆B2班,50元

		Map<String, Object> params = new HashMap<String, Object>();

		String begin,end;
		for(HashMap<String, String> map : this.data)
		{
			// Every slot must have a non-null "sel" value, or this call throws; only "0" counts a
			// slot.
			if(map.get("sel").equals("0") )
			{
				selCount++;

				totalPrice = CommonTool.getDoubleFormatDouble(totalPrice + Double.parseDouble(map.get("price")));

				// The pid list gets commas only between entries, while the time and price lists
				// below add a comma after every entry.
				if(strSid == null)
				{
					strSid = new StringBuffer();
					strSid.append(map.get("pid"));
				}
				else

					strSid.append("," + map.get("pid"));

				strTime.append(map.get("begin")).append(",");
				strPrice.append(subZeroAndDot(map.get("price"))).append(",");

				begin = map.get("begin");
				end = map.get("end");

				if(details == null)
				{
					details = new StringBuffer();
					details.append(begin + "-" + end).append("," + map.get("sitenumname")).append("," + map.get("price") + "元");
				}
				else
				{
					details.append(";").append(begin + "-" + end).append("," + map.get("sitenumname")).append("," + map.get("price") + "元");
				}
			}
		}
		// With nothing counted, each list becomes an empty string and the callback still gets
		// count 0 and total 0.
		if(strSid == null)
			strSid = new StringBuffer();
		params.put("pidlist", strSid.toString());
		params.put("time", strTime.toString());
		params.put("price", strPrice.toString());

		if(details == null)
			details = new StringBuffer();

		params.put("details", details.toString());

		params.put("zongjia", totalPrice);

		//反馈
		if(callback != null)
			callback.call(selCount, totalPrice, params);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_place, null);

			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 获取数据
		HashMap<String, String> place = data.get(position);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tvPrice.getLayoutParams();

		// Height is 30 dp per unit of the difference getDoubleTime returns: a difference of 0.5
		// gives 15 dp, which is 30 px at density 2.
		double dhour=CommonTool.getDoubleTime(place.get("end")) -CommonTool.getDoubleTime(place.get("begin")) ;
		params.height = dip2px(context, 30f * ((float)dhour));
		params.width = dip2px(context, 60f);
		params.gravity = Gravity.CENTER;

		viewHolder.tvPrice.setLayoutParams(params);
		// The position stored as the tile's tag is what the click listener passes to ItemClick.
		viewHolder.tvPrice.setTag(position);
		setState(viewHolder.tvPrice, place, 0);

		// Only state "1" clears the listener, while setState separately disables any tile whose
		// state is not "0".
		if(place.get("state").equals("1"/** 不可选择 */
		))
		{
			viewHolder.tvPrice.setOnClickListener(null);

		}
		else
		{
			viewHolder.tvPrice.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					callback.ItemClick((Integer) v.getTag(), (TextView) v, data.get(position).get("groupid"),
							data.get(position).get("sitenum")
					);
				}
			});
		}
		return convertView;
	}

	/**
	 * Slots whose state is not "0" are blanked and disabled; they are blue when "mid" equals the
	 * stored "mid" preference and gray otherwise. Free slots show the trimmed price with 元, blue
	 * when "sel" is "0" and green otherwise. callPrices runs even when tv or place is null, so
	 * every getView call refires CallBack.call.
	 */
	public void setState(TextView tv, HashMap<String, String> place, int groupindex)
	{
		if((tv != null) && (place != null))
		{
			if(!place.get("state").equals("0") /** 不可选择 */
			)
			{
				tv.setText("");

				tv.setEnabled(false);
				if(place.get("mid").equals(ShareData.getSharePreferenceString("mid")))
					tv.setBackgroundResource(R.drawable.round_conner_blue);
				else
				{
					tv.setBackgroundResource(R.drawable.round_conner_gray);
				}
			}
			else
			{
				if(place.get("sel").equals("0"))
				{

					tv.setText(subZeroAndDot(place.get("price")) + "元");
					tv.setBackgroundResource(R.drawable.round_conner_blue);
				}
				else
				{
					tv.setText(subZeroAndDot(place.get("price")) + "元");
					tv.setBackgroundResource(R.drawable.round_conner_green);

				}

				tv.setEnabled(true);
			}
		}
		callPrices();
	}

	/**
	 * Trims only when a dot appears after the first character: trailing zeros go first, then a
	 * bare trailing dot. So "50.00" becomes "50", "12.50" becomes "12.5", and "500" is left as it
	 * is.
	 */
	public String subZeroAndDot(String s)
	{
		if(s.indexOf(".") > 0)
		{
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}

	class ViewHolder
	{
		private TextView tvPrice;
	}

	/**
	 * ItemClick receives taps on selectable tiles; call receives callPrices' summary with the keys
	 * pidlist, time, price, details and zongjia.
	 */
	public interface CallBack
	{
		public void ItemClick(int position, TextView tv, String groupid, String sitenum);

		public void call(int count, double toprice, Map<String, Object> params);
	}

	/**
	 * Rounds to the nearest pixel: 30 dp at density 1.5 gives (int)(45 + 0.5) = 45.
	 */
	public int dip2px(Context context, float dipValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
