/*
 * Part of the stand-in backend (see StandInServer): the red-packet mall home and the jump switch.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class Mall {

	static void register(StandInServer server) {
		// Banners, icons and the five category slots come with every page; goods come a page at a time.
		server.on("URL_GET_HONGBAO_MAIL", params -> {
			JsonObject mall = server.state.getAsJsonObject("mall");
			JsonObject data = new JsonObject();
			data.add("banner", mall.get("banner"));
			data.add("icon", mall.get("icon"));
			data.add("categery_list", mall.get("categery_list"));
			data.add("goods_list", StandInServer.page(mall.getAsJsonArray("goods_list"),
					StandInServer.intParam(params, "page", 1), StandInServer.intParam(params, "len", 20)));
			return server.withImages(data);
		});
		// The switch that moves launches from the mall to the main screen: null keeps the mall.
		server.on("URL_GET_XIAOMI", params -> {
			JsonElement jump = server.state.get("jump");
			return jump == null ? JsonNull.INSTANCE : jump;
		});
	}
}
