/*
 * Gathers static helpers for the apartment module and keeps no state, so any method may be called
 * at any time. The session token, the id and the finish callback are all delegated to HttpUtils.
 * Images are shown through the shared Universal Image Loader, using display options held on
 * ZalteZaApp or built from a placeholder. The remaining helpers show centred toasts, convert dp to
 * pixels, download a bitmap while blocking, and check, launch or read the version of installed
 * packages.
 */
package com.veltetia.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.view.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 智寓模块的小工具：图片加载、提示、登录 token、单位换算、打开智寓 App
 */
public class MyUtils {

	/**
	 * 独立的智寓 App 的包名
	 */
	public static final String VELTETIA_APP_PACKGENAME = "com.veltetia";

	/**
	 * 会话结束时的回调（与 HttpUtils 共用同一个监听）
	 */
	public interface OnFinish extends HttpUtils.OnFinish {
	}

	/**
	 * Hands the listener straight to HttpUtils; because OnFinish adds nothing to
	 * HttpUtils.OnFinish, callers of either class share one callback type.
	 */
	public static void setOnFinish(OnFinish onFinish) {
		HttpUtils.setOnFinish(onFinish);
	}

	/**
	 * The token and the id below both come from HttpUtils for the given context; nothing is cached
	 * here.
	 */
	public static String getToken(Context context) {
		return HttpUtils.getToken(context);
	}

	public static String getid(Context context) {
		return HttpUtils.getid(context);
	}

	/**
	 * Centres the ToastView on the screen with no x or y offset, instead of the default toast
	 * position.
	 */
	public static void setToas(Context context, String text) {
		ToastView toast = new ToastView(context, text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the cast truncates: at density 1.5, 7 dp
	 * gives 10.5 + 0.5 = 11, so 11 px, while 10 dp gives 15.5, so 15 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Builds new options on each call: the same placeholder stands in while loading, for an empty
	 * address and on failure, and the loaded image is cached both in memory and on disk.
	 */
	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * Uses the shared ZalteZaApp.optionszhiyu options, unlike the overload below, which builds its
	 * options from a placeholder.
	 */
	public static void setImag(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, ZalteZaApp.optionszhiyu);
	}

	/**
	 * 加载失败或没有地址时显示 placeholder
	 */
	public static void setImag(Context context, String url, ImageView imageView, int placeholder) {
		ImageLoader.getInstance().displayImage(url, imageView, options(placeholder));
	}

	/**
	 * 首页横幅
	 */
	public static void setImagpkb(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, ZalteZaApp.options_ad);
	}

	/**
	 * 海外国家横幅
	 */
	public static void setImagpkb3(Context context, String url, ImageView imageView) {
		// Uses the same options_ad options as setImagpkb, so the two calls display images the same
		// way.
		ImageLoader.getInstance().displayImage(url, imageView, ZalteZaApp.options_ad);
	}

	/**
	 * 位置地图的静态图
	 */
	public static void setMapImag(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, ZalteZaApp.options);
	}

	/**
	 * 用户头像
	 */
	public static void setUserImg(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, ZalteZaApp.options_head);
	}

	/**
	 * 下载图片（如静态地图）；须在后台线程调用，失败时返回 null
	 */
	public static Bitmap getmap(Context context, String url) {
		// Opens a plain connection with 5 s connect and read limits and decodes the whole stream;
		// any exception, such as a timeout or a malformed URL, is printed and turned into null,
		// and decodeStream itself also returns null for data that is not an image.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean checkApkExist(Context context, String packageName) {
		// A null or empty name counts as not installed, so the package manager is never asked
		// about it.
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			// A successful lookup means installed; this flag also matches packages that were
			// removed but kept their data, and NameNotFoundException maps to false.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startApp(Context context, String packageName) {
		// The launch intent is null when the package is not installed or has no launcher entry, in
		// which case nothing is started; NEW_TASK lets a context that is not an activity start it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Reads this app's own versionCode; any failure returns 0, so callers cannot tell a failure
	 * apart from a real 0.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
