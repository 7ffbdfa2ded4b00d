package com.zalverix.sport.android;

import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CheckedTextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalverix.sport.android.activity.faxian.ActivityChangdi2;
import com.zalverix.sport.android.activity.faxian.ActivityChangdi3;
import com.zalverix.sport.android.activity.faxian.ActivityChangdiDetail;
import com.zalverix.sport.android.activity.faxian.ActivityJiaoLianDetail;
import com.zalverix.sport.android.activity.faxian.ActivityJiaolian;
import com.zalverix.sport.android.activity.faxian.ActivityYouhui;
import com.zalverix.sport.android.activity.faxian.ClassDetailsActivity;
import com.zalverix.sport.android.activity.faxian.JoinClassActivity;
import com.zalverix.sport.android.activity.faxian.JoinPrivateClass;
import com.zalverix.sport.android.activity.faxian.SelectClassActivity;
import com.zalverix.sport.android.activity.faxian.SelectPrivateClassActivity;
import com.zalverix.sport.android.activity.guanjia.ActivityJiaoLianPJ;
import com.zalverix.sport.android.activity.guanjia.ActivityKeChengPj;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalverix.sport.android.activity.faxian.ActivityPayXianchang;
import com.zalverix.sport.android.activity.faxian.ActivityQuerendd;
import com.zalverix.sport.android.activity.faxian.ActivityZFXuanze;
import com.zalverix.sport.android.activity.faxian.ActivityZaiXianYuDingTwo;
import com.zalverix.sport.android.activity.guanjia.ActivityDingDanPj;
import com.zalverix.sport.android.activity.guanjia.ActivityMyOrder;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;


