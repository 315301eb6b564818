// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls: only the
// HttpMethod constants the app passes to HttpUtils.send.
package xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
