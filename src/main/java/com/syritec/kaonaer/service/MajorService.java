/*
 * Parses major and college responses into a MajorDetailBean built from the whole preparsed object,
 * a college list from data.colleges and a major list from data.majors. Each parser first runs the
 * inherited preParseServerJson and returns null when that yields nothing. The list parsers also
 * return null for a missing data object or a missing or empty array. A JSONException is printed
 * and null is returned.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.bean.MajorDetailBean;
import com.syritec.kaonaer.bean.SchoolCourseModel;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorService extends BaseService {
	private static MajorService instance;

	private MajorService() {

	}

	public static MajorService getInstance() {
		if (instance == null) {
			instance = new MajorService();
		}
		return instance;
	}

	/**
	 * 从服务器获取专业资料
	 */
	public MajorDetailBean getMajorDetailFromSever(String jsonStr) {
		MajorDetailBean bean = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			// The entire preparsed object is passed on, so MajorDetailBean.createFromJSON decides
			// which keys it reads.
			bean = MajorDetailBean.createFromJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	public List<SchoolCourseModel> getSchoolCourseFromSever(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject mDataObj = jsonObject.optJSONObject("data");
			if (mDataObj == null) {
				return null;
			}
			JSONArray datas = mDataObj.optJSONArray("colleges");
			if (datas == null || datas.length() <= 0) {
				return null;
			}
			List<SchoolCourseModel> list = new ArrayList<SchoolCourseModel>();
			for (int nIndex = 0; nIndex < datas.length(); nIndex++) {
				// An entry that is not an object becomes null and is passed to createFromJson
				// unchanged.
				JSONObject object = datas.optJSONObject(nIndex);
				SchoolCourseModel bean = SchoolCourseModel
						.createFromJson(object);
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<SubMajorModel> getCourseByKeywordsFromSever(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject mDataObj = jsonObject.optJSONObject("data");
			if (mDataObj == null) {
				return null;
			}
			JSONArray datas = mDataObj.optJSONArray("majors");
			if (datas == null || datas.length() <= 0) {
				return null;
			}
			List<SubMajorModel> list = new ArrayList<SubMajorModel>();
			for (int nIndex = 0; nIndex < datas.length(); nIndex++) {
				JSONObject object = datas.optJSONObject(nIndex);
				// Majors from this response are built with newInstance20, whereas the college list
				// uses createFromJson.
				SubMajorModel bean = SubMajorModel.newInstance20(object);
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
