/*
 * Holds the relative request paths the client uses to reach its backend, as public static final
 * String constants on one class with no methods and no instance state. Every value starts with a
 * slash and has no scheme, host or query string, so a caller must join it to a base address before
 * sending a request. Most paths sit under the /rs/ or /api/ roots, and a few stand outside both.
 * Several constants hold exactly the same path, so editing one leaves its twin untouched. Because
 * these are compile-time constant strings, Java copies their values into each class that reads
 * them when that class is compiled, so changing a path means rebuilding those readers as well.
 */
package com.belvovia.protocol;

/**
 * Serves only as a namespace for static fields; an instance would carry no data, so callers read
 * the fields through the class name.
 */
public class ApiInterface {

    /**
     * AREA_LIST and NEWAREA_LIST differ only in the last segment, list against listCity, so
     * picking the wrong one still reaches a valid /rs/area/ path but a different endpoint.
     */
    public static final String AREA_LIST = "/rs/area/list";
    public static final String AREA_SEARCH = "/rs/area/getArea";
    public static final String NEWAREA_LIST = "/rs/area/listCity";
    /**
     * The path ends in validationUser under /rs/user/, and nothing in it matches the constant
     * name, so search by the literal value when tracing this request.
     */
    public static final String LOGIN_TYPE = "/rs/user/validationUser";

    /**
     * Holds the same literal as ABOUT_PKB further down; the two names resolve to one endpoint, and
     * a change to one does not carry over to the other.
     */
    public static final String WITHDRAWTEXT = "/rs/withdraw/getWithdrawTextUrl";
    public static final String USER_CHECKPWD = "/rs/user/checkPwd";
    /**
     * Sits beside USER_CHECKPWD under /rs/user/ but ends in checkBind instead of checkPwd, so the
     * two reach separate endpoints.
     */
    public static final String USER_CHECKPWD_WX = "/rs/user/checkBind";//验证新房号码和绑定微信号同时存在
    public static final String USER_REGISTER = "/rs/user/signup";
    public static final String WXUSER_REGISTER = "/rs/user/checkMobile";
    public static final String USER_SET_NUMBER_WX = "/rs/user/bindWhenLogin";
    public static final String USER_LOGOUT = "/rs/user/logout";
    public static final String USER_LOGIN = "/rs/user/login";
    /**
     * CODE_LOGIN and GET_LOGIN_CODE, like OPEN_CODE_LOGING later on, sit under /rs/manager/, while
     * USER_LOGIN and USER_LOGOUT sit under /rs/user/, so the two sign-in flows use separate path
     * roots.
     */
    public static final String CODE_LOGIN = "/rs/manager/login";
    public static final String GET_LOGIN_CODE = "/rs/manager/getLandingSmsCode";
    /**
     * The forgot-password and register code paths both end in checkcode, but only the register one
     * carries the .jhtml suffix; the suffix is part of the literal and is sent exactly as written.
     */
    public static final String USER_GET_FORGET_MSG_CODE = "/rs/user/forget/checkcode";
    public static final String USER_GET_REGISTER_MSG_CODE = "/rs/user/reg/checkcode.jhtml";
    public static final String WXUSER_GET_REGISTER_MSG_CODE = "/rs/user/getWeixiMobileCode";
    public static final String USER_RESET_PWD = "/rs/user/forget/reset";
    public static final String USER_PWD_EDIT = "/rs/user/pwd/edit";
    public static final String USER_STATUS = "/rs/user/status";
    public static final String USER_CLOSE_WX = "/rs/user/unBind";
    public static final String USER_MESSAGE_LIST = "/rs/msg/getMsgList";
    /**
     * Unlike the /rs/msg/ message paths around it, this delete path sits under /rs/user/dingbu/,
     * so it does not share a root with the message list it sits beside.
     */
    public static final String USER_MESSAGE_DELETE = "/rs/user/dingbu/delete";
    public static final String USER_ONEMSG_LIST = "/rs/msg/getOneMsg";
    public static final String USER_PRODUCT_LIST = "/rs/msg/getProductList";
    public static final String USER_ONEPRODUCT_LIST = "/rs/msg/getOneProduct";
    /**
     * GET_USER_MEAASGENUM and GET_MANAGERUSERMESSAGENUM both end in countMsg, but one sits under
     * /rs/msg/ and the other under /rs/manager/, so each role's count goes to its own endpoint.
     */
    public static final String GET_USER_MEAASGENUM = "/rs/msg/countMsg";
    public static final String GET_MANAGERUSERMESSAGENUM = "/rs/manager/countMsg";
    /**
     * The list, share and add or delete favorites paths all sit under /rs/realty/, not /rs/user/,
     * even though their names start with USER_.
     */
    public static final String USER_COLLECT_LIST = "/rs/realty/getFavoritesList";
    public static final String USER_SHARE_LIST = "/rs/realty/shareList";
    public static final String USER_SHARE_SUCCESS = "/rs/realty/sharedSuccess";
    public static final String USER_COLLECT_ADD = "/rs/realty/addFavorites";
    public static final String USER_COLLECT_DELETE = "/rs/realty/delFavorites";
    public static final String USER_INFO = "/rs/user/info";
    public static final String USER_SET_BRAND = "/rs/user/joinBrand";
    public static final String USER_SALES_LIST = "/rs/baobei/saleslist";
    public static final String USER_NAME_EDIT = "/rs/user/edit/memberName";
    public static final String USER_DIANWEI = "/rs/msg/productPoint";
    /**
     * VERSION_UPDATE uses the /rs/ root while GET_VERSION_INFO uses /api/, so the two version
     * calls go to different path trees.
     */
    public static final String VERSION_UPDATE = "/rs/version/update";
    public static final String GET_VERSION_INFO = "/api/version/last";
    public static final String USER_WITHDRAW_MSG_CODE = "/rs/withdraw/checkcode";
    public static final String USER_WITHDRAW_SAVE = "/rs/withdraw/save";
    public static final String ABROAD_LIST_AREA = "/rs/abroad/area";
    /**
     * ABROAD_LIST_PRODUCT ends in listProduct2, ABROAD_PRICE_PRODUCTASC in listProductAsc, and
     * ABROAD_PRICE_PRODUCT, whose name has no order suffix, ends in listProductDesc.
     */
    public static final String ABROAD_LIST_PRODUCT = "/rs/abroad/listProduct2";
    public static final String ABROAD_PRICE_PRODUCTASC = "/rs/abroad/listProductAsc";
    public static final String ABROAD_PRICE_PRODUCT = "/rs/abroad/listProductDesc";

