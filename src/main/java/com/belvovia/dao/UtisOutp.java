/*
 * Serializes a list into a file named key under the app's private files directory, overwriting
 * earlier content, through a lazily created shared instance. The class type parameter takes no
 * part in writing; the method's own E does.
 */
package com.belvovia.dao;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把可序列化的对象列表写入本地文件（IntputStream 读取）
 */
public class UtisOutp<T> {

	@SuppressWarnings("rawtypes")
	private static UtisOutp instance;

	@SuppressWarnings("unchecked")
	public static <T> UtisOutp<T> getInstance() {
		if (instance == null) {
			instance = new UtisOutp<T>();
		}
		return instance;
	}

	public <E> void writeObjectIntoLocal(Context context, String key, List<E> list) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
			// Copying into an ArrayList gives the stream a serializable container whatever List
			// was passed. The elements must still be Serializable, or writeObject throws and the
			// catch only logs it.
			out.writeObject(new ArrayList<E>(list));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close runs even after a failed write; if opening failed, out is still null and
			// nothing is closed.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
