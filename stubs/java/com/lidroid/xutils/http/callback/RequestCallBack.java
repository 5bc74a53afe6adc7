// Stand-in for xUtils 2's RequestCallBack: what HttpUtils.send calls on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private String requestUrl;

	public void onStart() {
	}

	public void onCancelled() {
	}

	/** While a request body is written: isUploading true; once it is written: (total, total, false). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/** Called for statuses below 300. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Called for statuses of 300 and above and for IO errors. */
	public abstract void onFailure(HttpException error, String msg);

	/** The URL being sent. */
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
