/*
 * Shows four exercise targets (daily and weekly distance, daily and weekly calories) and lets the
 * user edit and save them. Each field is first filled from saved preferences and then refreshed
 * from the server by GetData. One right-hand button switches between view and edit mode, keeping
 * the mode in its view tag. Leaving edit mode disables the fields and calls Set. Set checks the
 * values, sends them to the server, and on success saves them to preferences and closes the
 * screen.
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
import com.gdswww.library.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置目标界面
 */
public class ActivitySetMubiao extends BaseActivityWithBack {
	/**
	 * @param licheng1
	 *            每天运动目标里程
	 * @param kaluli1
	 *            每天消耗卡路里
	 * @param licheng2
	 *            每周运动目标里程
	 * @param kaluli2
	 *            每周消耗卡路里
	 */
	private EditText licheng1, kaluli1, licheng2, kaluli2;

	/**
	 * Fields start disabled in view mode and show the last saved preference values until the
	 * server reply replaces them.
	 */
	public void initUI() {
		setContentView(R.layout.activity_setting_mubiao);
		aq.id(R.id.tv_title).text("目标设置");
		// The tag holds the mode: false means viewing and true means editing. The click handler
		// reads and flips it.
		aq.id(R.id.btn_right).tag(false);
		licheng1 = (EditText) findViewById(R.id.et_meitian_licheng);
		kaluli1 = (EditText) findViewById(R.id.et_meitian_kaluli);
		licheng2 = (EditText) findViewById(R.id.et_meizhou_licheng);
		kaluli2 = (EditText) findViewById(R.id.et_meizhou_kaluli);
		licheng1.setText(getPreferences("everyDayDis"));
		kaluli1.setText(getPreferences("everyDayCal"));
		licheng2.setText(getPreferences("everyWeekDis"));
		kaluli2.setText(getPreferences("everyWeekCal"));
		aq.id(R.id.et_meitian_licheng).enabled(false);
		aq.id(R.id.et_meitian_kaluli).enabled(false);
		aq.id(R.id.et_meizhou_licheng).enabled(false);
		aq.id(R.id.et_meizhou_kaluli).enabled(false);
		showRightButton("编辑");
		setRightClick(new View.OnClickListener() {
			public void onClick(View v) {
				// When the tag is true the user is pressing "完成" to leave edit mode, so all four
				// fields must be filled before the mode changes. When it is false the button only
				// switches into edit mode.
				if ((boolean) v.getTag()) {
					if (!TextUtil
							.checkIsInput(getEditText(R.id.et_meitian_licheng))
							|| !TextUtil
									.checkIsInput(getEditText(R.id.et_meitian_kaluli))
							|| !TextUtil
									.checkIsInput(getEditText(R.id.et_meizhou_licheng))
							|| !TextUtil
									.checkIsInput(getEditText(R.id.et_meizhou_kaluli))) {
						showToatWithShort("请填写完整的数据");
						return;
					}
					aq.id(R.id.btn_right).text("编辑");
					v.setTag(false);
				} else {
					aq.id(R.id.btn_right).text("完成");
					v.setTag(true);
				}
				// The tag has already been flipped, so edit gets the new mode: true enables the
				// fields and false disables them and submits.
				edit((boolean) v.getTag());
			}
		});
		GetData();
	}

	/**
	 * isEdit true unlocks the fields for typing. False locks them again and starts submission
	 * through Set.
	 */
	private void edit(boolean isEdit) {
		if (isEdit) {
			aq.id(R.id.et_meitian_licheng).enabled(true);
			aq.id(R.id.et_meitian_kaluli).enabled(true);
			aq.id(R.id.et_meizhou_licheng).enabled(true);
			aq.id(R.id.et_meizhou_kaluli).enabled(true);
			// A value of exactly "0" is cleared so the user types into an empty field instead of
			// after the zero.
			if (licheng1.getText().toString().equals("0"))
				licheng1.setText("");
			if (licheng2.getText().toString().equals("0"))
				licheng2.setText("");
			if (kaluli1.getText().toString().equals("0"))
				kaluli1.setText("");
			if (kaluli2.getText().toString().equals("0"))
				kaluli2.setText("");
		} else {
			aq.id(R.id.et_meitian_licheng).enabled(false);
			aq.id(R.id.et_meitian_kaluli).enabled(false);
			aq.id(R.id.et_meizhou_licheng).enabled(false);
			aq.id(R.id.et_meizhou_kaluli).enabled(false);
			// Set runs its own checks. If it rejects a value it only shows a toast, and the fields
			// stay disabled in view mode.
			Set();
		}
	}

	public void regUIEvent() {
		
	}

