package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 相册：列出存储卡 DCIM、Pictures 下的图片（可带上 asset 里的系统图片），
 * 最多选 maxSel 张，完成后以 "dataList" 返回所选路径
 */
public class ActivitySelectPhoto extends BaseActivityWithBack {

	private static final String ASSET = "file:///android_asset/";
	private ArrayList<String> photos = new ArrayList<String>();
	private ArrayList<String> dataList = new ArrayList<String>();
	private int maxSel;
	private GridView gvPhotos;
	private BaseAdapter adapter;

	@Override
	public void undateUI(Message msg) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void initUI() {
		setContentView(R.layout.activity_select_photo);
		setTitle("选择图片");
		showRightButton("完成");
		maxSel = getIntent().getIntExtra("maxSel", 1);
		ArrayList<String> selected = (ArrayList<String>) getIntent().getSerializableExtra("dataList");
		String asset = getIntent().getStringExtra("asset");
		if (asset != null) {
			photos.add(asset);
		}
		if ("1".equals(getIntent().getStringExtra("backimage"))) {
			try {
				for (String name : getAssets().list("system_image")) {
					photos.add(ASSET + "system_image/" + name);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		if (selected != null) {
			for (String path : selected) {
				if (photos.contains(path)) {
					dataList.add(path);
				}
			}
		}
		gvPhotos = (GridView) findViewById(R.id.gv_photos);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_select_photo, parent, false);
				}
				String path = photos.get(position);
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo);
				(path.startsWith(ASSET) ? Picasso.with(context).load(path)
						: Picasso.with(context).load(new File(path))).resize(120, 120).centerCrop().into(iv);
				((CheckBox) convertView.findViewById(R.id.ck_photo)).setChecked(dataList.contains(path));
				return convertView;
			}
		};
		gvPhotos.setAdapter(adapter);
	}

	private void findImages(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				findImages(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				photos.add(f.getPath());
			}
		}
	}

	@Override
	public void regUIEvent() {
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				if (dataList.contains(path)) {
					dataList.remove(path);
				} else if (dataList.size() < maxSel) {
					dataList.add(path);
				} else {
					showToatWithShort("最多选择" + maxSel + "张");
				}
				adapter.notifyDataSetChanged();
			}
		});
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("dataList", dataList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
