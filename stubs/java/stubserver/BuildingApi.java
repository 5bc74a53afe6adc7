// Part of the stand-in for the app's own HTTP service: building detail, photos, favourites, map and overview.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class BuildingApi {

	static void register(StubServer s) {
		// The building's detail, and whether this user collected it.
		s.on("building/showDetail", req -> {
			JsonObject b = s.find("buildings", "buildingBasicId", req.param("buildId"));
			if (b == null) return house(3002, "没有该楼盘");
			JsonObject build = b.getAsJsonObject("detail").deepCopy();
			build.add("basicName", b.get("basicName"));
			JsonObject result = new JsonObject();
			result.addProperty("isCollect", collect(s, req) != null ? "1" : "0");
			result.add("build", build);
			return house(3001, result);
		});
		// Store the favourite: the building's id, name and small card.
		s.on("building/collect", req -> {
			JsonObject b = s.find("buildings", "buildingBasicId", req.param("buildId"));
			if (b == null) return house(3012, "没有该楼盘");
			if (s.find("users", "userId", req.param("userId")) == null) return house(3012, "请登录");
			if (collect(s, req) == null) {
				JsonObject c = new JsonObject();
				c.addProperty("collectId", s.nextId("collects", "collectId"));
				c.addProperty("collectUser", req.param("userId"));
				c.addProperty("collectObject", req.param("buildId"));
				c.addProperty("collectType", req.param("type"));
				c.add("name", b.get("basicName"));
				c.add("picture", b.get("smallCard"));
				s.list("collects").add(c);
			}
			return house(3011, "收藏成功");
		});
		// Drop the favourite.
		s.on("building/cancel", req -> {
			if (s.find("users", "userId", req.param("userId")) == null) return house(3092, "请登录");
			JsonObject c = collect(s, req);
			if (c == null) return house(3092, "没有收藏该楼盘");
			s.list("collects").remove(c);
			return house(3091, "已取消收藏");
		});
		// The building's five photo lists.
		s.on("building/showPhotoes", req -> {
			JsonObject b = s.find("buildings", "buildingBasicId", req.param("buildId"));
			if (b == null) return house(3002, "没有该楼盘的图片");
			JsonArray photoes = new JsonArray();
			photoes.add(b.getAsJsonObject("photoes").deepCopy());
			JsonObject result = new JsonObject();
			result.add("photoes", photoes);
			return house(3001, result);
		});
		// This user's favourites of the kind asked for (flag = collectType).
		s.on("userCenter/collectInfo", req -> {
			JsonArray myCollect = new JsonArray();
			for (JsonElement e : s.list("collects")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("collectUser").getAsString().equals(req.param("collectUser"))
						&& c.get("collectType").getAsString().equals(req.param("flag"))) {
					myCollect.add(StubServer.pick(c, "collectId", "collectObject", "collectType", "name", "picture"));
				}
			}
			JsonObject result = new JsonObject();
			result.add("myCollect", myCollect);
			return StubServer.answer("1001", result);
		});
		// Facilities and buildings with their map and Baidu points.
		s.on("building/mapdata", req -> {
			JsonArray facility = new JsonArray();
			for (JsonElement e : s.list("facilities")) {
				facility.add(StubServer.pick(e.getAsJsonObject(), "latitude", "longitude", "title", "facilityType",
						"facilityUrl", "append1", "append2"));
			}
			JsonArray build = new JsonArray();
			for (JsonElement e : s.list("buildings")) {
				build.add(StubServer.pick(e.getAsJsonObject(), "type", "latitude", "longitude", "append1", "append2",
						"basicName", "buildingBasicId"));
			}
			JsonObject result = new JsonObject();
			result.add("facility", facility);
			result.add("build", build);
			return StubServer.answer("3011", result);
		});
		// The district's overview image.
		s.on("zong/all", req -> {
			JsonArray image = new JsonArray();
			image.add(s.db.getAsJsonObject("overview").deepCopy());
			JsonObject result = new JsonObject();
			result.add("image", image);
			return StubServer.answer("8081", result);
		});
	}

	/** This user's favourite of the asked building, or null. */
	private static JsonObject collect(StubServer s, StubServer.Req req) {
		for (JsonElement e : s.list("collects")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("collectUser").getAsString().equals(req.param("userId"))
					&& c.get("collectObject").getAsString().equals(req.param("buildId"))) {
				return c;
			}
		}
		return null;
	}

	/** The building answers' shape: {"code": int, "result": result}. */
	private static JsonObject house(int code, JsonObject result) {
		JsonObject answer = StubServer.answer(null, result);
		answer.addProperty("code", code);
		return answer;
	}

	private static JsonObject house(int code, String msg) {
		return house(code, StubServer.message(null, msg).getAsJsonObject("result"));
	}
}
