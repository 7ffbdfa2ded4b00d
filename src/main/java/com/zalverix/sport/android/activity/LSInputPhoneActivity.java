package com.zalverix.sport.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.gdswww.library.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LSInputPhoneActivity extends BaseActivityWithBack {

	private EditText etPhone,etCode;
	private Button btnGetCode;
	private TextView tvDaojishi;
	private Intent intent;
	private TimeCount time=new TimeCount(60000, 1000);
	private boolean isDSF;
	private String code="";
	@Override
	public void undateUI(Message msg) {
	
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_lp_input_phone);
		etPhone=getEditText(R.id.et_phone);
		etCode=getEditText(R.id.et_code);
		tvDaojishi=getTextView(R.id.tv_daojishi);
		btnGetCode=getButton(R.id.btn_get_code);
		intent=getIntent();
		isDSF=intent.getBooleanExtra("isDSF", false);
		if (isDSF) {
			setTitle("验证手机号码");
			aq.id(R.id.btn_next).text("下一步");
		}else{
			setTitle("验证手机号码");
			aq.id(R.id.btn_next).text("下一步");
		}
	}

	@Override
	public void regUIEvent() {
	
	}
	/**
	 * 获取验证码
	 * @param v
	 */
	public void getCode(View v){
		if (!TextUtil.checkIsInput(etPhone)) {
			showToatWithShort("请输入手机号码");
			etPhone.requestFocus();
		}else if (TextUtil.getEditText(etPhone).length()!=11) {
			showToatWithShort("手机号码不合法，请重新输入");
			etPhone.requestFocus();
		}else{
			getCode();
		}
	}
	
	private void getCode(){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("mobile", TextUtil.getEditText(etPhone));
		String fun;
		String index;
		if (isDSF) {
			params.put("type", "2");
			fun="getopenbindcode";
			index="1011";
		}else{
			fun="getforgetcode";
			index="1003";
		}
		BaseHttp.getInstance().request(fun, index, BaseHttp.getBaseUrl, params, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if(status.getCode() != AjaxStatus.NETWORK_ERROR) {
					try {
						if (status.getCode() == 200) {
							int res=json.getInt("res");
							if (res==0) {
								btnGetCode.setEnabled(false);
								time.start();
								code=json.getJSONObject("data").optString("code");
								showToatWithShort("验证码已成功发送，请留意短信通知");
							}else{
								showError(json.getInt("index"), res);
							}
						}else{
							showConnectErr();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showConnectErr();
					}
				}else{
					showConnectErr();
				}
			}
			
		});
	}
	
	public void next(View v){
		if (!TextUtil.checkIsInput(etPhone)) {
			showToatWithShort("请输入手机号码");
			etPhone.requestFocus();
		}else if (!TextUtil.checkIsInput(etCode)) {
			showToatWithShort("请输入短信验证码");
			etCode.requestFocus();
		}else if (code.trim().equals(getEditTextString(etCode))) {
			if (isDSF) {
				complete();
			}else{
				startActivityByIntent(getIntent(ActivitySettingPassword.class).putExtra("phone", getEditTextString(etPhone)).putExtra("code", code));
				finish();
			}
		}else{
			showToatWithShort("短信验证码错误,请重新输入");
		}
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btnGetCode.setText("获取验证码");
			btnGetCode.setEnabled(true);
			tvDaojishi.setVisibility(View.GONE);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnGetCode.setText(String.format(getResStr(R.string.daojishi), millisUntilFinished
					/ 1000));
		}
	}
	private void complete(){
		Intent  intent=new Intent(this,ActivityBindSetPwd.class);
		intent.putExtra("mobile", TextUtil.getEditText(etPhone));
		intent.putExtra("code", code);
		startActivityForResult(intent, 1);
		
	}
	
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0); // 强制隐藏键盘
	}
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1&&resultCode==20) {
			
			finish();
		}
	}
}
