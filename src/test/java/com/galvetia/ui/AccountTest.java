/*
 * Drives the app's account screens under Robolectric: logging in, registering and resetting a
 * password with an SMS code, the personal centre and its entries, changing nick name or phone,
 * sending identity photos, and the settings screen. Each test works the screens through the click,
 * type and next helpers of AppTestBase. It waits with waitFor wherever an answer comes back from
 * the stub server, then checks toasts, view text, started intents, preferences, LocalUser rows and
 * the records the server kept. The server's "sms", "users", "uploads" and "applications" lists are
 * both where codes are read from and where results are checked. Helpers at the end read those
 * lists, make photo files, answer the photo chooser and record progress text as it changes.
 */
package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvetia.AppTestBase;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.ui.activity.ChangeInfoActivity;
import com.galvetia.ui.activity.HuoDongActivity;
import com.galvetia.ui.activity.JingJiRenActivity;
import com.galvetia.ui.activity.LoginActivity;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.RegisterEndActivity;
import com.galvetia.ui.activity.RenZhengActivity;
import com.galvetia.ui.activity.ShouCangActivity;
import com.galvetia.ui.activity.SystemSetActivity;
import com.galvetia.ui.activity.XiaoXiActivity;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import stubserver.StubServer;

public class AccountTest extends AppTestBase {

