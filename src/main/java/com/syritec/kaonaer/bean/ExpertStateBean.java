/*
 * Holds one item from an expert's activity feed. createFromJson reads actionType from the top
 * level and the post details from the nested "actionDetails" object.
 */
package com.syritec.kaonaer.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertStateBean extends BaseModel {

	private static final long serialVersionUID = 1L;
	public int actionType;
	/**
	 * A field separate from the inherited sid, which createFromJson leaves at "-1".
	 */
	public String id;
	public String headImgUrl;
	public String nickName;
	public String roleTag1;
	public String roleTag2;
	public String content;
	public String postImgUrls;
	public String createTimeStr;
	public String commentContent;
	public static ExpertStateBean createFromJson(JSONObject data) {
		ExpertStateBean ad = new ExpertStateBean();
		// Read before the try block, so actionType is kept even when a later read fails.
		ad.actionType = data.optInt("actionType");
		try{

			ad.id = data.getJSONObject("actionDetails").optString("id");
			ad.createTimeStr = data.getJSONObject("actionDetails").optString("createTimeStr");
			ad.commentContent = data.getJSONObject("actionDetails").optString("commentContent");
			ad.headImgUrl = data.getJSONObject("actionDetails").optString("headImgUrl");
			ad.nickName = data.getJSONObject("actionDetails").optString("nickName");
			ad.content = data.getJSONObject("actionDetails").optString("content");
			ad.postImgUrls = data.getJSONObject("actionDetails").optString("postImgUrls");
			ad.roleTag1 = data.getJSONObject("roleTag1").optString("roleTag1");
			ad.roleTag2 = data.getJSONObject("roleTag2").optString("roleTag2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ad;
	}

}
