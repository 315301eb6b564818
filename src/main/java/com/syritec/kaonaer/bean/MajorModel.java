/*
 * Models a top-level subject with its sub-categories. It is built either from the subject listing
 * via parseMajor or from a college's major listing via parseMajorList5 and parseMajor5, and the
 * parsers fill subs with SubMajorModel children. The class is mapped to the v1_majormodel table by
 * the afinal annotations. subs starts as an empty list and is replaced only when the JSON array
 * has entries, so it is never null after parsing.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "v1_majormodel")
public class MajorModel extends BaseModel{

	private int id;
	private String code = "";
	private String name = "";
	private int count = 0;
	public String collegeId = "";

	public boolean isFold = true;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private ArrayList<SubMajorModel> subs = new ArrayList<SubMajorModel>();
	@Transient
	public boolean isHiddenSub = false;


	public ArrayList<SubMajorModel> getSubs() {
		return subs;
	}

	public void setSubs(ArrayList<SubMajorModel> subs) {
		this.subs = subs;
	}

	public static MajorModel parseMajor(JSONObject result) {
		MajorModel mm = new MajorModel();
		mm.setCode(result.optString("subjectId"));
		mm.setName(result.optString("subjectName"));
		// optInt yields 0 when majorCount is absent or not numeric.
		mm.setCount(result.optInt("majorCount"));
		JSONArray majorCategories = result.optJSONArray("majorCategories");
		if (majorCategories != null && majorCategories.length() > 0) {
			ArrayList<SubMajorModel> smms = new ArrayList<SubMajorModel>();
			for (int i = 0; i < majorCategories.length(); i++) {
				SubMajorModel smm = new SubMajorModel();
				JSONObject jo = majorCategories.optJSONObject(i);
				smm.setCode(jo.optString("id"));
				smm.setName(jo.optString("name"));
				// Each child keeps the parent's code and name, read back from mm, so these lines
				// must stay after the setCode and setName calls above.
				smm.setParentCode(mm.getCode());
				smm.setMajorsTotal(jo.optInt("majorsTotal"));
				smm.setEduType(jo.optInt("eduType"));
				smm.setParentName(mm.getName());

				smm.setParentName(mm.getName());
				smms.add(smm);
			}
			mm.setSubs(smms);
			return mm;
		}
		return mm;
	}

	/**
	 * Returns null, not an empty list, when data or the array is missing or empty, or when parsing
	 * throws.
	 */
	public static ArrayList<MajorModel> parseMajorList5(String result) {
		ArrayList<MajorModel> mms = null;
		try {
			JSONArray ja = new JSONObject(result).optJSONObject("data")
					.optJSONArray("majorCategories");
			if (ja != null && ja.length() > 0) {
				mms = new ArrayList<MajorModel>();
				for (int i = 0; i < ja.length(); i++) {
					mms.add(parseMajor5(ja.optJSONObject(i)));
				}
				return mms;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mms;
	}

	/**
	 * In this format the subject name is under name and the count under majorsTotal. Each child is
	 * built by SubMajorModel.newInstance5, and no parent fields are set on it here.
	 */
	public static MajorModel parseMajor5(JSONObject result) {
		MajorModel mm = new MajorModel();
		mm.collegeId = result.optString("collegeId");
		mm.setCode(result.optString("subjectId"));
		mm.setName(result.optString("name"));
		mm.setCount(result.optInt("majorsTotal"));
		JSONArray majorCategories = result.optJSONArray("majors");
		if (majorCategories != null && majorCategories.length() > 0) {
			ArrayList<SubMajorModel> smms = new ArrayList<SubMajorModel>();
			for (int i = 0; i < majorCategories.length(); i++) {
				JSONObject jo = majorCategories.optJSONObject(i);
				SubMajorModel smm = SubMajorModel.newInstance5(jo);
				smms.add(smm);
			}
			mm.setSubs(smms);
			return mm;
		}
		return mm;
	}

}
