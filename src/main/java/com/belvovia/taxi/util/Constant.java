/*
 * Collects the app's shared values in one interface: SQLite database, table and column names,
 * Intent extra keys, broadcast action strings, integer status and request codes, and server result
 * codes with their messages. Because the interface extends BaseColumns, a class that implements it
 * sees _ID and _COUNT along with every name here without a prefix. Nested classes group codes that
 * reuse short names such as OK or NETWORK_ERROR, so those are reached as RESULT.OK and the like.
 * The two enums pair a server result string with a message and an int, and their static lookups
 * convert between the three. What can change at run time is the enum fields through their setters,
 * the non-final column names and the elements of SHENZHEN_CENTER.
 */
package com.belvovia.taxi.util;

import android.provider.BaseColumns;

import java.io.File;

/**
 * Fields declared directly in an interface are implicitly public static final, so each int and
 * String below is a compile-time constant copied into the classes that read it; after changing a
 * value, rebuild every class that uses it or that class keeps the old value.
 */
public interface Constant extends BaseColumns {

	public static final String DB_NAME="suoxun_database";
	public static final int DB_VERSION_NUM=1;
	public static final String TABLE_NAME="local_msg";
	public static final String TABLE_USER_NAME="contact_user";
	public static final String TAG = "TAXI_PASSENGER";
	
	public static final String FROM_OUT ="OUT" ;
	public static final String FROM_IN = "IN";
	/**
	 * The direction and flag values in this block are Strings, so compare them with equals(); ==
	 * against text read from a Cursor or JSON can be false even when the characters match.
	 * IN_COMMING and OUT_GOING use "1" and "2", while FROM_IN and FROM_OUT use words.
	 */
	public static final String IN_COMMING ="1" ;
	public static final String OUT_GOING = "2";
	
	/**
	 * Unread uses "1" for true and "2" for false, so a stored "0" matches neither flag.
	 */
	public static final String UN_READ_TRUE = "1";
	public static final String UN_READ_FALSE = "2";
	
	public static final String MSG_TYPE_TEXT = "1";
	public static final String MSG_TYPE_VOICE = "2";
	
	/**
	 * Holds the same text as USER_TYPE_PASSENGER, so a row tagged with either value compares equal
	 * to the passenger type.
	 */
	public static final String MY_USER_TYPE = "1";

	
	public static final String USER_TYPE_PASSENGER = "1";
	public static final String USER_TYPE_DRIVER = "2";
	public static final String USER_GENDER_MALE = "1";
	public static final String USER_GENDER_FEMALE = "2";
	/** 常量相关  **/
	public static final String VOICE_PATH = "voice_path";
	public static final String RESERVATION_TITLE = "reservation_title";
	public static final String RESERVE_DRIVERS = "reserve_drivers";
	public static final String RESERVATION_ORDER_INDEX = "reservation_order_index";
	public static final String PASSENGER_TYPE = "passenger_type";
	public static final int ETA_TASK = 3;
	public static final int DRIVER_GPS = 5;
	public static final int DRIVER_TASK = 6;
	public static final String CAR_FRIENDS_ID = "car_friends_id";
	public static final String DRIVER_ID = "driver_id";
	public static final String DRIVER_CURRENT_LATI = "driver_current_lati";
	public static final String DRIVER_CURRENT_LONGI = "driver_current_longi";
	public static final String ORDER_DEL_ID = "order_del_id";
	public static final String OVERLAY_CAR_TYPE_SELECTED = "overlay_car_type_selected";
	public static final String RESPONSE_FOR_NEW_ORDER = "response_for_new_order";
	public static final String ADDRESS_DEL_ID = "address_del_id";
	public static final String MY_CAR_FRIENDS_DEL_ID = "my_car_friends_del_id";
	public static final String MY_DRIVER_DEL_ID = "my_driver_del_id";
	public static final String REQUEST_ONE_SENTENCE = "request_one_sentence";
	public static final String MY_DRIVER_DETAIL = "my_driver_detail";
	public static final String JSONARRAY_INDEX = "jsonArray_index";
	public static final String DRIVER_DETAIL_PHONE_NUM = "driver_detail_phone_num";
	public static final String RESERVATION_ID = "new_reservation_id";
	public static final String NEW_REQUEST_NUM = "new_request_num";
	public static final String CURRENT_PAGE_NUM = "current_page_num";
	public static final String RELATION_P2P_ID = "relation_p2p_id";
	public static final String REQUEST_P2P_ID = "request_p2p_id";
	public static final String REPLY_NEW_REQUEST = "reply_new_request";
	/**
	 * The trailing underscore is part of the key, so "type_" and the column name "type" used in
	 * TABLE_COL and TABLE_ADDRESS_COL are different strings.
	 */
	public static final String TYPE = "type_";
	public static final String RELATION_P2P_REPLY_ACTION = "relation_p2p_reply_action";
	public static final String FEEDBACK_CONTENT = "feedback_content";
	public static final int CONTACT_LIMIT = 30;
	public static final String FIND_PASSWORD_PHONE_NUM = "find_password_phone_num";
	public static final String SOURCE_ACTIVITY = "source_activity";
	public static final String COMMENT_RANK = "commentRank";
	public static final String COMMENT_TEXT = "commentText";
	public static final String COMMENT_TYPE = "comment_type";
	public static final String COMMENT_ORDER_ID = "comment_order_id";
	public static final String COMMENT_ORDER_TYPE = "comment_order_type";
	public static final String REGISTER_RETURN_URL = "register_return_url";

