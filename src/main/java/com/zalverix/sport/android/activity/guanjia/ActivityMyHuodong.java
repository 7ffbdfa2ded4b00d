/*
 * Drives the organizer's management screen for one activity, whose id arrives as the "aid" intent
 * extra and is sent with every request. initUI reads that id and calls LoadView, which fires three
 * independent requests: the activity details, the pending sign-ups (member status "0") and the
 * accepted members (status "1"). Their callbacks fill waitlists and surelists and refresh the two
 * adapters. Accepting or rejecting a sign-up moves or drops a row only after the server confirms
 * it. The buttons change the activity state through ChangeStatus and keep the cached state in
 * type. Every system message embeds msgContent, which stays empty until the details request has
 * succeeded.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.LoginHelper;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanDetail;
import com.zalverix.sport.android.activity.faxian.ActivityHuodongFa2;
import com.zalverix.sport.android.activity.faxian.ActivityMyFriendsList;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.MyHuodongAdapter;
import com.zalverix.sport.android.adapter.UserSureAdapter;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.EMChatManager;
import com.gdswww.library.view.MyListView;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyHuodong extends BaseActivityWithBack {

    /**
     * Accepted members, one map per person with the keys mid, yynum, nick, photo and lastdate;
     * filled by the getMember("1") callback and by JieShou, shown through sure_adapter, and used
     * as the recipient list for group messages and cancellation notices.
     */
    ArrayList<HashMap<String, String>> surelists = new ArrayList<HashMap<String, String>>();
    /**
     * Pending sign-ups with the same keys, shown in renlist through adapter; rows leave this list
     * when the organizer accepts or rejects them.
     */
    ArrayList<HashMap<String, String>> waitlists = new ArrayList<HashMap<String, String>>();
    private HorizontalListView hlist;
    private MyListView renlist;// 待处理

    private UserSureAdapter sure_adapter;
    private MyHuodongAdapter adapter;
    private String[] image;
    private Button close;
    private Button cancel;
    private Button send;

    /**
     * Activity id, sent with every request; the constructor sets it to "" and initUI replaces it
     * with the intent extra.
     */
    private String aid;
    /**
     * Server status of the activity as a string, for example status 2 becomes "2"; empty until
     * getActivity succeeds for the organizer, and updated by ChangeStatus after each successful
     * change.
     */
    private String type = "";
    /**
     * Confirmation text for the close button; for a type other than "0" or "2" it keeps whatever
     * value it held before.
     */
    private String message = "";
    /**
     * Label in the form "sportName-theme", built by getActivity and embedded in the invite text
     * and every system message.
     */
    private String msgContent = "";

    public ActivityMyHuodong() {
        super();
        aid = "";
    }

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {

        setContentView(R.layout.activity_myhuodong);
        inflater = LayoutInflater.from(context);

        aq.id(R.id.tv_title).text("我的活动");
        showRightButton("邀请");

        hlist = (HorizontalListView) findViewById(R.id.list);
        sure_adapter = new UserSureAdapter(getApplicationContext(), surelists);
        hlist.setAdapter(sure_adapter);
        renlist = (MyListView) findViewById(R.id.renlist);
        // Row buttons in the pending list report the member and list position back here; jieshou
        // accepts and hulie rejects.
        adapter = new MyHuodongAdapter(context, waitlists, new MyHuodongAdapter.OnBackCall() {
            @Override
            public void jieshou(String user, int position) {
                JieShou(user, position);
            }

            @Override
            public void hulie(String user, int position) {
                reject(user, position);
            }

        });
        renlist.setAdapter(adapter);
        close = (Button) findViewById(R.id.button1);
        cancel = (Button) findViewById(R.id.button2);
        send = (Button) findViewById(R.id.button3);
        // Read before LoadView, because all three load requests send aid.
        aid = getIntent().getStringExtra("aid");

        LoadView(true);

    }

    @Override
    public void regUIEvent() {
        // Invitation passes aid as "id" plus ready-made invite text; if the details have not
        // loaded yet, msgContent is empty and the text has no activity label.
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMyHuodong.this, ActivityMyFriendsList.class);
                intent.putExtra("id", aid);
                intent.putExtra("content", getPreferences("nick") + "邀请你参加活动" + msgContent);
                startActivity(intent);
            }
        });

        // The click position indexes waitlists directly, so the list must stay in step with what
        // the adapter shows.
        renlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                startActivity(new Intent(ActivityMyHuodong.this, ActivityHuobanDetail.class).putExtra("mid", waitlists.get(arg2).get("mid"))
                        .putExtra("yynum", waitlists.get(arg2).get("yynum")));
            }
        });

        // Same pattern for accepted members, indexing surelists by position.
        hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                startActivity(new Intent(ActivityMyHuodong.this, ActivityHuobanDetail.class).putExtra("mid", surelists.get(arg2).get("mid"))
                        .putExtra("yynum", surelists.get(arg2).get("yynum")));

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before getActivity has set type, or when the viewer is not the organizer, the
                // button does nothing.
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                if (type.equals("0")) {
                    message = "确定关闭报名？";
                } else if (type.equals("2")) {
                    message = "报名已关闭，确定开启？";
                }
                // Confirming toggles registration: status "0" requests "2" and status "2" requests
                // "0"; any other status only shows the toast.
                new AlertDialog(ActivityMyHuodong.this).builder().setTitle("提示").setMsg(message)
                        .setPositiveButton("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (type.equals("0")) {
                                    ChangeStatus("2");
                                } else if (type.equals("2")) {
                                    ChangeStatus("0");
                                } else {
                                    showToatWithShort("活动已取消");
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(ActivityMyHuodong.this).builder().setTitle("提示").setMsg("确定取消此活动？").setPositiveButton("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Status "1" cancels the activity; see ChangeStatus for the follow-up
                        // messages.
                        ChangeStatus("1");
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity publishing screen without passing any extras.
                startActivityByClass(ActivityHuodongFa2.class);
            }
        });

    }

    /**
     * 处理请求
     *
     * @param fid
     * @param status
     * @param callback
     */
    private void changeMemberStatus(String fid, String status, AjaxCallback<JSONObject> callback) {
        // Shared by JieShou (status "1") and reject (status "2"); fid names the member and aid the
        // activity, and each caller supplies its own callback.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", status);
        params.put("aid", aid);
        params.put("fid", fid);
        BaseHttp.getInstance().request("changeactivememberstate", "3029", BaseHttp.getInteracturl, params,
                callback);
    }

    /**
     * 拒绝操作
     *
     * @param fid
     * @param position
     */
    private void reject(final String fid, final int position) {
        // The row is captured before the request, so the callback acts on the row that was clicked
        // even if other rows have moved since.
        final HashMap<String, String> row = waitlists.get(position);
        changeMemberStatus(fid, "2", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                // The three callback outcomes are: a non-200 HTTP code shows a connection error, a
                // non-zero res shows the server error by index, and a JSON parse failure is only
                // logged, leaving the list unchanged.
                if (status.getCode() != 200) {
                    showConnectErr();
                } else {
                    try {
                        int res = json.getInt("res");
                        if (res != 0) {
                            showError(json.getInt("index"), res);
                        } else {
                            // The recipient's yynum is read from the row captured when the
                            // request was made.
                            SendMsgutil.SendSystemInfoMsg("抱歉，你在活动" + msgContent + "的报名被发起人拒绝", "0", "0",
                                    row.get("yynum"));
                            // remove(Object) drops the first row equal in content to the captured
                            // one, so a stale position index cannot remove the wrong member.
                            waitlists.remove(row);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 接收报名
     *
     * @param fid
     * @param position
     */
    private void JieShou(final String fid, final int position) {
        final HashMap<String, String> row = waitlists.get(position);
        changeMemberStatus(fid, "1", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Follows the same non-200, res and parse-failure handling as reject.
                dimissProgressDialog();
                if (status.getCode() != 200) {
                    showConnectErr();
                } else {
                    try {
                        int res = json.getInt("res");
                        if (res != 0) {
                            showError(json.getInt("index"), res);
                        } else {
                            // The accepted member is told by system message, addressed by the
                            // yynum from the captured row.
                            SendMsgutil.SendSystemInfoMsg("你报名的活动" + msgContent + "已通过审核，请按时参加！", "0", "0", row
                                    .get("yynum"));
                            // The row captured when the request was made is moved from
                            // waitlists to surelists.
                            surelists.add(row);
                            waitlists.remove(row);
                            // Both adapters are refreshed because the row left one list and joined
                            // the other.
                            adapter.notifyDataSetChanged();
                            sure_adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 获取活动详情
     */
    private void getActivity() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aid);
        // The stored location is sent along with the activity id.
        params.put("lat", getPreferences("lat"));
        params.put("lng", getPreferences("lng"));
        BaseHttp.getInstance().request("getactiveinfo", "3025", BaseHttp.getInteracturl, params,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        dimissProgressDialog();
                        if (status.getCode() != 200) {
                            showConnectErr();
                        } else {
                            try {
                                int res = json.getInt("res");
                                if (res != 0) {
                                    showError(json.getInt("index"), res);
                                } else {
                                    JSONObject data = json.getJSONObject("data");
                                    // Only the organizer may use the screen: if the activity's
                                    // yynum differs from the stored user's yynum, a toast is shown
                                    // and the activity finishes.
                                    if (data.getString("yynum").equals(getPreferences("yynum"))) {
                                        // optInt returns 0 when status is missing, so such an
                                        // activity is treated as open for registration.
                                        type = "" + data.optInt("status");
                                        // Each known status sets the button labels and hides or
                                        // disables the buttons that no longer apply; any other
                                        // value leaves the layout defaults.
                                        switch (data.optInt("status")) {
                                            case 0:// 正在报名
                                                close.setText("关闭报名");
                                                break;
                                            case 1:// 活动取消
                                                cancel.setText("活动已取消");
                                                cancel.setEnabled(false);
                                                close.setVisibility(View.GONE);
                                                break;
                                            case 2:// 关闭
                                                close.setText("开始报名");
                                                break;
                                            case 3:// 活动进行中
                                                close.setText("活动进行中");
                                                close.setEnabled(false);
                                                cancel.setVisibility(View.GONE);
                                                break;
                                            case 4:// 活动结束
                                                close.setText("活动已结束");
                                                close.setEnabled(false);
                                                cancel.setVisibility(View.GONE);
                                                break;
                                        }
                                        String sportName = ShareData.getSportName(data.getString("sport"));
                                        // For example, sport name "足球" and theme "周末赛" give
                                        // "足球-周末赛", which is also shown as the screen title.
                                        msgContent = sportName + "-" + data.optString("theme");
                                        aq.id(R.id.title).text(msgContent);
                                        aq.id(R.id.time).text(data.optString("begindate"));

                                        int invite = CommonTool.strToInt(data.optString("invite"));
                                        int total = CommonTool.strToInt(data.optString("total"));
                                        int member = CommonTool.strToInt(data.optString("enroll"));

                                        // Worked example: total 10, invite 3 and enroll 2 give (10
                                        // - 3) + 2 = 9, displayed as "9/10".
                                        int waiting = (total - invite) + member;
                                        aq.id(R.id.number).text(waiting + "/" + data.optString("total"));

                                        // image holds several entries separated by ";"; only the
                                        // first is loaded into the header view.
                                        image = CommonTool.strToArray(data.getString("image"), ";");
                                        if (image != null && image.length > 0) {
                                            loadImage(findViewById(R.id.header_img), image[0]);
                                        }
                                        data.optString("theme");
                                    } else {
                                        showToatWithShort("这不是您发起的活动");
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed details response shows a data error and closes the
                                // screen, unlike the member-list callbacks, which only log it.
                                showDataError();
                                e.printStackTrace();
                                finish();
                            }

                        }
                    }
                });
    }

    /**
     * 获取活动用户
     *
     * @param status
     * @param callback
     */
    private void getMember(String status, AjaxCallback<JSONObject> callback) {
        // LoadView calls this with status "0" for pending sign-ups and "1" for accepted members;
        // the caller's callback parses the response.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aid);
        params.put("status", status);
        BaseHttp.getInstance()
                .request("getactivemember", "3028", BaseHttp.getInteracturl, params,
                        callback);
    }

    private void LoadView(Boolean isClear) {
        // The three requests run without waiting for one another, so their callbacks may arrive in
        // any order, and each callback dismisses the progress dialog on its own.
        getActivity();
        getMember("0", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                if (status.getCode() != 200) {
                    showConnectErr();
                } else {
                    try {
                        int res = json.getInt("res");
                        if (res == 0) {

                            JSONArray array_wait = json.getJSONArray("data");
                            // Each member copies five fields with optString, so a missing field
                            // becomes an empty string rather than failing the parse; rows are
                            // appended to the existing list.
                            for (int i = 0; i < array_wait.length(); i++) {
                                JSONObject msg = array_wait.getJSONObject(i);
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("mid", msg.optString("mid"));
                                data.put("yynum", msg.optString("yynum"));
                                data.put("nick", msg.optString("nick"));
                                data.put("photo", msg.optString("photo"));
                                data.put("lastdate", msg.optString("lastdate"));
                                waitlists.add(data);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero res leaves the list untouched and reports the server
                            // error by index.
                            showError(json.getInt("index"), res);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        getMember("1", new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                dimissProgressDialog();
                if (status.getCode() != 200) {
                    showConnectErr();
                } else {
                    try {
                        int res = json.getInt("res");
                        if (res == 0) {
                            JSONArray array_sure = json.getJSONArray("data");
                            // Same parsing as the pending list, appending to surelists.
                            for (int i = 0; i < array_sure.length(); i++) {
                                JSONObject info = array_sure.getJSONObject(i);
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("mid", info.optString("mid"));
                                data.put("yynum", info.optString("yynum"));
                                data.put("nick", info.optString("nick"));
                                data.put("photo", info.optString("photo"));
                                data.put("lastdate", info.optString("lastdate"));
                                surelists.add(data);
                            }
                            sure_adapter.notifyDataSetChanged();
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

    @Override
    protected void onResume() {
        super.onResume();
        // If the chat connection is down when the screen resumes, a new IM login is attempted; the
        // empty callback ignores its result.
        if (!EMChatManager.getInstance().isConnected()) {
            LoginHelper.loginIM(ActivityMyHuodong.this, new LoginHelper.HXLoginCallBack() {
                public void back(int result, String errorMsg) {
                }
            });
        }
    }

    // 群发消息
    public void SendMsg(View v) {

        // Opens the group-message dialog.
        plDialog();

    }

    private void plDialog() {
        // A touch outside the dialog does not close it, so only the two buttons end it.
        final Dialog plDialog = new Dialog(ActivityMyHuodong.this, R.style.dialog_style);
        plDialog.setContentView(R.layout.dialog_comment_content);
        plDialog.setCanceledOnTouchOutside(false);
        final EditText etContent = (EditText) plDialog.findViewById(R.id.et_content);
        etContent.setHint("请输入消息");
        Button ok = (Button) plDialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open, shows a toast and refocuses the field.
                if (!TextUtils.isEmpty(etContent.getText().toString())) {
                    hintSoft(etContent);
                    String content = etContent.getText().toString();
                    // Sends to every accepted member except the current user, matched by comparing
                    // yynum with the stored preference.
                    for (int i = 0; i < surelists.size(); i++) {
                        if (!surelists.get(i).get("yynum").equals(getPreferences("yynum"))) {
                            SendMsgutil.SendSystemInfoMsg("来自" + msgContent + "的群发消息:\n" + content, "0", "0",
                                    surelists.get(i).get("yynum"));
                        }
                    }

                    // The success toast appears right after the loop and does not wait for any
                    // delivery result.
                    showToatWithShort("发送成功!");
                    plDialog.dismiss();

                } else {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                    etContent.requestFocus();
                }

            }
        });

        Button cancel = (Button) plDialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plDialog.dismiss();

            }
        });

        plDialog.show();

    }

    /**
     * 修改活动状态
     *
     * @param state
     */
    public void ChangeStatus(final String state) {
        // state "0" reopens registration, "1" cancels the activity and "2" closes registration, as
        // sent by the button handlers.
        showProgressDialog("加载数据，请稍后...", true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aid);
        params.put("status", state);
        BaseHttp.getInstance().request("changactivestate", "3024", BaseHttp.getInteracturl, params,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        dimissProgressDialog();
                        if (status.getCode() != 200) {
                            showConnectErr();
                        } else {
                            try {
                                int res = json.getInt("res");
                                if (res != 0) {
                                    showError(json.getInt("index"), res);
                                } else {
                                    // type is updated only after the server accepts the change, so
                                    // the next press of the close button toggles from the real
                                    // state.
                                    type = state;
                                    if (type.equals("0")) {
                                        // After reopening, the label reads "暂停报名", while
                                        // getActivity labels the same state "关闭报名".
                                        close.setText("暂停报名");
                                    } else if (type.equals("1")) {
                                        cancel.setText("活动已取消");
                                        // Cancelling hides the close button and stops the cancel
                                        // button from taking clicks.
                                        cancel.setClickable(false);
                                        close.setVisibility(View.GONE);
                                        // Each accepted member except the organizer is told the
                                        // activity was cancelled.
                                        for (int i = 0; i < surelists.size(); i++) {
                                            if (!surelists.get(i).get("yynum").equals(getPreferences("yynum"))) {
                                                SendMsgutil.SendSystemInfoMsg("你参加的活动" + msgContent + "已取消\n原因：", "0", "0",
                                                        surelists.get(i).get("yynum"));
                                            }
                                        }

                                    } else if (type.equals("2")) {
                                        // The label after closing registration matches the one
                                        // getActivity uses for status 2.
                                        close.setText("开始报名");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

}
