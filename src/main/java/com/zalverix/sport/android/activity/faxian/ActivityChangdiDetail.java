/*
 * Shows one sports venue's details and sends the user on to booking. initUI reads the venue id
 * from the intent, wires the views and starts three requests: LoadView fills site info and builds
 * the seven-day date strip, getSiteTime creates one radio button and price table per sport, and
 * getComment fills the review list. Those callbacks write shared fields (sport, sportName,
 * sitename, address, distance, startlevel, is_Collect), which later taps on a date, the confirm
 * button or the popup read. Booking and favourite actions first check the islogin preference and
 * open ActivityLogin unless it is "1".
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.CommentAdapter;
import com.zalverix.sport.android.adapter.DateAdapter;
import com.zalverix.sport.android.popupwindow.ActionItem;
import com.zalverix.sport.android.popupwindow.TitlePopup;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.view.RoundAngleImageView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.view.MyListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChangdiDetail extends BaseActivityWithBack {

	private MyListView list_comment;
	private CommentAdapter adapter;
	private TextView list_facilities;
	private RadioGroup changdi_detail_rg;
	private RadioButton changdi_detail_rb1, changdi_detail_rb2,
			changdi_detail_rb3;
	/**
	 * Seven date entries built by LoadView, each with the keys shijian, day, week and momth. The
	 * date strip adapter holds this same list, so it must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> times = new ArrayList<HashMap<String, String>>();
	/**
	 * Review rows filled by getComment with nick, content, time and level. The comment adapter
	 * reads this same list instance.
	 */
	ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	private HorizontalListView lvdate;
	private DateAdapter dateadapter;
	private TitlePopup titlePopup;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Sport id of the chosen sport. getSiteTime sets it to entry 0 and the radio listener changes
	 * it. It stays null until the sport request succeeds with at least one entry.
	 */
	private String sport;
	/**
	 * Replaced in initUI by the intent's sid extra before any request is sent.
	 */
	private String sid = "";
	private String string_to_tel = "0000-00000000";
	/**
	 * Kilometre text formatted from the metre value in site info, passed on to booking.
	 */
	private String distance = "";
	/**
	 * Indexed directly by starlevel, so levels 0 and 1 both show one and level 3 shows three.
	 */
	private int stars[] = { R.drawable.one, R.drawable.one, R.drawable.two,
			R.drawable.three, R.drawable.four, R.drawable.five };
	/**
	 * Sport names in the same order as array_sport and priceList, so one index selects the
	 * matching entry in all three lists.
	 */
	private ArrayList<String> sportNameList = new ArrayList<String>();
	private String lat = "";
	private String lng = "";
	private String sitename = "";
	private String address = "";
	/**
	 * Star level text forwarded to booking. It keeps "5" until site info replaces it.
	 */
	private String startlevel = "5";
	/**
	 * Whether the venue is currently a favourite. It decides the request type in Collect and which
	 * collect icon is shown.
	 */
	private boolean is_Collect = false;
	/**
	 * Built while the button fields are still null, so every slot is null until initUI assigns the
	 * real buttons. getSiteTime needs those assignments to have happened first.
	 */
	private RadioButton[] rb_group = { changdi_detail_rb1, changdi_detail_rb2,
			changdi_detail_rb3 };
	/**
	 * Time slots and prices for each sport, in the same order as array_sport and sportNameList.
	 */
	private ArrayList<HashMap<String, String>> priceList = new ArrayList<HashMap<String, String>>();
	private String sportName;
	private ArrayList<String> array_sport;
	private String[] array_img;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_changdidetail);
		aq.id(R.id.tv_title).text("场馆详情");
		array_sport = new ArrayList<String>();
		lvdate = (HorizontalListView) findViewById(R.id.lv_time);
		// The adapter starts with an empty times list; LoadView fills it later.
		dateadapter = new DateAdapter(getApplicationContext(), times);
		lvdate.setAdapter(dateadapter);
		// 更多的弹出框
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(ActivityChangdiDetail.this, "收藏"));
		titlePopup.addAction(new ActionItem(ActivityChangdiDetail.this, "分享"));
		// Position 0 toggles the favourite through Collect. Position 1 only shows a toast.
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position) {
				case 0:
					Collect();
					break;
				case 1:
					// 分享
					ShareData.showToast("攻城狮正在加紧开发中……");
					break;

				default:
					break;
				}
			}
		});
		// sid must be read before the three requests below, because each of them sends it.
		sid = getIntent().getStringExtra("sid");
		list_comment = (MyListView) findViewById(R.id.list_comment);
		list_facilities = (TextView) findViewById(R.id.list_facilities);
		changdi_detail_rb1 = getRadioButton(R.id.changdi_detail_rb1);
		// Fills rb_group, which getSiteTime indexes by sport entry.
		rb_group[0] = getRadioButton(R.id.changdi_detail_rb1);
		rb_group[1] = getRadioButton(R.id.changdi_detail_rb2);
		rb_group[2] = getRadioButton(R.id.changdi_detail_rb3);
		changdi_detail_rb2 = getRadioButton(R.id.changdi_detail_rb2);
		changdi_detail_rb3 = getRadioButton(R.id.changdi_detail_rb3);
		changdi_detail_rg = getRadioGroup(R.id.changdi_detail_rg);
		adapter = new CommentAdapter(getApplicationContext(), lists);
		list_comment.setAdapter(adapter);
		// The three requests answer independently. LoadView shows the progress dialog, but both
		// its callback and getComment's dismiss it, so the dialog closes on whichever answers
		// first.
		LoadView();
		getSiteTime();
		getComment(sid);
	}

	@Override
	public void regUIEvent() {
		changdi_detail_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup view, int position) {
				HashMap<String, String> map = null;
				switch (position) {
				case R.id.changdi_detail_rb1:
					sport = array_sport.get(0);
					sportName = sportNameList.get(0);
					map = priceList.get(0);
					break;
				case R.id.changdi_detail_rb2:
					sport = array_sport.get(1);
					sportName = sportNameList.get(1);
					map = priceList.get(1);
					break;
				case R.id.changdi_detail_rb3:
					sport = array_sport.get(2);
					sportName = sportNameList.get(2);
					map = priceList.get(2);
					break;
				default:
					break;
				}
				if (map != null) {
					aq.id(R.id.time1).text(map.get("timebegin1")
							+ "-" + map.get("timeend1"));
					aq.id(R.id.time2).text(map.get("timebegin2")
							+ "-" + map.get("timeend2"));
					aq.id(R.id.time3).text(map.get("timebegin3")
							+ "-" + map.get("timeend3"));
					// Prices are divided by 100 before formatting. For example, a timeprice1 of
					// "8000" becomes 80.0, which is passed to getDoubleFormat and shown with the
					// 元/小时 suffix.
					aq.id(R.id.workprice1).text(CommonTool
							.getDoubleFormat(CommonTool.strToDouble(map
									.get("timeprice1")) / 100.0)
							+ "元/小时");
					aq.id(R.id.workprice2).text(CommonTool
							.getDoubleFormat(CommonTool.strToDouble(map
									.get("timeprice2")) / 100.0)
							+ "元/小时");
					aq.id(R.id.workprice3).text(CommonTool
							.getDoubleFormat(CommonTool.strToDouble(map
									.get("timeprice3")) / 100.0)
							+ "元/小时");
					// 节假日价格
					aq.id(R.id.holiprice1).text(CommonTool
							.getDoubleFormat(CommonTool.strToDouble(map
									.get("timeprice4")) / 100.0)
							+ "元/小时");
					// Holiday prices use timeprice4 to timeprice6, converted the same way as the
					// weekday prices.
					aq.id(R.id.holiprice2).text(CommonTool
							.getDoubleFormat(CommonTool.strToDouble(map
									.get("timeprice5")) / 100.0)
							+ "元/小时");
					aq.id(R.id.holiprice3).text(CommonTool
							.getDoubleFormat(CommonTool.strToDouble(map
									.get("timeprice6")) / 100.0)
							+ "元/小时");
				}
			}
		});
		// 时间条
		lvdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The tapped position picks the date from times and is also sent as an int index. The
			// selected sport, venue name, address, distance and star level go along with it.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!getPreferences("islogin").equals("1")) {
					startActivityByClass(ActivityLogin.class);
				} else {
					Intent it = new Intent(getApplicationContext(),
							ActivityZaiXianYuDingTwo.class);
					it.putExtra("sid", sid);
					it.putExtra("sportid", sport);
					it.putExtra("sportName", sportName);
					it.putExtra("datetime", times.get(position).get("shijian"));
					it.putExtra("index", position);
					it.putExtra("distance", distance);
					it.putExtra("sitename", sitename);
					it.putExtra("address", address);
					it.putExtra("starlevel", startlevel);
					startActivity(it);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void Image(View view) {
		// A list that is empty, or whose first entry is the text "null", is treated as having no
		// uploaded pictures. Otherwise every site image is passed to the viewer, starting at the
		// first.
		if (array_img.length == 0 || array_img[0].equals("null")) {
			showToatWithShort("后台未上传图片");
			return;
		}
		Intent it = new Intent(context, ActivityShowGridViewImage.class);
		it.putExtra("photo", array_img);
		it.putExtra("index", "0");
		it.putExtra("type", "0");
		startActivity(it);
	}

	public void to_tel(View view) {
		// Dials at once with ACTION_CALL. The number comes from site info, or is string_to_tel's
		// initial value if site info has not arrived yet.
		Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + string_to_tel));
		startActivity(phoneIntent);
	}

	public void to_map(View view) {
		try {
			// Both coordinates come from site info. lat is sent as x and lng as y, and any
			// exception is swallowed.
			if (!CommonTool.isNull(lat) && !CommonTool.isNull(lng)) {
				Intent intent = new Intent(this, ActivityHuoDongMap.class);
				intent.putExtra("x", lat);
				intent.putExtra("y", lng);
				startActivity(intent);
			} else {
				showToatWithShort("抱歉，目标地址无法导航");
			}
		} catch (Exception e) {

		}
	}

	// 确定
	public void Sure(View view) {
		// Books from the first date (today) and passes index "0" as a string. If times is still
		// empty, the exception is swallowed and the tap does nothing.
		if (!getPreferences("islogin").equals("1")) {
			startActivityByClass(ActivityLogin.class);
		} else {
			try {
				Intent it = new Intent(getApplicationContext(),
						ActivityZaiXianYuDingTwo.class);
				it.putExtra("sid", sid);
				it.putExtra("sportid", sport);
				it.putExtra("datetime", times.get(0).get("shijian"));
				it.putExtra("index", "0");
				it.putExtra("distance", distance);
				it.putExtra("sportName", sportName);
				it.putExtra("sitename", sitename);
				it.putExtra("address", address);
				it.putExtra("starlevel", startlevel);
				startActivity(it);
			} catch (Exception e) {
			}
		}
	}

	// 更多
	public void more(View view) {
		// Opens the popup built in initUI, anchored to the tapped view.
		titlePopup.show(view);
	}

	// 收藏
	public void Collect() {
		if (!getPreferences("islogin").equals("1")) {
			startActivityByClass(ActivityLogin.class);
		} else {
			showProgressDialog("提交数据，请稍候...", true);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("contextid", sid);
			// Sends type 1 when the venue is already a favourite and type 0 when it is not. The
			// callback flips is_Collect only after the server returns res 0.
			if (is_Collect) {
				params.put("type", "1");
			} else {
				params.put("type", "0");
			}
			params.put("favoritetype", "1");
			BaseHttp.getInstance().request("optfavorite",
					"2001", BaseHttp.getMemberUrl, params,
					new AjaxCallback<JSONObject>() {
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							dimissProgressDialog();
							if (status.getCode() == 200) {
								try {
									int res = json.getInt("res");
									if (res != 0) {
										// A non-zero res goes to showError with the server's
										// index, and the flag and icon are left unchanged.
										showError(json.getInt("index"), res);
									} else {
										// On success the state flips. A favourite gets the _n icon
										// and the 取消收藏成功 toast; a non-favourite gets the _p icon
										// and the 收藏成功 toast.
										if (is_Collect) {
											is_Collect = false;
											aq.id(R.id.is_collect)
													.image(R.drawable.product_detail_collect_n);
											showToatWithShort("取消收藏成功");
										} else {
											is_Collect = true;
											aq.id(R.id.is_collect)
													.image(R.drawable.product_detail_collect_p);
											showToatWithShort("收藏成功");
										}
										dimissProgressDialog();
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

	/** 使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share service's SSO handler for this requestCode. When no
		// handler is registered, only super handles the result.
		if (mController != null) {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	public void LoadView() {
		showProgressDialog("加载数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the venue id together with the stored lat and lng preferences.
		params.put("sid", sid);
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));
		BaseHttp.getInstance().request("getsiteinfo", "4002",
				BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								// Any failure here closes the screen with finish: a non-zero res,
								// a missing required key raising JSONException, or a non-200
								// status. The comment and sport requests show errors but keep the
								// screen open.
								if (res == 0) {
									JSONObject data = json.getJSONObject("data");
									lat = data.getString("lat");
									lng = data.getString("lng");
									sitename = data.getString("sitename");
									aq.id(R.id.title).text(data
											.getString("sitename"));
									startlevel = data.optString("starlevel");
									// A missing or unknown level keeps the layout's image.
									int level = data.optInt("starlevel", -1);
									if (level >= 0 && level < stars.length)
										getImageView(R.id.start_im).setImageResource(stars[level]);
									data.getString("sitename");
									String siteimage = data
											.getString("siteimage");
									// siteimage is a ;-separated list, and only its first entry
									// becomes the header image.
									array_img = CommonTool.strToArray(siteimage,
											";");
									try {
										if (array_img != null
												&& array_img.length > 0) {
											loadImage(
													(RoundAngleImageView) findViewById(R.id.header_img),
													array_img[0]);
										}
									} catch (Exception e) {
									}
									for (int i = 0; i < array_img.length; i++) {
									}
									aq.id(R.id.tv_phone).text(data
											.getString("tel"));
									string_to_tel = data.getString("tel");
									address = data.getString("address");
									// distance arrives in metres. For example, "2500" divided by
									// 1000 gives 2.5, which is formatted and shown with the 公里
									// suffix.
									distance = CommonTool
											.getDoubleFormat(Double
													.parseDouble(data
															.getString("distance")) / 1000);
									aq.id(R.id.tv_addr)
											.text(distance + "公里");
									aq.id(R.id.siteaddr).text(data
											.optString("address"));
									aq.id(R.id.characteristic)
											.text(data.getString("characteristic"));
									aq.id(R.id.sitetel).text(data
											.optString("tel"));
									// An iscollect of "0" marks the venue as a favourite. Any
									// other value, including a missing key, which optString reads
									// as empty, marks it as not.
									if (data.optString("iscollect").equals("0")) {
										is_Collect = true;
										aq.id(R.id.is_collect)
												.image(R.drawable.product_detail_collect_p);
									} else {
										is_Collect = false;
										aq.id(R.id.is_collect)
												.image(R.drawable.product_detail_collect_n);
									}
									// service is a comma-separated list of codes, and each known
									// code shows one icon: 1 xiyu, 2 pcar, 3 chuwu, 4 vip, 6
									// xiuxi, 7 shuaka. Other codes change nothing. For example,
									// "1,7" shows xiyu and shuaka.
									String service = data.getString("service");
									String[] servers = CommonTool.strToArray(
											service, ",");
									for (int i = 0; i < servers.length; i++) {
										if (servers[i].equals("1")) {
											aq.id(R.id.xiyu)
													.visibility(View.VISIBLE);
										} else if (servers[i].equals("2")) {
											aq.id(R.id.pcar)
													.visibility(View.VISIBLE);
										} else if (servers[i].equals("3")) {
											aq.id(R.id.chuwu)
													.visibility(View.VISIBLE);
										} else if (servers[i].equals("4")) {
											aq.id(R.id.vip)
													.visibility(View.VISIBLE);
										} else if (servers[i].equals("6")) {
											aq.id(R.id.xiuxi)
													.visibility(View.VISIBLE);
										} else if (servers[i].equals("7")) {
											aq.id(R.id.shuaka)
													.visibility(View.VISIBLE);
										}
									}
									// 未来七天的日期
									Calendar calendar = Calendar.getInstance();
									// Starts today and adds one day per pass, so entry 0 is today
									// and entry 6 is six days later. Calendar rolls over month and
									// year ends. Each call appends seven more entries, so LoadView
									// must run only once per screen.
									for (int i = 0; i < 7; i++) {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("shijian",
												CommonTool.dateFormat(calendar
														.getTime()));
										map.put("day",
												calendar.get(Calendar.DAY_OF_MONTH)
														+ "号");
										map.put("week",
												getWeekDay(calendar
														.get(Calendar.DAY_OF_WEEK)));
										map.put("momth", CommonTool
												.defineFormat(
														calendar.getTime(),
														"MM-dd"));
										times.add(map);
										calendar.add(Calendar.DAY_OF_YEAR, 1);
									}
									// Without this notify, the strip would not show the dates just
									// added.
									dateadapter.notifyDataSetChanged();
									// 设施
									String facilities = data
											.getString("facilities");
									// facilities is ;-separated, and each item goes on its own
									// line. For example, "a;b" becomes "a\nb\n".
									String facilityarray[] = CommonTool
											.strToArray(facilities, ";");
									if (facilityarray != null
											&& facilityarray.length > 0) {
										StringBuffer sb = new StringBuffer();
										for (int i = 0; i < facilityarray.length; i++) {
											sb.append(facilityarray[i]
													+ "\n");
										}
										list_facilities.setText(sb.toString());
									}
									// The content container becomes visible only after every field
									// above has parsed. An exception earlier skips this line and
									// closes the screen.
									aq.id(R.id.visible)
											.visibility(View.VISIBLE);
								} else {
									showError(json.getInt("index"), res);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showDataError();
								finish();
							}
						} else {
							showConnectErr();
							finish();
						}
					}
				});
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday) to the weekday character. Any other
	 * value returns an empty string.
	 */
	private String getWeekDay(int showWeek) {
		String date = "";
		switch (showWeek) {
		case 1:
			date = "日";
			break;
		case 2:
			date = "一";
			break;
		case 3:
			date = "二";
			break;
		case 4:
			date = "三";
			break;
		case 5:
			date = "四";
			break;
		case 6:
			date = "五";
			break;
		case 7:
			date = "六";
			break;
		default:
			break;
		}
		return date;
	}

	/**
	 * Appends each review to lists without clearing it first, so repeated calls would duplicate
	 * rows. A non-zero res or a non-200 status only shows an error.
	 */
	private void getComment(String sid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", sid);
		BaseHttp.getInstance().request("getsitecomment",
				"4016", BaseHttp.getSiteUrl, params,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Also closes the dialog that LoadView opened.
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONArray array = json
											.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject temp = array
												.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("nick",
												temp.getString("nick"));
										map.put("content",
												temp.getString("content"));
										map.put("time",
												temp.getString("mdate"));
										map.put("level",
												temp.getString("level"));
										lists.add(map);
									}
									adapter.notifyDataSetChanged();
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

	// 是否收藏
	public void Collect(View view) {
		// Both branches call Collect(), which decides between adding and removing from is_Collect
		// itself.
		if (getPreferences("islogin").equals("1")) {
			if (is_Collect) {
				// 取消
				Collect();
			} else {
				// 添加
				Collect();
			}
		} else {
			startActivityByClass(ActivityLogin.class);
		}
	}

	/**
	 * Each array entry is one sport offered at the venue. Entry i fills slot i of array_sport,
	 * sportNameList and priceList, and shows and labels rb_group[i].
	 */
	private void getSiteTime() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", sid);
		BaseHttp.getInstance().request("getsitetypeinfo",
				"4003", BaseHttp.getSiteUrl, params,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Unlike LoadView and getComment, this callback never dismisses the
						// progress dialog.
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONArray array = json.getJSONArray("data");
									// An empty list returns before any index 0 access. sport and
									// sportName stay null, and no button is made visible.
									if (array == null || array.length() == 0)
										return;
									for (int i = 0; i < array.length(); i++) {
										JSONObject info = array
												.getJSONObject(i);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("timebegin1",
												info.optString("timebegin1"));
										map.put("timeend1",
												info.optString("timeend1"));
										map.put("timeprice1",
												info.optString("timeprice1"));
										map.put("timebegin2",
												info.optString("timebegin2"));
										map.put("timeend2",
												info.optString("timeend2"));
										map.put("timebegin3",
												info.optString("timebegin3"));
										map.put("timeend3",
												info.optString("timeend3"));
										map.put("timeprice1",
												info.optString("timeprice1"));
										map.put("timeprice2",
												info.optString("timeprice2"));
										map.put("timeprice3",
												info.optString("timeprice3"));
										// 节假日价格
										map.put("timeprice4",
												info.optString("timeprice4"));
										map.put("timeprice5",
												info.optString("timeprice5"));
										map.put("timeprice6",
												info.optString("timeprice6"));
										String sportId = info
												.optString("sportid");
										array_sport.add(sportId);
										String msportName = ShareData
												.getSportName(sportId);
										sportNameList.add(msportName);
										rb_group[i].setVisibility(View.VISIBLE);
										rb_group[i].setText(msportName);
										priceList.add(map);
									}
									// Entry 0 becomes the current sport and its prices are shown
									// without checking its radio button. The listener changes them
									// only when the user picks a button.
									sportName = sportNameList.get(0);
									sport = array_sport.get(0);
									// 默认第一个场地的价格
									HashMap<String, String> map = priceList
											.get(0);
									aq.id(R.id.time1).text(map
											.get("timebegin1")
											+ "-"
											+ map.get("timeend1"));
									aq.id(R.id.time2).text(map
											.get("timebegin2")
											+ "-"
											+ map.get("timeend2"));
									aq.id(R.id.time3).text(map
											.get("timebegin3")
											+ "-"
											+ map.get("timeend3"));
									aq.id(R.id.workprice1).text(CommonTool
											.getDoubleFormat(CommonTool
													.strToDouble(map
															.get("timeprice1")) / 100.0)
											+ "元/小时");
									aq.id(R.id.workprice2).text(CommonTool
											.getDoubleFormat(CommonTool
													.strToDouble(map
															.get("timeprice2")) / 100.0)
											+ "元/小时");
									aq.id(R.id.workprice3).text(CommonTool
											.getDoubleFormat(CommonTool
													.strToDouble(map
															.get("timeprice3")) / 100.0)
											+ "元/小时");
									// 节假日价格
									aq.id(R.id.holiprice1).text(CommonTool
											.getDoubleFormat(CommonTool
													.strToDouble(map
															.get("timeprice4")) / 100.0)
											+ "元/小时");
									aq.id(R.id.holiprice2).text(CommonTool
											.getDoubleFormat(CommonTool
													.strToDouble(map
															.get("timeprice5")) / 100.0)
											+ "元/小时");
									aq.id(R.id.holiprice3).text(CommonTool
											.getDoubleFormat(CommonTool
													.strToDouble(map
															.get("timeprice6")) / 100.0)
											+ "元/小时");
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

}
