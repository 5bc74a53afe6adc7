/*
 * Robolectric tests that drive the building detail screen, the favourites grid and the photo album
 * through the app's own menu, cards and grid, checking what each screen shows and which activities
 * it starts. Each test starts from a plain app launch or a login, reaches a screen by clicks, then
 * polls with waitFor until the server's answers have reached the views. The private helpers read
 * view text, the class name of the next started activity and app strings. detail is the shared
 * route from an open menu to a loaded detail screen.
 */
package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvetia.AppTestBase;
import com.galvetia.context.YangHuApplication;
import com.galvetia.ui.activity.FdCalculatorActivity;
import com.galvetia.ui.activity.LoginActivity;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.MapViewActivity;
import com.galvetia.ui.activity.XiangQing1Activity;
import com.galvetia.ui.activity.XiangQing2Activity;
import com.galvetia.ui.activity.YangHuOverview;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Building detail, favourites and the photo album. */
public class BuildingTest extends AppTestBase {

	@Test
	public void cardOpensTheDetailWithItsLinks() throws InterruptedException {
		MainActivity main = startApp();
		openMenu(main).findViewById(R.id.xiangqing).performClick();
		Activity detail;
		// a slow network: share is tapped before the building has come (the server answers when let go)
		synchronized (server.db) {
			detail = next(main);
			click(detail, R.id.yanghu_actionbar_settings);
		}
		// Polls until lp_gongguang has text, used here as the sign that the building's data has
		// been bound to the views.
		waitFor(() -> !text(detail, R.id.lp_gongguang).isEmpty());
		assertEquals("洋湖壹号", text(detail, R.id.yanghu_actionbar_title));
		assertEquals("10800元/㎡", text(detail, R.id.lp_jiage2));
		// iv_tupian is the photo position indicator, one-based over three photos, so moving the
		// pager to item 1 makes it 2/3.
		assertEquals("1/3", text(detail, R.id.iv_tupian));
		// fenxshoucang is the background of a building not yet collected; after collecting, the
		// collect test sees fenxunsc instead.
		assertEquals(R.drawable.fenxshoucang, shadowOf(detail.findViewById(R.id.iv_fenxiang).getBackground())
				.getCreatedFromResId());
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
		assertEquals("2/3", text(detail, R.id.iv_tupian));
		// the description is longer than four lines: it draws four and offers 更多
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(4, ((TextView) detail.findViewById(R.id.tv_jianjie)).getMaxLines());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_jianjie2).getVisibility());
		// a background thread steps the lines 20 ms apart, out and back in
		click(detail, R.id.tv_jianjie2);
		// The line count changes in steps, so the test polls for the final value of 7 rather than
		// reading it once.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tv_jianjie)).getMaxLines() == 7);
		Thread.sleep(200); // as a user would: after the thread has finished
		click(detail, R.id.tv_jianjie);
		waitFor(() -> ((TextView) detail.findViewById(R.id.tv_jianjie)).getMaxLines() == 4);

		click(detail, R.id.rl_dianhua);
		// The phone row starts a dial intent, not a call, so the user still confirms the number.
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0731-88880001", dial.getDataString());
		click(detail, R.id.ditu);
		// started consumes one started intent each time, so these checks must follow the clicks in
		// the same order.
		assertEquals(MapViewActivity.class.getName(), started(detail));
		click(detail, R.id.jisuan);
		assertEquals(FdCalculatorActivity.class.getName(), started(detail));
		// Shares through the first entry of the share board, after the early tap made while the
		// reply was held back.
		share(detail, 0);
	}

	@Test
	public void gridCellOpensTheDetailThroughTheMenu() {
		MainActivity main = startApp();
		click(main, R.id.liebiao);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView grid = (GridView) main.findViewById(R.id.liebiao_gridView);
		// Position 1 and id 1 select the second cell, which holds 湖畔花园.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// the tapped cell's scale-up opens the menu when it ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The menu only appears once the cell's animation ends; the latest dialog is otherwise
		// still the version dialog from start-up, hence both checks.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.xiangqing) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Activity detail = detail(main, ShadowDialog.getLatestDialog());
		assertEquals("湖畔花园", text(detail, R.id.lp_gongguang));
	}

	@Test
	public void collectShowsInFavouritesAndUncollects() {
		// The stored collect record names collectUser 2 for this login.
		MainActivity main = login("13800000002", "123456");
		Activity detail = detail(main, openMenu(main));
		click(detail, R.id.iv_fenxiang);
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals(R.drawable.fenxunsc, shadowOf(detail.findViewById(R.id.iv_fenxiang).getBackground())
				.getCreatedFromResId());
		// server.list reads the server's stored collect records, here the first and only one.
		JsonObject stored = server.list("collects").get(0).getAsJsonObject();
		assertEquals("2", stored.get("collectUser").getAsString());
		// collectObject 1 matches the bundleId 1 that the card tap put into the application's
		// params.
		assertEquals("1", stored.get("collectObject").getAsString());

		back(detail);
		openMenu(main).findViewById(R.id.shoucang).performClick();
		Activity favourites = next(main);
		GridView grid = (GridView) favourites.findViewById(R.id.lv_shoucang);
		// The favourites grid fills after its own load, so the test waits for all 12 entries
		// before reading the first cell.
		waitFor(() -> grid.getAdapter().getCount() == 12);
		assertEquals("洋湖壹号", text(grid.getChildAt(0), R.id.sc_text));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity again = next(favourites);
		// Opened from favourites, the detail loads the same building again.
		waitFor(() -> text(again, R.id.lp_gongguang).equals("洋湖壹号"));
		click(again, R.id.iv_fenxiang);
		waitFor(() -> "已取消收藏".equals(toast()));
		// Tapping collect on a collected building deletes the server record, leaving none.
		assertEquals(0, server.list("collects").size());
	}

	@Test
	public void cardButtonOpensTheAlbumAtHuxing() {
		MainActivity main = startApp();
		ViewPager cards = (ViewPager) main.findViewById(R.id.main_page);
		// The card page found by view id 0 holds the tv_hx button that opens the album.
		cards.findViewById(0).findViewById(R.id.tv_hx).performClick();
		Activity album = next(main);
		assertEquals(XiangQing2Activity.class, album.getClass());
		ViewPager pager = (ViewPager) album.findViewById(R.id.viewpager);
		// Ten photos: render, reality and templet take indices 0 to 5, so huxing starts at index
		// 6, shown one-based as 7/10.
		waitFor(() -> pager.getAdapter().getCount() == 10);
		// render, reality and templet hold two photos each
		assertEquals(6, pager.getCurrentItem());
		assertEquals("7/10", text(album, R.id.yanghu_actionbar_title));
		// The current category's tab is drawn in #ff5a00, the others in #a2a2a2.
		assertEquals(Color.parseColor("#ff5a00"), ((TextView) album.findViewById(R.id.huxing)).getCurrentTextColor());
		click(album, R.id.shijing);
		// shijing jumps to index 2, its first photo after the two renders.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.parseColor("#a2a2a2"), ((TextView) album.findViewById(R.id.huxing)).getCurrentTextColor());
	}

	@Test
	public void brokerEntryAsksALoggedOutUserToLogIn() {
		MainActivity main = startApp();
		Activity detail = detail(main, openMenu(main));
		// The broker entry needs a login, so it toasts 请登录 and starts LoginActivity.
		click(detail, R.id.rl_tuijianhaoyou);
		assertEquals("请登录", toast());
		assertEquals(LoginActivity.class.getName(), started(detail));
		// The collect button is gated the same way: no background change and no stored record.
		click(detail, R.id.iv_fenxiang);
		waitFor(() -> "请登录".equals(toast()));
		assertEquals(R.drawable.fenxshoucang, shadowOf(detail.findViewById(R.id.iv_fenxiang).getBackground())
				.getCreatedFromResId());
		assertEquals(0, server.list("collects").size());
	}

	@Test
	public void unknownBuildingSaysSo() {
		// The detail reads its building from the application's params; building 9 is not on the
		// server, so it shows error_load.
		YangHuApplication.setParam(Map.of("bundleId", "9", "type", "1"));
		open(new Intent(RuntimeEnvironment.getApplication(), XiangQing1Activity.class));
		waitFor(() -> app(R.string.error_load).equals(toast()));
		// The album takes its building from the buildId extra instead of the params.
		open(new Intent(RuntimeEnvironment.getApplication(), XiangQing2Activity.class).putExtra("buildId", "9"));
		waitFor(() -> "没有该楼盘的图片".equals(toast()));
	}

	@Test
	public void offlineScreensSaySo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		YangHuApplication.setParam(Map.of("bundleId", "1", "type", "1"));
		open(new Intent(RuntimeEnvironment.getApplication(), XiangQing1Activity.class));
		assertEquals(app(R.string.no_neteork_msg), toast());
		ShadowToast.reset();
		open(new Intent(RuntimeEnvironment.getApplication(), YangHuOverview.class));
		assertEquals(app(R.string.no_neteork_msg), toast());
		// the album and the map close again
		assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), XiangQing2Activity.class)
				.putExtra("buildId", "1")).isFinishing());
		assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)).isFinishing());
	}

	/** Chooses 楼盘详情 on the menu and waits for the detail to load. */
	private Activity detail(MainActivity main, Dialog menu) {
		// Chooses the detail item, takes the activity it started and waits until its data is
		// bound.
		menu.findViewById(R.id.xiangqing).performClick();
		Activity detail = next(main);
		waitFor(() -> !text(detail, R.id.lp_gongguang).isEmpty());
		return detail;
	}

	private static String text(Activity activity, int id) {
		// Looks the view up from the decor view, so the same text helper serves whole activities
		// and grid cells.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String started(Activity from) {
		// Consumes the next started intent, so two calls read two different intents.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static String app(int id) {
		// Reads a string from the application's own resources.
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
