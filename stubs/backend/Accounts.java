/*
 * Part of the stand-in backend (see StandInServer): accounts. Users with their phone, password,
 * token and bound accounts; signing in hands out a new token.
 */
package backend;

import com.google.gson.JsonObject;

class Accounts {

	static void register(StandInServer server) {
		server.on("URL_LOGIN_BY_PHONE_PASSWORD", params -> {
			JsonObject user = server.userBy("phone", params.get("phone"));
			if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
				throw new StandInServer.Failure(1, "手机号或密码错误");
			}
			return server.signIn(user);
		});
		server.on("URL_REFRESH_USER_INFO", params -> server.userInfo(server.signed(params)));
	}
}
