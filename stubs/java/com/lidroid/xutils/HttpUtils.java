// Stand-in for xUtils 2's HttpUtils: GET/POST over Apache HttpClient on a background thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Each instance keeps its own cookie store, so requests sent through one instance share the
 * server session. Each request runs on its own thread.
 */
public class HttpUtils {

	private final CloseableHttpClient client = HttpClients.custom()
			.setDefaultCookieStore(new BasicCookieStore())
			.setConnectionManager(plainConnectionManager())
			.build();
	private int connectTimeout = 15 * 1000;
	private int soTimeout = 15 * 1000;
	private String responseTextCharset = "UTF-8";

	/**
	 * Plain http only: Android's own old org.apache.http.conn.ssl classes shadow HttpClient's, so
	 * its TLS socket factory cannot even be loaded.
	 */
	private static PoolingHttpClientConnectionManager plainConnectionManager() {
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		manager.setMaxTotal(10);
		manager.setDefaultMaxPerRoute(10);
		return manager;
	}

	/** No response cache is kept, so the expiry has nothing to do. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** Connection timeout in milliseconds. */
	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	/** Read timeout in milliseconds; 0 waits without limit. */
	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	/** Each request gets its own thread, so the pool size has nothing to do. */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		return this;
	}

	/** The charset the response body is decoded with. */
	public HttpUtils configResponseTextCharset(String charSet) {
		responseTextCharset = charSet;
		return this;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Calls onStart on the calling thread, then sends the request in the background; params become
	 * the body of a POST. The result is the body decoded as a String.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(connectTimeout).setSocketTimeout(soTimeout).build();
		final String charset = responseTextCharset;
		callBack.setRequestUrl(url);
		callBack.onStart();
		Thread thread = new Thread(() -> {
			try {
				HttpRequestBase request = method == HttpMethod.POST ? new HttpPost(url) : new HttpGet(url);
				request.setConfig(config);
				if (params != null && request instanceof HttpPost) {
					((HttpPost) request).setEntity(new UploadEntity(params.getEntity(), callBack, handler));
				}
				try (CloseableHttpResponse response = client.execute(request)) {
					StatusLine status = response.getStatusLine();
					HttpEntity entity = response.getEntity();
					String text = entity == null ? "" : new String(EntityUtils.toByteArray(entity), charset);
					if (status.getStatusCode() < 300) {
						@SuppressWarnings("unchecked")
						ResponseInfo<T> info = new ResponseInfo<T>((T) text, status.getStatusCode());
						handler.post(() -> callBack.onSuccess(info));
					} else {
						handler.post(() -> callBack.onFailure(new HttpException(status.toString()), status.toString()));
					}
				}
			} catch (IOException | RuntimeException e) {
				handler.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** Reports the bytes of the wrapped body to onLoading while it is written. */
	private static class UploadEntity extends HttpEntityWrapper {

		private final RequestCallBack<?> callBack;
		private final Handler handler;

		UploadEntity(HttpEntity entity, RequestCallBack<?> callBack, Handler handler) {
			super(entity);
			this.callBack = callBack;
			this.handler = handler;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			final long total = getContentLength();
			wrappedEntity.writeTo(new FilterOutputStream(out) {
				private long current;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
					current += len;
					final long written = current;
					handler.post(() -> callBack.onLoading(total, written, true));
				}
			});
			handler.post(() -> callBack.onLoading(total, total, false));
		}
	}
}
