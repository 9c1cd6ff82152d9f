/*
 * Stand-in for the app's backend: a small working replacement of the /APPService/<X>.ashx?method=<m>
 * server, kept in memory. This file holds the HTTP side (routing, lenient parameter decoding, a tiny JSON
 * writer, the plain pages under /APPService/app/ and uploaded images) and the shared state; the methods
 * themselves live in Account, Devices, Health, Social, Sos and Records. Seeds reference data only.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import static java.nio.charset.StandardCharsets.UTF_8;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	private final HttpServer http;
	private final ExecutorService pool;

	// shared state, guarded by this
	final Map<String, U> users = new LinkedHashMap<>();
	final U codes = new U();
	final Map<String, byte[]> images = new HashMap<>();
	final List<Row> links = new ArrayList<>();
	final List<Row> devices = new ArrayList<>();
	final List<Row> sos = new ArrayList<>();
	final List<Row> fences = new ArrayList<>();
	final List<Row> health = new ArrayList<>();
	final List<Row> clocks = new ArrayList<>();
	final List<Row> messages = new ArrayList<>();
	final List<Row> orders = new ArrayList<>();
	final List<Row> scores = new ArrayList<>();
	final List<String> feedback = new ArrayList<>();
	private int seq = 1000;
	/** The app version the server offers (getversion_app). */
	String appVersion = "1.0";

	private final Account account = new Account(this);
	private final Devices devicesApi = new Devices(this);
	private final Health healthApi = new Health(this);
	private final Social social = new Social(this);
	private final Sos sosApi = new Sos(this);
	private final Records records = new Records(this);

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a server on a free loopback port. */
	public static StubServer start() {
		try {
			return new StubServer(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last code GetMobileCode made for this mobile (no SMS is sent), or null. */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** Publishes a new app version. */
	public synchronized void releaseApp(String version) {
		appVersion = version;
	}

	/** Seeds a registered user directly. */
	public synchronized void addUser(String mobile, String countryCode, String userName, String password) {
		U u = account.newUser(mobile, countryCode, "", password);
		u.put("userName", userName);
	}

	public static void main(String[] args) {
		StubServer s;
		try {
			s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println(s.url());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String low = path.toLowerCase(Locale.ROOT);
			if (low.startsWith("/appservice/") && low.endsWith(".ashx")) {
				String file = low.substring(12, low.length() - 5);
				U p = new U();
				parse(ex.getRequestURI().getRawQuery(), false, p);
				if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
					parse(new String(read(ex.getRequestBody()), UTF_8), true, p);
				}
				Object r;
				synchronized (this) {
					try {
						r = "uploadimg".equals(file) ? account.upload(p) : dispatch(p.getOrDefault("method", ""), p);
					} catch (Fail e) {
						r = fail(e.getMessage());
					}
				}
				if (r == null) r = fail("Unknown method " + p.get("method"));
				send(ex, 200, "application/json; charset=utf-8", json(r).getBytes(UTF_8));
			} else if (low.startsWith("/appservice/upload/")) {
				byte[] img;
				synchronized (this) {
					img = images.get(path.substring(19));
				}
				if (img == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
				else send(ex, 200, "image/jpeg", img);
			} else if (low.startsWith("/appservice/app/")) {
				String name = path.substring(16).replace(".aspx", "");
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(name)
						+ "</title></head><body><h1>" + esc(name) + "</h1><p>This page is served by the"
						+ " test backend.</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json", json(fail(String.valueOf(e))).getBytes(UTF_8));
		}
	}

	Object dispatch(String method, U p) {
		String m = method.toLowerCase(Locale.ROOT);
		// provider_list is also asked during registration, before there is a user (user_id "")
		boolean anon = m.equals("provider_list") && s(p, "user_id").isEmpty();
		for (String k : new String[] {"user_id", "userid"})
			no(!anon && p.containsKey(k) && !users.containsKey(s(p, k)), NU);
		Object r = account.handle(m, p);
		if (r == null) r = devicesApi.handle(m, p);
		if (r == null) r = healthApi.handle(m, p);
		if (r == null) r = social.handle(m, p);
		if (r == null) r = sosApi.handle(m, p);
		if (r == null) r = records.handle(m, p);
		return r;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** Form or query decoding; a query is sent unencoded by the app, so '+' stays and bad escapes stay raw. */
	private static void parse(String s, boolean form, U into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			into.put(dec(k, form), dec(v, form));
		}
	}

	private static String dec(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- JSON ----

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) b.append(',');
				first = false;
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			boolean first = true;
			for (Object x : (Collection<?>) o) {
				if (!first) b.append(',');
				first = false;
				write(b, x);
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c == '\n') b.append("\\n");
				else if (c == '\r') b.append("\\r");
				else if (c == '\t') b.append("\\t");
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}

	// ---- helpers for the handlers ----

	static Row obj(Object... kv) {
		Row m = new Row();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** result 1 with msg and message, plus the given fields. */
	static Row ok(String msg, Object... kv) {
		Row m = obj("result", 1, "msg", msg, "message", msg);
		m.putAll(obj(kv));
		return m;
	}

	/** A JSON object or stored record. */
	static final class Row extends LinkedHashMap<String, Object> {
		Row() {
		}

		Row(Map<String, Object> m) {
			super(m);
		}
	}

	/** A user's fields, by the names the replies use. */
	static final class U extends HashMap<String, String> {
	}

	static Row find(List<Row> l, String k, String id) {
		for (Row x : l) if (String.valueOf(x.get(k)).equals(id)) return x;
		return null;
	}

	/** A stored set or list (SOS receivers, readers). */
	@SuppressWarnings("unchecked")
	static <T> Collection<T> set(Row x, String k) {
		return (Collection<T>) x.get(k);
	}

	static String name(U u) {
		String n = (u.get("firstname") + " " + u.get("familyname")).trim();
		return n.isEmpty() ? u.get("userName") : n;
	}

	static final String NU = "No such user";

	/** Ends the request with result 0 and msg. */
	static final class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg, null, false, false);
		}
	}

	static void no(boolean bad, String msg) {
		if (bad) throw new Fail(msg);
	}

	static Row fail(String msg) {
		return obj("result", 0, "msg", msg, "message", msg);
	}

	static String s(U p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	static int num(Object v, int def) {
		try {
			return (int) Double.parseDouble(String.valueOf(v).trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double dbl(Object v, double def) {
		try {
			return Double.parseDouble(String.valueOf(v).trim());
		} catch (Exception e) {
			return def;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	synchronized String nextId() {
		return String.valueOf(++seq);
	}

	U user(String id) {
		return users.get(id);
	}

	/** Rows of page page_index (1-based) of size page_size; all rows when the size is missing. */
	static <T> List<T> page(List<T> rows, U p) {
		int size = num(p.get("page_size"), 0), index = Math.max(1, num(p.get("page_index"), 1));
		if (size <= 0) return rows;
		int from = Math.min(rows.size(), (index - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** A stored message to a user: category 1 SOS/rescue, 2 system, 3 fee. */
	void message(String userId, String category, String title, String text, int type) {
		messages.add(obj("Id", nextId(), "UserId", userId, "Category", category, "Title", title,
				"Comments", text, "mCreateDate", now(), "MessageType", type, "isread", 0));
	}

	/** Adds a score record and changes the user's MyScore. */
	void score(String userId, String comments, int dataType, int value) {
		U u = user(userId);
		if (u == null) return;
		u.put("MyScore", String.valueOf(num(u.get("MyScore"), 0) + (dataType == 2 ? -value : value)));
		scores.add(obj("Id", nextId(), "UserId", userId, "Comments", comments, "CreateDate", now(),
				"DataType", dataType, "ScoreValue", value));
	}
}