    /**
     * Each /rs/groupPurchase/ path in this block ends in .jhtml. MY_CUSTOMER instead points to
     * /rs/home/myActivityEntry without a suffix, while PEOPLE_LIST reaches a groupPurchase path
     * ending in the same segment, myActivityEntry.
     */
    public static final String ACTIVITY_ENTRY_INFO = "/rs/groupPurchase/getActivityEntryInfo.jhtml";
    public static final String ADD_PEOPLE = "/rs/groupPurchase/entry.jhtml";
    public static final String MY_CUSTOMER = "/rs/home/myActivityEntry";
    public static final String CUSTOMER_LABEL = "/rs/groupPurchase/customerLabel.jhtml";
    public static final String PEOPLE_LIST = "/rs/groupPurchase/myActivityEntry.jhtml";
    public static final String PHONE = "/rs/area/getAreaCustomerServiceTel.jhtml";
    public static final String HAINAN_DATA = "/rs/groupPurchase/activityList.jhtml";
    public static final String CHECK_MESSAGE = "/rs/comment/checkEnabled.jhtml";
    /**
     * SAVE_FOLLOWLOGS is one of five constants whose paths end in saveFollowLogs.jhtml, each under
     * a different root (groupPurchase, manager serverRecommond, memberRecommond, comingCustomer),
     * so the root alone decides which follow-log store is written.
     */
    public static final String SAVE_FOLLOWLOGS = "/rs/groupPurchase/saveFollowLogs.jhtml";


    /**
     * HOME_DATA ends in data2, and the later data2SplitOne, data2SplitTwo.jhtml, data2SplitFour
     * and data2SplitFive paths sit under the same /rs/home/ root as separate endpoints.
     */
    public static final String HOME_DATA = "/rs/home/data2";
    public static final String GET_NEW_ADS_HOME_DATA = "/rs/home/activitiesAd";

    public static final String CASE_USERS = "/rs/case/getCaseUsers";
    public static final String CASE_USERS_INFO = "/rs/case/getCaseUserInfo";
    public static final String CASE_USERS_INFO_BYVIEW = "/rs/case/getCaseUserInfoByView";

    /********** 一级房源接口 ********/
    public static final String REALTY_LIST_HXING = "/rs/home/attributes";
    /**
     * REALTY_LIST and REALTY_LIST2 differ only by a trailing 2 in the last segment.
     */
    public static final String REALTY_LIST = "/rs/realty/getRealtyList";
    public static final String REALTY_LIST2 = "/rs/realty/getRealtyList2";
    public static final String REALTY_INFO = "/rs/realty/getRealtyInfo";
    public static final String REALTY_ProductByArea = "/rs/realty/getProductByArea";
    public static final String REALTY_NEWS_LIST = "/rs/realty/getNewsList";
    public static final String REALTY_NEWS_DETAIL = "/rs/realty/getNews";
    public static final String ABROAD_REALTY_INFO = "/rs/abroad/getRealtyInfo";
    public static final String GETWXCODE = "/rs/baobei/getWxAuditingQcode";

    /**
     * From here on, member and manager versions of one action come in pairs: the member path sits
     * under /rs/memberRecommond/ and the manager path under /rs/manager/serverRecommond/, both
     * keeping the same final segment and .jhtml suffix, for example findRecommondCustomers.jhtml
     * in each.
     */
    public static final String CUSTOMER_SERVICE = "/rs/memberRecommond/findRecommondCustomers.jhtml";
    public static final String LINKAGE_MY_CUSTOMER = "/rs/linkage/myLinkage";
    public static final String MANAGERCUSTOMER_SERVICE = "/rs/manager/serverRecommond/findRecommondCustomers.jhtml";
    public static final String MANAGER_CHECK = "/rs/manager/customerReferral/customerSaveCheck";
    public static final String SEVEVDAY = "/rs/memberRecommond/defaultRecommondCustomers.jhtml";
    public static final String MANAGERCUSTOMER_SERVICE_ZHIPAI = "/rs/manager/platformRecommond/list.jhtml";
    public static final String MANAGER_AREA_LIST = "/rs/manager/customerReferral/customerReferralArea";
    /**
     * REFERRAL_AREAS and REFERRAL_AREAS_1 differ only by the trailing 1 in getReferralAreas1.
     */
    public static final String REFERRAL_AREAS = "/rs/referralCustomerMobile/getReferralAreas";
    public static final String REFERRAL_AREAS_1 = "/rs/referralCustomerMobile/getReferralAreas1";

    public static final String MANAGERCUSTOMER_SERVICE_FOLLOW_LOG_DETAIL = "/rs/manager/serverRecommond/viewCustomer.jhtml";
    public static final String LINKAGE_DETAIL_CUSTOMER = "/rs/linkage/linkageDetail";
    public static final String CUSTOMER_SERVICE_FOLLOW_LOG_DETAIL = "/rs/memberRecommond/viewCustomer.jhtml";
    public static final String REFERRAL_DETAIL_CUSTOMER = "/rs/referralCustomerMobile/referralCustomerDetail";

    public static final String MANAGERCUSTOMER_SERVICE_SAVE_FOLLOW_LOG = "/rs/manager/serverRecommond/saveFollowLogs.jhtml";
    /**
     * The linkage path ends in changeLinkageStatusOrAddLog, while the referral one at
     * REFERRAL_CHANGE_STUTAS ends in changeReferralCustomerStatus2, with a trailing 2.
     */
    public static final String LINKAGE_CHANGE_STUTAS = "/rs/linkage/changeLinkageStatusOrAddLog";
    public static final String CUSTOMER_SERVICE_SAVE_FOLLOW_LOG = "/rs/memberRecommond/saveFollowLogs.jhtml";
    public static final String RS_CUSTOMER_SERVICE_SAVE_FOLLOW_LOG = "/rs/comingCustomer/saveFollowLogs.jhtml";

    public static final String REFERRAL_CHANGE_STUTAS = "/rs/referralCustomerMobile/changeReferralCustomerStatus2";


