/*
 * Holds server endpoint paths as string constants, grouped by area: customers, filings (baobei),
 * viewings, deals, statistics, brand and branch services, referrals and overseas customers.
 * Response handlers such as AdminCodeLoginActivity's match replies with url.endsWith(constant), so
 * a reply is identified by how its path ends. Some values repeat. TUI_JIAN_LI and
 * TUI_JIAN_ZHUANGTAI share one path, as do TUI_JIAN_AREA and ABROAD_LIST_AREA, so a suffix test
 * cannot tell which constant a reply came from.
 */
package com.telsavan.manager.protocol;

/**
 * Every member is a public static final String set from a literal, so Java inlines it into the
 * classes that use it. Changing a path needs those classes recompiled too.
 */
public class ManagerApiInterface
{

	/**
	 * 客户部相关--查看跟进信息。
	 */
	public static final String CUSTOMER_VIEW = "/rs/customer/view";
	/**
	 * 客户部相关--客户列表。
	 */
	public static final String CUSTOMER_LIST = "/rs/customer/list";
	/**
	 * 客户部相关--创建。
	 */
	public static final String CUSTOMER_CREATE = "/rs/customer/create";
	/**
	 * 客户部相关--更新。
	 */
	public static final String CUSTOMER_UPDATE = "/rs/customer/update";
	/**
	 * 客户部相关--删除。
	 */
	public static final String CUSTOMER_DELETE = "/rs/customer/delete";
	/**
	 * 客户部相关--抢单。
	 */
	public static final String CUSTOMER_QIANG = "/rs/customer/qiang";
	/**
	 * 客户部相关--抢单。
	 */
	public static final String CUSTOMER_QIANG_LIST = "/rs/customer/getCustomers";

	/**
	 * 首页个数相关
	 */
	public static final String HOME_DATA = "/rs/home/data";

	/**
	 * 版本更新
	 */
	public static final String VERSION_UPDATE = "/rs/version/update";

	/**
	 * Lives under /rs/user, not /rs/manager, like USER_MESSAGE_DELETE.
	 */
	public static final String USER_STATUS = "/rs/user/status";

	/**
	 * 房地产列表
	 */
	public static final String REALTY_LIST = "/rs/realty/getRealtyList";

	/**
	 * 房地产信息
	 */
	public static final String REALTY_INFO = "/rs/realty/getRealtyInfo";

	/**
	 * 个人中心收藏列表
	 */
	public static final String USER_COLLECT_LIST = "/rs/realty/getFavoritesList";

	/**
	 * 个人中心，添加收藏
	 */
	public static final String USER_COLLECT_ADD = "/rs/realty/addFavorites";

	/**
	 * 个人中心，删除收藏
	 */
	public static final String USER_COLLECT_DELETE = "/rs/realty/delFavorites";

	/**
	 * 房地产资讯列表
	 */
	public static final String REALTY_NEWS_LIST = "/rs/realty/getNewsList";

	/**
	 * Detail counterpart of REALTY_NEWS_LIST. A reply URL ending in getNewsList does not end with
	 * this value, so the suffix test keeps the two apart.
	 */
	public static final String REALTY_NEWS_DETAIL = "/rs/realty/getNews";

	/**
	 * 报备列表
	 */
	public static final String RS_BAOBEI_LIST = "/rs/baobei/list";

	/**
	 * 报备信息
	 */
	public static final String RS_BAOBEI_INFO = "/rs/baobei/view";

	/**
	 * 修改报备
	 */
	public static final String RS_BAOBEI_EDIT = "/rs/baobei/update";

	/**
	 * 删除报备
	 */
	public static final String RS_BAOBEI_DELETE = "/rs/baobei/delete";

	/**
	 * 带看列表
	 */
	public static final String RS_BAOBEI_DAIKAN_LIST = "/rs/baobei/daikanList";

	/**
	 * 带看信息
	 */
	public static final String RS_DAIKAN_INFO = "/rs/baobei/daikaninfo";

	/**
	 * Sits with the other /rs/baobei filing paths; the manager ones use /rs/manager/baobei.
	 */
	public static final String RS_BAOBEI_CREATE = "/rs/baobei/create";

