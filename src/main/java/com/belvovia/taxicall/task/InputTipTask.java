package com.belvovia.taxicall.task;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示（高德）：按关键字与城市取提示，结果交给列表适配器显示；没有坐标的提示经纬度为 0。
 */
public class InputTipTask implements Inputtips.InputtipsListener {

	private static InputTipTask mInputTipTask;

	private final Context mContext;
	private RecomandAdapter mAdapter;

	public static InputTipTask getInstance(Context context, RecomandAdapter adapter) {
		if (mInputTipTask == null) {
			mInputTipTask = new InputTipTask(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		mInputTipTask.mAdapter = adapter;
		return mInputTipTask;
	}

	private InputTipTask(Context context) {
		mContext = context;
	}

	public void searchTips(String keyWord, String city) {
		Inputtips inputTips = new Inputtips(mContext, new InputtipsQuery(keyWord, city));
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}

	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {
		if (rCode != 1000 || tips == null || mAdapter == null) {
			return;
		}
		List<PositionEntity> positions = new ArrayList<PositionEntity>();
		for (Tip tip : tips) {
			LatLonPoint point = tip.getPoint();
			positions.add(new PositionEntity(point != null ? point.getLatitude() : 0,
					point != null ? point.getLongitude() : 0, tip.getName(), tip.getDistrict()));
		}
		mAdapter.setData(positions);
		mAdapter.notifyDataSetChanged();
	}
}
