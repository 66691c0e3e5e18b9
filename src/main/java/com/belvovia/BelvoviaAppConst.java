package com.belvovia;

/**
 * 服务器地址。Both are changed at run time: BelvoviaMainActivity and AboutUsActivity set them from
 * the userInfo preference "serverUrl" (AppConstSettingActivity writes it). BeeQuery uses
 * SERVER_PRODUCTION in 产品模式 and SERVER_DEVELOPMENT in 开发模式.
 */
public class BelvoviaAppConst {

	/**
	 * Not final, because these fields change at run time. Read them when a request is built
	 * instead of copying them earlier.
	 */
	public static String SERVER_PRODUCTION = "https://app-server.example";
	public static String SERVER_DEVELOPMENT = "http://203.0.113.10:8989";
}
