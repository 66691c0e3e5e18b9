/*
 * An XListView subclass whose only addition is the public bannerView field; all three constructors
 * pass straight to XListView.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.external.maxwin.view.XListView;

/**
 * 带下拉刷新/上拉加载的列表（XListView）。bannerView 是调用方加在最上面的头部视图。
 */
public class MyListView extends XListView {

	public View bannerView;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
