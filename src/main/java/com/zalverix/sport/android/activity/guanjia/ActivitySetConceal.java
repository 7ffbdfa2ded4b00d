/*
 * Blacklist screen built on a pull-to-refresh list. getList() requests "getblacklist"/"3040" and,
 * on res 0, rebuilds the shared datas list in place for the adapter to redraw. Long-pressing a row
 * opens a context menu. Its edit_name item calls getList(id), which posts "updatefriend"/"3001"
 * for that row's "mid" and reloads the list on success. The isshow flag decides whether a load
 * shows a progress dialog.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.FriendBlackListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 个人—— 黑名单(设置)
 */
public class ActivitySetConceal extends BaseActivityWithBack {
	private PullToRefreshListView listView;
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	private FriendBlackListAdapter adapter;
	/**
	 * Starts true, so only the first load from initUI shows a dialog; either pull sets it false
	 * and nothing sets it back, so later loads, including the reload after a removal, run
	 * silently.
	 */
	private boolean isshow = true;// 刷新时是否要显示加载进度条
	private boolean isclear = true;// true是刷新，false是加载

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_conceal);
		aq.id(R.id.tv_title).text("黑名单");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// The adapter wraps the same datas instance that getList clears and refills, so
		// notifyDataSetChanged is enough to redraw it.
		adapter = new FriendBlackListAdapter(getApplicationContext(), datas);
		listView.setAdapter(adapter);
		getList();
	}

	@Override
	public void regUIEvent() {
		// 长点事件
		listView.getRefreshableView().setOnCreateContextMenuListener(
				new View.OnCreateContextMenuListener() {
					// The same menu is inflated for any long-pressed row; which row was pressed is
					// read later from the item's menu info.
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// 加载布局资源
						getMenuInflater().inflate(R.menu.edit_name, menu);

					}
				});
		// 刷新加载
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isshow = false;
				isclear = true;
				getList();
				// getList only starts an asynchronous request, so this notify redraws the old
				// rows; the fresh rows appear when the callback notifies again.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isclear = false;
				isshow = false;
				getList();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.edit_name) {
			// The reported position is reduced by one to index datas, so the first data row at
			// position 1 reads datas.get(0), and its "mid" becomes the request's fmid.
			getList(datas.get(
					((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1)
					.get("mid"));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	public void Blacklist(View v) {

	}

	/**
	 * 移除黑名单
	 * 
	 * @param id
	 */
	public void getList(String id) {
		showProgressDialog("提交数据，请稍候...", true);
		// 封装参数 请求数据
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fmid", id);
		// The type "2" and the empty memo are fixed for every call; only fmid varies with the
		// selected row.
		params.put("type", "2");
		params.put("memo", "");

		BaseHttp.getInstance().request("updatefriend", "3001",
				BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// 取消显示提示对话框
						dimissProgressDialog();

						// 解析数据
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) { // 失败
									showError(json.getInt("index"), res);
								} else { // 成功
									// On success the whole blacklist is fetched again, with or
									// without a dialog depending on the current isshow.
									getList();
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
	 * 查询黑名单
	 */
	public void getList() {

		if (isshow) {
			showProgressDialog("加载数据，请稍候...", true);
		}
		// 封装参数 请求数据
		Map<String, Object> params = new HashMap<String, Object>();
		BaseHttp.getInstance().request("getblacklist", "3040",
				BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// 取消显示提示对话框
						dimissProgressDialog();
						// Called on every response, so the pull indicator stops even when the
						// request or parsing fails.
						listView.onRefreshComplete();
						// 解析数据
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) { // 失败
									showError(json.getInt("index"), res);
								} else { // 成功
									// Cleared only on success, so a failed load keeps the old
									// rows; pull-down and pull-up both replace the list rather
									// than append to it.
									datas.clear();
									// 获取data
									JSONArray array = json.getJSONArray("data");
									// 初始化maps
									for (int i = 0; i < array.length(); i++) {
										JSONObject js = array.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										// optString returns an empty string for a missing key, so
										// no map value is null; a missing "data" array throws
										// instead and is caught below.
										map.put("mid", js.optString("mid"));
										map.put("friendtype",
												js.optString("friendtype"));
										map.put("photo", js.optString("photo"));
										map.put("nick", js.optString("nick"));
										map.put("memo", js.optString("memo"));
										map.put("interest",
												js.optString("interest"));
										datas.add(map);
									}
									adapter.notifyDataSetChanged();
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