	public static final String CANCEL_ORDER_NO_DRIVER_BROADCAST = "cancel_order_no_driver";
	/**
	 * The first element, 114.064493, is above latitude's 90-degree limit, so the pair is ordered
	 * longitude then latitude. The array reference is final but its elements are not, so a write
	 * such as SHENZHEN_CENTER[0] = 0 would change the point for every reader.
	 */
	public static final double[] SHENZHEN_CENTER = { 114.064493, 22.548457 };

	public static final int DATA_CONNECT_FINISH = 8;
	public static final int DATA_ALLDRIVERBRORDCAST_FINISH = 9;
	public static final int DRIVER_CANCELED_ORDER = 18;
	public static final int WAIT_TAXI_TIME = 5;

	/**
	 * Int codes here are not unique across the interface: SUBMIT_COMMENT and
	 * REFRESH_DRIVER_GPS_LIST are both 11, DRIVER_DETAIL and READ_HISTORY_ERROR both 10,
	 * SELECT_CAR_TYPE and SHOW_DRIVER_COME_TIME_LONG both 13. One switch cannot list both members
	 * of such a pair, because Java rejects duplicate case labels, and nothing in the number tells
	 * a receiver which one was meant.
	 */
	public static final int CANCEL_ORDER = 12;
	public static final int HISTORY_SHOW = 7007;
	public static final int HISTORY_TRACK_OK = 1380;
	public static final int HISTORY_TRACK_ERROR = 1381;
	public static final int RESULT_HISTORY_OK = 7008;
	public static final int NETWORK_NOT_GOOD = 24;
	public static final String FINISH_ORDER_BROADCAST = "finish_order";

	// 预约服务
	public static final int OPTIONAL_PLACES = 1;
	public static final int UPLOAD_FEEDBACK_REQUEST = 400;
	public static final int SHOW_MY_CALLER = 4;
	public static final int NEW_ORDER_UPLOAD_ERROR = 4;
	public static final int NEW_ORDER_UPLOAD_SUC = 5;
	/**
	 * DRIVER_REFUSED shares 1 with OPTIONAL_PLACES, and DRIVER_ACCEPT and DRIVER_CONFIRMED are
	 * both 2, so a test for one of the latter pair is also true for the other.
	 */
	public static final int DRIVER_REFUSED = 1;
	public static final int ADDRESS_PLACES = 114;
	public static final int DRIVER_ACCEPT = 2;
	public static final int DRIVER_CONFIRMED = 2;
	public static final int WHAT_FOR_FEEDBACK_FAIL = 401;
	public static final int WHAT_FOR_FEEDBACK_OK = 402;
	public static final int WHAT_FOR_NEW_RESERVATION = 500;
	public static final int WHAT_FOR_RESERVATION_READ = 501;
	public static final int DRIVER_NO_RESPONSE = 3;
	/**
	 * Folds to 60 at compile time; a factor of 5 would give 300.
	 */
	public static final int INTERVAL_LOCATE = 1 * 60;
	public static final int COMMENT_ERROR = 101;
	public static final int COMMENT_SUC = 102;
	public static final int COMMENT_INTERRUPTED = 103;
	public static final int COUNT_ERROR = 100089;
	public static final int FEEDBACK_ERROR = 301;
	public static final int FEEDBACK_SUC = 302;
	public static final int FEEDBACK_INTERRUPTED = 303;
	public static final int FEEDBACK_NETWORK_ERROR = 304;
	public static final int CAR_WIDTH = 71;
	public static final int CAR_HEIGHT = 40;
	public static final int CAR_OVERLAY_NUM_WIDTH = 32;
	public static final int CAR_OVERLAY_NUM_HEIGHT = 23;

	public static final int COMPLETE_ORDER = 115;
	public static final int INFO_OK = 116;
	public static final int EDIT_ADDRESS_RESULT = 300;
	/**
	 * Several nested classes declare their own NETWORK_ERROR; in an implementing class the bare
	 * name is this 401, which is also WHAT_FOR_FEEDBACK_FAIL, while RESULT.NETWORK_ERROR is 702
	 * and SAVE_SUBMIT.NETWORK_ERROR is 302.
	 */
	public static final int NETWORK_ERROR = 401;
	public static final int RESULT_ERROR = 403;
	/**
	 * HTTPS_ERROR shares 10000 with the codeInt of USresultEnum.USERROR and SMresultEnum.SMERROR,
	 * so getMsg(HTTPS_ERROR) on either enum returns that enum's generic request-failed message.
	 */
	public static final int HTTPS_ERROR = 10000;
	public static final int HTTP_ERROR = 11000;
	// 更新位置
	public static final int GPS_INTERVAL = 10;

	public static final int SELECT_MENU_REQUEST = 1000;

	public static final int READ_RESERVATION_ORDER_SUC = 22;
	// 提交
	public static final int SUBMIT_COMMENT = 11;
	public static final int READ_RESERVATION_ERROR = 23;

	// 司机位置
	public static final int SHOW_DRIVER_COME_TIME_LONG = 13;
	public static final int REFRESH_DRIVER_GPS_LIST = 11;
	public static final int READ_HISTORY_ORDER_SUC = 9;
	public static final int READ_HISTORY_ERROR = 10;
	public static final int DRIVER_DETAIL = 10;
	public static final int NEED_REFRESH_DRIVER_GPS_LIST = 12;
	public static final int QUERY_DRIVER_LOCATION_SUC = 7;
	public static final int QUERY_COMPLETE_ORDER = 77;
	public static final int QUERY_NO_COMPLETE_ORDER = 78;
	public static final int QUERY_HISTORY_DRIVER_LOCATION_SUC = 79;

