/*
 * Both constructors forward to MyadapterHousingone, one with only the context and one with an
 * AdressBean list, and no method is overridden.
 */
package com.veltetia.adapter;

import android.content.Context;

import com.veltetia.modle.AdressBean;

import java.util.List;

/**
 * 第二列区域列表，与 MyadapterHousingone 相同
 */
public class MyadapterHousingtow<T> extends MyadapterHousingone<T> {

	public MyadapterHousingtow(Context context) {
		super(context);
	}

	public MyadapterHousingtow(Context context, List<AdressBean> data) {
		super(context, data);
	}
}
