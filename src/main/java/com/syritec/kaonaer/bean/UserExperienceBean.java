/*
 * Serializable record of one user experience entry: time span, place and position.
 */
package com.syritec.kaonaer.bean;

import java.io.Serializable;

/**
 * 用户的经历信息
 * 
 * 
 */
public class UserExperienceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 时间 */
	public String startEndTime;
	/** 地名 */
	public String placeName;
	/** 岗位 */
	public String position;

}