	// 自动派单
	public static final int AUTO_ORDER_SUCCESS = 7002;
	// 错误
	public static final int ERROR_SERVICE = 7001;
	// 百度密钥
	public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";
	
	// 百度离线地图存储路径
	public static final String BAIDU_OFFLINE_MAP_DATA_PATH = File.separator
			+ "mnt" + File.separator + "sdcard" + File.separator
			+ "BaiduMapSdk" + File.separator + "Mapdata";
	/**
	 * File.separator is "/" on Android, so this evaluates to "/mnt/sdcard/taxi.apk"; the offline
	 * map path above is built the same way. Both are fixed absolute paths rather than ones asked
	 * of the platform at run time.
	 */
	public static final String DOWNLOAD_PATH = File.separator + "mnt"
			+ File.separator + "sdcard" + File.separator + "taxi.apk";
	public static final int NEW_ORDER_COUNT_NUM = 6;
	public static final int CHK_MY_DRIVERS_SUC = 50;
	public static final int DRIVER_ACCPTED_KNOWN_SUC = 51;

	public static final int CHK_NEW_EDITION_SUC = 14;
	public static final int CHK_NEW_EDITION_FAIL = 15;
	public static final int NEW_EDITION_EXISTS = 16;
	public static final int OFFLINE_MAP_NOT_EXISTS = 17;

	public static final int SELECT_CAR_TYPE = 13;

	// 保存预约服务
	public static final String TABLE_ADDRESS = "address";
	public static final String TABLE_HISTORY_ORDER = "history_order";
	public static final int RESERVATION_SAVE_SUC = 19;
	public static final int RESERVATION_SAVE_FAIL = 20;
	public static final int RESERVATION_SAVE_NETWOK_ERROR = 21;
	public static final int CHK_NEW_REQUEST_SUC = 29;

	public static final int CHK_NEW_EDITION_NETWORK_ERROR = 27;
	public static final int CURRENT_IS_NEWEST = 28;
	public static final int NO_CONNECT_INTERNET = 7;

	public static final int REGISTER_ERROR = 26;
	public static final int TV_TOP_HINT_TWINKLE = 25;

	public static final String ALERT_TEXT = "alert_text";
	public static final String ALARM_CONTENT = "alarm_content";
	public static final String ALARM_RESERVATION_ID = "alarm_reservation_id";
	public static final String IS_BROADCAST_TYPE = "is_broadcast_type";

	// 钱包
	public static final int REQUEST_PAY_WALLECT = 1366;
	public static final int REQUEST_MATERIAL_DETAIL = 1376;
	public static final int REQUEST_PAY_RESULT_SUCCESS = 1378;
	public static final int UPDATE_FILE_SUCCESS = 1379;

	public static final String DRIVER_COME_TIME_LONG = "driver_come_time_long";

	public static final int CANCEL_ERROR = 201;
	public static final int CANCEL_SUC = 202;
	public static final int CANCEL_INTERRUPTED = 203;
	public static final int CANCEL_NETWORK_ERROR = 204;// 请重试
	public static final int CANCEL_ORDER_SUC = 205;
	public static final int CANCEL_ORDER_ERROR = 206;
	/**
	 * 9001 sits outside the 201-206 run of cancel codes just above, so a range test over that run
	 * leaves it out.
	 */
	public static final int CANCEL_HAS_KNOWN = 9001;

	/**
	 * A final class holding only constants, so it cannot be subclassed; like any class nested in
	 * an interface it is implicitly public and static, used as Constant.RELATION_P2P_STATUS.ACCEPT
	 * with no instance. The status values are the single letters "B" to "F".
	 */
	public final class RELATION_P2P_STATUS {
		/**
		 * 同意请求
		 */
		public static final String ACCEPT = "B";
		/**
		 * 拒绝请求
		 */
		public static final String REFUSE = "C";
		/**
		 * 解除关系（接受请求方）
		 */
		public static final String RECEIVER_CANCEL = "D";
		/**
		 * 解除关系（发出请求方）
		 */
		public static final String APPLICANT_CANCEL = "E";
		/**
		 * 忽略请求
		 */
		public static final String IGNORE = "F";

	}

	/**
	 * 分享车友
	 * 
	 */
	class QueryShareCarFriends {
		/**
		 * These small classes reuse the names SUC, FAIL, NETWORK_ERROR and RESULT, each with its
		 * own block (3101-3103 here, 1101-1103 in the next), so they are reached through the class
		 * name. RESULT here is a String key, unlike the nested class RESULT further down.
		 */
		public static final int SUC = 3101;
		public static final int FAIL = 3102;
		public static final int NETWORK_ERROR = 3103;
		public static final String RESULT = "query_share_car_friends";
	}

	class QueryIfSentRequestAndReply {
		public static final int SUC = 1101;
		public static final int FAIL = 1102;
		public static final int NETWORK_ERROR = 1103;
		public static final String RESULT = "query_if_sent_request_and_reply_result";
	}