	/**
	 * 跳转到目标页面
	 * 
	 * @param v
	 */
	public void Des(View v) {
		startActivityByClass(ActivityMuBiao.class);
	}

	@Override
	public void undateUI(Message msg) {
		
	}

	/**
	 * 查询设置目标
	 */
	public void GetData() {
		// The query sends no parameters of its own; only the request name and the "2028" code
		// passed to BaseHttp tell it apart.
		Map<String, Object> params = new HashMap<String, Object>();
		BaseHttp
				.getInstance()
				.request("getmember_target", "2028", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>() {

							public void callback(String url, JSONObject json, AjaxStatus status) {
								dimissProgressDialog();
								// A non-200 HTTP status is treated as a connection failure, and
								// the JSON body is not read.
								if (status.getCode() != 200) {
									showConnectErr();
								} else {
									try {
										int res = json.getInt("res");
										// A nonzero res is a server-side failure, passed with the
										// reply's index value to showError.
										if (res != 0) {// 查询失败
											showError(json.getInt("index"), res);
										} else {
											// On success the server's data object overwrites all
											// four fields. The week values go to the *2 fields and
											// the day values to the *1 fields.
											JSONObject jsonObject = json.getJSONObject("data");
											licheng2.setText(jsonObject.getString("weekdistance"));
											kaluli2.setText(jsonObject.getString("weekcost"));
											licheng1.setText(jsonObject.getString("daydistance"));
											kaluli1.setText(jsonObject.getString("daycost"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
	}

	/**
	 * 设置修改目标
	 */
	public void Set() {
		// Checks run in a fixed order and stop at the first failure, which focuses the offending
		// field. Empty fields are checked first, then daily against weekly.
		if (!TextUtil.checkIsInput(licheng1)) {
			showToatWithShort("请输入每日运动目标");
			licheng1.requestFocus();
		} else if (!TextUtil.checkIsInput(kaluli1)) {
			showToatWithShort("请输入每日消耗卡路里");
			kaluli1.requestFocus();
		} else if (!TextUtil.checkIsInput(licheng2)) {
			showToatWithShort("请输入每周运动目标");
			licheng2.requestFocus();
		} else if (!TextUtil.checkIsInput(kaluli2)) {
			showToatWithShort("请输入每周消耗卡路里");
			kaluli2.requestFocus();
		} else if (Integer.valueOf(licheng1.getText().toString().trim()) > Integer
				.valueOf(licheng2.getText().toString().trim())) {
			// Reached when the daily distance is larger than the weekly one as integers, e.g.
			// daily 12 and weekly 10. Equal values, such as 10 and 10, pass.
			showToatWithShort("每日运动目标不能大于每周运动目标");
			licheng1.requestFocus();
		} else if (Integer.valueOf(kaluli1.getText().toString().trim()) > Integer
				.valueOf(kaluli2.getText().toString().trim())) {
			showToatWithShort("每日消耗卡路里不能大于每周消耗卡路里");
			kaluli1.requestFocus();
		} else {
			// Both the update request and the query use BaseHttp.getMemberUrl. Only the request
			// name and code differ.
			showProgressDialog("提交数据，请稍候...", true);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("daydistance", licheng1.getText().toString().trim());
			params.put("daycost", kaluli1.getText().toString().trim());
			params.put("weekdistance", licheng2.getText().toString().trim());
			params.put("weekcost", kaluli2.getText().toString().trim());
			BaseHttp
					.getInstance()
					.request("updatemember_target", "2027", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>() {

								public void callback(String url, JSONObject json, AjaxStatus status) {
									dimissProgressDialog();
									if (status.getCode() != 200) {
										showConnectErr();
									} else {
										try {
											int res = json.getInt("res");
											if (res != 0) {// 设置失败
												showError(json.getInt("index"), res);
											} else {
												showToatWithShort("设置成功");
												// Trimmed text is written back so the fields match
												// exactly what was sent and is about to be stored.
												licheng1.setText(licheng1.getText().toString().trim());
												kaluli1.setText(kaluli1.getText().toString().trim());
												licheng2.setText(licheng2.getText().toString().trim());
												kaluli2.setText(kaluli2.getText().toString().trim());
												// The preference keys are the same ones initUI
												// reads, so the next visit shows these values before
												// the server replies.
												savePreferences("everyDayDis", licheng1.getText().toString().trim());
												savePreferences("everyDayCal", kaluli1.getText().toString().trim());
												savePreferences("everyWeekDis", licheng2.getText().toString().trim());
												savePreferences("everyWeekCal", kaluli2.getText().toString().trim());
												dimissProgressDialog();// 取消加载提示框
												finish();// 关掉当前界面
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen is paused. licheng1's window token stands for
		// the window holding all four fields.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(licheng1.getWindowToken(), 0);
	}

}
