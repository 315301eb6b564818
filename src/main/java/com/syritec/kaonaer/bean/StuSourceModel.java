/*
 * Holds one slice of the source-area breakdown and parses it from JSON, one object per slice
 * through newInstance and a whole array through parseList.
 */
package com.syritec.kaonaer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生源地分布（饼图的一块）
 */
public class StuSourceModel implements Serializable {

	private static final long serialVersionUID = -2735087429950178853L;

	/**
	 * 生源地区
	 */
	public String stuArea = "";

	/**
	 * 所占比例（百分比）
	 */
	public double stuRatio;

	/**
	 * Expects a non-null object; parseList passes only the entries that are objects.
	 */
	public static StuSourceModel newInstance(JSONObject json) {
		StuSourceModel s = new StuSourceModel();
		s.stuArea = json.optString("stuArea");
		// A missing or unparsable ratio falls back to 0.
		s.stuRatio = json.optDouble("stuRatio", 0);
		return s;
	}

	/**
	 * Non-object entries are skipped; a null array gives an empty list.
	 */
	public static ArrayList<StuSourceModel> parseList(JSONArray ja) {
		ArrayList<StuSourceModel> list = new ArrayList<StuSourceModel>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				if (jo != null) {
					list.add(newInstance(jo));
				}
			}
		}
		return list;
	}
}
