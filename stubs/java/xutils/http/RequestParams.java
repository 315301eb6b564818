// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls. Query
// parameters go into the URL, UTF-8 URL-encoded; the body is written by the afinal stand-in's
// AjaxParams: a url-encoded form, or multipart/form-data once a stream part has been added.
// HttpUtils uses appendQuery and writeBody.
package xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class RequestParams {
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final AjaxParams body = new AjaxParams();
	private boolean hasBody;

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.put(name, value == null ? "" : value);
		hasBody = true;
	}

	/** length is not trusted: the stream is sent to its end. */
	public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
		body.put(key, stream, fileName, null);
		hasBody = true;
	}

	public String appendQuery(String url) {
		if (queryParams.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + encode(queryParams);
	}

	public boolean hasBody() {
		return hasBody;
	}

	public void writeBody(HttpURLConnection conn) throws IOException {
		body.writeBody(conn);
	}

	/** name=value pairs joined by &; a null value is sent as the bare name. */
	private static String encode(List<String[]> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8"));
				if (p[1] != null) {
					sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
