/*
 * Part of the stand-in backend (see StandInServer): friends, red packets sent to a friend,
 * complaints, share-for-reward tasks with the daily task sign-in, and the game centre.
 * Friendships ("friends") go both ways; complaints ("complaints") are kept; tasks ("tasks") are
 * common to all, shown under their banner ("task_banner"), a user's own ("user_tasks") name one
 * of them; what a user did on a task is logged ("task_logs"), the day of the last sign-in kept
 * ("task_signs"); games ("games") come a page at a time.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Friends {

	/** Red coins that a daily task sign-in gives. */
	static final int SIGN_COINS = 5;

	static void register(StandInServer server) {
		// The signed user's friends, {index, len} of them.
		server.on("URL_USER_FRIEND_LIST", params -> {
			long me = server.signed(params).get("id").getAsLong();
			int index = StandInServer.intParam(params, "index", 0);
			int len = StandInServer.intParam(params, "len", 1000);
			JsonArray ids = friendsOf(server, me);
			JsonArray list = new JsonArray();
			for (int i = Math.max(index, 0); i < Math.min(ids.size(), index + len); i++) {
				list.add(server.brief(server.user(ids.get(i).getAsLong())));
			}
			return list;
		});
		// Users whose id or phone is the keyword, other than the caller.
		server.on("URL_USER_SEARCH_FRIEND", params -> {
			long me = server.signed(params).get("id").getAsLong();
			String keyword = params.getOrDefault("keyword", "").trim();
			if (keyword.isEmpty()) {
				throw new StandInServer.Failure(1, "请输入对方的ID号或手机号");
			}
			JsonArray found = new JsonArray();
			for (JsonElement user : server.state.getAsJsonArray("users")) {
				JsonObject one = user.getAsJsonObject();
				JsonElement phone = one.get("phone");
				boolean byPhone = phone != null && !phone.isJsonNull() && phone.getAsString().equals(keyword);
				if (one.get("id").getAsLong() != me && (one.get("id").getAsString().equals(keyword) || byPhone)) {
					found.add(server.brief(one));
				}
			}
			return found;
		});
		// Makes the two users friends of each other.
		server.on("URL_USER_ADD_FRIEND_ID", params -> {
			long me = server.signed(params).get("id").getAsLong();
			long other = StandInServer.longParam(params, "friends", 0);
			if (server.user(other) == null) {
				throw new StandInServer.Failure(1, "用户不存在");
			}
			if (other == me) {
				throw new StandInServer.Failure(1, "不能添加自己为好友");
			}
			if (isFriend(server, me, other)) {
				throw new StandInServer.Failure(1, "已经是好友了");
			}
			friendsOf(server, me).add(other);
			friendsOf(server, other).add(me);
			return JsonNull.INSTANCE;
		});
		// A packet of {money} fen to a friend, in one part.
		server.on("URL_USER_SEND_PACKAGE", params -> {
			long me = server.signed(params).get("id").getAsLong();
			long friend = StandInServer.longParam(params, "friends", 0);
			long money = StandInServer.longParam(params, "money", 0);
			if (server.user(friend) == null || !isFriend(server, me, friend)) {
				throw new StandInServer.Failure(1, "对方不是你的好友");
			}
			if (money <= 0) {
				throw new StandInServer.Failure(1, "红包金额不正确");
			}
			String content = params.getOrDefault("content", "").trim();
			return RedPackets.send(server, me, friend, money, 1, content.isEmpty() ? "恭喜发财，大吉大利" : content);
		});
		// A complaint about a packet that exists, kept with who made it.
		server.on("URL_USER_COMPLAIN", params -> {
			long me = server.signed(params).get("id").getAsLong();
			String content = params.getOrDefault("content", "").trim();
			long luckId = StandInServer.longParam(params, "luck_id", 0);
			if (content.isEmpty()) {
				throw new StandInServer.Failure(1, "举报内容不能为空");
			}
			if (packet(server, luckId) == null) {
				throw new StandInServer.Failure(1, "红包不存在");
			}
			JsonArray complaints = server.state.getAsJsonArray("complaints");
			JsonObject complaint = new JsonObject();
			complaint.addProperty("id", complaints.size() + 1);
			complaint.addProperty("user_id", me);
			complaint.addProperty("luck_id", luckId);
			complaint.addProperty("content", content);
			complaint.addProperty("create_time", now());
			complaints.add(complaint);
			return JsonNull.INSTANCE;
		});
		// The banner and the common tasks; a signed-in caller also gets the tasks that are theirs.
		server.on("URL_GET_TASK_LIST", params -> {
			JsonObject data = new JsonObject();
			data.add("banner", server.state.get("task_banner"));
			data.add("common_task", server.state.get("tasks"));
			JsonArray mine = new JsonArray();
			if (params.containsKey("user_id")) {
				long me = server.signed(params).get("id").getAsLong();
				JsonElement own = server.state.getAsJsonObject("user_tasks").get(String.valueOf(me));
				for (JsonElement userTask : own == null ? new JsonArray() : own.getAsJsonArray()) {
					JsonObject item = new JsonObject();
					item.add("id", userTask.getAsJsonObject().get("id"));
					item.add("task", task(server, userTask.getAsJsonObject().get("task_id").getAsLong()));
					mine.add(item);
				}
			}
			data.add("user_task", mine);
			return server.withImages(data);
		});
		// A task: as it is for a caller that is not signed in (user_id 0), else with the caller's log of it.
		server.on("URL_GET_TASK_DETAIL", params -> {
			JsonObject task = task(server, StandInServer.longParam(params, "task_id", 0));
			if (task == null) {
				throw new StandInServer.Failure(1, "任务不存在");
			}
			if (StandInServer.longParam(params, "user_id", 0) == 0) {
				return server.withImages(task);
			}
			long me = server.signed(params).get("id").getAsLong();
			JsonArray log = new JsonArray();
			for (JsonElement entry : logOf(server, me)) {
				if (entry.getAsJsonObject().get("task_id").getAsLong() == task.get("id").getAsLong()) {
					log.add(entry);
				}
			}
			JsonObject data = new JsonObject();
			data.add("task", task);
			data.add("task_log", log);
			return server.withImages(data);
		});
		// The daily sign-in task: red coins once a day, logged on the task whose button signs in.
		server.on("URL_GET_SIGN", params -> {
			long me = server.signed(params).get("id").getAsLong();
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			JsonObject signs = server.state.getAsJsonObject("task_signs");
			if (signs.has(String.valueOf(me)) && signs.get(String.valueOf(me)).getAsString().equals(today)) {
				throw new StandInServer.Failure(1, "今天已经签到了");
			}
			signs.addProperty(String.valueOf(me), today);
			Wallet.add(server, me, 1, SIGN_COINS, "每日签到", "SUCCEED", null);
			for (JsonElement task : server.state.getAsJsonArray("tasks")) {
				if ("qiangFuc:||sign".equals(task.getAsJsonObject().get("ad_url_andr").getAsString())) {
					JsonObject entry = new JsonObject();
					entry.add("task_id", task.getAsJsonObject().get("id"));
					entry.addProperty("desc", "签到获得红币" + SIGN_COINS + "个");
					// the app's task log reads the time in seconds
					entry.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
					logOf(server, me).add(entry);
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("score_type", 1);
			data.addProperty("score_value", SIGN_COINS);
			return data;
		});
		// The banner, the recent games and the apps with every page; the games a page at a time.
		server.on("URL_GET_GAME", params -> {
			JsonObject games = server.state.getAsJsonObject("games");
			JsonObject data = new JsonObject();
			data.add("banner", games.get("banner"));
			data.add("game_up", games.get("game_up"));
			data.add("game_list", StandInServer.page(games.getAsJsonArray("game_list"),
					StandInServer.intParam(params, "page", 1), StandInServer.intParam(params, "len", 15)));
			data.add("app_list", games.get("app_list"));
			return server.withImages(data);
		});
	}

	/** The ids of the user's friends (a live list of the state). */
	static JsonArray friendsOf(StandInServer server, long userId) {
		JsonObject friends = server.state.getAsJsonObject("friends");
		if (!friends.has(String.valueOf(userId))) {
			friends.add(String.valueOf(userId), new JsonArray());
		}
		return friends.getAsJsonArray(String.valueOf(userId));
	}

	static boolean isFriend(StandInServer server, long userId, long other) {
		for (JsonElement id : friendsOf(server, userId)) {
			if (id.getAsLong() == other) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject packet(StandInServer server, long id) {
		for (JsonElement packet : server.state.getAsJsonArray("packets")) {
			if (packet.getAsJsonObject().get("id").getAsLong() == id) {
				return packet.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject task(StandInServer server, long id) {
		for (JsonElement task : server.state.getAsJsonArray("tasks")) {
			if (task.getAsJsonObject().get("id").getAsLong() == id) {
				return task.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray logOf(StandInServer server, long userId) {
		JsonObject logs = server.state.getAsJsonObject("task_logs");
		if (!logs.has(String.valueOf(userId))) {
			logs.add(String.valueOf(userId), new JsonArray());
		}
		return logs.getAsJsonArray(String.valueOf(userId));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
