/*
 * Shows a paged list of groups loaded from a remote service, reloading it on pull-down and
 * appending the next page on pull-up. initUI binds the shared lists to the adapter and loads the
 * first page. Both refresh callbacks go through getList, which sends lat, lng and the current
 * page, and advances page only on a successful reply. Tapping a row opens the group's join-info
 * screen with that group's gid and hxid.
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
import com.zalverix.sport.android.activity.hudong.ActivityJoinGroupInfo;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.FastJsonTools;
import com.zalverix.sport.android.adapter.QunZuAdapter;
import com.zalverix.sport.android.bean.GroupBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组
 *
 */
public class ActivityQunZu extends BaseActivityWithBack {
	private ArrayList<GroupBean> lists = new ArrayList<GroupBean>();
	private PullToRefreshListView listview;
	private QunZuAdapter adapter;
	/**
	 * Next page to request. It is reset to 0 on pull-down and raised only after a successful
	 * response, so a failed load asks for the same page again.
	 */
	private int page = 0;
	@Override
	public void undateUI(Message msg) {}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_qunzu);
		listview = (PullToRefreshListView)findViewById(R.id.lv_qunzu);
		adapter = new QunZuAdapter(this, lists);
		listview.setAdapter(adapter);
		getList(true);
	}

	@Override
	public void regUIEvent() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 0;
				getList(true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getList(false);
			}  
	    });
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> av, View v, int i, long l) {
				// 列表带有下拉头部，位置需减一
				Intent it = new Intent(getApplicationContext(), ActivityJoinGroupInfo.class);
				it.putExtra("gid", lists.get(i-1).getGid()+"");
				it.putExtra("hxid", lists.get(i-1).getHxid()+"");
				it.putExtra("name", "群详情");
				startActivity(it);
			}
		});
	}
	/**
	 * 网络加载群组列表
	 * @param isClear 是否先清空已有列表
	 */
	public void getList(final Boolean isClear){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("lat",getPreferences("lat"));
		map.put("lng",getPreferences("lng"));
		map.put("page",page+"");
		// The reply is handled asynchronously, so this method returns before lists changes.
		BaseHttp.getInstance().request("getgrouplist", "3042", BaseHttp.getInteracturl, map, new AjaxCallback<JSONObject>(){
			@Override
		    public void callback(String url, JSONObject json, AjaxStatus status) {
				// Stops the refresh indicator before the status is checked, so it also stops on
				// connection or server errors.
				listview.onRefreshComplete();
				if(status.getCode() == 200){
					try {
						int res = json.getInt("res");
						if (res == 0) {
							// isClear is true for the first load and for pull-down. The clear
							// happens only on success, so the old rows stay on screen if a reload
							// fails.
							if(isClear){
								lists.clear();
							}
							// For example, after page 0 loads, page becomes 1, so the next pull-up
							// requests page "1".
							page++;
							List<GroupBean> l = FastJsonTools.getBeans(json.getJSONArray("data"), GroupBean.class);
							lists.addAll(l);
							adapter.notifyDataSetChanged();
						}else{
							// A non-zero res passes the reply's index and the res code to
							// showError. lists and page are left as they were.
							showError(json.getInt("index"),res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showConnectErr();
				}
			}
		});
	}
}
