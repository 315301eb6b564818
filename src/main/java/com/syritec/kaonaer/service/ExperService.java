/*
 * Parses expert responses into ExperBean objects, either as lists from data.experts or as a single
 * bean from data.userInfo or data.expert. Each parsing method first calls the inherited
 * preParseServerJson and returns null when that yields no object or when the expected node is
 * absent. The list methods also return null for an empty array. A JSONException is printed, and
 * the method then returns null or the bean built so far.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.bean.ExperBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperService extends BaseService {
	private static ExperService instance;

	private ExperService() {

	}

	public static ExperService getInstance() {
		if (instance == null) {
			instance = new ExperService();
		}
		return instance;
	}

	/**
	 * 获取关注的老师列表
	 */
	public List<ExperBean> getFavoriteExper(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject rootObj = jsonObject.optJSONObject("data");
			if (rootObj != null) {
				JSONArray datas = rootObj.optJSONArray("experts");
				if (datas != null && datas.length() > 0) {
				
					List<ExperBean> list = new ArrayList<ExperBean>();
					for (int nIndex = 0; nIndex < datas.length(); nIndex++) {
						// optJSONObject returns null for an element that is not an object, and
						// that null is passed on to createFromJson rather than skipped.
						JSONObject object = datas.optJSONObject(nIndex);

						ExperBean bean = ExperBean.createFromJson(object);
						list.add(bean);
					}
					return list;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取老师列表
	 */
	public List<ExperBean> getExpert(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			// Reads the same data.experts path as getFavoriteExper and builds the beans the same
			// way.
			JSONObject datas = jsonObject.optJSONObject("data");
			if (datas != null) {
				JSONArray experts = datas.optJSONArray("experts");
				if (experts != null && experts.length() > 0) {
					List<ExperBean> list = new ArrayList<ExperBean>();
					for (int nIndex = 0; nIndex < experts.length(); nIndex++) {
						JSONObject object = experts.optJSONObject(nIndex);
						ExperBean bean = ExperBean.createFromJson(object);
						list.add(bean);
					}
					return list;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 老师信息
	 */
	public ExperBean getExpertInfo(String jsonStr) {
		// Stays null unless both data and userInfo are objects.
		ExperBean bean = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject datas = jsonObject.optJSONObject("data");
			if (datas != null) {
				// The profile is read from data.userInfo here, while getExpertInfo2 reads
				// data.expert.
				JSONObject expert = datas.optJSONObject("userInfo");
				if (expert != null) {
					bean = ExperBean.createFromJson(expert);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * 老师信息
	 */
	public ExperBean getExpertInfo2(String jsonStr) {
		ExperBean bean = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject datas = jsonObject.optJSONObject("data");
			if (datas != null) {
				JSONObject expert = datas.optJSONObject("expert");
				if (expert != null) {
					bean = ExperBean.createFromJson(expert);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
