/*
 * Shows a paged list of mall items fetched through ShopDao and lets the user narrow it with a
 * slide-in filter panel. The activity holds the filter state (page, price range, sort order, item
 * kind) in int fields. The chip click handlers built by setdata write those fields, and confirm,
 * refresh and load-more all pass them to shopdao.gethot. The response for the mall URL comes back
 * through OnMessageResponse. It sets load-more from the dao's pagination flag, adds or removes the
 * empty-list header, and binds an adapter over the dao's shopmain list. The filter panel ssr is
 * shown and hidden by animating its horizontal translation.
 */
package com.belvovia.activity.shop;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ShopDao;
import com.belvovia.model.shop.Shop;
import com.belvovia.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotOrIcanexchangActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{
	public CommonAdapter<Shop> adapter;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity instance = null;
	private TextView title;
	private ImageView back;
	public LinearLayout toprightbutton;
	public TextView toprightText;
	private LinearLayout ssr;
	private LinearLayout idsr;
	private LinearLayout close;
	private FlowLayout flowLayout,mFlowLayout,shopgift;
	private TextView chongzhi,queren;
	private TextView shoptype;
	private LinearLayout show;
	/** 价格区间 */
	private List<String> area = new ArrayList<String>();
    /** 排序方式 */
    private List<String> paixu = new ArrayList<String>();
    private List<String> shop = new ArrayList<String>();
    private LayoutInflater mInflater;//动态布局
    
    public View headView;
    private TextView nodata;
    private ImageView noimage;
    /**
     * True while headView is attached to the list, so the header is added or removed at most once
     * per change between empty and non-empty results.
     */
    private boolean have;
	private boolean headViewAdded=false;
	private XListView xlistView;// 列表视图
	private ShopDao shopdao;
	/**
	 * Read from the "type" extra (default 1). A value of 1 gives the hot-items title and any other
	 * value the exchangeable title. It is also sent with every gethot request.
	 */
	private int hotorcanexchange;
	private int page = 1;
	/**
	 * -1 means no price range is chosen; a chip click sets it to that chip's index in area.
	 */
	private int areatype = -1;
	/**
	 * -1 means no item kind is chosen; a chip click sets it to the chip's index plus one.
	 */
	private int shopty = -1;
	/**
	 * Left at the int default 0, which matches the first sort chip that setdata highlights in
	 * advance.
	 */
	private int paixutype ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoplistview);
		if (shopdao == null) {
			shopdao = new ShopDao(this);
			shopdao.addResponseListener(this);
		}
		instance = this;
		hotorcanexchange = getIntent().getIntExtra("type", 1);
		mInflater = LayoutInflater.from(this);
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有商品记录，去别的地方看看吧！");
		xlistView = (XListView)findViewById(R.id.referral_listview);
		xlistView.setXListViewListener(this,0);
		// Load-more stays off until a response reports further pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);// 做标记用于是否刷新listview
		xlistView.setRefreshTime();
		
		show = (LinearLayout)findViewById(R.id.show);
		show.setVisibility(View.GONE);
		findview();
		// The first request always uses page 1 with no price or kind filter.
		shopdao.gethot(page,hotorcanexchange,areatype,paixutype,shopty);
	}
	
	private void findview(){

		back = (ImageView)findViewById(R.id.top_view_back);
		title = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if(hotorcanexchange == 1){
			title.setText("热门推荐");
		} else{
			title.setText("我可兑换");
		}
		ssr = (LinearLayout)findViewById(R.id.ssr);
		close = (LinearLayout)findViewById(R.id.close);
		idsr = (LinearLayout)findViewById(R.id.idsr);
		toprightbutton = (LinearLayout)findViewById(R.id.top_right_button);
		toprightbutton.setVisibility(View.VISIBLE);
		toprightText = (TextView)findViewById(R.id.top_right_text);
		toprightText.setText("筛选");
		toprightText.setTextColor(0xff555555);
		// 筛选面板占右侧 3/4 屏宽，左侧 1/4 为关闭区域
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The panel takes three quarters of the screen width and the tap-to-close strip the
		// remaining quarter; for a 1080-pixel-wide screen X is 270 and Y is 810.
		int X = (int) (screenWidth * 0.25);
		int Y = (int) (screenWidth * 0.75);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams f = new RelativeLayout.LayoutParams(X, screenHeight);
		idsr.setLayoutParams(f);
		RelativeLayout registerParent = new RelativeLayout(this);
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(Y,screenHeight);
        mp.setMargins(0, 0, 0, 0); 
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mp); 
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
        idsr.setLayoutParams(lp);
		
		ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(X,screenHeight);
        mp1.setMargins(0, 0, 0, 0); 
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(mp1); 
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
        close.setLayoutParams(lp1);
		toprightbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				int X = (int) (screenWidth * 0.25);
				int Y = (int) (screenWidth * 0.75);
				int screenHeight = getResources().getDisplayMetrics().heightPixels;
				// Slides ssr left by the panel width over 100 ms; the close and confirm handlers
				// run the reverse animation from -Y back to 0.
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", 0f,-Y);
				animator.setDuration(100);
				animator.start();
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				int X = (int) (screenWidth * 0.25);
				int Y = (int) (screenWidth * 0.75);
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -Y,0f);
				animator.setDuration(100);
				animator.start();
			}
		});
		flowLayout = (FlowLayout)findViewById(R.id.hot_city);
		mFlowLayout = (FlowLayout)findViewById(R.id.id_flowlayout);
		shopgift = (FlowLayout)findViewById(R.id.shopgift);
		shopgift.setVisibility(View.VISIBLE);
		shoptype = (TextView)findViewById(R.id.shopgifttype);
		shoptype.setVisibility(View.VISIBLE);
        shop.add("商品");
        shop.add("礼券");
        shop.add("现金");
		area.add("我可兑换");
		area.add("1千以下");
		area.add("1千-2千");
		area.add("2千-3千");
		area.add("3千-4千");
		area.add("4千以上");
		paixu.add("综合排序");
		paixu.add("从少到多");
		paixu.add("从多到少");
		chongzhi = (TextView)findViewById(R.id.chongzhishop);
		queren = (TextView)findViewById(R.id.queren);
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				int X = (int) (screenWidth * 0.25);
				int Y = (int) (screenWidth * 0.75);
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -Y,0f);
				animator.setDuration(100);
				animator.start();
				// The filters may have changed, so paging restarts at page 1 before the request.
				page = 1;
				shopdao.gethot(page,hotorcanexchange,areatype,paixutype,shopty);
			}
		});
		
		chongzhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setdata only appends chips, so the old ones are cleared first; otherwise each
				// reset would duplicate them. Rebuilding also restores the highlight on the first
				// sort chip. No request is sent here; the cleared filters take effect on the next
				// confirm or refresh.
				flowLayout.removeAllViews();
				mFlowLayout.removeAllViews();
				shopgift.removeAllViews();
				setdata();
				paixutype = 0;
				areatype = -1;
				shopty = -1;
			}
		});
		
		setdata();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The list's refresh and load-more indicators are stopped for every response, whatever its
		// URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// Only the mall list response updates the list; other URLs are ignored here.
		if (url.endsWith("/rs/integralMall/mall")) {
			// An isMore of 0 means the last page has been reached, so pull-to-load is disabled.
			// Any other value enables it.
			if(shopdao.paginated.isMore == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// An empty result attaches the no-data header once. A later non-empty result removes
			// it.
			if(shopdao.shopmain.size() == 0){
				if(!have){
					xlistView.addHeaderView(headView);
					have = true;
				}
			}else{
				if(have){
					xlistView.removeHeaderView(headView);
					have = false;
				}
			}
			initData();
		}
	}
	
	/**
	 * Builds the adapter once over shopdao.shopmain and attaches it; later responses only call
	 * notifyDataSetChanged, so new rows show only if the dao updates that same list.
	 */
	private void initData() {
		if(adapter == null){
			adapter = new CommonAdapter<Shop>(HotOrIcanexchangActivity.this,
					shopdao.shopmain, R.layout.shopmainitem) {
				@Override
				public void convert(final ViewHolder holder, final Shop t) {
					holder.setText(io.rong.imlib.R.id.name, t.name);
					// For example, a num of 5 is shown as "剩余5份".
					holder.setText(R.id.shengyu, "剩余"+t.num+"份");
					holder.setText(R.id.jiage, String.valueOf(t.integral));
					ImageLoader.getInstance().displayImage(t.imageUrl, (ImageView) holder.getConvertView().findViewById(R.id.img), ZalteZaApp.options);
					holder.setOnClickListener(R.id.more, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HotOrIcanexchangActivity.this,ShopDetail.class);
							// ShopDetail receives the item's id and type as extras.
							intent.putExtra("id", t.id);
							intent.putExtra("type", t.type);
							startActivity(intent);
						}
					});
				}
			};
			xlistView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh(int id) {
		// A pull-to-refresh restarts at page 1 with the current filters.
		page = 1;
		shopdao.gethot(page,hotorcanexchange,areatype,paixutype,shopty);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page using the same filter values.
		page ++ ;
		shopdao.gethot(page,hotorcanexchange,areatype,paixutype,shopty);
	}
	
	/**
	 * Builds one chip per label for the item-kind, price-range and sort groups. Each chip
	 * highlights itself when clicked and resets the background and text colour of every other
	 * child in its group. Chips are added in list order, so the child index j lines up with the
	 * captured index.
	 */
	private void setdata(){
		for(int i = 0 ; i < shop.size() ; i ++){
			final int index = i ;
			final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch,shopgift, false);
			tv.setText(shop.get(i));
			shopgift.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(0xffffffff);
					// Item kind is 1-based: "商品" gives 1, "礼券" gives 2 and "现金" gives 3.
					shopty = index + 1;
					for(int j = 0 ; j < shopgift.getChildCount();j ++){
						if(index != j){
							shopgift.getChildAt(j).setBackgroundResource(R.drawable.shop);
							TextView child = (TextView)shopgift.getChildAt(j).findViewById(R.id.view);
							child.setTextColor(0xff555555);
						}
					}
				}
			});
		}
		for(int i = 0 ; i < area.size() ; i ++){
			final int index = i ;
			final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch,flowLayout, false);
			tv.setText(area.get(i));
			flowLayout.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(0xffffffff);
					// The price range is 0-based: "我可兑换" gives 0, "1千以下" gives 1 and "4千以上" gives
					// 5.
					areatype = index;
					for(int j = 0 ; j < flowLayout.getChildCount();j ++){
						if(index != j){
							flowLayout.getChildAt(j).setBackgroundResource(R.drawable.shop);
							TextView child = (TextView)flowLayout.getChildAt(j).findViewById(R.id.view);
							child.setTextColor(0xff555555);
						}
					}
				}
			});
		}
		for(int i = 0 ; i < paixu.size() ; i ++){
			final int index = i ;
			final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch,mFlowLayout, false);
			tv.setText(paixu.get(i));
			// The first sort chip starts highlighted to match paixutype 0.
			if(i == 0){
				tv.setBackgroundResource(R.drawable.dianji);
				tv.setTextColor(0xffffffff);
			}
			mFlowLayout.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					paixutype = index;
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(0xffffffff);
					for(int j = 0 ; j < mFlowLayout.getChildCount();j ++){
						if(index != j){
							mFlowLayout.getChildAt(j).setBackgroundResource(R.drawable.shop);
							TextView child = (TextView)mFlowLayout.getChildAt(j).findViewById(R.id.view);
							child.setTextColor(0xff555555);
						}
					}
				}
			});
		}
	}
}
