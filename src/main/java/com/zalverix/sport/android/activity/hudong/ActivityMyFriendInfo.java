/*
 * Shows a member's profile, identified by the yynum and mid extras, with text fields, a horizontal
 * strip of album images and strips of attention and interest tags. It also offers actions that
 * open a settings screen, the full partner profile and a chat. initUI binds the three horizontal
 * lists to adapters over field lists, then starts getImage (keyed by mid) and LoadView (keyed by
 * yynum), two independent requests whose callbacks fill those lists and the text views. LoadView
 * also stores nick and avatar, which the settings and chat intents pass on, so both are null until
 * it succeeds. A RESULT_OK return from settings closes this screen.
 */
package com.zalverix.sport.android.activity.hudong;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.LoginHelper;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanInfo;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.AttentionAdapter;
import com.zalverix.sport.android.adapter.ImageListAdapter;
import com.zalverix.sport.android.adapter.InterestAdapter;
import com.zalverix.sport.android.view.HorizontalListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.activity.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyFriendInfo extends BaseActivityWithBack {

	/**
	 * Maps a 1-based star rating to drawables: LoadView indexes with star minus one, so "3"
	 * selects stars[2]; a value outside 1 to 5 or a non-number throws and is swallowed, leaving
	 * the star image as it was.
	 */
	private int[] stars = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five };

	private Button bt;
	private ImageView star;
	private String yynum;
	private String mid;
	private String memo;

	/**
	 * Holds album image URLs without duplicates, since getImage adds a piece only if it is not
	 * already present.
	 */
	ArrayList<String> image_list = new ArrayList<String>();

	private HorizontalListView list;
	private ImageListAdapter adapter;
	/**
	 * Snapshot of image_list made in getImage just before the adapter is notified, so by the time
	 * any image is visible to tap, this array holds the list it shows.
	 */
	private String[] array;

	private HorizontalListView list_attention;
	private AttentionAdapter attention_adapter;
	private HorizontalListView list_interest;
	private InterestAdapter interest_adapter;

	/**
	 * LoadView appends to both lists without clearing them; initUI is its only caller here.
	 */
	ArrayList<String> attention_data = new ArrayList<String>();
	ArrayList<String> interest_data = new ArrayList<String>();

	private String avatar;
	private String nick;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_my_friend_info);
		aq.id(R.id.tv_title).text("详细资料");
		bt = (Button) findViewById(R.id.btn_right);
		aq.id(R.id.btn_right).visibility(View.VISIBLE);
		aq.id(R.id.btn_right).text("设置");
		// yynum keys LoadView, the partner screen and chat, mid keys getImage, and memo is only
		// forwarded to the settings screen.
		yynum = getIntent().getStringExtra("yynum");
		mid = getIntent().getStringExtra("mid");
		memo = getIntent().getStringExtra("memo");
		star = (ImageView) findViewById(R.id.star);
		/**
		 * 获取相册展示图片列表
		 */
		list = (HorizontalListView) findViewById(R.id.list);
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

		getImage();
		LoadView();
	}

	@Override
	public void regUIEvent() {
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ActivityMyFriendInfo.this,
						ActivityMyFriendInfoSet.class);
				it.putExtra("yynum", yynum);
				it.putExtra("mid", mid);
				it.putExtra("memo", memo);
				it.putExtra("nick", nick);
				// Matched by onActivityResult, which finishes this screen when settings returns
				// RESULT_OK; nick is still null if LoadView has not completed.
				startActivityForResult(it, 250);
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent it = new Intent(context, ImagePagerActivity.class);
				// The position of the tapped item serves as the start index into the snapshot
				// array.
				it.putExtra("photo", array);
				it.putExtra("index", arg2);
				it.putExtra("type", "0");
				startActivity(it);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 250 && resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * 点击查看伙伴详情
	 */
	public void more(View v) {
		Intent it = new Intent(getApplicationContext(),
				ActivityHuobanInfo.class);
		it.putExtra("id", yynum);
		startActivity(it);
	}

	public void chat(View v) {
		// When the chat connection is down, logs into IM first and opens the chat from the
		// callback; otherwise opens it directly, both with chatType 1, yynum, nick as title and
		// avatar.
		if (!EMChatManager.getInstance().isConnected()) {
			LoginHelper.loginIM(this, new LoginHelper.HXLoginCallBack() {

				@Override
				public void back(int res, String msg) {
					// Builds the same intent as the connected branch; res and msg are not
					// consulted.
					Intent intent = new Intent(ActivityMyFriendInfo.this,
							ChatActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("yynum", yynum);
					intent.putExtra("title", nick);
					intent.putExtra("toUserhead", avatar);
					startActivity(intent);

				}
			});
		} else {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 1);
			intent.putExtra("yynum", yynum);
			intent.putExtra("title", nick);
			intent.putExtra("toUserhead", avatar);
			startActivity(intent);
		}
	}

	public void LoadView() {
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
						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									JSONObject data = json
											.getJSONObject("data");
									// A blank background value, as judged by CommonTool.isNull,
									// falls back to the local welcome_1 drawable instead of
									// loading a URL.
									if (CommonTool.isNull(data
											.optString("background")))
										((ImageView) findViewById(R.id.background))
												.setImageResource(R.drawable.welcome_1);
									else
										loadImage(findViewById(R.id.background),
												data.optString("background"));

									loadImage(findViewById(R.id.header_img),
											data.optString("photo"));

									avatar = data.optString("photo");
									aq.id(R.id.sign).text(data
											.optString("sign"));
									aq.id(R.id.level).text(data
											.optString("level"));
									aq.id(R.id.job).text(data
											.optString("job"));
									aq.id(R.id.come).text(data
											.optString("come"));
									aq.id(R.id.nick).text("昵称："
											+ data.optString("nick"));
									nick = data.optString("nick");

									aq.id(R.id.age).text(data
											.optString("age"));
									aq.id(R.id.number).text("账号："
											+ data.optString("yynum"));
									aq.id(R.id.fens).text("粉丝："
											+ data.optString("fans"));

									// The registration time is passed through CommonTool.subString
									// with a length of 10 before display.
									aq.id(R.id.reg_time)
											.text(CommonTool.subString(
													data.optString("regtime"),
													10));
									try {
										star.setImageResource(stars[Integer
												.parseInt(data
														.optString("star")) - 1]);
									} catch (Exception e) {

									}

									/**
									 * 关注列表
									 */
									String[] attention = CommonTool
											.strToArray(
													data.optString("attention"),
													",");

									for (int i = 0; i < attention.length; i++) {
										attention_data.add(attention[i]);
									}
									attention_adapter.notifyDataSetChanged();

									/**
									 * 兴趣列表
									 */
									String[] interest = CommonTool
											.strToArray(
													data.optString("interest"),
													",");

									for (int i = 0; i < interest.length; i++) {
										interest_data.add(interest[i]);
									}
									interest_adapter.notifyDataSetChanged();

									dimissProgressDialog();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * 获取成员相册展示图片
	 */
	private void getImage() {
		// Requests the member's images by mid; this call opens no progress dialog of its own.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", mid);

		BaseHttp.getInstance().request("getmemberimage", "3038",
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
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									JSONArray array = json.getJSONArray("data");
									int len = array.length();
									for (int i = 0; i < len; i++) {
										// Each entry's image field is a ";"-separated string; for
										// example entries "a;b" and "b;c" yield a, b, c. getString
										// throws if an entry lacks "image", which skips the
										// snapshot and the notify below.
										String[] image = CommonTool
												.strToArray(array
														.getJSONObject(i)
														.getString("image"),
														";");
										for (int j = 0; j < image.length; j++) {
											if (!image_list.contains(image[j]))
												image_list.add(image[j]);
										}
									}
									ActivityMyFriendInfo.this.array = image_list.toArray(new String[0]);
									adapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}
}
