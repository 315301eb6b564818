/*
 * A plain serializable record of a gold amount, text and time, with no parsing.
 */
package com.syritec.kaonaer.bean;

public class GoldModel extends BaseModel{
	private static final long serialVersionUID = 1L;
	public String goldNum;
	public String content;
	public String time;
}
