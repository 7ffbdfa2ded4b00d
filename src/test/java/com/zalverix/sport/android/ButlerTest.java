package com.zalverix.sport.android;

import com.zalverix.sport.android.activity.guanjia.ActivityGuanjia;
import com.zalverix.sport.android.activity.guanjia.ActivityMyCollect;
import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.utils.MD5;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.receiver.AlarmReceiver;
import com.easemob.chat.receiver.RichengReceiver;
import com.gdswww.library.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.LSInputPhoneActivity;
import com.zalverix.sport.android.activity.guanjia.*;
import com.zalverix.sport.android.activity.hudong.ActivityShowUrl;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ButlerTest {
	private static final String SPORT = ShareData.getSportName("16");
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend();
		app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The activity the screen started last, which must be of the named class. */
	private Intent started(String name) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		assertTrue(i.getComponent().getClassName(), i.getComponent().getClassName().endsWith("." + name));
		return i;
	}

	private Intent started(Class<?> c) {
		return started(c.getSimpleName());
	}

	private String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The scheduled alarm whose broadcast goes to that receiver. */
	private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
				return a;
			}
		}
		return null;
	}

	private int rows(String sql) {
		Cursor c = ShareData.db.rawQuery(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** A new member, logged in. */
	private JSONObject member(String nick) throws Exception {
		return relogin(newLoggedInMember(nick));
	}

	/** A later login in a test closes its screen at once (islogin is "1"): wait for its session. */
	private JSONObject relogin(JSONObject m) throws Exception {
		if (!pref("yynum").equals(m.getString("yynum"))) {
			login(m.getString("yynum"), "secret1");
		}
		waitUntil(() -> pref("yynum").equals(m.getString("yynum")) && pref("nick").equals(m.getString("nick")));
		return m;
	}

	/** An activity organised by the member, beginning in ten minutes (so this month), in the stand-in. */
	private JSONObject newActive(JSONObject by, String theme) throws Exception {
		Store s = backend().store;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int aid = 1 + s.activities.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0);
		JSONObject a = new JSONObject().put("aid", "" + aid).put("yynum", by.get("yynum"))
				.put("mid", by.get("mid")).put("sport", "16").put("theme", theme).put("ismatch", "1")
				.put("total", "10").put("invite", "4").put("enroll", "0").put("address", "福田体育公园").put("pay", "2")
				.put("money", "30").put("begindate", f.format(new Date(System.currentTimeMillis() + 600000)))
				.put("enddate", f.format(new Date(System.currentTimeMillis() + 86400000))).put("image", "a1.jpg")
				.put("status", "0").put("mdate", Store.now()).put("members", new JSONObject())
				.put("comments", new JSONArray()).put("zans", new JSONArray());
		s.activities.put(a.getString("aid"), a);
		return a;
	}

	/** The member's sign-up, in state "0" (waiting) or "1" (in). */
	private JSONObject join(JSONObject a, JSONObject m, String state) throws Exception {
		JSONObject e = new JSONObject().put("mid", m.get("mid")).put("yynum", m.get("yynum")).put("name", m.get("nick"))
				.put("mobile", "13800000000").put("memo", "").put("state", state).put("mdate", Store.now());
		a.getJSONObject("members").put(m.getString("yynum"), e);
		a.put("enroll", "" + (a.getInt("enroll") + (state.equals("1") ? 1 : 0)));
		return e;
	}

	/** The texts the member, logged in again, has received from another. */
	private String received(JSONObject m, JSONObject from) throws Exception {
		relogin(m);
		// The IM login ends on its own thread after the login screen has closed.
		waitUntil(() -> EMChatManager.getInstance().getUnreadMsgsCount() > 0);
		StringBuilder sb = new StringBuilder();
		for (EMMessage msg : EMChatManager.getInstance().getConversation(from.getString("yynum")).getAllMessages()) {
			sb.append(msg.getBody().getMessage()).append('\n');
		}
		return sb.toString();
	}

	/** The stand-in's reply to an interact call made as the app makes it (params: name, value, ...). */
	private JSONObject call(String fun, String index, String... params) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		JSONObject[] reply = { null };
		BaseHttp.getInstance().request(fun, index, BaseHttp.getInteracturl, p, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				reply[0] = json;
			}
		});
		waitUntil(() -> reply[0] != null);
		return reply[0];
	}

	/** Switches the eating reminder on and adds a weekly alarm, Monday and Wednesday at 09:00, that vibrates. */
	private ActivityRemind addEatAlarm() {
		ActivityMyRemind my = start(ActivityMyRemind.class, null);
		((CheckBox) my.findViewById(R.id.activity_my_remind_check2)).setChecked(true);
		my.findViewById(R.id.eattixing).performClick();
		ActivityRemind list = start(ActivityRemind.class, started(ActivityRemind.class));
		list.findViewById(R.id.btn_right).performClick();
		ActivitySetRemind set = start(ActivitySetRemind.class, started(ActivitySetRemind.class));
		for (int id : new int[] { R.id.activity_set_remind_shake, R.id.activity_Set_remind_repeat1, R.id.activity_Set_remind_repeat3 }) {
			((CheckBox) set.findViewById(id)).setChecked(true);
		}
		set.findViewById(R.id.btn_right).performClick();
		assertTrue(set.isFinishing());
		return list;
	}

	@Test
	public void weeklyReminderIsStoredListedScheduledAndSwitchedOff() throws Exception {
		ActivityRemind list = addEatAlarm();
		assertEquals("闹钟设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", pref("eattixing"));
		assertEquals(2, rows("SELECT * FROM alarm_remind WHERE type=1 AND repeat=0 AND shake=0"));
		assertNotNull(alarmFor(AlarmReceiver.class));

		ListView l = (ListView) start(ActivityRemind.class, list.getIntent()).findViewById(R.id.remind_data);
		assertEquals(1, l.getCount());
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("09:00", text(row, R.id.item_remind_time));
		assertEquals("周一、周三", text(row, R.id.item_remind_repeat));

		ActivityMyRemind my = start(ActivityMyRemind.class, null);
		assertTrue(text(my, R.id.activity_my_remind_1).endsWith("后提醒"));
		((CheckBox) my.findViewById(R.id.activity_my_remind_check2)).setChecked(false);
		assertEquals("未开启", text(my, R.id.activity_my_remind_1));
		assertEquals(2, rows("SELECT * FROM alarm_remind WHERE type=1 AND state=1"));
	}

	@Test
	public void firedAlarmShowsItsReminderAndMovesOnAWeek() throws Exception {
		addEatAlarm();
		ShadowAlarmManager.ScheduledAlarm due = alarmFor(AlarmReceiver.class);
		alarms().fireAlarm(due);
		settle();
		Intent alert = started(ActivityAlarmAlert.class);
		assertEquals(0, alert.getIntExtra("shake", -1));
		ActivityAlarmAlert a = start(ActivityAlarmAlert.class, alert);
		assertEquals("你该吃饭了", text(a, R.id.txt_msg));
		Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		click(a, "知道了");
		assertFalse(shadowOf(v).isVibrating());
		assertTrue(a.isFinishing());
		assertEquals(2, rows("SELECT * FROM alarm_remind WHERE type=1"));
		assertTrue(alarms().peekNextScheduledAlarm().triggerAtTime > due.triggerAtTime);
	}

	@Test
	public void reminderKeepsItsTextOnceTheScheduleIsOpened() throws Exception {
		addEatAlarm();
		ShareData.db.execSQL(ShareData.richengdb);
		ShareData.db.execSQL("INSERT INTO richeng_reminds VALUES (50, '开会', 1, 2, '', '', 1, 0, 0, 1, 2, ?)",
				new Object[] { System.currentTimeMillis() + 3 * 86400000L });
		start(ActivityMySchedule.class, null);
		assertNotNull(alarmFor(RichengReceiver.class));
		alarms().fireAlarm(alarmFor(AlarmReceiver.class));
		settle();
		assertEquals("你该吃饭了", started(ActivityAlarmAlert.class).getStringExtra("content"));
	}

	@Test
	public void oneShotAlarmInThePastIsRefused() throws Exception {
		Intent i = new Intent(app, ActivityRemind.class).putExtra("tixing", "喝水").putExtra(ShareData.REMIND_TYPE, ShareData.REMIND_DRINK);
		start(ActivityRemind.class, i).findViewById(R.id.btn_right).performClick();
		ActivitySetRemind set = start(ActivitySetRemind.class, started(ActivitySetRemind.class));
		set.findViewById(R.id.tv_select_time).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(0, 0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("00:00", text(set, R.id.tv_select_time));
		set.findViewById(R.id.btn_right).performClick();
		assertEquals("你设置的时间已经过了，请重新设置", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
		assertEquals(0, rows("SELECT * FROM alarm_remind"));
		// an existing weekly reminder edited into a past one-shot is refused and kept
		ListView l = (ListView) start(ActivityRemind.class, addEatAlarm().getIntent()).findViewById(R.id.remind_data);
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		ActivitySetRemind edit = start(ActivitySetRemind.class, started(ActivitySetRemind.class));
		for (int id : new int[] { R.id.activity_Set_remind_repeat1, R.id.activity_Set_remind_repeat3 }) {
			((CheckBox) edit.findViewById(id)).setChecked(false);
		}
		edit.findViewById(R.id.tv_select_time).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(0, 0);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		edit.findViewById(R.id.btn_right).performClick();
		assertEquals("你设置的时间已经过了，请重新设置", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows("SELECT * FROM alarm_remind WHERE type=1"));
	}

	@Test
	public void hubSendsLoggedOutUsersToLogin() throws Exception {
		Activity hub = start(ActivityGuanjia.class, null);
		started(ActivityLogin.class);
		assertTrue(hub.isFinishing());
		member("管家");
		hub = start(ActivityGuanjia.class, null);
		click(hub, "我的提醒");
		started(ActivityMyRemind.class);
		click(hub, "设置");
		started(ActivitySetting.class);
	}

	@Test
	public void myActivitiesByMonthOrganisedAndJoined() throws Exception {
		JSONObject boss = member("队长"), me = member("我");
		JSONObject now = newActive(me, "本月球赛");
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		newActive(me, "上月球赛").put("begindate", new SimpleDateFormat("yyyy-MM-01 08:00").format(last.getTime()));
		join(newActive(boss, "约跑"), me, "1");

		Activity a = start(ActivityMyActivity.class, null);
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
		int first = l.getHeaderViewsCount();
		waitUntil(() -> "2".equals(text(a, R.id.t2)));
		assertEquals("1", text(a, R.id.t4));
		View row = l.getAdapter().getView(first, null, l);
		assertEquals(SPORT + "-本月球赛", text(row, R.id.titel));
		row.performClick();
		assertEquals(now.getString("aid"), started(ActivityMyHuodong.class).getStringExtra("aid"));

		click(a, "<");
		waitUntil(() -> text(l.getAdapter().getView(first, null, l), R.id.titel).endsWith("上月球赛"));
		click(a, ">");
		click(a, "我参与的");
		waitUntil(() -> "累计参与".equals(text(a, R.id.t1)) && "1".equals(text(a, R.id.t2)));
		l.getAdapter().getView(first, null, l).performClick();
		Intent can = started(ActivityMyHuodongCan.class);
		assertEquals("1", can.getStringExtra("status"));
		assertEquals(boss.getString("yynum"), can.getStringExtra("yynum"));
	}

	private Activity manage(JSONObject a) throws Exception {
		Activity m = start(ActivityMyHuodong.class, new Intent().putExtra("aid", a.getString("aid")));
		waitUntil(() -> text(m, R.id.title).endsWith(a.getString("theme")));
		return m;
	}

	@Test
	public void organiserAcceptsClosesAndCancels() throws Exception {
		JSONObject p = member("申请人"), c = member("成员"), boss = member("组织者");
		JSONObject a = newActive(boss, "羽毛球");
		JSONObject pending = join(a, p, "0");
		join(a, c, "1");
		Activity m = manage(a);
		assertEquals("7/10", text(m, R.id.number));
		MyListView wait = (MyListView) m.findViewById(R.id.renlist);
		waitUntil(() -> wait.getAdapter().getCount() == 1
				&& ((HorizontalListView) m.findViewById(R.id.list)).getAdapter().getCount() == 1);
		View row = wait.getAdapter().getView(0, null, wait);
		assertEquals("申请人", text(row, R.id.tv_nick));
		row.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> wait.getAdapter().getCount() == 0);
		assertEquals("1", pending.getString("state"));

		click(m, "关闭报名");
		clickInDialog("确认");
		waitUntil(() -> "开始报名".equals(text(m, R.id.button1)));
		assertEquals("2", a.getString("status"));

		click(m, "取消活动");
		clickInDialog("确认");
		waitUntil(() -> "活动已取消".equals(text(m, R.id.button2)));
		assertEquals("1", a.getString("status"));
		assertTrue(received(c, boss).contains("你参加的活动" + SPORT + "-羽毛球已取消"));
	}

	@Test
	public void othersAndLateCancellationsAreRefused() throws Exception {
		JSONObject boss = member("发起者");
		JSONObject a = newActive(boss, "登山");
		member("路人");
		Activity m = start(ActivityMyHuodong.class, new Intent().putExtra("aid", a.getString("aid")));
		waitUntil(() -> m.isFinishing());
		assertEquals("这不是您发起的活动", ShadowToast.getTextOfLatestToast());

		relogin(boss);
		Activity mine = manage(a);
		a.put("begindate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 60000)));
		click(mine, "取消活动");
		clickInDialog("确认");
		waitUntil(() -> "活动已开始，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", a.getString("status"));
	}

	/** The screen for a joined activity, with the extras its row in my activities gives. */
	private ActivityMyHuodongCan joined(JSONObject a, String status) throws Exception {
		Intent i = new Intent(app, ActivityMyHuodongCan.class).putExtra("status", status).putExtra("enroll", "1");
		for (String k : new String[] { "aid", "mid", "yynum", "total", "invite", "sport", "theme", "address", "begindate", "pay", "money" }) {
			i.putExtra(k, a.getString(k));
		}
		return start(ActivityMyHuodongCan.class, i);
	}

	@Test
	public void joinedMemberLeavesAMessageThenQuits() throws Exception {
		JSONObject boss = member("发起人"), me = member("队员");
		JSONObject a = newActive(boss, "周末约球");
		JSONObject e = join(a, me, "1");
		ActivityMyHuodongCan can = joined(a, "1");
		assertEquals(SPORT + "-周末约球", text(can, R.id.theme));
		assertEquals("7/10", text(can, R.id.number));
		assertEquals("AA制每人30", text(can, R.id.money));

		click(can, "留言");
		ActivityMyHuodongLiuyan note = start(ActivityMyHuodongLiuyan.class, started(ActivityMyHuodongLiuyan.class));
		type(note, R.id.content, "几点集合？");
		click(note, "发送");
		assertTrue(note.isFinishing());

		click(can, "退出活动");
		Intent quit = started(ActivityMyHuodongTui.class);
		assertEquals(boss.getString("yynum"), quit.getStringExtra("creatermid"));
		ActivityMyHuodongTui tui = start(ActivityMyHuodongTui.class, quit);
		type(tui, R.id.content, "临时有事");
		click(tui, "退出活动");
		waitUntil(() -> tui.isFinishing());
		assertEquals(20, shadowOf(tui).getResultCode());
		assertEquals("3", e.getString("state"));

		String got = received(boss, me);
		assertTrue(got, got.contains("队员对您发起的活动留言：几点集合？"));
		assertTrue(got, got.contains("队员退出了您发起的活动"));
	}

	@Test
	public void onlyConfirmedMembersMayWriteOrQuit() throws Exception {
		JSONObject boss = member("发起人"), me = member("报名者");
		JSONObject a = newActive(boss, "夜跑");
		join(a, me, "0");
		click(joined(a, "0"), "退出活动");
		assertEquals("您不是活动成员或活动已关闭，不能进行此操作", ShadowToast.getTextOfLatestToast());

		a.put("members", new JSONObject());
		ActivityMyHuodongTui tui = start(ActivityMyHuodongTui.class, new Intent()
				.putExtra("aid", a.getString("aid")).putExtra("creatermid", boss.getString("yynum")));
		click(tui, "退出活动");
		waitUntil(() -> "人员不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(tui.isFinishing());
	}

	@Test
	public void favouritesAreListedAndRemoved() throws Exception {
		JSONObject me = member("收藏者");
		JSONObject a = newActive(backend().store.newMember("主办"), "城市定向");
		backend().store.favorites.put(me.getString("yynum"), new HashSet<String>(Arrays.asList("0/" + a.get("aid"), "1/1")));
		Activity c = start(ActivityMyCollect.class, null);
		ListView acts = (ListView) c.findViewById(R.id.listView);
		waitUntil(() -> acts.getAdapter().getCount() == 1);
		assertEquals("城市定向", text(acts.getAdapter().getView(0, null, acts), R.id.title));

		click(c, "场地");
		waitUntil(() -> c.findViewById(R.id.listView) != acts && ((ListView) c.findViewById(R.id.listView)).getCount() == 1);
		ListView sites = (ListView) c.findViewById(R.id.listView);
		View row = sites.getAdapter().getView(0, null, sites);
		assertEquals("福田体育公园", text(row, R.id.titel));
		assertEquals("￥80.0元", text(row, R.id.price));
		withText(row, "删除").performClick();
		clickInDialog("确认");
		waitUntil(() -> sites.getCount() == 0);
		assertEquals(Collections.singleton("0/" + a.get("aid")), backend().store.favorites.get(me.getString("yynum")));
	}

	@Test
	public void settingsOfferPhoneBindingAndLogOut() throws Exception {
		member("设置者");
		ActivitySetting set = start(ActivitySetting.class, null);
		click(set, "绑定手机");
		assertTrue(started(LSInputPhoneActivity.class).getBooleanExtra("isDSF", false));
		click(set, "退出登录");
		clickInDialog("确认");
		waitUntil(() -> set.isFinishing());
		assertEquals("0", pref("islogin"));
		assertFalse(EMChatManager.getInstance().isConnected());
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		JSONObject m = member("改密者");
		ActivitySetChangePwd a = start(ActivitySetChangePwd.class, null);
		type(a, R.id.change_pwd_old, "wrong1");
		type(a, R.id.change_pwd_new, "newpass");
		type(a, R.id.change_pwd_new2, "newpass");
		click(a, "确认");
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MD5.setKey("secret1"), m.getString("password"));

		type(a, R.id.change_pwd_old, "secret1");
		click(a, "确认");
		waitUntil(() -> a.isFinishing());
		assertEquals(MD5.setKey("newpass"), m.getString("password"));
		assertEquals(MD5.setKey("newpass"), pref("password"));
	}

	@Test
	public void feedbackIsStored() throws Exception {
		JSONObject m = member("反馈者");
		ActivitySetFeedback a = start(ActivitySetFeedback.class, null);
		click(a, "提交");
		assertEquals("反馈意见不能为空！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.content, "希望增加游泳场馆");
		click(a, "提交");
		waitUntil(() -> a.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject f = backend().store.feedback.get(backend().store.feedback.size() - 1);
		assertEquals("希望增加游泳场馆", f.getString("content"));
		assertEquals(m.getString("yynum"), f.getString("yynum"));
	}

	@Test
	public void goalsAreEditedCheckedAndSaved() throws Exception {
		JSONObject m = member("目标者");
		ActivitySetMubiao a = start(ActivitySetMubiao.class, null);
		waitUntil(() -> "0".equals(text(a, R.id.et_meizhou_kaluli)));
		click(a, "编辑");
		type(a, R.id.et_meitian_licheng, "10");
		type(a, R.id.et_meitian_kaluli, "300");
		type(a, R.id.et_meizhou_licheng, "5");
		type(a, R.id.et_meizhou_kaluli, "2000");
		click(a, "完成");
		assertEquals("每日运动目标不能大于每周运动目标", ShadowToast.getTextOfLatestToast());
		click(a, "编辑");
		type(a, R.id.et_meizhou_licheng, "50");
		click(a, "完成");
		waitUntil(() -> a.isFinishing());
		assertEquals("50", m.getString("weekdistance"));
		assertEquals("300", m.getString("daycost"));
		assertEquals("10", pref("everyDayDis"));
		assertEquals("2000", pref("everyWeekCal"));
	}

	@Test
	public void blacklistedMemberIsListedAndLetOut() throws Exception {
		JSONObject other = backend().store.newMember("讨厌鬼");
		member("拉黑者");
		call("updatefriend", "3001", "fmid", other.getString("mid"), "type", "0", "memo", "老对手");
		call("updatefriend", "3001", "fmid", other.getString("mid"), "type", "1", "memo", "");

		ActivitySetConceal a = start(ActivitySetConceal.class, null);
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		int first = l.getHeaderViewsCount();
		waitUntil(() -> l.getCount() > first + l.getFooterViewsCount());
		View row = l.getAdapter().getView(first, null, l);
		assertEquals("讨厌鬼", text(row, R.id.tv_nick));
		assertEquals("老对手", text(row, R.id.tv_memo));
		a.onContextItemSelected(new RoboMenuItem(R.id.edit_name) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, first, first);
			}
		});
		waitUntil(() -> l.getCount() == first + l.getFooterViewsCount());
	}

	@Test
	public void aboutChecksForANewerVersion() throws Exception {
		ActivitySetAboutUs a = start(ActivitySetAboutUs.class, null);
		assertEquals("V1.0", text(a, R.id.tv_version));
		click(a, "检查新版本");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已是最新版本") != null);
		click(a, "用户协议");
		assertEquals("用户协议", started(ActivityShowUrl.class).getStringExtra("title"));
	}

	@Test
	public void reminderLeadAndMessageAlertsAreKept() throws Exception {
		ActivitySetReminds r = start(ActivitySetReminds.class, null);
		click(r, "自动提醒");
		clickInDialog("提前半小时");
		assertEquals("1800000", pref("z_tixing"));
		assertEquals("提前半小时", text(r, R.id.tv_auto));

		CheckBox sound = (CheckBox) start(ActivitySetMsg.class, null).findViewById(R.id.ck_sound);
		sound.setChecked(!sound.isChecked());
		assertEquals(sound.isChecked(), EMChatManager.getInstance().getChatOptions().getNoticedBySound());
		assertEquals(sound.isChecked(), HXSDKHelper.getInstance().getModel().getSettingMsgSound());
	}

	@Test
	public void membershipPointsMoreAndTimeoutScreens() throws Exception {
		click(start(ActivityMyHuiyuanVip.class, null), "积分记录");
		click(start(ActivityMyJifenHistory.class, started(ActivityMyJifenHistory.class)), "积分规则");
		started(ActivityMyJifenInstrucion.class);

		click(start(ActivitySetMore.class, null), "清除缓存");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("清除完成", ShadowToast.getTextOfLatestToast());

		ActivityTimeoutDialog t = start(ActivityTimeoutDialog.class, null);
		assertEquals("您当前使用手机已超过30分钟，请休息一下吧!", text(t, R.id.txt_msg));
		click(t, "知道了");
		assertTrue(t.isFinishing());
	}
}
