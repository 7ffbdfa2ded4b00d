/*
 * Change-password screen: queren checks the three fields in a fixed order and shows a toast for
 * the first check that fails. Only when every check passes does it call ChangePwd. ChangePwd
 * passes the old and new passwords through MD5.setKey and posts them with BaseHttp as
 * "modpwd"/"1006". On res 0 the new value is saved to preferences under "password" and the screen
 * closes. onPause hides the soft keyboard.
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
import com.easemob.applib.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人——设置——修改密码页
 */
public class ActivitySetChangePwd extends BaseActivityWithBack {

	/**
	 * Old password, new password and its confirmation; bound in initView and read again by queren
	 * and ChangePwd.
	 */
	private EditText change_pwd_old, change_pwd_new, change_pwd_new2;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_changepwd);
		aq.id(R.id.tv_title).text("修改密码");
		initView();
	}
	private void initView() {
		change_pwd_old = getEditText(R.id.change_pwd_old);
		change_pwd_new = getEditText(R.id.change_pwd_new);
		change_pwd_new2 = getEditText(R.id.change_pwd_new2);
	}

	@Override
	public void regUIEvent() {

	}

	/***
	 * 确定按钮
	 *
	 * @param view
	 */
	public void queren(View view) {
		// The checks run top to bottom and stop at the first failure, so the user only ever sees
		// one message per tap.
		if (checkEditContentIsNull(change_pwd_old)) {
			showToatWithShort("请输入旧密码！");
		} else if (checkEditContentIsNull(change_pwd_new)) {
			showToatWithShort("请输入新密码！");
		} else if (checkEditContentIsNull(change_pwd_new2)) {
			showToatWithShort("请输入再次输入新密码！");
		} else if (!getEditTextString(change_pwd_new).equals(
				getEditTextString(change_pwd_new2))) {
			showToatWithShort("密码不一致，请重新输入！");
		} else if (getEditTextString(change_pwd_new).length() < 6
				|| getEditTextString(change_pwd_new2).length() < 6) {
			// Reached when the new entry has fewer than six characters; a six-character entry such
			// as "abc123" passes and goes on to ChangePwd.
			showToatWithShort("密码长度要大于6位！");
		} else {
			ChangePwd();
		}
	}

	/***
	 * 修改密码请求
	 */
	public void ChangePwd() {
		showProgressDialog("修改密码……", true);
		Map<String, Object> params = new HashMap<String, Object>();
		// Both values go through MD5.setKey before being put in the request as "i_old" and "new".
		params.put("i_old", MD5.setKey(getEditTextString(change_pwd_old)));
		params.put("new", MD5.setKey(getEditTextString(change_pwd_new)));
		BaseHttp.getInstance().request("modpwd", "1006",
				BaseHttp.getBaseUrl, params, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Dismissed before any branch, so the dialog closes on success, server
						// error and connection failure alike.
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								// A missing "res" or "index" throws JSONException, which is only
								// printed, so the screen stays open with no message.
								int res = json.getInt("res");
								if (res != 0) { // 失败
									showError(json.getInt("index"), res);
								} else { // 成功
									showSuccess();
									// 修改本地密码
									savePreferences("password",
											MD5.setKey(getEditTextString(change_pwd_new)));
									// The saved value is the same setKey output sent as "new", so
									// the local copy matches what the server accepted; finish runs
									// only after it is stored.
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

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) getSystemService
				(Context.INPUT_METHOD_SERVICE);
		// The window token belongs to the whole window, so this hides the keyboard whichever of
		// the three fields had focus.
		imm.hideSoftInputFromWindow(change_pwd_old.getWindowToken(), 0);
	}

}
