/*
 * Holds one comment and fills it from a JSON object through createFromJson, where each key has the
 * same name as its field except the comment's own id, which goes into the inherited sid.
 */
package com.syritec.kaonaer.bean;

import org.json.JSONObject;

/**
 * 帖子的评论（getPostComments 的 data.postComments[] 项），sid 为评论id
 */
public class CommentsModel extends BaseModel {

	private static final long serialVersionUID = -3859610447250169318L;

	public String postId = "";
	public String uId = "";
	public String nickName = "";
	public String headImgUrl = "";
	public String userTypeId = "";
	public String roleTag1 = "";
	public String roleTag2 = "";
	public String content = "";
	/**
	 * 回复的对象
	 */
	public String commentToUId = "";
	public String commentToNickName = "";
	public String createTime = "";
	public String createTimeStr = "";
	/**
	 * Read with optInt, so a missing or unparsable value becomes 0.
	 */
	public int likeCount;
	/**
	 * 1：当前用户已赞
	 */
	public int attitudeStatus;

	/**
	 * A null object (a non-object array entry) gives a model with empty values.
	 */
	public static CommentsModel createFromJson(JSONObject json) {
		CommentsModel model = new CommentsModel();
		// Checked first so that a null entry gives defaults instead of a NullPointerException: the
		// string fields stay empty and both counters stay 0.
		if (json == null) {
			return model;
		}
		model.sid = json.optString("id");
		model.postId = json.optString("postId");
		model.uId = json.optString("uId");
		model.nickName = json.optString("nickName");
		model.headImgUrl = json.optString("headImgUrl");
		model.userTypeId = json.optString("userTypeId");
		model.roleTag1 = json.optString("roleTag1");
		model.roleTag2 = json.optString("roleTag2");
		model.content = json.optString("content");
		// Both reply-target fields come back empty when their keys are absent, because optString
		// gives an empty string for a missing key.
		model.commentToUId = json.optString("commentToUId");
		model.commentToNickName = json.optString("commentToNickName");
		model.createTime = json.optString("createTime");
		model.createTimeStr = json.optString("createTimeStr");
		model.likeCount = json.optInt("likeCount");
		model.attitudeStatus = json.optInt("attitudeStatus");
		return model;
	}
}