	/**
	 * Robolectric's application, shared by every test here for preferences, the LocalUser
	 * database, the files and cache dirs, and for building intents.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		// Logs in as the account the test expects to have id 1 and nick name 小王; the asserts below
		// check that the login is kept both in preferences and in the local database.
		login("13800000001", "123456");
		assertEquals("登录成功", toast());
		assertTrue(PreferencesUtils.getBoolean(app, "isLogin"));
		assertEquals(1, PreferencesUtils.getInt(app, "userId"));
		assertEquals("小王", localUser(1).getNickName());
		// The password must not appear in any address the stub server recorded, so a build that
		// put it into a URL would fail here.
		assertTrue(server.asked.stream().noneMatch(address -> address.contains("123456")));
	}

	@Test
	public void loginChecks() {
		// Checks run in a fixed order: empty fields, then the phone's form, then the password's
		// form, and only then the server; each toast but the last is read at once, with no
		// waitFor.
		Activity login = openLogin();
		click(login, R.id.login_send);
		assertEquals("请输入手机号、密码", toast());
		// Ten digits, one short of a mobile number, so the phone check fails although the password
		// is well formed.
		type(login, R.id.et_phone, "1380000000");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.login_send);
		assertEquals("请输入正确的手机号码", toast());
		type(login, R.id.et_phone, "13800000001");
		// Seven characters, within the length range, but with a space, so the password check fails
		// on that alone.
		type(login, R.id.et_pwd, "123 456");
		click(login, R.id.login_send);
		assertEquals("请输入6-18位不包含空格的密码", toast());
		// This passes every local check, so the answer is the server's, and the screen must not
		// close on it.
		type(login, R.id.et_pwd, "654321");
		click(login, R.id.login_send);
		waitFor(() -> "手机号或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithAnSmsCodeThenLogIn() {
		Activity login = openLogin();
		click(login, R.id.register);
		Activity register = next(login);
		type(register, R.id.et_phone, "13900000009");
		// Asks the server to send a code; once the reply is in, the button shows a countdown
		// instead of its label.
		click(register, R.id.bt_time);
		waitFor(() -> "验证码已发送".equals(toast()));
		assertTrue(text(register.getWindow().getDecorView(), R.id.bt_time).endsWith("秒后可重发验证码"));
		// The code field on this screen has the id et_pwd; the code is read from what the server
		// last recorded as sent to this phone.
		type(register, R.id.et_pwd, lastCode("13900000009"));
		click(register, R.id.reg_next);
		Activity end = next(register);
		type(end, R.id.et_pwd, "abc123");
		type(end, R.id.et_repwd, "abc123");
		click(end, R.id.register_send);
		waitFor(() -> "注册成功".equals(toast()));
		// The server's user record holds the password chosen on the second screen, while the next
		// check shows it never appeared in a requested address.
		assertEquals("abc123", user("13900000009").get("password").getAsString());
		assertTrue(server.asked.stream().noneMatch(address -> address.contains("abc123")));
		// Registration goes on to a login screen, where the new account logs in.
		Activity login2 = next(end);
		type(login2, R.id.et_phone, "13900000009");
		type(login2, R.id.et_pwd, "abc123");
		click(login2, R.id.login_send);
		waitFor(login2::isFinishing);
		// The id kept in preferences after login must be the one the server gave the new user.
		assertEquals(user("13900000009").get("userId").getAsInt(), PreferencesUtils.getInt(app, "userId"));
	}

	@Test
	public void registerScreenChecks() {
		Activity login = openLogin();
		click(login, R.id.register);
		Activity register = next(login);
		// A letter in the eleventh place fails the phone check before any request is made.
		type(register, R.id.et_phone, "1390000000a");
		click(register, R.id.bt_time);
		assertEquals("请输入正确的手机号码", toast());
		type(register, R.id.et_phone, "13800000001");
		click(register, R.id.bt_time);
		// An already registered phone is refused by the server, and the phone field stays
		// editable.
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertTrue(register.findViewById(R.id.et_phone).isFocusableInTouchMode());
		type(register, R.id.et_phone, "13900000009");
		click(register, R.id.bt_time);
		waitFor(() -> "验证码已发送".equals(toast()));
		// Once a code is sent the phone field is locked, and a second tap during the countdown is
		// refused at once.
		assertFalse(register.findViewById(R.id.et_phone).isFocusableInTouchMode());
		click(register, R.id.bt_time);
		assertEquals("暂时不能重获验证码", toast());
		// the countdown over, the phone can be changed again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(register.getWindow().getDecorView(), R.id.bt_time));
		assertTrue(register.findViewById(R.id.et_phone).isFocusableInTouchMode());
		// With the countdown over but the code field empty, the empty-code check answers first.
		click(register, R.id.reg_next);
		assertEquals("请输入验证码", toast());
		// wrong returns a six-digit code that is sure to differ from the real one.
		type(register, R.id.et_pwd, wrong(lastCode("13900000009")));
		click(register, R.id.reg_next);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void passwordScreenChecks() {
		// Opens the second registration screen directly, with a phone for which no code was
		// checked, so that its own checks can be tested.
		Activity end = open(new Intent(app, RegisterEndActivity.class).putExtra("mobile", "13900000009"));
		click(end, R.id.register_send);
		assertEquals("请输入密码", toast());
		// Five characters, one below the six the rule needs.
		type(end, R.id.et_pwd, "abc12");
		type(end, R.id.et_repwd, "abc12");
		click(end, R.id.register_send);
		assertEquals("请输入6-18位且不包含空格的密码", toast());
		type(end, R.id.et_pwd, "abc123");
		type(end, R.id.et_repwd, "abc124");
		click(end, R.id.register_send);
		assertEquals("两次输入的密码不一样", toast());
		// a phone no code was checked for in this session
		type(end, R.id.et_repwd, "abc123");
		click(end, R.id.register_send);
		waitFor(() -> "手机号未验证".equals(toast()));
		// The refusal leaves no user with this phone on the server.
		assertNull(user("13900000009"));
	}

	@Test
	public void findPasswordWithAnSmsCode() {
		Activity login = openLogin();
		// Password recovery uses the same ids as registration: et_phone, bt_time, et_pwd for the
		// code, and reg_next.
		click(login, R.id.findpwd);
		Activity find = next(login);
		type(find, R.id.et_phone, "13800000002");
		click(find, R.id.bt_time);
		waitFor(() -> "验证码已发送".equals(toast()));
		type(find, R.id.et_pwd, lastCode("13800000002"));
		click(find, R.id.reg_next);
		Activity end = next(find);
		type(end, R.id.et_pwd, "newpass1");
		type(end, R.id.et_repwd, "newpass1");
		click(end, R.id.register_send);
		// On success the password screen finishes itself, and only then is the toast read.
		waitFor(end::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals("newpass1", user("13800000002").get("password").getAsString());
		assertTrue(server.asked.stream().noneMatch(address -> address.contains("newpass1")));
	}

	@Test
	public void findPasswordChecks() {
		Activity login = openLogin();
		click(login, R.id.findpwd);
		Activity find = next(login);
		// Tapped with the phone field empty, the phone check gives the same toast as for a
		// malformed number.
		click(find, R.id.bt_time);
		assertEquals("请输入正确的手机号码", toast());
		type(find, R.id.et_phone, "13900000009");
		click(find, R.id.bt_time);
		waitFor(() -> "验证码已发送".equals(toast()));
		click(find, R.id.reg_next);
		assertEquals("请输入验证码", toast());
		// The code is correct, but the server refuses it because the phone has no account; the
		// refusal comes at this step, not when the code was sent.
		type(find, R.id.et_pwd, lastCode("13900000009"));
		click(find, R.id.reg_next);
		waitFor(() -> "该手机号未注册".equals(toast()));
		type(find, R.id.et_phone, "13800000002");
		// The code is taken from the last SMS, which went to 13900000009 because none was sent to
		// 13800000002; wrong then makes sure it does not match.
		type(find, R.id.et_pwd, wrong(lastCode("13900000009")));
		click(find, R.id.reg_next);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(find.isFinishing());
	}

	@Test
	public void centreShowsTheUserAndOpensItsEntries() {
		// With onPush set before login, the centre's new_msg marker is expected to be shown.
		PreferencesUtils.putBoolean(app, "onPush", true);
		MainActivity main = login("13800000001", "123456");
		// an answer without the agent code: the one stored at login is shown
		user("13800000001").remove("vipCode");
		Activity center = openCenter(main);
		View root = center.getWindow().getDecorView();
		assertEquals("小王", text(root, R.id.tvc_mingcheng));
		// Each expected text puts a fixed prefix before a stored value: NO. before the card number
		// and ID: before the agent code.
		assertEquals("NO.880001", text(root, R.id.tvc_kahao));
		assertEquals("已认证", text(root, R.id.tvc_renzheng));
		assertEquals("ID:JJR0001", text(root, R.id.tvc_jjrcode));
		assertEquals(View.VISIBLE, center.findViewById(R.id.new_msg).getVisibility());
		// For a certified user the certification label only toasts and starts no screen, so the
		// next started() still returns the messages screen.
		click(center, R.id.tvc_renzheng);
		assertEquals("您已认证", toast());
		click(center, R.id.ll_xiaoxi);
		// Each started() takes the next intent from the queue, so every tap that starts a screen
		// must be read back in the same order.
		assertEquals(XiaoXiActivity.class.getName(), started().getComponent().getClassName());
		click(center, R.id.rl_ziliao);
		Intent changeInfo = started();
		assertEquals(ChangeInfoActivity.class.getName(), changeInfo.getComponent().getClassName());
		// The profile and password entries pass the logged-in phone as the mobile extra.
		assertEquals("13800000001", changeInfo.getSerializableExtra("mobile"));
		click(center, R.id.tvc_password);
		assertEquals("13800000001", started().getSerializableExtra("mobile"));
		click(center, R.id.tvc_huodong);
		assertEquals(HuoDongActivity.class.getName(), started().getComponent().getClassName());
		click(center, R.id.tvc_shoucang);
		assertEquals(ShouCangActivity.class.getName(), started().getComponent().getClassName());
		click(center, R.id.ll_tuijian);
		assertEquals(JingJiRenActivity.class.getName(), started().getComponent().getClassName());
		click(center, R.id.tvc_setting);
		assertEquals(SystemSetActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void centreOfAnUncertifiedUser() {
		// Logs in as the second account, which the asserts show has no nick name and no
		// certification.
		MainActivity main = login("13800000002", "123456");
		Activity center = openCenter(main);
		View root = center.getWindow().getDecorView();
		assertEquals("请修改昵称", text(root, R.id.tvc_mingcheng));
		assertEquals("点击认证", text(root, R.id.tvc_renzheng));
		// Without certification the agent code view is hidden.
		assertEquals(View.GONE, center.findViewById(R.id.tvc_jjrcode).getVisibility());
		click(center, R.id.ll_tuijian);
		assertEquals("请先实名认证", toast());
		click(center, R.id.tvc_renzheng);
		assertEquals(RenZhengActivity.class.getName(), started().getComponent().getClassName());
		// a centre whose user info is not had
		back(center);
		// From here on the stub server answers userInfo with code 1002 and a message, so the
		// reopened centre has no user data.
		server.on("userCenter/userInfo", req -> StubServer.message("1002", "用户不存在"));
		openMenu(main).findViewById(R.id.geren).performClick();
		Activity without = next(main);
		click(without, R.id.ll_tuijian);
		// Even without user data, the recommend entry stays blocked.
		assertEquals("请先实名认证", toast());
	}

	@Test
	public void changeNicknameAndPhone() throws Exception {
		// This user's id is 2, as LocalUser is read back below.
		Activity center = openCenter(login("13800000002", "123456"));
		click(center, R.id.rl_ziliao);
		Activity rename = next(center);
		type(rename, R.id.et_name, "小李");
		click(rename, R.id.register_send);
		waitFor(rename::isFinishing);
		assertEquals("资料修改成功", toast());
		// The new nick name reaches the local database as well as the server.
		assertEquals("小李", localUser(2).getNickName());
		// a new phone alone, the name field left empty, keeps the nick name
		click(center, R.id.rl_ziliao);
		Activity change = next(center);
		// The code row stays hidden until the phone field takes focus.
		assertEquals(View.GONE, change.findViewById(R.id.hide_view).getVisibility());
		change.findViewById(R.id.et_phone).requestFocus();
		assertEquals(View.VISIBLE, change.findViewById(R.id.hide_view).getVisibility());
		type(change, R.id.et_phone, "13900000005");
		click(change, R.id.bt_time);
		waitFor(() -> "验证码已发送".equals(toast()));
		type(change, R.id.et_pwd, lastCode("13900000005"));
		click(change, R.id.register_send);
		waitFor(change::isFinishing);
		assertEquals("资料修改成功", toast());
		JsonObject user = user("13900000005");
		// The user is now found by the new phone but keeps id 2.
		assertEquals(2, user.get("userId").getAsInt());
		assertEquals("小李", user.get("nickName").getAsString());
		assertEquals("小李", localUser(2).getNickName());
		// The local row follows the change of phone too.
		assertEquals("13900000005", localUser(2).getUserName());
	}

	@Test
	public void changeInfoChecks() {
		login("13800000002", "123456");
		// The screen gets the current phone as its mobile extra, and its checks compare against
		// it.
		Activity change = open(new Intent(app, ChangeInfoActivity.class).putExtra("mobile", "13800000002"));
		// Both fields are empty, so there is nothing to change.
		click(change, R.id.register_send);
		assertEquals("请输入需要修改的昵称或手机号", toast());
		// A code is refused while the phone is still the current one.
		click(change, R.id.bt_time);
		assertEquals("你的输入的手机号码没有改变", toast());
		// "139" has three digits, far short of eleven.
		type(change, R.id.et_phone, "139");
		click(change, R.id.bt_time);
		assertEquals("请输入正确的手机号码", toast());
		type(change, R.id.et_phone, "13800000001");
		click(change, R.id.bt_time);
		waitFor(() -> "该手机号已注册".equals(toast()));
		type(change, R.id.et_phone, "13900000005");
		// A new phone is typed but no code was fetched, so sending is refused locally and the
		// server's record keeps the old phone.
		click(change, R.id.register_send);
		assertEquals("手机号码已修改，请输入验证码", toast());
		assertEquals("13800000002", user("13800000002").get("userName").getAsString());
	}

	@Test
	public void realNameVerification() throws Exception {
		// Logs in as user 2, who is not yet certified, so the certification label opens the form.
		MainActivity main = login("13800000002", "123456");
		Activity center = openCenter(main);
		click(center, R.id.tvc_renzheng);
		Activity rz = next(center);
		type(rz, R.id.tuijian_name_et, "李四");
		// Eighteen characters ending in X, a form the check accepts.
		type(rz, R.id.tuijian_phone_et, "43010419900101123X");
		File front = photo("front.png");
		// The two photo rows are expected to start the chooser with request codes 2 and 4.
		pick(rz, R.id.rl_zhengmian, 2, front);
		pick(rz, R.id.rl_fanmian, 4, photo("back.png"));
		// Opens the agreement dialog; next_last swaps its text from one string resource to the
		// next.
		click(rz, R.id.toread);
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.one_five), text(agreement.getWindow().getDecorView(), R.id.text_one_five));
		agreement.findViewById(R.id.next_last).performClick();
		assertEquals(app.getString(R.string.six_ten), text(agreement.getWindow().getDecorView(), R.id.text_one_five));
		agreement.cancel();
		((CheckBox) rz.findViewById(R.id.isread)).setChecked(true);
		// Sending starts the upload, which shows a progress dialog for the front photo first.
		rz.findViewById(R.id.send_tuijian).performClick();
		Dialog upload = ShadowDialog.getLatestDialog();
		View figures = upload.getWindow().getDecorView();
		assertEquals("上传正面照片中...", text(figures, R.id.widget_horizontal_progress_dialog_title));
		// The total is the front photo's size formatted by CommonUtls.formatFileLength, so the
		// dialog counts this file alone.
		assertEquals(CommonUtls.formatFileLength((int) front.length()),
				text(figures, R.id.widget_horizontal_progress_dialog_totallength));
		// Recording must start before the wait, or the early progress texts would be missed.
		List<String> shown = record(figures, R.id.widget_horizontal_progress_dialog_currentlength,
				R.id.widget_horizontal_progress_dialog_percent);
		waitFor(rz::isFinishing);
		assertEquals("实名认证已提交，后台审核中", toast());
		// the figures climb with the bytes sent, "<count> <percent of the body>": from a few bytes
		// at 0% past half the photo to all of the body
		assertTrue(shown.get(0), shown.get(0).matches("\\d+B 0%"));
		// For example "10.5K 52%": kilobytes with one decimal and a percentage from 50 to 99.
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("\\d+\\.\\dK [5-9]\\d%")));
		assertTrue(shown.toString(), shown.get(shown.size() - 1).endsWith("K 100%"));
		// One upload per photo, the front first.
		JsonArray uploads = server.list("uploads");
		assertEquals(2, uploads.size());
		assertEquals(front.length(), uploads.get(0).getAsJsonObject().get("size").getAsLong());
		JsonObject application = server.list("applications").get(0).getAsJsonObject();
		assertEquals(2, application.get("userId").getAsInt());
		assertEquals("李四", application.get("realName").getAsString());
		assertEquals("43010419900101123X", application.get("idcard").getAsString());
		// The application links the photos by their upload URLs on the server, the front under
		// append2 and the back under Append3, with that capital A.
		assertEquals(server.base() + "/upload/" + uploads.get(0).getAsJsonObject().get("name").getAsString(),
				application.get("append2").getAsString());
		assertEquals(server.base() + "/upload/" + uploads.get(1).getAsJsonObject().get("name").getAsString(),
				application.get("Append3").getAsString());
		// back on the centre, which reloads the user as it comes to the front
		waitFor(() -> "审核中".equals(text(center.getWindow().getDecorView(), R.id.tvc_renzheng)));
	}

	@Test
	public void realNameChecks() throws Exception {
		// Opens the form directly, without a login, to run its checks in order.
		Activity rz = open(new Intent(app, RenZhengActivity.class));
		click(rz, R.id.send_tuijian);
		assertEquals("请输入真实姓名", toast());
		type(rz, R.id.tuijian_name_et, "李四");
		click(rz, R.id.send_tuijian);
		assertEquals("请输入身份证号码", toast());
		// Sixteen digits are refused; the eighteen below are accepted.
		type(rz, R.id.tuijian_phone_et, "4301041990010112");
		click(rz, R.id.send_tuijian);
		assertEquals("请输入正确的身份证号码", toast());
		type(rz, R.id.tuijian_phone_et, "430104199001011234");
		click(rz, R.id.send_tuijian);
		assertEquals("选择正面照片", toast());
		pick(rz, R.id.rl_zhengmian, 2, photo("front.png"));
		// the chooser opened again and left: the recycled photo is no longer on show
		click(rz, R.id.rl_zhengmian);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		shadowOf(rz).receiveResult(shadowOf(rz).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Drawable front = ((ImageView) rz.findViewById(R.id.zhengmian)).getDrawable();
		// After the cancelled pick the image view may hold any drawable except a bitmap that has
		// been recycled.
		assertFalse(front instanceof BitmapDrawable && ((BitmapDrawable) front).getBitmap().isRecycled());
		click(rz, R.id.send_tuijian);
		assertEquals("选择反面照片", toast());
		pick(rz, R.id.rl_fanmian, 4, photo("back.png"));
		click(rz, R.id.send_tuijian);
		assertEquals("请确认服务协议", toast());
		// No check let the form reach the upload, so the server holds no uploads.
		assertEquals(0, server.list("uploads").size());
	}

	@Test
	public void settings() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// Writes 4096 zero bytes into the cache dir, so the cache size shown is not 0K before
		// clearing.
		try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.tmp"))) {
			out.write(new byte[4096]);
		}
		Activity center = openCenter(main);
		click(center, R.id.tvc_setting);
		Activity set = next(center);
		View root = set.getWindow().getDecorView();
		// push
		assertEquals(R.drawable.switch_off, shadowOf(((ImageView) set.findViewById(R.id.iv_switch))
				.getDrawable()).getCreatedFromResId());
		click(set, R.id.iv_switch);
		assertTrue(PreferencesUtils.getBoolean(app, "onPush"));
		assertEquals(R.drawable.switch_on, shadowOf(((ImageView) set.findViewById(R.id.iv_switch))
				.getDrawable()).getCreatedFromResId());
		// cache
		assertFalse("0K".equals(text(root, R.id.tv_cache)));
		click(set, R.id.rl_cache);
		assertEquals("0K", text(root, R.id.tv_cache));
		assertEquals("没有缓存文件了", toast());
		// Clearing removes the files from the cache dir, not only the figure shown.
		assertEquals(0, app.getCacheDir().list().length);
		// update
		click(set, R.id.rl_update);
		waitFor(() -> "当前已是最新版本".equals(dialogText(R.id.txt_msg)));
		// Raising the server's softVersion to 2.0 makes the next check offer an update titled with
		// the version; its positive button opens the download page.
		server.db.getAsJsonObject("soft").addProperty("softVersion", "2.0");
		click(set, R.id.rl_update);
		waitFor(() -> "v2.0".equals(dialogText(R.id.txt_title)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(server.base() + "/page/download", started().getDataString());
		// log out, then log in
		assertEquals("退出登录", text(root, R.id.bt_login));
		click(set, R.id.bt_login);
		assertFalse(PreferencesUtils.getBoolean(app, "isLogin"));
		// Logging out sets userId to -1, removes the LocalUser row and starts the main screen; the
		// same button then opens login.
		assertEquals(-1, PreferencesUtils.getInt(app, "userId"));
		assertNull(localUser(1));
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		click(set, R.id.bt_login);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	/** Starts the app and opens its login screen from the main screen. */
	private Activity openLogin() {
		// When no one is logged in, the iv_renzheng icon on the main screen leads to login.
		MainActivity main = startApp();
		click(main, R.id.iv_renzheng);
		return next(main);
	}

