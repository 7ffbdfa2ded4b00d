package com.zalverix.sport.android;

import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.zalverix.sport.android.activity.guanjia.ActivityMySchedule;
import com.zalverix.sport.android.activity.guanjia.ActivityMyScheduleAdd;
import com.zalverix.sport.android.adapter.CalendarAdapter;
import com.zalverix.sport.android.waterfall.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	private Calendar start, end, remind;

	@Before
	public void setUp() throws Exception {
		backend();
		start = Calendar.getInstance();
		start.add(Calendar.DATE, 2);
		start.set(Calendar.HOUR_OF_DAY, 9);
		start.set(Calendar.MINUTE, 0);
		end = (Calendar) start.clone();
		end.set(Calendar.HOUR_OF_DAY, 11);
		remind = (Calendar) start.clone();
		remind.add(Calendar.DATE, -1);
		remind.set(Calendar.HOUR_OF_DAY, 20);
		remind.set(Calendar.MINUTE, 30);
	}

	private static void pickDate(ActivityMyScheduleAdd a, int id, Calendar c) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settleLooper();
	}

	private static void pickTime(Calendar c) {
		Dialog d = ShadowDialog.getLatestDialog();
		TimePicker picker = find(d.getWindow().getDecorView(), TimePicker.class);
		picker.setHour(c.get(Calendar.HOUR_OF_DAY));
		picker.setMinute(c.get(Calendar.MINUTE));
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settleLooper();
	}

	private static void settleLooper() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Fills a temporary entry on the add screen as a user does and saves it; order gives the
	 * picks in turn (0 start, 1 end, 2 reminder, whose time dialog follows its date).
	 */
	private ActivityMyScheduleAdd addEntry(String event, int... order) {
		ActivityMyScheduleAdd a = open(event);
		int[][] ids = { { R.id.day_pick1, R.id.time_pick1 }, { R.id.day_pick2, R.id.time_pick2 }, { R.id.tv_tixing_rela } };
		Calendar[] at = { start, end, remind };
		for (int p : order) {
			pickDate(a, ids[p][0], at[p]);
			if (p < 2) {
				a.findViewById(ids[p][1]).performClick();
			}
			pickTime(at[p]);
		}
		click(a, "完成");
		return a;
	}

	private static ActivityMyScheduleAdd open(String event) {
		ActivityMyScheduleAdd a = Robolectric.buildActivity(ActivityMyScheduleAdd.class).setup().get();
		type(a, R.id.item_rili_edit_event, event);
		type(a, R.id.item_rili_edit_address, "体育馆");
		type(a, R.id.item_rili_edit_content, event + "，带球拍");
		return a;
	}

	private static void pickTime(ActivityMyScheduleAdd a, int id, Calendar c) {
		a.findViewById(id).performClick();
		settleLooper();
		pickTime(c);
	}

	/** The add screen switched to a weekly entry, its fields filled. */
	private static ActivityMyScheduleAdd openWeekly() {
		ActivityMyScheduleAdd a = Robolectric.buildActivity(ActivityMyScheduleAdd.class).setup().get();
		click(a, "临时日程");
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.Sort_listView);
		kinds.performItemClick(null, 1, 1);
		type(a, R.id.item_rili_edit_event2, "晨跑");
		type(a, R.id.item_rili_edit_adress2, "公园");
		type(a, R.id.item_rili_edit_content2, "晨跑五公里");
		return a;
	}

	private static Cursor row(String event) {
		Cursor c = ShareData.db.rawQuery("SELECT * FROM richeng_reminds WHERE s_event=?", new String[] { event });
		assertTrue("no entry " + event, c.moveToFirst());
		return c;
	}

	private static long minute(Calendar c) {
		Calendar m = (Calendar) c.clone();
		m.set(Calendar.SECOND, 0);
		m.set(Calendar.MILLISECOND, 0);
		return m.getTimeInMillis();
	}

	@Test
	public void aTemporaryEntryIsSavedWithTheTimesPickedInAnyOrder() {
		ActivityMyScheduleAdd a = addEntry("羽毛球", 0, 1, 2);
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		addEntry("篮球", 1, 0, 2);
		addEntry("排球", 2, 1, 0);
		for (String event : new String[] { "羽毛球", "篮球", "排球" }) {
			Cursor c = row(event);
			assertEquals(event, minute(start), c.getLong(c.getColumnIndex("s_time")));
			assertEquals(event, minute(end), c.getLong(c.getColumnIndex("e_time")));
			assertEquals(event, minute(remind), c.getLong(c.getColumnIndex("a_time")));
		}
	}

	@Test
	public void aTimePickedAgainOrADateChangedAfterItsTimeIsTheOneSaved() {
		Calendar ten = (Calendar) start.clone(), dayAfter = (Calendar) start.clone();
		ten.set(Calendar.HOUR_OF_DAY, 10);
		dayAfter.add(Calendar.DATE, 1);
		// 乒乓球: the start time picked again, the end date changed after the end time.
		ActivityMyScheduleAdd a = open("乒乓球");
		pickDate(a, R.id.day_pick1, start);
		pickTime(a, R.id.time_pick1, ten);
		pickTime(a, R.id.time_pick1, start);
		pickDate(a, R.id.day_pick2, dayAfter);
		pickTime(a, R.id.time_pick2, end);
		pickDate(a, R.id.day_pick2, end);
		pickDate(a, R.id.tv_tixing_rela, remind);
		pickTime(remind);
		click(a, "完成");
		// 壁球: the start date changed after the start time, the end time picked again.
		a = open("壁球");
		pickDate(a, R.id.day_pick1, dayAfter);
		pickTime(a, R.id.time_pick1, start);
		pickDate(a, R.id.day_pick1, start);
		pickDate(a, R.id.day_pick2, end);
		pickTime(a, R.id.time_pick2, ten);
		pickTime(a, R.id.time_pick2, end);
		pickDate(a, R.id.tv_tixing_rela, remind);
		pickTime(remind);
		click(a, "完成");
		for (String event : new String[] { "乒乓球", "壁球" }) {
			Cursor c = row(event);
			assertEquals(event, minute(start), c.getLong(c.getColumnIndex("s_time")));
			assertEquals(event, minute(end), c.getLong(c.getColumnIndex("e_time")));
		}
	}

	@Test
	public void theCalendarListsTheEntriesOfTheTappedDay() {
		addEntry("网球", 0, 1, 2);
		ActivityMySchedule s = Robolectric.buildActivity(ActivityMySchedule.class).setup().get();
		if (remind.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			click(s, ">");
		}
		GridView grid = (GridView) s.findViewById(R.id.my_richeng_gridview);
		CalendarAdapter cal = (CalendarAdapter) grid.getAdapter();
		for (int p = 0; p < cal.getCount(); p++) {
			if (cal.getStartPositon() <= p + 7 && p <= cal.getEndPosition() - 7
					&& cal.getDateByClickItem(p).split("\\.")[0].equals("" + remind.get(Calendar.DATE))) {
				grid.performItemClick(grid.getChildAt(p), p, p);
				break;
			}
		}
		ListView list = (ListView) s.findViewById(R.id.rili_mylist);
		assertEquals(1, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		assertTrue(((android.widget.TextView) item.findViewById(R.id.item_rili_edit)).getText().toString().endsWith("20:30 网球"));
	}

	@Test
	public void theReminderPostsANotificationAndClosesTheEntry() throws Exception {
		addEntry("游泳", 0, 1, 2);
		Robolectric.buildActivity(ActivityMySchedule.class).setup();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(minute(remind), alarm.triggerAtTime);
		alarm.operation.send();
		settle();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("游泳，带球拍", shadowOf(n).getContentTitle().toString());
		Cursor c = row("游泳");
		assertEquals(1, c.getInt(c.getColumnIndex("z_remind")));
	}

	@Test
	public void aWeeklyEntryFiresEveryWeekAtItsExactTime() throws Exception {
		ActivityMyScheduleAdd a = openWeekly();
		Calendar next = Calendar.getInstance();
		click(a, "周" + "日一二三四五六".charAt(next.get(Calendar.DAY_OF_WEEK) - 1));
		click(a, "自动");
		// Today at 00:00 has passed: the first reminder is next week's, an hour early if automatic.
		next.set(Calendar.HOUR_OF_DAY, 0);
		next.set(Calendar.MINUTE, 0);
		pickTime(a, R.id.time_pick3, next);
		pickTime(a, R.id.time_pick4, end);
		click(a, "完成");
		Robolectric.buildActivity(ActivityMySchedule.class).setup();
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		next.add(Calendar.DATE, 7);
		for (int week = 1; week <= 2; week++) {
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
			assertEquals(minute(next), alarm.triggerAtTime);
			nm.cancelAll();
			alarm.operation.send();
			settle();
			assertEquals("晨跑五公里", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
			next.add(Calendar.DATE, 7);
			Cursor c = row("晨跑");
			assertEquals(minute(next), c.getLong(c.getColumnIndex("a_time")));
			assertEquals(0, c.getInt(c.getColumnIndex("z_remind")));
		}
	}

	@Test
	public void aWeeklyEndPickedBeforeItsStartOrChangedInAnEditIsTheOneSaved() {
		ActivityMyScheduleAdd a = openWeekly();
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 11);
		today.set(Calendar.MINUTE, 0);
		pickTime(a, R.id.time_pick4, today);
		today.set(Calendar.HOUR_OF_DAY, 9);
		pickTime(a, R.id.time_pick3, today);
		click(a, "完成");
		Cursor c = row("晨跑");
		today.set(Calendar.HOUR_OF_DAY, 11);
		assertEquals(minute(today), c.getLong(c.getColumnIndex("e_time")));
		a = Robolectric.buildActivity(ActivityMyScheduleAdd.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityMyScheduleAdd.class).putExtra("id", c.getString(0)).putExtra("type", "0")).setup().get();
		today.set(Calendar.HOUR_OF_DAY, 12);
		pickTime(a, R.id.time_pick4, today);
		click(a, "完成");
		c = row("晨跑");
		assertEquals(minute(today), c.getLong(c.getColumnIndex("e_time")));
	}
}
