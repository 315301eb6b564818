// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls. A process
// singleton sending real requests with HttpURLConnection on a background thread; the callback gets
// onStart before the request and onSuccess/onFailure after it, all on the main looper.
package xutils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class HttpUtils {
	private static HttpUtils instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile int timeout = 15 * 1000;

	public static synchronized HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	/** Connect and read timeout in milliseconds, kept for every later request. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * This send returns nothing, unlike xUtils, whose send returns an HttpHandler that the caller
	 * can use to cancel the request. Once queued here, a request cannot be stopped, and its
	 * callback still runs on the main looper after the request finishes.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final int timeout = this.timeout;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onStart();
					}
				});
				String body = null;
				HttpException error = null;
				String msg = null;
				try {
					body = request(method, url, params, timeout);
				} catch (IOException e) {
					msg = e.getMessage();
					error = new HttpException(msg, e);
				}
				final String result = body;
				final HttpException err = error;
				final String errMsg = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (err == null) {
							callBack.onSuccess(new ResponseInfo<String>(result));
						} else {
							callBack.onFailure(err, errMsg);
						}
					}
				});
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(params == null ? url : params.appendQuery(url))
				.openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST && params != null && params.hasBody()) {
				params.writeBody(conn);
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new IOException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
