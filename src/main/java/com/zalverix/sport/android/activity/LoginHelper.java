package com.zalverix.sport.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.EMCallBack;
import com.easemob.chat.APPContext;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.db.UserDao;
import com.easemob.chat.domain.User;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHelper {

	public interface HXLoginCallBack {
		public void back(int stauts, String msg);
	}

	public static void loginIM(final Activity context,
			final HXLoginCallBack callback) {
		if (ShareData.getSharePreferenceString("islogin").equals("0")) {
			ShareData.showToast("请先登陆");
			Intent intent = new Intent(context.getApplicationContext(),
					ActivityLogin.class);
			context.startActivity(intent);
			return;
		}

		reg(ShareData.getSharePreferenceString("yynum"), "IM_PASSWORD_PLACEHOLDER",
				context, callback);
	}

	public static void reg(final String username, final String password,
			final Activity context, final HXLoginCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {

					EMChatManager.getInstance().createAccountOnServer(username,
							password);
					context.runOnUiThread(new Runnable() {
						public void run() {

							APPContext.getInstance().setUserName(username);
							APPContext.currentUserNick = ShareData
									.getSharePreferenceString("nick");

							login(username, password, context, callback);

						}
					});
				} catch (final Exception e) {
					context.runOnUiThread(new Runnable() {
						public void run() {
							if (e != null && e.getMessage() != null) {

								String errorMsg = e.getMessage();
								if (errorMsg
										.indexOf("EMNetworkUnconnectedException") != -1) {
									callback.back(-2, "网络异常，请检查网络！"
											+ "EMNetworkUnconnectedException");
								} else if (errorMsg.indexOf("conflict") != -1) {
									login(username, password, context, callback);
								} else if (errorMsg.indexOf("(405)") != -1) {
									login(username, password, context, callback);
								} else {
									callback.back(-3, "网络异常，请检查网络！"
											+ "EMNetworkUnconnectedException");
									if (APPContext.IS_DEBUG)
										ShareData.showToast("IM注册失败: "
												+ e.getMessage());
								}

							} else {
								callback.back(-255, "未知异常");
								if (APPContext.IS_DEBUG)
									ShareData.showToast("IM注册失败,未知异常 "
											+ e.getMessage());
							}

						}
					});
				}
			}
		}).start();

	}

	public static void login(final String username, final String password,
			final Activity context, final HXLoginCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}
		EMChatManager.getInstance().login(username, password, new EMCallBack() {
					@Override
					public void onSuccess() {

						callback.back(0, "success");

						APPContext.getInstance().setUserName(username);
						APPContext.getInstance().setPassword(password);

						try {
							List<String> usernames = EMContactManager
									.getInstance().getContactUserNames();
							Map<String, User> userlist = new HashMap<String, User>();
							for (String username : usernames) {
								User user = new User();
								user.setUsername(username);
								userlist.put(username, user);
							}
							User newFriends = new User();
							newFriends.setUsername("item_new_friends");
							newFriends.setNick("申请与通知");
							newFriends.setHeader("");
							userlist.put("item_new_friends",
									newFriends);
							User groupUser = new User();
							groupUser
									.setUsername("item_groups");
							groupUser.setNick("群聊");
							groupUser.setHeader("");
							userlist.put("item_groups", groupUser);

							APPContext.getInstance().setContactList(
									userlist);
							UserDao dao = new UserDao(context
									.getApplicationContext());
							List<User> users = new ArrayList<User>(
									userlist.values());
							dao.saveContactList(users);

							EMGroupManager.getInstance().getGroupsFromServer();
						} catch (Exception e) {
							e.printStackTrace();
						}

						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										APPContext.currentUserNick);
						if (!updatenick) {
							EMLog.e("LoginActivity",
									"update current user nick fail");
						}

						context.runOnUiThread(new Runnable() {
							public void run() {
								SendBroadcast(context);
							}
						});

					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String message) {
						callback.back(-1, "[code:" + code + "\tmsg:" + message
								+ "]");

						context.runOnUiThread(new Runnable() {
							public void run() {

							}
						});
					}
				});
	}

	static void SendBroadcast(Activity context) {



		Intent sendIntent = new Intent("android.intent.action.MY_BROADCAST");

		sendIntent.putExtra("msg", "hello receiver.");

		context.sendBroadcast(sendIntent);

	}
}
