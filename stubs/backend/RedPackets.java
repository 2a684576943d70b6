/*
 * Part of the stand-in backend (see StandInServer): red packets and messages. A packet has its
 * sender, receiver, amount in fen, parts and who claimed what; each user's red-packet messages
 * ("qhb_msgs") carry ids for the app's cursors.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class RedPackets {

	static void register(StandInServer server) {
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
		packet.add("claimed", new JsonObject());
		server.state.getAsJsonArray("packets").add(packet);
		JsonObject msg = new JsonObject();
		msg.addProperty("id", server.nextId("qhb_msg"));
		msg.addProperty("owner", to);
		msg.addProperty("luck_id", packet.get("id").getAsLong());
		msg.addProperty("type", 0);
		msg.addProperty("content", content);
		msg.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		msg.addProperty("from_user_id", from);
		msg.add("from_user", server.brief(server.user(from)));
		msg.add("to_user", server.brief(receiver));
		server.state.getAsJsonArray("qhb_msgs").add(msg);
		return packet;
	}
}
