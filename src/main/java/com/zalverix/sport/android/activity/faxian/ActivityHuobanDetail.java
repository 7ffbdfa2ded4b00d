/*
 * Shows a partner's profile, identified by the yynum and optional mid extras, and lets the
 * signed-in user follow that person or open a chat. initUI binds three horizontal lists to
 * adapters over shared ArrayLists, then LoadView fetches member info; when no usable mid came in,
 * that response supplies it and starts getImage, which fills the photo strip. Hello and AddFriend
 * first check the login preference and refuse the user's own yynum. Chat needs an IM connection,
 * so loginIM runs reg then login (an account that already exists falls through to login), and the
 * hello button is re-enabled when either step reports back.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.AttentionAdapter;
import com.zalverix.sport.android.adapter.ImageListAdapter;
import com.zalverix.sport.android.adapter.InterestAdapter;
import com.zalverix.sport.android.popupwindow.ActionItem;
import com.zalverix.sport.android.popupwindow.TitlePopup;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.EMCallBack;
import com.easemob.chat.APPContext;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.activity.ChatActivity;
import com.easemob.chat.db.UserDao;
import com.easemob.chat.domain.User;
import com.easemob.util.EMLog;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同伴详情
 */
public class ActivityHuobanDetail extends BaseActivityWithBack {

