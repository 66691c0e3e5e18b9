/*
 * Abstract adapter whose only code is a constructor forwarding the context, option list and row
 * layout id to CommonAdapter.
 */
package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.base.CommonAdapter;

import java.util.List;

/**
 * 筛选下拉列表（价格、户型、楼盘名称）的通用适配器：每行由调用方在 convert 中填充。
 */
public abstract class HouseAdapter<T> extends CommonAdapter<T> {

	public HouseAdapter(Context context, List<T> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}
}
