/*
 * Shows a paginated list of settled commission records fetched through BroKerageDao, with filters
 * chosen in BrokerageChargesDialog. Filter state lives in fields: the dialog callbacks only store
 * values, and getData reloads page 1 with them. Every response lands in OnMessageResponse, which
 * updates pull-to-load, the empty-state header and the total label, then builds or refreshes the
 * adapter over the list the dao holds. setMainview links the list to an outer HeaderViewPager for
 * shared scrolling.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.OverbrokeragechargesfragmentBinding;
import com.lzy.widget.HeaderScrollHelper;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.view.HeaderViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class OverBrokerageChargesFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener,BrokerageChargesDialog.BrokerageChargesDialogListen {

	/**
	 * Page sent with each request: reset to 1 on refresh, incremented on load more.
	 */
	private int	page	= 1;
	private OverbrokeragechargesfragmentBinding binding;
	private CommonAdapter adapter;
	private View headview;
	/**
	 * Tracks whether the empty-state header is attached, so it is added or removed at most once.
	 */
	private boolean isheadview;
	private BrokerageChargesDialog dialog;

	/**
	 * Filters start empty, so the first request goes out with no date or product filter.
	 */
	private String beginTime="";
	private String endTime="";
	private String productId="";
	private String productName="";
	private boolean isSelect;
	private BroKerageDao broKerageDao;

	private String finishBeginTime="";
	private String finishEndTime="";
	private HeaderViewPager mainview;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The binding is cached, so a recreated view reuses the same tree without a second
		// first-page request or duplicate listener.
		if (binding == null){
			binding = DataBindingUtil.inflate(inflater, R.layout.overbrokeragechargesfragment, container, false);
			broKerageDao = new BroKerageDao(getActivity());
			broKerageDao.addResponseListener(this);
			broKerageDao.yesCommissionList(page, beginTime, endTime,productId,isSelect, finishBeginTime, finishEndTime);
			headview = LayoutInflater.from(getActivity()).inflate( R.layout.listivew_nodata_header_dp1, null);
			binding.xlistview.setRefreshTime();
			// Load-more stays off until a response reports more pages.
			binding.xlistview.setPullLoadEnable(false);
			binding.xlistview.setXListViewListener(this, 0);
			binding.select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog is built once; each click pushes back the current deal dates,
					// product name and select flag so it shows the filters in effect. The dates it
					// receives already carry the appended time.
					if (dialog == null){
						dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setGone().setTag("OverBrokerageChargesFragment");
						dialog.setBrokerageChargesDialogListen(OverBrokerageChargesFragment.this);
						dialog.setDealpro(true);
						dialog.setDealDate(true);
					}
					dialog.setDealStartTime(beginTime);
					dialog.setDealEndTime(endTime);
					dialog.setProductName(productName);
					dialog.setSelect(isSelect);
					dialog.show();
				}
			});
		}
		return binding.getRoot();
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Runs for every response, whatever the URL, so the refresh indicator always stops.
		binding.xlistview.stopRefresh();
		binding.xlistview.setRefreshTime();
		// isMore == 0 means the last page was reached.
		if (broKerageDao.paginated.isMore == 0) {
			binding.xlistview.setPullLoadEnable(false);
		} else {
			binding.xlistview.setPullLoadEnable(true);
		}
		// An empty result list attaches the no-data header; any rows remove it.
		if (broKerageDao.broKerageListBeanList.size() == 0) {
			if (!isheadview) {
				binding.xlistview.addHeaderView(headview);
				isheadview = true;
			}
		} else {
			if (isheadview) {
				binding.xlistview.removeHeaderView(headview);
				isheadview = false;
			}
		}
		// Both fixed texts show totalRow; isSelect only chooses the wording.
		if (!isSelect){
			binding.total.setText("共" + broKerageDao.paginated.totalRow + "组成交记录");
		}else {
			binding.total.setText("共" + broKerageDao.paginated.totalRow + "组结清项目");
		}

		// Only this endpoint's response builds or refreshes the adapter.
		if (url.endsWith("/rs/manager/brokerage/yesCommissionList.jhtml")) {
			// The adapter is created once over the dao's list; later responses only call
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.paybrokeragecharges_item) {
					@Override
					public void convert(ViewHolder holder, final BroKerageListBean broKerageListBean) {
						// A value containing the fixed marker word is shown as is; any other value
						// must parse as a number to be formatted.
						if (broKerageListBean.daijieCommission.contains("核算")){
							holder.setText(R.id.price, "已结佣金: "+" ¥ "  + broKerageListBean.daijieCommission);
						}else {
							holder.setText(R.id.price, "已结佣金: "+" ¥ "  + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
						}
						holder.setText(R.id.type, "已结");
						holder.setText(R.id.product, "成交楼盘:  "  + broKerageListBean.product);
						holder.setText(R.id.roomNo, "房号:  "  + broKerageListBean.roomNo);
						// Shows only the text before the first space of dealTime.
						holder.setText(R.id.dealTime, "成交时间:  "  + broKerageListBean.dealTime.split(" ")[0]);
						holder.setText(R.id.createDate, broKerageListBean.createDate);
						holder.getConvertView().setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Completed records open the detail screen behind a double-click
								// guard; others open the list screen without that guard.
								if (broKerageListBean.isCompleted){
									Intent intent = new Intent(getActivity(), PayBrokerageChargesDetailActivity.class);
									intent.putExtra("id", broKerageListBean.id);
									if (!Util.isDoubleClick()){
										startActivity(intent);
									}
								}else {
									Intent intent = new Intent(getActivity(), PayBrokerageChargesDetailListActivity.class);
									intent.putExtra("id", broKerageListBean.id);
									startActivity(intent);
								}
							}
						});
					}
				};
				binding.xlistview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		}
	}
	
	@Override
	public void onRefresh(int id) {
		// A refresh restarts from page 1 with the current filters.
		page = 1;
		broKerageDao.yesCommissionList(page, beginTime, endTime,productId,isSelect,finishBeginTime,finishEndTime);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		broKerageDao.yesCommissionList(page, beginTime, endTime,productId,isSelect,finishBeginTime,finishEndTime);

	}
	/**
	 * Dialog callbacks only store values; nothing reloads until getData.
	 */
	@Override
	public void productId(String productId) {
		this.productId=productId;
	}

	@Override
	public void productName(String productName) {
		this.productName=productName;
	}

	@Override
	public void dealStartTime(String beginDate) {
		// Non-empty dates get " 00:00:00" appended, for example "2020-01-02" becomes "2020-01-02
		// 00:00:00". Empty values pass through unchanged so the filter stays unset. The same rule
		// applies to the next three setters, except that the end dates get " 23:59:59", so that
		// day is included.
		if (!TextUtil.isEmpty(beginDate)){
			this.beginTime=beginDate+" 00:00:00";
		}else {
			this.beginTime=beginDate;
		}
	}

	@Override
	public void dealEndTime(String dealEndTime) {
		if (!TextUtil.isEmpty(dealEndTime)){
			this.endTime=dealEndTime+" 23:59:59";
		}else {
			this.endTime=dealEndTime;
		}
	}

	@Override
	public void finishStartTime(String finishStartTime) {
		if (!TextUtil.isEmpty(finishStartTime)){
			this.finishBeginTime=finishStartTime+" 00:00:00";
		}else {
			this.finishBeginTime=finishStartTime;
		}
	}

	@Override
	public void finishEndTime(String finishEndTime) {
		if (!TextUtil.isEmpty(finishEndTime)){
			this.finishEndTime=finishEndTime+" 23:59:59";
		}else {
			this.finishEndTime=finishEndTime;
		}
	}

	/**
	 * isSelect is sent with each request and also changes the total label wording.
	 */
	@Override
	public void finishSelect(boolean select) {
		this.isSelect=select;
	}


	/**
	 * Called when the dialog's filters are confirmed: reloads page 1, then dismisses the dialog if
	 * it was created.
	 */
	@Override
	public void getData() {
		onRefresh(0);
		if (dialog!= null) {
			dialog.disimiss();
		}
	}

	public HeaderViewPager getMainview() {
		return mainview;
	}

	/**
	 * getScrollableView reads binding only when called, so onCreateView must have run before the
	 * pager asks for the scrollable list.
	 */
	public void setMainview(HeaderViewPager mainview) {
		this.mainview = mainview;
		mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
			@Override
			public View getScrollableView() {
				return binding.xlistview;
			}
		});
	}
}
