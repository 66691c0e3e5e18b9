/*
 * Serializable set of query options: date range, title, admin id, type, keyword, search type,
 * follow-up and ordering. The constructor sets every String to "", every int to -1 and isStat to
 * false.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

public class ManagerStatFilter implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String beginDate;
	public String endDate;
	public String title;
	public boolean isStat;  //true为统计列表，false为空

	public String adminId;

	/**
	 * -1 is the constructor's starting value for type, search_type and followup.
	 */
	public int type;
	public String keyword;
	public int search_type;
	public int followup;
	public String paixuorder; 
	
	public ManagerStatFilter() {
		this.beginDate = "";
		this.endDate = "";
		this.title = "";
		this.isStat = false;
		this.adminId = "";
		this.type = -1;
		this.keyword = "";
		this.search_type = -1;
		this.followup = -1;
		this.paixuorder = "";
	}
}
