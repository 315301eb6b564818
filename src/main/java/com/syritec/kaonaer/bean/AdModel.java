/*
 * Describes an advertisement or banner item and the page it opens when tapped, chosen by action.
 * createContenValues and CursorToModel form a pair that stores the item in a database row and
 * reads it back. They must use the same column names. newInstance and parseList read JSON text.
 * getAdContainer builds the ImageView that shows the image, and newErrorModel combines that view
 * with ACT_ERROR to make a placeholder item.
 */
package com.syritec.kaonaer.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdModel extends BaseModel {

	public final static int ACT_SCHOOL = 1;
	public final static int ACT_NEWS = 2;
	public final static int ACT_WRITE = 3;
	public final static int ACT_VIDEO = 4;
	public final static int ACT_CASE = 5;
	public final static int ACT_DEPARTMENT = 6;
	public final static int ACT_TEACHER = 7;
	public final static int ACT_SHOW = 8;
	/**
	 * Not part of the action list in the field comment below; in this code only newErrorModel sets
	 * it.
	 */
	public final static int ACT_ERROR = 9;

	private static final long serialVersionUID = -8823873222160756238L;

	/**
	 * 点击广告可跳转至其他页面，事件的对应
	 * 1学校/科类专业详细介绍
	 * 2头条-新闻
	 * 3考场记闻-文章
	 * 4考场记闻-视频
	 * 5考场记闻-案例
	 * 6招生组织-院系
	 * 7招生组织-教师
	 * 8考场记闻-展示
	 */
	public int action = ACT_SCHOOL;
	/**
	 * 要显示的图片URL
	 */
	public String imgUrl = "";
	
	public String descrption="";
	/**
	 * html5的页面
	 */
	public String clickUrl="";
	
	/**
	 * 头条新闻标题
	 */
	public String title="";
	
	/**
	 * Set here only by newErrorModel; createContenValues does not store it and CursorToModel
	 * leaves it null.
	 */
	public ImageView ivContainer = null;
	
	/**
	 * 对应的判断ID
	 */
	public String otherId = "0";
	public int type = 0;
	public int errorRes = 0;
	/**
	 * Null or empty text gives null without parsing. Otherwise malformed text throws JSONException
	 * while the JSONObject is built, and only then is the object overload called.
	 */
	public static AdModel newInstance(String jsonData, int hasvotes)
			throws JSONException {
		AdModel model = null;

		if (TextUtils.isEmpty(jsonData))
			model = null;
		else {

			JSONObject jso = new JSONObject(jsonData);
			model = newInstance(jso,hasvotes);
		}

		return model;
	}

	public static AdModel newInstance(JSONObject jso, int hasvotes)
			throws JSONException {
		return new AdModel();
	}

	/**
	 * Null or empty text returns null; text that is not a JSON object throws JSONException before
	 * any list is created.
	 */
	public static ArrayList<AdModel> parseList(Context context,
			String jsonData, int type) throws JSONException {
		ArrayList<AdModel> models = null;

		if (TextUtils.isEmpty(jsonData))
			models = null;
		else {

			JSONObject jso = new JSONObject(jsonData);

			jso.optJSONArray("advlist");

			models = new ArrayList<AdModel>();
		}

		return models;
	}

	/**
	 * Each key here must match a column that CursorToModel reads. sid is stored under "id", not
	 * "sid". clickUrl, errorRes and ivContainer are not written, so a stored item loses them.
	 */
	public ContentValues createContenValues() {
		ContentValues cv = new ContentValues();
		cv.put("action", action);
		cv.put("descrption", descrption);
		cv.put("id", sid);
		cv.put("imgUrl", imgUrl);
		cv.put("otherId", otherId);
		cv.put("title", title);
		cv.put("type", type);
		return cv;
	}

	/**
	 * The cursor must already be on a row that has all seven columns written by
	 * createContenValues. Fields that are not stored keep their defaults, for example clickUrl ""
	 * and errorRes 0.
	 */
	public static AdModel CursorToModel(Cursor cs) {
		AdModel wm = new AdModel();
		wm.descrption = cs.getString(cs.getColumnIndex("descrption"));
		wm.action = cs.getInt(cs.getColumnIndex("action"));
		wm.sid = cs.getString(cs.getColumnIndex("id"));
		wm.imgUrl = cs.getString(cs.getColumnIndex("imgUrl"));
		wm.otherId = cs.getString(cs.getColumnIndex("otherId"));
		wm.title = cs.getString(cs.getColumnIndex("title"));
		wm.type = cs.getInt(cs.getColumnIndex("type"));
		return wm;
	}
	public static ImageView getAdContainer(Context context){
		ImageView iv = new ImageView(context);
		// Width fills the parent and height follows the image, so the banner spans the full row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}
	public static AdModel newErrorModel(int errorRes,Context context){
		AdModel ad = new AdModel();
		// ACT_ERROR marks this as a placeholder, and errorRes holds the value the caller passed
		// in.
		ad.action = AdModel.ACT_ERROR;
		ad.errorRes = errorRes;
		ad.ivContainer = getAdContainer(context);
		return ad;
	}
}
