/*
 * Stand-in for the app's backend (the server behind Contacts.LUCK_URL_HOST and HTML_URL_HOST),
 * which cannot be had here: a small working replacement on the JDK's HTTP server, on 127.0.0.1
 * and a free port. Its state lives in memory, seeded from stubs/backend/seed.json. Each endpoint
 * is found by the path that the app's URLContainer gives it and answers the JSON envelope that
 * the app's Response parses: {"status":0,"msg":"","data":...}, URL-encoded as a whole (UTF-8), since
 * the app's BaseResponseHandler URL-decodes the body before it parses it. Images named by the seed
 * are served under /img/ as plain placeholders, the HTML host's pages under /pages/ as plain pages.
 * Users and their tokens live in the state's "users"; a signed call is checked against the token.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class StandInServer {

	/** An answer with a status other than success: {"status":N,"msg":...}. */
	public static class Failure extends RuntimeException {
		final int status;

		public Failure(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	private static StandInServer running;

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final Map<String, Function<Map<String, String>, Object>> endpoints = new HashMap<>();
	private final HttpServer server;
	/** The seeded state; endpoints read and change it. */
	public final JsonObject state;

	/** The one server of this JVM, started on first use. */
	public static synchronized StandInServer get() throws IOException {
		if (running == null) {
			running = new StandInServer();
		}
		return running;
	}

	private StandInServer() throws IOException {
		state = seed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		Mall.register(this);
		Accounts.register(this);
		Wallet.register(this);
		RedPackets.register(this);
		Orders.register(this);
		Lottery.register(this);
		Friends.register(this);
	}

	private static JsonObject seed() throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Puts the state back as the seed has it, for a test that starts afresh. */
	public synchronized void reset() throws IOException {
		for (String key : state.deepCopy().keySet()) {
			state.remove(key);
		}
		for (Map.Entry<String, JsonElement> entry : seed().entrySet()) {
			state.add(entry.getKey(), entry.getValue());
		}
	}

	/** The base address, e.g. http://127.0.0.1:40123, that the app's two host fields take. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Serves the endpoint that URLContainer names {@code name} (e.g. "URL_GET_HONGBAO_MAIL"). */
	void on(String name, Function<Map<String, String>, Object> endpoint) {
		endpoints.put(name, endpoint);
	}

	/** Serves the paths under {@code prefix} (e.g. "/download/") as {@code handler} answers, outside the envelope. */
	void serve(String prefix, HttpHandler handler) {
		server.createContext(prefix, handler);
	}

	/** URLContainer's constant names by path, read at the first request, when the app has built them. */
	private Map<String, String> names;

	private synchronized Map<String, String> endpointNamesByPath() {
		if (names != null) {
			return names;
		}
		names = new HashMap<>();
		try {
			for (Field field : Class.forName("com.dorderel.strive.util.URLContainer").getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
					field.setAccessible(true);
					String value = (String) field.get(null);
					if (value != null) {
						names.put(value.replaceFirst("^(null|[a-z]+://[^/]+)", "").replaceFirst("\\?.*", ""), field.getName());
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return names;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", placeholder(path));
				return;
			}
			Map<String, String> params = new HashMap<>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			if (path.startsWith("/pages/") && path.endsWith(".html")) {
				send(exchange, 200, "text/html;charset=utf-8", plainPage(path, params).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(body, params);
			} else if (!body.isEmpty()) {
				params.put("", body);
			}
			String name = endpointNamesByPath().get(path);
			Function<Map<String, String>, Object> endpoint = endpoints.get(name);
			if (endpoint == null) {
				send(exchange, 404, "text/plain", ("no endpoint at " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JsonObject answer = new JsonObject();
			try {
				Object data;
				synchronized (this) {
					data = endpoint.apply(params);
				}
				answer.addProperty("status", 0);
				answer.addProperty("msg", "");
				answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
			} catch (Failure failure) {
				answer.addProperty("status", failure.status);
				answer.addProperty("msg", failure.getMessage());
			}
			String json = URLEncoder.encode(gson.toJson(answer), StandardCharsets.UTF_8);
			send(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// One request a connection: the app's one HTTP client outlives each test, and a kept-alive
		// connection that a test's end cut would fail the next test's first request.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A solid square whose colour comes from the image's name. */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The seed's image fields name a path under /img/; the app gets the whole address. */
	JsonElement withImages(JsonElement element) {
		return JsonParser.parseString(element.toString().replace("\"/img/", "\"" + url() + "/img/"));
	}

	/** A page (from 1) of {@code len} items of {@code all}. */
	static JsonArray page(JsonArray all, int page, int len) {
		JsonArray part = new JsonArray();
		for (int i = (page - 1) * len; i >= 0 && i < Math.min(all.size(), page * len); i++) {
			part.add(all.get(i));
		}
		return part;
	}

	static int intParam(Map<String, String> params, String key, int fallback) {
		String value = params.get(key);
		return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
	}

	/** A plain page of the HTML host: its name and the parameters that the app passed. */
	private static String plainPage(String path, Map<String, String> params) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		StringBuilder html = new StringBuilder("<html><head><title>").append(name).append("</title></head><body><h1>")
				.append(name).append("</h1>");
		for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
			if (!param.getKey().equals("token")) {
				html.append("<p>").append(param.getKey()).append(": ").append(param.getValue()).append("</p>");
			}
		}
		return html.append("</body></html>").toString();
	}

	static long longParam(Map<String, String> params, String key, long fallback) {
		String value = params.get(key);
		return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
	}

	/** The seeded or registered user with this id, or null. */
	public JsonObject user(long id) {
		for (JsonElement user : state.getAsJsonArray("users")) {
			if (user.getAsJsonObject().get("id").getAsLong() == id) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user whose {@code field} (phone, wx_openid, qq, weibo) is {@code value}, or null. */
	JsonObject userBy(String field, String value) {
		for (JsonElement user : state.getAsJsonArray("users")) {
			JsonElement own = user.getAsJsonObject().get(field);
			if (value != null && own != null && !own.isJsonNull() && own.getAsString().equals(value)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user named by {@code user_id}, for a call that the app makes without a token. */
	JsonObject caller(Map<String, String> params) {
		return user(longParam(params, "user_id", 0));
	}

	/**
	 * The user named by {@code user_id}, for a call that the app signs with the token: the sign
	 * is the SHA-1 of the sorted parameters and "&token=" with the user's token. One that differs,
	 * or a token that a log-out ended, answers status 8.
	 */
	JsonObject signed(Map<String, String> params) {
		JsonObject user = caller(params);
		JsonElement token = user == null ? null : user.get("token");
		if (token == null || token.isJsonNull() || !sign(params, token.getAsString()).equals(params.get("sign"))) {
			throw new Failure(8, "登录已失效，请重新登录");
		}
		return user;
	}

	static String sign(Map<String, String> params, String token) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
			if (!param.getKey().equals("sign") && !param.getKey().isEmpty()) {
				text.append(param.getKey()).append('=').append(param.getValue()).append('&');
			}
		}
		text.append("token=").append(token);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signs the user in: a new token, which ends the one before. */
	JsonObject signIn(JsonObject user) {
		user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		return userInfo(user);
	}

	/** The user as the app's UserInfo reads it: without the password, images with their address. */
	JsonObject userInfo(JsonObject user) {
		JsonObject info = withImages(user).getAsJsonObject();
		info.remove("password");
		return info;
	}

	/** The user as the app's FriendsInfo reads it: id, nick_name and headimgurl. */
	JsonObject brief(JsonObject user) {
		JsonObject brief = new JsonObject();
		brief.add("id", user.get("id"));
		brief.add("nick_name", user.get("nick_name"));
		brief.add("headimgurl", user.get("headimgurl"));
		return withImages(brief).getAsJsonObject();
	}

	/** A new id, above every id that the state holds under {@code counter}. */
	long nextId(String counter) {
		JsonObject counters = state.getAsJsonObject("counters");
		long id = counters.get(counter).getAsLong() + 1;
		counters.addProperty(counter, id);
		return id;
	}
}
