/*
 * Lists the user's groups in two lists, filled by group requests of type "1" and "2", and opens a
 * group chat when a row is tapped. Each onResume and refresh calls getMyGroups(true), which
 * empties both lists and then fires both requests, each appending to its own list and adapter. A
 * row with an empty hxid has no chat group yet: registerHX creates one on a background thread,
 * UpLoadGroupId stores its id on the server, and a reload lets the next tap open chat. A tap while
 * the IM connection is down logs in first and starts ChatActivity from the login callback.
 */
package com.zalverix.sport.android.activity.hudong;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.LoginHelper;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.CreatGroupAdapter;
import com.zalverix.sport.android.adapter.JoinGroupAdapter;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.activity.ChatActivity;
import com.easemob.exceptions.EaseMobException;
import com.gdswww.library.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的群组（我创建的和我加入的）
 */
public class ActivityMyGroups extends BaseActivityWithBack {

	private MyListView lvMyGroup;
	private MyListView lvHeGroup;
	/**
	 * Rows of the first list, each a map with keys gid, hxid, image, join_time, range and name; it
	 * is handed to creatadapter in initUI and only cleared and refilled in place, with
	 * notifyDataSetChanged after each change.
	 */
	private ArrayList<HashMap<String, String>> myDatas = new ArrayList<HashMap<String, String>>();
	/**
	 * Rows of the second list, with the same keys, paired with joinadapter in the same way.
	 */
	private ArrayList<HashMap<String, String>> heDatas = new ArrayList<HashMap<String, String>>();
	private CreatGroupAdapter creatadapter;
	private JoinGroupAdapter joinadapter;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		// getMyGroups calls notifyDataSetChanged on both adapters built here, so it must not run
		// before initUI.
		setContentView(R.layout.activity_my_groups);
		lvMyGroup = (MyListView) findViewById(R.id.lv_my_create_group);
		lvHeGroup = (MyListView) findViewById(R.id.lv_he_create_group);

		creatadapter = new CreatGroupAdapter(getApplicationContext(), myDatas);
		lvMyGroup.setAdapter(creatadapter);