	/**
	 * A prefix of RS_BAOBEI_DAIKAN_LIST and RS_DAIKAN_INFO, but not a suffix of either, so
	 * endsWith matching still separates all three.
	 */
	public static final String RS_BAOBEI_DAIKAN = "/rs/baobei/daikan";

	/**
	 * 领跑者
	 */
	public static final String RANGE_INFO = "/rs/manager/count/ranking";

	/**
	 * 领跑者
	 */
	public static final String RANGE_INFO_2 = "/rs/manager/count/ranking2";

	/**
	 * 积分排行详情
	 */
	public static final String RANGE_DETAIL_INFO = "/rs/manager/count/rankinginfo";

	/**
	 * 用户成交信息。
	 */
	public static final String USER_CHENGJIAO_INFO = "/rs/baobei/chenjiao";

	/**
	 * 成交列表。
	 */
	public static final String USER_CHENGJIAO_LIST = "/rs/baobei/chenjiaolist";

	/**
	 * Sales list beside the deal list under /rs/baobei.
	 */
	public static final String USER_SALES_LIST = "/rs/baobei/saleslist";

	/**
	 * 佣金列表。
	 */
	public static final String USER_YONGJIN_LIST = "/rs/baobei/yongjin";

	/**
	 * Adds a deal; USER_CHENGJIAO_EDIT below uses editDeal on the same base.
	 */
	public static final String USER_CHENGJIAO_ADD = "/rs/baobei/addDeal";

	public static final String USER_CHENGJIAO_EDIT = "/rs/baobei/editDeal";

	/**
	 * Under /rs/user/dingbu, with delete as the last segment.
	 */
	public static final String USER_MESSAGE_DELETE = "/rs/user/dingbu/delete";

	/**
	 * 奖励项目
	 */
	public static final String REWARD_PROJECT = "/rs/promotion/getPromotionInfoByBrand";

	/**
	 * banner信息。
	 */
	public static final String GETADVIEW = "/rs/slideAdvertisement/getSlideAdvertisementData.jhtml";

	/**
	 * 品牌经纪人登录
	 */
	public static final String MANAGER_USER_LOGIN = "/rs/manager/login";

	/**
	 * 品牌经纪人注销
	 */
	public static final String MANAGER_USER_LOGOUT = "/rs/manager/logout";

	/**
	 * 品牌经纪人信息。
	 */
	public static final String MANAGER_USER_INFO = "/rs/manager/info";

	/**
	 * 品牌经纪人权限应用信息。
	 */
	public static final String MANAGER_USER_PRODCUT_LIST = "/rs/manager/getProductList";

	/**
	 * 品牌经纪人应用信息列表。
	 */
	public static final String MANAGER_USER_MESSAGE_LIST = "/rs/manager/getMsgList";

	/**
	 * 修改品牌经纪人密码。
	 */
	public static final String MANAGER_USER_PWD_EDIT = "/rs/manager/pwd/edit";

	/**
	 * 报备统计
	 */
	public static final String RS_MANAGER_BAOBEI_STAT = "/rs/manager/count/todayFiling";

	/**
	 * 转介统计
	 */
	public static final String RS_MANAGER_ZHUANJIE_STAT = "/rs/manager/count/todayReferral";

	/**
	 * 带看统计
	 */
	public static final String RS_MANAGER_DAIKAN_STAT = "/rs/manager/count/todayView";

	/**
	 * Today's deal count, alongside the todayFiling, todayReferral, todayView and todaySale paths.
	 */
	public static final String RS_MANAGER_CHENGJIAO_STAT = "/rs/manager/count/todayDeal";

	/**
	 * 销售量统计
	 */
	public static final String RS_MANAGER_SALE_STAT = "/rs/manager/count/todaySale";

	/**
	 * 报表销售列表
	 */
	public static final String RS_MANAGER_STAT_SALE_LIST = "/rs/manager/count/salelist";

