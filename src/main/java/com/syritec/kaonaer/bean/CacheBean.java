/*
 * Plain entity with one field per stored value plus a numeric id and no logic of its own, so
 * matching keys and judging age by datetime is left to the code that reads it.
 */
package com.syritec.kaonaer.bean;

/**
 * 接口返回内容的本地缓存（FinalDb 实体）：key 为请求 url+参数的 hashCode，value 为返回内容，datetime 为保存时间（毫秒）
 */
public class CacheBean {

	private long id;
	private String key;
	private String value;
	private long datetime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
}
