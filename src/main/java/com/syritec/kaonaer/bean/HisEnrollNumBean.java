/*
 * Holds one year's admission count from a JSON array of history records, read as strings by
 * newInstance.
 */
package com.syritec.kaonaer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HisEnrollNumBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public String enrollYear;
	
	public String admitNum;
	
	/**
	 * A null or empty array gives null. Every element must be a JSON object, because newInstance
	 * reads from the result of optJSONObject directly.
	 */
	public static ArrayList<HisEnrollNumBean> parseList(JSONArray ja) {
		ArrayList<HisEnrollNumBean> ssm = null;

		if (ja != null&&ja.length()>0) {
			ssm = new ArrayList<HisEnrollNumBean>();
			for (int i = 0; i < ja.length(); i++) {
				ssm.add(newInstance(ja.optJSONObject(i)));
			}
			return ssm;
		
		} else
			return ssm;
	}
	public static HisEnrollNumBean newInstance(JSONObject json) {

		// new出对象
		HisEnrollNumBean s = new HisEnrollNumBean();
		
		// optString gives "" for a missing key, so both fields are never null.
		s.enrollYear = json.optString("enrollYear");
		s.admitNum = json.optString("admitNum");
		
		return s;
	}
}
