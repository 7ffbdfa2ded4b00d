// Stands in for the web geocoding service (Baidu geocoder v2) that the activity form asks for an address's place:
// it knows the venues of the store (seed.json) and answers at PATH, on the backend's port (R.string.geocoder_url).
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class Geocoder implements HttpHandler {
	public static final String PATH = "/geocoder/v2/";

	private final Backend backend;

	Geocoder(Backend backend) {
		this.backend = backend;
	}

	/**
	 * address=...: status 0 with result.location {lat, lng} of the first venue whose name or address
	 * the query holds; status 1 (no result) when none does, 2 when the address is missing.
	 */
	@Override
	public void handle(HttpExchange ex) throws IOException {
		String address = "";
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			if (kv.startsWith("address=")) {
				address = URLDecoder.decode(kv.substring(8), "UTF-8").trim();
			}
		}
		JSONObject reply = new JSONObject();
		try {
			reply.put("status", address.isEmpty() ? 2 : 1).put("msg", address.isEmpty() ? "Parameter Invalid" : "无相关结果");
			synchronized (backend) {
				for (int i = 0; i < backend.store.sites.length() && !address.isEmpty(); i++) {
					JSONObject s = backend.store.sites.getJSONObject(i);
					if (address.contains(s.getString("sitename")) || address.contains(s.getString("address"))) {
						reply = new JSONObject().put("status", 0).put("result", new JSONObject().put("location",
								new JSONObject().put("lat", s.get("lat")).put("lng", s.get("lng"))));
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
