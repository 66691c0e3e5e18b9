package com.belvovia.taxicall.task;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字 POI 搜索（高德）：结果交给列表适配器显示。
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {

	private final Context mContext;
	private final RecomandAdapter mRecommandAdapter;

	public PoiSearchTask(Context context, RecomandAdapter recomandAdapter) {
		mContext = context;
		mRecommandAdapter = recomandAdapter;
	}

	public void search(String keyWord, String city) {
		PoiSearch.Query query = new PoiSearch.Query(keyWord, "", city);
		query.setPageSize(10);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(mContext, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int resultCode) {
		if (resultCode != 1000 || poiResult == null || poiResult.getPois() == null) {
			return;
		}
		List<PositionEntity> entities = new ArrayList<PositionEntity>();
		for (PoiItem poiItem : poiResult.getPois()) {
			LatLonPoint point = poiItem.getLatLonPoint();
			entities.add(new PositionEntity(point.getLatitude(), point.getLongitude(), poiItem.getTitle(),
					poiItem.getCityName()));
		}
		mRecommandAdapter.setData(entities);
		mRecommandAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
	}
}
