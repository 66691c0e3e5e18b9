/*
 * Lets a passenger pick coupons from a list loaded through MychioceDAO and hands the picked ones
 * back to the launching screen. onCreate reads the pay price, the passenger and the already chosen
 * coupons from the Intent, and seeds quanAll and the id list longid from them. initData then
 * builds the adapter, shows cached data and requests page 1. Replies arrive in OnMessageResponse,
 * which stops the list indicators, toggles the empty-state header and binds or refreshes the
 * adapter. Row taps add or remove a coupon in quanAll and longid together, and the confirm text
 * returns quanAll with result code 3.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.MychioceDAO;
import com.belvovia.model.LiQuan;
import com.belvovia.taxi.entity.Passenger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceLiQuanqqActivity extends Activity implements XListView.IXListViewListener,BusinessResponse{

	public CommonAdapter<LiQuan> adapter;
	public XListView xlistView;
	/**
	 * Page sent to getChioceList: reset to 1 on refresh and incremented on load more.
	 */
	int page = 1;
	public Passenger passenger;
	private MychioceDAO chioce;
	private BelvoviaApp myApp;
	
	private TextView top;		//控件定义
	private TextView z_number; 		//共选择的张数
	private TextView tv_quxiao;		//取消
	private ImageView top_view_back;//返回
	private TextView top_view_text;//头部title
	private TextView top_right_text;//确定
	private LinearLayout top_right_button;
	/**
	 * Reassigned in each convert call, so it only ever points at the check mark of the row bound
	 * last.
	 */
	private ImageView image;	//选择框
	
	private String phoneNum;
	public View headView;
	/**
	 * Guards headView so it is added or removed at most once, keeping a second copy of the
	 * empty-state header from stacking.
	 */
	private boolean headViewAdded = false;
	/**
	 * Parsed with Double.parseDouble on row taps once a coupon is chosen, so the caller must pass
	 * a numeric string.
	 */
	private String payPriceText;
	private boolean xuanzhe = false;

	/**
	 * quanAll holds the chosen coupon objects returned to the caller, and longid holds their ids
	 * as strings for the contains checks in convert; every change updates both lists.
	 */
	private ArrayList<LiQuan> quanAll = new ArrayList<LiQuan>();	//所有选择中礼权
	private ArrayList<LiQuan> quanAll2 = new ArrayList<LiQuan>();	//所有选择中礼权
	private ArrayList<String> longid = new ArrayList<String>();	//所有选择中礼权的id
	private String rl_price;
	private int position;
	private long id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wt_activity_chioceluquan);
		
		Intent inte = getIntent();
		
		payPriceText = inte.getStringExtra("payPriceText");
		quanAll.clear();
		
		passenger = (Passenger) inte.getSerializableExtra("passenger");
		// The caller must supply "arrayidList", since size() is called on it directly.
		quanAll2 = (ArrayList<LiQuan>)inte.getSerializableExtra("arrayidList");
		for (int j = 0; j < quanAll2.size(); j++) {
			quanAll.add(quanAll2.get(j));
		}
		getlongid(quanAll);
		// A "passenger" extra is required here; its phone number is sent with each list request.
		phoneNum = passenger.getPhoneNum();
		headView = LayoutInflater.from(this).inflate(R.layout.chiocenul_img, null);
		
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("確定");
		top_right_text.setVisibility(View.VISIBLE);
		
		xlistView = (XListView) findViewById(R.id.chioceliquan);
		xlistView.setXListViewListener(this, 0);
		// Load more stays off until a reply reports more pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		
		top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_text.setText("选择礼券");
		z_number = (TextView) findViewById(R.id.z_number);	//共选择的张数
		tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);//取消选择按钮
		top_view_back = (ImageView) findViewById(R.id.top_view_back); //返回按钮
		top_view_back.setVisibility(View.VISIBLE);
		
		
		// Registering this activity routes the DAO's network replies to OnMessageResponse.
		if (chioce == null) {
			chioce = new MychioceDAO(this);
			chioce.addResponseListener(this);
		}
		addListener();
		// Empties the shared list before the adapter is built over it.
		chioce.lilist.clear();
		initData();
	}
	
	/**
	 * Appends ids without checking for duplicates.
	 */
	private void getlongid(ArrayList<LiQuan> quanAll) {
		for (int i = 0; i < quanAll.size(); i++) {
			longid.add(quanAll.get(i).getId()+"");
		}
	}
	private void addListener() {
		//返回按钮
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		// After both lists are cleared, notifyDataSetChanged rebinds the rows and convert hides
		// every check mark because longid no longer holds their ids.
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
					
			public void onClick(View v) {
				if (longid != null &&longid.size() != 0) {
					if (image != null) image.setVisibility(View.GONE);
					longid.clear();
					adapter.notifyDataSetChanged();
				}
				if (quanAll != null &&quanAll.size() != 0) {
					if (image != null) image.setVisibility(View.GONE);
					quanAll.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
		top_right_text.setOnClickListener(new View.OnClickListener() {//頭部確定被單擊
	
			public void onClick(View v) {
					Intent inten = new Intent();
					inten.putExtra("quanAll", quanAll);
					// Only this path sets a result; the back arrow and the back key finish without
					// one.
					setResult(3, inten);
					finish();
				
			}
		});
	}

	private void initData() {	//初始化列表，及其点击事件
		adapter = new CommonAdapter<LiQuan>(this, chioce.lilist, R.layout.wt_list_item) {
			private RelativeLayout rl_3;
			@Override
			public void convert(ViewHolder holder, final LiQuan t) {//普通list所有子项目点击事件的方法
				final long lid = t.getId();
				String cc = t.getDenomination();
				holder.setText(R.id.taxi_q, t.getTitle());
				holder.setText(R.id.shijian, t.getEndTime());
				holder.setText(R.id.rl_price, t.getDenomination());
				holder.setText(R.id.share, t.getSubTitle());
				image = holder.setImage(R.id.img_xuan);
				rl_3 = (RelativeLayout) holder.getView(R.id.rl_3);
				// Shows chioce.optInt while rows bind; OnMessageResponse later sets this to the
				// loaded list size.
				z_number.setText(chioce.optInt+"");
				if (longid.contains(t.getId()+"")) {
					image.setVisibility(View.VISIBLE);
				}else			
					image.setVisibility(View.GONE);
				
				rl_3.setOnClickListener(new View.OnClickListener() {
					

					private double d;
					private double c = 0.00;
					private LiQuan liQuan;

					@Override
					public void onClick(View v) {
					     	// Sums the face values of the chosen coupons into c. For example, with
					     	// 10 and 5 chosen and payPriceText "15", c becomes 15, which reaches
					     	// the price, so a chosen coupon is removed while an unchosen one is
					     	// refused with a toast.
					     	if (quanAll.size() > 0) {  //长度大于0时,遍历全局变量quanall
					     		for (int i = 0; i < quanAll.size(); i++) {			
									d = Double.parseDouble(quanAll.get(i).getDenomination()); //遍历quanall集合,取出所有面额
									c += d; //c保存于面额的累加值
								}
								// At or above the price a tap can only deselect; the early returns
								// skip the toggle below.
								if (c > Double.parseDouble(payPriceText) || c == Double.parseDouble(payPriceText)) {
									if (longid.contains(lid+"")) { //判断所有券id 集合是否包含该选中券id
										longid.remove(lid+""); //若包含,从所有券id集合中移除
										for (int i = 0; i < quanAll.size(); i++) {
											if (quanAll.get(i).getId()== lid) {
												quanAll.remove(quanAll.get(i));
												adapter.notifyDataSetChanged();
												return;
											}
										}
									}
									Util.showToastView(ChoiceLiQuanqqActivity.this,"以超出支付价格,无需在选择礼券");
									adapter.notifyDataSetChanged();
									return;
								}
							}
					    	
					    	// Below the price, a tap toggles the coupon in both lists.
					    	if (longid.contains(lid+"")) {
					    		longid.remove(lid+"");
					    		for (int i = 0; i < quanAll.size(); i++) {
									if (quanAll.get(i).getId() == lid) {
										quanAll.remove(quanAll.get(i));
									}
								}
							} else{
								longid.add(t.getId()+"");
								quanAll.add(t);
							}
	
					    	adapter.notifyDataSetChanged();
					    
					}
				});

			}
		};
		// 当前页面中所有子项的点击事件都在这个  rl_3
	
		if (chioce.readCacheData(0)) {				//若本地存在缓存数据
			// With cached data, the header shows only when the cache is empty, and the adapter is
			// bound only when it has rows.
			if (chioce.lilist.size() == 0) {	
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			xlistView.setAdapter(adapter);	//并为xlistview设置缓存数据适配器
			}
		} else {
			xlistView.setAdapter(null);	//否则将xlistvoew适配器清空
			if (!headViewAdded) {
			xlistView.addHeaderView(headView); //添加头文件
			headViewAdded = true;
			}
		}
		// The network request is sent whether or not a cache was found, so fresh data replaces the
		// cached view when it arrives.
		chioce.getChioceList(page,2,phoneNum);   // 访问活得用户所有优惠券信息
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		//网络请求返回的回调
		if (url.endsWith("/rs/pay/myCoupon")) {
			
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				
				// An isMore of 0 means the last page was reached, which disables pull-up loading.
				if (chioce.paginated.isMore == 0) {
					xlistView.setPullLoadEnable(false);
				} else {
					xlistView.setPullLoadEnable(true);
				}
				
				if (chioce.lilist.size() == 0) {
					if (!headViewAdded) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
					}
				}
			
			// Page 1 (the first load or a refresh) binds the adapter; later pages reuse the
			// adapter already built over chioce.lilist.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			z_number.setText(chioce.lilist.size()+"");
		}
	}

	public void onRefresh(int id) {//刷新
		// Clearing the list first makes the reply rebuild it from page 1.
		chioce.lilist.clear();
		page = 1;
		chioce.getChioceList(page,2,phoneNum);
	}

	public void onLoadMore(int id) { //加载更多
		page++;
		chioce.getChioceList(page,2,phoneNum);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press of a held key, finishing without a result; other keys
		// return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish(); //退出当前页面
			return true;
		} else {
			return false;
		}
	}
	
}
