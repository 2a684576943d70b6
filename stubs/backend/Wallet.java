/*
 * Part of the stand-in backend (see StandInServer): each user's wallet. The balance in fen (score
 * type 0), red coins (type 1), VIP days and level, and the records of each kind, newest first (a
 * record keeps its signed score, the other party or null, and its times in milliseconds);
 * withdrawals; the log-out; the app's update check and its file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Wallet {

	static void register(StandInServer server) {
		// VIP days count from today: vip_expire is the end of the last day in milliseconds, so
		// that the whole days left are the seed's days all day long; 0 for none.
		server.on("URL_USER_WEALTH", params -> {
			JsonObject wallet = of(server, server.signed(params).get("id").getAsLong());
			long days = wallet.get("vip_days").getAsLong();
			JsonObject data = new JsonObject();
			data.add("level", wallet.get("level"));
			long today = System.currentTimeMillis() / 86400000L * 86400000L;
			data.addProperty("vip_expire", days > 0 ? today + (days + 1) * 86400000L : 0);
			JsonArray score = new JsonArray();
			for (int type = 0; type < 2; type++) {
				JsonObject item = new JsonObject();
				item.addProperty("score_type", type);
				item.add("score", wallet.get(type == 0 ? "balance" : "red_coins"));
				score.add(item);
			}
			data.add("score", score);
			return data;
		});
		// Records newest first: a negative len asks for that many older than the cursor (the app
		// starts from Long.MAX_VALUE), a positive one for that many newer.
		server.on("URL_GET_XIANJIN_RECOARDS", params -> records(server, params, "cash_records"));
		server.on("URL_GET_HONGBI_RECOARDS", params -> records(server, params, "coin_records"));
		// A withdrawal of score fen to Alipay (cash_type 0, needs a bound account) or WeChat (1,
		// needs a bound WeChat and VIP days): off the balance at once, a WAIT record until paid.
		server.on("URL_USER_CASH", params -> {
			JsonObject user = server.signed(params);
			long id = user.get("id").getAsLong();
			long score = StandInServer.longParam(params, "score", 0);
			int type = StandInServer.intParam(params, "cash_type", -1);
			if (score < 500 || score > 20000) {
				throw new StandInServer.Failure(1, "提现金额须在5到200元之间");
			}
			if (type == 0) {
				JsonElement account = user.get("account");
				if (account == null || !account.isJsonObject() || !account.getAsJsonObject().has("email")
						|| account.getAsJsonObject().get("email").isJsonNull()) {
					throw new StandInServer.Failure(1, "请先绑定支付宝");
				}
			} else if (type == 1) {
				JsonElement openid = user.get("wx_openid");
				if (openid == null || openid.isJsonNull()) {
					throw new StandInServer.Failure(1, "请先绑定微信");
				}
				if (of(server, id).get("vip_days").getAsLong() <= 0) {
					throw new StandInServer.Failure(1, "VIP会员才可以微信提现");
				}
			} else {
				throw new StandInServer.Failure(1, "不支持的提现方式");
			}
			add(server, id, 0, -score, type == 0 ? "提现到支付宝" : "提现到微信", "WAIT", null);
			return new JsonArray();
		});
		// Logging out ends the token: signed calls with it answer status 8 from then on.
		server.on("URL_LOGIN_OUT", params -> {
			server.signed(params).add("token", JsonNull.INSTANCE);
			return JsonNull.INSTANCE;
		});
		// The version offered to phones (mobile_type 1), its file served from the backend itself.
		server.on("URL_APP_UPDATE_V2", params -> {
			if (StandInServer.intParam(params, "mobile_type", 0) != 1) {
				throw new StandInServer.Failure(1, "没有该平台的版本");
			}
			JsonObject update = server.state.getAsJsonObject("app_update");
			JsonObject data = new JsonObject();
			data.add("version", update.get("version"));
			data.add("desc", update.get("desc"));
			data.add("force", update.get("force"));
			data.addProperty("url", server.url() + DOWNLOAD + update.get("file").getAsString());
			return data;
		});
		server.serve(DOWNLOAD, exchange -> download(server, exchange));
	}

	/** Where the update file is served. */
	static final String DOWNLOAD = "/download/";

	/**
	 * The update file: its bytes follow from the seed's size, and a Range of "bytes=N-" (or
	 * "bytes=N-M") answers 206 with the rest, as a resumed download asks.
	 */
	private static void download(StandInServer server, HttpExchange exchange) throws IOException {
		JsonObject update = server.state.getAsJsonObject("app_update");
		String name = exchange.getRequestURI().getPath().substring(DOWNLOAD.length());
		if (!name.equals(update.get("file").getAsString())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] file = updateFile(update.get("size").getAsInt());
		int from = 0;
		int to = file.length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher bytes = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		boolean partial = bytes != null && bytes.matches();
		if (partial) {
			from = Integer.parseInt(bytes.group(1));
			to = bytes.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(bytes.group(2)));
			if (from > to) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(file, from, to - from + 1);
		}
	}

	/** The update file's bytes: a zip's first bytes, then a fixed pattern. No package, no signature. */
	static byte[] updateFile(int size) {
		byte[] file = new byte[size];
		for (int i = 0; i < size; i++) {
			file[i] = (byte) (i * 31 + i / 251);
		}
		System.arraycopy(new byte[] { 'P', 'K', 3, 4 }, 0, file, 0, Math.min(4, size));
		return file;
	}

	/** A page of the user's records of one kind, as the app reads them. */
	private static JsonArray records(StandInServer server, Map<String, String> params, String kind) {
		long id = server.signed(params).get("id").getAsLong();
		long cursor = StandInServer.longParam(params, "cursor", Long.MAX_VALUE);
		int len = StandInServer.intParam(params, "len", -20);
		JsonArray all = of(server, id).getAsJsonArray(kind);
		List<JsonObject> picked = new ArrayList<>();
		if (len < 0) {
			for (JsonElement record : all) {
				if (picked.size() < -len && record.getAsJsonObject().get("id").getAsLong() < cursor) {
					picked.add(shown(server, id, record.getAsJsonObject()));
				}
			}
		} else {
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject record = all.get(i).getAsJsonObject();
				if (picked.size() < len && record.get("id").getAsLong() > cursor) {
					picked.add(0, shown(server, id, record));
				}
			}
		}
		JsonArray page = new JsonArray();
		picked.forEach(page::add);
		return server.withImages(page).getAsJsonArray();
	}

	/**
	 * A record as the app shows it: the amount without its sign, and from_user the one who paid,
	 * so the user's own id marks a take-off (a gain from nobody in particular comes from the app).
	 */
	private static JsonObject shown(StandInServer server, long userId, JsonObject record) {
		JsonObject shown = record.deepCopy();
		long score = record.get("score").getAsLong();
		shown.addProperty("score", Math.abs(score));
		JsonElement from = record.get("from_user");
		if (score < 0) {
			shown.add("from_user", server.brief(server.user(userId)));
		} else if (from == null || from.isJsonNull()) {
			JsonObject app = new JsonObject();
			app.addProperty("id", 0);
			app.addProperty("nick_name", "红包夺宝");
			app.add("headimgurl", JsonNull.INSTANCE);
			shown.add("from_user", app);
		}
		return shown;
	}

	/** The user's wallet; a user that the seed has none for starts with nothing. */
	static JsonObject of(StandInServer server, long userId) {
		JsonObject wallets = server.state.getAsJsonObject("wallets");
		if (!wallets.has(String.valueOf(userId))) {
			JsonObject wallet = new JsonObject();
			wallet.addProperty("balance", 0);
			wallet.addProperty("red_coins", 0);
			wallet.addProperty("vip_days", 0);
			wallet.addProperty("level", 0);
			wallet.add("cash_records", new JsonArray());
			wallet.add("coin_records", new JsonArray());
			wallets.add(String.valueOf(userId), wallet);
		}
		return wallets.getAsJsonObject(String.valueOf(userId));
	}

	/**
	 * Adds {@code score} (negative takes off) to the balance (type 0, fen) or the red coins
	 * (type 1) and puts a record of it first; a take-off beyond what the user has is refused.
	 */
	static JsonObject add(StandInServer server, long userId, int type, long score, String desc, String recordState,
			JsonObject fromUser) {
		JsonObject wallet = of(server, userId);
		String field = type == 0 ? "balance" : "red_coins";
		long now = wallet.get(field).getAsLong();
		if (now + score < 0) {
			throw new StandInServer.Failure(1, type == 0 ? "余额不足" : "红币不足");
		}
		wallet.addProperty(field, now + score);
		JsonObject record = new JsonObject();
		record.addProperty("id", server.nextId("record"));
		record.addProperty("desc", desc);
		record.addProperty("icon", "/img/record.png");
		record.addProperty("score", score);
		record.addProperty("state", recordState);
		String time = String.valueOf(System.currentTimeMillis());
		record.addProperty("create_time", time);
		record.addProperty("done_time", "SUCCEED".equals(recordState) ? time : null);
		record.add("from_user", fromUser == null ? JsonNull.INSTANCE : fromUser);
		JsonArray records = wallet.getAsJsonArray(type == 0 ? "cash_records" : "coin_records");
		JsonArray newestFirst = new JsonArray();
		newestFirst.add(record);
		for (JsonElement older : records) {
			newestFirst.add(older);
		}
		wallet.add(type == 0 ? "cash_records" : "coin_records", newestFirst);
		return record;
	}
}
