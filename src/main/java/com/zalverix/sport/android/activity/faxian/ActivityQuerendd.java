/*
 * Order confirmation for a venue booking: shows sport, venue, date and total from intent extras,
 * and groups the booked slots by number into up to four rows. tijiao may first ask a user without
 * a bound phone to bind one, then calls lock. lock posts the venue id and slot list to lock them.
 * On success it opens ActivityZFXuanze with the returned price and order number and from "0", then
 * finishes.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.LSInputPhoneActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.view.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQuerendd extends BaseActivityWithBack{
	private ArrayList<HashMap<String, String>> datalist=new ArrayList<HashMap<String,String>>();
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_querendd);
		setTitle("确认订单");
		String placeName=getIntent().getStringExtra("sitename");
		String sportName=getIntent().getStringExtra("sportName");
		String date=getIntent().getStringExtra("date");
		String totalprice=getIntent().getStringExtra("totalprice");
		String details=getIntent().getStringExtra("details");
		// Entries are separated by ";" and each holds time, number and price separated by ",". For
		// example "09:00,A1,50;10:00,A1,50;09:00,B2,40" yields A1 with two time-price lines and B2
		// with one.
		String detail[]=CommonTool.strToArray(details, ";");
		for(int i=0;i<detail.length;i++){
			HashMap<String, String> map=new HashMap<String, String>();
			String[] mdetais=CommonTool.strToArray(detail[i],",");
			// Any entry with fewer than three parts closes the screen before anything is shown;
			// parts beyond the third are ignored.
			if(mdetais.length<3){
				finish();
				return;
			}
			boolean isadd=false;
			// Entries with a number already seen get their time and price appended on a new line
			// of that row, so rows keep first-seen order.
			for(int j=0;j<datalist.size();j++){
				if(mdetais[1].equals(datalist.get(j).get("num"))){
					String time_price=datalist.get(j).get("time_price");
					time_price+="\n"+mdetais[0]+"\t\t"+mdetais[2];
					datalist.get(j).put("time_price", time_price);
					isadd=true;
					break;
				}
			}
			if(!isadd){
				map.put("num", mdetais[1]);
				map.put("time_price", mdetais[0]+"\t\t"+mdetais[2]);
				datalist.add(map);
			}
		}
		aq.id(R.id.aq_sportname).text(sportName);
		aq.id(R.id.aq_sitename).text(placeName);
		aq.id(R.id.aq_date).text(date);
		aq.id(R.id.aq_price).text(totalprice+"元");
		int len=datalist.size();
		// The cases have no breaks, so a count of 4 fills rows 4 down to 1. Row 1 is filled
		// without a visibility change. Zero groups, or more than four, reach default and fill no
		// rows.
		switch (len) {
		case 4:
			aq.id(R.id.aq_line4).visibility(View.VISIBLE);
			aq.id(R.id.aq_sitenum4).text(datalist.get(3).get("num"));
			aq.id(R.id.aq_time4).text(datalist.get(3).get("time_price"));
		case 3:
			aq.id(R.id.aq_line3).visibility(View.VISIBLE);
			aq.id(R.id.aq_sitenum3).text(datalist.get(2).get("num"));
			aq.id(R.id.aq_time3).text(datalist.get(2).get("time_price"));
		case 2:
			aq.id(R.id.aq_line2).visibility(View.VISIBLE);
			aq.id(R.id.aq_sitenum2).text(datalist.get(1).get("num"));
			aq.id(R.id.aq_time2).text(datalist.get(1).get("time_price"));
		case 1:
			aq.id(R.id.aq_sitenum1).text(datalist.get(0).get("num"));
			aq.id(R.id.aq_time1).text(datalist.get(0).get("time_price"));
			break;

		default:
			break;
		}
	}

	@Override
	public void regUIEvent() {
		
	}
	public void youhui(View v){
		startActivityByClass(ActivityYouhui.class);
	}
	public void tijiao(View v){
		// Only a "bind" value of "0" prompts. The "不绑定" button still locks the order, while the
		// binding button opens LSInputPhoneActivity with isDSF true and does not lock.
		if(getPreferences("bind").equals("0")){
			new AlertDialog(ActivityQuerendd.this).builder()
			.setTitle("提示")
			.setMsg("检测到你没有绑定手机号，绑定手机号将带给你更好的订场服务")
			.setPositiveButton("不绑定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lock();
				}
			}).setNegativeButton("绑定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ActivityQuerendd.this, LSInputPhoneActivity.class);
					intent.putExtra("isDSF", true);
					startActivity(intent);
				}
			}).show();
		}else{
			lock();
		}
	}
	private void lock() {
		showProgressDialog("正在提交订单数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		Intent intent=getIntent();
		// sid and pidlist are passed through from the launching intent unchanged.
		params.put("sid",intent.getStringExtra("sid")); // sid场馆id
		params.put("pidlist",intent.getStringExtra("pidlist")); // pidlist预订的编号集合
		Log.e("params", params.toString());
		BaseHttp.getInstance().request("orderdownlock", "4005",BaseHttp.getSiteUrl,
				params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();				
						try {
							if (status.getCode() == 200) {
								int res = json.getInt("res");
								if (res == 0) {
									showToatWithShort("提交数据成功");
									// The result is set before moving on, so the caller learns of
									// the lock even though payment continues in the next screen.
									setResult(RESULT_OK, getIntent());
									JSONObject data=json.getJSONObject("data");
									String price=data.getString("price");
									// getString throws if price or ordernum is missing; the catch
									// then shows the connection error and the screen stays open.
									String ordrnum=data.getString("ordernum");
									Intent intent=new Intent(ActivityQuerendd.this, ActivityZFXuanze.class);
									intent.putExtra("price", price);
									intent.putExtra("ordernum", ordrnum);
									intent.putExtra("from", "0");
									intent.putExtra("sitename",getIntent().getStringExtra("sitename"));
									startActivity(intent);
									finish();
								} else{
									showError(json.getInt("index"),res);
								}
							} else {
								showConnectErr();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showConnectErr();
						}
					}
				});
	}
}
