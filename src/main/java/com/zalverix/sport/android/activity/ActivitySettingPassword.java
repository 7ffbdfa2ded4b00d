/*
 * Sets a new password for a phone number checked earlier; the number and code arrive in the
 * intent. alter requires both fields to be filled and equal, then getCode sends a "modpwdbysms"
 * request carrying the phone, the code and the new password passed through MD5.setKey. A "res" of
 * 0 shows success and closes the screen; otherwise showError or a connection error is shown.
 */
package com.zalverix.sport.android.activity;

import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.easemob.applib.utils.MD5;
import com.gdswww.library.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 * 
 */
public class ActivitySettingPassword extends BaseActivityWithBack {

	private EditText etPwd, etPwd2;
	/**
	 * Read once in initUI and sent unchanged with the reset request.
	 */
	private String phone, code;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_new_password);
		setTitle("修改密码");

		etPwd = getEditText(R.id.et_password);
		etPwd2 = getEditText(R.id.et_password2);
		
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}

	@Override
	public void regUIEvent() {
	}
	
	public void alter(View v){
		// The checks run in order; the first failure shows a toast, moves focus and sends nothing.
		if(!TextUtil.checkIsInput(etPwd)){
			showToatWithShort("请输入密码");
			etPwd.requestFocus();
		}else if(!TextUtil.checkIsInput(etPwd2)){
			showToatWithShort("请输入确认密码");
			etPwd2.requestFocus();
		}else if(!TextUtil.getEditText(etPwd).equals(TextUtil.getEditText(etPwd2))){
			showToatWithShort("密码不一致，请重新输入");
			etPwd2.requestFocus();
		}else {
			getCode();
		}
	}

	private void getCode() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("code", code);
		// Reads etPwd2, which at this point equals etPwd.
		params.put("new", MD5.setKey(TextUtil.getEditText(etPwd2)));
		// Request code "1007"; the server checks the phone and code, not this screen.
		BaseHttp.getInstance().request("modpwdbysms", "1007", BaseHttp.getBaseUrl, params,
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
									// A nonzero "res" keeps the screen open so the user can retry.
									showError(json.getInt("index"), res);
								} else {
									showSuccess();
									// Closes only after the server accepts the new password.
									ActivitySettingPassword.this.finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showConnectErr();
							}
						}
					}
				});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    // Hides the keyboard on pause; etPwd only supplies the window token.
	    imm.hideSoftInputFromWindow(etPwd.getWindowToken(), 0);
	}

}
