/*
 * Plain holder for one task's text and amount, with a fold flag.
 */
package com.syritec.kaonaer.bean;

public class TaskBean {
    public String title;
    public String content;
    public String amount;
    /**
     * Starts folded (true).
     */
    public boolean isFold = true;
}
