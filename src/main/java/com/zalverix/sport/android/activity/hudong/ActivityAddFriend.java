/*
 * A friend-search screen. By default an account panel shows the user's "yynum". Typing non-empty
 * text hides it, shows the result list and fires a search on each change. getlist posts the
 * trimmed text to BaseHttp as "findplayboy" "3035". On HTTP 200 with res 0 it refills the shared
 * lists in place and notifies the adapter, which holds that same list. Pull-down and pull-up both
 * re-run the search. Tapping a row opens the detail screen with that row's yynum and mid.
 */
package com.zalverix.sport.android.activity.hudong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanDetail;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.HuoBanListAdapter;
import com.gdswww.library.util.TextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sitech.oncon.barcode.core.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//添加好友
public class ActivityAddFriend extends BaseActivityWithBack {

	@Override
	public void undateUI(Message msg) {

	}
	/**
	 * The lists field is declared lower down, but field initializers run at construction, before
	 * initUI, so the adapter is handed a non-null list.
	 */
	PullToRefreshListView listview;
	private EditText key;
	private HuoBanListAdapter adapter;
	@Override
	public void initUI() {
		setContentView(R.layout.activity_add_friend);
		aq.id(R.id.tv_title).text("搜索好友");
		key= (EditText) findViewById(R.id.key);
		listview = (PullToRefreshListView) findViewById(R.id.lv_data);
		// The adapter keeps this exact list reference. getlist clears and refills it rather than
		// replacing it, so the list and the adapter stay in step.
		adapter = new HuoBanListAdapter(
				getApplicationContext(), lists);
		listview.setAdapter(adapter);

		// Shows the user's own account number in the panel that stays visible while the search box
		// is empty.
		aq.id(R.id.text).text("我的账号:" + getPreferences("yynum"));
		aq.id(R.id.linear).visibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}

	@Override
	public void regUIEvent() {

		key.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change with content starts a new request. Erasing to empty swaps back
				// to the panel, empties the list and shows a prompt toast.
				if (TextUtil.checkIsInput(key)&&s.length()!=0) {

					aq.id(R.id.linear).visibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					getlist(true);
				}else{
					aq.id(R.id.linear).visibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					lists.clear();
					adapter.notifyDataSetChanged();
					showToatWithShort("请输入搜索内容");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Both pull directions call getlist, and the two handlers differ only in the isClear
		// argument they pass.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getlist(true);
			}
			//上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getlist(false);
			}
		});
		//点击条目
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one from the tapped position to get the list index. For example,
				// tapping the first result at position 1 reads lists[0], which fits the list
				// having a header row at position 0.
				HashMap<String, String> info = lists.get((int) (position - 1));
				Intent it = new Intent(getApplicationContext(), ActivityHuobanDetail.class);
				it.putExtra("yynum", info.get("yynum"));// 约约号
				it.putExtra("mid", info.get("mid"));// 用户mid
				startActivity(it);
			}
		});

	}
	//二维码
	public void QR_code(View v){
		startActivityByClass(CaptureActivity.class);
	}
	//我的二维码
	public void My_QRcode(View v){
		startActivityByClass(ActivityMyQRcode.class);
	}
	//搜索
	public void srarch(View v){
		// The search button shows the same prompt toast as an emptied search box instead of
		// sending an empty query.
		if (!TextUtil.checkIsInput(key)){

			showToatWithShort("请输入搜索内容");
		}else{
			getlist(true);
		}
	}
	//列表数据
	ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	//搜索
	public void getlist(final Boolean isClear){
		Map<String,Object> params = new HashMap<String,Object>();
		// The name is trimmed before sending. lng and lat are sent as empty strings, so the
		// request carries no location.
		params.put("name",key.getText().toString().trim());
		params.put("lng","");
		params.put("lat","");

		Log.e("params", params.toString());

		BaseHttp.getInstance().request("findplayboy", "3035",
                BaseHttp.getInteracturl,
                params, new AjaxCallback<JSONObject>() {

                    @Override
                    public void callback(String url, JSONObject json,
                                         AjaxStatus status) {
                        // The progress dialog and the refresh spinner are stopped before the
                        // status is checked, so they stop on both success and failure.
                        dimissProgressDialog();
                        listview.onRefreshComplete();
                        // A non-200 status shows a connection error and leaves the current results
                        // unchanged.
                        if (status.getCode() != 200) {
                            showConnectErr();
                        } else {
                            try {
                                int res = json.getInt("res");
                                if (res == 0) {

									// The list is cleared only after res is 0, so an error reply
									// keeps the previous results. Each entry copies 12 fields, and
									// optString stores "" for any field that is missing.
									lists.clear();
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject info = array.getJSONObject(i);
										HashMap<String, String> data = new HashMap<String, String>();
										data.put("sign", info.optString("sign"));
										data.put("mid", info.optString("mid"));
										data.put("yynum",info.optString("yynum"));
										data.put("distance", info.optString("distance"));
										data.put("sex", info.optString("sex"));
										data.put("age", info.optString("age"));
										data.put("nick", info.optString("nick"));
										data.put("level", info.optString("level"));
										data.put("logtime", info.optString("logtime"));
										data.put("interest", info.optString("interest"));
										data.put("come", info.optString("come"));
										data.put("photo", info.optString("photo"));
										lists.add(data);
									}
									adapter.notifyDataSetChanged();

                                } else {

                                    // For any nonzero res, the reply's index and the res code are
                                    // passed to showError.
                                    showError(json.getInt("index"), res);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when leaving, using the search box's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(key.getWindowToken(), 0);
	}
}
