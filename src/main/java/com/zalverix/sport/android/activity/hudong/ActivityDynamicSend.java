/*
 * Lets the user compose a post from text, up to MAX pictures and a scope (everyone, friends or
 * chosen groups), then submits it through BaseHttp's "adddynamic" request. initUI builds the
 * views, starts a location lookup that saves the city to preferences for push to read, and loads
 * the user's groups into fabu_list for the horizontal list. dataList holds the chosen picture
 * paths and, while fewer than MAX are chosen, a trailing "camera_default" add tile;
 * onActivityResult rebuilds it after the picker or preview returns. confirm checks the text and
 * collects the checked group ids. With pictures it runs HandlerImage to compress them off the main
 * thread before push, otherwise it calls push directly; a successful post broadcasts
 * "send_dynanic" and closes the screen.
 */
package com.zalverix.sport.android.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.PictureUtil;
import com.zalverix.sport.android.activity.wo.ActivitySelectPhoto;
import com.zalverix.sport.android.adapter.FaBuAdapter;
import com.zalverix.sport.android.view.HorizontalListView;
import com.easemob.applib.utils.BaiduLocation;
import com.gdswww.library.view.MyGridView;
import com.shz.photosel.adapter.GridImageAdapter;
import com.shz.photosel.multiimagechooser.ShowSelectSingleImageActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态
 */
public class ActivityDynamicSend extends BaseActivityWithBack{
	
	/**
	 * Request code for the photo picker; the single-picture preview uses 300 instead.
	 */
	private static final int GET_PHOTO_CODE = 100;
	
