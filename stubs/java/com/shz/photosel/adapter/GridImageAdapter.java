// Stand-in for the photo chooser library's grid adapter: a square tile per picture path or URI, "camera_default" as the add tile.
package com.shz.photosel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> list;

	public GridImageAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		String path = list.get(position);
		Picasso picasso = Picasso.with(context);
		picasso.cancelRequest(iv);
		if (path.equals("camera_default")) {
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setImageResource(android.R.drawable.ic_input_add);
		} else {
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RequestCreator rc = path.contains("://") ? picasso.load(path) : picasso.load(new File(path));
			rc.resize(size, size).centerCrop().into(iv);
		}
		return iv;
	}
}
