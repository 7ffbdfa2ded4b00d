/*
 * Shows a pull-to-refresh list of coaches from the "getcoachlist" request to BaseHttp.getCoachUrl,
 * filtered by four drop-down selectors for sport, distance, level and star rating. initUI fills
 * the option lists, builds one PopupWindowForSelect per filter and loads page 0. Each selector's
 * click handler stores its filter value in a field, resets page to 0 and reloads with isClear
 * true. Pull-down does the same without changing filters, and pull-up appends the next page. Every
 * request reads the shared page counter and the four filter strings when getList builds its
 * parameters.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.guanjia.ActivityMyOrder;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.JiaolianListAdapter;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.zalverix.sport.android.dialog.PopupWindowForSelect;
import com.zalverix.sport.android.dialog.PopupWindowForSelect.OnItemClick;
import com.zalverix.sport.android.waterfall.ShareData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityJiaolian extends BaseActivityWithBack {

	private JiaolianListAdapter jiaolianListAdapter;

	/**
	 * Rows handed to the adapter, one map per coach with the keys parsed in getList; getList
	 * changes this list and then calls notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();

	private PullToRefreshListView listview;
	private TextView tv_project;
	private TextView tv_location;
	private TextView tv_date;
	private TextView tv_price;
	private PopupWindow pophuodong;
	private PopupWindow popweizhi;
	private PopupWindow popriqi;
	private PopupWindow popfeiyong;
	/**
	 * Sport titles shown in the sport popup, index-aligned with huodongList2, which pairs each
	 * title with the id sent as the sport parameter.
	 */
	private List<String> huodongList = new ArrayList<String>();
	private List<HashMap<String, String>> huodongList2 = new ArrayList<HashMap<String, String>>();
	private List<String> weizhiList = new ArrayList<String>();
	private List<String> riqiList = new ArrayList<String>();
	private List<String> feiyongList = new ArrayList<String>();
	/**
	 * One dismiss listener shared by all four popups; it flips back only the header view that
	 * QueryByConditions recorded last.
	 */
	private PopDismissListener popListener = new PopDismissListener();

	/**
	 * Filter values read by getList; an empty string means no filter and leaves that parameter out
	 * of the request.
	 */
	private String S_sports = "";
	private String S_distance = "";
	private String S_day = "";
	private String xing = "";
	/**
	 * Next page to request: reset to 0 on pull-down or a filter change, and incremented after each
	 * reply with res 0.
	 */
	private int page = 0;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_jiaolian);
		listview = (PullToRefreshListView) findViewById(R.id.lv_data);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_price = (TextView) findViewById(R.id.tv_price);

		jiaolianListAdapter = new JiaolianListAdapter(getApplicationContext(),
				lists);
		listview.setAdapter(jiaolianListAdapter);
		// The popups are built over the option lists filled by these calls, so the lists are
		// filled before each popup is created.
		getProjects();
		initItem();
		initPopWindowForweizhi();
		initPopWindowForriqi();
		initPopWindowForfeiyong();

		tv_project.setOnClickListener(new QueryByConditions());
		tv_location.setOnClickListener(new QueryByConditions());
		tv_date.setOnClickListener(new QueryByConditions());
		tv_price.setOnClickListener(new QueryByConditions());

		getList(true);
	}

	@Override
	public void regUIEvent() {

		listview.setMode(Mode.BOTH);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The code subtracts one from the tapped position, so a tap at position 1 opens
				// the coach at lists[0]; mid and yynum travel as extras.
				startActivity(new Intent(ActivityJiaolian.this,
						ActivityJiaoLianDetail.class).putExtra(
						"mid",
						lists.get(position - 1).get("mid")).putExtra("yynum",
						lists.get(position - 1).get("yynum")));
			}
		});
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts at page 0 and replaces the rows; pull-up keeps the page value
				// left by the last successful reply and appends.
				page = 0;
				getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getList(false);
			}
		});
	}

	private void initItem() {
		String[] juli = getResources().getStringArray(R.array.juli);
		for (int i = 0; i < juli.length; i++) {
			weizhiList.add(juli[i]);
		}
		// Level labels; index 0 is the no-filter choice, and positions line up with the s_day
		// array in initPopWindowForriqi.
		String[] riqi = new String[] { "不限", "初级", "中级", "高级", "资深" };
		for (int i = 0; i < riqi.length; i++) {
			riqiList.add(riqi[i]);
		}
		String[] feiyong = getResources().getStringArray(R.array.xingji);
		for (int i = 0; i < feiyong.length; i++) {
			feiyongList.add(feiyong[i]);
		}
	}

	public void getProjects() {
		// Entry 0 is the no-filter choice with id "0"; entry i (i ≥ 1) takes title sportText[i -
		// 1] and id i + 9, so i = 1 gives id "10" for sportText[0]. An empty sportText leaves both
		// lists empty and pophuodong null.
		int size = ShareData.sportText.length;
		for (int i = 0; i < size; i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			if (i == 0) {
				hashmap.put("id", "0");
				hashmap.put("title", "不限");
				huodongList.add("不限");
			} else {
				hashmap.put("id", (i + 9) + "");
				hashmap.put("title", ShareData.sportText[i - 1]);
				huodongList.add(ShareData.sportText[i - 1]);
			}
			huodongList2.add(hashmap);
			// The popup is rebuilt on every pass, so pophuodong ends up holding the one built on
			// the final pass.
			initPopWindowForHuodong();
		}
	}

	private void initPopWindowForHuodong() {
		pophuodong = new PopupWindowForSelect(this, huodongList, "1",
				new OnItemClick() {

					@Override
					public void onClick(int pos, String value) {
						tv_project.setText(huodongList.get(pos));
						// Choosing "不限" restores the header text, but S_sports becomes "0", which
						// is not empty, so getList still sends sport=0.
						if (huodongList.get(pos).equals("不限")) {
							tv_project.setText("项目");
						}
						S_sports = huodongList2.get(pos).get("id");
						pophuodong.dismiss();
						page = 0;
						getList(true);
					}
				});
		pophuodong.setOnDismissListener(popListener);

	}

	private void initPopWindowForweizhi() {
		popweizhi = new PopupWindowForSelect(getParent(), weizhiList, "0",
				new OnItemClick() {

					@Override
					public void onClick(int pos, String value) {
						tv_location.setText(weizhiList.get(pos));
						if (weizhiList.get(pos).equals("不限")) {
							tv_location.setText("位置");
						}
						// Maps the chosen position to a distance value: position 0 clears the
						// filter and position 2 sends "10". The juli array needs at most four
						// entries, or this index goes out of range.
						String[] s_distance = new String[] { "", "5", "10", "20" };
						S_distance = s_distance[pos];
						page = 0;
						popweizhi.dismiss();
						getList(true);
					}
				});
		popweizhi.setOnDismissListener(popListener);
	}

	private void initPopWindowForriqi() {
		popriqi = new PopupWindowForSelect(getParent(), riqiList, "0",
				new OnItemClick() {

					@Override
					public void onClick(int pos, String value) {
						tv_date.setText(riqiList.get(pos));
						if (riqiList.get(pos).equals("不限")) {
							tv_date.setText("资质");
						}
						// Position 0 clears the level filter; any other position sends the label
						// it shows, so position 2 sends "中级".
						String[] s_day = new String[] { "", "初级", "中级",
								"高级", "资深" };
						S_day = s_day[pos];
						page = 0;
						popriqi.dismiss();
						getList(true);
					}
				});
		popriqi.setOnDismissListener(popListener);
	}

	private void initPopWindowForfeiyong() {
		popfeiyong = new PopupWindowForSelect(getParent(), feiyongList, "0",
				new OnItemClick() {

					@Override
					public void onClick(int pos, String value) {
						tv_price.setText(feiyongList.get(pos));
						if (feiyongList.get(pos).equals("不限")) {
							tv_price.setText("星级");
						}
						// Position 0 clears the star filter, and positions 1 to 3 send "3" to "5";
						// the xingji array needs at most four entries.
						String[] s_xing = new String[] { "", "3", "4", "5" };
						xing = s_xing[pos];
						page = 0;
						popfeiyong.dismiss();
						getList(true);
					}
				});
		popfeiyong.setOnDismissListener(popListener);
	}
	
	public void getList(final Boolean isClear) {
		showProgressDialog("加载数据，请稍候...", false);
		Map<String, Object> params = new HashMap<String, Object>();
		// Location is read from stored preferences on every call, so a changed location applies to
		// the next request.
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));
		if (!S_sports.equals("")) {
			params.put("sport", S_sports);
		}
		if (!S_distance.equals("")) {
			params.put("distance", S_distance);
		}
		if (!S_day.equals("")) {
			params.put("level", S_day);
		}
		if (!xing.equals("")) {
			params.put("star", xing);
		}
		// Pages start at 0. Pull-down resets to 0 and a successful reply advances it.
		params.put("page", page + "");
		BaseHttp.getInstance().request("getcoachlist",
				"5023", BaseHttp.getCoachUrl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Ends the pull animation and closes the dialog for every reply, whatever
						// its status, so neither stays on screen after an error.
						listview.onRefreshComplete();
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								// On res 0 the page advances even when data is empty; any other
								// res goes to showError with the reply's index.
								if (res == 0) {
									// Rows are replaced only here, after a successful reply, so a
									// failed reload keeps the rows already shown.
									if(isClear)
										lists.clear();
									page++;
									JSONArray array = json.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										// optString gives an empty string for a missing key, so a
										// row with missing fields is still added.
										map.put("mid", obj.optString("mid"));
										map.put("yynum", obj.optString("yynum"));
										map.put("distance", obj.optString("distance"));
										map.put("sex", obj.optString("sex"));
										map.put("level", obj.optString("level"));
										map.put("name", obj.optString("name"));
										map.put("star", obj.optString("star"));
										map.put("photo", obj.optString("photo"));
										map.put("sport", obj.optString("sport"));
										map.put("servicearea", obj.optString("servicearea"));
										map.put("fee", obj.optString("fee"));
										map.put("age", obj.optString("age"));
										lists.add(map);
									}
									jiaolianListAdapter.notifyDataSetChanged();
								}else {
									showError(json.getInt("index"),res);
								}
							} catch (JSONException e) {
								// Parse errors are only logged; no message is shown to the user.
								e.printStackTrace();
							}
						} else {
							showConnectErr();
						}
					}

				});
	}

	@Override
	public void showProgressDialog(String message, boolean isCancelable) {
		// The dialog is created on demand over the parent activity and set to null on dismiss, so
		// each show after a dismiss builds a new one.
		if (pd == null) {
			pd = new AppProgressDialog(getParent());
			pd.setCanceledOnTouchOutside(false);
			pd.getWindow().setGravity(Gravity.CENTER);
		}

		pd.setCancelable(isCancelable);
		pd.setMessage(message);
		pd.show();
	}

	@Override
	public void dimissProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
	}
	
	private class QueryByConditions implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Marks the header selected while its popup is open; popListener is pointed at this
			// view so that dismissing the popup flips the selection back.
			v.setSelected(!v.isSelected());
			popListener.setView(v);
			switch (v.getId()) {
			case R.id.tv_project:
				// A null popup, such as pophuodong when sportText is empty, is skipped; the header
				// then stays selected until it is clicked again.
				if (pophuodong != null) {
					pophuodong.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_location:
				if (popweizhi != null) {
					popweizhi.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_date:
				if (popriqi != null) {
					popriqi.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_price:
				if (popfeiyong != null) {
					popfeiyong.showAsDropDown(v, 0, 1);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Because one instance serves every popup, it flips only the view set by the latest click.
	 */
	private class PopDismissListener implements
			PopupWindow.OnDismissListener {
		private View v;

		public void setView(View v) {
			this.v = v;
		}

		@Override
		public void onDismiss() {
			if (v != null) {
				v.setSelected(!v.isSelected());
			}
		}

	}
	
	public void to_order(View v) {
		// Opens ActivityMyOrder with the ischangdi extra set to false.
		startActivity(new Intent(this, ActivityMyOrder.class).putExtra("ischangdi", false));
	}
}
