// Part of the stand-in for the app's backend: the state in memory, seeded from seed.json beside this file.
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	/** The profile fields getmemberinfo hands out; a member record also holds mobile, password, openid, lat, lng. */
	public static final String[] PROFILE = { "mid", "bind", "yynum", "sex", "score", "height", "weight",
			"wealth", "star", "nick", "email", "background", "photo", "sign", "come", "level", "age",
			"interest", "attention", "job", "city", "idimage", "memo", "mood", "fans", "isrank",
			"lastsigndate", "mdate", "regtime" };

	public final JSONObject version;
	public final JSONArray sites, coaches;
	/** Accounts by yynum. */
	public final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
	/** Session id to yynum; one session per account. */
	public final Map<String, String> sessions = new HashMap<String, String>();
	/** The last SMS code handed out per mobile. */
	public final Map<String, String> codes = new HashMap<String, String>();
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** Uploaded workouts (my data, SportData). */
	public final List<JSONObject> sports = new ArrayList<JSONObject>();
	/*
	 * Activities area: activities by aid (each holds its sign-ups "members" by yynum, "comments", "zans"), favourites
	 * per member ("favoritetype/contextid"), follows per member (followed yynum to the note), groups by gid (each holds
	 * "members" [{yynum, type: 1 owner, 0 member, 2 applicant, memo, mdate}]).
	 */
	public final Map<String, JSONObject> activities = new LinkedHashMap<String, JSONObject>();
	public final Map<String, Set<String>> favorites = new HashMap<String, Set<String>>();
	public final Map<String, Map<String, String>> friends = new HashMap<String, Map<String, String>>();
	public final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
	/*
	 * Interaction area (Social): blacklists per member, group notices and album posts ({nid, gid, type "0" notice or
	 * "1" album, yynum, content, mdate}), dynamics oldest first ({did, yynum, pid "0" or the reposted did, content,
	 * image ";" list, address, type "0" all / "1" friends / "2" the groups in gidlist, gidlist, mdate, zan [yynum],
	 * comments [{dcid, pid, yynum, content, mdate}]}); groups also hold hxid, name, msg, area, good, people, type,
	 * remarks, lat, lng, image, mdate and yynum (the owner); ids for groups, notices, dynamics and comments count up.
	 */
	public final Map<String, Map<String, String>> blacklist = new HashMap<String, Map<String, String>>();
	public final List<JSONObject> notices = new ArrayList<JSONObject>();
	public final List<JSONObject> dynamics = new ArrayList<JSONObject>();
	public int lastSocialId;
	/** Venues area (Venues): slots by pid, venue and class orders by ordernum, their comments. */
	public final Map<String, JSONObject> slots = new LinkedHashMap<String, JSONObject>(),
			siteOrders = new LinkedHashMap<String, JSONObject>(), classOrders = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> siteComments = new ArrayList<JSONObject>(), classComments = new ArrayList<JSONObject>();
	private final Random random = new SecureRandom();
	private int lastMid;

	static Store seeded() throws Exception {
		File f = new File(System.getProperty("basedir", "."), "stubs/server/backend/seed.json");
		return new Store(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
	}

	Store(JSONObject seed) throws JSONException {
		version = seed.getJSONObject("version");
		sites = seed.getJSONArray("sites");
		coaches = seed.getJSONArray("coaches");
		for (int i = 0; i < coaches.length(); i++) {
			lastMid = Math.max(lastMid, coaches.getJSONObject(i).getInt("mid"));
		}
	}

	/** A new account; its yynum is 100000 + mid (coaches of the seed hold the lower mids). */
	public JSONObject newMember(String nick) throws JSONException {
		JSONObject m = new JSONObject();
		for (String k : PROFILE) {
			m.put(k, "");
		}
		int mid = ++lastMid;
		String now = now();
		m.put("mid", "" + mid).put("yynum", "" + (100000 + mid)).put("nick", nick).put("sex", "0")
				.put("score", "0").put("wealth", "0").put("star", "1").put("fans", "0").put("isrank", "1")
				.put("bind", "0").put("mdate", now).put("regtime", now).put("password", "").put("mobile", "");
		members.put(m.getString("yynum"), m);
		return m;
	}

	public JSONObject profile(JSONObject m) throws JSONException {
		JSONObject p = new JSONObject();
		for (String k : PROFILE) {
			p.put(k, m.opt(k));
		}
		return p;
	}

	public JSONObject byField(String key, String value) {
		for (JSONObject m : members.values()) {
			if (value.equals(m.optString(key))) {
				return m;
			}
		}
		return null;
	}

	/** Opens a new session for the member, closing its earlier one. */
	public String openSession(JSONObject m) {
		String yynum = m.optString("yynum");
		for (Iterator<String> it = sessions.values().iterator(); it.hasNext();) {
			if (it.next().equals(yynum)) {
				it.remove();
			}
		}
		String id = hex(16);
		sessions.put(id, yynum);
		return id;
	}

	public String newCode(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, code);
		return code;
	}

	/** True when code is the last one handed out for mobile; it is then used up. */
	public boolean useCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			return false;
		}
		codes.remove(mobile);
		return true;
	}

	/** Stores an uploaded image under its own name (a fresh one if it has none usable) and returns the name. */
	public String saveImage(String name, byte[] data) {
		name = name.replaceAll("[^A-Za-z0-9._-]", "");
		if (name.isEmpty() || name.startsWith(".")) {
			name = hex(8) + ".jpg";
		}
		images.put(name, data);
		return name;
	}

	public String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static boolean isMobile(String s) {
		return s.matches("1\\d{10}");
	}
}
