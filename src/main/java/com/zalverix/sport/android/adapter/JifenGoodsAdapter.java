/*
 * Shows a fixed run of ten item_jifengoods rows, and no entry of the list passed in is bound to
 * them. getView inflates the layout only when no recycled view is offered and tags it with an
 * empty ViewHolder.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalverix.sport.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JifenGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public Context context;

	public JifenGoodsAdapter(Context context,
			ArrayList<HashMap<String, String>> datas) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is fixed at 10, whatever list the constructor received.
		return 10;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is returned as it is, because nothing in the row is rebound.
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_jifengoods, null);
			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	class ViewHolder {
	}
}
