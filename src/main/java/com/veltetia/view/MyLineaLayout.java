/*
 * A LinearLayout subtype with no added behaviour; both constructors forward their arguments
 * unchanged.
 */
package com.veltetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 横向排列的标签栏
 */
public class MyLineaLayout extends LinearLayout {

	public MyLineaLayout(Context context) {
		super(context);
	}

	public MyLineaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
