// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls: the app
// only reads result, the response body.
package xutils.http;

public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
