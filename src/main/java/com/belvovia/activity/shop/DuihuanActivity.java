/*
 * Shows a paginated list of exchange records fetched through ShopDao, with a slide-in filter panel
 * for record kind and status. onCreate wires up the list and the panel, then requests the first
 * page. Refresh, load-more, onResume and the confirm button all call shopdao.jilu with the shared
 * page, status and goodsType fields. Responses arrive in OnMessageResponse, which sets load-more
 * from shopdao.paginated.isMore, shows an empty-state header when shopdao.shopmain is empty, and
 * creates or refreshes the adapter bound to that same list. Tapping an item's more view opens
 * DuihuanXq with that record's id and type.
 */
package com.belvovia.activity.shop;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class DuihuanActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{
	/**
	 * One-based page number; refresh, confirm and onResume reset it to 1, and only onLoadMore
	 * increments it.
	 */
	private int page=1;
	private FlowLayout flowLayout;
	private FlowLayout mFlowLayout;
	private TextView title;
	private ImageView back;
	private LayoutInflater mInflater;
	private TextView nodata;
	private ImageView noimage;
	public View headView;
	public CommonAdapter<Shop> adapter;
	private XListView xlistView;
	private ShopDao shopdao;
	private LinearLayout idsr,close,ssr;
	public LinearLayout toprightbutton;
	public TextView toprightText;
	/**
	 * goodsType and status are 0-based indexes into area and paixu picked in the filter panel,
	 * with -1 meaning nothing picked; both are sent with every jilu request.
	 */
	private int goodsType=-1;
	private TextView chongzhi,queren;
	private int status=-1;
	private List<String>  area=new ArrayList<>();
	private List<String>  paixu=new ArrayList<>();
	 @Override 
	    protected void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState); 
	        setContentView(R.layout.duihuanactivitylist); 
	        // The DAO is created once, and this activity registers as its listener so that
	        // responses reach OnMessageResponse.
	        if(shopdao==null) {
	        	shopdao = new ShopDao(this);
	        	shopdao.addResponseListener(this);
	        }
	        mInflater=LayoutInflater.from(this);
	        // headView is inflated here but attached to the list only when a response carries no
	        // records.
	        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
	    	nodata=(TextView) headView.findViewById(R.id.no_data);
	    	noimage=(ImageView) headView.findViewById(R.id.noimage);
	    	nodata.setText("暂时没有兑换记录，快去兑换商品吧！");
	    	xlistView=(XListView) findViewById(R.id.shoplist);
	    	xlistView.setXListViewListener(this, 0);
	    	// Load-more starts disabled and is enabled only after a response reports isMore other
	    	// than 0.
	    	xlistView.setPullLoadEnable(false);
	    	xlistView.setPullRefreshEnable(true);
	    	xlistView.setRefreshTime();
	    	back = (ImageView) this.findViewById(R.id.top_view_back);
	    	title = (TextView) this.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
	    	getIntent().getIntExtra("type", 0);
	    	back.setOnClickListener(new OnClickListener() { 
	            @Override 
	            public void onClick(View v) { 
	                finish(); 
	            } 
	        }); 
	    	title.setText("兑换记录");
	    	// The first page is requested here; onResume, which runs after onCreate, also requests
	    	// page 1.
	    	shopdao.jilu(page,status,goodsType);
	    	ssr=(LinearLayout) findViewById(R.id.ssr);
	    	close=(LinearLayout) findViewById(R.id.close);
	    	idsr=(LinearLayout) findViewById(R.id.idsr);
	    	toprightbutton = (LinearLayout) this.findViewById(R.id.top_right_button);
			toprightbutton.setVisibility(View.VISIBLE);
			toprightText = (TextView) findViewById(R.id.top_right_text);
			toprightText.setText("筛选");
			toprightText.setTextColor(0xff555555);
			// On a 1080-pixel-wide screen, screenLe is 270 and float_x is 810, so idsr takes the
			// right 810 pixels and close takes the left 270.
			int screenWidth=getResources().getDisplayMetrics().widthPixels;
			final int screenLe= (int) (screenWidth*0.25);
			final int float_x= (int) (screenWidth*0.75);
			int screenHeight=getResources().getDisplayMetrics().heightPixels;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenLe,screenHeight);
			idsr.setLayoutParams(layoutParams);
			new RelativeLayout(this);
			
			// These params replace the ones set on idsr just above: width float_x, full screen
			// height, aligned to the parent's right edge.
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(float_x,screenHeight);
			mp.setMargins(0, 0, 0, 0);
			RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(mp);
			lLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			idsr.setLayoutParams(lLayoutParams);

			// close covers the remaining left quarter, and tapping it dismisses the panel.
			ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(screenLe,screenHeight);
			mp1.setMargins(0, 0, 0, 0);
			RelativeLayout.LayoutParams llayoutParams = new RelativeLayout.LayoutParams(mp1);
			llayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			close.setLayoutParams(llayoutParams);
			// Opening shows idsr and close, then slides ssr left from 0 to -float_x (for example
			// -810) over 100 ms.
			toprightbutton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) { 
					idsr.setVisibility(View.VISIBLE);
					close.setVisibility(View.VISIBLE);
					int screenWidth=getResources().getDisplayMetrics().widthPixels;
					int screenLe= (int) (screenWidth*0.25);
					int float_x= (int) (screenWidth*0.75);
					int screenHeight=getResources().getDisplayMetrics().heightPixels;
				ObjectAnimator.ofFloat(ssr, "translationX",0,-float_x).setDuration(100).start();
				} 
			}); 
			// Closing hides both views and animates ssr back from -float_x to 0, using a float_x
			// recomputed from the current screen width.
			close.setOnClickListener(new OnClickListener() { 
	            @Override 
	            public void onClick(View v) { 
	            	idsr.setVisibility(View.GONE);
	    			close.setVisibility(View.GONE);
	    			int screenWidth=getResources().getDisplayMetrics().widthPixels;
					int screenLe= (int) (screenWidth*0.25);
					int float_x= (int) (screenWidth*0.75);
	    			ObjectAnimator.ofFloat(ssr, "translationX",-float_x,0).setDuration(100).start();	
	            	
	            } 
	        });
			flowLayout=(FlowLayout) findViewById(R.id.hot_city);
			mFlowLayout=(FlowLayout) findViewById(R.id.id_flowlayout);
			area.add("商品");
			area.add("礼券");
			area.add("现金");
			paixu.add("待发货");
			paixu.add("待收货");
			paixu.add("交易完成");
			paixu.add("已到帐户");
			chongzhi=(TextView) findViewById(R.id.chongzhishop);
			queren=(TextView) findViewById(R.id.queren);
			// Confirm closes the panel the same way, then reloads from page 1 with the currently
			// selected status and goodsType.
			queren.setOnClickListener(new OnClickListener() { 
	            @Override 
	            public void onClick(View v) { 
	            	idsr.setVisibility(View.GONE);
	    			close.setVisibility(View.GONE);
	    			int screenWidth=getResources().getDisplayMetrics().widthPixels;
					int screenLe= (int) (screenWidth*0.25);
					int float_x= (int) (screenWidth*0.75);
	    			ObjectAnimator.ofFloat(ssr, "translationX",-float_x,0).setDuration(100).start();	           
			    	page=1;
			    	shopdao.jilu(page,status,goodsType);
	            } 
	        });
			// Reset rebuilds both tag rows from scratch, which also clears their highlight, and
			// sets both filters back to -1; no request is sent until confirm is tapped.
			chongzhi.setOnClickListener(new OnClickListener() { 
	            @Override 
	            public void onClick(View v) { 
	            	flowLayout.removeAllViews();
	    			 mFlowLayout.removeAllViews();
	    			 setdata();
	    			 status=-1;
	    			 goodsType=-1;
		        		        	
	            } 
	        });
			setdata();
	    }
	 /**
	  * Adds one tag TextView for each entry of area to flowLayout and one for each entry of paixu
	  * to mFlowLayout; called without removeAllViews first, it would append a second set of tags.
	  */
	 private void setdata() {
	  for (int i = 0; i < area.size(); i++) {
			TextView tv = (TextView) mInflater.inflate(
					R.layout.shopforsearch, flowLayout, false);
			tv.setText(area.get(i));
			// The captured index ties each tag to its list position, so tapping the third area tag
			// sets goodsType to 2.
			final int position=i;

			flowLayout.addView(tv);
			// 给TextView添加点击事件
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(0xffffffff);
					 goodsType=position;
						// Single selection: every other child gets the unselected background and
						// grey text, found through R.id.view inside that child.
						for (int i = 0; i < flowLayout.getChildCount(); i++) {
							if (position!= i) {
								flowLayout.getChildAt(i).setBackgroundResource(R.drawable.shop);
								TextView xing=(TextView) flowLayout.getChildAt(i).findViewById(R.id.view);
								xing.setTextColor(0xff555555);
							}
						}	
				}
			});
		}
	  for (int i = 0; i < paixu.size(); i++) {
			TextView tv = (TextView) mInflater.inflate(
					R.layout.shopforsearch, mFlowLayout, false);
			tv.setText(paixu.get(i));
			final  int position=i;
			mFlowLayout.addView(tv);
			// 给TextView添加点击事件
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same single-selection pattern as the area row, but it writes status instead
					// of goodsType.
					status=position;
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(0xffffffff);
					for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
						if (position!= i) {
							mFlowLayout.getChildAt(i).setBackgroundResource(R.drawable.shop);
							TextView xing=(TextView) mFlowLayout.getChildAt(i).findViewById(R.id.view);
							xing.setTextColor(0xff555555);
						}
					}	
				}
			});
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
	    	// Only the exchange-record endpoint is handled here; other responses from the DAO are
	    	// ignored.
	    	if(url.endsWith("/rs/integralMall/exchangeRecord")){
	    		// Stopping both indicators ends whichever action, refresh or load-more, triggered
	    		// the request.
	    		xlistView.stopRefresh();
	    		xlistView.stopLoadMore();
	    			    	
	    		if(shopdao.paginated.isMore==0){
	    			xlistView.setPullLoadEnable(false);
	    		}else{
	    			xlistView.setPullLoadEnable(true);
	    		}
	    		// The have flag ensures the empty-state header is added at most once and removed
	    		// only when it is attached.
	    		if(shopdao.shopmain.size()==0){
	    			if(!have){
	        		    xlistView.addHeaderView(headView);
	        		    have=true;
	    			}
	        	}else {
	    			if(have){
	    				have=false;
	    				xlistView.removeHeaderView(headView);
	    			}
	    		}
	    		initData(); 
	    		
			}
	    }
	    
	    /**
	     * True while headView is attached to xlistView.
	     */
	    private boolean have;
	    /**
	     * The first call creates the adapter over the shopdao.shopmain list itself; later calls
	     * only notify it, so new pages appear only if the DAO updates that same list instance.
	     */
	    private void initData(){
	    	if (adapter == null) {
				adapter = new CommonAdapter<Shop>(this, shopdao.shopmain, R.layout.duihuanactivity) {
					public void convert(ViewHolder holder, final Shop t) {
						holder.setText(R.id.name,t.name);
						holder.setText(R.id.shengyu, t.status);
						holder.setText(R.id.date, t.createDate);
						holder.setText(R.id.jiage,String.valueOf(t.integral));
						ImageLoader.getInstance().displayImage(t.imageUrl,(ImageView) holder.getConvertView().findViewById(R.id.img), ZalteZaApp.options);
						// The more view opens DuihuanXq, passing the record's id, which DuihuanXq
						// uses to request its details, and its type.
						holder.setOnClickListener(R.id.more, new OnClickListener() {
							public void onClick(View v) {
								Intent intent=new Intent(DuihuanActivity.this,DuihuanXq.class);
								intent.putExtra("id", t.id);
								intent.putExtra("type", t.type);
								startActivity(intent);
							}
						});
					}
				};
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
	    }

		@Override
		public void onRefresh(int id) {
			page=1;
			shopdao.jilu(page,status,goodsType);
		}

		@Override
		public void onLoadMore(int id) {
			// The page is incremented before the request, so load-more after page 1 asks for page
			// 2.
			page++;
			shopdao.jilu(page,status,goodsType);
		}

		@Override
		protected void onResume() {
			super.onResume();
			 page=1;
		     shopdao.jilu(page,status,goodsType);	
		}
}
