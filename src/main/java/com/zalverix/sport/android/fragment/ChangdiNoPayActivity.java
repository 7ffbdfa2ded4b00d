/*
 * Shows the orders returned by the getuppayorderinfo request in a pull-to-refresh list and lets
 * the user pay for or cancel each one. getOrder replaces the whole list on success and shows a
 * progress dialog while it runs. Paying opens ActivityZFXuanze with from set to "0". A PAY_DONE
 * broadcast carrying from "0" reloads the list through the receiver registered in initUI and
 * unregistered in onDestroy. Cancelling asks for confirmation, sends the order number to the
 * server and reloads the list on success.
 */
package com.zalverix.sport.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.faxian.ActivityZFXuanze;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.ChangdiNoPayAdapter;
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

public class ChangdiNoPayActivity extends BaseActivityWithBack
{
	private PullToRefreshListView list;
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	private ChangdiNoPayAdapter adapter;
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI()
	{
		setContentView(R.layout.order_pulltofresh);
		adapter = new ChangdiNoPayAdapter(this, datas,callback);
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		getOrder(true);
		// Registered once the first load is requested, and kept for the activity's whole life.
		// onDestroy removes it.
		registerReceiver(receiver, new IntentFilter(ActivityZFXuanze.PAY_DONE));
	}

	@Override
	public void regUIEvent()
	{
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    		@Override
    		public void onPullDownToRefresh(
    				PullToRefreshBase<ListView> refreshView) {
    			getOrder(true);
    		}

    		@Override
    		public void onPullUpToRefresh(
    				PullToRefreshBase<ListView> refreshView) {
    			// Pull-up also passes isClear=true, and the request carries no page number, so it
    			// reloads the same list rather than loading more.
    			getOrder(true);
    		}
    	});
	}
	
	private void getOrder(final boolean isClear)
	{
		// The dialog is cancellable, so the user can dismiss it while the request is still
		// running.
		showProgressDialog("加载数据，请稍后...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));
		BaseHttp.getInstance().request("getuppayorderinfo", "4013", BaseHttp.getSiteUrl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// The dialog is dismissed and the refresh animation stopped before the
						// status is checked, so neither is left showing after an error.
						dimissProgressDialog();
						list.onRefreshComplete();
						if (status.getCode() != 200)
						{
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									// Every call in this class passes true, so on success the rows
									// are always replaced. On a failed request or a non-zero res,
									// the old rows stay.
									if (isClear) {
										datas.clear();
									}
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject data = array.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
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
										// Read with getString, so a row without siteimage throws
										// JSONException. That stops the loop; the catch notifies
										// the adapter.
										map.put("siteimage",data.getString("siteimage"));
										map.put("distance",data.getString("distance"));
										map.put("orderdetail",data.getString("orderdetail"));
										map.put("isdetailopen", "1");
										datas.add(map);
									}
									adapter.notifyDataSetChanged();
								} else {
									// A non-zero res goes to showError together with the server's
									// index value, and datas is left untouched.
									showError(json.getInt("index"), res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// The list was already cleared, and rows parsed before the failing
								// one were added. Notifying the adapter here shows that partial
								// list.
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
			// Built on getParent(), the activity group hosting this screen, so the dialog attaches
			// to the group's window.
			pd = new AppProgressDialog(ChangdiNoPayActivity.this.getParent());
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
			// Cleared so the next showProgressDialog creates a new dialog instead of reusing a
			// dismissed one.
			pd = null;
		}
	}
	
	/**
	 * Sends one order number to the cancel request. On res 0 it shows success and reloads the
	 * whole list, so the row goes away only if the server stops returning it. A JSON parse failure
	 * is only logged, and the dialog has already been dismissed by then.
	 */
	private void cheXiao(String ordernum)
	{
		showProgressDialog("撤销订单……", true);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("ordernum", ordernum);
		BaseHttp.getInstance().request("orderofflinecancel","4007",BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status)
			{
				dimissProgressDialog();
				if (status.getCode()!=200)
				{
					showConnectErr();
				}else {
					try
					{
						int res = json.getInt("res");
						if (res==0) 
						{
							showSuccess();
							// The reload clears the list and refetches it, with its own progress
							// dialog.
							getOrder(true);
						}else {
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private ChangdiNoPayAdapter.onClickCallback callback = new ChangdiNoPayAdapter.onClickCallback()
	{
		@Override
		public void pay(int index, String ordrnum, String price,String sitename)
		{
			Intent intent = new Intent(ChangdiNoPayActivity.this, ActivityZFXuanze.class); 
			intent.putExtra("ordernum", ordrnum);
			intent.putExtra("price", price);
			intent.putExtra("sitename", sitename);
			// from "0" marks this screen as the origin of the payment. The receiver below reloads
			// only for PAY_DONE broadcasts that carry this same value.
			intent.putExtra("from", "0");
			startActivity(intent);
		}
		
		@Override
		public void IsShow(int index, String isshow)
		{
			// Stores the flag in the row map that the adapter reads, then redraws. index must be a
			// valid position in datas.
			datas.get(index).put("isdetailopen", isshow);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void CheXiao(int index, final String order_id)
		{
			// Nothing is sent until the user confirms. Only the positive button calls cheXiao,
			// with order_id passed on as the ordernum parameter.
			new AlertDialog(ChangdiNoPayActivity.this.getParent()).builder()
			.setTitle("提示")
			.setCancelable(true)
			.setMsg("确定要撤销吗？")
			.setNegativeButton("取消",new View.OnClickListener()
			{
				@Override
				public void onClick(View v){}
			})
			.setPositiveButton("确定", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					cheXiao(order_id);
				}
			} ).show();

		}
		
	};
	@Override
	protected void onDestroy() {
		// Undoes the registration made in initUI before the base class tears the activity down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action must be PAY_DONE and the from extra must equal "0". A PAY_DONE broadcast
            // with any other from value is ignored.
            if (action.equals(ActivityZFXuanze.PAY_DONE)&&intent.getStringExtra("from").equals("0"))
            {
                getOrder(true);
            } 
        }
        
    };
}
