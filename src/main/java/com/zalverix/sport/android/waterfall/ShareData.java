/*
 * Gathers the app's shared constants and helpers around two SQLite tables: alarm_remind, whose
 * time column holds 14-digit yyyyMMddHHmmss numbers, and richeng_reminds, whose a_time holds epoch
 * milliseconds. updateAlarm and updateRiCheng scan their table in time order, roll overdue rows a
 * week ahead through SetAlarmTimeAdd or SetRiChengAdd and rescan, then hand the first enabled
 * future row to AlarmManager and record its id in the "sport" preferences. Every table helper that
 * reads or deletes first runs the matching CREATE TABLE IF NOT EXISTS statement, so callers need
 * no setup order. The rest maps numeric sport and attention ids to icons and labels and wraps
 * toasts, logging and preferences on the shared application context.
 */
package com.zalverix.sport.android.waterfall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.easemob.chat.APPContext;
import com.easemob.chat.receiver.AlarmReceiver;
import com.easemob.chat.receiver.RichengReceiver;
import com.gdswww.library.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ShareData {
	/**
	 * Application context used by every toast, preference and alarm call; it must stay declared
	 * above db, because static fields initialise in source order and db's DBManager is built from
	 * it.
	 */
	public static Context ac = APPContext.getInstance();

	/**
	 * Key paired with the REMIND_* codes below, which run from 0 to 5.
	 */
	public static String REMIND_TYPE = "remindtype";
	public static int REMIND_DRINK = 0;
	public static int REMIND_EAT = 1;
	public static int REMIND_UP = 2;
	public static int REMIND_SLEEP = 3;
	public static int REMIND_SITUP = 4;
	public static int REMIND_MEDIC = 5;
	/**
	 * Opened once when the class loads and shared by all static methods below; nothing in this
	 * class closes it.
	 */
	public static SQLiteDatabase db = new DBManager(ac).getDatabase();
	public static String table_alarm = "alarm_remind";
	public static String table_richeng = "richeng_reminds";
	public static String alarm_id = "alarm_id";
	public static String richengid = "richeng_id";
	/**
	 * Lead time in milliseconds for automatic schedule reminders; updateRiCheng overwrites it for
	 * each scanned row without an exact reminder, defaulting to 3,600,000 (one hour).
	 */
	public static int ZIDONG_TIME = 0;
	/**
	 * Used by updateAlarm to stamp the current time in the same 14-digit form as
	 * alarm_remind.time, so the two can be compared as numbers.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	public static String ACTION_SPORT_TYPE = "com.zalverix.sport.android.activity.SportService";
	public static String ACTION_SPORT_UPDATE = "com.zalverix.sport.android.activity.SportService.time";
	public static String ACTION_SPORT_DATA = "com.zalverix.sport.android.activity.wo.ActivityMy";
	public static String ACTION_SPORT_TIME = "com.zalverix.sport.android.activity.wo.ActivityMy.time";
	/**
	 * Priority labels; int_youx holds the stored code at the same index, so label index 0 maps to
	 * code 1.
	 */
	public static String[] ss_youx = new String[] { "高", "中", "低" };
	public static int[] int_youx = new int[] { 1, 2, 3 };
	/**
	 * Ring labels, with their stored codes in int_ring at the same index.
	 */
	public static String[] ss_ring = new String[] { "叮咚", "经典", "系统" };
	public static int[] int_ring = new int[] { 1, 2, 3 };
	/**
	 * Shake labels; the stored code for index i is int_shake[i], which runs 2 to 4 rather than 1
	 * to 3.
	 */
	public static String[] ss_shake = new String[] { "强", "中", "弱" };
	public static int[] int_shake = new int[] { 2, 3, 4 };
	/**
	 * View ids for the seven repeat-day toggles, in index order 0 to 6.
	 */
	public static int[] alarmWeek = { R.id.activity_Set_remind_repeat0,
			R.id.activity_Set_remind_repeat1, R.id.activity_Set_remind_repeat2,
			R.id.activity_Set_remind_repeat3, R.id.activity_Set_remind_repeat4,
			R.id.activity_Set_remind_repeat5, R.id.activity_Set_remind_repeat6 };
	/**
	 * Small icons in the same 40-entry order as sportImage and sportText; the lookups below reach
	 * only indices 0 to 38.
	 */
	public static int[] sportImage36 = { R.drawable.icon_paobu36,
			R.drawable.icon_buxing36, R.drawable.icon_qiche36,
			R.drawable.icon_pashan36, R.drawable.icon_palouti36,
			R.drawable.icon_taiji36, R.drawable.icon_zuqiu36,
			R.drawable.icon_lanqiu36, R.drawable.icon_paiqiu36,
			R.drawable.icon_yumaoqiu36, R.drawable.icon_pinpang36,
			R.drawable.icon_ganlanqiu36, R.drawable.icon_wangqiu36,
			R.drawable.icon_bangqiu36, R.drawable.icon_gaoerfu36,
			R.drawable.icon_baoling36, R.drawable.icon_diaoyu36,
			R.drawable.icon_fanchuan36, R.drawable.icon_huaban36,
			R.drawable.icon_huabin36, R.drawable.icon_huachuang36,
			R.drawable.icon_huaxue36, R.drawable.icon_liugou36,
			R.drawable.icon_lunhua36, R.drawable.icon_qianshui36,
			R.drawable.icon_qima36, R.drawable.icon_quanji36,
			R.drawable.icon_ticao36, R.drawable.icon_wushu36,
			R.drawable.icon_youyong36, R.drawable.icon_yujia36,
			R.drawable.icon_zhuoqiu36, R.drawable.icon_guangchangwu36,
			R.drawable.icon_hulaquan36, R.drawable.icon_jianshen36,
			R.drawable.icon_panyan36, R.drawable.icon_tiaosheng36,
			R.drawable.icon_tiaoshui36, R.drawable.icon_tijianzi36,
			R.drawable.icon_buxian };
	/**
	 * Full-size icons, indexed by the value getSportId returns.
	 */
	public static int[] sportImage = { R.drawable.icon_paobu, // 跑步
			R.drawable.icon_buxing, // 步行
			R.drawable.icon_qiche, // 自行车
			R.drawable.icon_pashan, // 爬山
			R.drawable.icon_palouti, // 爬楼梯
			R.drawable.icon_taiji, // 太极拳
			R.drawable.icon_zuqiu, // 足球
			R.drawable.icon_lanqiu, // 篮球
			R.drawable.icon_paiqiu, // 排球
			R.drawable.icon_yumaoqiu, // 羽毛球
			R.drawable.icon_pinpang, // 乒乓球
			R.drawable.icon_ganlanqiu, // 橄榄球
			R.drawable.icon_wangqiu, // 网球
			R.drawable.icon_bangqiu, // 棒球
			R.drawable.icon_gaoerfu, // 高尔夫球
			R.drawable.icon_baoling, // 保龄球
			R.drawable.icon_diaoyu, // 钓鱼
			R.drawable.icon_fanchuan, // 帆船
			R.drawable.icon_huaban, // 滑板
			R.drawable.icon_huabin, // 滑冰
			R.drawable.icon_huachuang, // 划船
			R.drawable.icon_huaxue, // 滑雪
			R.drawable.icon_liugou, // 遛狗
			R.drawable.icon_lunhua, // 轮滑
			R.drawable.icon_qianshui, // 潜水
			R.drawable.icon_qima, // 骑马
			R.drawable.icon_quanji, // 拳击

			R.drawable.icon_ticao, // 体操
			R.drawable.icon_wushu, // 武术
			R.drawable.icon_youyong, // 游泳
			R.drawable.icon_yujia, // 瑜伽
			R.drawable.icon_zhuoqiu, // 桌球

			R.drawable.icon_guangchangwu, // 广场舞
			R.drawable.icon_hulaquan, // 呼啦圈
			R.drawable.icon_jianshen, // 健身
			R.drawable.icon_panyan, // 攀岩
			R.drawable.icon_tiaosheng, // 跳绳
			R.drawable.icon_tiaoshui, // 跳水
			R.drawable.icon_tijianzi, // 踢毽子
			R.drawable.icon_buxian }; // 不限
	/**
	 * Greyed icons, index-aligned with sportImage.
	 */
	public static int[] sportImageHui = { R.drawable.icon_paobu_hui, // 跑步
			R.drawable.icon_buxing_hui, // 步行
			R.drawable.icon_qiche_hui, // 自行车
			R.drawable.icon_pashan_hui, // 爬山
			R.drawable.icon_palouti_hui, // 爬楼梯
			R.drawable.icon_taiji_hui, // 太极拳
			R.drawable.icon_zuqiu_hui, // 足球
			R.drawable.icon_lanqiu_hui, // 篮球
			R.drawable.icon_paiqiu_hui, // 排球
			R.drawable.icon_yumaoqiu_hui, // 羽毛球
			R.drawable.icon_pinpang_hui, // 乒乓球
			R.drawable.icon_ganlanqiu_hui, // 橄榄球
			R.drawable.icon_wangqiu_hui, // 网球
			R.drawable.icon_bangqiu_hui, // 棒球
			R.drawable.icon_gaoerfu_hui, // 高尔夫球
			R.drawable.icon_baoling_hui, // 保龄球
			R.drawable.icon_diaoyu_hui, // 钓鱼
			R.drawable.icon_fanchuan_hui, // 帆船
			R.drawable.icon_huaban_hui, // 滑板
			R.drawable.icon_huabin_hui, // 滑冰
			R.drawable.icon_huachuang_hui, // 划船
			R.drawable.icon_huaxue_hui, // 滑雪
			R.drawable.icon_liugou_hui, // 遛狗
			R.drawable.icon_lunhua_hui, // 轮滑
			R.drawable.icon_qianshui_hui, // 潜水
			R.drawable.icon_qima_hui, // 骑马
			R.drawable.icon_quanji_hui, // 拳击

			R.drawable.icon_ticao_hui, // 体操
			R.drawable.icon_wushu_hui, // 武术
			R.drawable.icon_youyong_hui, // 游泳
			R.drawable.icon_yujia_hui, // 瑜伽
			R.drawable.icon_zhuoqiu_hui, // 桌球

			R.drawable.icon_guangchangwu_hui, // 广场舞
			R.drawable.icon_hulaquan_hui, // 呼啦圈
			R.drawable.icon_jianshen_hui, // 健身
			R.drawable.icon_panyan_hui, // 攀岩
			R.drawable.icon_tiaosheng_hui, // 跳绳
			R.drawable.icon_tiaoshui_hui, // 跳水
			R.drawable.icon_tijianzi_hui, // 踢毽子
			R.drawable.icon_buxian }; // 不限
	/**
	 * Labels index-aligned with the sport icon arrays; getSportName returns entry id - 10 for ids
	 * 10 to 48.
	 */
	public static String[] sportText = { "跑步", "步行", "自行车", "爬山", "爬楼梯",
			"太极拳", "足球", "篮球", "排球", "羽毛球", "乒乓球", "橄榄球", "网球", "棒球", "高尔夫球",
			"保龄球", "钓鱼", "帆船", "滑板", "滑冰", "划船", "滑雪", "遛狗", "轮滑", "潜水", "骑马",

			"拳击", "体操", "武术", "游泳", "瑜伽", "桌球", "广场舞", "呼啦圈", "健身", "攀岩", "跳绳",
			"跳水", "踢毽子", "不限" };
	/**
	 * Nine alternate attention icons, one fewer than guanzhuImage, which adds a trailing entry;
	 * getAttentionRes2 indexes only 0 to 8, so it stays in bounds.
	 */
	public static int[] guanzhuImage2 = { R.drawable.icon_shoushen2,
			R.drawable.icon_jianmei2, R.drawable.icon_yajiankang2,
			R.drawable.icon_jiaoyou2, R.drawable.icon_jingji2,
			R.drawable.icon_jiebanwan2, R.drawable.icon_jiaoxue2,
			R.drawable.icon_saishi2, R.drawable.icon_zhuangbei2 };
	public static int[] guanzhuImage = { R.drawable.icon_shoushen,
			R.drawable.icon_jianmei, R.drawable.icon_yajiankang,
			R.drawable.icon_jiaoyou, R.drawable.icon_jingji,
			R.drawable.icon_jiewanban, R.drawable.icon_jiaoxue,
			R.drawable.icon_saishi, R.drawable.icon_zhuangbei,
			R.drawable.icon_buxian };
	/**
	 * Attention labels aligned with guanzhuImage.
	 */
	public static String[] guanzhuText = { "瘦身", "健美", "亚健康调理", "交友", "竞技",
			"结玩伴", "运动教学", "活动赛事", "运动装备", "不限" };
	/**
	 * time is written as a 14-digit yyyyMMddHHmmss number; mgroup lets DeleteAlarm remove several
	 * rows at once.
	 */
	public static String alarmdb = "CREATE TABLE IF NOT EXISTS alarm_remind (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, repeat INTEGER, type INTEGER, state INTEGER, ring INTEGER, shake INTEGER, mgroup INTEGER, week INTEGER)";
	/**
	 * a_time holds epoch milliseconds; a zero s_time marks a row that updateRiCheng rolls forward
	 * a week when overdue, z_remind 0 means enabled, and s_remind 1 means remind exactly at
	 * a_time.
	 */
	public static String richengdb = "CREATE TABLE IF NOT EXISTS richeng_reminds (id INTEGER PRIMARY KEY AUTOINCREMENT, s_event VARCHAR, s_time INTEGER, e_time INTEGER, s_address VARCHAR, s_content VARCHAR, s_remind INTEGER, z_remind INTEGER, s_youx INTEGER, ring INTEGER, shake INTEGER, a_time INTEGER)";
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday comes first.
	 */
	public static String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };

	/**
	 * A null text is ignored rather than shown.
	 */
	public static void showToast(String text) {
		if (text != null) {
			Toast.makeText(ac, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes into the private "sport" preferences file; commit saves synchronously before
	 * returning.
	 */
	public static void setSharePrefrence(String key, String values) {
		SharedPreferences sharePreferences = ac.getSharedPreferences(
				"sport", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putString(key, values);
		editor.commit();
	}

	/**
	 * Int overload of the same write to "sport".
	 */
	public static void setSharePrefrence(String key, int values) {
		SharedPreferences sharePreferences = ac.getSharedPreferences(
				"sport", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putInt(key, values);
		editor.commit();
	}

	/**
	 * Returns the empty string when the key is absent.
	 */
	public static String getSharePreferenceString(String values) {
		SharedPreferences sharePreferences = ac.getSharedPreferences(
				"sport", Context.MODE_PRIVATE);
		String state = "";
		state = sharePreferences.getString(values, "");
		return state;
	}

	/**
	 * Returns 0 when the key is absent, which callers cannot tell apart from a stored 0.
	 */
	public static int getSharePreferenceInt(String values) {
		SharedPreferences sharePreferences = ac.getSharedPreferences(
				"sport", Context.MODE_PRIVATE);
		int state = 0;
		state = sharePreferences.getInt(values, 0);
		return state;
	}

	/**
	 * Logs at warning level under tag "mylog" only when APPContext.IS_DEBUG is set.
	 */
	public static void showLog(String text) {
		if (APPContext.IS_DEBUG) {
			Log.w("mylog", text);
		}
	}

	/**
	 * Schedules the next enabled alarm_remind row with AlarmManager, first advancing overdue rows
	 * by a week. Rows come in ascending time, so the first row with state 0 that is still in the
	 * future is the one scheduled.
	 */
	public static void updateAlarm() {
		AlarmManager am = (AlarmManager) ac
				.getSystemService(Context.ALARM_SERVICE);
		db.execSQL(alarmdb);
		Cursor cursor = db.rawQuery("SELECT * FROM alarm_remind ORDER BY time",
				null);
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int state = cursor.getInt(cursor.getColumnIndex("state"));
			// The stored long becomes a 14-digit string; its digits run from year down to second,
			// so numeric order equals time order.
			String time = cursor.getLong(cursor.getColumnIndex("time")) + "";
			String c_time = null;
			Calendar calendar = Calendar.getInstance();
			// Current time in the same 14-digit form, recomputed for each row.
			c_time = df.format(calendar.getTime());
			// An overdue row, whatever its state, is pushed seven days ahead and the whole scan
			// restarts on fresh data; the break stops this cursor, which was read before the
			// update. The recursion ends once no row is at or before now.
			if (Double.parseDouble(time) <= Double.parseDouble(c_time)) {
				SetAlarmTimeAdd(id, time);
				updateAlarm();
				break;
			}
			if (state == 0) {
				showLog("闹铃响起时间：" + time);
				// Records which row the coming broadcast belongs to, under the alarm_id key.
				setSharePrefrence(alarm_id, id);
				// Characters 0-4 are the year, 4-6 the month (Calendar months start at 0, hence
				// the minus one), 6-8 the day, 8-10 the hour and 10-12 the minute; seconds are
				// forced to 0.
				calendar.set(Calendar.YEAR,
						Integer.parseInt(time.substring(0, 4)));
				calendar.set(Calendar.MONTH,
						Integer.parseInt(time.substring(4, 6)) - 1);
				calendar.set(Calendar.DATE,
						Integer.parseInt(time.substring(6, 8)));
				calendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(time.substring(8, 10)));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt(time.substring(10, 12)));
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				Intent intent = new Intent(ac, AlarmReceiver.class);
				// Request code 0 with the same Intent yields the same PendingIntent each time, so
				// am.set replaces any alarm set earlier here rather than adding another.
				PendingIntent pi = PendingIntent.getBroadcast(ac, 0,
						intent, 0);
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				// Only one alarm is set per call.
				break;
			}
		}
		cursor.close();
	}

	/**
	 * Schedules the next schedule reminder through RichengReceiver, using request code 1 so it
	 * does not replace the alarm_remind alarm. Rows are read in ascending a_time, and c_time is
	 * fixed once for the whole scan.
	 */
	public static void updateRiCheng() {
		AlarmManager am = (AlarmManager) ac
				.getSystemService(Context.ALARM_SERVICE);
		db.execSQL(richengdb);
		Cursor cursor = db.rawQuery(
				"SELECT * FROM richeng_reminds ORDER BY a_time", null);
		String c_time = formarttime(System.currentTimeMillis());
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			// z_remind 0 means this row's reminder is enabled.
			int state = cursor.getInt(cursor.getColumnIndex("z_remind"));
			String time = null;
			int s_remind = cursor.getInt(cursor.getColumnIndex("s_remind"));
			// Without an exact reminder the alert fires ZIDONG_TIME ms before a_time, falling back
			// to a_time itself when that earlier moment has already passed; with the default
			// one-hour lead and a_time thirty minutes ahead, the early moment is past and a_time
			// is used.
			if (s_remind != 1) {// 没选择精确提醒
				String savatimie = PreferenceUtil
						.getInstance(APPContext.applicationContext, "sport")
						.getStringValue("z_tixing");
				// An unset z_tixing becomes 1000*60*60 = 3,600,000 ms; a non-numeric stored value
				// makes Integer.valueOf throw.
				if (savatimie.equals("")) {
					savatimie = String.valueOf(1000 * 60 * 60);
				}
				ZIDONG_TIME = Integer.valueOf(savatimie);
				time = cursor.getLong(cursor.getColumnIndex("a_time"))
						- ZIDONG_TIME + "";
				time = formarttime(Long.valueOf(time));
				if (Double.parseDouble(time) <= Double.parseDouble(c_time)) {
					time = cursor.getLong(cursor.getColumnIndex("a_time")) + "";
					time = formarttime(Long.valueOf(time));
				}

			} else {// 有精确提醒
				time = cursor.getLong(cursor.getColumnIndex("a_time")) + "";
				time = formarttime(Long.valueOf(time));
			}
			System.out.println("ShareData" + time);
			Calendar calendar = Calendar.getInstance();
			// Both sides are 14-digit yyyyMMddHHmmss strings, so comparing them as numbers orders
			// them by time.
			if (Double.parseDouble(time) <= Double.parseDouble(c_time)) {// 过期了
				// Overdue rows with a non-zero s_time are skipped and stay in the table without an
				// alarm.
				if (cursor.getLong(cursor.getColumnIndex("s_time")) != 0) {
					continue;
				}
				// s_time为0的日程过期后顺延一周，然后再次更新提醒服务
				SetRiChengAdd(id, time);
				// The recursive rescan sees the new a_time; the break abandons this cursor, whose
				// data predates the update.
				updateRiCheng();
				break;
			}

			// Only enabled future rows are scheduled; a disabled future row is passed over and the
			// scan moves to the next a_time.
			if (state == 0) {
				showLog("闹铃响起时间：" + time);
				// Stores the row id under richeng_id so the broadcast can be tied back to its
				// schedule.
				setSharePrefrence(richengid, id);
				calendar.set(Calendar.YEAR,
						Integer.parseInt(time.substring(0, 4)));
				calendar.set(Calendar.MONTH,
						Integer.parseInt(time.substring(4, 6)) - 1);
				calendar.set(Calendar.DATE,
						Integer.parseInt(time.substring(6, 8)));
				calendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(time.substring(8, 10)));
				calendar.set(Calendar.MINUTE,
						Integer.parseInt(time.substring(10, 12)));
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				Intent intent = new Intent(ac, RichengReceiver.class);
				PendingIntent pi = PendingIntent.getBroadcast(ac, 1,
						intent, 0);
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
				break;
			}
		}
		cursor.close();
	}

	/**
	 * Moves a schedule's a_time to seven days after time, a 14-digit yyyyMMddHHmmss string, and
	 * stores the result as epoch milliseconds. A time whose hour digits are 08 and minute digits
	 * 30 gives an a_time at 08:30:00.000 local time seven days later.
	 */
	public static void SetRiChengAdd(int id, String time) {
		db.execSQL(richengdb);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
		calendar.set(Calendar.MONTH,
				Integer.parseInt(time.substring(4, 6)) - 1);
		calendar.set(Calendar.DATE, Integer.parseInt(time.substring(6, 8)));
		calendar.set(Calendar.HOUR_OF_DAY,
				Integer.parseInt(time.substring(8, 10)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(10, 12)));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Adding 7 to DAY_OF_WEEK advances the date by seven days, rolling into the next month or
		// year as needed.
		calendar.add(Calendar.DAY_OF_WEEK, 7);
		Date date = calendar.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String mt = df.format(date);
		// The format-and-parse round trip yields the same instant to the second; if parsing
		// failed, date keeps the calendar's value.
		try {
			date = df.parse(mt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db.execSQL("UPDATE " + table_richeng + " set a_time=? where id=?",
				new Object[] { date.getTime(), id });
		showLog("顺延闹钟成功，id：" + id);
	}

	/**
	 * Sets z_remind for one row; 0 lets updateRiCheng schedule it, any other value makes that scan
	 * pass it over.
	 */
	public static void setRiChengClose(int id, int stata) {
		db.execSQL("UPDATE " + table_richeng + " set z_remind=? where id=?",
				new Object[] { stata, id });
	}

	/**
	 * Pushes an alarm_remind row seven days past time and writes it back in the same 14-digit form
	 * the table uses.
	 */
	public static void SetAlarmTimeAdd(int id, String time) {
		db.execSQL(alarmdb);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
		calendar.set(Calendar.MONTH,
				Integer.parseInt(time.substring(4, 6)) - 1);
		calendar.set(Calendar.DATE, Integer.parseInt(time.substring(6, 8)));
		calendar.set(Calendar.HOUR_OF_DAY,
				Integer.parseInt(time.substring(8, 10)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(10, 12)));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_WEEK, 7);
		Date date = calendar.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String mt = df.format(date);
		// The 14-digit string is bound as text; SQLite's INTEGER column affinity stores it as a
		// number, so ORDER BY time and getLong keep working.
		db.execSQL("UPDATE " + table_alarm + " set time=? where id=?",
				new Object[] { mt, id });
		showLog("顺延闹钟成功，id：" + id);
	}

	/**
	 * Removes one schedule by primary key; an alarm already handed to AlarmManager for it is left
	 * as is.
	 */
	public static void DeleteRiCheng(int id) {
		db.execSQL(richengdb);
		db.execSQL("DELETE FROM " + table_richeng + " where id=" + id);
		showLog("删除闹钟成功，id：" + id);
	}

	/**
	 * A group other than -1 deletes every row sharing that mgroup and ignores id; -1 deletes only
	 * the row with that id.
	 */
	public static void DeleteAlarm(int group, int id) {
		db.execSQL(alarmdb);
		if (group != -1) {
			db.execSQL("DELETE FROM " + table_alarm + " where mgroup=" + group);
			showLog("删除闹钟成功，group：" + group);
		} else {
			db.execSQL("DELETE FROM " + table_alarm + " where id=" + id);
			showLog("删除闹钟成功，id：" + id);
		}
	}

	/**
	 * Returns the row with the given id as string maps, so the list holds at most one element
	 * since id is the primary key. A non-numeric id makes Integer.valueOf throw, and null text
	 * columns become the string "null" through the + "" concatenation.
	 */
	public static ArrayList<HashMap<String, String>> GetDBRiCheng2(String id) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		db.execSQL(richengdb);
		Cursor cursor = db.rawQuery("SELECT * FROM richeng_reminds where id="
				+ Integer.valueOf(id), null);
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("id")) + "");
			map.put("s_event",
					cursor.getString(cursor.getColumnIndex("s_event")) + "");
			map.put("s_time",
					cursor.getLong(cursor.getColumnIndex("s_time")) + "");
			map.put("e_time",
					cursor.getLong(cursor.getColumnIndex("e_time")) + "");
			map.put("a_time",
					cursor.getLong(cursor.getColumnIndex("a_time")) + "");
			map.put("s_address",
					cursor.getString(cursor.getColumnIndex("s_address")) + "");
			map.put("s_content",
					cursor.getString(cursor.getColumnIndex("s_content")) + "");
			map.put("ring", cursor.getInt(cursor.getColumnIndex("ring")) + "");
			map.put("s_youx",
					cursor.getInt(cursor.getColumnIndex("s_youx")) + "");
			map.put("shake", cursor.getInt(cursor.getColumnIndex("shake")) + "");
			map.put("s_remind",
					cursor.getInt(cursor.getColumnIndex("s_remind")) + "");
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads every schedule row into string maps; type 0 maps lack the s_time, ring, z_remind and
	 * s_remind keys, so callers must check type before reading those.
	 */
	public static ArrayList<HashMap<String, String>> GetDBRiCheng() {// 1表示不是永远日程，0，表示是永远日程，永远日程的type值为0
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		db.execSQL(richengdb);
		Cursor cursor = db.rawQuery("SELECT * FROM richeng_reminds", null);
		list.clear();
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (cursor.getLong(cursor.getColumnIndex("s_time")) == 0) {// 永远日程
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")) + "");
				map.put("s_event",
						cursor.getString(cursor.getColumnIndex("s_event")) + "");
				map.put("e_time",
						cursor.getLong(cursor.getColumnIndex("e_time")) + "");
				map.put("a_time",
						cursor.getLong(cursor.getColumnIndex("a_time")) + "");
				map.put("s_address",
						cursor.getString(cursor.getColumnIndex("s_address"))
								+ "");
				map.put("s_content",
						cursor.getString(cursor.getColumnIndex("s_content"))
								+ "");
				map.put("s_youx",
						cursor.getInt(cursor.getColumnIndex("s_youx")) + "");
				map.put("shake",
						cursor.getInt(cursor.getColumnIndex("shake")) + "");
				map.put("type", "0");
			} else {// 不是永远日程
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")) + "");
				map.put("s_event",
						cursor.getString(cursor.getColumnIndex("s_event")) + "");
				map.put("s_time",
						cursor.getLong(cursor.getColumnIndex("s_time")) + "");
				System.out.println(cursor.getLong(cursor
						.getColumnIndex("s_time"))
						+ "开始时间");
				System.out.println(cursor.getLong(cursor
						.getColumnIndex("e_time"))
						+ "结束时间");
				System.out.println(cursor.getLong(cursor
						.getColumnIndex("a_time"))
						+ "提醒时间");

				map.put("e_time",
						cursor.getLong(cursor.getColumnIndex("e_time")) + "");
				map.put("a_time",
						cursor.getLong(cursor.getColumnIndex("a_time")) + "");
				map.put("s_address",
						cursor.getString(cursor.getColumnIndex("s_address"))
								+ "");
				map.put("s_content",
						cursor.getString(cursor.getColumnIndex("s_content"))
								+ "");
				map.put("ring", cursor.getInt(cursor.getColumnIndex("ring"))
						+ "");
				map.put("s_youx",
						cursor.getInt(cursor.getColumnIndex("s_youx")) + "");
				map.put("shake", cursor.getInt(cursor.getColumnIndex("shake"))
						+ "");
				map.put("z_remind",
						cursor.getInt(cursor.getColumnIndex("z_remind")) + "");
				map.put("s_remind",
						cursor.getInt(cursor.getColumnIndex("s_remind")) + "");
				map.put("type", "1");
			}
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/**
	 * Same mapping as GetDBRiCheng() but limited to rows whose a_time falls on one day; time must
	 * be a yyyy-MM-dd string.
	 */
	public static ArrayList<HashMap<String, String>> GetDBRiCheng(String time) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		db.execSQL(richengdb);
		// formarttime(String) appends ":00", so each bound carries an extra ":00" that parse
		// leaves unread, and the bounds become the first and last second of that day in epoch
		// milliseconds. A malformed day string makes both bounds the current time.
		String tiaojian = "where a_time>= "
				+ formarttime(time + " " + "00:00:00") + " and " + "a_time<= "
				+ formarttime(time + " " + "23:59:59");
		Cursor cursor = db.rawQuery("SELECT * FROM richeng_reminds "
				+ tiaojian, null);
		list.clear();
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (cursor.getLong(cursor.getColumnIndex("s_time")) == 0) {// 永远日程
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")) + "");
				map.put("s_event",
						cursor.getString(cursor.getColumnIndex("s_event")) + "");
				map.put("e_time",
						cursor.getLong(cursor.getColumnIndex("e_time")) + "");
				map.put("a_time",
						cursor.getLong(cursor.getColumnIndex("a_time")) + "");
				map.put("s_address",
						cursor.getString(cursor.getColumnIndex("s_address"))
								+ "");
				map.put("s_content",
						cursor.getString(cursor.getColumnIndex("s_content"))
								+ "");
				map.put("s_youx",
						cursor.getInt(cursor.getColumnIndex("s_youx")) + "");
				map.put("shake",
						cursor.getInt(cursor.getColumnIndex("shake")) + "");
				map.put("type", "0");
			} else {// 不是永远日程
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")) + "");
				map.put("s_event",
						cursor.getString(cursor.getColumnIndex("s_event")) + "");
				map.put("s_time",
						cursor.getLong(cursor.getColumnIndex("s_time")) + "");
				map.put("e_time",
						cursor.getLong(cursor.getColumnIndex("e_time")) + "");
				map.put("a_time",
						cursor.getLong(cursor.getColumnIndex("a_time")) + "");
				map.put("s_address",
						cursor.getString(cursor.getColumnIndex("s_address"))
								+ "");
				map.put("s_content",
						cursor.getString(cursor.getColumnIndex("s_content"))
								+ "");
				map.put("ring", cursor.getInt(cursor.getColumnIndex("ring"))
						+ "");
				map.put("s_youx",
						cursor.getInt(cursor.getColumnIndex("s_youx")) + "");
				map.put("shake", cursor.getInt(cursor.getColumnIndex("shake"))
						+ "");
				map.put("z_remind",
						cursor.getInt(cursor.getColumnIndex("z_remind")) + "");
				map.put("s_remind",
						cursor.getInt(cursor.getColumnIndex("s_remind")) + "");
				map.put("type", "1");
			}
			list.add(map);
		}
		cursor.close();
		return list;
	}

	/**
	 * Parses a "yyyy-MM-dd HH:mm" string, the form formarttime2 produces, into epoch milliseconds
	 * after appending ":00" seconds. On a parse failure the stack trace is printed and the current
	 * time is returned instead.
	 */
	public static long formarttime(String str) {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = df.parse(str + ":" + "00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * Converts epoch milliseconds to a 14-digit local yyyyMMddHHmmss string, the form used for the
	 * numeric time comparisons above.
	 */
	public static String formarttime(long date) {
		java.util.Date dat = new java.util.Date(date);
		java.text.SimpleDateFormat sdformat = new java.text.SimpleDateFormat(
				"yyyyMMddHHmmss");
		return sdformat.format(dat);
	}

	/**
	 * Minute-precision counterpart whose output formarttime(String) can parse back.
	 */
	public static String formarttime2(long date) {
		java.util.Date dat = new java.util.Date(date);
		java.text.SimpleDateFormat sdformat = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return sdformat.format(dat);
	}

	public static String getWeekOfDate() {// 设定一个星期天是首日，（1~7）
		Date dt = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives weekDays
		// indices 0 to 6; the clamp only guards against a value below 1.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

	/**
	 * Sport ids 10 to 48 map to array indices 0 to 38, so 10 gives 0 (running) and 48 gives 38;
	 * any other id gives -1.
	 */
	public static int getSportId(int id) {
		if (id > 9 && id < 49) {
			return id - 10;
		} else {
			return -1;
		}
	}

	/**
	 * Ids below 10 map to id - 1, so 1 to 9 become 0 to 8; 0 or negative ids yield negatives that
	 * the callers reject, and 10 or more yields -1.
	 */
	public static int getAttentionid(int id) {
		if (id < 10) {
			return id - 1;
		} else {
			return -1;
		}
	}

	/**
	 * An index outside 0 to 38 returns -1 instead of a drawable id, so callers must check before
	 * using the result.
	 */
	public static int getSportRes36(String strId) {
		int sportId = getSportId(CommonTool.strToInt(strId));
		if (sportId < 39 && sportId >= 0) {
			return sportImage36[sportId];
		} else {
			return -1;
		}
	}

	/**
	 * Same range check against the full-size icons; "11" gives index 1, the walking icon.
	 */
	public static int getSportRes(String strId) {
		int sportId = getSportId(CommonTool.strToInt(strId));
		if (sportId < 39 && sportId >= 0) {
			return sportImage[sportId];
		} else {
			return -1;
		}
	}

	/**
	 * Index 9 of guanzhuImage lies outside the accepted 0 to 8 range, so it is never returned
	 * here.
	 */
	public static int getAttentionRes(String strId) {
		int attentionId = getAttentionid(CommonTool.strToInt(strId));
		if (attentionId < 9 && attentionId >= 0) {
			return guanzhuImage[attentionId];
		} else {
			return -1;
		}
	}

	/**
	 * Same lookup against the nine-entry alternate icons.
	 */
	public static int getAttentionRes2(String strId) {
		int attentionId = getAttentionid(CommonTool.strToInt(strId));
		if (attentionId < 9 && attentionId >= 0) {
			return guanzhuImage2[attentionId];
		} else {
			return -1;
		}
	}

	/**
	 * Returns "" for ids outside 10 to 48.
	 */
	public static String getSportName(String strId) {
		int sportId = getSportId(CommonTool.strToInt(strId));
		if (sportId < 39 && sportId >= 0) {
			return sportText[sportId];
		} else {
			return "";
		}
	}

	/**
	 * "3" gives index 2 and the third label; out-of-range ids give "".
	 */
	public static String getAttentionName(String strId) {
		int attenId = getAttentionid(CommonTool.strToInt(strId));
		if (attenId < 9 && attenId >= 0) {
			return guanzhuText[attenId];
		} else {
			return "";
		}
	}

	/**
	 * Scores profile completeness from four stored preferences: interest and attention add 30
	 * each, come and photo 20 each, so a full profile scores 100 and one with only interest and
	 * photo scores 50.
	 */
	public static int getFinished() {
		int result = 0;
		String sport = ShareData.getSharePreferenceString("interest");
		if (!CommonTool.isNull(sport)) {
			result += 30;
		}
		String atten = ShareData.getSharePreferenceString("attention");
		if (!CommonTool.isNull(atten)) {
			result += 30;
		}
		String come = ShareData.getSharePreferenceString("come");
		if (!CommonTool.isNull(come)) {
			result += 20;
		}
		String photo = ShareData.getSharePreferenceString("photo");
		if (!CommonTool.isNull(photo)) {
			result += 20;
		}
		return result;
	}
}
