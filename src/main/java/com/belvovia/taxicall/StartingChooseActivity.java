/*
 * Typing in the field asks InputTipTask for suggestions and the search button runs PoiSearchTask
 * on the keyword; both fill the shared RecomandAdapter and pass the city of RouteTask's start
 * point. Tapping an entry either returns its address and coordinates or, when it has none, puts
 * its address in the field and searches by that name.
 */
package com.belvovia.taxicall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.newhouse.R;
import com.belvovia.taxicall.adapter.RecomandAdapter;
import com.belvovia.taxicall.task.InputTipTask;
import com.belvovia.taxicall.task.PoiSearchTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.PositionEntity;

/**
 * 描述：选择上车地点。传入 "str"（当前地址）；选中后以 RESULT_OK 返回
 * "startLocation"（地址）、"latitue"、"longitude"。
 */
public class StartingChooseActivity extends Activity implements View.OnClickListener, TextWatcher,
		AdapterView.OnItemClickListener {

	private EditText mStartingText;
	private RecomandAdapter mRecomandAdapter;
	/**
	 * Cleared just before the code itself sets the field's text, so the next onTextChanged skips
	 * one tip search and sets it back.
	 */
	private boolean isNeedInputTips = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starting_choose);
		findViewById(R.id.leftBtn).setOnClickListener(this);
		TextView searchText = (TextView) findViewById(R.id.starting_search);
		searchText.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.starting_list);
		mRecomandAdapter = new RecomandAdapter(getApplicationContext());
		listView.setAdapter(mRecomandAdapter);
		listView.setOnItemClickListener(this);
		mStartingText = (EditText) findViewById(R.id.starting_edittext);
		String str = getIntent().getStringExtra("str");
		if (str != null) {
			isNeedInputTips = false;
			mStartingText.setText(str);
			isNeedInputTips = true;
		}
		// The watcher is added after the initial text is set, so the passed-in address starts no
		// tip search.
		mStartingText.addTextChangedListener(this);
	}

	private String city() {
		PositionEntity start = RouteTask.getInstance(getApplicationContext()).getStartPoint();
		// null when RouteTask has no start point yet.
		return start == null ? null : start.city;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Uses up the one skip requested through isNeedInputTips; blank or whitespace-only text
		// also starts no search.
		if (!isNeedInputTips) {
			isNeedInputTips = true;
		} else if (s.toString().trim().length() > 0) {
			InputTipTask.getInstance(getApplicationContext(), mRecomandAdapter).searchTips(s.toString(), city());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.starting_search:
			String keyword = mStartingText.getText().toString().trim();
			if (keyword.length() == 0) {
				Toast.makeText(getApplicationContext(), "请输入上车地点", Toast.LENGTH_SHORT).show();
			} else {
				new PoiSearchTask(getApplicationContext(), mRecomandAdapter).search(keyword, city());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be PositionEntity objects, or this cast fails.
		PositionEntity entity = (PositionEntity) mRecomandAdapter.getItem(position);
		// Both coordinates at exactly 0 are taken to mean the entry has no position.
		if (entity.latitue == 0 && entity.longitude == 0) {
			// 没有坐标的提示，按名称再搜索一次
			isNeedInputTips = false;
			mStartingText.setText(entity.address);
			new PoiSearchTask(getApplicationContext(), mRecomandAdapter).search(entity.address, city());
		} else {
			Intent data = new Intent();
			data.putExtra("startLocation", entity.address);
			data.putExtra("latitue", entity.latitue);
			data.putExtra("longitude", entity.longitude);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
