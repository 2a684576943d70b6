/*
 * Part of the stand-in backend (see StandInServer): accounts. Users with their phone, password,
 * token, profile and bound accounts (phone, WeChat, QQ, Weibo, Alipay); signing in hands out a new
 * token. SMS codes: a code and its verify_code_id are kept for the phone in the state's "sms" and
 * "sent" by printing them to the backend's log; each code serves one check.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

public class Accounts {

	private static final Random RANDOM = new Random();

	static void register(StandInServer server) {
		server.on("URL_GET_VERIFY_CODE", params -> {
			String phone = phone(params.get("phone"));
			JsonObject sms = server.state.getAsJsonObject("sms");
			long id = sms.get("next_id").getAsLong() + 1;
			sms.addProperty("next_id", id);
			JsonObject code = new JsonObject();
			code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
			code.addProperty("verify_code_id", id);
			sms.getAsJsonObject("codes").add(phone, code);
			System.out.println("stand-in SMS to " + phone + ": code " + code.get("code").getAsString() + " (verify_code_id " + id + ")");
			JsonObject data = new JsonObject();
			data.addProperty("verify_code_id", id);
			return data;
		});
		server.on("URL_POST_REGISTER", params -> {
			String phone = phone(params.get("phone"));
			if (server.userBy("phone", phone) != null) {
				throw new StandInServer.Failure(1, "该手机号已注册，请直接登录");
			}
			String password = password(params.get("password"));
			checkCode(server, params);
			JsonObject user = newUser(server, null, null);
			user.addProperty("phone", phone);
			user.addProperty("password", password);
			return server.signIn(user);
		});
		server.on("URL_LOGIN_BY_PHONE_PASSWORD", params -> {
			JsonObject user = server.userBy("phone", params.get("phone"));
			JsonElement password = user == null ? null : user.get("password");
			if (password == null || password.isJsonNull() || !password.getAsString().equals(params.get("password"))) {
				throw new StandInServer.Failure(1, "手机号或密码错误");
			}
			return server.signIn(user);
		});
		// A phone that no user has yet signs up.
		server.on("URL_LOGIN_BY_PHONE", params -> {
			String phone = phone(params.get("phone"));
			checkCode(server, params);
			JsonObject user = server.userBy("phone", phone);
			if (user == null) {
				user = newUser(server, null, null);
				user.addProperty("phone", phone);
			}
			return server.signIn(user);
		});
		// The WeChat code stands for the WeChat account that granted it: its openid is taken from it.
		server.on("URL_LOGIN_WECHAT", params -> {
			String openid = wechatOpenid(params.get("code"));
			JsonObject user = server.userBy("wx_openid", openid);
			if (user == null) {
				user = newUser(server, "微信用户" + openid.substring(openid.length() - 4), null);
				user.addProperty("wx_openid", openid);
			}
			return server.signIn(user);
		});
		server.on("URL_LOGIN_QQ", params -> signInThird(server, "qq", params));
		server.on("URL_LOGIN_WEIBO", params -> signInThird(server, "weibo", params));
		server.on("URL_POST_REPSD", params -> {
			JsonObject user = server.userBy("phone", phone(params.get("phone")));
			if (user == null) {
				throw new StandInServer.Failure(1, "该手机号未注册");
			}
			String password = password(params.get("password"));
			checkCode(server, params);
			user.addProperty("password", password);
			return JsonNull.INSTANCE;
		});
		server.on("URL_POST_CHANGE_PSD", params -> {
			JsonObject user = server.signed(params);
			JsonElement old = user.get("password");
			if (old == null || old.isJsonNull() || !old.getAsString().equals(params.get("old_password"))) {
				throw new StandInServer.Failure(1, "原密码错误");
			}
			user.addProperty("password", password(params.get("new_password")));
			return JsonNull.INSTANCE;
		});
		server.on("URL_REFRESH_USER_INFO", params -> server.userInfo(server.signed(params)));
		// The ID row's page: signed by hand by the app over nick_name and user_id.
		server.on("URL_USER_DATA", params -> {
			JsonObject user = server.signed(params);
			user.addProperty("nick_name", nickName(params.get("nick_name")));
			return server.userInfo(user);
		});
		server.on("URL_USER_UPDATA_NICK_NAME", params -> {
			JsonObject user = server.signed(params);
			user.addProperty("nick_name", nickName(params.get("nick_name")));
			return server.userInfo(user);
		});
		server.on("URL_BIND_PHONE", params -> {
			JsonObject user = server.signed(params);
			String phone = phone(params.get("phone"));
			bindable(server, user, "phone", phone, "该手机号已绑定其他账号");
			checkCode(server, params);
			user.addProperty("phone", phone);
			return server.userInfo(user);
		});
		server.on("URL_BIND_WECHAT", params -> {
			JsonObject user = server.signed(params);
			String openid = wechatOpenid(params.get("code"));
			bindable(server, user, "wx_openid", openid, "该微信已绑定其他账号");
			user.addProperty("wx_openid", openid);
			return server.userInfo(user);
		});
		server.on("URL_BIND_QQ", params -> bindThird(server, "qq", "该QQ已绑定其他账号", params));
		server.on("URL_BIND_WEIBO", params -> bindThird(server, "weibo", "该微博已绑定其他账号", params));
		server.on("URL_BIND_ALIPAY_ACCOUNT_V2", params -> {
			JsonObject user = server.signed(params);
			String account = params.get("account");
			String realName = params.get("real_name");
			if (account == null || account.isEmpty() || realName == null || realName.isEmpty()) {
				throw new StandInServer.Failure(1, "请填写支付宝账号和真实姓名");
			}
			for (JsonElement other : server.state.getAsJsonArray("users")) {
				JsonElement bound = other.getAsJsonObject().get("account");
				if (other != user && bound != null && bound.isJsonObject()
						&& account.equals(bound.getAsJsonObject().get("email").getAsString())) {
					throw new StandInServer.Failure(1, "该支付宝账号已绑定其他账号");
				}
			}
			JsonObject alipay = new JsonObject();
			alipay.addProperty("email", account);
			alipay.addProperty("real_name", realName);
			user.add("account", alipay);
			return JsonNull.INSTANCE;
		});
	}

	/** The last SMS code that the backend "sent" to {@code phone}, or null: what the user reads on the phone. */
	public static String lastCode(StandInServer server, String phone) {
		JsonObject code = server.state.getAsJsonObject("sms").getAsJsonObject("codes").getAsJsonObject(phone);
		return code == null ? null : code.get("code").getAsString();
	}

	private static String phone(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new StandInServer.Failure(1, "手机号格式不正确");
		}
		return phone;
	}

	private static String password(String password) {
		if (password == null || !password.matches("[a-zA-Z0-9]{6,12}")) {
			throw new StandInServer.Failure(1, "密码须为6-12位字母或数字");
		}
		return password;
	}

	private static String nickName(String nickName) {
		if (nickName == null || nickName.trim().isEmpty()) {
			throw new StandInServer.Failure(1, "昵称不能为空");
		}
		return nickName.trim();
	}

	/** The phone's last code, with its id, must be the one sent; it serves once. */
	private static void checkCode(StandInServer server, Map<String, String> params) {
		JsonObject codes = server.state.getAsJsonObject("sms").getAsJsonObject("codes");
		JsonObject sent = codes.getAsJsonObject(String.valueOf(params.get("phone")));
		if (sent == null || !sent.get("code").getAsString().equals(params.get("verify_code"))
				|| !sent.get("verify_code_id").getAsString().equals(params.get("verify_code_id"))) {
			throw new StandInServer.Failure(1, "验证码错误");
		}
		codes.remove(params.get("phone"));
	}

	private static String wechatOpenid(String code) {
		if (code == null || code.length() < 4) {
			throw new StandInServer.Failure(1, "微信授权失败");
		}
		return "o" + code;
	}

	/** A new user with the default picture, or the one that the sign-in service gave. */
	private static JsonObject newUser(StandInServer server, String nickName, String headimgurl) {
		JsonObject user = new JsonObject();
		user.addProperty("id", server.nextId("user"));
		user.add("phone", JsonNull.INSTANCE);
		user.add("password", JsonNull.INSTANCE);
		user.addProperty("nick_name", nickName);
		user.addProperty("headimgurl", headimgurl == null || headimgurl.isEmpty() ? "/img/user_default.png" : headimgurl);
		user.add("token", JsonNull.INSTANCE);
		user.add("wx_openid", JsonNull.INSTANCE);
		user.add("qq", JsonNull.INSTANCE);
		user.add("weibo", JsonNull.INSTANCE);
		user.addProperty("status", 0);
		user.add("account", JsonNull.INSTANCE);
		server.state.getAsJsonArray("users").add(user);
		return user;
	}

	/** QQ or Weibo: the user bound to third_id, or a new one with the service's name and picture. */
	private static JsonObject signInThird(StandInServer server, String field, Map<String, String> params) {
		String thirdId = params.get("third_id");
		if (thirdId == null || thirdId.isEmpty()) {
			throw new StandInServer.Failure(1, "授权失败");
		}
		JsonObject user = server.userBy(field, thirdId);
		if (user == null) {
			user = newUser(server, params.get("nick_name"), params.get("headimgurl"));
			user.addProperty(field, thirdId);
		}
		return server.signIn(user);
	}

	private static JsonObject bindThird(StandInServer server, String field, String taken, Map<String, String> params) {
		JsonObject user = server.signed(params);
		String thirdId = params.get("third_id");
		if (thirdId == null || thirdId.isEmpty()) {
			throw new StandInServer.Failure(1, "授权失败");
		}
		bindable(server, user, field, thirdId, taken);
		user.addProperty(field, thirdId);
		return server.userInfo(user);
	}

	/** An account id can be bound to one user only. */
	private static void bindable(StandInServer server, JsonObject user, String field, String value, String taken) {
		JsonObject owner = server.userBy(field, value);
		if (owner != null && owner != user) {
			throw new StandInServer.Failure(1, taken);
		}
	}
}
