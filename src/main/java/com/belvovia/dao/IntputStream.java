package com.belvovia.dao;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * 读取 UtisOutp 写入本地的对象列表（如浏览记录 "mylists"）
 */
public class IntputStream {

	private static IntputStream instance;

	public static IntputStream getInstance() {
		if (instance == null) {
			instance = new IntputStream();
		}
		return instance;
	}

	/**
	 * 没有保存过或读取失败时返回 null
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> readObjectFromLocal(Context context, String key) {
		File file = new File(context.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return (List<T>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