	private HorizontalListView list;
	private Button guanzhu;
	private Button btn_hello;
	private TitlePopup titlePopup;
	ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	private ImageListAdapter adapter;
	/**
	 * Account number of the profile shown; compared with the stored "yynum" preference to block
	 * greeting or following oneself, and passed to ChatActivity as the chat target.
	 */
	private String yynum = "";
	private HorizontalListView list_attention, list_interest;
	private AttentionAdapter attention_adapter;
	private InterestAdapter interest_adapter;
	private ImageView star; // 等级标志
	/**
	 * Star icons for levels 1 to 5; LoadView picks the entry at index star minus one.
	 */
	private int[] stars = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five };
	/**
	 * Array copy of image_list, rebuilt after each getImage response and passed to
	 * ImagePagerActivity; it stays null until the first response, which the item click handler
	 * checks for.
	 */
	private String[] imagelist;
	ArrayList<String> image_list = new ArrayList<String>();
	ArrayList<String> attention_data = new ArrayList<String>();
	ArrayList<String> interest_data = new ArrayList<String>();
	private String mid;
	/**
	 * Fan count text from the last LoadView response, kept so a successful follow can show it plus
	 * one.
	 */
	private String fensi = "";
	/**
	 * True once mid is known, either from a valid intent extra or from LoadView, so that getImage
	 * is started from only one of the two places.
	 */
	private boolean hasMid = false;

	@Override
	public void initUI() {
		setContentView(R.layout.activity_huobandetail);
		aq.id(R.id.tv_title).text("同伴详情");
		aq.id(R.id.btn_right).visibility(View.VISIBLE);
		yynum = getIntent().getStringExtra("yynum");
		mid = getIntent().getStringExtra("mid");
		// Null, empty and "0" all count as no member id.
		if (mid != null && !mid.equals("") && !mid.equals("0")) {
			hasMid = true;
		}
		list = (HorizontalListView) findViewById(R.id.list);
		guanzhu = (Button) findViewById(R.id.guanzhu);

		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(this, "????"));
		btn_hello = (Button) findViewById(R.id.hello);
		adapter = new ImageListAdapter(getApplicationContext(), image_list);
		list.setAdapter(adapter);

		list_attention = (HorizontalListView) findViewById(R.id.list_attention);
		list_interest = (HorizontalListView) findViewById(R.id.list_interest);

		attention_adapter = new AttentionAdapter(getApplicationContext(),
				attention_data);
		list_attention.setAdapter(attention_adapter);

		interest_adapter = new InterestAdapter(getApplicationContext(),
				interest_data);
		list_interest.setAdapter(interest_adapter);

		star = (ImageView) findViewById(R.id.star);
		// With a known mid the photos load alongside member info; otherwise LoadView starts
		// getImage after it learns the mid.
		if (hasMid) {
			getImage();
		}
		LoadView();
	}

	@Override
	public void regUIEvent() {
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position arg2 is passed as the starting index into the imagelist snapshot; an
				// empty or not yet loaded list only shows a toast.
				if ((imagelist != null) && (imagelist.length != 0)) {
					Intent it = new Intent(context, ImagePagerActivity.class);
					it.putExtra("photo", imagelist);
					it.putExtra("index", arg2);
					it.putExtra("type", "0");
					startActivity(it);
				} else {
					showToatWithShort("暂无图片");
				}
			}
		});
	}

	@Override
	public void undateUI(Message msg) {

	}

	/**
	 * 跳转到详细列表
	 * 
	 * @param v
	 */
	public void more(View v) {
		Intent it = new Intent(getApplicationContext(),
				ActivityHuobanInfo.class);
		startActivity(it);
	}

	private String nick;
	private String photo;

	/**
	 * 与好友打招呼
	 * 
	 * @param v
	 */
	public void Hello(View v) {
		// Checks run in order: not logged in goes to the login screen, the user's own account is
		// refused, and a missing IM connection starts loginIM instead of the chat, so the user
		// taps again once connected; only then does ChatActivity open with chatType 1.
		if (!getPreferences("islogin").equals("1")) {
			startActivityByClass(ActivityLogin.class);
			showToatWithShort("请先登录");
		} else if (getPreferences("yynum").equals(yynum)) {
			showToatWithShort("不能和自己打招呼");
		} else if (!EMChatManager.getInstance().isConnected()) { // 尚未连接环信时先登录

			loginIM();
		} else {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 1);
			intent.putExtra("yynum", yynum);
			// nick and photo are filled by LoadView and stay null if it has not returned yet.
			intent.putExtra("title", nick);
			intent.putExtra("toUserhead", photo);
			startActivity(intent);
		}
	}

	/**
	 * 关注
	 * 
	 * @param v
	 */
	public void AddFriend(View v) {
		if (!getPreferences("islogin").equals("1")) {
			startActivityByClass(ActivityLogin.class);
			showToatWithShort("请先登录");
		} else if (getPreferences("yynum").equals(yynum)) {
			showToatWithShort("不能关注自己");
		} else {
			showProgressDialog("提交数据，请稍候...", true);
			Map<String, Object> params = new HashMap<String, Object>();
			// The viewed member's mid is sent as fmid with type "0" and an empty memo.
			params.put("fmid", mid);
			params.put("type", "0");
			params.put("memo", "");
			BaseHttp.getInstance().request("updatefriend", "3001",
					BaseHttp.getInteracturl, params,
					new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							dimissProgressDialog();
							if (status.getCode() != 200) {
								showConnectErr();
							} else {
								try {
									int res = json.getInt("res");
									if (res == 0) {
										guanzhu.setText("已关注");
										// Makes the button non-clickable so the follow is not sent
										// a second time.
										guanzhu.setClickable(false);
										showToatWithShort("关注成功");
										if (!getPreferences("yynum").equals(
												yynum)) {
											String content = getPreferences("nick")
													+ "关注了您！";
											SendMsgutil.SendSystemInfoMsg(
													content, "2", "0", yynum);
										}
										try {
											// Example: fensi "12" shows 粉丝：13. If fensi is empty
											// or not numeric, parsing throws, the error is logged
											// and the label is left unchanged.
											int num = Integer.valueOf(fensi) + 1;
											aq.id(R.id.fens).text("粉丝："
													+ num);
										} catch (NumberFormatException e) {
											ShareData.showLog(e.toString());
										}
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

	}

	public void LoadView() {
		// Fetches member info by yynum and fills the header, text fields, sex and age badge, star,
		// follow button and the attention and interest lists; an HTTP error, a non-zero res or a
		// JSON error closes the activity.
		showProgressDialog("加载数据，请稍候...", true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("yynum", yynum);
		BaseHttp.getInstance().requestMemberInfo(yynum,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
							finish();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONObject data = json.getJSONObject("data");
									// When mid was not supplied, the member record provides it;
									// hasMid is then set so getImage is not started again.
									if (!hasMid) {
										mid = data.getString("mid");
										getImage();
										hasMid = true;
									}

									// An empty background falls back to the bundled default image.
									if (CommonTool.isNull(data
											.optString("background"))) {
										((ImageView) findViewById(R.id.background))
												.setImageResource(R.drawable.default_back);
									} else {
										loadImage(
												findViewById(R.id.background),
												data.optString("background"));
									}
									loadImage(findViewById(R.id.header_img),
											data.optString("photo"));
									photo = data.optString("photo");
									String sign = data.optString("sign");
									aq.id(R.id.sign).text(
											sign.length() == 0 ? "这个人很懒，什么都没写"
													: sign);
									aq.id(R.id.level).text(
											data.optString("level"));
									aq.id(R.id.job).text(data.optString("job"));
									String precome = data.optString("come");
									aq.id(R.id.come).text(precome);
									aq.id(R.id.reg_time).text(
											CommonTool.subString(
													data.optString("mdate"), 10));
									aq.id(R.id.nick).text(
											"" + data.optString("nick"));
									nick = data.optString("nick");
									// An age of "0" is shown as blank.
									String age = data.optString("age")
											.equals("0") ? "" : data
											.optString("age");

									// sex "1" adds the male icon, "2" the female icon, and any
									// other value clears the icon; all three branches keep the
									// circle background and the age text.
									if (data.optString("sex").equals("1")) {
										aq.id(R.id.age)
												.getTextView()
												.setBackgroundResource(
														R.drawable.shape_age_circle);
										aq.id(R.id.age)
												.getTextView()
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.small_men,
														0, 0, 0);
										aq.id(R.id.age)
												.getTextView()
												.setText(
														age.length() == 0 ? ""
																: age);
									} else if (data.optString("sex")
											.equals("2")) {
										aq.id(R.id.age)
												.getTextView()
												.setBackgroundResource(
														R.drawable.shape_age_circle);
										aq.id(R.id.age)
												.getTextView()
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.small_women,
														0, 0, 0);
										aq.id(R.id.age)
												.getTextView()
												.setText(
														age.length() == 0 ? ""
																: age);
									} else {
										aq.id(R.id.age)
												.getTextView()
												.setBackgroundResource(
														R.drawable.shape_age_circle);
										aq.id(R.id.age)
												.getTextView()
												.setCompoundDrawablesWithIntrinsicBounds(
														0, 0, 0, 0);
										aq.id(R.id.age)
												.getTextView()
												.setText(
														age.length() == 0 ? ""
																: age);
									}
									aq.id(R.id.number).text(
											"账号：" + data.optString("yynum"));
									aq.id(R.id.fens).text(
											"粉丝：" + data.optString("fans"));
									fensi = data.optString("fans");

									try {
										// star is 1-based: "3" gives index 2, R.drawable.three. A
										// value outside 1 to 5 or a non-numeric one throws, is
										// logged, and leaves the icon as laid out.
										int mstar = Integer.parseInt(data
												.getString("star")) - 1;
										star.setImageDrawable(getResources()
												.getDrawable(stars[mstar]));
									} catch (Exception e) {
										ShareData.showLog(e.toString());
									}
									// An isfans value of "0" is treated as already following, so
									// the button shows as followed and is disabled.
									if (data.optString("isfans").equals("0")) {
										guanzhu.setText("已关注");
										guanzhu.setEnabled(false);
									} else {
										guanzhu.setText("关注 TA");
										guanzhu.setEnabled(true);
									}
									// Comma-separated values are appended to the lists the
									// adapters hold and the adapters are then notified; for
									// example "run,swim" adds two items.
									String[] attention = CommonTool
											.strToArray(
													data.optString("attention"),
													",");
									for (int i = 0; i < attention.length; i++) {
										attention_data.add(attention[i]);
									}
									attention_adapter.notifyDataSetChanged();
									String[] interest = CommonTool.strToArray(
											data.optString("interest"), ",");
									for (int i = 0; i < interest.length; i++) {
										interest_data.add(interest[i]);
									}
									interest_adapter.notifyDataSetChanged();
									// The content block is revealed only after a successful load.
									aq.id(R.id.visible)
											.visibility(View.VISIBLE);
								} else {
									showError(json.getInt("index"), res);
									finish();
								}
							} catch (JSONException e) {
								showDataError();
								finish();
								e.printStackTrace();
							}

						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen resumes, a logged-in user without an IM connection is reconnected.
		if (getPreferences("islogin").equals("1")) {
			if (!EMChatManager.getInstance().isConnected()) {
				loginIM();
			}
		}
	}

	/**
	 * 环信IM登录
	 */
	public void loginIM() {

		// The stored yynum is used as the IM user name; the hello button stays disabled until reg
		// or login reports back.
		reg(getPreferences("yynum"), "IM_PASSWORD_PLACEHOLDER");
		btn_hello.setEnabled(false);
	}

	/**
	 * 注册 第一步
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void reg(final String username, final String password) {

		// Empty credentials return at once, without re-enabling the hello button.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		// Account creation is a blocking SDK call, so it runs on a new thread and posts its
		// results back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(username,
							password);
					runOnUiThread(new Runnable() {
						public void run() {
							// The user name and nick go into APPContext before login, because
							// login's success handler sends APPContext.currentUserNick to the
							// server.
							APPContext.getInstance().setUserName(username);
							APPContext.currentUserNick = getPreferences("nick");
							login(username, password);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (e != null && e.getMessage() != null) {
								String errorMsg = e.getMessage();
								if (errorMsg.indexOf("EMNetworkUnconnectedException") != -1) {
									showToatWithShort("网络异常，请检查网络！");
									btn_hello.setEnabled(true);
								} else if (errorMsg.indexOf("conflict") != -1) {
									login(username, password);
								} else if (errorMsg.indexOf("(405)") != -1) {
									login(username, password);
								} else {
									showToatWithShort("IM注册失败: "
											+ e.getMessage());
									btn_hello.setEnabled(true);
								}
							} else {
								showToatWithShort("IM注册失败,未知异常 "
										+ e.getMessage());
								btn_hello.setEnabled(true);
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 登录 第二步
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void login(final String username, final String password) {

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}

		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {

				// Credentials are stored in APPContext, then the contact map is rebuilt from the
				// server's contact user names.
				APPContext.getInstance().setUserName(username);
				APPContext.getInstance().setPassword(password);
				try {
					List<String> usernames = EMContactManager.getInstance()
							.getContactUserNames();
					Map<String, User> userlist = new HashMap<String, User>();
					for (String username : usernames) {
						User user = new User();
						user.setUsername(username);
						userlist.put(username, user);
					}
					// Two fixed entries keyed "item_new_friends" and "item_groups" are added so
					// the contact list holds the notice and group rows alongside real contacts.
					User newFriends = new User();
					newFriends.setUsername("item_new_friends");
					newFriends.setNick("申请与通知");
					newFriends.setHeader("");
					userlist.put("item_new_friends", newFriends);
					User groupUser = new User();
					groupUser.setUsername("item_groups");
					groupUser.setNick("群聊");
					groupUser.setHeader("");
					userlist.put("item_groups", groupUser);

					// 保存用户
					APPContext.getInstance().setContactList(userlist);
					UserDao dao = new UserDao(ActivityHuobanDetail.this);
					List<User> users = new ArrayList<User>(userlist.values());
					dao.saveContactList(users);

					// 获取群聊列表
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(APPContext.currentUserNick);
				// A failed nick update is only logged.
				if (!updatenick) {
					EMLog.e("LoginActivity", "update current user nick fail");
				}

				// UI work is posted with runOnUiThread: the hello button is re-enabled and
				// SendBroadcast announces the IM login.
				runOnUiThread(new Runnable() {
					public void run() {
						btn_hello.setEnabled(true);
						SendBroadcast();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				// The SDK's error message is shown and the button re-enabled so the user can
				// retry.
				runOnUiThread(new Runnable() {
					public void run() {
						showToatWithShort("IM连接失败: " + message);
						btn_hello.setEnabled(true);
					}
				});
			}
		});
	}

	public void SendBroadcast() {
		// Sends the custom action with a fixed msg extra; receivers registered for this action
		// learn that the IM login finished.
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	/**
	 * 获取图片
	 */
	private void getImage() {
		// Requests the member's images by mid. Each data entry's "image" field holds a
		// ";"-separated list such as "a.jpg;b.jpg", and each entry is added to image_list only if
		// not already present, so repeated responses do not duplicate photos.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", mid);
		BaseHttp.getInstance().request("getmemberimage", "3038",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// This also closes the shared progress dialog, which may be the one
						// LoadView opened.
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONArray array = json.getJSONArray("data");
									int len = array.length();
									for (int i = 0; i < len; i++) {
										String[] image = CommonTool.strToArray(
												array.getJSONObject(i)
														.getString("image"),
												";");
										for (int j = 0; j < image.length; j++) {
											if (!image_list.contains(image[j])) {
												image_list.add(image[j]);
											}
										}
									}
									adapter.notifyDataSetChanged();
									// The array snapshot is rebuilt from the whole list for the
									// pager.
									int l = image_list.size();
									imagelist = new String[l];
									for (int i = 0; i < image_list.size(); i++) {
										imagelist[i] = image_list.get(i);
									}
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
}
