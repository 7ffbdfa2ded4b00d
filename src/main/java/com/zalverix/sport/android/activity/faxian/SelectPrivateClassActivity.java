/*
 * Shows the classes of type "1" for the mid passed in the intent, loaded page by page from the
 * coach endpoint into a pull-to-refresh list, and hands the tapped row back to the calling screen.
 * initUI loads the first page and replaces the list. Pulling down resets page to 0 and replaces
 * the list again, while pulling up appends the next page. The shared datalist backs the adapter,
 * and page only advances after a successful response, so a failed request asks for the same page
 * next time. A tap finishes the screen with result code 20 and the row's nine fields as string
 * extras.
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
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.SelectClassAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPrivateClassActivity extends BaseActivityWithBack {
	private String mid;
	private String yynum;
	private PullToRefreshListView listView;
	
	private SelectClassAdapter adapter;
	private List<Map<String, String>> datalist = new ArrayList<Map<String,String>>();
	/**
	 * Next page number to request. It starts at 0 and is incremented in the callback only when res
	 * is 0.
	 */
	private int page = 0;
	
	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.selectclass_activity);
		setTitle("选择私教");
		mid = getIntent().getStringExtra("mid");
		yynum = getIntent().getStringExtra("yynum");
		listView = (PullToRefreshListView) findViewById(R.id.select_class_listview);
		adapter = new SelectClassAdapter(datalist,
				this,1);
		listView.setAdapter(adapter);
		getList(true);
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(listener);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						// Resetting page before the request makes it ask for page 0, and isClear
						// true makes the callback drop the old rows.
						page = 0;
						getList(true);
					}
			
					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// page was already advanced by the last successful load, so this fetches
						// the following page and appends it.
						getList(false);
						
					}
				});
			}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The pull-to-refresh list puts its refresh header at position 0, so list position 1
			// maps to datalist index 0.
			Map<String, String> map = datalist.get(position - 1);
			intent.putExtra("classname", map.get("classname"));
			intent.putExtra("classunit", map.get("classunit"));
			intent.putExtra("sid", map.get("sid"));
			intent.putExtra("classminute", map.get("classminute"));
			intent.putExtra("fee", map.get("fee"));
			intent.putExtra("cid", map.get("cid"));
			intent.putExtra("roomservice", map.get("roomservice"));
			intent.putExtra("hassite", map.get("hassite"));
			intent.putExtra("address", map.get("address"));
			// finish right after setResult closes the picker, so the caller receives code 20
			// together with these extras.
			setResult(20, intent);
			finish();
		}
		
		};

	private void getList(final boolean isClear) {
		showProgressDialog("获取私教项目列表……", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", mid);
		params.put("page", page);
		params.put("classtype", "1");
		BaseHttp.getInstance().request("getclasslist", "5024", BaseHttp.getCoachUrl,
				params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						// These run before any branching, so the refresh header and progress
						// dialog are closed after success, HTTP failure and error codes alike.
						listView.onRefreshComplete();
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									// For example, a first load of page 0 sets page to 1, so the
									// next pull-up requests page 1.
									page++;
									// The clear happens only inside the success branch, so a
									// failed refresh leaves the old rows on screen.
									if (isClear) {
										datalist.clear();
									}
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject data = array.getJSONObject(i);
										Map<String, String> map = new HashMap<String, String>();
										// getString throws JSONException when a field is missing.
										// Such a row is skipped and the remaining rows are still
										// read into datalist.
										try {
											map.put("classname", data.getString("classname"));
											map.put("classunit", data.getString("classunit"));
											map.put("sid", data.getString("sid"));
											map.put("classminute", data.getString("classminute"));
											map.put("fee", data.getString("fee"));
											map.put("cid", data.getString("cid"));
											map.put("roomservice", data.getString("roomservice"));
											map.put("hassite", data.getString("hassite"));
											map.put("address", data.getString("address"));
										} catch (JSONException e) {
											e.printStackTrace();
											continue;
										}
										datalist.add(map);
									}
									adapter.notifyDataSetChanged();
								}else {
									// A non-zero res is passed to showError together with the
									// index the server sent.
									showError(json.getInt("index"), res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
