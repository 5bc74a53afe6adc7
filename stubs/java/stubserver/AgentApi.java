// Part of the stand-in for the app's own HTTP service: an agent's labels and buildings, recommendations and their progress.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AgentApi {

	/** A recommendation's steps per building: "0" void, then 1 to 4. */
	static final String[] PROGRESS_NAMES = { "已失效", "已推荐", "已到访", "已认购", "已成交" };

	static void register(StubServer s) {
		// The labels and the buildings with their labels (comma-separated dicKeys).
		s.on("building/labelBuildList", req -> {
			JsonArray buildList = new JsonArray();
			for (JsonElement e : s.list("buildings")) {
				buildList.add(StubServer.pick(e.getAsJsonObject(), "buildingBasicId", "basicName", "label"));
			}
			JsonObject result = new JsonObject();
			result.add("dicList", s.list("labels").deepCopy());
			result.add("buildList", buildList);
			return StubServer.answer("3091", result);
		});
		// Stores one recommendation of the agent with its buildings (ids joined by ","), each at step 1.
		s.on("building/recommed", req -> {
			if (s.find("users", "userId", req.param("recommendUser")) == null) {
				return StubServer.message("3032", "用户不存在");
			}
			String time = StubServer.now();
			JsonArray buildings = new JsonArray();
			for (String id : req.param("recommendBuilding").split(",")) {
				if (s.find("buildings", "buildingBasicId", id) == null) continue;
				JsonObject step = new JsonObject();
				step.addProperty("progress", "1");
				step.addProperty("append1", time);
				JsonArray progress = new JsonArray();
				progress.add(step);
				JsonObject building = new JsonObject();
				building.addProperty("buildingBasicId", id);
				building.add("progress", progress);
				buildings.add(building);
			}
			if (buildings.isEmpty()) {
				return StubServer.message("3032", "请选择楼盘");
			}
			int recommendId = s.nextId("recommends", "recommendId");
			JsonObject recommend = new JsonObject();
			recommend.addProperty("recommendId", String.valueOf(recommendId));
			for (String field : new String[] { "recommendUser", "recommendedUser", "recommendedTel", "append1",
					"append2" }) {
				recommend.addProperty(field, req.param(field));
			}
			recommend.addProperty("recommendTime", time);
			recommend.add("buildings", buildings);
			s.list("recommends").add(recommend);
			return StubServer.message("3031", "推荐成功");
		});
		// The agent's recommendations, newest first: the buildings' names and the furthest step reached.
		s.on("userCenter/recommendInfo", req -> {
			JsonArray myRecommend = new JsonArray();
			for (JsonElement e : s.list("recommends")) {
				JsonObject r = e.getAsJsonObject();
				if (!r.get("recommendUser").getAsString().equals(req.param("recommendUser"))) continue;
				StringBuilder names = new StringBuilder();
				int furthest = 0;
				for (JsonElement b : r.getAsJsonArray("buildings")) {
					JsonObject building = b.getAsJsonObject();
					if (names.length() > 0) names.append("、");
					names.append(name(s, building));
					furthest = Math.max(furthest, step(building));
				}
				JsonObject row = StubServer.pick(r, "recommendId", "recommendedUser", "recommendedTel", "recommendTime");
				row.addProperty("buildName", names.toString());
				row.addProperty("progressName", PROGRESS_NAMES[furthest]);
				myRecommend.add(row);
			}
			JsonArray newestFirst = new JsonArray();
			for (int i = myRecommend.size() - 1; i >= 0; i--) {
				newestFirst.add(myRecommend.get(i));
			}
			JsonObject result = new JsonObject();
			result.add("myRecommend", newestFirst);
			return StubServer.answer("1001", result);
		});
		// One row per building of the recommendation: its name, its reward and the steps reached.
		s.on("userCenter/recommendDetail", req -> {
			JsonObject r = s.find("recommends", "recommendId", req.param("recommendId"));
			if (r == null) {
				return StubServer.message("1092", "推荐不存在");
			}
			JsonArray list = new JsonArray();
			for (JsonElement b : r.getAsJsonArray("buildings")) {
				JsonObject building = b.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("build", name(s, building));
				row.add("reward", s.find("buildings", "buildingBasicId",
						building.get("buildingBasicId").getAsString()).get("reward"));
				row.add("progress", building.getAsJsonArray("progress").deepCopy());
				list.add(row);
			}
			JsonObject result = new JsonObject();
			result.add("list", list);
			return StubServer.answer("1091", result);
		});
	}

	private static String name(StubServer s, JsonObject building) {
		return s.find("buildings", "buildingBasicId", building.get("buildingBasicId").getAsString())
				.get("basicName").getAsString();
	}

	/** The step a building has reached: its last progress entry ("0" void). */
	private static int step(JsonObject building) {
		JsonArray progress = building.getAsJsonArray("progress");
		return Integer.parseInt(progress.get(progress.size() - 1).getAsJsonObject().get("progress").getAsString());
	}
}
