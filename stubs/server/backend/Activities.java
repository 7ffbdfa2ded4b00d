// Part of the stand-in for the app's backend: activities (publish, list, detail, sign-ups, comments, likes, favourites),
// partners and follows, nearby groups and their applicants (interact group; optfavorite and isfans in member).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;

class Activities {
	static final int PAGE = 10;
	static final long DAY = 24 * 3600 * 1000L;
	static final String[] ACTIVITY = { "aid", "mid", "yynum", "sport", "theme", "ismatch", "total", "invite", "enroll",
			"begindate", "enddate", "address", "pay", "money", "type", "memo", "lat", "lng", "image", "mdate", "traffic" };

	static void register(Backend b) {
		b.on("interact", "addactive", Activities::addactive);
		b.on("interact", "getactivelist", Activities::getactivelist);
		b.on("interact", "getactiveinfo", Activities::getactiveinfo);
		b.on("interact", "joinactive", Activities::joinactive);
		b.on("interact", "changeactivememberstate", Activities::changeactivememberstate);
		b.on("interact", "getactivemember", Activities::getactivemember);
		b.on("interact", "activecomment", Activities::activecomment);
		b.on("interact", "getactivecomment", Activities::getactivecomment);
		b.on("member", "optfavorite", Activities::optfavorite);
		b.on("interact", "getplayboylist", Activities::getplayboylist);
		b.on("interact", "getfriendlist", Activities::getfriendlist);
		b.on("interact", "getgrouplist", Activities::getgrouplist);
		b.on("interact", "getgroupmemberlist", Activities::getgroupmemberlist);
		// A profile also says whether the caller follows that member ("0" yes).
		b.on("member", "getmemberinfo", r -> ((JSONObject) Profile.getmemberinfo(r)).put("isfans",
				follows(r.store, r.memberOrNull(), r.p("yynum")) ? "0" : "1"));
	}