	/**
	 * Its RESERVATION_ID is "reservation_id", while the outer RESERVATION_ID is
	 * "new_reservation_id", so a value put under one key is not found under the other; inside this
	 * class the simple name means the inner field.
	 */
	class ReservationDetail {
		public static final String RESERVATION_TIPS = "reservation_tips";
		public static final String RESERVATION_USE_TIME = "reservation_useTime";
		public static final String RESERVATION_DESTINATION = "reservation_destination";
		public static final String RESERVATION_PASSENGER_PHONE_NUM = "reservation_passengerPhoneNum";
		public static final String RESERVATION_PASSENGER_NAME = "reservation_passengerName";
		public static final String RESERVATION_FROM_ADDR = "reservation_fromAddr";
		public static final String RESERVATION_ID = "reservation_id";
		public static final String RESERVATION_DRIVER_PHONE_NUM = "reservation_driver_phone_num";
		public static final String RESERVATION_DRIVER_REAL_NAME = "reservation_driver_real_name";
		public static final String RESERVATION_STATUS = "reservation_status";
	}

	/**
	 * 预约服务
	 */
	class RESERVATION {
		public static final int CANCEL_SUC = 2101;
		public static final int CANCEL_FAIL = 2102;
		public static final int NETWORK_ERROR = 2103;
		public static final int INTERRUPTTED = 2104;
	}

	class AppStatus {
		/**
		 * The stages rise 1, 2, 3 in the order the names describe, from before calling a car to
		 * the driver coming.
		 */
		public static final int BEFORE_CALL_CAR = 1;
		// before_call_car
		public static final int WAIT_DRIVER_RESPONSE = 2;
		// wait_driver_response
		public static final int DRIVER_IS_COMMING = 3;
		// driver_is_comming
	}

	class RESERVATION_REQUEST_REPLY {
		/**
		 * Reply outcomes take 801-804; CANCEL_OK here is separate from the outer CANCEL_SUC (202)
		 * and RESERVATION.CANCEL_SUC (2101).
		 */
		public static final int IGNORE_OK = 801;
		public static final int REFUSE_OK = 802;
		public static final int ACCEPT_OK = 803;
		public static final int CANCEL_OK = 804;
	}
	
	/**
	 * 检测手机号是否已经注册过
	 */
	class PHONE_NUM_EXISTS{
		/**
		 * Lower-case isTrue and isFalse are still constants; 601 to 603 run in order here.
		 */
		public static final int isTrue = 601;
		public static final int isFalse = 602;
		public static final int NETWORK_ERROR = 603;
	}
	
	class VERIFICATION_CODE{
		/**
		 * These run 611, 622, 633 rather than consecutively, so derive nothing by adding to a
		 * base; use the names.
		 */
		public static final int isTrue = 611;
		public static final int isFalse = 622;
		public static final int NETWORK_ERROR = 633;
	}

	class FIND_PASSWORD_RECEIVER_PHONENUM {
		/**
		 * OK shares 501 with WHAT_FOR_RESERVATION_READ and EXCHANGE_RESULT.KS0001, and ERROR
		 * shares 502 with KS0002.
		 */
		public static final int OK = 501;
		public static final int ERROR = 502;
		public static final int NETWORK_ERROR = 503;
		public static final int NOT_REG = 504;
	}

	
	class RESULT {
		/**
		 * 701 to 710 form one run; OKK, OKKK and OKKKK lie outside it at 12345, 22345 and 12245,
		 * so a range test over 701-710 does not include them.
		 */
		public static final int OK = 701;
		public static final int NETWORK_ERROR = 702;
		public static final int ERROR = 703;
		public static final int TIMEOUT = 704;
		public static final int CANCELED = 705;
		public static final int LOGIN_PASSWORD_ERROR = 706;
		public static final int LOGIN_USER_NOT_EXISTS = 707;
		public static final int NO_DATA = 708;
		public static final int LOGIN_USER_INVALID = 709;
		public static final int CODE_ERROR = 710;
		public static final int OKK = 12345;
		public static final int OKKK = 22345;
		public static final int OKKKK = 12245;
	}

	/**
	 * 积分兑换结果
	 */
	class EXCHANGE_RESULT {
		/**
		 * 兑换成功
		 */
		public static final int KS0001 = 501;
		/**
		 * 兑换超时
		 */
		public static final int KS0002 = 502;
		/**
		 * 积分不够
		 */
		public static final int PK0005 = 505;
		/**
		 * Each int is 500 plus the numeric tail of its name: KS0002 is 502, PK0005 is 505, PK0008
		 * is 508. These PK names are not the POCKET_RESULT codes, which start at 40001.
		 */
		public static final int PK0008 = 508;
	}

	/**
	 * 钱包查询结果
	 */
	class POCKET_RESULT {
		/**
		 * 查询成功
		 */
		public static final int PK0001 = 40001;
		/**
		 * 查询超时
		 */
		public static final int PK0002 = 40002;
		/**
		 * 无权查询数据
		 */
		public static final int PK0006 = 40006;
		/**
		 * Here each int is 40000 plus the numeric tail of its name: PK0001 is 40001, PK0007 is
		 * 40007.
		 */
		public static final int PK0007 = 40007;
	}

	/**
	 * 评价列表结果
	 */
	class EVALUATION_RESULT {
		/**
		 * 结果成功
		 */
		public static final int EL0001 = 40101;
		/**
		 * 本地错误
		 */
		public static final int EL0002 = 40102;
		/**
		 * 超时
		 */
		public static final int EL0003 = 40103;
		/**
		 * 无权查看
		 */
		public static final int EL0005 = 40104;
		/**
		 * 无数据
		 */
		public static final int EL0006 = 40106;
		/**
		 * Each int is 40100 plus the numeric tail, as EL0007 gives 40107 and EL00010 gives 40110,
		 * except EL0005, which is 40104. REQUEST_EVALUATION_RESULT takes 40111, next after
		 * EL00010.
		 */
		public static final int EL0007 = 40107;
		public static final int EL00010 = 40110;
		public static final int REQUEST_EVALUATION_RESULT = 40111;
	}

