package com.syritec.kaonaer.bean;

/**
 * Holder for the title, text, links and images of one share action.
 */
public class ShareBean {
	private String downloadurl; // 下载连接

	public String title; // 标题

	public String text; // 分享文字

	public String url; // 链接

	public String imagePath; // 图片地址

	public String imageUrl; // 图片网络地址

	public String site;

	public String siteUrl;

	public String titleUrl;

}
