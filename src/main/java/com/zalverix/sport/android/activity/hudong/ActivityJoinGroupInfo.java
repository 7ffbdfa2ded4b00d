/*
 * Shows a group's detail page and drives joining, applying, leaving, dissolving and member removal
 * on both the app server and the IM group service. Loading starts in initUI with LoadDetail. Its
 * callback stores the membership state and the group's yynum, then calls getGroupMember, which
 * fills the member grid and appends invite and delete tiles according to that state. IM actions
 * run on worker threads once isloginHX confirms a connection and an IM group id. Join, leave and
 * removal results are then reported through joinUp, while dissolving uses deleteGroup. Fields such
 * as hxid, yynum, isjoin and isDeleteMode carry state between these asynchronous callbacks.
 */
package com.zalverix.sport.android.activity.hudong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.LoginHelper;
import com.zalverix.sport.android.activity.faxian.ActivityGroupCheckMember;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanDetail;
import com.zalverix.sport.android.activity.faxian.ActivityMyFriendsList;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.FastJsonTools;
import com.zalverix.sport.android.adapter.PhotoListAdapter;
import com.zalverix.sport.android.bean.GroupBean;
import com.zalverix.sport.android.bean.MemberBean;
import com.zalverix.sport.android.bean.ResultBean;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.APPContext;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.gdswww.library.view.MyGridView;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initUI, regUIEvent and undateUI override hooks declared in BaseActivityWithBack. Helpers such as
 * getPreferences, showError and showToatWithShort also come from that base.
 */
public class ActivityJoinGroupInfo extends BaseActivityWithBack {

    /**
     * gid is the server group id taken from the intent and sent with every request. name is filled
     * from the group info and used in invitation and notice texts.
     */
    private String gid, name;
    ArrayList<HashMap<String, String>> groupList = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> memberList = new ArrayList<HashMap<String, String>>();
    private MyGridView gridview;
    /**
     * userList backs the grid. It holds members of type 0 and 1, plus placeholder entries whose
     * yynum is 1 (invite tile) or -1 (delete-mode tile). checkList holds type 2 entries, which are
     * passed to the check screen.
     */
    private ArrayList<MemberBean> userList = new ArrayList<MemberBean>();
    private ArrayList<MemberBean> checkList = new ArrayList<MemberBean>();
    private PhotoListAdapter memberadapter;
    /**
     * isFriend and isjoin both come from the group info. isjoin chooses the join and leave buttons
     * and decides which tiles getGroupMember appends.
     */
    private int isFriend = -1, isjoin;
    /**
     * hxid is the IM group id. While it is empty, isloginHX may create a new IM group and store
     * its id here.
     */
    private String hxid = "";
    /**
     * isInvate drops to 0 when the intent's fromyynum equals the group's yynum, which lets join
     * skip the application dialog.
     */
    private int isInvate = 1;
    private int groupType = 0;
    /**
     * yynum is set from the group info and then overwritten by the type 1 member in the member
     * list. It is compared with the user's own number to choose between dissolving and leaving.
     */
    private String yynum = "";
    /**
     * A value of -1 means no removal is in progress. joinUp checks this field together with
     * isDeleteMode when it handles type 4.
     */
    private int deletePosition = -1;
    private boolean isDeleteMode = false;

