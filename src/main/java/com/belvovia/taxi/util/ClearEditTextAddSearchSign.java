/*
 * Adds a search icon on the left unless the layout already gave one; the superclass constructor
 * has already set up the clear icon, whose right slot is passed back unchanged.
 */
package com.belvovia.taxi.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 带搜索标志的清除输入框：左侧显示搜索图标，其余同 ClearEditText。
 */
public class ClearEditTextAddSearchSign extends ClearEditText {

	public ClearEditTextAddSearchSign(Context context) {
		this(context, null);
	}

	public ClearEditTextAddSearchSign(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditTextAddSearchSign(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Drawable[] d = getCompoundDrawables();
		if (d[0] == null) {
			Drawable search = getResources().getDrawable(android.R.drawable.ic_menu_search);
			// Bounds are needed because setCompoundDrawables draws with them.
			search.setBounds(0, 0, search.getIntrinsicWidth(), search.getIntrinsicHeight());
			setCompoundDrawables(search, d[1], d[2], d[3]);
		}
	}
}