    /**
     * The save-grab pair ends in saveRobbingCustomers.jhtml, and CUSTOMER_SERTVICE_GRAB below
     * reads grabbable customers from getRobbingCustomers.jhtml under the member root.
     */
    public static final String MANAGERCUSTOMER_SERVICE_SAVEGRABCUSTOMER = "/rs/manager/serverRecommond/saveRobbingCustomers.jhtml";
    public static final String CUSTOMER_SERVICE_SAVEGRABCUSTOMER = "/rs/memberRecommond/saveRobbingCustomers.jhtml";
    public static final String MANAGER_CLOSR_CUSTOMER = "/rs/manager/serverRecommond/customerClosed.jhtml";
    public static final String CLOSR_CUSTOMER = "/rs/memberRecommond/customerClosed.jhtml";
    public static final String LINKAGE_SEND_CUSTOMER = "/rs/linkage/addLinkage";
    public static final String REFERRAL_MY_CUSTOMER = "/rs/referralCustomerMobile/myReferralCustomer";
    public static final String REFERRAL_CUSTOMER_LOG = "/rs/referralCustomerMobile/referralLogs";
    public static final String REFERRAL_SEND_CUSTOMER = "/rs/referralCustomerMobile/sendReferralCustomer";
    public static final String REFERRAL_ADD_LOG = "/rs/referralCustomerMobile/addLog";
    public static final String REFERRAL_ADMIN_CUSTOMER_LOG = "/rs/manager/referral/referralLogsByAdmin";
    public static final String CUSTOMER_SERTVICE_GRAB = "/rs/memberRecommond/getRobbingCustomers.jhtml";
    public static final String SETCUSTOMERTAG = "/rs/memberRecommond/customerLabel.jhtml";
    public static final String SAVEZHIPAI = "/rs/manager/platformRecommond/saveAssign.jhtml";

    public static final String MANAGERSETCUSTOMERTAG = "/rs/manager/serverRecommond/customerLabel.jhtml";
    public static final String MANAGERCUTOMERCOUNT = "/rs/manager/platformRecommond/count.jhtml";
    /**
     * CUSTOMER_DELETE holds the same path as MY_customer_delete, /rs/customer/delete, while
     * MY_customer_deleteCustomer is a separate /rs/customer/deleteCustomer endpoint.
     */
    public static final String CUSTOMER_CREATE = "/rs/customer/create";
    public static final String CUSTOMER_DELETE = "/rs/customer/delete";
    public static final String CUSTOMER_UPDATE = "/rs/customer/update";
    /**
     * RS_BAOBEI_CREATE ends in create and RS_BAOBEI_CREATEF ends in create1; the trailing F in the
     * name matches no letter in the path.
     */
    public static final String RS_BAOBEI_CREATE = "/rs/baobei/create";
    public static final String RS_BAOBEI_CREATEF = "/rs/baobei/create1";
    public static final String RS_BAOBEI_DAIKAN = "/rs/baobei/daikan";
    public static final String RESIDENTLIST = "/rs/realty/getResident.jhtml";
    public static final String RS_BAOBEI_DAIKAN_LIST = "/rs/baobei/daikanList";
    public static final String RS_BAOBEI_DELETE = "/rs/baobei/delete";
    /**
     * The edit constant's path ends in update, not edit, so searching the literal finds it more
     * easily than searching the name.
     */
    public static final String RS_BAOBEI_EDIT = "/rs/baobei/update";
    public static final String RS_BAOBEI_INFO = "/rs/baobei/view";
    public static final String RS_BAOBEI_LIST = "/rs/baobei/list";
    public static final String RS_TODAIKAN_INFO = "/rs/product/daikanMoney";
    public static final String INDEX_VIEW_PRICE = "/rs/product/viewPrice";
    /**
     * GTERESULT and GETRESULTSF both sit under /rs/calculator/, ending in fund and house
     * respectively.
     */
    public static final String GTERESULT = "/rs/calculator/fund";
    public static final String GETRESULTSF = "/rs/calculator/house";
    public static final String Get_Guanzhu_Info = "/rs/realty/getGuanZhuInfo.jhtml";

    public static final String ISBINGDING = "/rs/realty/getIsBingding";
    public static final String NEW_DATA = "/rs/shopSubject/toast";

    public static final String REWARD_PROJECT = "/rs/promotion/getPromotionInfos";
    public static final String REWARD_BANNER = "/rs/promotion/getPromotionBanners";
    public static final String REALTY_HOT_SEARCH = "/rs/home/hotSearch";
    public static final String HOME_DEAL_INFO = "/rs/customer/dealBulletin.jhtml";
    /********** 一级房源接口 ********/

    /********** 二级房源接口 ********/
    public static final String ONLINE_REALTY_LIST = "/rs/realty/getOnlineShowingsRealtyList";
    public static final String ONLINE_RESOURSE_LIST = "/rs/realty/getOnlineShowingsResources";
    public static final String GET_NEWMPDATA = "/rs/realty/findByMap.jhtml";
    public static final String GET_SHARE_LIST = "/rs/realty/getTrack";
    public static final String CUSTOMER_LIST = "/rs/customer/list";
    public static final String USER_SHARE_LIST_NEWS = "/rs/realty/newsShareList";
    public static final String USER_SHARE_LIST_NEWS_INFO = "/rs/realty/getNewsTrack";
    public static final String CUSTOMER_QIANG="/rs/customer/qiang";
    public static final String CUSTOMER_VIEW="/rs/customer/view";
    public static final String CUSTOMER_QIANG_LIST="/rs/customer/getCustomers";
    /**
     * SHOT_LIST, and later the status, trends and players paths, use neither the /rs/ nor the
     * /api/ root, so they only resolve against a base address that serves those trees.
     */
    public static final String SHOT_LIST = "/shots";


    public static final String RS_STATICLIST = "/rs/baobei/salesChengJiaolist";

    public static final String USER_CHENGJIAO_LIST = "/rs/baobei/chenjiaolist";

    public static final String USER_YONGJIN_LIST = "/rs/baobei/yongjin";
    public static final String Set_Member_Gender = "/rs/home/setMemberGender";

    /**
     * The deal info, edit and add paths sit under /rs/baobei/; the manager add and edit copies
     * below end in the same segments but add /manager/ to the path.
     */
    public static final String USER_CHENGJIAO_INFO = "/rs/baobei/chenjiao";
    public static final String USER_CHENGJIAO_EDIT = "/rs/baobei/editDeal";

    public static final String USER_CHENGJIAO_ADD = "/rs/baobei/addDeal";

    /**
     * RS_CUSTOMER_DAIKAN and RS_CUSTOMER_CHENGJIAO hold the same paths as
     * MY_customer_daikanListByCustomer and MY_customer_chenjiaoListByCustomer further down.
     */
    public static final String RS_CUSTOMER_DAIKAN = "/rs/baobei/daikanListByCustomer";
    public static final String RS_CUSTOMER_CHENGJIAO = "/rs/baobei/chenjiaoListByCustomer";
    public static final String ABOUT_PKB = "/rs/withdraw/getWithdrawTextUrl";

