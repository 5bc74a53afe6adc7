// Part of the stand-in for the app's own HTTP service: accounts.
package stubserver;

import com.google.gson.JsonObject;

class AccountApi {

	static void register(StubServer s) {
		// The user when phone and password match.
		s.on("login/login", req -> {
			JsonObject user = s.find("users", "userName", req.param("userName"));
			if (user == null || !user.get("password").getAsString().equals(req.param("password"))) {
				return StubServer.message("0402", "手机号或密码错误");
			}
			JsonObject result = new JsonObject();
			result.add("user", StubServer.pick(user, "userId", "nickName", "status", "userName", "vipCode",
					"vipName", "append2", "certStatus"));
			return StubServer.answer("0401", result);
		});
	}
}
