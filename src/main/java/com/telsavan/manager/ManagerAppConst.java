/*
 * Constants for the manager app: app identifiers, server base URLs, and the numeric status codes
 * and message action names for filing, viewing and deal records.
 */
package com.telsavan.manager;

public class ManagerAppConst {

	public static final String AppId = "YOUR_APP_ID";
	public static final String AppKey = "YOUR_APP_KEY";
	
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Both server bases are non-final, so they can be reassigned at runtime.
	 */
	public static String SERVER_PRODUCTION = "http://192.168.23.237:8080";
	public static String SERVER_DEVELOPMENT = "http://192.168.23.237:8080";
	
	// 报备信息 中类型，已报备，报备成功,报备失败
	public static final int BAOBEI_STATUS_TYPE_ALLL = -1;
	/**
	 * Each status group uses -1 as its all-statuses value and has its own numbering, so the same
	 * integer means different states in different groups. Filing codes skip 3 and 4.
	 */
	public static final int BAOBEI_STATUS_TYPE_PENDING_APPROVAL = 1;
	public static final int BAOBEI_STATUS_TYPE_EFFECTIVE = 2;
	public static final int BAOBEI_STATUS_TYPE_TO_DAIKAN = 5;
	public static final int BAOBEI_STATUS_TYPE_FAILURE = 6;
	public static final int BAOBEI_STATUS_TYPE_INVALID = 7;


	// 带看状态
	public static final int DAIKAN_STATUS_TYPE_ALLL = -1;
	/**
	 * Viewing statuses run from 1 to 5 with no gaps.
	 */
	public static final int DAIKAN_STATUS_TYPE_PENDING_APPROVAL = 1;
	public static final int DAIKAN_STATUS_TYPE_OK = 2;
	public static final int DAIKAN_STATUS_TYPE_INVALID = 3;
	public static final int DAIKAN_STATUS_FAILURE = 4;
	public static final int DAIKAN_STATUS_TO_CHENGJIAO = 5;

	// 成交信息状态
	public static final int CHENGJIAO_STATUS_ALL = -1;
	/**
	 * Deal statuses 2 and 3 split review into two stages; the comment on 3 marks it as the agent
	 * stage.
	 */
	public static final int CHENGJIAO_STATUS_TYPE_INVALID = 1;
	public static final int CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML  = 2;
	public static final int CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT  = 3; // 3代理待审核
	public static final int CHENGJIAO_STATUS_TYPE_FINISHED = 4;
	public static final int CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL = 5;


	/**
	 * Action strings tagging review messages, one per record kind: viewing, filing, deal and
	 * product listing.
	 */
	public static final String MSG_ACTION_VIEW = "view";//带看审核
	public static final String MSG_ACTION_FILING = "filing";//报备审核
	public static final String MSG_ACTION_DEAL = "deal";//成交审核
	public static final String MSG_ACTION_PRODUCT = "product";//产品上架审核
}
