/*
 * Lists the user's look-house orders page by page and lets them open an order or pay for it
 * through WeChat. Pull-to-refresh reloads page 1 and load-more asks for the next page, both
 * through OverSeasDao. OnMessageResponse sends the WeChat order response to pay() and every other
 * response to setdata. setdata creates the row adapter once over overSeasDao.lookhouselist. Later
 * responses only call notifyDataSetChanged, so the rows follow whatever that list object holds.
 * The row the user last tapped is saved in pos, and onResume marks it "已报名" locally when the
 * static OverSeasOrderActivity.suss flag is set.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.trip.Trip;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOverseasOrderListActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	/**
	 * 1-based number of the page to request next.
	 */
	private int page = 1;
	private ImageView top_view_back;
	private TextView top_view_text;
	private XListView main_list;
	private OverSeasDao overSeasDao;
	private View headview;
	/**
	 * Tracks whether the empty-state header is attached, so it is never added or removed twice.
	 */
	private boolean isheadview;
	private CommonAdapter adapter;
	private TextView count;
	/**
	 * Position of the last tapped row; -1 means none.
	 */
	private int pos = -1;
	private boolean ispay;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseasmain_activity);
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		overSeasDao = new OverSeasDao(this);
		overSeasDao.addResponseListener(this);
		overSeasDao.getlookhoustlist(page);
		initView();
	}

	/**
	 * A refresh resets paging, so the next load-more asks for page 2.
	 */
	public void onRefresh(int id) {
		page = 1;
		overSeasDao.getlookhoustlist(page);
	}

	/**
	 * The counter is raised before the request; after page 1, the first load-more requests page 2.
	 */
	public void onLoadMore(int id) {
		page++;
		overSeasDao.getlookhoustlist(page);
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("看房团订单");
		main_list = (XListView) findViewById(R.id.main_list);
		count = (TextView) findViewById(R.id.count);
		count.setVisibility(View.VISIBLE);
		main_list.setXListViewListener(this, 0);
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
			pay();
		} else {
			setdata();
		}
	}

	private void pay() {
		if (overSeasDao.weiXinPayment != null) {
			WeiXinPayment weiXinPayment = overSeasDao.weiXinPayment;
			PayReq request = new PayReq();
			TripOrderActivity.sn = weiXinPayment.getSn();
			request.appId = weiXinPayment.getAppId();
			request.partnerId = weiXinPayment.getPartnerId();
			request.prepayId = weiXinPayment.getPrepayId();
			request.nonceStr = weiXinPayment.getNonceStr();
			request.timeStamp = weiXinPayment.getTimeStamp();
			request.packageValue = weiXinPayment.getPackageInfo();
			request.sign = weiXinPayment.getSign();
			ispay = true;
			Util.isoverseas = true;
			Boolean sent = wxApi.sendReq(request);
			System.out.println(sent);
		}
	}

	private void setdata() {
		// Both indicators are stopped on every list response, whichever action started it.
		main_list.stopRefresh();
		main_list.stopLoadMore();
		if (overSeasDao.lookhouselist != null) {
			// An empty list attaches the "no data" header, and a non-empty one detaches it if
			// present.
			if (overSeasDao.lookhouselist.size() == 0) {
				if (!isheadview) {
					main_list.addHeaderView(headview);
					isheadview = true;
				}
			} else if (isheadview) {
				main_list.removeHeaderView(headview);
				isheadview = false;
			}
			if (overSeasDao.paginated != null) {
				count.setText("共找到" + overSeasDao.paginated.totalRow + "条订单记录");
				// isMore of 0 turns off pull-to-load; any other value turns it on.
				if (overSeasDao.paginated.isMore == 0) {
					main_list.setPullLoadEnable(false);
				} else {
					main_list.setPullLoadEnable(true);
				}
			}
			if (adapter == null) {
				adapter = new CommonAdapter<Trip>(this,
						overSeasDao.lookhouselist,
						R.layout.lookhouse_list_order_item) {

					@Override
					public void convert(final ViewHolder holder, final Trip trip) {
						holder.setText(R.id.title, trip.title);
						// The number string is parsed: 1 gives the single-person label, 2 the
						// two-person label, and for example 3 gives "3人 | 下单时间：…".
						if (Integer.valueOf(trip.number) == 1) {
							holder.setText(R.id.numTime, "单人 | 下单时间："
									+ trip.createDate);
						} else if (Integer.valueOf(trip.number) == 2) {
							holder.setText(R.id.numTime, "双人 | 下单时间："
									+ trip.createDate);
						} else {
							holder.setText(R.id.numTime, trip.number
									+ "人 | 下单时间：" + trip.createDate);
						}
						// Price choice: both strings empty shows "免费", and an empty
						// preferentialAmount shows price. Otherwise preferentialAmount wins, so
						// price "100" with preferentialAmount "80" shows "80".
						if (trip.preferentialAmount.equals("")
								&& trip.price.equals("")) {
							holder.setText(R.id.price, "免费");
						} else if (trip.preferentialAmount.equals("")) {
							holder.setText(R.id.price, trip.price);
						} else {
							holder.setText(R.id.price, trip.preferentialAmount);
						}
						holder.setText(R.id.num, "X" + trip.number);
						holder.setText(R.id.count, "共" + trip.number
								+ "件商品  " + "合计" + trip.total);
						// A pending-payment row shows the pay button in place of the state label.
						if (trip.state.equals("待付款")) {
							holder.setVisibility(R.id.pay, View.VISIBLE);
							holder.setVisibility(R.id.state, View.GONE);
						} else {
							holder.setVisibility(R.id.state, View.VISIBLE);
							holder.setVisibility(R.id.pay, View.GONE);
						}
						holder.setText(R.id.state, trip.state);
						ImageView imageView = (ImageView) holder
								.getConvertView().findViewById(R.id.img);
						ImageLoader.getInstance().displayImage(
								trip.imageScale3, imageView,
								ZalteZaApp.options_head1);
						// Opening a row records its position so onResume can update that row after
						// returning.
						holder.getConvertView().setOnClickListener(
								new View.OnClickListener() {
									public void onClick(View v) {
										Intent it = new Intent(
												MyOverseasOrderListActivity.this,
												OverSeasOrderDetailActivity.class);
										it.putExtra("id", trip.id);
										pos = holder.getPosition();
										startActivity(it);
									}
								});
						// Requests a WeChat order for this row's sn; its response reaches pay()
						// through OnMessageResponse.
						holder.setOnClickListener(R.id.pay,
								new View.OnClickListener() {

									public void onClick(View v) {
										overSeasDao.addorder1(trip.sn);
										pos = holder.getPosition();
									}
								});
					}
				};
				main_list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the saved row locally instead of re-fetching. The size check skips a position that
		// no longer exists. The flag and pos are reset only once an adapter exists.
		if (OverSeasOrderActivity.suss && pos != -1 && overSeasDao != null) {
			if(overSeasDao.lookhouselist.size()>pos){
				overSeasDao.lookhouselist.get(pos).state = "已报名";
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					OverSeasOrderActivity.suss=false;
					pos = -1;
				}
			}
		}
	}
}
