/*
 * Lists a coach's training classes (classtype "0") page by page, with pull-to-refresh, using the
 * "mid" extra. The rows live in datalist, which the adapter shares. Pulling down reloads from page
 * 0, and pulling up appends the next page. Tapping a row requires a login and opens
 * ClassDetailsActivity under request code 1. If that activity returns result code 20, this screen
 * closes as well.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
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

public class SelectClassActivity extends BaseActivityWithBack{
	private PullToRefreshListView listView;
	private List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();
	private SelectClassAdapter adapter;
	/**
	 * page is the next page to request. It starts at 0 and increases only after a successful
	 * response.
	 */
	private int page = 0;
	private String yynum;
	private String mid;
	@Override
	public void undateUI(Message msg) {
		

	}

	@Override
	public void initUI() {
		setContentView(R.layout.selectclass_activity);
		setTitle("选择培训班");
		mid = getIntent().getStringExtra("mid");
		yynum = getIntent().getStringExtra("yynum");
		listView = (PullToRefreshListView) findViewById(R.id.select_class_listview);
		// The adapter is given datalist itself, so every change to the list must be followed by
		// notifyDataSetChanged.
		adapter = new SelectClassAdapter(datalist,this,0);
		listView.setAdapter(adapter);
		getList(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 1){
	        // Result code 20 from the detail screen closes this list too, returning straight to
	        // the screen that opened it.
	        if(resultCode == 20){
	        	finish();
	        }
	    }
	}
	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(listener);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull-down restarts at page 0 and clears the list. A pull-up keeps page as it
				// is and appends.
				page = 0;
				getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getList(false);
			}});
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String islogin = getPreferences("islogin");
	        // Only the stored value "1" counts as logged in. Otherwise the login screen opens and
	        // no detail screen is started.
	        if (!islogin.equals("1")) {
	            showToatWithShort("请先登陆");
	            startActivityByClass(ActivityLogin.class);
	        }
	        else{
				Intent intent = new Intent(SelectClassActivity.this,ClassDetailsActivity.class);
				intent.putExtra("mid", mid);
				// position is one higher than the datalist index here: the row at position 1 reads
				// datalist entry 0.
				intent.putExtra("cid", datalist.get(position-1).get("cid"));
				intent.putExtra("classname", datalist.get(position-1).get("classname"));
				// Request code 1 is the one onActivityResult checks for result code 20.
				startActivityForResult(intent, 1);
	        }
		}};
		
		
	private void getList(final boolean isClear) {
		showProgressDialog("获取培训班列表……", true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mid", mid);
        params.put("page", page);
        params.put("classtype", "0");
        BaseHttp.getInstance().request("getclasslist", "5024", BaseHttp.getCoachUrl, params,new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json,
                                 AjaxStatus status) {
                // The refresh indicator and the progress dialog are closed first, so they end
                // whether the request succeeds or fails.
                listView.onRefreshComplete();
                dimissProgressDialog();
                if (status.getCode() == 200) {
                    try {
                        int res = json.getInt("res");
                        // On a nonzero res, page and datalist are left unchanged, so the next
                        // pull-up asks for the same page again.
                        if (res != 0) {
                            showError(json.getInt("index"), res);
                        } else {
                            // page advances before the rows are added. If a row is missing a
                            // field, that row is skipped and the remaining rows are still read.
                            page++;
                            // isClear is true for the first load and for pull-down, so those
                            // replace the list rather than extend it.
                            if (isClear) {
                                datalist.clear();
                            }
                            JSONArray array = json.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                try {
                                    map.put("classname", data.getString("classname"));
                                    map.put("classunit", data.getString("classunit"));
                                    map.put("totalnum", data.getString("totalnum"));
                                    map.put("invite", data.getString("invite"));
                                    map.put("enroll", data.getString("enroll"));
                                    map.put("sid", data.getString("sid"));
                                    map.put("classminute", data.getString("classminute"));
                                    map.put("fee", data.getString("fee"));
                                    map.put("cid", data.getString("cid"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                datalist.add(map);
                            }
                            // The adapter is notified once, after the whole page has been added.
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
