/*
 * A RadioGroup that attaches its own checked-change listener to RadioButtons inside nested layouts
 * and turns each new check into RadioGroup.check, which unchecks the previously checked button.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup，里面的RadioButton可以放在嵌套的布局里（例如分成几行），仍然只能选中一个，
 * 选中变化时照常回调 RadioGroup.OnCheckedChangeListener。
 */
public class RadioGroupLayout extends RadioGroup {

	/**
	 * Set while check runs, so the checked changes it causes on buttons do not re-enter check.
	 */
	private boolean mProtectFromCheckedChange = false;

	private CompoundButton.OnCheckedChangeListener mNestedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecks are ignored; only the newly checked button drives the group.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			check(buttonView.getId());
			mProtectFromCheckedChange = false;
		}
	};

	public RadioGroupLayout(Context context) {
		super(context);
	}

	public RadioGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only buttons already inside a nested layout when it is added are bound; direct
		// RadioButtons are left to RadioGroup itself.
		if (child instanceof ViewGroup) {
			bindNested((ViewGroup) child);
		}
	}

	/** 嵌套布局里的RadioButton由这里负责互斥 */
	private void bindNested(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				// check works by id, so buttons without one get a generated id.
				if (child.getId() == View.NO_ID) {
					child.setId(View.generateViewId());
				}
				((RadioButton) child).setOnCheckedChangeListener(mNestedListener);
			} else if (child instanceof ViewGroup) {
				bindNested((ViewGroup) child);
			}
		}
	}
}
