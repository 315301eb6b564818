/*
 * Turns an activity-feed response into a list of ExpertStateBean by reading data.userActions after
 * the inherited preParseServerJson step. A missing data object, a missing or empty array, or a
 * JSONException all produce null rather than an empty list.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.bean.ExpertStateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertStateService extends BaseService {
	private static ExpertStateService instance;

	private ExpertStateService() {

	}

	public static ExpertStateService getInstance() {
		if (instance == null) {
			instance = new ExpertStateService();
		}
		return instance;
	}

	/**
	 * 获取动态列表
	 */
	public List<ExpertStateBean> getStateListFromSever(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject rootObj = jsonObject.optJSONObject("data");
			if (rootObj == null) {
				return null;
			}
			JSONArray datas = rootObj.optJSONArray("userActions");
			if (datas == null || datas.length() <= 0) {
				return null;
			}
			List<ExpertStateBean> list = new ArrayList<ExpertStateBean>();
			for (int nIndex = 0; nIndex < datas.length(); nIndex++) {
				// An element that is not an object gives null here, and it is passed to
				// createFromJson as is.
				JSONObject object = datas.optJSONObject(nIndex);

				ExpertStateBean bean = ExpertStateBean.createFromJson(object);
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
