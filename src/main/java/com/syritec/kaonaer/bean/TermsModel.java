package com.syritec.kaonaer.bean;

import org.json.JSONObject;

/**
 * 用户类型项（data.UserTerm.userTypes[]）：sid 为 value，name 为 key（显示文字）
 */
public class TermsModel extends BaseModel {

	private static final long serialVersionUID = 5123874100928362741L;

	public String name = "";

	/**
	 * A null object (a non-object array entry) gives a model with empty values.
	 */
	public static TermsModel createFromJson(JSONObject json) {
		TermsModel model = new TermsModel();
		if (json == null) {
			return model;
		}
		model.sid = json.optString("value");
		model.name = json.optString("key");
		return model;
	}
}