    @Override
    public void undateUI(Message msg) {
    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_join_group_info);
        getIntent().getStringExtra("gid");
        getIntent().getStringExtra("groupId");
        // The adapter draws userList. callBack receives a grid position and asks whether to remove
        // the member at that position.
        memberadapter = new PhotoListAdapter(userList, this, callBack);
        gridview = (MyGridView) findViewById(R.id.gridview);
        gridview.setAdapter(memberadapter);
        // The hxid from the intent is provisional; the LoadDetail callback replaces it with the
        // value from the server.
        hxid = getIntent().getStringExtra("hxid");
        gid = getIntent().getStringExtra("gid");
        LoadDetail();
    }

    /**
     * Switches the adapter's mode and redraws the grid. Both back paths call this with false to
     * leave delete mode before they would finish the screen.
     */
    private void setDeleteMode(boolean isDelete) {
        isDeleteMode = isDelete;
        memberadapter.setMode(isDelete);
        memberadapter.notifyDataSetChanged();
    }

    @Override
    public void regUIEvent() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = null;
                // A yynum of 1 marks the invite tile that getGroupMember appends. That tile opens
                // the friend list with invite type 7 and an invitation text naming the group.
                if (userList.get(position).getYynum() == 1) {
                    intent = new Intent(ActivityJoinGroupInfo.this, ActivityMyFriendsList.class);
                    intent.putExtra("invateType", 7);
                    intent.putExtra("id", gid);
                    intent.putExtra("content", getPreferences("nick") + "邀请您加入群组" + name);
                } else if (userList.get(position).getYynum() == -1) {
                    setDeleteMode(true);
                    return;
                } else {
                    // Any other entry is a real member, so its yynum and mid are passed as strings
                    // to the detail screen.
                    intent = new Intent(ActivityJoinGroupInfo.this, ActivityHuobanDetail.class);
                    intent.putExtra("yynum", (userList.get(position).getYynum()) + "");
                    intent.putExtra("mid", (userList.get(position).getMid()) + "");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects the IM session on every resume. The callback is empty, so nothing on screen
        // is refreshed after the login.
        if (!EMChatManager.getInstance().isConnected()) {
            LoginHelper.loginIM(ActivityJoinGroupInfo.this, new LoginHelper.HXLoginCallBack() {
                @Override
                public void back(int res, String errMsg) {

                }
            });
        }
    }

    /**
     * Returns true only when the IM session is connected and hxid is set. When disconnected, it
     * starts a login and returns false at once, so the caller's action is dropped and must be
     * repeated. When connected with no hxid and yynum equal to the stored yynum, it creates the IM
     * group through registerHX and still returns false.
     */
    private boolean isloginHX() {
        boolean isLogin = false;
        if (!EMChatManager.getInstance().isConnected()) {
            LoginHelper.loginIM(ActivityJoinGroupInfo.this, new LoginHelper.HXLoginCallBack() {
                @Override
                public void back(int res, String errMsg) {
                    // Runs after every login attempt, whatever res is. It creates the IM group
                    // under the same condition as the connected branch.
                    if (CommonTool.isNull(hxid) && yynum.equals(getPreferences("yynum"))) {
                        registerHX(gid);
                    }
                }
            });
        } else {
            if (CommonTool.isNull(hxid) && yynum.equals(getPreferences("yynum"))) {
                registerHX(gid);
            } else if (!CommonTool.isNull(hxid)) {
                isLogin = true;
            }
        }
        return isLogin;
    }

    private PhotoListAdapter.CallBack callBack = new PhotoListAdapter.CallBack() {
        @Override
        public void back(final int position) {
            // Asks for confirmation before removing the member shown at that position; the cancel
            // button does nothing.
            new AlertDialog(ActivityJoinGroupInfo.this).builder().setMsg("确定把" + userList.get(position).getNick() + "移出群？").setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isloginHX()) {
                        // The number and nick are read on the main thread before the worker
                        // starts, so the request uses the member the user confirmed.
                        final String memberYynum = userList.get(position).getYynum() + "";
                        final String memberNick = userList.get(position).getNick();
                        // removeUserFromGroup blocks, so it runs on a worker thread. The server is
                        // told only after the IM removal succeeds.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMGroupManager.getInstance().removeUserFromGroup(hxid, memberYynum);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            joinUp(memberYynum, 4, memberNick);
                                            // The removal request is already sent when this line runs, but its
                                            // callback runs later on the main thread, so it sees this position
                                            // set when it handles type 4, and removes the row by yynum.
                                            deletePosition = position;
                                        }
                                    });
                                } catch (EaseMobException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An IM failure shows a toast, and the server is not
                                            // updated.
                                            showToatWithShort("操作失败，请重试");
                                        }
                                    });
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        showToatWithShort("操作失败，请重试");
                    }
                }
            }).show();
        }
    };

    /**
     * Requests the member list for gid. Type 0 and 1 entries go into userList, and type 2 entries
     * go into checkList. The grid is then redrawn with extra tiles chosen by isjoin.
     */
    private void getGroupMember() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("gid", getIntent().getStringExtra("gid"));
        BaseHttp.getInstance().request("getgroupmemberlist", "3010", BaseHttp.getInteracturl, data, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A non-200 status shows the connection error and leaves the current lists
                // unchanged.
                if (status.getCode() != 200) {
                    showConnectErr();
                } else {
                    try {
                        int res = json.getInt("res");
                        if (res != 0) {
                            showError(json.getInt("index"), res);
                        } else {
                            JSONArray array = json.getJSONArray("data");
                            // A missing or empty data array skips the whole refill, so the
                            // previous members, tiles and pending badge stay as they were.
                            if (array != null && array.length() != 0) {
                                // Both lists are cleared before the refill, so a reload triggered
                                // from onActivityResult does not duplicate entries or tiles.
                                userList.clear();
                                checkList.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    int type = array.getJSONObject(i).getInt("type");
                                    JSONObject jobj = array.getJSONObject(i);
                                    // Types 0 and 1 are shown in the grid. Type 1 also becomes the
                                    // group's yynum and is passed to the adapter. Type 2 is
                                    // pending, and any other type is ignored.
                                    if (type >= 0 && type <= 1) {
                                        MemberBean member = FastJsonTools.getBean(jobj, MemberBean.class);
                                        if (type == 1) {
                                            yynum = "" + member.getYynum();
                                            memberadapter.setYYnum(member.getYynum());
                                        }
                                        userList.add(member);
                                    } else if (type == 2) {
                                        MemberBean member = FastJsonTools.getBean(jobj, MemberBean.class);
                                        checkList.add(member);
                                    }
                                }
                                //若是群主，则显示待审核的人数
                                if (APPContext.getYYnum().equals(yynum) && checkList.size() > 0) {
                                    // For example, three type 2 entries show the pending section
                                    // with a badge reading "3" when the user's own number equals
                                    // yynum.
                                    aq.id(R.id.nocheck).visibility(View.VISIBLE);
                                    aq.id(R.id.tv_unread_count).text(checkList.size() + "");
                                    aq.id(R.id.tv_unread_count).visibility(View.VISIBLE);
                                } else {
                                    aq.id(R.id.nocheck).visibility(View.GONE);
                                    aq.id(R.id.tv_unread_count).visibility(View.GONE);
                                }
                                // States 0, 1 and 5 get the invite tile, and only state 1 also
                                // gets the delete-mode tile. With isjoin 1 and four members,
                                // userList ends up with six entries.
                                if (isjoin == 0 || isjoin == 1 || isjoin == 5) {
                                    MemberBean member1 = new MemberBean();
                                    member1.setYynum(1);
                                    userList.add(member1);
                                    if (isjoin == 1) {
                                        MemberBean member2 = new MemberBean();
                                        member2.setYynum(-1);
                                        userList.add(member2);
                                    }
                                }
                                memberadapter.notifyDataSetChanged();
                                // Reveals the block that holds the grid once a non-empty list has
                                // been loaded.
                                aq.id(R.id.visible).visibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requests the group info with the stored coordinates. The callback fills the header, chooses
     * the buttons, stores the state fields and then triggers the member load.
     */
    private void LoadDetail() {
        showProgressDialog("加载数据", true);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("gid", getIntent().getStringExtra("gid"));
        data.put("lng", getPreferences("lng"));
        data.put("lat", getPreferences("lat"));
        BaseHttp.getInstance().request("getgroupinfo", "3005", BaseHttp.getInteracturl, data, new AjaxCallback<JSONObject>() {

            @SuppressLint("InflateParams")
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The progress dialog is dismissed before any branch, so it closes on success, on
                // error status and on parse failure alike.
                dimissProgressDialog();
                if (status.getCode() != 200) {
                    showConnectErr();
                } else {
                    try {
                        int res = json.getInt("res");
                        if (res != 0) {
                            showError(json.getInt("index"), res);
                        } else {
                            GroupBean group = FastJsonTools.getBean(json.getJSONObject("data"), GroupBean.class);
                            if (group != null) {
                                name = group.getName();
                                hxid = group.getHxid();
                                setTitle(group.getName());
                                aq.id(R.id.address).text(group.getArea());
                                // The distance string is divided by 1000 before formatting, so
                                // "2500" becomes 2.5 and then has the kilometre suffix appended.
                                aq.id(R.id.distance).text(CommonTool.getDoubleFormat(CommonTool.strToDouble(group.getDistance()) / 1000.0) + "公里");
                                aq.id(R.id.createtime).visibility(View.INVISIBLE);
                                aq.id(R.id.remarks).text(group.getRemarks());
                                aq.id(R.id.msg).text(group.getMsg());
                                loadImage(findViewById(R.id.header_img), group.getImage());
                                LinearLayout sportlist = (LinearLayout) findViewById(R.id.imagelinea);
                                sportlist.removeAllViews();
                                // The comma-separated sport list is mapped to icons. Entries for
                                // which getSportRes returns -1 are skipped, so no empty view is
                                // added.
                                String[] sportList = CommonTool.strToArray(group.getGood(), ",");
                                for (int i = 0; i < sportList.length; i++) {
                                    int resid = ShareData.getSportRes(sportList[i]);
                                    if (resid != -1) {
                                        View view = LayoutInflater.from(context).inflate(R.layout.view_sport_image_big, null);
                                        ImageView pic = (ImageView) view.findViewById(R.id.im_sport);
                                        pic.setImageDrawable(getResources().getDrawable(resid));
                                        sportlist.addView(view);
                                    }
                                }
                                // States -1, 3 and 4 offer an application and hide the leave
                                // button. State 0 offers leaving and state 1 offers dissolving.
                                // State 2 shows a pending label that cannot be clicked. Any other
                                // state keeps the layout defaults.
                                if (group.getIsjoin() == -1 || group.getIsjoin() == 4 || group.getIsjoin() == 3) {
                                    aq.id(R.id.join).text("申请加入");
                                    aq.id(R.id.getout).visibility(View.GONE);
                                } else if (group.getIsjoin() == 0) {
                                    aq.id(R.id.join).visibility(View.GONE);
                                    aq.id(R.id.getout).text("退出群组");
                                } else if (group.getIsjoin() == 1) {
                                    aq.id(R.id.join).visibility(View.GONE);
                                    aq.id(R.id.getout).text("解散群组");
                                } else if (group.getIsjoin() == 2) {
                                    aq.id(R.id.join).text("待审核");
                                    aq.id(R.id.join).clickable(false);
                                    aq.id(R.id.getout).visibility(View.GONE);
                                }
                                // isjoin is stored before getGroupMember is called, because that
                                // request's callback reads it to decide which tiles to append.
                                isjoin = group.getIsjoin();
                                getGroupMember();
                                isFriend = group.getIsfriend();
                                groupType = group.getType();
                                yynum = "" + group.getYynum();
                                // When no fromyynum was passed, isInvate stays 1.
                                if (getIntent().getStringExtra("fromyynum") != null
                                        && yynum.equals(getIntent().getStringExtra("fromyynum"))) {
                                    isInvate = 0;
                                }
                                // Called for its side effect: with a connected session and no
                                // hxid, it may create and upload the IM group here.
                                isloginHX();
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure reports a data error and leaves the page partly filled.
                        showDataError();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A user who is not logged in is sent to the login screen. Otherwise join runs only when
     * isloginHX reports a ready IM group.
     */
    public void Add(View v) {
        if (!getPreferences("islogin").equals("1")) {
            startActivityByClass(ActivityLogin.class);
        } else {
            if (isloginHX()) {
                join();
            }
        }
    }

    /**
     * Posts a membership change of the given type for userName and handles the reply by type. Type
     * 0 is a completed join, type 2 is a sent application and type 4 is a removal or the user's
     * own exit. Other types get no UI change.
     */
    private void joinUp(final String userName, final int type, String caozuoTitle) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("yynum", userName);
        data.put("gid", gid);
        data.put("memo", caozuoTitle);
        data.put("nickname", getPreferences("nick"));
        data.put("type", type);
        BaseHttp.getInstance().request("updategroupmember", "3009", BaseHttp.getInteracturl, data, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (status.getCode() != 200) {
                    // A non-200 status or a non-zero res only reports the error, and no local
                    // state changes.
                    showConnectErr();
                } else {
                    ResultBean bean = FastJsonTools.getBean(json, ResultBean.class);
                    if (bean != null) {
                        if (bean.getRes() != 0) {
                            showError(bean.getIndex(), bean.getRes());
                        } else {
                            // After a successful join, the buttons switch to the leave state, and
                            // a type "2" system notice goes to the group's yynum.
                            if (type == 0) {
                                //加入成功
                                showToatWithShort("加入成功");
                                aq.id(R.id.join).visibility(View.GONE);
                                aq.id(R.id.getout).visibility(View.VISIBLE);
                                aq.id(R.id.getout).text("退出群组");
                                SendMsgutil.SendSystemInfoMsg(getPreferences("nick") + "加入了您的群组" + name, "2", gid, yynum);
                            } else if (type == 2) {
                                //成功发送申请
                                showToatWithShort("成功发送申请");
                                aq.id(R.id.join).text("待审核");
                                aq.id(R.id.join).clickable(false);
                                // The application notice carries gid, hxid and name joined by
                                // commas as a single argument, using type "4".
                                SendMsgutil.SendSystemInfoMsg(getPreferences("nick") + "申请加入您的群组" + name, "4", gid + "," + hxid + "," + name, yynum);
                            } else if (type == 4) {
                                // In delete mode with a recorded position, this user has just
                                // removed someone: that member is notified, and the member's row
                                // is dropped. Otherwise type 4 is treated as the user's own exit,
                                // and the screen closes with RESULT_OK.
                                if (isDeleteMode && deletePosition != -1) {
                                    //发送反馈通知:nick:系统消息
                                    SendMsgutil.SendSystemInfoMsg(getPreferences("nick") + "把你移出了群组" + name, "2", gid, userName);
                                    // The first entry whose yynum string equals userName is
                                    // removed, so the placeholder tiles are kept unless their
                                    // number matches.
                                    for (int i = 0; i < userList.size(); i++) {
                                        if ((userList.get(i).getYynum() + "").equals(userName)) {
                                            userList.remove(i);
                                            break;
                                        }
                                    }
                                    memberadapter.notifyDataSetChanged();
                                } else {
                                    //发送反馈通知:nick:系统消息
                                    SendMsgutil.SendSystemInfoMsg(getPreferences("nick") + "退出了您的群组" + name, "2", gid, yynum);
                                    showToatWithShort("退出群成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins directly when the group has type 0 and isFriend is 0, or when the user arrived by
     * invitation (isInvate 0). Every other case opens the application dialog.
     */
    private void join() {
        if ((groupType == 0 && isFriend == 0) || isInvate == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // joinGroup blocks, so it runs off the main thread. The server update runs
                        // only after the IM join succeeds, and it is posted back to the main
                        // thread. On failure nothing is sent and a failure message is shown.
                        EMGroupManager.getInstance().joinGroup(hxid);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                joinUp(APPContext.getYYnum(), 0, "");
                            }
                        });
                    } catch (final EaseMobException e1) {
                        showFailToast();
                        e1.printStackTrace();
                    }
                }
            }).start();
        } else {
            joinDialog();
        }
    }

    /**
     * A user who is not logged in is sent to the login screen. Otherwise the user confirms first,
     * with a dissolve warning when yynum equals the user's own number and a leave prompt
     * otherwise.
     */
    public void Getout(View v) {
        if (!getPreferences("islogin").equals("1")) {
            startActivityByClass(ActivityLogin.class);
        } else {
            String txt = null;
            if (yynum.equals(APPContext.getYYnum())) {
                txt = "确定解散群组？\n此操作不可恢复";
            } else {
                txt = "确定退出此群组？";
            }
            new AlertDialog(this).builder().setTitle("提示").setMsg(txt).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Getout();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * Deletes the group on the server. On success it finishes with RESULT_OK. A non-zero res shows
     * the error, and the screen stays open.
     */
    private void deleteGroup() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("gid", gid);
        BaseHttp.getInstance().request("delgroup", "3006", BaseHttp.getInteracturl, data, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (status.getCode() != 200) {
                    showConnectErr();
                } else {
                    ResultBean resoult = FastJsonTools.getBean(json, ResultBean.class);
                    if (resoult != null) {
                        if (resoult.getRes() != 0) {
                            showError(resoult.getIndex(), resoult.getRes());
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs isloginHX to return true, otherwise nothing happens. When yynum equals the user's
     * number, the IM group is exited and deleted before the server deletion. Otherwise the user
     * exits the IM group and then reports type 4 through joinUp. An IM exception stops before any
     * server call.
     */
    public void Getout() {
        if (isloginHX()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (yynum.equals(APPContext.getYYnum())) {
                        try {
                            EMGroupManager.getInstance().exitAndDeleteGroup(hxid);
                            deleteGroup();
                        } catch (EaseMobException e1) {
                            showFailToast();
                            e1.printStackTrace();
                        }
                    } else {
                        try {
                            EMGroupManager.getInstance().exitFromGroup(hxid);
                            joinUp(APPContext.getYYnum(), 4, "");
                        } catch (EaseMobException e1) {
                            showFailToast();
                            e1.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    // 在后台线程中出错时，需回到主线程提示
    private void showFailToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToatWithShort("操作失败");
            }
        });
    }

    /**
     * Creates a public IM group named after gid with a fixed description on a worker thread. On
     * success, the new id is stored in hxid and uploaded on the main thread. On failure, it shows
     * a toast, dismisses the progress dialog and closes the screen.
     */
    private void registerHX(final String gid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final EMGroup group = EMGroupManager.getInstance().createPublicGroup(gid, "暂无简介", null, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hxid = group.getGroupId();
                            UpLoadGroupId(gid, group.getGroupId());
                        }
                    });
                } catch (final EaseMobException e1) {
                    e1.printStackTrace();
                    showFailToast();
                    dimissProgressDialog();
                    finish();
                }
            }
        }).start();
    }

    /**
     * Sends the new IM group id to the server so later loads return it as hxid. An empty id sends
     * nothing, and a non-200 status is ignored silently.
     */
    private void UpLoadGroupId(String gid, String groupId) {
        if (!groupId.equals("")) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("gid", gid);
            data.put("hxid", groupId);
            BaseHttp.getInstance().request("updategrouphxid", "3037", BaseHttp.getInteracturl, data, new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    if (status.getCode() == 200) {
                        try {
                            int res = json.getInt("res");
                            if (res != 0) {
                                // Only a non-zero res is reported. A success changes nothing
                                // local, because hxid was already set by registerHX.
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

    /**
     * Opens ActivityGroupsGG for this group's gid.
     */
    public void gonggao(View v) {
        startActivity(new Intent(context, ActivityGroupsGG.class).putExtra("gid", gid));
    }

    /**
     * Opens ActivityGroupsXC for this group's gid.
     */
    public void xiangce(View v) {
        startActivity(new Intent(context, ActivityGroupsXC.class).putExtra("gid", gid));
    }

    /**
     * Opens the check screen with the pending checkList and the group identifiers, but only once
     * the IM group is ready. Request code 1 makes onActivityResult reload the members afterwards.
     */
    public void tocheck(View view) {
        if (isloginHX()) {
            Intent intent = new Intent(ActivityJoinGroupInfo.this, ActivityGroupCheckMember.class);
            intent.putExtra("gid", gid);
            intent.putExtra("hxid", hxid);
            intent.putExtra("groupname", name);
            intent.putExtra("checklist", checkList);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The member list is reloaded after the check screen whatever resultCode it returns, so
        // approvals and rejections show up in the grid.
        if (requestCode == 1) {
            getGroupMember();
        }
    }

    /**
     * 申请备注对话框
     */
    private void joinDialog() {
        // Collects an application memo. The clear icon empties the field, and cancel hides the
        // keyboard and closes the dialog without sending anything.
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_edit_nickname);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.titel)).setText("申请备注");
        final EditText text = (EditText) dialog.findViewById(R.id.text);
        text.setHint("填写备注更容易通过申请");
        final ImageView im = (ImageView) dialog.findViewById(R.id.im);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
            }
        });
        final Button ok = (Button) dialog.findViewById(R.id.sure);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty memo is refused with a toast, and focus returns to the field. A
                // non-empty memo is sent as a type 2 request.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    showToatWithShort("备注 不能为空！");
                    text.requestFocus();
                    return;
                } else {
                    joinUp(APPContext.getYYnum(), 2, text.getText().toString());
                    hintSoft(text);
                    dialog.dismiss();
                }
            }
        });
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintSoft(text);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key press is consumed here. It first leaves delete mode, and only a press outside
        // delete mode finishes the screen. Other keys and actions go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (isDeleteMode) {
                        setDeleteMode(false);
                    } else {
                        finish();
                    }
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void back(View v) {
        if (isDeleteMode) {
            setDeleteMode(false);
        } else {
            finish();
        }
    }
}
