// Stands in for the web geocoding service (Baidu geocoder v2) that the activity form asks for an address's place:
// it knows the venues of the store (seed.json); Backend serves it at PATH, on its port (R.string.geocoder_url).
package backend;

import org.json.JSONException;
import org.json.JSONObject;

class Geocoder {
	static final String PATH = "geocoder/v2/";

	/**
	 * status 0 with result.location {lat, lng} of the first venue whose name or address the address
	 * holds; status 1 (no result) when none does, 2 when the address is missing.
	 */
	static JSONObject locate(Store store, String address) throws JSONException {
		address = address == null ? "" : address.trim();
		if (address.isEmpty()) {
			return new JSONObject().put("status", 2).put("msg", "Parameter Invalid");
		}
		for (int i = 0; i < store.sites.length(); i++) {
			JSONObject s = store.sites.getJSONObject(i);
			if (address.contains(s.getString("sitename")) || address.contains(s.getString("address"))) {
				return new JSONObject().put("status", 0).put("result", new JSONObject().put("location",
						new JSONObject().put("lat", s.get("lat")).put("lng", s.get("lng"))));
			}
		}
		return new JSONObject().put("status", 1).put("msg", "无相关结果");
	}
}
