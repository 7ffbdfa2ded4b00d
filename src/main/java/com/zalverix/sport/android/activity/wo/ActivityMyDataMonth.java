/*
 * Shows the user's sport data for the last 30 days: totals, a grid of per-record sport items, a
 * daily chart and two rank lines. initUI starts four requests (rank, groups and two record
 * queries); each callback dismisses the progress dialog and writes straight into the views found
 * there. The bottom button opens a dialog where up to two rank kinds and one group can be picked.
 * Those choices go to shared preferences and are read back by getPaiming and setPaiming. The field
 * i and the shared fabu_list carry state between the dialog, its listeners and the group request.
 */
package com.zalverix.sport.android.activity.wo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.FaBuAdapter;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.view.MyChartView3;
import com.zalverix.sport.android.waterfall.ShareData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyDataMonth extends BaseActivityWithBack implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private TextView rankLeft, rankRight;
	private GridView monthGridView;
	private MyChartView3 myMonthChart;
	private TextView myDataMonthDuration, myDataMonthCalorie;
	/**
	 * Both maps are keyed by chart slot 0..29, where slot 29 is today. chartMap holds scaled sport
	 * time and chartMap2 holds calories in thousands; showData2 rebuilds both.
	 */
	private HashMap<Integer, Integer> chartMap, chartMap2;
	
	/**
	 * Filled by the getPaiming callback and read by setPaiming, which runs right after.
	 */
	private int totalRank, friRank, circleRank;
	
	private CheckBox rb_all1,rb_all2,rb_all3,ck_all4;
	
	private FaBuAdapter adapter;
	private HorizontalListView list;
	ArrayList<HashMap<String, String>> fabu_list = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Counts checked rank boxes in the dialog. It is reset to 1 each time the dialog opens, and
	 * onCheckedChanged keeps it between 1 and 2.
	 */
	private int i = 1;
	/**
	 * Running sums that showData adds each record's caloria and sporttime to.
	 */
	private int allCal;
	private int allTime;
	private Dialog dialog;
	/**
	 * One flag per rank kind (total, friends, group); 0 means that rank is shown.
	 */
	private int[] paiming;
	/**
	 * Index in fabu_list of the row currently marked isCheck "1"; the adapter callback clears that
	 * row before marking a new one.
	 */
	private int selectQunPosition = 0;//选中
	
	/**
	 * Group id of the selected row, saved to preferences only when the dialog is confirmed without
	 * ck_all4.
	 */
	private String gid = "";
	
	/**
	 * Drops trailing zeros, so 1500 calories divided by 1000 prints as "1.5".
	 */
	DecimalFormat df = new DecimalFormat("#.##"); 
	
	@Override
	public void undateUI(Message msg) {
	}
	
	@Override
	public void initUI() {
		// The layout must be set before any findViewById; the requests start last because their
		// callbacks write to these views.
		setContentView(R.layout.activity_mydata_month);
		
		aq.id(R.id.mydatamonth_title2).text("我的数据");
		myDataMonthDuration = (TextView) findViewById(R.id.mydatamonth_duration);
		myDataMonthCalorie = (TextView) findViewById(R.id.mydatamonth_calorie);
		rankLeft = (TextView) findViewById(R.id.mydatamonth_rankleft);
		rankRight = (TextView) findViewById(R.id.mydatamonth_rankright);
		monthGridView = (GridView) findViewById(R.id.mydatamonth_gridview);
		myMonthChart = (MyChartView3) findViewById(R.id.activity_month_chart);
		
		getPaiming();
		getMyGroups();
		getMyMonthRecord();
	}

	@Override
	public void regUIEvent() {
		findViewById(R.id.mydatamonth_right).setOnClickListener(this);
		findViewById(R.id.mydatamonth_back).setOnClickListener(this);
		findViewById(R.id.mydatamonth_bottom).setOnClickListener(this);
	}
	
	private String[] getX() {
		Calendar calendar = Calendar.getInstance();  
		// Calendar is lenient, so a day-of-year at or below zero rolls back into the previous
		// year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 29); 
		int[] dayindex = new int[30];
		String[] xcoor = new String[30];
		// Walks forward one day at a time, so slot 0 is 29 days ago and slot 29 is today. For
		// example, on March 10 of a non-leap year the labels run from 9 to 28 and then from 1 to
		// 10, each with the suffix appended.
		for (int i = 0; i < 30; i++) {
			dayindex[i] = calendar.get(Calendar.DAY_OF_MONTH);
			xcoor[i] = dayindex[i] + "日";
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return xcoor;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mydatamonth_back:
			// Both navigation buttons finish this activity after starting the next one, so it does
			// not stay on the back stack.
			Intent intent2= new Intent(this, ActivityMyDataZhou.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.mydatamonth_right:
			Intent intent= new Intent(this, ActivityMyData.class);
			startActivity(intent);
			finish();
			break;
		case R.id.mydatamonth_bottom:
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_mydata_paiming, null);
			dialog = new Dialog(this, R.style.MyDialogStyle);
			i = 1;
			rb_all1 = (CheckBox) view.findViewById(R.id.rb_all1);
			rb_all2 = (CheckBox) view.findViewById(R.id.rb_all2);
			rb_all3 = (CheckBox) view.findViewById(R.id.rb_all3);
			ck_all4 = (CheckBox) view.findViewById(R.id.ck_all4);
			// ck_all4 gets no listener; it is only read when the dialog is confirmed.
			rb_all1.setOnCheckedChangeListener(this);
			rb_all2.setOnCheckedChangeListener(this);
			rb_all3.setOnCheckedChangeListener(this);
			TextView tv_ok = (TextView) view.findViewById(R.id.dialog_ok);
			tv_ok.setOnClickListener(new View.OnClickListener() {
	    		
				@Override
				public void onClick(View v) {
					showToatWithShort("确定");
					dialog.dismiss();
					// With ck_all4 checked, every flag becomes 1, so setPaiming falls through to
					// its last branch and the saved gid is left unchanged.
					if(ck_all4.isChecked()){
						ShareData.setSharePrefrence("MonthTotalRank", 1);
						ShareData.setSharePrefrence("MonthFriendsRank", 1);
						ShareData.setSharePrefrence("MonthCircleRank", 1);
					}else{
						// A checked box stores 0, the value setPaiming treats as shown.
						ShareData.setSharePrefrence("MonthTotalRank", rb_all1.isChecked() ? 0 : 1);
						ShareData.setSharePrefrence("MonthFriendsRank", rb_all2.isChecked() ? 0 : 1);
						ShareData.setSharePrefrence("MonthCircleRank", rb_all3.isChecked() ? 0 : 1);
						ShareData.setSharePrefrence("gid", gid);
					}
					// Re-requests the ranks with the possibly new gid, then refreshes the labels.
					getPaiming();
				}
			});
			
			list = (HorizontalListView) view.findViewById(R.id.qun_list);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.setSelect(position);
				}
			});
			// A new adapter is built on each dialog open over the shared fabu_list, which
			// getMyGroups may have filled earlier.
			adapter = new FaBuAdapter(getApplicationContext(), fabu_list,new FaBuAdapter.onClickCallback() {
				@Override
				public void checked(int position, Boolean isCheck) {
					// Only a check moves the mark: the old row is set back to "0" and the new row
					// to "1". An uncheck leaves both the mark and gid as they were.
					if(isCheck){
						fabu_list.get(selectQunPosition).put("isCheck", "0");
						fabu_list.get(position).put("isCheck", "1");
						selectQunPosition = position;
						gid = fabu_list.get(position).get("gid");
					}
					adapter.notifyDataSetChanged();
					adapter.notifyDataSetInvalidated();
				}
			});
			list.setAdapter(adapter);

			dialog.setContentView(view);
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	private void showData(JSONArray array){
		// A null or empty array leaves the totals and the grid untouched.
		if(array != null && array.length() != 0){
			ArrayList<HashMap<String, Object>> sportlist2 = new ArrayList<HashMap<String, Object>>();
			try {
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("image", ShareData.getSportRes(object.getString("type")));
					StringBuffer detail = new StringBuffer();
					// An isposition of "0" shows distance in whole km by integer division, so 5600
					// becomes "5km"; any other value shows the formatted sport time.
					if(object.getString("isposition").equals("0")){
						detail.append("" + object.getInt("sportmili") / 1000).append("km");
					}else{
						int duration = object.getInt("sporttime");
						detail.append(CommonTool.timeFormat(duration));
					}
					map.put("text", detail.toString());
					sportlist2.add(map);
					allCal += object.getInt("caloria");
					object.getInt("sportmili");
					allTime += object.getInt("sporttime");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a JSONException, showing the totals and items parsed before the
			// failure.
			myDataMonthDuration.setText(CommonTool.timeFormat(allTime));
			myDataMonthCalorie.setText(df.format((float)allCal/(float)1000.0));
			SimpleAdapter adapter = new SimpleAdapter(ActivityMyDataMonth.this,
					sportlist2, R.layout.list_item_sport, new String[] {
							"image", "text" }, new int[] {
							R.id.list_item_sport_typeimage,
							R.id.list_item_sport_type });
			monthGridView.setAdapter(adapter);
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private void showData2(JSONArray array){
		Calendar calendar = Calendar.getInstance();
		chartMap = new HashMap<Integer, Integer>();
		chartMap2 = new HashMap<Integer, Integer>();
		try {
			// Steps back from today one day per pass, so pass i fills slot 29 - i and lines up
			// with the labels from getX.
			for(int i = 0; i < 30; i++){
				String mdate = CommonTool.dateFormat(calendar.getTime());
				int k = 0;
				for(; k < array.length(); k++){
					JSONObject object = array.getJSONObject(k);
					if (mdate.equals(object.getString("mdate"))) {
						// Multiplying before dividing keeps short sessions from truncating to
						// zero: 1800 s gives 288000 / 3600 = 80, whereas 1800 / 3600 * 160 would
						// give 0.
						chartMap.put(29 - i, object.getInt("sporttime") * 160 / 3600);
						chartMap2.put(29 - i, object.getInt("caloria") / 1000);
						break;
					}else if( k == array.length()-1){
						chartMap.put(29 - i, 0);
						chartMap2.put(29 - i, 0);
					}
				}
				calendar.add(Calendar.DATE, -1);
			}
			// Calories go in first and durations second, with the day labels from getX; invalidate
			// forces a redraw with the new maps.
			myMonthChart.SetTuView(chartMap2, chartMap, 560, 80, 130, getX());
			myMonthChart.invalidate();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 拉取我的记录
	 */
	private void getMyMonthRecord() {
		// One progress dialog covers both requests, and each callback dismisses it.
		showProgressDialog("获取数据……", true);
		Map<String, Object> params1 = new HashMap<String, Object>();
		// Type 1 data feeds the sport grid and totals through showData; type 3 data feeds the
		// daily chart through showData2.
		params1.put("type", "1");
		BaseHttp.getInstance().request("getsportsportdata", "2026", BaseHttp.getMemberUrl, params1, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				// A non-200 status shows a connection error, and a nonzero res shows the server's
				// error by index. Otherwise the data array is passed on.
				if(status.getCode() != 200){
					showConnectErr();
				}else{
					try {
						int res = json.getInt("res");
						if(res !=0)
							showError(json.getInt("index"), res);
						else{
							JSONArray data = json.getJSONArray("data");
							showData(data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		Map<String, Object> params3 = new HashMap<String, Object>();
		params3.put("type", "3");
		BaseHttp.getInstance().request("getsportsportdata", "2026", BaseHttp.getMemberUrl, params3, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if(status.getCode() != 200){
					showConnectErr();
				}else{
					try {
						int res = json.getInt("res");
						if(res !=0)
							showError(json.getInt("index"), res);
						else{
							JSONArray data = json.getJSONArray("data");
							showData2(data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void getMyGroups(){
		showProgressDialog("刷新数据...", true);
		// Replaces fabu_list with the returned groups, each starting unmarked. selectQunPosition
		// is not reset here.
		BaseHttp.getInstance().getGroup("0", new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if(status.getCode() != 200){
					showConnectErr();
				}else{
					try {
						int res = json.getInt("res");
						if(res ==0){
							fabu_list.clear();
							JSONArray myGroup = json.optJSONArray("data");
							int mylen = myGroup.length();
							for (int i = 0; i < mylen; i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("gid", myGroup.getJSONObject(i).optString("gid"));
								map.put("image",myGroup.getJSONObject(i).optString("image"));
								map.put("join_time", myGroup.getJSONObject(i).optString("mdate"));
								map.put("range", myGroup.getJSONObject(i).optString("area"));
								map.put("name", myGroup.getJSONObject(i).optString("name"));
								map.put("isCheck", "0");
								fabu_list.add(map);
							}
							// 适配器在弹出排名对话框时才创建
							if(adapter != null)
								adapter.notifyDataSetChanged();
						}
						else
							showError(json.getInt("index"), res);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void setPaiming(){
		// Picks which two ranks fill the left and right labels from the zero flags. For example,
		// flags {0, 1, 0} take the second branch: total on the left and group on the right.
		paiming = new int[]{ShareData.getSharePreferenceInt("MonthTotalRank"), ShareData.getSharePreferenceInt("MonthFriendsRank"), ShareData.getSharePreferenceInt("MonthCircleRank")};
		if(paiming[0] == 0 && paiming[1] == 0){
			rankLeft.setText("全网排名：" + totalRank);
			rankRight.setText("好友排名：" + friRank);
		}else if(paiming[0] == 0 && paiming[2] == 0){
			rankLeft.setText("全网排名：" + totalRank);
			rankRight.setText("圈子排名：" + circleRank);
		}else if(paiming[1] == 0 && paiming[2] == 0){
			rankLeft.setText("好友排名：" + friRank);
			rankRight.setText("圈子排名：" + circleRank);
		}else if(paiming[0] == 0){
			rankLeft.setText("全网排名：" + totalRank);
			rankRight.setText("好友排名：" + "未排名");
		}else if(paiming[1] == 0){
			rankLeft.setText("好友排名：" + friRank);
			rankRight.setText("圈子排名：" + "未排名");
		}else if(paiming[2] == 0){
			rankLeft.setText("圈子排名：" + circleRank);
			rankRight.setText("好友排名：" + "未排名");
		}else {
			rankLeft.setText("全网排名：" + "未排名");
			rankRight.setText("好友排名：" + "未排名");
		}
	}
	
	/**
	 * 拉取我的排名
	 */
	private void getPaiming() {
		showProgressDialog("刷新数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		// gid comes from preferences, so it is the group saved by the dialog's last confirm.
		params.put("daytype", "2");
		params.put("gid", ShareData.getSharePreferenceString("gid"));
		BaseHttp.getInstance().request("getsportdatarank", "2011", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>(){
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if(status.getCode() != 200){
					showConnectErr();
				}else{
					try {
						int res = json.getInt("res");
						if(res !=0)
							showError(json.getInt("index"), res);
						else{
							JSONObject list = json.optJSONObject("data");
							// When data is absent, the ranks keep their previous values, but
							// setPaiming still refreshes the labels.
							if(list != null){
								totalRank = list.optInt("rankall");
								friRank = list.optInt("rankfriend");
								circleRank = list.optInt("rankgroup");				
							}
							setPaiming();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void setCheckedSilently(CheckBox box, boolean checked) {
		// Detaching the listener keeps setChecked from re-entering onCheckedChanged and changing
		// the count twice.
		box.setOnCheckedChangeListener(null);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}
	/**
	 * The field i goes up when a box is checked and down when one is unchecked. A box flipped back
	 * here has its listener detached first, so the flip does not fire this method again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb_all1:
			// Example: with i at 2, checking a third box makes i 3, so the box is unchecked again
			// and i returns to 2.
			if(isChecked){
			i ++;
			if(i > 2){
				setCheckedSilently(rb_all1, false);
				i --;
				}
			}else{
				// Unchecking the only checked box drops i to 0, so the box is checked again and i
				// is restored to 1, keeping at least one rank kind selected.
				i --;
				if(i < 1){
					setCheckedSilently(rb_all1, true);
					i ++;
				}
			}
			break;
		case R.id.rb_all2:
			if(isChecked){
				i ++;
				if(i > 2){
					setCheckedSilently(rb_all2, false);
					i --;
				}
			}else{
				i --;
				if(i < 1){
					setCheckedSilently(rb_all2, true);
					i ++;
				}
			}
			break;
			
		case R.id.rb_all3:
			if(isChecked){
				i ++;
				if(i > 2){
					setCheckedSilently(rb_all3, false);
					i --;
				}
			}else{
				i --;
				if(i < 1){
					setCheckedSilently(rb_all3, true);
					i ++;
				}
			}
			break;

		default:
			break;
		}
	}

}
