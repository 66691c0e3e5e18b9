/*
 * Holds one brand company or log record parsed from a server reply. fromJson copies each JSON key
 * into the public field of the same name. CompanyDao.getLogs builds its companyInfos list from
 * these objects, and because the class is Serializable an instance can be put into an Intent or
 * Bundle.
 */
package com.belvovia.activity.company;

import java.io.Serializable;

import org.json.JSONObject;

public class CompanyInfo implements Serializable {
	public String parentName;
	public String phone;
	public int count;
	public String price;
	public String adminName;
	public String adminTel;
	public String incomeName;
	public String incomeBlank;
	public int brandStatus;
	public String createDate;
	public String areaName;
	public String remark;
	public String companyName;
	public String openBlank;
	public String bankAccount;
	public String name;
	public String date;
	public String address;
	
	public String frontIdCard;
	public String reverseIdCard;
	public String photo;
	public String enterpriseApUrl;
	public String brandAreaName;
	public String admin;
	public String specialProofs;
	public String incomeId;
	public String areaId;
	public String brandId;// 品牌公司id
	public String brandName;// 品牌公司名称
	public int brandType;// 品牌公司类型 1-总公司，2-分公司
	public int admintype;// 认证1通过、0待认证
	public String url;// 合同地址
	
	/**
	 * Returns null only for a null argument. Otherwise it returns a new object with every field
	 * set from the key of the same name.
	 */
	public static CompanyInfo fromJson(JSONObject jsonObject) {
		if (null == jsonObject) {
			return null;
		}
		CompanyInfo companyInfo = new CompanyInfo();
		// optString yields an empty string for a missing key, so absent text fields become ""
		// rather than null.
		companyInfo.areaId=jsonObject.optString("areaId");	//城市id
		companyInfo.parentName=jsonObject.optString("parentName");
		companyInfo.brandAreaName=jsonObject.optString("brandAreaName");
		companyInfo.enterpriseApUrl=jsonObject.optString("enterpriseApUrl");		 //协议地址
		companyInfo.name=jsonObject.optString("name");	//品牌公司姓名(标题)
		companyInfo.address=jsonObject.optString("address");	//地址
		companyInfo.frontIdCard=jsonObject.optString("frontIdCard");	//身份证正面
		companyInfo.reverseIdCard=jsonObject.optString("reverseIdCard");	//身份证反面
		companyInfo.photo=jsonObject.optString("photo");
		companyInfo.specialProofs=jsonObject.optString("specialProofs");
		
		companyInfo.createDate=jsonObject.optString("createDate");	//授权开始日期
		companyInfo.admin=jsonObject.optString("admin");
		companyInfo.phone=jsonObject.optString("phone");	//手机号	
		// optInt yields 0 for a missing or unconvertible value, so count, brandStatus, brandType
		// and admintype then read as 0.
		companyInfo.count=jsonObject.optInt("count");
		companyInfo.price=jsonObject.optString("price");	//加盟费
		companyInfo.incomeName=jsonObject.optString("incomeName");	//注册名称
		companyInfo.incomeBlank=jsonObject.optString("incomeBlank");	//注册银行
		companyInfo.incomeId=jsonObject.optString("incomeId");	//银行卡号
		companyInfo.areaName=jsonObject.optString("areaName");	//区域名称
		companyInfo.remark=jsonObject.optString("remark");	//备注
		companyInfo.companyName=jsonObject.optString("companyName");	//授权公司名
		companyInfo.openBlank=jsonObject.optString("openBlank");	//授权公司开户行
		companyInfo.bankAccount=jsonObject.optString("bankAccount");	//授权公司银行账号
		companyInfo.date=jsonObject.optString("date");	//申请日期
		
		// A missing brandStatus therefore reads as 0, the pending state named in the comment.
		companyInfo.brandStatus=jsonObject.optInt("brandStatus");	//认证状态（0-待认证，1-已认证）
		companyInfo.adminName=jsonObject.optString("adminName");	//管理员名
		companyInfo.adminTel=jsonObject.optString("adminTel");	//管理员电话
		companyInfo.brandId=jsonObject.optString("brandId");	//id
		companyInfo.brandName=jsonObject.optString("brandName");	//品牌名
		// A missing brandType reads as 0, which is neither the head office (1) nor the branch (2)
		// value.
		companyInfo.brandType=jsonObject.optInt("brandType");	//品牌公司类型 1-总公司，2-分公司
		// By the same 0 default, a missing admintype counts as not yet certified.
		companyInfo.admintype=jsonObject.optInt("admintype");	//1认证通过，0待认证
		companyInfo.url=jsonObject.optString("url");	//合同地址

	
		return companyInfo;
	}	
}
