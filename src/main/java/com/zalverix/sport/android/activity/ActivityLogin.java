/*
 * Login screen offering password login and third-party sign-in, which then loads the member
 * profile into preferences and closes. Both login paths post a request of kind "log"/"1002"
 * through BaseHttp. On res 0 they store the returned session id and yynum, then call getUserInfo.
 * That method saves the profile fields and either shows a profile-completeness prompt or goes
 * straight to loginIM, whose callback finishes the activity. location() runs at startup and saves
 * city, lat and lng to preferences, and both requests read those values back from preferences, so
 * they carry whatever was saved before a new fix arrives. onResume closes the screen once
 * "islogin" is "1".
 */
package com.zalverix.sport.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CustomShareBoard;
import com.zalverix.sport.android.activity.share.LoginInfo;
import com.zalverix.sport.android.activity.wo.ActivityPersonInfo;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.applib.utils.BaiduLocation;
import com.easemob.applib.utils.DESCoder;
import com.easemob.applib.utils.MD5;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends BaseActivityWithBack {

    private EditText et_username;
    private EditText et_password;
    private CheckBox save_pwd;
    /**
     * Umeng social service handed to the share board; also used to route SSO results in
     * onActivityResult and to revoke authorization in logout.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private CustomShareBoard shareBoard;
    /**
     * Hold the trimmed input from the latest login() call.
     */
    private String username;
    private String password;
    /**
     * Written by the location callback; the login requests read the saved preferences, not these
     * fields.
     */
    private String city;
    private String lat;
    private String lng;

    /**
     * Left empty, so handler messages routed here have no effect.
     */
    @Override
    public void undateUI(Message msg) {

    }

    /**
     * Builds the screen, starts the location lookup, refills saved credentials when the remember
     * box is ticked, and connects the share board's login result to DSFlogin.
     */
    @Override
    public void initUI() {
        setContentView(R.layout.activity_login);
        setTitle("登录");
        showRightButton("注册");
        location();
        new DESCoder("DES_KEY_PLACEHOLDER");
        et_username = (EditText) findViewById(R.id.username);
        et_password = (EditText) findViewById(R.id.password);

        save_pwd = (CheckBox) findViewById(R.id.ck_jizhumima);
        // The checkbox state persists under "jizhu". When it is set, the saved account and the
        // saved password (stored in MD5.setKey form and passed through MD5.getKey here) prefill
        // the fields.
        save_pwd.setChecked(pre.getBooleanValue("jizhu"));
        if (save_pwd.isChecked()) {
            et_username.setText(getPreferences("usercount"));
            et_password.setText(new String(MD5.getKey(getPreferences("password"))));
        }
        shareBoard = new CustomShareBoard(this, mController, new LoginInfo() {

            @Override
            public void getLoginInfo(Map<String, Object> info, SHARE_MEDIA plat) {
                // Each platform names its fields differently, so the nickname, id and avatar keys
                // and the type code sent to DSFlogin depend on the platform string. "qq" gives
                // type 2, "weixin" type 1 and "sina" type 3; any other platform string is ignored.
                String pla = plat.toString();
                if (pla.equals("qq")) {
                    DSFlogin(info.get("screen_name").toString(), info.get("openid")
                            .toString(), info.get("profile_image_url")
                            .toString(), "2");
                } else if (pla.equals("weixin")) {
                    DSFlogin(info.get("nickname").toString(), info.get("openid")
                            .toString(), info.get("headimgurl").toString(), "1");
                } else if (pla.equals("sina")) {

                    DSFlogin(info.get("screen_name").toString(), info.get("uid")
                            .toString(), info.get("profile_image_url")
                            .toString(), "3");
                }
            }
        });


    }

    @Override
    public void regUIEvent() {
        // The right title button ("注册", register) opens the phone-check registration step.
        setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivityByClass(ActivityRegisterForCheckPhone.class);

            }
        });
        // Saves the remember-password choice on every toggle; it only affects prefilling the next
        // time initUI runs.
        save_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    pre.setBooleanValue("jizhu", true);
                } else {
                    pre.setBooleanValue("jizhu", false);
                }
            }
        });
    }

    /**
     * Passes the authorization result to the Umeng SSO handler registered for this request code,
     * so a third-party login started by the share board can complete. Request codes with no
     * handler only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        if (mController != null) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                    requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 微信登录
     */
    public void WXlogin(View v) {
        // Each of these three handlers starts the share board's login for one platform; the
        // outcome returns through the LoginInfo callback set up in initUI.
        shareBoard.login(SHARE_MEDIA.WEIXIN);
    }

    /**
     * QQ登录
     */
    public void QQlogin(View v) {
        shareBoard.login(SHARE_MEDIA.QQ);
    }

    /**
     * 新浪登录
     */
    public void Sinalogin(View v) {
        shareBoard.login(SHARE_MEDIA.SINA);
    }

    /**
     * Third-party login that sends the platform nickname, id, avatar and type code together with
     * the saved location. The type is recorded as "logintype" before the request goes out. On HTTP
     * 200 with res 0, it stores the session id, the yynum and the server's userpassword (in
     * MD5.setKey form), sets islogin to "1" and continues with getUserInfo. A non-200 status or
     * missing JSON keys show the connection error; a non-zero res goes to showError with the
     * server's index.
     */
    private void DSFlogin(String nick, String openId, String image, String type) {
        showProgressDialog("正在登录，请稍候...", true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("image", image);
        params.put("lng", getPreferences("lng"));
        params.put("lat", getPreferences("lat"));
        params.put("city", getPreferences("city"));
        params.put("openid", openId);
        params.put("nick", nick);
        savePreferences("logintype", type);
        BaseHttp.getInstance().request("log", "1002", BaseHttp.getBaseUrl,
                params, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        // Dismissed first so the progress dialog closes on every outcome,
                        // including errors.
                        dimissProgressDialog();
                        if (status.getCode() != 200) {
                            showConnectErr();
                            return;
                        }
                        try {
                            int res = json.getInt("res");
                            if (res != 0) {
                                showError(json.getInt("index"), res);
                                return;
                            } else {
                                JSONObject reuslt = json.getJSONObject("data");
                                String yynum = reuslt.getString("yynum");
                                String sessionid = reuslt
                                        .getString("sessionId");
                                String password = reuslt.getString("userpassword");
                                savePreferences("sessionid", sessionid);
                                savePreferences("yynum", yynum);
                                savePreferences("password", MD5.setKey(password));
                                savePreferences("islogin", "1");
                                getUserInfo(yynum);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showConnectErr();
                        }
                    }

                });
    }

    /**
     * Revokes the stored authorization for the given platform; the listener does nothing on start
     * or completion.
     */
    public void logout(SHARE_MEDIA plat) {
        mController.deleteOauth(this, plat,
                new SocializeListeners.SocializeClientListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity) {

                    }
                });
    }


    /**
     * Password login: checks that both fields are non-empty (focusing the first empty one), hides
     * the keyboard, then sends the request.
     */
    public void login(View view) {
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToatWithShort("用户名不能为空！");
            et_username.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            showToatWithShort("密码不能为空！");
            et_password.requestFocus();
        } else {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            showProgressDialog("正在登录，请稍候...", true);
            Map<String, Object> params = new HashMap<String, Object>();

            // 少于11位按账号登录，否则按手机号登录
            if (username.length() < 11) {
                params.put("yynum", username);
                params.put("type", "0");
                savePreferences("logintype", "0");
            } else {
                params.put("mobile", username);
                params.put("type", "4");
                savePreferences("logintype", "4");
            }
            // The username and hashed password are saved as soon as the request is built, whatever
            // the server answers; initUI reads them back when remember is ticked.
            params.put("password", MD5.setKey(password));
            savePreferences("usercount", username);
            savePreferences("password", MD5.setKey(password));
            params.put("lng", getPreferences("lng"));
            params.put("lat", getPreferences("lat"));
            params.put("city", getPreferences("city"));
            BaseHttp.getInstance().request("log", "1002", BaseHttp.getBaseUrl,
                    params, new AjaxCallback<JSONObject>() {
                        @Override
                        public void callback(String url, JSONObject json,
                                             AjaxStatus status) {
                            // Handled like the DSFlogin callback, except that no password is taken
                            // from the response.
                            dimissProgressDialog();
                            if (status.getCode() != 200) {
                                showConnectErr();
                                return;
                            }
                            try {
                                int res = json.getInt("res");
                                if (res != 0) {
                                    showError(json.getInt("index"), res);
                                    return;
                                } else {
                                    JSONObject reuslt = json.getJSONObject("data");
                                    String yynum = reuslt.getString("yynum");
                                    String sessionid = reuslt
                                            .getString("sessionId");
                                    savePreferences("sessionid", sessionid);
                                    savePreferences("yynum", yynum);
                                    savePreferences("islogin", "1");
                                    getUserInfo(yynum);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showConnectErr();
                            }
                        }

                    });
        }

    }

    public void wjmm(View v) {
        startActivityByClass(LSInputPhoneActivity.class);

    }

    /**
     * Requests GPS to be opened when isOPen reports it off, then asks for a Baidu location. A
     * non-null result saves city, latitude and longitude as strings to preferences, where both
     * login requests read them. Exceptions while reading the result are swallowed, leaving earlier
     * saved values in place; a null result shows a retry toast.
     */
    private void location() {
        if (!isOPen(this)) {
            openGPS(this);
        }
        BaiduLocation.location(this, new BaiduLocation.OnLocation() {
            @Override
            public void onResult(BDLocation location) {
                if (location != null) {
                    try {
                        city = location.getCity();
                        lat = "" + location.getLatitude();
                        lng = "" + location.getLongitude();
                        savePreferences("lat", lat);
                        savePreferences("lng", lng);
                        savePreferences("city", city);
                    } catch (Exception e) {

                    }


                } else {
                    showToatWithShort("定位失败，请重试");
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard with the username field's window token each time the screen pauses.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_username.getWindowToken(),
                0);
    }

    /**
     * Loads the member record for the yynum just returned and copies its fields into preferences;
     * optString stores "" for missing keys. It then decides whether to prompt about profile
     * completeness before loginIM.
     */
    private void getUserInfo(String emchatId) {
        showProgressDialog("拉取用户信息……", true);
        BaseHttp.getInstance().requestMemberInfo(
                emchatId, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        dimissProgressDialog();
                        if (status.getCode() != 200) {
                            showConnectErr();
                            return;
                        }
                        try {
                            int res = json.getInt("res");
                            if (res != 0) {
                                showError(json.getInt("index"), res);
                                return;
                            } else {
                                JSONObject data = json.getJSONObject("data");
                                savePreferences("mid", data.optString("mid")); // 用户标识
                                savePreferences("bind", data.optString("bind"));
                                savePreferences("yynum", data.optString("yynum"));
                                savePreferences("sex", data.optString("sex"));
                                savePreferences("score", data.optString("score"));
                                savePreferences("height", data.optString("height"));
                                savePreferences("weight", data.optString("weight"));
                                savePreferences("wealth", data.optString("wealth"));
                                savePreferences("star", data.optString("star"));
                                savePreferences("nick", data.optString("nick"));
                                savePreferences("email", data.optString("email"));
                                savePreferences("background",
                                        data.optString("background"));
                                savePreferences("photo", data.optString("photo"));
                                savePreferences("sign", data.optString("sign"));
                                savePreferences("come", data.optString("come"));
                                savePreferences("level", data.optString("level"));
                                savePreferences("age", data.optString("age"));
                                savePreferences("interest", data.optString("interest"));
                                savePreferences("attention",
                                        data.optString("attention"));
                                savePreferences("job", data.optString("job"));
                                savePreferences("city", data.optString("city"));
                                savePreferences("idimage",
                                        data.optString("idimage"));
                                savePreferences("memo", data.optString("memo"));
                                savePreferences("mood", data.optString("mood"));
                                savePreferences("fans", data.optString("fans"));
                                savePreferences("isrank", data.optString("isrank"));
                                savePreferences("lastsigndate", data.optString("lastsigndate"));
                                savePreferences("mdate", data.optString("mdate"));


                                // The completeness percentage comes from ShareData after the
                                // fields are saved, and it is stored as "finished".
                                int finished = ShareData.getFinished();
                                savePreferences("finished", finished + "");

                                // The last prompt time is in epoch milliseconds. An empty value
                                // becomes 0, so the first check always passes the time test when
                                // finished is below 70.
                                String last = getPreferences("finishedtime");
                                if (last.equals("")) {
                                    last = "0";
                                }
                                long lasttime = Long.parseLong(last);
                                // 资料完善度不足70%时，每三天最多提醒一次
                                if (finished < 70 && new Date().getTime() - lasttime > 3 * 24 * 60 * 60 * 1000) {
                                    savePreferences("finishedtime", new Date().getTime() + "");
                                    new AlertDialog(ActivityLogin.this).builder().setTitle("提示").setMsg("您目前资料完善度为" + finished + "%\n建议您完善资料以获得更好的体验")
                                            .setPositiveButton("马上去完善", new View.OnClickListener() {

                                                @Override
                                                public void onClick(View arg0) {
                                                    // Choosing the profile screen finishes this activity
                                                    // without calling loginIM; only the other button and
                                                    // the no-prompt branch reach it.
                                                    startActivityByClass(ActivityPersonInfo.class);
                                                    finish();
                                                }
                                            }).setNegativeButton("下次再说", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loginIM();
                                        }
                                    }).show();
                                } else {
                                    loginIM();
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            showConnectErr();
                        }

                    }
                });

    }

    @Override
    protected void onResume() {
        // Checked before super.onResume, so returning here after any successful login closes the
        // screen at once.
        if (getPreferences("islogin").equals("1")) {
            finish();
        }
        super.onResume();
    }

    private void loginIM() {
        // Finishes the activity whatever index and message the IM login reports.
        LoginHelper.loginIM(this, new LoginHelper.HXLoginCallBack() {
            @Override
            public void back(int index, String msg) {
                finish();
            }
        });

    }

}
