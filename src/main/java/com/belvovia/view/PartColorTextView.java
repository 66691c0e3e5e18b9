/*
 * A TextView that colours the whole text normally and adds a foreground span for each match of the
 * given substring.
 */
package com.belvovia.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 部分变色的文字：整段用 normalColor，其中出现的关键字用 partColor（用于搜索结果高亮）。
 */
public class PartColorTextView extends TextView {

	public PartColorTextView(Context context) {
		super(context);
	}

	public PartColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPartText(String text, String part, int normalColor, int partColor) {
		if (text == null) {
			text = "";
		}
		setTextColor(normalColor);
		SpannableString span = new SpannableString(text);
		if (part != null && part.length() > 0) {
			// Matching is case-sensitive and non-overlapping: the search resumes after each match,
			// so "aa" in "aaa" colours only the first two characters.
			int index = text.indexOf(part);
			while (index >= 0) {
				span.setSpan(new ForegroundColorSpan(partColor), index, index + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = text.indexOf(part, index + part.length());
			}
		}
		setText(span);
	}
}
