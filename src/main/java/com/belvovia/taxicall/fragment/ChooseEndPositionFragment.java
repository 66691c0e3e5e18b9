/*
 * Lets the user pick a destination from locations returned by a background lookup as they type.
 * Each non-blank text change starts a GetEndPositionTask on a new thread, tagged with an
 * increasing sequence number. The results come back through the handler, which drops any reply
 * that is not the newest and otherwise replaces the list and refreshes the adapter. Tapping an
 * entry turns it into a PositionEntity, sets it as the shared RouteTask end point, starts the
 * route search and returns to TaxiHomeActivity.
 */
package com.belvovia.taxicall.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.soldatec.newhouse.R;
import com.belvovia.taxi.entity.MyLocation;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.adapter.MylocationdAdapter;
import com.belvovia.taxicall.task.GetEndPositionTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseEndPositionFragment extends Fragment implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Backing list for the adapter, also indexed by onItemClick. setData and each accepted search
	 * result replace it wholesale, so tapped positions match the screen only while the adapter
	 * shows this same list.
	 */
	private List<MyLocation> mHistory = new ArrayList<MyLocation>();
	private TextView mSearchText;
	private EditText mDestinaionText;
	private ListView mRecommendList;

	private MylocationdAdapter mylocationdAdapter;

	private RouteTask mRouteTask;

	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;

	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	private View rootView;

	private MyLocation myLocation;
	/**
	 * Counts issued searches. It is read and written only in onTextChanged and handleMessage, both
	 * on the main thread; worker threads see only a captured copy.
	 */
	private int mSearchSeq;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and then reused on later calls, but setupLayout still runs
		// each time and attaches listeners and a fresh adapter.
		if (rootView == null) rootView = inflater.inflate(R.layout.fragment_choose_end_position, container, false);
		setupLayout();
		initData();
		return rootView;
	}
	public void setData(List<MyLocation> history){
		mHistory = history;
	}

	private void setupLayout() {
		mRecommendList = (ListView) rootView.findViewById(R.id.recommend_list);
		mSearchText = (TextView) rootView.findViewById(R.id.destination_search);
		mSearchText.setOnClickListener(this);
		mDestinaionText = (EditText) rootView.findViewById(R.id.destination_edittext);
		mDestinaionText.addTextChangedListener(this);
		mylocationdAdapter = new MylocationdAdapter(getActivity().getApplicationContext());
		mRecommendList.setAdapter(mylocationdAdapter);
		mRecommendList.setOnItemClickListener(this);
		mRouteTask = RouteTask.getInstance(getActivity().getApplicationContext());
	}
	private void initData() {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}




	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!mDestinaionText.getText().toString().trim().isEmpty()) {
			// The final local records which search a reply answers. For example, typing "ab"
			// issues seq 1 then seq 2; if the reply for seq 1 lands last, the handler discards it.
			final int seq = ++mSearchSeq;
			new Thread(new GetEndPositionTask(getActivity(), mDestinaionText.getText().toString(), new GetEndPositionTask.onNetWork() {
				@Override
				public void success(List<MyLocation> mylocaList) {
					// success runs on the worker thread, so the list goes through the main-thread
					// handler instead of touching the adapter here.
					Message msg = new Message();
					msg.what = 100;
					msg.arg1 = seq;
					msg.obj = mylocaList;
					handler.sendMessage(msg);
				}
			})).start();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
	// 100: 搜索结果已返回，刷新列表
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					// Only the reply to the most recent search may replace the list; older ones
					// are dropped.
					if (msg.arg1 != mSearchSeq) break;
					mHistory = (List<MyLocation>) msg.obj;
					mylocationdAdapter.setData(mHistory);
					mylocationdAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {


		// The entry comes from mHistory, which holds the last accepted search result or the list
		// given to setData.
		myLocation = mHistory.get(position);
		// MyLocation keeps coordinates as strings. Double.valueOf parses them here and throws
		// NumberFormatException on non-numeric text.
		double lati = Double.valueOf(myLocation.getLati());
		double longi = Double.valueOf(myLocation.getLongi());
		PositionEntity entity = new PositionEntity(lati, longi, myLocation.getName(), null);
		mRouteTask.setEndPoint(entity);
                    mRouteTask.search();
		Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
		// REORDER_TO_FRONT brings an existing TaxiHomeActivity forward rather than stacking a new
		// one; the host activity is then finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		getActivity().finish();
	}

}
