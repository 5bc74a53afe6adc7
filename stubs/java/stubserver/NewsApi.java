// Part of the stand-in for the app's own HTTP service: messages and news.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {

	static void register(StubServer s) {
		// The messages, newest (highest append1) first; isNew = 1 for those above the caller's version.
		s.on("message/show", req -> {
			int version = req.param("version").isEmpty() ? 0 : Integer.parseInt(req.param("version"));
			List<JsonObject> messages = new ArrayList<>();
			for (JsonElement e : s.list("messages")) {
				messages.add(e.getAsJsonObject().deepCopy());
			}
			messages.sort((a, b) -> Integer.compare(b.get("append1").getAsInt(), a.get("append1").getAsInt()));
			JsonArray list = new JsonArray();
			for (JsonObject m : messages) {
				m.addProperty("isNew", m.get("append1").getAsInt() > version ? 1 : 0);
				list.add(m);
			}
			JsonObject result = new JsonObject();
			result.add("list", list);
			return StubServer.answer("5011", result);
		});
	}
}
