/*
 * Lets the user create or edit one schedule entry in one of two forms. The one-off form has start
 * and end date and time, a reminder moment, ring, shake and priority. The fixed weekly form has
 * weekday boxes and start and end times of day. A month calendar grid above the form steps by
 * month through swipes or buttons, each step handing the static jumpMonth and jumpYear offsets to
 * a fresh CalendarAdapter. Each picker writes text into start_time, end_time or s_time; PDtime,
 * steered by the Flag field set just before a picker opens, checks the order of the times and
 * turns them into epoch milliseconds in l_stime, l_etime and a_time. With an "id" extra the stored
 * row is read through ShareData and prefilled, and complete() validates the visible form, inserts
 * into richeng_reminds or updates the row with that id, returns result code 1 with the event text
 * and finishes.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.timepicker.RadialPickerLayout;
import com.zalverix.sport.android.activity.timepicker.TimePickerDialog;
import com.zalverix.sport.android.activity.timepicker.TimePickerDialog.OnTimeSetListener;
import com.zalverix.sport.android.adapter.AdaptertitleItem;
import com.zalverix.sport.android.adapter.CalendarAdapter;
import com.zalverix.sport.android.view.ActionSheetDialog;
import com.zalverix.sport.android.view.ActionSheetDialog.OnSheetItemClickListener;
import com.zalverix.sport.android.view.ActionSheetDialog.SheetItemColor;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.view.MyGridView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own gesture listener, of which only onFling acts, and its own listener for
 * every weekday and reminder check box.
 */
