// Stand-in for com.baidu.mapapi.search.poi.PoiResult (Baidu map SDK, not served by any registry): one page of
// the places found and the number of pages ("not found": none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	private List<PoiInfo> allPoi;
	private int totalPageNum;

	PoiResult(ERRORNO error) {
		super(error);
	}

	PoiResult(List<PoiInfo> allPoi, int totalPageNum) {
		this.allPoi = allPoi;
		this.totalPageNum = totalPageNum;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
