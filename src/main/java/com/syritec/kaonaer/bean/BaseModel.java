/*
 * Base class for the serializable data models, giving each a string id, sid, that defaults to
 * "-1".
 */
package com.syritec.kaonaer.bean;

import java.io.Serializable;

/**
 * 普通数据的基类
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = -1764113742605773719L;

	/**
	 * 数据ID
	 */
	public String sid = "-1";

}
