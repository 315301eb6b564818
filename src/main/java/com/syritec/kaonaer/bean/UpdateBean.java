package com.syritec.kaonaer.bean;

/**
 * 版本更新信息（CommonService.getUpdata）
 */
public class UpdateBean {

	private String downloadUrl;
	private String mVersionCode;
	private String updateLog;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getmVersionCode() {
		return mVersionCode;
	}

	public void setmVersionCode(String mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
}
