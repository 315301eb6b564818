/*
 * Holds one advertisement entry and builds it from either of two JSON item shapes: createFromJSON
 * reads four keys named by ConstantUtil.GET_HOME_ADV, and createFromJSON2 reads literal keys and
 * also fills the inherited sid, the brief, the thumbnail and the push time. Every string field
 * starts empty, and optString gives an empty string for a missing key, so the getters return null
 * only if a setter was given null.
 */
package com.syritec.kaonaer.bean;

import android.graphics.Bitmap;

import com.syritec.kaonaer.base.ConstantUtil;

import org.json.JSONObject;

/**
 * 广告（轮播图、发现列表项）。type: "1"帖子(imageData=帖子id) "2"用户(imageData=专家id) "3"网页(imageData=url)
 */
public class AdvImageBean extends BaseModel {

	private static final long serialVersionUID = -6935021187563308412L;

	private String imageUrl = "";
	private String imageData = "";
	private String detail = "";
	private String type = "";
	/**
	 * 本地默认图，有值时不加载imageUrl
	 */
	private transient Bitmap defaultBitmap;

	/**
	 * 摘要
	 */
	public String imageBrief = "";
	/**
	 * 列表缩略图
	 */
	public String newsImageUrl = "";
	/**
	 * 发布时间
	 */
	public String pushTime = "";

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageData() {
		return imageData;
	}

	public String getDetail() {
		return detail;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	/**
	 * 旧接口 adList[] 的项，键见 ConstantUtil.GET_HOME_ADV
	 */
	public static AdvImageBean createFromJSON(JSONObject json) {
		AdvImageBean bean = new AdvImageBean();
		// The older item shape carries no brief, thumbnail or time, so those fields stay empty
		// here.
		bean.imageUrl = json.optString(ConstantUtil.GET_HOME_ADV.IMAGE_URL);
		bean.imageData = json.optString(ConstantUtil.GET_HOME_ADV.IMAGE_DATA);
		bean.detail = json.optString(ConstantUtil.GET_HOME_ADV.IMAGE_DETAIL);
		bean.type = json.optString(ConstantUtil.GET_HOME_ADV.IMAGE_TYPE);
		return bean;
	}

	/**
	 * getBanner 的 data.banners[] 项
	 */
	public static AdvImageBean createFromJSON2(JSONObject json) {
		AdvImageBean bean = new AdvImageBean();
		// sid is the inherited id field, and createFromJSON never assigns it.
		bean.sid = json.optString("id");
		bean.type = json.optString("type");
		bean.imageUrl = json.optString("imageUrl");
		bean.imageData = json.optString("imageData");
		bean.detail = json.optString("detail");
		bean.imageBrief = json.optString("imageBrief");
		bean.newsImageUrl = json.optString("newsImageUrl");
		bean.pushTime = json.optString("pushTime");
		return bean;
	}
}
