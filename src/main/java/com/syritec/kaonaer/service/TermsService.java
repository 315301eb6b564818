/*
 * Parses a terms response into TermsModel objects read from data.UserTerm.userTypes after the
 * inherited preParseServerJson step. A missing level, an empty array or a JSONException gives null
 * instead of a list.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.bean.TermsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsService extends BaseService {
	private static TermsService instance;

	private TermsService() {

	}

	public static TermsService getInstance() {
		if (instance == null) {
			instance = new TermsService();
		}
		return instance;
	}

	/**
	 * 获取Terms列表
	 */
	public List<TermsModel> getTermsListFromSever(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject data = jsonObject.optJSONObject("data");
			if (data == null) {
				return null;
			}
			JSONObject userTerm = data.optJSONObject("UserTerm");
			if (userTerm != null) {
				JSONArray userTypes = userTerm.optJSONArray("userTypes");
				if (userTypes == null || userTypes.length() <= 0) {
					return null;
				}
				List<TermsModel> list = new ArrayList<TermsModel>();
				for (int i = 0; i < userTypes.length(); i++) {
					// An entry that is not an object yields null, which is passed to
					// createFromJson unchanged.
					JSONObject object = userTypes.optJSONObject(i);
					TermsModel bean = TermsModel.createFromJson(object);
					list.add(bean);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
