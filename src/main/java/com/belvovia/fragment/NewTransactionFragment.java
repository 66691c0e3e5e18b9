/*
 * Shows a paged list of property projects from RealtyDAO and narrows it by area, price code, house
 * type, keyword and sort type, all held in fields that every getRealtyList1 call reads again. Row
 * actions from RealtyListAdapter come in through handler messages. All of them except opening the
 * detail page first store islogintype and call promotionDAO.isValid2, and OnMessageResponse
 * finishes the stored action when the isLoginTimeout response arrives. Responses from the realty,
 * region and collect DAOs all come back to OnMessageResponse, which dispatches on the URL suffix.
 * The "isNeedChange" flag in the "city" preferences resets the filters and picker labels after a
 * city change; opening the area panel and onDestroy clear it.
 */
package com.belvovia.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MapWebActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.CfdAdapter;
import com.belvovia.adapter.CfdAdaptertwo;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.RealtyListAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.model.chose;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTransactionFragment extends BaseFragment  implements XListView.IXListViewListener,BusinessResponse {
	
	/** 区域弹出框 */
	private ImageView qy;
	/** 价格弹出框 */
	private ImageView jg;
	/** 户型弹出框 */
	private ImageView hx;

	/**
	 * Created lazily the first time a favorite is added or removed after the login check, and
	 * registered so the favorites responses come back here.
	 */
	private CollectDAO collectDao;
	
	/**
	 * Id of the project whose favorite state is changing. The handler sets it, and it is read when
	 * both the login check and the favorites response return.
	 */
	private String collectid;
	private int collectpostion;// 记录项目列表中点击收藏时的position

	/**
	 * Created and registered once in onCreate. isValid2 is called before each pending row action,
	 * and OnMessageResponse completes that action when the isLoginTimeout response arrives.
	 */
	private PromotionDAO promotionDAO;
	/********************************** 字段定义 *******************************************/
	private View view,headView;
	private XListView xlistView;
	private RealtyListAdapter adapter;
	private RealtyDAO realtyDao;
	private RegionDAO regionDao;
	/**
	 * Tracks whether the no-data header is attached, so it is added or removed at most once
	 * however many responses arrive.
	 */
	private boolean headViewAdded = false;
	boolean baobeiIsVisible = true;

	/**
	 * Index from the wheel dialog, used as 1-based: the confirm button reads
	 * array1.get(selectedIndex - 1).
	 */
	public int selectedIndex = -1;
	/**
	 * Highlighted row in the second area column; -1 means none is highlighted.
	 */
	public int selectPosition2 = -1;
	/**
	 * Highlighted row in the third area column; -1 means none is highlighted.
	 */
	public int selectPosition3 = -1;
	/**
	 * Request code given to the sort dialog; onActivityResult matches it to apply the chosen sort.
	 */
	protected static final int REUEST_CODDE =1008611;
	/**
	 * Reset to 1 for every new filter or refresh, and incremented only by onLoadMore.
	 */
	private int page = 1;  // 当前页数
	/**
	 * Makes the first list and attribute requests run once per fragment instance, even though
	 * onCreateView runs again each time the view is shown.
	 */
	private boolean first;
	private String realty_id;
	private String realty_name;
	private String url;
	private ListView listView1,listview3,listview4;
	/**
	 * Highlighted row in the first area column; -1 means none is highlighted.
	 */
	public int selectPosition1 = -1;
	/**
	 * Highlighted rows in the price list and the house-type list; both go back to -1 when the city
	 * changes.
	 */
	public int selectprice = -1;
	public int selsecthouse = -1;
	private ListView listView2;       // listView的默认实现
	private TextView totalTextView;
	/**
	 * Region whose children are reloaded when the area panel reopens; "1" stands for the top
	 * level.
	 */
	private String parentId = "1";
	private String areaName = "全国";
	private String areaId = "";
	private CfdAdapter adapterthree;
	/** 排序 */
	public int type =0;
	/**
	 * Pending row action read after the login check: 1 adds a favorite, 0 opens the report screen,
	 * 9 removes a favorite. The start value of 5 matches none of these.
	 */
	public int islogintype = 5;
	/**
	 * Area picked last in the area columns; onCreateView prefers it over the current city unless
	 * the city has changed.
	 */
	private String checkareaid;
	//筛选价格
	public int price = 0;
	private String checkareaname;
	/**
	 * Area id string; onCreateView parses it into aid, which each list request sends.
	 */
	public String areaid="1";
	public long aid;
	private BelvoviaMainActivity activity;
	private SharedPreferences cityshared;
	/** 地图找房 */
	public TextView map;
	private boolean ishow = true;
	protected BelvoviaMainActivity getMainActivity() {
		return (BelvoviaMainActivity) getActivity();
	}
	/** 价格，户型的holer */
	private HouseAdapter houseAdapter;
	/** 区域,价格，户型 */
	public List<chose> list = new ArrayList<chose>();
	/** select */
	public TextView tdistrict,house_typet,house_pricet;
	/** 布局 */
	private LinearLayout close,house_price,house_type,district;
	/**弹出布局  价格，区域，户型*/
	private FrameLayout show;
	private CfdAdapter listadapter;
	private CfdAdaptertwo adaptertwo;
	/**
	 * choose makes the next data() call fill the second column from regionDao.regionsList2, and
	 * choose1 does the same for the third column; otherwise those columns show the regions and
	 * regionss copies.
	 */
	private boolean choose,choose1;
	/****************************** 判断点击的哪个选项 *********************************/
	
	/** 户型 **/
	private boolean ishousetype;
	/** 区域 */
	private boolean isdistrict;
	/** 价格 */
	private boolean ishouseprice;
	/** 输入框 */
	private EditText search_input;
	/** 筛选条件 */
	private Filter filter;
	/**
	 * Built in onCreateView and handed to the adapter as parentHandler; msg.what picks the action
	 * and msg.arg1 is an index into realtyDao.realtyList.
	 */
	public Handler handler;
	/** 关键字 */
	private String key;
	/** search */
	private ImageView search;
	/** 区域 */
	public ArrayList<Regions> regions = new ArrayList<Regions>();
	/**
	 * Copy of the third-level regions taken when a third-column row is clicked, so the column
	 * still has rows after regionsList2 reloads.
	 */
	public ArrayList<Regions> regionss = new ArrayList<Regions>();
	private View dilog;
	/** 标题 */
	public String areaname;
	/** 标题 */
	public TextView top_right_choice;
	/*********************** 排序  ************************/
	/** 排序 */
	private boolean isremove;
	/** 区域，户型判断 */
	private boolean isshow;
	/**
	 * Selected house type sent with each list request; "" or null means no limit.
	 */
	private String house ="";
	private ImageView imgpaixu;
	private boolean isrefh= true; 
	private int isdianjierji;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DAOs are created once per fragment instance; onCreateView checks regionDao again
		// before using it.
		if (null == regionDao) {
			regionDao = new RegionDAO(getActivity());
		}
	    if(promotionDAO == null){
			promotionDAO = new PromotionDAO(getActivity());
			promotionDAO.addResponseListener(this);
		}
	    // The "city" preferences hold the isNeedChange flag that is read throughout this class.
	    cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new Filter is built on every onCreateView, so its area and keyword are restored from
		// fields below rather than carried over.
		filter = new Filter();
		filter.tag_id=0;
	    // After a city change, every filter goes back to its default and the current city from
	    // Util.getArea is used. Labels are reset only if the views exist from an earlier call.
	    if (cityshared.getBoolean("isNeedChange",false)) {  
	    	filter.areaId =getAreaId();
	    	price = 0;
	    	type=0;
	    	house ="";
	    	selectPosition1 = -1;
	    	selectprice = -1;
	    	selsecthouse = -1;
			checkareaid = getAreaId();
	    	if (cityshared.getBoolean("isNeedChange",false)) {  
		    	if(null !=house_typet){
		    		house_typet.setText("户型");
		    	}
		    	if(null !=tdistrict){
		    		tdistrict.setText("区域");
		    	}
		    	if(null !=house_price){
		    		house_pricet.setText("价格");
		    	}
		    	if(null!= search_input){
		    		search_input.setText("");
		    	}
		    }
	    }else{ 
	    	// With no city change, the last picked area and the last typed keyword are kept, and
	    	// the stored city is used when no area was picked.
	    	if (null != checkareaid  && !"".equals(checkareaid)) {
				filter.areaId = checkareaid;
			}else{
				filter.areaId =getAreaId();
			}
	        if(key == null){
	        	filter.keywords="";
	        }else{
	        	filter.keywords = key;
	        }
	    }
	    areaid = filter.areaId;
	    // Long.valueOf throws NumberFormatException for a non-numeric id. If Util.getArea fails,
	    // getAreaId returns "1" and aid becomes 1.
	    aid=Long.valueOf(areaid);
    	filter.areaName = getareaName();
		areaname = filter.areaName;
    	filter.selectable = getselectable();
    	filter.parentId = getparentId();
		// The view tree is inflated only once and reused; later calls only reapply filter state
		// and then detach the view from its old parent.
		if(view == null){
			view = inflater.inflate(R.layout.newrealty_main, container, false);
			headView = inflater.inflate(R.layout.listivew_nodata_header, null);
			dilog = inflater.inflate(R.layout.chose_price_dialog,null);
			xlistView = (XListView) view.findViewById(R.id.realty_listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			findview();
			addoncilk();
			setdata();
			// findview turns off view state saving on this box, so it holds no text restored by
			// the framework when it is first read here.
			filter.keywords= search_input.getText().toString();
			// what 1 (favorite), 2 (report) and 9 (unfavorite) only record the row's data and
			// start the login check. Any other value opens the detail page straight away.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int position = msg.arg1;
					if (msg.what == 1) { // 收藏
						islogintype = 1;
						collectpostion = position;
						collectid = realtyDao.realtyList.get(position).id;
						promotionDAO.isValid2();
					} else if (msg.what == 2) { // 报备
						islogintype = 0;
						realty_name = realtyDao.realtyList.get(position).name;
						realty_id = realtyDao.realtyList.get(position).id;
						url = realtyDao.realtyList.get(position).url;
						promotionDAO.isValid2();
					} else if(msg.what == 9){
						//取消收藏
						islogintype =9;
						collectpostion = position;
						collectid = realtyDao.realtyList.get(position).id;
						promotionDAO.isValid2();
					} else { // 进楼盘详情
						// The detail page is started for request code 100; onActivityResult only
						// acts on REUEST_CODDE and clears isrefh for every other code.
						Intent intent = new Intent(activity,HousesmainActivity.class);
						intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
						intent.putExtra("realty_url", realtyDao.realtyList.get(position).url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(intent, 100);
					}
				}
			};
			
			if (null == regionDao) {
				regionDao = new RegionDAO(getActivity());
			}
			// Registered only when the view is first built, so area-list responses reach this
			// fragment.
			regionDao.addResponseListener(this);
			if (null == realtyDao) {
				realtyDao = new RealtyDAO(getActivity());
				realtyDao.addResponseListener(this);
			}
			// Cached data is shown at once so the list is not blank before the first network
			// response. An empty cache, or a failed read, shows the no-data header.
			if(realtyDao.readCacheData()) {
				if (realtyDao.realtyList.size() == 0) {
					if (!headViewAdded) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
					// The adapter holds realtyDao.realtyList itself, so notifyDataSetChanged after
					// the DAO refills that list shows the new rows.
					if (null == adapter) {
						adapter = new RealtyListAdapter(getActivity(), realtyDao.realtyList, baobeiIsVisible);
						adapter.parentHandler = handler;
					}
					xlistView.setAdapter(adapter);
				}
			}else {
				xlistView.setAdapter(null);
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		}
		// Runs on every onCreateView, including when the cached view is reused; the area and
		// keyword choice above is repeated here for that case.
		price = 0;
		if (cityshared.getBoolean("isNeedChange",false)) {  
			filter.areaId =getAreaId();
    	}else{
    		if (null != checkareaid  && !"".equals(checkareaid)) {
				filter.areaId = checkareaid;
			}else{
				filter.areaId =getAreaId();
			}
	        if(key == null){
	        	filter.keywords="";
	        }else{
	        	filter.keywords = key;
	        }
		}
    	areaId = getAreaId();
    	type = 0;
		// The first fetch sends page 1 with the restored filter and also asks for attributes.
		// Later fetches come only from user actions.
		if(!first){
			realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
			realtyDao.getAttribute();
			first = true;
		}
		// The reused view can still be attached to the previous container, and adding a child that
		// already has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null){
        	parent.removeView(view);
        }
		return view;
	}

	private void setdata() {
		// Seven price options coded 0 through 6, which setadapter sends as the price value; list
		// is filled only when the view is first inflated.
		list.add(new chose("不限", 0, 0));
		list.add(new chose("5千以下",1, 0));
		list.add(new chose("5千-8千", 2,0));
		list.add(new chose("8千-1.2万", 3,0));
		list.add(new chose("1.2万-2万", 4,0));
		list.add(new chose("2万-3万", 5,0));
		list.add(new chose("3万以上",6,0));
	}

	/********************** 初始化view ************************/
	private void findview() {
		search = (ImageView) view.findViewById(R.id.search);
		search_input = (EditText) view.findViewById(R.id.search_input);
		search_input.setSaveEnabled(false);
		// Tapping the search box closes any open filter panel so it does not cover the keyboard
		// input.
		search_input.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(show.getVisibility() == View.VISIBLE){
					show.setVisibility(View.GONE);
					close.setVisibility(View.GONE);
				}
			}
		});
		map = (TextView) view.findViewById(R.id.top_view_dmap);
		close = (LinearLayout) view.findViewById(R.id.id_close);
		house_price = (LinearLayout)view.findViewById(R.id.house_price);
		house_type = (LinearLayout) view.findViewById(R.id.house_type);
		district = (LinearLayout) view.findViewById(R.id.district);
		house_pricet = (TextView) view.findViewById(R.id.house_pricet);
		house_typet = (TextView) view.findViewById(R.id.house_typet);
		tdistrict = (TextView) view.findViewById(R.id.tdistrict);
		show = (FrameLayout) view.findViewById(R.id.showlist);
		listView1 = (ListView) view.findViewById(R.id.listView1);
		listView2 = (ListView) view.findViewById(R.id.listView2);
		listview3 = (ListView) view.findViewById(R.id.listView3);
		listview4 = (ListView) view.findViewById(R.id.listView4);
		totalTextView = (TextView) view.findViewById(R.id.total);
		top_right_choice = (TextView)view.findViewById(R.id.top_right_choice);
		qy = (ImageView) view.findViewById(R.id.qy);
		jg = (ImageView) view.findViewById(R.id.jg);
		hx  = (ImageView) view.findViewById(R.id.hx);
		imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
		// After a city change the three tab labels show their default captions.
		if (cityshared.getBoolean("isNeedChange",false)) {
	    	house_typet.setText("户型");
	    	tdistrict.setText("区域");
	    	house_pricet.setText("价格");
	    }
	}

	/*************************** 添加点击事件 **************************/
	private void addoncilk() {
		// Both watchers run on every change. This one reloads page 1 without a keyword once the
		// box is emptied. Typed text only closes the panel; the search itself runs on the
		// keyboard's search action.
		search_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				if (search_input.getText().toString().length() == 0) {
					filter.keywords ="";
					page = 1;
					realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
				}else {
					if (show.getVisibility() == View.VISIBLE) {
						show.setVisibility(View.GONE);
						close.setVisibility(View.GONE);
					}
				}
			}
		});
		search_input.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Keeps key equal to the trimmed text so onCreateView can restore it, and hides
				// the search icon while any text is present.
				String text = search_input.getText().toString().trim();
				key=text;
					if (!text.isEmpty() && null != text&&!"".equals(text)) {
						search.setVisibility(View.GONE);
					}else {
						search.setVisibility(View.VISIBLE);
					}
					
			}
		});
		// Only IME_ACTION_SEARCH is consumed (returns true). A blank entry clears the keyword, and
		// otherwise the trimmed text becomes the keyword; both reload from page 1.
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						// 触发按钮动作
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String keywords = search_input.getText().toString();
						if (keywords.trim().length() < 1) {
							search_input.setText("");
							if (null != filter) {
								filter.keywords = "";
								key = "";
								page = 1;
								realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
							}
						}
						else {
							filter.keywords = keywords.trim();
							key = keywords.trim();
							page = 1;
							realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	    
	    // Closing the panel turns all three tabs back to their normal look and re-enables the
	    // list, which every open panel disables.
	    close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				house_typet.setTextColor(getResources().getColor(R.color.gray1));
				house_pricet.setTextColor(getResources().getColor(R.color.gray1));
				tdistrict.setTextColor(getResources().getColor(R.color.gray1));
				isremove = true;
				ishousetype = false;
				hx.setBackgroundResource(R.drawable.sanjianhui);
				jg.setBackgroundResource(R.drawable.sanjianhui);
				ishouseprice = false;
				isdistrict = false;
				listview3.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				show.setVisibility(View.GONE);
				qy.setBackgroundResource(R.drawable.sanjianhui);
				xlistView.setEnabled(true);
			}
		});
	    // The sort dialog is shown with the current type highlighted and reports back through
	    // setTargetFragment to onActivityResult with REUEST_CODDE.
	    imgpaixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChoseFragemnt cf = new ChoseFragemnt();
				cf.color = type; 
				cf.setTargetFragment(NewTransactionFragment.this, REUEST_CODDE);
				cf.show(getFragmentManager(), "evaluate_dialog");

			}
		});
	    //区域
	    district.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isdistrict) {
					show.setVisibility(View.GONE);
					isdistrict = false;
					qy.setBackgroundResource(R.drawable.sanjianhui);
					tdistrict.setTextColor(getResources().getColor(R.color.gray1));
					xlistView.setEnabled(true);
				} else {
					house_typet.setTextColor(getResources().getColor(R.color.gray1));
					house_pricet.setTextColor(getResources().getColor(R.color.gray1));
					tdistrict.setTextColor(getResources().getColor(R.color.tab_text_pressed));
					String id ="1";
					isremove = true;
					ishousetype = false;
					hx.setBackgroundResource(R.drawable.sanjianhui);
					jg.setBackgroundResource(R.drawable.sanjianhui);
					ishouseprice = false;
					isdistrict = true;
					listview3.setVisibility(View.GONE);
					listview4.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.VISIBLE);
					listView2.setVisibility(View.VISIBLE);
					// After a city change, the top-level regions ("1") are loaded, the stored
					// lower levels are cleared and the flag is consumed. Otherwise the children of
					// the last opened parent are reloaded.
					if (cityshared.getBoolean("isNeedChange",false)) {  
				    	regionDao.getRegionsList(id);
				    	cityshared.edit().putBoolean("isNeedChange", false).commit();
				    	if(null != regions){
				    		regions.clear();
				    	}
				    	if(null != regionss){
				    		regionss.clear();
				    	}
				    }else{
						if (parentId != "1") {
							regionDao.getRegionsList(parentId);
						} else {
							regionDao.getRegionsList(id);
						}
				    }
				   
					show.setVisibility(View.VISIBLE);
					qy.setBackgroundResource(R.drawable.sanjiaolan);
					xlistView.setEnabled(false);
				}
			}
		});
	    // Toggles the price panel. Opening it closes the other two tabs and shows listview3 with
	    // the price options through data(1).
	    house_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ishouseprice) {
					ishouseprice = false;
					show.setVisibility(View.GONE);
					jg.setBackgroundResource(R.drawable.sanjianhui);
					house_pricet.setTextColor(getResources().getColor(R.color.gray1));
					xlistView.setEnabled(true);
				} else {
					house_typet.setTextColor(getResources().getColor(R.color.gray1));
					house_pricet.setTextColor(getResources().getColor(R.color.tab_text_pressed));
					tdistrict.setTextColor(getResources().getColor(R.color.gray1));
					ishouseprice = true;
					isdistrict = false;
					qy.setBackgroundResource(R.drawable.sanjianhui);
					ishousetype = false;
					hx.setBackgroundResource(R.drawable.sanjianhui);
					show.setVisibility(View.VISIBLE);
					listview3.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					data(1);
					
					jg.setBackgroundResource(R.drawable.sanjiaolan);
					xlistView.setEnabled(false);
				}
			}
		});
	    //户型
	    house_type.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View arg0) {
				if (ishousetype) {
					ishousetype = false;
					show.setVisibility(View.GONE);
					hx.setBackgroundResource(R.drawable.sanjianhui);
					xlistView.setEnabled(true);
					house_typet.setTextColor(getResources().getColor(R.color.gray1));
				} else {
					house_typet.setTextColor(getResources().getColor(R.color.tab_text_pressed));
					house_pricet.setTextColor(getResources().getColor(R.color.gray1));
					tdistrict.setTextColor(getResources().getColor(R.color.gray1));
					ishouseprice = false;
					jg.setBackgroundResource(R.drawable.sanjianhui);
					ishousetype = true;
					isdistrict = false;
					qy.setBackgroundResource(R.drawable.sanjianhui);
					show.setVisibility(View.VISIBLE);
					listview3.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);
					data(2);
					hx.setBackgroundResource(R.drawable.sanjiaolan);
					xlistView.setEnabled(false);
				}
			}
		});

	    // Only the fine location permission is checked. Without it, three permissions are
	    // requested with code 100; with it, the map page gets the current area id and name.
	    map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checklocation()) {
					Util.showToastView(getActivity(),"定位权限没有开启");
					requestPermissions(new String[]{
									Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.READ_PHONE_STATE},
							100);
				} else {
					Intent intent = new Intent(getActivity(),MapWebActivity.class);
					intent.putExtra("areaid", areaid);
					intent.putExtra("name", areaname);
					startActivity(intent);
				}

			}
		});
	    
	}

	/******************************** 加载的状态 **************************************/
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh starts from page 1 again with the same filter.
		page = 1;
		realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
	}
	@Override
	public void onLoadMore(int id) {
		// Asks for the next page with the same filter. Pull-up is enabled only while the last
		// response reported more pages.
		page++;
		realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
	}

	private void markCollect(boolean iscollect) {
		// Every row whose id equals collectid is updated, so duplicates in the list all get the
		// new state; a null collectid changes nothing.
		for (int i = 0; i < adapter.list.size(); i++) {
			if (collectid != null && collectid.equals(adapter.list.get(i).id)) {
				adapter.list.get(i).iscollect = iscollect;
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The checks are independent ifs on the URL suffix, and each response matches at most one
		// of them.
		if (url.endsWith("/rs/realty/getRealtyList")) {
			// Both the refresh and load-more indicators are stopped, since this response may
			// answer either one.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (null == adapter) {
				adapter = new RealtyListAdapter(getActivity(), realtyDao.realtyList,baobeiIsVisible);
				adapter.parentHandler = handler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			totalTextView.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
			// 如果有更多页
			if (realtyDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// The no-data header follows the list size after each response.
			if (realtyDao.realtyList.size() == 0) {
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
		}
		/********************* 收藏 islogin ************************/
		if(url.endsWith("/rs/user/isLoginTimeout")) {
			// The stored islogintype picks the action to finish: 1 adds the favorite, 0 opens the
			// report screen with the saved project name, id and url, and 9 removes the favorite.
			if(islogintype == 1){
				if(collectDao == null) {
					collectDao = new CollectDAO(getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.addCollectById(collectid);
			}
			/******************************* 报备 **********************************/
			if(islogintype == 0){
				Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
				intent.putExtra("realty_id", realty_id);
				intent.putExtra("realty_name", realty_name);
				intent.putExtra("url", this.url);
				startActivity(intent);
			}
			if(islogintype ==9){
				if(collectDao == null) {
					collectDao = new CollectDAO(getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.deleteCollectById(collectid);
			}
		}
		
		
		// The row is found again by collectid, since adapter.list may have reloaded since the row
		// action was sent; adapter must already exist.
		if(url.endsWith("/rs/realty/delFavorites")) {
			//取消收藏按钮
			markCollect(false);
			adapter.notifyDataSetChanged();
			Util.showToastView(getActivity(), R.string.collect_cancel_success);
		}else if(url.endsWith("/rs/realty/addFavorites")){
			//收藏楼盘
			markCollect(true);
			adapter.notifyDataSetChanged();
			Util.showToastView(getActivity(), R.string.collect_success);
		}else if(url.endsWith("/rs/area/list")){
			// While isremove is set, the area columns are rebuilt from the new region lists;
			// otherwise a wheel dialog may be shown instead.
			if (isremove) {
				data(0);
				if (cityshared.getBoolean("isNeedChange",false)) {  
					tdistrict.setText("区域");
			    }
			}else if (isshow) {
				// The first region is dropped before the wheel is built, and "没有城市" is shown if
				// nothing is left. selectedIndex starts at 1, so confirming without scrolling
				// picks array1.get(0).
				regionDao.regionsList.remove(0);
				final View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view_wv,null);
				final WheelView wv = (WheelView) outerView.findViewById(R.id.main_wv);
				wv.setOffset(1);
				final List<Regions> array1 = regionDao.regionsList;
				List<String> nodata = new ArrayList<>();
				nodata.add("没有城市");
				List<String> arrays = new ArrayList<>();
				for (Regions region : array1) {
					arrays.add(region.areaName);
				}
				if (arrays.size() == 0) {
					wv.setItems(nodata);
				}else {
					wv.setItems(arrays);
				}
				selectedIndex = 1;
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						NewTransactionFragment.this.selectedIndex = selectedIndex;
					}
				});
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("地区选择").setView(outerView)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (array1.size() != 0) {
									// 选择
									Regions regions = array1.get(selectedIndex - 1);
									areaid = regions.areaId;
									areaname = regions.areaName;
									// Following the rule used in data(), selectable 0 loads the
									// region's children (another /rs/area/list response). Any
									// other value opens the map page for that area.
									if (regions.selectable == 0) {
										regionDao.addResponseListener(NewTransactionFragment.this);
										regionDao.getRegionsList(regions.areaId);
									} else {
										Intent intent1 = new Intent(getActivity(), MapWebActivity.class);
										intent1.putExtra("areaid", areaid);
										intent1.putExtra("name", areaname);
										startActivity(intent1);
									}
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		}
	}
	// 读取当前城市信息
			private String getAreaId() {
				// Falls back to "1" if Util.getArea throws, which includes a null region leading
				// to NullPointerException.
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
				// Falls back to an empty name if reading the current area fails.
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
				// Falls back to "1", the top level, if reading the current area fails.
				String parentId = "1";
				try {
					Regions regions = Util.getArea(getActivity());
					parentId = regions.parentId;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return parentId;
			}
			private int getselectable() {
				// Falls back to 0 if reading the current area fails.
				int selectable = 0;
				try {
					Regions regions = Util.getArea(getActivity());
					selectable = regions.selectable;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return selectable;
			}

	public void data(final int time){
		// Every call builds new adapters for all three area columns: listView1 from regionsList,
		// listView2 and listview4 from either regionsList2 or the stored copies. time also picks
		// price (1) or house type (2) for listview3.
		listadapter = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList, R.layout.newregion_pick) {
			
			@Override
			public void convert(ViewHolder holder,  final Regions t) {
				holder.setText(R.id.area_name, t.areaName);
				if (selectPosition1 == holder.getPosition()) {
					// Colour of the highlighted row; 0xff555555 below is the colour of every other
					// row.
					holder.setTextColor(R.id.area_name, 0xff17b6cc);
				} else {
					holder.setTextColor(R.id.area_name, 0xff555555);
				}
				final ViewHolder finalHolder = holder;
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectPosition1 = finalHolder.getPosition();
						// A region with selectable 0 has children: they are loaded, and choose
						// makes the next data() call show them in the second column. Any other
						// region is applied as the area filter and closes the panel.
						if (t.selectable == 0) {
							parentId = t.areaId;
							regionDao.getRegionsList(parentId);
							choose = true;
							choose1 = false;
							regionss.clear();
							regions.clear();
							selectPosition2 = -1;
							listadapter.notifyDataSetChanged();
						} else {
							regionss.clear();
							regions.clear();
							filter.areaId = t.areaId;
							selectPosition2 =-1;
							areaId =t.areaId;
							checkareaid = t.areaId;
							checkareaname = t.areaName;
							page = 1;
							tdistrict.setText(t.areaName);
							System.out.println("#####@@@@@%%%%%%??????");
							realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
							show.setVisibility(View.GONE);
							isdistrict = false;
							choose = false;
							qy.setBackgroundResource(R.drawable.sanjianhui);
							xlistView.setEnabled(true);
						}
					}
				});

			}
		};
		// choose1 is set by a second-column click that loaded children, so the third column shows
		// the fresh regionsList2. Otherwise it shows the saved regionss copy.
		if (choose1) {
			adapterthree = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList2,R.layout.newregion_pick) {
				@Override
				public void convert(ViewHolder holder1, final Regions t) {
					holder1.setText(R.id.area_name, t.areaName);
					if (selectPosition3 == holder1.getPosition()) {
						holder1.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						holder1.setTextColor(R.id.area_name, 0xff555555);
					}
					final ViewHolder finalHolder = holder1;
					holder1.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clicking a third-level row copies regionsList2 into regionss so the
							// column keeps its rows, applies the area and reloads page 1.
							regionss.clear();
							for (int i = 0; i < regionDao.regionsList2.size(); i++) {
								regionss.add(regionDao.regionsList2.get(i));
							}
							filter.areaId = t.areaId;
							areaId = t.areaId;
							page = 1;
							selectPosition3 = finalHolder.getPosition();
							realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
							show.setVisibility(View.GONE);
							isdistrict = false;
							checkareaid = t.areaId;
							checkareaname = t.areaName;
							qy.setBackgroundResource(R.drawable.sanjianhui);
							tdistrict.setText(t.areaName);
							choose1 = false;
							xlistView.setEnabled(true);
						}
					});
				}
			};
		} else {
			adapterthree = new CfdAdapter<Regions>(getActivity(), regionss,R.layout.newregion_pick) {
				
				@Override
				public void convert(ViewHolder holder,  final Regions t) {
					holder.setText(R.id.area_name, t.areaName);
					if (selectPosition3 == holder.getPosition()) {
						holder.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						holder.setTextColor(R.id.area_name, 0xff555555);
					}
					final ViewHolder finalHolder = holder;
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							regionss.clear();
							for (int i = 0; i < regionDao.regionsList2.size(); i++) {
								regionss.add(regionDao.regionsList2.get(i));
							}
							filter.areaId = t.areaId;
							areaId = t.areaId;
							page = 1;
							selectPosition3 = finalHolder.getPosition();
							realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
							show.setVisibility(View.GONE);
							isdistrict = false;
							checkareaid = t.areaId;
							checkareaname = t.areaName;
							qy.setBackgroundResource(R.drawable.sanjianhui);
							tdistrict.setText(t.areaName);
							choose1 = false;
							xlistView.setEnabled(true);
						}
					});

				}
			};
		}
		if (choose) {
			adaptertwo = new CfdAdaptertwo<Regions>(getActivity(),regionDao.regionsList2, R.layout.newregion_pick) {
				@Override
				public void convert(ViewHolder holder,  final Regions t) {
					holder.setText(R.id.area_name, t.areaName);
					if (selectPosition2 == holder.getPosition()) {
						holder.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						holder.setTextColor(R.id.area_name, 0xff555555);
					}
					final ViewHolder finalHolder = holder;
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// In the second column, row 0 applies its own area id and closes the
							// panel. Any other row loads its children for the third column and
							// clears the third-column highlight.
							if (finalHolder.getPosition() == 0) {
								regionss.clear();
								for (int i = 0; i < regionDao.regionsList2.size(); i++) {
									regions.add(regionDao.regionsList2.get(i));
								}
								filter.areaId = t.areaId;
								areaId = t.areaId;
								page = 1;
								selectPosition2 = finalHolder.getPosition();
								selectPosition3 = -1;
								System.out.println("#####@@@@@%%%%%%@&&&&&&&&&");
								realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
								show.setVisibility(View.GONE);
								isdistrict = false;
								checkareaid = t.areaId;
								checkareaname = t.areaName;
								qy.setBackgroundResource(R.drawable.sanjianhui);
								tdistrict.setText(t.areaName);
								choose = false;
								choose1 = false;
								xlistView.setEnabled(true);
							}else {
								regions.clear();
								for (int i = 0; i < regionDao.regionsList2.size(); i++) {
									regions.add(regionDao.regionsList2.get(i));
								}
								selectPosition3 = -1;
								parentId = t.areaId;
								regionDao.getRegionsList(parentId);
								choose1 =true;
								choose = false;
								selectPosition2 = finalHolder.getPosition();
								listadapter.notifyDataSetChanged();
								xlistView.setEnabled(true);
							}
						}
					});
				}
			};
		} else {
			adaptertwo = new CfdAdaptertwo<Regions>(getActivity(), regions,R.layout.newregion_pick) {
				@Override
				public void convert(ViewHolder holder, final Regions t) {
					holder.setText(R.id.area_name, t.areaName);
					if (selectPosition2 == holder.getPosition()) {
						holder.setTextColor(R.id.area_name, 0xff17b6cc);
					} else {
						holder.setTextColor(R.id.area_name, 0xff555555);
					}
					final ViewHolder finalHolder = holder;
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isdianjierji = selectPosition1;
							if (finalHolder.getPosition() == 0) {
								regionss.clear();
								selectPosition3 = -1;
								filter.areaId = t.areaId;
								areaId = t.areaId;
								page = 1;
								selectPosition2 = finalHolder.getPosition();
								System.out.println("#####@@@@@%%%%%%@&&&&&&&&&");
								realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
								show.setVisibility(View.GONE);
								isdistrict = false;
								checkareaid = t.areaId;
								checkareaname = t.areaName;
								qy.setBackgroundResource(R.drawable.sanjianhui);
								tdistrict.setText(t.areaName);
								choose = false;
								choose1 = false;
								xlistView.setEnabled(true);
							}else {
								parentId = t.areaId;
								regionDao.getRegionsList(parentId);
								choose1 = true;
								choose = false;
								selectPosition2 = finalHolder.getPosition();
								listadapter.notifyDataSetChanged();
								xlistView.setEnabled(true);
								selectPosition3 = -1;
							}
						}
					});
				}
			};
		}
		// time 0, used after area responses, leaves listview3's adapter as it is.
		if (time == 1){
			if (houseAdapter == null ) {
				setadapter();
			} else {
				setadapter();
				houseAdapter.notifyDataSetChanged();
			}
		}else {
			if (time == 2){
				if (houseAdapter == null ) {
					setadapter2();
				} else {
					setadapter2();
					houseAdapter.notifyDataSetChanged();
				}
			}
		}
	     // The area adapters are attached last, after all three have been chosen from the choose
	     // flags.
	     listView1.setAdapter(listadapter);
	     listView2.setAdapter(adaptertwo);
	     listview4.setAdapter(adapterthree);
	}

	public void setadapter() {
		// A click stores the price code, sends t.getPrice() directly and refreshes the highlight.
		// The panel closes, but the tab icon and colour are left as they were.
		houseAdapter = new HouseAdapter<chose>(getActivity(),list,R.layout.newregion_pick) {
			@Override
			public void convert(ViewHolder holder, final chose t) {
					holder.setText(R.id.area_name, t.getName());
					if (selectprice == holder.getPosition()) {
							holder.setTextColor(R.id.area_name,0xff17b6cc);
					} else {
						holder.setTextColor(R.id.area_name, 0xff555555);
					}
					final ViewHolder finalHolder = holder;
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectprice = finalHolder.getPosition();
							selectprice = finalHolder.getPosition();
							house_pricet.setText(t.getName());
							price = t.getPrice();
							// The price code of the chosen option, 0 for no limit up to 6, is sent
							// starting again from page 1.
							page = 1;
							realtyDao.getRealtyList1(page, filter, Boolean.valueOf(true), aid, type, t.getPrice(),house);
							houseAdapter.notifyDataSetChanged();
							ishouseprice = false;
							show.setVisibility(View.GONE);
							xlistView.setEnabled(true);
						}
					});
			}
		};
		listview3.setAdapter(houseAdapter);
	}
	public void setadapter2() {
		 // Each row's text is read from houslist by position. A click on "不限" sends null as the
		 // house type; any other entry is sent as is.
		 houseAdapter = new HouseAdapter<String>(getActivity(), realtyDao.houslist, R.layout.newregion_pick) {
			@Override
			public void convert(ViewHolder holder,final String t) {
					holder.setText(R.id.area_name, realtyDao.houslist.get(holder.getPosition()));
					if (selsecthouse == holder.getPosition()) {
						holder.setTextColor(R.id.area_name, 0xff17b6cc);
					}else {
						holder.setTextColor(R.id.area_name, 0xff555555);
					}
					final ViewHolder finalHolder = holder;
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selsecthouse = finalHolder.getPosition();
							if ("不限".equals(t)) {
								house = null;
							} else {
								house = t;
							}
							house_typet.setText(t);
							page = 1;
							realtyDao.getRealtyList1(page, filter, Boolean.valueOf(true), aid, type, price, house);
							houseAdapter.notifyDataSetChanged();
							show.setVisibility(View.GONE);
							ishousetype = false;
							xlistView.setEnabled(true);
						}
					});
			}
		};
		listview3.setAdapter(houseAdapter);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The sort dialog returns the sort value under the "price" extra. It replaces type, and
		// the list is reloaded with the current page, area and price.
		if (requestCode == REUEST_CODDE) {
				int type = data.getIntExtra("price", 123);
				this.type = type;
				System.out.println("stringExtra :" + price);
				realtyDao.getRealtyList1(page, filter,Boolean.valueOf(true),aid,type,price,house);
				adapter.notifyDataSetChanged();
				getMainActivity().setprice(price);
		}else {
			isrefh = false;
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the city-change flag so the next instance does not reset the filters again, and
		// hides the panel views still held by this instance.
		cityshared.edit().putBoolean("isNeedChange",false).commit();
		show.setVisibility(View.GONE);
		listview3.setVisibility(View.GONE);
		listview4.setVisibility(View.GONE);
		listView1.setVisibility(View.GONE);
		listView2.setVisibility(View.GONE);

	}
	@Override
	public void onResume() {
		super.onResume();
		// A new HomeDAO is created on each resume and asked for deal data; no listener is
		// registered on it here.
		HomeDAO homeDao = new HomeDAO(activity);
		if (homeDao != null) {
			homeDao.getDealdata();
		}

		// 让列表回到顶部
		if(realtyDao !=null && xlistView != null && realtyDao.paginated != null ){
			// Skipped until realtyDao has paginated data. Stacking from the bottom and then back
			// makes the ListView lay out again from its first row.
			if (!xlistView.isStackFromBottom()) {
				xlistView.setStackFromBottom(true);
			}
			xlistView.setStackFromBottom(false);
		}
	}
	//	检测定位权限
	public boolean checklocation(){
		// Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone returns false.
		if(ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
			return true;
		}else{
			return  false;
		}
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a BelvoviaMainActivity, or this cast throws ClassCastException.
		// activity is used for detail intents and HomeDAO.
		activity = (BelvoviaMainActivity) context;

	}
}
