/*
 * Lists a coach's paid class orders in a pull-to-refresh list, loaded page by page from
 * "classpaylist" and parsed into string maps in dataAll, which backs the adapter. Pull-down clears
 * the list and reloads from page 0; pull-up appends the next page. A row's pay action opens
 * ActivityJiaoLianPJ for that order. Its other action asks for confirmation, then sends
 * "ordercomplain" and reloads. A PAY_DONE broadcast whose "from" extra is "1" also reloads; the
 * receiver is registered in initUI and unregistered in onDestroy.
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
import com.zalverix.sport.android.activity.guanjia.ActivityJiaoLianPJ;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.JiaolianPayAdapter;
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

/**
 * 教练服务中 已支付
 */
public class JiaolianPayActivity extends BaseActivityWithBack{
	private PullToRefreshListView list;
	private JiaolianPayAdapter adapter;
	private ArrayList<HashMap<String, String>> dataAll = new ArrayList<HashMap<String, String>>();
	/**
	 * Zero-based index of the next page to ask for; it advances only on a response with res 0, so
	 * after a failed load the next pull-up retries the same page.
	 */
	private int page = 0;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.order_pulltofresh);

		adapter = new JiaolianPayAdapter(this,dataAll,callback);
		list = (PullToRefreshListView) findViewById(R.id.list);
		list.setAdapter(adapter);

		// The initial load clears the still-empty dataAll and requests page 0, so page is 1 after
		// it succeeds.
		getOrder(true);
		
		// Only the PAY_DONE action is registered here, unlike the unpaid list, which also listens
		// for its own list-switching action.
		registerReceiver(receiver, new IntentFilter(ActivityZFXuanze.PAY_DONE));
	}

	@Override
	public void regUIEvent() {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Must be reset before the clearing load, or pull-down would fetch the next page
				// and show it alone.
				page = 0;
				getOrder(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getOrder(false);
			}
		});
	}

	/**
	 * The callback stops the progress dialog and refresh indicator before checking the outcome, so
	 * neither stays visible after any result. isClear takes effect only on success; e.g. a
	 * pull-down that fails on the network keeps the previous rows.
	 */
	private void getOrder(boolean isClear) {
		showProgressDialog("加载数据，请稍后...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		BaseHttp.getInstance().request("classpaylist",
				"5061", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>() {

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
									}
									page++;
									JSONArray data = json.getJSONArray("data");
									for(int i=0;i<data.length();i++){
										JSONObject obj = data.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("cid", obj.getString("cid"));
										map.put("ordernum", obj.getString("ordernum"));
										map.put("classtype", obj.getString("classtype"));
										map.put("classnum", obj.getString("classnum"));
										map.put("status", obj.getString("status"));
										map.put("lastdate", obj.getString("lastdate"));
										map.put("begintime", obj.getString("begintime"));
										map.put("price", obj.getString("price"));
										map.put("orderprice", obj.getString("orderprice"));
										map.put("classname", obj.getString("classname"));
										map.put("classunit", obj.getString("classunit"));
										map.put("photo", obj.getString("photo"));
										map.put("paytype", obj.getString("paytype"));
										
										// If any field is missing, the JSONException ends the
										// loop. Rows added so far stay, and the catch notifies
										// the adapter.
										dataAll.add(map);
									}
									adapter.notifyDataSetChanged();
								}else{
									// A nonzero res is passed to showError with the response's
									// "index" value; dataAll and page stay unchanged.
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
		// The dialog is built only when pd is null, using the parent activity as its context.
		// Otherwise the existing one gets the new message and is shown again.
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
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from page 0 only when the broadcast's "from" extra is "1"; any other value
			// leaves the list untouched.
			if(intent.getAction().equals(ActivityZFXuanze.PAY_DONE)){
				String from = intent.getStringExtra("from");
				if(from.equals("1")){
					page = 0;
					getOrder(true);
				}
			}
		}
		
	};
	
	private JiaolianPayAdapter.onClickCallback callback = new JiaolianPayAdapter.onClickCallback() {
		@Override
		public void pay(int postion, final String ordernum,String classprice, String cid, String classtype) {
			Intent it = new Intent(JiaolianPayActivity.this,ActivityJiaoLianPJ.class);
			it.putExtra("ordernum", ordernum);
			it.putExtra("price", classprice);
			it.putExtra("cid", cid);
			it.putExtra("classtype",classtype);
			startActivity(it);
		}
		@Override
		public void CheXiao(int postion, final String ordernum) {//申诉
			new AlertDialog(getParent()).builder().setTitle("提示").setCancelable(true).setMsg("确定要申诉吗？")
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
		public void IsShow(int postion, String cid) {

		}
	};
	
	/**
	 * Files a complaint through "ordercomplain" with an empty memo. On res 0 it shows success and
	 * reloads from page 0 so the list is fetched again. A malformed response is only logged.
	 */
	private void cheXiao(String ordernum) {
		showProgressDialog("撤销订单……", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ordernum", ordernum);
		params.put("memo", "");
		BaseHttp.getInstance().request("ordercomplain", "5038", BaseHttp.getCoachUrl, params,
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
