/*
 * Base for the JSON services: preParseServerJson resets, then records the last reply's code,
 * message and success flag in instance fields, which isSucc and getMsg read afterwards. Each call
 * overwrites the results of the one before.
 */
package com.syritec.kaonaer.service;

import android.text.TextUtils;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务的基类：解析服务器返回的公共部分 {"ret":..,"code":..,"message":..,"data":{..}}。code 为 "100000" 表示成功。
 * isSucc、getMsg 是最近一次 preParseServerJson 的结果。
 */
public abstract class BaseService {

	private static final String CODE_SUCCESS = "100000";

	private boolean succ = false;
	private String msg = "";
	private String code = "";
	private FinalDb mDb;

	public BaseService() {
	}

	/**
	 * 解析返回内容，成功时返回根对象（调用者再取 "data"），内容为空、不是JSON或 code 不是成功时返回 null。
	 * 同时记下 code、message 和是否成功。
	 */
	protected JSONObject preParseServerJson(String json) throws JSONException {
		// Reset before any early return, so an empty or malformed reply reads as a failure with
		// empty code and message instead of keeping the previous reply's values.
		succ = false;
		code = "";
		msg = "";
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject root;
		try {
			root = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		code = root.optString("code");
		msg = root.optString("message");
		succ = CODE_SUCCESS.equals(code);
		return succ ? root : null;
	}

	public boolean isSucc() {
		return succ;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public FinalDb getmDb() {
		return mDb;
	}

	public void setmDb(FinalDb mDb) {
		this.mDb = mDb;
	}
}
