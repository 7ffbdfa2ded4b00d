/*
 * Creates or edits a reminder alarm whose rows live in the alarm_remind SQLite table, grouped by
 * an mgroup number. Without an alarm_group extra the screen adds a new alarm; with one it loads
 * the given AlarmEntity and that group's weekday rows into the checkboxes. Pressing "完成" reads the
 * time, ring, shake and weekday choices. For an edit it first deletes the group's old rows, then
 * writes one row per chosen weekday through timeParse, or a single one-shot row when no weekday is
 * chosen. Afterwards it stores the group number in preferences and asks ShareData to update
 * alarms.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.entity.AlarmEntity;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivitySetRemind extends BaseActivity {

	/**
	 * Preference key holding the highest mgroup used so far, read to pick the next group number
	 * for a new alarm.
	 */
	private String alarmGroup = "alarm_group";
	/**
	 * The chosen time as "HH:mm". It is split on ':' when saving, so it must keep this two-part
	 * form.
	 */
	private String alarmTime = "09:00";
	private RadioButton rbRing1, rbRing2;
	private CheckBox cbRing, cbShake;
	private SQLiteDatabase db = ShareData.db;
	private int mgroup = -1;
	private boolean isAdd, isDateAdd = false;
	/**
	 * Column values for each inserted row. ring is -1 for off, 0 for the first sound and 1 for the
	 * second. shake 0 means vibrate is on. repeat stays 0 for weekday rows and becomes 1 for a
	 * one-shot alarm.
	 */
	private int repeat = 0, ring = -1, shake = 1, type = 0, state = 0;
	/**
	 * Weekday indices 0–6 of the ticked repeat boxes, filled on each save click.
	 */
	private List<Integer> listRepeat = new ArrayList<Integer>();
	private String[] time;

	@Override
	@SuppressLint("InlinedApi")
	public void initUI() {
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.activity_set_remind);
		aq.id(R.id.tv_title).text("提醒设置");
		aq.id(R.id.btn_right).visibility(View.VISIBLE).text("完成");
		cbRing = (CheckBox) findViewById(R.id.activity_set_remind_ring);
		rbRing1 = (RadioButton) findViewById(R.id.activity_set_remind_ring1);
		rbRing2 = (RadioButton) findViewById(R.id.activity_set_remind_ring2);
		cbShake = (CheckBox) findViewById(R.id.activity_set_remind_shake);
		initdata();
	}

	private void initdata() {
		mgroup = getIntent().getIntExtra("alarm_group", -1);
		// mgroup为-1表示新增提醒，否则为编辑已有提醒
		if (mgroup == -1) {
			type = getIntent().getIntExtra(ShareData.REMIND_TYPE, 0);
			isAdd = true;
		} else {
			isAdd = false;
			AlarmEntity alarm = (AlarmEntity) getIntent().getSerializableExtra("alarmbean");
			String Tm = "" + alarm.getTs();
			// ts is used as a yyyyMMddHHmmss number, so characters 8–9 are the hour and 10–11 the
			// minute.
			alarmTime = Tm.substring(8, 10) + ":" + Tm.substring(10, 12);
			aq.id(R.id.tv_select_time).text(alarmTime);
			if (alarm.getRing() == -1) {
				cbRing.setChecked(false);
			} else if (alarm.getRing() == 0) {
				cbRing.setChecked(true);
				rbRing1.setChecked(true);
			} else if (alarm.getRing() == 1) {
				cbRing.setChecked(true);
				rbRing2.setChecked(true);
			}
			// Shake 0 means vibrate is on; any other value leaves the box unticked.
			if (alarm.getShake() == 0) {
				cbShake.setChecked(true);
			} else {
				cbShake.setChecked(false);
			}
			type = alarm.getType();
			db.execSQL(ShareData.alarmdb);
			// Each row of the group stands for one repeat weekday. Rows with week -1 are one-shot
			// alarms and tick no box.
			Cursor cursor = db.rawQuery("SELECT * FROM " + ShareData.table_alarm + " WHERE mgroup=" + mgroup, null);
			while (cursor.moveToNext()) {
				int week = cursor.getInt(cursor.getColumnIndex("week"));
				if (week >= 0) {
					((CheckBox) findViewById(ShareData.alarmWeek[week])).setChecked(true);
				}
			}
			cursor.close();
		}
	}

	@Override
	public void regUIEvent() {
		aq.id(R.id.btn_right).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAdd) {
					// A stored value of 0 makes the code scan the table instead. The row with the
					// largest mgroup is last after ORDER BY, and its value becomes the base; an
					// empty table leaves the base at 0.
					int gp = ShareData.getSharePreferenceInt(alarmGroup);
					ShareData.showLog("mgroup:" + gp);
					if (gp == 0) {
						Cursor cursor = db.rawQuery("SELECT * FROM alarm_remind ORDER BY mgroup", null);
						if (cursor != null && cursor.moveToLast()) {
							gp = cursor.getInt(cursor.getColumnIndex("mgroup"));
							ShareData.setSharePrefrence(alarmGroup, gp);
						}
						if (cursor != null) {
							cursor.close();
						}
					}
					// A new alarm takes the next number after the highest known group, e.g. 4
					// gives 5.
					mgroup = gp + 1;
				}
				if (!cbRing.isChecked()) {
					ring = -1;
				} else {
					if (rbRing1.isChecked()) {
						ring = 0;
					} else {
						ring = 1;
					}
				}
				if (cbShake.isChecked()) {
					shake = 0;
				} else {
					shake = 1;
				}
				db.execSQL(ShareData.alarmdb);
				// Starts from today at the chosen hour and minute with seconds zeroed. Weekday
				// rows change only the day of week from here.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				time = alarmTime.split(":");
				ShareData.showLog(time[0] + ":" + time[1]);
				calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
				calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
				calendar.set(Calendar.SECOND, 0);
				if (((CheckBox) findViewById(R.id.activity_Set_remind_repeat0)).isChecked()) {
					listRepeat.add(0);
				}
				if (((CheckBox) findViewById(R.id.activity_Set_remind_repeat1)).isChecked()) {
					listRepeat.add(1);
				}
				if (((CheckBox) findViewById(R.id.activity_Set_remind_repeat2)).isChecked()) {
					listRepeat.add(2);
				}
				if (((CheckBox) findViewById(R.id.activity_Set_remind_repeat3)).isChecked()) {
					listRepeat.add(3);
				}
				if (((CheckBox) findViewById(R.id.activity_Set_remind_repeat4)).isChecked()) {
					listRepeat.add(4);
				}
				if (((CheckBox) findViewById(R.id.activity_Set_remind_repeat5)).isChecked()) {
					listRepeat.add(5);
				}
				if (((CheckBox) findViewById(R.id.activity_Set_remind_repeat6)).isChecked()) {
					listRepeat.add(6);
				}
				if (listRepeat.size() != 0) {
					if (!isAdd) {
						db.execSQL("DELETE FROM alarm_remind WHERE mgroup=" + mgroup);
					}
					for (int i = 0; i < listRepeat.size(); i++) {
						// Calendar.SUNDAY is 1, so index 0 maps to Sunday and index 6 to Saturday.
						calendar.set(Calendar.DAY_OF_WEEK, listRepeat.get(i) + 1);
						timeParse(calendar, listRepeat.get(i));
					}
					ShareData.setSharePrefrence(alarmGroup, mgroup);
					ShareData.updateAlarm();
					ShareData.showToast("闹钟设置成功");
					finish();
				} else {
					// With no weekday ticked the alarm fires once, so it must lie in the future
					// today. For example, choosing 08:00 at 09:30 is rejected.
					repeat = 1;
					if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
						if (!isAdd) {
							db.execSQL("DELETE FROM alarm_remind WHERE mgroup=" + mgroup);
						}
						timeParse(calendar, -1);
						ShareData.setSharePrefrence(alarmGroup, mgroup);
						ShareData.updateAlarm();
						ShareData.showToast("闹钟设置成功");
						finish();
					} else {
						ShareData.showToast("你设置的时间已经过了，请重新设置");
					}
				}
			}
		});
		aq.id(R.id.tv_select_time).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time();
			}
		});
	}

	private void time() {
		Calendar mCalendar = Calendar.getInstance();
		TimePickerDialog dialog = new TimePickerDialog(ActivitySetRemind.this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				alarmTime = format(hourOfDay) + ":" + format(minute);
				aq.id(R.id.tv_select_time).text(alarmTime);
			}
		}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);

		dialog.setTitle("提醒时间");
		dialog.show();
	}

	@SuppressLint("SimpleDateFormat")
	private void timeParse(Calendar calendar, int week) {
		state = 0;
		// A weekday time not after now is moved a week ahead before the row is written. It is
		// moved back after the insert so the next weekday in the loop starts from the same week.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_WEEK, 7);
			isDateAdd = true;
		}
		Date date = calendar.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = df.format(date);
		// Values fill the columns after the NULL id in this order: ts as a yyyyMMddHHmmss number,
		// repeat, type, state, ring, shake, mgroup, week.
		db.execSQL("INSERT INTO alarm_remind VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { Long.parseLong(time), repeat, type, state, ring, shake, mgroup, week });
		if (isDateAdd) {
			calendar.add(Calendar.DAY_OF_WEEK, -7);
			isDateAdd = false;
		}
	}

	/**
	 * Pads single digits to two characters, e.g. 7 becomes "07" and 15 stays "15", so alarmTime is
	 * always "HH:mm".
	 */
	private String format(int i) {
		String str = "" + i;
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str;
	}

	@Override
	public void undateUI(Message msg) {
	}
}
