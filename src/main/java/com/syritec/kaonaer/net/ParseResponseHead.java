/*
 * Turns a JSON response body into an AccessResult: success only when its code field equals
 * 1000000, otherwise err takes the message field.
 */
package com.syritec.kaonaer.net;

import android.text.TextUtils;

import org.json.JSONObject;

public class ParseResponseHead {

	public static class AccessResult {
		public boolean success = false;
		public String err = "";
	}

	// 解析服务端返回的code和错误信息
	public static AccessResult parseHead(String result) {
		AccessResult ar = new AccessResult();

		// Empty input and unparseable JSON both give success false with an empty err.
		if (TextUtils.isEmpty(result))
			return ar;
		try {
			JSONObject body = new JSONObject(result);

			int code = body.optInt("code");
			
			boolean err = -1 == code;
			boolean succ = 1000000 == code;
			
			if (!err && succ) {
				ar.success = true;
			} else
				ar.err = body.optString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
