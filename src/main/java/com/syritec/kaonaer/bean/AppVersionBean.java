/*
 * Holds app version and download details for Android and iOS. createFromJSON fills it from a JSON
 * object, and afinal's annotations map it to a database table.
 */
package com.syritec.kaonaer.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The afinal ORM uses this table name when it stores the bean.
 */
@Table(name = "v1_showuserbean")
public class AppVersionBean implements Serializable {
	
	private String verName;
	/**
	 * afinal treats this field as the primary key; createFromJSON never sets it, so it stays 0.
	 */
	@Id
	private int id;
	private int androidVersion;
	private String androidUrl;
	private String androidDesc;
	private String iosUrl;
	private String iosDesc;
	private String iosVersion;

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(int androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public String getAndroidDesc() {
		return androidDesc;
	}

	public void setAndroidDesc(String androidDesc) {
		this.androidDesc = androidDesc;
	}

	public String getIosUrl() {
		return iosUrl;
	}

	public void setIosUrl(String iosUrl) {
		this.iosUrl = iosUrl;
	}

	public String getIosDesc() {
		return iosDesc;
	}

	public void setIosDesc(String iosDesc) {
		this.iosDesc = iosDesc;
	}

	public String getIosVersion() {
		return iosVersion;
	}

	public void setIosVersion(String iosVersion) {
		this.iosVersion = iosVersion;
	}

	/**
	 * Null input returns null. The opt reads never throw, so a missing key gives 0 for
	 * androidVersion and "" for each text field. verName and id are not read from the JSON.
	 */
	public static AppVersionBean createFromJSON(JSONObject json)
			throws JSONException {
		AppVersionBean bean = null;

		if (json == null)
			return bean;
		else
			bean = new AppVersionBean();

		// The Android version is read as an int, while iosVersion stays a string.
		bean.setAndroidVersion(json.optInt("androidVersion"));
		bean.setAndroidUrl(json.optString("androidUrl"));
		bean.setAndroidDesc(json.optString("androidDesc"));
		bean.setIosUrl(json.optString("iosUrl"));
		bean.setIosDesc(json.optString("iosDesc"));
		bean.setIosVersion(json.optString("iosVersion"));
		return bean;

	}
}
