/*
 * Runs a Baidu keyword search inside one city and fills a RecomandAdapter with the hits. search
 * sends the request, and the SDK later calls onGetPoiResult on this listener. That callback
 * converts each hit's coordinates with Utils.baiduToGaoDe, wraps each hit as a PositionEntity and
 * replaces the adapter's data. The detail and indoor callbacks do nothing.
 */
package com.belvovia.taxicall.task;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市内关键字 POI 搜索（百度）：结果转为高德坐标后交给列表适配器显示。
 */
public class PoiSearchTask implements OnGetPoiSearchResultListener {

	private final RecomandAdapter mRecommandAdapter;
	private final PoiSearch mPoiSearch;

	public PoiSearchTask(Context context, RecomandAdapter recomandAdapter) {
		mRecommandAdapter = recomandAdapter;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	public void search(String keyWord, String city) {
		// This asks for page 0 with a capacity of 10, so each call brings back at most ten
		// results, and the list is replaced when they arrive.
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyWord).pageCapacity(10).pageNum(0));
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A failed or empty search returns early, so the adapter keeps the list it showed before.
		if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR || poiResult.getAllPoi() == null) {
			return;
		}
		List<PositionEntity> entities = new ArrayList<PositionEntity>();
		for (PoiInfo poi : poiResult.getAllPoi()) {
			// Hits without a location are skipped rather than converted.
			if (poi == null || poi.location == null) {
				continue;
			}
			double[] gd = Utils.baiduToGaoDe(poi.location.latitude, poi.location.longitude);
			entities.add(new PositionEntity(gd[0], gd[1], poi.name, poi.city));
		}
		mRecommandAdapter.setData(entities);
		mRecommandAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}
}
