// Part of the stand-in for the app's own HTTP service: messages, news, activity sign-up and sign-in.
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
		// The news items, of the given infoType when one is given.
		s.on("information/type", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("news")) {
				JsonObject item = e.getAsJsonObject();
				if (StubServer.matches(item, "infoType", req.param("infoType"))) {
					list.add(StubServer.pick(item, "infoId", "infoType", "label", "htmlUrl", "mainTitle",
							"thumbnail", "publishTime", "buildName"));
				}
			}
			JsonObject result = new JsonObject();
			result.add("informationlist", list);
			return StubServer.answer("2001", result);
		});
		// Signs the user up for an activity (type 2: signed up, not yet signed in); once is enough.
		s.on("information/add", req -> {
			String refused = refuse(s, req);
			if (refused != null) return StubServer.message("2012", refused);
			if (signup(s, req) == null) join(s, req).addProperty("type", 2);
			return StubServer.message("2011", "报名成功");
		});
		// Signs the user in at an activity (type 1), signing up on the spot if needed.
		s.on("information/mark", req -> {
			String refused = refuse(s, req);
			if (refused != null) return StubServer.message("2022", refused);
			JsonObject signup = signup(s, req);
			if (signup == null) {
				signup = join(s, req);
			} else if (signup.get("type").getAsInt() == 1) {
				return StubServer.message("2021", "已经签到了");
			}
			signup.addProperty("type", 1);
			return StubServer.message("2021", "签到成功");
		});
		// "2031" when the user signed in at the activity, else "2032".
		s.on("information/isMark", req -> {
			JsonObject signup = signup(s, req);
			if (signup != null && signup.get("type").getAsInt() == 1) {
				return StubServer.message("2031", "已签到");
			}
			return StubServer.message("2032", "未签到");
		});
		// The activities the user signed up for, each with its page, description and state.
		s.on("userCenter/activityInfo", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.list("signups")) {
				JsonObject signup = e.getAsJsonObject();
				if (!signup.get("userId").getAsString().equals(req.param("userId"))) continue;
				JsonObject item = s.find("news", "infoId", signup.get("infoId").getAsString());
				JsonObject activity = StubServer.pick(item, "thumbnail", "mainTitle");
				activity.add("append2", item.get("htmlUrl"));
				activity.add("append3", item.get("append3"));
				activity.add("joinTime", signup.get("joinTime"));
				activity.add("type", signup.get("type"));
				list.add(activity);
			}
			JsonObject result = new JsonObject();
			result.add("myActivities", list);
			return StubServer.answer("1001", result);
		});
	}

	/** Why the request's user can't take part in its activity (an unknown user or activity), or null. */
	private static String refuse(StubServer s, StubServer.Req req) {
		if (s.find("users", "userId", req.param("userId")) == null) return "请登录";
		JsonObject item = s.find("news", "infoId", req.param("infoId"));
		if (item == null || !"活动".equals(item.get("label").getAsString())) return "没有这个活动";
		return null;
	}

	/** The request's user's signup for its activity, or null. */
	private static JsonObject signup(StubServer s, StubServer.Req req) {
		for (JsonElement e : s.list("signups")) {
			JsonObject signup = e.getAsJsonObject();
			if (signup.get("userId").getAsString().equals(req.param("userId"))
					&& signup.get("infoId").getAsString().equals(req.param("infoId"))) {
				return signup;
			}
		}
		return null;
	}

	/** Stores a new signup of the request's user for its activity, joined now, and returns it. */
	private static JsonObject join(StubServer s, StubServer.Req req) {
		JsonObject signup = new JsonObject();
		signup.addProperty("userId", Integer.parseInt(req.param("userId")));
		signup.addProperty("infoId", Integer.parseInt(req.param("infoId")));
		signup.addProperty("joinTime", StubServer.now());
		s.list("signups").add(signup);
		return signup;
	}
}
