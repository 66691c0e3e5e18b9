/*
 * Writes bitmaps to local files as JPEG, and loads a bitmap from a URL on a background thread that
 * hands the result to a listener through a Handler. The three write methods follow the same steps:
 * open a stream on the file, compress into it, and close the stream in finally. They differ only
 * in JPEG quality (90 or 100). The loader's worker thread posts either the decoded bitmap or an
 * empty string as the message object, and the Handler turns that into one listener call.
 */
package com.belvovia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	/**
	 * 将bitmap保存到本地文件中
	 * 
	 * @param file
	 * @param bitmap
	 */
	public static void writeImage(File file, Bitmap bitmap) {

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 90 on a 0–100 scale; if the file cannot be opened, the exception is caught
			// and printed, so the caller sees no exception.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Same steps and same quality 90 as writeImage.
	 */
	public static void writeImage1(File file, Bitmap bitmap) {

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 将bitmap保存到本地文件中
	 * 
	 * @param file
	 * @param bitmap
	 */
	public static void writeImageNoCompress(File file, Bitmap bitmap) {

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 still goes through JPEG encoding; this is the only difference from
			// writeImage.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/** 加载网络图片 */
	public static void onLoadImage(final URL imageUrl, final OnLoadImageListener onLoadImageListener) {
		// The Handler is created on the calling thread, so it binds to that thread's Looper and
		// the listener runs there; the no-argument constructor throws if the calling thread has no
		// Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The error argument is null on every path, so callers can tell failure only by a
				// null bitmap; a stream that BitmapFactory cannot decode also arrives as a null
				// bitmap.
				if ("".equals(msg.obj)) {
					onLoadImageListener.OnLoadImage(null, null);
				} else {
					onLoadImageListener.OnLoadImage((Bitmap) msg.obj, null);
				}
			}

		};
		new Thread(new Runnable() {

			@Override
			public void run() {

				HttpURLConnection conn;
				try {
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setUseCaches(false);
					InputStream inputStream = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					Message msg = new Message();
					msg.obj = bitmap;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					// The marker must be a non-null String so that handleMessage can tell it apart
					// from a Bitmap before casting.
					msg.obj = "";
					handler.sendMessage(msg);
				}

			}
		}).start();

	}


	/** 加载网络图片回调函数 */
	public interface OnLoadImageListener {
		void OnLoadImage(Bitmap result, String error);
	}

}
