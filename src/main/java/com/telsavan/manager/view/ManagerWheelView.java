/*
 * A WheelView subtype for the manager filters that adds nothing of its own: both constructors just
 * pass their arguments on to WheelView.
 */
package com.telsavan.manager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvovia.view.WheelView;

/**
 * 管理端筛选用的滚轮（与经纪人端 WheelView 相同）
 */
public class ManagerWheelView extends WheelView {

	public ManagerWheelView(Context context) {
		super(context);
	}

	public ManagerWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
