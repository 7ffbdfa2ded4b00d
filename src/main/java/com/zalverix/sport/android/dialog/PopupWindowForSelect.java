/*
 * Full-screen popup listing strings in a ListView over a translucent black background. Tapping a
 * row sends its position and string to the OnItemClick callback, and tapping the root view
 * dismisses the popup. setData replaces the list and builds a new SimpleItemAdapter from the
 * stored activity and type, which the click listener also sees.
 */
package com.zalverix.sport.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.SimpleItemAdapter;

import java.util.List;

public class PopupWindowForSelect extends PopupWindow {
	List<String> data;
	ListView listView;
	SimpleItemAdapter sa;

	private String type;
	private Activity activity;

	public PopupWindowForSelect(Activity context, final List<String> data,
			String type, final OnItemClick callback) {
		this.data = data;
		this.activity = context;
		this.type = type;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_listview, null);
		listView = (ListView) view.findViewById(R.id.lv_juli);
		sa = new SimpleItemAdapter(context, data, type);
		listView.setAdapter(sa);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (callback != null) {
					// Reads the current list, including one passed later through
					// setData.
					callback.onClick(position, PopupWindowForSelect.this.data.get(position));
				}
			}
		});
		setContentView(view);
		// Both sizes are MATCH_PARENT so the translucent background covers the screen and a tap
		// anywhere outside the list reaches the root's dismiss listener.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);

		ColorDrawable dw = new ColorDrawable(
				context.getResources().getColor(R.color.alpha_black));
		this.setBackgroundDrawable(dw);

		view.findViewById(R.id.root).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	public void setData(List<String> data) {
		this.data = data;
		// sa is assigned in the constructor, so this always rebuilds the adapter rather than
		// updating the old one.
		if (sa != null) {
			sa = new SimpleItemAdapter(activity, data, type);
			listView.setAdapter(sa);
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	public interface OnItemClick {
		public void onClick(int position, String data);
	}

}
