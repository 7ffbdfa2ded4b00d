/*
 * Shows people returned by the "getplayboylist" request in a pull-to-refresh list, narrowed by
 * four drop-down filters. The headers tv_project, tv_location, tv_date and tv_price pick interest,
 * sex, origin ("come") and "attention" in that order. Each choice stores a query string, resets
 * page to 0 and reloads with getList(true); pulling down does the same, and pulling up appends the
 * next page. getList sends the saved lat/lng preferences, the page and only the non-empty filters,
 * then copies each record into a map in lists for HuoBanListAdapter. A broadcast from
 * ActivityFaxian shows or hides the filter bar, and tapping a row opens ActivityHuobanDetail with
 * that row's mid and yynum.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.hudong.ActivityAddGroup;
import com.zalverix.sport.android.activity.hudong.ActivityJoinGroupInfo;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.HuoBanListAdapter;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.zalverix.sport.android.dialog.PopupWindowForSelect;
import com.zalverix.sport.android.dialog.SelectCityDialog;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.applib.utils.BaiduLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHuoban extends BaseActivityWithBack{


	PullToRefreshListView listview;
	HuoBanListAdapter huoBanListAdapter;
	/**
	 * Backing data for huoBanListAdapter; each map holds the string fields copied in getList.
	 */
	ArrayList<HashMap<String,String>> lists=new ArrayList<HashMap<String,String>>();
	/**
	 * Page to request next; reset to 0 for a fresh load and advanced only after a successful
	 * response.
	 */
	private int page=0;
	private String lat;
	private String lng;
	private List<String> huodongList=new ArrayList<String>();
	private List<String> weizhiList=new ArrayList<String>();
	private List<String> riqiList=new ArrayList<String>();
	private List<String> feiyongList=new ArrayList<String>();
	/**
	 * Same order as huodongList, so one popup position indexes both; the "id" value here becomes
	 * the interest parameter.
	 */
	private List<HashMap<String,String>> huodongList2=new ArrayList<HashMap<String,String>>();
	/**
	 * Parallel to feiyongList; the Bundle "id" at the chosen position becomes the attention
	 * parameter.
	 */
	private List<Bundle> data2=new ArrayList<Bundle>();
	private PopupWindow pophuodong;
	private PopupWindow popweizhi;
	private PopupWindow popriqi;
	private PopupWindow popfeiyong;
	/**
	 * One shared listener: QueryByConditions gives it the clicked header before the popup opens,
	 * so dismissing any popup toggles that header back.
	 */
	private PopDismissListener popListener=new PopDismissListener();
	/**
	 * Each filter string stays empty until chosen, and an empty value is left out of the request.
	 */
	private String S_xingqu="";
	private String S_sex	="";
	private String s_jiguan	="";
	private String s_juli ="";
	TextView tv_project;
	TextView tv_location;
	TextView tv_date;
	TextView tv_price;
	SelectCityDialog dialogForCity;
	
	private View select;
	private String group_id = "";

	@Override
	public void undateUI(Message msg) {
		
	}
	/**
	 * Keeps the filter bar in step with ActivityFaxian's show-all broadcast; registered in initUI
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setShow(intent.getBooleanExtra("isshow", false));
		}
	};

	@Override
	public void initUI() {
		setContentView(R.layout.activity_huoban);
		select=findViewById(R.id.lin1);
		// Starts from the static flag, since the receiver only hears changes broadcast after
		// registration.
		setShow(ActivityFaxian.isshow);
		IntentFilter filter=new IntentFilter(ActivityFaxian.send_showall);
		registerReceiver(receiver, filter);
		listview=(PullToRefreshListView) findViewById(R.id.lv_data);
		huoBanListAdapter=new HuoBanListAdapter(getApplicationContext(), lists);
		listview.setAdapter(huoBanListAdapter);
		// These fill the interest and attention lists that the popups below are built from.
		getProjects();
		getProjects2();
		tv_project=(TextView) findViewById(R.id.tv_project);
		tv_location=(TextView) findViewById(R.id.tv_location);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_price=(TextView) findViewById(R.id.tv_price);
		initItem();
		initPopWindowForHuodong();
		initPopWindowForweizhi();
		initPopWindowForriqi();
		initPopWindowForfeiyong();
		tv_project.setOnClickListener(new QueryByConditions());
		tv_location.setOnClickListener(new QueryByConditions());
		tv_date.setOnClickListener(new QueryByConditions());
		tv_price.setOnClickListener(new QueryByConditions());
		// First load replaces any rows and asks for page 0.
		getList(true);
	
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
 
	
	@Override
	public void regUIEvent() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refreshable list puts a header row ahead of the data, so tap position 1 maps
				// to lists index 0.
				final HashMap<String,String> info=lists.get(position-1);
				// getParent() is the hosting activity, also used as the context for the city
				// dialog and the progress dialog.
				Intent it=new Intent(getParent(),ActivityHuobanDetail.class);
				it.putExtra("mid", info.get("mid"));
				it.putExtra("yynum", info.get("yynum"));
				startActivity(it);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=0;
				getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps the current rows and requests page, which already points past the last
				// page loaded.
				getList(false);
			}
		});

		dialogForCity=new SelectCityDialog(getParent(), new SelectCityDialog.OnChangedCallback() {
			
			@Override
			public void onValueChane(String pro, String city, String area) {
				// The chosen city goes into tv_date, the origin header; the filter is stored as
				// "province-city", e.g. "P" and "C" give "P-C", and area is not used.
				aq.id(R.id.tv_date).text(city);
				s_jiguan =pro+"-"+city;
				page=0;
				getList(true);
			}
		});
		
		
	}
	public void Creat(View v) {
		startActivityByClass(ActivityAddGroup.class);
	}
	public void Detail(View v) {
		Intent it=new Intent(getApplicationContext(),ActivityJoinGroupInfo.class);
		it.putExtra("gid", group_id);
		it.putExtra("type", "0");
		startActivity(it);
	}
	public void More(View v) {
		startActivityByClass(ActivityQunZu.class);
	}
	/**
	 * Asks for GPS when a device has it switched off, then stores lat, lng and city in
	 * preferences, where getList reads them.
	 */
	public void location(){
		if(hasGPSDevice(getApplicationContext())){
			if(!isOPen(this)){
				openGPS(this);
			}
		}
		BaiduLocation.location(getApplicationContext(), new BaiduLocation.OnLocation() {

			@Override
			public void onResult(BDLocation location) {
				if(location!=null){
					lat=location.getLatitude()+"";
					lng=location.getLongitude()+"";
					savePreferences("lat", lat);
					savePreferences("lng", lng);
					savePreferences("city", location.getCity().toString());
				}
			}
		});
	}

	private void initPopWindowForHuodong() {
		pophuodong = new PopupWindowForSelect(this, huodongList,"1", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				tv_project.setText(huodongList.get(position));
				// Picking the unrestricted entry puts back the header's default title instead of
				// the entry text.
				if (huodongList.get(position).equals("不限")) {
					tv_project.setText("兴趣");
				}
				// Position 0 gives id "" and drops the interest filter; position 3 gives "12"
				// because getProjects offsets ids by 9.
				S_xingqu=huodongList2.get(position).get("id");
				page=0;
				getList(true);
				pophuodong.dismiss();
			}
		});
		pophuodong.setOnDismissListener(popListener);
	}
	private void initPopWindowForweizhi() {
		popweizhi = new PopupWindowForSelect(this, weizhiList,"0", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				tv_location.setText(weizhiList.get(position));
				if (weizhiList.get(position).equals("不限")) {
					tv_location.setText("性别");
				}
				// The popup position indexes this array, so the xingbie resource must have no more
				// than three entries; position 0 sends sex "0".
				String[] s = new String[]{"0","1","2"};
				S_sex=s[position];
			    page=0;
				getList(true);
				popweizhi.dismiss();
				
			}
		});
		popweizhi.setOnDismissListener(popListener);
	}

	private void initPopWindowForriqi() {
		popriqi = new PopupWindowForSelect(this, riqiList,"0", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				tv_date.setText(riqiList.get(position));
				if (riqiList.get(position).equals("不限")) {
					tv_date.setText("来自");
				}
				// Position 0 clears the origin filter; position 1 opens the city dialog, so the
				// reload just below still uses the old origin and the dialog callback reloads
				// again once a city is picked.
				if(position ==0){
					s_jiguan="";
				}else{
					dialogForCity.show();
				}
				page=0;
				getList(true);
				popriqi.dismiss();
				
			}
		});
		popriqi.setOnDismissListener(popListener);
	}

	private void initPopWindowForfeiyong() {
		popfeiyong = new PopupWindowForSelect(this, feiyongList,"2", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				tv_price.setText(feiyongList.get(position));
				if (feiyongList.get(position).equals("不限")) {
					tv_price.setText("不限");
				}
				// An id of "" at position 0 removes the attention filter from the next request.
				s_juli=data2.get(position).getString("id");
				page=0;
				getList(true);
				popfeiyong.dismiss();
			}
		});
		popfeiyong.setOnDismissListener(popListener);
	}
	private void initItem() {
		// The sex popup takes its labels from the xingbie resource, and the origin popup has just
		// two: unrestricted and province-city.
		String[] array = getResources().getStringArray(R.array.xingbie);
		for (int i = 0; i < array.length; i++) {
			weizhiList.add(array[i]);
		}
		String[] array2 = new String[] { "不限", "省—市" };
		for (int i = 0; i < array2.length; i++) {
			riqiList.add(array2[i]);
		}
		
	}
	/**
	 * Builds the attention options: index 0 is unrestricted with id "", and index i has id i and
	 * the title guanzhuText[i-1]. With a length of 3 this gives ids "", "1", "2" for unrestricted,
	 * text 0 and text 1.
	 */
	public void getProjects2() {
		int len = ShareData.guanzhuText.length;
		for (int i = 0; i < len; i++) {
			Bundle b=new Bundle();
			if(i==0){
				b.putString("id", "");
				b.putString("title", "不限");
				feiyongList.add("不限");
			}else{
				b.putString("id", i+"");
				b.putString("title", ShareData.guanzhuText[i-1]);
				feiyongList.add(ShareData.guanzhuText[i-1]);
			}
			data2.add(b);
		}
	}

	/**
	 * Same layout as getProjects2, but ids are i+9, so the first sport (i = 1) sends interest
	 * "10".
	 */
	public void getProjects() {
		int len = ShareData.sportText.length;
		for (int i = 0; i < len; i++) {
			HashMap<String,String> b=new HashMap<String,String>();
			if(i==0){
				b.put("id", "");
				b.put("title", "不限");
				huodongList.add("不限");
			}else{
				b.put("id", (i+9)+"");
				b.put("title", ShareData.sportText[i-1]);
				huodongList.add(ShareData.sportText[i-1]);
			}
			huodongList2.add(b);
		}
		// Builds the interest popup from the lists just filled.
		initPopWindowForHuodong();
	}
	/**
	 * isClear decides whether the response replaces the rows (true) or is appended (false); either
	 * way the request asks for the current page.
	 */
	public void getList(Boolean isClear){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));
		params.put("page", page+"");
		if(!S_xingqu.equals(""))params.put("interest", S_xingqu);
		if(!S_sex.equals(""))	  params.put("sex", S_sex);	
		if(!s_jiguan.equals(""))params.put("come", s_jiguan);
		if(!s_juli.equals(""))  params.put("attention", s_juli);
		 
		
		
		BaseHttp.getInstance().request("getplayboylist","3003",BaseHttp.getInteracturl, params,
			new AjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// Runs first, so the refresh indicator stops on every response, including
					// errors.
					listview.onRefreshComplete();
					if (status.getCode() != 200) {
						showConnectErr();
						return;
					}
					try {
						int res = json.getInt("res");
						if (res == 0) {
							// Clearing only after success means a failed refresh keeps the old
							// rows on screen.
							if(isClear)lists.clear();
							// Advances even when the data array is empty, so a later pull-up asks
							// for the page after it.
							page++;
							JSONArray array=json.getJSONArray("data");
							for(int i=0;i<array.length();i++){
								JSONObject info=array.getJSONObject(i);
								HashMap<String,String> data = new HashMap<String,String>();
								// optString gives an empty string for a missing key, so every map
								// has all twelve keys.
								data.put("sign", info.optString("sign"));
								data.put("mid", info.optString("mid"));
								data.put("yynum", info.optString("yynum"));
								data.put("distance", info.optString("distance"));
								data.put("sex", info.optString("sex"));
								data.put("age", info.optString("age"));
								data.put("nick", info.optString("nick"));
								data.put("level", info.optString("level"));
								data.put("logtime", info.optString("logtime"));
								data.put("interest", info.optString("interest"));
								data.put("come", info.optString("come"));
								data.put("photo", info.optString("photo"));
								lists.add(data);
								
							}
							huoBanListAdapter.notifyDataSetChanged();
						} else {
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	}
	@Override
	public void showProgressDialog(String message, boolean isCancelable) {
		if (pd == null) {
			// Built on the parent activity and only when absent; dimissProgressDialog sets pd to
			// null, so the next call builds a fresh dialog.
			pd = new AppProgressDialog(getParent());
			pd.setCanceledOnTouchOutside(false);
			pd.getWindow().setGravity(Gravity.CENTER);
		}
		pd.setCancelable(isCancelable);
		pd.setMessage(message);
		pd.show();
	}
	@Override
	public void dimissProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
	}
	/**
	 * Toggles the clicked header's selected state, records it for the dismiss listener and drops
	 * the matching popup one pixel below it; a popup not yet built is skipped.
	 */
	private class QueryByConditions implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			v.setSelected(!v.isSelected());
			popListener.setView(v);
			switch (v.getId()) {
			case R.id.tv_project:
				if (pophuodong != null) {
					pophuodong.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_location:
				if (popweizhi != null) {
					popweizhi.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_date:
				if (popriqi != null) {
					popriqi.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_price:
				if (popfeiyong != null) {
					popfeiyong.showAsDropDown(v, 0, 1);
				}
				break;
			}

		}
	}

	private class PopDismissListener implements PopupWindow.OnDismissListener {
		private View v;

		public void setView(View v) {
			this.v = v;
		}

		@Override
		public void onDismiss() {
			// Reverses the toggle made when the popup opened, so a header stays selected only
			// while its popup is showing.
			if (v != null) {
				v.setSelected(!v.isSelected());
			}

		}
	}
	
	/**
	 * Shows the filter bar when isshow is true and otherwise removes it from the layout with GONE.
	 */
	private void setShow(boolean isshow){
		if(isshow) select.setVisibility(View.VISIBLE);
		else select.setVisibility(View.GONE);
	}
}
