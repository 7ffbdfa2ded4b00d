// Part of the stand-in for the app's backend: venues, their slots, bookings and orders (site group); coaches, classes, class orders and ratings (coach group).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;

/**
 * Venue order status: 1 unpaid (lapses after PAY_TIME s), 2 paid, 3 done (its last slot is over), 4 cancelled.
 * Class order status: 0 awaiting the coach (private lessons), 1 accepted, 2 refused, 3 enrolled (training
 * classes), both 1 and 3 to pay; 4 paid, 8 lessons begun (to rate), 5 complained, 7 every lesson rated, 9 cancelled.
 */
class Venues {
	static final int PAGE = 10;
	static final int PAY_TIME = 600;

	static void register(Backend b) {
		b.on("site", "getsitelist", Venues::getsitelist);
		b.on("site", "getsiteinfo", Venues::getsiteinfo);
		b.on("site", "getsitetypeinfo", r -> {
			JSONArray types = new JSONArray();
			for (JSONObject t : list(site(r).getJSONArray("types"))) {
				types.put(copy(t).put("courts", null));
			}
			return types;
		});
		b.on("site", "getsitecomment", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : r.store.siteComments) {
				if (c.getString("sid").equals(r.need("sid"))) {
					rows.add(0, c);
				}
			}
			return new JSONArray(rows);
		});
		b.on("site", "getsiteplaylist", Venues::getsiteplaylist);
		b.on("site", "orderdownlock", Venues::orderdownlock);
		b.on("site", "getuppayorderinfo", r -> siteOrders(r, "1", false));
		b.on("site", "getorderlist", r -> siteOrders(r, r.need("type"), true));
		b.on("site", "getpaytime", r -> new JSONObject().put("dtime", (System.currentTimeMillis() - time(unpaid(r).getString("mdate"))) / 1000));
		b.on("site", "getpaylineoffcode", r -> {
			String mobile = r.need("mobile");
			if (!Store.isMobile(mobile)) {
				throw new Fail(-7);
			}
			return new JSONObject().put("code", r.store.newCode(mobile)).put("mobile", mobile);
		});
		b.on("site", "orderofflinefinish", Venues::orderofflinefinish);
		b.on("site", "orderofflinecancel", Venues::cancel);
		b.on("site", "orderrollback", Venues::cancel);
		b.on("site", "sitecomment", Venues::sitecomment);

		b.on("coach", "getcoachlist", Venues::getcoachlist);
		b.on("coach", "getcoachinfo", r -> {
			for (JSONObject c : list(r.store.coaches)) {
				if (c.getString("yynum").equals(r.need("yynum"))) {
					return copy(c).put("classes", null).put("lat", null).put("lng", null);
				}
			}
			throw new Fail(-9);
		});
		b.on("coach", "getcoachcomment", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : r.store.classComments) {
				if (c.getString("coachmid").equals(r.need("mid"))) {
					rows.add(0, c);
				}
			}
			return page(r, rows);
		});
		b.on("coach", "getclasslist", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : list(coach(r.store, r.need("mid")).getJSONArray("classes"))) {
				if (c.getString("classtype").equals(r.need("classtype"))) {
					rows.add(klass(r.store, c));
				}
			}
			return page(r, rows);
		});
		b.on("coach", "getclassinfo", r -> klass(r.store, findClass(r.store, r.need("cid"))));
		b.on("coach", "orderdowntrain", r -> book(r, "0"));
		b.on("coach", "orderdownprivate", r -> book(r, "1"));
		b.on("coach", "orderofflinepaytrain", r -> pay(r, "0"));
		b.on("coach", "orderofflinepayprivate", r -> pay(r, "1"));
		b.on("coach", "classnopaylist", r -> classOrders(r, "0123"));
		b.on("coach", "classpaylist", r -> classOrders(r, "4568"));
		b.on("coach", "classcompletelist", r -> classOrders(r, "7"));
		b.on("coach", "ordercancel", r -> move(r, "0123", "9"));
		b.on("coach", "ordercomplain", r -> move(r, "48", "5"));
		b.on("coach", "getclscheck", Venues::getclscheck);
		b.on("coach", "studycomment", Venues::studycomment);
	}

	/** Sites by distance from lat/lng; filters: sport, distance (km), star, feetype (2 free, 1 lowfee..highfee fen). */
	static Object getsitelist(Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : list(r.store.sites)) {
			long money = Long.MAX_VALUE;
			String sports = "";
			for (JSONObject t : list(s.getJSONArray("types"))) {
				sports += (sports.isEmpty() ? "" : ",") + t.getString("sportid");
				for (int i = 1; i <= 6; i++) {
					money = Math.min(money, t.getLong("timeprice" + i));
				}
			}
			double d = distance(r, s);
			String fee = r.p("feetype");
			if ((r.p("sport").isEmpty() || ("," + sports + ",").contains("," + r.p("sport") + ","))
					&& (r.p("distance").isEmpty() || d <= Double.parseDouble(r.p("distance")) * 1000)
					&& (r.p("star").isEmpty() || r.p("star").equals(s.getString("starlevel")))
					&& (!fee.equals("2") || s.getString("isfree").equals("1"))
					&& (!fee.equals("1") || money >= Long.parseLong(r.p("lowfee")) && money <= Long.parseLong(r.p("highfee")))) {
				rows.add(copy(s).put("types", null).put("distance", Math.round(d)).put("money", money).put("sports", sports));
			}
		}
		rows.sort(Comparator.comparingLong(s -> s.optLong("distance")));
		return page(r, rows);
	}

	static Object getsiteinfo(Req r) throws Exception {
		JSONObject s = site(r), m = r.memberOrNull();
		return copy(s).put("types", null).put("distance", Math.round(distance(r, s)))
				.put("iscollect", m != null && r.store.favorites.getOrDefault(m.getString("yynum"), Collections.<String>emptySet())
						.contains("1/" + s.getString("sid")) ? "0" : "1");
	}

	/** The courts' slots of one sport on one day, made on first asking; slots begun or booked have state 1. */
	static Object getsiteplaylist(Req r) throws Exception {
		refresh(r.store);
		JSONObject site = site(r), type = null;
		for (JSONObject t : list(site.getJSONArray("types"))) {
			if (t.getString("sportid").equals(r.need("sportid"))) {
				type = t;
			}
		}
		if (type == null) {
			throw new Fail(-1);
		}
		String date = r.need("playdate");
		List<JSONObject> slots = new ArrayList<JSONObject>();
		String key = site.getString("sid") + "/" + type.getString("sportid") + "/" + date;
		for (JSONObject s : r.store.slots.values()) {
			if (s.getString("key").equals(key)) {
				slots.add(s);
			}
		}
		JSONArray courts = type.getJSONArray("courts");
		int unit = type.getInt("timeunit");
		Calendar day = Calendar.getInstance();
		day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		boolean holiday = day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		for (int c = 0; slots.isEmpty() && c < courts.length(); c++) {
			for (int p = 1, tag = 1; p <= 3; p++) {
				long price = type.getLong("timeprice" + (holiday ? p + 3 : p)) * unit / 60;
				for (int t = minutes(type.getString("timebegin" + p)); t + unit <= minutes(type.getString("timeend" + p)); t += unit) {
					String pid = String.valueOf(r.store.slots.size() + 1);
					r.store.slots.put(pid, new JSONObject().put("key", key).put("pid", pid).put("sid", site.getString("sid"))
							.put("sportid", type.getString("sportid")).put("playdate", date).put("sitenum", c + 1)
							.put("sitenumname", courts.getString(c)).put("begintime", hhmm(t)).put("endtime", hhmm(t + unit))
							.put("price", price).put("tag", tag++).put("groupid", "0").put("timeunit", unit).put("state", "0").put("mid", ""));
				}
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject s : r.store.slots.values()) {
			if (s.getString("key").equals(key)) {
				list.put(copy(s).put("state", begun(s) ? "1" : s.getString("state")));
			}
		}
		return new JSONObject().put("list", list).put("totalcount", list.length()).put("sportid", type.getInt("sportid"))
				.put("sitenum", courts.length()).put("playcount", list.length() / courts.length()).put("now", Store.now())
				.put("sitename", site.getString("sitename")).put("begintime", type.getString("timebegin1"))
				.put("endtime", type.getString("timeend3")).put("sportname", type.getString("sportname"));
	}

	/** Locks the slots for the member in a new unpaid order; -81 when one is booked or begun. */
	static Object orderdownlock(Req r) throws Exception {
		JSONObject m = r.member(), site = site(r);
		refresh(r.store);
		List<JSONObject> slots = new ArrayList<JSONObject>();
		for (String pid : r.need("pidlist").split(",")) {
			JSONObject s = r.store.slots.get(pid);
			if (s == null || !s.getString("sid").equals(site.getString("sid"))) {
				throw new Fail(-1);
			}
			if (!s.getString("state").equals("0") || begun(s)) {
				throw new Fail(-81);
			}
			slots.add(s);
		}
		String ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())
				+ String.format("%04d", r.store.siteOrders.size() + 1);
		JSONArray detail = new JSONArray();
		long price = 0;
		for (JSONObject s : slots) {
			s.put("state", "1").put("mid", m.getString("mid")).put("ordernum", ordernum);
			detail.put(new JSONObject().put("pid", s.getString("pid")).put("playdate", s.getString("playdate"))
					.put("begintime", s.getString("begintime")).put("endtime", s.getString("endtime"))
					.put("sitenumname", s.getString("sitenumname")).put("code", ""));
			price += s.getLong("price");
		}
		r.store.siteOrders.put(ordernum, new JSONObject().put("oid", String.valueOf(r.store.siteOrders.size() + 1))
				.put("ordernum", ordernum).put("sid", site.getString("sid")).put("mid", m.getString("mid")).put("uuid", "")
				.put("price", "" + price).put("orderprice", "" + price).put("sportid", slots.get(0).getString("sportid"))
				.put("status", "1").put("paytype", "").put("paynum", "").put("mdate", Store.now())
				.put("sitename", site.getString("sitename")).put("siteimage", site.getString("siteimage"))
				.put("orderdetail", detail.toString()));
		return new JSONObject().put("price", "" + price).put("ordernum", ordernum);
	}

	/** Paid on site: the booker's name and mobile are kept and each slot gets a confirmation code. */
	static Object orderofflinefinish(Req r) throws Exception {
		JSONObject o = unpaid(r);
		JSONArray detail = new JSONArray(o.getString("orderdetail"));
		for (JSONObject d : list(detail)) {
			d.put("code", String.format("%06d", Long.parseLong(r.store.hex(3), 16) % 1000000));
		}
		o.put("status", "2").put("paytype", "0").put("paynum", r.p("paynum")).put("uuid", r.p("uuid"))
				.put("name", r.need("name")).put("mobile", r.need("mobile")).put("orderdetail", detail.toString());
		return null;
	}

	/** Unpaid orders, and paid ones up to two hours before their first slot, are cancelled and free their slots. */
	static Object cancel(Req r) throws Exception {
		JSONObject o = mySiteOrder(r);
		String status = o.getString("status");
		if (status.equals("4")) {
			throw new Fail(-80);
		}
		JSONObject first = new JSONArray(o.getString("orderdetail")).getJSONObject(0);
		if (status.equals("3") || status.equals("2")
				&& time(first.getString("playdate") + " " + first.getString("begintime") + ":00") - System.currentTimeMillis() < 7200000) {
			throw new Fail(-85);
		}
		o.put("status", "4");
		free(r.store, o);
		return null;
	}

	static Object sitecomment(Req r) throws Exception {
		JSONObject m = r.member(), o = mySiteOrder(r);
		if (!o.getString("status").equals("3") || o.has("commented")) {
			throw new Fail(-80);
		}
		o.put("commented", "1");
		r.store.siteComments.add(new JSONObject().put("sid", o.getString("sid")).put("ordernum", o.getString("ordernum"))
				.put("nick", m.getString("nick")).put("msg", r.p("msg")).put("content", r.need("content"))
				.put("level", r.p("level")).put("mdate", Store.now()));
		return null;
	}

	/** The member's venue orders in status, newest first (paged when asked), with the site's distance. */
	static Object siteOrders(Req r, String status, boolean paged) throws Exception {
		JSONObject m = r.member();
		refresh(r.store);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : r.store.siteOrders.values()) {
			if (o.getString("mid").equals(m.getString("mid")) && o.getString("status").equals(status)) {
				rows.add(0, copy(o).put("distance", Math.round(distance(r, site(r.store, o.getString("sid"))))));
			}
		}
		return paged ? page(r, rows) : new JSONArray(rows);
	}

	/** Coaches by distance; filters: sport ("0" all), distance (km), level, star. fee: their private lesson's. */
	static Object getcoachlist(Req r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String sport = r.p("sport").equals("0") ? "" : r.p("sport");
		for (JSONObject c : list(r.store.coaches)) {
			double d = distance(r, c);
			if ((sport.isEmpty() || ("," + c.getString("sport") + ",").contains("," + sport + ","))
					&& (r.p("distance").isEmpty() || d <= Double.parseDouble(r.p("distance")) * 1000)
					&& (r.p("level").isEmpty() || r.p("level").equals(c.getString("level")))
					&& (r.p("star").isEmpty() || r.p("star").equals(c.getString("star")))) {
				long fee = 0;
				for (JSONObject k : list(c.getJSONArray("classes"))) {
					fee = fee == 0 && k.getString("classtype").equals("1") ? k.getLong("fee") : fee;
				}
				rows.add(copy(c).put("classes", null).put("distance", Math.round(d)).put("fee", fee));
			}
		}
		rows.sort(Comparator.comparingLong(c -> c.optLong("distance")));
		return page(r, rows);
	}

	/**
	 * Training classes (classtype "0") take studynum students at fee each until full or past the deadline
	 * (-84); private lessons take classnum lessons at fee each per student and wait for the coach. -81 while
	 * an order is still to pay, -83 / -82 with three orders awaiting the coach.
	 */
	static Object book(Req r, String classtype) throws Exception {
		JSONObject m = r.member(), c = findClass(r.store, r.need("cid"));
		if (!c.getString("classtype").equals(classtype)) {
			throw new Fail(-1);
		}
		boolean train = classtype.equals("0");
		int waiting = 0;
		for (JSONObject o : r.store.classOrders.values()) {
			if (o.getString("mid").equals(m.getString("mid"))) {
				waiting += o.getString("status").equals("0") ? 1 : 0;
				if ("13".contains(o.getString("status"))) {
					throw new Fail(-81);
				}
			}
		}
		if (waiting >= 3) {
			throw new Fail(train ? -83 : -82);
		}
		int students = Integer.parseInt(r.need("studynum"));
		int lessons = train ? c.getInt("classunit") : Integer.parseInt(r.need("classnum"));
		if (train && (klass(r.store, c).getInt("invite") + students > c.getInt("totalnum")
				|| c.getString("regdeadline").compareTo(Store.now()) < 0)) {
			throw new Fail(-84);
		}
		if (!Store.isMobile(r.need("permobile"))) {
			throw new Fail(-7);
		}
		JSONObject coach = coachOf(r.store, c);
		String begin = train ? c.getString("startdate") : r.need("begintime");
		long price = c.getLong("fee") * (train ? 1 : lessons) * students;
		String oid = String.valueOf(r.store.classOrders.size() + 1);
		String ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + "C" + oid;
		r.store.classOrders.put(ordernum, new JSONObject().put("ordernum", ordernum).put("cmid", oid)
				.put("cid", c.getString("cid")).put("mid", m.getString("mid")).put("coachmid", coach.getString("mid"))
				.put("classtype", classtype).put("classname", c.getString("classname")).put("classunit", "" + lessons)
				.put("classnum", "" + lessons).put("studynum", "" + students).put("fee", c.getString("fee"))
				.put("price", "" + price).put("orderprice", "" + price).put("status", train ? "3" : "0").put("paytype", "")
				.put("mdate", Store.now()).put("startdate", begin).put("begintime", begin).put("lastdate", "")
				.put("photo", coach.getString("photo")).put("coachmemo", "").put("pername", r.need("pername"))
				.put("permobile", r.p("permobile")).put("peraddr", r.p("peraddr")).put("userlist", r.need("userlist"))
				.put("content", r.p("content")).put("time", r.p("time")).put("serviceway", r.p("serviceway")));
		return null;
	}

	/** Paid on site: an order to pay (status 1 or 3) of that classtype becomes paid. */
	static Object pay(Req r, String classtype) throws Exception {
		JSONObject o = myClassOrder(r);
		if ("45678".contains(o.getString("status"))) {
			throw new Fail(-83);
		}
		if (!"13".contains(o.getString("status")) || !o.getString("classtype").equals(classtype)) {
			throw new Fail(-84);
		}
		o.put("status", "4").put("paytype", "0").put("uuid", r.p("uuid")).put("lastdate", Store.now());
		return null;
	}

	/** Moves the member's order from one of the statuses in from to status to; -83 when cancelled, else -84. */
	static Object move(Req r, String from, String to) throws Exception {
		JSONObject o = myClassOrder(r);
		if ("69".contains(o.getString("status"))) {
			throw new Fail(-83);
		}
		if (!from.contains(o.getString("status"))) {
			throw new Fail(-84);
		}
		o.put("status", to).put("lastdate", Store.now());
		return null;
	}

	static Object classOrders(Req r, String statuses) throws Exception {
		JSONObject m = r.member();
		refresh(r.store);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : r.store.classOrders.values()) {
			if (o.getString("mid").equals(m.getString("mid")) && statuses.contains(o.getString("status"))) {
				rows.add(0, o);
			}
		}
		return page(r, rows);
	}

	/** The lessons of a begun order (count) and those rated so far, by lesson number. */
	static Object getclscheck(Req r) throws Exception {
		JSONObject o = myClassOrder(r);
		if (!"78".contains(o.getString("status")) || !o.getString("cid").equals(r.need("cid"))) {
			throw new Fail(-84);
		}
		List<JSONObject> rated = rated(r.store, o.getString("cmid"));
		rated.sort(Comparator.comparingInt(c -> c.optInt("classnum")));
		return new JSONObject().put("count", o.getInt("classnum")).put("cmid", o.getString("cmid")).put("datalist", new JSONArray(rated));
	}

	/** Rates one lesson of a begun order (by cmid) once; with every lesson rated the order is done. */
	static Object studycomment(Req r) throws Exception {
		JSONObject m = r.member(), o = null;
		for (JSONObject x : r.store.classOrders.values()) {
			o = x.getString("cmid").equals(r.need("cmid")) ? x : o;
		}
		if (o == null || !o.getString("mid").equals(m.getString("mid"))) {
			throw new Fail(-82);
		}
		refresh(r.store);
		int lesson = Integer.parseInt(r.need("classnum"));
		List<JSONObject> rated = rated(r.store, o.getString("cmid"));
		if (!o.getString("status").equals("8") || lesson < 1 || lesson > o.getInt("classnum")) {
			throw new Fail(-84);
		}
		for (JSONObject c : rated) {
			if (c.getInt("classnum") == lesson) {
				throw new Fail(-83);
			}
		}
		r.store.classComments.add(new JSONObject().put("ccid", String.valueOf(r.store.classComments.size() + 1))
				.put("cid", o.getString("cid")).put("cmid", o.getString("cmid")).put("classnum", "" + lesson).put("pid", "0")
				.put("classtype", o.getString("classtype")).put("coachmid", o.getString("coachmid"))
				.put("nick", m.getString("nick")).put("level", r.need("star")).put("content", r.p("content"))
				.put("mdate", Store.now()));
		if (rated.size() + 1 == o.getInt("classnum")) {
			o.put("status", "7");
		}
		return null;
	}

	/** Lapses unpaid venue orders, ends paid ones whose slots are over, starts paid classes whose day has come. */
	static void refresh(Store st) throws Exception {
		long now = System.currentTimeMillis();
		for (JSONObject o : st.siteOrders.values()) {
			JSONArray d = new JSONArray(o.getString("orderdetail"));
			JSONObject last = d.getJSONObject(d.length() - 1);
			if (o.getString("status").equals("1") && now - time(o.getString("mdate")) > PAY_TIME * 1000L) {
				o.put("status", "4");
				free(st, o);
			} else if (o.getString("status").equals("2") && time(last.getString("playdate") + " " + last.getString("endtime") + ":00") < now) {
				o.put("status", "3");
			}
		}
		String today = Store.now().substring(0, 10);
		for (JSONObject o : st.classOrders.values()) {
			if (o.getString("status").equals("4") && o.getString("begintime").compareTo(today) <= 0) {
				o.put("status", "8");
			}
		}
	}

	static void free(Store st, JSONObject order) throws Exception {
		for (JSONObject s : st.slots.values()) {
			if (order.getString("ordernum").equals(s.optString("ordernum"))) {
				s.put("state", "0").put("mid", "").remove("ordernum");
			}
		}
	}

	static JSONObject mySiteOrder(Req r) throws Exception {
		JSONObject m = r.member();
		refresh(r.store);
		JSONObject o = r.store.siteOrders.get(r.need("ordernum"));
		if (o == null || !o.getString("mid").equals(m.getString("mid"))) {
			throw new Fail(-81);
		}
		return o;
	}

	static JSONObject unpaid(Req r) throws Exception {
		JSONObject o = mySiteOrder(r);
		if (!o.getString("status").equals("1")) {
			throw new Fail(-80);
		}
		return o;
	}

	static JSONObject myClassOrder(Req r) throws Exception {
		JSONObject m = r.member();
		refresh(r.store);
		JSONObject o = r.store.classOrders.get(r.need("ordernum"));
		if (o == null) {
			throw new Fail(-81);
		}
		if (!o.getString("mid").equals(m.getString("mid"))) {
			throw new Fail(-82);
		}
		return o;
	}

	static List<JSONObject> rated(Store st, String cmid) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : st.classComments) {
			if (c.getString("cmid").equals(cmid)) {
				list.add(c);
			}
		}
		return list;
	}

	/** A class with invite (students in live orders) and enroll (live orders). */
	static JSONObject klass(Store st, JSONObject c) throws Exception {
		int students = 0, orders = 0;
		for (JSONObject o : st.classOrders.values()) {
			if (o.getString("cid").equals(c.getString("cid")) && !"269".contains(o.getString("status"))) {
				students += o.getInt("studynum");
				orders++;
			}
		}
		return copy(c).put("invite", students).put("enroll", orders);
	}

	static JSONObject findClass(Store st, String cid) throws Exception {
		for (JSONObject coach : list(st.coaches)) {
			for (JSONObject c : list(coach.getJSONArray("classes"))) {
				if (c.getString("cid").equals(cid)) {
					return c;
				}
			}
		}
		throw new Fail(-1);
	}

	static JSONObject coachOf(Store st, JSONObject c) throws Exception {
		for (JSONObject coach : list(st.coaches)) {
			if (list(coach.getJSONArray("classes")).contains(c)) {
				return coach;
			}
		}
		throw new Fail(-1);
	}

	static JSONObject coach(Store st, String mid) throws Exception {
		for (JSONObject c : list(st.coaches)) {
			if (c.getString("mid").equals(mid)) {
				return c;
			}
		}
		throw new Fail(-1);
	}

	static JSONObject site(Req r) throws Exception {
		return site(r.store, r.need("sid"));
	}

	static JSONObject site(Store st, String sid) throws Exception {
		for (JSONObject s : list(st.sites)) {
			if (s.getString("sid").equals(sid)) {
				return s;
			}
		}
		throw new Fail(-1);
	}

	/** Metres from the call's lat/lng to the record's (0 when the call has none). */
	static double distance(Req r, JSONObject o) throws Exception {
		if (r.p("lat").isEmpty() || r.p("lng").isEmpty()) {
			return 0;
		}
		double la1 = Math.toRadians(Double.parseDouble(r.p("lat"))), la2 = Math.toRadians(o.getDouble("lat"));
		double dla = la2 - la1, dlo = Math.toRadians(o.getDouble("lng") - Double.parseDouble(r.p("lng")));
		double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Slot starts before now. */
	static boolean begun(JSONObject s) throws Exception {
		return time(s.getString("playdate") + " " + s.getString("begintime") + ":00") < System.currentTimeMillis();
	}

	static long time(String datetime) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime).getTime();
	}

	static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
	}

	static String hhmm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	static JSONArray page(Req r, List<JSONObject> rows) {
		int from = (r.p("page").isEmpty() ? 0 : Integer.parseInt(r.p("page"))) * PAGE;
		return new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
	}

	static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}
}
