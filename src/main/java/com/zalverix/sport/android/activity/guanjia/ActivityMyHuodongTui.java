/*
 * Lets a member quit an activity and give an optional reason. Send reads the text and posts a
 * member-state change request. The callback checks the HTTP code, then the res field, and only on
 * success notifies the creator, sets result code 20 and closes. The details screen relies on that
 * result code to close as well.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.hd.android.util.SendMsgutil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyHuodongTui extends BaseActivityWithBack {
	private EditText content;
	private String aid = "";
	private String creatermid = "";

	@Override
	public void undateUI(Message data) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_myhuodongtui);
		aq.id(R.id.tv_title).text("我的活动");
		content = (EditText) findViewById(R.id.content);
		aid = getIntent().getStringExtra("aid");
		creatermid = getIntent().getStringExtra("creatermid");
	}

	@Override
	public void regUIEvent() {
	}

	public void Send(View v) {
		String conString = getEditTextString(content);
		exitActivity(conString);
	}

	// 隐藏键盘
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
	}

	/**
	 * <b>退出活动</b><br>
	 * <p>
	 * 传递参数：3029<br>
	 * status<br>
	 * aid<br>
	 * fid<br>
	 * memo<br>
	 * </p>
	 */
	private void exitActivity(String string) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Status 3 is the member state this request asks for; fid is the current user's saved mid,
		// and memo carries the typed reason.
		params.put("status", "3");
		params.put("aid", aid);
		params.put("memo", string);
		params.put("fid", getPreferences("mid"));
		BaseHttp.getInstance().request("changeactivememberstate", "3029",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						// Any code other than 200, including a failed connection, stops here with
						// a connection error and leaves the screen open.
						if (status.getCode() != 200) {
							showConnectErr();
							return;
						}
						try {
							int res = json.getInt("res");
							// A nonzero res is passed on to showError together with index, and the
							// screen stays open with no message sent.
							if (res != 0) {
								int index = json.getInt("index");
								showError(index, res);
								return;
							}
							String s = getPreferences("nick") + "退出了您发起的"
										+ "活动";
                            SendMsgutil.SendSystemInfoMsg(s, "0", aid, creatermid);
							showToatWithShort("退出成功");
							// ActivityMyHuodongCan checks for result code 20 on request code 1
							// before it finishes itself.
							setResult(20);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