	/**
	 * 报表带看列表
	 */
	public static final String RS_MANAGER_STAT_DAIKAN_LIST = "/rs/manager/count/viewlist";
	/**
	 * 报表报备列表
	 */
	public static final String RS_MANAGER_STAT_BAOBEI_LIST = "/rs/manager/count/filinglist";
	/**
	 * 报表成交列表
	 */
	public static final String RS_MANAGER_STAT_CHENGJIAO_LIST = "/rs/manager/count/deallist";

	/**
	 * 报备列表
	 */
	public static final String RS_MANAGER_BAOBEI_LIST = "/rs/manager/baobei/list";

	/**
	 * 带看列表
	 */
	public static final String RS_MANAGER_DAIKAN_LIST = "/rs/manager/baobei/daikanList";

	/**
	 * 成交列表
	 */
	public static final String RS_MANAGER_CHENGJIAO_LIST = "/rs/manager/baobei/chenjiaolist";

	/**
	 * 报备信息
	 */
	public static final String RS_MANAGER_BAOBEI_INFO = "/rs/manager/baobei/view";

	/**
	 * 报备审核
	 */
	public static final String RS_MANAGER_BAOBEI_AUDIT = "/rs/manager/baobei/audit";

	/**
	 * 带看信息
	 */
	public static final String RS_MANAGER_DAIKAN_INFO = "/rs/manager/baobei/daikaninfo";

	/**
	 * 带看审核
	 */
	public static final String RS_MANAGER_DAIKAN_AUDIT = "/rs/manager/baobei/daikanAudit";

	/**
	 * 成交审核
	 */
	public static final String RS_MANAGER_CHENGJIAO_AUDIT = "/rs/manager/baobei/chenjiaoAudit";

	/**
	 * 报备转去访，带看
	 */
	public static final String RS_MANAGER_ADDLOG = "/rs/manager/baobei/addBaobeiLog";

	/**
	 * getAdmins under the manager filing base. RS_MANAGER_FILINGTYPE_LISTT below differs in name
	 * by one letter but points at reassign.
	 */
	public static final String RS_MANAGER_FILINGTYPE_LIST = "/rs/manager/baobei/getAdmins";

	public static final String RS_MANAGER_FILINGTYPE_LISTT = "/rs/manager/baobei/reassign";

	/**
	 * 报备转去访
	 */
	public static final String TOVIEW = "/rs/manager/baobei/addToView";

	/**
	 * 失效
	 */
	public static final String FINISH = "/rs/manager/baobei/invalid";

	/**
	 * Extends RS_MANAGER_BAOBEI_LIST's path with /special, so neither constant matches the other's
	 * replies by suffix.
	 */
	public static final String NEW_RS_MANAGER_BAOBEI_LIST = "/rs/manager/baobei/list/special";

	/**
	 *  成交审核列表
	 */
	public static final String RS_MANAGER_AUDIT_LIST = "/rs//manager/baobei/list/auditingList";

	/**
	 * One of the .jhtml paths. Like FOLLOW_COUNT and its neighbours it lives under
	 * /rs/customerFollowopLog, and the extension is part of the string to match.
	 */
	public static final String RS_MANAGER_ADDLOG_FOLLOW = "/rs/customerFollowopLog/addLog.jhtml";

	/**
	 * Points at updateFiling under the manager filing base.
	 */
	public static final String FIX_PHONE = "/rs/manager/baobei/updateFiling";



	/**
	 * 品牌经纪人分名下察看返佣信息
	 */
	public static final String RA_MANAGER_CHENGJIAO_INFO = "/rs/manager/baobei/chenjiao";

	/**
	 * 品牌经纪人应用信息。
	 */
	public static final String MANAGER_ONEMSG_LIST = "/rs/manager/getOneMsg";
	/**
	 * 品牌经纪人应用信息。
	 */
	public static final String MANAGER_ONEPRODUCT_LIST = "/rs/manager/getOneProduct";

	/**
	 * 推荐客户-列表
	 */
	public static final String TUI_JIAN_LIST = "/rs/manager/abroadCustomerFilingListData";

	/**
	 * 推荐客户-状态列表
	 */
	public static final String TUI_JIAN_LI = "/rs/manager/abroadCustomerFilingStatus";

	/**
	 * 推荐客户-信息
	 */
	public static final String TUI_JIAN_INFO = "/rs/manager/abroadCustomerFilingInfo";

