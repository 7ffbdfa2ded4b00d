// Part of the stand-in for the app's backend: member profiles, their edits and image uploads (member group).
package backend;

import java.util.Map;

import org.json.JSONObject;

import backend.Backend.Fail;

class Profile {

	static void register(Backend b) {
		for (String key : new String[] { "nick", "age", "job", "email", "sign", "sex", "level", "height",
				"weight", "come", "attention", "interest" }) {
			b.on("member", "updatemember_" + key, r -> update(r, key));
		}
		b.on("member", "updatemember_photo", r -> upload(r, "photo"));
		b.on("member", "updatemember_background", r -> upload(r, "background"));
	}

	/** Any member's profile by yynum; -9 when there is no such account (Activities serves it). */
	static Object getmemberinfo(Req r) throws Exception {
		JSONObject m = r.store.members.get(r.need("yynum"));
		if (m == null) {
			throw new Fail(-9);
		}
		return r.store.profile(m);
	}

	/** Sets the session member's field to the param of that name (may be empty, not absent). */
	static Object update(Req r, String key) throws Exception {
		JSONObject m = r.member();
		String value = r.params.get(key);
		if (value == null) {
			throw new Fail(-1);
		}
		m.put(key, value).put("mdate", Store.now());
		return new JSONObject().put(key, value);
	}

	/** Stores the uploaded image part and makes it the session member's photo or background. */
	static Object upload(Req r, String key) throws Exception {
		JSONObject m = r.member();
		if (r.files.isEmpty()) {
			throw new Fail(-1);
		}
		Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
		String name = r.store.saveImage(f.getKey(), f.getValue());
		m.put(key, name).put("mdate", Store.now());
		return new JSONObject().put(key, name);
	}
}
