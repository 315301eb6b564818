/*
 * Holds one user comment as parsed from a JSON object by createFromJson, along with author display
 * data: nickname, avatar URL, user type and two role tags. Most fields are private with getters
 * and setters, while userTypeId, the role tags and createTimeStr are public and assigned directly.
 */
package com.syritec.kaonaer.bean;

import org.json.JSONObject;

/**
 * 用户评价bean
 * 
 */
public class UserCommentBean extends BaseModel {
    private static final long serialVersionUID = -5510483210889488933L;
    public String userTypeId;
    public String roleTag1;
    public String roleTag2;
    private String headImg;
    private String name;
    private String signatures;
    /**
     * createFromJson never sets tags, signatures or title, so they stay null unless a setter is
     * called.
     */
    private String[] tags;
    private String title;
    private String content;
    private String targetUId;
    private String createTime;
    public String createTimeStr;

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUId() {
        return targetUId;
    }

    public void setTargetUId(String targetUId) {
        this.targetUId = targetUId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Each value comes from optString, so a missing key gives "" rather than null, and a null json
     * argument throws a NullPointerException.
     */
    public static UserCommentBean createFromJson(JSONObject json) {
        UserCommentBean commentBean = new UserCommentBean();
        // The author's "uId" goes into the inherited sid field; the commented-on target is stored
        // separately in targetUId.
        commentBean.sid = json.optString("uId");
        commentBean.setName(json.optString("nickName"));
        commentBean.setTargetUId(json.optString("targetUId"));
        commentBean.setContent(json.optString("content"));
        commentBean.setCreateTime(json.optString("createTime"));
        commentBean.setHeadImg(json.optString("headImgUrl"));
        commentBean.userTypeId = json.optString("userTypeId");
        commentBean.roleTag1 = json.optString("roleTag1");
        commentBean.roleTag2 = json.optString("roleTag2");
        // createTime and createTimeStr are both copied as raw strings from separate keys; no date
        // parsing happens here.
        commentBean.createTimeStr = json.optString("createTimeStr");
        return commentBean;
    }

}
