package com.zalverix.sport.android.activity.hudong;

import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.PictureUtil;
import com.zalverix.sport.android.activity.wo.ActivitySelectPhoto;
import com.shz.photosel.adapter.GridImageAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传群相册：选图（最多 9 张），压缩后作为一条相册记录上传，成功返回 RESULT_OK
 */
public class ActivityUpLoadGroupImage extends BaseActivityWithBack {
	private static final int MAX = 9;
	private final ArrayList<String> dataList = new ArrayList<String>();
	private GridImageAdapter adapter;
	private String gid;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_upload_groupimage);
		setTitle("上传照片");
		showRightButton("上传");
		gid = getIntent().getStringExtra("gid");
		dataList.add("camera_default");
		adapter = new GridImageAdapter(this, dataList);
		((GridView) findViewById(R.id.myGrid)).setAdapter(adapter);
	}

	@Override
	public void regUIEvent() {
		((GridView) findViewById(R.id.myGrid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> picked = new ArrayList<String>(dataList);
				picked.remove("camera_default");
				startActivityForResult(new Intent(context, ActivitySelectPhoto.class)
						.putExtra("dataList", picked).putExtra("maxSel", MAX), 100);
			}
		});
		setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			dataList.clear();
			dataList.addAll((ArrayList<String>) data.getSerializableExtra("dataList"));
			if (dataList.size() < MAX) {
				dataList.add("camera_default");
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** Reads the whole file; null if it cannot be read. */
	private byte[] getBytes(String filePath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private void upload() {
		Map<String, Object> params = new HashMap<String, Object>();
		String target = Environment.getExternalStorageDirectory().getPath() + "/TakePhotoCaches/";
		try {
			for (String path : dataList) {
				if (!path.equals("camera_default")) {
					File file = new File(path);
					byte[] bytes = getBytes(PictureUtil.compressImage(context, file, target, 60, false));
					if (bytes == null) {
						throw new IOException("cannot read image: " + path);
					}
					params.put(CommonTool.getFileMD5String(file) + ".jpg", new ByteArrayInputStream(bytes));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			showToatWithShort("图片处理失败");
			return;
		}
		if (params.isEmpty()) {
			showToatWithShort("请选择图片");
			return;
		}
		showProgressDialog("正在上传...", true);
		params.put("nid", "0");
		params.put("gid", gid);
		params.put("type", "1");
		params.put("content", "");
		BaseHttp.getInstance().request("updategroupnotice", "3011", BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
						} else if (json.optInt("res") != 0) {
							showError(json.optInt("index"), json.optInt("res"));
						} else {
							showToatWithShort("上传成功");
							setResult(RESULT_OK);
							finish();
						}
					}
				});
	}
}