    public static final String MY_CHICOE = "/taxi_passenger/search_online_driver.jsp";


    public static final String BAOBEI_ADD_LOG = "/rs/baobei/addBaobeiLog";
    public static final String UPDATEMARK = "/rs/baobei/updateRmark";
    /**
     * USER_CHENGJIAO_ADDD points to /rs/manager/baobei/addDeal and USER_CHENGJIAO_ADDDD, with one
     * more D, points to editDeal, so the count of Ds is what tells add from edit here.
     */
    public static final String USER_CHENGJIAO_ADDD="/rs/manager/baobei/addDeal";
    public static final String USER_CHENGJIAO_ADDDD="/rs/manager/baobei/editDeal";

    public static final String MY_customer_AreaInfo = "/rs/customer/customerAreaInfo";//---客户区域
    /**
     * MY_customer_scustomerList and MY_customer_ALL_List hold the same /rs/customer/customerList
     * path, so both reach one endpoint.
     */
    public static final String MY_customer_scustomerList = "/rs/customer/customerList";//---新建客户
    public static final String MY_customer_ALL_List = "/rs/customer/customerList";//---全部客户
    public static final String MY_customer_MyFollow = "/rs/customer/customerMyFollow";//---客户 我的跟进
    public static final String MY_customer_Recommend = "/rs/customer/customerRecommend";//---客户 搜索

    public static final String MY_customerInfo = "/rs/customer/customerInfo";//客户详细信息
    public static final String MY_customer_delete = "/rs/customer/delete";//客户删除
    public static final String MY_customer_Todo_LIST = "/rs/customer/customerTodoList";//客户 我的代办更多


    public static final String MY_customer_searchCustomerMyFollow = "/rs/customer/searchCustomerMyFollow";//---客户 我的跟进搜索
    public static final String MY_customer_searchCustomerTodoList = "/rs/customer/searchCustomerTodoList";//---客户 我的代办搜索


    public static final String MY_customer_editCustomerGroup = "/rs/customer/editCustomerGroup";//---编辑客户群客户
    /**
     * MY_CUSTOMER_LIST ends in myCustomerList, which is separate from the customerList path shared
     * by the two constants above.
     */
    public static final String MY_CUSTOMER_LIST = "/rs/customer/myCustomerList";
    public static final String customer_deleteCustomerGroup = "/rs/customer/deleteCustomerGroup";//---删除客户群客户
    public static final String customer_customerGroupInfo = "/rs/customer/customerGroupInfo";//---查询客户群客户信息
    public static final String customer_groupList = "/rs/customer/groupList";//---客户列表群列表
    public static final String MY_customer_baobeiListByCustomer = "/rs/baobei/baobeiListByCustomer";//---被保护的客户信息列表
    public static final String MY_customer_chenjiaoListByCustomer = "/rs/baobei/chenjiaoListByCustomer";//---客户的成交列表
    public static final String MY_customer_daikanListByCustomer = "/rs/baobei/daikanListByCustomer";//---查询客户的带看列表
    public static final String MY_customer_deleteCustomer = "/rs/customer/deleteCustomer";//客户&客户群删除
    public static final String MY_customer_customerSearch = "/rs/customer/customerSearch";//查询客户
    public static final String MY_customer_filingCustomerList = "/rs/customer/filingCustomerList";//客户列表 报备详情
    public static final String MY_customer_viewCustomerList = "/rs/customer/viewCustomerList";//客户列表 带看详情
    public static final String MY_customer_dealCustomerList = "/rs/customer/dealCustomerList";//客户列表 成交详情

    public static final String MY_customer_allReadCustomer = "/rs/customer/allReadCustomer";
    public static final String MY_customer_addCustomer = "/rs/customer/addCustomer";  //创建客户
    public static final String CUSTOMER_CREATE_GROUP = "/rs/customer/createGroup"; //创建客户群
    public static final String MY_customer_addCustomerTodo = "/rs/customer/addCustomerTodo"; //添加我的代办
    public static final String MY_customer_customerTodoUpdate = "/rs/customer/customerTodoUpdate"; //修改我的代办
    public static final String MY_customer_customerTodoInfo = "/rs/customer/customerTodoInfo"; //我的代办详情
    public static final String MY_customer_updateLastTime = "/rs/customer/updateLastTime"; //修改最近跟进
    public static final String MY_customer_customerRemark = "/rs/customer/customerRemark"; //客户备注
    public static final String MY_customer_customerMyFollowUpdate = "/rs/customer/customerMyFollowUpdate"; //修改跟进内容
    public static final String MY_customer_customerMyFollowInfo = "/rs/customer/customerMyFollowInfo"; //单条跟进记录
    public static final String MY_customer_getCustomer = "/rs/customer/getCustomer"; //手工添加客户


    /**
     * 开始海南新房接口
     */
    public static final String HAINAN_BAO_MING = "/rs/home/entry";//海南 报名接口
    /**
     * HAINAN_ACTIVIE ends in listActivity and HAINAN_ACT_LIST ends in getActivityInfo, both under
     * /rs/home/.
     */
    public static final String HAINAN_ACTIVIE = "/rs/home/listActivity";//  列表    点确定按钮
    public static final String NEWHOME_AD = "/rs/home/data2SplitOne";// 新版首页上的那个广告大图
    /**
     * Among the data2Split paths, only this one carries the .jhtml suffix.
     */
    public static final String GUONEIHOUSELIST = "/rs/home/data2SplitTwo.jhtml";
    public static final String GET_TUIJIANLIST = "/rs/home/recommended";

    public static final String DING_SHI_GG = "/rs/home/todayRegularAd";// 定时广告

    public static final String HAINAN_ACT_LIST = "/rs/home/getActivityInfo";// 列表     点列表项

    public static final String NEWHOME_DEALNEWS = "/rs/home/data2SplitFour";// 成交快报

    public static final String NEWHOME_NOTICE = "/rs/home/data2SplitFive";//行业公告

    /**
     * HOME_AD_INFO ends in loginAd.jhtml, unlike DING_SHI_GG's todayRegularAd, which has no
     * suffix.
     */
    public static final String HOME_AD_INFO = "/rs/home/loginAd.jhtml"; //广告

    /**
     * 结束海南新房接口
     */


    /*****************
     * 保卫的详细接口
     *******************************/
    public static final String CROWD_FUNDING_LIST = "/rs/crowdfunding/list"; //投资的列表
    /**
     * The crowdfunding paths share /rs/crowdfunding/; CROWD_FUNDING_SN_SUCCESS ends in sn_success,
     * the only one in the group with an underscore.
     */
    public static final String CROWD_FUNDING_INFO = "/rs/crowdfunding/info"; // 投资详情
    public static final String CROWD_FUNDING_MY_CROWFUNDING_INFO = "/rs/crowdfunding/myCrowfundingInfo"; // 我的投资详情
    public static final String CROWD_FUNDING_PAYMENT = "/rs/crowdfunding/payment"; // 支付页面

