/*
 * Builds the HTTP request descriptions the app sends to its server: each static method creates a
 * new RequestService.Request, sets its method (POST for most, GET for the version check and
 * modifyRequest1_1), picks a URL constant from ConstantUtil, and fills an AjaxParams form with the
 * arguments. Most optional arguments are added only when non-empty, so callers pass null or "" to
 * leave a filter out. A few builders also read shared static state: the logged-in user held in
 * KaowenAppLication.user, the channel string in KaowenAppLication, and the province table behind
 * SettingValue. Those values must be set before these builders are called.
 */
package com.syritec.kaonaer.util;

import android.content.Context;
import android.text.TextUtils;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.service.RequestService.Request;

import java.io.InputStream;

import net.tsz.afinal.http.AjaxParams;

/**
 * Has no fields, so calls do not affect each other and can happen in any order; every call returns
 * a new Request that the caller owns. Optional strings are tested with TextUtils.isEmpty, which
 * treats null and "" alike. Integer arguments become decimal text by concatenation with "", so 20
 * is sent as "20".
 */
public class RequestBuilderUtil {
	
	/**
	 * Builds a POST with no form at all: params is never assigned here, so it keeps whatever
	 * default Request gives it. getRecommendedExperts and getAllUserTerms follow the same pattern.
	 */
	public static Request getAdvListReq() {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GET_ADV_LIST;
		return req;
	}
	/**
	 * Sends one key, positionId, as decimal text; for example 3 becomes "3".
	 */
	public static Request getAdvListByPositionReq(int positionId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GET_ADVLIST;
		AjaxParams params = new AjaxParams();
		params.put("positionId",  positionId + "");
		req.params = params;
		return req;
	}
	
	/**
	 * This overload has the same name but a different meaning. positionId is always the string
	 * "2", and the two ints are paging values. A call with one int goes to the method above; a
	 * call with two ints comes here.
	 */
	public static Request getAdvListByPositionReq(int page, int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GET_ADVLIST;
		AjaxParams params = new AjaxParams();
		params.put("positionId",  "2");
		params.put("page",  page + "");
		params.put("pageCount",  pageCount + "");
		req.params = params;
		return req;
	}
	
