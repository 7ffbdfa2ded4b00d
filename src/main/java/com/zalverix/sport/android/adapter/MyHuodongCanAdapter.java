/*
 * Lists activity entries, each showing a theme, a headcount, a start time, a payment value and an
 * address. Each row also has two text buttons: one opens ActivityMyHuodongLiuyan and the other
 * opens ActivityMyHuodongTui. Both pass the row's "aid" as "id" along with "uid". Rows are
 * recycled through a ViewHolder kept in the view tag, and every field and listener is set again on
 * each bind.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.guanjia.ActivityMyHuodongLiuyan;
import com.zalverix.sport.android.activity.guanjia.ActivityMyHuodongTui;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHuodongCanAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	public Context context;
	private ArrayList<HashMap<String, String>> datas;

	
	public MyHuodongCanAdapter(Context con, ArrayList<HashMap<String, String>> data)
	{
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.datas = data;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows instead of throwing.
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int position)
	{	
		return null;
	}

	@Override
	public long getItemId(int id)
	{
		// The row position is returned as the id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated. Recycled rows take the cached
		// holder from the tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_huodongone, null);

			viewHolder.theme = (TextView) convertView.findViewById(R.id.theme);
			viewHolder.tuichu = (TextView) convertView.findViewById(R.id.exit);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.liuyan = (TextView) convertView.findViewById(R.id.liuyan);

			convertView.setTag(viewHolder);

		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so both click listeners capture this row's map.
		final HashMap<String, String> data = this.datas.get(position);
		
		// The listeners are replaced on every bind, not only at inflation. Otherwise a recycled
		// row's buttons would still act on the entry it showed before.
		viewHolder.liuyan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(context,ActivityMyHuodongLiuyan.class);
				i.putExtra("id", data.get("aid"));
				i.putExtra("uid", data.get("uid"));
				
				// NEW_TASK lets the screen start even when the stored context is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});
		
		viewHolder.tuichu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The exit screen also receives the theme, in addition to the ids the message
				// screen gets.
				Intent i=new Intent(context,ActivityMyHuodongTui.class);
				i.putExtra("id", data.get("aid"));
				i.putExtra("uid", data.get("uid"));
				i.putExtra("theme", data.get("theme"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});
		

		viewHolder.theme.setText(data.get("theme"));
		// Shows "canyu/total", e.g. canyu "3" and total "8" give "3/8". A missing key shows as the
		// text "null", because of string concatenation.
		viewHolder.number.setText(data.get("canyu")+"/"+data.get("total"));
		viewHolder.time.setText(data.get("begin"));
		// The money view shows the raw "pay_type" string as given.
		viewHolder.money.setText(data.get("pay_type"));
		viewHolder.address.setText(data.get("address"));

		return convertView;
	}

	 
	class ViewHolder {
		  
		private TextView tuichu;
		private TextView liuyan;
		private TextView theme;
		private TextView number;
		private TextView time;
		private TextView money;
		private TextView address;
		
	}
}
