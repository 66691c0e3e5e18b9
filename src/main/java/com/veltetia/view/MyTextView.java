/*
 * A TextView that carries a public ischooce flag; setting the flag only stores it and neither
 * changes the view's look nor redraws it.
 */
package com.veltetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可选中的筛选标签，ischooce 记录是否选中
 */
public class MyTextView extends TextView {

	public boolean ischooce = false;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setischooce(boolean ischooce) {
		this.ischooce = ischooce;
	}
}