public class ActivityMyScheduleAdd extends BaseActivityWithBack implements
		OnGestureListener, OnCheckedChangeListener {

	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	/**
	 * Static, so the offset carries over from one instance of the screen to the next; today(),
	 * called from initUI, puts it back to 0, and each month step adds or subtracts 1 and builds a
	 * new adapter from it.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	/**
	 * No code here moves it off 0; it is only reset together with jumpMonth.
	 */
	private static int jumpYear = 0; // 默认为0（即显示当前年）
	private MyGridView gridView = null;
	private TextView topText = null;
	/**
	 * year_c, month_c and day_c are the base date given to every CalendarAdapter; they are set
	 * from currentDate in the constructor, in today() and in the menu reset.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	/**
	 * Set once in the constructor, and today() re-reads this string rather than the clock. The
	 * yyyy-M-d pattern writes single-digit months and days without a leading zero, and split("-")
	 * yields year, month and day as plain integers.
	 */
	private String currentDate = "";
	private Bundle bd = null;
	/**
	 * Labels listed in the type popup; onItemClick opens the one-off form for position 0 and the
	 * fixed form for position 1.
	 */
	private String[] s = { "临时日程", "固定日程" };
	private TextView tixing_right;
	/**
	 * Chooses which form complete() validates and saves; only lookLingShi and lookGuDing change
	 * it.
	 */
	private boolean isGuDing = false;
	/**
	 * True while the ring and shake rows are shown; fangshi flips it through seeGuDing and
	 * seeLingShi.
	 */
	private boolean isshow_tixing = false;
	/**
	 * Read once when the activity is built, so the reminder date picker and the shared 24-hour
	 * picker open at that moment's date, hour and minute, not at the time they are shown.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private TextView richeng_bianji_change;
	private ListView Sort_listView;
	private PopupWindow popupWindow;
	private LinearLayout richeng_bianji_linshi;
	private LinearLayout richeng_bianji_guding;
	private EditText item_rili_edit_event2;
	private EditText item_rili_edit_address2;
	private EditText item_rili_edit_content2;
	private EditText item_rili_edit_event;
	private EditText item_rili_edit_address;
	private EditText item_rili_edit_content;
	private TextView tv_shengyin;
	private TextView tv_zhengdong;
	private TextView youxian_tet;
	private TextView time_pick1;
	private TextView time_pick2;
	private TextView time_pick3;
	private TextView time_pick4;
	private TextView day_pick1;
	private TextView day_pick2;

	/**
	 * 中间的两个time变量 用来判断插入日程时候的时间前后
	 */
	private String start_time = "";
	/**
	 * In the one-off form, start_time and end_time first hold a date as yyyy-MM-dd. Once a time is
	 * chosen they hold the date, two spaces, then HH:mm. split(" ")[0] recovers the date, because
	 * the double space only adds an empty middle part. In the fixed form, time_pick3 and
	 * time_pick4 store HH:mm alone.
	 */
	private String end_time = "";
	/**
	 * Reminder moment for the one-off form: the date from the tv_tixing_rela picker, then that
	 * date plus two spaces and HH:mm after the 24-hour picker runs under Flag 5.
	 */
	private String s_time = "";

	/**
	 * for check
	 */
	private CheckBox cb_xingqi1;
	private CheckBox cb_xingqi2;
	private CheckBox cb_xingqi3;
	private CheckBox cb_xingqi4;
	private CheckBox cb_xingqi5;
	private CheckBox cb_xingqi6;
	private CheckBox cb_xingqi7;
	private CheckBox cb_zidong;
	private CheckBox cb_xiayue;
	/**
	 * Built from fields that are still null when the object is created, so all nine slots stay
	 * null until initUI fills each one from Checkid at the same index. Slot 0 is cb_xingqi7, slots
	 * 1 to 6 are cb_xingqi1 to cb_xingqi6, slot 7 is cb_zidong and slot 8 is cb_xiayue; typeid and
	 * Checkid use the same order.
	 */
	private CheckBox[] checkBoxs = { cb_xingqi7, cb_xingqi1, cb_xingqi2,
			cb_xingqi3, cb_xingqi4, cb_xingqi5, cb_xingqi6, cb_zidong,
			cb_xiayue };
	/**
	 * cb_shoudong_tixing and cb_zidong_tixing are kept opposite by onCheckedChanged, and together
	 * they decide s_remind.
	 */
	private CheckBox cb_shoudong_tixing;
	private CheckBox cb_zidong_tixing;
	/**
	 * Read from ShareData.db when the object is created; a later change to that static field is
	 * not seen by this screen.
	 */
	private SQLiteDatabase db = ShareData.db;
	/**
	 * 1 while the manual reminder box is ticked and 0 while the automatic one is; saved as
	 * s_remind for one-off entries.
	 */
	private int s_remind = 1;
	private int z_remind = 0;
	/**
	 * For one-off entries this is the priority 1 to 3 from youxian; for fixed entries complete()
	 * replaces it with the weekday mask. Loading shows ss_youx[s_youx - 1], so a one-off value
	 * must stay in 1 to 3.
	 */
	private int s_youx = 1;
	/**
	 * Ring code 1 to 3 from lingsheng, shown on load as ss_ring[ring - 1].
	 */
	private int ring = 3;
	/**
	 * Shake code 2 to 4 from zhengdong, shown on load as ss_shake[shake - 2], so code 2 maps to
	 * the first label.
	 */
	private int shake = 2;
	private String now_time = "";
	/**
	 * Epoch milliseconds of start, end and reminder. a_time stays 0 until a reminder is accepted,
	 * and complete() refuses a one-off entry while it is 0; for fixed entries a_time carries the
	 * start time of day placed on the current date.
	 */
	private long l_stime = 0;
	private long l_etime = 0;
	private long a_time = 0;
	/**
	 * Empty for a new entry; the "id" extra fills it, and complete() then updates that row instead
	 * of inserting.
	 */
	private String id = "";

	private String xingqi1 = "0";
	private String xingqi2 = "0";
	private String xingqi3 = "0";
	private String xingqi4 = "0";
	private String xingqi5 = "0";
	private String xingqi6 = "0";
	private String xingqi7 = "0";
	private String zidong = "0";
	private String xiayue = "0";
	/**
	 * Holds one "0" or "1" per checkBoxs slot, and slot 7 starts as "1". complete() joins the nine
	 * flags behind a leading "1" to make the fixed-entry mask. With slots 1, 3 and 7 set this
	 * gives "1" + "010100010" = 1010100010, which still fits in an int. The leading "1" keeps
	 * leading zero slots from being lost when the string becomes a number.
	 */
	private String[] typeid = { "0", "0", "0", "0", "0", "0", "0", "1", "0" };

	/**
	 * 各复选框的控件id
	 */
	private int[] Checkid = { R.id.cb_xingqi7, R.id.cb_xingqi1, R.id.cb_xingqi2,
			R.id.cb_xingqi3, R.id.cb_xingqi4, R.id.cb_xingqi5, R.id.cb_xingqi6,
			R.id.cb_zidong, R.id.cb_xiayue };
	private boolean ischeck = false;

	/**
	 * Fills currentDate and the base date from the device clock at construction, before initUI
	 * builds the first adapter from them.
	 */
	@SuppressLint("SimpleDateFormat")
	public ActivityMyScheduleAdd() {
		//得到当前时间
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void undateUI(Message msg) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initUI() {
		// The theme is applied before setContentView so the inflated views take it.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.richeng_bianji_lingshi);
		aq.id(R.id.tv_title).text("编辑日程");
		bd = new Bundle();
		// The one-argument constructor makes the activity the listener; its onFling is what steps
		// the calendar.
		gestureDetector = new GestureDetector(this);
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		// addGridView assigns gridView, so it must run before setAdapter.
		addGridView(); // 添加一个gridView
		gridView.setAdapter(calV);
		// 获取控件
		topText = (TextView) findViewById(R.id.tv_month); // 显示月份
		richeng_bianji_change = getTextView(R.id.richeng_bianji_change);
		richeng_bianji_linshi = getLinearLayout(R.id.richeng_bianji_linshi);
		richeng_bianji_guding = getLinearLayout(R.id.richeng_bianji_guding);
		item_rili_edit_content2 = getEditText(R.id.item_rili_edit_content2);
		item_rili_edit_content = getEditText(R.id.item_rili_edit_content);
		item_rili_edit_address = getEditText(R.id.item_rili_edit_address);
		item_rili_edit_address2 = getEditText(R.id.item_rili_edit_adress2);
		item_rili_edit_event2 = getEditText(R.id.item_rili_edit_event2);
		item_rili_edit_event = getEditText(R.id.item_rili_edit_event);

		tixing_right = getTextView(R.id.tixing_right);
		tv_shengyin = getTextView(R.id.tv_shengyin);
		tv_zhengdong = getTextView(R.id.tv_zhengdong);
		youxian_tet = getTextView(R.id.youxian_tet);
		day_pick2 = getTextView(R.id.day_pick2);
		day_pick1 = getTextView(R.id.day_pick1);
		time_pick2 = getTextView(R.id.time_pick2);
		time_pick1 = getTextView(R.id.time_pick1);
		time_pick3 = getTextView(R.id.time_pick3);
		time_pick4 = getTextView(R.id.time_pick4);
		// 更改文字颜色
		topText.setTextColor(getResources().getColor(R.color.app_panel_bg));
		cb_shoudong_tixing = (CheckBox) findViewById(R.id.cb_shoudong_tixing);
		cb_zidong_tixing = (CheckBox) findViewById(R.id.cb_zidong_tixing);
		// Fills checkBoxs from Checkid and registers this activity on each box. It runs before the
		// edit prefill below, so that prefill's setChecked calls also reach onCheckedChanged and
		// update typeid.
		for (int i = 0; i < checkBoxs.length; i++) {
			checkBoxs[i] = (CheckBox) findViewById(Checkid[i]);
			checkBoxs[i].setOnCheckedChangeListener(this);
		}
		cb_zidong_tixing.setOnCheckedChangeListener(this);
		cb_shoudong_tixing.setOnCheckedChangeListener(this);
		addTextToTopTextView(topText);
		today();
		// An "id" extra loads the entry for editing, and the "type" extra ("0" fixed, "1" one-off)
		// picks the form. The type selector is hidden so the form cannot be switched.
		if (getIntent().getStringExtra("id") != null) {
			id = getIntent().getStringExtra("id");
			ArrayList<HashMap<String, String>> arrayList = ShareData
					.GetDBRiCheng2(id);
			aq.id(R.id.richeng_bianji_change).getView().setVisibility(View.GONE);
			if (getIntent().getStringExtra("type").equals("0")) {
				lookGuDing();
				// Each returned row overwrites the same fields, so with several rows the form
				// shows the last one.
				for (int i = 0; i < arrayList.size(); i++) {
					HashMap<String, String> map = arrayList.get(i);
					aq.id(R.id.item_rili_edit_event2).text(map.get("s_event"));
					aq.id(R.id.item_rili_edit_adress2).text(
							map.get("s_address"));
					aq.id(R.id.item_rili_edit_content2).text(
							map.get("s_content"));
					// A fixed entry is saved with 0 as its s_time, so its start is taken from
					// a_time and copied into l_stime as well as a_time.
					l_etime = Long.valueOf(map.get("e_time"));
					l_stime = Long.valueOf(map.get("a_time"));
					// The start is kept as its time of day, the form the time_pick3 pick gives.
					start_time = ShareData.formarttime2(l_stime).substring(11);
					end_time = ShareData.formarttime2(l_etime);
					a_time = Long.valueOf(map.get("a_time"));
					// Reads the stored mask back into the boxes. The first digit is the leading
					// "1" added in complete() and is skipped, so digit j + 1 drives box j; for
					// 1010100010, boxes 1, 3 and 7 come out ticked.
					for (int j = 0; j < map.get("s_youx").length() - 1; j++) {
						if (map.get("s_youx").substring(j + 1, j + 2)
								.equals("1")) {
							checkBoxs[j].setChecked(true);
							typeid[j] = "1";
						} else {
							checkBoxs[j].setChecked(false);
							typeid[j] = "0";
						}
					}
					// The label takes characters 8–9 of ShareData.formarttime's result as the hour
					// and characters 10–11 as the minute, joined as HH:mm.
					aq.id(R.id.time_pick4).text(
							ShareData.formarttime(l_etime).substring(8, 10)
									+ ":"
									+ ShareData.formarttime(l_etime).substring(
											10, 12));
					aq.id(R.id.time_pick3).text(
							ShareData.formarttime(a_time).substring(8, 10)
									+ ":"
									+ ShareData.formarttime(a_time).substring(
											10, 12));
				}
			} else if (getIntent().getStringExtra("type").equals("1")) {
				lookLingShi();
				for (int i = 0; i < arrayList.size(); i++) {
					HashMap<String, String> map = arrayList.get(i);
					aq.id(R.id.item_rili_edit_event).text(map.get("s_event"));
					// One-off entries read start, end and reminder millis separately. start_time
					// and end_time are rebuilt through ShareData.formarttime2 so that later picks
					// can be validated against them.
					l_stime = Long.valueOf(map.get("s_time"));
					l_etime = Long.valueOf(map.get("e_time"));
					a_time = Long.valueOf(map.get("a_time"));
					start_time = ShareData.formarttime2(l_stime);
					end_time = ShareData.formarttime2(l_etime);

					s_youx = Integer.valueOf(map.get("s_youx"));
					ring = Integer.valueOf(map.get("ring"));
					shake = Integer.valueOf(map.get("shake"));
					s_remind = Integer.valueOf(map.get("s_remind"));
					aq.id(R.id.tv_tixing_time).text(
							ShareData.formarttime2(a_time));
					// The stored codes index the label arrays with offsets: shake 2–4 maps to
					// ss_shake[0–2], priority 1–3 to ss_youx[0–2] and ring 1–3 to ss_ring[0–2].
					aq.id(R.id.tv_zhengdong).text(ShareData.ss_shake[shake - 2]);
					aq.id(R.id.youxian_tet).text(ShareData.ss_youx[s_youx - 1]);
					// Characters 6–7 of ShareData.formarttime's result are shown as the day of
					// month.
					aq.id(R.id.day_pick1).text(
							ShareData.formarttime(l_stime).substring(6, 8));
					aq.id(R.id.time_pick1).text(
							ShareData.formarttime(l_stime).substring(8, 10)
									+ ":"
									+ ShareData.formarttime(l_stime).substring(
											10, 12));
					aq.id(R.id.day_pick2).text(
							ShareData.formarttime(l_etime).substring(6, 8));
					aq.id(R.id.time_pick2).text(
							ShareData.formarttime(l_etime).substring(8, 10)
									+ ":"
									+ ShareData.formarttime(l_etime).substring(
											10, 12));
					aq.id(R.id.tv_shengyin).text(ShareData.ss_ring[ring - 1]);
					aq.id(R.id.item_rili_edit_address).text(
							map.get("s_address"));
					aq.id(R.id.item_rili_edit_content).text(map.get("s_content"));

					System.out.println("开始时间"
							+ ShareData.formarttime(l_stime) + "结束时间"
							+ ShareData.formarttime(l_etime));
					// Ticking one reminder box makes onCheckedChanged clear the other, so the pair
					// ends up matching the stored s_remind.
					if (s_remind == 1) {
						aq.id(R.id.cb_zidong_tixing).getCheckBox()
								.setChecked(false);
						aq.id(R.id.cb_shoudong_tixing).getCheckBox()
								.setChecked(true);
					} else {
						aq.id(R.id.cb_zidong_tixing).getCheckBox()
								.setChecked(true);
						aq.id(R.id.cb_shoudong_tixing).getCheckBox()
								.setChecked(false);
					}
				}

			}
		}
	}

	@Override
	public void regUIEvent() {
		// Builds the type-selection popup once; change() fills its list and shows it under the
		// tapped view.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.listview_activity, null);
		Sort_listView = (ListView) view.findViewById(R.id.Sort_listView);
		Sort_listView.setDividerHeight(0);
		// The popup width is fixed at 120 pixels and its height wraps the list.
		popupWindow = new PopupWindow(view, 120,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		// Picking a row closes the popup, shows the chosen label, puts the right-pointing arrow
		// back and switches the form.
		Sort_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow.dismiss();
				richeng_bianji_change.setText(s[position]);
				richeng_bianji_change.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.icon_button_next, 0);
				if (position == 0) {
					lookLingShi();
				} else {
					lookGuDing();
				}
			}
		});
		TimePickerDialog
				.newInstance(new OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialPickerLayout view, int hour,
							int minute) {
						pad3(hour);
						if (Flag.equals("1")) {
							
						} else if(Flag.equals("2")){
							
						}
						showToatWithShort("请选择24小时制时间");
						
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY),
						mCalendar.get(Calendar.MINUTE), false);

		// One 24-hour picker is shared by time_pick3, time_pick4 and the reminder flow. Because
		// they use the same instance, the Flag value set just before show() decides which field
		// receives the picked time.
		final com.zalverix.sport.android.activity.timepicker.TimePickerDialog timePickerDialog24h = TimePickerDialog
				.newInstance(new OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialPickerLayout view, int hour,
							int minute) {
						if (Flag.equals("1")) {
							time_pick1.setText(pad(hour) + ":" + pad(minute));
							start_time = start_time + "  " + pad(hour) + ":"
									+ pad(minute);
							PDtime("", start_time);
						} else if (Flag.equals("2")) {
							time_pick2.setText(pad(hour) + ":" + pad(minute));
							end_time = end_time + "  " + pad(hour) + ":"
									+ pad(minute);
							PDtime(start_time, end_time);
						} else if (Flag.equals("3")) {
							// Fixed-form start is stored as HH:mm only; PDtime under Flag 3 sets
							// a_time from it and writes it to time_pick3.
							start_time = pad(hour) + ":" + pad(minute);
							PDtime("", start_time);
						} else if (Flag.equals("4")) {
							// Fixed-form end: PDtime under Flag 4 compares it with the start on
							// today's date, then sets l_etime or clears the end if it is earlier.
							end_time = pad(hour) + ":" + pad(minute);
							PDtime(start_time, end_time);
						} else if (Flag.equals("5")) {
							// s_time already holds the date chosen through tv_tixing_rela, so the
							// picked time is appended and PDtime under Flag 5 checks it against
							// now.
							s_time = s_time + "  " + pad(hour) + ":"
									+ pad(minute);
							PDtime("", s_time);
						}
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY),
						mCalendar.get(Calendar.MINUTE), true);

		// End date of the one-off form; the picker opens on today's date from a fresh Calendar.
		findViewById(R.id.day_pick2).setOnClickListener(
				new View.OnClickListener() {
					private String tag;

					@Override
					public void onClick(View v) {
						final Calendar mCalendar = Calendar.getInstance();
						new DatePickerDialog(ActivityMyScheduleAdd.this,
								new DatePickerDialog.OnDateSetListener() {
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										// DatePicker months are 0-based, hence the + 1, and pad
										// gives two digits, so month index 2 becomes "03".
										end_time = year + "-"
												+ pad(monthOfYear + 1) + "-"
												+ pad(dayOfMonth);
										day_pick2.setText(pad(dayOfMonth) + "");
										// If an end time was already chosen, it is put back on the
										// new date and the pair is checked with Flag cleared, so
										// PDtime compares the start against the end.
										if (time_pick2.getText().length() > 0) {
											Flag = "";
											end_time = end_time + "  " + time_pick2.getText();
											PDtime(start_time, end_time);
										}
									}
								}, mCalendar.get(Calendar.YEAR),
								mCalendar.get(Calendar.MONTH),
								mCalendar.get(Calendar.DAY_OF_MONTH)).show();
					}
				});
		// Reminder moment: the date is chosen first, then the shared 24-hour picker opens at once
		// for the time.
		findViewById(R.id.tv_tixing_rela).setOnClickListener(
				new View.OnClickListener() {
					private String tag;

					@Override
					public void onClick(View v) {
						new DatePickerDialog(ActivityMyScheduleAdd.this,
								new DatePickerDialog.OnDateSetListener() {
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										s_time = year + "-"
												+ pad(monthOfYear + 1) + "-"
												+ pad(dayOfMonth);
										// 提醒时间由时间选择器的第5种情况处理
										Flag = "5";
										timePickerDialog24h.show(
												getFragmentManager(), "");
									}
								}, mCalendar.get(Calendar.YEAR),
								mCalendar.get(Calendar.MONTH),
								mCalendar.get(Calendar.DAY_OF_MONTH)).show();
					}
				});
		findViewById(R.id.time_pick2).setOnClickListener(
				new View.OnClickListener() {
					private String tag;

					@Override
					public void onClick(View v) {
						// PDtime must not run under another picker's Flag.
						Flag = "";
						new android.app.TimePickerDialog(ActivityMyScheduleAdd.this,
								new android.app.TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										time_pick2.setText(pad(hourOfDay) + ":"
												+ pad(minute));
										// The old time is dropped by keeping only the text before
										// the first space: a date followed by "  08:00", with
										// 09:15 picked, becomes the same date followed by "
										// 09:15".
										end_time = end_time.split(" ")[0] + "  "
												+ pad(hourOfDay) + ":"
												+ pad(minute);
										PDtime(start_time, end_time);

									}

								}, mCalendar.get(Calendar.HOUR_OF_DAY),
								mCalendar.get(Calendar.MINUTE), true).show();
					}
				});
		// Start date of the one-off form, opened on today's date from a fresh Calendar.
		findViewById(R.id.day_pick1).setOnClickListener(
				new View.OnClickListener() {
					private String tag;

					@Override
					public void onClick(View v) {
						final Calendar mCalendar = Calendar.getInstance();
						new DatePickerDialog(ActivityMyScheduleAdd.this,
								new DatePickerDialog.OnDateSetListener() {
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										start_time = year + "-"
												+ pad(monthOfYear + 1) + "-"
												+ pad(dayOfMonth);
										day_pick1.setText(pad(dayOfMonth) + "");
										// A time picked before keeps its place on the new date.
										if (time_pick1.getText().length() > 0) {
											Flag = "";
											start_time = start_time + "  " + time_pick1.getText();
											PDtime(start_time, time_pick2.getText().length() > 0
													? end_time : start_time);
										}
									}
								}, mCalendar.get(Calendar.YEAR),
								mCalendar.get(Calendar.MONTH),
								mCalendar.get(Calendar.DAY_OF_MONTH)).show();
					}
				});
		// This listener keeps its own Calendar, read when regUIEvent runs, as the picker's initial
		// hour and minute.
		findViewById(R.id.time_pick1).setOnClickListener(
				new View.OnClickListener() {
					private String tag;
					private final Calendar mCalendar = Calendar.getInstance();

					@Override
					public void onClick(View v) {
						// PDtime must not run under another picker's Flag.
						Flag = "";
						new android.app.TimePickerDialog(ActivityMyScheduleAdd.this,
								new android.app.TimePickerDialog.OnTimeSetListener() {

									@Override
									public void onTimeSet(TimePicker view,
											int hourOfDay, int minute) {
										time_pick1.setText(pad(hourOfDay)
												+ ":" + pad(minute));
										// As with the end time, only the date part of start_time
										// is kept before the new time is appended.
										start_time = start_time.split(" ")[0] + "  "
												+ pad(hourOfDay) + ":"
												+ pad(minute);
										// Until the end time is picked, the start is its own end.
										PDtime(start_time, time_pick2.getText().length() > 0
												? end_time : start_time);
									}
								}, mCalendar.get(Calendar.HOUR_OF_DAY),
								mCalendar.get(Calendar.MINUTE), true).show();

					}
				});
		// Fixed-form start and end times use the shared 24-hour picker, and Flag "3" or "4" tells
		// its callback which of the two is being set.
		findViewById(R.id.time_pick3).setOnClickListener(
				new View.OnClickListener() {
					private String tag;

					@Override
					public void onClick(View v) {
						Flag = "3";
						timePickerDialog24h.show(
								ActivityMyScheduleAdd.this.getFragmentManager(),
								tag);
					}
				});
		findViewById(R.id.time_pick4).setOnClickListener(
				new View.OnClickListener() {
					private String tag;

					@Override
					public void onClick(View v) {
						Flag = "4";
						timePickerDialog24h.show(
								ActivityMyScheduleAdd.this.getFragmentManager(),
								tag);
					}
				});
	}

	/**
	 * lookLingShi and lookGuDing each show one form, hide the other and set isGuDing, which
	 * complete() reads to choose what to validate and save.
	 */
	private void lookLingShi() {
		richeng_bianji_linshi.setVisibility(View.VISIBLE);
		richeng_bianji_guding.setVisibility(View.GONE);
		isGuDing = false;
	}

	private void lookGuDing() {
		richeng_bianji_linshi.setVisibility(View.GONE);
		richeng_bianji_guding.setVisibility(View.VISIBLE);
		isGuDing = true;
	}

	/**
	 * Under Flags 1, 3, 4 and 5 the second argument is the time just picked, checked against now
	 * (Flag 4: against the first, the start, once one is picked). Any other Flag, including "",
	 * takes the start and the end, in that order, and compares them.
	 */
	private void PDtime(String e_time, String s_time) {
		Date date = new Date(); // 当期日期
		// Full timestamp pattern used for parsing; the callers' values have no seconds, so ":00"
		// is appended before each parse.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (Flag.equals("1") || Flag.equals("5") || Flag.equals("3")
					|| Flag.equals("4")) {
				// Dashes between every field let one split("-") give the year, month, day, hour
				// and minute of now; the seconds are not used.
				DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
				String now_time = df2.format(date);
				// parseInt drops the zero padding, so the date is rebuilt with a one-digit month
				// or day, such as year-3-5; SimpleDateFormat still parses that against MM and dd.
				int year = Integer.parseInt(now_time.split("-")[0]);
				int month = Integer.parseInt(now_time.split("-")[1]);
				int day = Integer.parseInt(now_time.split("-")[2]);
				int hour = Integer.parseInt(now_time.split("-")[3]);
				int min = Integer.parseInt(now_time.split("-")[4]);
				Date d1;
				Date d2;
				// Under Flag 3 the picked time is compared with itself, so the difference is 0,
				// the rejection branch is never taken and a_time is always set.
				if (Flag.equals("3")) {
					d1 = df.parse(year + "-" + month + "-" + day + " "
							+ s_time + ":" + "00");
					d2 = d1;
				} else if (Flag.equals("4")) {
					d1 = df.parse(year + "-" + month + "-" + day + " "
							+ s_time + ":" + "00");
					// Until a start is picked, the end is checked against itself, as under Flag 3.
					d2 = e_time.equals("") ? d1 : df.parse(year + "-" + month + "-" + day + " "
							+ e_time + ":" + "00");
				} else {
					// Flags 1 and 5: the picked value already carries its date and is compared
					// with now, cut to the minute. At 10:30, picking 10:29 today gives a negative
					// difference and is rejected, while picking the current minute gives 0 and
					// passes.
					d1 = df.parse(s_time + ":" + "00");
					d2 = df.parse(year + "-" + month + "-" + day + " " + hour
							+ ":" + min + ":" + "00");
				}
				// A negative difference means the picked time is earlier than its reference. The
				// fields of that picker are cleared, and for Flags 4 and 5 complete() then refuses
				// to save until they are picked again.
				if (d1.getTime() - d2.getTime() < 0) {
					if (Flag.equals("1")) {
						day_pick1.setText("");
						time_pick1.setText("");
						end_time = "";
					} else if (Flag.equals("3")) {
					} else if (Flag.equals("4")) {
						time_pick4.setText("");
						end_time = "";
					} else {
						aq.id(R.id.tv_tixing_time).text("");
						a_time = 0;
					}
					showToatWithShort("选择的开始时间在系统当前时间之后，请重新选择开始时间！");
				} else if (Flag.equals("5")) {
					// On success, Flag 5 stores the reminder as millis, Flag 3 turns the time of
					// day into millis on today's date as a_time, and Flag 4 does the same for
					// l_etime.
					aq.id(R.id.tv_tixing_time).text(s_time);
					a_time = formarttime(s_time);
				} else if (Flag.equals("3")) {
					a_time = formarttime(year + "-" + month + "-" + day + " "
							+ s_time);
					aq.id(R.id.time_pick3).text(start_time);
				} else if (Flag.equals("4")) {
					l_etime = formarttime(year + "-" + month + "-" + day + " "
							+ s_time);
					aq.id(R.id.time_pick4).text(end_time);
				}
			} else {
				// The arguments arrive as start then end, and both are converted before the check.
				// l_stime and l_etime therefore hold the pair even when the end is then rejected;
				// it is the cleared end_time that makes complete() refuse to save.
				l_stime = formarttime(e_time);
				l_etime = formarttime(s_time);
				// A positive difference means the end precedes the start, for example start 09:00
				// and end 08:30 on one day; equal times are accepted.
				if (formarttime(e_time) - formarttime(s_time) > 0) {
					day_pick2.setText("");
					time_pick2.setText("");
					end_time = "";
					showToatWithShort("选择的截止时间在开始时间之后，请重新选择结束时间！");
				}
			}

		} catch (Exception e) {
			// A parse failure inside the Flag branches prints the stack trace and leaves every
			// field as it was, since none is assigned before the parse.
			e.printStackTrace();
		}
	}

	/**
	 * Expects yyyy-MM-dd HH:mm and appends ":00". If parsing fails, the stack trace is printed and
	 * the current time's millis are returned, because date starts as now.
	 */
	private long formarttime(String time) {
		Date date = new Date(); // 当期日期
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = df.parse(time + ":" + "00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * Tells PDtime and the shared 24-hour picker's callback which value is being set. The values
	 * this class sets are "3" for the fixed start, "4" for the fixed end, "5" for the reminder,
	 * and "" to compare start with end.
	 */
	private String Flag = "";
	private int Int_Flag = 0;

	/**
	 * Zero-pads to two digits for dates and times: 7 gives "07" and 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Suffix for a 24-hour hour: 0 to 11 give " AM" and 12 to 23 give " PM".
	 */
	private static String pad3(int c) {
		if (c == 12) {
			return " PM";
		} else if (c == 0) {
			return " AM";
		} else if (c > 12) {
			return " PM";
		} else {

			return " AM";
		}
	}

	// 回到今天
	public void today() {
		jumpMonth = 0;
		jumpYear = 0;
		addGridView();
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		gridView.setAdapter(calV);

		addTextToTopTextView(topText);

	}

	/**
	 * A horizontal fling of more than 120 pixels steps one month: a finger moving left shows the
	 * next month and moving right the previous one. Shorter or vertical flings return false and
	 * change nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int gvFlag = 0;
		if (e1.getX() - e2.getX() > 120) {
			// 向左滑动
			addGridView(); // 添加一个gridView
			jumpMonth++; // 下一个月
			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calV); // 设置已经选择当前月
			addTextToTopTextView(topText);
			gvFlag++;

			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			addGridView(); // 添加一个gridView

			jumpMonth--; // 上一个月
			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calV); // 设置已经选择当前月
			gvFlag++;
			addTextToTopTextView(topText);
			return true;
		}
		return false;
	}

	/**
	 * Steps back one month, the same as a rightward fling.
	 */
	public void left(View v) {
		int gvFlag = 0;
		addGridView(); // 添加一个gridView

		jumpMonth--; // 上一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		gridView.setAdapter(calV); // 设置已经选择当前月
		gvFlag++;
		addTextToTopTextView(topText);
	}

	/**
	 * Steps forward one month, the same as a leftward fling.
	 */
	public void right(View v) {
		int gvFlag = 0;
		addGridView(); // 添加一个gridView
		jumpMonth++; // 下一个月
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		gridView.setAdapter(calV); // 设置已经选择当前月
		addTextToTopTextView(topText);
		gvFlag++;
	}

	/**
	 * The Menu.FIRST item returns the calendar to the current month, like today(), and every item
	 * is still passed on to super.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			int gvFlag = 0;
			jumpMonth = 0;
			jumpYear = 0;

			addGridView(); // 添加一个gridView

			year_c = Integer.parseInt(currentDate.split("-")[0]);
			month_c = Integer.parseInt(currentDate.split("-")[1]);
			day_c = Integer.parseInt(currentDate.split("-")[2]);

			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c);
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			gvFlag++;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes reach the gesture detector here, so a fling outside the
		// grid can also change the month.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 添加头部的年份和月份
	public void addTextToTopTextView(TextView view) {
		// Reads year and month from the current calV, so it must be called after calV is replaced;
		// the header shows the year, 年, the month, 月 and a tab.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	// 添加gridview
	private void addGridView() {
		// Fetches the same grid view each time and re-attaches a touch listener that hands its
		// events to the gesture detector, so flings over the grid step months too.
		gridView = (MyGridView) findViewById(R.id.gridview);
		// 设置手势
		gridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 将触摸事件交给手势识别
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	public void change(View v) {
		// The list adapter is rebuilt from s on each opening, and the downward arrow marks the
		// popup as open until a row is picked.
		Sort_listView.setAdapter(new AdaptertitleItem(this, s));
		richeng_bianji_change.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.icon_button_down, 0);
		popupWindow.showAsDropDown(v);
	}

	public void complete(View v) {
		// Each form checks event, address, content, start and end in that order and shows a toast
		// for the first empty one; the one-off form also needs a reminder, meaning a_time other
		// than 0. Only when every check passes is the row written and the screen closed with
		// result code 1 and the event text.
		if (isGuDing) {
			if (checkEditContentIsNull(item_rili_edit_event2)) {
				showToatWithShort("请输入事项！");
			} else if (checkEditContentIsNull(item_rili_edit_address2)) {
				showToatWithShort("请输入地点！");
			} else if (checkEditContentIsNull(item_rili_edit_content2)) {
				showToatWithShort("请输入内容！");
			} else if (start_time.equals("")) {
				showToatWithShort("请选择开始时间");
			} else if (end_time.equals("")) {
				showToatWithShort("请选择结束时间");
			} else {
				if (isGuDing && !ischeck) {
					String str = "";
					for (int i = 0; i < typeid.length; i++) {
						str = str + typeid[i];
					}
					str = "1" + str;
					System.out.println("选择" + str);
					s_youx = Integer.valueOf(str);
					if (id.equals("")) {

						db.execSQL(ShareData.richengdb);
						// Values are given by position, so their order must follow the table's
						// column order. The update branch below writes the same values by column
						// name. Fixed schedules store 0 as the start time and the weekday mask as
						// s_youx; s_remind is 0 (automatic) with 自动 ticked, else 1 (exact).
						db.execSQL(
								"INSERT INTO richeng_reminds VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								new Object[] {
										getEditTextString(item_rili_edit_event2),
										0, l_etime,
										getEditTextString(item_rili_edit_address2),
										getEditTextString(item_rili_edit_content2),
										typeid[7].equals("1") ? 0 : 1, z_remind, s_youx, ring,
										shake, a_time });
						setResult(1, new Intent().putExtra("event",
								getEditTextString(item_rili_edit_event2)));
						finish();
					} else {
						db.execSQL(ShareData.richengdb);
						ContentValues values = new ContentValues();// 实例化ContentValues
						values.put("a_time", a_time);
						values.put("s_event",
								getEditTextString(item_rili_edit_event2));
						values.put("s_time", 0);
						values.put("e_time", l_etime);
						values.put("s_remind", typeid[7].equals("1") ? 0 : 1);
						values.put("s_youx", s_youx);
						values.put("ring", ring);
						values.put("shake", shake);
						values.put("s_address",
								getEditTextString(item_rili_edit_address2));
						values.put("s_content",
								getEditTextString(item_rili_edit_content2));
						db.update(ShareData.table_richeng, values,
								"id=?", new String[] { String.valueOf(id) });
						setResult(1, new Intent().putExtra("event",
								getEditTextString(item_rili_edit_event2)));
						finish();

					}
				} else {
					showToatWithShort("请选择固定的日程（星期）");
				}
			}
		} else {
			if (checkEditContentIsNull(item_rili_edit_event)) {
				showToatWithShort("请输入事项！");
			} else if (checkEditContentIsNull(item_rili_edit_address)) {
				showToatWithShort("请输入地点！");
			} else if (checkEditContentIsNull(item_rili_edit_content)) {
				showToatWithShort("请输入内容！");
			} else if (start_time.equals("")) {
				showToatWithShort("请选择开始时间");
			} else if (end_time.equals("")) {
				showToatWithShort("请选择结束时间");
			} else if (a_time == 0) {
				showToatWithShort("请选择提醒时间");
			} else {
				if (id.equals("")) {
					db.execSQL(ShareData.richengdb);
					// One-off insert: positional values in the same column order as the fixed
					// insert, with the real start millis, s_remind from the reminder boxes and
					// s_youx as the 1 to 3 priority.
					db.execSQL(
							"INSERT INTO richeng_reminds VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {
									getEditTextString(item_rili_edit_event),
									l_stime, l_etime,
									getEditTextString(item_rili_edit_address),
									getEditTextString(item_rili_edit_content),
									s_remind, z_remind, s_youx, ring, shake,
									a_time });
					setResult(1, new Intent().putExtra("event",
							getEditTextString(item_rili_edit_event)));
					finish();
				} else {
					db.execSQL(ShareData.richengdb);
					// Writes the same values as the insert, by column name, to the row whose id
					// came in with the intent.
					ContentValues values = new ContentValues();// 实例化ContentValues
					values.put("a_time", a_time);
					values.put("s_event", getEditTextString(item_rili_edit_event));
					values.put("s_time", l_stime);
					values.put("e_time", l_etime);
					values.put("s_remind", s_remind);
					values.put("s_youx", s_youx);
					values.put("ring", ring);
					values.put("shake", shake);
					values.put("s_address",
							getEditTextString(item_rili_edit_address));
					values.put("s_content",
							getEditTextString(item_rili_edit_content));
					db.update(ShareData.table_richeng, values,
							"id=?", new String[] { String.valueOf(id) });
					setResult(1, new Intent().putExtra("event",
							getEditTextString(item_rili_edit_event)));
					finish();
				}
			}
		}

	}

	/**
	 * Action sheet for shake strength: 强, 中 and 弱 store 2, 3 and 4, the range the loader expects.
	 * The selected state of v is flipped against tv_zhengdong when the sheet opens and again on a
	 * pick.
	 */
	public void zhengdong(final View v) {
		v.setSelected(!tv_zhengdong.isSelected());
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("强", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								v.setSelected(!tv_zhengdong.isSelected());
								aq.id(R.id.tv_zhengdong).text("强");
								shake = 2;
							}
						})
				.addSheetItem("中", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								aq.id(R.id.tv_zhengdong).text("中");
								v.setSelected(!tv_zhengdong.isSelected());
								shake = 3;
							}
						})
				.addSheetItem("弱", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								aq.id(R.id.tv_zhengdong).text("弱");
								v.setSelected(!tv_zhengdong.isSelected());
								shake = 4;
							}
						}).show();
	}

	/**
	 * Action sheet for the ring: 叮咚, 经典 and 系统 store 1, 2 and 3, the range the loader's ss_ring
	 * lookup expects.
	 */
	public void lingsheng(final View v) {
		v.setSelected(!tv_shengyin.isSelected());
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("叮咚", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								aq.id(R.id.tv_shengyin).text("叮咚");
								v.setSelected(!tv_shengyin.isSelected());
								ring = 1;
							}
						})
				.addSheetItem("经典", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								aq.id(R.id.tv_shengyin).text("经典");
								v.setSelected(!tv_shengyin.isSelected());
								ring = 2;
							}
						})
				.addSheetItem("系统", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								aq.id(R.id.tv_shengyin).text("系统");
								v.setSelected(!tv_shengyin.isSelected());
								ring = 3;

							}
						}).show();
	}

	/**
	 * Action sheet for priority: 高, 中 and 低 store 1, 2 and 3; for a fixed entry complete()
	 * overwrites this value with the weekday mask.
	 */
	public void youxian(final View v) {
		v.setSelected(!youxian_tet.isSelected());
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("高", SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								aq.id(R.id.youxian_tet).text("高");
								v.setSelected(!youxian_tet.isSelected());
								s_youx = 1;
							}
						}).addSheetItem("中", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						aq.id(R.id.youxian_tet).text("中");
						v.setSelected(!youxian_tet.isSelected());
						s_youx = 2;
					}
				}).addSheetItem("低", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						aq.id(R.id.youxian_tet).text("低");
						v.setSelected(!youxian_tet.isSelected());
						s_youx = 3;
					}
				}).show();
	}

	/**
	 * Each tap shows or hides the ring and shake rows with their dividers, depending on
	 * isshow_tixing.
	 */
	public void fangshi(View v) {
		v.setSelected(!tixing_right.isSelected());
		if (!isshow_tixing) {
			seeGuDing();
		} else {
			seeLingShi();
		}
	}

	/**
	 * seeGuDing shows those rows and sets isshow_tixing to true; seeLingShi hides them and sets it
	 * to false.
	 */
	private void seeGuDing() {
		aq.id(R.id.lingsheng_rela).getView().setVisibility(View.VISIBLE);
		aq.id(R.id.zhengdong_rela).getView().setVisibility(View.VISIBLE);
		aq.id(R.id.xian_1).getView().setVisibility(View.VISIBLE);
		aq.id(R.id.xian_2).getView().setVisibility(View.VISIBLE);
		isshow_tixing = true;
	}

	private void seeLingShi() {
		aq.id(R.id.lingsheng_rela).getView().setVisibility(View.GONE);
		aq.id(R.id.zhengdong_rela).getView().setVisibility(View.GONE);
		aq.id(R.id.xian_1).getView().setVisibility(View.GONE);
		aq.id(R.id.xian_2).getView().setVisibility(View.GONE);
		isshow_tixing = false;
	}

	/**
	 * tixing
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The two reminder boxes act as a pair: ticking one clears the other and unticking one
		// ticks the other, so they end opposite. The nested setChecked calls re-enter this method.
		// Ticking cb_zidong_tixing sets s_remind to 0 and clears cb_shoudong_tixing, whose
		// callback ticks cb_zidong_tixing again. That box is already ticked, so nothing more fires
		// and s_remind stays 0.
		switch (buttonView.getId()) {
		case R.id.cb_zidong_tixing:
			if (isChecked) {
				cb_shoudong_tixing.setChecked(false);
				s_remind = 0;
			} else {
				cb_shoudong_tixing.setChecked(true);
				s_remind = 1;
			}
			break;

		case R.id.cb_shoudong_tixing:
			if (isChecked) {
				cb_zidong_tixing.setChecked(false);
				s_remind = 1;
			} else {
				cb_zidong_tixing.setChecked(true);
				s_remind = 0;
			}
			break;

		default:
			break;

		}
		// Weekday and extra boxes are matched to their slot through Checkid and mirrored into
		// typeid; the reminder boxes match no slot.
		for (int i = 0; i < Checkid.length; i++) {
			if (Checkid[i] == buttonView.getId()) {
				setFlag(isChecked, i);
			}
		}
	}

	private void setFlag(boolean isChecked, int i) {
		// Records a box's state in typeid at its slot, "1" for ticked and "0" otherwise.
		if (isChecked) {
			typeid[i] = "1";
		} else {
			typeid[i] = "0";
		}
	}
}
