/*
 * Shows a pull-to-refresh list of venues for the sport whose id arrives in the launching Intent,
 * and lets the user narrow it with three drop-down filters. Each filter pop-up writes its choice
 * into shared filter fields, resets page to 0 and calls getList(true). getList sends those fields
 * and the current page to the site-list endpoint and, on success, either replaces or appends rows
 * in lists, which the adapter displays. Pull-down reloads from page 0 and pull-up appends the next
 * page. Tapping a row opens ActivityChangdiDetail with that row's sid.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.ChangDiListAdapter2;
import com.zalverix.sport.android.dialog.PopupWindowForSelect;
import com.zalverix.sport.android.waterfall.ShareData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 场地列表
 */
public class ActivityChangdi3 extends BaseActivityWithBack {

    TextView tv_location, tv_date, tv_price;

    /**
     * Rows as string maps keyed by the JSON field names. The adapter holds this same list, so
     * getList mutates it in place and then calls notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
    PullToRefreshListView listview;
    ChangDiListAdapter2 changDiListAdapter;
    private PopupWindow popweizhi;
    private PopupWindow popriqi;
    private PopupWindow popfeiyong;
    private List<String> weizhiList = new ArrayList<String>();
    private List<String> riqiList = new ArrayList<String>();
    private List<String> feiyongList = new ArrayList<String>();
    /**
     * One listener is shared by all three pop-ups; QueryByConditions points it at the tab that was
     * last clicked before that tab's pop-up is shown.
     */
    private PopDismissListener popListener = new PopDismissListener();
    private String sportId;

