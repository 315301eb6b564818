/*
 * Holds one major record and builds it from several JSON response shapes; each factory maps
 * different keys onto the same code, name, parentCode and parentName fields, plus extra public
 * fields in some cases. The paser19 and paser22 methods unwrap "data.majors" from a response
 * string and run the matching factory on each array entry. Equality and hashing look only at code
 * and parentCode, so records with the same pair count as duplicates in sets or list lookups,
 * whatever their names.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专业
 * 
 */
@Table(name = "v1_submajormodel")
public class SubMajorModel extends BaseModel {
    private static final long serialVersionUID = 4032053214241208642L;
    private int id;
    private String code = "";
    private String name = "";
    private String parentCode = "";
    private String parentName = "";
    /**
     * Public fields such as this one are filled directly, and only by newInstance5; the other
     * factories leave them at their defaults.
     */
    public String collegeId = "";
    private int majorsTotal = 0;
    /**
     * Defaults to 1; none of the factories here set it from JSON.
     */
    private int eduType = 1;
    public String majorCode = "";
    public String majorCategoryId = "";
    public String subjectId;
    public String subjectName;
    public String studyYear;
    @Transient
    public ArrayList<SchoolModel> schools = new ArrayList<SchoolModel>();
    @Transient
    public boolean isSelected = false;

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

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((parentCode == null) ? 0 : parentCode.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class test means an instance of a subclass never equals a plain SubMajorModel.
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
     * 获取数据对象
     * 
     * @param json
     */
    public static SubMajorModel newInstance22(JSONObject json) {
        // Maps majorId to code and majorCategoryId to parentCode; optString yields "" for absent
        // keys, so the fields are never null after this.
        SubMajorModel sm = new SubMajorModel();
        sm.setCode(json.optString("majorId"));
        sm.setName(json.optString("majorName"));
        sm.setParentCode(json.optString("majorCategoryId"));
        sm.setParentName(json.optString("majorCategoryName"));
        JSONArray array = json.optJSONArray("colleges");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
            }
            return sm;
        }
        return sm;
    }

    /**
     * 专业数据解析
     * 
     * @param content
     * @return
     */
    public static ArrayList<SubMajorModel> paser22(String content) {
        // Stays null when "majors" is missing or empty, or when parsing fails before the list is
        // created; callers must handle null as well as a list.
        ArrayList<SubMajorModel> models = null;
        try {
            // If "data" is absent, optJSONObject returns null, and the next line throws a
            // NullPointerException that the catch below absorbs.
            JSONObject data = (new JSONObject(content)).optJSONObject("data");
            JSONArray majorArray = data.optJSONArray("majors");
            if (majorArray != null && majorArray.length() > 0) {
                models = new ArrayList<SubMajorModel>();
                // The list already exists here, so an exception on a later entry returns the
                // entries added before it. For example, with three entries where the second is not
                // an object, the result holds only the first.
                for (int i = 0; i < majorArray.length(); i++) {
                    SubMajorModel model = SubMajorModel.newInstance22(majorArray.optJSONObject(i));
                    if (model != null) {
                        models.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 获取数据对象
     * 
     * @param json
     */
    public static SubMajorModel newInstance19(JSONObject json) {
        // This shape uses "id" and "name", and takes parentCode from subjectId rather than from a
        // category id.
        SubMajorModel sm = new SubMajorModel();
        sm.setCode(json.optString("id"));
        sm.setName(json.optString("name"));
        sm.setParentCode(json.optString("subjectId"));
        sm.setParentName(json.optString("categoryName"));
        return sm;
    }

    /**
     * 专业数据解析
     * 
     * @param content
     * @return
     */
    public static ArrayList<SubMajorModel> paser19(String content) {
        // Same null rules as paser22; only the per-entry factory differs.
        ArrayList<SubMajorModel> models = null;
        try {
            JSONObject data = (new JSONObject(content)).optJSONObject("data");
            JSONArray majorArray = data.optJSONArray("majors");
            if (majorArray != null && majorArray.length() > 0) {
                models = new ArrayList<SubMajorModel>();
                for (int i = 0; i < majorArray.length(); i++) {
                    SubMajorModel major = SubMajorModel.newInstance19(majorArray.optJSONObject(i));
                    if (major != null) {
                        models.add(major);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 专业数据
     * 
     * @param json
     * @return
     */
    public static SubMajorModel newInstance5(JSONObject json) {
        SubMajorModel sm = new SubMajorModel();

        // This shape carries both a subject and a major category: parentCode and subjectId both
        // get subjectId, while majorCategoryId is kept separately.
        sm.collegeId = json.optString("collegeId");
        sm.setCode(json.optString("majorId"));
        sm.setName(json.optString("majorName"));
        sm.majorCode = json.optString("majorCode");
        sm.setParentCode(json.optString("subjectId"));
        sm.majorCategoryId = json.optString("majorCategoryId");
        sm.setParentName(json.optString("majorCategoryName"));
        sm.subjectName = json.optString("subjectName");
        sm.subjectId = json.optString("subjectId");
        sm.studyYear = json.optString("studyYear");
        return sm;
    }

    /**
     * 专业数据获取
     * 
     * @param json
     * @return
     */
    public static SubMajorModel newInstance20(JSONObject json) {
        SubMajorModel sm = new SubMajorModel();
        // The id goes to the inherited sid and code is left as "". Because equals uses only code
        // and parentCode, two results from this factory with the same categoryId compare equal.
        sm.sid = json.optString("id");
        sm.setName(json.optString("name"));
        sm.setParentCode(json.optString("categoryId"));
        sm.setParentName(json.optString("categoryName"));

        return sm;
    }
}
