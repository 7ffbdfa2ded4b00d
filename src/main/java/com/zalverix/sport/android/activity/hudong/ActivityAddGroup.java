/*
 * Collects a group picture, name, intro, rules, area, chosen interests, member cap and group type,
 * then creates the group in two server steps. addGroup checks the fields, then compresses the
 * picture and uploads it with the other fields through BaseHttp. On a zero "res" it takes the
 * returned id and creates an EaseMob public group on a worker thread. UpLoadGroupId then sends
 * both ids back to the server and closes the screen on success. The picture and interest lists
 * arrive through onActivityResult from the picker screens, while select and the radio group set
 * num and type.
 */
package com.zalverix.sport.android.activity.hudong;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.PictureUtil;
import com.zalverix.sport.android.activity.wo.ActivitySelectGuanzhuXingQu;
import com.zalverix.sport.android.activity.wo.ActivitySelectPhoto;
import com.zalverix.sport.android.adapter.InterestAdapter1;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.gdswww.library.util.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 新建活动群 */
public class ActivityAddGroup extends BaseActivityWithBack {

	/**
	 * Picture limit passed to the photo picker as "maxSel"; only dataList.get(0) is ever used.
	 */
	private int MAX = 1;
	private static final int GET_PHOTO_CODE = 100;
	private ArrayList<String> dataList = new ArrayList<>();
	/**
	 * Folder handed to PictureUtil.compressImage for the compressed copy of the chosen picture.
	 */
	private String targetPath = Environment.getExternalStorageDirectory().getPath() + "/TakePhotoCaches/";
	private EditText name, des, remarks, qu;
	private HorizontalListView list_interest;
	CheckBox[] box = new CheckBox[4];
	/**
	 * The four check boxes act as one single choice; currentIndex is the index of the checked one
	 * and starts at 0, which matches num "10".
	 */
	private int currentIndex = 0;
	private RadioGroup main_radio;
	private String strname, strdes, strremarks;
	private String GroupId = "";

