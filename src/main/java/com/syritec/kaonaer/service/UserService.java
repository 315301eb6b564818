/*
 * Turns server JSON strings into UserModel objects. Each method first passes the raw string to the
 * inherited preParseServerJson and returns null when that yields null. Profile parsing starts from
 * the global KaowenAppLication.user and overwrites only the fields found in the response. Login
 * parsing builds a new model from the "data" object.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.bean.ExperiencesBean;
import com.syritec.kaonaer.bean.UserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService extends BaseService {

	private static UserService instance;

	private UserService() {}

	public static UserService getInstance() {
		if (instance == null) {
			instance = new UserService();
		}
		return instance;
	}

	/**
	 * isDaren picks the source object: false reads data.userInfo, true reads data.expert and also
	 * reads expert-only fields and the experiences list.
	 */
	public UserModel getUserModel(String jsonStr,boolean isDaren) {
		UserModel user = null;
		JSONObject rst;
		try {
			rst = preParseServerJson(jsonStr);
			if(rst==null){
				return null;
			}
			if(!isDaren){
				JSONObject model = rst.optJSONObject("data");
				JSONObject info = model == null ? null : model.optJSONObject("userInfo");
				user = new UserModel();
				// When the info object is missing, the result is just this copy of the global
				// user.
				user=user.copy(KaowenAppLication.user);
				if(info!=null){
					user.nickName = info.optString("nickName");
					user.schoolName = info.optString("schoolName");
					user.oneLineIntroduction = info.optString("oneLineIntroduction");
					user.fullIntroduction = info.optString("fullIntroduction");
					// The key is spelled "gendor" in the response; optInt gives 0 when it is
					// absent, and optString gives "" for missing keys.
					user.gender = info.optInt("gendor");
					user.examYear = info.optString("examYear");
					user.provinceId = info.optString("provinceId");
					user.cityId = info.optString("cityId");
					user.avatar = info.optString("headImageUrl");
					user.subject=info.optString("branchId");
					user.score=info.optString("score");
				}
			}else{
				JSONObject model = rst.optJSONObject("data");
				JSONObject info = model == null ? null : model.optJSONObject("expert");
				user = new UserModel();
				user=user.copy(KaowenAppLication.user);
				if(info!=null){
					user.nickName = info.optString("nickName");
					user.schoolName = info.optString("schoolName");
					user.oneLineIntroduction = info.optString("oneLineIntroduction");
					user.fullIntroduction = info.optString("fullIntroduction");
					user.gender = info.optInt("gendor");
					user.examYear = info.optString("examYear");
					user.provinceId = info.optString("provinceId");
					user.cityId = info.optString("cityId");
					user.curCityId = info.optString("curCityId");
					user.curProvinceId = info.optString("curProvinceId");
					user.avatar = info.optString("headImageUrl");
					user.company = info.optString("roleTag1");
					user.job = info.optString("roleTag2");
					user.expertId=info.optString("expertId");
					// Keeps the raw text of the experiences value alongside the parsed list built
					// below.
					user.experiebcesJson=info.optString("experiences");
				}
				
				// optJSONArray returns null for a missing or non-array value, which guards the
				// throwing getJSONArray call.
				if(info!=null && info.optJSONArray("experiences")!=null){
					JSONArray array = info.getJSONArray("experiences");
					

					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						
						ExperiencesBean bean=new ExperiencesBean();
						
						// getString throws when "period" or "work" is missing, and the catch below
						// then makes the whole method return null rather than a partial user.
						bean.setPeriod(obj.getString("period"));
						bean.setWork(obj.getString("work"));
						
						// Relies on user.experiebces already being a list; entries are appended,
						// so any entries that came with the copied user stay in front.
						user.experiebces.add(bean);
					

					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return user;
	}
	
	/**
	 * Returns a model holding only sid, taken from data.uid, or null when the response or its data
	 * object is missing.
	 */
	public UserModel getRegisterJson(String jsonStr){
		UserModel user = null;
		JSONObject jsonObject;
		try {
			jsonObject = preParseServerJson(jsonStr);
			if(jsonObject==null){
				return null;
			}
			JSONObject data=jsonObject.optJSONObject("data");
			if(data==null){
				return null;
			}
			user=new UserModel();
			user.sid=data.optString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return user;
	}

	/**
	 * Note the key here is "uId", not "uid" as in registration. The boolean flags hasPhone and
	 * passGuideProvince map to FINED or UNFI, and the model is returned only when a data object
	 * exists.
	 */
	public UserModel getLoginInfoJson(String jsonStr) {
		try {
			JSONObject mJsonObject = preParseServerJson(jsonStr);
			if (mJsonObject == null) {
				return null;
			}
			JSONObject jsonObject = mJsonObject.optJSONObject("data");
			if (jsonObject != null) {
				UserModel user = new UserModel();
				user.sid = jsonObject.optString("uId");
				user.finishPhone = jsonObject.optBoolean("hasPhone") ? UserModel.FINED : UserModel.UNFI;
				user.finishGuidBranch = jsonObject.optBoolean("passGuideProvince") ? UserModel.FINED : UserModel.UNFI;
				user.token = jsonObject.optString("token");
				user.passWd=jsonObject.optString("passWd");
				user.userTypeId=jsonObject.optString("userTypeId");
				user.avatar=jsonObject.optString("headImageUrl");
				user.nickName=jsonObject.optString("nickName");
				user.hasUserType=jsonObject.optBoolean("hasUserType");
				user.isAuthorized=jsonObject.optInt("isAuthorized");
				user.signInCount=jsonObject.optInt("signInCount");
				return user;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
