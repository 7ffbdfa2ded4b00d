/*
 * Shows the profile of a user who has applied to join a group, and lets the viewer accept or
 * reject that application. initUI reads the applicant's ids from the launching Intent, binds three
 * horizontal lists to their backing ArrayLists and starts LoadView, which fills the profile views
 * from a member-info request. getImage fills the photo strip, either at once when a mid was passed
 * in or after LoadView learns it. onResume keeps the chat SDK session up through loginIM, then
 * reg, then login. agree and refuse notify the applicant by system message, then report the
 * decision through joinUp, which closes the screen on success.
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
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.FastJsonTools;
import com.zalverix.sport.android.adapter.AttentionAdapter;
import com.zalverix.sport.android.adapter.ImageListAdapter;
import com.zalverix.sport.android.adapter.InterestAdapter;
import com.zalverix.sport.android.bean.ResultBean;
import com.zalverix.sport.android.popupwindow.ActionItem;
import com.zalverix.sport.android.popupwindow.TitlePopup;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.EMCallBack;
import com.easemob.chat.APPContext;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.db.UserDao;
import com.easemob.chat.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupCheckDetail extends BaseActivityWithBack {
	
	private TitlePopup titlePopup;
	private String gid;
	/**
	 * Chat-group id passed to the SDK's addUsersToGroup; gid is the separate id sent to the app
	 * server and in system messages.
	 */
	private String hxid;
	private String yynum = "";
	private String mid;
	private String nickname;
	private HorizontalListView list;
	private HorizontalListView list_attention;
	private HorizontalListView list_interest;
	private Button guanzhu;
	private Button btn_hello;
	private ImageView star;
	ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	/**
	 * Star-rating drawables indexed by the server's star value minus one, so star "1" maps to
	 * index 0 and "5" to index 4.
	 */
	private int[] stars = new int[] { R.drawable.one, R.drawable.two,
			R.drawable.three, R.drawable.four, R.drawable.five };
	
	/**
	 * Deduplicated image URLs collected by getImage; the adapter reads this list directly, so
	 * changes must be followed by notifyDataSetChanged.
	 */
	ArrayList<String> image_list = new ArrayList<String>();
	ArrayList<String> attention_data = new ArrayList<String>();
	ArrayList<String> interest_data = new ArrayList<String>();
	/**
	 * Array copy of image_list handed to ImagePagerActivity; it stays null until the first
	 * successful image response arrives.
	 */
	private String[] imagelist;
	private ImageListAdapter adapter;
	private AttentionAdapter attention_adapter;
	private InterestAdapter interest_adapter;
	/**
	 * True once mid is known. It stops LoadView from fetching the images a second time when the
	 * Intent already supplied mid.
	 */
	private boolean hasMid = false;

	@Override
	public void undateUI(Message msg) {}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_check_detail);
		aq.id(R.id.tv_title).text("详细资料");
		aq.id(R.id.btn_right).visibility(View.VISIBLE);
		// All four extras may be absent. LoadView relies only on yynum, and mid can be recovered
		// from its response.
		gid = getIntent().getStringExtra("gid");
		hxid = getIntent().getStringExtra("hxid");
		yynum = getIntent().getStringExtra("yynum");
		mid = getIntent().getStringExtra("mid");
		if(!CommonTool.isNull(mid)) hasMid = true;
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
		attention_adapter = new AttentionAdapter(getApplicationContext(), attention_data);
		list_attention.setAdapter(attention_adapter);
		interest_adapter = new InterestAdapter(getApplicationContext(), interest_data);
		list_interest.setAdapter(interest_adapter);
		star = (ImageView) findViewById(R.id.star);
		// With a mid from the Intent, the image request runs in parallel with the profile request;
		// otherwise getImage waits for LoadView to supply mid.
		if(hasMid)
		  getImage();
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Covers taps before getImage has answered or when it returned no images;
				// imagelist is only built inside getImage's callback.
				if (imagelist == null || imagelist.length == 0) {
					showToatWithShort("暂无图片");
				} else {
					Intent it = new Intent(context, ImagePagerActivity.class);
					it.putExtra("photo", imagelist);
					it.putExtra("index", position);
					it.putExtra("type", "0");
					startActivity(it);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only a logged-in user (preference "1") gets an IM reconnect, and only when the chat SDK
		// reports no live connection.
		if (getPreferences("islogin").equals("1")) {
			if (!EMChatManager.getInstance().isConnected()) {
				loginIM();
			}
		}
	}
	
	public void more(View v){
		Intent it = new Intent(getApplicationContext(), ActivityHuobanInfo.class);
		startActivity(it);
	}

	/**
	 * Loads the applicant's profile by yynum. Any HTTP failure, non-zero res or malformed JSON
	 * closes the screen, because the page is useless without this data.
	 */
	public void LoadView() {
		showProgressDialog("加载数据，请稍候...", true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("yynum", yynum);
		BaseHttp.getInstance().requestMemberInfo(yynum,
				new AjaxCallback<JSONObject>() {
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
									// When the Intent had no mid, it is taken from this response
									// and the image request starts only now. Setting hasMid
									// afterwards prevents a repeat fetch.
									if(!hasMid){
									  mid = data.getString("mid");
									  getImage();
									  hasMid = true;
									}
									// An empty background field falls back to the bundled default
									// drawable instead of loading an empty URL.
									if (CommonTool.isNull(data
											.optString("background")))
										((ImageView) findViewById(R.id.background))
												.setImageResource(R.drawable.default_back);
									else
										loadImage(
												findViewById(R.id.background),
												data.optString("background"));
									loadImage(findViewById(R.id.header_img),
											data.optString("photo"));
									String sign = data.optString("sign");
									aq.id(R.id.sign).text(
											sign.length() == 0 ? "这个人很懒，什么都没写" : sign);
									aq.id(R.id.level).text(
											data.optString("level"));
									aq.id(R.id.job).text(data.optString("job"));
									String precome = (data.optString("come"));
									aq.id(R.id.come).text(precome);
									aq.id(R.id.reg_time).text(
											CommonTool.subString(
													data.optString("mdate"), 10));
									// Stored because joinUp sends it to the server. Until this
									// response arrives, nickname is null.
									nickname = data.optString("nick");
									aq.id(R.id.nick)
											.text(data.optString("nick") + "");
									// An age of "0" is treated as unknown and shown as blank.
									String age = data.optString("age").equals(
											"0") ? "" : data.optString("age");
									// sex "1" and "2" pick the male and female badge icons. Any
									// other value clears the icon but keeps the same background
									// and age text.
									if (data.optString("sex").equals("1")) {
										aq.id(R.id.age)
												.getTextView()
												.setBackgroundResource(
														R.drawable.shape_age_circle);

										aq.id(R.id.age)
												.getTextView()
												.setCompoundDrawablesWithIntrinsicBounds(
														R.drawable.small_men, 0,
														0, 0);
										aq.id(R.id.age)
												.getTextView()
												.setText(
														age.length() == 0 ? ""
																: age);
									} else if (data.optString("sex").equals("2")) {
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
									// For example, star "3" gives index 2 and the three-star
									// drawable. A non-numeric value or one outside 1–5 throws and
									// is only logged, so the previous image remains.
									try {
										int mstar = Integer.parseInt(data
												.getString("star")) - 1;
										star.setImageDrawable(getResources()
												.getDrawable(stars[mstar]));
									} catch (Exception e) {
										ShareData.showLog(e.toString());
									}
									// isfans "0" is treated as already followed, so the follow
									// button is disabled; every other value leaves it enabled.
									if (data.optString("isfans").equals("0")) {
										guanzhu.setText("已关注");
										guanzhu.setEnabled(false);
									} else {
										guanzhu.setText("关注 TA");
										guanzhu.setEnabled(true);
									}
									// Comma-separated tags are appended to the lists the adapters
									// already hold. The lists are not cleared first, and
									// notifyDataSetChanged then redraws.
									String [] attention = CommonTool.strToArray(data.optString("attention"), ",");
									for(int i = 0;i<attention.length;i++){
										attention_data.add(attention[i]);
									}
									attention_adapter.notifyDataSetChanged();
									String [] interest = CommonTool.strToArray(data.optString("interest"), ",");
									for(int i = 0;i<interest.length;i++){
										interest_data.add(interest[i]);
									}
									interest_adapter.notifyDataSetChanged();
									// The profile block becomes visible only after every field
									// above has been filled.
									aq.id(R.id.visible).visibility(View.VISIBLE);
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
	
	/**
	 * The hello button stays disabled from here until reg or login reports success or a failure
	 * that re-enables it.
	 */
	public void loginIM() {
		reg(getPreferences("yynum"), "IM_PASSWORD_PLACEHOLDER");
		btn_hello.setEnabled(false);
	}
	
	/**
	 * Registers the account on the chat server before logging in. If a name or password is empty,
	 * it returns quietly without touching the button.
	 */
	public void reg(final String username, final String password) {
		if (TextUtils.isEmpty(username)) {
			return;
		}
		if (TextUtils.isEmpty(password)) {
			return;
		}
		// createAccountOnServer blocks, so it runs off the UI thread, and every UI follow-up is
		// posted back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(
							username,
							password);
					runOnUiThread(new Runnable() {
						public void run() {
							APPContext.getInstance()
									.setUserName(username);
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
								showToatWithShort("IM注册失败,未知异常 " + e.getMessage());
								btn_hello.setEnabled(true);
							}
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Logs into the chat SDK asynchronously. The callbacks post UI changes through runOnUiThread,
	 * so they are treated as running off the UI thread.
	 */
	public void login(final String username, final String password) {
		if (TextUtils.isEmpty(username)) {
			return;
		}
		if (TextUtils.isEmpty(password)) {
			return;
		}
		EMChatManager.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				APPContext.getInstance().setUserName(username);
				APPContext.getInstance().setPassword(password);
				// Rebuilds the contact map from the server's contact names and adds two fixed
				// pseudo-entries. It is then stored in memory and in the local database, and the
				// group list is refreshed. A failure here is only logged, and login still counts
				// as successful.
				try {
					List<String> usernames = EMContactManager.getInstance()
							.getContactUserNames();
					Map<String, User> userlist = new HashMap<String, User>();
					for (String username : usernames) {
						User user = new User();
						user.setUsername(username);
						userlist.put(username, user);
					}
					// 添加user"申请与通知"
					User newFriends = new User();
					newFriends.setUsername("item_new_friends");
					newFriends.setNick("申请与通知");
					newFriends.setHeader("");
					userlist.put("item_new_friends", newFriends);
					// 添加"群聊"
					User groupUser = new User();
					groupUser.setUsername("item_groups");
					groupUser.setNick("群聊");
					groupUser.setHeader("");
					userlist.put("item_groups", groupUser);
					// 存入内存
					APPContext.getInstance().setContactList(userlist);
					// 存入db
					UserDao dao = new UserDao(
							ActivityGroupCheckDetail.this);
					List<User> users = new ArrayList<User>(userlist.values());
					dao.saveContactList(users);
					// 获取群组列表
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(APPContext.currentUserNick);
				if (!updatenick) {
					EMLog.e("LoginActivity",
							"update current user nick fail");
				}
				runOnUiThread(new Runnable() {
					public void run() {
						btn_hello.setEnabled(true);
						// Re-enabling the button and broadcasting happen only after the contact
						// and group setup above has finished.
						SendBroadcast();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						showToatWithShort("IM连接失败: "
								+ message);
						btn_hello.setEnabled(true);
					}
				});
			}
		});
	}
	
	public void SendBroadcast(){
		// A broadcast with this custom action tells any registered receiver that IM login
		// completed.
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");  
        intent.putExtra("msg", "hello receiver.");  
        sendBroadcast(intent);
	}
	
	/**
	 * Fetches the member's photos by mid. Each data entry's "image" field is split on ";" and
	 * duplicates are dropped, so entries "a;b" and "b;c" yield [a, b, c].
	 */
	private void getImage() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", mid);
		BaseHttp.getInstance().request("getmemberimage", "3038",
				BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {

					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// This also dismisses the shared progress dialog, so when both requests
						// run, whichever answers first closes it.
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
										JSONObject obj = array.getJSONObject(i);
										String[] image = CommonTool
												.strToArray(
														obj.getString("image"),
														";");
										for (int j = 0; j < image.length; j++) {
											if (!image_list
													.contains(image[j]))
												image_list.add(image[j]);
										}
									}
									adapter.notifyDataSetChanged();
									// Rebuilt from the full list on each response so the pager
									// always receives every image collected so far.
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
	
	/**
	 * Accepts the application. It does nothing unless the chat SDK is connected, because the
	 * member is added to the chat group before the server is told.
	 */
	public void agree(View v){
		if(!EMChatManager.getInstance().isConnected()) return;
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroupManager.getInstance().addUsersToGroup(
							hxid,
							new String[] { yynum+"" });
							// The applicant is notified and the server is updated with type 0 only
							// after addUsersToGroup returns without an exception.
							SendMsgutil.SendSystemInfoMsg(getPreferences("nick")+"同意了您的入群申请","2",gid,yynum);
							joinUp(0);	
				} catch (EaseMobException e) {
					showToatWithShort("操作失败");
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Rejects the application. The system message is sent only when connected, but the server
	 * update with type 4 is sent either way.
	 */
	public void refuse(View v){
		if(APPContext.isConnectToHX())
		SendMsgutil.SendSystemInfoMsg(getPreferences("nick")+"拒绝了您的入群申请","2",gid,yynum);
		joinUp(4);	
	}
	
	/**
	 * Reports the decision to the app server. type is 0 for accept and 4 for reject in the shown
	 * calls. On res 0 the screen returns result code 20 and closes.
	 */
	private void joinUp(int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("yynum", yynum);
		params.put("gid", gid);
		params.put("nickname", nickname);
		params.put("type", type);
		BaseHttp.getInstance().request("updategroupmember", "3009",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							ResultBean resultBean = FastJsonTools.getBean(json, ResultBean.class);
							// A response that cannot be parsed into a ResultBean is ignored, and
							// the screen stays open.
							if(resultBean != null){
								if(resultBean.getRes() != 0)
									showError(resultBean.getIndex(), resultBean.getRes());
								else{
									setResult(20);
									finish();
								}
							}
						}
					}
				});
	}

}
