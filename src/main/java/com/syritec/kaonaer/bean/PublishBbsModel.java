/*
 * Serializable draft of a post: the three string fields survive serialization, but the transient
 * bitmap list is skipped and comes back null after deserialization.
 */
package com.syritec.kaonaer.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 正在发表的帖子
 */
public class PublishBbsModel implements Serializable {

	private static final long serialVersionUID = 7781390534201857631L;

	public String userid = "";
	public String topicId = "";
	public String twitterContent = "";
	/**
	 * 裁剪后的图片（不参与序列化）
	 */
	public transient ArrayList<Bitmap> paths = new ArrayList<Bitmap>();
}
