/*
 * Part of the stand-in backend (see StandInServer): the one-yuan lottery (yydb) and its
 * show-orders. The state's "lottery" holds the rounds (a product's periods: status 2 running,
 * 4 full and being drawn, 3 revealed with its winner and lucky code), each round's joins (who took
 * how many parts, and when), the show-orders with the users who like them, and the unpaid orders
 * for shares. A round's taken parts and each join's codes are worked out from the joins: codes are
 * numbered from 10000001 in the order of joining. An order leaves the round as it is until it is
 * paid, and payments stay unpaid here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Lottery {

	private static final long FIRST_CODE = 10000001L;

	static void register(StandInServer server) {
		// The lottery home: the newest round of each product, a page at a time.
		server.on("URL_GET_YYDB_HOME", params -> {
			JsonArray newest = new JsonArray();
			Map<Long, JsonObject> byProduct = new LinkedHashMap<>();
			for (JsonObject round : rounds(server)) {
				long product = round.get("product_id").getAsLong();
				JsonObject known = byProduct.get(product);
				if (known == null || period(round) > period(known)) {
					byProduct.put(product, round);
				}
			}
			for (JsonObject round : byProduct.values()) {
				newest.add(item(server, round, false));
			}
			return server.withImages(StandInServer.page(newest, StandInServer.intParam(params, "page", 1),
					StandInServer.intParam(params, "len", 20)));
		});
		server.on("URL_GET_YYDB_MAIN_ICON", params -> {
			JsonObject data = new JsonObject();
			data.add("banner", lottery(server).get("banner"));
			data.add("icon", lottery(server).get("icon"));
			return server.withImages(data);
		});
		// A round with the asking user's codes in it.
		server.on("URL_GET_YYDB_MAIL_DETAIL", params -> {
			JsonObject round = round(server, StandInServer.longParam(params, "yydb_id", 0));
			JsonObject data = new JsonObject();
			data.add("yydb_article", item(server, round, false));
			JsonArray codes = new JsonArray();
			for (JsonObject join : joins(server, round)) {
				if (join.get("user_id").getAsLong() == StandInServer.longParam(params, "user_id", 0)) {
					codes.addAll(codes(server, join));
				}
			}
			data.add("code", codes);
			return server.withImages(data);
		});
		// Who joined a round, newest first, {@code len} joins below the cursor (a join's id),
		// grouped by the day of joining.
		server.on("URL_GET_YYDB_DETAIL_ALL_PEOPLE", params -> {
			JsonObject round = round(server, StandInServer.longParam(params, "yydb_id", 0));
			long cursor = StandInServer.longParam(params, "cursor", Long.MAX_VALUE);
			int len = StandInServer.intParam(params, "len", 20);
			List<JsonObject> joins = joins(server, round);
			joins.sort(Comparator.comparingLong((JsonObject join) -> join.get("id").getAsLong()).reversed());
			JsonArray days = new JsonArray();
			JsonObject day = null;
			int taken = 0;
			for (JsonObject join : joins) {
				if (join.get("id").getAsLong() >= cursor || taken == len) {
					continue;
				}
				taken++;
				String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(join.get("join_time").getAsLong()));
				if (day == null || !day.get("day").getAsString().equals(date)) {
					day = new JsonObject();
					day.addProperty("day", date);
					day.add("list", new JsonArray());
					days.add(day);
				}
				JsonObject user = server.user(join.get("user_id").getAsLong());
				JsonObject entry = join.deepCopy();
				entry.add("nick_name", user.get("nick_name"));
				entry.add("head_url", user.get("headimgurl"));
				day.getAsJsonArray("list").add(entry);
			}
			JsonObject data = new JsonObject();
			data.add("start_time", round.get("start_time"));
			data.add("user_list", days);
			return server.withImages(data);
		});
		// The revealed rounds of the same product, newest first.
		server.on("URL_GET_YYDB_PAST", params -> {
			JsonObject asked = round(server, StandInServer.longParam(params, "yydb_id", 0));
			JsonArray past = new JsonArray();
			for (JsonObject round : newestFirst(rounds(server))) {
				if (round.get("product_id").equals(asked.get("product_id")) && status(round) == 3) {
					past.add(item(server, round, false));
				}
			}
			return server.withImages(past);
		});
		// The share text of a round, as a JSON string (the app's PopupUtil.share parses it).
		server.on("URL_GET_YYDB_SHARE", params -> {
			JsonObject round = round(server, StandInServer.longParam(params, "yydb_id", 0));
			JsonObject texts = lottery(server).getAsJsonObject("share");
			JsonObject share = new JsonObject();
			share.add("share_title", texts.get("share_title"));
			share.addProperty("share_content",
					String.format(texts.get("share_content").getAsString(), round.get("title").getAsString()));
			share.add("share_icon", round.get("icon_url"));
			share.addProperty("share_url", server.url() + "/pages/yydb_detail.html");
			return server.withImages(share).toString();
		});
		// The running rounds, the fullest first.
		server.on("URL_GET_DB_HOT", params -> {
			List<JsonObject> running = new ArrayList<>();
			for (JsonObject round : rounds(server)) {
				if (status(round) == 2) {
					running.add(round);
				}
			}
			running.sort(Comparator.comparingDouble((JsonObject round) -> -(double) taken(server, round)
					/ round.get("total_part").getAsLong()));
			JsonArray hot = new JsonArray();
			for (JsonObject round : running) {
				hot.add(item(server, round, true));
			}
			return server.withImages(hot);
		});
		// The rounds being drawn, then the revealed ones, newest first.
		server.on("URL_GET_DB_OPEN", params -> {
			JsonArray open = new JsonArray();
			for (int status : new int[] { 4, 3 }) {
				for (JsonObject round : newestFirst(rounds(server))) {
					if (status(round) == status) {
						open.add(item(server, round, true));
					}
				}
			}
			return server.withImages(open);
		});
		// A user's lottery page: who they are, the rounds they joined, their wins, their shows.
		server.on("URL_GET_DB_PERSON", params -> {
			JsonObject user = known(server, StandInServer.longParam(params, "user_id", 0));
			long userId = user.get("id").getAsLong();
			JsonObject info = new JsonObject();
			info.add("user_id", user.get("id"));
			info.add("nick_name", user.get("nick_name"));
			info.add("head_url", user.get("headimgurl"));
			info.add("level", Wallet.of(server, userId).get("level"));
			JsonObject data = new JsonObject();
			data.add("user_info", info);
			data.add("yydb_history", records(server, userId));
			JsonArray wins = new JsonArray();
			for (JsonObject round : newestFirst(rounds(server))) {
				if (status(round) == 3 && round.get("winner").getAsLong() == userId) {
					wins.add(win(server, round, userId));
				}
			}
			data.add("win_history", wins);
			data.add("show_order", shows(server, userId, 0, StandInServer.longParam(params, "me_id", 0)));
			return server.withImages(data);
		});
		server.on("URL_GET_DOBK_LIST", params -> server.withImages(records(server, server.signed(params).get("id").getAsLong())));
		server.on("URL_GET_YYDB_THESUN_LIST",
				params -> server.withImages(shows(server, 0, 0, StandInServer.longParam(params, "user_id", 0))));
		server.on("URL_GET_YYDB_THESUN_LIST_USER", params -> {
			long userId = known(server, StandInServer.longParam(params, "user_id", 0)).get("id").getAsLong();
			return server.withImages(shows(server, userId, 0, StandInServer.longParam(params, "me_id", 0)));
		});
		// The shows of the rounds of the same product.
		server.on("URL_GET_THE_SUN_PAST", params -> {
			JsonObject round = round(server, StandInServer.longParam(params, "yydb_id", 0));
			return server.withImages(shows(server, 0, round.get("product_id").getAsLong(),
					StandInServer.longParam(params, "user_id", 0)));
		});
		// The show of a round, with its winner.
		server.on("URL_POST_THE_SUN_DETAIL", params -> {
			JsonObject round = round(server, StandInServer.longParam(params, "yydb_id", 0));
			for (JsonElement show : lottery(server).getAsJsonArray("shows")) {
				if (show.getAsJsonObject().get("yydb_id").equals(round.get("yydb_id"))) {
					JsonObject data = new JsonObject();
					data.add("user_info", winner(server, round));
					data.add("show_detail", show(server, show.getAsJsonObject(), 0));
					return server.withImages(data);
				}
			}
			throw new StandInServer.Failure(1, "这一期还没有晒单");
		});
		// A like of a show, or, when the user likes it already, taking the like back.
		server.on("URL_POST_YYDB_THESUN_ASSINT", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			for (JsonElement show : lottery(server).getAsJsonArray("shows")) {
				if (show.getAsJsonObject().get("id").getAsLong() == StandInServer.longParam(params, "show_id", 0)) {
					JsonArray likes = show.getAsJsonObject().getAsJsonArray("likes");
					JsonArray after = new JsonArray();
					for (JsonElement like : likes) {
						if (like.getAsLong() != userId) {
							after.add(like);
						}
					}
					if (after.size() == likes.size()) {
						after.add(userId);
					}
					show.getAsJsonObject().add("likes", after);
					JsonObject data = new JsonObject();
					data.addProperty("is_up", after.size() > likes.size() ? 1 : 0);
					data.addProperty("up_count", after.size());
					return data;
				}
			}
			throw new StandInServer.Failure(1, "晒单不存在");
		});
		// An unpaid order for shares of the product's running round, one yuan a share, capped at
		// the parts that are left.
		server.on("URL_POST_YYDB_USE_COUPON", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			int num = StandInServer.intParam(params, "num", 0);
			if (num <= 0) {
				throw new StandInServer.Failure(1, "请选择夺宝人次");
			}
			JsonObject running = null;
			for (JsonObject round : rounds(server)) {
				if (round.get("product_id").getAsString().equals(params.get("product_id")) && status(round) == 2) {
					running = round;
				}
			}
			if (running == null) {
				throw new StandInServer.Failure(1, "本期已满员，请等待下一期");
			}
			long left = running.get("total_part").getAsLong() - taken(server, running);
			if (left <= 0) {
				throw new StandInServer.Failure(1, "本期已满员，请等待下一期");
			}
			// The ticked coupons ("9004, 9005") are priced as the mall's orders are, and used up.
			JsonArray ids = new JsonArray();
			for (String id : params.getOrDefault("u_coupon_id", "").split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
			JsonArray coupons = Orders.coupons(server, userId, ids, running.get("yydb_id").getAsLong(), Orders.APP_LOTTERY);
			long real = Orders.price(Math.min(num, left) * 100, coupons,
					running.get("is_discount").getAsInt() == 1 && Orders.isVip(server, userId));
			for (JsonElement coupon : coupons) {
				coupon.getAsJsonObject().addProperty("status", 1);
			}
			JsonObject lottery = lottery(server);
			long orderNo = lottery.get("next_order").getAsLong() + 1;
			lottery.addProperty("next_order", orderNo);
			JsonObject order = new JsonObject();
			order.addProperty("order_no", "YY" + orderNo);
			order.addProperty("user_id", userId);
			order.add("yydb_id", running.get("yydb_id"));
			order.addProperty("num", Math.min(num, left));
			order.addProperty("real_score", String.valueOf(real));
			order.addProperty("title", running.get("title").getAsString() + " 第" + running.get("period_no").getAsString() + "期");
			order.addProperty("app", "yydb");
			order.addProperty("total_hongbi", 0);
			order.addProperty("u_coupon_id", params.get("u_coupon_id"));
			order.addProperty("pay_status", 0);
			lottery.getAsJsonArray("orders").add(order);
			JsonObject data = new JsonObject();
			for (String field : new String[] { "order_no", "real_score", "title", "app", "total_hongbi" }) {
				data.add(field, order.get(field));
			}
			return data;
		});
	}

	private static JsonObject lottery(StandInServer server) {
		return server.state.getAsJsonObject("lottery");
	}

	private static List<JsonObject> rounds(StandInServer server) {
		List<JsonObject> rounds = new ArrayList<>();
		for (JsonElement round : lottery(server).getAsJsonArray("rounds")) {
			rounds.add(round.getAsJsonObject());
		}
		return rounds;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rounds) {
		rounds.sort(Comparator.comparingLong((JsonObject round) -> round.get("yydb_id").getAsLong()).reversed());
		return rounds;
	}

	private static JsonObject round(StandInServer server, long yydbId) {
		for (JsonObject round : rounds(server)) {
			if (round.get("yydb_id").getAsLong() == yydbId) {
				return round;
			}
		}
		throw new StandInServer.Failure(1, "该期夺宝不存在");
	}

	private static JsonObject known(StandInServer server, long userId) {
		JsonObject user = server.user(userId);
		if (user == null) {
			throw new StandInServer.Failure(1, "用户不存在");
		}
		return user;
	}

	private static int status(JsonObject round) {
		return round.get("status").getAsInt();
	}

	private static long period(JsonObject round) {
		return round.get("period_no").getAsLong();
	}

	/** The joins of a round, in the order of joining. */
	private static List<JsonObject> joins(StandInServer server, JsonObject round) {
		List<JsonObject> joins = new ArrayList<>();
		for (JsonElement join : lottery(server).getAsJsonArray("joins")) {
			if (join.getAsJsonObject().get("yydb_id").equals(round.get("yydb_id"))) {
				joins.add(join.getAsJsonObject());
			}
		}
		joins.sort(Comparator.comparingLong(join -> join.get("id").getAsLong()));
		return joins;
	}

	private static long taken(StandInServer server, JsonObject round) {
		long parts = 0;
		for (JsonObject join : joins(server, round)) {
			parts += join.get("parts").getAsLong();
		}
		return parts;
	}

	/** A join's codes: the parts before it in its round come first. */
	private static JsonArray codes(StandInServer server, JsonObject join) {
		long code = FIRST_CODE;
		for (JsonObject earlier : joins(server, round(server, join.get("yydb_id").getAsLong()))) {
			if (earlier.get("id").getAsLong() == join.get("id").getAsLong()) {
				break;
			}
			code += earlier.get("parts").getAsLong();
		}
		JsonArray codes = new JsonArray();
		for (int i = 0; i < join.get("parts").getAsInt(); i++) {
			codes.add(String.valueOf(code + i));
		}
		return codes;
	}

	/** A user's parts and codes in a round. */
	private static JsonObject taking(StandInServer server, JsonObject round, long userId) {
		JsonObject share = new JsonObject();
		JsonArray codes = new JsonArray();
		JsonObject last = null;
		for (JsonObject join : joins(server, round)) {
			if (join.get("user_id").getAsLong() == userId) {
				codes.addAll(codes(server, join));
				last = join;
			}
		}
		share.addProperty("parts", codes.size());
		share.add("codes", codes);
		share.add("ip", last == null ? JsonNull.INSTANCE : last.get("ip"));
		share.add("area", last == null ? JsonNull.INSTANCE : last.get("area"));
		return share;
	}

	/** The winner of a revealed round as the app's Winner reads it, or null. */
	private static JsonElement winner(StandInServer server, JsonObject round) {
		if (status(round) != 3) {
			return JsonNull.INSTANCE;
		}
		JsonObject user = server.user(round.get("winner").getAsLong());
		JsonObject share = taking(server, round, user.get("id").getAsLong());
		JsonObject winner = new JsonObject();
		winner.add("user_id", user.get("id"));
		winner.add("nick_name", user.get("nick_name"));
		winner.add("head_url", user.get("headimgurl"));
		winner.add("ip", share.get("ip"));
		winner.add("area", share.get("area"));
		winner.add("parts", share.get("parts"));
		winner.add("yydb_code", round.get("luck_code"));
		return winner;
	}

	/**
	 * A round as the app's Yydbarticle, YydbListData and MyYydbPastData read it. The hot and
	 * revealed lists ({@code inList}) read a round being drawn as status 1.
	 */
	private static JsonObject item(StandInServer server, JsonObject round, boolean inList) {
		JsonObject item = new JsonObject();
		for (String field : new String[] { "yydb_id", "product_id", "title", "desc", "period_no", "total_part",
				"icon_url", "image_url", "start_time", "publish_time", "is_discount" }) {
			item.add(field, round.get(field));
		}
		item.add("id", round.get("yydb_id"));
		item.add("article_id", round.get("product_id"));
		item.addProperty("status", inList && status(round) == 4 ? 1 : status(round));
		item.addProperty("now_part", taken(server, round));
		item.add("winner", winner(server, round));
		long next = 0;
		for (JsonObject later : rounds(server)) {
			if (later.get("product_id").equals(round.get("product_id")) && period(later) == period(round) + 1) {
				next = later.get("yydb_id").getAsLong();
			}
		}
		item.addProperty("next_yydb_id", String.valueOf(next));
		return item;
	}

	/**
	 * The rounds a user joined, newest first, as the app's MyYydbData reads them (status 1 running,
	 * 2 being drawn, 3 revealed).
	 */
	private static JsonArray records(StandInServer server, long userId) {
		JsonArray records = new JsonArray();
		for (JsonObject round : newestFirst(rounds(server))) {
			JsonObject share = taking(server, round, userId);
			if (share.get("parts").getAsInt() == 0) {
				continue;
			}
			JsonObject record = new JsonObject();
			for (String field : new String[] { "yydb_id", "title", "total_part", "icon_url", "publish_time" }) {
				record.add(field, round.get(field));
			}
			record.addProperty("product_id", round.get("product_id").getAsString());
			record.add("icon", round.get("icon_url"));
			record.addProperty("user_id", userId);
			record.addProperty("now_part", taken(server, round));
			record.add("u_part", share.get("parts"));
			record.add("yydb_code", share.get("codes"));
			record.add("luck_code", round.get("luck_code"));
			record.addProperty("status", status(round) == 2 ? 1 : status(round) == 4 ? 2 : 3);
			record.add("winner", winner(server, round));
			records.add(record);
		}
		return records;
	}

	/** A round the user won, as the app's MySelfYydbData reads it. */
	private static JsonObject win(StandInServer server, JsonObject round, long userId) {
		JsonObject share = taking(server, round, userId);
		JsonObject win = new JsonObject();
		win.add("yydb_id", round.get("yydb_id"));
		win.addProperty("product_id", round.get("product_id").getAsString());
		win.add("yydb_title", round.get("title"));
		win.add("period_no", round.get("period_no"));
		win.add("icon", round.get("icon_url"));
		win.add("publish_time", round.get("publish_time"));
		win.add("luck_code", round.get("luck_code"));
		win.add("yydb_code", share.get("codes"));
		win.add("u_part", share.get("parts"));
		int shown = 0;
		for (JsonElement show : lottery(server).getAsJsonArray("shows")) {
			if (show.getAsJsonObject().get("yydb_id").equals(round.get("yydb_id"))) {
				shown = 1;
			}
		}
		win.addProperty("is_the_sun", shown);
		return win;
	}

	/**
	 * The shows, newest first: all, or one user's ({@code userId}), or those of one product's
	 * rounds ({@code productId}); liked or not by {@code meId}.
	 */
	private static JsonArray shows(StandInServer server, long userId, long productId, long meId) {
		List<JsonObject> shows = new ArrayList<>();
		for (JsonElement show : lottery(server).getAsJsonArray("shows")) {
			JsonObject one = show.getAsJsonObject();
			if ((userId == 0 || one.get("user_id").getAsLong() == userId) && (productId == 0
					|| round(server, one.get("yydb_id").getAsLong()).get("product_id").getAsLong() == productId)) {
				shows.add(one);
			}
		}
		shows.sort(Comparator.comparingLong((JsonObject show) -> show.get("create_time").getAsLong()).reversed());
		JsonArray list = new JsonArray();
		for (JsonObject show : shows) {
			list.add(show(server, show, meId));
		}
		return list;
	}

	/** A show as the app's TheSunListData reads it. */
	private static JsonObject show(StandInServer server, JsonObject show, long meId) {
		JsonObject round = round(server, show.get("yydb_id").getAsLong());
		JsonObject user = server.user(show.get("user_id").getAsLong());
		JsonObject item = new JsonObject();
		for (String field : new String[] { "id", "user_id", "yydb_id", "title", "comment", "images", "create_time" }) {
			item.add(field, show.get(field));
		}
		item.add("nick_name", user.get("nick_name"));
		item.add("head_url", user.get("headimgurl"));
		item.add("yydb_title", round.get("title"));
		item.add("period_no", round.get("period_no"));
		item.add("publish_time", round.get("publish_time"));
		item.addProperty("is_vip", Wallet.of(server, user.get("id").getAsLong()).get("vip_days").getAsLong() > 0 ? 1 : 0);
		JsonArray likes = show.getAsJsonArray("likes");
		item.addProperty("up_count", likes.size());
		int up = 0;
		for (JsonElement like : likes) {
			if (like.getAsLong() == meId) {
				up = 1;
			}
		}
		item.addProperty("is_up", up);
		return item;
	}
}
