/*
 * Thin front over CacheUtil for the manager screens. getInstance makes sure CacheUtil has a
 * context, and the static read and write calls pass straight through to it.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.belvovia.dao.CacheUtil;

/**
 * 管理端的 JSON 缓存文件，与 CacheUtil 存在同一个缓存目录（文件名里带管理员 uid）
 */
public class ManagerCacheUtil {

	private static ManagerCacheUtil instance;

	private ManagerCacheUtil() {
	}

	public static ManagerCacheUtil getInstance(Context context) {
		// Runs on every getInstance call, so CacheUtil receives the context before any read or
		// write that follows.
		CacheUtil.getInstance(context);
		if (instance == null) {
			instance = new ManagerCacheUtil();
		}
		return instance;
	}

	public static void writeCacheData(String data, String fileName) {
		CacheUtil.writeCacheData(data, fileName);
	}

	public static String readCacheData(String fileName) {
		return CacheUtil.readCacheData(fileName);
	}
}
