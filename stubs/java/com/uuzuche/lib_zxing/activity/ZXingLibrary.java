// Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (zxing-library by uuzuche, not served by any registry):
// keeps the screen size that the scanner screen would use.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

	static int screenWidth;
	static int screenHeight;

	public static void initDisplayOpinion(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
