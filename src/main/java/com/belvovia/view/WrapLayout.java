/*
 * Replaces all children with one rounded 12 sp label per string. Item i takes background[i %
 * length] and textColor[i % length]. A null or empty color array leaves that default in place, and
 * null data just clears the layout.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

/**
 * 标签换行布局：setData 把每个字符串做成一个圆角标签，背景色和文字色按序号轮流取自给定的颜色数组。
 */
public class WrapLayout extends FlowLayout {

	public WrapLayout(Context context) {
		super(context);
	}

	public WrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> data, Context context, int[] background, int[] textColor) {
		removeAllViews();
		if (data == null) {
			return;
		}
		// The sizes come from the density of the context passed in: 8 dp and 3 dp padding, 4 dp
		// margins and a 3 dp corner radius.
		float density = context.getResources().getDisplayMetrics().density;
		int padH = (int) (8 * density);
		int padV = (int) (3 * density);
		int margin = (int) (4 * density);
		for (int i = 0; i < data.size(); i++) {
			TextView tv = new TextView(context);
			tv.setText(data.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setPadding(padH, padV, padH, padV);
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(3 * density);
			if (background != null && background.length > 0) {
				// Example: with 3 background colors, item 4 takes background[1].
				bg.setColor(background[i % background.length]);
			}
			tv.setBackground(bg);
			if (textColor != null && textColor.length > 0) {
				tv.setTextColor(textColor[i % textColor.length]);
			}
			MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 4 dp above and below, 8 dp to the right and none to the left.
			lp.setMargins(0, margin, margin * 2, margin);
			addView(tv, lp);
		}
	}
}
