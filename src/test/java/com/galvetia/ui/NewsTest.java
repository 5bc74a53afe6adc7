/*
 * Exercises the news list, articles, signing up, QR sign-in and the message centre through
 * Robolectric against the test server, whose "signups" list records both signups and sign-ins.
 * openNews and scan reach their screens from the main menu; scan stands in for a camera by drawing
 * NV21 frames with ZXing in frame and pushing them through the shadowed preview callback. Records
 * seeded with signup and those the app posts share that one list, where type 2 marks a signup from
 * the list and type 1 a sign-in, as the cases read them. row, tap, shownUrl and drawableId read
 * rows, web views and backgrounds for the assertions.
 */
package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galvetia.AppTestBase;
import com.galvetia.ui.activity.HotListPersonInfoMainActivity;
import com.galvetia.ui.activity.HuoDongInfo;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.ZiXunInfoActivity;
import com.galvetia.utils.PreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NewsTest extends AppTestBase {

	/**
	 * Application context for PreferencesUtils, so preferences written here are the ones the app
	 * reads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void filterTheNewsAndOpenAnArticle() {
		Activity news = openNews(startApp());
		ListView list = (ListView) news.findViewById(R.id.lv_houseInfo);
		assertEquals("洋湖湿地音乐节报名", text(row(list, 0), R.id.tv_miaoshu));
		assertEquals("活动", text(row(list, 0), R.id.tv_huodong));
		assertEquals("洋湖壹号", text(row(list, 0), R.id.tv_title3));
		assertEquals("2026-12-01", text(row(list, 0), R.id.tv_shijian));

		click(news, R.id.yanghu_actionbar_settings);
		assertEquals(View.VISIBLE, news.findViewById(R.id.filter_edit).getVisibility());
		// Typing 开 leaves two of the four items, both with 开 in their description.
		type(news, R.id.filter_edit, "开");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("洋湖地铁站即将开通", text(row(list, 0), R.id.tv_miaoshu));
		assertEquals("湿地雅苑二期开盘", text(row(list, 1), R.id.tv_miaoshu));
		// Positions follow the filtered adapter: row 1 here is news item 4, not the full list's
		// second item.
		tap(list, 1);
		Activity article = next(news);
		assertEquals(ZiXunInfoActivity.class, article.getClass());
		assertEquals(server.base() + "/page/news4", shownUrl(article, R.id.wv));
		// a 动态 item signs nobody up
		assertTrue(server.list("signups").isEmpty());

		Intent send = share(article, 0);
		assertEquals("洋湖在线", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the item's description, a space, then its page URL.
		assertEquals("湿地雅苑二期开盘 " + server.base() + "/page/news4", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void signUpForAnActivityFromTheList() {
		// Logging in as this account makes the recorded userId 2.
		Activity news = openNews(login("13800000002", "123456"));
		tap((ListView) news.findViewById(R.id.lv_houseInfo), 0);
		Activity article = next(news);
		assertEquals(server.base() + "/page/news1", shownUrl(article, R.id.wv));
		// Opening an 活动 item posts a type 2 signup for it, which may reach the server only after
		// the page shows, hence the wait.
		waitFor(() -> !server.list("signups").isEmpty());
		JsonObject signup = server.list("signups").get(0).getAsJsonObject();
		assertEquals(2, signup.get("userId").getAsInt());
		assertEquals(1, signup.get("infoId").getAsInt());
		assertEquals(2, signup.get("type").getAsInt());
	}

	@Test
	public void scanSignInAndSeeTheActivityStamped() throws Exception {
		// already signed up (not signed in) for the music festival
		signup(2, 1, 2);
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The listener is registered before login so it sees every MediaPlayer the app creates;
		// the first must load the beep played on a successful read.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity main = login("13800000002", "123456");
		// The scanned text joins a URL part and an infoId part with #, which makes the scanner
		// open the page with the sign-in bar shown.
		Activity page = scan(main, "yhzx#url=" + server.base() + "/page/news3#infoId=3#1");
		assertEquals(HotListPersonInfoMainActivity.class, page.getClass());
		assertEquals(R.raw.beep, players.get(0).getSourceResId());
		assertEquals(server.base() + "/page/news3", shownUrl(page, R.id.wv_sao));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_qiandao).getVisibility());
		assertEquals("签到", text(page.getWindow().getDecorView(), R.id.tv_qiandao));

		// Signing in toasts success and switches the label and background to the signed-in state.
		click(page, R.id.tv_qiandao2);
		waitFor(() -> "签到成功".equals(toast()));
		assertEquals("已签到", text(page.getWindow().getDecorView(), R.id.tv_qiandao));
		assertEquals(R.drawable.resign_finish, drawableId(page.findViewById(R.id.iv_qiandaobj)));
		// The seeded signup sits at index 0, so the sign-in posted here is at index 1, for info 3
		// with type 1.
		JsonObject signup = server.list("signups").get(1).getAsJsonObject();
		assertEquals(3, signup.get("infoId").getAsInt());
		assertEquals(1, signup.get("type").getAsInt());

		click(page, R.id.yanghu_actionbar_back);
		Activity center = openCenter(main);
		click(center, R.id.tvc_huodong);
		Activity mine = next(center);
		ListView list = (ListView) mine.findViewById(R.id.lv_huodong);
		// Two rows: the seeded signup for info 1, still unstamped, and the sign-in for info 3,
		// which wears the yingzhang stamp.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("洋湖湿地音乐节报名", text(row(list, 0), R.id.tv_title1));
		assertEquals(R.drawable.unyingzhang, drawableId(row(list, 0).findViewById(R.id.tv_huodong1)));
		View stamped = row(list, 1);
		assertEquals("湖畔花园看房团", text(stamped, R.id.tv_title1));
		assertEquals("周六上午集合看房", text(stamped, R.id.tv_miaoshu1));
		assertEquals(R.drawable.yingzhang, drawableId(stamped.findViewById(R.id.tv_huodong1)));
		// The stamped row opens HuoDongInfo on the same news3 page the scan showed.
		tap(list, 1);
		Activity info = next(mine);
		assertEquals(HuoDongInfo.class, info.getClass());
		assertEquals(server.base() + "/page/news3", shownUrl(info, R.id.wv));
	}

	@Test
	public void scannedTextWithoutASignInPartOnlyShowsItsPage() throws Exception {
		// A bare URL has no #-separated parts, so the page shows but the sign-in bar stays gone.
		Activity page = scan(login("13800000002", "123456"), server.base() + "/page/yanghu");
		assertEquals(server.base() + "/page/yanghu", shownUrl(page, R.id.wv_sao));
		assertEquals(View.GONE, page.findViewById(R.id.rl_qiandao).getVisibility());
	}

	@Test
	public void secondSignInIsRefused() throws Exception {
		// A type 1 record for user 2 and info 3 already exists, so the page starts signed in and a
		// second tap is refused.
		signup(2, 3, 1);
		Activity page = scan(login("13800000002", "123456"),
				"yhzx#url=" + server.base() + "/page/news3#infoId=3#1");
		waitFor(() -> "已签到".equals(text(page.getWindow().getDecorView(), R.id.tv_qiandao)));
		click(page, R.id.tv_qiandao2);
		assertEquals("已经签到了", toast());
		// The server list still holds only the seeded record.
		assertEquals(1, server.list("signups").size());
	}

	@Test
	public void messagesMarkTheNewOneAndTheCentreDotClears() {
		PreferencesUtils.putBoolean(app, "onPush", true);
		// message 1 was read before
		PreferencesUtils.putInt(app, "version", 1);
		Activity center = openCenter(login("13800000002", "123456"));
		// Version 1 is stored as read, so the dot appears once the centre learns of the newer
		// message 2.
		waitFor(() -> center.findViewById(R.id.xiaoxi_hongdian).getVisibility() == View.VISIBLE);
		click(center, R.id.ll_xiaoxi);
		// Tapping the entry clears the centre's dot at once, before the messages screen is taken.
		assertEquals(View.GONE, center.findViewById(R.id.xiaoxi_hongdian).getVisibility());
		Activity messages = next(center);
		ListView list = (ListView) messages.findViewById(R.id.list_xiaoxi);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("看房团报名开始", text(row(list, 0), R.id.xx_title));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.hongdian).getVisibility());
		assertEquals("欢迎使用", text(row(list, 1), R.id.xx_title));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.hongdian).getVisibility());
		// Showing the list raises the stored version to the newest message's, 2.
		assertEquals(2, PreferencesUtils.getInt(app, "version"));

		// a message without a link opens nothing; one with a link opens it
		tap(list, 1);
		// Row 1 has no link, so tapping it starts nothing.
		assertNull(shadowOf(messages).peekNextStartedActivity());
		tap(list, 0);
		Activity link = next(messages);
		assertEquals(HuoDongInfo.class, link.getClass());
		assertEquals(server.base() + "/page/msg2", shownUrl(link, R.id.wv));

		click(link, R.id.yanghu_actionbar_back);
		click(messages, R.id.yanghu_actionbar_back);
		// the centre asks again when it comes back; give its answer time to arrive
		long until = System.currentTimeMillis() + 1000;
		// until lies a second ahead, so this waits out that second; without it the GONE check
		// could pass before the centre's reply had a chance to show the dot again.
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(View.GONE, center.findViewById(R.id.xiaoxi_hongdian).getVisibility());
	}

	/** Opens the news list from the menu and waits for its items. */
	private Activity openNews(MainActivity main) {
		openMenu(main).findViewById(R.id.zixun).performClick();
		Activity news = next(main);
		ListView list = (ListView) news.findViewById(R.id.lv_houseInfo);
		// Callers read rows straight away, so the wait for all four items keeps them off an empty
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == 4);
		return news;
	}

	/**
	 * Opens the scanner from the menu, lets its preview surface come up and hands the camera frames
	 * showing a QR code of text until one is read (ZXing misreads a few codes drawn with some of the
	 * eight masks); returns the page the scanner opens.
	 */
	private Activity scan(MainActivity main, String text) throws WriterException {
		openMenu(main).findViewById(R.id.sao).performClick();
		Activity capture = next(main);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// The fake holder does not create a surface by itself, so each registered callback is
		// handed surfaceCreated as a real surface would trigger.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The camera is read from the capture screen's private field named camera; frames are
		// sized from its preview size so they match the dimensions the preview was set up with.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// At most eight frames, one per QR mask 0 to 7; the loop stops once the capture screen is
		// finishing, which is taken as a successful read.
		for (int mask = 0; mask < 8 && !capture.isFinishing(); mask++) {
			shadowOf(camera).invokePreviewCallback(frame(text, mask, size.width, size.height));
		}
		// The page the scanner started after reading the code.
		return next(capture);
	}

	/** An NV21 camera frame of the given size showing a QR code of text, drawn with mask, in its middle. */
	private static byte[] frame(String text, int mask, int width, int height) throws WriterException {
		// The code fills three quarters of the shorter side: a 640 x 480 preview gives a 360-pixel
		// square.
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
				Collections.singletonMap(EncodeHintType.QR_MASK_PATTERN, mask));
		// NV21 holds a full luminance plane of width·height bytes followed by interleaved chroma
		// of half that, so 640 x 480 needs 460800 bytes.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so the chroma bytes the loop never touches leave the frame
		// grey-free black and white.
		Arrays.fill(nv21, (byte) 128);
		// Centring offsets: for 360 in 640 x 480 the code starts at x 140, y 60.
		int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels outside the code's square stay white as a quiet zone; inside it the
				// matrix bit decides.
				boolean black = x >= left && x < left + code.getWidth() && y >= top && y < top + code.getHeight()
						&& code.get(x - left, y - top);
				// Only the luminance plane is written, since the index stays below width·height.
				nv21[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		return nv21;
	}

	/** Stores a signup as the server would. */
	private void signup(int userId, int infoId, int type) {
		JsonObject signup = new JsonObject();
		signup.addProperty("userId", userId);
		signup.addProperty("infoId", infoId);
		signup.addProperty("type", type);
		signup.addProperty("joinTime", "2026-12-10 10:00");
		// Appends to the array server.list returns, which later assertions read back through
		// server.list.
		JsonArray signups = server.list("signups");
		signups.add(signup);
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row from its current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row of the list. */
	private static void tap(ListView list, int position) {
		// The row's position doubles as its id for the click.
		list.performItemClick(row(list, position), position, position);
		// The condition already holds, so the call serves only to let work queued by the click run
		// before the caller checks the next screen.
		waitFor(() -> true);
	}

	private static String shownUrl(Activity activity, int id) {
		// The shadow records the last URL handed to the web view; nothing is rendered.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	/** The drawable resource a view's background was made from. */
	private static int drawableId(View view) {
		// Robolectric's shadow drawable keeps the resource id it was inflated from, which is
		// compared against R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