    public static final String CROWD_FUNDING_MY_CROWFUNDING = "/rs/crowdfunding/myCrowfunding"; // 我的投资的列表
    public static final String CROWD_FUNDING_ADD_SHOPPING = "/rs/crowdfunding/shoppingAdd"; // 报名
    public static final String CROWD_FUNDING_SN_SUCCESS = "/rs/crowdfunding/sn_success"; // 报名成功后调的

    /**
     * These two use the /api/aptUserKeyApi/ root with a lowercase apt, while the later order and
     * service paths use AptServiceApi and AptOrderApi with a capital A; each literal is sent with
     * its own casing.
     */
    public static final String GET_KEY_LIST = "/api/aptUserKeyApi/getAllKey";
    public static final String GET_KEY_IMAGE = "/api/aptUserKeyApi/getKey";
    public static final String GET_DEVELOPERS_SMS_LIST = "/rs/developerMsg/list";
    public static final String OPEN_PANKEBAOAPP = "/rs/home/addActiveUser";

    /*****************
     * 分销名片
     ****************************/
    public static final String VIEW_LOCATIONPHOTO = "/rs/manager/distributionBusiness/viewLocationPhoto.jhtml";
    /*****************
     * 分销名片
     ****************************/

    public static final String RONGCLOUD_GETADMINS = "/rs/rongCloud/getAdmins";
    public static final String RONGCLOUD_GETFXADMINS = "/rs/rongCloud/getFXAdmins";

    public static final String RONGCLOUD_QUERYGROUP = "/rs/rongCloud/queryGroup";
    public static final String RONGCLOUD_QUERYUSER = "/rs/rongCloud/queryUser";
    /**
     * Despite the QUERY or QUER prefix in these names, the paths end in createGroup, joinGroup,
     * quitGroup and deleteGroup. The REFERSH constant points to refershGroup with that exact
     * spelling.
     */
    public static final String RONGCLOUD_QUERYCREATE = "/rs/rongCloud/createGroup";
    public static final String RONGCLOUD_QUERJOIN = "/rs/rongCloud/joinGroup";
    public static final String RONGCLOUD_QUERYQUIT = "/rs/rongCloud/quitGroup";
    public static final String RONGCLOUD_QUERDELETE = "/rs/rongCloud/deleteGroup";
    public static final String RONGCLOUD_ISFRIEND = "/rs/rongCloud/isFriends";
    public static final String RONGCLOUD_GETUSERINFO = "/rs/rongCloud/getUserInfo";
    public static final String RONGCLOUD_GETMEMBERS = "/rs/rongCloud/getMembers";
    public static final String RONGCLOUD_QUERYREFERSH = "/rs/rongCloud/refershGroup";

    //潮人圈
    public static final String STATUSES_PUBLIC_TIMELINE = "/statuses/public_timeline.json";
    public static final String STATUSES_FRIENDS_TIMELING = "/statuses/friends_timeline.json";
    public static final String TRENDS_DAILY = "/trends/daily.json";
    /**
     * PLAYERS ends in a slash, so a segment appended directly by string concatenation lands after
     * it with no extra separator.
     */
    public static final String PLAYERS = "/players/";
    /**
     * CHECK_STATUS points to isToview under /rs/baobei/, a segment that does not match the
     * constant name.
     */
    public static final String CHECK_STATUS = "/rs/baobei/isToview";

    public static final String FILINGPROTECTEDTIME = "/rs/baobei/protect.jhtml"; //查看报备保护时间
    public static final String MANAGER_SAVEZHIPAI = "/rs/manager/customerReferral/customerReferralAssignSave";
    public static final String MANAGER_RS_BAOBEI_DAIKAN = "/rs/manager/baobei/daikanTransfer";   //代看截图上传 跳
    /**
     * The customer referral constants come in manager and member pairs: the manager path sits
     * under /rs/manager/customerReferral/, the member path under /rs/member/customerReferral/, and
     * MANAGER_GET_CUSTOM_KHTJ ends in customerReferralList while GET_CUSTOM_KHTJ ends in
     * myCustomerReferralList.
     */
    public static final String MANAGER_GET_CUSTOM_KHTJ = "/rs/manager/customerReferral/customerReferralList";//客户推荐
    public static final String GET_CUSTOM_KHTJ = "/rs/member/customerReferral/myCustomerReferralList";//客户推荐
    public static final String MANAGER_GET_CUSTOM_KHTJ_STATUS = "/rs/manager/customerReferral/customerReferralStatus";//客户推荐更改状态
    public static final String GET_CUSTOM_KHTJ_STATUS = "/rs/member/customerReferral/customerReferralStatus";//客户推荐更改状态
    public static final String MANAGER_GET_CUSTOM_KHTJ_XQ = "/rs/manager/customerReferral/customerReferralInfo";//客户推荐详情
    public static final String GET_CUSTOM_KHTJ_XQ = "/rs/member/customerReferral/customerReferralInfo";//客户推荐详情
    public static final String GET_CUSTOM_KHTJ_FQ = "/rs/member/customerReferral/addCustomerReferralCustomer";//发起客户推荐
    public static final String GET_CUSTOM_KHTJ_SAVALOG = "/rs/member/customerReferral/saveLog";//客户推荐详情添加log
    public static final String FINISH_CUSTOMER_SERVICE="/rs/member/customerReferral/endServiceCustomerReferralCustomer";//客户服务结束
    /**
     * The abroad_customer_filing paths use underscores in the controller segment, while the nearby
     * /rs/ roots use camel case.
     */
    public static final String ABROADCUSTOMER_FILING_ADDLOG="/rs/abroad_customer_filing/addLog";//移民报备添加log
    public static final String ADD_ABROADCUSTOMER_FILING="/rs/abroad_customer_filing/addAbroadCustomerFiling";//移民报备添加客户
    public static final String MY_ABROADCUSTOMER_FILING_LIST="/rs/abroad_customer_filing/myAbroadCustomerFiling";//移民报备
    public static final String MY_ABROADCUSTOMER_SURE="/rs/abroad_customer_filing/endServiceAbroadCustomerFiling";//移民报备  结束服务

