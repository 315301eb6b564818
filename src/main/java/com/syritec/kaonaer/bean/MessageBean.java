/*
 * Entity with one private field per stored value and plain getters and setters, all values except
 * the id kept as strings; nothing is checked, so each string stays null and the id stays 0 until
 * its setter is called.
 */
package com.syritec.kaonaer.bean;

/**
 * 推送消息（FinalDb 实体），JpushReceiver 收到通知时保存。type 为消息类型 pType，typeData 为跳转参数 pVal
 */
public class MessageBean {

	private int id;
	private String type;
	private String typeData;
	private String time;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeData() {
		return typeData;
	}

	public void setTypeData(String typeData) {
		this.typeData = typeData;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
