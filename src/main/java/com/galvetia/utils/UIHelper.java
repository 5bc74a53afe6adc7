package com.galvetia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 对于toast的使用
 *
 */
public class UIHelper {

	/**
	 * 长时间显示toast
	 * 
	 * @param context
	 * @param text
	 */
	public final static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 长时间显示toast
	 * 
	 * @param context
	 * @param resId
	 */
	public final static void showLongToast(Context context, int resId) {
		// The resource id is resolved to text first; an unknown id makes getString throw
		// Resources.NotFoundException.
		Toast.makeText(context, context.getResources().getString(resId),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 短时间显示toast
	 * 
	 * @param context
	 * @param text
	 */
	public final static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短时间显示toast
	 * 
	 * @param context
	 * @param resId
	 */
	public final static void showShortToast(Context context, int resId) {
		Toast.makeText(context, context.getResources().getString(resId),
				Toast.LENGTH_SHORT).show();
	}
}
