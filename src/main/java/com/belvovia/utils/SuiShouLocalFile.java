/*
 * Keeps preference file names as public static strings and opens SharedPreferences by name in
 * private mode. setLocalFile writes one boolean with commit, which blocks until it is stored.
 */
package com.belvovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地文件key的管理
 */
public class SuiShouLocalFile {
	public static String passwordFile="passwordFile";
	public static String userInfo="userInfo";
	public static String managerInfo="managerInfo";
	public static String logininfor="logininfor";
	public static SharedPreferences sp(Context context,String key){
		return context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}
	/**
	 * An instance method, so callers need an object even though it uses no fields.
	 */
	public void setLocalFile(SharedPreferences sp,String key,boolean falg){
		sp.edit().putBoolean(key, falg).commit();
	}
}
