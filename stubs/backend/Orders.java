/*
 * Part of the stand-in backend (see StandInServer): the mall's goods and orders. A goods detail
 * (its row of the mall home with the seed's "goods_details"), each user's delivery addresses (one
 * default), coupons (grouped by grade, for the mall (app 1) or the lottery (app 2), for some goods
 * or all), and orders: confirming one takes its red coins and marks its coupons used and leaves it
 * unpaid; cancelling an unpaid one gives its coupons back (not its red coins, as the app's rules
 * say). Payments stay unpaid here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;

class Orders {

	/** The mall's apps in coupons and orders: 1 the mall, 2 the lottery. */
	static final int APP_MALL = 1;
	static final int APP_LOTTERY = 2;

	static void register(StandInServer server) {
		server.on("URL_GET_HONGBAO_MAIL_DETAIL", params -> server.withImages(detail(server, params.get("goods_id"))));

		// The user's addresses, the default first: the order screen takes the first one.
		server.on("URL_GET_LOCATION_LIST", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonArray mine = new JsonArray();
			for (JsonElement address : server.state.getAsJsonArray("addresses")) {
				if (address.getAsJsonObject().get("user_id").getAsLong() == userId) {
					if (address.getAsJsonObject().get("is_default").getAsInt() == 1) {
						JsonArray first = new JsonArray();
						first.add(address);
						first.addAll(mine);
						mine = first;
					} else {
						mine.add(address);
					}
				}
			}
			return mine;
		});
		server.on("URL_POST_ADD_LOCATION", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonObject address = new JsonObject();
			address.addProperty("id", maxId(server.state.getAsJsonArray("addresses"), "id") + 1);
			address.addProperty("user_id", userId);
			fill(address, params);
			server.state.getAsJsonArray("addresses").add(address);
			keepOneDefault(server, userId, address);
			return address;
		});
		server.on("URL_POST_UPDATE_LOCATION", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonObject address = ownAddress(server, userId, params.get("address_id"));
			fill(address, params);
			keepOneDefault(server, userId, address);
			return address;
		});
		server.on("URL_POST_DELETE_LOCATION", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonObject address = ownAddress(server, userId, params.get("address_id"));
			server.state.getAsJsonArray("addresses").remove(address);
			keepOneDefault(server, userId, null);
			return null;
		});

		// All of the user's coupons, as "my gifts" shows them; an unused one past its end reads expired.
		server.on("URL_GET_COUPON", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonArray mine = new JsonArray();
			for (JsonElement element : server.state.getAsJsonArray("coupons")) {
				JsonObject coupon = element.getAsJsonObject();
				if (coupon.get("user_id").getAsLong() == userId) {
					JsonObject shown = new JsonObject();
					for (String key : new String[] { "title", "desc", "create_time", "expire_time", "is_vip" }) {
						shown.add(key, coupon.get(key));
					}
					shown.addProperty("status", coupon.get("status").getAsInt() == 0 && expired(coupon) ? 2
							: coupon.get("status").getAsInt());
					JsonObject score = new JsonObject();
					score.add("score_type", coupon.get("score_type"));
					score.add("score_value", coupon.get("score"));
					JsonArray detail = new JsonArray();
					detail.add(score);
					shown.add("score_detail", detail);
					mine.add(shown);
				}
			}
			return mine;
		});
		// The user's unused coupons that fit this goods and app, grouped by grade.
		server.on("URL_GET_CAN_USERD_COUPON", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			long goodsId = StandInServer.longParam(params, "goods_id", 0);
			int app = StandInServer.intParam(params, "app_id", 0);
			Map<Integer, JsonArray> byGrade = new TreeMap<>();
			for (JsonElement element : server.state.getAsJsonArray("coupons")) {
				JsonObject coupon = element.getAsJsonObject();
				if (coupon.get("user_id").getAsLong() == userId && fits(coupon, goodsId, app)) {
					byGrade.computeIfAbsent(coupon.get("grade").getAsInt(), grade -> new JsonArray()).add(usable(coupon));
				}
			}
			JsonArray groups = new JsonArray();
			for (Map.Entry<Integer, JsonArray> grade : byGrade.entrySet()) {
				JsonObject group = new JsonObject();
				group.addProperty("grade", grade.getKey());
				group.add("coupon_list", grade.getValue());
				groups.add(group);
			}
			return groups;
		});

		// The body is ConfirmOrderData.toString(): JSON-like, with the coupon ids unquoted.
		server.on("URL_POST_CONFIR_ORDER", params -> {
			JsonObject body;
			try {
				body = JsonParser.parseString(String.valueOf(params.get(""))).getAsJsonObject();
				for (String key : new String[] { "user_id", "goods_id", "num", "address_id" }) {
					body.get(key).getAsLong();
				}
			} catch (RuntimeException e) {
				throw new StandInServer.Failure(1, "订单数据有误");
			}
			JsonObject user = server.user(body.get("user_id").getAsLong());
			if (user == null || user.get("token") == null || user.get("token").isJsonNull()) {
				throw new StandInServer.Failure(8, "登录已失效，请重新登录");
			}
			long userId = user.get("id").getAsLong();
			JsonObject goods = goods(server, body.get("goods_id").getAsString());
			long num = body.get("num").getAsLong();
			if (num < 1) {
				throw new StandInServer.Failure(1, "购买数量有误");
			}
			JsonObject address = ownAddress(server, userId, body.get("address_id").getAsString());
			JsonElement ids = body.get("coupon_id");
			JsonArray coupons = coupons(server, userId, ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray(),
					goods.get("id").getAsLong(), APP_MALL);
			long total = num * goods.get("x_price").getAsLong();
			long redCoins = num * goods.get("h_price").getAsLong();
			long real = price(total, coupons, goods.get("is_discount").getAsInt() == 1 && isVip(server, userId));
			JsonObject order = new JsonObject();
			order.addProperty("order_no", String.valueOf(maxId(server.state.getAsJsonArray("orders"), "order_no") + 1));
			order.addProperty("user_id", userId);
			order.addProperty("goods_id", goods.get("id").getAsString());
			for (String key : new String[] { "title", "icon", "x_price", "h_price", "jd_price", "is_vip", "type" }) {
				order.add(key, goods.get(key));
			}
			order.addProperty("app", "红包商城");
			order.addProperty("goods_type_origin", 0);
			order.addProperty("num", num);
			order.addProperty("total_score", String.valueOf(total));
			order.addProperty("real_score", String.valueOf(real));
			order.addProperty("coupon_num", String.valueOf(total - real));
			order.addProperty("total_hongbi", redCoins);
			order.add("address_id", address.get("id"));
			JsonArray used = new JsonArray();
			for (JsonElement coupon : coupons) {
				used.add(coupon.getAsJsonObject().get("u_coupon_id"));
			}
			order.add("coupon_ids", used);
			order.addProperty("pay_status", 0);
			if (redCoins > 0) {
				if (Wallet.of(server, userId).get("red_coins").getAsLong() <= redCoins) {
					throw new StandInServer.Failure(1, "红币不足");
				}
				Wallet.add(server, userId, 1, -redCoins, "兑换" + goods.get("title").getAsString(), "SUCCEED", null);
			}
			for (JsonElement coupon : coupons) {
				coupon.getAsJsonObject().addProperty("status", 1);
			}
			server.state.getAsJsonArray("orders").add(order);
			return server.withImages(order);
		});

		// The user's orders of a pay status (0 unpaid, 1 paid), newest first.
		server.on("URL_GET_USE_INDENT", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			int payStatus = StandInServer.intParam(params, "pay_status", 0);
			JsonArray mine = new JsonArray();
			JsonArray orders = server.state.getAsJsonArray("orders");
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject order = orders.get(i).getAsJsonObject();
				if (order.get("user_id").getAsLong() == userId && order.get("pay_status").getAsInt() == payStatus) {
					mine.add(order);
				}
			}
			return server.withImages(mine);
		});
		// Only an unpaid order of this user; its coupons can be used again.
		server.on("URL_GET_CANCLE_ORDER", params -> {
			long userId = server.signed(params).get("id").getAsLong();
			JsonObject order = null;
			for (JsonElement element : server.state.getAsJsonArray("orders")) {
				JsonObject one = element.getAsJsonObject();
				if (one.get("order_no").getAsString().equals(params.get("order_no")) && one.get("user_id").getAsLong() == userId) {
					order = one;
				}
			}
			if (order == null) {
				throw new StandInServer.Failure(1, "订单不存在");
			}
			if (order.get("pay_status").getAsInt() != 0) {
				throw new StandInServer.Failure(1, "已支付的订单不能取消");
			}
			for (JsonElement id : order.getAsJsonArray("coupon_ids")) {
				coupon(server, userId, id.getAsLong()).addProperty("status", 0);
			}
			server.state.getAsJsonArray("orders").remove(order);
			return null;
		});
	}

	/** The goods of the mall home (a goods row or a category slot) with this id. */
	static JsonObject goods(StandInServer server, String id) {
		JsonObject mall = server.state.getAsJsonObject("mall");
		for (String list : new String[] { "goods_list", "categery_list" }) {
			for (JsonElement goods : mall.getAsJsonArray(list)) {
				if (goods.getAsJsonObject().get("id").getAsString().equals(id)) {
					return goods.getAsJsonObject();
				}
			}
		}
		throw new StandInServer.Failure(1, "商品不存在");
	}

	/** The goods' row with its images, detail images, description and link (its icon and title where the seed has none). */
	private static JsonObject detail(StandInServer server, String id) {
		JsonObject goods = goods(server, id);
		JsonObject detail = goods.deepCopy();
		JsonObject more = server.state.getAsJsonObject("goods_details").getAsJsonObject(goods.get("id").getAsString());
		JsonArray images = new JsonArray();
		images.add(goods.get("icon"));
		detail.add("goods_img", images);
		detail.add("goods_detail", new JsonArray());
		detail.add("desc", goods.get("title"));
		detail.addProperty("ad_url", "");
		detail.addProperty("yydb_id", 0);
		if (more != null) {
			for (Map.Entry<String, JsonElement> field : more.entrySet()) {
				detail.add(field.getKey(), field.getValue());
			}
		}
		return detail;
	}

	private static void fill(JsonObject address, Map<String, String> params) {
		String phone = params.get("phone");
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new StandInServer.Failure(1, "手机号错误");
		}
		for (String key : new String[] { "contacts", "area", "address" }) {
			if (params.get(key) == null || params.get(key).trim().isEmpty()) {
				throw new StandInServer.Failure(1, "请填写完整的地址");
			}
			address.addProperty(key, params.get(key).trim());
		}
		address.addProperty("phone", phone);
		address.addProperty("is_default", StandInServer.intParam(params, "is_default", 0) == 1 ? 1 : 0);
	}

	/** One default a user: {@code chosen} if it is one, else the first address when none is left. */
	private static void keepOneDefault(StandInServer server, long userId, JsonObject chosen) {
		JsonObject first = null;
		boolean any = false;
		for (JsonElement element : server.state.getAsJsonArray("addresses")) {
			JsonObject address = element.getAsJsonObject();
			if (address.get("user_id").getAsLong() != userId) {
				continue;
			}
			first = first == null ? address : first;
			if (chosen != null && chosen.get("is_default").getAsInt() == 1 && address != chosen) {
				address.addProperty("is_default", 0);
			}
			any |= address.get("is_default").getAsInt() == 1;
		}
		if (!any && first != null) {
			first.addProperty("is_default", 1);
		}
	}

	private static JsonObject ownAddress(StandInServer server, long userId, String id) {
		for (JsonElement address : server.state.getAsJsonArray("addresses")) {
			JsonObject one = address.getAsJsonObject();
			if (one.get("id").getAsString().equals(id) && one.get("user_id").getAsLong() == userId) {
				return one;
			}
		}
		throw new StandInServer.Failure(1, "地址不存在");
	}

	/** The user's coupons {@code ids}, each usable once on this goods and app; one that is not refuses the order. */
	static JsonArray coupons(StandInServer server, long userId, JsonArray ids, long goodsId, int app) {
		JsonArray coupons = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject coupon = coupon(server, userId, id.getAsLong());
			if (coupon == null || !fits(coupon, goodsId, app) || coupons.contains(coupon)) {
				throw new StandInServer.Failure(1, "优惠劵不可用");
			}
			coupons.add(coupon);
		}
		return coupons;
	}

	private static JsonObject coupon(StandInServer server, long userId, long id) {
		for (JsonElement coupon : server.state.getAsJsonArray("coupons")) {
			JsonObject one = coupon.getAsJsonObject();
			if (one.get("u_coupon_id").getAsLong() == id && one.get("user_id").getAsLong() == userId) {
				return one;
			}
		}
		return null;
	}

	private static boolean expired(JsonObject coupon) {
		return coupon.get("expire_time").getAsLong() < System.currentTimeMillis();
	}

	/** Unused, not expired, for this app, and for every goods (no list) or this one. */
	private static boolean fits(JsonObject coupon, long goodsId, int app) {
		JsonArray goods = coupon.getAsJsonArray("goods_ids");
		boolean forGoods = goods.size() == 0;
		for (JsonElement id : goods) {
			forGoods |= id.getAsLong() == goodsId;
		}
		return coupon.get("status").getAsInt() == 0 && !expired(coupon) && coupon.get("app_id").getAsInt() == app && forGoods;
	}

	/** The coupon as CanCouponData reads it. */
	private static JsonObject usable(JsonObject coupon) {
		JsonObject usable = new JsonObject();
		for (String key : new String[] { "u_coupon_id", "title", "desc", "score", "score_type", "create_time", "expire_time" }) {
			usable.add(key, coupon.get(key));
		}
		return usable;
	}

	/**
	 * The order screen's rules, in fen: type 3 coupons multiply by score/100 after the others
	 * take score off; a VIP gets ×0.98 on goods with is_discount; below nothing, it costs 1 fen.
	 */
	static long price(long total, JsonArray coupons, boolean vipDiscount) {
		double price = total;
		for (JsonElement coupon : coupons) {
			if (coupon.getAsJsonObject().get("score_type").getAsInt() != 3) {
				price -= coupon.getAsJsonObject().get("score").getAsLong();
			}
		}
		for (JsonElement coupon : coupons) {
			if (coupon.getAsJsonObject().get("score_type").getAsInt() == 3) {
				price *= coupon.getAsJsonObject().get("score").getAsLong() / 100.0;
			}
		}
		if (vipDiscount) {
			price *= 0.98;
		}
		return price < 0 ? 1 : Math.round(price);
	}

	static boolean isVip(StandInServer server, long userId) {
		return Wallet.of(server, userId).get("vip_days").getAsLong() > 0;
	}

	/** The highest number under {@code key} in {@code list}, 0 for none. */
	private static long maxId(JsonArray list, String key) {
		long max = 0;
		for (JsonElement item : list) {
			max = Math.max(max, item.getAsJsonObject().get(key).getAsLong());
		}
		return max;
	}
}
