package com.zalverix.sport.android;

import com.zalverix.sport.android.activity.wo.ActivityMy;
import com.zalverix.sport.android.activity.wo.ActivitySportTypeMore;
import com.zalverix.sport.android.activity.SplashActivity;
import com.zalverix.sport.android.activity.ActivityAdvs;
import com.zalverix.sport.android.activity.MainActivity;
import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.gdswww.library.util.PreferenceUtil;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.SportService;
import com.zalverix.sport.android.activity.wo.ActivityMyData;
import com.zalverix.sport.android.activity.wo.ActivityMyDataMonth;
import com.zalverix.sport.android.activity.wo.ActivityMyDataZhou;
import com.zalverix.sport.android.entity.SportItem;
import com.zalverix.sport.android.waterfall.ShareData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The 我 tab (workout timer, sport types), my data by day, week and month, the workout service,
 * and the app shell (splash, guide, main tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class WoTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		backend();
	}

	/** A workout of the member, as addsportdata keeps it, done daysAgo days ago. */
	private static void workout(JSONObject m, int daysAgo, int type, int seconds, int caloria, int meters,
			String position) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -daysAgo);
		List<JSONObject> sports = backend().store.sports;
		sports.add(new JSONObject().put("rid", "" + (sports.size() + 1)).put("yynum", m.get("yynum"))
				.put("type", "" + type).put("caloria", caloria).put("sportmili", meters).put("sporttime", seconds)
				.put("position", position).put("isposition", type <= 13 ? "0" : "1").put("ckcode", "t" + sports.size())
				.put("mdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime())));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int items(Activity a, int id) {
		GridView g = (GridView) a.findViewById(id);
		return g.getAdapter() == null ? -1 : g.getAdapter().getCount();
	}

	@Test
	public void workoutIsTimedThenUploadedWithItsTrack() throws Exception {
		JSONObject m = newLoggedInMember("晨跑");
		prefs().edit().putString("drinktixing", "1").putString("sleeptixing", "0").commit();
		Activity my = Robolectric.buildActivity(ActivityMy.class).setup().get();
		assertEquals("晨跑", text(my, R.id.nick));
		assertEquals(View.VISIBLE, my.findViewById(R.id.activity_my_one).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.activity_my_four).getVisibility());
		my.findViewById(R.id.activity_my_type_lin).performClick();
		clickInDialog("确定");
		assertEquals("跑步", text(my, R.id.activity_my_type));
		click(my, "开始");
		Intent control = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(ShareData.ACTION_SPORT_TYPE, control.getAction());
		assertEquals(0, control.getIntExtra("sport", -1));

		// what the workout service reports and records
		ShareData.db.execSQL("DELETE FROM running");
		for (int i = 0; i < 3; i++) {
			ShareData.db.execSQL("INSERT INTO running(lng,lat,speed) VALUES(?,?,?)",
					new Object[] { "114.05" + i, "22.54" + i, "2.5" });
		}
		app.sendBroadcast(new Intent(ShareData.ACTION_SPORT_TIME).putExtra("data", 1500));
		SportItem item = new SportItem();
		item.setSportType(0);
		item.setDuration(1500);
		item.setDistance(3200);
		item.setCalorie(180.5f);
		app.sendBroadcast(new Intent(ShareData.ACTION_SPORT_DATA).putExtra("data", item));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:25:00", text(my, R.id.activity_my_ledview));
		assertEquals("3.2公里", text(my, R.id.tv_dist));
		assertEquals("180.5大卡", text(my, R.id.tv_calorie));

		click(my, "结束");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看") != null);
		JSONObject s = backend().store.sports.get(backend().store.sports.size() - 1);
		assertEquals(m.get("yynum"), s.get("yynum"));
		assertEquals("10", s.get("type"));
		assertEquals(1500, s.getInt("sporttime"));
		assertEquals(180500, s.getInt("caloria"));
		assertEquals(3200, s.getInt("sportmili"));
		assertEquals(3, s.getString("position").split("\\|").length);
		assertEquals("运动类型", text(my, R.id.activity_my_type));
		clickInDialog("查看");
		assertEquals(ActivityMyData.class.getName(),
				shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreSportTypesComeFromTheFullGrid() throws Exception {
		newLoggedInMember("多项");
		Activity my = Robolectric.buildActivity(ActivityMy.class).setup().get();
		my.findViewById(R.id.activity_my_type_lin).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((com.zalverix.sport.android.widget.wheel.WheelView) wheel.findViewById(R.id.id_wheel)).setCurrentItem(7, false);
		clickInDialog("确定");
		ShadowActivity.IntentForResult more = shadowOf(my).getNextStartedActivityForResult();
		Activity grid = Robolectric.buildActivity(ActivitySportTypeMore.class, more.intent).setup().get();
		GridView g = (GridView) grid.findViewById(R.id.activity_sport_grid);
		assertEquals(ShareData.sportText.length, g.getAdapter().getCount());
		g.performItemClick(null, 12, 12);
		assertEquals(20, shadowOf(grid).getResultCode());
		shadowOf(my).receiveResult(more.intent, 20, shadowOf(grid).getResultIntent());
		assertEquals(ShareData.sportText[12], text(my, R.id.activity_my_type));
	}

	@Test
	public void todaysDataShowsTotalsTheLastTrackAndDeletesTheLocalTrack() throws Exception {
		JSONObject m = newLoggedInMember("今日");
		workout(m, 0, 15, 600, 50000, 0, "");
		workout(m, 0, 10, 1800, 200000, 3000, "1,114.050,22.540,2.0|2,114.055,22.545,3.0|3,114.060,22.550,4.0");
		Activity a = Robolectric.buildActivity(ActivityMyData.class).setup().get();
		waitUntil(() -> items(a, R.id.activity_mydata_gridview) == 2 && text(a, R.id.mydata_rankleft).length() > 0);
		assertEquals("00:40:00", text(a, R.id.black_duration));
		assertEquals("250", text(a, R.id.black_calorie));
		assertEquals("00:30:00", text(a, R.id.mydata_duration));
		assertEquals("3.0", text(a, R.id.mydata_distance));
		assertEquals("6", text(a, R.id.mydata_avgspeed));
		assertEquals("10'0''", text(a, R.id.mydata_pace));
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_mydata_map).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.group_black).getVisibility());

		ShareData.db.execSQL("INSERT INTO running(lng,lat,speed) VALUES('1','2','3')");
		click(a, "删除轨迹");
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		Cursor c = ShareData.db.rawQuery("select count(*) from sqlite_master where name='running'", null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void ranksCountOnlyMembersWhoTakePartAndTheDialogPicksWhichShow() throws Exception {
		workout(backend().store.newMember("快"), 0, 15, 90000, 0, 0, "");
		JSONObject hidden = backend().store.newMember("隐身").put("isrank", "0");
		workout(hidden, 0, 15, 99000, 0, 0, "");
		JSONObject m = newLoggedInMember("排名");
		workout(m, 0, 15, 80000, 0, 0, "");
		Activity a = Robolectric.buildActivity(ActivityMyData.class).setup().get();
		waitUntil(() -> text(a, R.id.mydata_rankleft).length() > 0);
		assertEquals("全网排名：2", text(a, R.id.mydata_rankleft));
		assertEquals("好友排名：1", text(a, R.id.mydata_rankright));

		a.findViewById(R.id.bottom1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.rb_all3).performClick();
		d.findViewById(R.id.rb_all2).performClick();
		assertFalse("at most two ranks", ((CheckBox) d.findViewById(R.id.rb_all2)).isChecked());
		clickInDialog("确定");
		assertEquals(0, prefs().getInt("TotalRank", -1));
		assertEquals(1, prefs().getInt("FriendsRank", -1));
		assertEquals(0, prefs().getInt("CircleRank", -1));
		waitUntil(() -> text(a, R.id.mydata_rankright).startsWith("圈子排名"));

		// opened again: the counter starts from the one box the dialog shows checked
		a.findViewById(R.id.bottom1).performClick();
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.rb_all2).performClick();
		d.findViewById(R.id.rb_all1).performClick();
		assertTrue(((CheckBox) d.findViewById(R.id.rb_all2)).isChecked());
		clickInDialog("确定");
		waitUntil(() -> text(a, R.id.mydata_rankleft).equals("好友排名：1"));

		m.put("isrank", "0");
		Robolectric.buildActivity(ActivityMyData.class).setup();
		waitUntil(() -> ShadowToast.showedToast("用户设置了不进行排名"));
	}

	@Test
	public void weekAndMonthSumTheirDays() throws Exception {
		JSONObject m = newLoggedInMember("周月");
		workout(m, 0, 10, 1800, 100000, 3000, "");
		workout(m, 3, 15, 3600, 200000, 0, "");
		workout(m, 10, 16, 1200, 60000, 0, "");
		Activity week = Robolectric.buildActivity(ActivityMyDataZhou.class).setup().get();
		waitUntil(() -> items(week, R.id.activity_mydata_gridview) == 2);
		assertEquals("01:30:00", text(week, R.id.mydataweek_duration));
		assertEquals("300", text(week, R.id.mydataweek_calorie));
		click(week, "本月");
		Intent next = shadowOf(week).getNextStartedActivity();
		assertEquals(ActivityMyDataMonth.class.getName(), next.getComponent().getClassName());
		assertTrue(week.isFinishing());
		Activity month = Robolectric.buildActivity(ActivityMyDataMonth.class, next).setup().get();
		waitUntil(() -> items(month, R.id.mydatamonth_gridview) == 3);
		assertEquals("01:50:00", text(month, R.id.mydatamonth_duration));
		assertEquals("360", text(month, R.id.mydatamonth_calorie));
		assertEquals("我的数据", text(month, R.id.mydatamonth_title2));
	}

	@Test
	public void serviceMeasuresAGpsWorkoutWithTheProfileWeightAfterTheTrackWasDeleted() throws Exception {
		prefs().edit().putString("weight", "70-74").commit();
		ShareData.db.execSQL("DROP TABLE IF EXISTS running");
		ServiceController<SportService> service = Robolectric.buildService(SportService.class).create();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		app.sendBroadcast(new Intent(ShareData.ACTION_SPORT_TYPE).putExtra("sport", 0).putExtra("sportType", 0));
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(22.54 + i * 0.009);
			l.setLongitude(114.05);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			l.setAccuracy(5);
			shadowOf(lm).simulateLocation(l);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		app.sendBroadcast(new Intent(ShareData.ACTION_SPORT_TYPE).putExtra("sport", 2));
		shadowOf(Looper.getMainLooper()).idle();
		SportItem last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (ShareData.ACTION_SPORT_DATA.equals(i.getAction())) {
				last = i.getParcelableExtra("data");
			}
		}
		assertNotNull(last);
		assertEquals(2003.75, last.getDistance(), 0.1);
		assertEquals(1.036 * 2.00375 * 72, last.getCalorie(), 0.1);
		Cursor c = ShareData.db.rawQuery("select count(*) from running", null);
		c.moveToFirst();
		assertEquals(3, c.getInt(0));
		c.close();

		// the timer thread ends with the service instead of ticking on forever
		Thread timer = ReflectionHelpers.getField(service.get(), "thread");
		service.destroy();
		timer.join(3000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void aGpsSportStartsWithEveryLocationProviderOff() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String p : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(p, false);
		}
		ServiceController<SportService> service = Robolectric.buildService(SportService.class).create();
		app.sendBroadcast(new Intent(ShareData.ACTION_SPORT_TYPE).putExtra("sport", 0).putExtra("sportType", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		service.destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void firstLaunchShowsTheGuideThenTheMainScreen() throws Exception {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(22.5431);
		here.setLongitude(114.0579);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("22.5431", pref("lat"));
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityAdvs.class.getName(), guide.getComponent().getClassName());
		assertTrue(PreferenceUtil.getInstance(app, "gdswww").getBooleanValue("first"));
		Activity advs = Robolectric.buildActivity(ActivityAdvs.class, guide).setup().get();
		((ViewPager) advs.findViewById(R.id.pager_top)).setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		click(advs, "立即体验");
		assertEquals(MainActivity.class.getName(),
				shadowOf(advs).getNextStartedActivity().getComponent().getClassName());

		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsNeedLoginAndNewMessagesShowOnTheBadge() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "我");
		assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		JSONObject m = newLoggedInMember("主屏");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "我");
		Intent tab = shadowOf(shadowOf(((TabActivity) main).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(ActivityMy.class.getName(), tab.getComponent().getClassName());

		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.addBody(new TextMessageBody("一起跑步吗"));
		msg.setFrom("friend-" + m.getString("yynum"));
		msg.setReceipt(m.getString("yynum"));
		EMChatManager.getInstance().sendMessage(msg, new com.easemob.EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		TextView badge = (TextView) main.findViewById(R.id.tv_unread_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}
}
