// Stand-in for com.baidu.mapapi.search.poi.PoiIndoorResult (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