	/**
	 * 推荐客户-海外地区列表
	 */
	public static final String TUI_JIAN_AREA = "/rs/abroad/area";

	/**
	 * 推荐客户-成交状态列表
	 */
	public static final String TUI_JIAN_ZHUANGTAI = "/rs/manager/abroadCustomerFilingStatus";

	/**
	 * 推荐客户-保存审核
	 */
	public static final String SHENHE = "/rs/manager/abroadCustomerFilingSaveCheck";

	/**
	 * 上传图片接口
	 */
	public static final String UPLOAD_DEFALUT = "/rs/home/fileupload";

	/**
	 * Path spelled getAuthories. ManagerUserDAO has a method of the same name, which
	 * AdminCodeLoginActivity calls after a manager login reply.
	 */
	public static final String MANAGER_QUANXIAN = "/rs/manager/getAuthories";

	/**
	 * 上传logo
	 */
	public static final String UPLOAD_LOGO = "/rs/manager/logofileupload";

	/**
	 * 企业信息
	 */
	public static final String COMPANYINFO = "/rs/manager/brand/getBrandInfo";

	/**
	 * 保存企业基本信息
	 */
	public static final String COMMITINFO = "/rs/manager/brand/saveBrandRegister";

	/**
	 * 商圈
	 */
	public static final String AREA_LIST = "/rs/area/list";

	/**
	 * 发送验证码
	 */
	public static final String GETCODE = "/rs/manager/brand/getBrandMobileCode";

	/**
	 * 检查手机号唯一性接口
	 */
	public static final String CHECKPHONE = "/rs/manager/brand/checkName";

	/**
	 * 品牌信息修改
	 */
	public static final String COMPANYBRANDAUT = "/rs/manager/brand/brandAut";

	/**
	 * 品牌修改信息展示
	 */
	public static final String EDITADMIM = "/rs/manager/brand/getEditAdmin";

	/**
	 * 品牌名称编辑
	 */
	public static final String EDITCOMPANYNAME = "/rs/manager/brand/editBrandName";

	/**
	 * 后台管理员信息
	 */
	public static final String COMPANYMANAGERLOS = "/rs/manager/brand/adminLogList";

	/**
	 * 企业服务--分机构授权列表
	 */
	public static final String ASSIGNLIST = "/rs/manager/assign";

	/**
	 * 分机构授权
	 */
	public static final String ASSIGNSAVA = "/rs/manager/assignSave";

	/**
	 * 后台人员修改
	 */
	public static final String CHANGENAME = "/rs/manager/editAdminName";

	/**
	 * 后台人员性别修改
	 */
	public static final String CHANGESEX = "/rs/manager/editAdminGender";

	/**
	 * 后台人员用户名修改
	 */
	public static final String CHANGEADMINNAME = "/rs/manager/editAdminUsername";

	/**
	 * 分机构列表
	 */
	public static final String SERVE_ORGANIZE_LIST = "/rs/manager/distributionBusiness/brandList";

	/**
	 * 分机构地区列表
	 */
	public static final String ADMINAREALIST = "/rs/manager/brand/listCity";

	/**
	 * Adds a punch record; HISTORY_LIST below reads them via findDistributionPunch under the same
	 * punchrecord base.
	 */
	public static final String ADDHISTORY_LIST = "/rs/manager/punchrecord/addDistributionPunch.jhtml";

	/**
	 * 查看打卡记录
	 */
	public static final String HISTORY_LIST = "/rs/manager/punchrecord/findDistributionPunch.jhtml";

	/**
	 * 分机构列表
	 */
	public static final String	DISTRIBUTION_LIST = "/rs/manager/distributionBusiness/list";

	/**
	 * 企业服务--服务企业列表
	 */
	public static final String	MANNAGERDISTRIBUTION_LIST = "/rs/manager/distributionBusiness/managerList";

	public static final String BANDLIST = "/rs/manager/getBrands";

	/**
	 * 企业服务--海外跟进统计列表
	 */
	public static final String FOLLOW_COUNT = "/rs/customerFollowopLog/businessStatistics.jhtml";

