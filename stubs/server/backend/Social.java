// Part of the stand-in for the app's backend: blacklist, people search, groups (create, info, my groups, join by
// friendship, dissolve), notices and albums, dynamics with likes and comments (interact group; joins Activities).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;

class Social {
	static final int PAGE = 10;

	/** updatefriend, addzan, getmemberimage and updategroupmember extend those of Activities. */
	static void register(Backend b) {
		b.on("interact", "updatefriend", Social::updatefriend);
		b.on("interact", "getblacklist", Social::getblacklist);
		b.on("interact", "findplayboy", Social::findplayboy);
		b.on("interact", "addgroup", Social::addgroup);
		b.on("interact", "updategrouphxid", Social::updategrouphxid);
		b.on("interact", "getgroup", Social::getgroup);
		b.on("interact", "getgroupinfo", r -> groupRow(r.store, group(r), from(r), viewer(r)));
		b.on("interact", "delgroup", Social::delgroup);
		b.on("interact", "updategroupmember", Social::updategroupmember);
		b.on("interact", "updategroupnotice", Social::updategroupnotice);
		b.on("interact", "getgroupnoticelist", Social::getgroupnoticelist);
		b.on("interact", "adddynamic", Social::adddynamic);
		b.on("interact", "getdynamiclist", Social::getdynamiclist);
		b.on("interact", "addzan", r -> r.p("type").equals("0") ? addzan(r) : Activities.addzan(r));
		b.on("interact", "dynamiccomment", Social::dynamiccomment);
		b.on("interact", "getdynamiccomment", Social::getdynamiccomment);
		b.on("interact", "getmemberimage", Social::getmemberimage);
	}

	/** True when of has who among their friends. */
	static boolean isFriend(Store s, String of, String who) {
		return s.friends.getOrDefault(of, Collections.<String, String>emptyMap()).containsKey(who);
	}

	/** As Activities has it (type "0" follows, "1" and "2" stop); "1" also blacklists fmid, keeping one's remark for them, the others take it off. */
	static Object updatefriend(Req r) throws Exception {
		String me = r.member().getString("yynum");
		JSONObject f = r.store.byField("mid", r.p("fmid"));
		String remark = f == null ? null : r.store.friends.getOrDefault(me, Collections.<String, String>emptyMap()).get(f.getString("yynum"));
		Object out = Activities.updatefriend(r);
		Map<String, String> black = r.store.blacklist.computeIfAbsent(me, k -> new LinkedHashMap<String, String>());
		if (r.p("type").equals("1")) {
			black.put(f.getString("yynum"), remark == null ? "" : remark);
		} else {
			black.remove(f.getString("yynum"));
		}
		return out;
	}

