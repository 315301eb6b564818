/*
 * Turns JSON responses from four different endpoints into lists of historical admission score
 * records, all of which share this one flat set of string fields. Each parseNN method opens the
 * data object, picks the array under its own key, and hands each element to the matching
 * newInstanceNN. That method fills only the fields its response carries and leaves the rest at
 * their defaults. The list parsers return null rather than an empty list when the array is absent
 * or empty or parsing throws, so callers must null-check. In score fields that carry a fallback,
 * "-" is used when the key is absent.
 */
package com.syritec.kaonaer.bean;

import com.syritec.kaonaer.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only newInstance12 overwrites collegeId, so records from the other parsers keep its "-1"
 * default.
 */
public class HisScoreModel extends BaseModel {
	// "avgScore": null, //平均分 无则-
	public String avgScore = "";
	// 最低分
	public String lowestScore = "";
	// 最高分
	public String highestScore = "";
	// 科别
	public String branchId = "";
	// 批次id
	public String batchId = "";
	// 年
	public String year = "";
	// "pControllScore": null, //批次线 无则-
	public String pControllScore = "";
	// 省份id
	public String stuProvinceId = "";
	// 录取人数
	public String admitCount = "";
	// 大学名称
	public String collegeName = "";
	// 大学id
	public String collegeId = "-1";
	// 专业名称
	public String majorName = "";

	public String majorId = "";

	// 大学专业id
	public String id = "";
	// 保底安全
	public String safeScore = "";

	/**
	 * Filled only by newInstance16, with no fallback, so it stays empty when the key is missing.
	 */
	public String thresholdScore = "";
	/**
	 * Set only by newInstance11; the other parsers store the province in stuProvinceId instead.
	 */
	public String provinceId="";

	/** 添加12位接口数据解析 **/
	public static HisScoreModel newInstance12(JSONObject data) {
		HisScoreModel hsm = new HisScoreModel();
		hsm.collegeId = data.optString("collegeId");
		hsm.collegeName = data.optString("collegeName");
		hsm.majorId = data.optString("majorId");
		hsm.majorName = data.optString("majorName");
		hsm.admitCount = data.optString("admitCount");
        hsm.stuProvinceId=data.optString("stuProvinceId");
        hsm.pControllScore=data.optString("pControllScore");
        hsm.batchId=data.optString("batchId");
        // Some responses name the batch admitBatchId instead, so when batchId reads back empty by
        // StringUtil.notEmpty, that key is tried.
        if (!StringUtil.notEmpty(hsm.batchId)){
         hsm.batchId=data.optString("admitBatchId");	
        }
        hsm.year=data.optString("year");
        hsm.branchId=data.optString("branchId");
        hsm.highestScore=data.optString("highestScore", "-");
        hsm.lowestScore=data.optString("lowestScore", "-");
        hsm.avgScore=data.optString("avgScore", "-");
		return hsm;

	}

	public static ArrayList<HisScoreModel> parse12(String result) {
		ArrayList<HisScoreModel> models = null;
		try {
			// A missing data object makes the next call throw a NullPointerException, which the
			// catch below turns into a null result.
			JSONObject data = new JSONObject(result).optJSONObject("data");
			JSONArray ja = data.optJSONArray("items");
			// Two response shapes share this parser: the list sits under items or, failing that,
			// under majorHistoryScores.
			if (ja==null){
				ja=data.optJSONArray("majorHistoryScores");
			}
			if (ja != null && ja.length() > 0) {
				models = new ArrayList<HisScoreModel>();
				for (int i = 0; i < ja.length(); i++) {
					models.add(newInstance12(ja.optJSONObject(i)));
				}
				return models;
			}
		} catch (Exception e) {
			// If an element is not an object, newInstance12 throws here and the partly filled list
			// built so far is returned.
			e.printStackTrace();
		}
		return models;
	}

	/** 添加16位接口数据解析 **/
	public static ArrayList<HisScoreModel> parse16(String result) {
		ArrayList<HisScoreModel> models = null;
		try {
			JSONArray ja = new JSONObject(result).optJSONObject("data")
					.optJSONArray("majorScores");
			if (ja != null && ja.length() > 0) {
				models = new ArrayList<HisScoreModel>();
				for (int i = 0; i < ja.length(); i++) {
					models.add(newInstance16(ja.optJSONObject(i)));
				}
				return models;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	public static HisScoreModel newInstance16(JSONObject data) {
		HisScoreModel hsm = new HisScoreModel();
		hsm.majorId = data.optString("majorId");
		hsm.majorName = data.optString("majorName");
		hsm.safeScore = data.optString("safeScore", "-");
		hsm.thresholdScore = data.optString("thresholdScore");
		hsm.admitCount = data.optString("admitCount");
		// This format gives the batch only as admitBatchId and the college name under name.
		hsm.batchId = data.optString("admitBatchId");
		hsm.id = data.optString("id");
		hsm.collegeName=data.optString("name");
		hsm.year=data.optString("year");
		hsm.highestScore=data.optString("highestScore", "-");
		hsm.lowestScore=data.optString("lowestScore", "-");
		hsm.avgScore=data.optString("avgScore", "-");
		return hsm;
	}

	/** 添加21招生目录接口数据解析 **/
	public static ArrayList<HisScoreModel> parse21(String result) {
		ArrayList<HisScoreModel> models = null;
		try {
			JSONArray ja = new JSONObject(result).optJSONObject("data")
					.optJSONArray("items");
			if (ja != null && ja.length() > 0) {
				models = new ArrayList<HisScoreModel>();
				for (int i = 0; i < ja.length(); i++) {
					models.add(newInstance21(ja.optJSONObject(i)));
				}
				return models;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}
	public static HisScoreModel newInstance21(JSONObject data) {
		HisScoreModel hsm = new HisScoreModel();
		hsm.batchId = data.optString("batchId");
		hsm.branchId = data.optString("branchId");
		hsm.stuProvinceId = data.optString("stuProvinceId");
		hsm.pControllScore = data.optString("pControllScore");
		hsm.year = data.optString("year");
		// Here id holds the college id, while collegeId keeps its "-1" default.
		hsm.id=data.optString("collegeId");
		hsm.collegeName=data.optString("collegeName");
		hsm.year=data.optString("year");
		hsm.highestScore=data.optString("highestScore", "-");
		hsm.lowestScore=data.optString("lowestScore", "-");
		hsm.avgScore=data.optString("avgScore", "-");		
		return hsm;
	}
	
	
	/** 添加11地区批次控制线接口 **/
	public static ArrayList<HisScoreModel> parse11(String result) {
		ArrayList<HisScoreModel> models = null;
		try {
			JSONArray ja = new JSONObject(result).optJSONObject("data")
					.optJSONArray("districtScores");
			if (ja != null && ja.length() > 0) {
				models = new ArrayList<HisScoreModel>();
				for (int i = 0; i < ja.length(); i++) {
					models.add(newInstance11(ja.optJSONObject(i)));
				}
				return models;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}
	public static HisScoreModel newInstance11(JSONObject data) {
		HisScoreModel hsm = new HisScoreModel();
		hsm.branchId = data.optString("branchId");
		hsm.batchId = data.optString("batchId");
		// District control lines carry provinceId rather than stuProvinceId, and no score, college
		// or major fields.
		hsm.provinceId = data.optString("provinceId");
		hsm.pControllScore = data.optString("pControllScore");
		hsm.year = data.optString("year");
		return hsm;
	}
}
