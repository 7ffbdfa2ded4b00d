/*
 * Shows the image paths passed in the "photo" string-array extra as a grid and opens a pager at
 * the image the user taps. initUI wraps each path in a single-key map that the adapter reads under
 * "image". The click handler passes the same array on, with the tapped position as the start
 * index.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.adapter.GridImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册类型内容详情
 *
 */
public class ActivityShowGridViewImage extends BaseActivityWithBack {
	private GridView gridview;
	private ArrayList<HashMap<String,String>> lists=new ArrayList<HashMap<String,String>>();
	private GridImageAdapter adapter;
	private String[] photoArray= null;

	@Override
	public void undateUI(Message msg) {}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_show_gridviewimage);
		setTitle("图片浏览");
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new GridImageAdapter(getApplicationContext(), lists);
		gridview.setAdapter(adapter);
		// The launching intent must supply the "photo" extra, since the loop below reads its
		// length.
		photoArray = getIntent().getStringArrayExtra("photo");
		for(int i=0;i<photoArray.length;i++){
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("image", photoArray[i]);
			lists.add(map);
		}
		// The adapter was bound while lists was still empty, so it must be told about the rows
		// just added.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void regUIEvent() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it = new Intent(context, ImagePagerActivity.class);
				it.putExtra("photo", photoArray);
				// The grid position matches the array index, because lists holds one entry per
				// photo in the same order.
				it.putExtra("index", arg2);
				it.putExtra("type", "0");
				startActivity(it);
			}
		});
	}
}
