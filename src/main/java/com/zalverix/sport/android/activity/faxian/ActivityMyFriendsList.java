/*
 * Lets the user pick friends from their friend list and sends each picked friend an invitation
 * message. initUI reads the invitation id, content and invateType from the Intent and starts the
 * "getfriendlist" request. The reply fills datas, and getContactList turns those maps into User
 * objects grouped by first letter and sorted. A Handler message then installs a new ContactAdapter
 * over them. The search box filters that adapter once it exists, and the right-hand button sends
 * the invitations, first logging in to the chat service when it is not connected.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.LoginHelper;
import com.zalverix.sport.android.activity.LoginHelper.HXLoginCallBack;
import com.zalverix.sport.android.activity.hudong.CharacterParser;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.adapter.ContactAdapter;
import com.easemob.chat.adapter.ContactAdapter.CallBackData;
import com.easemob.chat.domain.User;
import com.easemob.chat.widget.Sidebar;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyFriendsList extends BaseActivityWithBack {

	/** 联系人列表 */
	private List<User> contactList;
	/** 联系人列表控件 */
	private ListView listView;
	/** 首字母字符数据 */
	private Sidebar sidebar;
	EditText query;
	private InputMethodManager inputMethodManager;
	private CharacterParser characterParser;
	private ContactAdapter adapter;
	private boolean hidden;
	private String id;
	/**
	 * Raw friend rows from the reply; getContactList rebuilds contactList from all of them.
	 */
	private ArrayList<HashMap<String, String>> datas;
	ImageButton clearSearch;
	private String content;
	/**
	 * Invitation type sent with each message; it defaults to 1 when the Intent carries none.
	 */
	private int invateType;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter = new ContactAdapter(ActivityMyFriendsList.this,
					R.layout.row_contact, contactList,
					new CallBackData() {

						@Override
						public void back(List<User> list) {
							contactList = list;
						}
					});
			listView.setAdapter(adapter);
		};
	};

	@Override
	public void onResume() {
		super.onResume();

	}

	private void getContactList() {
		// contactList is emptied before the rebuild, so a repeated reply does not duplicate users;
		// tag "0" keeps each user out of sendMsg unless it becomes "1".
		contactList.clear();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> hashMap = datas.get(i);
			User user = new User();
			user.setUsername(hashMap.get("nick"));
			user.setNick(hashMap.get("nick"));
			user.setAvatar(hashMap.get("photo"));
			user.setTime(hashMap.get("logtime"));
			user.setCity(hashMap.get("city"));
			user.setUser_id(hashMap.get("yynum"));
			user.setTag("0");
			contactList.add(user);
		}
		// filledData returns new User objects carrying the Eid letter, and the sort orders them by
		// that letter. "#" sorts before "A" because its character code is lower, and
		// Collections.sort is stable, so users with the same letter keep server order.
		contactList = filledData(contactList);
		Collections.sort(contactList, new Comparator<User>() {
			@Override
			public int compare(User lhs, User rhs) {
				return lhs.getEid().compareTo(rhs.getEid());
			}
		});
		Message message = new Message();
		handler.sendMessage(message);
	}

	/**
	 * 为ListView填充数据
	 */
	@SuppressLint("DefaultLocale")
	private List<User> filledData(List<User> date) {
		List<User> mSortList = new ArrayList<User>();

		// Each copy takes its username from the nick and its Eid from the first letter of the
		// spelling: a spelling starting "zhang" gives "Z", while a digit or symbol first gives
		// "#".
		for (int i = 0; i < date.size(); i++) {
			User sortModel = new User();
			sortModel.setUsername(date.get(i).getNick());
			sortModel.setAvatar(date.get(i).getAvatar());
			sortModel.setCity(date.get(i).getCity());
			sortModel.setTime(date.get(i).getTime());
			sortModel.setUser_id(date.get(i).getUser_id());
			sortModel.setTag(date.get(i).getTag());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getNick());
			// If getSelling returns an empty string, the name goes in the "#" group.
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setEid(sortString.toUpperCase());
			} else {
				sortModel.setEid("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void hideSoftKeyboard() {
		// Hides the keyboard only when the window is not already in the hidden input state and
		// some view has focus, because the window token comes from that view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.fragment_contact_list);
		invateType = getIntent().getIntExtra("invateType", 1);
		setTitle("邀请好友");
		showRightButton("完成");
		// The right button runs listener, which sends the invitations.
		final View v = aq.id(R.id.btn_right).getView();
		v.setOnClickListener(listener);

		datas = new ArrayList<HashMap<String, String>>();
		id = getIntent().getStringExtra("id");
		content = getIntent().getStringExtra("content");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// contactList and characterParser must exist before getList starts, because its reply
		// calls getContactList, which uses both.
		contactList = new ArrayList<User>();
		characterParser = CharacterParser.getInstance();

		getList(true);

		query = (EditText) findViewById(R.id.query);
		// 设置搜索框提示语
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Until the first reply builds the adapter, typing only toggles the clear button.
				if (adapter != null) {
					adapter.getFilter().filter(s);
				}
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides the clear button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Sends at once when the chat connection is up. Otherwise it logs in first, sends only
			// if the login returns res 0, and shows the error text on failure.
			if(EMChatManager.getInstance().isConnected()){
				sendMsg();
			}else{
				showProgressDialog("", true);
				LoginHelper.loginIM(ActivityMyFriendsList.this, new HXLoginCallBack() {
					
					@Override
					public void back(int res, String error) {
						dimissProgressDialog();
						if(res == 0){
							sendMsg();
						}else{
							showErrorToast(error);
						}
					}
				});
			}
		}
	};

	private void sendMsg() {
		// Only users whose tag is "1" get a message, each addressed by the yynum stored as user
		// id; the toast and finish follow whatever the number sent, including zero.
		for (int j = 0; j < contactList.size(); j++) {
			if (contactList.get(j).getTag().equals("1")) {
				SendMsgutil.SendSystemInfoMsg(content,invateType+"", id,
						contactList.get(j).getUser_id());
			}
		}
		showToatWithShort("发送邀请成功");
		finish();
	}

	@Override
	public void regUIEvent() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		listView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard when the list is touched; returning false lets the list still
				// scroll and handle clicks.
				if (ActivityMyFriendsList.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (ActivityMyFriendsList.this.getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(
								ActivityMyFriendsList.this.getCurrentFocus()
										.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		ImageView addContactView = (ImageView) findViewById(R.id.iv_new_contact);
		addContactView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		registerForContextMenu(listView);
	}

	/**
	 * The request sends no parameters, and isClear true drops earlier rows before the reply's rows
	 * are added. A non-zero res goes to showError, a non-200 status to showConnectErr, and parse
	 * errors are only logged.
	 */
	public void getList(final Boolean isClear) {
		showProgressDialog("加载数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		BaseHttp.getInstance().request("getfriendlist",
				"3002", BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									if(isClear)
										datas.clear();
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("friendtype", obj.optString("friendtype"));
										map.put("photo", obj.optString("photo"));
										map.put("mid", obj.optString("mid"));
										map.put("yynum", obj.optString("yynum"));
										map.put("nick", obj.optString("nick"));
										map.put("memo", obj.optString("memo"));
										map.put("logtime", obj.optString("logtime"));
										map.put("city", obj.optString("city"));
										map.put("interest", obj.optString("interest"));
										datas.add(map);
									}
									// Runs only after a successful reply and rebuilds the contacts
									// from the whole of datas.
									getContactList();
								}else {
									showError(json.getInt("index"),res);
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
