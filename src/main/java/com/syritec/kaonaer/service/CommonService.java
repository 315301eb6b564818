/*
 * Turns raw server response strings into app beans, lists and values for update checks, the
 * default expert, adverts, app version, news content and operation status. Each parser except
 * getOperateResult first passes the string to the inherited preParseServerJson and returns null
 * when that yields no object. Fields are then read with opt accessors, so absent keys give empty
 * strings or nulls instead of errors. A JSONException is printed and swallowed, so callers see
 * null, a partly built result or false rather than an exception.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.bean.AdvImageBean;
import com.syritec.kaonaer.bean.AppVersionBean;
import com.syritec.kaonaer.bean.UpdateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonService extends BaseService {
	private static CommonService instance;

	private CommonService() {

	}

	/**
	 * Creates the one instance lazily on first call; the private constructor keeps other code from
	 * making more.
	 */
	public static CommonService getInstance() {
		if (instance == null) {
			instance = new CommonService();
		}
		return instance;
	}

	// 获取更新信息
	public UpdateBean getUpdata(String jsonStr) {
		UpdateBean bean = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			bean = new UpdateBean();
			bean.setDownloadUrl(jsonObject.optString("versionurl"));
			bean.setmVersionCode(jsonObject.optString("versioncode"));
			// The update log is set only when versioninfo is present and not JSON null; otherwise
			// it is left unset.
			if (!jsonObject.isNull("versioninfo")) {
				bean.setUpdateLog(jsonObject.optString("versioninfo"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Follows data.expert.expertId and returns null when data or expert is missing, or an empty
	 * string when only expertId is missing.
	 */
	public String getDefaultExpertIdServer(String jsonStr) {
		String str = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return str;
			}
			JSONObject tempJsonObject = jsonObject.optJSONObject("data");
			if (tempJsonObject != null) {
				JSONObject expert = tempJsonObject.optJSONObject("expert");
				if (expert != null) {
					str = expert.optString("expertId");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取广告列表
	 */
	public List<AdvImageBean> getAdvListFromServer(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONArray advArray = jsonObject.optJSONArray("adList");
			// An absent or empty adList yields null, not an empty list, so callers must check for
			// null.
			if (advArray == null || advArray.length() <= 0) {
				return null;
			}
			List<AdvImageBean> list = new ArrayList<AdvImageBean>();
			for (int i = 0; i < advArray.length(); i++) {
				// getJSONObject throws if an element is not an object; the catch then drops the
				// whole list and the method returns null.
				JSONObject adJSONObject = advArray.getJSONObject(i);
				AdvImageBean bean = AdvImageBean.createFromJSON(adJSONObject);
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据广告位获取广告列表
	 */
	public List<AdvImageBean> getAdvListByPosFromServer(String jsonStr) {
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONObject mDataObj = jsonObject.optJSONObject("data");
			if (mDataObj == null) {
				return null;
			}
			// Reads data.banners and builds each entry with createFromJSON2, where
			// getAdvListFromServer reads adList and uses createFromJSON.
			JSONArray advArray = mDataObj.optJSONArray("banners");
			if (advArray == null || advArray.length() <= 0) {
				return null;
			}
			List<AdvImageBean> list = new ArrayList<AdvImageBean>();
			for (int i = 0; i < advArray.length(); i++) {
				JSONObject adJSONObject = advArray.getJSONObject(i);
			
				AdvImageBean bean = AdvImageBean.createFromJSON2(adJSONObject);
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Map<String, Object> getSystemProperty(String jsonStr) {
		Map<String, Object> getAllSubjectMap = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			JSONArray homeJsonArray = jsonObject.optJSONArray("homegrouplist");
			getAllSubjectMap = new HashMap<String, Object>();
			if (homeJsonArray != null) {
				getAllSubjectMap.put("homegrouplist", null);
			}

			JSONArray keyGroupJsonArray = jsonObject
					.optJSONArray("keygrouplist");
			if (keyGroupJsonArray != null) {
				getAllSubjectMap.put("keygrouplist", null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getAllSubjectMap;
	}

	/**
	 * 获取最新版本
	 */
	public AppVersionBean getAppVersionBeanFromSever(String jsonStr) {
		AppVersionBean bean = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			bean = AppVersionBean.createFromJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 获取最新资讯内容
	 */
	public String getNewsDetailFromSever(String jsonStr) {
		String content = null;
		try {
			JSONObject jsonObject = preParseServerJson(jsonStr);
			if (jsonObject == null) {
				return null;
			}
			// Catching Exception rather than only JSONException also covers a response without a
			// data object: the call on a null mData is caught, and null is returned.
			JSONObject mData = jsonObject.optJSONObject("data");
			content = mData.optString("content");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 获取操作的返回状态，100000成功，失败返回false
	 */
	public boolean getOperateResult(String jsonStr) {
		// Parses the string itself instead of calling preParseServerJson, and stores message and
		// code on the inherited state before checking. Only a code of exactly "100000" gives true:
		// {"code":"100000"} returns true, while {"code":100001} returns false. Null or empty input
		// returns false and leaves the stored message unchanged.
		boolean result = false;
		if (jsonStr == null || jsonStr.equals("")){
			return result;
		}
		try {
			JSONObject jsonObjectCheck = new JSONObject(jsonStr);
			String status = jsonObjectCheck.optString("code");
			setMsg(jsonObjectCheck.optString("message"));
			setCode(jsonObjectCheck.optString("code"));
			if (status != null && status.equals("100000")){
				result = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
