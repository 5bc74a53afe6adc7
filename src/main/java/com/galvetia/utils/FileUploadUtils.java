/*
 * Shows a progress dialog that cannot be cancelled while an xUtils POST upload runs, and reports
 * the outcome to the caller's Handler. uploads sizes the progress bar from the file's length,
 * shows the dialog and hands the params to uploadMethod with a fixed endpoint. The callback
 * updates the dialog while the body is sent. On success or failure it clears the busy flag,
 * dismisses the dialog and sends one message coded from UploadResponseConfig. getInstance builds a
 * new object on each call, so the busy flag only guards repeat calls on the same object.
 */
package com.galvetia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.galvetia.context.ActionConfig;
import com.galvetia.ui.widget.YangHuUploadDialog;

import java.io.File;

/**
 * Used to upload files to server
 *
 */
public class FileUploadUtils {
	private Context mContext;
	private YangHuUploadDialog dialog;
	/**
	 * Set when uploads starts and cleared once sending ends, succeeds or fails; while it is set,
	 * further uploads calls do nothing.
	 */
	private boolean isLoading = false;
	private static FileUploadUtils instance;
	/**
	 * File length in bytes, narrowed to int; it is the progress bar maximum.
	 */
	private int len;
	
	private FileUploadUtils(Context context) {
		this.mContext = context;
		dialog = YangHuUploadDialog.createIStarUploadDialog(context);
		dialog.setTitle("\u6587\u4ef6\u4e0a\u4f20\u4e2d...");
		dialog.setCancelable(false);
	}
	
	/**
	 * Each call replaces the static instance with a fresh object, dialog included.
	 */
	public final static FileUploadUtils getInstance(Context context) {
		instance = new FileUploadUtils(context);
		return instance;
	}
	public void setDialogTitle(String title){
		dialog.setTitle(title);
	}
	/**
	 * can upload the data used xUtils
	 * @param params
	 * @param filePath
	 * @param handler
	 */
	public void uploads(RequestParams params, String filePath, Handler handler) {
		// Guards against a second upload starting on this object before the first finishes.
		if (!isLoading) {
			isLoading = true;
			File file = new File(filePath);
			// The file length is cast to int because it sets the progress bar maximum.
			len = (int) file
					.length();

			LogUtils.e("len" + len);
			
			dialog.setTotalLength(CommonUtls.formatFileLength(len));
			dialog.getProgressBar().setMax(len);


			dialog.show();
			System.out.println("<-------------start uploading------------->");

			uploadMethod(
					params,
					ActionConfig.url("http://203.0.113.10:8081/YhzxProject-di/fileUpload/android"),
					handler);
			
		}
	}
	
	public void uploadMethod(final RequestParams params, String uploadUrl, final Handler handler) {
		HttpUtils http = new HttpUtils();
		// One message serves the whole request, and either onSuccess or onFailure fills and sends
		// it.
		final Message message = handler.obtainMessage();
		http.send(HttpRequest.HttpMethod.POST, uploadUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						Log.e("upload", "onStart");

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// isUploading false means the body is fully sent and the reply is being
						// read, so the dialog is closed before onSuccess runs.
						if (isUploading) {
							Log.e("upload", "total=" + total + "   current="
									+ current);
							// For total 2048 and current 512, the percent set below comes to
							// 512*100/2048 = 25.
							dialog.setCurrentLength(CommonUtls.formatFileLength((int)current));
							
							// Of the whole body sent, which holds the file and the other fields.
							dialog.setPercent((int) (current * 100 / total));
							dialog.getProgressBar().setProgress((int)current);
						} else {
							Log.e("upload", "reply: " + current + "/" + total);
							isLoading = false;
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("upload", "onSuccess==" + responseInfo.result);
						isLoading = false;
						// The server's reply text reaches the handler as message.obj.
						message.what = UploadResponseConfig.UPLOAD_OK;
						message.obj = responseInfo.result;
						handler.sendMessage(message);
						dialog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("upload", "onFailure");
						isLoading = false;

						// On failure only the code is set; obj stays empty and the error text is
						// only logged.
						message.what = UploadResponseConfig.UPLOAD_ERROR;
						Log.e("msg", msg);

						handler.sendMessage(message);
						dialog.dismiss();

					}
					
					
				});
	}
	
	/**
	 * Values placed in Message.what for the handler passed to uploads.
	 */
	public static final class UploadResponseConfig {
		public static final int UPLOAD_OK = 0X0E1;
		public static final int UPLOAD_CANCEL = 0X0E2;
		public static final int UPLOAD_ERROR = 0X0E3;
	}
}
