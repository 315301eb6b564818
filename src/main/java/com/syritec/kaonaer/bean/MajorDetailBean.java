/*
 * Holds the detail of one major, parsed by createFromJSON, which reads data.major and copies its
 * text fields through the setters. Similar majors come from the majorSimilars array and are stored
 * as lightweight MajorDetailBean instances. Most fields are private behind getters and setters,
 * while categoryId and categoryName are public and set directly.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorDetailBean extends BaseModel {

    private String name;
    private String code;
    private String grantAcademic;
    private String offerCourseShort;
    private String guidanceShort;
    private String studyYear;
    private String majorSummaryShort;
    private String employmentDescShort;
    /**
     * Stays null when the response has no majorSimilars array or it is empty, so callers must
     * check before iterating.
     */
    private List<MajorDetailBean> similarMajors;

    public String categoryId;
    public String categoryName;

    private String eduLevel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGrantAcademic() {
        return grantAcademic;
    }

    public void setGrantAcademic(String grantAcademic) {
        this.grantAcademic = grantAcademic;
    }

    public String getStudyYear() {
        return studyYear;
    }

    public void setStudyYear(String studyYear) {
        this.studyYear = studyYear;
    }

    public String getOfferCourseShort() {
        return offerCourseShort;
    }

    public void setOfferCourseShort(String offerCourseShort) {
        this.offerCourseShort = offerCourseShort;
    }

    public String getMajorSummaryShort() {
        return majorSummaryShort;
    }

    public void setMajorSummaryShort(String majorSummaryShort) {
        this.majorSummaryShort = majorSummaryShort;
    }

    public String getEmploymentDescShort() {
        return employmentDescShort;
    }

    public void setEmploymentDescShort(String employmentDescShort) {
        this.employmentDescShort = employmentDescShort;
    }

    public String getGuidanceShort() {
        return guidanceShort;
    }

    public void setGuidanceShort(String guidanceShort) {
        this.guidanceShort = guidanceShort;
    }

    public List<MajorDetailBean> getSimilarMajors() {
        return similarMajors;
    }

    public void setSimilarMajors(List<MajorDetailBean> similarMajors) {
        this.similarMajors = similarMajors;
    }

    /**
     * Returns null when the input is null, has no data object, or data has no major object; absent
     * fields inside major become empty strings through optString.
     */
    public static MajorDetailBean createFromJSON(JSONObject mJson) throws JSONException {
        MajorDetailBean bean = null;

        if (mJson != null) {
            JSONObject majorJson = mJson.optJSONObject("data");

            if (majorJson != null) {
                JSONObject json = majorJson.optJSONObject("major");
                if (json == null) {
                    return null;
                }

                // Values are copied straight from the JSON as strings with no conversion;
                // studyYear, for instance, stays text.
                bean = new MajorDetailBean();
                bean.setName(json.optString("name"));
                bean.setCode(json.optString("code"));
                bean.setGrantAcademic(json.optString("grantAcademic"));
                bean.setStudyYear(json.optString("studyYear"));
                bean.setOfferCourseShort(json.optString("offerCourseShort"));
                bean.setMajorSummaryShort(json.optString("majorSummaryShort"));
                bean.setEmploymentDescShort(json.optString("employmentDescShort"));
                bean.setGuidanceShort(json.optString("guidanceShort"));
                bean.setEduLevel(json.optString("eduLevel"));
                bean.categoryId = json.optString("categoryId");
                bean.categoryName = json.optString("categoryName");

                JSONArray datas = json.optJSONArray("majorSimilars");
                // The list is created only when there is at least one similar major, so an empty
                // array leaves similarMajors null rather than empty.
                if (datas!=null && datas.length()>0){
                    bean.similarMajors = new ArrayList<MajorDetailBean>();
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject data = datas.optJSONObject(i);
                        // Each similar major is a bare bean: only its name and the inherited sid
                        // are set, from similarMajorName and similarMajorId, and all other fields
                        // stay null.
                        MajorDetailBean sBean = new MajorDetailBean();
                        sBean.setName(data.optString("similarMajorName"));
                        sBean.sid = data.optString("similarMajorId");
                        bean.similarMajors.add(sBean);
                    }
                }
            }
        }

        return bean;

    }

    public String getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }
}
