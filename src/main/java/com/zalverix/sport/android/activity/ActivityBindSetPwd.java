/*
 * Completes a third-party login by binding a mobile number and setting a password. The mobile
 * number and code arrive as Intent extras. Register validates the two password fields, sends the
 * MD5.setKey form of the password with the login type to openbindmobile, and on res 0 stores the
 * session and account number in preferences. It then calls getUserInfo, which fetches the member
 * record, copies its fields into preferences, sets result 20 and finishes. A non-200 status or a
 * JSON parse error shows the connection error, and a nonzero res goes to showError with the index
 * field.
 */
package com.zalverix.sport.android.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
 * 第三方登录后绑定手机号并设置密码界面
 * 
 * 
 */
public class ActivityBindSetPwd extends BaseActivityWithBack {

	private EditText et_password;
	private EditText et_password2;
	private String mobile;
	private String code;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_register_sport);
		setTitle("绑定手机号");
		// The registration layout is reused, so the username row is hidden and only the two
		// password fields are used.
		findViewById(R.id.line_usrname).setVisibility(View.GONE);
		et_password = (EditText) findViewById(R.id.password);
		et_password2 = (EditText) findViewById(R.id.password2);
		// If these extras are absent, they are null and go into params unchanged.
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
	}

	@Override
	public void regUIEvent() {

	}

	public void Register(View v) {
		final String password = et_password.getText().toString().trim();
		String password2 = et_password2.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			showToatWithShort("密码不能为空！");
			et_password.requestFocus();
		} else if (TextUtils.isEmpty(password2)) {
			showToatWithShort("确认密码不能为空！");
			et_password2.requestFocus();
		} else if (!password.equals(password2)) {
			showToatWithShort("两次密码不一致！");
			et_password2.requestFocus();
		} else if ((password.length() < 6) || (password2.length() < 6)) {
			showToatWithShort("密码最低应为6位数！");
		} else {
			showProgressDialog("正在绑定，请稍候...", true);
			// 第三方绑定用户信息
			Map<String, Object> params = new HashMap<String, Object>();
			// The login type comes from stored preferences rather than from the Intent.
			params.put("type", getPreferences("logintype"));
			params.put("mobile", mobile);
			params.put("password", MD5.setKey(password));
			params.put("code", code);
			BaseHttp.getInstance().request("openbindmobile", "1010", BaseHttp.getBaseUrl, params, new AjaxCallback<JSONObject>() {

				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// The dialog is dismissed first, so every branch below, success or failure,
					// closes it.
					dimissProgressDialog();
					// Only HTTP 200 is parsed; the res field then picks success (0) or a
					// server-reported error.
					if (status.getCode() == 200) {

						try {
							int res = json.getInt("res");
							if (res == 0) {
								JSONObject data = json.getJSONObject("data");
								String sessionId = data.getString("sessionid");
								// The stored value is the MD5.setKey output, not the plain text.
								savePreferences("password", MD5.setKey(password));
								savePreferences("sessionid", sessionId);
								savePreferences("yynum", data.getString("yynum"));
								// bind is set to "1" here, and getUserInfo later overwrites it
								// with the server's value.
								savePreferences("islogin", "1");
								savePreferences("bind", "1");
								// This chains the second request; the activity finishes only after
								// that request also succeeds.
								getUserInfo(data.getString("yynum"));
							} else {
								showError(json.getInt("index"), res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showConnectErr();
						}
					} else {
						showConnectErr();
					}
				}

			});
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param yynum
	 */
	private void getUserInfo(String yynum) {
		// The dialog is shown again because the bind callback has already dismissed it.
		showProgressDialog("拉取用户信息……", true);
		BaseHttp.getInstance().requestMemberInfo(yynum, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if (status.getCode() == 200) {
					try {
						int res = json.getInt("res");
						if (res == 0) {
							JSONObject data = json.getJSONObject("data");
							// optString returns an empty string for a missing key, so absent
							// profile fields are saved empty instead of throwing as getString
							// would.
							savePreferences("mid", data.optString("mid"));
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
							savePreferences("background", data.optString("background"));
							savePreferences("photo", data.optString("photo"));
							savePreferences("sign", data.optString("sign"));
							savePreferences("come", data.optString("come"));
							savePreferences("level", data.optString("level"));
							savePreferences("age", data.optString("age"));
							savePreferences("interest", data.optString("interest"));

							savePreferences("attention", data.optString("attention"));
							savePreferences("job", data.optString("job"));
							savePreferences("city", data.optString("city"));
							savePreferences("idimage", data.optString("idimage"));
							savePreferences("memo", data.optString("memo"));
							savePreferences("mood", data.optString("mood"));
							savePreferences("fans", data.optString("fans"));
							savePreferences("isrank", data.optString("isrank"));
							savePreferences("lastsigndate", data.optString("lastsigndate"));
							savePreferences("mdate", data.optString("mdate"));
							showToatWithShort("绑定成功");
							// Result 20 is set only on this success path; the failure paths leave
							// the activity open with no result set.
							setResult(20);
							finish();
						} else {
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showConnectErr();
					}
				} else {
					showConnectErr();
				}
			}
		});
	}
}
