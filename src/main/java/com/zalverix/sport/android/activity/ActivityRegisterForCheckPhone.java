/*
 * Checks a phone number before registration. The user must tick the agreement, enter a valid
 * number and request a code. A successful request returns the code in the response; it is stored
 * together with the number it was sent for, and a 60-second countdown locks the request button.
 * next compares the typed code and the current number with the stored pair, then opens
 * ActivityRegister with the number and closes.
 */
package com.zalverix.sport.android.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.hudong.ActivityShowUrl;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.gdswww.library.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机号码&注册
 * 
 */
public class ActivityRegisterForCheckPhone extends BaseActivityWithBack {

	private EditText etPhone, etCode;
	private Button btnGetCode;
	private TextView tvDaojishi;
	/**
	 * 60000 ms in steps of 1000 ms, so the button label counts down about once a second for one
	 * minute.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	/**
	 * Both stay empty until a code request succeeds, so next cannot pass before then.
	 */
	private String code = "";
	private String codePhone = "";

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_register_for_checkphone);
		etPhone = getEditText(R.id.et_phone);
		etCode = getEditText(R.id.et_code);
		tvDaojishi = getTextView(R.id.tv_daojishi);
		btnGetCode = getButton(R.id.btn_get_code);
		// ck_agreement is declared further down the class but is assigned here, before any click
		// handler can read it.
		ck_agreement = (CheckBox) findViewById(R.id.ck_agreement);

		setTitle("验证手机号码");

	}

	@Override
	public void regUIEvent() {

	}

	private CheckBox ck_agreement;

	// 用户协议
	public void Agreement(View v) {

		// Shows the agreement page in ActivityShowUrl, using its "title" and "url" extras.
		startActivity(new Intent(getApplicationContext(), ActivityShowUrl.class)
				.putExtra("title", "用户协议").putExtra("url", "http://portal.example:88/app.php?mod=index&v=protocol"));

	}

	// 获取验证码
	public void getCode(View v) {
		// 判断checkbox
		if (!ck_agreement.isChecked()) {
			// The agreement must be ticked before the phone number is checked at all.
			showToatWithShort("请选择同意用户协议");
		} else {
			
			if (!TextUtil.checkIsInput(etPhone)) {
				showToatWithShort("请输入手机号码");
				etPhone.requestFocus();
			} else if (!CommonTool.isPhoneNumber(TextUtil.getEditText(etPhone))) {
				showToatWithShort("手机号码不合法，请重新输入");
				etPhone.requestFocus();
			} else {
				getCode();
			}
		}

	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", TextUtil.getEditText(etPhone));
		Log.e("params", params.toString());
		// The dialog is dismissed first thing in the callback.
		showProgressDialog("获取验证码，请稍候...", false);
		BaseHttp.getInstance().request("getregcode", "1003", BaseHttp.getBaseUrl, params,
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
									showToatWithShort("请求成功，请留意短信通知");
									// Locks the button only after a successful response;
									// TimeCount.onFinish unlocks it.
									btnGetCode.setEnabled(false);
									time.start();
									// The code comes back in the response's "data"; optString
									// yields "" if it is absent.
									code = json.getJSONObject("data").optString("code");
									// Takes the number that was actually sent, not the field's
									// current text, so the code stays tied to that number.
									codePhone = (String) params.get("mobile");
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
	 * 下一步
	 * 
	 * @param v
	 */
	public void next(View v) {
		if (!TextUtil.checkIsInput(etPhone)) {
			showToatWithShort("请输入手机号码");
			etPhone.requestFocus();
		} else if (!TextUtil.checkIsInput(etCode)) {
			showToatWithShort("请输入短信验证码");
			etCode.requestFocus();
		} else if (code.trim().equals(getEditTextString(etCode))
				&& codePhone.equals(TextUtil.getEditText(etPhone))) {
			// ActivityRegister reads this "phone" extra in initUI.
			startActivityByIntent(getIntent(ActivityRegister.class).putExtra("phone", getEditTextString(etPhone)));
			// Finished so that Back from registration does not return to this screen.
			this.finish();
		} else {
			showToatWithShort("短信验证码错误,请重新输入");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that ticks stop touching this screen's views after it is destroyed.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button once the minute runs out.
			btnGetCode.setText("获取验证码");
			btnGetCode.setEnabled(true);
			tvDaojishi.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down: 59999 ms shows 59 and 1500 ms shows 1.
			btnGetCode.setText(String.format(getResStr(R.string.daojishi), millisUntilFinished / 1000));
		}

	}

}
