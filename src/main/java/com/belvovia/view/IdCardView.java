/*
 * A horizontal layout wrapping a single EditText built in code, restricting typed input and
 * reading back only complete six-character values.
 */
package com.belvovia.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 身份证后六位输入框：只能输入数字和X，最多6位。
 */
public class IdCardView extends LinearLayout {

	private static final int LENGTH = 6;

	private EditText mEdit;

	public IdCardView(Context context) {
		this(context, null);
	}

	public IdCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mEdit = new EditText(context);
		mEdit.setHint("身份证后六位");
		mEdit.setSingleLine(true);
		mEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Lower-case x is allowed by the key listener and then turned into X by the AllCaps
		// filter.
		mEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
		mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH), new InputFilter.AllCaps()});
		addView(mEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 输满6位时返回这6位（X为大写），否则返回空串 */
	public String getIdNum() {
		String text = mEdit.getText().toString().trim().toUpperCase();
		// For example, "12345x" returns "12345X", while five characters return an empty string.
		return text.length() == LENGTH ? text : "";
	}

	public void setIdNum(String idNum) {
		// Null becomes an empty field; other values are trimmed and upper-cased before being
		// shown.
		mEdit.setText(idNum == null ? "" : idNum.trim().toUpperCase());
	}
}
