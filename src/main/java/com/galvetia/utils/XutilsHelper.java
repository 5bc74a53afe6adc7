/*
 * Wraps HTTP calls whose results reach a caller's Handler as Message codes from Constants. The
 * instance methods check connectivity, then send through the HttpUtils shared by XutilsInstance.
 * They pick GET or POST by whether params is null and count a status below 300 as success. The
 * static doPost runs getResponseForPost on a new thread, which posts form fields with Apache
 * HttpClient and returns the reply text. Every caller URL passes through ActionConfig.url first.
 */
package com.galvetia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.galvetia.context.ActionConfig;
import com.galvetia.context.AppException;
import com.galvetia.ui.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class XutilsHelper {

	private HttpUtils httpUtils;
	private Context mContext;
	
	public XutilsHelper(Context activityContext) {

		// The context is used for the connectivity check and for the offline toast.
		mContext = activityContext;
		// shared HttpUtils instance
		httpUtils = XutilsInstance.getInstance();
	}
	
	public void doGet(final String url, final Handler handler){
		doRequest(url, null, handler);
	}

	/**
	 * doGet's request; with params it is a POST that carries them in its body, so they stay out
	 * of the address.
	 */
	public void doRequest(final String url, final RequestParams params, final Handler handler){
		// When offline the user only sees a toast; the handler gets no message at all.
		if(!CommonUtls.isNetworkConnected(mContext)){
			UIHelper.showShortToast(mContext, R.string.error_network_notconnected);
		}else{
			// Obtained once per request; exactly one of the callbacks below sends it.
			final Message msg = handler.obtainMessage();			
			httpUtils.send(params == null ? HttpRequest.HttpMethod.GET : HttpRequest.HttpMethod.POST,
					ActionConfig.url(url), params,
					new RequestCallBack<String>() {

						// A cancelled request reaches the handler as CANCEL with no payload.
						@Override
						public void onCancelled() {
							
							super.onCancelled();
							msg.what = Constants.CANCEL;
							handler.sendMessage(msg);
						}

						@Override
						public void onStart() {
							super.onStart();
							LogUtils.d("===httpUtils==requestUrl==>>>"+getRequestUrl());
						}

						@Override
						public void onFailure(HttpException error,
								String errorMsg) {
							// Failure logs the wrapped error and message text, and sends FAILURE
							// without obj.
							LogUtils.d(AppException.http(error).toString()+"\n"+errorMsg );
							msg.what = Constants.FAILURE;
							handler.sendMessage(msg);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							int statusCode = responseInfo.statusCode;
							// A 200 sends SUCCESS with the whole ResponseInfo as obj; a 404 sends
							// ERROR with obj left empty.
							if(statusCode < 300){
								msg.what = Constants.SUCCESS;
								msg.obj = responseInfo;
							}else{
								msg.what = Constants.ERROR;
							}
							handler.sendMessage(msg);
						}
			});
		}
		
	}
	
	/**
	 * Post submit on a background thread. The response text is sent to handler as message.obj
	 * @param url
	 * @param nameValuePairs: parameters
	 * @param handler
	 */
	public static void doPost(final String url, final List<NameValuePair> nameValuePairs,
			final Handler handler){
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// The code is always SUCCESS, even when the request failed and obj is null, so
				// handlers must check obj for null.
				message.what = Constants.SUCCESS;
				message.obj = getResponseForPost(url, nameValuePairs);
				handler.sendMessage(message);
			}
		}).start();
	}
	
	public static String getResponseForPost(String url, List<NameValuePair> nameValuePairs) {
		String result = null;
		// A null url returns null without sending anything.
		if(null != url && "" != url) {
			try {
				// Encodes the pairs as a UTF-8 form body.
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				HttpPost httpPost = new HttpPost(ActionConfig.url(url));
				//url with the post data  
				httpPost.setEntity(requestHttpEntity);  
				//new 一个 DefaultHttpClient 对象  
				HttpClient httpClient = new DefaultHttpClient();  
				//request server and get the response information String
				HttpResponse httpResponse = httpClient.execute(httpPost);  
				//get the entity
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = null;  
				result = "";
				// Lines are joined with no separator, so a reply "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) 
				{  
					result += line;  
				}
				reader.close();
				// Releases the connections of this per-call client.
				httpClient.getConnectionManager().shutdown();
				
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, network or encoding, makes the result null.
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Handler message codes
	 *
	 */
	public static class Constants {
		public static int FAILURE = 0xf1;
		public static int CANCEL = 0xf2;
		public static int ERROR = 0xf3;
		public static int SUCCESS = 0xf4;
	}

	/**
	 * Exposes the client doRequest sends through.
	 */
	public HttpUtils getHttpUtils() {
		return httpUtils;
	}

	/**
	 * Swaps the client doRequest uses for this helper only; the shared instance is untouched.
	 */
	public void setHttpUtils(HttpUtils httpUtils) {
		this.httpUtils = httpUtils;
	}
}