	List<String> members = new ArrayList<String>();
	/**
	 * Rows for the interest strip, each a map with only an "id" key, rebuilt from the list the
	 * interest picker returns.
	 */
	ArrayList<HashMap<String, String>> interest_data = new ArrayList<HashMap<String, String>>();
	private InterestAdapter1 interest_adapter;
	/**
	 * Interest string returned by the picker under "strinterest" and sent as "good".
	 */
	private String strinterest = "";
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * num is the member cap sent as "people" and type is sent as "type"; initUI sets them to "10"
	 * and "0" to match the default box and radio choice.
	 */
	private String num, type;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_add_group);
		aq.id(R.id.tv_title).text("创建群组");
		name = (EditText) findViewById(R.id.name);
		des = (EditText) findViewById(R.id.des);
		remarks = (EditText) findViewById(R.id.remarks);
		qu = (EditText) findViewById(R.id.qu);
		list_interest = (HorizontalListView) findViewById(R.id.list_interest);
		interest_adapter = new InterestAdapter1(getApplicationContext(), interest_data);
		list_interest.setAdapter(interest_adapter);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		box[0] = (CheckBox) findViewById(R.id.check1);
		box[1] = (CheckBox) findViewById(R.id.check2);
		box[2] = (CheckBox) findViewById(R.id.check3);
		box[3] = (CheckBox) findViewById(R.id.check4);
		box[currentIndex].setChecked(true);

		num = "10";
		type = "0";
	}

	public void sport(View v) {// 运动
		// Request code 250 is also used by the interest strip click, so both results go through
		// the same branch of onActivityResult.
		startActivityForResult(new Intent(getApplicationContext(), ActivitySelectGuanzhuXingQu.class).putExtra("maxSelect", 3), 250);
	}

	@Override
	public void regUIEvent() {
		list_interest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the interest picker with "FROM" set to 1 instead of a "maxSelect" limit.
				Intent it = new Intent(getApplicationContext(), ActivitySelectGuanzhuXingQu.class);
				it.putExtra("FROM", 1);
				startActivityForResult(it, 250);
			}
		});
		aq.id(R.id.btn_confirm).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addGroup();
			}
		});
		main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id leaves type unchanged.
				switch (checkedId) {
				case R.id.rb_1:
					type = "0";
					break;
				case R.id.rb_2:
					type = "1";
					break;
				case R.id.rb_3:
					type = "2";
					break;
				}
			}
		});
	}

	/**
	 * Click handler for the four check boxes. It maps the view id to an index and a cap; for
	 * example, check3 gives now 2 and num "50". It unchecks the previous box and then rechecks the
	 * tapped one, so tapping the already checked box keeps it checked while num keeps its cap.
	 */
	public void select(View v) {
		int now = 0;
		switch (v.getId()) {
		case R.id.check1:
			now = 0;
			num = "10";
			break;
		case R.id.check2:
			now = 1;
			num = "30";
			break;
		case R.id.check3:
			now = 2;
			num = "50";
			break;
		case R.id.check4:
			now = 3;
			num = "100";
			break;
		}

		if (now != currentIndex) {
			box[currentIndex].setChecked(false);
			currentIndex = now;
		}
		box[currentIndex].setChecked(true);
	}

	public void ChangePic(View v) {
		getPhotoIntent();
	}

	private void getPhotoIntent() {
		Intent intent = new Intent(getApplicationContext(), ActivitySelectPhoto.class);
		intent.putExtra("dataList", dataList);
		intent.putExtra("maxSel", MAX);
		startActivityForResult(intent, GET_PHOTO_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 300 also closes this screen.
		if (resultCode == RESULT_OK && requestCode == 300) {
			finish();
		}
		if (requestCode == GET_PHOTO_CODE && resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
			if (tDataList != null) {
				dataList.clear();
				dataList.addAll(tDataList);
				try {
					// Shows the first picture as a preview; if loading fails the error is ignored
					// and the list is still kept.
					aq.id(R.id.im).image(dataList.get(0), false, true);
				} catch (Exception e) {
				}
			}
		}
		if (requestCode == 250 && resultCode == RESULT_OK) {
			strinterest = data.getStringExtra("strinterest");
			// interest_data is rebuilt from "list"; an empty list shows the add_stutent view again
			// and a non-empty one hides it.
			list = data.getStringArrayListExtra("list");
			interest_data.clear();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", list.get(i));
				interest_data.add(map);
			}
			if (interest_data != null && interest_data.size() != 0) {
				findViewById(R.id.add_stutent).setVisibility(View.GONE);
			} else {
				findViewById(R.id.add_stutent).setVisibility(View.VISIBLE);
			}
			interest_adapter.notifyDataSetChanged();
			return;
		}
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks. It returns null when the file is
	 * missing or a read fails, and addGroup turns that null into an IOException.
	 */
	private byte[] getBytes(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			try {
				byte[] b = new byte[1000];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
			} finally {
				fis.close();
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;

	}

	private void addGroup() {
		strname = name.getText().toString().trim();
		strdes = des.getText().toString().trim();
		strremarks = remarks.getText().toString().trim();
		// Checks run in order: picture, name, intro, rules, then area. The first missing field
		// gets a toast and, for text fields, the focus, and nothing is sent.
		if (dataList.size() == 0) {
			showToatWithShort("请选择图片");
		} else if (TextUtils.isEmpty(strname)) {
			showToatWithShort("群名称不能为空！");
			name.requestFocus();
		} else if (TextUtils.isEmpty(strdes)) {
			showToatWithShort("群简介不能为空！");
			des.requestFocus();
		} else if (TextUtils.isEmpty(strremarks)) {
			showToatWithShort("群公约不能为空！");
			remarks.requestFocus();
		} else if (!TextUtil.checkIsInput(qu)) {
			showToatWithShort("活动区域不能为空！");
			qu.requestFocus();
		} else {
			showProgressDialog("正在创建...", true);
			Map<String, Object> params = new HashMap<String, Object>();
			// A selection equal to "camera_default" counts as no picture; the list is cleared so
			// that a real picture must be chosen.
			if (dataList.get(0) != null && !dataList.get(0).equals("camera_default")) {
				try {
					File file = new File(dataList.get(0));
					// Compresses the chosen file into targetPath and reads back the compressed
					// bytes.
					byte[] bytes = getBytes(PictureUtil.compressImage(getApplicationContext(), file, targetPath, 60, false));
					if (bytes == null) {
						throw new IOException("Compressed picture could not be read");
					}
					// The upload part is named from the MD5 of the original file plus ".jpg", so
					// the same source picture always gives the same part name.
					params.put(CommonTool.getFileMD5String(file) + ".jpg", new ByteArrayInputStream(bytes));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					showToatWithShort("请上传头像！");
					dimissProgressDialog();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					showToatWithShort("请上传头像！");
					dimissProgressDialog();
					return;
				}
				params.put("name", strname);
				params.put("msg", strdes);
				params.put("area", qu.getText().toString().trim());
				params.put("good", strinterest);
				params.put("people", num);
				params.put("type", type);
				params.put("remarks", strremarks);
				// The position comes from the stored "lat" and "lng" preferences.
				params.put("lat", getPreferences("lat"));
				params.put("lng", getPreferences("lng"));
				BaseHttp.getInstance().request("addgroup", "3036", BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						// A non-200 status or a non-zero res closes the dialog and stops here; a
						// JSON parse error is only logged.
						if (status.getCode() != 200) {
							showConnectErr();
							dimissProgressDialog();
						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
									dimissProgressDialog();
								} else {
									// The server's "data" field is the new group's id; it becomes
									// the EaseMob group name and later the "gid" parameter.
									GroupId = json.optString("data");
									// createPublicGroup blocks while it talks to EaseMob, so it
									// runs on a worker thread and passes its result back to the UI
									// thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												// The group is created with the server id as its
												// name, the intro as its description and no initial
												// members.
												final EMGroup group = EMGroupManager.getInstance().createPublicGroup(GroupId, strdes, null, false);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														UpLoadGroupId(GroupId, group.getGroupId());
													}
												});
											} catch (final EaseMobException e) {
												e.printStackTrace();
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														showToatWithShort("操作失败");
													}
												});
												// When EaseMob creation fails, the screen is closed
												// after the toast.
												dimissProgressDialog();
												finish();
											}
										}
									}).start();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				showToatWithShort("请上传头像！");
				dataList.clear();
				dimissProgressDialog();
			}
		}
	}

	/**
	 * Links server group gid to EaseMob group hxid. An empty hxid only closes the dialog and keeps
	 * the screen open. On res 0 it toasts success and finishes; otherwise it toasts the index and
	 * res; a non-200 status shows nothing.
	 */
	private void UpLoadGroupId(String gid, String hxid) {
		if (!hxid.equals("")) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("gid", gid);
			params.put("hxid", hxid);
			BaseHttp.getInstance().request("updategrouphxid", "3037", BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					dimissProgressDialog();
					if (status.getCode() == 200) {
						try {
							int res = json.getInt("res");
							if (res != 0) {
								ShareData.showToast("[index:" + json.getInt("index") + " res:" + res + "]");
							} else {
								showToatWithShort("创建成功");
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			});
		} else {
			dimissProgressDialog();
		}
	}

	public void getFriendList() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when the screen is left, using the name field's window token.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
	}
}
