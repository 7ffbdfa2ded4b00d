/*
 * Registers a new account for a phone number that was checked earlier, then logs in and loads the
 * user's profile, as one chain of three requests. Register checks the form and sends a "reg"
 * request with the phone from the launching intent. On success it calls login, which saves the
 * login type, phone and processed password through savePreferences, then requests a session. A
 * successful login saves sessionId and yynum and calls getUserInfo, which copies each profile
 * field into preferences and then closes the activity. In every callback a non-200 status or a
 * JSONException shows a connection error, and a nonzero "res" goes to showError.
 */
package com.zalverix.sport.android.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.easemob.applib.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 * 
 */
public class ActivityRegister extends BaseActivityWithBack {

	/**
	 * et_password2 is the confirmation field; Register requires it to equal et_password.
	 */
	private EditText et_username, et_password, et_password2;
	/**
	 * Verified number placed in the "phone" extra by ActivityRegisterForCheckPhone; it is sent as
	 * "mobile" for registration and used as the account id for the login that follows.
	 */
	private String phone;

	
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_register_sport);
		setTitle("注册");
		et_username = (EditText) findViewById(R.id.username);
		et_password = (EditText) findViewById(R.id.password);
		et_password2 = (EditText) findViewById(R.id.password2);
		
		// Null if the activity is started without the "phone" extra.
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	public void regUIEvent() {
	}



	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void Register(View view) {
		// Input is trimmed, so a field of only spaces counts as empty. The checks run in order;
		// the first failure shows a toast, moves focus where one is set, and sends no request.
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString().trim();
		String password2 = et_password2.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			showToatWithShort("用户名不能为空！");
			et_username.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			showToatWithShort("密码不能为空！");
			et_password.requestFocus();
		} else if (TextUtils.isEmpty(password2)) {
			showToatWithShort("确认密码不能为空！");
			et_password2.requestFocus();
		} else if (!password.equals(password2)) {
			showToatWithShort("两次密码不一致！");
			et_password2.requestFocus();
		} else if (password.length() < 6 || password2.length() < 6) {
			showToatWithShort("密码最低应为6位数！");
		} else {
			// ==============注册开始===================
			showProgressDialog("正在注册，请稍候...", true);
			// Registration sends type "0", an empty "num", a fixed city and zero coordinates; only
			// nick, mobile and password come from the user.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", "0");
			params.put("num", "");
			params.put("nick", username);
			params.put("mobile", phone);
			params.put("password", MD5.setKey(password));
			params.put("city", "深圳");
			params.put("lng", "0");
			params.put("lat", "0");
			// Request named "reg" with code "1001" to the base URL; the callback fires once the
			// response arrives.
			BaseHttp.getInstance().request("reg", "1001", BaseHttp.getBaseUrl, params, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// Dismissed before any branch, so the dialog closes whatever the outcome.
					dimissProgressDialog();
					if (status.getCode() != 200) {
						showConnectErr();
					} else {
						try {
							// A "res" of 0 means success; any other value is passed to showError
							// together with the response's "index".
							int res = json.getInt("res");
							if(res!=0){
								showError(json.getInt("index"), res);
							}else{
								showToatWithShort("注册成功");
								// Passes the raw trimmed password, because login runs it through
								// MD5.setKey itself.
								login(phone, password);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A JSON body without "res" or "index" ends here and looks like a
							// network failure to the user.
							showConnectErr();
						}
					}
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    // Hides the keyboard whenever the screen is paused; the username field only supplies the
	    // window token.
	    imm.hideSoftInputFromWindow(et_username.getWindowToken(), 0);
	}
	
	
	/**
	 * 登陆
	 */
	private void login(String mobile,String pwd) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(ActivityRegister.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		// Second progress dialog in the chain, shown after the registration callback dismissed the
		// first.
		showProgressDialog("正在登录，请稍候...", true);
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("type", "4");
		// Login type "4" is both sent and stored.
		savePreferences("logintype", "4");
		params.put("password", MD5.setKey(pwd));
		// Account and processed password are stored before the server confirms the login, so they
		// remain even if the login fails.
		savePreferences("usercount", mobile);
		savePreferences("password", MD5.setKey(pwd));
		// Coordinates and city come from stored preferences, not from the fixed values sent at
		// registration.
		params.put("lng", getPreferences("lng"));
		params.put("lat", getPreferences("lat"));
		params.put("city", getPreferences("city"));
		BaseHttp.getInstance().request("log", "1002", BaseHttp.getBaseUrl, params,new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				
				if (status.getCode() != 200){
					showConnectErr();
				}else{
					try {
						int res = json.getInt("res");
						if(res!=0){
							showError(json.getInt("index"), res);
						}else{
							// getString throws if "yynum" or "sessionId" is missing, which the
							// catch below reports as a connection error.
							JSONObject data = json.getJSONObject("data");
							String yynum = data.getString("yynum");
							String sessionId = data.getString("sessionId");
							savePreferences("sessionid", sessionId);
							savePreferences("yynum", yynum);
							// Marks the user as logged in before the profile has loaded.
							savePreferences("islogin", "1");
							// Third step of the chain; the activity stays open until it succeeds.
							getUserInfo(yynum);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showConnectErr();
					}
				}
					
			}
		});
		
	}
	
	/**
	 * 获取个人信息
	 */
	private void getUserInfo(String yynum) {
		showProgressDialog("拉取用户信息……", true);
		// Member info is fetched by the yynum the login just returned.
		BaseHttp.getInstance().requestMemberInfo(yynum,new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if (status.getCode() != 200) {
					showConnectErr();
				} else {
					try {
						int res = json.getInt("res");
						if(res!=0){
							showError(json.getInt("index"), res);
						}else{
							JSONObject data = json.getJSONObject("data");
							
							// optString yields an empty string for an absent key, so missing
							// profile fields are saved as "" instead of failing.
							savePreferences("mid",data.optString("mid"));
							savePreferences("bind",data.optString("bind"));
							// Overwrites the yynum saved by login with the profile's value.
							savePreferences("yynum",data.optString("yynum"));
							savePreferences("sex",data.optString("sex"));
							savePreferences("score",data.optString("score"));
							savePreferences("height",data.optString("height"));
							savePreferences("weight",data.optString("weight"));
							savePreferences("wealth",data.optString("wealth"));
							savePreferences("star",data.optString("star"));
							savePreferences("nick",data.optString("nick"));
							savePreferences("email",data.optString("email"));
							savePreferences("photo",data.optString("photo"));
							savePreferences("sign",data.optString("sign"));
							savePreferences("come",data.optString("come"));
							savePreferences("level",data.optString("level"));
							savePreferences("age",data.optString("age"));
							savePreferences("interest",data.optString("interest"));
							savePreferences("attention",data.optString("attention"));
							savePreferences("job",data.optString("job"));
							// Replaces the stored city that login read, so later logins send the
							// profile's city.
							savePreferences("city",data.optString("city"));
							savePreferences("idimage",data.optString("idimage"));
							savePreferences("memo",data.optString("memo"));
							savePreferences("mood",data.optString("mood"));
							savePreferences("fans",data.optString("fans"));
							savePreferences("isrank",data.optString("isrank"));
							savePreferences("lastsigndate",data.optString("lastsigndate"));
							savePreferences("mdate",data.optString("mdate"));
							
							// Closes the screen only after every field is saved; on any failure
							// the user stays here.
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showConnectErr();
					}
				}
			}
		});

	}

}
