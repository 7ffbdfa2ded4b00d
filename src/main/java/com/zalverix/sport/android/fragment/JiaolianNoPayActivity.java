/*
 * Lists a coach's unpaid class orders in a pull-to-refresh list. Orders are loaded page by page
 * from the "classnopaylist" request and parsed into string maps. Each page is appended to dataAll,
 * and rows whose status is "1" or "3" are also added to dataPart; a broadcast picks which of the
 * two lists the adapter shows. A row's buttons either confirm and send "ordercancel", then reload
 * from page 0, or open the payment chooser, whose PAY_DONE broadcast with "from" set to "1" also
 * reloads. The receiver is registered in initUI and unregistered in onDestroy.
 */
package com.zalverix.sport.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.faxian.ActivityZFXuanze;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.JiaolianNoPayAdapter;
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

public class JiaolianNoPayActivity extends BaseActivityWithBack{
	private PullToRefreshListView list;
	private JiaolianNoPayAdapter adapter;
	/**
	 * Every parsed order, in the order the server returns them; the adapter is built on this list,
	 * so it is shown until a broadcast switches to dataPart.
	 */
	private ArrayList<HashMap<String, String>> dataAll = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the same map objects as dataAll, filtered to status "1" or "3"; it is cleared and
	 * filled together with dataAll so both lists cover the same loaded pages.
	 */
	private ArrayList<HashMap<String, String>> dataPart = new ArrayList<HashMap<String, String>>();
	/**
	 * Zero-based index of the next page to request; a successful load increments it, and a full
	 * reload resets it to 0 first.
	 */
	private int page = 0;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.order_pulltofresh);

		adapter = new JiaolianNoPayAdapter(this,dataAll,callback);
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setAdapter(adapter);

		// The first load clears both lists and asks for page 0, so page is 1 after it succeeds.
		getOrder(true);
		
		// Reloads the list after a payment that was started from this screen finishes, and picks
		// the visible list on this class's own action.
		IntentFilter filter = new IntentFilter(ActivityZFXuanze.PAY_DONE);
		filter.addAction("com.zalverix.sport.android.fragment.JiaolianNoPayActivity");
		registerReceiver(receiver, filter);
	}

	@Override
	public void regUIEvent() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting page before the call makes the clearing load request page 0 again
				// instead of the next page.
				page = 0;
				getOrder(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Appends the page after the last successful one; e.g. after two successful loads
				// page is 2, so page 2 is requested and its rows follow the existing ones.
				getOrder(false);
			}
		});
	}

	/**
	 * isClear only decides whether the lists are emptied once a successful response arrives, so
	 * the old rows stay visible while the request is in flight. The callback stops the progress
	 * dialog and the refresh indicator before it looks at the result.
	 */
	private void getOrder(boolean isClear) {
		showProgressDialog("加载数据，请稍后...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		BaseHttp.getInstance().request("classnopaylist",
				"5060", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						dimissProgressDialog();
						list.onRefreshComplete();
						if(status.getCode()!=200){
							showConnectErr();
						}else{
							try {
								int res = json.getInt("res");
								if(res == 0){
									if(isClear){
										dataAll.clear();
										dataPart.clear();
									}
									// page only advances when res is 0; a non-200 status or a
									// nonzero res leaves it unchanged, so the next pull-up asks
									// for the same page again.
									page++;
									JSONArray data = json.getJSONArray("data");
									for(int i=0;i<data.length();i++){
										JSONObject obj = data.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("ordernum", obj.getString("ordernum"));
										map.put("classtype", obj.getString("classtype"));
										map.put("classname", obj.getString("classname"));
										map.put("classnum", obj.getString("classnum"));
										map.put("classunit", obj.getString("classunit"));
										map.put("fee", obj.getString("fee"));
										map.put("price", obj.getString("price"));
										map.put("status", obj.getString("status"));
										map.put("mdate", obj.getString("mdate"));
										map.put("startdate", obj.getString("startdate"));
										map.put("coachmemo", obj.getString("coachmemo"));
										map.put("photo", obj.getString("photo"));
										map.put("cid", obj.getString("cid"));
										
										// A missing field throws before this line, which skips the
										// rest of the page; the catch notifies the adapter, although
										// page has already advanced.
										dataAll.add(map);
										// only orders with status "1" or "3" go into the partial list
										if(obj.getString("status").equals("1")||obj.getString("status").equals("3")){
											dataPart.add(map);
										}
									}
									adapter.notifyDataSetChanged();
								}else{
									// A nonzero res is passed to showError together with the
									// response's "index" value, and both lists are left as they
									// were.
									showError(json.getInt("index"), res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								adapter.notifyDataSetChanged();
								showConnectErr();
							}
						}
					}
				});
	}

	@Override
	public void showProgressDialog(String msg, boolean cancelable) {
		// The dialog is created only when none exists, with the parent activity as its context,
		// and is reused until dimissProgressDialog clears pd.
		if (pd == null) {
			pd = new AppProgressDialog(getParent());
			pd.setCanceledOnTouchOutside(false);
			pd.getWindow().setGravity(Gravity.CENTER);
		}
		pd.setCancelable(cancelable);
		pd.setMessage(msg);
		pd.show();
	}

	@Override
	public void dimissProgressDialog() {
		// Only a dialog that is showing is dismissed; clearing pd means a second callback arriving
		// afterwards finds nothing to dismiss.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initUI, so the receiver stops getting broadcasts
		// once the activity is gone.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	BroadcastReceiver receiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// This class's own action carries an "isshow" extra: true switches the adapter to
			// every order, while false or absent switches it to the status "1"/"3" subset.
			if(intent.getAction().equals("com.zalverix.sport.android.fragment.JiaolianNoPayActivity")){
				boolean isshow = intent.getBooleanExtra("isshow", false);
				if(isshow){
					adapter.setData(dataAll);
				}else{
					adapter.setData(dataPart);
				}
			}else if(intent.getAction().equals(ActivityZFXuanze.PAY_DONE)){
				String from = intent.getStringExtra("from");
				// "1" is the value pay() puts in "from", so payments started from this screen
				// trigger a full reload from page 0.
				if(from.equals("1")){
					page = 0;
					getOrder(true);
				}
			}
		}
	};
	
	private JiaolianNoPayAdapter.onClickCallback callback=new JiaolianNoPayAdapter.onClickCallback() {
		@Override
		public void IsShow(int postion, String cid) {
		}
		
		@Override
		public void CheXiao(int postion, final String ordernum) {
			// Cancelling happens only through the positive button; the negative button's listener
			// does nothing.
			new AlertDialog(getParent()).builder().setTitle("提示").setCancelable(true).setMsg("确定要撤销吗？")
			.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			})
			.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cheXiao(ordernum);
				}
			}).show();
			
		}
		
		@Override
		public void pay(int postion, String ordernum,String fee,String classname,String classtype) {
			// Passes the order's fee under the "price" key and classname under "sitename"; "from"
			// = "1" is what lets the receiver here recognise the resulting PAY_DONE broadcast.
			Intent it = new Intent(JiaolianNoPayActivity.this,ActivityZFXuanze.class);
			it.putExtra("ordernum", ordernum);
			it.putExtra("price", fee);
			it.putExtra("sitename", classname);
			it.putExtra("from", "1");
			it.putExtra("classtype",classtype);
			startActivity(it);
		}
	};
	
	/**
	 * Sends "ordercancel" for one order. On res 0 it shows success and reloads from page 0 so the
	 * list is fetched again. A JSONException here is only logged, and no error is shown.
	 */
	private void cheXiao(String ordernum) {
		showProgressDialog("撤销订单……", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ordernum", ordernum);
		BaseHttp.getInstance().request("ordercancel", "5032", BaseHttp.getCoachUrl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						dimissProgressDialog();
						if(status.getCode()!=200){
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									showSuccess();
									page = 0;
									getOrder(true);
								} else {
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
