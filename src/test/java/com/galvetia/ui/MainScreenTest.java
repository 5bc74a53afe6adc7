/*
 * Robolectric tests for MainActivity: its start-up loads (cards pager, grid list, facilities and
 * the version dialog), the tab fragments, the card menu with its login and verification gates,
 * double back to exit, a floating control kept in its own window by a service, and
 * YangHuActionBar's settings text. Tests read MainActivity's static lists and YangHuApplication's
 * params map, which the card tap fills and the detail screens read. content returns the fragment
 * in R.id.content, which each tab click replaces.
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
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.galvetia.AppTestBase;
import com.galvetia.context.YangHuApplication;
import com.galvetia.ui.activity.LoginActivity;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.XiangQing1Activity;
import com.galvetia.ui.fragment.FragmentKaPai;
import com.galvetia.ui.fragment.FragmentLieBiao;
import com.galvetia.ui.fragment.FragmentPeiTao;
import com.galvetia.ui.widget.YangHuActionBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

public class MainScreenTest extends AppTestBase {

	@Test
	public void startLoadsCardsGridAndFacilities() {
		MainActivity main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_page);
		// Start-up fills four card pages, three list entries and a facility list headed by 洋湖小学.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(3, MainActivity.getLieBiao().size());
		assertEquals("洋湖小学", MainActivity.getPeiTao().get(0).getTitle());
		// With the server's version not newer, the version dialog reports the app as current.
		assertEquals("当前已是最新版本", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_msg));
	}

	@Test
	public void newerVersionOffersItsDownload() {
		// Raises the server's version before start, so the check at launch offers v2.0.
		server.db.getAsJsonObject("soft").addProperty("softVersion", "2.0");
		MainActivity main = startApp();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("v2.0", text(dialog.getWindow().getDecorView(), R.id.txt_title));
		// The positive button opens the server's download page with ACTION_VIEW.
		dialog.findViewById(R.id.btn_pos).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.base() + "/page/download", view.getDataString());
	}

	@Test
	public void offlineStartOnlySaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The card list is captured before start; the identity check shows an offline start leaves
		// it untouched.
		List<?> cards = MainActivity.getKaPian();
		open(new Intent().setClassName("com.galvetia.ui", MainActivity.class.getName()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_neteork_msg), toast());
		assertTrue(cards == MainActivity.getKaPian());
	}

	@Test
	public void tabsSwapTheFragments() {
		// the park has no page of its own and the server leaves its link out
		server.list("facilities").get(1).getAsJsonObject().remove("facilityUrl");
		MainActivity main = startApp();
		click(main, R.id.liebiao);
		// Idling lets the fragment swap and the grid's first layout complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(content(main) instanceof FragmentLieBiao);
		assertEquals(3, ((GridView) main.findViewById(R.id.liebiao_gridView)).getAdapter().getCount());
		click(main, R.id.peitao);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(content(main) instanceof FragmentPeiTao);
		// The facilities tab reuses the liebiao_gridView id, so the same lookup finds its grid.
		GridView facilities = (GridView) main.findViewById(R.id.liebiao_gridView);
		assertEquals(4, facilities.getAdapter().getCount());
		// With no facilityUrl, tapping the second cell still stores a url param: the fixed address
		// the app supplies for it.
		facilities.performItemClick(facilities.getChildAt(1), 1, 1);
		assertEquals("http://eqxiu.com/s/at1APvBq", YangHuApplication.getParam().get("url"));
		click(main, R.id.kapai);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(content(main) instanceof FragmentKaPai);
	}

	@Test
	public void cardTapStoresItsArgumentsAndTheMenuOpensTheDetail() {
		MainActivity main = startApp();
		Dialog menu = openMenu(main);
		// openMenu taps a card, which stores bundleId and type as "1".
		assertEquals("1", YangHuApplication.getParam().get("bundleId"));
		assertEquals("1", YangHuApplication.getParam().get("type"));
		menu.findViewById(R.id.xiangqing).performClick();
		// Choosing an item dismisses the menu before the detail starts.
		assertFalse(menu.isShowing());
		assertEquals(XiangQing1Activity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gatedMenuItemAsksForLogin() {
		MainActivity main = startApp();
		// Favourites needs a login, so it toasts 请登录 and starts LoginActivity.
		openMenu(main).findViewById(R.id.shoucang).performClick();
		assertEquals("请登录", toast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void agentEntryNeedsAnApprovedStatus() {
		// This user logs in but is not yet verified, so the agent entry toasts and starts nothing.
		MainActivity main = login("13800000002", "123456");
		openMenu(main).findViewById(R.id.jingjiren).performClick();
		assertEquals("请先通过实名认证", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void doubleBackExits() {
		MainActivity main = startApp();
		// other keys keep their own handling, here and on the other screens
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// Returning false hands other keys back to the system, on the main screen and on the
		// screen iv_renzheng opens.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		click(main, R.id.iv_renzheng);
		assertFalse(next(main).onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		// The first back press does not finish; a second press straight after does.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void floatingButtonOpensAndClosesTheMenu() {
		MainActivity main = startApp();
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(
				main.getApplication().getSystemService(Context.WINDOW_SERVICE));
		View control = null;
		// Picks the visible, clickable, attached window view made with the application context,
		// which is the floating control; if several match, the last wins.
		for (View v : windows.getViews()) {
			if (v.getVisibility() == View.VISIBLE && v.isClickable() && v.getParent() != null
					&& v.getContext() == main.getApplication()) control = v;
		}
		control.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog menu = ShadowDialog.getLatestDialog();
		// A second tap while the menu is showing closes it.
		control.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShowing());
		// closed while still opening, the control comes back to where it was
		try {
			Thread.sleep(700);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// y 0 is the control's starting window position.
		assertEquals(0, ((WindowManager.LayoutParams) control.getLayoutParams()).y);
		// the service gone, so is its control
		services.remove(0).destroy();
		assertFalse(windows.getViews().contains(control));
	}

	@Test
	public void eachActionBarShowsItsOwnTextButton() {
		Context app = RuntimeEnvironment.getApplication();
		// Two bars are created; showSettingText on the first must still show the first bar's own
		// text button after the second exists.
		YangHuActionBar first = new YangHuActionBar(app);
		new YangHuActionBar(app);
		first.showSettingText(true);
		assertEquals(View.VISIBLE, first.findViewById(R.id.yanghu_actionbar_settings_tv).getVisibility());
	}

	private static Object content(Activity main) {
		// Looks up the framework fragment manager's fragment in R.id.content.
		return main.getFragmentManager().findFragmentById(R.id.content);
	}
}
