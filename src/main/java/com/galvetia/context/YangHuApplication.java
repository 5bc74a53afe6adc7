package com.galvetia.context;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: sets up the image loader and holds the arguments handed to the next screen.
 *
 */
public class YangHuApplication extends Application {

	/**
	 * Arguments for the next screen; starts empty, never null.
	 */
	private static Map<String, String> param = new HashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Map<String, String> getParam() {
		return param;
	}

	public static void setParam(Map<String, String> param) {
		YangHuApplication.param = param;
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * Display options with a loading image and a failure image, cached in memory.
	 * @param loadingRes shown while the image loads
	 * @param failRes shown when loading fails
	 */
	public static DisplayImageOptions getDisplayImageOptions(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.build();
	}
}
