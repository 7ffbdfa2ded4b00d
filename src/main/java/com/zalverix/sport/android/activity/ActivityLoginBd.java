/*
 * Login-binding screen that only sets up its inputs: it restores the remember-password state and,
 * when it is ticked, prefills the mobile number and password directly from preferences. It also
 * starts a location lookup that saves city, lat and lng, and hides the keyboard on pause. No login
 * request is sent from the code here.
 */
package com.zalverix.sport.android.activity;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.zalverix.sport.android.R;
import com.easemob.applib.utils.BaiduLocation;

public class ActivityLoginBd extends BaseActivityWithBack {

    private EditText et_username;
    private EditText et_password;
    private CheckBox save_pwd;
    private String city;
    private String lat;
    private String lng;

    @Override
    public void undateUI(Message msg) {

    }

    @Override
    public void initUI() {
        setContentView(R.layout.activity_login_bd);
        setTitle("登录绑定");
        location();
        et_username = (EditText) findViewById(R.id.username);
        et_password = (EditText) findViewById(R.id.password);

        save_pwd = (CheckBox) findViewById(R.id.ck_jizhumima);
        save_pwd.setChecked(pre.getBooleanValue("jizhu"));
        if (save_pwd.isChecked()) {
            // Unlike ActivityLogin, the saved password is shown as stored, with no MD5.getKey
            // step.
            et_username.setText(getPreferences("mobile"));
            et_password.setText(getPreferences("password"));
        }

        getIntent();
    }

    @Override
    public void regUIEvent() {
        // Uses the same "jizhu" key as ActivityLogin, so toggling here changes prefilling on both
        // screens.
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


    public void wjmm(View v) {


    }

    /**
     * Same lookup as in ActivityLogin: results overwrite the shared lat, lng and city preferences,
     * exceptions while reading them are ignored, and a null location shows a retry toast.
     */
    public void location() {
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
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_username.getWindowToken(),
                0);
    }

}
