/*
 * Builds log tags by prefixing a class's simple name, e.g. TAXI_PASSENGER_LogUtil.
 */
package com.belvovia.taxi.util;

public class LogUtil implements Constant{
	public static String makeLogTag(Class cls){
		return "TAXI_PASSENGER_"+cls.getSimpleName();
	}
}