	/** The screen started last. */
	private static Intent started() {
		// getNextStartedActivity removes the intent it returns from the application's queue and
		// returns null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Picks a photo through the sheet's "选择照片" and hands the chooser's result back. */
	private static void pick(Activity rz, int row, int requestCode, File photo) {
		click(rz, row);
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		assertEquals("选择照片", ((TextView) items.getChildAt(0)).getText().toString());
		items.getChildAt(0).performClick();
		// The chooser must be a GET_CONTENT intent under the row's request code; the file's URI is
		// handed back as its result.
		IntentForResult chooser = shadowOf(rz).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
		assertEquals(requestCode, chooser.requestCode);
		shadowOf(rz).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** A real PNG of noise (about 20 KB) in the app's files. */
	private File photo(String name) throws IOException {
		// An 80 × 80 image of random pixels, seeded from the name, so each name always gives the
		// same image; noise barely compresses, so 6400 pixels of 3 bytes come to about 19 KB.
		BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(name.hashCode());
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 80; y++) image.setRGB(x, y, random.nextInt());
		}
		File file = new File(app.getFilesDir(), name);
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Each change of the two views' texts, as "<first> <second>". */
	private static List<String> record(View root, int first, int second) {
		List<String> shown = new ArrayList<>();
		TextView a = (TextView) root.findViewById(first), b = (TextView) root.findViewById(second);
		// Only the second view is watched, so the first view's text is read as it stands when the
		// second changes; each pair matches only if the first view is updated before the second.
		b.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(a.getText() + " " + s);
			}
		});
		return shown;
	}

	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null while no dialog exists or the latest one lacks the view, so waitFor
		// conditions can poll before the dialog shows.
		return dialog == null || dialog.findViewById(id) == null ? null : text(dialog.getWindow().getDecorView(), id);
	}

	private String lastCode(String phone) {
		JsonArray sms = server.list("sms");
		// The last entry of the server's sms list; an empty list makes get throw.
		JsonObject last = sms.get(sms.size() - 1).getAsJsonObject();
		// The code must have been sent to this phone, not to one typed earlier.
		assertEquals(phone, last.get("userName").getAsString());
		return last.get("code").getAsString();
	}

	private static String wrong(String code) {
		// Any code other than 000000 gives 000000, and 000000 gives 111111.
		return code.equals("000000") ? "111111" : "000000";
	}

	private JsonObject user(String phone) {
		// Returns null when no user has the phone, which passwordScreenChecks relies on.
		return server.find("users", "userName", phone);
	}

	private LocalUser localUser(int userId) throws Exception {
		// Opens the app's xUtils database and returns the first LocalUser with the id, or null
		// when there is none, as after logout.
		return DbUtils.create(app).findFirst(Selector.from(LocalUser.class).where("userId", "=", userId));
	}
}
