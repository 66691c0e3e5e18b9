/*
 * Lets the user pick a work area and hands it back to the calling screen. A CompanyDao request for
 * the area list is started in onCreate. When the listCity response arrives, setAdapter builds a
 * sorted, grouped copy on a worker thread. It then posts message 1, which the handler on the main
 * thread turns into adapter updates. The side bar jumps to the first row of a touched letter.
 * Tapping a row returns the area name and id with result code 100 and finishes the activity.
 */
package com.belvovia.activity.company;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.AreaListBinding;
import com.belvovia.adapter.NewRegionPickAdapter;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PingyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Regions;
import com.belvovia.newactivity.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaListActivity extends BaseActivity implements BusinessResponse {

	AreaListBinding binding;
	MyProgressDialog myProgressDialog;
	/**
	 * Written by the worker thread in setAdapter and read by the handler only after message 1
	 * arrives, so it is complete before the adapter sees it.
	 */
	public List<Regions> regionslist;
	private NewRegionPickAdapter adapter;
	private CharacterParser characterParser;
	private PingyinComparator pinyinComparator;
	CompanyDao companyDao;

	/**
	 * Created on the main thread, so its messages run there. Only what == 1 is handled: the first
	 * time it creates the adapter, and after that it refreshes the existing one with the new list.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (adapter == null) {
					adapter = new NewRegionPickAdapter(getApplication(),
							regionslist);
				} else {
					adapter.updateListView(regionslist);
				}
				binding.customerList.setAdapter(adapter);
				// The dialog is created and shown in setAdapter before the worker starts, so it
				// exists whenever message 1 is handled.
				myProgressDialog.dismiss();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.area_list);
		setStatusBar(R.color.white);
		companyDao = new CompanyDao(this);
		companyDao.addResponseListener(this);
		// Only starts the request; the result comes back through OnMessageResponse, which this
		// activity registered for on the line above.
		companyDao.getAdminAreaList();
		pinyinComparator = new PingyinComparator();
		binding.topViewText.setText("工作地址");
		binding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		binding.sidebar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 列表数据尚未加载完成
						if (adapter == null) {
							return;
						}
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							binding.customerList.setSelection(position);
						}
					}
				});

		binding.customerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String areaId = ((Regions) adapter.getItem(position)).areaId;
						String areaName = ((Regions) adapter.getItem(position)).areaName;
						String parentName = ((Regions) adapter.getItem(position)).parentName;
						Regions item = (Regions) adapter.getItem(position);
						Intent intent=new Intent();
						// The label joins the parent and the area with a space, for example parent
						// "P" and area "Q" give "P Q"; with an empty parent only "Q" is returned.
						if(TextUtil.isEmpty(parentName)){
							intent.putExtra("areaName", areaName);	
						}else{
							intent.putExtra("areaName", parentName+" "+areaName);	
						}
												
						intent.putExtra("areaId", areaId);
						// Result code 100 with the "areaName" and "areaId" extras is what the
						// caller reads back.
						setResult(100, intent);
						AreaListActivity.this.finish();

					}
				});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the listCity response rebuilds the list; responses for other URLs are ignored here.
		if (url.endsWith("/rs/manager/brand/listCity")) {
			setAdapter();
		}
	}

	private void setAdapter() {
		myProgressDialog = new MyProgressDialog(this, "请稍等");
		myProgressDialog.show();
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				// filledData drops entries with empty names and sets a sort key on each remaining
				// entry; the Regions objects are the same ones held by companyDao.regionslist.
				regionslist = filledData(companyDao.regionslist);

				// 根据a-z进行排序源数据
				Collections.sort(regionslist, pinyinComparator);
				Regions prevRegions = null;
				// The group-end pass relies on the sort keeping equal keys next to each other. For
				// keys A, A, B: the second A is flagged when B follows, and B is flagged after the
				// loop.
				for (Regions temp : regionslist) {
					// 设置上一分组结尾
					if (prevRegions != null
							&& !temp.getSortKey().equals(
									prevRegions.getSortKey())) {
						prevRegions.groupEnd = true;
					}
					prevRegions = temp;
				}
				// Closes the last group. An empty list leaves prevRegions null, and nothing is
				// marked.
				if (prevRegions != null && !prevRegions.groupEnd) {
					prevRegions.groupEnd = true;
				}
				Message msg = new Message();
				msg.what = 1;
				// Views may only be touched on the main thread, so the worker hands off to the
				// handler instead of setting the adapter itself.
				handler.sendMessage(msg);
			}
		});
		thread.start();

	}

	/**
	 * 为ListView填充数据
	 */
	private List<Regions> filledData(List<Regions> list) {
		List<Regions> mSortList = new ArrayList<Regions>();

		for (Regions item : list) {
			if (!TextUtil.isEmpty(item.areaName)) {
				String py_str = Hanyu.getInstance().getStringPinYin(
						item.areaName);
				// The first character of the string returned by getStringPinYin is upper-cased. A
				// letter such as "b" becomes key "B", and anything outside A–Z, such as a digit,
				// falls into "#".
				String sortString = py_str.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					item.setSortKey(sortString.toUpperCase());
				} else {
					item.setSortKey("#");
				}
				mSortList.add(item);
			}
		}
		return mSortList;

	}
}
