package com.syritec.kaonaer.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取请求头信息类
 * 
 * @title ProtocolHead.java
 * 
 * 
 */
public class ProtocolHead {

	/**
	 * @param context
	 *            上下文语境
	 * @return 头信息
	 */
	public static Map<String, Object> GetProtocolHead(Context context) {
		return new HashMap<String, Object>();
	}
}
