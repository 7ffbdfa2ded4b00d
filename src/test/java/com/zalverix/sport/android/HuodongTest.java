package com.zalverix.sport.android;

import com.zalverix.sport.android.activity.faxian.ActivityHuoban;
import com.zalverix.sport.android.activity.faxian.ActivityHuodong;
import com.zalverix.sport.android.activity.faxian.ActivityFaxian;
import com.zalverix.sport.android.activity.faxian.ActivityQunZu;
import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library2.PullToRefreshStaggeredGridView;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.faxian.ActivityGroupCheckDetail;
import com.zalverix.sport.android.activity.faxian.ActivityGroupCheckMember;
import com.zalverix.sport.android.activity.faxian.ActivityHuobanDetail;
import com.zalverix.sport.android.activity.faxian.ActivityHuodongComment;
import com.zalverix.sport.android.activity.faxian.ActivityHuodongDetail;
import com.zalverix.sport.android.activity.faxian.ActivityHuodongFa2;
import com.zalverix.sport.android.activity.faxian.ActivityHuoDongMap;
import com.zalverix.sport.android.activity.faxian.ActivityMyFriendsList;
import com.zalverix.sport.android.activity.faxian.ActivityShowGridViewImage;
import com.zalverix.sport.android.activity.faxian.HuoDongInvate;
import com.zalverix.sport.android.activity.faxian.HuoDongNum;
import com.zalverix.sport.android.widget.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HuodongTest {

	@Before
	public void setUp() throws Exception {
		backend();
	}

	/** An activity of the organizer starting in days, sign-up open for an hour, as addactive stores it. */
	private static JSONObject activity(JSONObject organizer, String sport, String theme, int days, String type) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		String aid = "" + (backend().store.activities.size() + 1);
		JSONObject a = new JSONObject().put("aid", aid).put("mid", organizer.get("mid")).put("yynum", organizer.get("yynum"))
				.put("sport", sport).put("theme", theme).put("total", "10").put("invite", "2").put("enroll", "0")
				.put("begindate", f.format(new Date(now + days * 86400000L))).put("enddate", f.format(new Date(now + 3600000L)))
				.put("address", "体育中心").put("pay", "3").put("money", "").put("type", type).put("image", "")
				.put("lat", "").put("lng", "").put("status", "0").put("mdate", f.format(new Date(now)))
				.put("members", new JSONObject()).put("comments", new JSONArray()).put("zans", new JSONArray());
		backend().store.activities.put(aid, a);
		return a;
	}

	/** A group of owner near (lat, lng) with up to 20 members, as the groups endpoints keep it. */
	private static JSONObject group(JSONObject owner, String name, String lat, String lng) throws Exception {
		String gid = "g" + (backend().store.groups.size() + 1);
		JSONObject g = new JSONObject().put("gid", gid).put("hxid", "hx" + gid).put("name", name).put("image", "")
				.put("area", "北京").put("remarks", "一起练").put("msg", "").put("good", "19").put("people", "20")
				.put("yynum", owner.get("yynum")).put("lat", lat).put("lng", lng).put("type", "1")
				.put("members", new JSONArray().put(new JSONObject().put("yynum", owner.get("yynum")).put("type", 1)));
		backend().store.groups.put(gid, g);
		return g;
	}

	/** A page of the Discover tab, with the tab as its parent as the tab host gives it. */
	private static Activity tabPage(Class<? extends Activity> page) throws Exception {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(page);
		shadowOf(c.get()).setParent(Robolectric.buildActivity(ActivityFaxian.class).setup().get());
		return c.setup().get();
	}

	/** Picks a row of the filter drop-down that is showing. */
	private static void pick(int position) {
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_juli);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	private static View shows(final Activity a, final String text) throws Exception {
		waitUntil(() -> withText(a.getWindow().getDecorView(), text) != null);
		return withText(a.getWindow().getDecorView(), text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void fillSignUp(String phone) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.name)).setText("李四");
		((EditText) d.findViewById(R.id.phone)).setText(phone);
		d.findViewById(R.id.btn_ok).performClick();
	}

	private static ActivityHuodongDetail detail(JSONObject act) throws Exception {
		final ActivityHuodongDetail d = Robolectric.buildActivity(ActivityHuodongDetail.class,
				new Intent().putExtra("aid", act.getString("aid"))).setup().get();
		waitUntil(() -> d.findViewById(R.id.visible).getVisibility() == View.VISIBLE);
		return d;
	}

	private static void comment(Activity d, String text) {
		click(d, "写评论");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(text);
		clickInDialog("确定");
	}

	/** The row of a pull-to-refresh list (after its header) showing text. */
	private static void tapRow(PullToRefreshListView ptr, String text) throws Exception {
		ListView lv = ptr.getRefreshableView();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (withText(lv.getChildAt(i), text) != null) {
				int pos = lv.getFirstVisiblePosition() + i;
				lv.performItemClick(lv.getChildAt(i), pos, pos);
				return;
			}
		}
		fail("no row shows " + text);
	}

	/** Logs the IM stand-in in as another user (made with password "pw"). */
	private static void imLogin(String yynum) {
		EMChatManager.getInstance().login(yynum, "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				fail(message);
			}
		});
	}

	@Test
	public void browseActivitiesFilterBySport() throws Exception {
		JSONObject org = backend().store.newMember("组织者");
		activity(org, "19", "周末羽球局", 2, "0");
		activity(org, "10", "晨跑团", 2, "0");
		final Activity a = tabPage(ActivityHuodong.class);
		assertEquals(View.GONE, a.findViewById(R.id.select).getVisibility());
		click(a.getParent(), "筛选");
		assertEquals(View.VISIBLE, a.findViewById(R.id.select).getVisibility());
		shows(a, "羽毛球-周末羽球局");
		shows(a, "跑步-晨跑团");
		a.findViewById(R.id.tv_project).performClick();
		pick(19 - 9);
		waitUntil(() -> withText(a.getWindow().getDecorView(), "跑步-晨跑团") == null);
		assertNotNull(withText(a.getWindow().getDecorView(), "羽毛球-周末羽球局"));
		assertEquals("羽毛球", text(a, R.id.tv_project));
		a.findViewById(R.id.viewmodel).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lv_data).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lv_data2).getVisibility());
		click(a.getParent(), "筛选");
		assertEquals(View.GONE, a.findViewById(R.id.select).getVisibility());
	}

	@Test
	public void reloadForResult20AfterLoadingMoreStartsFromFirstPage() throws Exception {
		JSONObject org = backend().store.newMember("组织者");
		for (int i = 1; i <= 12; i++) {
			activity(org, "10", "跑团" + i, 2, "0");
		}
		final Activity a = tabPage(ActivityHuodong.class);
		shows(a, "跑步-跑团12");
		((PullToRefreshStaggeredGridView) a.findViewById(R.id.lv_data2)).getRefreshableView().scrollTo(0, 100000);
		shows(a, "跑步-跑团1");
		a.startActivityForResult(new Intent(a, ActivityHuodongFa2.class), 250);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 20, null);
		waitUntil(() -> withText(a.getWindow().getDecorView(), "跑步-跑团1") == null);
		assertNotNull(withText(a.getWindow().getDecorView(), "跑步-跑团12"));
	}

	@Test
	public void signUpFromGridJoinsAtOnce() throws Exception {
		JSONObject me = newLoggedInMember("报名者");
		JSONObject a = activity(backend().store.newMember("发起人"), "20", "乒乓约战", 1, "0");
		Activity tab = tabPage(ActivityHuodong.class);
		View card = shows(tab, "乒乓球-乒乓约战");
		while (card.findViewById(R.id.infos_list_baoming) == null) {
			card = (View) card.getParent();
		}
		card.findViewById(R.id.infos_list_baoming).performClick();
		fillSignUp("13800000001");
		waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject rec = a.getJSONObject("members").getJSONObject(me.getString("yynum"));
		assertEquals("1", rec.getString("state"));
		assertEquals("13800000001", rec.getString("mobile"));
		assertEquals("1", a.getString("enroll"));
		shows(tab, "已报名");
	}

	@Test
	public void detailSignUpAwaitsApprovalThenLikeAndCollect() throws Exception {
		JSONObject me = newLoggedInMember("看客");
		JSONObject act = activity(backend().store.newMember("队长"), "19", "审核局", 2, "1");
		final ActivityHuodongDetail d = detail(act);
		assertEquals("羽毛球-审核局", text(d, R.id.tv_theme));
		assertEquals("参与人(8/10)", text(d, R.id.tv_canyu));
		d.findViewById(R.id.linear).performClick();
		fillSignUp("13800000002");
		waitUntil(() -> text(d, R.id.baoming).equals("审核中"));
		assertEquals("0", act.getJSONObject("members").getJSONObject(me.getString("yynum")).getString("state"));
		assertEquals("0", act.getString("enroll"));
		d.findViewById(R.id.iv_zan).performClick();
		waitUntil(() -> text(d, R.id.tv_zan).equals("赞 1"));
		assertEquals(me.getString("yynum"), act.getJSONArray("zans").getString(0));
		d.findViewById(R.id.is_collect).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend().store.favorites.get(me.getString("yynum")).contains("0/" + act.getString("aid")));
	}

	@Test
	public void fullActivityRefusesSignUpAndMemberCanQuit() throws Exception {
		JSONObject me = newLoggedInMember("迟到者");
		JSONObject full = activity(backend().store.newMember("队长"), "17", "满员局", 2, "0").put("enroll", "2");
		ActivityHuodongDetail d = detail(full);
		d.findViewById(R.id.linear).performClick();
		fillSignUp("13800000004");
		waitUntil(() -> "成员已满".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(full.getJSONObject("members").has(me.getString("yynum")));

		// Status 2 is what changactivestate stores when the organiser pauses sign-up.
		ActivityHuodongDetail paused = detail(activity(backend().store.newMember("队长"), "17", "暂停局", 2, "0").put("status", "2"));
		assertEquals("暂停报名", text(paused, R.id.baoming));
		assertFalse(paused.findViewById(R.id.linear).isEnabled());

		JSONObject act = activity(backend().store.newMember("队长"), "17", "退出局", 2, "0").put("enroll", "1");
		act.getJSONObject("members").put(me.getString("yynum"), new JSONObject().put("yynum", me.get("yynum"))
				.put("mid", me.get("mid")).put("name", "李四").put("mobile", "13800000004").put("state", "1").put("mdate", ""));
		final ActivityHuodongDetail q = detail(act);
		assertEquals("已报名", text(q, R.id.baoming));
		q.findViewById(R.id.linear).performClick();
		clickInDialog("确定");
		waitUntil(() -> q.isFinishing());
		assertEquals("3", act.getJSONObject("members").getJSONObject(me.getString("yynum")).getString("state"));
		assertEquals("0", act.getString("enroll"));
	}

	@Test
	public void onlyMembersCommentAndAllCommentsShowNewestFirst() throws Exception {
		newLoggedInMember("评论者");
		final JSONObject act = activity(backend().store.newMember("队长"), "17", "足球赛", 2, "0");
		final ActivityHuodongDetail d = detail(act);
		comment(d, "先说一句");
		waitUntil(() -> "还未参加此活动".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.linear).performClick();
		fillSignUp("13800000003");
		waitUntil(() -> text(d, R.id.baoming).equals("已报名"));
		comment(d, "第一");
		shows(d, "第一");
		comment(d, "第二");
		waitUntil(() -> act.getJSONArray("comments").length() == 2);
		Activity all = Robolectric.buildActivity(ActivityHuodongComment.class,
				new Intent().putExtra("aid", act.getString("aid"))).setup().get();
		shows(all, "第二");
		ListView lv = ((PullToRefreshListView) all.findViewById(R.id.lv_data)).getRefreshableView();
		assertEquals("第二", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("content"));
		assertEquals("第一", ((Map<?, ?>) lv.getAdapter().getItem(2)).get("content"));
	}

	private static void pickDateTime(Calendar c) {
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The publish form filled in (running, AA 30, approval, a photo) with the place's lookup answered. */
	private static ActivityHuodongFa2 form(String theme, String place) throws Exception {
		final ActivityHuodongFa2 a = Robolectric.buildActivity(ActivityHuodongFa2.class).setup().get();
		a.findViewById(R.id.line_theme).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 20, new Intent().putExtra("theme", theme));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 2);
		a.findViewById(R.id.line_begin).performClick();
		pickDateTime(c);
		c.add(Calendar.DAY_OF_MONTH, -1);
		a.findViewById(R.id.line_end).performClick();
		pickDateTime(c);
		a.findViewById(R.id.line_addr).performClick();
		Dialog addr = ShadowDialog.getLatestDialog();
		((EditText) addr.findViewById(R.id.activity_huo_didian)).setText(place);
		addr.findViewById(R.id.activity_hd_tv_ok).performClick();
		settle();
		a.findViewById(R.id.line_num).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 21,
				new Intent().putExtra("zong", "10").putExtra("yao", "6"));
		a.findViewById(R.id.line_fee).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.id_wheel)).setCurrentItem(2, false);
		clickInDialog("确定");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text)).setText("30");
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		a.findViewById(R.id.rb_11).performClick();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "run.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		a.findViewById(R.id.image).performClick();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getPath());
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("dataList", picked));
		return a;
	}

	/** Publishes the form; returns what the stand-in stored, the member's latest activity. */
	private static JSONObject submit(final ActivityHuodongFa2 a, JSONObject me) throws Exception {
		a.findViewById(R.id.btn_right).performClick();
		waitUntil(() -> a.isFinishing());
		JSONObject act = null;
		for (JSONObject x : backend().store.activities.values()) {
			act = x.optString("yynum").equals(me.getString("yynum")) ? x : act;
		}
		return act;
	}

	@Test
	public void publishActivityWithImageThenInvite() throws Exception {
		JSONObject me = newLoggedInMember("发起者");
		ActivityHuodongFa2 a = form("夜跑", "奥体中心");
		assertEquals("6/10", text(a, R.id.people));
		assertEquals("￥30元", text(a, R.id.fee));
		JSONObject act = submit(a, me);
		assertEquals("夜跑", act.getString("theme"));
		assertEquals("10", act.getString("sport"));
		assertEquals("奥体中心", act.getString("address"));
		assertEquals("2", act.getString("pay"));
		assertEquals("30", act.getString("money"));
		assertEquals("1", act.getString("type"));
		assertTrue(backend().store.images.containsKey(act.getString("image")));
		Intent invite = nextStarted();
		assertEquals(HuoDongInvate.class.getName(), invite.getComponent().getClassName());
		assertEquals(act.getString("aid"), invite.getStringExtra("aid"));

		HuoDongInvate inv = Robolectric.buildActivity(HuoDongInvate.class, invite).setup().get();
		click(inv, "邀请好友");
		clickInDialog("邀请好友");
		Intent friends = nextStarted();
		assertEquals(ActivityMyFriendsList.class.getName(), friends.getComponent().getClassName());
		assertEquals(act.getString("aid"), friends.getStringExtra("id"));
		assertEquals("发起者邀请您参加活动跑步-夜跑", friends.getStringExtra("content"));
		assertTrue(inv.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("OK", sent.get(sent.size() - 1).getStringExtra("result"));
	}

	@Test
	public void publishedAtVenueGetsItsPlaceForDistanceAndMap() throws Exception {
		JSONObject me = newLoggedInMember("定位者");
		JSONObject site = backend().store.sites.getJSONObject(1);
		JSONObject act = submit(form("馆边跑", "深圳" + site.getString("address")), me);
		assertEquals(site.optString("lat"), act.getString("lat"));
		assertEquals(site.optString("lng"), act.getString("lng"));
		final Activity tab = tabPage(ActivityHuodong.class);
		shows(tab, "跑步-馆边跑");
		TestSupport.prefs().edit().putString("lat", "22.548").putString("lng", "114.125").commit();
		tab.findViewById(R.id.tv_location).performClick();
		pick(1);
		waitUntil(() -> withText(tab.getWindow().getDecorView(), "跑步-馆边跑") == null);
		TestSupport.prefs().edit().putString("lat", "22.54").putString("lng", "113.94").commit();
		tab.findViewById(R.id.tv_location).performClick();
		pick(1);
		shows(tab, "跑步-馆边跑");
		detail(act).findViewById(R.id.tv_address).performClick();
		Intent map = nextStarted();
		assertEquals(ActivityHuoDongMap.class.getName(), map.getComponent().getClassName());
		assertEquals(act.getString("lat") + "," + act.getString("lng"), map.getStringExtra("x") + "," + map.getStringExtra("y"));
		assertEquals("", submit(form("野跑", "无名山顶"), me).getString("lat"));
	}

	@Test
	public void headcountNeedsInvitesWithinTotalUpTo50() throws Exception {
		HuoDongNum n = Robolectric.buildActivity(HuoDongNum.class).setup().get();
		type(n, R.id.et_zong, "10");
		type(n, R.id.et_yao, "12");
		click(n, "确定");
		assertEquals("邀请人数不能大于总人数", ShadowToast.getTextOfLatestToast());
		type(n, R.id.et_zong, "60");
		click(n, "确定");
		assertEquals("活动总人数上限50人", ShadowToast.getTextOfLatestToast());
		type(n, R.id.et_zong, "20");
		click(n, "确定");
		assertEquals(21, shadowOf(n).getResultCode());
		assertEquals("12", shadowOf(n).getResultIntent().getStringExtra("yao"));
	}

	@Test
	public void inviteTickedFriendsByImMessage() throws Exception {
		JSONObject me = newLoggedInMember("邀请人");
		JSONObject friend = backend().store.newMember("Tom");
		backend().store.friends.put(me.getString("yynum"), new java.util.HashMap<String, String>());
		backend().store.friends.get(me.getString("yynum")).put(friend.getString("yynum"), "");
		EMChatManager.getInstance().createAccountOnServer(friend.getString("yynum"), "pw");
		final ActivityMyFriendsList a = Robolectric.buildActivity(ActivityMyFriendsList.class,
				new Intent().putExtra("id", "77").putExtra("content", "邀请人邀请你参加活动夜跑")).setup().get();
		View row = shows(a, "Tom");
		((CheckBox) ((View) row.getParent()).findViewById(R.id.check)).performClick();
		click(a, "完成");
		assertEquals("发送邀请成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		imLogin(friend.getString("yynum"));
		List<EMMessage> got = EMChatManager.getInstance().getConversation(me.getString("yynum")).getAllMessages();
		assertEquals("邀请人邀请你参加活动夜跑", got.get(got.size() - 1).getBody().getMessage());
	}

	@Test
	public void browsePartnersBySexThenOpenProfile() throws Exception {
		JSONObject her = backend().store.newMember("攀岩女").put("sex", "2").put("interest", "45");
		backend().store.newMember("攀岩男").put("sex", "1").put("interest", "45");
		final Activity a = tabPage(ActivityHuoban.class);
		a.findViewById(R.id.tv_project).performClick();
		pick(45 - 9);
		shows(a, "攀岩男");
		shows(a, "攀岩女");
		a.findViewById(R.id.tv_location).performClick();
		pick(2);
		waitUntil(() -> withText(a.getWindow().getDecorView(), "攀岩男") == null);
		tapRow((PullToRefreshListView) a.findViewById(R.id.lv_data), "攀岩女");
		Intent profile = nextStarted();
		assertEquals(ActivityHuobanDetail.class.getName(), profile.getComponent().getClassName());
		assertEquals(her.getString("yynum"), profile.getStringExtra("yynum"));
		assertEquals(her.getString("mid"), profile.getStringExtra("mid"));
	}

	@Test
	public void followPartnerThenSayHello() throws Exception {
		JSONObject me = newLoggedInMember("粉丝");
		JSONObject star = backend().store.newMember("明星");
		final ActivityHuobanDetail a = Robolectric.buildActivity(ActivityHuobanDetail.class,
				new Intent().putExtra("yynum", star.getString("yynum")).putExtra("mid", star.getString("mid"))).setup().get();
		shows(a, "粉丝：0");
		assertEquals("关注 TA", text(a, R.id.guanzhu));
		a.findViewById(R.id.guanzhu).performClick();
		shows(a, "粉丝：1");
		assertEquals("已关注", text(a, R.id.guanzhu));
		assertEquals("1", star.getString("fans"));
		assertTrue(backend().store.friends.get(me.getString("yynum")).containsKey(star.getString("yynum")));
		a.findViewById(R.id.hello).performClick();
		Intent chat = nextStarted();
		assertEquals("com.easemob.chat.activity.ChatActivity", chat.getComponent().getClassName());
		assertEquals(star.getString("yynum"), chat.getStringExtra("yynum"));

		ActivityHuobanDetail own = Robolectric.buildActivity(ActivityHuobanDetail.class,
				new Intent().putExtra("yynum", me.getString("yynum"))).setup().get();
		shows(own, "粉丝：0");
		own.findViewById(R.id.guanzhu).performClick();
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nearbyGroupsNearestFirst() throws Exception {
		JSONObject owner = backend().store.newMember("群主");
		group(owner, "远方跑团", "31.23", "121.47");
		JSONObject near = group(owner, "身边球友", "39.91", "116.40");
		TestSupport.prefs().edit().putString("lat", "39.90").putString("lng", "116.40").commit();
		final Activity a = Robolectric.buildActivity(ActivityQunZu.class).setup().get();
		shows(a, "身边球友");
		shows(a, "远方跑团");
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_qunzu)).getRefreshableView();
		assertNotNull(withText(lv.getChildAt(1), "身边球友"));
		tapRow((PullToRefreshListView) a.findViewById(R.id.lv_qunzu), "身边球友");
		Intent info = nextStarted();
		assertEquals("com.zalverix.sport.android.activity.hudong.ActivityJoinGroupInfo", info.getComponent().getClassName());
		assertEquals(near.getString("gid"), info.getStringExtra("gid"));
		assertEquals(near.getString("hxid"), info.getStringExtra("hxid"));
	}

	@Test
	public void ownerAdmitsApplicantAndOthersMayNot() throws Exception {
		JSONObject applicant = backend().store.newMember("申请人");
		EMChatManager.getInstance().createAccountOnServer(applicant.getString("yynum"), "pw");
		JSONObject owner = newLoggedInMember("群主");
		JSONObject g = group(owner, "羽球群", "", "");
		g.put("hxid", EMGroupManager.getInstance().createPublicGroup("羽球群", "", null, true).getGroupId());
		g.getJSONArray("members").put(new JSONObject().put("yynum", applicant.get("yynum")).put("type", 2).put("memo", "想加入"));
		Activity list = Robolectric.buildActivity(ActivityGroupCheckMember.class, new Intent().putExtra("gid", g.getString("gid"))
				.putExtra("hxid", g.getString("hxid")).putExtra("groupname", "羽球群")).setup().get();
		shows(list, "想加入");
		ListView lv = (ListView) list.findViewById(R.id.checklist);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent check = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(ActivityGroupCheckDetail.class.getName(), check.getComponent().getClassName());
		assertEquals(applicant.getString("yynum"), check.getStringExtra("yynum"));

		final Activity d = Robolectric.buildActivity(ActivityGroupCheckDetail.class, check).setup().get();
		shows(d, "申请人");
		click(d, "同意");
		waitUntil(() -> d.isFinishing());
		assertEquals(20, shadowOf(d).getResultCode());
		assertEquals(0, g.getJSONArray("members").getJSONObject(1).getInt("type"));
		imLogin(applicant.getString("yynum"));
		assertEquals(g.getString("hxid"), EMGroupManager.getInstance().getGroupsFromServer().get(0).getGroupId());

		JSONObject other = backend().store.newMember("外人");
		g.getJSONArray("members").put(new JSONObject().put("yynum", other.get("yynum")).put("type", 2));
		newLoggedInMember("路人");
		final Activity stranger = Robolectric.buildActivity(ActivityGroupCheckDetail.class, new Intent()
				.putExtra("gid", g.getString("gid")).putExtra("hxid", g.getString("hxid")).putExtra("yynum", other.getString("yynum")))
				.setup().get();
		shows(stranger, "外人");
		click(stranger, "拒绝");
		waitUntil(() -> "权限不够".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, g.getJSONArray("members").length());
	}

	@Test
	public void imageGridOpensPagerAtTappedImage() throws Exception {
		Activity a = Robolectric.buildActivity(ActivityShowGridViewImage.class,
				new Intent().putExtra("photo", new String[] { "a.jpg", "b.jpg" })).setup().get();
		AbsListView grid = (AbsListView) a.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent pager = nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("index", 0));
		assertEquals("b.jpg", pager.getStringArrayExtra("photo")[1]);
	}
}
