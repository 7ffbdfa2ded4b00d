/*
 * Shows a paged list of orders fetched with type "3" in a pull-to-refresh list. initUI builds the
 * adapter over the shared datas list and loads the first page. regUIEvent then makes pull-down
 * reset the page counter and reload, and pull-up append the next page. Each server row is
 * flattened into a string map in datas. The adapter's callback reads and edits those same maps to
 * toggle detail rows, show confirmation codes or open ActivityDingDanPj for an order.
 */
package com.zalverix.sport.android.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.guanjia.ActivityDingDanPj;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.ChangdiCompleteAdapter;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.zalverix.sport.android.view.AlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangdiCompleteActivity extends BaseActivityWithBack
{
	private PullToRefreshListView list;
	private ArrayList<HashMap<String,String>> datas = new ArrayList<HashMap<String,String>>();
	private ChangdiCompleteAdapter adapter;
	/**
	 * Next page index sent to the server. It is reset to 0 on pull-down and advanced only after a
	 * response with res 0, so a failed request asks for the same page again.
	 */
	private int page = 0;
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void regUIEvent()
	{
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    		@Override
    		public void onPullDownToRefresh(
    				PullToRefreshBase<ListView> refreshView) {
    			// Reset before the request so the reload asks for page 0. Together with
    			// isClear=true, the rows are replaced rather than appended.
    			page = 0;
    			getOrder(true);
    		}
    		@Override
    		public void onPullUpToRefresh(
    				PullToRefreshBase<ListView> refreshView) {
    			// Keeps the current page value and passes isClear=false, so the new rows are added
    			// after the existing ones.
    			getOrder(false);
    		}
    	});
	}

	@Override
	public void initUI()
	{
		setContentView(R.layout.order_complete);
		list = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new ChangdiCompleteAdapter(this, datas,callback);
		list.setAdapter(adapter);
		// page is still 0 here, so the first load fetches page 0 into an empty list.
		getOrder(true);
	}
	/**
	 * isClear is applied only once a response with res 0 arrives. If the request fails, the rows
	 * already on screen stay.
	 */
	private void getOrder(final boolean isClear)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lng", getPreferences("lng"));
		params.put("lat", getPreferences("lat"));
		params.put("page",page);
		params.put("type", "3");
		BaseHttp.getInstance().request("getorderlist", "4014", BaseHttp.getSiteUrl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Ends the refresh animation before any branch runs, so it stops on
						// success, error and parse failure alike.
						list.onRefreshComplete();
						if (status.getCode() != 200)
						{
							showConnectErr();
						} else 
						{
							try 
							{
								int res = json.getInt("res");
								if (res == 0) 
								{
									if (isClear) {
										datas.clear();
									}
									// The counter advances before the rows are parsed. If a row
									// then throws, page has still moved on, and the next pull-up
									// asks for the following page.
									page++;
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) 
									{
										JSONObject data = array.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("oid",data.getString("oid"));
										map.put("sid",data.getString("sid"));
										map.put("ordernum",data.getString("ordernum"));
										map.put("mid",data.getString("mid"));
										map.put("uuid",data.getString("uuid"));
										map.put("price",data.getString("price"));
										map.put("orderprice",data.getString("orderprice"));
										map.put("sportid",data.getString("sportid"));
										map.put("status",data.getString("status"));
										map.put("paytype",data.getString("paytype"));
										map.put("paynum",data.getString("paynum"));
										map.put("mdate",data.getString("mdate"));
										map.put("sitename",data.getString("sitename"));
										// siteimage is read with optString, so a missing image
										// gives an empty value. Every other field uses getString,
										// which throws on a missing key and ends the loop.
										map.put("siteimage",data.optString("siteimage"));
										map.put("distance",data.getString("distance"));
										map.put("orderdetail",data.getString("orderdetail"));
										// Each row starts with its details expanded ("1"). IsShow
										// overwrites this value per row.
										map.put("isdetailopen", "1");
										datas.add(map);
									}
									adapter.notifyDataSetChanged();
								} else {
									showError(json.getInt("index"), res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Rows added before the failing one remain in datas, so the
								// adapter is refreshed to show them before the error appears.
								adapter.notifyDataSetChanged();
								showConnectErr();
							}
						}
					}
				});
	}
	
	@Override
	public void showProgressDialog(String message, boolean isCancelable) {
		if (pd == null) {
			// The dialog is built on getParent(), the activity group this screen is started in, so
			// it attaches to the group's window.
			pd = new AppProgressDialog(ChangdiCompleteActivity.this.getParent());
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
			// Cleared after dismissing, so the next showProgressDialog builds a fresh dialog.
			pd = null;
		}
	}
	
	private ChangdiCompleteAdapter.onClickCallback callback = new ChangdiCompleteAdapter.onClickCallback()
	{
		
		@Override
		public void showCode(String[] code, String[] num,String[] time)
		{
			// Builds one line per entry from the parallel time, num and code arrays, using index i
			// into all three. The first line joins them with no separators; later lines start with
			// a newline and put spaces around num. For example, times t0 and t1, nums 1 and 2, and
			// codes A and B give "t01A", then "t1 2 B".
			StringBuffer msg = null;
			for (int i = 0; i < code.length; i++)
			{
				if (msg == null) 
				{
					msg = new StringBuffer();
					msg.append(time[0]).append(num[0]).append(code[0]);
				} else {
					msg.append("\n").append(time[i]).append(" "+num[i]+" ").append(code[i]);
				}
			}
			new AlertDialog(ChangdiCompleteActivity.this.getParent()).builder()
			.setTitle("确认码")
			.setMsg(msg.toString())
			.setCancelable(true)
			.setNegativeButton("OK", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
				}
			})
			.show();
		}
		
		@Override
		public void pay(int index, String ordernum, String price,String num)
		{
		}
		
		// Writes the flag into the row map that the adapter reads, then redraws the list. index
		// must be a valid position in datas.
		@Override
		public void IsShow(int index, String isshow)
		{
			datas.get(index).put("isdetailopen", isshow);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void CheXiao(String sid, String soid, String ordernum)
		{
			// Only starts ActivityDingDanPj with the row's sid, soid and ordernum as extras. No
			// request is sent from here.
			Intent intent = new Intent(ChangdiCompleteActivity.this, ActivityDingDanPj.class); 
			intent.putExtra("sid", sid);
			intent.putExtra("soid", soid);
			intent.putExtra("ordernum", ordernum);
			startActivity(intent);
		}
	};
}
