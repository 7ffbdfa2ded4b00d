/*
 * Feedback form: Sure trims the text, rejects it if empty, and otherwise posts it as
 * "addfeedback"/"1012" with empty title and mobile and type "0". A res of 0 shows a toast and
 * closes the screen; other res values go to showError with the returned index. onPause hides the
 * keyboard.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 个人—— 意见反馈(设置)
 */
public class ActivitySetFeedback extends BaseActivityWithBack {
	private EditText content;
	/**
	 * Holds the trimmed text from the latest tap on Sure and is what gets sent as "content".
	 */
	private String text = "";

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_feedback);
		aq.id(R.id.tv_title).text("意见反馈");
		content = (EditText) findViewById(R.id.content);
	}

	@Override
	public void regUIEvent() {

	}

	/**
	 * 确定
	 * 
	 * @param v
	 */
	public void Sure(View v) {
		text = content.getText().toString().trim();
		// Input made only of spaces, such as "   ", trims to an empty string and is rejected here,
		// with focus returned to the field.
		if (TextUtils.isEmpty(text)) {
			showToatWithShort("反馈意见不能为空！");
			content.requestFocus();
		} else {
			showProgressDialog("提交数据，请稍候...", true);
			// 封装参数 请求数据
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("title", "");
			params.put("content", text);
			params.put("mobile", "");
			params.put("type", "0");
			// 访问意见反馈接口
			BaseHttp.getInstance().request("addfeedback", "1012",
					BaseHttp.getBaseUrl, params, new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							// Closed first so the dialog goes away on every outcome, including the
							// JSONException path where nothing else is shown.
							dimissProgressDialog();
							if (status.getCode() == 200) {
								try {
									int res = json.getInt("res");
									if (res != 0) { // 失败
										showError(json.getInt("index"), res);
									} else { // 成功
										showToatWithShort("提交成功");
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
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
		InputMethodManager imm = (InputMethodManager) getSystemService
				(Context.INPUT_METHOD_SERVICE);
		// Uses the content field's window token, which identifies the window and so hides the
		// keyboard whenever the screen pauses.
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
	}

}
