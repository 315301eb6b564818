/*
 * Holds a publishing user read from JSON, where optString gives an empty string for each missing
 * key. The JSON keys differ from some field names: uId fills uuId, roleTag1 fills company and
 * roleTag2 fills job.
 */
package com.syritec.kaonaer.bean;

import org.json.JSONObject;

public class PublistUserBean {
	public String headImgUrl = "";
	public String uuId = "";
	public String nickName = "";
	public String userTypeId = "";
	public String company = "";
	// 职位
	public String job = "";

	public static PublistUserBean createFromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		PublistUserBean user = new PublistUserBean();
		user.headImgUrl = json.optString("headImgUrl");
		user.uuId = json.optString("uId");
		user.nickName = json.optString("nickName");
		user.userTypeId = json.optString("userTypeId");
		user.company = json.optString("roleTag1");
		user.job = json.optString("roleTag2");
		return user;
	}
}
