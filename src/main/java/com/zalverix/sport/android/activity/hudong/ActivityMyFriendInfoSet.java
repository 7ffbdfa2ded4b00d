/*
 * Shows settings for one friend and sends that friend's changes to the server: editing the remark,
 * blacklisting, deleting, opening a complaint screen, and recommending the friend to others. The
 * friend's mid, memo and nick come from the launching intent in initUI and are reused by the
 * requests. Remark edits, blacklisting and deletion all post "updatefriend" with the mid and a
 * type of "0", "1" or "2", and blacklisting and deletion then finish with RESULT_OK. Recommending
 * first loads the friend list, then builds a checkbox dialog over the other friends and shows it
 * through myHandler.
 */
package com.zalverix.sport.android.activity.hudong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.FriendListAdapter;
import com.zalverix.sport.android.adapter.FriendTuiJianListAdapter;
import com.zalverix.sport.android.view.AlertDialog;
import com.gdswww.library.view.MyListView;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyFriendInfoSet extends BaseActivityWithBack {
	/**
	 * The remark for this friend: it is shown in the name label, prefills the edit dialog, and is
	 * replaced only after a successful edit.
	 */
	private String memo = "";
	private String mid;
	/**
	 * Recommendation dialog, created on the first InitDialog call and reused afterwards; myHandler
	 * shows it, so it must exist before any message reaches the handler.
	 */
	private Dialog AddDialog;
	private Dialog Editbeizhu;
	private EditText text;
	private String nick;
	private FriendTuiJianListAdapter adapter2;

	@Override
	public void undateUI(Message msg) {

	}

	/**
	 * Shows AddDialog for every message and ignores the message contents; sendMessage only queues
	 * the message, so the show happens after the current callback returns.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AddDialog.show();
		}
	};

	/**
	 * Friends other than this one, filled by getList and passed to InitDialog, so the dialog's
	 * rows and this list share indexes.
	 */
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

	@Override
	public void initUI() {
		setContentView(R.layout.activity_my_friend_info_set);
		aq.id(R.id.tv_title).text("资料设置");
		// mid identifies the friend in every request, and nick goes into the recommendation
		// message.
		mid = getIntent().getStringExtra("mid");
		memo = getIntent().getStringExtra("memo");
		nick = getIntent().getStringExtra("nick");
		aq.id(R.id.name).text(memo);
	}

	@Override
	public void regUIEvent() {

	}

	public void Tuijian(View v) {
		// Passing true clears earlier rows, so repeated presses don't pile up duplicates.
		getList(true);
	}

	public void Beizhu(View v) {
		InitBeizhu();
		// InitBeizhu must run first because it creates the dialog shown here.
		Editbeizhu.show();
	}

	/**
	 * Builds a new dialog on every call, so the field opens with memo each time. text is
	 * reassigned here.
	 */
	public void InitBeizhu() {
		Editbeizhu = new Dialog(this, R.style.dialog_style);
		Editbeizhu.setContentView(R.layout.dialog_edit_nickname);
		Editbeizhu.setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) Editbeizhu.findViewById(R.id.titel);
		tv_title.setText("编辑备注");
		text = (EditText) Editbeizhu.findViewById(R.id.text);
		text.setText(memo);

		ImageView im = (ImageView) Editbeizhu.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The clear icon empties the field without closing the dialog.
				text.setText("");
			}
		});

		Button ok = (Button) Editbeizhu.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The request is sent before the dismiss, with the field's text read here.
				XiuGaiBeiZhu(getEditTextString(text));
				Editbeizhu.dismiss();

			}
		});

		Button cancel = (Button) Editbeizhu.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Editbeizhu.dismiss();
			}
		});

	}

	public void Complaint(View v) {
		startActivityByClass(ActivityComplaint.class);
	}

	public void LoadView() {
	}

	// 加入黑名单
	public void jiaru(View v) {
		new AlertDialog(this)
				.builder()
				.setTitle("提示")
				.setMsg("将好友加入黑名单?")
				.setPositiveButton("确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Runs only after the user confirms; the negative button's listener is
						// empty.
						AddList();

					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();

	}

	/**
	 * Sends type "1" with an empty memo. On success it returns
	 * RESULT_OK and closes, so the caller can refresh its list.
	 */
	public void AddList() {
		showProgressDialog("提交数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fmid", mid);
		// Type "1" is the blacklist action reached from jiaru.
		params.put("type", "1");
		params.put("memo", "");

		BaseHttp.getInstance().request("updatefriend", "3001",BaseHttp.getInteracturl,
				params, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,AjaxStatus status) {
						dimissProgressDialog();
						// The progress dialog is dismissed first in every case, and any HTTP code
						// other than 200 goes to showConnectErr.
						if (status.getCode() == 200) {
							try {
								// res 0 means success; any other value is reported together with
								// the server's index.
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {

									showToatWithShort("删除成功");
									setResult(RESULT_OK);
									finish();
								}
							} catch (JSONException e) {
								// A malformed body is only logged, so the screen stays open with
								// no message.
								e.printStackTrace();
							}
						} else {
							showConnectErr();
						}
					}
				});
	}

	public void XiuGaiBeiZhu(String s) {
		showProgressDialog("提交数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fmid", mid);
		// Type "0" edits the remark; s is empty if the user cleared the field.
		params.put("type", "0");
		params.put("memo", s);
		BaseHttp.getInstance().request("updatefriend", "3001",BaseHttp.getInteracturl,
				params, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {

									showSuccess();
									// memo changes only on success, so a failed edit leaves the
									// old remark in the next dialog.
									memo = s;
									// The label is refilled from s, the remark that was sent.
									aq.id(R.id.name).text(s);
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

	public void Del(View v) {
		new AlertDialog(this)
				.builder()
				.setTitle("删除好友")
				.setMsg("确定删除当前好友?")
				.setPositiveButton("确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Del();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();

	}

	public void Del() {
		showProgressDialog("提交数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fmid", mid);
		// Type "2" deletes the friend; the success path matches AddList and closes with RESULT_OK.
		params.put("type", "2");
		params.put("memo", "");
		BaseHttp.getInstance().request("updatefriend", "3001",BaseHttp.getInteracturl,
				params, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) {

									showError(json.getInt("index"), res);
								} else {

									showToatWithShort("删除成功");
									setResult(RESULT_OK);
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

	public void InitDialog(final ArrayList<HashMap<String, String>> datas_tj) {
		// Created once; later calls reuse the dialog and only rebind its adapter and buttons.
		if (AddDialog == null) {
			AddDialog = new Dialog(this, R.style.dialog_style);
			AddDialog.setContentView(R.layout.item_dialog_tuijian);
			AddDialog.setCanceledOnTouchOutside(false);
		}
		Button ok = (Button) AddDialog.findViewById(R.id.btn_pos);
		final MyListView list = (MyListView) AddDialog
				.findViewById(R.id.tuijian_friends_lv);

		// A new adapter is built over the given list on every call; its Cancel callback does
		// nothing.
		adapter2 = new FriendTuiJianListAdapter(ActivityMyFriendInfoSet.this,
				datas_tj, new FriendListAdapter.onClickCallback() {
					@Override
					public void Cancel(String fid) {
					}
				});
		list.setAdapter(adapter2);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pairs child view i with entry i of datas; when called from getList, datas_tj is
				// the same list as datas.
				for (int i = 0; i < datas_tj.size(); i++) {
					LinearLayout ll = (LinearLayout) list.getChildAt(i);
					CheckBox et = (CheckBox) ll.findViewById(R.id.im);
					// A checkbox tag of "1" marks a selected row, and each selected friend gets
					// one system message.
					if (et.getTag().equals("1")) {
						// The text joins the current user's stored nick with this friend's nick;
						// yynum, found for this friend in getList, and the row's yynum are passed
						// with it.
						SendMsgutil.SendSystemInfoMsg(getPreferences("nick")
								+ "把" + nick + "推荐为您的好友", "3", yynum,
								datas.get(i).get("yynum"));
					}
				}
				AddDialog.dismiss();
			}

		});
		Button cancel = (Button) AddDialog.findViewById(R.id.btn_neg);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AddDialog.dismiss();
			}
		});
		// Showing is routed through myHandler instead of calling show directly, so it waits for
		// the message queue.
		Message message = new Message();
		myHandler.sendMessage(message);
	}

	private void getList(Boolean isClear) {

		showProgressDialog("加载数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();

		BaseHttp.getInstance().request("getfriendlist", "3002",BaseHttp.getInteracturl,params,	new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {

									// With isClear false, the new entries would be appended after
									// the old rows.
									if (isClear) {
										datas.clear();
									}
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject info = array.getJSONObject(i);

										HashMap<String, String> data = new HashMap<String, String>();

										data.put("friendtype", info.optString("friendtype"));
										data.put("photo", info.optString("photo"));
										data.put("mid", info.optString("mid"));
										data.put("yynum", info.optString("yynum"));
										data.put("nick", info.optString("nick"));
										data.put("memo", info.optString("memo"));
										data.put("logtime",
												info.optString("logtime"));
										data.put("city", info.optString("city"));
										data.put("interest", info.optString("interest"));
										// The entry whose mid equals this friend's is left out of
										// the list and only supplies yynum; a response of three
										// friends including this one leaves two rows.
										if (!info.optString("mid").equals(mid)) {
											datas.add(data);
										} else {
											yynum = info.optString("yynum");
										}

										// Runs once per array element, so a response of n entries
										// rebinds the dialog n times and queues n show messages.
										InitDialog(datas);
									}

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
	 * This friend's yynum, set in getList from the matching entry; it stays null if no entry
	 * matches.
	 */
	private String yynum;

}
