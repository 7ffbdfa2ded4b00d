/*
 * Lists the user's favorite sites from the "getfavorisitelist" call in a swipe-menu list, storing
 * each as a string map in datas, which the adapter renders. Every onResume resets page and reloads
 * with clearing. Tapping a row opens the site detail with its sid. Swiping reveals a delete item
 * that asks for confirmation; Delete then removes the favorite by sid and, on success, reloads
 * from page 0. Lookups by position into datas assume the list rows follow datas one to one.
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
import com.zalverix.sport.android.activity.faxian.ActivityChangdiDetail;
import com.zalverix.sport.android.activity.share.BaseFragmentActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.ChangDiCollectAdapter;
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

public class CollecChangdiFragment extends BaseFragmentActivity {

    private SwipeMenuListView list;

    ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    private int page = 0;
    private ChangDiCollectAdapter adapter;
    /**
     * Context passed at construction and used for the adapter, intents and preferences, while the
     * swipe item uses getActivity().
     */
    private Context context;

    public CollecChangdiFragment(int layoutid, Context ctx) {
        super(layoutid);
        this.context = ctx;
    }

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {
        list = (SwipeMenuListView) findViewById(R.id.listView);
        adapter = new ChangDiCollectAdapter(context, datas);
        list.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up favorites changed on other screens; page must be
        // reset first because getList consumes it.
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
                Intent it = new Intent(context, ActivityChangdiDetail.class);
                it.putExtra("sid", map.get("sid"));
                startActivity(it);
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // Converts 90 dp to pixels for the current screen density.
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
                // The menu has a single delete item, so index is not checked; the row's sid is
                // what gets deleted.
                InitNickname(datas.get(position).get("sid"));
            }
        });
    }

    /**
     * isClear is a boxed Boolean and is unboxed in the callback, so passing null would throw
     * there.
     */
    public void getList(Boolean isClear) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Post-increment: the current page is sent and page advances at once, before the response;
        // e.g. after onResume page 0 is requested and page becomes 1, whatever the outcome.
        params.put("page", "" + page++);
        BaseHttp.getInstance().request("getfavorisitelist", "2003", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>(){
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
                            if (isClear) {
                                datas.clear();
                            }
                            JSONArray array = json.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                HashMap<String, String> data = new HashMap<String, String>();
                                // optString turns a missing key into an empty string, so a row
                                // with missing fields is still added. Server keys are renamed
                                // here: starlevel to level, money to price, siteimage to image,
                                // sitename to site_name.
                                data.put("sid", obj.optString("sid"));
                                data.put("fid", obj.optString("fid"));
                                data.put("level", obj.optString("starlevel"));
                                data.put("price", obj.optString("money"));
                                data.put("image", obj.optString("siteimage"));
                                data.put("site_name", obj.optString("sitename"));
                                data.put("address", obj.optString("address"));
                                datas.add(data);
                            }
                            adapter.notifyDataSetChanged();
                            
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
    private void Delete(String id) {
        showProgressDialog("提交数据，请稍候...", true);
        Map<String, Object> params = new HashMap<String, Object>();
        // Builds the removal request: contextid is the site's sid, favoritetype is "1" as used for
        // sites here, and type is "1".
        params.put("contextid", id);
        params.put("type", "1");
        params.put("favoritetype", "1");
        BaseHttp.getInstance().request("optfavorite", "2001", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                if(status.getCode()!=200){
                    showConnectErr();
                }else{
                    try {
                        int res = json.getInt("res");
                        if(res==0){
                            // On success the list reloads from the first page so the removed row
                            // disappears; errors go to showError or showConnectErr, and a
                            // JSONException is only logged.
                            page = 0;
                            getList(true);
                        }else{
                            int index = json.getInt("index");
                            showError(index, res);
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
        // applyDimension returns a float that the cast truncates; e.g. 90 dp at density 1.5 is
        // 135.0, giving 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    public void InitNickname(final String id) {
        // Delete runs only from the positive button; the negative button's listener does nothing
        // itself.
        new AlertDialog(getActivity()).builder().setTitle("删除收藏")
                .setMsg("确定删除当前选中收藏？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Delete(id);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }
}