    @Override
    public void undateUI(Message msg) {
    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_changdi3);
        // The sportId is sent as the sport parameter on every request.
        sportId = getIntent().getStringExtra("sportId");
        String name = ShareData.getSportName(sportId);
        setTitle(name + "场");
        findViewById(R.id.select);
        listview = (PullToRefreshListView) findViewById(R.id.lv_data);
        changDiListAdapter = new ChangDiListAdapter2(this.getApplicationContext(), lists);
        listview.setAdapter(changDiListAdapter);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_price = (TextView) findViewById(R.id.tv_price);
        // Fills the three option lists before the pop-ups are built from them.
        initItem();
        initPopWindowForweizhi();
        initPopWindowForriqi();
        initPopWindowForfeiyong();
        tv_location.setOnClickListener(new QueryByConditions());
        tv_date.setOnClickListener(new QueryByConditions());
        tv_price.setOnClickListener(new QueryByConditions());
        // The first load clears the list and, since page starts at 0, asks for page 0.
        getList(true);
    }

    @Override
    public void regUIEvent() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // position is offset by the pull-to-refresh header
                HashMap<String, String> map = lists.get(arg2 - 1);
                Intent intent = new Intent();
                intent.setClass(ActivityChangdi3.this, ActivityChangdiDetail.class);
                intent.putExtra("sid", map.get("sid"));
                startActivity(intent);

            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resets paging so the reload asks for page 0 and replaces the rows instead of
                // appending to them.
                page = 0;
                getList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Keeps page as it is: it was already advanced by the previous successful
                // response, so this asks for the next page and appends.
                getList(false);
            }
        });
    }


    /**
     * Opens the map screen. It takes a View so it can act as a click handler.
     */
    public void Map(View v) {
        startActivity(new Intent(this, ActivityChangdiMap.class));
    }

    private class PopDismissListener implements PopupWindow.OnDismissListener {

        private View v;

        public void setView(View v) {
            this.v = v;
        }

        @Override
        public void onDismiss() {
            // v stays null until a tab has been clicked, so a dismiss before that changes nothing.
            if (v != null) {
                // Undoes the toggle made in QueryByConditions.onClick, so the tab's selected state
                // returns to where it was before its pop-up opened.
                v.setSelected(!v.isSelected());
            }
        }
    }

    private void initPopWindowForweizhi() {
        // weizhiList holds the entries of R.array.changdi_feiyong, so this pop-up sets the fee
        // filter behind the tv_location tab.
        popweizhi = new PopupWindowForSelect(this, weizhiList, "0", new PopupWindowForSelect.OnItemClick() {

            @Override
            public void onClick(int position, String value) {
                tv_location.setText(weizhiList.get(position));
                // When the chosen entry is the literal shown here, the tab falls back to its plain
                // label instead of showing that entry.
                if (weizhiList.get(position).equals("不限")) {
                    tv_location.setText("费用");
                }
                // Position 0 sends feetype 0 and position 1 sends feetype 2. Neither changes
                // lowfee or highfee, so the last range chosen is still sent.
                if (position == 0) {
                    feetype = "0";
                }else if (position == 1) {

                    feetype = "2";

                } else {
                    // Positions 2 to 4 pick a range. For example, position 3 sends feetype 1,
                    // lowfee 3000 and highfee 5000.
                    feetype = "1";
                    if (position == 2) {
                        lowfee = 0;
                        highfee = 3000;
                    } else if (position == 3) {
                        lowfee = 3000;
                        highfee = 5000;
                    } else if (position == 4) {
                        lowfee = 5000;
                        highfee = 10000;
                    }
                }
                // Any filter change starts again from page 0 and replaces the current rows.
                page = 0;
                getList(true);
                popweizhi.dismiss();
            }
        });
        popweizhi.setOnDismissListener(popListener);
    }

    private void initPopWindowForriqi() {
        // riqiList holds R.array.juli, so this pop-up sets the distance filter behind tv_date.
        popriqi = new PopupWindowForSelect(this, riqiList, "0", new PopupWindowForSelect.OnItemClick() {

            @Override
            public void onClick(int position, String value) {
                tv_date.setText(riqiList.get(position));
                if (riqiList.get(position).equals("不限")) {
                    tv_date.setText("距离");
                }
                // Maps the position to a distance value. For example, position 2 gives "10".
                // Position 0 gives an empty string, and getList then leaves distance out of the
                // request.
                String[] array = new String[]{
                        "",
                        "5",
                        "10",
                        "20"
                };
                S_distance = array[position];
                page = 0;
                getList(true);
                popriqi.dismiss();
            }
        });
        popriqi.setOnDismissListener(popListener);
    }

    private void initPopWindowForfeiyong() {
        // feiyongList holds R.array.xingji, so this pop-up sets the star filter behind tv_price.
        popfeiyong = new PopupWindowForSelect(this, feiyongList, "0", new PopupWindowForSelect.OnItemClick() {

            @Override
            public void onClick(int position, String value) {
                tv_price.setText(feiyongList.get(position));
                if (feiyongList.get(position).equals("不限")) {
                    tv_price.setText("星级");
                }
                // Position 0 gives an empty string, so no star parameter is sent. Position 1 sends
                // star=3, and so on up to 5.
                String[] array = new String[]{
                        "",
                        "3",
                        "4",
                        "5"
                };
                xing = array[position];
                page = 0;
                getList(true);
                popfeiyong.dismiss();
            }
        });
        popfeiyong.setOnDismissListener(popListener);
    }

    private class QueryByConditions implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked tab is selected while its pop-up is open. PopDismissListener reverses
            // this toggle when the pop-up is dismissed.
            v.setSelected(!v.isSelected());
            // Must run before the pop-up is shown so the dismiss toggles this tab and not a
            // previous one.
            popListener.setView(v);
            switch (v.getId()) {
                case R.id.tv_location:
                    if (popweizhi != null)
                        popweizhi.showAsDropDown(v, 0, 1);
                    break;
                case R.id.tv_date:
                    if (popriqi != null)
                        popriqi.showAsDropDown(v, 0, 1);
                    break;
                case R.id.tv_price:
                    if (popfeiyong != null)
                        popfeiyong.showAsDropDown(v, 0, 1);
                    break;
            }
        }

    }

    private void initItem() {
        // Each list is filled from a string-array resource, and the filters read a choice by its
        // position in that list.
        String[] array = getResources().getStringArray(R.array.changdi_feiyong);
        for (int i = 0; i < array.length; i++) {
            weizhiList.add(array[i]);
        }
        array = getResources().getStringArray(R.array.juli);
        for (int i = 0; i < array.length; i++) {
            riqiList.add(array[i]);
        }
        array = getResources().getStringArray(R.array.xingji);
        for (int i = 0; i < array.length; i++) {
            feiyongList.add(array[i]);
        }
    }

    /**
     * Filter state shared by the pop-up handlers and getList. It persists between requests until
     * another choice in the same pop-up replaces it.
     */
    private String S_distance = "";
    private String feetype;
    private int lowfee;
    private String xing = "";
    private int highfee;
    /**
     * Index of the next page to request. Reset to 0 by pull-down and filter changes, and advanced
     * in getList's callback.
     */
    private int page = 0;

    /**
     * If isClear is true, a successful response replaces the rows. If it is false, the new rows
     * are appended to the end.
     */
    public void getList(final Boolean isClear) {
        showProgressDialog("加载数据，请稍候...", true);
        Map<String, Object> params = new HashMap<String, Object>();
        // Location comes from stored preferences, so results are measured from the last saved
        // position.
        params.put("lat", getPreferences("lat"));
        params.put("lng", getPreferences("lng"));
        params.put("sport", sportId);
        // Optional filters are added only when set, while feetype, lowfee and highfee are always
        // sent.
        if (!S_distance.equals("")) {
            params.put("distance", S_distance);
        }
        params.put("feetype", feetype);
        params.put("lowfee", lowfee);
        params.put("highfee", highfee);
        if (!xing.equals("")) {
            params.put("star", xing);
        }
        // Sends the current page, which advances only after a successful response, so the first
        // load asks for page 0 and the next pull-up asks for page 1. Pull-down and every filter
        // change reset page to 0 before calling this.
        params.put("page", page + "");
        Log.e("params", params.toString());
        BaseHttp.getInstance().request("getsitelist",
                "4001", BaseHttp.getSiteUrl, params,
                new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        // The spinner and the refresh indicator are stopped first, so they end on
                        // every outcome, including errors.
                        dimissProgressDialog();
                        listview.onRefreshComplete();
                        int res;
                        try {
                            // On a non-200 status the method returns before notifyDataSetChanged,
                            // so the list keeps its previous rows.
                            if (status.getCode() != 200) {
                                showConnectErr();
                                return;
                            }
                            res = json.getInt("res");
                            if (res != 0) {
                                // A non-zero res is a server-side error. Its index and res go to
                                // showError, and lists is left unchanged.
                                int index = json.getInt("index");
                                showError(index, res);
                            } else {
                                if (isClear) {

                                    // Clearing only after a successful response keeps the old rows
                                    // on screen if the request fails.
                                    lists.clear();

                                }
                                JSONArray array = json.getJSONArray("data");
                                // page advances once "data" has been read, even if that array is
                                // empty or a later item fails to parse.
                                page++;
                                String id;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject info = array.getJSONObject(i);
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    // optString returns an empty string instead of throwing when a
                                    // field is missing, so one absent field does not drop the row.
                                    id = info.optString("sid");
                                    data.put("sid", id);
                                    data.put("distance", info.optString("distance"));
                                    data.put("hui", info.optString("hui"));
                                    data.put("starlevel", info.optString("starlevel"));
                                    data.put("money", info.optString("money"));
                                    data.put("isfree", info.optString("isfree"));
                                    data.put("address", info.optString("address"));
                                    data.put("tel", info.optString("tel"));
                                    data.put("siteimage", info.optString("siteimage"));
                                    data.put("sitename", info.optString("sitename"));
                                    data.put("city", info.optString("city"));
                                    data.put("sports", info.optString("sports"));
                                    lists.add(data);

                                }
                            }
                        } catch (Exception e) {
                            // A parse failure keeps the rows added before it, and the adapter
                            // below is still refreshed.
                            e.printStackTrace();
                        }
                        // Runs for both success and server-error responses, but not after the
                        // early return on a non-200 status.
                        changDiListAdapter.notifyDataSetChanged();
                    }
                });

    }
}
