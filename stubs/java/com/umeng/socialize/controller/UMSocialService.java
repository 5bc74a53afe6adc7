// Stands in for the Umeng share SDK's UMSocialService: a plain board that hands the share to Android's ACTION_SEND chooser.
package com.umeng.socialize.controller;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private static AlertDialog shareBoard;

	private UMImage shareImage;

	public void setShareContent(String content) {
		getConfig().putShare(null, content, null);
	}

	public void setShareMedia(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent content) {
		getConfig().putShare(content.getTitle(), content.getShareContent(), content.getTargetUrl());
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/**
	 * Shows a board listing the configured platforms. Choosing one opens the ACTION_SEND chooser
	 * with the title as subject and the text followed by the link.
	 */
	public void openShare(final Activity activity, boolean forceLogin) {
		final SocializeConfig config = getConfig();
		List<SHARE_MEDIA> platforms = config.getBoardPlatforms();
		final String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).getName();
		}
		shareBoard = new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent send = new Intent(Intent.ACTION_SEND);
						send.setType("text/plain");
						send.putExtra(Intent.EXTRA_SUBJECT, config.getTitle());
						send.putExtra(Intent.EXTRA_TEXT, config.getText() + " " + config.getTargetUrl());
						activity.startActivity(Intent.createChooser(send, names[which]));
					}
				}).create();
		shareBoard.show();
	}

	/** The last board shown. */
	public static AlertDialog getShareBoard() {
		return shareBoard;
	}
}
