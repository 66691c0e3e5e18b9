/*
 * Initialises the Universal Image Loader once and rebuilds the shared static display options.
 * Lifecycle callbacks track the activity in front, and a badge can be drawn in it on request.
 * onCreate stores the singleton and registers the callbacks, so getInstance returns this object
 * from then on. bugView and currentActivity are shared by the callbacks, showBug and removeBug. A
 * non-null bugView is what makes the badge follow each resumed screen.
 */
package com.ZalteZa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalteZa.model.BeeQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.soldatec.newhouse.R;

/**
 * The framework's Application: initialises the image loader, holds the shared display options of
 * the image lists, and in development mode (BeeQuery.enviroment 2) shows the bug badge.
 */
public class ZalteZaApp extends Application {

	/**
	 * Assigned in onCreate; null before the Application has been created.
	 */
	private static ZalteZaApp instance;

	/** 列表图片：默认图、内存和磁盘缓存 */
	public static DisplayImageOptions options;
	/** 头像 */
	public static DisplayImageOptions options_head;
	/** 头像（圆角） */
	public static DisplayImageOptions options_head1;
	/**
	 * initImageLoader gives this and optionszhiyu, optionhome and sharoptions the same settings as
	 * options.
	 */
	public static DisplayImageOptions options_ad;
	public static DisplayImageOptions options_money;
	/**
	 * The only options here with both memory and disk caching off.
	 */
	public static DisplayImageOptions options_no_cache1;
	public static DisplayImageOptions optionszhiyu;
	public static DisplayImageOptions optionhome;
	public static DisplayImageOptions sharoptions;
	/** 分享小程序卡片用的图：不缩小，RGB_565 */
	public static DisplayImageOptions shareHouseMini_option;
	public static DisplayImageOptions shareHouseMini_option1;
	public static DisplayImageOptions shareHouseMini_option2;
	public static DisplayImageOptions shareHouseMini_option3;

	/**
	 * The badge currently attached to a window; null when no badge is shown.
	 */
	private View bugView;
	/**
	 * The last resumed activity, used by showBug when it is given a non-Activity context.
	 */
	private Activity currentActivity;

	public static ZalteZaApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader(getApplicationContext());
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
				// The badge is moved, not duplicated: removeBug detaches it from the previous
				// window and clears the field, then showBug builds a new one in this activity.
				if (bugView != null) {
					removeBug();
					showBug(activity);
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Cleared only if the destroyed activity is still the recorded one, so a screen
				// resumed meanwhile stays recorded.
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}
		});
	}

	public static void initImageLoader(Context context) {
		// The loader is configured only once, but the options below are rebuilt on every call,
		// replacing the static fields with new objects.
		if (!ImageLoader.getInstance().isInited()) {
			// Three loading threads, one cached size per image in memory, and a 50 MB disk cache.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheSize(50 * 1024 * 1024)
					.build();
			ImageLoader.getInstance().init(config);
		}
		options = cached(R.drawable.default_image).build();
		options_ad = cached(R.drawable.default_image).build();
		options_money = cached(R.drawable.default_image).build();
		optionszhiyu = cached(R.drawable.default_image).build();
		optionhome = cached(R.drawable.default_image).build();
		sharoptions = cached(R.drawable.default_image).build();
		options_no_cache1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory(false).cacheOnDisk(false).build();
		options_head = cached(R.drawable.user_default_logo).build();
		options_head1 = cached(R.drawable.user_default_logo)
				.displayer(new RoundedBitmapDisplayer(360)).build();
		shareHouseMini_option = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
		shareHouseMini_option1 = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
		shareHouseMini_option2 = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
		shareHouseMini_option3 = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Common builder: one placeholder for loading, empty URI and failure, both caches on, EXIF
	 * orientation applied. Callers add settings before build().
	 */
	private static DisplayImageOptions.Builder cached(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true);
	}

	/**
	 * 开发模式的标记：在当前界面右下角显示 "BUG"，点一下显示当前的服务器地址。Shown on the
	 * screen in front (or the given activity), and again on each screen that comes to the front,
	 * until removeBug().
	 */
	public void showBug(final Context context) {
		// A non-Activity context falls back to the front screen; with neither, nothing is shown.
		Activity activity = context instanceof Activity ? (Activity) context : currentActivity;
		if (activity == null) {
			return;
		}
		// Already attached to this activity, so a second call adds no duplicate.
		if (bugView != null && bugView.getContext() == activity) {
			return;
		}
		removeBug();
		final TextView bug = new TextView(activity);
		bug.setText("BUG");
		bug.setTextColor(Color.WHITE);
		bug.setBackgroundColor(0xCCFF3B30);
		bug.setGravity(Gravity.CENTER);
		bug.setPadding(16, 8, 16, 8);
		bug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String server = new BeeQuery<Context>(v.getContext()).serverUrl();
				// Each tap toggles between "BUG" and the server URL. This query has no manager(),
				// so the URL is the BelvoviaAppConst one for the current enviroment.
				bug.setText(bug.getText().toString().equals("BUG") ? server : "BUG");
			}
		});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		// Pixel margins of 20 from the right and 160 from the bottom.
		lp.setMargins(0, 0, 20, 160);
		((ViewGroup) activity.getWindow().getDecorView()).addView(bug, lp);
		// Keeping the reference lets onActivityResumed carry the badge to the next screen.
		bugView = bug;
	}

	public void removeBug() {
		if (bugView != null) {
			// The parent may be null when the window already dropped the view; the field is
			// cleared either way.
			ViewGroup parent = (ViewGroup) bugView.getParent();
			if (parent != null) {
				parent.removeView(bugView);
			}
			bugView = null;
		}
	}
}
