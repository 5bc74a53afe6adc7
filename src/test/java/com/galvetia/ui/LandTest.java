/*
 * Robolectric tests for the land screens reached from the menu's zhaoshang item: the land map with
 * four plot images, the plot detail that scrolls to the tapped plot, its share text, and the error
 * path when the server has no plots. shows ties a view to one server image by requiring that the
 * bitmap it draws is the one Universal Image Loader cached in memory for that image's URL, so
 * waiting on it also waits for the load.
 */
package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galvetia.AppTestBase;
import com.galvetia.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LandTest extends AppTestBase {

	/**
	 * The fixed 360x640dp size gives the scroll checks a known viewport.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void menuOpensTheLandMapAndAPlotScrolledTo() {
		MainActivity main = startApp();
		openMenu(main).findViewById(R.id.zhaoshang).performClick();
		Activity land = next(main);
		waitFor(() -> shows(land, R.id.iv_ditu, "land_map") && shows(land, R.id.tudi1, "plot_G")
				&& shows(land, R.id.tudi2, "plot_I") && shows(land, R.id.tudi3, "plot_F")
				&& shows(land, R.id.tudi4, "plot_H"));

		// each tapped plot (I, F, H) is scrolled wholly into view on a 360x640dp phone
		Activity detail = null;
		// Each pair is a plot button on the map and the detail image that should come into view;
		// plot G is not tapped here.
		for (int[] plot : new int[][] {{R.id.tudi2, R.id.iv_i}, {R.id.tudi3, R.id.iv_f}, {R.id.tudi4, R.id.iv_h}}) {
			// The previous detail is closed first, so next(land) returns the newly opened one.
			if (detail != null) back(detail);
			click(land, plot[0]);
			Activity shown = detail = next(land);
			waitFor(() -> shows(shown, R.id.iv_g, "plot_G_detail") && shows(shown, R.id.iv_i, "plot_I_detail")
					&& shows(shown, R.id.iv_f, "plot_F_detail") && shows(shown, R.id.iv_h, "plot_H_detail"));
			// the smooth scroll moves as frames are drawn
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			View screen = detail.getWindow().getDecorView();
			// Drawing the whole window into a bitmap runs ScrollView.computeScroll, which applies
			// the scroller's current position.
			screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
			ScrollView scroll = (ScrollView) detail.findViewById(R.id.scrollView);
			View image = detail.findViewById(plot[1]);
			// The view has scrolled, and the image lies wholly inside it: with scrollY 300 and
			// height 500, it must sit between 300 and 800.
			assertTrue(scroll.getScrollY() > 0 && scroll.getScrollY() <= image.getTop()
					&& image.getBottom() <= scroll.getScrollY() + scroll.getHeight());
		}

		Intent send = share(detail, 0);
		// The share board's first entry is QQ空间, the one share(detail, 0) picks.
		assertEquals("QQ空间", UMSocialService.getShareBoard().getListView().getItemAtPosition(0));
		assertEquals("洋湖土地招商", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("洋湖地块火爆发售啦！快来看看！"));
	}

	@Test
	public void landWithoutPlotsSaysSoAndAPlotStillOpens() {
		// Replaces the server's plots with an empty list before start.
		server.db.add("plots", new JsonArray());
		MainActivity main = startApp();
		openMenu(main).findViewById(R.id.zhaoshang).performClick();
		Activity land = next(main);
		String error = RuntimeEnvironment.getApplication().getString(R.string.error_load);
		waitFor(() -> error.equals(toast()));
		// After the error, the loading dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		// Plot G still opens its detail, which meets the same empty list and error.
		click(land, R.id.tudi1);
		next(land);
		waitFor(() -> error.equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Whether the view shows the server's image of that name. */
	private boolean shows(Activity activity, int id, String image) {
		ImageView view = (ImageView) activity.findViewById(id);
		// False until the view holds a BitmapDrawable, so polling waits through the load.
		return view.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
				server.base() + "/img/" + image + ".png", ImageLoader.getInstance().getMemoryCache())
				.contains(((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
