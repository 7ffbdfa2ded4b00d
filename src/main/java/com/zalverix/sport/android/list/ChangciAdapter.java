/*
 * Backs a list view with plain strings, inflating an item_changci row for each and showing the
 * string in that row's text view. A recycled row gets its text view back from the row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.zalverix.sport.android.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalverix.sport.android.R;

import java.util.ArrayList;

public class ChangciAdapter extends BaseAdapter 
{
	private ArrayList<String> changcis=new ArrayList<>();
	private Context context;


	public ChangciAdapter(Context context, ArrayList<String> changcis)
	{
		this.context=context;
		this.changcis=changcis;

	}

	@Override
	public int getCount()
	{
		// A null list reports zero rows, so the list never asks getView for a position.
		return changcis == null? 0 : changcis.size();
	}

	@Override
	public Object getItem(int position)
	{
		return changcis == null ? null : changcis.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TextView tv;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_changci, null);
			tv=(TextView) convertView.findViewById(R.id.tv_changci);
			convertView.setTag(tv);
		}
		else
			tv=(TextView) convertView.getTag();

		tv.setText(changcis.get(position));
		return convertView;
	}
}