		joinadapter = new JoinGroupAdapter(getApplicationContext(), heDatas);
		lvHeGroup.setAdapter(joinadapter);

	}

	@Override
	public void regUIEvent() {
		lvMyGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Without a chat group id the tap goes to registerHX, which creates the group and
				// uploads its id, instead of opening chat.
				final String hxid = myDatas.get(position).get("hxid");
				if (CommonTool.isNull(hxid)) {
					registerHX(myDatas.get(position).get("gid"));
				} else {
					// With a live IM connection ChatActivity starts at once; otherwise loginIM
					// runs first and the same intent is built in its callback, only when res is 0.
					if (EMChatManager.getInstance().isConnected()) {
						Intent it = new Intent(ActivityMyGroups.this,
								ChatActivity.class);
						it.putExtra("chatType", 2);
						it.putExtra("groupId", hxid);
						it.putExtra("groupname", myDatas.get(position)
								.get("name"));
						it.putExtra("headImage", myDatas.get(position).get(
								"image"));
						it.putExtra("gid", myDatas.get(position).get("gid"));
						it.putExtra("goto", "creat");
						startActivityForResult(it, 0);
					} else {
						// position and hxid are final so the anonymous callback, which may run
						// after this method returns, can read them.
						LoginHelper.loginIM(ActivityMyGroups.this,
								new LoginHelper.HXLoginCallBack() {
									@Override
									public void back(int res, String msg) {
										if (res == 0) {
											Intent it = new Intent(
													ActivityMyGroups.this,
													ChatActivity.class);
											it.putExtra("chatType", 2);
											it.putExtra("groupId", hxid);
											it
													.putExtra(
															"groupname",
															myDatas.get(
																	position)
																	.get("name"));
											it.putExtra("headImage", myDatas
													.get(position).get("image"));
											it.putExtra("gid", myDatas.get(
													position).get("gid"));
											it.putExtra("goto", "creat");
											startActivityForResult(it, 0);
										} else {

											// The toast joins the code and message, e.g. res 2
											// with msg "timeout" gives "2msg:timeout".
											showErrorToast(res + "msg:" + msg);
										}
									}

								});
					}

				}
			}

		});
		// Same flow over heDatas, except the intent carries goto "join" and an extra type "1".
		lvHeGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final String hxid = heDatas.get(position).get("hxid");
				if (CommonTool.isNull(hxid)) {
					registerHX(heDatas.get(position).get("gid"));
				} else {
					if (EMChatManager.getInstance().isConnected()) {
						Intent it = new Intent(ActivityMyGroups.this,
								ChatActivity.class);
						it.putExtra("chatType", 2);
						it.putExtra("groupId", hxid);
						it.putExtra("groupname", heDatas.get(position).get(
								"name"));
						it.putExtra("headImage", heDatas.get(position).get(
								"image"));
						it.putExtra("gid", heDatas.get(position).get("gid"));
						it.putExtra("goto", "join");
						it.putExtra("type", "1");
						startActivityForResult(it, 0);
					} else {
						LoginHelper.loginIM(ActivityMyGroups.this,
								new LoginHelper.HXLoginCallBack() {

									@Override
									public void back(int res, String msg) {
										if (res == 0) {
											Intent it = new Intent(
													ActivityMyGroups.this,
													ChatActivity.class);
											it.putExtra("chatType", 2);
											it.putExtra("groupId", hxid);
											it.putExtra("groupname", heDatas
													.get(position).get("name"));
											it.putExtra("headImage", heDatas
													.get(position).get("image"));
											it.putExtra(
													"gid",
													heDatas.get(position).get(
															"gid"));
											it.putExtra("goto", "join");
											it.putExtra("type", "1");
											startActivityForResult(it, 0);
										} else {
											showErrorToast(msg);
										}
									}

								});
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads both lists whenever the screen comes to the front, including the return from
		// ChatActivity.
		getMyGroups(true);
		// The IM reconnect is tried only when the islogin preference is "1"; its callback ignores
		// the result, and a row tap calls loginIM again if still disconnected.
		if (getPreferences("islogin").equals("1")) {
			if (!EMChatManager.getInstance().isConnected()) {// 已登录但环信未连接时，重新登录IM
				LoginHelper.loginIM(this, new LoginHelper.HXLoginCallBack() {

					@Override
					public void back(int res, String msg) {
					}

				});
			}
		}
	}

	public void Search(View v) {
		startActivityByClass(ActivitySearchGroup.class);
	}

	public void refresh() {
		getMyGroups(true);
	}

	/**
	 * isClear true empties both lists before the requests go out; false keeps the rows, so
	 * responses are appended. The two requests are independent and each touches only its own list,
	 * label and adapter.
	 */
	private void getMyGroups(Boolean isClear) {
		if (isClear) {
			myDatas.clear();
			heDatas.clear();
			creatadapter.notifyDataSetChanged();
			joinadapter.notifyDataSetChanged();
		}
		BaseHttp.getInstance().getGroup("1", new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				// Any status other than 200 only shows a connection error.
				if (status.getCode() != 200) {
					showConnectErr();
				} else {
					try {
						// res 0 is success; any other value goes with the response's index to
						// showError, and a JSONException is only logged.
						int res = json.getInt("res");
						if (res == 0) {
							JSONArray myGroup = json.optJSONArray("data");
							int mylen = myGroup.length();
							for (int i = 0; i < mylen; i++) {
								// Each array element becomes one row; mdate is stored as join_time
								// and area as range.
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("gid", myGroup.getJSONObject(i)
										.optString("gid"));
								map.put("hxid", myGroup.getJSONObject(i)
										.optString("hxid"));
								map.put("image", myGroup.getJSONObject(i)
										.optString("image"));
								map.put("join_time", myGroup.getJSONObject(i)
										.optString("mdate"));
								map.put("range", myGroup.getJSONObject(i)
										.optString("area"));
								map.put("name", myGroup.getJSONObject(i)
										.optString("name"));
								myDatas.add(map);
							}
							// The label shows the row total in brackets, e.g. 3 groups gives
							// "(3)".
							aq.id(R.id.my_number).text("(" + myDatas.size() + ")");
							creatadapter.notifyDataSetChanged();
						} else {
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		BaseHttp.getInstance().getGroup("2", new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				if (status.getCode() != 200) {
					showConnectErr();
				} else {
					try {
						int res = json.getInt("res");
						if (res == 0) {
							JSONArray myGroup = json.optJSONArray("data");
							int mylen = myGroup.length();
							for (int i = 0; i < mylen; i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("gid", myGroup.getJSONObject(i)
										.optString("gid"));
								map.put("hxid", myGroup.getJSONObject(i)
										.optString("hxid"));
								map.put("image", myGroup.getJSONObject(i)
										.optString("image"));
								map.put("join_time", myGroup.getJSONObject(i)
										.optString("mdate"));
								map.put("range", myGroup.getJSONObject(i)
										.optString("area"));
								map.put("name", myGroup.getJSONObject(i)
										.optString("name"));
								heDatas.add(map);
							}
							aq.id(R.id.he_number).text("(" + heDatas.size() + ")");
							joinadapter.notifyDataSetChanged();
						} else {
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	

	/**
	 * 在环信创建群组，并把环信返回的群组id上传到服务器
	 * @param gid
	 */
	private void registerHX(final String gid) {
		// createPublicGroup returns the new group directly, so it runs on its own thread and hands
		// the id back through runOnUiThread before the upload.
		new Thread(new Runnable() {
			public void run() {
				try {
					final EMGroup group = EMGroupManager.getInstance().createPublicGroup(
							gid, "暂无简介", null, false);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UpLoadGroupId(gid, group.getGroupId());
						}
					});

				} catch (EaseMobException e) {
					e.printStackTrace();
					// On failure a toast is posted, then the progress dialog is dismissed and the
					// activity finished.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToatWithShort("操作失败");
						}
					});
					dimissProgressDialog();
					finish();
				}
			}
		}).start();
	}

	private void UpLoadGroupId(String gid, String hxid) {
		// An empty IM id is not uploaded and nothing further happens.
		if (!hxid.equals("")) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("gid", gid);
			params.put("hxid", hxid);

			BaseHttp.getInstance().request("updategrouphxid", "3037",
					BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							if (status.getCode() == 200) {
								try {
									int res = json.getInt("res");
									// A non-zero res shows e.g. "[index:4 res:1]"; res 0 reloads
									// both lists so the tapped row now has its hxid.
									if (res != 0) {
										ShareData.showToast("[index:"
												+ json.getInt("index") + " res:"
												+ res + "]");
									} else {
										getMyGroups(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

		}
	}
}
