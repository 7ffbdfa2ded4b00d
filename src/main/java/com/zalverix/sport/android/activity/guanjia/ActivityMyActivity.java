/*
 * Shows a month-filtered, pull-to-refresh list of the user's activities in one of two modes chosen
 * by a radio group. The selected year and month and the mode string state are shared fields.
 * initUI sets them to the current month and mode "1". The radio listener, the pull gestures and
 * the Left and Right month steps each change them and call getList. getList posts state and a
 * yyyy-MM date to the getmyactive request, and its callback refills lists, the list given to the
 * adapter, and the summary totals.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.MyActivityAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyActivity extends BaseActivityWithBack {
	private int TYPE = 1;
	/**
	 * Sent as the request's type parameter and copied into every row: "1" goes with rb_1 and "2"
	 * with rb_2.
	 */
	private String state = "1";
	private PullToRefreshListView listview;
	/**
	 * Rows shown by the adapter, one map of string fields per activity plus its type. Emptied only
	 * when a response with res 0 arrives.
	 */
	ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	private MyActivityAdapter adapter;
	private RadioGroup main_radio;
	private TextView t1;
	/**
	 * Rebuilt from year and month on every getList call.
	 */
	private String dateTime = "";
	/**
	 * month runs 1 to 12, Calendar's 0-based month plus one. Left and Right keep it in that range
	 * by rolling the year.
	 */
	private int year, month;

	@Override
	public void undateUI(Message arg0) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_myactivity);
		aq.id(R.id.tv_title).text("我的活动");
		listview = (PullToRefreshListView) findViewById(R.id.lv_data);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		t1 = ((TextView) findViewById(R.id.t1));
		adapter = new MyActivityAdapter(getApplicationContext(), lists);
		listview.setAdapter(adapter);
		Calendar c = Calendar.getInstance();
		c.get(Calendar.DAY_OF_WEEK);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;

		aq.id(R.id.time).text(year + "年" + month + "月");
		// The first load uses the current month and mode "1".
		getList(true);
	}

	@Override
	public void regUIEvent() {
		main_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch shows one summary block and hides the other, updates the
						// label and the state sent to the server, then reloads the selected month.
						switch (checkedId) {
						case R.id.rb_1: // 我发起的
							TYPE = 1;
							state = "1";
							t1.setText("累计发起");
							aq.id(R.id.my_activity_faqi).getView()
									.setVisibility(View.VISIBLE);
							aq.id(R.id.my_activity_cunyu).getView()
									.setVisibility(View.GONE);
							getList(true);
							break;
						case R.id.rb_2:
							TYPE = 2;
							aq.id(R.id.my_activity_faqi).getView()
									.setVisibility(View.GONE);
							aq.id(R.id.my_activity_cunyu).getView()
									.setVisibility(View.VISIBLE);
							state = "2";
							t1.setText("累计参与");
							getList(true);
							break;
						default:
							break;
						}
					}
				});
		// Pulling down or up reloads the selected month.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getList(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getList(false);
			}
		});
	}

	/**
	 * Steps back one month, so year Y, month 1 becomes year Y-1, month 12, then reloads.
	 */
	public void Left(View view) {
		if (month == 1) {
			month = 12;
			year--;
		} else {
			month--;
		}
		aq.id(R.id.time).text(year + "年" + month + "月");
		getList(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Steps forward one month, so year Y, month 12 becomes year Y+1, month 1, then reloads.
	 */
	public void Right(View view) {
		if (month == 12) {
			month = 1;
			year++;
		} else {
			month++;
		}
		aq.id(R.id.time).text(year + "年" + month + "月");
		getList(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows a progress dialog and posts the current state and month. The response arrives later in
	 * the callback.
	 */
	public void getList(final Boolean isClear) {
		// Request date as yyyy-MM with a zero-padded month
		if (this.month < 10) {
			this.dateTime = (this.year + "-0" + this.month);
		} else {
			this.dateTime = (this.year + "-" + this.month);
		}
		showProgressDialog("加载数据，请稍后...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", state);
		params.put("date", dateTime);

		BaseHttp.getInstance().request("getmyactive", "3039",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus status) {
						// Runs first on every outcome, so neither the dialog nor the refresh
						// indicator stays up after an error.
						dimissProgressDialog();
						listview.onRefreshComplete();
						
						// A non-200 HTTP status shows a connection error and leaves the current
						// rows unchanged.
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int result = object.getInt("res");
								// res 0 means success. Old rows are dropped only here, so a reply
								// with a nonzero res keeps the previous list on screen.
								if (result == 0) {
									lists.clear();
									
									JSONObject obj = object.getJSONObject("data");
									
									JSONArray datalist = obj.getJSONArray("datalist");
									// The summary figures come from the data object. optString
									// yields an empty string when a key is missing.
									aq.id(R.id.t2).text(obj.optString("total"));
									aq.id(R.id.t4).text(obj.optString("count"));
									
									// Each entry is flattened to string fields. A missing key
									// becomes an empty string, while an entry that is not an
									// object throws and stops the loop.
									for (int i = 0; i < datalist.length(); i++) {

										JSONObject item = datalist
												.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("aid", item.optString("aid"));
										map.put("mid", item.optString("mid"));
										map.put("yynum", item.optString("yynum"));
										map.put("total", item.optString("total"));
										map.put("invite", item.optString("invite"));
										map.put("enroll", item.optString("enroll"));
										map.put("status", item.optString("status"));
										map.put("begindate", item.optString("begindate"));
										map.put("sport", item.optString("sport"));
										map.put("theme", item.optString("theme"));
										map.put("address", item.optString("address"));
										map.put("pay", item.optString("pay"));
										map.put("money", item.optString("money"));
										// Tags each row with the mode it was fetched under.
										map.put("type", state);
										lists.add(map);
									}
									adapter.notifyDataSetChanged();
								} else {
									// Any other res is passed to showError together with the
									// response's index.
									showError(object.getInt("index"),
											result);
								}
							} catch (JSONException e) {

								// A missing res, data or datalist ends parsing here with only a
								// printed stack trace. Rows added before the failure stay in
								// lists.
								e.printStackTrace();
							}
						}
					}

				});

	}

}
