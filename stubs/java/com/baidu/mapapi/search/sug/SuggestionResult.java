// Stand-in for com.baidu.mapapi.search.sug.SuggestionResult (Baidu map SDK, not served by any registry):
// the places suggested (name as key, city, district, point); "not found": none (null, as the SDK gives).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public String uid;
		public LatLng pt;
	}

	private List<SuggestionInfo> allSuggestions;

	SuggestionResult(ERRORNO error) {
		super(error);
	}

	SuggestionResult(List<SuggestionInfo> allSuggestions) {
		this.allSuggestions = allSuggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return allSuggestions;
	}
}
