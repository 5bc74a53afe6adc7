// Part of the stand-in for the app's own HTTP service: the main screen's endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class MainApi {

	static void register(StubServer s) {
		// The current version when it is newer than the caller's, else null.
		s.on("soft/new", req -> {
			JsonObject soft = s.db.getAsJsonObject("soft");
			JsonObject result = new JsonObject();
			boolean newer = compareVersions(soft.get("softVersion").getAsString(), req.param("version")) > 0;
			result.add("soft", newer ? soft.deepCopy() : JsonNull.INSTANCE);
			return StubServer.answer("2081", result);
		});
		// flag 1: the building cards and the Yanghu cards; flag 2: the building grid.
		s.on("building/all", req -> {
			JsonArray list = new JsonArray();
			String flag = req.param("flag");
			for (JsonElement e : s.list("buildings")) {
				JsonObject b = e.getAsJsonObject();
				if ("1".equals(flag)) {
					list.add(StubServer.pick(b, "buildingBasicId", "type", "basicName", "append5", "longitude",
							"latitude", "bigCard", "nameImage"));
				} else if ("2".equals(flag)) {
					list.add(StubServer.pick(b, "buildingBasicId", "type", "basicName", "append5", "longitude",
							"latitude", "smallCard"));
				}
			}
			if ("1".equals(flag)) list.addAll(s.list("yanghuCards").deepCopy());
			if (list.isEmpty()) return StubServer.message("3002", "没有楼盘");
			JsonObject result = new JsonObject();
			result.add("list", list);
			return StubServer.answer("3001", result);
		});
		// The facilities, filtered by the building and type when given.
		s.on("facility/facilityInfo", req -> {
			JsonArray manager = new JsonArray();
			for (JsonElement e : s.list("facilities")) {
				JsonObject f = e.getAsJsonObject();
				if (StubServer.matches(f, "buildingBasicId", req.param("buildingBasicId"))
						&& StubServer.matches(f, "facilityType", req.param("facilityType"))) {
					manager.add(f.deepCopy());
				}
			}
			JsonObject result = new JsonObject();
			result.add("manager", manager);
			return StubServer.answer("1001", result);
		});
	}

	/** Compares dotted version numbers ("1.10" > "1.9"); a missing part counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}
}