	/**
	 * 企业服务--海外跟进统计列表
	 */
	public static final String FOLLOW_COUNT_LOGS = "/rs/customerFollowopLog/view.jhtml";

	/**
	 * 企业服务--海外跟进统计列表
	 */
	public static final String FOLLOW_BUSINESS_COUNT_LOGS = "/rs/customerFollowopLog/list.jhtml";

	/**
	 * Finds coming customers; the view, add and edit paths below share the /rs/comingCustomer
	 * base.
	 */
	public static final String RS_MANAGER_CUSTOMER_LIST = "/rs/comingCustomer/findComingCustomers.jhtml";

	/**
	 * 详情
	 */
	public static final String RS_ADDMANAGER_CUSTOMER_DETAIL = "/rs/comingCustomer/viewCustomer.jhtml";

	/**
	 * 详情
	 */
	public static final String MANAGER_RS_ADDMANAGER_CUSTOMER_DETAIL = "/rs/manager/platformRecommond/viewCustomer.jhtml";

	/**
	 * 添加客户
	 */
	public static final String RS_ADDMANAGER_CUSTOMER_LIST = "/rs/comingCustomer/addComingCustomer.jhtml";

	/**
	 * 编辑客户
	 */
	public static final String RS_ADDMANAGER_CUSTOMER_LIST1 = "/rs/comingCustomer/editComingCustomer.jhtml";


	/**
	 * Default recommended customers under /rs/manager/serverRecommond; MANAGERQIANGKEHU below uses
	 * getRobbingCustomers on the same base.
	 */
	public static final String MANAGERSEVENDAY = "/rs/manager/serverRecommond/defaultRecommondCustomers.jhtml";

	public static final String MANAGERQIANGKEHU = "/rs/manager/serverRecommond/getRobbingCustomers.jhtml";

	/**
	 * The linkage list and detail paths share /rs/manager/linkage.
	 */
	public static final String LINKAGE_LIST = "/rs/manager/linkage/list";

	/**
	 * One of the few paths here outside /rs.
	 */
	public static final String SHOT_LIST = "/shots";

	public static final String LINKAGE_DETAILS = "/rs/manager/linkage/linkageDetail";

	/**
	 * 审核单据
	 */
	public static final String REFERRAL_AUDIT = "/rs/manager/referral/dealReferral";

	/**
	 * Detail, list, audit (dealReferral) and referralBrandOrMember all share /rs/manager/referral.
	 */
	public static final String REFERRAL_DETAILS = "/rs/manager/referral/referralDetail";

	public static final String REFERRAL_LIST = "/rs/manager/referral/list";

	/**
	 * A .jhtml path under distributionBusiness, next to the list and managerList paths.
	 */
	public static final String CHANGESTATUS = "/rs/manager/distributionBusiness/updateBrandBusinessStatus.jhtml";

	public static final String REFERRAL_BRAND_OR_MEMBER = "/rs/manager/referral/referralBrandOrMember";

	/**
	 *获取推荐区域协议
	 */
	public static final String GETAREAPROTOCOL = "/rs/manager/brand/areaProtocol";

	/**
	 *设置企业坐标
	 */
	public static final String SETADDRESS = "/rs/manager/distributionBusiness/agentBrandPosition.jhtml";

	/**
	 * Ends in .json and sits outside /rs, as do STATUSES_FRIENDS_TIMELING and TRENDS_DAILY.
	 */
	public static final String STATUSES_PUBLIC_TIMELINE = "/statuses/public_timeline.json";


	public static final String STATUSES_FRIENDS_TIMELING = "/statuses/friends_timeline.json";


	public static final String TRENDS_DAILY = "/trends/daily.json";

	/**
	 * Ends with a slash, so a reply URL with anything appended after it no longer ends with this
	 * value.
	 */
	public static final String PLAYERS = "/players/";

	/**
	 * Product list under /rs/abroad, the base shared with ABROAD_LIST_AREA.
	 */
	public static final String ABROAD_LIST_PRODUCT = "/rs/abroad/listProduct";

	/**
	 * Same string as TUI_JIAN_AREA.
	 */
	public static final String ABROAD_LIST_AREA = "/rs/abroad/area";



}
