/*
 * Shows a booking grid for one venue: a week of date tabs, a row of court headers, a column of
 * time labels and a grid of slots loaded from the server for the chosen date. initUI reads the
 * venue from the launching Intent and builds the slot adapter, whose callback keeps the selection
 * count, total price and order parameters. initData fills the shared details list and sizes the
 * three grids, and tapping a date tab reruns it. On resume a logged-in user's unpaid order is
 * fetched; if there is one, getTime starts a TimeCount. While timeout is positive, slot taps and
 * the next button only reopen that order's dialog.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.guanjia.ActivityMyOrder;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.list.ChangciAdapter;
import com.zalverix.sport.android.list.HVScrollView;
import com.zalverix.sport.android.list.MyHorizontalScrollView;
import com.zalverix.sport.android.list.MyScrollView;
import com.zalverix.sport.android.list.PlaceDetailAdapter;
import com.zalverix.sport.android.list.ScrollViewListener;
import com.zalverix.sport.android.list.TimeAdapter;
import com.zalverix.sport.android.widget.wheel.OnWheelChangedListener;
import com.zalverix.sport.android.widget.wheel.WheelView;
import com.easemob.chat.APPContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityZaiXianYuDingTwo extends BaseActivityWithBack implements OnWheelChangedListener {

	private AQuery aq;
	private LinearLayout llDate;

	/**
	 * Sizes in dp: widthPer is a court column width, heightPer the height of one time unit,
	 * dateWidth the width of a date tab, and space the gap added per column or per time label.
	 */
	private int widthPer = 60;
	private int heightPer = 30;
	private int dateWidth = 100;
	private int space = 5;
	private String datetime = "", sid = "", sportid = "";

	private GridView gvPlaceDetail;
	private HVScrollView scroll1;
	private MyHorizontalScrollView scroll2;
	private MyScrollView scroll3;
	/**
	 * selectCount is set only by the adapter callback; selMax is checked only when a tap picks a
	 * new slot.
	 */
	private int selectCount = 0, selMax = 4;
	PlaceDetailAdapter pda;
	private String placeName = "", addr = "";
	/**
	 * Seconds left on the unpaid-order countdown: -1 before any countdown, 0 after it ends or the
	 * order is revoked, and any positive value blocks new picks.
	 */
	private long timeout = -1;
	private LayoutInflater inflater;
	private Dialog AddDialog;
	private TimeCount time = null;
	private GridView gvChangci;
	private GridView gvTime;
	private TextView price;
	private String starlevel = "5";
	private int changdiNum;
	/**
	 * Difference between the first and last time label from CommonTool.getDoubleTime, used to size
	 * the time column and the slot grid.
	 */
	private float dhour;

	/**
	 * Seven date entries from getdate, each with "date", "week" and "datetime" keys; the list
	 * position is the tab index that loadDate and initData use.
	 */
	private ArrayList<HashMap<String, String>> times = new ArrayList<HashMap<String, String>>();
	/**
	 * Indexed by the parsed starlevel, so levels 0 and 1 show the same drawable.
	 */
	private int[] stars = new int[] { R.drawable.one, R.drawable.one,
			R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five };

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_zaixianyudingtwo);
		aq = new AQuery(this);
		placeName = getIntent().getStringExtra("sitename");
		starlevel = getIntent().getStringExtra("starlevel");
		// A null, non-numeric or above-5 starlevel throws here and is swallowed, so the layout's
		// own image stays.
		try {
			getImageView(R.id.changdi_level).setImageResource(
					stars[Integer.parseInt(starlevel)]);
		} catch (Exception e) {

		}
		addr = getIntent().getStringExtra("address");
		aq.id(R.id.zx_title).text(placeName);
		aq.id(R.id.zx_addr).text(addr);
		datetime = getIntent().getStringExtra("datetime");
		sid = getIntent().getStringExtra("sid");
		sportid = getIntent().getStringExtra("sportid");

		price = (TextView) findViewById(R.id.tv_price);
		aq.id(R.id.zx_distance).text(getIntent().getStringExtra(
				"distance") + "公里");
		// The callback's params map is kept in orderParams and read later by nexts.
		pda = new PlaceDetailAdapter(this, details,
				new PlaceDetailAdapter.CallBack() {

					@Override
					public void call(int count, double totalprice,
							Map<String, Object> params) {
						selectCount = count;
						price.setText("￥" + totalprice);
						orderParams = params;
					}

					

					@Override
					public void ItemClick(int position, TextView tv,
							String groupid, String sitenum) {
						int groupindex = 0;
						// timeout turns positive only in getTime's reply, and getnopayorder builds
						// AddDialog right after sending that request, so the dialog exists by
						// then.
						if (timeout > 0) {
							AddDialog.show();
						} else {
							if (details.size() > 0) {
								// Only slots whose state is "0" change selection; any other state
								// goes straight to setState with its row unchanged.
								if (details.get(position).get("state")
										.equals("0")) {
									// Every loaded slot starts with sel "1", so a "1" here means
									// not picked, and turning it to "0" picks it.
									if (details.get(position).get("sel")
											.equals("1")) {
										if (selectCount >= selMax) {
											showToatWithShort("选择上限");
											return;
										}
										details.get(position).put("sel", "0");
										// groupid "0" means the slot stands alone. Picking marks
										// every slot with the same groupid and sitenum, while
										// unpicking below clears every slot with the same groupid
										// on any court; groupindex ends as the last match.
										if (!groupid.equals("0")) {
											for (int i = 0; i < details.size(); i++) {
												if (details.get(i)
														.get("groupid")
														.equals(groupid)
														&& details
																.get(i)
																.get("sitenum")
																.equals(sitenum)) {

													details.get(i).put("sel",
															"0");
													groupindex = i;
													pda.notifyDataSetChanged();

												}
											}
										}
									} else {
										details.get(position).put("sel", "1");
										if (!groupid.equals("0")) {
											for (int i = 0; i < details.size(); i++) {
												if (details.get(i)
														.get("groupid")
														.equals(groupid)) {
													details.get(i).put("sel",
															"1");
													groupindex = i;
													pda.notifyDataSetChanged();
												}
											}
										}
									}
									
								}
							}
							// groupindex stays 0 for an ungrouped slot.
							pda.setState(tv,details.get(position),groupindex);
						}
					}
				});

		// initWidget must come first because loadDate uses inflater and llDate, and getdate must
		// fill times before loadDate reads it.
		initWidget();
		getdate();
		loadDate(getIntent().getIntExtra("index", 0));
		initData(datetime, getIntent().getIntExtra("index", 0));
	}

	ArrayList<HashMap<String, String>> details = new ArrayList<HashMap<String, String>>();

	/**
	 * Requests the slot list for the venue, sport and date; index is the tab to highlight once the
	 * reply succeeds.
	 */
	public void initData(String datetime, final int index) {
		showProgressDialog("正在加载...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", sid);
		params.put("sportid", sportid);
		params.put("playdate", datetime);
		BaseHttp.getInstance().request("getsiteplaylist", "4004",
				BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								// A non-zero res goes to showError with the reply's own "index"
								// value.
								if (res == 0) {

									JSONObject data = json.getJSONObject("data");

									// These values are discarded, but each read still throws
									// JSONException when its key is missing, which drops the whole
									// reply at the catch below.
									data.getInt("totalcount");
									data.getInt("sportid");
									// sitecount and playcount are the court count and the slots
									// per court. The reorder below reads sitecount times playcount
									// entries from templist.
									int sitecount = data
											.getInt("sitenum");
									int playcount = data
											.getInt("playcount");
									data.getString("now");
									data.getString("sitename");
									data.getString("endtime");
									data.getString("begintime");
									data.getString("sportname");

									JSONArray array = data
											.getJSONArray("list");
									if (array != null
											&& array.length() != 0) {
										int len = array.length();
										HashMap<String, String> item;
										ArrayList<String> siteList = new ArrayList<String>();
										ArrayList<String> timeList = new ArrayList<String>();
										siteList.clear();
										timeList.clear();
										details.clear();
										int temptag = 0;
										ArrayList<HashMap<String, String>> templist = new ArrayList<HashMap<String, String>>();
										for (int i = 0; i < len; i++) {
											item = new HashMap<String, String>();
											JSONObject info = array
													.getJSONObject(i);
											info.getString("playdate");
											int sitenum = info
													.getInt("sitenum");
											String begin = info
													.getString("begintime");
											String end = info
													.getString("endtime");
											// The server price is in hundredths, so 8000 becomes
											// "80.0".
											String price = info
													.getDouble("price") / 100 + "";
											String state = info
													.getString("state");
											int tag = info.getInt("tag");
											String pid = info
													.getString("pid");
											String groupid = info.getString("groupid");
											
											int timeunit = info.getInt("timeunit");
											String sitenumname = info.optString("sitenumname");
											// A blank sitenumname falls back to the court number
											// plus a fixed suffix.
											if(CommonTool.isNull(sitenumname)){
												sitenumname=sitenum+"号场";
											}
											
											
											if (tag > temptag) {
												temptag = tag;
											}
											item.put("sitenum", sitenum + "");
											item.put("begin", begin);
											item.put("end", end);
											item.put("state", state);
											item.put("tag", tag + "");
											item.put("price", price);
											// Every slot starts unpicked, which also clears any
											// earlier picks after a reload.
											item.put("sel", "1");
											item.put("pid", pid);
											item.put("mid", info.getString("mid"));
											item.put("groupid", groupid);
											item.put("timeunit", timeunit+"");
											item.put("sitenumname", sitenumname);
											
											templist.add(item);
											
											 // siteList gets the distinct court names in
											 // first-seen order and becomes the header row.
											 // timeList gets the distinct begin times, plus the
											 // end time of the last entry, so the labels include a
											 // closing boundary.
											 if (!siteList
											 .contains(sitenumname+""))
											 { siteList.add(sitenumname+""); }
											if (!timeList.contains(begin))
												timeList.add(begin);
											if (i == len - 1) {
												timeList.add(end);
											}
										}

										// Ascending pid order is what the index arithmetic below
										// takes to be court by court.
										sort(templist);

										if (templist != null
												&& templist.size() != 0) {
											// reorder from site-major to time-major for the grid
											for (int s = 0; s < playcount; s++) {
												for (int t = 0; t < sitecount; t++) {
													// With 2 courts and 3 slots, s=0 adds entries 0 and
													// 3, s=1 adds 1 and 4, and s=2 adds 2 and 5, so each
													// grid row holds one time across all courts.
													int p = t * playcount + s;
													details.add(templist.get(p));
												}
											}
										} else {
											dimissProgressDialog();
											showToatWithShort("数据不合法");
											return;
										}

										LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) gvTime
												.getLayoutParams();
										params3.width = dip2px(
												getApplicationContext(), 40);

										int timeNum = timeList.size();

										// With a difference of 4 and 5 labels, the height is
										// (4+1)*30 + 4*5 = 170 dp before conversion.
										double t = CommonTool
												.getDoubleTime(timeList
														.get(timeNum - 1))
												- CommonTool
														.getDoubleTime(timeList
																.get(0));
										dhour = Float
												.parseFloat(t + "");
										params3.height = dip2px(
												getApplicationContext(),
												(dhour + 1)
														* heightPer
														+ (timeNum - 1) * space);
										gvTime.setLayoutParams(params3);
										gvTime.setAdapter(new TimeAdapter(
												ActivityZaiXianYuDingTwo.this,
												timeList));

										// The header and slot grids both get one column per
										// distinct court and changdiNum*(widthPer+space) dp of
										// width, so 3 courts give 195 dp.
										changdiNum = siteList.size();
										gvChangci.setNumColumns(changdiNum);
										LinearLayout.LayoutParams changdiP = (LinearLayout.LayoutParams) gvChangci
												.getLayoutParams();
										changdiP.width = changdiNum
												* dip2px(
														getApplicationContext(),
														widthPer + space);
										changdiP.height = dip2px(
												getApplicationContext(),
												heightPer);
										gvChangci.setLayoutParams(changdiP);
										gvChangci.setAdapter(new ChangciAdapter(
												ActivityZaiXianYuDingTwo.this,
												siteList));
										gvPlaceDetail.setNumColumns(changdiNum);
										LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gvPlaceDetail
												.getLayoutParams();
										params.width = changdiNum
												* dip2px(
														getApplicationContext(),
														widthPer + space);
										params.height = dip2px(
												getApplicationContext(),
												(dhour + 1)
														* heightPer
														+ (timeNum - 1) * space);
										gvPlaceDetail
												.setLayoutParams(params);
										gvPlaceDetail.setAdapter(pda);
										// The grid returns to its origin, and the tabs are rebuilt
										// so the requested index is highlighted and date is
										// updated.
										scroll1.scrollTo(0, 0);
										loadDate(index);
										dimissProgressDialog();
									} else {
										dimissProgressDialog();
										showToatWithShort("暂无可预订场次");
									}
								} else {
									showError(json.getInt("index"), res);
									dimissProgressDialog();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showConnectErr();
							dimissProgressDialog();
						}
					}
				});
	}

	/**
	 * Builds the pending-order dialog. sport_price is in hundredths and is shown divided by 100,
	 * but the raw value goes to the payment screen. A non-numeric price makes Float.parseFloat
	 * throw.
	 */
	private void InitDialog(String sitename, String sport_price,
			final String ordernum) {
		AddDialog = new Dialog(this, R.style.dialog_style);
		AddDialog.setContentView(R.layout.item_dialog_dingdan);
		AddDialog.setCanceledOnTouchOutside(false);
		aq.id(AddDialog.findViewById(R.id.tv_place)).text(sitename);
		aq.id(AddDialog.findViewById(R.id.tv_price)).text("金额:"
				+ Float.parseFloat(sport_price) / 100 + "元");
		Button ok = (Button) AddDialog.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityZaiXianYuDingTwo.this,
						ActivityZFXuanze.class);
				intent.putExtra("ordernum", ordernum);
				intent.putExtra("price", sport_price);
				intent.putExtra("from", "0");
				intent.putExtra("sitename", sitename);
				startActivity(intent);
				AddDialog.dismiss();
			}
		});
		Button cancel = (Button) AddDialog.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling revokes the order on the server rather than just closing the dialog,
				// which cannot be dismissed by an outside touch.
				Revoke(ordernum);
			}
		});

	}

	/**
	 * Revokes the unpaid order. On success, cancel stops further ticks and onFinish is called
	 * directly to reset timeout, close the dialog and reload the slots.
	 */
	private void Revoke(String ordernum) {
		showProgressDialog("撤销订单……", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ordernum", ordernum);
		BaseHttp.getInstance().request("orderofflinecancel", "4007",
				BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									showSuccess();
									time.cancel();
									time.onFinish();
									timeout = 0;
									AddDialog.dismiss();
								} else {
									showError(json.getInt("index"), res);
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

	@SuppressLint("InflateParams")
	private void loadDate(int index) {
		llDate.removeAllViews();
		for (int i = 0; i < times.size(); i++) {
			View v = inflater.inflate(R.layout.item_top_time, null);
			TextView tvWeek = (TextView) v.findViewById(R.id.tv_week);
			TextView tvDate = (TextView) v.findViewById(R.id.tv_date);
			LinearLayout llParent = (LinearLayout) v
					.findViewById(R.id.ll_parent);
			tvWeek.setText(times.get(i).get("week"));
			tvDate.setText(times.get(i).get("date"));
			llParent.setLayoutParams(new LinearLayout.LayoutParams(
					dip2px(getApplicationContext(), dateWidth),
					LinearLayout.LayoutParams.MATCH_PARENT));
			if (i == index) {
				tvWeek.setTextColor(getResources().getColor(R.color.place_green));
				tvDate.setTextColor(getResources().getColor(R.color.place_green));
				llParent.setBackgroundResource(R.drawable.white_bottom_green);
			} else {
				tvWeek.setTextColor(getResources().getColor(R.color.place_gray));
				tvDate.setTextColor(getResources().getColor(R.color.place_gray));
				llParent.setBackgroundResource(R.drawable.white_bottom_gray);
			}
			llParent.setTag(times.get(i));
			llParent.setTag(R.id.ll_parent, i);
			llParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String dateTime = ((HashMap<String, String>) v.getTag())
							.get("datetime");
					initData(dateTime,
							Integer.parseInt(v.getTag(R.id.ll_parent)
									.toString()));
				}
			});
			llDate.addView(v);
			// date holds the highlighted tab's "MM/dd" text and weekday and is sent to the
			// confirmation screen by nexts.
			date=times.get(index).get("date")+" "+times.get(index).get("week");
		}
	}

	/**
	 * Finds the three grids and the three scroll views, and links their scrolling.
	 */
	private void initWidget() {
		gvPlaceDetail = (GridView) findViewById(R.id.gridview);
		gvPlaceDetail.setColumnWidth(100);
		inflater = LayoutInflater.from(getApplicationContext());

		gvChangci = (GridView) findViewById(R.id.gridview2);

		llDate = (LinearLayout) findViewById(R.id.ll_date);
		gvTime = (GridView) findViewById(R.id.gridview3);
		gvTime.setNumColumns(1);
		scroll1 = (HVScrollView) findViewById(R.id.scroll1);
		scroll2 = (MyHorizontalScrollView) findViewById(R.id.scroll2);
		scroll3 = (MyScrollView) findViewById(R.id.scroll3);
		// scroll1 moves in both directions; its x is copied to the court header scroll2 and its y
		// to the time column scroll3, so headers stay aligned with the slots.
		scroll1.setScrollViewListener(new ScrollViewListener() {

			@SuppressLint("NewApi")
			@Override
			public void onScrollChanged(FrameLayout scrollView, int x, int y,
					int oldx, int oldy) {
				scroll2.scrollTo(x, (int) scroll2.getY());
				scroll3.scrollTo((int) scroll3.getX(), y);
				// scroll1 is then set to its own x and to scroll3's resulting y.
				scroll1.scrollTo(x, scroll3.getScrollY());
			}
		});
	}

	@Override
	public void regUIEvent() {
	}

	/**
	 * Replaces this screen with a new instance that carries only datetime and sid among its
	 * extras.
	 */
	public void switchovers(View v) {
		Intent intent = new Intent(this, ActivityZaiXianYuDingTwo.class);
		intent.putExtra("datetime", datetime);
		intent.putExtra("sid", sid);
		startActivity(intent);
		finish();
	}

	private Map<String, Object> orderParams;
	
	String date="";

	public void nexts(View v) {
		// Login is read from the "islogin" preference; only "1" counts as logged in.
		if(!getPreferences("islogin").equals("1")){
			showToatWithShort("请先登陆");
			startActivityByClass(ActivityLogin.class);
			return;
		}
		if (timeout > 0) {
			AddDialog.show();
		} else {
			if (selectCount < 1) {
				showToatWithShort("请选择场次");
			} else {
				Intent i = getIntent(ActivityQuerendd.class);
				i.putExtra("sid", sid);
				i.putExtra("sessionid", getPreferences("sessionid"));
				i.putExtra("sitename", placeName);
				i.putExtra("addr", addr);
				i.putExtra("pidlist", orderParams.get("pidlist").toString());
				i.putExtra("prices", orderParams.get("price").toString());
				i.putExtra("datetimes", orderParams.get("time").toString());
				i.putExtra("details", orderParams.get("details").toString());
				i.putExtra("date", date);
				i.putExtra("totalprice", orderParams.get("zongjia").toString());
				
				i.putExtra("sportName", getIntent().getStringExtra("sportName"));
				// The confirmation screen is opened for a result with request code 250.
				startActivityForResult(i, 250);
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	/**
	 * Adds 0.5 before truncating to round positive values: 30 dp at density 2.0 gives 60.5, which
	 * becomes 60 px.
	 */
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Reverse of dip2px with the same rounding: 61 px at density 2.0 gives 31.0, which becomes 31
	 * dp.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Counts down the unpaid order's remaining payment time and keeps timeout in whole seconds.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			timeout = 0;
			if (AddDialog != null)
				AddDialog.dismiss();
			// A screen that is going away keeps no reload.
			if (!isFinishing())
				initData(datetime, getIntent().getIntExtra("index", 0));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 1999 ms left gives 1. The countdown then stops at
			// once instead of waiting for the last second.
			timeout = millisUntilFinished / 1000;
			if (timeout == 1) {
				time.cancel();
				time.onFinish();
			}
		}
	}

	@Override
	protected void onResume() {
		if(getPreferences("islogin").equals("1")){
			if (time != null) {
				time.cancel();
				time.onFinish();
			}
			String order = new StringBuffer("").toString();
			initData(datetime, getIntent().getIntExtra("index", 0));
			getnopayorder();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown. onFinish's isFinishing check decides whether a reload is still
		// requested.
		if (time != null) {
			time.cancel();
			time.onFinish();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// The screen may only be leaving view here, so onFinish can still request a reload.
		if (time != null) {
			time.cancel();
			time.onFinish();
		}
		super.onStop();
	}

	@Override
	public void finish() {
		// super.finish runs first, so isFinishing is already true when onFinish runs and no reload
		// is sent.
		super.finish();
		if (time != null) {
			time.cancel();
			time.onFinish();
		}
	}

	/**
	 * Builds seven entries starting today. Calendar.add carries across month and year ends, so the
	 * dates stay in sequence.
	 */
	private void getdate() {
		Calendar calendar = Calendar.getInstance();
		HashMap<String, String> map;
		for (int i = 0; i < 7; i++) {
			map = new HashMap<String, String>();
			Date date = calendar.getTime();
			map.put("date", CommonTool.defineFormat(date, "MM/dd"));
			map.put("week", getWeekDay(calendar.get(Calendar.DAY_OF_WEEK)));
			map.put("datetime", CommonTool.dateFormat(date));
			times.add(map);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
	}

	/**
	 * Maps a Calendar day-of-week constant to its display name; any other value returns an empty
	 * string.
	 */
	private String getWeekDay(int day) {
		String date = "";
		switch (day) {
		case Calendar.SUNDAY:
			date = "星期日";
			break;
		case Calendar.MONDAY:
			date = "星期一";
			break;
		case Calendar.TUESDAY:
			date = "星期二";
			break;
		case Calendar.WEDNESDAY:
			date = "星期三";
			break;
		case Calendar.THURSDAY:
			date = "星期四";
			break;
		case Calendar.FRIDAY:
			date = "星期五";
			break;
		case Calendar.SATURDAY:
			date = "星期六";
			break;
		}
		return date;
	}

	/**
	 * Sends the stored longitude and latitude and uses only the first unpaid order in the reply.
	 */
	private void getnopayorder() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lng", getPreferences("lng"));
		params.put("lat", getPreferences("lat"));

		BaseHttp.getInstance().request("getuppayorderinfo", "4013",
				BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONArray array = json.getJSONArray("data");
									if (array != null && array.length() > 0) {
										JSONObject data = array
												.getJSONObject(0);
										String ordernum = data
												.getString("ordernum");
										String sitename = data
												.getString("sitename");
										String price = data.getString("price");
										// getTime's reply arrives after InitDialog has run, so the
										// countdown it starts always finds the dialog built.
										getTime(ordernum);
										InitDialog(sitename, price, ordernum);
									}
								} else {
									showError(json.getInt("index"), res);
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
	 * Asks the server for dtime on the order and starts a countdown of APPContext.DINDDAN_TIME
	 * minus dtime, in seconds converted to ms and ticking every second. A failed reply or a
	 * non-200 status closes this screen.
	 */
	private void getTime(String ordernum) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ordernum", ordernum);
		BaseHttp.getInstance().request("getpaytime", "4018",
				BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {

						dimissProgressDialog();

						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONObject data = json
											.getJSONObject("data");
									int dtime = data.getInt("dtime");

									// For example, a difference of 600 gives 600000 ms with 1000
									// ms ticks.
									time = new TimeCount(
											(APPContext.DINDDAN_TIME - dtime) * 1000L,
											1000L);
									time.start();
								} else {
									showError(json.getInt("index"), res);
									finish();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							showConnectErr();
							finish();
						}
					}
				});
	}

	/**
	 * Sorts in place by pid read through CommonTool.strToInt, ascending, because the comparator
	 * subtracts the second pid from the first.
	 */
	private void sort(ArrayList<HashMap<String, String>> oldlist) {
		Collections.sort(oldlist, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> chapter,
					HashMap<String, String> another) {

				// 按pid升序排序

				int i = CommonTool.strToInt(chapter.get("pid"))
						- CommonTool.strToInt(another.get("pid"));
				return i;
			}
		});
	}

	/**
	 * Opens the order list with the ischangdi flag set to true.
	 */
	public void to_order(View v) {
		startActivity(new Intent(this, ActivityMyOrder.class).putExtra(
				"ischangdi", true));
	}
}
