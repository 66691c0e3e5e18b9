/*
 * Abstract adapter that hands its context, data list and row layout id straight to CommonAdapter
 * without adding behaviour.
 */
package com.belvovia.adapter;

import android.content.Context;

import com.belvovia.base.CommonAdapter;

import java.util.List;

/**
 * 区域一级列表的通用适配器：每行由调用方在 convert 中填充。
 */
public abstract class CfdAdapter<T> extends CommonAdapter<T> {

	public CfdAdapter(Context context, List<T> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}
}
