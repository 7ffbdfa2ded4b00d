/*
 * Shows one class offering, chosen by the "cid" extra, and lets the user go on to sign up for it.
 * initUI binds an empty image strip and then calls loadDetail, which sends "getclassinfo" with the
 * cid and the stored lng/lat, fills the text views from the reply and appends the image URLs to
 * the strip's list. Tapping an image opens ImagePagerActivity at that position. The "next" button
 * opens JoinClassActivity with request code 1. A result of 20 from it is passed on to this
 * screen's caller before this screen closes.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.ImageListAdapter;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详细
 */

public class ClassDetailsActivity extends BaseActivityWithBack{
	private HorizontalListView listview;
	private ArrayList<String> datas=new ArrayList<String>();
	private ImageListAdapter adapter;
	/**
	 * Sent both in the detail request and to JoinClassActivity, so both refer to the same
	 * offering.
	 */
	private String cid;// 开课id
	
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		this.setContentView(R.layout.class_details);
		
		mid=getIntent().getStringExtra("mid");
		cid=getIntent().getStringExtra("cid");
		classname=getIntent().getStringExtra("classname");
		setTitle(classname);
		
		listview=(HorizontalListView) findViewById(R.id.list);
		
		// The adapter keeps using this same datas list; loadDetail appends to it and calls
		// notifyDataSetChanged instead of replacing it.
		adapter=new ImageListAdapter(this, datas);
		listview.setAdapter(adapter);
		// Called only after the adapter is attached, so the callback can notify it.
		loadDetail();
	}
	private String mid;

	@Override
	public void regUIEvent() {
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// image stays null until a successful reply has been parsed, so an early tap, or a
				// reply without images, only shows a toast.
				if(image!=null && image.length!=0){
					Intent it=new Intent(context, ImagePagerActivity.class);
					it.putExtra("photo", image);
					// datas is filled in the same order as image, so the tapped position arg2
					// matches the same index in the "photo" array.
					it.putExtra("index", arg2);
					it.putExtra("type", "0");
					startActivity(it);
				}else{
					showToatWithShort("暂无图片");
				}
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ClassDetailsActivity.this, JoinClassActivity.class);
				intent.putExtra("cid", cid);
				intent.putExtra("mid", mid);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with result 20 (a finished sign-up) closes this screen and hands 20 to
		// its caller; any other result, such as backing out of the form, leaves the details
		// showing.
		if(requestCode==1&& resultCode==20){
			setResult(20);
			finish();
		}
	}
	
	/**
	 * Null until loadDetail's callback splits the "image" field.
	 */
	private String[] image;
	private String classname;
	private void loadDetail(){
		// Every branch of the callback dismisses this dialog first.
		showProgressDialog("加载中……", true);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("cid", cid);
		params.put("lng", this.getPreferences("lng"));
		params.put("lat", this.getPreferences("lat"));
		BaseHttp.getInstance().request("getclassinfo", "5025", BaseHttp.getCoachUrl, params, 
				new AjaxCallback<JSONObject>(){
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						// A non-200 status leaves nothing to show, so the screen reports the error
						// and closes.
						if(status.getCode()!=200){
							showConnectErr();
							finish();
						}else{
							try {
								int res = json.getInt("res");
								// A nonzero res is a server-side failure; its code and the reply's
								// index go to showError.
								if(res!=0){// 请求错误
									showError(json.getInt("index"), res);
									finish();
								}else{// 请求成功
									JSONObject data=json.getJSONObject("data");
									aq.id(R.id.class_sport).text(ShareData.getSportName(data.getString("sid")));
									aq.id(R.id.class_content).text(data.optString("content"));
									aq.id(R.id.class_unit).text(data.optString("classunit")+"课时");
									aq.id(R.id.class_minute).text(data.optString("classminute")+"分钟");
									// fee is divided by 100 before it is formatted, so "2550"
									// becomes 25.5 before the 元 suffix is added.
									aq.id(R.id.class_fee).text(CommonTool.getDoubleFormat(CommonTool.strToDouble(data.optString("fee"))/100)+"元");
									aq.id(R.id.class_people).text(data.optString("totalnum")+"人");
									aq.id(R.id.class_addr).text(data.optString("address"));
									aq.id(R.id.class_start).text(data.optString("startdate"));
									aq.id(R.id.class_time).text(data.optString("classtime"));
									aq.id(R.id.class_end).text(CommonTool.subString(data.optString("regdeadline"), 10));
									aq.id(R.id.class_remark).text(data.optString("remark"));
									// The image field holds ";"-separated entries; each becomes
									// one entry in the strip.
									image=CommonTool.strToArray(data.optString("image"), ";");
									if(image!=null && image.length>0){
										for (int i = 0; i < image.length; i++) {
											datas.add(image[i]);
										}
										adapter.notifyDataSetChanged();
									}
									// R.id.visible is hidden only after the fields are filled,
									// never on a failed load.
									aq.id(R.id.visible).visibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showConnectErr();
								finish();
							}
						}
					}
				});
	}

}
