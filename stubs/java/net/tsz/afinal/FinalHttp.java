// Small replacement for the afinal SDK (net.tsz.afinal), written from the app's calls. get sends the
// params as the query string, post as a url-encoded form (multipart when a stream part exists), with
// HttpURLConnection on a background thread; the callback runs on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final int TIMEOUT = 10 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(url, params == null ? new AjaxParams() : params, callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(final String url, final AjaxParams body, AjaxCallBack<? extends Object> cb) {
		final AjaxCallBack<Object> callBack = (AjaxCallBack<Object>) cb;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onStart();
					}
				});
				final int[] code = { 0 };
				String result = null;
				IOException error = null;
				try {
					result = request(url, body, code);
				} catch (IOException e) {
					error = e;
				}
				final String content = result;
				final IOException err = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (err == null) {
							callBack.onSuccess(content);
						} else {
							callBack.onFailure(err, code[0], err.getMessage());
						}
					}
				});
			}
		});
	}

	/** Returns the body of a 2xx reply; other status codes are left in code[0] and thrown. */
	private static String request(String url, AjaxParams body, int[] code) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				body.writeBody(conn);
			}
			code[0] = conn.getResponseCode();
			if (code[0] >= 300) {
				throw new IOException(code[0] + " " + conn.getResponseMessage());
			}
			code[0] = 0;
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
