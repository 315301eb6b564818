/*
 * Parses the items of a same-score lookup response: parse14 walks data.items and hands each
 * element to newInstance14, which copies the keys with the same names into the fields.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 查同分数实体类
 * 
 */
public class SameScoreModel extends BaseModel {
	public String token = "";
	public String collegeId = "";
	public String collegeName = "";
	public int eduLevel = 1;
	public String collegeProvinceId = "";
	public String stuProvinceId = "";
	public String branchId = "";
	public String admitBatchId = "";
	public int admitCount = 1;
	public String enrollYear = "";
	public String majorId = "";
	public String majorName = "";
	public String subjectId = "";
	public String score = "";
	public String scoreRank = "";

	public static SameScoreModel newInstance14(JSONObject json) {
		SameScoreModel ssm = new SameScoreModel();
		ssm.admitBatchId = json.optString("admitBatchId");
		// optInt gives 0 for a missing or non-numeric key, so the field defaults of 1 for
		// admitCount and eduLevel become 0 whenever the JSON lacks them.
		ssm.admitCount = json.optInt("admitCount");
		ssm.branchId = json.optString("branchId");
		ssm.collegeId = json.optString("collegeId");
		ssm.collegeName = json.optString("collegeName");
		ssm.collegeProvinceId = json.optString("collegeProvinceId");
		ssm.eduLevel = json.optInt("eduLevel");
		ssm.enrollYear = json.optString("enrollYear");
		ssm.majorId = json.optString("majorId");
		ssm.majorName = json.optString("majorName");
		ssm.score = json.optString("score");
		ssm.scoreRank = json.optString("scoreRank");
		ssm.stuProvinceId = json.optString("stuProvinceId");
		ssm.subjectId = json.optString("subjectId");
		ssm.token = json.optString("token");
		return ssm;
	}
	
	public static ArrayList<SameScoreModel> parse14(String content) {
 		// Stays null when items is missing or empty, or when content fails to parse; a missing
 		// data object throws inside the try and also ends in null.
 		ArrayList<SameScoreModel> ssms = null;
		try {
			JSONArray ja = new JSONObject(content).optJSONObject("data")
					.optJSONArray("items");
			if (ja != null && ja.length() > 0) {
				ssms = new ArrayList<SameScoreModel>();
				for (int i = 0; i < ja.length(); i++) {
					// A non-object element makes newInstance14 throw on a null object; the catch
					// then returns the list already built, holding only the items before that
					// element.
					ssms.add(newInstance14(ja.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssms;
	}
}
