package com.belvovia.activity.mycustomer;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtils {

	/**
	 * dp 转 px, rounded to the nearest pixel.
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds instead of truncating: 10dp at density 1.5 gives 15, and 3dp at 1.5
		// (4.5) gives 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