	/**
	 * 投诉列表结果
	 */
	class COMPLAINT_RESULT {
		/**
		 * CP0001 to CP0003 hold the same 40101-40103 as EL0001 to EL0003, so a receiver of both
		 * result kinds cannot tell them apart by value; CP0005 is 40105 where EL0005 is 40104.
		 */
		public static final int CP0001 = 40101;
		/**
		 * 本地错误
		 */
		public static final int CP0002 = 40102;
		/**
		 * 超时
		 */
		public static final int CP0003 = 40103;
		/**
		 * 无权查看
		 */
		public static final int CP0005 = 40105;
	}

	/**
	 * 个人信息修改结果
	 */
	class USER_MSG_RESULT {
		/**
		 * 无权修改信息
		 */
		public static final int US0013 = 41101;
		/**
		 * 数据格式不正确
		 */
		public static final int US0014 = 41102;
		/**
		 * 本地错误
		 */
		public static final int US0015 = 41103;
		/**
		 * 操作超时
		 */
		public static final int US0016 = 41104;
	}

	/**
	 * 关闭评价信息列表结果
	 */
	class SAVE_SUBMIT {
		/**
		 * SAVE_SUBMIT.OK has the value 301 that FEEDBACK_ERROR also has, and 302 to 304 likewise
		 * equal FEEDBACK_SUC, FEEDBACK_INTERRUPTED and FEEDBACK_NETWORK_ERROR.
		 */
		public static final int OK = 301;
		public static final int NETWORK_ERROR = 302;
		public static final int ERROR = 303;
		public static final int TIMEOUT = 304;
		public static final int CANCELED = 305;
		/**
		 * 无数据
		 */
		public static final int NO_DATA = 306;
	}

	/**
	 * 关闭订单信息列表结果
	 */
	class DELETE_SUBMIT {
		/**
		 * 201 to 206 coincide with CANCEL_ERROR through CANCEL_ORDER_ERROR, so DELETE_SUBMIT.OK
		 * equals CANCEL_ERROR and DELETE_SUBMIT.NO_DATA equals CANCEL_ORDER_ERROR.
		 */
		public static final int OK = 201;
		public static final int NETWORK_ERROR = 202;
		public static final int ERROR = 203;
		public static final int TIMEOUT = 204;
		public static final int CANCELED = 205;
		/**
		 * 无数据
		 */
		public static final int NO_DATA = 206;
	}

	/**
	 * 用户操作返回结果
	 */
	class SUBMIT {
		/**
		 * 4001 to 4007 run in declaration order; NONE at 10086 lies apart from them.
		 */
		public static final int OK = 4001;
		public static final int NETWORK_ERROR = 4002;
		public static final int ERROR = 4003;
		public static final int TIMEOUT = 4004;
		public static final int CANCELED = 4005;
		/**
		 * 无数据
		 */
		public static final int NO_DATA = 4006;
		/**
		 * 已经存在handler处理的数据
		 */
		public static final int HAD_DATA = 4007;
		public static final int NONE = 10086;
	}

	// 密码加解密
	public final static int DESENCRYPT_OK = 20000;
	/**
	 * This run rises by one from 20000 to 20010 in declaration order; the recording and
	 * passenger-check codes after it form a separate 6001-6007 run.
	 */
	public final static int DESENCRYPT_ERROR = 20001;
	public final static int REGIST_OK = 20002;
	public final static int REGIST_ERROR = 20003;
	public final static int LOGIN_OK = 20004;
	public final static int VERSION_OK = 20005;
	public final static int GetClientDetail_OK = 20006;
	public final static int DESDECRYPT_OK = 20007;
	public final static int DESDECRYPT_ERROR = 20008;
	public final static int AD_OK = 20009;
	public final static int LOGIN_ERROR = 20010;
	public final static int START_RECORDING_CALL = 6001;
	public final static int STOP_RECORDING_CALL = 6002;
	public final static int CHECK_PASSENGER_OK = 6003;
	public final static int CHECK_PASSENGER_MISS3 = 6004;
	public final static int CHECK_PASSENGER_INVALID = 6005;
	public final static int CHECK_PASSENGER_NODATA = 6006;
	public final static int STOP_RECORD = 6007;