	/**
	 * type is sent as decimal text with no range check.
	 */
	public static Request getDefaultExpertReq(int type) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GET_DEFAULTEXPERT;
		AjaxParams params = new AjaxParams();
		params.put("type",  type + "");
		req.params = params;
		return req;
	}
	
	/**
	 * content is sent unchecked under the key "content". getFeedBackRequest further down uses a
	 * different URL, puts the text under "comment", and also sends a user id.
	 */
	public static Request getFeekBackReq(String content) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_FEEDBACK;
		AjaxParams params = new AjaxParams();
		params.put("content", content);
		req.params = params;
		return req;
	}
	
	/**
	 * 检查版本更新请求
	 * @param channel
	 * @return Request
	 */
	public static Request getCheckVersionRequest(String channel){
		Request req = new Request();
		// GET here, unlike the POST used by most builders. The channel value sent is
		// KaowenAppLication.CHANNEL_STR.
		req.reqMethod = Request.REQ_METHOD_GET;
		req.url = ConstantUtil.API_APP_UPDATE;
		AjaxParams params = new AjaxParams();
		params.put("channel", KaowenAppLication.CHANNEL_STR);
		req.params = params;
		return req;
	}
	
	/**
	 * Attaches an empty AjaxParams rather than leaving params unset as getAdvListReq does.
	 */
	public static Request getAllTermsRequest(){
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_get_AllTerms;
		AjaxParams params = new AjaxParams();
		req.params = params;
		return req;
	}
	
	/**
	 * eduLevel is always sent here as an int converted to text. getSearchCourseByKeywordsRequest
	 * takes eduLevel as a String and leaves it out when empty.
	 */
	public static Request searchAllMajorsRequest(int eduLevel){
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchAllMajors;
		AjaxParams params = new AjaxParams();
		params.put("eduLevel", eduLevel + "");
		req.params = params;
		return req;
	}
	
	/**
	 * Both keys are always added. act is converted from int, so 1 becomes "1".
	 */
	public static Request getAuthCodeRequest(String phoneNum,int act){
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_getAuthCode;
		AjaxParams params = new AjaxParams();
		params.put("phoneNum", phoneNum);
		params.put("act", act+"");
		req.params = params;
		return req;
	}
	
	/**
	 * The user id goes under the key "uId", with a capital I. The other builders in this class use
	 * the same spelling.
	 */
	public static Request getUserInfoRequest(String uid){
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GET_USERINFO;
		AjaxParams params = new AjaxParams();
		params.put("uId", uid);
		req.params = params;
		return req;
	}

	/**
	 * The text goes under "comment" and the id goes under "uId"; neither is checked for emptiness.
	 */
	public static Request getFeedBackRequest(String feedback,String userId){
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_USER_FEEDBACK;
		AjaxParams params = new AjaxParams();
		params.put("comment", feedback);
		params.put("uId", userId);
		req.params = params;
		return req;
	}
	
	
	/**
	 * Builds the login form. The tyUid argument is sent under the key "tpUid". loginId, pwd, type
	 * and nickName are added without any emptiness check, and gender and province are translated
	 * before they are sent.
	 */
	public static Request getLoginRequest(final String loginId, String pwd,
			String tyUid,String type,String nickName,String gendor,String province,
			String city,String headImgUrl) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_LOGIN;
		AjaxParams params = new AjaxParams();
		params.put("loginId", loginId);
		params.put("pwd", pwd);
		params.put("tpUid", tyUid);
		params.put("type", type);
		params.put("nickName", nickName);
		
		// gendor is compared against one literal. An equal value sends "1"; any other value,
		// including "", sends "2". A null gendor throws NullPointerException here, before any
		// request exists.
		if(gendor.equals("男")){
			params.put("gendor", "1");
		}
		else
			params.put("gendor", "2");
		// Converts the province name to the sid of the matching DlgDataPicker. If the lookup
		// returns null, the province key is left out entirely. city is sent as given, without any
		// lookup.
		DlgDataPicker provinceItem = SettingValue.getProvinceByName(province);
		if(provinceItem != null)
			params.put("province", provinceItem.sid);
		params.put("city", city);
		params.put("headImgUrl", headImgUrl);
		req.params = params;
		return req;
	}
	
	
	/**
	 * Builds the registration form. loginId, pwd and authCode are always sent, and context is used
	 * only to read the channel meta-data.
	 */
	public static Request getRegisterRequest(Context context,String loginId,
			final String pwd, String authCode, final String inviteCode) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_REGISTER;
		AjaxParams params = new AjaxParams();
		params.put("loginId", loginId);
		params.put("pwd", pwd);
		params.put("authCode", authCode);
		// channelId is the app meta-data entry "UMENG_CHANNEL", read through
		// StringUtil.getAppMetaData with the given context.
		params.put("channelId", StringUtil.getAppMetaData(context, "UMENG_CHANNEL"));
		// inviteCode is optional. It is tested with StringUtil.notEmpty, not TextUtils.isEmpty as
		// in most other builders.
		if(StringUtil.notEmpty(inviteCode)){
			params.put("inviteCode", inviteCode);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Builds a college-probability search. Every string filter is optional, and the page values
	 * are kept only when they are zero or more.
	 */
	public static Request searchCollegeProbabilitiesRequest(String score,
			String stuProvinceId,String branchId, String collegeProvinceId,
			String collegeClazzId, String admitBatchId, String admitChance,
			String schoolName,int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchCollegeProbabilities;
		AjaxParams params = new AjaxParams();
		
		if (!TextUtils.isEmpty(admitChance)) {
			params.put("admitChance", admitChance);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		if (!TextUtils.isEmpty(collegeClazzId)) {
			params.put("collegeClazzId", collegeClazzId);
		}
		if (!TextUtils.isEmpty(collegeProvinceId)) {
			params.put("collegeProvinceId", collegeProvinceId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}
		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("stuProvinceId", stuProvinceId);
		}
		if (!TextUtils.isEmpty(score)) {
			params.put("score", score);
		}
		// -1 < page holds only for page >= 0. Passing -1 leaves out "page"; passing 0 sends "0".
		// The pageCount test below follows the same rule.
		if(-1 < page){
			params.put("page", page+"");
		}

		if(-1 < pageCount){
			params.put("pageCount", pageCount+"");
		}
		
		// The schoolName argument is sent under the key "collegeName".
		if (!TextUtils.isEmpty(schoolName)) {
			params.put("collegeName", schoolName);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Has the same structure as searchCollegeProbabilitiesRequest, keyed by majorCategoryId and
	 * with no college province, chance or name filters.
	 */
	public static Request searchMajorCategoryProbabilitiesRequest(
			String score,String stuProvinceId, String branchId, String majorCategoryId, String admitBatchId,
			 int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchMajorCategoryProbabilities;
		AjaxParams params = new AjaxParams();
		
		if (!TextUtils.isEmpty(majorCategoryId)) {
			params.put("majorCategoryId", majorCategoryId);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}

		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("stuProvinceId", stuProvinceId);
		}
		if (!TextUtils.isEmpty(score)) {
			params.put("score", score);
		}
		// Negative page or pageCount values are dropped here too, so -1 serves as "not set".
		if(-1 < page){
			params.put("page", page+"");
		}

		if(-1 < pageCount){
			params.put("pageCount", pageCount+"");
		}
		
		req.params = params;
		return req;
	}
	
	/**
	 * majorCategoryId is added unconditionally; unlike the search builders, an empty value is
	 * still sent.
	 */
	public static Request searchMajorsByCategoryRequest(
			String majorCategoryId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchMajorsByCategory;
		AjaxParams params = new AjaxParams();
		
		params.put("majorCategoryId", majorCategoryId);

		req.params = params;
		return req;
	}
	
	/**
	 * Builds a major-probability search. All seven string filters are optional, and paging follows
	 * the non-negative rule: page=2, pageCount=-1 sends page "2" and no pageCount.
	 */
	public static Request searchMajorProbabilitiesRequest(
			String majorId, String score,String stuProvinceId,
			String branchId, String collegeProvinceId, String admitBatchId, String admitChance,
			 int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchMajorProbabilities;
		AjaxParams params = new AjaxParams();
		
		if (!TextUtils.isEmpty(majorId)) {
			params.put("majorId", majorId);
		}
		if (!TextUtils.isEmpty(score)) {
			params.put("score", score);
		}
		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("stuProvinceId", stuProvinceId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}
		if (!TextUtils.isEmpty(collegeProvinceId)) {
			params.put("collegeProvinceId", collegeProvinceId);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		if (!TextUtils.isEmpty(admitChance)) {
			params.put("admitChance", admitChance);
		}
		if(-1 < page){
			params.put("page", page+"");
		}

		if(-1 < pageCount){
			params.put("pageCount", pageCount+"");
		}
		
		req.params = params;
		return req;
	}
	
	/**
	 * Takes no paging arguments. Each of the five filters is added only when non-empty.
	 */
	public static Request searchCollegeProbabilityByNameRequest(
			String score,String collegeName, String admitBatchId,
			String stuProvinceId, String branchId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchCollegeProbabilityByName;
		AjaxParams params = new AjaxParams();
		
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}

		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("stuProvinceId", stuProvinceId);
		}
		
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}

		if (!TextUtils.isEmpty(collegeName)) {
			params.put("collegeName", collegeName);
		}
		if (!TextUtils.isEmpty(score)) {
			params.put("score", score);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * page and pageCount are always sent, even when negative, unlike the probability searches
	 * above. stuProvinceId is sent under the key "provinceId".
	 */
	public static Request searchCollegeHistoryScoresRequest(
			String stuProvinceId, String collegeId, String branchId,
			String admitBatchId, String year, int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchCollegeHistoryScores;
		AjaxParams params = new AjaxParams();
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("provinceId", stuProvinceId);
		}
		if (!TextUtils.isEmpty(collegeId)) {
			params.put("collegeId", collegeId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		if (!TextUtils.isEmpty(year)) {
			params.put("year", year);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Uses the same key mapping as searchCollegeHistoryScoresRequest: paging is always present and
	 * the student province goes under "provinceId".
	 */
	public static Request searchCollegeMajorScoresRequest(
			String collegeId, String branchId,String admitBatchId, String stuProvinceId, String year,int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchCollegeMajorScores;
		AjaxParams params = new AjaxParams();
		
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("provinceId", stuProvinceId);
		}
		if (!TextUtils.isEmpty(collegeId)) {
			params.put("collegeId", collegeId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		if (!TextUtils.isEmpty(year)) {
			params.put("year", year);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Builds a multipart upload: the user id is a plain field and the stream is a file part.
	 */
	public static Request getUploadPhotoReq(InputStream inputStream, String uId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_UPLOAD_IMAGE;
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		// The stream is added under "headImg" with the file name "head.jpg". Its content-type
		// string ends in a boundary made from the current time in milliseconds as decimal text, so
		// the string differs on every call.
		params.put("headImg", inputStream, "head.jpg", "multipart/form-data; boundary="+String.valueOf(System.currentTimeMillis()));
		req.params = params;
		return req;
	}
	
	/**
	 * Builds a search for enrolment results that match the same conditions. majorName, the user
	 * id, type and paging are always sent; the remaining filters are optional.
	 */
	public static Request searchEnrollResultBySameConditionRequest(
			String token,String subjectId,
			String branchId, String stuProvinceId,
			String collegeProvinceId, String admitBatchId,
			String enrollYear, String collegeName,
			String fromPos, String toPos,
			String fromScore, String toScore,int page,int pageCount, int type,String majorName
			) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchEnrollResultBySameCondition;
		AjaxParams params = new AjaxParams();
		params.put("majorName", majorName);
		// The id is taken from KaowenAppLication.user.sid, not from an argument. If no user is
		// set, this line throws NullPointerException; getBbsDetail checks for that case, and this
		// method does not.
		params.put("uId", KaowenAppLication.user.sid);
		params.put("type", type +"");
		params.put("page", page +"");
		params.put("pageCount", pageCount +"");
		// token uses StringUtil.notEmpty, while the filters after it use TextUtils.isEmpty.
		if(StringUtil.notEmpty(token)){
			params.put("token", token);
		}
		if (!TextUtils.isEmpty(toScore)) {
			params.put("toScore", toScore);
		}
		if (!TextUtils.isEmpty(fromScore)) {
			params.put("fromScore", fromScore);
		}
		// The arguments are renamed on the wire: toPos is sent as "toPosition" and fromPos as
		// "fromPosition".
		if (!TextUtils.isEmpty(toPos)) {
			params.put("toPosition", toPos);
		}
		if (!TextUtils.isEmpty(fromPos)) {
			params.put("fromPosition", fromPos);
		}
		if (!TextUtils.isEmpty(collegeName)) {
			params.put("collegeName", collegeName);
		}
		if (!TextUtils.isEmpty(enrollYear)) {
			params.put("enrollYear", enrollYear);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		if (!TextUtils.isEmpty(collegeProvinceId)) {
			params.put("collegeProvinceId", collegeProvinceId);
		}
		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("stuProvinceId", stuProvinceId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}
		if (!TextUtils.isEmpty(subjectId)) {
			params.put("subjectId", subjectId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * The new password goes under "nPwd"; uId and authCode are sent unchecked.
	 */
	public static Request getSetNewPasswordReq(String pwd, String uId, String authCode) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_SETTINGPSW_AGAIN;
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		params.put("nPwd", pwd);
		params.put("authCode", authCode);
		req.params = params;
		return req;
	}
	
	/**
	 * Updates a profile. identity selects which endpoint receives the request and is also sent as
	 * "userTypeId".
	 */
	public static Request getUpdateUserReq(String  uId, String nickName, String gendor, String provinceId, String cityId, String identity) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		// equals is called on identity, so a null identity throws here. Exactly "14" selects
		// API_UPDATE_USERINFO; every other value, including "", selects API_UPDATE_EXPERT_INFO.
		if (identity.equals("14")) {
			req.url = ConstantUtil.API_UPDATE_USERINFO;	
		} else {
			req.url = ConstantUtil.API_UPDATE_EXPERT_INFO;
		}
		
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		if(!TextUtils.isEmpty(nickName)){
			params.put("nickName", nickName);
		}
		if(!TextUtils.isEmpty(gendor)){
			params.put("gendor", gendor);
		}
		if(!TextUtils.isEmpty(provinceId)){
			params.put("provinceId", provinceId);
		}
		if(!TextUtils.isEmpty(cityId)){
			params.put("cityId", cityId);
		}
		// identity is already known to be non-null at this point, so this test only drops "". In
		// that case the request goes to the expert URL and carries no userTypeId.
		if(!TextUtils.isEmpty(identity)){
			params.put("userTypeId", identity);
		}
		req.params = params;
		return req;
		
	}
	
	/**
	 * Builds a college search. keyword and paging are always sent, and the remaining filters are
	 * optional.
	 */
	public static Request getSearchCollegesRequest(String keyword, String provinceId,
			String collegeFeaturedId, String collegeClazzId, String collegeFormId,
			String eduLevelId, String collegeTypeId, int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchColleges;
		AjaxParams params = new AjaxParams();
		
		params.put("keyword", keyword);
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		// The student's province comes from KaowenAppLication.user.provinceId, so a user must be
		// set before this call.
		params.put("stuProvinceId", KaowenAppLication.user.provinceId);
		if (!TextUtils.isEmpty(provinceId)) {
			params.put("provinceId", provinceId);
		}
		if (!TextUtils.isEmpty(collegeFeaturedId)) {
			params.put("collegeFeaturedId", collegeFeaturedId);
		}
		if (!TextUtils.isEmpty(collegeClazzId)) {
			params.put("collegeClazzId", collegeClazzId);
		}
		if (!TextUtils.isEmpty(collegeFormId)) {
			params.put("collegeFormId", collegeFormId);
		}
		if (!TextUtils.isEmpty(eduLevelId)) {
			params.put("eduLevelId", eduLevelId);
		}
		if (!TextUtils.isEmpty(collegeTypeId)) {
			params.put("collegeTypeId", collegeTypeId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Builds a request for one college's details. The student context is taken from the logged-in
	 * user.
	 */
	public static Request getsearchCollegeRequest(String collegeId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchCollege;
		AjaxParams params = new AjaxParams();
		// All three keys are added together, and only when collegeId is non-empty; otherwise the
		// form stays empty. branchId is taken from user.subject.
		if (!TextUtils.isEmpty(collegeId)) {
			params.put("collegeId", collegeId);
			params.put("stuProvinceId", KaowenAppLication.user.provinceId);
			params.put("branchId", KaowenAppLication.user.subject);
		}
		req.params = params;
		return req;
	}
	/**
	 * schoolId is sent as "collegeId", and type is passed through as text. Neither is checked.
	 */
	public static Request getSchoolNewsDetailRequest(String schoolId, String type) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_SCHOOL_DETAIL;
		AjaxParams params = new AjaxParams();
		params.put("collegeId", schoolId);
		params.put("type", type);
		req.params = params;
		return req;
	}
	
	/**
	 * Mirrors getSchoolNewsDetailRequest, with a major id in place of the college id.
	 */
	public static Request getCourseNewsDetailRequest(String majorId, String type) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_COURSE_DETAIL;
		AjaxParams params = new AjaxParams();
		params.put("majorId", majorId);
		params.put("type", type);
		req.params = params;
		return req;
	}
	
	/**
	 * Sends only majorId, without any emptiness check.
	 */
	public static Request getCourseDetailRequest(String majorId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_COURSE_BASEINFO;
		AjaxParams params = new AjaxParams();
		params.put("majorId", majorId);
		req.params = params;
		return req;
	}
	
	/**
	 * Paging is always sent; collegeId is added only when non-empty.
	 */
	public static Request getSearchCollegeMajorsRequest(String collegeId, int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchCollegeMajors;
		AjaxParams params = new AjaxParams();
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		if (!TextUtils.isEmpty(collegeId)) {
			params.put("collegeId", collegeId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * stuProvinceId is always added, even when empty; majorId is optional.
	 */
	public static Request getSearchSchoolContainsCoursesRequest(String majorId, String stuProvinceId,int page,int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_SEARCH_COURSE_INSCHOOL;
		AjaxParams params = new AjaxParams();
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		params.put("stuProvinceId", stuProvinceId);
		if (!TextUtils.isEmpty(majorId)) {
			params.put("majorId", majorId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Paging is always sent. The other five filters are optional, and keywords keeps its plural
	 * key.
	 */
	public static Request searchCourseHistoryScoresRequest(
			String majorId, String keywords, String provinceId,
			String year, String admitBatchId,int page,int pageCount){
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_SEARCH_MAJORSCORES;
		AjaxParams params = new AjaxParams();
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		if (!TextUtils.isEmpty(provinceId)) {
			params.put("provinceId", provinceId);
		}
		if (!TextUtils.isEmpty(majorId)) {
			params.put("majorId", majorId);
		}
		if (!TextUtils.isEmpty(keywords)) {
			params.put("keywords", keywords);
		}
		if (!TextUtils.isEmpty(year)) {
			params.put("year", year);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Paging is always sent. lowestScore and highestScore are optional, independent bounds, and
	 * keyWord keeps its camel-case key.
	 */
	public static Request searchCollegeScoreListRequest(String stuProvinceId,
			String collegeProvinceId, String branchId, String admitBatchId,
			String year, String highestScore, String lowestScore,String keyWord,
			int page,int pageCount){
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchCollegeScoreList;
		AjaxParams params = new AjaxParams();
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		
		if (!TextUtils.isEmpty(lowestScore)) {
			params.put("lowestScore", lowestScore);
		}
		if (!TextUtils.isEmpty(highestScore)) {
			params.put("highestScore", highestScore);
		}
		if (!TextUtils.isEmpty(keyWord)) {
			params.put("keyWord", keyWord);
		}
		if (!TextUtils.isEmpty(year)) {
			params.put("year", year);
		}
		if (!TextUtils.isEmpty(stuProvinceId)) {
			params.put("stuProvinceId", stuProvinceId);
		}
		if (!TextUtils.isEmpty(collegeProvinceId)) {
			params.put("collegeProvinceId", collegeProvinceId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Paging is always sent, and each of year, admitBatchId, provinceId and branchId is optional.
	 */
	public static Request searchDistrictScoresRequest(String provinceId,
			String branchId, String admitBatchId, String year,int page,int pageCount){
		
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_searchDistrictScores;
		AjaxParams params = new AjaxParams();
		params.put("page", page+"");
		params.put("pageCount", pageCount+"");
		
		if (!TextUtils.isEmpty(year)) {
			params.put("year", year);
		}
		if (!TextUtils.isEmpty(admitBatchId)) {
			params.put("admitBatchId", admitBatchId);
		}
		if (!TextUtils.isEmpty(provinceId)) {
			params.put("provinceId", provinceId);
		}
		if (!TextUtils.isEmpty(branchId)) {
			params.put("branchId", branchId);
		}
		req.params = params;
		return req;
	}
	
	
	
	/**
	 * Every field is optional, uId included, so an all-empty call posts an empty form to
	 * API_modify.
	 */
	public static Request modifyRequest(String  uId, String nickName, String gendor, String provinceId,String branchId, String gkYear) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_modify;
		AjaxParams params = new AjaxParams();
		if(!TextUtils.isEmpty(gkYear)){
			params.put("gkYear", gkYear);
		}
		if(!TextUtils.isEmpty(branchId)){
			params.put("branchId", branchId);
		}
		if(!TextUtils.isEmpty(gendor)){
			params.put("gendor", gendor);
		}
		if(!TextUtils.isEmpty(provinceId)){
			params.put("provinceId", provinceId);
		}
		if(!TextUtils.isEmpty(nickName)){
			params.put("nickName", nickName);
		}
		if(!TextUtils.isEmpty(uId)){
			params.put("uId", uId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * Takes the fields of modifyRequest plus cityId, schoolName, score and oneLineIntroduction,
	 * each added only when non-empty.
	 */
	public static Request modifyRequest1_1(String  uId, String nickName, String gendor, 
			String provinceId,String branchId, String gkYear, String cityId,String schoolName, String score
			, String oneLineIntroduction) {
		Request req = new Request();
		// GET, and the same URL that getUpdateUserReq picks for identity "14". Every
		// field is optional, including uId.
		req.reqMethod = Request.REQ_METHOD_GET;
		req.url = ConstantUtil.API_UPDATE_USERINFO;
		AjaxParams params = new AjaxParams();
		if(!TextUtils.isEmpty(oneLineIntroduction)){
			params.put("oneLineIntroduction", oneLineIntroduction);
		}
		if(!TextUtils.isEmpty(score)){
			params.put("score", score);
		}
		if(!TextUtils.isEmpty(schoolName)){
			params.put("schoolName", schoolName);
		}
		if(!TextUtils.isEmpty(cityId)){
			params.put("cityId", cityId);
		}
		if(!TextUtils.isEmpty(gkYear)){
			params.put("gkYear", gkYear);
		}
		if(!TextUtils.isEmpty(branchId)){
			params.put("branchId", branchId);
		}
		if(!TextUtils.isEmpty(gendor)){
			params.put("gendor", gendor);
		}
		if(!TextUtils.isEmpty(provinceId)){
			params.put("provinceId", provinceId);
		}
		if(!TextUtils.isEmpty(nickName)){
			params.put("nickName", nickName);
		}
		if(!TextUtils.isEmpty(uId)){
			params.put("uId", uId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * 根据关键字搜索专业
	 * @param keywords 关键字
	 * @return
	 */	
	public static Request getSearchCourseByKeywordsRequest(String keywords,String eduLevel) {
		// keywords is sent under the singular key "keyword"; eduLevel is sent as the given text.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_SEARCHCOURSE_BYKEYWORDS;
		AjaxParams params = new AjaxParams();
		if (!TextUtils.isEmpty(keywords)) {
			params.put("keyword", keywords);
		}
		if (!TextUtils.isEmpty(eduLevel)) {
			params.put("eduLevel", eduLevel);
		}
		req.params = params;
		return req;
	}
	/**
	 * 获取帖子列表
	 * @param topicId 话题id
	 * @return
	 */	
	public static Request getBbsListRequest(String uuId,String topicId, int page, int type, int pageCount) {
		// page, pageCount and type are always sent; topicId and uuId are optional, and uuId goes
		// under "uId".
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_BBS_GETLIST;
		AjaxParams params = new AjaxParams();
		
		params.put("page", page+"");
		params.put("pageCount", pageCount + "");
		if(!TextUtils.isEmpty(topicId)){
			params.put("topicId", topicId);
		}
		if(!TextUtils.isEmpty(uuId)){
			params.put("uId", uuId);
		}
		params.put("type", type + "");
		req.params = params;
		return req;
	}

	/**
	 * 帖子点赞
	 * @param postId 帖子id
	 * @return
	 */	
	public static Request getBbsLikeRequest(String uuId,String postId, int likeType) {
		// likeType is always sent under "type", even when postId or uuId is empty.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_BBS_PARISE;
		AjaxParams params = new AjaxParams();
		
		params.put("type", likeType + "");
		if(!TextUtils.isEmpty(uuId)){
			params.put("uId", uuId);
		}
		if(!TextUtils.isEmpty(postId)){
			params.put("postId", postId);
		}
		req.params = params;
		return req;
	}
	
	/**
	 * 发布帖子
	 * @param topicId 话题id
	 * @param postDetail 帖子内容
	 * @param postImgDetail 帖子图片
	 * @return
	 */	
	public static Request getBbsPostRequest(String uuId,String topicId, String postDetail, InputStream postImgDetail) {
		// Text fields are optional, but the image part is built on every call.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_BBS_CREATENEW;
		AjaxParams params = new AjaxParams();
		if(!TextUtils.isEmpty(uuId)){
			params.put("uId", uuId);
		}
		if(!TextUtils.isEmpty(postDetail)){
			params.put("postDetail", postDetail);
		}
		if(!TextUtils.isEmpty(topicId)){
			params.put("topicId", topicId);
		}
		
			// The stream is added without a null check, with the file name "twitter.png" and a
			// bare "multipart/form-data" type that has no boundary, unlike getUploadPhotoReq.
			params.put("postImg", postImgDetail, "twitter.png", "multipart/form-data");
			
		req.params = params;
		return req;
	}
	
	/**
	 * page arrives as a String and is passed through unchanged, while pageCount is converted from
	 * int.
	 */
	public static Request getFavoriteExperList(String uuid, String page, int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETFAVORITEEXPERLIST;
		AjaxParams params = new AjaxParams();
		params.put("uId", uuid);
		params.put("page", page);
		params.put("pageCount", pageCount + "");
		req.params = params;
		return req;
	}
	
	/**
	 * uId and both paging values are always sent. The seven filters between them are added only
	 * when non-empty.
	 */
	public static Request getExperList(String uuid,String userTypeId, String provinceId, String cityId, String collegeId, String industryId, String jobId, String jobName, String page, int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GET_EXPERLIST;
		AjaxParams params = new AjaxParams();
		params.put("uId", uuid);
		if(!TextUtils.isEmpty(userTypeId)){
			params.put("userTypeId", userTypeId);
		}
		if(!TextUtils.isEmpty(provinceId)){
			params.put("provinceId", provinceId);
		}
		if(!TextUtils.isEmpty(cityId)){
			params.put("cityId", cityId);
		}
		if(!TextUtils.isEmpty(collegeId)){
			params.put("collegeId", collegeId);
		}
		if(!TextUtils.isEmpty(industryId)){
			params.put("industryId", industryId);
		}
		if(!TextUtils.isEmpty(jobId)){
			params.put("jobId", jobId);
		}
		if(!TextUtils.isEmpty(jobName)){
			params.put("jobName", jobName);
		}
		
		params.put("page", page);
		params.put("pageCount", pageCount + "");
		req.params = params;
		return req;
	}

	/**
	 * 获取帖子详情
	 * @param postId 帖子id
	 * @return
	 */	
	public static Request getBbsDetail(String postId) {
		// Works with or without a logged-in user: uId is added only when KaowenAppLication.user
		// exists and its sid passes StringUtil.notEmpty. postId is always sent.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_BBS_DETAIL;
		AjaxParams params = new AjaxParams();
		if(KaowenAppLication.user != null && StringUtil.notEmpty(KaowenAppLication.user.sid)){
			params.put("uId", KaowenAppLication.user.sid);
		}
		params.put("postId", postId);
		req.params = params;
		return req;
	}
	/**
	 * 获取帖子的评论列表
	 * @param postId 帖子id
	 * @return
	 */	
	public static Request getBbsList(String postId, int page , int pageCount) {
		// Builds a request for the comment list of a post; all three keys are always sent, and the
		// ints become decimal text.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_BBS_COMMENTLIST;
		AjaxParams params = new AjaxParams();
		params.put("postId", postId);
		params.put("page", page + "");
		params.put("pageCount", pageCount + "");
		req.params = params;
		return req;
	}
	
	/**
	 * 获取推荐专家列表
	 * @return
	 */	
	public static Request getRecommendedExperts() {
		// No form is attached, as in getAdvListReq.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETRECOMMENDEXPERTS;
		return req;
	}
	
	/**
	 * 获取所有的 用户类型
	 * @return
	 */
	
	public static Request getAllUserTerms(){
		// Also has no params; only the method and URL are set.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETALLUSERTERMS;
		return req;
		
	}
	
	/**
	 * 获取学生信息
	 * @return
	 */
	
	public static Request getStudentInfo(String uid){
		// Sends the id under "uId" without any check.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETSTUDENTINFO;
		AjaxParams params = new AjaxParams();
		params.put("uId", uid);
		req.params = params;
		return req;
	}
	
	/**
	 * 得到专家信息
	 * @param uid
	 * @return
	 */
	public static Request geExpertInfo(String uid){
		// This uses API_GETSTUDENTINFO, the same constant as getStudentInfo, so for the same uid
		// both build identical requests. getExpertInfo uses API_GETEXPERTINFO.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETSTUDENTINFO;
		AjaxParams params = new AjaxParams();
		params.put("uId", uid);
		req.params = params;
		return req;
	}
	
	/**
	 * All four values are added unchecked, including commentToUId.
	 */
	public static Request getPublishBbs(String postId,
		String uId,String content,String commentToUId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_BBS_PUBLISH;
		AjaxParams params = new AjaxParams();
		params.put("postId", postId);
		params.put("uId", uId);
		params.put("content", content);
		params.put("commentToUId", commentToUId);
		req.params = params;
		return req;
	}
	
	
	
	/**
	 * Both ids are optional. Each braceless if guards only the single put below it.
	 */
	public static Request getExpertInfo(String uId, String expertId) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETEXPERTINFO;
		AjaxParams params = new AjaxParams();
		if(!TextUtils.isEmpty(uId))
			params.put("uId", uId);
		if(!TextUtils.isEmpty(expertId))
			params.put("expertId", expertId);
		req.params = params;
		return req;
	}
	
	/**
	 * All three values are Strings and are passed through without conversion or checks.
	 */
	public static Request getCommentedList(String uId, String page, String pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETCOMMENTEDLIST;
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		params.put("page", page);
		params.put("pageCount", pageCount);
		req.params = params;
		return req;
	}
	
	/**
	 * expertUId is sent under "expertId"; every key is added unconditionally.
	 */
	public static Request getPostList(String uId, String expertUId,
			String topicId, String page, String pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETPOSTLIST;
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		params.put("expertId", expertUId);
		params.put("topicId", topicId);
		params.put("page", page);
		params.put("pageCount", pageCount);
		req.params = params;
		return req;
	}
	
	/**
	 * Uses the same "expertId" mapping as getPostList; followType is passed through as text.
	 */
	public static Request followExpert(String uId, String expertUId,
			String followType) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_FOLLOWEXPERT;
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		params.put("expertId", expertUId);
		params.put("followType", followType);
		req.params = params;
		return req;
	}
	
	/**
	 * get cities list through province id
	 * @param provinceId
	 * @return
	 */

	public static Request getCitiesByProId(String provinceId) {
		// provinceId is sent unchecked, so an empty value still adds the key.
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETCITIES;
		AjaxParams params = new AjaxParams();
		params.put("provinceId", provinceId);
		req.params = params;
		return req;
	}
	
	/**
	 * The author, target and text are all added unconditionally.
	 */
	public static Request commentAnother(String uId, String targetUId,
			String content) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_COMMENTANOTHER;
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		params.put("targetUId", targetUId);
		params.put("content", content);
		req.params = params;
		return req;
	}

	/**
	 * Posts to API_GETUSER_LIKE_POSTS. page is passed through as a String, and pageCount is
	 * converted from int.
	 */
	public static Request getAttentionQuestionList(String uuid, String page, int pageCount) {
		Request req = new Request();
		req.reqMethod = Request.REQ_METHOD_POST;
		req.url = ConstantUtil.API_GETUSER_LIKE_POSTS;
		AjaxParams params = new AjaxParams();
		params.put("uId", uuid);
		params.put("page", page);
		params.put("pageCount", pageCount + "");
		req.params = params;
		return req;
	}

	
}
