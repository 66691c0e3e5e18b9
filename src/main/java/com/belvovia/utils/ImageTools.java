/*
 * Builds drawables for views that switch image by state.
 */
package com.belvovia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 图片工具。
 */
public class ImageTools {

	/** 由普通和选中两张图组成的选择器：选中（或按下）时显示 selected，否则 normal */
	public static StateListDrawable getSelectorFromDrawable(Context context, Drawable normal, Drawable selected) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_selected }, selected);
		drawable.addState(new int[] { android.R.attr.state_pressed }, selected);
		// The empty state set matches every state, so it must come last, since StateListDrawable
		// uses the first entry that matches.
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
