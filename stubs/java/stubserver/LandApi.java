// Part of the stand-in for the app's own HTTP service: the land-investment endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LandApi {

	static void register(StubServer s) {
		// The land with its map image, and its plots with their label images.
		s.on("land/basic", req -> {
			JsonObject land = s.db.getAsJsonObject("land");
			JsonArray basic = plots(s, land, "labelImageUrl");
			if (basic.isEmpty()) return StubServer.message("8002", "没有地块");
			JsonObject result = new JsonObject();
			result.add("land", land.deepCopy());
			result.add("basic", basic);
			return StubServer.answer("8001", result);
		});
		// The land's plots with their detail images.
		s.on("land/detail", req -> {
			JsonArray detail = plots(s, s.db.getAsJsonObject("land"), "detailImageUrl");
			if (detail.isEmpty()) return StubServer.message("8012", "没有地块");
			JsonObject result = new JsonObject();
			result.add("detail", detail);
			return StubServer.answer("8011", result);
		});
	}

	/** The plots of the land, in stored order, each with its ids, label and the given image. */
	private static JsonArray plots(StubServer s, JsonObject land, String image) {
		JsonArray plots = new JsonArray();
		for (JsonElement e : s.list("plots")) {
			JsonObject plot = e.getAsJsonObject();
			if (plot.get("landId").equals(land.get("landId"))) {
				plots.add(StubServer.pick(plot, "landDetailId", "landId", "label", image));
			}
		}
		return plots;
	}
}
