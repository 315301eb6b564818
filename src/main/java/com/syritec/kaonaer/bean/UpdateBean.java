/*
 * Holds the download address, version code and update log of a release as strings, each null until
 * its setter is called.
 */
package com.syritec.kaonaer.bean;

/**
 * 版本更新信息（CommonService.getUpdata）
 */
public class UpdateBean {

	private String downloadUrl;
	private String mVersionCode;
	private String updateLog;

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setmVersionCode(String mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
}
