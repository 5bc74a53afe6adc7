package com.galvetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvetia.ui.R;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.service.MserServes;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server replacement on a free port for each test, points the app at it, and drives the
 * screens the way Android would: started activities are created through Robolectric and torn down
 * after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;
	/** The screens as Android stacks them: the top one resumed, those below it stopped. */
	private static final Deque<ActivityController<?>> screens = new ArrayDeque<>();
	protected final List<ServiceController<?>> services = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("yanghu.server", server.base());
	}

	@After
	public void stopAll() {
		if (!screens.isEmpty()) screens.pop().pause().stop().destroy();
		while (!screens.isEmpty()) {
			screens.pop().destroy();
		}
		for (ServiceController<?> service : services) {
			service.destroy();
		}
		server.stop();
	}

	/** Runs the main looper until cond holds; background HTTP answers are delivered there. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			settle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** Launches the app's start screen and waits until its first requests are answered. */
	protected MainActivity startApp() {
		List<?> facilities = MainActivity.getPeiTao();
		MainActivity main = (MainActivity) open(new Intent(Intent.ACTION_MAIN).setClassName(
				"com.galvetia.ui", MainActivity.class.getName()));
		// the facilities load last, each load replacing the list
		waitFor(() -> MainActivity.getPeiTao() != facilities);
		// Android would start the service the screen asked for
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		if (service != null) {
			services.add(Robolectric.buildService(MserServes.class, service).create().startCommand(0, 1));
		}
		return main;
	}

	/** Starts the app and logs in through its login screen (the agent entry asks for it). */
	protected MainActivity login(String phone, String password) {
		MainActivity main = startApp();
		click(main, R.id.iv_renzheng);
		Activity login = next(main);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, password);
		click(login, R.id.login_send);
		waitFor(login::isFinishing);
		return main;
	}

	/** Taps the card on show (the first one) and returns the menu sheet it opens. */
	protected static Dialog openMenu(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_page);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// each card's view has its position as id
			if (pager.getChildAt(i).getId() == pager.getCurrentItem()) pager.getChildAt(i).performClick();
		}
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the personal centre from the menu and waits for its user info. */
	protected Activity openCenter(MainActivity main) {
		openMenu(main).findViewById(R.id.geren).performClick();
		Activity center = next(main);
		waitFor(() -> !text(center.getWindow().getDecorView(), R.id.tvc_renzheng).isEmpty());
		return center;
	}

	/** Taps the page's share, picks the board's platform at that position and returns the intent sent. */
	protected static Intent share(Activity page, int platform) {
		click(page, R.id.yanghu_actionbar_settings);
		AlertDialog board = UMSocialService.getShareBoard();
		assertTrue(board.isShowing());
		board.getListView().performItemClick(null, platform, platform);
		return shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Takes finished screens off the stack, as Android does, resuming the one that comes to the top. */
	private static void settle() {
		for (Iterator<ActivityController<?>> i = screens.iterator(); i.hasNext();) {
			ActivityController<?> screen = i.next();
			if (!screen.get().isFinishing()) continue;
			boolean top = screen == screens.peek();
			i.remove();
			if (top) {
				screen.pause();
				if (!screens.isEmpty()) screens.peek().restart().resume();
				screen.stop();
			}
			screen.destroy();
		}
	}

	/** Creates, starts and resumes the activity an intent names over the screen on top. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected Activity open(Intent intent) {
		try {
			Class cls = Class.forName(intent.getComponent().getClassName());
			ActivityController<?> below = screens.peek();
			if (below != null) below.pause();
			ActivityController<?> controller = Robolectric.buildActivity(cls, intent).setup();
			if (below != null) below.stop();
			screens.push(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that from started last (waiting for it), and returns it. */
	protected Activity next(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(shadowOf(from).getNextStartedActivity());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** Presses Back on the screen on top; the one below comes back to the front. */
	protected static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(activity::isDestroyed);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
