/*
 * Shows one group's announcements in a pull-to-refresh list and lets the user post a new one. The
 * group id comes from the launching intent's "gid" extra and is sent with both requests. datas is
 * created in intiview and shared with the GongGaoAdapter built in regUIEvent; getList replaces its
 * contents and notifies the adapter. plDialog collects text of at most 200 characters and passes
 * it to sendGG, which posts it through the "updategroupnotice" request.
 */
package com.zalverix.sport.android.activity.hudong;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.GongGaoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告
 */
public class ActivityGroupsGG extends BaseActivityWithBack {
	private Button btn_right;

	private PullToRefreshListView qun_gonggao_list;
	private GongGaoAdapter adapter;
	ArrayList<HashMap<String,String>> datas;
	private String gid;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_groups_gonggao);
		// A missing extra leaves gid null, and that null is put into both requests' parameters.
		gid = getIntent().getStringExtra("gid");
		setTitle("群公告");
		intiview();
		getList(true);
	}

	private void intiview() {
		datas = new ArrayList<HashMap<String,String>>();
		qun_gonggao_list = (PullToRefreshListView) findViewById(R.id.qun_gonggao_list);
		btn_right = getButton(R.id.btn_right); 
		btn_right.setText("发布");
		btn_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void regUIEvent() {

		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				plDialog();
			}
		});
		
		adapter = new GongGaoAdapter(context,datas);
		qun_gonggao_list.setAdapter(adapter);
		// Mode BOTH turns on both pull directions; both call getList, passing true for pull-down
		// and false for pull-up.
		qun_gonggao_list.setMode(PullToRefreshBase.Mode.BOTH);
		qun_gonggao_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(true);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(false);
			}
		});
	}
	private void plDialog() {
		final Dialog plDialog = new Dialog(this,R.style.dialog_style);
		plDialog.setContentView(R.layout.dialog_comment_content);
		// Touches outside don't dismiss the dialog, so it closes only through OK with valid text
		// or through Cancel.
		plDialog.setCanceledOnTouchOutside(false);
		final EditText etContent = (EditText) plDialog.findViewById(R.id.et_content);
		etContent.setHint("发布公告(不超过200字)");
		Button ok = (Button) plDialog.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					Toast.makeText(context, "内容不能为空", 0).show();
					etContent.requestFocus();
					return;
				}
				String content = etContent.getText().toString();
				// Text that is too long keeps the dialog open with its contents, e.g. 201
				// characters shows the toast and nothing is sent.
				if (content.length() > 200) {
					showToatWithShort("超出字数限制");
				} else {
					// The dialog closes as soon as the request starts; the outcome is reported
					// later through a toast or showError.
					sendGG(content);
					plDialog.dismiss();
				}

			}
		});
		Button cancel = (Button) plDialog.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				plDialog.dismiss();
			}
		});
		plDialog.show();
	}
	
	public void sendGG(String content){
		showProgressDialog("正在发布群公告...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nid", "0");
		params.put("gid", gid);
		params.put("type", "0");
		params.put("content",content);
		BaseHttp.getInstance().request("updategroupnotice","3011", BaseHttp.getInteracturl,params, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,AjaxStatus status) {
				dimissProgressDialog();
				if (status.getCode() == 200) {
					try {
						int res = json.getInt("res");
						if (0 == res) {
							// The list is not reloaded here; a pull-down fetches it again.
							showToatWithShort("发布成功！");
						} else {
							int index = json.getInt("index");
							showError(index, res);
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
	/**
	 * Fetches the group's announcements and, on res 0, rebuilds datas with one map per entry.
	 */
	public void getList(Boolean isClear){
		showProgressDialog("",true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", gid);
		params.put("type", "0");
		BaseHttp.getInstance().request("getgroupnoticelist","3012", BaseHttp.getInteracturl,params, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,AjaxStatus status) {
				dimissProgressDialog();
				// The pull indicator is reset on every outcome.
				qun_gonggao_list.onRefreshComplete();
				if (status.getCode() == 200) {
					try {
						int res = json.getInt("res");
						if (0 == res) {
							// Each successful reply replaces the whole list, not just part of it.
							datas.clear();
							// getJSONArray throws JSONException when "data" is absent; the catch
							// below only prints it.
							JSONArray array = json.getJSONArray("data");
							for(int i=0;i<array.length();i++){
								JSONObject info = array.getJSONObject(i);
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("gid",info.optString("gid") );
								data.put("yynum",info.optString("yynum") );
								data.put("nick",info.optString("nick") );
								data.put("mdate",info.optString("mdate") );
								data.put("photo",info.optString("photo") );
								data.put("nick",info.optString("nick") );
								data.put("content",info.optString("content") );
								datas.add(data);
							}
							adapter.notifyDataSetChanged();
						} else {
							int index = json.getInt("index");
							showError(index, res);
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
