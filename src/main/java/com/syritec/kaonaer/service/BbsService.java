/*
 * Turns raw server response strings for community posts and their comments into model objects.
 * Each method first passes the string through the inherited preParseServerJson, then reads the
 * object under "data". A null pre-parse result, a missing "data" object, a missing or empty array,
 * or a JSONException all give null instead of a list or model. Callers must therefore check for
 * null. One lazily created instance is shared through getInstance.
 */
package com.syritec.kaonaer.service;

import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.CommentsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区相关处理
 */
public class BbsService extends BaseService {
    private static BbsService instance;

    public static BbsService getInstance() {
        if (instance == null) {
            instance = new BbsService();
        }

        return instance;
    }

    private BbsService() {
        super();
    }

    public List<BbsModel> getBbsListFromSever(String jsonStr){
        try{
            JSONObject jsonObject = preParseServerJson(jsonStr);
            // A null result from the shared pre-parse step ends parsing at once with null.
            if (jsonObject == null) {
                return null;
            }

            JSONObject rootObj = jsonObject.optJSONObject("data");
            if(rootObj != null){
                JSONArray datas = rootObj.optJSONArray("posts");
                // An empty "posts" array gives null rather than an empty list, the same result as
                // a missing array.
                if(datas == null || datas.length() <= 0) {
                    return null;
                }
                List<BbsModel> list = new ArrayList<BbsModel>();
                for(int i = 0; i < datas.length(); i++){
                    // optJSONObject yields null for an element that is not an object, and that
                    // null is passed on to createFromJson as it is.
                    JSONObject object = datas.optJSONObject(i);
                    BbsModel bean = BbsModel.createFromJson(object);
                    list.add(bean);
                }
                return  list;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public List<CommentsModel> getBbsCommentListFromSever(String jsonStr){
        try{
            JSONObject jsonObject = preParseServerJson(jsonStr);
            if (jsonObject == null) {
                return null;
            }

            JSONObject rootObj = jsonObject.optJSONObject("data");
            if(rootObj != null){
                // Same rules as the post list, but comments are read from the "postComments"
                // array.
                JSONArray datas = rootObj.optJSONArray("postComments");
                if(datas == null || datas.length() <= 0) {
                    return null;
                }
                List<CommentsModel> list = new ArrayList<CommentsModel>();
                for(int i = 0; i < datas.length(); i++){
                    JSONObject object = datas.optJSONObject(i);
                    CommentsModel bean = CommentsModel.createFromJson(object);
                    list.add(bean);
                }
                return  list;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public BbsModel getBbsDetailFromSever(String jsonStr) {
        try {
            JSONObject jsonObject = preParseServerJson(jsonStr);
            if (jsonObject != null) {
                JSONObject rootObj = jsonObject.optJSONObject("data");
                if (rootObj != null) {
                    // The detail response carries one object under data.post rather than an array,
                    // and its absence gives null.
                    JSONObject mObj = rootObj.optJSONObject("post");
                    if (mObj != null) {
                        return BbsModel.createFromJson(mObj);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
