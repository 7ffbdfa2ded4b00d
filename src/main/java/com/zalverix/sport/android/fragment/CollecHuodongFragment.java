/*
 * Lists the user's favorite events from the "getfavoriteactivitylist" call in a swipe-menu list,
 * holding each as a string map in datas, which the adapter renders. Every onResume resets page and
 * reloads. Tapping a row opens either a web page or the event detail, depending on its ismatch
 * flag. Swiping shows a delete item that asks for confirmation; Delete then removes the favorite
 * by aid and reloads on success. Unlike the site list, getList always replaces datas, so only one
 * page is ever shown.
 */
package com.zalverix.sport.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.faxian.ActivityHuodongDetail;
import com.zalverix.sport.android.activity.hudong.ActivityShowUrl;
import com.zalverix.sport.android.activity.share.BaseFragmentActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.HuodongCollectAdapter;
import com.zalverix.sport.android.swipemenulistview.SwipeMenu;
import com.zalverix.sport.android.swipemenulistview.SwipeMenuCreator;
import com.zalverix.sport.android.swipemenulistview.SwipeMenuItem;
import com.zalverix.sport.android.swipemenulistview.SwipeMenuListView;
import com.zalverix.sport.android.view.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollecHuodongFragment extends BaseFragmentActivity {

    private SwipeMenuListView list;

    ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    private int page = 0;
    private HuodongCollectAdapter adapter;
    /**
     * Context passed at construction and used for the adapter, intents and preferences, while the
     * swipe item uses getActivity().
     */
    private Context context;

    public CollecHuodongFragment(int layoutid, Context ctx) {
        super(layoutid);
        this.context = ctx;
    }

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {
        list = (SwipeMenuListView) findViewById(R.id.listView);
        adapter = new HuodongCollectAdapter(context, datas);
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page is reset before getList, which consumes it by post-increment.
        page = 0;
        getList(true);
    }

    @Override
    public void regUIEvent() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                HashMap<String, String> map = datas.get(arg2);
                // When ismatch is "0", the row's url opens in ActivityShowUrl with a fixed title;
                // any other value opens ActivityHuodongDetail by aid.
                if (map.get("ismatch").equals("0")) {
                    Intent it = new Intent(context, ActivityShowUrl.class);
                    it.putExtra("title", "活动与赛事");
                    it.putExtra("url", map.get("url"));
                    // Only the web-page branch adds FLAG_ACTIVITY_NEW_TASK, so it starts in a new
                    // task while the detail branch does not.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } else {
                    Intent it = new Intent(context, ActivityHuodongDetail.class);
                    it.putExtra("aid", map.get("aid"));
                    startActivity(it);
                }
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        list.setMenuCreator(creator);
        // step 2. listener item click event
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row's aid is what gets deleted; index is ignored because the menu has a
                // single item.
                InitNickname(datas.get(position).get("aid"));
            }
        });
    }

    /**
     * isClear is never read; every successful response clears datas, so each page replaces the
     * previous one rather than appending to it.
     */
    public void getList(Boolean isClear) {

        Map<String, Object> params = new HashMap<String, Object>();
        // Post-increment: after onResume page 0 is sent and page becomes 1 before the response
        // arrives, whatever the outcome.
        params.put("page", "" + page++);
        BaseHttp.getInstance().request("getfavoriteactivitylist", "2002", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                if(status.getCode() != 200){
                    showConnectErr();
                    return;
                }else{
                    try {
                        int res = json.getInt("res");
                        // Only res 0 replaces the rows; any other res goes to showError with the
                        // server's index, leaving datas untouched.
                        if(res == 0){
                            datas.clear();
                            JSONArray array = json.getJSONArray("data");
                            for(int i = 0;i<array.length(); i++){
                                JSONObject data = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Every key is read with getString and is required. A missing key
                                // throws and ends parsing; rows added before that stay in datas,
                                // and the adapter is notified of them in the catch block.
                                map.put("aid", data.getString("aid"));
                                map.put("image", data.getString("image"));
                                map.put("theme", data.getString("theme"));
                                map.put("sport", data.getString("sport"));
                                map.put("invite", data.getString("invite"));
                                map.put("enroll", data.getString("enroll"));
                                map.put("begindate", data.getString("begindate"));
                                map.put("pay", data.getString("pay"));
                                map.put("address", data.getString("address"));
                                map.put("ismatch", data.getString("ismatch"));
                                map.put("memo", data.getString("memo"));
                                map.put("url",data.getString("url"));
                                map.put("status",data.getString("status"));
                                datas.add(map);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            int index = json.getInt("index");
                            showError(index, res);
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

    private void Delete(String id) {

        Map<String, Object> params = new HashMap<String, Object>();
        // Builds the removal request for an event: contextid is the aid, favoritetype is "0" as
        // used for events here, and type is "1".
        params.put("type", "1");
        params.put("favoritetype", "0");
        params.put("contextid", id);
        BaseHttp.getInstance().request("optfavorite", "2001", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>(){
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
                            // On success a confirmation is shown and the list reloads from page 0
                            // so the removed event disappears; a JSONException is only logged.
                            showSuccess();
                            page = 0;
                            getList(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Reads a string from the "sport" preferences file, returning an empty string when the key is
     * absent.
     */
    public String getPreferences(String key) {
        SharedPreferences prefs = context.getSharedPreferences("sport",
                Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    private int dp2px(int dp) {
        // The float result is truncated by the cast; e.g. 90 dp at density 3.0 gives 270 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    public void InitNickname(final String position) {
        new AlertDialog(getActivity()).builder().setTitle("删除收藏")
                .setMsg("确定删除当前收藏的活动？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Delete(position);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }
}