	static Object getblacklist(Req r) throws Exception {
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, String> e : r.store.blacklist.getOrDefault(r.member().getString("yynum"), Collections.<String, String>emptyMap()).entrySet()) {
			rows.put(new JSONObject(r.store.members.get(e.getKey()), new String[] { "mid", "yynum", "nick", "photo", "interest" })
					.put("friendtype", "1").put("memo", e.getValue()));
		}
		return rows;
	}

	/** Members (not the searcher) whose nick holds name or whose account is name, nearest first. */
	static Object findplayboy(Req r) throws Exception {
		JSONObject me = r.memberOrNull();
		String name = r.need("name");
		String[] from = from(r);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : r.store.members.values()) {
			if (m != me && (m.optString("nick").contains(name) || m.optString("yynum").equals(name))) {
				found.add(person(m, from));
			}
		}
		found.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
		return new JSONArray(found);
	}

	/** A member as the people lists show them; distance in metres from the point, "0" when either place is unknown. */
	static JSONObject person(JSONObject m, String[] from) throws Exception {
		JSONObject p = new JSONObject();
		for (String k : new String[] { "mid", "yynum", "nick", "photo", "sign", "sex", "age", "level", "interest", "come" }) {
			p.put(k, m.optString(k));
		}
		return p.put("logtime", m.optString("mdate")).put("distance", distance(from, m));
	}

	/** The call's lat/lng, else the session member's last place. */
	static String[] from(Req r) {
		JSONObject me = r.memberOrNull();
		return r.p("lat").isEmpty() && me != null ? new String[] { me.optString("lat"), me.optString("lng") }
				: new String[] { r.p("lat"), r.p("lng") };
	}

	/** Whole metres from the point to the record's lat/lng, "0" when either is unknown. */
	static String distance(String[] from, JSONObject to) {
		return "" + (long) Math.max(0, Activities.distance(from[0], from[1], to.optString("lat"), to.optString("lng")));
	}

	static String viewer(Req r) {
		JSONObject me = r.memberOrNull();
		return me == null ? "" : me.optString("yynum");
	}

	/** The call's group; -80 when there is none. */
	static JSONObject group(Req r) {
		JSONObject g = r.store.groups.get(r.need("gid"));
		if (g == null) {
			throw new Fail(-80);
		}
		return g;
	}

	/** The member's record in the group, or null. */
	static JSONObject record(JSONObject g, String yynum) {
		JSONArray ms = g.optJSONArray("members");
		for (int i = 0; i < ms.length(); i++) {
			if (ms.optJSONObject(i).optString("yynum").equals(yynum)) {
				return ms.optJSONObject(i);
			}
		}
		return null;
	}

	/** The member's type in the group (1 owner, 0 member, 2 applying), -1 for none. */
	static int status(JSONObject g, String yynum) {
		JSONObject rec = record(g, yynum);
		return rec == null ? -1 : rec.optInt("type");
	}

	static boolean inGroup(JSONObject g, String yynum) {
		int s = status(g, yynum);
		return s == 0 || s == 1;
	}

	/** How many are in the group, owner included. */
	static int enroll(JSONObject g) {
		int n = 0;
		for (int i = 0; i < g.optJSONArray("members").length(); i++) {
			n += g.optJSONArray("members").optJSONObject(i).optInt("type") <= 1 ? 1 : 0;
		}
		return n;
	}

	/**
	 * A group as getgroupinfo gives it: enroll counts owner and members,
	 * distance is in metres from the point, isjoin is the viewer's status, isfriend 0 when the owner
	 * has the viewer as friend.
	 */
	static JSONObject groupRow(Store s, JSONObject g, String[] from, String viewer) throws Exception {
		JSONObject row = new JSONObject(g, new String[] { "gid", "hxid", "name", "msg", "area", "good", "people",
				"type", "remarks", "image", "mdate", "yynum" });
		return row.put("enroll", enroll(g)).put("distance", distance(from, g)).put("isjoin", status(g, viewer))
				.put("isfriend", isFriend(s, g.getString("yynum"), viewer) ? 0 : 1);
	}

	/** A new group owned by the session member, its picture the uploaded part; returns the gid. */
	static Object addgroup(Req r) throws Exception {
		JSONObject me = r.member();
		r.need("name");
		JSONObject g = new JSONObject().put("gid", "" + ++r.store.lastSocialId).put("hxid", "");
		for (String k : new String[] { "name", "msg", "area", "good", "people", "type", "remarks", "lat", "lng" }) {
			g.put(k, r.p(k));
		}
		String now = Store.now();
		g.put("image", images(r)).put("mdate", now).put("yynum", me.getString("yynum")).put("members",
				new JSONArray().put(new JSONObject().put("yynum", me.getString("yynum")).put("type", 1).put("memo", "").put("mdate", now)));
		r.store.groups.put(g.getString("gid"), g);
		return g.getString("gid");
	}

	/** Links the IM group; only its owner or members may (-80). */
	static Object updategrouphxid(Req r) throws Exception {
		JSONObject g = group(r);
		if (!inGroup(g, r.member().getString("yynum"))) {
			throw new Fail(-80);
		}
		g.put("hxid", r.need("hxid"));
		return null;
	}

	/** type "1" groups the member owns, "2" groups joined, "0" both; mdate is when they came in. */
	static Object getgroup(Req r) throws Exception {
		String y = r.member().getString("yynum"), type = r.p("type");
		JSONArray rows = new JSONArray();
		for (JSONObject g : r.store.groups.values()) {
			int s = status(g, y);
			if (type.equals("1") ? s == 1 : type.equals("2") ? s == 0 : inGroup(g, y)) {
				rows.put(new JSONObject(g, new String[] { "gid", "hxid", "image", "area", "name" })
						.put("mdate", record(g, y).getString("mdate")));
			}
		}
		return rows;
	}

	/** Only the owner may dissolve (-80); its notices and album go with it. */
	static Object delgroup(Req r) throws Exception {
		JSONObject g = group(r);
		if (status(g, r.member().getString("yynum")) != 1) {
			throw new Fail(-80);
		}
		r.store.groups.remove(g.getString("gid"));
		r.store.notices.removeIf(n -> n.optString("gid").equals(g.optString("gid")));
		return null;
	}

	/**
	 * Joining by oneself without applying (type 0): only a type "0" group whose owner has the member as friend (-80),
	 * -82 when full. Applying, admitting, refusing, removing and leaving as Activities has them.
	 */
	static Object updategroupmember(Req r) throws Exception {
		String my = r.member().getString("yynum");
		if (!r.p("type").equals("0") || !r.p("yynum").equals(my)) {
			return Activities.updategroupmember(r);
		}
		JSONObject g = group(r);
		if (record(g, my) != null || !g.optString("type").equals("0") || !isFriend(r.store, g.optString("yynum"), my)) {
			throw new Fail(-80);
		}
		if (enroll(g) >= g.optInt("people")) {
			throw new Fail(-82);
		}
		g.getJSONArray("members").put(new JSONObject().put("yynum", my).put("type", 0).put("memo", r.p("memo"))
				.put("mdate", Store.now()));
		return null;
	}

	/** type "0" a notice (owner only), "1" an album post of the uploaded pictures (members); -80 otherwise. */
	static Object updategroupnotice(Req r) throws Exception {
		JSONObject g = group(r);
		String my = r.member().getString("yynum"), type = r.need("type");
		if (type.equals("0") ? status(g, my) != 1 : !inGroup(g, my)) {
			throw new Fail(-80);
		}
		String content = type.equals("0") ? r.need("content") : images(r);
		if (content.isEmpty()) {
			throw new Fail(-1);
		}
		JSONObject n = new JSONObject().put("nid", "" + ++r.store.lastSocialId).put("gid", g.getString("gid"))
				.put("type", type).put("yynum", my).put("content", content).put("mdate", Store.now());
		r.store.notices.add(n);
		return n.getString("nid");
	}

	/** The group's notices or album posts, newest first, with their author's nick and photo. */
	static Object getgroupnoticelist(Req r) throws Exception {
		String gid = group(r).getString("gid"), type = r.need("type");
		JSONArray rows = new JSONArray();
		for (int i = r.store.notices.size() - 1; i >= 0; i--) {
			JSONObject n = r.store.notices.get(i), m = r.store.members.get(n.getString("yynum"));
			if (n.getString("gid").equals(gid) && n.getString("type").equals(type)) {
				rows.put(new JSONObject(n, new String[] { "gid", "yynum", "content", "mdate" })
						.put("nick", m.optString("nick")).put("photo", m.optString("photo")));
			}
		}
		return rows;
	}

	/** Stores the call's picture parts and returns their names joined by ";". */
	static String images(Req r) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			sb.append(sb.length() == 0 ? "" : ";").append(r.store.saveImage(f.getKey(), f.getValue()));
		}
		return sb.toString();
	}

	static JSONObject dynamic(Req r, String did) {
		for (JSONObject d : r.store.dynamics) {
			if (d.optString("did").equals(did)) {
				return d;
			}
		}
		throw new Fail(-1);
	}

	/** A post (pid "0") or a repost of pid, with the uploaded pictures; returns the did. */
	static Object adddynamic(Req r) throws Exception {
		String my = r.member().getString("yynum"), content = r.need("content");
		String pid = r.p("pid").isEmpty() ? "0" : r.p("pid");
		if (!pid.equals("0")) {
			dynamic(r, pid);
		}
		JSONObject d = new JSONObject().put("did", "" + ++r.store.lastSocialId).put("yynum", my).put("pid", pid)
				.put("content", content).put("image", images(r)).put("address", r.p("address"))
				.put("type", r.p("type").isEmpty() ? "0" : r.p("type")).put("gidlist", r.p("gidlist"))
				.put("mdate", Store.now()).put("zan", new JSONArray()).put("comments", new JSONArray());
		r.store.dynamics.add(d);
		return d.getString("did");
	}

	/** Own posts, those for all, those for friends of their author, those for a group the viewer is in. */
	static boolean visible(Store s, JSONObject d, String y) {
		String author = d.optString("yynum");
		if (author.equals(y) || d.optString("type").equals("0")) {
			return true;
		}
		if (d.optString("type").equals("1")) {
			return isFriend(s, author, y);
		}
		for (String gid : d.optString("gidlist").split(",")) {
			if (s.groups.containsKey(gid) && inGroup(s.groups.get(gid), y)) {
				return true;
			}
		}
		return false;
	}

	/** The viewer's feed, newest first, PAGE posts a page (page from 0); iszan "0" when the viewer has liked. */
	static Object getdynamiclist(Req r) throws Exception {
		String y = r.member().getString("yynum");
		int skip = (r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 0) * PAGE;
		JSONArray rows = new JSONArray();
		for (int i = r.store.dynamics.size() - 1; i >= 0 && rows.length() < PAGE; i--) {
			JSONObject d = r.store.dynamics.get(i);
			if (!visible(r.store, d, y) || skip-- > 0) {
				continue;
			}
			JSONObject m = r.store.members.get(d.getString("yynum"));
			JSONObject row = new JSONObject(d, new String[] { "did", "yynum", "pid", "content", "image", "address", "mdate" })
					.put("mid", m.optString("mid")).put("nick", m.optString("nick")).put("photo", m.optString("photo"))
					.put("iszan", d.getJSONArray("zan").toString().contains("\"" + y + "\"") ? "0" : "1")
					.put("zannum", d.getJSONArray("zan").length());
			if (!d.getString("pid").equals("0")) {
				JSONObject p = dynamic(r, d.getString("pid"));
				row.put("pcontent", p.getString("content")).put("pimage", p.getString("image"))
						.put("pnick", r.store.members.get(p.getString("yynum")).optString("nick"));
			}
			rows.put(row);
		}
		return rows;
	}

	/** Likes a dynamic (type "0") once; -80 when already liked. */
	static Object addzan(Req r) throws Exception {
		String y = r.member().getString("yynum");
		JSONArray zan = dynamic(r, r.need("did")).getJSONArray("zan");
		if (zan.toString().contains("\"" + y + "\"")) {
			throw new Fail(-80);
		}
		zan.put(y);
		return null;
	}

	/** A comment on the dynamic (pid "0") or a reply to its comment dcid pid; -80 when empty. Returns the dcid. */
	static Object dynamiccomment(Req r) throws Exception {
		String y = r.member().getString("yynum");
		JSONArray cs = dynamic(r, r.need("did")).getJSONArray("comments");
		if (r.p("content").trim().isEmpty()) {
			throw new Fail(-80);
		}
		String pid = r.p("pid").isEmpty() ? "0" : r.p("pid");
		if (!pid.equals("0") && comment(cs, pid) == null) {
			throw new Fail(-1);
		}
		JSONObject c = new JSONObject().put("dcid", "" + ++r.store.lastSocialId).put("pid", pid).put("yynum", y)
				.put("content", r.p("content")).put("mdate", Store.now());
		cs.put(c);
		return c.getString("dcid");
	}

	static JSONObject comment(JSONArray cs, String dcid) {
		for (int i = 0; i < cs.length(); i++) {
			if (cs.optJSONObject(i).optString("dcid").equals(dcid)) {
				return cs.optJSONObject(i);
			}
		}
		return null;
	}

	/** The dynamic's comments in order, each with its author and the author it replies to (pnick). */
	static Object getdynamiccomment(Req r) throws Exception {
		String did = r.need("did");
		JSONArray cs = dynamic(r, did).getJSONArray("comments"), rows = new JSONArray();
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i), m = r.store.members.get(c.getString("yynum"));
			JSONObject p = comment(cs, c.getString("pid"));
			rows.put(new JSONObject(c, new String[] { "dcid", "pid", "yynum", "content", "mdate" }).put("did", did)
					.put("mid", m.optString("mid")).put("nick", m.optString("nick"))
					.put("pnick", p == null ? "" : r.store.members.get(p.getString("yynum")).optString("nick")));
		}
		return rows;
	}

	/** The pictures of the member's activities (Activities), then those of their own posts, newest first. */
	static Object getmemberimage(Req r) throws Exception {
		JSONArray rows = (JSONArray) Activities.getmemberimage(r);
		String y = r.store.byField("mid", r.p("mid")).getString("yynum");
		for (int i = r.store.dynamics.size() - 1; i >= 0; i--) {
			JSONObject d = r.store.dynamics.get(i);
			if (d.getString("yynum").equals(y) && !d.getString("image").isEmpty()) {
				rows.put(new JSONObject().put("image", d.getString("image")));
			}
		}
		return rows;
	}
}
