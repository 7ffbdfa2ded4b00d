/*
 * Lists the user's friends, filters them by the search field, and lets each row be recommended,
 * deleted or opened in a detail screen. getList refills datas from "getfriendlist" on every
 * onResume and after each successful Delete, then notifies the adapter. Swiping a row shows two
 * menu items, and regUIEvent maps their indexes to recommending (0) and deleting (1). Deletion,
 * from either the swipe menu or the adapter's Cancel callback, goes through a confirmation dialog
 * before Delete posts "updatefriend" with type "2".
 */
package com.zalverix.sport.android.activity.hudong;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.DialogTools;
import com.zalverix.sport.android.adapter.FriendListAdapter;
import com.zalverix.sport.android.swipemenulistview.SwipeMenu;
import com.zalverix.sport.android.swipemenulistview.SwipeMenuCreator;
import com.zalverix.sport.android.swipemenulistview.SwipeMenuItem;
import com.zalverix.sport.android.swipemenulistview.SwipeMenuListView;
import com.zalverix.sport.android.view.AlertDialog;
import com.gdswww.library.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyFriends extends BaseActivityWithBack {
	private SwipeMenuListView listView;
	/**
	 * Rows given to the adapter; each map holds the string fields copied from one server entry.
	 */
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	/**
	 * Scratch list for the recommendation dialog, rebuilt on each swipe; it holds every friend
	 * except the swiped one.
	 */
	private ArrayList<HashMap<String, String>> datas_tj = new ArrayList<HashMap<String, String>>();
	private EditText key;
	private FriendListAdapter adapter;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_my_friends);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		key = (EditText) findViewById(R.id.key);

		// The adapter gets the application context, while the confirmation dialog uses this
		// activity.
		adapter = new FriendListAdapter(getApplicationContext(), datas,
				new FriendListAdapter.onClickCallback() {
					@Override
					public void Cancel(String fid) {
						new AlertDialog(ActivityMyFriends.this)
								.builder()
								.setTitle("取消关注")
								.setMsg("确定取消关注选中好友？")
								.setPositiveButton("确认",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// fid is the mid supplied by the adapter and is sent
												// as fmid.
												Delete(fid);
											}
										})
								.setNegativeButton("取消",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										}).show();

					}
				});
		listView.setAdapter(adapter);

		// Items are added in order, so the green recommend item is index 0 and the delete item
		// index 1; changing this order changes which action regUIEvent runs.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(R.color.btn_green_noraml);
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("推荐");
				// set item title fontsize
				openItem.setTitleSize(14);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// put title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		listView.setMenuCreator(creator);

	}

	public void InitDialog(ArrayList<HashMap<String, String>> datas_tj, int index) {
		// Passes the parent activity from getParent, the swiped friend's row, the other friends
		// and the position to the shared dialog helper.
		DialogTools.getInstance().initTuijianDialog(getParent(), datas.get(index), datas_tj, index);
	}

	@Override
	public void regUIEvent() {
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index) {

				// index is the menu item and position is the row.
				switch (index) {
				case 0:
					// With four friends and position 1 swiped, datas_tj becomes entries 0, 2 and
					// 3.
					datas_tj.clear();
					for (int i = 0; i < datas.size(); i++) {
						if(i!=position){
							datas_tj.add(datas.get(i));
						}
					}
					InitDialog(datas_tj, position);
					break;

				case 1:
					// Index 1 leads to the delete confirmation.
					InitNickname(position);
					break;
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes datas directly, and the intent carries yynum, mid and memo to the
				// detail screen.
				HashMap<String, String> info = datas.get(arg2);
				Intent it = new Intent(getApplicationContext(),
						ActivityMyFriendInfo.class);
				it.putExtra("yynum", info.get("yynum"));
				it.putExtra("mid", info.get("mid"));
				it.putExtra("memo", info.get("memo"));
				startActivity(it);
			}
		});
		key.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty input is passed to the adapter's filter; empty input clears the filter.
				if (TextUtil.checkIsInput(key)) {
					if (s.length() != 0) {
						adapter.getFilter().filter(s);
					}
				} else {
					adapter.getFilter().filter("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list each time the screen returns to the foreground, for
		// example after ActivityAddFriend.
		getList(true);
	}

	public void Search(View v) {
		startActivityByClass(ActivityAddFriend.class);
	}

	/*
	 * 删除好友
	 * 
	 * @param position 当前选中item
	 */
	private void InitNickname(final int position) {

		new AlertDialog(ActivityMyFriends.this)
				.builder()
				.setTitle("删除好友")
				.setMsg("确定删除当前选中好友？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The mid is read when the user confirms, from whatever row is at position
						// at that moment.
						Delete(datas.get(position).get("mid"));
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	public void Delete(String fid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fmid", fid);
		// Same request and type as the info screen's delete, but success reloads this list instead
		// of closing.
		params.put("type", "2");
		params.put("memo", "");

		BaseHttp.getInstance().request("updatefriend", "3001",BaseHttp.getInteracturl,params,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) {

									showError(json.getInt("index"), res);
								} else {
									// Reloads with isClear true so the deleted friend drops out of
									// datas.
									getList(true);
									showToatWithShort("操作成功");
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

	public void getList(Boolean isClear) {
		showProgressDialog("加载数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();

		BaseHttp.getInstance().request("getfriendlist", "3002",BaseHttp.getInteracturl,params,
				new AjaxCallback<JSONObject>() {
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
									// the existing rows.
									if (isClear) {
										datas.clear();
									}
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject info = array.getJSONObject(i);

										HashMap<String, String> data = new HashMap<String, String>();

										// optString yields an empty string for a missing key, so
										// every row has all nine keys.
										data.put("friendtype", info.optString("friendtype"));
										data.put("photo", info.optString("photo"));
										data.put("mid", info.optString("mid"));
										data.put("yynum", info.optString("yynum"));
										data.put("nick", info.optString("nick"));
										data.put("memo", info.optString("memo"));
										data.put("logtime",info.optString("logtime"));
										data.put("city", info.optString("city"));
										data.put("interest",
												info.optString("interest"));
										datas.add(data);
									}
									// Runs once after the loop, so the whole refill is shown in
									// one redraw.
									adapter.notifyDataSetChanged();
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

	private int dp2px(int dp) {
		// applyDimension scales dp by screen density and the cast truncates: 90 dp at density 2.0
		// gives 180 px, and at 1.5 gives 135.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard opened for the search field when the screen leaves the
		// foreground.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(key.getWindowToken(), 0);
	}

}
