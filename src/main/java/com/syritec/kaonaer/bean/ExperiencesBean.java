/*
 * Serializable holder for one experience entry, with private dates, period and work behind getters
 * and setters and a public id; it parses nothing, so the date format described on the class is
 * kept only by whoever sets the values.
 */
package com.syritec.kaonaer.bean;

import java.io.Serializable;

/**
 * 专家经历：startDate/endDate 为 "年.月"（结束为 "至今" 表示到现在），period 为时间段文字，work 为经历内容
 */
public class ExperiencesBean implements Serializable {

	private static final long serialVersionUID = 2961527386315406877L;

	public String experienceId = "";

	private String startDate = "";
	private String endDate = "";
	private String period = "";
	private String work = "";

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}
}
