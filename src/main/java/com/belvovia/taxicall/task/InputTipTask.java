/*
 * Requests keyword suggestions from the Baidu suggestion search and pushes the results into a
 * RecomandAdapter. One shared instance owns one SuggestionSearch that has itself registered as
 * listener. getInstance rebinds it to the adapter passed last, so the results of an earlier
 * request land in the newest adapter. searchTips starts a request, and onGetSuggestionResult later
 * builds the list and refreshes the adapter.
 */
package com.belvovia.taxicall.task;

import android.content.Context;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示（百度）：按关键字与城市取提示，坐标转为高德坐标后交给列表适配器显示；没有坐标的提示经纬度为 0。
 */
public class InputTipTask implements OnGetSuggestionResultListener {

	private static InputTipTask mInputTipTask;

	private final SuggestionSearch mSuggestionSearch;
	private RecomandAdapter mAdapter;

	public static InputTipTask getInstance(Context context, RecomandAdapter adapter) {
		if (mInputTipTask == null) {
			mInputTipTask = new InputTipTask();
		}
		mInputTipTask.mAdapter = adapter;
		return mInputTipTask;
	}

	private InputTipTask() {
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
	}

	public void searchTips(String keyWord, String city) {
		mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyWord).city(city));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A failed, empty or unbound result leaves the adapter's current rows untouched.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllSuggestions() == null
				|| mAdapter == null) {
			return;
		}
		List<PositionEntity> positions = new ArrayList<PositionEntity>();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			// A suggestion without a point gets new double[2], which is 0,0, the same coordinates
			// RecomandAdapter gives history rows.
			double[] gd = info.pt != null ? Utils.baiduToGaoDe(info.pt.latitude, info.pt.longitude) : new double[2];
			positions.add(new PositionEntity(gd[0], gd[1], info.key, info.city));
		}
		mAdapter.setData(positions);
		mAdapter.notifyDataSetChanged();
	}
}
