/*
 * Describes one major and its parent category as a model persisted to the afinal table
 * v1_submajormodel. Several static factories map differently shaped server JSON into the same
 * fields. The paser methods read the majors array under data and pass each element through one
 * factory. Equality and hashing use only code and parentCode, so two instances naming the same
 * major under the same parent compare equal whatever their other fields hold.
 */
package com.syritec.campuseek.bean;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name="v1_submajormodel")
public class SubMajorModel extends BaseModel{
	
	private static final long serialVersionUID = 4032053214241208642L;

	private int id;
	
	private String code = "";
	
	private String name = ""; 
	
	private String parentCode = "";
	
	private String parentName = "";
	
	/**
	 * Among the factories here, only newInstance5 fills collegeId, majorCode and majorCategoryId.
	 */
	public String collegeId = "";
	
	private int majorsTotal = 0;
	
	private int eduType = 1;
	
	public String majorCode = ""; // 本科专业code
	public String majorCategoryId = ""; // 本科大类id..
	
	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	
	public int getEduType() {
		return eduType;
	}

	
	public void setEduType(int eduType) {
		this.eduType = eduType;
	}

	
	public int getMajorsTotal() {
		return majorsTotal;
	}

	
	public void setMajorsTotal(int majorsTotal) {
		this.majorsTotal = majorsTotal;
	}

	public String getParentCode() {
		return parentCode;
	}

	
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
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

	/**
	 * Fields marked Transient are left out of the afinal table mapping, so schools and the
	 * selection flag live only in memory.
	 */
	@Transient
	public ArrayList<SchoolModel> schools = new ArrayList<SchoolModel>();

	@Transient
	public boolean isSelected = false;

	/**
	 * The hash uses the same two fields as equals, which keeps the two consistent in hash-based
	 * collections; a null field contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result
				+ ((parentCode == null) ? 0 : parentCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SubMajorModel other = (SubMajorModel) obj;
		if (code == null) {
			if (other.code != null)
                return false;
		} else if (!code.equals(other.code))
            return false;
		if (parentCode == null) {
			if (other.parentCode != null)
                return false;
		} else if (!parentCode.equals(other.parentCode))
            return false;
		return true;
	}
	
	/**
	 * Reads a reply in which the major is keyed majorId and majorName and its category is keyed
	 * majorCategoryId and majorCategoryName.
	 */
	public static SubMajorModel newInstance22(JSONObject obj){
		SubMajorModel sm = new SubMajorModel();
		sm.setCode(obj.optString("majorId"));
		sm.setName(obj.optString("majorName"));
		sm.setParentCode(obj.optString("majorCategoryId"));
		sm.setParentName(obj.optString("majorCategoryName"));
		JSONArray collegs = obj.optJSONArray("colleges");
		if(collegs!=null&&collegs.length()>0){
			for(int j=0;j<collegs.length();j++){
			}
		}
		return sm;
	}
	
	/**
	 * Returns null when data.majors is missing or empty, or when the text is not valid JSON;
	 * errors are only printed.
	 */
	public static ArrayList<SubMajorModel> paser22(String content){
		ArrayList<SubMajorModel> smms = null;
		try {
			JSONObject obj = new JSONObject(content);
			JSONArray jsons = obj.optJSONObject("data").optJSONArray("majors");
			if(jsons!=null&&jsons.length()>0){
				smms = new ArrayList<SubMajorModel>();
				for(int i=0;i<jsons.length();i++){
					SubMajorModel smm = SubMajorModel.newInstance22(jsons.optJSONObject(i));
					if(smm!=null){
						smms.add(smm);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smms;
	}
	
	/**
	 * In this shape, the parent code comes from subjectId and the parent name from categoryName.
	 */
	public static SubMajorModel newInstance19(JSONObject obj){
		SubMajorModel sm = new SubMajorModel();
		sm.setCode(obj.optString("id"));
		sm.setName(obj.optString("name"));
		sm.setParentCode(obj.optString("subjectId"));
		sm.setParentName(obj.optString("categoryName"));
		return sm;
	}
	
	/**
	 * Same shape and null rules as paser22, but each element goes through newInstance19.
	 */
	public static ArrayList<SubMajorModel> paser19(String content){
		ArrayList<SubMajorModel> smms = null;
		try {
			JSONObject obj = new JSONObject(content);
			JSONArray jsons = obj.optJSONObject("data").optJSONArray("majors");
			if(jsons!=null&&jsons.length()>0){
				smms = new ArrayList<SubMajorModel>();
				for(int i=0;i<jsons.length();i++){
					SubMajorModel smm = SubMajorModel.newInstance19(jsons.optJSONObject(i));
					if(smm!=null){
						smms.add(smm);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smms;
	}
	
	/**
	 * parentCode comes from subjectId, while majorCategoryId is kept in its own field. parentName
	 * is set twice and ends up holding subjectName, because the second call overwrites
	 * majorCategoryName.
	 */
	public static SubMajorModel newInstance5(JSONObject obj){
		SubMajorModel sm = new SubMajorModel();
		sm.collegeId = obj.optString("collegeId");
		sm.setCode(obj.optString("majorId"));
		sm.setName(obj.optString("majorName"));
		sm.majorCode = obj.optString("majorCode");
		sm.setParentCode(obj.optString("subjectId"));
		sm.majorCategoryId = obj.optString("majorCategoryId");
		sm.setParentName(obj.optString("majorCategoryName"));
		sm.setParentName(obj.optString("subjectName"));
		return sm;
	}

    /**
     * Sets only the inherited sid field and the name. Code and parentCode stay empty strings, so
     * every instance built here compares equal to the others.
     */
    public static SubMajorModel newInstance20(JSONObject obj) {
        SubMajorModel sm = new SubMajorModel();
        sm.sid = obj.optString("id");
        sm.setName(obj.optString("name"));
        return sm;
    }
   
	
}
