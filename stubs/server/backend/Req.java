// Part of the stand-in for the app's backend: one call's fields, uploaded files and session.
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import backend.Backend.Fail;

public class Req {
	public final Store store;
	public final String group;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	Req(Store store, String group) {
		this.store = store;
		this.group = group;
	}

	/** The field, "" when absent. */
	public String p(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** The field; res -1 when absent or empty. */
	public String need(String key) {
		String v = params.get(key);
		if (v == null || v.isEmpty()) {
			throw new Fail(-1);
		}
		return v;
	}

	/** The member whose session the call carries, or null. */
	public JSONObject memberOrNull() {
		String yynum = store.sessions.get(p("sessionid"));
		return yynum == null ? null : store.members.get(yynum);
	}

	/** The member whose session the call carries; res -4 when the session is unknown. */
	public JSONObject member() {
		JSONObject m = memberOrNull();
		if (m == null) {
			throw new Fail(-4);
		}
		return m;
	}
}
