/*
 * Plain holder for push-message fields, with no parsing or logic.
 */
package com.syritec.kaonaer.bean;

public class JpushBean {
	public String push_code;
	public String push_value;
	public String alert;
	public String title;
	public String postId;
}
