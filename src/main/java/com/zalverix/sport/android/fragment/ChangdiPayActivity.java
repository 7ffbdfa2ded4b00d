/*
 * Shows a paged list of orders from the "getorderlist" call (type "2") in a pull-to-refresh list.
 * Each order is held as a string map in datas, which the adapter shares and renders. Pulling down,
 * a pay-done broadcast whose "from" extra is "0", and a successful cancel all reset page to 0 and
 * reload with clearing; pulling up appends the next page. The adapter's callback toggles a row's
 * detail flag, confirms a cancel whose endpoint depends on the pay type, and shows confirmation
 * codes in a dialog. The receiver is registered in initUI and unregistered in onDestroy, so the
 * two must stay paired.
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
import com.zalverix.sport.android.adapter.ChangdiPayAdapter;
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

public class ChangdiPayActivity extends BaseActivityWithBack{
    
    private PullToRefreshListView list;
    private ChangdiPayAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged, never reassigned.
     */
    private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    /**
     * Next page to request; getOrder increments it only after a successful response, so a failed
     * load retries the same page.
     */
    private int page = 0;
    
    @Override
    public void undateUI(Message msg) {
        
    }
    @Override
    public void regUIEvent() {
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks, used here as
        // reload-from-start and load-more.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getOrder(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses page as advanced by the last successful load; e.g. after pages 0 and 1 have
                // loaded, page is 2 and that page is appended.
                getOrder(false);
            }
        });
    }
    @Override
    public void initUI() {
        setContentView(R.layout.order_pulltofresh);
        list = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new ChangdiPayAdapter(this, datas, callback);
        list.setAdapter(adapter);
        // The first load clears datas and starts at page 0, the field's initial value.
        getOrder(true);
        registerReceiver(receiver, new IntentFilter(ActivityZFXuanze.PAY_DONE));
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 支付完成以后的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ActivityZFXuanze.PAY_DONE)){
                // The sender must put a "from" extra, since getStringExtra returns null when it is
                // absent and equals would then throw. Only "0" triggers a reload from the first
                // page.
                if(intent.getStringExtra("from").equals("0")){
                    page = 0;
                    getOrder(true);
                }
            }
        }
    };
    
    /**
     * When isClear is true, datas is emptied before the new rows are added (a fresh first page);
     * when false, the rows are appended as the next page.
     */
    private void getOrder(final boolean isClear) {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("lng", getPreferences("lng"));
        params.put("lat", getPreferences("lat"));
        params.put("page", page);
        params.put("type", "2");
        BaseHttp.getInstance().request("getorderlist", "4014", BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The progress dialog and the pull-to-refresh spinner are both stopped before the
                // result is checked, so they end on every outcome.
                dimissProgressDialog();
                list.onRefreshComplete();
                if(status.getCode() != 200){
                    showConnectErr();
                    return;
                }else{
                    try {
                        int res = json.getInt("res");
                        // A nonzero res is a server-reported error; its index and res go to
                        // showError, and datas and page stay as they were.
                        if(res != 0){
                            int index = json.getInt("index");
                            showError(index, res);
                        }else{
                            if(isClear){
                                datas.clear();
                            }
                            // Page is advanced before parsing, so a JSONException in the loop
                            // still moves on to the next page, with the rows parsed so far kept.
                            page++;
                            JSONArray array = json.getJSONArray("data");
                            for(int i = 0;i<array.length();i++){
                                JSONObject data = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // getString requires each key, so a missing one throws and stops
                                // the loop; siteimage is read with optString, so a missing image
                                // becomes an empty string instead.
                                map.put("ordernum", data.getString("ordernum"));
                                map.put("mid", data.getString("mid"));
                                map.put("uuid", data.getString("uuid"));
                                map.put("price", data.getString("price"));
                                map.put("orderprice", data.getString("orderprice"));
                                map.put("sportid", data.getString("sportid"));
                                map.put("status", data.getString("status"));
                                map.put("paytype", data.getString("paytype"));
                                map.put("paynum", data.getString("paynum"));
                                map.put("mdate", data.getString("mdate"));
                                map.put("sitename", data.getString("sitename"));
                                map.put("siteimage", data.optString("siteimage"));
                                map.put("distance", data.getString("distance"));
                                map.put("orderdetail", data.getString("orderdetail"));
                                // Every row starts with its detail marked "1"; IsShow later
                                // overwrites this flag per row.
                                map.put("isdetailopen", "1");
                                datas.add(map);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure, rows added before the failure are still shown.
                        adapter.notifyDataSetChanged();
                        showConnectErr();
                    }
                }
            }
        });
    }
    
    /**
     * 支付回调
     */
    private ChangdiPayAdapter.onClickCallback callback = new ChangdiPayAdapter.onClickCallback() {
        
        @Override
        public void pay(int position, String order_id,String price,String placeName) {
            
        }

        @Override
        public void IsShow(int position, String isshow) {
            // Changes the row map held in datas, so the new flag survives redraws of the list
            // until the next clearing reload.
            datas.get(position).put("isdetailopen", isshow);
            adapter.notifyDataSetChanged();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void CheXiao(final String paytype, final String ordernum) {
            // Dialogs are built on getParent(), the activity hosting this one, rather than on this
            // activity itself.
            new AlertDialog(getParent()).builder().setTitle("提示").setCancelable(true)
            .setMsg("确定要撤销吗？")
            .setNegativeButton("取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                        }
                    })
            .setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fun = "";
                    String index = "";
                    // Pay type "0" uses the offline-cancel call with index "4007"; any other pay
                    // type uses the rollback call with index "4012".
                    if(paytype.equals("0")){
                        fun = "orderofflinecancel";
                        index = "4007";
                    }else{
                        fun = "orderrollback";
                        index = "4012";
                    }
                    cheXiao(fun,index,ordernum);
                } 
            }).show();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void showCode(String[] code, String[] num, String[] time) {
            // Builds one line per entry as time, two tabs, number, two tabs, code; e.g. code
            // {"A1","B2"} gives two such lines joined by a newline. sb is only created inside the
            // loop, so code must hold at least one entry, and num and time must hold at least as
            // many entries as code.
            StringBuffer sb = null;
            for(int i = 0;i<code.length;i++){
                if(sb==null){
                    sb = new StringBuffer();
                    sb.append(time[0]).append("\t\t"+num[0]+"\t\t").append(code[0]);
                }else{
                    sb.append("\n").append(time[i]).append("\t\t"+num[i]+"\t\t").append(code[i]);
                }
            }
            new AlertDialog(getParent()).builder().setTitle("确认码").setMsg(sb.toString())
            .setCancelable(true).setNegativeButton("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            }).show();
        }
    };
    
    @Override
    public void showProgressDialog(String msg, boolean isCancel) {
        // The dialog is created lazily and reused; dimissProgressDialog nulls it, so the next call
        // builds a fresh one.
        if(pd == null){
            pd = new AppProgressDialog(getParent());
            pd.setCanceledOnTouchOutside(false);
            pd.getWindow().setGravity(Gravity.CENTER);
        }
        pd.setCancelable(isCancel);
        pd.setMessage(msg);
        pd.show();
    }
    
    @Override
    public void dimissProgressDialog() {
        if(pd!=null && pd.isShowing()){
            pd.dismiss();
            pd = null;
        }
    }
    
    /**
     * 撤销订单
     */
    private void cheXiao(String fun,String index,String ordernum) {
        showProgressDialog("撤销订单……", true);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("ordernum", ordernum);
        BaseHttp.getInstance().request(fun, index, BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                if(status.getCode() != 200){
                    showConnectErr();
                    return;
                }else{
                    try {
                        int res = json.getInt("res");
                        if(res != 0){
                            int index = json.getInt("index");
                            showError(index, res);
                        }else{
                            // After a cancel succeeds, the list reloads from page 0 so the row
                            // shows its new status; a JSONException is only logged.
                            showSuccess();
                            page = 0;
                            getOrder(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
}