    public static final String ABROADCUSTOMER_FILING_DETAIL="/rs/abroad_customer_filing/abroadCustomerFilingDetail";//移民报备  详情
    public static final String GET_MESSAGE="/rs/comment/getComments";  //获取评论
    public static final String ADD_COMMENT="/rs/comment/addComment";  //添加评论
    public static final String DELETE_COMMENT="/rs/comment/delComment";  //删除评论
    public static final String GET_MORE_MESSAGE="/rs/comment/getDetailMore";
    /**
     * The memberQrcode paths share one root; SET_REALTY ends in updateProduct and DELETE_REALTY in
     * removeProduct, so the names say realty while the paths say product.
     */
    public static final String COLECT_REALTY="/rs/memberQrcode/relationProduct";// 收藏率率列表
    public static final String GET_QRCODE="/rs/memberQrcode/getTemplates";// 二维码产品
    public static final String SET_QRCODE="/rs/memberQrcode/createQrcode";// 创建二维码
    public static final String SET_REALTY="/rs/memberQrcode/updateProduct";// 更新二维码楼盘
    public static final String DELETE_REALTY="/rs/memberQrcode/removeProduct";// 移除二维码楼盘
    public static final String NEW_HOME_ICON="/rs/iconFunction/getIconFunction";//请求图标
    /**
     * UPLOAD_DEFALUT and UPLOAD_LOGO differ only in the last segment, fileupload against
     * logofileupload, both under /rs/home/.
     */
    public static final String UPLOAD_DEFALUT="/rs/home/fileupload";// 七牛上传默认key
 	public static final String UPLOAD_LOGO="/rs/home/logofileupload";// 七牛创建logo上传默认key
    public static final String EDIT_VIEWMAN="/rs/baobei/editViewMan";//编辑带看人数
    public static final String FIX_PHONE="/rs/baobei/updateFiling";//修改报备
    public static final String GET_SENSITIVECHARS="/rs/product/getSensitiveChars";//获取敏感字符串
    public static final String SET_DATA = "/api/AptServiceApi/initiateOrder";
    /**
     * GET_USER_INFOR and GET_APPOINTMENT both hold /api/AptOrderApi/selectOrderData, so they reach
     * one endpoint under two names.
     */
    public static final String GET_USER_INFOR = "/api/AptOrderApi/selectOrderData";
 	public static final String SET_USERNAME = "/api/user/upUserName";
    public static final String GET_HOUSE_MYHOUSE = "/api/user/myApartment";
 	public static final String GET_HOUSE_MYTRUST = "/api/user/myCommissioned";
    public static final String GET_HOUSE_MYTRUST_CANCLE = "/api/user/deleteCommissioned";
    public static final String GET_HOUSE_MYHOUSE_CONTRACT = "/api/AptOrderApi/individualContract";
 	public static final String GET_HOUSE_MYHOUSE_BILLLIST = "/api/AptOrderApi/historybill";
    public static final String GET_HOUSE_MYHOUSE_BILLDETAIL = "/api/AptOrderApi/getBill";
    /**
     * GET_LIST_DATA is /api/AptServiceApi with no trailing segment, the prefix that SET_DATA,
     * GET_ADRESS, GET_FOOL and GET_ORDER extend. GET_MONNEYBAK below is likewise a bare
     * /api/AptTradingApi.
     */
    public static final String GET_LIST_DATA = "/api/AptServiceApi";
    public static final String GET_MONNEYBAK = "/api/AptTradingApi";
 	public static final String GET_LIFE_DATA = "/api/home/Service";
    public static final String GET_NOREAD_MASSAGE = "/api/dingbu/findList";
    public static final String GET_OPEN_MASSAGE = "/api/home/open";
 	public static final String GET_ADRESS = "/api/AptServiceApi/getAllFool";
 	public static final String GET_FOOL = "/api/AptServiceApi/getFloor";
    public static final String GET_ORDER = "/api/AptServiceApi/getOrder";
 	public static final String GET_APPOINTMENT = "/api/AptOrderApi/selectOrderData";
 	
    /**
     * GET_HOUSE_TRUST_CITY is /api/region, and GETCITYID extends that same root with /citiesId.
     */
    public static final String GET_HOUSE_TRUST_CITY = "/api/region";
    public static final String GET_HOUSE_TRUST_TYPE = "/api/ApartmentApi/CommissionedType";
 	public static final String GET_HOUSE_TRUST_SUBMIT = "/api/ApartmentApi/Commissioned";
 	
    public static final String OPEN_CODE_LOGING="/rs/manager/openCodeLanding";
    public static final String GET_POST_VIEW="/rs/realty/getPoster";//获取生成海报详情
    public static final String COMMIT_HELP="/rs/helpAndSuggest/saveSuggest";//联系我们
    public static final String FIND_HELP_LIST = "/rs/helpAndSuggest/mySuggest";
    public static final String GET_HELP_DETAIL = "/rs/helpAndSuggest/viewSuggestedFeedback";
   
    public static final String GETBRAND="/rs/home/developerBrands";//获取新房户型-品牌-城市
    public static final String GETCITYID="/api/region/citiesId";//获取城市id
    
    public static final String USER_CHANNEL_SERVE="/rs/distributionBinding/userinfo";//客服
    /**
     * The couponManager paths for consumption, login and list end in .jhtml, while
     * MY_LIQUAN_FILING_LIST under /rs/coupon/ has no suffix.
     */
    public static final String LIQUANXIAOFEI="/rs/couponManager/consumption.jhtml";//立即消费
    /**
     * RS_DAIKAN_INFO sits under /rs/baobei/, but RS_DAIKAN_UPLOAD, though named alike, sits under
     * /rs/manager/baobei/.
     */
    public static final String RS_DAIKAN_INFO = "/rs/baobei/daikaninfo";
    public static final String RS_DAIKAN_UPLOAD = "/rs/manager/baobei/viewUpload"; /*上传截图*/
    public static final String MY_LIQUAN_FILING_LIST = "/rs/coupon/myList"; //我的礼券
    public static final String LIQUANADAMIN_LOGIN = "/rs/couponManager/login.jhtml";//礼券管理员登录
    public static final String LIQUANADAMIN_LIST = "/rs/couponManager/list.jhtml";//礼券管理员列表

