/*
 * On-site payment screen: the user enters a booker name and phone, receives an SMS code, then
 * confirms offline payment for the order passed in the intent. getCode(View) validates the fields
 * and calls getCode(), which posts the phone through getPayLineOffCode. On success it stores the
 * server's code and mobile, disables the button and starts the 60-second TimeCount. Sure(View)
 * checks the typed code and phone against those stored values before UpLoadOrder. That method
 * posts to a coach endpoint chosen by classtype when from is "1", or to the site offline-finish
 * request otherwise. Both paths finish with RESULT_OK on success.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Context;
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
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.gdswww.library.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPayXianchang extends BaseActivityWithBack {
	/**
	 * phone and code start empty and are filled only by a successful code request; Sure compares
	 * input against them.
	 */
	private String phone = "", from;
	private TextView tvDaojishi;
	private EditText etPhone, etCode,name;
	/**
	 * 60000 ms total with 1000 ms ticks, so the button shows a per-second countdown for one minute
	 * before it is usable again.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	private Button btnGetCode;
	private String code = "",classtype;
	private String ordernum,price;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_pay_xianchang);
		setTitle("现场支付");
		// from is read with equals in UpLoadOrder and classtype when from is "1", so callers must
		// supply them.
		ordernum=getIntent().getStringExtra("ordernum");
		price=getIntent().getStringExtra("price");
		from=getIntent().getStringExtra("from");
		classtype=getIntent().getStringExtra("classtype");
		etPhone = getEditText(R.id.et_phone);
		etCode = getEditText(R.id.et_code);
		name=getEditText(R.id.name);
		tvDaojishi = getTextView(R.id.tv_daojishi);
		btnGetCode = getButton(R.id.btn_get_code);
		getIntent().getStringExtra("id");
	}

	@Override
	public void regUIEvent() {

	}

	/**
	 * Checks run in order: name present, phone present, phone exactly 11 characters, phone
	 * pattern. The first failure shows a toast and focuses that field.
	 */
	public void getCode(View v) {
		if(!TextUtil.checkIsInput(name)){
			showToatWithShort("请输入预订人");
			name.requestFocus();
		}else if (!TextUtil.checkIsInput(etPhone)) {
			showToatWithShort("请输入手机号码");
			etPhone.requestFocus();
		} else if (TextUtil.getEditText(etPhone).length() != 11) {
			showToatWithShort("请输入手机号");
			etPhone.requestFocus();
		} else if (!CommonTool.isPhoneNumber(TextUtil.getEditText(etPhone))) {
			showToatWithShort("手机号码不合法，请重新输入");
			etPhone.requestFocus();

		} else {
			getCode();
		}

	}

	private void getCode() {
		showProgressDialog("获取确认码，请稍候...", false);
		getPayLineOffCode(new AjaxCallback<JSONObject>() {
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
							// Stays disabled until TimeCount.onFinish, blocking repeat requests
							// during the countdown.
							btnGetCode.setEnabled(false);
							time.start();
							// The code is kept locally and compared in Sure; it is never sent with
							// the order requests.
							code = json.getJSONObject("data")
									.optString("code");
							phone = json.getJSONObject("data").optString(
									"mobile");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Unlike getCode(View) this checks only the phone's length, not its pattern. The typed phone
	 * must equal the mobile the server returned, which catches a number changed after requesting
	 * the code.
	 */
	public void Sure(View v) {
		if(!TextUtil.checkIsInput(name)){
			showToatWithShort("请输入预订人");
			name.requestFocus();
		}else if (!TextUtil.checkIsInput(etPhone)) {
			showToatWithShort("请输入手机号码");
			etPhone.requestFocus();
		} else if (TextUtil.getEditText(etPhone).length() != 11) {
			showToatWithShort("手机号码不合法，请重新输入");
			etPhone.requestFocus();
		} else if (!TextUtil.checkIsInput(etCode)) {
			showToatWithShort("请输入短信验证码");
			etCode.requestFocus();
		} else if (!code.trim().equals(getEditTextString(etCode))) {
			showToatWithShort("短信验证码错误,请重新输入");
		} else if (!phone.trim().equals(getEditTextString(etPhone))) {
			showToatWithShort("手机号码前后不一致,请输入获取验证码的手机号");
		} else {
			UpLoadOrder();
		}
	}
	public void UpLoadOrder(){
		// Only "1" takes the coach path; any other value goes to the site order.
		if(from.equals("1")){//教练 
			String fun="";
			String index="";
			// classtype "0" maps to orderofflinepaytrain/5033 and "1" to
			// orderofflinepayprivate/5034; any other value leaves both empty and shows the order
			// error.
			if(classtype.equals("0")){
				//团课
				fun="orderofflinepaytrain";
				index="5033";
			}else if(classtype.equals("1")){
				//私教
				fun="orderofflinepayprivate";
				index="5034";
			}
			if(fun.equals("")||index.equals("")){
				showToatWithShort("订单错误！");
			}else{
				payclass(fun, index);
			}
		}else{//场地
			// paynum is sent empty; mobile is the server-returned phone, which Sure has already
			// matched to the typed one.
			payoffline(ordernum,"",price,phone,getEditTextString(name));
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		 InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // Hides the soft keyboard when leaving the screen, using etPhone's window token.
		 imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks or onFinish from touching this activity's views after it
		// is destroyed.
		time.cancel();
		super.onDestroy();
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
			// Shows whole seconds left: for example 45300 ms gives 45, formatted into the daojishi
			// string.
			btnGetCode.setText(String.format(getResStr(R.string.daojishi),
					millisUntilFinished / 1000));
		}
	}

	/**
	 * Posts to the site URL with a fresh UUID. Success toasts, sets RESULT_OK and finishes; a
	 * non-zero res goes to showError with the response's index; a JSON failure shows the
	 * connection error.
	 */
	private void payoffline(String ordernum,String paynum,String price,String mobile,String name) {
		showProgressDialog("提交数据……", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ordernum",ordernum); // 订单号，
		params.put("paynum",paynum);
		params.put("price",price);
		params.put("mobile",mobile); //mobile手机号码，
		params.put("name",name); //name姓名
		params.put("uuid",CommonTool.createUUID());
		BaseHttp.getInstance().request("orderofflinefinish", "4006",BaseHttp.getSiteUrl,
				params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();				
						try {
							if (status.getCode() == 200) {
								int res = json.getInt("res");
								if (res == 0) {
									showToatWithShort("提交订单成功");
									setResult(RESULT_OK);
									finish();
								} else{
									showError(json.getInt("index"),res);
								}
							} else {
								showConnectErr();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showConnectErr();
						}		
					}
				});
	}
	/**
	 * Sends only the order number and a fresh UUID to the coach URL, using the function name and
	 * index picked by UpLoadOrder; results are handled like payoffline.
	 */
	private void payclass(String fun,String index) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ordernum",ordernum); //ordernum订单id
		params.put("uuid",CommonTool.createUUID());
		BaseHttp.getInstance().request(fun, index,BaseHttp.getCoachUrl,
				params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();				
						try {
							if (status.getCode() == 200) {
								int res = json.getInt("res");
								if (res == 0) {
									showToatWithShort("提交订单成功");
									setResult(RESULT_OK);
									finish();
								} else{
									showError(json.getInt("index"),res);
								}
							} else {
								showConnectErr();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showConnectErr();
						}					
					}
				});
	}
	
	private void getPayLineOffCode(AjaxCallback<JSONObject> callback) {
		Map<String, Object> params=new HashMap<String, Object>();
		// The phone is read from the field at request time, not from the stored phone.
		params.put("mobile", TextUtil.getEditText(etPhone));
		BaseHttp.getInstance().request("getpaylineoffcode", "4017",
				BaseHttp.getSiteUrl, params,callback);
	}
}
