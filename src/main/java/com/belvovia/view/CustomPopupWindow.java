package com.belvovia.view;

import android.content.Context;

/**
 * 弹出菜单（默认布局 custom_popup_window，popup_tv_1…popup_tv_5 的点击交给 OnItemClickListener），
 * 与 com.belvovia.activity.mycustomer.CustomPopupWindow 是同一个控件。
 */
public class CustomPopupWindow extends com.belvovia.activity.mycustomer.CustomPopupWindow {

	/**
	 * All behaviour comes from the superclass; this class only places it in this package.
	 */
	public CustomPopupWindow(Context context) {
		super(context);
	}
}