	private FaBuAdapter adapter;
	private EditText content;			//动态内容
	/**
	 * Set by the radio listener: "0" for everyone, "1" for friends, "2" for the selected groups.
	 */
	private String sendType = "0";	//动态发布范围
	private RadioGroup radioMenu;		//动态发布范围
	private MyGridView gridView;		//动态图片
	private GridImageAdapter gridImageAdapter;
	/**
	 * Paths shown in the grid; the "camera_default" entry is the add tile and is skipped when
	 * uploading.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * Selection limit passed to the picker; the add tile is appended only while fewer than 9
	 * entries are picked.
	 */
	private int MAX = 9;
	private	String strcontent;
	private HorizontalListView list;  //群列表
	/**
	 * PictureUtil writes compressed copies here before they are read back into memory.
	 */
	private String targetPath = Environment.getExternalStorageDirectory()
			.getPath() + "/TakePhotoCaches/";
	/**
	 * One map per joined group with gid, image, join_time, range, name and an "isCheck" flag of
	 * "0" or "1".
	 */
	ArrayList<HashMap<String,String>> fabu_list = new ArrayList<HashMap<String,String>>();
	/**
	 * Comma-terminated ids of the checked groups, e.g. groups 12 and 40 give "12,40,".
	 */
	private String Strg_roup = "";		//发布的群id
	private String locationStr="";		//地理位置
	private String lat;
	private String lng;
	private String city;
	boolean isLocation;
	
	
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_dynamic_send);
		this.radioMenu = (RadioGroup)findViewById(R.id.radio_menu);
		Locaion();
		setTitle("发布动态");
		showRightButton("提交");
		// The reply is handled in a callback that calls adapter.notifyDataSetChanged, so adapter
		// must be assigned further down in this method.
		getMyGroups();
		setRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		this.content = getEditText(R.id.content);

		list = (HorizontalListView)findViewById(R.id.qun_list);
		//圈子选择 多选
		
		this.gridView = (MyGridView) findViewById(R.id.myGrid);
		// The grid starts with only the add tile, so confirm treats a size above 1 as having real
		// pictures.
		this.dataList.add("camera_default");
		this.gridImageAdapter = new GridImageAdapter(this, dataList);
		this.gridView.setAdapter(gridImageAdapter);
		
		// Each row's flag follows its check state. confirm() collects the rows whose "isCheck" is "1".
		adapter = new FaBuAdapter(getApplicationContext(),fabu_list,new FaBuAdapter.onClickCallback() {
			
			@Override
			public void checked(int position, Boolean isCheck) {
				if(isCheck) {
					fabu_list.get(position).put("isCheck", "1");
				} else {
					fabu_list.get(position).put("isCheck", "0");
				}
			}
		});
		list.setAdapter(adapter);
	}
	


	/**
	 * 百度定位
	 */
	private void Locaion() {
		// openGPS is called only when isOPen reports location as off, and the lookup starts either
		// way.
		boolean isOPen = isOPen(this);
		if (!isOPen) {
			openGPS(this);
		}
		BaiduLocation.location(this, new BaiduLocation.OnLocation() {
			@Override
			public void onResult(BDLocation location) {
				// A null result leaves lat, lng, city and the saved preferences unchanged, so push
				// may send a city saved earlier.
				if (location != null) {
					try {
						// 城市
						city = location.getCity();
						lat = location.getLatitude() + "";
						lng = location.getLongitude() + "";
						savePreferences("lat", lat);
						savePreferences("lng", lng);
						savePreferences("city", city);
					} catch (Exception e) {

					}
				}
				LocationClient client = new LocationClient(ActivityDynamicSend.this);
				client.stop();
			}
		});

	}



	@Override
	public void regUIEvent() {
		radioMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group list is shown only for scope "2"; the other two scopes hide it.
				switch (checkedId) {
				case R.id.rb_all:
					
					sendType = "0";
					aq.id(R.id.qun_list).visibility(View.GONE);
					break;
				case R.id.rb_friend:
					
					sendType = "1";
					aq.id(R.id.qun_list).visibility(View.GONE);
					break;
				case R.id.rb_group:
					
					sendType = "2";
					aq.id(R.id.qun_list).visibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
		//选择图片
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The add tile opens the picker; any other tile opens a preview under request code
				// 300 that can report a deletion.
				String path = dataList.get(position);
				if (path.equals("camera_default")) {// 拍照添加
					getPhotoIntent();
				} else {//跳转大图页面 选择删除
					startActivityForResult(new Intent(getApplicationContext(),ShowSelectSingleImageActivity.class).putExtra("path", path), 300);
				}
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.setSelect(position);
			}
		});
	}

	private void getPhotoIntent() {
		Intent intent = new Intent(this.getApplicationContext(), ActivitySelectPhoto.class);//跳转自定义相册 选择照片
		// The current list, add tile included, is passed together with the MAX limit.
		intent.putExtra("dataList", dataList);
		intent.putExtra("maxSel", MAX);
		startActivityForResult(intent, GET_PHOTO_CODE);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
			// The returned list replaces dataList outright; e.g. 4 paths become 5 entries with the
			// add tile, while 9 paths stay 9.
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
			if (tDataList != null) {
				dataList.clear();
				dataList.addAll(tDataList);
				if (dataList.size() < MAX) dataList.add("camera_default");
				gridImageAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
			boolean del = data.getBooleanExtra("del", false);
			if (del) {
				// The add tile is taken out and re-added so it stays last; removing one of 9
				// pictures leaves 8, and the tile comes back.
				dataList.remove(data.getStringExtra("path"));//移除选择照片
				if (dataList.contains("camera_default")) {//移除相机默认图片
					dataList.remove("camera_default");
				}
				if (dataList.size() < MAX)
					dataList.add("camera_default");//添加相机默认图片
				gridImageAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 发布动态
	 */
	private void confirm() {
		 // Kept in a field because push reads it later, possibly after HandlerImage's background
		 // work.
		 strcontent = content.getText().toString().trim();
		 if(TextUtils.isEmpty(strcontent)) {
			 showToatWithShort("动态内容不能为空！");
			 content.requestFocus();
		 	return;
		 }
		 // Group ids are rebuilt from scratch on each submit, but only for scope "2"; push sends
		 // gidlist only for that scope.
		 if(sendType.equals("2")) {
			 Strg_roup = "";
			 for(int i = 0; i<fabu_list.size(); i++) {
				 String ischecked = fabu_list.get(i).get("isCheck");
				 if(ischecked.equals("1")) {
					 Strg_roup += fabu_list.get(i).get("gid")+",";
				 }
			 }
		 }
		 showProgressDialog("正在发布,请稍后……", true);
		 // A size above 1 means at least one real picture, since the add tile is present whenever
		 // fewer than MAX pictures are chosen.
		 if(dataList.size() > 1) {
			 HandlerImage handlerImage = new HandlerImage();
			 handlerImage.execute();
		 }
		 else {
			 push(null);
		 }
	}
	
	/**
	 * Reads the whole file in 1000-byte chunks into memory; buffer is set only after a full read,
	 * so a file that can't be opened or read yields null.
	 */
	private byte[] getBytes(String filePath) {
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			 File file = new File(filePath);
			 fis = new FileInputStream(file);
			 ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			 byte[] b = new byte[1000];
			 int n;
			 while((n = fis.read(b))!=-1) {
				 bos.write(b, 0, n);
			 }
			 fis.close();
			 bos.close();
			 buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			 e.printStackTrace();
		 } finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}
	
	/**
	 * Sends the same "adddynamic" request with no pictures, taking the address from locationStr
	 * and always including gidlist.
	 */
	public void push_nopic() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", "0");								//动态父级 id
		params.put("content", strcontent);						//动态内容
		params.put("address", locationStr);						// 地理位置
		params.put("type", sendType);							//动态发布范围
		params.put("gidlist", Strg_roup);							//发布至那个圈
		BaseHttp.getInstance().request("adddynamic", "3014", BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>(){
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (0 == res) {
									showToatWithShort("发布成功");
									sendBroadcast(new Intent("send_dynanic").putExtra("result", "OK"));//发送给好友圈 ,更新动态列表广播
									finish();
								} else {
									int index = json.getInt("index");
									showError(index, res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showConnectErr();
						}
					}
		});
	}
	
	/**
	 * params is null when there are no pictures; otherwise it already holds picture streams keyed
	 * by file name, and the text fields are added to the same map.
	 */
	private void push(HashMap<String, Object> params) {
		if(params == null) {
			params = new HashMap<String, Object>();
		}
		
		// The city comes from the preferences written by Locaion's callback.
		params.put("address",getPreferences("city"));								// 地理位置
		params.put("content", strcontent);						//动态内容
		params.put("type", sendType);							//动态发布范围
		params.put("pid", "0");								//动态父级 id
		if(sendType.equals("2")) {
			params.put("gidlist", Strg_roup);							//发布至那个圈
		}
		
			BaseHttp.getInstance().request("adddynamic","3014", BaseHttp.getInteracturl, params,new AjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// Every reply closes the progress dialog; only res 0 finishes the screen,
					// other res values go to showError with the reply's "index", and a non-200
					// status shows a connection error.
					dimissProgressDialog();
					if (status.getCode() == 200) {
						try {
							int res = json.getInt("res");
							if (0 == res) {
								showToatWithShort("发布成功");
								sendBroadcast(new Intent("send_dynanic").putExtra("result", "OK"));
								finish();
							} else {
								int index = json.getInt("index");
								showError(index, res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showConnectErr();
					}
				}
	    });
		
	}

	/**
	 * Compresses and loads the pictures on a background thread, then hands the map to push on the
	 * main thread through onPostExecute.
	 */
	class HandlerImage extends AsyncTask<String, Void, HashMap<String,Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HashMap<String,Object> doInBackground(String... params) {
			HashMap<String,Object> result = new HashMap<String,Object>();
			for (int i = 0; i < dataList.size(); i++) {
				if (!dataList.get(i).contains("camera_default")) {
					 try {
						 File file = new File(dataList.get(i));
						 // The key is the original file's MD5 plus ".jpg", so two identical files
						 // map to one key and only one stream is kept.
						 String key = CommonTool.getFileMD5String(file) + ".jpg";
						 // compressImage writes a copy under targetPath and its returned path is
						 // read back; a picture that fails is skipped and the post goes on with
						 // the rest.
						 byte[] bytes = getBytes(PictureUtil.compressImage(getApplicationContext(), file, targetPath, 60, false));
						 if (bytes != null) {
							 result.put(key, new ByteArrayInputStream(bytes));
						 }
					} catch (FileNotFoundException e) {
						 e.printStackTrace();
					} catch(IOException e){
						 e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap<String,Object> param) {
			super.onPostExecute(param);
			push(param);
		}
	}
	
	/**
	 * 得到我已加入的群
	 */
	private void getMyGroups() {
		BaseHttp.getInstance().getGroup("0",new AjaxCallback<JSONObject>() { 

					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (0 == res) {
									// Cleared before refilling so a repeat call doesn't duplicate
									// rows.
									fabu_list.clear();
									// A missing "data" array leaves myGroup null, which gives
									// an empty list.
									JSONArray myGroup = json.optJSONArray("data");
									int mylen = myGroup == null ? 0 : myGroup.length();
									for (int i = 0; i < mylen; i++) {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("gid",myGroup.getJSONObject(i).optString("gid"));
										map.put("image",myGroup.getJSONObject(i).optString("image"));
										map.put("join_time",myGroup.getJSONObject(i).optString("mdate"));
										map.put("range",myGroup.getJSONObject(i).optString("area"));
										map.put("name",myGroup.getJSONObject(i).optString("name"));
										// Every group starts unchecked, so confirm skips it until
										// the user ticks it.
										map.put("isCheck", "0");
										fabu_list.add(map);
									}
									adapter.notifyDataSetChanged();
								} else {
									int index = json.getInt("index");
									showError(index, res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showConnectErr();
						}
					
					}
				});

		
	}
	
}
