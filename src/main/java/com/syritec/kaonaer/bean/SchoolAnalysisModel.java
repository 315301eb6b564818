/*
 * Models a college and parses it from server text in two ways: parseList2 turns data.colleges into
 * a list, and newInstance4Dt turns data.college into one detail model, filling its gaps from the
 * list item the caller already has. Both go through newInstance, which reads each key once and
 * puts empty lists in place of missing arrays, so no list field is null after parsing. Both return
 * null on malformed text or a missing level instead of throwing.
 */
package com.syritec.kaonaer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 院校信息：列表项（searchColleges、searchCollegeByMajor 的 data.colleges[]）与院校详情（searchCollege 的
 * data.college）。JSON 键与字段同名，hisEnrollNumBeans 读自 "hisEnrollNums"。
 */
public class SchoolAnalysisModel implements Serializable {

	private static final long serialVersionUID = 4086573153120934126L;

	public String id = "";
	public String name = "";
	public String logo = "";
	/**
	 * 背景图
	 */
	public String image = "";
	public String engName = "";
	/**
	 * 排名，"9999" 表示不显示排名
	 */
	public String rank = "9999";
	public ArrayList<String> features = new ArrayList<String>();
	public String aveScoreWen = "";
	public String aveScoreLi = "";

	public int academicianCount;
	public int stuCount;
	public int masterCount;
	public int doctorCount;

	public String summaryShort = "";
	public String employmentDescShort = "";
	public String tuitionDescShort = "";
	/**
	 * 就业指数
	 */
	public String jobLevel = "";
	/**
	 * 男生比例（百分比）
	 */
	public double boyRate;
	public ArrayList<StuSourceModel> stuSources = new ArrayList<StuSourceModel>();
	/**
	 * 录取批次id
	 */
	public ArrayList<String> admitBatches = new ArrayList<String>();
	public String preLimitScore = "";
	public ArrayList<HisEnrollNumBean> hisEnrollNumBeans = new ArrayList<HisEnrollNumBean>();

	/**
	 * 解析院校列表 data.colleges[]；出错或没有数据时返回null
	 */
	public static ArrayList<SchoolAnalysisModel> parseList2(String content) {
		try {
			JSONObject root = new JSONObject(content);
			JSONObject data = root.optJSONObject("data");
			if (data == null) {
				return null;
			}
			JSONArray ja = data.optJSONArray("colleges");
			// An empty array is handled like a missing one, so the caller gets null and cannot
			// tell no colleges apart from a parse error.
			if (ja == null || ja.length() <= 0) {
				return null;
			}
			ArrayList<SchoolAnalysisModel> list = new ArrayList<SchoolAnalysisModel>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				// Entries that are not objects are skipped, so the list can be shorter than the
				// array.
				if (jo != null) {
					list.add(newInstance(jo));
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析院校详情 data.college。详情里没有的 id、name、logo、rank 沿用列表传来的 sam。出错或没有 college 时返回null
	 */
	public static SchoolAnalysisModel newInstance4Dt(String content, SchoolAnalysisModel sam) {
		try {
			JSONObject root = new JSONObject(content);
			JSONObject data = root.optJSONObject("data");
			if (data == null) {
				return null;
			}
			JSONObject jo = data.optJSONObject("college");
			if (jo == null) {
				return null;
			}
			SchoolAnalysisModel s = newInstance(jo);
			if (sam != null) {
				// An empty id, name or logo counts as missing; for example, a detail reply without
				// "name" keeps the name from the list item.
				if (s.id.length() == 0) {
					s.id = sam.id;
				}
				if (s.name.length() == 0) {
					s.name = sam.name;
				}
				if (s.logo.length() == 0) {
					s.logo = sam.logo;
				}
				// rank is tested with has() instead of its length, because newInstance turns a
				// missing rank into "9999" and that value alone cannot show whether the detail
				// carried a rank.
				if (!jo.has("rank")) {
					s.rank = sam.rank;
				}
			}
			return s;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static SchoolAnalysisModel newInstance(JSONObject jo) {
		SchoolAnalysisModel s = new SchoolAnalysisModel();
		s.id = jo.optString("id");
		s.name = jo.optString("name");
		s.logo = jo.optString("logo");
		s.image = jo.optString("image");
		s.engName = jo.optString("engName");
		// The fallback covers a missing key and the check below covers an empty string, so both
		// cases end as "9999".
		s.rank = jo.optString("rank", "9999");
		if (s.rank.length() == 0) {
			s.rank = "9999";
		}
		s.features = toStringList(jo.optJSONArray("features"));
		s.aveScoreWen = jo.optString("aveScoreWen");
		s.aveScoreLi = jo.optString("aveScoreLi");
		s.academicianCount = jo.optInt("academicianCount");
		s.stuCount = jo.optInt("stuCount");
		s.masterCount = jo.optInt("masterCount");
		s.doctorCount = jo.optInt("doctorCount");
		s.summaryShort = jo.optString("summaryShort");
		s.employmentDescShort = jo.optString("employmentDescShort");
		s.tuitionDescShort = jo.optString("tuitionDescShort");
		s.jobLevel = jo.optString("jobLevel");
		s.boyRate = jo.optDouble("boyRate", 0);
		s.stuSources = StuSourceModel.parseList(jo.optJSONArray("stuSources"));
		s.admitBatches = toStringList(jo.optJSONArray("admitBatches"));
		s.preLimitScore = jo.optString("preLimitScore");
		// Assigned only when parsing gives a list; otherwise the empty list from the field
		// initializer stays.
		ArrayList<HisEnrollNumBean> nums = HisEnrollNumBean.parseList(jo.optJSONArray("hisEnrollNums"));
		if (nums != null) {
			s.hisEnrollNumBeans = nums;
		}
		return s;
	}

	private static ArrayList<String> toStringList(JSONArray ja) {
		ArrayList<String> list = new ArrayList<String>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				list.add(ja.optString(i));
			}
		}
		return list;
	}
}
