/*
 * Shows a pull-to-refresh list of entries fetched for the group id passed in the launching Intent,
 * and offers a button that opens the group image upload screen. initUI reads gid, then intiview
 * builds the adapter over the shared datas list and issues the first fetch. regUIEvent wires the
 * right button and both refresh gestures, so it relies on intiview having already assigned
 * btn_right and qun_image_list. getList posts gid with type "1" and rebuilds datas from the
 * response before notifying the adapter. When the upload screen returns RESULT_OK for request code
 * 250, the list is fetched again.
 */
package com.zalverix.sport.android.activity.hudong;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.XiangCeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupsXC extends BaseActivityWithBack {
	private PullToRefreshListView qun_image_list;
	private XiangCeAdapter adapter;
	private Button btn_right;
	ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

	/**
	 * Overwritten in initUI by the "gid" extra, which is null when the launching Intent lacks that
	 * key; the value is sent as-is in every request and forwarded to the upload screen.
	 */
	private String gid = "";
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_groups_image);
		setTitle("群相册");
		gid = getIntent().getStringExtra("gid");
		intiview();
	}

	private void intiview() {
		// Reassigned before the adapter is built, so the adapter and getList share this one list
		// instance; reassigning datas after the adapter exists would leave getList filling a list
		// the adapter no longer shows.
		datas = new ArrayList<HashMap<String, String>>();
		btn_right = getButton(R.id.btn_right);
		btn_right.setText("上传");
		btn_right.setVisibility(View.VISIBLE);
		qun_image_list = (PullToRefreshListView) findViewById(R.id.qun_image_list);
		// The adapter supplies the photo array and the tapped index; the pager is opened with type
		// "0", the same extras used for image viewing elsewhere in this package.
		adapter = new XiangCeAdapter(this, context, datas,
				new XiangCeAdapter.onClickCallback() {

					@Override
					public void onShowImage(String[] photos, int current) {
						Intent it = new Intent(context,
								ImagePagerActivity.class);
						it.putExtra("photo", photos);
						it.putExtra("index", current);
						it.putExtra("type", "0");
						startActivity(it);
					}

				});
		qun_image_list.setAdapter(adapter);
		getList(true);
	}

	@Override
	public void regUIEvent() {
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(),
						ActivityUpLoadGroupImage.class);
				it.putExtra("gid", gid);
				// Request code 250 is what onActivityResult matches to reload the list after an
				// upload.
				startActivityForResult(it, 250);
			}
		});
		// Both gestures call getList(true), so pulling either way reloads and replaces the whole
		// list.
		qun_image_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getList(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getList(true);
					}

				});
	}

	/**
	 * When isClear is true, old rows are dropped only after a response with res 0 arrives, so a
	 * failed request leaves the previous rows on screen.
	 */
	public void getList(final Boolean isClear) {
		showProgressDialog("", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", gid);
		params.put("type", "1");
		Log.e("params", params.toString());
		BaseHttp.getInstance().request("getgroupnoticelist", "3012",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						// Runs before any status check so the refresh indicator stops on network
						// errors and server errors alike.
						qun_image_list.onRefreshComplete();
						// A non-200 HTTP code shows the connection error; otherwise a nonzero res
						// field is passed with the server's index to showError.
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									if (isClear)
										datas.clear();
									JSONArray array = json.getJSONArray("data");
									// Each element becomes a map of string fields; optString
									// yields an empty string for a missing key, so absent fields
									// never throw here.
									for (int i = 0; i < array.length(); i++) {
										JSONObject info = array
												.getJSONObject(i);
										HashMap<String, String> data = new HashMap<String, String>();
										data.put("gid", info.optString("gid"));
										data.put("yynum",
												info.optString("yynum"));
										data.put("nick", info.optString("nick"));
										data.put("mdate",
												info.optString("mdate"));
										data.put("photo",
												info.optString("photo"));
										data.put("nick", info.optString("nick"));
										data.put("content",
												info.optString("content"));
										datas.add(data);
									}
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								// A missing res, index or data key lands here and is only printed;
								// no error message is shown to the user.
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,
resultCode, data);
		// Switches on resultCode first, so a cancelled upload (any non-OK result) never reloads,
		// and only request code 250 triggers getList.
		switch (resultCode) {
		case RESULT_OK: {
			switch (requestCode) {
			case 250:
				this.getList(true);
				break;
			}
			break;
		}
		}
	}
}
