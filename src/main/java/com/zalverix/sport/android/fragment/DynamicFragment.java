/*
 * Shows a paged, pull-to-refresh list of posts fetched from the interact URL, each kept as a
 * string map in lists, and sends Zan and Zhuan requests for single posts. initUI registers a
 * broadcast receiver, builds the adapter whose callbacks act on lists by position, and loads page
 * 0; regUIEvent then wires pull-down to reload from page 0 and pull-up to fetch the next page.
 * Each loaded post starts its own comment request that later fills its commentlist entry, so
 * comments can arrive after the row is shown and in any order. The page counter is shared by
 * initUI, the refresh listener and the receiver, and moves forward only after a successful list
 * response.
 */
package com.zalverix.sport.android.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.share.BaseFragmentActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.DynamicAdapter;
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
 * Keeps the Context given at construction for preference reads, the progress dialog and the
 * image-pager intent, apart from the activity reached through getActivity().
 */
public class DynamicFragment extends BaseFragmentActivity {
    private PullToRefreshListView list;
    private DynamicAdapter adapter;
    /**
     * Next page to request; it is reset to 0 before every full reload and incremented in the list
     * callback only when res is 0, so a failed load asks for the same page again on the next
     * pull-up.
     */
    private int page = 0;//获取列表页码
    /**
     * Backing data for the adapter, shared by reference; the adapter callbacks index into it by
     * the position the adapter reports, so rows must stay in the order the adapter shows them.
     */
    ArrayList<HashMap<String, String>> lists = new ArrayList<>();
    private HashMap<String, String> map_activity = new HashMap<>();
    private Context context;

    @Override
    public void undateUI(Message msg) {

    }

    /**
     * resId goes to the base class; context is kept for SharedPreferences lookups and the dialog,
     * so it must be non-null before initUI runs.
     */
    public DynamicFragment(int resId, Context context) {
        super(resId);
        this.context = context;
    }

    @Override
    public void initUI() {
        //注册动态发布结果广播监听者
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("send_dynanic"));
        list = (PullToRefreshListView) this.findViewById(R.id.list);
        // Turns on both pull-down and pull-up gestures, which regUIEvent maps to a reload and to
        // the next page.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        // Each callback below gets a row position from the adapter and reads the matching row from
        // lists, so positions must match the adapter's current data.
        adapter = new DynamicAdapter(activity, context, map_activity, lists, new DynamicAdapter.onClickCallback() {
            @Override
            public void onShowImage(String[] photos, int currentIndex) {
                // Opens the image pager at the tapped photo; photos is the post's full array and
                // currentIndex the zero-based start, so index 2 of three photos opens the third
                // image.
                Intent it = new Intent(context, ImagePagerActivity.class);
                it.putExtra("photo", photos);
                it.putExtra("index", currentIndex);
                it.putExtra("type", "0");
                startActivity(it);
            }

            @Override
            public void zan(int postion) {
                // did is the post id sent to the server; a row whose did was missing holds an
                // empty string, since getList fills it with optString.
                String did = lists.get(postion).get("did");
                Zan(did);
            }

            @Override
            public void zhuan(int postion) {
                String did = lists.get(postion).get("did");
                zhuanDialog(did);
            }

            @Override
            public void collect(String id) {
                // The login flag comes from the sport preferences; an absent key yields an empty
                // string, which fails the check and sends the user to ActivityLogin.
                if (getPreferences("islogin").equals("1")) {
                    Collect(id);
                } else {
                    startActivity(ActivityLogin.class);
                }
            }

            @Override
            public void pinglun(int index, String did, String pid, String pnick, String pcontent, String pyynum) {

                // Adds the user's comment locally with no request: the row's commentlist JSON text
                // is parsed, a new object is appended and the text is written back, so the list
                // shows it at once.
                try {
                    //获取该动态对应的评论列表
                    String commentlist = lists.get(index).get("commentlist");
                    // A row whose comment request has not returned still holds the empty string
                    // set in getList, so a fresh array is started instead of parsing it.
                    JSONArray array = TextUtils.isEmpty(commentlist) ? new JSONArray() : new JSONArray(commentlist);
                    JSONObject jdata = new JSONObject();
                    jdata.put("did", did);
                    jdata.put("pid", pid);
                    // dcid and pmid are sent as the string 0, while mid and nick come from the
                    // sport preferences, where a missing key gives an empty string.
                    jdata.put("dcid", "0");
                    jdata.put("pmid", "0");
                    jdata.put("yynum", pyynum);
                    jdata.put("pnick", pnick);
                    jdata.put("mid", getPreferences("mid"));
                    jdata.put("nick", getPreferences("nick"));
                    jdata.put("content", pcontent);
                    //将本用户的评论添加到评论列表
                    array.put(jdata);
                    //修改列表中该动态的评论数据
                    lists.get(index).put("commentlist", array.toString());
                    // Only the JSON text in the row changed, so the adapter must re-read
                    // commentlist to show the added entry.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        list.setAdapter(adapter);
        // Resets paging before the first load so getList(true) asks for page 0 and replaces any
        // rows.
        page = 0;
        getList(true);
    }


    @Override
    public void regUIEvent() {
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts at page 0; lists is cleared in the callback only once the
                // reply succeeds.
                page = 0;
                getList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up keeps the current page value, which already points past the last loaded
                // page, and appends.
                getList(false);
            }
        });
    }

