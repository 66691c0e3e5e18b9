/*
 * Lists promotions for the brand passed as brandId in a pull-to-refresh list, fetched page by page
 * through promotionDao. Each reply lands in OnMessageResponse, which draws the DAO's
 * promotionList, toggles the no-data label, and reads paginated.isMore from the raw JSON to switch
 * load-more on or off. onResume closes the screen whenever the logged-in manager lacks the
 * promotion permission.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerPromotionListAdapter;
import com.telsavan.manager.dao.ManagerPromotionDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 利多好房
 */
public class ManagerIndexRewardActivity<Fragement> extends ManagerBaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	private XListView xlistView; // 奖励
	private ManagerPromotionListAdapter adapter; // 奖励ListView的适配器
	private int page = 1; // 页码
	private String brandId;
	private ManagerPromotionDAO promotionDao;
	private ImageView back;
	private int isMore;  // 1 表示更多；0表示没有更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_index_reward);

		brandId = getIntent().getStringExtra("brandId");

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		xlistView = (XListView) findViewById(R.id.reward_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		if (null == promotionDao) {
			promotionDao = new ManagerPromotionDAO(this);
		}
		// Registered before the first request so that its reply reaches OnMessageResponse.
		promotionDao.addResponseListener(this);
		promotionDao.getPromotionList( page, brandId);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the push-left animation on every close, including the one triggered by the
		// permission check in onResume.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 得到屏幕最小值
	 * 
	 * @return
	 */
	public int getDisplayMetricsWidth() {
		// Example: a 1080 by 1920 display returns 1080, whichever way the screen is turned.
		int widthPixels = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		int heightPixels = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		return Math.min(widthPixels, heightPixels);
	}

	// 获取数据后的回调处理
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (promotionDao.promotionList.size() > 0) {
			TextView list = (TextView) findViewById(R.id.no_list_data);
			list.setVisibility(View.GONE);

			// The adapter wraps the DAO's list once, and later replies only notify it, so the rows
			// follow that list.
			if (null == adapter) {
				adapter = new ManagerPromotionListAdapter(this,
						promotionDao.promotionList); 
				xlistView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			
		}
		
		if(promotionDao.promotionList.size() == 0){
			Util.showToastView(this, "暂无数据!");
			TextView alter = (TextView) findViewById(R.id.no_list_data);
			alter.setVisibility(View.VISIBLE);
		}
		
		// getJSONObject and getInt throw JSONException when paginated or isMore is absent, which
		// leaves load-more as it was.
		JSONObject paginated = jo.getJSONObject("paginated");
		isMore = paginated.getInt("isMore"); // 判断是否还有下一页， 1：表示有数据； 0：表示没有

		if (isMore == 1) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onLoadMore(int id) {
		// page is advanced before the request, so the request for page 3 follows pages 1 and 2.
		page++;
		promotionDao.getPromotionList(page, brandId);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		promotionDao.getPromotionList( page, brandId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a permission lost while the user was away closes the screen
		// on return.
		if (!ManagerUserDAO.managerUserAuthories.promotion) {
			finish();
		}
	}
}