/** Venues: browsing, the venue page, booking slots, paying on site, my venue orders and their rating. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.EmbeddedActivity.class, TabHostShadows.RealActivityGroup.class,
		TabHostShadows.RealTabActivity.class, TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class })
public class VenueTest {

	@Before
	public void setUp() throws Exception {
		backend();
		prefs().edit().putString("lat", "22.53").putString("lng", "114.05").commit();
	}

	/** A tab screen, started inside a host activity as the main screen's tabs are. */
	static Activity tab(Class<? extends Activity> c) {
		ActivityGroup host = Robolectric.buildActivity(ActivityGroup.class).setup().get();
		host.setContentView(host.getLocalActivityManager().startActivity("tab", new Intent(host, c)).getDecorView());
		return host.getLocalActivityManager().getActivity("tab");
	}

	/** A new member logged in, once the login screen's replies (profile, bind) are all in. */
	static JSONObject member(String nick) throws Exception {
		JSONObject m = newLoggedInMember(nick);
		settle();
		return m;
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String tomorrow() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The booking grid of venue sid, sport, for tomorrow, as the venue page's day strip opens it. */
	static ActivityZaiXianYuDingTwo grid(String sid, String sport) throws Exception {
		return grid(gridIntent(sid, sport));
	}

	static ActivityZaiXianYuDingTwo grid(Intent it) throws Exception {
		final ActivityZaiXianYuDingTwo z = Robolectric.buildActivity(ActivityZaiXianYuDingTwo.class, it).setup().get();
		waitUntil(() -> ((GridView) z.findViewById(R.id.gridview)).getChildCount() > 0);
		settle();
		return z;
	}

	static Intent gridIntent(String sid, String sport) {
		return new Intent().putExtra("sid", sid).putExtra("sportid", sport).putExtra("sportName", "足球")
				.putExtra("datetime", tomorrow()).putExtra("index", 1).putExtra("distance", "1.20")
				.putExtra("sitename", "福田体育公园").putExtra("address", "福田区").putExtra("starlevel", "4");
	}

	static void tapCell(Activity z, int position) throws Exception {
		GridView g = (GridView) z.findViewById(R.id.gridview);
		waitUntil(() -> g.getChildCount() > position);
		((ViewGroup) g.getChildAt(position)).getChildAt(0).performClick();
	}

	/** Picks the cell and goes on to the confirmation, which submits; returns the new order. */
	static JSONObject book(String sid, String sport, int cell) throws Exception {
		ActivityZaiXianYuDingTwo z = grid(sid, sport);
		tapCell(z, cell);
		click(z, "下一步");
		final ActivityQuerendd q = Robolectric.buildActivity(ActivityQuerendd.class, started()).setup().get();
		prefs().edit().putString("bind", "1").commit();
		click(q, "提交订单");
		waitUntil(() -> q.isFinishing());
		Intent pay = started();
		return backend().store.siteOrders.get(pay.getStringExtra("ordernum"));
	}

	/** The text of view id in the list's row at position (after the pull header). */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position + 1, null, list).findViewById(id)).getText().toString();
	}

	static void pick(int position) {
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_juli);
		l.performItemClick(null, position, position);
	}

	static void listed(final Activity a, final String text) throws Exception {
		waitUntil(() -> withText(a.getWindow().getDecorView(), text) != null);
	}

	@Test
	public void venueTabListsNearestFirstAndOpensSportListAndVenue() throws Exception {
		final Activity a = tab(ActivityChangdi2.class);
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() == 4 + 2);
		assertEquals("福田体育公园", row(list, 0, R.id.sitename));
		assertEquals("罗湖社区篮球场", row(list, 1, R.id.sitename));
		a.findViewById(R.id.sportimage2).performClick();
		Intent sport = started();
		assertEquals(ActivityChangdi3.class.getName(), sport.getComponent().getClassName());
		assertEquals("17", sport.getStringExtra("sportId"));
		list.performItemClick(null, 3, 3);
		assertEquals("2", started().getStringExtra("sid"));
	}

	@Test
	public void sportListFiltersFreeVenues() throws Exception {
		final Activity a = Robolectric.buildActivity(ActivityChangdi3.class, new Intent().putExtra("sportId", "17")).setup().get();
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("篮球场", text(a, R.id.tv_title));
		a.findViewById(R.id.tv_location).performClick();
		pick(1);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals("罗湖社区篮球场", row(list, 0, R.id.sitename));
		assertEquals("免费场地", text(a, R.id.tv_location));
	}

	@Test
	public void venuePageShowsSportsPricesAndDaysAndCollects() throws Exception {
		JSONObject m = member("订场人");
		final Activity a = Robolectric.buildActivity(ActivityChangdiDetail.class, new Intent().putExtra("sid", "1")).setup().get();
		waitUntil(() -> a.findViewById(R.id.visible).getVisibility() == View.VISIBLE
				&& a.findViewById(R.id.changdi_detail_rb2).getVisibility() == View.VISIBLE);
		assertEquals("福田体育公园", text(a, R.id.title));
		assertEquals("篮球", text(a, R.id.changdi_detail_rb2));
		assertEquals("200.00元/小时", text(a, R.id.workprice1));
		((AdapterView<?>) a.findViewById(R.id.lv_time)).performItemClick(null, 1, 1);
		Intent day = started();
		assertEquals(ActivityZaiXianYuDingTwo.class.getName(), day.getComponent().getClassName());
		assertEquals("16", day.getStringExtra("sportid"));
		assertEquals(tomorrow(), day.getStringExtra("datetime"));
		click(a, "立即预订");
		Intent now = started();
		ActivityZaiXianYuDingTwo z = grid(now);
		assertEquals("福田体育公园", text(z, R.id.zx_title));
		assertEquals("福田区福强路3030号", text(z, R.id.zx_addr));
		((ViewGroup) z.findViewById(R.id.ll_date)).getChildAt(1).performClick();
		settle();
		tapCell(z, 0);
		click(z, "下一步");
		ActivityQuerendd q = Robolectric.buildActivity(ActivityQuerendd.class, started()).setup().get();
		assertEquals("足球", text(q, R.id.aq_sportname));
		assertEquals("福田体育公园", text(q, R.id.aq_sitename));

		a.findViewById(R.id.is_collect).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend().store.favorites.get(m.getString("yynum")).contains("1/1"));
	}

	@Test
	public void venuePageWithoutAStarLevelStillLoads() throws Exception {
		JSONObject site = backend().store.sites.getJSONObject(3);
		String level = site.getString("starlevel");
		site.put("starlevel", "");
		try {
			final Activity a = Robolectric.buildActivity(ActivityChangdiDetail.class, new Intent().putExtra("sid", "4")).setup().get();
			waitUntil(() -> a.findViewById(R.id.visible).getVisibility() == View.VISIBLE);
			assertEquals("宝安游泳馆", text(a, R.id.title));
			assertEquals("恒温泳池，配救生员", text(a, R.id.characteristic));
		} finally {
			site.put("starlevel", level);
		}
	}

	@Test
	public void bookingGridSelectsFreeSlotsAndGoesToConfirmation() throws Exception {
		member("选场人");
		ActivityZaiXianYuDingTwo z = grid("1", "16");
		assertEquals(2, ((GridView) z.findViewById(R.id.gridview)).getNumColumns());
		tapCell(z, 0);
		tapCell(z, 1);
		JSONObject slot = backend().store.slots.values().stream().filter(s -> s.optString("key").equals("1/16/" + tomorrow())
				&& s.optString("begintime").equals("08:00") && s.optInt("sitenum") == 1).findFirst().get();
		assertEquals("￥" + slot.getLong("price") * 2 / 100.0, text(z, R.id.tv_price));
		click(z, "下一步");
		Intent confirm = started();
		assertEquals(ActivityQuerendd.class.getName(), confirm.getComponent().getClassName());
		assertEquals(2, confirm.getStringExtra("pidlist").split(",").length);
		assertTrue(confirm.getStringExtra("details").startsWith("08:00-09:00,1号场,"));
		// two slots on each court, the first court's listed first: each court gets its own line
		tapCell(z, 1);
		tapCell(z, 2);
		tapCell(z, 3);
		tapCell(z, 5);
		click(z, "下一步");
		ActivityQuerendd q = Robolectric.buildActivity(ActivityQuerendd.class, started()).setup().get();
		assertEquals("1号场", text(q, R.id.aq_sitenum1));
		assertEquals("2号场", text(q, R.id.aq_sitenum2));
		assertEquals(2, text(q, R.id.aq_time2).split("\n").length);
	}

	@Test
	public void confirmingLocksSlotsInAnUnpaidOrderAndOpensPayment() throws Exception {
		JSONObject m = member("锁场人");
		ActivityZaiXianYuDingTwo z = grid("2", "19");
		tapCell(z, 1);
		click(z, "下一步");
		final ActivityQuerendd q = Robolectric.buildActivity(ActivityQuerendd.class, started()).setup().get();
		assertEquals("2号场", text(q, R.id.aq_sitenum1));
		click(q, "提交订单");
		clickInDialog("不绑定");
		waitUntil(() -> q.isFinishing());
		Intent pay = started();
		assertEquals(ActivityZFXuanze.class.getName(), pay.getComponent().getClassName());
		JSONObject order = backend().store.siteOrders.get(pay.getStringExtra("ordernum"));
		assertEquals("1", order.getString("status"));
		assertEquals(m.getString("mid"), order.getString("mid"));
		String pid = new JSONArray(order.getString("orderdetail")).getJSONObject(0).getString("pid");
		assertEquals("1", backend().store.slots.get(pid).getString("state"));
		assertEquals(order.getString("price"), pay.getStringExtra("price"));
	}

	@Test
	public void aSlotBookedTwiceIsRefused() throws Exception {
		member("先到");
		ActivityZaiXianYuDingTwo z = grid("4", "39");
		tapCell(z, 4);
		click(z, "下一步");
		Intent confirm = started();
		book("4", "39", 4);
		member("后到");
		prefs().edit().putString("bind", "1").commit();
		final ActivityQuerendd q = Robolectric.buildActivity(ActivityQuerendd.class, confirm).setup().get();
		ShadowToast.reset();
		click(q, "提交订单");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("预订失败，已被其他人预订", ShadowToast.getTextOfLatestToast());
		assertFalse(q.isFinishing());
	}

	@Test
	public void payingOnSiteWithTheSmsCodeMarksTheOrderPaidAndTellsTheOrderLists() throws Exception {
		member("付款人");
		JSONObject order = book("1", "17", 0);
		Intent choose = new Intent().putExtra("ordernum", order.getString("ordernum")).putExtra("price", order.getString("price"))
				.putExtra("from", "0").putExtra("sitename", "福田体育公园");
		ActivityZFXuanze zf = Robolectric.buildActivity(ActivityZFXuanze.class, choose).setup().get();
		click(zf, "微信支付");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		click(zf, "现场支付");
		Intent onSite = shadowOf(zf).getNextStartedActivityForResult().intent;
		final ActivityPayXianchang p = Robolectric.buildActivity(ActivityPayXianchang.class, onSite).setup().get();
		type(p, R.id.name, "张三");
		type(p, R.id.et_phone, "13912345678");
		click(p, "获取验证码");
		waitUntil(() -> !p.findViewById(R.id.btn_get_code).isEnabled());
		type(p, R.id.et_code, "000000");
		click(p, "确认支付");
		assertEquals("短信验证码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		type(p, R.id.et_code, backend().store.codes.get("13912345678"));
		click(p, "确认支付");
		waitUntil(() -> p.isFinishing());
		assertEquals("2", order.getString("status"));
		assertEquals("张三", order.getString("name"));
		assertTrue(new JSONArray(order.getString("orderdetail")).getJSONObject(0).getString("code").matches("\\d{6}"));

		shadowOf(zf).receiveResult(onSite, Activity.RESULT_OK, null);
		Intent done = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(b -> ActivityZFXuanze.PAY_DONE.equals(b.getAction())).reduce((x, y) -> y).get();
		assertEquals("0", done.getStringExtra("from"));
		assertTrue(zf.isFinishing());
	}

	/** Taps until the unpaid-order dialog shows. */
	static void heldBy(final ActivityZaiXianYuDingTwo z, final String sitename) throws Exception {
		waitUntil(() -> {
			tapCell(z, 1);
			Dialog d = ShadowDialog.getLatestDialog();
			return d.isShowing() && withText(d.getWindow().getDecorView(), sitename) != null;
		});
	}

	@Test
	public void anUnpaidOrderHoldsTheGridUntilCancelledOrPaid() throws Exception {
		member("未付人");
		JSONObject order = book("2", "20", 0);
		heldBy(grid("2", "20"), "南山羽毛球馆");
		clickInDialog("撤销订单");
		waitUntil(() -> "4".equals(order.optString("status")));
		String pid = new JSONArray(order.getString("orderdetail")).getJSONObject(0).getString("pid");
		assertEquals("0", backend().store.slots.get(pid).getString("state"));

		JSONObject again = book("2", "20", 0);
		ActivityController<ActivityZaiXianYuDingTwo> c = Robolectric.buildActivity(ActivityZaiXianYuDingTwo.class, gridIntent("2", "20"));
		final ActivityZaiXianYuDingTwo z = c.setup().get();
		heldBy(z, "南山羽毛球馆");
		clickInDialog("去支付");
		ActivityZFXuanze zf = Robolectric.buildActivity(ActivityZFXuanze.class, started()).setup().get();
		assertEquals(again.getLong("price") / 100 + ".00元", text(zf, R.id.tv_price));
		click(zf, "现场支付");
		assertEquals(again.getString("price"), shadowOf(zf).getNextStartedActivityForResult().intent.getStringExtra("price"));
		again.put("status", "2");
		c.pause().resume();
		settle();
		tapCell(z, 3);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(text(z, R.id.tv_price).equals("￥0.0"));
	}

	@Test
	public void leavingTheGridDuringThePayCountdownLoadsNothingMore() throws Exception {
		member("离场人");
		book("2", "20", 5);
		ActivityZaiXianYuDingTwo z = grid("2", "20");
		heldBy(z, "南山羽毛球馆");
		z.finish();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRecycledTimeRowTakesTheHeightOfItsNewPosition() throws Exception {
		ActivityZaiXianYuDingTwo z = grid("2", "19");
		GridView g = (GridView) z.findViewById(R.id.gridview3);
		View row = null;
		for (int p = 0; p < g.getAdapter().getCount(); p++) { // each row drawn in the view of the one before, as a scrolled list does
			row = g.getAdapter().getView(p, row, g);
			assertEquals(g.getAdapter().getView(p, null, g).findViewById(R.id.tv_time).getLayoutParams().height,
					row.findViewById(R.id.tv_time).getLayoutParams().height);
		}
	}

	@Test
	public void anUnpaidOrderLapsesAfterTenMinutes() throws Exception {
		member("超时人");
		JSONObject late = book("1", "17", 3);
		late.put("mdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 601000));
		ActivityMyOrder orders = Robolectric.buildActivity(ActivityMyOrder.class).setup().get();
		settle();
		assertEquals("4", late.getString("status"));
		assertNull(withText(orders.getWindow().getDecorView(), "订单号：" + late.getString("ordernum")));
		String pid = new JSONArray(late.getString("orderdetail")).getJSONObject(0).getString("pid");
		assertEquals("0", backend().store.slots.get(pid).getString("state"));
	}

	@Test
	public void myVenueOrdersPayCancelAndRateAcrossTheThreeTabs() throws Exception {
		member("订单人");
		JSONObject done = book("4", "39", 2).put("status", "3").put("paytype", "0"), paid = book("4", "39", 1);
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 60);
		JSONObject slot = new JSONObject().put("playdate", new SimpleDateFormat("yyyy-MM-dd").format(soon.getTime()))
				.put("begintime", new SimpleDateFormat("HH:mm").format(soon.getTime())).put("endtime", "23:59").put("code", "123456");
		paid.put("status", "2").put("paytype", "0").put("orderdetail", new JSONArray().put(slot).toString());
		JSONObject unpaid = book("4", "39", 0);
		ActivityController<ActivityMyOrder> screen = Robolectric.buildActivity(ActivityMyOrder.class, new Intent().putExtra("ischangdi", true)).setup();
		final ActivityMyOrder a = screen.get();
		listed(a, "订单号：" + unpaid.getString("ordernum"));
		listed(a, "订单号：" + paid.getString("ordernum"));
		click(a, "付款");
		Intent pay = started();
		assertEquals(unpaid.getString("ordernum"), pay.getStringExtra("ordernum"));
		assertEquals("0", pay.getStringExtra("from"));

		click(a, "撤销");
		clickInDialog("确定");
		waitUntil(() -> withText(a.getWindow().getDecorView(), "订单号：" + unpaid.getString("ordernum")) == null);
		View paidRow = withText(a.getWindow().getDecorView(), "订单号：" + paid.getString("ordernum"));
		withText((View) paidRow.getParent().getParent(), "撤销").performClick();
		ShadowToast.reset();
		clickInDialog("确定");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("两小时之内不能取消", ShadowToast.getTextOfLatestToast());
		assertEquals("2", paid.getString("status"));

		click(a, "已完成");
		listed(a, "订单号：" + done.getString("ordernum"));
		click(a, "评价");
		Intent rate = started();
		assertEquals(done.getString("oid"), rate.getStringExtra("soid"));
		final ActivityDingDanPj pj = Robolectric.buildActivity(ActivityDingDanPj.class, rate).setup().get();
		click(pj, "交通不方便");
		type(pj, R.id.content, "灯光很好");
		click(pj, "提交评价");
		waitUntil(() -> pj.isFinishing());
		JSONObject comment = backend().store.siteComments.get(backend().store.siteComments.size() - 1);
		assertEquals("灯光很好", comment.getString("content"));
		assertEquals("交通不方便", comment.getString("msg"));
		assertEquals("订单人", comment.getString("nick"));
		// closing the order screen closes the tab's list screens too (the paid list's row is drawn by it)
		screen.destroy();
		assertTrue(((Activity) paidRow.getContext()).isDestroyed());
	}

	/** A paid order of a slot of venue 1's football tomorrow, with as many slots as codes. */
	static JSONObject paid(int cell, String... codes) throws Exception {
		JSONObject o = book("1", "16", cell);
		JSONArray detail = new JSONArray();
		for (String code : codes) {
			detail.put(new JSONArray(o.getString("orderdetail")).getJSONObject(0).put("code", code));
		}
		return o.put("status", "2").put("paytype", "0").put("orderdetail", detail.toString());
	}

	@Test
	public void paidAndDoneOrderRowsEachShowTheirOwnCode() throws Exception {
		member("多场人");
		JSONObject[] orders = { paid(2, "111111"), paid(3, "222221", "222222"), paid(4, "333331", "333332") };
		for (String[] tab : new String[][] { { "已付款", "2" }, { "已完成", "3" } }) {
			for (JSONObject o : orders) {
				o.put("status", tab[1]);
			}
			ActivityMyOrder a = Robolectric.buildActivity(ActivityMyOrder.class).setup().get();
			click(a, tab[0]);
			String newest = "订单号：" + orders[2].getString("ordernum");
			listed(a, newest);
			ListView l = (ListView) withText(a.getWindow().getDecorView(), newest).getParent().getParent().getParent();
			View row = null;
			for (int p = 3; p > 0; p--) { // oldest first, each row drawn in the view of the one before, as a scrolled list does
				row = l.getAdapter().getView(p, row, l);
				JSONArray detail = new JSONArray(orders[3 - p].getString("orderdetail"));
				TextView code = (TextView) row.findViewById(R.id.order_code);
				if (detail.length() == 1) {
					assertEquals("确认码：111111", code.getText().toString());
					continue;
				}
				assertEquals("查看确认码", code.getText().toString());
				assertEquals(View.VISIBLE, row.findViewById(R.id.order_img3).getVisibility());
				code.performClick();
				String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
				assertTrue(msg, msg.contains(detail.getJSONObject(0).getString("code")) && msg.contains(detail.getJSONObject(1).getString("code")));
			}
		}
	}

	@Test
	public void discountChoicesActAsOneChoice() throws Exception {
		ActivityYouhui y = Robolectric.buildActivity(ActivityYouhui.class).setup().get();
		assertEquals("选择优惠", text(y, R.id.tv_title));
		click(y, "积分抵扣");
		assertEquals(View.VISIBLE, y.findViewById(R.id.jifen).getVisibility());
		click(y, "优惠券");
		assertEquals(View.GONE, y.findViewById(R.id.jifen).getVisibility());
		assertEquals(View.VISIBLE, y.findViewById(R.id.lv_youhui).getVisibility());
		assertFalse(((CheckBox) y.findViewById(R.id.ck_2)).isChecked());
	}

	/** Signs up for training class cid with one student; returns the new order. */
	static JSONObject enrol(String cid) throws Exception {
		final JoinClassActivity j = Robolectric.buildActivity(JoinClassActivity.class,
				new Intent().putExtra("cid", cid).putExtra("mid", "2")).setup().get();
		type(j, R.id.join_name, "家长");
		type(j, R.id.join_phone, "13700001111");
		type(j, R.id.join_addr, "南山区");
		type(j, R.id.name, "小明");
		type(j, R.id.age, "9");
		j.findViewById(R.id.sex).performClick();
		clickInDialog("确定");
		click(j, "提交报名");
		waitUntil(() -> j.isFinishing());
		JSONObject last = null;
		for (JSONObject o : backend().store.classOrders.values()) {
			last = o;
		}
		return last;
	}

	@Test
	public void coachTabFiltersBySportAndOpensCoach() throws Exception {
		final Activity a = tab(ActivityJiaolian.class);
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("李建国", row(list, 0, R.id.item_jiaolian_name));
		assertEquals("200.0", row(list, 0, R.id.price));
		a.findViewById(R.id.tv_project).performClick();
		pick(19 - 9);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals("王芳", row(list, 0, R.id.item_jiaolian_name));
		list.performItemClick(null, 1, 1);
		Intent coach = started();
		assertEquals(ActivityJiaoLianDetail.class.getName(), coach.getComponent().getClassName());
		assertEquals("100002", coach.getStringExtra("yynum"));
	}

	@Test
	public void coachPageShowsProfileAndPrivateLessonAndLeadsToBooking() throws Exception {
		member("学员");
		final ActivityJiaoLianDetail a = Robolectric.buildActivity(ActivityJiaoLianDetail.class,
				new Intent().putExtra("mid", "1").putExtra("yynum", "100001")).setup().get();
		waitUntil(() -> a.findViewById(R.id.visible).getVisibility() == View.VISIBLE && text(a, R.id.price).length() > 0);
		assertEquals("高级教练", text(a, R.id.level));
		assertEquals("篮球足球", text(a, R.id.sports));
		assertEquals("上门服务 | 驻场(福田体育公园)", text(a, R.id.classaddr));
		click(a, "预约私教");
		assertEquals("1", started().getStringExtra("mid"));
		click(a, "报名培训班");
		assertEquals(SelectClassActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void bookingPrivateLessonsWaitsForTheCoachAndBlocksWhileUnpaid() throws Exception {
		JSONObject m = member("私教学员");
		final JoinPrivateClass j = Robolectric.buildActivity(JoinPrivateClass.class, new Intent().putExtra("mid", "1")).setup().get();
		waitUntil(() -> text(j, R.id.tx_sport).equals("篮球私教"));
		assertEquals("400.0元", text(j, R.id.tx_fee));
		click(j, "项目：");
		Intent pick = shadowOf(j).getNextStartedActivityForResult().intent;
		final SelectPrivateClassActivity s = Robolectric.buildActivity(SelectPrivateClassActivity.class, pick).setup().get();
		final ListView list = ((PullToRefreshListView) s.findViewById(R.id.select_class_listview)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("足球私教", row(list, 1, R.id.item_classname));
		list.performItemClick(null, 2, 2);
		shadowOf(j).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("足球私教", text(j, R.id.tx_sport));
		assertEquals("750.0元", text(j, R.id.tx_fee));
		j.findViewById(R.id.line_begin).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 0, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		j.findViewById(R.id.line_way).performClick();
		clickInDialog("确定");
		assertEquals("", text(j, R.id.tx_way));
		j.findViewById(R.id.line_way).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.id_wheel)).setCurrentItem(1, false);
		clickInDialog("确定");
		type(j, R.id.tx_name, "王先生");
		type(j, R.id.tx_mobile, "13600002222");
		type(j, R.id.tx_addr, "福田区");
		type(j, R.id.name, "小王");
		type(j, R.id.age, "12");
		j.findViewById(R.id.sex).performClick();
		clickInDialog("确定");
		click(j, "提交");
		waitUntil(() -> j.isFinishing());
		assertEquals("提交报名申请成功", ShadowToast.getTextOfLatestToast());
		JSONObject order = backend().store.classOrders.values().stream().filter(o -> o.optString("mid").equals(m.optString("mid"))).findFirst().get();
		assertEquals("0", order.getString("status"));
		assertEquals("6", order.getString("cid"));
		assertEquals("75000", order.getString("price"));
		assertEquals("2030-01-05", order.getString("begintime"));
		assertEquals("1", order.getString("serviceway"));
		assertEquals("小王,12,1", order.getString("userlist"));

		order.put("status", "1");
		final JoinClassActivity again = Robolectric.buildActivity(JoinClassActivity.class, new Intent().putExtra("cid", "2")).setup().get();
		type(again, R.id.join_name, "王先生");
		type(again, R.id.join_phone, "13600002222");
		type(again, R.id.join_addr, "福田区");
		type(again, R.id.name, "小王");
		type(again, R.id.age, "12");
		again.findViewById(R.id.sex).performClick();
		clickInDialog("确定");
		click(again, "提交报名");
		waitUntil(() -> "您还有未支付订单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void trainingClassListDetailAndSignUp() throws Exception {
		JSONObject m = member("报班人");
		final SelectClassActivity s = Robolectric.buildActivity(SelectClassActivity.class, new Intent().putExtra("mid", "2")).setup().get();
		final ListView list = ((PullToRefreshListView) s.findViewById(R.id.select_class_listview)).getRefreshableView();
		waitUntil(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals("成人羽毛球入门班", row(list, 0, R.id.item_classname));
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(s).getNextStartedActivityForResult().intent;
		final ClassDetailsActivity d = Robolectric.buildActivity(ClassDetailsActivity.class, detail).setup().get();
		waitUntil(() -> d.findViewById(R.id.visible).getVisibility() == View.GONE);
		assertEquals("羽毛球", text(d, R.id.class_sport));
		assertEquals("800.00元", text(d, R.id.class_fee));
		click(d, "我要报名");
		assertEquals("4", shadowOf(d).getNextStartedActivityForResult().intent.getStringExtra("cid"));
		JSONObject order = enrol("4");
		assertEquals(m.getString("mid"), order.getString("mid"));
		assertEquals("3", order.getString("status"));
		assertEquals("80000", order.getString("price"));
		assertEquals("2030-08-02", order.getString("begintime"));
	}

	@Test
	public void myClassOrdersPayOnSiteThenComplain() throws Exception {
		member("缴费人");
		JSONObject refused = enrol("2").put("status", "2");
		final JSONObject order = enrol("2");
		ActivityController<ActivityMyOrder> screen = Robolectric.buildActivity(ActivityMyOrder.class, new Intent().putExtra("ischangdi", false)).setup();
		final ActivityMyOrder a = screen.get();
		listed(a, "订单号：" + order.getString("ordernum"));
		String refusedRow = "订单号：" + refused.getString("ordernum");
		listed(a, refusedRow);
		// the unpaid list's own action: isshow false keeps only the orders to pay, true shows all again
		Intent pick = new Intent("com.zalverix.sport.android.fragment.JiaolianNoPayActivity");
		a.sendBroadcast(pick.putExtra("isshow", false));
		waitUntil(() -> withText(a.getWindow().getDecorView(), refusedRow) == null);
		listed(a, "订单号：" + order.getString("ordernum"));
		a.sendBroadcast(pick.putExtra("isshow", true));
		listed(a, refusedRow);
		Activity unpaidList = (Activity) withText(a.getWindow().getDecorView(), refusedRow).getContext();
		click(a, "付款");
		Intent choose = started();
		assertEquals("1", choose.getStringExtra("from"));
		assertEquals("0", choose.getStringExtra("classtype"));
		ActivityZFXuanze zf = Robolectric.buildActivity(ActivityZFXuanze.class, choose).setup().get();
		click(zf, "现场支付");
		final ActivityPayXianchang p = Robolectric.buildActivity(ActivityPayXianchang.class,
				shadowOf(zf).getNextStartedActivityForResult().intent).setup().get();
		type(p, R.id.name, "家长");
		type(p, R.id.et_phone, "13700001111");
		click(p, "获取验证码");
		waitUntil(() -> backend().store.codes.containsKey("13700001111") && !p.findViewById(R.id.btn_get_code).isEnabled());
		type(p, R.id.et_code, backend().store.codes.get("13700001111"));
		click(p, "确认支付");
		waitUntil(() -> p.isFinishing());
		assertEquals("4", order.getString("status"));
		a.sendBroadcast(new Intent(ActivityZFXuanze.PAY_DONE).putExtra("from", "1"));
		click(a, "已付款");
		listed(a, "申诉");
		click(a, "申诉");
		clickInDialog("确定");
		waitUntil(() -> "5".equals(order.optString("status")));
		screen.destroy();
		assertTrue(unpaidList.isDestroyed());
	}

	@Test
	public void ratingEveryLessonCompletesTheOrder() throws Exception {
		member("评课人");
		final JSONObject order = enrol("4");
		order.put("status", "4").put("begintime", "2020-01-01").put("classnum", "2");
		final ActivityMyOrder a = Robolectric.buildActivity(ActivityMyOrder.class, new Intent().putExtra("ischangdi", false)).setup().get();
		click(a, "已付款");
		listed(a, "评价");
		assertEquals("8", order.getString("status"));
		click(a, "评价");
		final ActivityJiaoLianPJ pj = Robolectric.buildActivity(ActivityJiaoLianPJ.class, started()).setup().get();
		waitUntil(() -> withText(pj.getWindow().getDecorView(), "2") != null);
		for (String lesson : new String[] { "1", "2" }) {
			click(pj, lesson);
			type(pj, R.id.content, "第" + lesson + "课很好");
			click(pj, "提交评价");
			waitUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
		assertEquals("7", order.getString("status"));
		JSONObject last = backend().store.classComments.get(backend().store.classComments.size() - 1);
		assertEquals("2", last.getString("classnum"));
		assertEquals("2", last.getString("coachmid"));
	}

	@Test
	public void courseRatingTagsToggle() throws Exception {
		ActivityKeChengPj k = Robolectric.buildActivity(ActivityKeChengPj.class).setup().get();
		GridView grid = (GridView) k.findViewById(R.id.gv_pingjia);
		grid.performItemClick(null, 1, 1);
		assertTrue(((CheckedTextView) grid.getAdapter().getView(1, null, grid)).isChecked());
		grid.performItemClick(null, 1, 1);
		assertFalse(((CheckedTextView) grid.getAdapter().getView(1, null, grid)).isChecked());
	}
}
