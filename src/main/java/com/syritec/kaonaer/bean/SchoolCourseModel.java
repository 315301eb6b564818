/*
 * Holds one school entry read from JSON. createFromJson returns null for a null object and
 * otherwise copies each key through the setters, and optString turns missing keys into empty
 * strings.
 */
package com.syritec.kaonaer.bean;

import org.json.JSONObject;

public class SchoolCourseModel extends BaseModel {

	/**
	 * Unlike the other fields it has no default, so it stays null on a model built with the
	 * constructor until createFromJson sets it.
	 */
	public String id;
	private String name = "";
	private String logo = "";
	private String rank = "";
	private String belong = "";
	private String clazzId="";
	private String labelKey="";
	private String labelFeature="";
	private String keyFieldCoun="";

	public SchoolCourseModel() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public String getClazzId() {
		return clazzId;
	}

	public void setClazzId(String clazzId) {
		this.clazzId = clazzId;
	}

	public String getLabelKey() {
		return labelKey;
	}

	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	public String getLabelFeature() {
		return labelFeature;
	}

	public void setLabelFeature(String labelFeature) {
		this.labelFeature = labelFeature;
	}

	public static SchoolCourseModel createFromJson(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		
		SchoolCourseModel sm = new SchoolCourseModel();
		
		// Assigned directly because id is a public field with no setter.
		sm.id = jo.optString("id");
		sm.setName(jo.optString("name"));
		sm.setLogo(jo.optString("logo"));
		sm.setRank(jo.optString("rank"));
		sm.setBelong(jo.optString("belong"));
		sm.setClazzId(jo.optString("clazzId"));
		sm.setLabelFeature(jo.optString("labelFeature"));
		sm.setLabelKey(jo.optString("labelKey"));
		// The JSON key is keyFieldCount, while the field and its accessors are spelled
		// keyFieldCoun; renaming either side breaks this mapping.
		sm.setKeyFieldCoun(jo.optString("keyFieldCount"));
		return sm;

	}

	public String getKeyFieldCoun() {
		return keyFieldCoun;
	}

	public void setKeyFieldCoun(String keyFieldCoun) {
		this.keyFieldCoun = keyFieldCoun;
	}

}
