/*
 * Keeps the Context it was given; there is nothing else in it yet.
 */
package com.example.util;

import android.content.Context;

/**
 * 应用私有目录下的文件操作（海报、二维码页面持有一个）。
 */
public class FileService {

	private Context context;

	public FileService(Context context) {
		this.context = context;
	}
}