    /**
     * 点赞
     *
     * @param did
     */
    public void Zan(String did) {

        Map<String, Object> params = new HashMap<>();
        params.put("did", did);
        params.put("type", "0");

        // The reply is only checked for errors: a non-zero res goes to showError with the server's
        // index and a non-200 status to showConnectErr; on success the row is not changed locally.
        BaseHttp.getInstance().request("addzan", "3018",
                BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        dimissProgressDialog();
                        if (status.getCode() == 200) {
                            try {
                                int res = json.getInt("res");
                                if (res != 0) {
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
     * 收藏
     *
     * @param id
     */
    public void Collect(String id) {

        HashMap<String, Object> parms = new HashMap<>();
        parms.put("cid", id);

    }


    //转发内容输入框
    private void zhuanDialog(final String did) {
        // Input dialog that stays open on outside touches; OK checks the text and sends it, Cancel
        // only dismisses.
        final Dialog zhuanDialog = new Dialog(getActivity(),
                R.style.dialog_style);
        zhuanDialog.setContentView(R.layout.dialog_zhuanfa_content);
        zhuanDialog.setCanceledOnTouchOutside(false);
        final EditText etContent = (EditText) zhuanDialog.findViewById(R.id.et_content);
        Button ok = (Button) zhuanDialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text keeps the dialog open with a toast and refocuses the field; otherwise
                // Zhuan is sent and the dialog closes before the reply arrives.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToatWithShort("内容不能为空");
                    etContent.requestFocus();
                } else {
                    Zhuan(did, etContent.getText().toString());
                    zhuanDialog.dismiss();
                }
            }
        });
        Button cancel = (Button) zhuanDialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zhuanDialog.dismiss();
            }
        });

        zhuanDialog.show();
    }

    /**
     * 转发
     *
     * @param did
     */
    public void Zhuan(String did, String content) {
        // Cancelable progress dialog; the callback dismisses it whatever the outcome.
        showProgressDialog("提交数据，请稍候...", true);
        Map<String, Object> params = new HashMap<>();
        // The shared post's id is sent as pid; address comes from the city preference and gidlist
        // is sent empty.
        params.put("pid", did);
        params.put("type", "0");
        params.put("content", content);
        params.put("address", getPreferences("city"));
        params.put("gidlist", "");


        BaseHttp.getInstance().request("adddynamic", "3014",
                BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        dimissProgressDialog();
                        if (status.getCode() == 200) {
                            try {
                                int res = json.getInt("res");
                                // Success only shows a message; the list is not reloaded here.
                                if (res == 0) {
                                    showSuccess();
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
     * Fetches the page held in page and, when isClear is true, replaces lists once the reply
     * succeeds; clearing inside the callback keeps the old rows on screen during the request and
     * after a failure.
     */
    public void getList(final Boolean isClear) {

        Map<String, Object> params = new HashMap<>();
        // page is sent as a decimal string, so page 2 is sent as "2".
        params.put("page", "" + page);

        BaseHttp.getInstance().request("getdynamiclist", "3016",
                BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        dimissProgressDialog();
                        // Stops the pull-to-refresh indicator for every outcome, failures
                        // included.
                        list.onRefreshComplete();
                        if (status.getCode() == 200) {
                            try {
                                int res = json.getInt("res");
                                if (res == 0) {
                                    // Advances on res 0 even when data is empty, so an empty last
                                    // page still moves page forward by one.
                                    page++;
                                    if (isClear) {
                                        lists.clear();
                                    }
                                    JSONArray array = json.getJSONArray("data");
                                    int len = array.length();
                                    if (len > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject info = array.getJSONObject(i);
                                            // data is final so the comment callback below can fill
                                            // this same map after it has been added to lists.
                                            final HashMap<String, String> data = new HashMap<>();
                                            // optString returns an empty string for a missing key,
                                            // so no field here is ever a Java null.
                                            data.put("did", info.optString("did"));
                                            data.put("mid", info.optString("mid"));
                                            data.put("yynum", info.optString("yynum"));
                                            data.put("content", info.optString("content"));
                                            data.put("pcontent", info.optString("pcontent"));
                                            data.put("mdate", info.optString("mdate"));
                                            data.put("nick", info.optString("nick"));
                                            data.put("image", info.optString("image"));
                                            data.put("pnick", info.optString("pnick"));
                                            data.put("pimage", info.optString("pimage"));
                                            data.put("address", info.optString("address"));
                                            data.put("photo", info.optString("photo"));
                                            data.put("iszan", info.optString("iszan"));
                                            data.put("zannum", info.optString("zannum"));
                                            data.put("pid", info.optString("pid"));
                                            // Placeholder until the comment reply arrives; pinglun
                                            // treats this empty string as no comments.
                                            data.put("commentlist", "");
                                            // One comment request is started per post and replies
                                            // may come back in any order; each writes into its own
                                            // row map and refreshes the adapter.
                                            getComment(info.optString("did"), new AjaxCallback<JSONObject>() {
                                                @Override
                                                public void callback(String url, JSONObject json, AjaxStatus status) {
                                                    if (status.getCode() == 200) {
                                                        try {
                                                            int res = json.getInt("res");
                                                            if (res == 0) {

                                                                // The comment data is stored as raw JSON text, which
                                                                // pinglun later parses as a JSONArray.
                                                                data.put("commentlist", json.getString("data"));
                                                                adapter.notifyDataSetChanged();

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

                                            // The row joins lists right after its comment request
                                            // is sent, so it is already listed when that request's
                                            // callback fills it.
                                            lists.add(data);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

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

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initUI, so the receiver is registered once per created
        // view.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Reloads from page 0 only when the send_dynanic broadcast carries result OK; other
            // results are ignored.
            if (intent.getAction().equals("send_dynanic")) {
                if (intent.getExtras().getString("result").equals("OK")) {
                    page = 0;
                    getList(true);
                }
            }

        }
    };


    /**
     * Reads the sport preferences file in private mode and returns an empty string for a missing
     * key.
     */
    public String getPreferences(String key) {
        SharedPreferences sp = context.getSharedPreferences(
                "sport", Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value;

    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        // The dialog is built once on the stored context and reused; later calls only update
        // cancelable and the message.
        if (pd == null) {
            pd = new AppProgressDialog(context);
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
        // Does nothing when no dialog exists or it is already hidden, so callbacks may call it
        // without having shown one.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }


    /**
     * 评论列表
     *
     * @param did
     * @param callback
     */
    private void getComment(String did, AjaxCallback<JSONObject> callback) {
        // The reply goes to the caller's callback; getList passes a separate one per post.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", did);
        BaseHttp.getInstance().request("getdynamiccomment", "3020", BaseHttp.getInteracturl, params, callback);
    }
}
