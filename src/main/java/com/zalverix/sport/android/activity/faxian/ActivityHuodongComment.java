/*
 * Loads the comments for one activity, whose id comes from the "aid" intent extra, into a
 * pull-to-refresh list. initUI binds the adapter to commentList and sends the first request, and
 * regUIEvent wires both pull gestures to that same request. getList's callback rebuilds
 * commentList from the JSON "data" array and then notifies the adapter, so the list and the
 * adapter must share this one ArrayList instance.
 */
package com.zalverix.sport.android.activity.faxian;

import android.os.Message;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.HuodongCommentAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHuodongComment extends BaseActivityWithBack {

	@Override
	public void undateUI(Message msg) {
	}
	PullToRefreshListView listview;
	private HuodongCommentAdapter adapter;
	/**
	 * The adapter holds this same instance, and the list is only mutated in place, so the adapter
	 * always sees the current rows.
	 */
	ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
	
	@Override
	public void initUI() {
		setContentView(R.layout.activity_huodong_comment);
		setTitle("活动评论");
		listview = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new HuodongCommentAdapter(getApplicationContext(), commentList);
		listview.setAdapter(adapter);
		getList(true);
	}
	
	@Override
	public void regUIEvent() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(true);
			}

		});
	}

	/**
	 * When isClear is true the list is emptied before results are added; initUI and both pull
	 * directions pass true, so each response replaces the shown comments.
	 */
	public void getList(final Boolean isClear) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", getIntent().getStringExtra("aid"));
		BaseHttp.getInstance().request("getactivecomment", "3031", BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				// Runs on every response, success or failure, so the list never stays stuck in its
				// refreshing state.
				listview.onRefreshComplete();
				if (status.getCode() != 200) {
					showConnectErr();
				} else
					try {
						int res = json.getInt("res");
						if (res == 0) {
							if (isClear) {
								commentList.clear();
							}
							JSONArray comment_list = json.getJSONArray("data");
							int len = comment_list.length();
							// Caps the rows at the first 10 entries: for 25 comments the bound is
							// 10, and for 4 comments it is 4.
							for (int i = 0; i < (len > 10 ? 10 : len); i++) {
								JSONObject jsoninfo = comment_list.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								// optString returns an empty string for a missing key instead of
								// throwing, so a partial entry still becomes a row.
								map.put("content", jsoninfo.optString("content"));
								map.put("nick", jsoninfo.optString("nick"));
								map.put("mdate", jsoninfo.optString("mdate"));
								commentList.add(map);
							}
							adapter.notifyDataSetChanged();
						} else {
							// A non-zero "res" is passed to showError along with the response's
							// "index" value; a JSONException from a missing "res", "data" or
							// "index" is only printed.
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			};
		});
	}
}
