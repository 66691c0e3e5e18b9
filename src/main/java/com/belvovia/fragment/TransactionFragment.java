/*
 * Shows a refreshable list of realty entries filtered by area, keyword, sort type and price
 * bracket, with a slide-in filter panel, a side area list and a wheel dialog for picking an area.
 * onCreateView builds the view once, seeds a Filter from the saved area read through Util.getArea,
 * loads regions and cached realty data, then requests page 1. Panel clicks only change the shared
 * fields type, price, areaId and filter; doinit, search, refresh and load-more send those to
 * realtyDao.getRealtyList. Every server reply comes back to OnMessageResponse, which dispatches on
 * the URL suffix. A Handler takes adapter messages for favorite, accompanied viewing and region
 * picks, and the first two wait for the isLoginTimeout reply before acting.
 */
package com.belvovia.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.MapWebActivity;
import com.belvovia.activity.RealtyBaoBeiCreateActivity;
import com.belvovia.adapter.RealtyListAdapter;
import com.belvovia.adapter.Transactionadapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFragment extends BaseFragment implements  XListView.IXListViewListener, BusinessResponse {
	
	/**
	 * Passed to each RealtyListAdapter this fragment creates.
	 */
	boolean baobeiIsVisible = true;
	private View view;
	private RelativeLayout r;
	/**
	 * One-based page number: every new query resets it to 1 and onLoadMore increments it.
	 */
	private int page = 1;
	private boolean isChangeTitle = false;
	private ImageView titleBackground;
	private XListView xlistView;
	private XListView xlistviewss;
	private RealtyDAO realtyDao;
	private RegionDAO regionDao;
	private PromotionDAO promotionDAO;
	private RealtyListAdapter adapter;
	private Transactionadapter regadapter;
	private CollectDAO collectDao;
	private String collectid;
	/**
	 * Region id whose child regions the side area list shows; showmap resets it to "1" to start
	 * again from the top level.
	 */
	private String parentId = "1";
	private String areaName = "全国";
	
	/**
	 * Area picked in the panel; an empty value means no pick, and searches then keep the area
	 * already in filter.
	 */
	private String areaId="";
	public String arid;
	/**
	 * Wheel position used by the dialog's confirm button as selectedIndex - 1 into the region
	 * list, matching the wheel offset of 1.
	 */
	public int selectedIndex = -1;
	
	private Filter filter;
	Regions regions;

	private View headView;
	private boolean headViewAdded = false;
	public String id;
	private String id2;
	/**
	 * Area id and, with areaname, the extras handed to MapWebActivity.
	 */
	public String areaid="1";
	
	private TextView chongzhi;
	private TextView queding;
	private TextView areaname2;
	private TextView pricename;
	private TextView paixuname;
	private TextView paixun;
	private LinearLayout idxzjg;
	private LinearLayout jiagequjian;
	private LinearLayout quyu;
	private LinearLayout paixu;
	private LinearLayout jiage;
	private LinearLayout id_quy_list;
	private TextView quxiao;
	private EditText search_input;
	private ImageView search_clear;
	private RelativeLayout yc;
	public ImageView dmp;
	private TextView choice;
	private TextView name;
	private TextView jiagey;
	private LinearLayout ssr;
	private LinearLayout idyc;
	private TextView ids;
	private LinearLayout idsr;
	private TextView price1;
	private TextView price2;
	private TextView price3;
	private TextView price4;
	private TextView price5;
	private TextView price6;
	/**
	 * Sort type sent with every query: 0, 1 or 2, set by the type1, type2 and type3 buttons.
	 */
	public int type = 0;
	private TextView type1;
	private TextView type2;
	private TextView type3;
	public int islogintype = 5;//0代表带看 RealtyBaoBeiCreateActivity   1代表收藏 addFavorites
	private LinearLayout close;
	private String realty_name;
	private String realty_id;
	/**
	 * Price bracket sent with every query, 0 to 5, set by price1 to price6.
	 */
	public int price = 0;
	public boolean ischange = true;//默认是区域
	/**
	 * Set to true by cancel and confirm and never cleared here, so after either one every
	 * reopening of the area list starts again at the top level.
	 */
	private boolean ispick;
	/**
	 * Toggled by the area button to open or close the side area list.
	 */
	private boolean isshowqy = false;
	private boolean isshowjg;
	private int select;
	private boolean isblack = false;
	
	public String areaname;
    /**
     * Parsed from areaid only in onCreateView and passed to every getRealtyList call.
     */
    public long aid;

	/**
	 * Receives messages from both adapters; arg1 holds the tapped row's position.
	 */
	public Handler handler;



	@SuppressLint("InflateParams") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(regionDao == null){
			regionDao = new RegionDAO(getActivity());
		}
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(getActivity());
			promotionDAO.addResponseListener(this);
		}
	}
	/**
	 * True after the map icon is tapped, so the next area-list reply opens the wheel dialog.
	 */
	private boolean isshowdlg = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		filter = new Filter();
		// The Filter is rebuilt on every call from the saved area, so selections from an earlier
		// view do not carry over.
		filter.areaId = getAreaId();
		areaid = filter.areaId;
        // Long.valueOf throws NumberFormatException unless areaid is numeric text, and getAreaId
        // falls back to "1" only when Util.getArea throws.
        aid = Long.valueOf(areaid);
		filter.areaName = getareaName();
		areaname = filter.areaName;
		filter.selectable = getselectable();
		filter.parentId = getparentId();
		// The inflated view is cached, so lookups, listeners, the handler and the cache load run
		// only on the first call; later calls only repeat the query reset below.
		if (view == null) {
			view = inflater.inflate(R.layout.realty_main, container, false);
			headView = inflater.inflate(R.layout.listivew_nodata_header, null);
			titleBackground = (ImageView) view.findViewById(R.id.imgTitleBackground);
			// setTitleBackground must be called before the first onCreateView for the colour
			// choice to apply.
			if (isChangeTitle) {
				titleBackground.setBackgroundColor(-1425140);
			}else{
				titleBackground.setBackgroundColor(getResources().getColor(R.color.tab_text_pressed));
			}
			type1=(TextView) view.findViewById(R.id.buxianjg);
			jiagequjian=(LinearLayout) view.findViewById(R.id.jiagequjian);
			
			type2=(TextView) view.findViewById(R.id.shengxu);
			type3=(TextView) view.findViewById(R.id.jiangxu);
			
			idxzjg=(LinearLayout) view.findViewById(R.id.idxzjg);
			
			dmp=(ImageView) view.findViewById(R.id.top_view_dmap);
			choice=(TextView) view.findViewById(R.id.top_right_choice);
			idsr=(LinearLayout) view.findViewById(R.id.idsr);
			ssr=(LinearLayout) view.findViewById(R.id.ssr);
			yc=(RelativeLayout) view.findViewById(R.id.r);
			close=(LinearLayout) view.findViewById(R.id.close);
			quxiao=(TextView) view.findViewById(R.id.id_quxiao);
			quyu=(LinearLayout) view.findViewById(R.id.id_quyu);
			name=(TextView) view.findViewById(io.rong.imlib.R.id.name);
			jiagey=(TextView) view.findViewById(R.id.jiage);
			jiage=(LinearLayout) view.findViewById(R.id.id_jiage);
			paixu=(LinearLayout) view.findViewById(R.id.id_paixu);
			queding=(TextView) view.findViewById(R.id.id_queding);
			r=(RelativeLayout) view.findViewById(R.id.r);
			areaname2=(TextView) view.findViewById(R.id.areaname);
			pricename=(TextView) view.findViewById(R.id.pricename);
			paixuname=(TextView) view.findViewById(R.id.paixuname);
			chongzhi=(TextView) view.findViewById(R.id.chongzhi);
			price1=(TextView) view.findViewById(R.id.buxian);
			price2=(TextView) view.findViewById(R.id.wuqian);
			price3=(TextView) view.findViewById(R.id.wuqiandao);
			price4=(TextView) view.findViewById(R.id.baqiandao);
			price5=(TextView) view.findViewById(R.id.yiwanerdao);
			price6=(TextView) view.findViewById(R.id.erwandao);
			
			id_quy_list=(LinearLayout) view.findViewById(R.id.id_quy_list);
			
			xlistviewss=(XListView) view.findViewById(R.id.area_listview);
			xlistviewss.setXListViewListener(this, 0);
			// 是否可以拉动
			xlistviewss.setPullLoadEnable(false);
			// 设置刷新时间
			xlistviewss.setRefreshTime();
			isblack = true;
            // The panel idsr takes the right 75% of the screen and close the left 25%; on a 1080
            // px wide screen that is 810 px and 270 px, at full screen height.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int px = (int) (dm.widthPixels * 0.25);
            int px2 = (int) (dm.widthPixels * 0.75);
            int height = dm.heightPixels;
            LayoutParams ll = new LayoutParams(px, height);
            idsr.setLayoutParams(ll);

            RelativeLayout rl_home_layout;
            rl_home_layout = new RelativeLayout(getActivity());
            MarginLayoutParams mp = new MarginLayoutParams(px2, height);
            mp.setMargins(0, 0, 0, 0);
            LayoutParams lp = new LayoutParams(mp);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            idsr.setLayoutParams(lp);

            MarginLayoutParams mp22 = new MarginLayoutParams(px, height);
            mp22.setMargins(0, 0, 0, 0);
            LayoutParams lp22 = new LayoutParams(mp22);
            lp22.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            close.setLayoutParams(lp22);
			
			xlistView = (XListView)view.findViewById(R.id.realty_listview);
			xlistView.setXListViewListener(this, 0);
			// 是否可以拉动
			xlistView.setPullLoadEnable(false);
			// 设置刷新时间
			xlistView.setRefreshTime();
			// Must run after the views above are looked up, since the listeners use them; it also
			// looks up search_input, which is read at the end of this method.
			addoncilk();
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Messages are ignored while not logged in, including region picks from the
					// area list.
					if (Util.isLogin(getActivity())) {
					    int position = msg.arg1;
                        if (msg.what == 1) {
                            islogintype = 1;
                            collectid = realtyDao.realtyList.get(position).id;
                            // Only records which row was tapped; the collect or the
                            // accompanied-viewing screen follows when the isLoginTimeout reply
                            // arrives.
                            promotionDAO.isValid2();
                        } else if(msg.what == 2) {// 带看
                            islogintype = 0;
                            realty_name = realtyDao.realtyList.get(position).name;
                            realty_id = realtyDao.realtyList.get(position).id;
                            promotionDAO.isValid2();
                        }
						if(msg.what==3)
						{
							int positions = msg.arg1;
							final Regions region = regionDao.regionsList.get(positions);
							if (region != null) {
								// selectable 0 means the region is drilled into: its id becomes
								// the parent and its child list is requested; otherwise it is
								// taken as the pick and the list closes.
								if (region.selectable == 0) {
									parentId = region.areaId;
									areaname2.setText(region.areaName);
									regionDao.getRegionsList(parentId);
									areaId = region.areaId;
								}else {
									areaName = region.areaName;
									areaname2.setText(areaName);
									areaId = region.areaId;
	                                showmap(false);
								}
								
							}
						}
					}
				}
			};
			if(regionDao == null){
				regionDao = new RegionDAO(getActivity());
			}
			// Area-list replies feed the side list because isshowlyout starts true.
			regionDao.addResponseListener(this);
			regionDao.getRegionsList(parentId);
			 if (realtyDao == null) {
		            realtyDao = new RealtyDAO(getActivity());
		            realtyDao.addResponseListener(this);
		        }
			 // With cached data present an empty list shows the no-data header and a non-empty
			 // list gets its adapter; with no cache the list is cleared and the header shown.
			 if (realtyDao.readCacheData()) {
                    if(realtyDao.realtyList.size() == 0){
                     	if(!headViewAdded){
                     	  		xlistView.addHeaderView(headView);
                     	   		headViewAdded = true;
                     	}
                    }else{
                     	if(headViewAdded){
                     		xlistView.removeHeaderView(headView);
                     		headViewAdded = false;
                     	}
                     	if (adapter == null) {
                     		adapter = new RealtyListAdapter(getActivity(),realtyDao.realtyList,baobeiIsVisible);
    		            	adapter.parentHandler = handler;
                     	}
                     	xlistView.setAdapter(adapter);
                    }  
                } else {   	
                	xlistView.setAdapter(null);
                	if(!headViewAdded){
                		xlistView.addHeaderView(headView);
                		headViewAdded = true;
                	}
                } 
			 
		}
		// Every call resets the query to page 1, type 0, price 0 and both labels to "不限", keeping
		// only the typed keywords and the saved area.
		filter.keywords = search_input.getText().toString();
		areaname2.setText(filter.areaName);
		areaname2.setText(getareaName());
		price = 0;
		filter.areaId = getAreaId();
		areaId = getAreaId();
		type = 0;
		page = 1;
		pricename.setText("不限");
		paixuname.setText("不限");
		realtyDao.getRealtyList(page, filter,true,aid,type,price,"");
		// The cached view may still be attached to an earlier container, and Android throws when a
		// view that already has a parent is added again.
		ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

		return view;
	}
	
	public void setTitleBackground(boolean isChange) {
		this.isChangeTitle = isChange;
		
	}
	
	/**
	 * Wires the filter panel, the area and map controls and the search box; none of these handlers
	 * queries except confirm, search and clear, so other selections only take effect on confirm.
	 */
	public void addoncilk()
	{
		queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doinit();
			}
		});
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes every sub-panel and slides ssr back from -75% of the width to 0 over 100
				// ms, the reverse of the filter button's slide.
				ispick= true;
				isshowqy = false;
				showmap(isshowqy);
				idxzjg.setVisibility(View.GONE);
				jiagequjian.setVisibility(View.GONE);
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int px2 = (int) (dm.widthPixels * 0.25);
				int px = (int) (dm.widthPixels * 0.75);
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",-px,0);
				animator.setDuration(100);
				animator.start();

			}
		});
		quyu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Points the next area-list reply at the side list rather than the wheel dialog;
			    // the map icon sets these two flags the other way round.
			    isshowdlg = false;
				ischange = true;
				isshowlyout = true;
				isshowqy = !isshowqy;
			    showmap(isshowqy);
			    idxzjg.setVisibility(View.GONE);
				jiagequjian.setVisibility(View.GONE);
			}
		});
		paixu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shows the sort-type options in jiagequjian and hides the price options in
				// idxzjg, so only one is open at a time.
				idxzjg.setVisibility(View.GONE);
				if (jiagequjian.getVisibility() == view.VISIBLE) 
				{
					jiagequjian.setVisibility(View.GONE);
				}else
				{    
				  if (jiagequjian.getVisibility() == view.GONE)
				  {
					jiagequjian.setVisibility(View.VISIBLE);
				  }
				}
			}
		});
		chongzhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only resets labels; with ischange false the next confirm restores the saved area
				// and zero type and price.
				ischange = false;
				pricename.setText("不限");
				areaname2.setText(getareaName());
				paixuname.setText("不限");
			}
		});
		jiage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if (idxzjg.getVisibility() == View.VISIBLE) 
					{
						idxzjg.setVisibility(View.GONE);
						System.out.println("dianjil");
					}else
					{    
					 if (idxzjg.getVisibility() == View.GONE)
					 {
						idxzjg.setVisibility(View.VISIBLE);
					 }
					}
			}
		});
		
		dmp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isshowdlg = true;
				isshowlyout = false;
				// Opens the map directly unless the area id is "1", or the area has no parent id
				// and selectable is 1; in those cases it fetches that area's child regions, and
				// the reply opens the wheel dialog.
				if ((filter.parentId != null && !filter.parentId.equals("") || filter.selectable !=1)
						&& !filter.areaId.equals("1")) {
					Intent intent = new Intent(getActivity(),MapWebActivity.class);
					intent.putExtra("areaid", areaid);
					intent.putExtra("name", areaname);
					// Hides the panel at once so it is not left open when the user returns.
					dorun();
					startActivity(intent);
				}else {
					regionDao.addResponseListener(TransactionFragment.this);
					regionDao.getRegionsList(filter.areaId);
				}
				
				

			}
		});
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as cancel except that ispick is not set, so the area list keeps its current
				// level.
				showmap(false);
				idxzjg.setVisibility(View.GONE);
				jiagequjian.setVisibility(View.GONE);
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int px2 = (int) (dm.widthPixels * 0.25);
				int px = (int) (dm.widthPixels * 0.75);
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",-px,0);
				animator.setDuration(100);
				animator.start();
			}
		});
		choice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int px2 = (int) (dm.widthPixels * 0.25);
				int px = (int) (dm.widthPixels * 0.75);
				int height = getResources().getDisplayMetrics().heightPixels;
				// Slides ssr left by 75% of the width, for example to -810 px on a 1080 px screen,
				// while idsr and close become visible.
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",0,-px);
				animator.setDuration(100);
				animator.start();
			}
		});
		search_input = (EditText) view.findViewById(R.id.search_input);
		search_clear = (ImageView) view.findViewById(R.id.search_clear);
		search_input.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				try {
					// Only the keyboard's search action is handled; returning true consumes it,
					// and any other action, or an exception, returns false.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if(imm.isActive()){
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
						}
						//先隐藏键盘
						String keywords = search_input.getText().toString();
						// Blank input clears the field and queries with no keywords; other input
						// is trimmed before use.
						if (keywords.trim().length() < 1) {
							search_input.setText("");
							if (filter != null) {
								filter.keywords = "";
								if (areaId != null && !"".equals(areaId)) {
									filter.areaId = areaId;
								}
								page = 1;
								realtyDao.getRealtyList(page, filter,true,aid,type,price,"");
							}
							
						} else {
							filter.keywords = keywords.trim();
							if (areaId != null && !"".equals(areaId)) {
								filter.areaId = areaId;
							}
							
							page = 1;
							realtyDao.getRealtyList(page, filter,true,aid,type,price,"");
						}
						return true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		
		search_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing always queries again from page 1 with empty keywords.
				String keywords = search_input.getText().toString();
				if (keywords != null && keywords.length() > 0) {
					search_input.setText("");
				}
				if (filter != null) {
					filter.keywords = "";
					if (areaId != null && !"".equals(areaId)) {
						filter.areaId = areaId;
					}
					page = 1;
				    realtyDao.getRealtyList(page, filter,true,aid,type,price,"");

				}
			}
		});
		type1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sort-type buttons write their label into pricename.
				type = 0;
				jiagequjian.setVisibility(View.GONE);
				pricename.setText(type1.getText().toString());
			}
		});
		type2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type= 1;
				jiagequjian.setVisibility(View.GONE);
				pricename.setText(type2.getText().toString());
			}
		});
		type3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type = 2;
				jiagequjian.setVisibility(View.GONE);
				pricename.setText(type3.getText().toString());
			}
		});
		//排序价格
		price1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The price buttons write their label into paixuname and close the price options.
				price = 0;
				idxzjg.setVisibility(View.GONE);
				paixuname.setText(price1.getText().toString());
				
			}
		});
		price2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				price = 1;
				idxzjg.setVisibility(View.GONE);
				paixuname.setText(price2.getText().toString());
			}
		});
		price3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				price = 2;
				jiagequjian.setVisibility(View.GONE);
				idxzjg.setVisibility(View.GONE);
				paixuname.setText(price3.getText().toString());
			}
		});
		price4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				price = 3;
				idxzjg.setVisibility(View.GONE);
				paixuname.setText(price4.getText().toString());
			}
		});
		price5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				price = 4;
				idxzjg.setVisibility(View.GONE);
				paixuname.setText(price5.getText().toString());
			}
		});
		price6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				price = 5;
				idxzjg.setVisibility(View.GONE);
				paixuname.setText(price6.getText().toString());
			}
		});

	}
	
	/**
	 * With ispick set, opening returns to the top-level regions and drops the panel's area pick
	 * before reloading; closing only hides the list.
	 */
	public void showmap(boolean ishsow)
	{
		if (ishsow) 
		{
			if (ispick) 
			{
				id_quy_list.setVisibility(View.GONE);
				parentId = "1";
				areaId = "";
				regionDao.getRegionsList(parentId);
				id_quy_list.setVisibility(View.VISIBLE);
			} else {
				id_quy_list.setVisibility(View.VISIBLE);
			}
		} else {
			id_quy_list.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		realtyDao.getRealtyList(page, filter,true,aid,type,price,"");
	}

	@Override
	public void onLoadMore(int id) {
		// The next page is requested with the same filter; how it merges with earlier rows is up
		// to RealtyDAO.
		page++;
        realtyDao.getRealtyList(page, filter,true,aid,type,price,"");
	}
	
	private boolean isshowlyout = true;
  
	@SuppressLint({ "ResourceAsColor", "InflateParams" }) 
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Both lists stop their refresh and load-more indicators on any reply, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistviewss.setRefreshTime();
		xlistviewss.stopRefresh();
		xlistviewss.stopLoadMore();
		
		// Reply to isValid2: islogintype, set by the handler, selects adding the remembered
		// favorite or opening the accompanied-viewing screen for the remembered realty.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (islogintype == 1) {
				if(collectDao == null)
		        {
					// The collect DAO is created on first use and shares this listener, so its
					// addFavorites reply lands here too.
					collectDao = new CollectDAO(getActivity());
		        	collectDao.addResponseListener(this);
		        	
		        }
				collectDao.addCollectById(collectid);
			}
			if (islogintype == 0) {
				 Intent intent = new Intent(getActivity(),RealtyBaoBeiCreateActivity.class);
		         intent.putExtra("realty_id",realty_id);
		         intent.putExtra("realty_name", realty_name);
		         dorun();
		         startActivity(intent);
			}
		}
		
		if (url.endsWith("/rs/realty/getRealtyList")) {
			// isMore 0 turns off pull-to-load-more; any other value turns it on.
			if (realtyDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if(realtyDao.realtyList.size() == 0){
            	if(!headViewAdded){
            		xlistView.addHeaderView(headView);
            		headViewAdded = true;
            	}	
            }else{
            	if(headViewAdded){
            		xlistView.removeHeaderView(headView);
            		headViewAdded = false;
            	}
            }		   
			// The adapter keeps the list given at creation and later replies only notify it, so
			// new rows appear only if RealtyDAO updates that same list object.
			if (adapter == null) {
				adapter = new RealtyListAdapter(getActivity(),realtyDao.realtyList,baobeiIsVisible);
            	adapter.parentHandler = handler;
				xlistView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith("/rs/realty/addFavorites")) {
			Util.showToastView(getActivity(),R.string.collect_success);
		}
		
		else if (url.endsWith("/rs/area/list") && isshowdlg) {
			// Drops the first entry of the region list before the wheel is built; the side list
			// shares this list object.
			regionDao.regionsList.remove(0);
			View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view_wv, null);
			WheelView wv = (WheelView) outerView.findViewById(R.id.main_wv);
			wv.setOffset(1);
			final List<Regions> array1 = regionDao.regionsList;
			List<String> nodata_items=new ArrayList<String>();
			nodata_items.add("没有城市");
			List<String> arrays=new ArrayList<String>();
			for (Regions region2 : array1)
					{
				       arrays.add(region2.areaName);
					}
			if (arrays.size() == 0)
			{
				wv.setItems(nodata_items);
			}else{
				wv.setItems(arrays);
			}
			
			// With the wheel offset of 1 the confirm button reads selectedIndex - 1: a reported
			// index of 3 picks array1.get(2).
			selectedIndex = 1;
			wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					TransactionFragment.this.selectedIndex = selectedIndex;
				}
			});
			new AlertDialog.Builder(getActivity())
					.setTitle("地区选择")
					
					.setView(outerView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// With no regions the wheel shows "没有城市" and confirm does
									// nothing.
									if (array1.size() != 0) 
									{
										Regions regions = array1.get(selectedIndex - 1);
										areaid = regions.areaId;
										areaname = regions.areaName;
										// A region with selectable 0 fetches its children; since
										// isshowdlg is still true the reply opens another dialog
										// one level down.
										if (regions.selectable == 0) 
										{
											regionDao.addResponseListener(TransactionFragment.this);
											regionDao.getRegionsList(regions.areaId);
										}else
										{
											Intent intent = new Intent(getActivity(),MapWebActivity.class);
											intent.putExtra("areaid", areaid);
											intent.putExtra("name", areaname);
											startActivity(intent);
										}	
									}				
								}
							}).setNegativeButton("取消", null).show();	
		}
		// The side list adapter is created once on regionDao.regionsList and afterwards only
		// notified.
		if (url.endsWith("/rs/area/list") && isshowlyout) 
		{
			if(regadapter == null)
         	{
				regadapter = new Transactionadapter(getActivity(), regionDao.regionsList);
             	regadapter.parentHandler = handler;
             	xlistviewss.setAdapter(regadapter);
         	}else{
         		regadapter.notifyDataSetChanged();
         	}
		}	
	}

	
	/**
	 * Each of these helpers reads the saved area afresh and returns its default ("1", "", "1" or
	 * 0) when Util.getArea throws, including a NullPointerException from a null result.
	 */
	private String getAreaId() {
		String areaId = "1";
		try {
			Regions regions = Util.getArea(getActivity());
			areaId = regions.areaId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaId;
	}
	private String getareaName() {
		String areaName = "";
		try {
			Regions regions = Util.getArea(getActivity());
			areaName = regions.areaName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaName;
	}
	private String getparentId() {
		String parent = "1";
		try {
			Regions regions = Util.getArea(getActivity());
			parent = regions.parentId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parent;
	}
	private int getselectable() {
		int selectable = 0;
		try {
			Regions regions = Util.getArea(getActivity());
			selectable = regions.selectable;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectable;
	}
    
    /**
     * Applies the panel: hides it, makes the next area-list opening start again at the top level,
     * and slides ssr back. It then picks the area, resets to page 1 and queries, keeping the last
     * search keywords.
     */
    private void doinit()
	{
		idsr.setVisibility(View.GONE);
		close.setVisibility(View.GONE);
		isshowqy = false;
		ispick = true;
		showmap(isshowqy);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int px2 = (int) (dm.widthPixels * 0.25);
		int px = (int) (dm.widthPixels * 0.75);
		ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",-px,0);
		animator.setDuration(100);
		animator.start();
		// After reset, type and price go to 0 and the saved area is used; otherwise the panel's
		// area pick wins, or an empty pick takes the filter's current area.
		if (ischange == false)
		{
			type = 0;
			price = 0;
			filter.areaId = getAreaId();
		} else 
		{
			if (!"".equals(areaId) && areaId != null) {
				filter.areaId = areaId;
			} else {
				areaId = filter.areaId;
			}
			
			// If the area label still shows the saved area name, the saved id is used even when a
			// region was picked.
			if(areaname2.getText().toString().trim().equals(getareaName()))
			{
				filter.areaId = getAreaId();
			}
		}
		page = 1;
		realtyDao.getRealtyList(page, filter,true,aid,type,price,"");
	}
    
    @Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaves the panel closed when the fragment is paused, for example when it opens another
		// screen.
		dorun();
	}
    
	/**
	 * Hides the panel and puts ssr back at 0 with a zero-length animation, so the reset is
	 * instant.
	 */
	private void dorun()
	{
		idsr.setVisibility(View.GONE);
		close.setVisibility(View.GONE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int px2 = (int) (dm.widthPixels * 0.25);
		int px = (int) (dm.widthPixels * 0.75);
		ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",-px,0);
		animator.setDuration(0);
		animator.start();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		isblack = false;
	}
}
