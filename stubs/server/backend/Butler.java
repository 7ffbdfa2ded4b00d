// Part of the stand-in for the app's backend: favourites lists and fitness goals (member group), one's own activities
// and their state (interact group), over the activities and favourites that Activities keeps.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;

class Butler {
	static final int PAGE = 10;
	static final String[] GOALS = { "daydistance", "daycost", "weekdistance", "weekcost" };

	static void register(Backend b) {
		b.on("member", "getfavoriteactivitylist", r -> favorites(r, "0"));
		b.on("member", "getfavorisitelist", r -> favorites(r, "1"));
		b.on("member", "getmember_target", Butler::gettarget);
		b.on("member", "updatemember_target", Butler::updatetarget);
		b.on("interact", "getmyactive", Butler::getmyactive);
		b.on("interact", "changactivestate", Butler::changactivestate);
	}

	/** The session member's favourites of one kind ("0" activities, "1" venues), newest id first, 10 a page from page 0. */
	static Object favorites(Req r, String kind) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (String f : r.store.favorites.getOrDefault(r.member().getString("yynum"), Collections.<String>emptySet())) {
			if (f.startsWith(kind + "/") && f.substring(2).matches("\\d+")) {
				ids.add(Integer.parseInt(f.substring(2)));
			}
		}
		Collections.sort(ids, Collections.reverseOrder());
		int page = r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 0;
		JSONArray rows = new JSONArray();
		for (int i = page * PAGE; i < Math.min(ids.size(), page * PAGE + PAGE); i++) {
			String id = "" + ids.get(i);
			JSONObject a = r.store.activities.get(id), s = site(r.store, id);
			if (kind.equals("0") && a != null) {
				rows.put(copy(a, "aid", "image", "theme", "sport", "invite", "enroll", "begindate", "pay", "address", "ismatch",
						"memo", "url").put("status", Activities.status(a)));
			} else if (kind.equals("1") && s != null) {
				rows.put(copy(s, "sid", "starlevel", "siteimage", "sitename", "address").put("money", "" + lowestPrice(s)));
			}
		}
		return rows;
	}

	static JSONObject site(Store s, String sid) {
		for (int i = 0; i < s.sites.length(); i++) {
			if (s.sites.optJSONObject(i).optString("sid").equals(sid)) {
				return s.sites.optJSONObject(i);
			}
		}
		return null;
	}

	/** The lowest hourly price (fen) among the venue's sports. */
	static int lowestPrice(JSONObject site) {
		int low = Integer.MAX_VALUE;
		JSONArray types = site.optJSONArray("types");
		for (int i = 0; types != null && i < types.length(); i++) {
			for (int p = 1; p <= 6; p++) {
				low = Math.min(low, types.optJSONObject(i).optInt("timeprice" + p, Integer.MAX_VALUE));
			}
		}
		return low == Integer.MAX_VALUE ? 0 : low;
	}

	/** "0" for each goal not set yet. */
	static Object gettarget(Req r) throws Exception {
		JSONObject m = r.member(), d = new JSONObject();
		for (String k : GOALS) {
			d.put(k, m.optString(k, "0"));
		}
		return d;
	}

	/** Whole numbers (-1 otherwise); a daily goal may not exceed its weekly one (-1). */
	static Object updatetarget(Req r) throws Exception {
		JSONObject m = r.member();
		for (String k : GOALS) {
			if (!r.need(k).matches("\\d{1,9}")) {
				throw new Fail(-1);
			}
		}
		if (Integer.parseInt(r.p("daydistance")) > Integer.parseInt(r.p("weekdistance"))
				|| Integer.parseInt(r.p("daycost")) > Integer.parseInt(r.p("weekcost"))) {
			throw new Fail(-1);
		}
		for (String k : GOALS) {
			m.put(k, r.p(k));
		}
		return null;
	}

	/**
	 * type "1" the activities the member organised (status: the activity's), "2" those the member
	 * signed up for (status: the sign-up's, 0 waiting, 1 in, 2 refused, 3 left); total counts all,
	 * count and datalist those beginning in date (yyyy-MM).
	 */
	static Object getmyactive(Req r) throws Exception {
		String y = r.member().getString("yynum"), type = r.need("type"), date = r.need("date");
		int total = 0;
		JSONArray rows = new JSONArray();
		for (JSONObject a : r.store.activities.values()) {
			JSONObject own = a.getJSONObject("members").optJSONObject(y);
			if (type.equals("1") ? !a.optString("yynum").equals(y) : own == null) {
				continue;
			}
			total++;
			if (a.optString("begindate").startsWith(date)) {
				rows.put(copy(a, "aid", "mid", "yynum", "total", "invite", "enroll", "begindate", "sport", "theme", "address",
						"pay", "money").put("status", type.equals("1") ? Activities.status(a) : own.optString("state")));
			}
		}
		return new JSONObject().put("total", "" + total).put("count", "" + rows.length()).put("datalist", rows);
	}

	/**
	 * The organiser closes (2) or reopens (0) sign-up, or cancels (1): -81 for another's activity or
	 * a change its state does not allow, -82 reopening once it has begun, -83 cancelling then.
	 */
	static Object changactivestate(Req r) throws Exception {
		JSONObject a = r.store.activities.get(r.need("aid"));
		String to = r.need("status");
		if (a == null || !a.optString("yynum").equals(r.member().getString("yynum")) || !to.matches("[012]")) {
			throw new Fail(-81);
		}
		String now = Activities.status(a);
		if (now.matches("[34]")) {
			throw new Fail(to.equals("1") ? -83 : -82);
		}
		if (now.equals("1") || to.equals("2") && !now.equals("0") || to.equals("0") && !now.equals("2")) {
			throw new Fail(-81);
		}
		a.put("status", to);
		return null;
	}

	static JSONObject copy(JSONObject from, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.optString(k));
		}
		return o;
	}
}
