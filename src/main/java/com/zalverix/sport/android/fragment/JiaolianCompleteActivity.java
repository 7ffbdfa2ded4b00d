/*
 * Lists completed orders from the coach URL in a pull-to-refresh list and lets a row cancel an
 * order or start payment. getOrder asks for the current page, builds every row of the reply first,
 * then clears dataAll if asked and appends them, so the list changes only after a full parse.
 * Pull-down and a successful cancel reset page to 0 and reload; pull-up asks for the current page
 * and appends. The progress dialog is created anew after each dismiss, because dismissing also
 * drops the reference.
 */
package com.zalverix.sport.android.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.faxian.ActivityZFXuanze;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.JiaolianCompleteAdapter;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started as a child activity by JiaolianFragment's LocalActivityManager; showProgressDialog
 * builds its dialog on getParent(), the hosting activity.
 */
public class JiaolianCompleteActivity extends BaseActivityWithBack {
    private JiaolianCompleteAdapter adapter;
    private PullToRefreshListView list;
    private ArrayList<HashMap<String, String>> dataAll = new ArrayList<>();
    /**
     * Next page to request, starting at 0; it moves forward only after a reply that parses fully.
     */
    private int page = 0;

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.order_pulltofresh);

        adapter = new JiaolianCompleteAdapter(this, dataAll, callback);
        list = (PullToRefreshListView) this.findViewById(R.id.list);
        list.setAdapter(adapter);
        // First load asks for page 0 and replaces any rows.
        getOrder(true);
    }

    @Override
    public void regUIEvent() {
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 0;
                getOrder(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Appends the page held in page, which already points past the last loaded page.
                getOrder(false);

            }
        });
    }

    private void getOrder(final boolean isClear) {
        // A cancelable dialog is shown on every load, pull gestures included.
        showProgressDialog("加载数据，请稍后...", true);

        Map<String, Object> params = new HashMap<>();
        // page is sent as an int here, 0 on the first load.
        params.put("page", page);
        BaseHttp.getInstance().request("classcompletelist", "5062", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                list.onRefreshComplete();
                if (status.getCode() == 200) {
                    try {
                        int res = json.getInt("res");
                        if (res == 0) {
                            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                            JSONArray array = json.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                // getString throws when a field is missing. That stops the loop,
                                // and none of the page's rows reach dataAll.
                                JSONObject data = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("cid", data.getString("cid"));
                                map.put("ordernum", data.getString("ordernum"));
                                map.put("classtype", data.getString("classtype"));
                                map.put("classnum", data.getString("classnum"));
                                map.put("status", data.getString("status"));
                                map.put("lastdate", data.getString("lastdate"));
                                map.put("begintime", data.getString("begintime"));
                                map.put("price", data.getString("price"));
                                map.put("orderprice", data.getString("orderprice"));
                                map.put("classname", data.getString("classname"));
                                map.put("classunit", data.getString("classunit"));
                                map.put("photo", data.getString("photo"));
                                rows.add(map);
                            }
                            // Clearing after parsing keeps the old rows visible on a reload until
                            // the new page is ready.
                            if (isClear) {
                                dataAll.clear();
                            }
                            dataAll.addAll(rows);
                            // After loading pages 0 and 1, page is 2, so the next pull-up asks for
                            // page 2.
                            page++;
                            adapter.notifyDataSetChanged();
                        } else {
                            showError(json.getInt("index"), res);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error is logged and also shown as a connection error.
                        showConnectErr();
                    }
                } else {
                    showConnectErr();
                }
            }
        });
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        if (pd == null) {
            // Built on the hosting activity because this activity runs inside the group.
            pd = new AppProgressDialog(getParent());
            pd.setCanceledOnTouchOutside(false);
            Window window = pd.getWindow();
            window.setGravity(Gravity.CENTER);
        }
        pd.setCancelable(cancelable);
        pd.setMessage(msg);
        pd.show();
    }

    @Override
    public void dimissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            // Dropping the reference after dismissing makes the next showProgressDialog create a
            // fresh dialog.
            pd = null;
        }
    }

    /**
     * Sends the order number to the site URL; on res 0 it shows success and reloads from page 0 so
     * the list reflects the change.
     */
    private void cheXiao(String ordernum) {
        showProgressDialog("撤销订单……", true);
        Map<String, Object> params = new HashMap<>();
        params.put("ordernum", ordernum);
        BaseHttp.getInstance().request("orderofflinecancel", "4007", BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                if (status.getCode() == 200) {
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
                } else {
                    showConnectErr();
                }
            }
        });
    }

    /**
     * CheXiao and pay ignore the position and act on the order data passed by the adapter.
     */
    private JiaolianCompleteAdapter.onClickCallback callback = new JiaolianCompleteAdapter.onClickCallback() {
        @Override
        public void IsShow(int position, String cid) {

        }

        @Override
        public void CheXiao(int postion, String orderId) {
            cheXiao(orderId);
        }

        @Override
        public void pay(int postion, String ordernum, String price, String sitename) {
            // Passes ordernum, price and sitename as string extras to ActivityZFXuanze.
            Intent intent = new Intent(JiaolianCompleteActivity.this, ActivityZFXuanze.class);
            intent.putExtra("ordernum",ordernum);
            intent.putExtra("price", price);
            intent.putExtra("sitename", sitename);
            startActivity(intent);
        }
    };

}
