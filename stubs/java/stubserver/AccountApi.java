// Part of the stand-in for the app's own HTTP service: accounts, the SMS gateway, uploads and real-name applications.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

class AccountApi {

	static void register(StubServer s) {
		// The user when phone and password match.
		s.on("login/login", req -> {
			JsonObject user = s.find("users", "userName", req.param("userName"));
			if (user == null || !user.get("password").getAsString().equals(req.param("password"))) {
				return StubServer.message("0402", "手机号或密码错误");
			}
			JsonObject result = new JsonObject();
			result.add("user", shown(user));
			return StubServer.answer("0401", result);
		});
		// A new phone gets a code; a registered one is told so.
		s.on("register/userRegister", req -> {
			if (s.find("users", "userName", req.param("userName")) != null) {
				return StubServer.message("0101", "该手机号已注册");
			}
			sendCode(s, req, req.param("userName"));
			return StubServer.message("0102", "验证码已发送");
		});
		// A code for any phone: a registered one (new password) or a new one (changing the phone).
		s.on("register/send", req -> {
			sendCode(s, req, req.param("userName"));
			return StubServer.message("0801", "验证码已发送");
		});
		// The code only: it must match the one sent in this session, whose phone is then verified.
		s.on("register/checkCode", req -> {
			JsonElement code = req.session.get("smsCode");
			if (code == null) {
				return StubServer.message("0202", "请先获取验证码");
			}
			if (!code.getAsString().equals(req.param("mobileCode"))) {
				return StubServer.message("0202", "验证码错误");
			}
			req.session.add("verified", req.session.get("smsPhone"));
			req.session.remove("smsCode");
			return StubServer.message("0201", "验证成功");
		});
		// Creates the user for the phone verified in this session.
		s.on("register/save", req -> {
			String phone = req.param("userName");
			if (!verified(req, phone)) {
				return StubServer.message("0302", "手机号未验证");
			}
			if (s.find("users", "userName", phone) != null) {
				return StubServer.message("0302", "该手机号已注册");
			}
			int userId = s.nextId("users", "userId");
			JsonObject user = new JsonObject();
			user.addProperty("userId", userId);
			user.addProperty("userName", phone);
			user.addProperty("password", req.param("password"));
			user.addProperty("nickName", phone);
			user.addProperty("status", "5");
			user.add("certStatus", JsonNull.INSTANCE);
			user.add("vipCode", JsonNull.INSTANCE);
			user.add("vipName", JsonNull.INSTANCE);
			user.addProperty("append2", String.format("88%04d", userId));
			s.list("users").add(user);
			req.session.remove("verified");
			return StubServer.message("0301", "注册成功");
		});
		s.on("register/userIsRegister", req -> {
			if (s.find("users", "userName", req.param("userName")) != null) {
				return StubServer.message("0401", "该手机号已注册");
			}
			return StubServer.message("0402", "该手机号未注册");
		});
		// Sets the password of the phone verified in this session.
		s.on("login/changePassword", req -> {
			JsonObject user = s.find("users", "userName", req.param("userName"));
			if (user == null || !verified(req, req.param("userName"))) {
				return StubServer.message("0502", "手机号未验证");
			}
			user.addProperty("password", req.param("password"));
			req.session.remove("verified");
			return StubServer.message("0501", "修改成功");
		});
		// A new phone and/or nickname; an empty nickname keeps the old one.
		s.on("login/changeUserName", req -> {
			JsonObject user = s.find("users", "userId", req.param("userId"));
			if (user == null) {
				return StubServer.message("0602", "用户不存在");
			}
			JsonObject holder = s.find("users", "userName", req.param("userName"));
			if (holder != null && holder != user) {
				return StubServer.message("0602", "该手机号已注册");
			}
			user.addProperty("userName", req.param("userName"));
			if (!req.param("userNickname").isEmpty()) {
				user.addProperty("nickName", req.param("userNickname"));
			}
			return StubServer.message("0601", "修改成功");
		});
		s.on("userCenter/userInfo", req -> {
			JsonObject user = s.find("users", "userId", req.param("userId"));
			if (user == null) {
				return StubServer.message("1002", "用户不存在");
			}
			JsonObject result = new JsonObject();
			result.add("user", shown(user));
			return StubServer.answer("1001", result);
		});
		// Keeps the uploaded file's name (msg) and size; path is where it is kept.
		s.on("fileUpload/android", req -> {
			byte[] file = req.files.get("file");
			if (file == null || req.param("msg").isEmpty()) {
				return StubServer.message("5002", "没有文件");
			}
			JsonObject upload = new JsonObject();
			upload.addProperty("name", req.param("msg"));
			upload.addProperty("size", file.length);
			upload.addProperty("path", "{base}/upload/" + req.param("msg"));
			s.list("uploads").add(upload);
			JsonObject result = new JsonObject();
			result.addProperty("msg", "上传成功");
			result.addProperty("path", upload.get("path").getAsString());
			return StubServer.answer("5001", result);
		});
		// Stores the application (append2 front photo, Append3 back photo); the user's certStatus becomes "2".
		s.on("userCenter/apply", req -> {
			JsonObject user = s.find("users", "userId", req.param("userId"));
			if (user == null) {
				return StubServer.message("1092", "用户不存在");
			}
			JsonObject application = new JsonObject();
			application.addProperty("userId", user.get("userId").getAsInt());
			for (String field : new String[] { "realName", "idcard", "append2", "Append3" }) {
				application.addProperty(field, req.param(field));
			}
			s.list("applications").add(application);
			user.addProperty("certStatus", "2");
			return StubServer.message("1091", "提交成功");
		});
	}

	/** "Sends" a code: prints it, keeps it with the caller's session and in the state's sms log. */
	private static void sendCode(StubServer s, StubServer.Req req, String phone) {
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		System.out.println("stub server: SMS to " + phone + ": " + code);
		req.session.addProperty("smsPhone", phone);
		req.session.addProperty("smsCode", code);
		req.session.remove("verified");
		JsonObject sms = new JsonObject();
		sms.addProperty("userName", phone);
		sms.addProperty("code", code);
		s.list("sms").add(sms);
	}

	private static boolean verified(StubServer.Req req, String phone) {
		JsonElement verified = req.session.get("verified");
		return verified != null && verified.getAsString().equals(phone);
	}

	/** The user as the app reads it (no password). */
	private static JsonObject shown(JsonObject user) {
		return StubServer.pick(user, "userId", "nickName", "status", "userName", "vipCode", "vipName", "append2",
				"certStatus");
	}
}
