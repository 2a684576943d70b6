/*
 * Part of the stand-in backend (see StandInServer): each user's wallet. The balance in fen (score
 * type 0), red coins (type 1), VIP days and level, and the records of each kind, newest first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Wallet {

	static void register(StandInServer server) {
		// VIP days count from now: vip_expire is the end in milliseconds, 0 for none.
		server.on("URL_USER_WEALTH", params -> {
			JsonObject wallet = of(server, server.signed(params).get("id").getAsLong());
			long days = wallet.get("vip_days").getAsLong();
			JsonObject data = new JsonObject();
			data.add("level", wallet.get("level"));
			data.addProperty("vip_expire", days > 0 ? System.currentTimeMillis() + days * 86400000L : 0);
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
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