    //香港移居
    public static final String OVERSEAS_SET_ORDER = "/rs/abroadMakeApplyMobile/saveAbroadMakeApply"; //移民定制
    /**
     * OVERSEAS_ORDER_PLANLIST and ORVERSEAS_ORDER_PLANLIST, spelled with an R, hold the same
     * getAbroadMakeApplyInfo path.
     */
    public static final String OVERSEAS_ORDER_PLANLIST = "/rs/abroadMakeApplyMobile/getAbroadMakeApplyInfo"; //移民定制列表
    public static final String OVERSEAS_ADD_PLANORDE_AGIN ="/abroadMakeApplyMobile/payAbroadMakeApply";//移民定制-订单支付
    public static final String OVERSEAS_PLANORDER_DETAIL= "/rs/abroadMakeApplyMobile/getAbroadMakeApplyDetail";//获取移民详情
    public static final String OVERSEAS_PLANORDER_CANLSEOR_DONE= "/rs/abroadMakeApplyMobile/abroadMakeApplyHandle";//处理移民定制
    /**
     * OVERSEAS_ORDE_DETAIL and OVERSEAS_LOOKHOUSE_DETAIL both hold
     * /rs/abroadTrip/getTripInfo.jhtml, so both names reach one endpoint.
     */
    public static final String OVERSEAS_ORDE_DETAIL="/rs/abroadTrip/getTripInfo.jhtml";//获取订单详情
    public static final String OVERSEAS_CITY_LIST = "/rs/abroadProductcategory/getAbroadAreaIndex.jhtml";//获取城市列表
    public static final String OVERSEAS_MAIN_DATA = "/rs/abroadProductcategory/getAbroadIndexList.jhtml";//获取移民列表
    public static final String OVERSEAS_CITY_MAIN_DATA = "/rs/abroadProductcategory/getAbroadAreaList.jhtml";//获取移民列表
    public static final String OVERSEAS_CITY_SUBJECT_LIST = "/rs/abroadProductcategory/getAbroadSubjectList.jhtml";//获取专题主数据
    public static final String OVERSEAS_CITY_COUNSELOR_LIST = "/rs/abroadDynatown/getAbroadDynatownList";//获取移民顾问列表
    public static final String OVERSEAS_COUNSELOR_DETAIL = "/rs/abroadDynatown/getAbroadDynatowninfo";//获取移民顾问详情
    public static final String ORVERSEAS_ORDER_PLANLIST = "/rs/abroadMakeApplyMobile/getAbroadMakeApplyInfo";//获取移民列表
    public static final String ORVERSEAS_ORDERCUS_PLANLIST = "/rs/abroadMakeApplyMobile/getAbroadCustomerList";//获取移民列表
    public static final String OVERSEAS_CITY_NEWS_LIST = "/rs/abroadProductcategory/getArticleList.jhtml";//获取资讯列表
    public static final String INDEX_NEWS ="/rs/article/articlePage";  //国内资讯
    public static final String OVERSEAS_LOOKHOUSE_LIST = "/rs/abroadTrip/getTripList.jhtml";//获取看房之旅列表
    public static final String OVERSEAS_LOOKHOUSE_DETAIL = "/rs/abroadTrip/getTripInfo.jhtml";//获取看房之旅详情
    public static final String OVERSEAS_LOOKHOUSE_ADDORDER = "/rs/abroadEntity/launchAbroadEntity.jhtml";//预定可看房
    /**
     * OVERSEAS_LOOKHOUSE_ORDER_LIST reads from /rs/abroadEntity/ and TRIP_LOOKHOUSELIST_ORDER from
     * /rs/sojournEntity/; both end in getTripEntityList.jhtml, so the root chooses the data set.
     */
    public static final String OVERSEAS_LOOKHOUSE_ORDER_LIST = "/rs/abroadEntity/getTripEntityList.jhtml";//预定可看房列表
    public static final String TRIP_LOOKHOUSELIST_ORDER = "/rs/sojournEntity/getTripEntityList.jhtml";//预定可看房列表
    /**
     * The payment order and status check paths under /rs/miniProgram/pay/wechat/ are shared:
     * TRIP_ADD_ORDE_AGIN and TRIP_CHECK_PAYSTATE_ hold the same values as this constant and
     * OVERSEAS_ORDERSTATUS_CHECK.
     */
    public static final String OVERSEAS_ADD_ORDE_AGIN = "/rs/miniProgram/pay/wechat/order.jhtml";//获取支付数据
    public static final String OVERSEAS_ORDERSTATUS_CHECK = "/rs/miniProgram/pay/wechat/check.jhtml";//验证支付状态
    public static final String OVERSEAS_ORDER_CANCLE = "/rs/abroadEntity/cancelAbroadEntity.jhtml";//取消订单
    /**
     * ISVALIDFORSESSION sits under /rs/user/, while INTEGRALTASKTIP and ONLINETIP sit under
     * /rs/integralTask/, and ONCE_DONE sits under /rs/developerMsg/.
     */
    public static final String ISVALIDFORSESSION="/rs/user/isLoginTimeout";//判断登录是否超时
    public static final String INTEGRALTASKTIP="/rs/integralTask/tip";//判断是否做任务
    public static final String ONLINETIP="/rs/integralTask/onlineTip";//判断是否做任务
    public static final String ONCE_DONE="/rs/developerMsg/dealMsg";//判断是否做任务  单条任务done

    //旅居
    public static final String TRIP_MAIN_DATA = "/rs/sojournActivity/getIndexList.jhtml";//获取专题主数据
    /**
     * TRIP_MAIN_ACTIVITY and TRIP_OTHER_ACTIVITY_ both hold /rs/sojournTrip/getTripList.jhtml, and
     * TRIP_HOT_KEYWORD and TRIP_SEARCH_KEY both hold /rs/sojournActivity/hotSearch.jhtml.
     */
    public static final String TRIP_MAIN_ACTIVITY = "/rs/sojournTrip/getTripList.jhtml";//获取推荐活动主数据
    public static final String TRIP_OTHER_ACTIVITY = "/rs/sojournActivity/getActivityList.jhtml";//其他活动数据
    public static final String TRIP_HOT_KEYWORD = "/rs/sojournActivity/hotSearch.jhtml";//获取搜索词条
    public static final String TRIP_HOT_POSTION_LIST = "/rs/sojournCity/gethotDestinationList.jhtml";//热门目的地
    public static final String TRIP_ACTIVITY_DETAIL = "/rs/sojournTrip/getTripInfo.jhtml";//活动之旅详情
    public static final String TRIP_ADD_ORDER = "/rs/sojournEntity/launchSojournEntity.jhtml";//添加订单
    public static final String TRIP_ADD_ORDE_AGIN = "/rs/miniProgram/pay/wechat/order.jhtml";//获取支付数据
    /**
     * The trailing-underscore cancel and detail names point to /rs/sojournEntity/ paths, and the
     * names ending in _1 point to the matching /rs/abroadEntity/ paths. TRIP_ORDERCANCLE_DETIAL_1
     * holds the same value as OVERSEAS_ORDER_CANCLE.
     */
    public static final String TRIP_ORDERCANCLE_DETIAL_ = "/rs/sojournEntity/cancelSojournEntity.jhtml";//取消订单
    public static final String TRIP_ORDERCANCLE_DETIAL_1 = "/rs/abroadEntity/cancelAbroadEntity.jhtml";//取消订单
    public static final String TRIP_ORDER_DETIAL_ = "/rs/sojournEntity/getTripEntityInfo.jhtml";//订单详情
    public static final String TRIP_ORDER_DETIAL_1 = "/rs/abroadEntity/getTripEntityInfo.jhtml";//订单详情

