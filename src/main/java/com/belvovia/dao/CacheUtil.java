package com.belvovia.dao;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * JSON 缓存文件（如 user&lt;uid&gt;、homedata、realty），保存在应用的缓存目录下，一个键一个文件。
 * getInstance 记下 Context，之后的静态读写都用它。
 */
public class CacheUtil {

	private static CacheUtil instance;
	/**
	 * Static so the static read and write methods can reach it. The application context is kept so
	 * that no Activity is held.
	 */
	private static Context mContext;

	private CacheUtil() {
	}

	public static CacheUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CacheUtil();
		}
		if (context != null) {
			// Falls back to the given context when getApplicationContext returns null.
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		return instance;
	}

	private static File cacheFile(String fileName) {
		// Until getInstance has had a context, reads return null and writes do nothing.
		if (mContext == null || fileName == null) {
			return null;
		}
		File dir = new File(mContext.getCacheDir(), "json");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// '/' becomes '_' so a key stays a single file in the json directory, e.g. "a/b" is stored
		// as "a_b".
		return new File(dir, fileName.replace('/', '_'));
	}

	/**
	 * 写入缓存；data 为 null 时删除该缓存
	 */
	public static void writeCacheData(String data, String fileName) {
		File file = cacheFile(fileName);
		if (file == null) {
			return;
		}
		if (data == null) {
			file.delete();
			return;
		}
		OutputStream out = null;
		try {
			// Replaces the whole file each time.
			out = new FileOutputStream(file);
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读取缓存，没有时返回 null
	 */
	public static String readCacheData(String fileName) {
		File file = cacheFile(fileName);
		if (file == null || !file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buf = new byte[(int) file.length()];
			int off = 0;
			// read may return fewer bytes than asked, so it loops. If the file shrank meanwhile,
			// only the bytes read are decoded.
			while (off < buf.length) {
				int n = in.read(buf, off, buf.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(buf, 0, off, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A read error looks the same to the caller as a missing cache.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
