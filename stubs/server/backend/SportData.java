// Part of the stand-in for the app's backend: uploaded workouts, my data by day, week and month, and ranks (member group).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;

class SportData {

	private static Backend backend;

	static void register(Backend b) {
		backend = b;
		b.on("member", "addsportdata", SportData::add);
		b.on("member", "getsportdata", r -> list(r, 1));
		b.on("member", "getsportsportdata", SportData::period);
		b.on("member", "getsportdatarank", SportData::rank);
	}

	/** Keeps a workout; -80 when its ckcode came before (a retried upload). Types 10-13 are tracked by GPS (isposition "0"). */
	static Object add(Req r) throws Exception {
		JSONObject m = r.member();
		String ckcode = r.need("ckcode");
		for (JSONObject s : r.store.sports) {
			if (ckcode.equals(s.getString("ckcode"))) {
				throw new Fail(-80);
			}
		}
		int type = num(r.need("type"));
		JSONObject s = new JSONObject().put("rid", "" + (r.store.sports.size() + 1)).put("yynum", m.get("yynum"))
				.put("type", "" + type).put("caloria", num(r.p("caloria"))).put("sportmili", num(r.p("sportmili")))
				.put("sporttime", num(r.need("sporttime"))).put("position", r.p("sportposition"))
				.put("isposition", type >= 10 && type <= 13 ? "0" : "1").put("ckcode", ckcode).put("mdate", Store.now());
		r.store.sports.add(s);
		return new JSONObject().put("rid", s.get("rid"));
	}

	/** type "0"/"1": the workouts of the last 7/30 days; "2"/"3": their time and calories per day. */
	static Object period(Req r) throws Exception {
		String type = r.p("type");
		JSONArray list = list(r, type.equals("0") || type.equals("2") ? 7 : 30);
		if (type.equals("0") || type.equals("1")) {
			return list;
		}
		Map<String, JSONObject> days = new TreeMap<String, JSONObject>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			String day = s.getString("mdate").substring(0, 10);
			JSONObject d = days.get(day);
			if (d == null) {
				days.put(day, d = new JSONObject().put("mdate", day).put("sporttime", 0).put("caloria", 0));
			}
			d.put("sporttime", d.getInt("sporttime") + s.getInt("sporttime")).put("caloria",
					d.getInt("caloria") + s.getInt("caloria"));
		}
		return new JSONArray(days.values());
	}

	/**
	 * Places by workout time over daytype "0" today, "1" 7 days, "2" 30 days: among all members, among
	 * me and my friends, and (gid given) among that group's members. Members with isrank "0" are left
	 * out; -80 when it is mine.
	 */
	static Object rank(Req r) throws Exception {
		JSONObject m = r.member();
		if (m.optString("isrank").equals("0")) {
			throw new Fail(-80);
		}
		int days = r.p("daytype").equals("1") ? 7 : r.p("daytype").equals("2") ? 30 : 1;
		JSONObject data = new JSONObject().put("rankall", place(r, r.store.members.keySet(), days));
		data.put("rankfriend", place(r, yynums(r, "getfriendlist", ""), days));
		if (!r.p("gid").isEmpty()) {
			data.put("rankgroup", place(r, yynums(r, "getgroupmemberlist", r.p("gid")), days));
		}
		return data;
	}

	/** The session member's workouts since days-1 days ago, oldest first. */
	private static JSONArray list(Req r, int days) throws Exception {
		JSONObject m = r.member();
		JSONArray a = new JSONArray();
		String from = since(days);
		for (JSONObject s : r.store.sports) {
			if (s.get("yynum").equals(m.get("yynum")) && s.getString("mdate").compareTo(from) >= 0) {
				a.put(s);
			}
		}
		return a;
	}

	private static int place(Req r, Set<String> among, int days) throws Exception {
		String me = r.member().getString("yynum");
		int mine = time(r.store, me, days), place = 1;
		for (String y : among) {
			JSONObject o = r.store.members.get(y);
			if (o != null && !y.equals(me) && !o.optString("isrank").equals("0") && time(r.store, y, days) > mine) {
				place++;
			}
		}
		return place;
	}

	private static int time(Store store, String yynum, int days) throws Exception {
		int t = 0;
		String from = since(days);
		for (JSONObject s : store.sports) {
			if (s.get("yynum").equals(yynum) && s.getString("mdate").compareTo(from) >= 0) {
				t += s.getInt("sporttime");
			}
		}
		return t;
	}

	/** The yynums in the data of the interact endpoint (friends, group members) for this session; pending members left out. */
	private static Set<String> yynums(Req r, String fun, String gid) throws Exception {
		Req q = new Req(r.store, "interact");
		q.params.put("sessionid", r.p("sessionid"));
		q.params.put("gid", gid);
		Set<String> set = new HashSet<String>();
		Object data = backend.ask("interact", fun, q);
		if (data instanceof JSONArray) {
			JSONArray a = (JSONArray) data;
			for (int i = 0; i < a.length(); i++) {
				if (!a.getJSONObject(i).optString("type").equals("2")) {
					set.add(a.getJSONObject(i).optString("yynum"));
				}
			}
		}
		return set;
	}

	private static String since(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 1 - days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static int num(String s) {
		try {
			return s.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			throw new Fail(-1);
		}
	}
}