    //海外 移民新增
    public static final String OVERSEAS_ISOVERSEAS = "/rs/miniProgram/member/info";//判断是办登陆移民账号
    /**
     * GET_SHOP_MAIN_DATA ends in home under /rs/integralMall/, while GET_MAINSHOP_LIST below ends
     * in mall under the same root.
     */
    public static final String GET_SHOP_MAIN_DATA = "/rs/integralMall/home";
    public static final String TRIP_CITY_INFO="/rs/sojournActivity/getCityBrief.jhtml";//滚动活动简介
    //海外-旅居
    //首页-面板
    public static final String TRIP_ALL_ACTIVITY = "/rs/sojournActivity/getAllActivityList.jhtml";
    public static final String TRIP_PERSIONAL_ORDER_LIST= "/rs/sojournExclusivePlan/getExclusivePlanList.jhtml";//专属计划
    public static final String TRIP_PERSIONAL_ORDER_DETIAL = "/rs/sojournExclusivePlan/getExclusivePlanInfo.jhtml";//专属计划
    public static final String TRIP_CITY_LIST = "/rs/sojournCity/getCityList.jhtml";//获取城市
    public static final String TRIP_CITY_ADDPERSIONAL= "/rs/sojournExclusivePlan/saveSojournExclusivePlan.jhtml";//提交 专属计划数据
    public static final String TRIP_CHECK_PAYSTATE_= "/rs/miniProgram/pay/wechat/check.jhtml";//检查订单状态
    public static final String TRIP_OTHER_ACTIVITY_= "/rs/sojournTrip/getTripList.jhtml";//查询搜索
    public static final String TRIP_SEARCH_KEY= "/rs/sojournActivity/hotSearch.jhtml";//搜索关键字
    public static final String COMMIT_SHOP_GIFT="/rs/integralMall/exchange";//提交商品兑换
    public static final String GET_MY_ADDRESS="/rs/integralMall/address";//获取地址
    public static final String GET_MY_EXCHANGELIST="/rs/integralMall/exchangeRecord";//获取兑换记录
    /**
     * POINT_LIST ends in pointList and POINT_DETAIL in hisPointList, both under /rs/productPoint/,
     * separate from USER_DIANWEI's /rs/msg/productPoint.
     */
    public static final String POINT_LIST="/rs/productPoint/pointList";
    public static final String POINT_DETAIL="/rs/productPoint/hisPointList";
    public static final String GET_MAINSHOP_LIST="/rs/integralMall/mall";//获取商场主列表
    public static final String DELETE_ADDRESS="/rs/integralMall/deleteAddress";//删除地址
    public static final String ADD_OR_XIUGAI_ADDRESS="/rs/integralMall/updateAddress";//修改或添加地址
    public static final String GET_SHOP_INFOR="/rs/integralMall/goodsInfo";//获取商品明细
    public static final String GET_MY_EXCHANGEINFO="/rs/integralMall/exchangeInfo";//获取积分兑换记录明细
    /**
     * GET_TOKEN and the friend paths below share the /rs/rongCloud/ root with the group constants
     * above. GET_MY_SEARCH_FRIEND looks users up through getUserByMobile.
     */
    public static final String GET_TOKEN="/rs/rongCloud/getToken";
    public static final String GET_MY_FRIEND="/rs/rongCloud/getMyFriends";//获取我的好友列表和推荐好友
    public static final String GET_MY_SEARCH_FRIEND="/rs/rongCloud/getUserByMobile";//按手机号查找用户
    public static final String GET_MY_ADD_FRIEND="/rs/rongCloud/addFriends";//添加好友
    public static final String GET_MY_DELETE_FRIEND="/rs/rongCloud/deleteFriends";//删除好友

    /**
     * USER_PAGE_UIHUAN ends in exchange and USER_PAGE_DUIHUAN ends in integralExchangeList, so the
     * two near-identical names reach different endpoints.
     */
    public static final String USER_PAGE_TASK_LIST = "/rs/taskPackage/taskPackageList"; //获取任务包
    public static final String USER_PAGE_JIFEN_LIST = "/rs/taskPackage/integral"; // 获取积分
    public static final String USER_PAGE_RULE_LIST = "/rs/taskPackage/rewardRulesList"; // 积分规则
    public static final String USER_PAGE_UIHUAN = "/rs/taskPackage/exchange"; //积分兑换
    public static final String USER_PAGE_GET_TASK_LIST = "/rs/taskPackage/receiveTaskPackage"; //领取任务包
    public static final String USER_PAGE_DUIHUAN = "/rs/taskPackage/integralExchangeList";//积分兑换明细

    //佣金
    public static final String deleteIncomeBank = "/rs/manager/brokerage/deleteIncomeBank.jhtml";
    public static final String editBankDefault = "/rs/manager/brokerage/editBankDefault.jhtml";
    public static final String getIncomeBankList = "/rs/manager/brokerage/getIncomeBankList.jhtml";
    public static final String getSum = "/rs/manager/brokerage/getSum.jhtml";
    public static final String notCommissionInfo = "/rs/manager/brokerage/notCommissionInfo.jhtml";
    public static final String notCommissionList = "/rs/manager/brokerage/notCommissionList.jhtml";
    public static final String saveIncomeBank = "/rs/manager/brokerage/saveIncomeBank.jhtml";
    public static final String saveInvoice = "/rs/manager/brokerage/saveInvoice.jhtml";
    public static final String statementInfo = "/rs/manager/brokerage/statementInfo.jhtml";
    public static final String statementList = "/rs/manager/brokerage/statementList.jhtml";
    public static final String updateIncomeBank = "/rs/manager/brokerage/updateIncomeBank.jhtml";
    public static final String yesCommissionInfo = "/rs/manager/brokerage/yesCommissionInfo.jhtml";
    public static final String yesCommissionList = "/rs/manager/brokerage/yesCommissionList.jhtml";

}
