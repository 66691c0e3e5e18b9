/*
 * Destination search screen backed by input tips, POI search and a keyword history kept in
 * SharedPreferences. Typing sends the text and the start point's city to InputTipTask, and the
 * search button runs PoiSearchTask; both fill the shared RecomandAdapter. Every lookup needs
 * RouteTask's start point for its city, so a toast is shown instead when that point is null.
 * Choosing a tip without coordinates copies its address into the box and searches for it. Choosing
 * a located position sets the route end point, records the address in history and returns to
 * TaxiHomeActivity.
 */
package com.belvovia.taxicall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.task.InputTipTask;
import com.belvovia.taxicall.task.PoiSearchTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public class DestinationFragmet extends Fragment implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Recent keywords, newest first. getHistory fills it from preferences, and it is shown in the
	 * adapter when the view is created.
	 */
	private List<String> mHistory = new ArrayList<String>();
	private TextView mSearchText;
	private EditText mDestinaionText;
	private ListView mRecommendList;

	private RecomandAdapter mRecomandAdapter;

	private RouteTask mRouteTask;

	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;

	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";

	/**
	 * One-shot flag that skips the tip lookup triggered by this class's own setText in
	 * onItemClick. The next text change re-arms it.
	 */
	private boolean isNeedInputTips = true;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) rootView = inflater.inflate(R.layout.fragment_destination, container, false);
		// Preferences must be opened before initData, which reads the history from them.
		mPref = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		setupLayout();
		initData();
		return rootView;
	}

	private void setupLayout() {
		mRecommendList = (ListView) rootView.findViewById(R.id.recommend_list);
		mSearchText = (TextView) rootView.findViewById(R.id.destination_search);
		mSearchText.setOnClickListener(this);
		mDestinaionText = (EditText) rootView.findViewById(R.id.destination_edittext);
		mDestinaionText.addTextChangedListener(this);
		mRecomandAdapter = new RecomandAdapter(getActivity().getApplicationContext());
		mRecommendList.setAdapter(mRecomandAdapter);
		mRecommendList.setOnItemClickListener(this);
		mRouteTask = RouteTask.getInstance(getActivity().getApplicationContext());
	}

	private void initData() {
		getHistory();
		mRecomandAdapter.setData(mHistory);
		mRecomandAdapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint() == null) {
			Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (isNeedInputTips) {
				InputTipTask.getInstance(getActivity().getApplicationContext(), mRecomandAdapter).searchTips(
						s.toString(),
						RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint().city);
			} else {
				// Exactly one change event is skipped, the one caused by setText; lookups resume
				// from the next keystroke.
				isNeedInputTips = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.destination_search:
			if (RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint() == null) {
				Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				PoiSearchTask poiSearchTask = new PoiSearchTask(getActivity().getApplicationContext(), mRecomandAdapter);
				poiSearchTask.search(mDestinaionText.getText().toString(),
						RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint().city);
			}
			break;
		case R.id.leftBtn:
			// 返回按钮，，跳转到主页
			Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		PositionEntity entity = (PositionEntity) mRecomandAdapter.getItem(position);
		// An entry with both coordinates at 0 is treated as a tip with no location. It is resolved
		// by a POI search on its address instead of being routed to.
		if (entity.latitue == 0 && entity.longitude == 0) {
			// Set before setText, because setText fires onTextChanged right away; setting it
			// afterwards would not stop that lookup.
			isNeedInputTips = false;
			mDestinaionText.setText(entity.address);
			if (RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint() == null) {
				Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			PoiSearchTask poiSearchTask = new PoiSearchTask(getActivity().getApplicationContext(), mRecomandAdapter);
			poiSearchTask.search(entity.address,
					RouteTask.getInstance(getActivity().getApplicationContext()).getStartPoint().city);
		} else {
			mRouteTask.setEndPoint(entity);
                    mRouteTask.search();
			String string = entity.address;
			// History is one string with the newest keyword first. Storing "Airport" into an empty
			// history gives "Airport,"; adding "Station" then gives "Station,Airport,".
			String oldText =mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
			// The duplicate check is a substring test on the whole stored string. A keyword
			// contained in one already stored, such as "Air" when "Airport" is present, is
			// therefore not added either.
			if (!TextUtil.isEmpty(string) && !oldText.contains(string)) {
				// 判断一下，搜索框中内容是否已经存在于记录里面了
				mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD, string + "," + oldText);
				mEditor.commit();
				mHistory.add(0, string);
			}
			Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			getActivity().finish();
		}

	}

	/**
	 * Splits the stored string on commas and keeps at most the first 10 keywords: each token is
	 * appended, and a list that grows to 11 loses that last token again. With 12 stored keywords,
	 * only the first 10 remain. split drops trailing empty strings, so the trailing comma adds no
	 * blank entry. An empty preference leaves mHistory as it was.
	 */
	private void getHistory() {
		String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtil.isEmpty(history)) {
			List<String> list = new ArrayList<String>();
			for (String s : history.split(",")) {
				list.add(s);
				if (list.size() > 10)
					list.remove(list.size() - 1);
			}
			mHistory = list;
		}
	}

}
