/*
 * Gives the manager screens their own pull-to-refresh list type, with no overrides of its own:
 * each of the three constructors only forwards its arguments to XListView.
 */
package com.telsavan.manager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;

/**
 * 管理端的下拉刷新/上拉加载列表
 */
public class ManagerMyListView extends XListView {

	public ManagerMyListView(Context context) {
		super(context);
	}

	public ManagerMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ManagerMyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
