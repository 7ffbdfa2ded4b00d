/*
 * Lists free sports venues near the user's stored location in a pull-to-refresh list, and returns
 * the tapped venue's name and coordinates to the caller. initUI binds the adapter to the shared
 * lists and loads page 0. Pulling down resets page and replaces the rows, while pulling up appends
 * the next page. getList sends feetype, lat, lng and page to the site endpoint. On success its
 * callback clears lists if asked, advances page, adds one string map per returned item, then
 * notifies the adapter.
 */
package com.zalverix.sport.android.activity.faxian;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.ChangDiListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityNearChangedi extends BaseActivityWithBack {
	PullToRefreshListView listview;
	/**
	 * Backing data of changDiListAdapter; getList's callback changes it in place, so the adapter
	 * must be notified after every change or the list view goes stale.
	 */
	ArrayList<HashMap<String,String>> lists=new ArrayList<HashMap<String,String>>();
	ChangDiListAdapter changDiListAdapter;
	/**
	 * Page index sent to the server; it only advances after a successful response, so a failed
	 * pull-up asks for the same page again.
	 */
	private int page=0;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_nearchangdi);
		setTitle("附近免费场地");
		listview=(PullToRefreshListView)findViewById(R.id.lv_data);
		changDiListAdapter=new ChangDiListAdapter(getApplicationContext(), lists);
		listview.setAdapter(changDiListAdapter);
		// First load uses isClear true with page still 0.
		getList(true);
	}

	@Override
	public void regUIEvent() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the pull-to-refresh header occupies position 0
				HashMap<String,String> map=lists.get(position-1);
				// The launching intent is reused as the result, so the caller gets back its own
				// extras plus the venue's sitename under "address" and its lat/lng strings.
				setResult(RESULT_OK,getIntent().putExtra("address", map.get("sitename")).putExtra("lat", map.get("lat")).putExtra("lng", map.get("lng")));
				finish();
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Reset before requesting so the server returns the first page; isClear true then
				// replaces the rows instead of appending.
				page=0;
				getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// page already points past the last loaded page, e.g. 1 after the first load, so
				// the new rows are appended.
				getList(false);
			}
		});
	}
	/**
	 * isClear decides whether a successful response replaces the list or is appended to it.
	 */
	public void getList(final Boolean isClear) {
		showProgressDialog("加载数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feetype","2");
		params.put("lat",getPreferences("lat")); // 纬度
		params.put("lng",getPreferences("lng")); // 经度
		params.put("page",""+page);
		Log.e("params", params.toString());
		BaseHttp.getInstance().request("getsitelist", "4001",BaseHttp.getSiteUrl,
				params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Dismissed before any branch so the dialog closes on success, server
						// error and connection failure alike.
						dimissProgressDialog();				
						try {
							if (status.getCode() == 200) {
								int res = json.getInt("res");
								if (res == 0) {
									// Clearing only after a successful response keeps the old rows
									// visible when a refresh fails.
									if(isClear)
										lists.clear();
									// Incremented even when the data array is empty, so repeated
									// pull-ups past the end keep asking for higher pages.
									page++;
									JSONArray array=json.getJSONArray("data");
									for(int i=0;i<array.length();i++){
										JSONObject info=array.getJSONObject(i);
										HashMap<String, String> data=new HashMap<String, String>();
										// optString yields an empty string for missing keys, so
										// every row map has all fourteen keys the adapter may
										// read.
										data.put("sid", info.optString("sid"));
										data.put("distance", info.optString("distance"));
										data.put("hui", info.optString("hui"));
										data.put("starlevel", info.optString("starlevel"));
										data.put("money", info.optString("money"));
										data.put("isfree", info.optString("isfree"));
										data.put("address", info.optString("address"));
										data.put("tel", info.optString("tel"));
										data.put("siteimage", info.optString("siteimage"));
										data.put("sitename", info.optString("sitename"));
										data.put("city", info.optString("city"));
										data.put("sports", info.optString("sports"));
										data.put("lat", info.optString("lat"));
										data.put("lng", info.optString("lng"));
										lists.add(data);
									}
								} else{
									showError(json.getInt("index"),res);
									// The early return skips the shared completion below, so the
									// refresh indicator must be stopped here.
									listview.onRefreshComplete();
									return;
								}
							} else {
								showConnectErr();
								listview.onRefreshComplete();
								return;
							}
						} catch (Exception e) {
							// A parse failure falls through, so rows added before the failure
							// stay, and the adapter is still notified and the refresh ended.
							e.printStackTrace();
						}
						changDiListAdapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				});
	}

}