	/**********************************/
	public final static int PUSH_ORDER_SUCCESS = 1070;
	// receiver action
	public final static String ACTION_CONFIRM_GET_ON_NOTICE = "com.suoxun.android.taxi.passenger.action.confirm_get_on";
	public final static String ACTION_CONFIRM_GET_ON_CONFIRMED = "com.suoxun.android.taxi.passenger.action.get_on_confirmed";
	public final static String ACTION_CANCEL = "com.suoxun.android.taxi.passenger.action.cancel";
	public final static String ACTION_UPDATE_CHAT_LIST = "com.suoxun.android.taxi.passenger.action.update_chat_list";
	public final static String ACTION_RECEIVERD_NEW_MESSAGE = "com.suoxun.android.taxi.passenger.action.receiver_new_message";
	public static final String ACTION_ORDER_QUERIED_NEWLY = "com.suoxun.android.taxi.passenger.action.order_queried_newly";
	public final static String ACTION_RESPONSE_FOR_NEW_ORDER = "com.suoxun.android.taxi.passenger.action.response_for_new_order";
	public final static String ACTION_DRIVER_COME_TIME_LONG = "com.suoxun.android.taxi.passenger.action.driver_come_time_long";
	public final static String ACTION_DRIVER_BUSY = "com.suoxun.android.taxi.passenger.action.driver_is_busy";
	/** 刷新下订单的订单线程 */
	public final static int COUNT_PRICE = 1072;
	public final static int SELECT_CARTYPE_SUCCESS = 1073;
	public final static int GET_BOND = 1074;
	public final static int CANCEL_ORDER_SUCCESS = 1075;
	public final static int DRIVER_RESPONSE_SUCCESS = 1076;
	public final static int DRIVER_RESPONSE_NOT_CANCEL = 1078;
	/**
	 * UPDATE_ORDER_PRICE is declared after 1072-1079 but takes 1071, next after PUSH_ORDER_SUCCESS
	 * at 1070; no constant here holds 1077.
	 */
	public final static int UPDATE_ORDER_PRICE = 1071;
	public final static int UPDATE_ORDER_TYPE = 1079;

	public final static int GET_POSITION_SUCCESS = 1100;
	/**
	 * GET_POSITION_ERROR's 1101 is also QueryIfSentRequestAndReply.SUC.
	 */
	public final static int GET_POSITION_ERROR = 1101;
	
	
	// receiver broadcasts
	public final static String UPLOAD_ORDER_SUCCESS_BROADCAST = "upload_order_success";
	/**
	 * Unlike the dotted ACTION_ strings above, these actions are bare words; an IntentFilter
	 * matches the exact action text, so sender and receiver must share the constant exactly,
	 * spelling included.
	 */
	public final static String RECEIVE_XIANJIN_ZHIFU = "receive_xianjin_zhifu";
	public final static String RECEIVE_CAR_PRICE_BROADCAST = "receive_car_price";
	public final static String RECEIVE_UPDATE_ORDER_BROADCAST = "update_order";
	public final static String RECEIVE_DRIVER_RESPONSE_BROADCAST = "reveive_driver_resopnse_success";
	public final static String RECEIVE_DRIVER_CANCEL_BROADCAST = "receive_driver_cancel_order";
	public final static String RECEIVE_DRIVER_FINISH_BROADCAST = "receive_driver_finish_order";
	// Signature permission (AndroidManifest.xml) that only this app holds: before API 33 the receivers of the
	// broadcasts above are registered with it, so other apps cannot send to them.
	public final static String RECEIVER_PERMISSION = "com.soldatec.newhouse.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

	/**
	 * Pairs by value with QUERY_DRIVER_LOCATION_SUC (7), and shares 8 with DATA_CONNECT_FINISH.
	 */
	public static final int QUERY_DRIVER_LOCATION_ERROR = 8;
	/**********************************/

	/**
	 * 自定义数据库表
	 */
	class TABLE_HISTORY_ORDER_COL {
		/**
		 * Fields of a class nested in an interface are not implicitly final, so these column names
		 * are plain static variables: an assignment anywhere changes them for the whole process,
		 * and since they are not constants they cannot be case labels. "_id" matches
		 * BaseColumns._ID, the key column name Android's CursorAdapter requires.
		 */
		public static String ID = "_id";
		public static String CREATE_TIME = "create_time";
		public static String FROM_ADDRESS = "from_address";
		public static String TO_ADDRESS = "to_address";
		public static String CAR_CODE = "car_code";
		public static String LATI = "lati";
		/**
		 * The longitude column is "longti" here and "longt" in TABLE_ADDRESS_COL, so SQL for each
		 * table must use that table's own field.
		 */
		public static String LONGTI = "longti";
		public static String DRIVER_TEL = "driver_tel";
	}

	class TABLE_COL {
		/**
		 * The key column here is "msg_id", not "_id", so a CursorAdapter over this table needs the
		 * query to alias it to _id. USER_ID names "user_phone_num", while TABLE_USER_COL.USER_ID
		 * is "user_id", so the two USER_ID fields name different columns.
		 */
		public static String ID = "msg_id";
		public static String SOURCE_TYPE = "type";
		public static String MY_USER_ID = "my_user_id";
		public static String USER_TYPE = "user_type";
		public static String USER_ID = "user_phone_num";
		public static String MSG_TYPE = "msg_type";
		public static String MSG_CONTENT = "msg";
		public static String UNREAD = "unread";
		public static String TIME = "time";
	}

	class TABLE_USER_COL {
		public static String ID = "_id";
		public static String NICKNAME = "nickname";
		public static String USER_PHONE_NUM = "user_phone_num";
		public static String USER_ID = "user_id";
		public static String USER_GENDER = "user_gender";
		public static String USER_TYPE = "user_type";
		public static String USER_IMAGE_TYPE = "user_image_type";
	}

	class TABLE_ADDRESS_COL {
		public static String ID = "_id";
		public static String ADDRESSNAME = "address_name";
		public static String LATI = "lati";
		public static String LONGT = "longt";
		/**
		 * The field is the lower-case type but holds the same column text "type" as
		 * TABLE_COL.SOURCE_TYPE.
		 */
		public static String type = "type";
	}

