/*
 * Holds an expert user's profile. createFromJson fills it from a JSON object, including a list of
 * tags and a work history of ExperiencesBean entries. Some JSON keys feed two fields. roleTag1
 * fills both company and roleTag1, and roleTag2 fills both job and roleTag2. isFans fills both the
 * text field hasFollowed and the boolean isFans. The getters then filter these values in different
 * ways: getCompany and getJob go through StringUtil.notEmpty, while getRoleTag1 and getRoleTag2
 * replace null or the exact text "null" with "".
 */
package com.syritec.kaonaer.bean;

import com.syritec.kaonaer.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperBean extends BaseModel {
    private static final long serialVersionUID = -5411184006161221105L;

    /**
     * Filled from the JSON key "headImageUrl", which is spelled differently from BbsModel's
     * "headImgUrl".
     */
    private String headImgUrl;
    private String huanxinToken;
    private String nickName;
    private String gendor;
    private String userTypeId;
    private String provinceId;
    private String followerCount;
    private String fansCount;
    private String company;// 公司
    private String job;// 职位
    private boolean isFans;
    /**
     * Read with optInt, so a missing key gives 0.
     */
    public int isAuthorized;//是否认证
    private String egold;

    private String oneLineIntroduction;// 一句话介绍

    private String fullIntroduction;// 详细介绍

    private String hasFollowed;// 是否关注

    private String roleTag1;
    private String roleTag2;
    public String postCount;
    /**
     * Stays null unless the JSON has a non-empty "tags" array.
     */
    private String[] tags;

    /**
     * Stays null unless the JSON has a non-empty "experiences" array.
     */
    private List<ExperiencesBean> experienceList;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getHuanxinToken() {
        return huanxinToken;
    }

    public void setHuanxinToken(String huanxinToken) {
        this.huanxinToken = huanxinToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGendor() {
        return gendor;
    }

    public void setGendor(String gendor) {
        this.gendor = gendor;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }

    public String getCompany() {
        // Returns "" whenever StringUtil.notEmpty rejects the stored value, so callers do not get
        // null from this getter.
        return StringUtil.notEmpty(company) ? company:"";
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return StringUtil.notEmpty(job) ?job:"";
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * data must not be null. optString gives "" for missing keys, so all text fields except tags
     * and experienceList end up non-null.
     */
    public static ExperBean createFromJson(JSONObject data) {
        ExperBean bean = new ExperBean();

        // The model id comes from "expertId", not "id".
        bean.sid = data.optString("expertId");
        bean.setHeadImgUrl(data.optString("headImageUrl"));
        bean.setHuanxinToken(data.optString("huanxinToken"));
        bean.setNickName(data.optString("nickName"));
        bean.setGendor(data.optString("gendor"));
        bean.setProvinceId(data.optString("provinceId"));
        bean.setUserTypeId(data.optString("userTypeId"));
        bean.setFollowerCount(data.optString("followerCount"));
        bean.setFansCount(data.optString("fansCount"));
        // hasFollowed receives the text of "isFans", such as "true". Later, setFans reads the same
        // key as a boolean, and optBoolean also accepts the string "true".
        bean.setHasFollowed(data.optString("isFans"));
        bean.setCompany(data.optString("roleTag1"));
        bean.setJob(data.optString("roleTag2"));
        bean.setOneLineIntroduction(data.optString("oneLineIntroduction"));
        bean.setFullIntroduction(data.optString("fullIntroduction"));
        bean.setRoleTag1(data.optString("roleTag1"));
        bean.setFans(data.optBoolean("isFans"));
        bean.setRoleTag2(data.optString("roleTag2"));
        bean.setEgold(data.optString("egold"));
        bean.isAuthorized = data.optInt("isAuthorized");
        bean.postCount = data.optString("postCount");
        // ["math","physics"] becomes a String array of length 2 in the same order.
        JSONArray tagsArray = data.optJSONArray("tags");
        if (tagsArray != null && tagsArray.length() > 0) {
            String[] tags = new String[tagsArray.length()];
            for (int k = 0; k < tagsArray.length(); k++) {
                tags[k] = tagsArray.optString(k);
            }
            bean.setTags(tags);
        }
        JSONArray experiencesArray = data.optJSONArray("experiences");
        if (experiencesArray != null && experiencesArray.length() > 0) {
            List<ExperiencesBean> experienceList = new ArrayList<ExperiencesBean>();
            ExperiencesBean experiences;
            for (int j = 0; j < experiencesArray.length(); j++) {
                JSONObject experiencesJsonObject = experiencesArray
                        .optJSONObject(j);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array. If every entry is skipped, the list is empty but still set.
                if (experiencesJsonObject != null) {
                    experiences = new ExperiencesBean();
                    experiences.setStartDate(experiencesJsonObject
                            .optString("startDate"));
                    experiences.setEndDate(experiencesJsonObject
                            .optString("endDate"));
                    experiences.setPeriod(experiencesJsonObject
                            .optString("period"));
                    experiences.setWork(experiencesJsonObject
                            .optString("work"));
                    experienceList.add(experiences);
                }
            }
            bean.setExperienceList(experienceList);
        }

        return bean;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getOneLineIntroduction() {
        return oneLineIntroduction;
    }

    public void setOneLineIntroduction(String oneLineIntroduction) {
        this.oneLineIntroduction = oneLineIntroduction;
    }

    public String getFullIntroduction() {
        return fullIntroduction;
    }

    public void setFullIntroduction(String fullIntroduction) {
        this.fullIntroduction = fullIntroduction;
    }

    public List<ExperiencesBean> getExperienceList() {
        return experienceList;
    }

    public void setExperienceList(List<ExperiencesBean> experienceList) {
        this.experienceList = experienceList;
    }

    public String getHasFollowed() {
        return hasFollowed;
    }

    public void setHasFollowed(String hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    /**
     * Only null or the exact lowercase text "null" becomes "". Unlike BbsModel.clearNull, "NULL"
     * is returned unchanged.
     */
    public String getRoleTag1() {// 公司
        if (roleTag1 != null && !roleTag1.equals("null")) {
            return roleTag1;
        } else {
            return "";
        }
    }

    public void setRoleTag1(String roleTag1) {
        this.roleTag1 = roleTag1;
    }

    /**
     * Same filtering as getRoleTag1: null or the exact text "null" gives "".
     */
    public String getRoleTag2() {
        if (roleTag2 != null && !roleTag2.equals("null")) {
            return roleTag2;
        } else {
            return "";
        }
    }

    public boolean isFans() {
        return isFans;
    }

    public void setFans(boolean isFans) {
        this.isFans = isFans;
    }

    public void setRoleTag2(String roleTag2) {
        this.roleTag2 = roleTag2;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getEgold() {
        return egold;
    }

    public void setEgold(String egold) {
        this.egold = egold;
    }


}