	/** Needs sport, theme, total, invite, begindate, enddate; the uploaded part becomes the image. */
	static Object addactive(Req r) throws Exception {
		JSONObject m = r.member();
		JSONObject a = new JSONObject();
		for (String k : ACTIVITY) {
			a.put(k, r.p(k));
		}
		for (String k : new String[] { "sport", "theme", "total", "invite", "begindate", "enddate" }) {
			r.need(k);
		}
		String image = "";
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			image += (image.isEmpty() ? "" : ";") + r.store.saveImage(f.getKey(), f.getValue());
		}
		String aid = "" + (r.store.activities.size() + 1);
		a.put("aid", aid).put("mid", m.get("mid")).put("yynum", m.get("yynum")).put("city", r.p("marea"))
				.put("image", image).put("enroll", "0").put("status", "0").put("mdate", Store.now())
				.put("members", new JSONObject()).put("comments", new JSONArray()).put("zans", new JSONArray());
		r.store.activities.put(aid, a);
		return new JSONObject().put("aid", aid);
	}

	/** Newest first; filters sport, distansetype (km from lat/lng), datetype (1 today, 2 tomorrow, 3 week, 4 month), feetype (pay + 1). */
	static Object getactivelist(Req r) throws Exception {
		JSONObject m = r.memberOrNull();
		long today = day(System.currentTimeMillis());
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject a : r.store.activities.values()) {
			double d = distance(r.p("lat"), r.p("lng"), a.optString("lat"), a.optString("lng"));
			long begin = time(a.optString("begindate"));
			String date = r.p("datetype");
			if (!r.p("sport").isEmpty() && !r.p("sport").equals("0") && !r.p("sport").equals(a.optString("sport"))
					|| !r.p("distansetype").isEmpty() && (d < 0 || d > 1000 * Double.parseDouble(r.p("distansetype")))
					|| date.equals("1") && day(begin) != today || date.equals("2") && day(begin) != today + DAY
					|| date.equals("3") && (begin < today || begin >= today + 7 * DAY)
					|| date.equals("4") && (begin < today || begin >= today + 30 * DAY)
					|| !r.p("feetype").isEmpty() && !r.p("feetype").equals("" + (int_(a, "pay") + 1))) {
				continue;
			}
			JSONObject o = item(r.store, a, m).put("distance", "" + (long) Math.max(d, 0));
			JSONObject own = m == null ? null : a.getJSONObject("members").optJSONObject(m.optString("yynum"));
			o.put("memberstatus", own == null ? "" : own.optString("state"));
			found.add(0, o);
		}
		return page(r, found);
	}

	/** The activity with the caller's relation to it: iscollect/iszan "0" yes, isjoin "0" with state 0..3 when signed up. */
	static Object getactiveinfo(Req r) throws Exception {
		JSONObject a = activity(r);
		JSONObject m = r.memberOrNull();
		JSONObject o = item(r.store, a, m);
		String yynum = m == null ? "" : m.optString("yynum");
		JSONObject own = a.getJSONObject("members").optJSONObject(yynum);
		boolean organizer = yynum.equals(a.optString("yynum"));
		o.put("iscollect", m != null && favorites(r.store, m).contains("0/" + a.get("aid")) ? "0" : "1")
				.put("iszan", contains(a.getJSONArray("zans"), yynum) ? "0" : "1")
				.put("zannum", a.getJSONArray("zans").length())
				.put("isjoin", own != null || organizer ? "0" : "1")
				.put("state", organizer ? "1" : own == null ? "" : own.optString("state"))
				.put("pay_type", a.optString("pay"))
				.put("distance", "" + (long) Math.max(0, distance(r.p("lat"), r.p("lng"), a.optString("lat"), a.optString("lng"))));
		return o;
	}

	/** type "1" activities wait for the organizer ("0"), others take the place at once ("1"). */
	static Object joinactive(Req r) throws Exception {
		JSONObject m = r.member();
		JSONObject a = activity(r);
		JSONObject members = a.getJSONObject("members");
		JSONObject own = members.optJSONObject(m.optString("yynum"));
		if (m.optString("yynum").equals(a.optString("yynum"))) {
			return new JSONObject().put("status", "1");
		}
		if (own != null && own.optString("state").matches("[01]")) {
			return new JSONObject().put("status", own.get("state"));
		}
		if (!status(a).equals("0") || System.currentTimeMillis() >= time(a.optString("enddate"))) {
			throw new Fail(-81);
		}
		if (int_(a, "enroll") >= int_(a, "invite")) {
			throw new Fail(-82);
		}
		String state = a.optString("type").equals("1") ? "0" : "1";
		members.put(m.optString("yynum"), new JSONObject().put("yynum", m.get("yynum")).put("mid", m.get("mid"))
				.put("name", r.need("name")).put("mobile", r.need("mobile")).put("memo", r.p("memo"))
				.put("state", state).put("mdate", Store.now()));
		if (state.equals("1")) {
			a.put("enroll", "" + (int_(a, "enroll") + 1));
		}
		return new JSONObject().put("status", state);
	}

	/** A member may quit ("3"); the organizer sets any member's state. fid is the member's mid. */
	static Object changeactivememberstate(Req r) throws Exception {
		JSONObject m = r.member();
		JSONObject a = activity(r);
		JSONObject target = r.store.byField("mid", r.need("fid"));
		String status = r.need("status");
		JSONObject rec = target == null ? null : a.getJSONObject("members").optJSONObject(target.optString("yynum"));
		boolean self = target == m, organizer = m.optString("yynum").equals(a.optString("yynum"));
		if (rec == null || !organizer && !(self && status.equals("3"))) {
			throw new Fail(-80);
		}
		int enroll = int_(a, "enroll") - (rec.optString("state").equals("1") ? 1 : 0) + (status.equals("1") ? 1 : 0);
		a.put("enroll", "" + enroll);
		rec.put("state", status).put("mdate", Store.now());
		return null;
	}

	/** Sign-ups in the given state (all when none). */
	static Object getactivemember(Req r) throws Exception {
		JSONArray out = new JSONArray();
		JSONObject members = activity(r).getJSONObject("members");
		for (Iterator<String> it = members.keys(); it.hasNext();) {
			JSONObject rec = members.getJSONObject(it.next());
			JSONObject p = r.store.members.get(rec.getString("yynum"));
			if (r.p("status").isEmpty() || r.p("status").equals(rec.optString("state"))) {
				out.put(new JSONObject().put("yynum", rec.get("yynum")).put("mid", rec.get("mid")).put("name", rec.get("name"))
						.put("mobile", rec.get("mobile")).put("state", rec.get("state")).put("lastdate", rec.get("mdate"))
						.put("photo", p.optString("photo")).put("nick", p.optString("nick")));
			}
		}
		return out;
	}

	/** Only the organizer and members who have joined may comment (-80). */
	static Object activecomment(Req r) throws Exception {
		JSONObject m = r.member();
		JSONObject a = activity(r);
		JSONObject own = a.getJSONObject("members").optJSONObject(m.optString("yynum"));
		if (!m.optString("yynum").equals(a.optString("yynum")) && (own == null || !own.optString("state").equals("1"))) {
			throw new Fail(-80);
		}
		JSONArray comments = a.getJSONArray("comments");
		comments.put(new JSONObject().put("yynum", m.get("yynum")).put("nick", m.opt("nick")).put("content", r.need("content"))
				.put("msg", r.p("msg")).put("level", r.p("level")).put("mdate", Store.now()));
		return null;
	}

	/** Newest first. */
	static Object getactivecomment(Req r) throws Exception {
		JSONArray comments = activity(r).getJSONArray("comments"), out = new JSONArray();
		for (int i = comments.length() - 1; i >= 0; i--) {
			out.put(comments.get(i));
		}
		return out;
	}

	/** type "1": like an activity (did); -80 when already liked. */
	static Object addzan(Req r) throws Exception {
		JSONObject m = r.member();
		if (!r.p("type").equals("1")) {
			throw new Fail(-8);
		}
		JSONObject a = r.store.activities.get(r.need("did"));
		if (a == null) {
			throw new Fail(-1);
		}
		if (contains(a.getJSONArray("zans"), m.optString("yynum"))) {
			throw new Fail(-80);
		}
		a.getJSONArray("zans").put(m.optString("yynum"));
		return null;
	}

	/** type "0" adds contextid of favoritetype ("0" activity, "1" venue; -80 when there already), "1" removes it. */
	static Object optfavorite(Req r) throws Exception {
		Set<String> fav = favorites(r.store, r.member());
		String key = r.need("favoritetype") + "/" + r.need("contextid");
		if (r.p("type").equals("0")) {
			if (!fav.add(key)) {
				throw new Fail(-80);
			}
		} else {
			fav.remove(key);
		}
		return null;
	}

	/** Other members, nearest first (unknown places last); filters interest, sex, come (prefix), attention. */
	static Object getplayboylist(Req r) throws Exception {
		JSONObject me = r.memberOrNull();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : r.store.members.values()) {
			if (p == me || !r.p("interest").isEmpty() && !inList(p.optString("interest"), r.p("interest"))
					|| r.p("sex").matches("[12]") && !r.p("sex").equals(p.optString("sex"))
					|| !p.optString("come").startsWith(r.p("come"))
					|| !r.p("attention").isEmpty() && !inList(p.optString("attention"), r.p("attention"))) {
				continue;
			}
			JSONObject o = new JSONObject();
			for (String k : new String[] { "sign", "mid", "yynum", "sex", "age", "nick", "level", "interest", "come", "photo" }) {
				o.put(k, p.optString(k));
			}
			double d = distance(r.p("lat"), r.p("lng"), p.optString("lat"), p.optString("lng"));
			found.add(o.put("logtime", p.optString("mdate")).put("d", d < 0 ? Double.MAX_VALUE : d)
					.put("distance", "" + (long) Math.max(d, 0)));
		}
		Collections.sort(found, (x, y) -> Double.compare(x.optDouble("d"), y.optDouble("d")));
		for (JSONObject o : found) {
			o.remove("d");
		}
		return page(r, found);
	}

	/** type "0" follows fmid (memo is the note), "1" (blacklist) and "2" stop following; -81 for oneself. Keeps fans. */
	static Object updatefriend(Req r) throws Exception {
		JSONObject m = r.member();
		JSONObject f = r.store.byField("mid", r.need("fmid"));
		if (f == null) {
			throw new Fail(-9);
		}
		if (f == m) {
			throw new Fail(-81);
		}
		Map<String, String> mine = friends(r.store, m.optString("yynum"));
		String yynum = f.optString("yynum");
		boolean was = mine.containsKey(yynum);
		if (r.need("type").equals("0")) {
			mine.put(yynum, r.p("memo"));
		} else {
			mine.remove(yynum);
		}
		f.put("fans", "" + (Integer.parseInt(f.optString("fans", "0")) + (mine.containsKey(yynum) ? 1 : 0) - (was ? 1 : 0)));
		return null;
	}

	/** Members the caller follows; friendtype "0" when they follow back. */
	static Object getfriendlist(Req r) throws Exception {
		String me = r.member().optString("yynum");
		JSONArray out = new JSONArray();
		for (Map.Entry<String, String> e : friends(r.store, me).entrySet()) {
			JSONObject p = r.store.members.get(e.getKey());
			out.put(new JSONObject().put("friendtype", friends(r.store, e.getKey()).containsKey(me) ? "0" : "1")
					.put("photo", p.optString("photo")).put("mid", p.get("mid")).put("yynum", p.get("yynum"))
					.put("nick", p.optString("nick")).put("memo", e.getValue()).put("logtime", p.optString("mdate"))
					.put("city", p.optString("city")).put("interest", p.optString("interest")));
		}
		return out;
	}

	/** The images of the activities the member published; -80 for an unknown mid. */
	static Object getmemberimage(Req r) throws Exception {
		JSONObject p = r.store.byField("mid", r.need("mid"));
		if (p == null) {
			throw new Fail(-80);
		}
		JSONArray out = new JSONArray();
		for (JSONObject a : r.store.activities.values()) {
			if (a.optString("yynum").equals(p.optString("yynum")) && !a.optString("image").isEmpty()) {
				out.put(new JSONObject().put("image", a.get("image")));
			}
		}
		return out;
	}

	/** Groups nearest first (unknown places last), with enroll = members counted and distance in metres. */
	static Object getgrouplist(Req r) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : r.store.groups.values()) {
			JSONObject o = new JSONObject(g.toString());
			o.remove("members");
			double d = distance(r.p("lat"), r.p("lng"), g.optString("lat"), g.optString("lng"));
			found.add(o.put("enroll", "" + joined(g)).put("distance", "" + (long) Math.max(d, 0))
					.put("d", d < 0 ? Double.MAX_VALUE : d));
		}
		Collections.sort(found, (x, y) -> Double.compare(x.optDouble("d"), y.optDouble("d")));
		for (JSONObject o : found) {
			o.remove("d");
		}
		return page(r, found);
	}

	/** type 1 owner, 0 member, 2 applicant. */
	static Object getgroupmemberlist(Req r) throws Exception {
		JSONArray out = new JSONArray(), members = group(r).getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject rec = members.getJSONObject(i), p = r.store.members.get(rec.getString("yynum"));
			out.put(new JSONObject().put("type", rec.getInt("type")).put("yynum", p.get("yynum")).put("mid", p.get("mid"))
					.put("photo", p.optString("photo")).put("nick", p.optString("nick")).put("groupnick", p.optString("nick"))
					.put("memo", rec.optString("memo")));
		}
		return out;
	}

	/**
	 * The owner acting on an applicant's yynum: type 0 admits (-82 when full), 4 refuses or removes a member. For
	 * oneself: 2 applies, 4 leaves. Anything else -80.
	 */
	static Object updategroupmember(Req r) throws Exception {
		String me = r.member().optString("yynum"), yynum = r.need("yynum"), type = r.need("type");
		JSONObject g = group(r);
		JSONObject rec = record(g, yynum);
		boolean self = yynum.equals(me), owner = !self && me.equals(g.optString("yynum"));
		if (!(owner && type.matches("[04]") && rec != null || self && (type.equals("2") && rec == null || type.equals("4")))) {
			throw new Fail(-80);
		}
		if (type.equals("4")) {
			g.getJSONArray("members").remove(index(g, yynum));
			return null;
		}
		if (type.equals("0") && joined(g) >= Integer.parseInt(g.optString("people", "0"))) {
			throw new Fail(-82);
		}
		if (rec == null) {
			g.getJSONArray("members").put(rec = new JSONObject().put("yynum", yynum).put("memo", r.p("memo")));
		}
		rec.put("type", Integer.parseInt(type)).put("mdate", Store.now());
		return null;
	}

	static boolean follows(Store s, JSONObject m, String yynum) {
		return m != null && friends(s, m.optString("yynum")).containsKey(yynum);
	}

	private static Map<String, String> friends(Store s, String yynum) {
		return s.friends.computeIfAbsent(yynum, k -> new LinkedHashMap<String, String>());
	}

	private static JSONObject record(JSONObject g, String yynum) {
		int i = index(g, yynum);
		return i < 0 ? null : g.optJSONArray("members").optJSONObject(i);
	}

	private static int index(JSONObject g, String yynum) {
		JSONArray members = g.optJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			if (members.optJSONObject(i).optString("yynum").equals(yynum)) {
				return i;
			}
		}
		return -1;
	}

	private static Set<String> favorites(Store s, JSONObject m) {
		return s.favorites.computeIfAbsent(m.optString("yynum"), k -> new HashSet<String>());
	}

	/** The list fields of an activity, with its organizer and its status now. */
	private static JSONObject item(Store s, JSONObject a, JSONObject m) throws Exception {
		JSONObject o = new JSONObject(a, ACTIVITY);
		JSONObject p = s.members.get(a.optString("yynum"));
		return o.put("status", status(a)).put("nick", p.optString("nick")).put("photo", p.optString("photo"))
				.put("city", a.optString("city")).put("time", a.optString("mdate"));
	}

	/** A status set by the organizer ("1" closed), else from the time: "0" before the start, "3" that day, "4" after. */
	static String status(JSONObject a) {
		long begin = time(a.optString("begindate")), now = System.currentTimeMillis();
		if (!a.optString("status").equals("0")) {
			return a.optString("status");
		}
		return now < begin ? "0" : now < begin + DAY ? "3" : "4";
	}

	private static JSONObject activity(Req r) {
		JSONObject a = r.store.activities.get(r.need("aid"));
		if (a == null) {
			throw new Fail(-80);
		}
		return a;
	}

	private static JSONObject group(Req r) {
		JSONObject g = r.store.groups.get(r.need("gid"));
		if (g == null) {
			throw new Fail(-80);
		}
		return g;
	}

	private static int joined(JSONObject g) throws Exception {
		int n = 0;
		JSONArray members = g.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			n += members.getJSONObject(i).getInt("type") <= 1 ? 1 : 0;
		}
		return n;
	}

	private static int int_(JSONObject o, String k) {
		return Integer.parseInt(o.optString(k, "0").isEmpty() ? "0" : o.optString(k));
	}

	private static boolean contains(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) {
			if (a.optString(i).equals(v)) {
				return true;
			}
		}
		return false;
	}

	private static boolean inList(String list, String v) {
		for (String s : list.split(",")) {
			if (s.trim().equals(v)) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray page(Req r, List<JSONObject> all) {
		int page = r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 0;
		JSONArray out = new JSONArray();
		for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) {
			out.put(all.get(i));
		}
		return out;
	}

	/** Metres between two places given as text; -1 when either is unknown. */
	static double distance(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
			double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static long day(long t) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return f.parse(f.format(t)).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
