/*
 * Shows a searchable, paged realty list from which a single item is picked. Tapping a row posts
 * that Realty on the EventBus, tagged with the launching intent's "tag" extra, and closes the
 * screen. Searches, pull-to-refresh and load-more all call RealtyDAO.getRealtyList1 with the fixed
 * values 1, 0, 0. OnMessageResponse updates the paging state, the empty header, the total count
 * and the adapter.
 */
package com.belvovia.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.RealtymoresingleActivityBinding;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyMoreActivitySingle extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	RealtymoresingleActivityBinding binding;
	private RealtyDAO realtyDao;

	private Filter filter;
	/**
	 * Records whether the "no data" header is attached, so it is added or removed at most once per
	 * change.
	 */
	private boolean isheadview;
	private View headview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding= DataBindingUtil.setContentView(this,R.layout.realtymoresingle_activity);
		realtyDao = new RealtyDAO(this);
		realtyDao.addResponseListener(this);
		headview= LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header_dp1,null);
		headview.findViewById(R.id.noimage).setBackgroundResource(R.mipmap.zanwuloupanjilu);
		((TextView)headview.findViewById(R.id.no_data)).setText("暂无楼盘记录");
		binding.dataList.setXListViewListener(this, 0);
		binding.dataList.setRefreshTime();
		filter = new Filter();
		// The first load is posted 500 ms after onCreate and uses an empty Filter and page 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				realtyDao.getRealtyList1(page, filter, false, 1,0,0,"");
			}
		}, 500);
		binding.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button trims the keyword before refreshing from page 1; the keyboard path
				// below does not trim.
				filter.keywords=binding.searchInput.getText().toString().trim();
				onRefresh(0);
			}
		});

		binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only when a search action was handled without an exception.
				boolean isall = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try{
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						filter.keywords=binding.searchInput.getText().toString();
						onRefresh(0);
						isall=true;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				return isall;
			}
		});
		binding.imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		realtyDao.getRealtyList1(page, filter, false, 1,0,0,"");
	}

	@Override
	public void onLoadMore(int id) {
		page = page + 1;
		realtyDao.getRealtyList1(page, filter, false, 1,0,0,"");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		binding.dataList.setRefreshTime();
		binding.dataList.stopRefresh();
		binding.dataList.stopLoadMore();

		// isMore == 0 marks the last page and switches off load-more; otherwise loading is allowed
		// again.
		if (realtyDao.paginated.isMore == 0) {
			binding.dataList.setPullLoadEnable(false);// 禁止上来加载
		} else {
			binding.dataList.setPullLoadEnable(true);// 允许上拉加载
		}

		if (realtyDao.realtyList.size() == 0) {
			if (!isheadview) {
				binding.dataList.addHeaderView(headview);
				isheadview = true;
			}
		} else {
			if (isheadview) {
				binding.dataList.removeHeaderView(headview);
				isheadview = false;
			}
		}
		// Shows the server's total row count, not the number of rows loaded so far.
		binding.toatl.setText("共"+realtyDao.paginated.totalRow+"个楼盘");
		// The adapter is built once, bound to the DAO's list; later responses only notify it.
		if(adapter==null){
			adapter=new CommonAdapter<Realty>(RealtyMoreActivitySingle.this,realtyDao.realtyList,R.layout.realtymoresing_item) {
				@Override
				public void convert(ViewHolder holder, final Realty realty) {
					ImageLoader.getInstance().displayImage(realty.url,(ImageView)holder.getView(R.id.im_houseImg),ZalteZaApp.options_head1);
					holder.setText(R.id.name,realty.name);
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stamps the picked item with the caller's tag so EventBus receivers
							// can tell which request it answers, then closes.
							realty.tag=getIntent().getStringExtra("tag");
							EventBus.getDefault().post(realty);
							finish();
						}
					});
				}
			};
			binding.dataList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	private CommonAdapter adapter;
	/**
	 * Starts at 1; onRefresh resets it and onLoadMore increments it.
	 */
	private int page = 1;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
