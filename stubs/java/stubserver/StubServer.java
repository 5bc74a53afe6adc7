// Stand-in for the app's own HTTP service (/YhzxProject-di/...), which can't be had: a small working
// replacement written from the app's callers. State lives in memory for the run, from stubs/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	public static final String PREFIX = "/YhzxProject-di/";

	/** One answer of the service: {"code": ..., "result": {...}} from a request and the state. */
	public interface Endpoint {
		JsonObject answer(Req req) throws Exception;
	}

	/** A request's parameters (query, form or multipart), its files and its session. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public JsonObject session;

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
	/** The service's state for this run; tests read what was stored here. */
	public final JsonObject db;
	/** The addresses asked for, query included, in order. */
	public final List<String> asked = new CopyOnWriteArrayList<>();

	public StubServer(int port) throws IOException {
		db = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		MainApi.register(this);
		AccountApi.register(this);
		LandApi.register(this);
		NewsApi.register(this);
		AgentApi.register(this);
		BuildingApi.register(this);
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The address the app is pointed at, e.g. http://127.0.0.1:8081 */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(PREFIX + path, endpoint);
	}

	private static File seedFile() {
		return new File(System.getProperty("stub.seed", "stubs/seed.json"));
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		asked.add(ex.getRequestURI().toString());
		try {
			if (path.startsWith("/img/")) {
				reply(ex, 200, "image/png", placeholder(path.substring(5)));
				return;
			}
			if (path.startsWith("/page/")) {
				String page = "<html><body><h1>" + path.substring(6) + "</h1></body></html>";
				reply(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				reply(ex, 404, "text/plain", path.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req req = read(ex);
			JsonObject answer;
			synchronized (db) {
				answer = endpoint.answer(req);
			}
			String body = new Gson().toJson(answer).replace("{base}", base())
					.replace("{host}", base().substring("http://".length()));
			System.out.println("stub server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
					+ answer.get("code"));
			reply(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// the app went away before its answer
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Req read(HttpExchange ex) throws IOException {
		Req req = new Req();
		String sid = null;
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";\\s*")) {
				if (part.startsWith("SID=")) sid = part.substring(4);
			}
		}
		if (sid == null || !sessions.containsKey(sid)) {
			sid = UUID.randomUUID().toString();
			sessions.put(sid, new JsonObject());
			ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
		}
		req.session = sessions.get(sid);
		parseForm(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(), req);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), req.params);
		}
		return req;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart/form-data body into text parameters and files (by field name). */
	private static void parseMultipart(byte[] body, String boundary, Req req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, part.length() - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				req.files.put(name.group(1), bytes);
			} else {
				req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A plain placeholder image: one solid colour per name, with the name written on it. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f));
		g.fillRect(0, 0, 320, 200);
		g.setColor(Color.WHITE);
		g.drawString(name, 12, 100);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** {"code": code, "result": result} */
	public static JsonObject answer(String code, JsonObject result) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.add("result", result);
		return answer;
	}

	/** {"code": code, "result": {"msg": msg}} */
	public static JsonObject message(String code, String msg) {
		JsonObject result = new JsonObject();
		result.addProperty("msg", msg);
		return answer(code, result);
	}

	/** The time now as the app shows it, e.g. 2026-12-17 09:30 */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	public JsonArray list(String name) {
		return db.getAsJsonArray(name);
	}

	/** The first element of the state's list whose field equals value, or null. */
	public JsonObject find(String list, String field, String value) {
		for (JsonElement e : list(list)) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	/** One more than the highest number the state's list holds in field. */
	public int nextId(String list, String field) {
		int max = 0;
		for (JsonElement e : list(list)) {
			max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
		}
		return max + 1;
	}

	/** Whether o's field equals wanted; an empty wanted (not given) matches all. */
	public static boolean matches(JsonObject o, String field, String wanted) {
		return wanted.isEmpty() || wanted.equals(o.get(field).getAsString());
	}

	/** A copy of src holding only the given fields. */
	public static JsonObject pick(JsonObject src, String... fields) {
		JsonObject copy = new JsonObject();
		for (String f : fields) {
			if (src.has(f)) copy.add(f, src.get(f).deepCopy());
		}
		return copy;
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("stub server: serving " + server.base() + PREFIX);
	}
}
