/*
 * Turns server JSON replies into UserModel objects for profile, registration and login data. Each
 * method first passes the string to preParseServerJson from BaseService and returns null when that
 * yields null or a JSONException occurs, then reads fields from the "data" object. Profile parsing
 * starts from a copy of the application-wide user and overlays only the fields the reply carries,
 * so it depends on that user being set beforehand.
 */
package com.syritec.campuseek.service;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.kaonaer.bean.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**service for some bean operation
 */
public class UserService extends BaseService{

    private static UserService instance;

    /**
     * Lazily created shared instance; holds no state of its own.
     */
    public static UserService getInstance() {
        if(instance==null) {
            instance=new UserService();
        }
        return instance;
    }

    private UserService() {
        super();
    }

    public UserModel getUserModel(String jsonStr) {
        UserModel mUserModel;

        try {
            JSONObject jsonObject = preParseServerJson(jsonStr);
            if (jsonObject == null) {
                mUserModel = null;
            } else {
                // data
                JSONObject userObject = jsonObject.optJSONObject("data") == null ? null : jsonObject.optJSONObject("data").optJSONObject("userInfo");
        
                mUserModel = new UserModel();
                mUserModel= UserModel.copy(KaowenAppLication.user);
                
                if (null != userObject) {
                	mUserModel.avatar=userObject.optString("headImgUrl");
                	mUserModel.nickName=userObject.optString("nickName");
                	// The keys are read exactly as the server names them, including "gendor";
                	// optInt gives 0 when the key is missing.
                	mUserModel.gender=userObject.optInt("gendor");
                	mUserModel.province=userObject.optString("provinceId");
                	mUserModel.examYear=userObject.optString("examYear");
                	mUserModel.subject=userObject.optString("branchId");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUserModel = null;
        }

        return mUserModel;
    }
    
    /**
     * Returns a model whose only set field is sid, taken from data.uid; a missing "data" object
     * gives null.
     */
    public UserModel getRegisterJson(String jsonStr) {
        UserModel mUserModel;

        try {
            JSONObject jsonObject = preParseServerJson(jsonStr);
            if (jsonObject == null) {
                mUserModel = null;
            } else {
                // data
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject == null) {
                    return null;
                }
        
                mUserModel = new UserModel();
                
                mUserModel.sid = dataObject.optString("uid");
               
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUserModel = null;
        }

        return mUserModel;
    }
    
    /**
     * Builds a fresh model from data: sid from "uId", token, and two flags coded as 1 for true and
     * 2 for false or missing, e.g. hasPhone true gives finishPhone 1.
     */
    public UserModel getLoginInfoJson(String jsonStr) {
        try {
            JSONObject jsonObject = preParseServerJson(jsonStr);
            if (jsonObject == null) {
                return null;
            } else {
                // data
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if(dataObject!=null){
                    UserModel user=new UserModel();
                    user.sid=dataObject.optString("uId");
                    user.finishPhone = dataObject.optBoolean("hasPhone")?1:2;
                    user.finishGuidBranch = dataObject.optBoolean("passGuideBranch")?1:2;
                    user.token=dataObject.optString("token");
                    return user;
                }else{
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
