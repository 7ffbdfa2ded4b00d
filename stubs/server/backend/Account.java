// Part of the stand-in for the app's backend: accounts, login, SMS codes, passwords, version, feedback (base group).
package backend;

import org.json.JSONObject;

import backend.Backend.Fail;

class Account {

	static void register(Backend b) {
		b.on("base", "reg", Account::reg);
		b.on("base", "log", Account::log);
		b.on("base", "getregcode", r -> code(r, owner(r) != null ? -5 : 0));
		b.on("base", "getforgetcode", r -> code(r, owner(r) == null ? -6 : 0));
		b.on("base", "getopenbindcode", r -> code(r, owner(r) != null && owner(r) != r.memberOrNull() ? -5 : 0));
		b.on("base", "modpwdbysms", Account::modpwdbysms);
		b.on("base", "openbindmobile", Account::openbindmobile);
		b.on("base", "modpwd", Account::modpwd);
		b.on("base", "getlastversion", Account::getlastversion);
		b.on("base", "addfeedback", Account::addfeedback);
	}

	/** Needs a valid mobile not yet registered; passwords are kept as the app encodes them. */
	static Object reg(Req r) throws Exception {
		String mobile = mobile(r, "mobile");
		String password = r.need("password");
		if (r.store.byField("mobile", mobile) != null) {
			throw new Fail(-5);
		}
		JSONObject m = r.store.newMember(r.p("nick").isEmpty() ? mobile : r.p("nick"));
		m.put("mobile", mobile).put("password", password).put("bind", "1");
		place(r, m);
		return new JSONObject().put("yynum", m.get("yynum")).put("mid", m.get("mid"));
	}

	/**
	 * type "0" by yynum, "4" by mobile (-9 unknown, -10 wrong password); "1" WeChat, "2" QQ, "3" Sina by
	 * openid: the first login makes the account with a generated password, returned as userpassword.
	 */
	static Object log(Req r) throws Exception {
		String type = r.p("type");
		JSONObject m, data = new JSONObject();
		if (type.equals("0") || type.equals("4")) {
			m = type.equals("0") ? r.store.members.get(r.need("yynum")) : r.store.byField("mobile", r.need("mobile"));
			if (m == null) {
				throw new Fail(-9);
			}
			if (!m.getString("password").equals(r.need("password"))) {
				throw new Fail(-10);
			}
		} else if (type.matches("[123]")) {
			String openid = r.need("openid");
			m = r.store.byField("openid" + type, openid);
			if (m == null) {
				m = r.store.newMember(r.p("nick"));
				m.put("openid" + type, openid).put("photo", r.p("image"))
						.put("password", r.store.hex(4));
			}
			data.put("userpassword", m.getString("password"));
		} else {
			throw new Fail(-8);
		}
		place(r, m);
		return data.put("yynum", m.get("yynum")).put("sessionId", r.store.openSession(m));
	}

	/** The account holding the call's mobile (-7 when it is no phone number). */
	static JSONObject owner(Req r) {
		return r.store.byField("mobile", mobile(r, "mobile"));
	}

	/** Hands out a 6-digit code for the mobile unless res is set (registration: taken; forgotten: unknown; binding: another's). Nothing is sent. */
	static Object code(Req r, int res) throws Exception {
		if (res != 0) {
			throw new Fail(res);
		}
		return new JSONObject().put("code", r.store.newCode(r.p("mobile"))).put("mobile", r.p("mobile"));
	}

	/** New password by phone and SMS code; -80 when the phone has no account or the code is wrong. */
	static Object modpwdbysms(Req r) throws Exception {
		String phone = r.need("phone");
		String password = r.need("new");
		JSONObject m = r.store.byField("mobile", phone);
		if (m == null || !r.store.useCode(phone, r.p("code"))) {
			throw new Fail(-80);
		}
		m.put("password", password);
		return null;
	}

	/** Binds the phone to the session's account (bind "1") with a password; a new session. */
	static Object openbindmobile(Req r) throws Exception {
		JSONObject m = r.member();
		String mobile = mobile(r, "mobile");
		String password = r.need("password");
		JSONObject owner = r.store.byField("mobile", mobile);
		if (owner != null && owner != m) {
			throw new Fail(-5);
		}
		if (!r.store.useCode(mobile, r.p("code"))) {
			throw new Fail(-80);
		}
		m.put("mobile", mobile).put("password", password).put("bind", "1");
		return new JSONObject().put("yynum", m.get("yynum")).put("sessionid", r.store.openSession(m));
	}

	/** i_old must be the current password (-10). */
	static Object modpwd(Req r) throws Exception {
		JSONObject m = r.member();
		if (!m.optString("password").equals(r.p("i_old"))) {
			throw new Fail(-10);
		}
		m.put("password", r.need("new"));
		return null;
	}

	/** The latest version of the seed; updatetype "2" when code (the app's versionCode) is not older, else "1". */
	static Object getlastversion(Req r) throws Exception {
		JSONObject v = new JSONObject(r.store.version.toString());
		int code = r.p("code").matches("\\d+") ? Integer.parseInt(r.p("code")) : 0;
		return v.put("updatetype", code >= v.getInt("code") ? "2" : "1");
	}

	static Object addfeedback(Req r) throws Exception {
		JSONObject m = r.memberOrNull();
		JSONObject f = new JSONObject().put("fid", "" + (r.store.feedback.size() + 1))
				.put("yynum", m == null ? "" : m.get("yynum")).put("title", r.p("title"))
				.put("content", r.need("content")).put("mobile", r.p("mobile")).put("type", r.p("type"))
				.put("mdate", Store.now());
		r.store.feedback.add(f);
		return new JSONObject().put("fid", f.get("fid"));
	}

	private static String mobile(Req r, String key) {
		String mobile = r.need(key);
		if (!Store.isMobile(mobile)) {
			throw new Fail(-7);
		}
		return mobile;
	}

	/** Keeps where the member last logged in from (lat, lng, city). */
	private static void place(Req r, JSONObject m) throws Exception {
		for (String k : new String[] { "lat", "lng", "city" }) {
			if (!r.p(k).isEmpty()) {
				m.put(k, r.p(k));
			}
		}
	}
}
