// Part of the stand-in for the app's backend: the HTTP server, body parsing, dispatch by group and fun, images.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Backend implements HttpHandler {

	/** One endpoint: returns the reply's data (JSONObject, JSONArray, String or null) or throws Fail. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A refused call: the reply carries this res. */
	public static class Fail extends RuntimeException {
		public final int res;

		public Fail(int res) {
			super("res " + res);
			this.res = res;
		}
	}

	private static Backend running;

	public final int port;
	public final Store store;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	/** Starts the stand-in on 127.0.0.1:port; later calls return the running instance. */
	public static synchronized Backend start(int port) throws Exception {
		if (running == null) {
			running = new Backend(port, Store.seeded());
		}
		running.serve();
		return running;
	}

	private Backend(int port, Store store) {
		this.port = port;
		this.store = store;
		Account.register(this);
		Profile.register(this);
		SportData.register(this);
		Activities.register(this);
		Social.register(this);
		Butler.register(this);
		Venues.register(this);
	}

	/** group: base, member, site, coach or interact (the last path segment of the group URL). */
	public void on(String group, String fun, Handler h) {
		handlers.put(group + "/" + fun, h);
	}

	/** Another endpoint's data for the same kind of call (joins areas), or null when it is missing or refuses. */
	Object ask(String group, String fun, Req r) {
		Handler h = handlers.get(group + "/" + fun);
		try {
			return h == null ? null : h.handle(r);
		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * The HttpServer is kept JVM-wide in the system properties: each Robolectric sandbox loads its own
	 * copy of these classes, and the one that starts last answers on the port.
	 */
	private void serve() throws IOException {
		Properties g = System.getProperties();
		String key = "backend.server." + port;
		synchronized (g) {
			HttpServer server = (HttpServer) g.get(key);
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.start();
				g.put(key, server);
			} else if (g.get(key + ".owner") == this) {
				return;
			} else {
				server.removeContext("/");
			}
			server.createContext("/", this);
			g.put(key + ".owner", this);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] out;
		String type = "application/json; charset=UTF-8";
		int code = 200;
		try {
			if (path.startsWith("images/")) {
				String name = path.substring(7);
				out = store.images.get(name);
				type = URLConnection.guessContentTypeFromName(name);
				if (out == null) {
					out = new byte[0];
					code = 404;
				}
			} else if (path.equals(Geocoder.PATH)) {
				Map<String, String> q = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), q);
				synchronized (this) {
					out = Geocoder.locate(store, q.get("address")).toString().getBytes(StandardCharsets.UTF_8);
				}
			} else {
				out = call(path, ex).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			code = 500;
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized JSONObject call(String group, HttpExchange ex) throws Exception {
		Req r = new Req(store, group);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		form(ex.getRequestURI().getRawQuery(), r.params);
		if (ct != null && ct.startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (m.find()) {
				multipart(body, m.group(1), r);
			}
		} else {
			form(new String(body, StandardCharsets.ISO_8859_1), r.params);
		}
		String fun = r.p("fun");
		int index = r.p("index").matches("-?\\d+") ? Integer.parseInt(r.p("index")) : 0;
		JSONObject reply = new JSONObject().put("res", 0).put("index", index);
		Handler h = handlers.get(group + "/" + fun);
		try {
			if (h == null) {
				System.err.println("backend: no endpoint " + group + "/" + fun);
				throw new Fail(-3);
			}
			Object data = h.handle(r);
			if (data != null) {
				reply.put("data", data);
			}
		} catch (Fail f) {
			reply.put("res", f.res);
		} catch (Exception e) {
			e.printStackTrace();
			reply.put("res", -2);
		}
		return reply;
	}

	private static void form(String s, Map<String, String> into) throws IOException {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) {
				continue;
			}
			int e = kv.indexOf('=');
			into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"),
					e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	/** Parts with a filename go to r.files under their name, the others to r.params. */
	private static void multipart(byte[] b, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"");
		int i = indexOf(b, delim, 0);
		while (i >= 0 && i + delim.length + 2 <= b.length && b[i + delim.length] != '-') {
			int start = i + delim.length + 2;
			int next = indexOf(b, delim, start);
			int head = indexOf(b, blank, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(b, head + 4, next - 2);
			Matcher m = name.matcher(h);
			if (m.find()) {
				if (file.matcher(h).find()) {
					r.files.put(m.group(1), value);
				} else {
					r.params.put(m.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
			i = next;
		}
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = from; i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (b[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
