/*
 * Adds nothing to IdCardView; both constructors pass straight through, so any change to IdCardView
 * applies here too.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 客户资料里的身份证后六位输入框，行为同 IdCardView。
 */
public class KehuIdCardView extends IdCardView {

	public KehuIdCardView(Context context) {
		super(context);
	}

	public KehuIdCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
