/*
 * Shows the details and member lists of a chat group and lets the user dissolve it. initUI reads
 * the group ids and name from the launching Intent, binds two horizontal lists to adapters, builds
 * the edit dialog, and then fires two independent requests: one fills the detail views and one
 * fills the member lists. Tapping a member opens that member's detail screen. Dissolving deletes
 * the group on the server first and only then removes the chat group via EMGroupManager on a
 * background thread.
 */
package com.zalverix.sport.android.activity.hudong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanDetail;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.UserAdapter;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.view.HorizontalListView;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCreatGroupInfo extends BaseActivityWithBack {
	/**
	 * Server-side group id from the "gid" extra; sent with every request here and passed on to the
	 * notice and album screens.
	 */
	private String id = "";
	private String name = "";
	/**
	 * Chat-group id from the "groupId" extra, used only for EMGroupManager.exitAndDeleteGroup; it
	 * is separate from id.
	 */
	private String groupId = "";
	private TextView titel;
	private Dialog AddDialog;
	private EditText text;
	private InputMethodManager imm;

	private HorizontalListView list_group;
	private UserAdapter groupadapter;
	private HorizontalListView list_member;
	private UserAdapter memberadapter;
	/**
	 * Backing lists that the two UserAdapters are built over, so appending here and calling
	 * notifyDataSetChanged is how the lists refresh.
	 */
	ArrayList<HashMap<String, String>> groupList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> memberList = new ArrayList<HashMap<String, String>>();
	/**
	 * Set to "0" by gongyue or "1" by jieshao before the shared dialog is shown; the confirm
	 * handler uses it to pick the empty-input message.
	 */
	private String Flag = "";

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_creat_group_info);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		id = getIntent().getStringExtra("gid");
		name = getIntent().getStringExtra("name");
		groupId = getIntent().getStringExtra("groupId");
		aq.id(R.id.tv_title).text(name);
		list_group = (HorizontalListView) findViewById(R.id.list_group);
		groupadapter = new UserAdapter(getApplicationContext(), groupList);
		list_group.setAdapter(groupadapter);
		list_member = (HorizontalListView) findViewById(R.id.list_member);
		memberadapter = new UserAdapter(getApplicationContext(), memberList);
		list_member.setAdapter(memberadapter);
		// The dialog must exist before regUIEvent or any click handler runs, since gongyue and
		// jieshao write into its title and text fields.
		InitDialog();
		// Both requests run concurrently and their callbacks may arrive in either order; each only
		// touches its own views or lists.
		LoadDetail();
		loadMember();

	}

	@Override
	public void regUIEvent() {
		list_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position, which indexes groupList directly because the
				// adapter was built over this same list.
				HashMap<String, String> info = groupList.get(arg2);
				Intent it = new Intent(getApplicationContext(),
						ActivityHuobanDetail.class);
				it.putExtra("yynum", info.get("yynum"));
				it.putExtra("mid", info.get("mid"));
				startActivity(it);
			}
		});
		list_member.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HashMap<String, String> info = memberList.get(arg2);
				Intent it = new Intent(getApplicationContext(),
						ActivityHuobanDetail.class);
				it.putExtra("yynum", info.get("yynum"));
				it.putExtra("mid", info.get("mid"));
				startActivity(it);
			}
		});

	}

	public void gonggao(View v) {
		startActivity(new Intent(context, ActivityGroupsGG.class).putExtra(
				"gid", id));
	}

	public void xiangce(View v) {
		startActivity(new Intent(context, ActivityGroupsXC.class).putExtra(
				"gid", id));
	}

	/**
	 * Prefills the dialog with the text currently shown in the remarks view so the user edits the
	 * existing value.
	 */
	public void gongyue(View v) {
		Flag = "0";
		text.setText(getTextView(R.id.remarks).getText());
		titel.setText("修改群公约");
		text.setHint("修改群公约");
		AddDialog.show();
	}

	public void jieshao(View v) {
		Flag = "1";
		text.setText(getTextView(R.id.msg).getText());
		titel.setText("修改群介绍");
		text.setHint("修改群介绍");
		AddDialog.show();
	}

	public void InitDialog() {
		AddDialog = new Dialog(this, R.style.dialog_style);
		AddDialog.setContentView(R.layout.dialog_edit_nickname);
		AddDialog.setCanceledOnTouchOutside(false);
		titel = (TextView) AddDialog.findViewById(R.id.titel);
		text = (EditText) AddDialog.findViewById(R.id.text);
		// Placeholder hint only; gongyue and jieshao replace it before the dialog is ever shown.
		text.setHint("请输入您的昵称");

		ImageView im = (ImageView) AddDialog.findViewById(R.id.im);
		im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});

		Button ok = (Button) AddDialog.findViewById(R.id.sure);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On empty input the dialog stays open; if Flag is still "" no message is shown
				// and only focus returns to the field.
				if (TextUtils.isEmpty(text.getText().toString())) {
					if (Flag.equals("0")) {
						showToatWithShort("群公约不能为空！");
					} else if (Flag.equals("1")) {
						showToatWithShort("群介绍不能为空！");
					}

					text.requestFocus();
				} else {
					Sendinfo();
					AddDialog.dismiss();
				}
			}
		});
		Button cancel = (Button) AddDialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(text.getWindowToken(), 0); // 隐藏键盘
				AddDialog.dismiss();
			}
		});
	}

	/**
	 * Coordinates from preferences go with the request so the server can return a distance to the
	 * group.
	 */
	private void LoadDetail() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", id);
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));

		BaseHttp.getInstance().request("getgroupinfo", "3005",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						// Any non-200 HTTP status stops here, leaving the detail views as they
						// were.
						if (status.getCode() != 200) {
							showConnectErr();
							return;
						}
						try {
							int res = json.getInt("res");
							if (res != 0) {
								showError(json.getInt("index"), res);
								return;
							}

							// getString throws when a key is absent, which jumps to the catch and
							// leaves the remaining views unset; for example, a missing "area" sets
							// the image and title but not the address, time, remarks, msg or
							// distance.
							JSONObject data = json.getJSONObject("data");

							{
								loadImage(findViewById(R.id.header_img),
										data.optString("image"));
								aq.id(R.id.title).text(data.optString("name"));
								aq.id(R.id.address).text(data.getString("area"));
								aq.id(R.id.time).text(data.getString("mdate"));
								aq.id(R.id.remarks).text(
										data.getString("remarks"));
								aq.id(R.id.msg).text(data.getString("msg"));
								// The distance string is read as metres and shown in kilometres:
								// "2500" becomes 2.5 before formatting, followed by the kilometre
								// unit.
								aq.id(R.id.qun_detail_distance)
										.text(CommonTool
												.getDoubleFormat(CommonTool
														.strToDouble(data
																.getString("distance")) / 1000.00)
												+ "公里");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void getout(View v) {
		// Users who are not logged in are sent to the login screen instead of the confirmation
		// dialog.
		if (!getPreferences("islogin").equals("1")) {
			startActivityByClass(ActivityLogin.class);
		} else {
			new AlertDialog(this)
					.builder()
					.setTitle("提示")
					.setMsg("确定解散此群组？")
					.setPositiveButton(
							"确认",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Getout();
								}
							})
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
		}
	}

	public void Sendinfo() {

	}

	/**
	 * The server delete must succeed before the chat group is touched; on a failed request the
	 * chat group is left as is.
	 */
	public void Getout() {
		showProgressDialog("提交数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", id);

		BaseHttp.getInstance().request("delgroup", "3006",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
							return;
						}
						try {
							int res = json.getInt("res");
							if (res != 0) {
								showError(json.getInt("index"), res);
								return;
							}
							// exitAndDeleteGroup is a blocking call, so it runs on a new thread,
							// and its results are posted back with runOnUiThread because toasts
							// and finish must run on the UI thread.
							new Thread(new Runnable() {

								public void run() {
									try {

										EMGroupManager.getInstance()
												.exitAndDeleteGroup(groupId);
										runOnUiThread(new Runnable() {

											public void run() {
												showToatWithShort("解散成功");
												// The screen closes only after both the server and
												// the chat-group deletes succeed; on a chat failure
												// the screen stays open with an error toast.
												finish();
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
										runOnUiThread(new Runnable() {
											public void run() {
												showToatWithShort("解散失败");
											}
										});
									}
								}
							}).start();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Rows are appended without clearing groupList or memberList, so each call adds to what
	 * earlier calls loaded.
	 */
	private void loadMember() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", id);

		BaseHttp.getInstance().request("getgroupmemberlist", "3010",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
							return;
						}
						try {
							int res = json.getInt("res");
							if (res != 0) {
								showError(json.getInt("index"), res);
								return;
							}

							JSONArray array = json.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								JSONObject data = array.getJSONObject(i);
								// Rows with type "1" go to groupList marked qunzhu "0", rows with
								// type "0" go to memberList marked qunzhu "1", and any other type
								// is skipped.
								if (data.getString("type").equals("1")) {
									HashMap<String, String> info = new HashMap<String, String>();
									info.put("yynum", data.getString("yynum"));
									info.put("mid", data.getString("mid"));
									info.put("photo", data.getString("photo"));
									info.put("nick", data.getString("nick"));
									info.put("qunzhu", "0");
									groupList.add(info);
								} else if (data.getString("type").equals("0")) {
									HashMap<String, String> info = new HashMap<String, String>();
									info.put("yynum", data.getString("yynum"));
									info.put("mid", data.getString("mid"));
									info.put("photo", data.getString("photo"));
									info.put("nick", data.getString("nick"));
									info.put("qunzhu", "1");
									memberList.add(info);
								}
							}
							// A JSONException on any row skips these notifications, leaving the
							// rows added so far unseen until the adapters next refresh.
							groupadapter.notifyDataSetChanged();
							memberadapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