	/**
	 * 系统按键颜色
	 * 
	 */
	class SYSTEM_BUTTON_COLOR {
		/**
		 * #RRGGBB strings in the form android.graphics.Color.parseColor accepts; with no alpha
		 * byte given, they parse to opaque colors.
		 */
		public static final String NORMAL = "#E7E7E7";
		public static final String PRESSED = "#FFA300";
	}

	/**
	 * 个人中心
	 * 
	 */
	class HOME_OPTION {
		/**
		 * Codes 901 to 916 follow declaration order with no gap or repeat, so each is distinct
		 * within this group.
		 */
		public static final int OPTIONAL_MY_PLACE = 901;
		public static final int POINT_CAR = 902;
		public static final int SELECT_END_ADDRESS = 903;
		public static final int APPOINT_TAXI_ORDER = 904;
		public static final int RESERVE_TIME_SELECT = 905;
		public static final int RESERVE_START_PLACE_SELECT = 906;
		public static final int RESERVE_END_PLACE_SELECT = 907;
		public static final int RESERVE_TAXI = 908;
		public static final int DRIVER_RESPONSE = 909;
		public static final int REQUEST_PAY_RESULT = 910;
		public static final int REQUEST_NO_GET_ON_REASON_RESULT = 911;
		public static final int REQUEST_FINISH_ORDER_RESULT = 912;
		public static final int REQUEST_DRIVER_CANCEL_ORDER = 913;
		public static final int REQUEST_CLOSE_EVALUATION_add_RESULT = 914;
		public static final int REQUEST_CLOSE_COLLECTLIST_RESULT = 915;
		public static final int USE_END_TIME_SELECT = 916;

	}

	/**
	 * 收藏页面
	 */
	class COLLECT_OPTION {
		/**
		 * The name REQUEST_REFRESH_RESULT holds 1060 here and 1015 in MYHISTORY_OPTION; the class
		 * prefix decides which.
		 */
		public static final int REQUEST_REFRESH_RESULT = 1060;
	}

	/**
	 * 行程明细
	 */
	class MYHISTORY_OPTION {
		public static final int REQUEST_REFRESH_RESULT = 1015;
	}

	/**
	 * 通知栏唯一ID
	 * 
	 */
	class NOTIFICATION_UNIQUE_ID {
		// 消息
		public static final int IM_NEW_MSG = 1;
		/**
		 * Ids 1 to 7 are distinct; NotificationManager.notify with an id already showing replaces
		 * that notification, so each kind keeps at most one entry.
		 */
		public static final int RESERVATION_NEW_HINT = 2;
		// 司机推送
		public static final int DRIVER_RESPONSE_HINT = 3;
		public static final int DRIVER_CANCEL_HINT = 4;
		public static final int CAR_PRICE_HINT = 5;
		public static final int FINISH_ORDER_HINT = 6;
		public static final int NO_DRIVER_RESPONSE_HINT = 7;
	}

	/**
	 * 消息状态
	 * 
	 */
	class MSG_STATUS {
		public static final String SENDING = "1";// 发送中
		public static final String SEND_SUC = "2";// 发送成功
		public static final String SEND_ERROR = "3";// 发送失败
	}

	/**
	 * getCodeIntByCode turns a server result string into its int and getMsg(int) turns that int
	 * into the message, so "US0008" goes to 30008 and then to its message, leading space included.
	 * The constants are singletons with public setters, so a set call changes what every caller
	 * sees.
	 */
	enum USresultEnum {
		USERROR("error", "请求失败，请稍后再试", 10000),
		US0002("US0002", "密码未加密", 30002),
		US0003("US0003", "手机号已被注册", 30003),
		US0004("US0004", "用户注册失败", 30004),
		US0005("US0005", "用户信息更新失败", 30005),
		US0006("US0006", "执行成功", 30006),
		US0007("US0007", "手机未注册", 30007),
		US0008("US0008", " 密码输入错误", 30008),
		US0009("US0009", "账号锁定不能登录", 30009),
		/**
		 * The constant is named US00010 but its enCode is "US0010", so lookups must pass the
		 * enCode; USresultEnum.valueOf("US0010") throws IllegalArgumentException because valueOf
		 * matches constant names.
		 */
		US00010("US0010", "密码重置成功", 30010),
		US00011("US0011", "密码重置失败", 30011),
		US00012("US0012", "年龄格式不符合要求", 30012),
		/**
		 * US0017's codeInt 30017 has no case in getMsg(int), so getMsg(30017) returns null, while
		 * getCodeIntByCode("US0017") still returns 30017.
		 */
		US0017("US0017", "手机号未被注册，可以使用", 30017);

		/**
		 * Not final, so the setters below can change them after the enum is loaded.
		 */
		private String enCode;
		private String msg;
		private int codeInt;

		private USresultEnum(String enCode, String msg, int codeInt) {
			this.enCode = enCode;
			this.msg = msg;
			this.codeInt = codeInt;
		}

		public String getEnCode() {
			return enCode;
		}

