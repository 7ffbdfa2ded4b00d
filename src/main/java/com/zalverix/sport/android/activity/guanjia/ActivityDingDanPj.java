/*
 * Review form for a site order with a star rating, four complaint checkboxes and required free
 * text, posted to "sitecomment" on the site endpoint. The soid, sid and ordernum extras identify
 * the order. Ping is the submit click handler: it builds the complaint string, checks the text
 * field, and sends the request. On success it shows a success message and closes the form.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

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

public class ActivityDingDanPj extends BaseActivityWithBack {

	private CheckBox button1, button2, button3, button4;
	private EditText content;
	private RatingBar r1;
	private String oid;
	private String sid;
	private String ordernum;
	private String msg = "";
	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_dingdanpj);
		setTitle("评价");
		// The "soid" extra is kept in oid and sent back under the same key.
		oid = getIntent().getStringExtra("soid");
		sid = getIntent().getStringExtra("sid");
		ordernum = getIntent().getStringExtra("ordernum");

		r1 = (RatingBar) findViewById(R.id.r1);
		button1 = (CheckBox) findViewById(R.id.button1);
		button2 = (CheckBox) findViewById(R.id.button2);
		button3 = (CheckBox) findViewById(R.id.button3);
		button4 = (CheckBox) findViewById(R.id.button4);
		content = (EditText) findViewById(R.id.content);
	}

	@Override
	public void regUIEvent() {

	}

	public void Select(View v) {
		
	}

	public void Ping(View v) {
		// Checked labels are joined in checkbox order with no separator. For example, boxes 1 and
		// 3 give "服务态度较差交通不方便".
		StringBuffer sb=new StringBuffer();
		if (button1.isChecked()) {
			sb.append("服务态度较差");
		}
		if (button2.isChecked()) {
			sb.append("场地设施较差");
		}
		if (button3.isChecked()) {
			sb.append("交通不方便");
		}
		if (button4.isChecked()) {
			sb.append("配套不完善");
		}
		
		// The text field is required. Ticking checkboxes alone does not allow a submit, and focus
		// moves to the field instead.
		if (!TextUtil.checkIsInput(content)) {
			showToatWithShort("请输入评价意见");
			content.requestFocus();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sid", sid);
			// pid is always sent as "0".
			params.put("pid", "0");
			params.put("soid", oid);
			params.put("ordernum", ordernum);
			params.put("msg", sb.toString());
			params.put("content", content.getText().toString().trim());
			// The cast truncates the rating, so 3.5 stars is sent as "3".
			params.put("level", (int) r1.getRating() + "");

			BaseHttp.getInstance().request("sitecomment", "4019",
					BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							dimissProgressDialog();

							if (status.getCode() != 200) {
								showConnectErr();
							} else {
								try {
									int res = json.getInt("res");
									if (res != 0) {
										showError(json.getInt("index"), res);
									} else {
										showSuccess();
										// Closing on success means the same order cannot be
										// submitted twice from this screen.
										finish();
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
		// Hides the soft keyboard opened for the text field whenever the screen is left, so it
		// does not stay over the next screen.
		InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
	}
}
