/*
 * Part of the stand-in backend (see StandInServer): red packets and messages. The red-packet home's
 * banners, ribbons and boxes ("red_home"); each user's daily sign-in ("sign_ins": the last day and
 * the run of days); packets ("packets": sender, receiver (0 for an H5 round that anyone may grab),
 * amount in fen, parts, content and who claimed what); each user's red-packet messages
 * ("qhb_msgs", by owner) and the system messages ("sys_msgs", to one user or to 0 for all), both
 * with ids for the app's cursors; shares reported by the H5 pages ("shares").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class RedPackets {

	/** Red coins for the first share. */
	private static final long FIRST_SHARE_COINS = 10;

	static void register(StandInServer server) {
		// Banners for the asked device type (0 in the seed: any), by pos; ribbons and boxes as they are.
		server.on("URL_BANNERS", params -> {
			int mobileType = StandInServer.intParam(params, "mobile_type", 0);
			JsonObject home = server.state.getAsJsonObject("red_home");
			List<JsonObject> banners = new ArrayList<>();
			for (JsonElement banner : home.getAsJsonArray("banners")) {
				int type = banner.getAsJsonObject().get("mobile_type").getAsInt();
				if (type == 0 || type == mobileType) {
					banners.add(banner.getAsJsonObject());
				}
			}
			banners.sort((a, b) -> a.get("pos").getAsInt() - b.get("pos").getAsInt());
			JsonArray list = new JsonArray();
			banners.forEach(list::add);
			JsonObject data = new JsonObject();
			data.add("banners", list);
			data.add("ribbons", home.get("ribbons"));
			data.add("boxes", home.get("boxes"));
			return withPages(server, server.withImages(data));
		});
		// Once a day; a run of days raises the award: 5 red coins a day of the run (up to 25),
		// a lucky-wheel turn each day, a slot-machine turn from the third day on.
		server.on("URL_SIGN_IN", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonObject signIns = server.state.getAsJsonObject("sign_ins");
			JsonObject last = signIns.getAsJsonObject(String.valueOf(userId));
			String today = day(0);
			if (last != null && last.get("day").getAsString().equals(today)) {
				throw new StandInServer.Failure(1, "今天已经签到过了");
			}
			int run = last != null && last.get("day").getAsString().equals(day(-1)) ? last.get("run").getAsInt() + 1 : 1;
			JsonObject signIn = new JsonObject();
			signIn.addProperty("day", today);
			signIn.addProperty("run", run);
			signIns.add(String.valueOf(userId), signIn);
			long coins = 5L * Math.min(run, 5);
			Wallet.add(server, userId, 1, coins, "签到奖励", "SUCCEED", null);
			JsonObject award = new JsonObject();
			award.addProperty("红币", coins);
			award.addProperty("幸运转盘", 1);
			award.addProperty("老虎机", run >= 3 ? 1 : 0);
			award.addProperty("days", run);
			return award;
		});
		// Grabbing a part of an H5 round.
		server.on("URL_QHB", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonObject packet = packet(server, StandInServer.longParam(params, "luck_id", 0));
			if (packet.get("to").getAsLong() != 0) {
				throw new StandInServer.Failure(1, "这个红包不能抢");
			}
			return take(server, packet, userId, "抢红包");
		});
		// Claiming a packet sent to this user: its share goes to the balance, with a notice to
		// both sides.
		server.on("URL_STRIVE_VALUE", params -> {
			JsonObject user = server.signed(params);
			long userId = user.get("id").getAsLong();
			JsonObject packet = packet(server, StandInServer.longParam(params, "luck_id", 0));
			long from = packet.get("from").getAsLong();
			if (from == userId) {
				throw new StandInServer.Failure(1, "不能领取自己的红包");
			}
			if (packet.get("to").getAsLong() != userId) {
				throw new StandInServer.Failure(1, "这个红包不是发给你的");
			}
			JsonObject sender = server.user(from);
			JsonObject result = take(server, packet, userId, "领取" + sender.get("nick_name").getAsString() + "的红包");
			for (long owner : new long[] { userId, from }) {
				JsonObject notice = message(server, owner, packet, 1, user.get("nick_name").getAsString() + "已领取红包");
				notice.add("to_user", server.brief(user));
				server.state.getAsJsonArray("qhb_msgs").add(notice);
			}
			return result;
		});
		// The packets sent to this user, newest first, as the app's Msg reads them.
		server.on("URL_USER_MSG_RECEIVE_PACKAGE", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonArray list = new JsonArray();
			JsonArray packets = server.state.getAsJsonArray("packets");
			for (int i = packets.size() - 1; i >= 0; i--) {
				JsonObject packet = packets.get(i).getAsJsonObject();
				if (packet.get("to").getAsLong() != userId) {
					continue;
				}
				JsonObject from = server.user(packet.get("from").getAsLong());
				JsonObject to = server.user(userId);
				JsonElement claimed = packet.getAsJsonObject("claimed").get(String.valueOf(userId));
				JsonObject msg = new JsonObject();
				msg.addProperty("status", claimed == null ? 0 : 1);
				msg.add("create_time", packet.get("create_time"));
				msg.add("rob_time", claimed == null ? JsonNull.INSTANCE : claimed.getAsJsonObject().get("time"));
				msg.addProperty("icon", "/img/packet.png");
				msg.add("desc", packet.get("content"));
				msg.addProperty("name", from.get("nick_name").getAsString() + "的红包");
				msg.addProperty("score", claimed == null ? 0 : claimed.getAsJsonObject().get("score").getAsLong());
				msg.addProperty("score_type", 4);
				msg.add("luck_id", packet.get("id"));
				msg.add("f_user_id", from.get("id"));
				msg.add("f_user_nick_name", from.get("nick_name"));
				msg.add("f_user_headimgurl", from.get("headimgurl"));
				msg.add("t_user_id", to.get("id"));
				msg.add("t_user_nick_name", to.get("nick_name"));
				msg.add("t_user_headimgurl", to.get("headimgurl"));
				list.add(msg);
			}
			return server.withImages(list);
		});
		// Unread after each cursor, with the newest message of each kind.
		server.on("URL_GET_MSG_COUNT", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			List<JsonObject> sys = sysMsgs(server, userId);
			List<JsonObject> qhb = qhbMsgs(server, userId);
			JsonObject data = new JsonObject();
			data.add("sys_msg", sys.isEmpty() ? JsonNull.INSTANCE : shown(server, sys.get(sys.size() - 1)));
			data.add("qhb_msg", qhb.isEmpty() ? JsonNull.INSTANCE : shown(server, qhb.get(qhb.size() - 1)));
			data.addProperty("sys_msg_count", after(sys, cursor(params.get("sys_cursor"), 0)));
			data.addProperty("qhb_msg_count", after(qhb, cursor(params.get("qhb_cursor"), 0)));
			return data;
		});
		server.on("URL_GET_QHB_MSG", params -> page(server, qhbMsgs(server, server.signed(params).get("id").getAsLong()), params));
		server.on("URL_GET_SYS_MSG", params -> page(server, sysMsgs(server, server.signed(params).get("id").getAsLong()), params));
		// A share from the H5 pages: the first one of a user earns red coins.
		server.on("URL_FIRSTSHARE", params -> {
			JsonObject user = server.caller(params);
			if (user == null) {
				throw new StandInServer.Failure(1, "用户不存在");
			}
			String id = user.get("id").getAsString();
			JsonObject shares = server.state.getAsJsonObject("shares");
			long count = shares.has(id) ? shares.get(id).getAsLong() : 0;
			shares.addProperty(id, count + 1);
			if (count == 0) {
				Wallet.add(server, user.get("id").getAsLong(), 1, FIRST_SHARE_COINS, "首次分享奖励", "SUCCEED", null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("first", count == 0);
			data.addProperty("score", count == 0 ? FIRST_SHARE_COINS : 0);
			return data;
		});
	}

	/**
	 * A packet of {@code amount} fen from one user to another: taken off the sender's balance
	 * (refused above it), with a red-packet message to the receiver.
	 */
	static JsonObject send(StandInServer server, long from, long to, long amount, int parts, String content) {
		JsonObject receiver = server.user(to);
		if (receiver == null) {
			throw new StandInServer.Failure(1, "用户不存在");
		}
		Wallet.add(server, from, 0, -amount, "发红包给" + receiver.get("nick_name").getAsString(), "SUCCEED",
				server.brief(receiver));
		JsonObject packet = new JsonObject();
		packet.addProperty("id", server.nextId("packet"));
		packet.addProperty("from", from);
		packet.addProperty("to", to);
		packet.addProperty("amount", amount);
		packet.addProperty("parts", parts);
		packet.addProperty("content", content);
		packet.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
		packet.add("claimed", new JsonObject());
		server.state.getAsJsonArray("packets").add(packet);
		JsonObject msg = message(server, to, packet, 0, content);
		msg.add("to_user", server.brief(receiver));
		server.state.getAsJsonArray("qhb_msgs").add(msg);
		return packet;
	}

	/**
	 * A red-packet message of {@code owner} about {@code packet}: type 0 the packet, 1 a notice
	 * that it was claimed. create_time is in milliseconds, as the app's DateUtil reads it.
	 */
	private static JsonObject message(StandInServer server, long owner, JsonObject packet, int type, String content) {
		JsonObject msg = new JsonObject();
		msg.addProperty("id", server.nextId("qhb_msg"));
		msg.addProperty("owner", owner);
		msg.add("luck_id", packet.get("id"));
		msg.addProperty("type", type);
		msg.addProperty("content", content);
		msg.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
		msg.add("from_user_id", packet.get("from"));
		msg.add("from_user", server.brief(server.user(packet.get("from").getAsLong())));
		return msg;
	}

	private static JsonObject packet(StandInServer server, long id) {
		for (JsonElement packet : server.state.getAsJsonArray("packets")) {
			if (packet.getAsJsonObject().get("id").getAsLong() == id) {
				return packet.getAsJsonObject();
			}
		}
		throw new StandInServer.Failure(1, "红包不存在");
	}

	/**
	 * The user's share of the packet onto the balance: what is left divided by the parts left
	 * (the last part takes the rest). Refused a second time and when no part is left.
	 */
	private static JsonObject take(StandInServer server, JsonObject packet, long userId, String desc) {
		JsonObject claimed = packet.getAsJsonObject("claimed");
		if (claimed.has(String.valueOf(userId))) {
			throw new StandInServer.Failure(1, "已经领取过了");
		}
		int partsLeft = packet.get("parts").getAsInt() - claimed.size();
		if (partsLeft <= 0) {
			throw new StandInServer.Failure(1, "手慢了，红包已被领完");
		}
		long left = packet.get("amount").getAsLong();
		for (Map.Entry<String, JsonElement> claim : claimed.entrySet()) {
			left -= claim.getValue().getAsJsonObject().get("score").getAsLong();
		}
		long score = left / partsLeft;
		long from = packet.get("from").getAsLong();
		Wallet.add(server, userId, 0, score, desc, "SUCCEED", from == 0 ? null : server.brief(server.user(from)));
		JsonObject claim = new JsonObject();
		claim.addProperty("score", score);
		claim.addProperty("time", String.valueOf(System.currentTimeMillis()));
		claimed.add(String.valueOf(userId), claim);
		JsonObject result = new JsonObject();
		result.addProperty("score", score);
		return result;
	}

	/** The user's red-packet messages, oldest first. */
	private static List<JsonObject> qhbMsgs(StandInServer server, long userId) {
		List<JsonObject> own = new ArrayList<>();
		for (JsonElement msg : server.state.getAsJsonArray("qhb_msgs")) {
			if (msg.getAsJsonObject().get("owner").getAsLong() == userId) {
				own.add(msg.getAsJsonObject());
			}
		}
		own.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
		return own;
	}

	/** The system messages to this user or to all, oldest first. */
	private static List<JsonObject> sysMsgs(StandInServer server, long userId) {
		List<JsonObject> own = new ArrayList<>();
		for (JsonElement msg : server.state.getAsJsonArray("sys_msgs")) {
			long to = msg.getAsJsonObject().get("to").getAsLong();
			if (to == 0 || to == userId) {
				own.add(msg.getAsJsonObject());
			}
		}
		own.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
		return own;
	}

	/**
	 * A page by cursor: a negative {@code len} takes up to -len messages before the cursor, newest
	 * first; a positive one up to len after it, oldest first.
	 */
	private static JsonArray page(StandInServer server, List<JsonObject> msgs, Map<String, String> params) {
		long cursor = cursor(params.get("cursor"), Long.MAX_VALUE);
		int len = StandInServer.intParam(params, "len", -20);
		JsonArray list = new JsonArray();
		if (len < 0) {
			for (int i = msgs.size() - 1; i >= 0 && list.size() < -len; i--) {
				if (msgs.get(i).get("id").getAsLong() < cursor) {
					list.add(shown(server, msgs.get(i)));
				}
			}
		} else {
			for (int i = 0; i < msgs.size() && list.size() < len; i++) {
				if (msgs.get(i).get("id").getAsLong() > cursor) {
					list.add(shown(server, msgs.get(i)));
				}
			}
		}
		return list;
	}

	/** A message as the app reads it: without its addressee, with the addresses of its images and pages. */
	private static JsonElement shown(StandInServer server, JsonObject msg) {
		JsonObject copy = msg.deepCopy();
		copy.remove("owner");
		copy.remove("to");
		return withPages(server, server.withImages(copy));
	}

	/** The seed's links to the HTML host's pages name a path under /pages/; the app gets the whole address. */
	private static JsonElement withPages(StandInServer server, JsonElement element) {
		return JsonParser.parseString(element.toString().replace("\"/pages/", "\"" + server.url() + "/pages/"));
	}

	private static long after(List<JsonObject> msgs, long cursor) {
		return msgs.stream().filter(msg -> msg.get("id").getAsLong() > cursor).count();
	}

	/** A cursor that the app sent; none, or one that is not a number, counts as {@code fallback}. */
	private static long cursor(String value, long fallback) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Today ({@code offset} 0) or a day before it, as yyyyMMdd. */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
}
