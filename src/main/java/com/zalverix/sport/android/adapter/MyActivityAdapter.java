/*
 * Shows the user's activities in a list view, one row per map of string fields. getView inflates a
 * row or reuses a recycled one through the ViewHolder stored in the view's tag. It then colours a
 * status circle from the row's "type" and "status" values and fills in the title, the start date
 * and a headcount. It also attaches a click listener that opens one of two screens, chosen by
 * "type". The constructor keeps a reference to the caller's list, so later edits to that list show
 * up on the next refresh.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.guanjia.ActivityMyHuodong;
import com.zalverix.sport.android.activity.guanjia.ActivityMyHuodongCan;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.HashMap;

public class MyActivityAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	public Context context;
	private ArrayList<HashMap<String,String>> datas;
	private int rs[]={R.drawable.circel_gray,R.drawable.circel_green,R.drawable.circel_red,R.drawable.circel_yellow};
	
	public MyActivityAdapter(Context con, ArrayList<HashMap<String,String>> data)
	{
		this.context=con;
		inflater=LayoutInflater.from(con);
		this.datas=data;
	}
	
	
	@Override
	public int getCount()
	{
	   // A null list counts as zero rows, so the list view can be bound before any data arrives.
	   return datas==null?0:datas.size();
	}
	
	
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so ids are only stable while the list keeps its
		// order.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		
		 ViewHolder viewHolder = null;
			// A new row is inflated and its child lookups are cached in the tag once. A recycled
			// row reads them back from the tag, which assumes every recycled view was made by this
			// adapter.
			if (convertView == null) 
			{
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_myactivity, null);
				viewHolder.im =(ImageView)convertView.findViewById(R.id.im);
				viewHolder.titel=(TextView)convertView.findViewById(R.id.titel);
				viewHolder.time=(TextView)convertView.findViewById(R.id.time);
				viewHolder.number=(TextView)convertView.findViewById(R.id.number);
				
				convertView.setTag(viewHolder);
			}
			
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Declared final so the click listener below reads this row's map, not whatever row
			// the view later shows.
			final HashMap<String,String> data =datas.get(position);
			
			String status="0";
			try {
				status = data.get("status");
			} catch (Exception e) {
				status="0";
			}
			// A missing "status" is treated as "0", so the colour checks below never compare
			// against null.
			if(status==null){
				status="0";
			}
			// The "type" key must be present, because equals is called on its value. Type "1" gets
			// green for status "0" and gray otherwise. Other types map "0" to yellow, "1" to
			// green, "2" to gray and "3" to red; any other status sets no background here.
			if(data.get("type").equals("1")){
				//圈主
				if(status.equals("0"))
				{
					viewHolder.im.setBackgroundResource(R.drawable.circel_green);
				}
				else{
					viewHolder.im.setBackgroundResource(R.drawable.circel_gray);
				}
			}else{
				//参与
				if(status.equals("0"))
				{
					//还没参加
					viewHolder.im.setBackgroundResource(R.drawable.circel_yellow);
				}else if(status.equals("1"))
				{
					//同意了
					viewHolder.im.setBackgroundResource(R.drawable.circel_green);
				}else if(status.equals("2"))
				{
					//没同意
					viewHolder.im.setBackgroundResource(R.drawable.circel_gray);
				}else if(status.equals("3"))
				{ 
					//退出活动
					viewHolder.im.setBackgroundResource(R.drawable.circel_red);
				} 
				
			}
			
			String name=ShareData.getSportName(data.get("sport"));
			viewHolder.titel.setText(name+"-"+data.get("theme"));
			viewHolder.time.setText(data.get("begindate"));
			// Headcount: for total "10", invite "4" and enroll "3", nums = 10 - 4 = 6 and num = 6
			// + 3 = 9, so the row shows "9/10".
			int nums=CommonTool.strToInt(data.get("total"))-CommonTool.strToInt(data.get("invite"));
			int num=nums+CommonTool.strToInt(data.get("enroll"));
			viewHolder.number.setText(num+"/"+data.get("total"));
			
		 // 点击某一项item单独去做处理
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				// Type "1" opens ActivityMyHuodong with only the activity id. Other rows open
				// ActivityMyHuodongCan and pass the row's fields as string extras, so that screen
				// can show them without loading them again.
				if(data.get("type").equals("1")){
					//圈主
					Intent it = new Intent(context, ActivityMyHuodong.class);
					it.putExtra("aid", data.get("aid"));
					// NEW_TASK is needed because the stored context may not be an Activity.
					// EXCLUDE_FROM_RECENTS keeps the new task out of the recent-apps list.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

					context.startActivity(it);
					
				}else{
				//参与
					Intent it = new Intent(context, ActivityMyHuodongCan.class);
					it.putExtra("aid", data.get("aid"));
					it.putExtra("mid", data.get("mid"));
					it.putExtra("yynum", data.get("yynum"));
					it.putExtra("total", data.get("total"));
					it.putExtra("invite", data.get("invite"));
					it.putExtra("enroll", data.get("enroll"));
					it.putExtra("status", data.get("status"));
					it.putExtra("sport", data.get("sport"));
					it.putExtra("theme", data.get("theme"));
					it.putExtra("address", data.get("address"));
					it.putExtra("begindate", data.get("begindate"));
					it.putExtra("pay", data.get("pay"));
					it.putExtra("money", data.get("money"));
				
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

					context.startActivity(it);
					}
				}
			});
	 
		
		return convertView;
	}
	
	 public interface CallBack
		{
			public void back(int position);
		}
	
	/**
	 * Holds the four child views looked up once per inflated row, so rebinding skips findViewById.
	 */
	class ViewHolder {
		  
		private ImageView im;
		private TextView titel;
		private TextView time;
		private TextView number;
		
		 
	}
}