		public void setEnCode(String enCode) {
			this.enCode = enCode;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getCodeInt() {
			return codeInt;
		}

		public void setCodeInt(int codeInt) {
			this.codeInt = codeInt;
		}

		/**
		 * Logs each call to standard output, then picks a constant by switching on literal numbers
		 * rather than on each codeInt, so after setCodeInt the switch still matches the old
		 * number. Any number without a case, including 0 from an unmatched getCodeIntByCode, is
		 * logged again and returns null.
		 */
		public static String getMsg(int codeInt) {
			String msg = null;
			System.out.println("handler us=========:" + codeInt);
			switch (codeInt) {
			case 10000:
				msg = USERROR.getMsg();
				break;
			case 30002:
				msg = US0002.getMsg();
				break;
			case 30003:
				msg = US0003.getMsg();
				break;
			case 30004:
				msg = US0004.getMsg();
				break;
			case 30005:
				msg = US0005.getMsg();
				break;
			case 30006:
				msg = US0006.getMsg();
				break;
			case 30007:
				msg = US0007.getMsg();
				break;
			case 30008:
				msg = US0008.getMsg();
				break;
			case 30009:
				msg = US0009.getMsg();
				break;
			case 30010:
				msg = US00010.getMsg();
				break;
			case 30011:
				msg = US00011.getMsg();
				break;
			case 30012:
				msg = US00012.getMsg();
				break;
			default:
				System.out.println("=========:" + codeInt);
				break;
			}
			return msg;
		}

		/**
		 * Scans values(), which returns a new array on each call, and stops at the first enCode
		 * equal to the argument; no match gives 0, and so does a null argument while no enCode has
		 * been set to null. Example: "US0010" matches US00010 and returns 30010, while "US00010"
		 * matches nothing and returns 0.
		 */
		public static int getCodeIntByCode(String enCode) {
			int i = 0;
			USresultEnum[] array = USresultEnum.values();
			for (USresultEnum sm : array) {
				if (sm.enCode.equals(enCode)) {
					i = sm.getCodeInt();
					break;
				}
			}
			return i;
		}
	}

	/**
	 * Same shape as USresultEnum, for short-message and verification-code results; here each
	 * constant's codeInt, 10000 and 10002 to 10010, has a case in getMsg(int).
	 */
	enum SMresultEnum {
		SMERROR("error", "请求失败，请稍后再试", 10000),
		SM0002("SM0002", "短信内容保存成功", 10002),
		SM0003("SM0003", "短信内容保存失败", 10003),
		SM0004("SM0004", "验证码为空", 10004),
		SM0005("SM0005", "验证码已超时", 10005),
		SM0006("SM0006", "输入的验证码错误", 10006),
		SM0007("SM0007", "验证码已经验证过，重复验证", 10007),
		SM0008("SM0008", "未发送验证码", 10008),
		SM0009("SM0009", "验证码校验成功", 10009),
		/**
		 * Named SM00010 with enCode "SM0010"; pass "SM0010" to getCodeIntByCode to get 10010.
		 */
		SM00010("SM0010", "类型格式不符合要求", 10010);

		private String enCode;
		private String msg;
		private int codeInt;

		private SMresultEnum(String enCode, String msg, int codeInt) {
			this.enCode = enCode;
			this.msg = msg;
			this.codeInt = codeInt;
		}

		public String getEnCode() {
			return enCode;
		}

		public void setEnCode(String enCode) {
			this.enCode = enCode;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getCodeInt() {
			return codeInt;
		}

		public void setCodeInt(int codeInt) {
			this.codeInt = codeInt;
		}

		/**
		 * As in USresultEnum, the cases are literal numbers, so the lookup ignores setCodeInt
		 * changes; an unknown number returns null after two log lines.
		 */
		public static String getMsg(int codeInt) {
			String msg = null;
			System.out.println("handler sm=========:" + codeInt);
			switch (codeInt) {
			case 10000:
				msg = SMERROR.getMsg();
				break;
			case 10002:
				msg = SM0002.getMsg();
				break;
			case 10003:
				msg = SM0003.getMsg();
				break;
			case 10004:
				msg = SM0004.getMsg();
				break;
			case 10005:
				msg = SM0005.getMsg();
				break;
			case 10006:
				msg = SM0006.getMsg();
				break;
			case 10007:
				msg = SM0007.getMsg();
				break;
			case 10008:
				msg = SM0008.getMsg();
				break;
			case 10009:
				msg = SM0009.getMsg();
				break;
			case 10010:
				msg = SM00010.getMsg();
				break;
			default:
				System.out.println("sm=========:" + codeInt);
				break;
			}
			return msg;
		}

		/**
		 * Returns the codeInt of the first constant whose enCode equals the argument, or 0 when
		 * none does; "error" gives 10000, the same as USresultEnum's "error".
		 */
		public static int getCodeIntByCode(String enCode) {
			int i = 0;
			SMresultEnum[] array = SMresultEnum.values();
			for (SMresultEnum sm : array) {
				if (sm.enCode.equals(enCode)) {
					i = sm.getCodeInt();
					break;
				}
			}
			return i;
		}
	}

	/**
	 * Compile-time int copies of some SMresultEnum codeInts; unlike getCodeInt() results these can
	 * serve as case labels. SM0014 holds 10010, the codeInt of SM00010, whose enCode is "SM0010".
	 */
	class SMRESULT {
		public static final int SMERROR = 10000;
		public static final int SM0002 = 10002;
		public static final int SM0006 = 10006;
		public static final int SM0009 = 10009;
		public static final int SM0014 = 10010;
	}

	/**
	 * Int copies of USresultEnum codeInts for use as case labels; US0010 is 30010, the codeInt of
	 * the constant named US00010.
	 */
	class USRESULT {
		public static final int US0002 = 30002;
		public static final int US0003 = 30003;
		public static final int US0004 = 30004;
		public static final int US0006 = 30006;
		public static final int US0010 = 30010;
		public static final int US0017 = 30017;
	}

}
