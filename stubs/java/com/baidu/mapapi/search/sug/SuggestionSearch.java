// Stand-in for com.baidu.mapapi.search.sug.SuggestionSearch (Baidu map SDK, not served by any registry). A
// request answers from the places the stand-in holds (core.Places): those in the city asked whose name, address
// or kind holds the keyword ("not found" when there are none). The answer reaches the registered listener on
// the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;
	private boolean destroyed;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		List<SuggestionResult.SuggestionInfo> out = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (Places.Place p : Places.find(option.keyword, option.city)) {
			SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
			s.key = p.name;
			s.city = p.city;
			s.district = p.district;
			s.uid = p.uid;
			s.pt = p.location;
			out.add(s);
		}
		final SuggestionResult result = out.isEmpty() ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
				: new SuggestionResult(out);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
