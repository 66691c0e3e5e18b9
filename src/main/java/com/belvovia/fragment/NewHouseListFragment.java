/*
 * Shows a pull-to-refresh list of new housing projects under a filter bar for district, price,
 * house type and developer brand, and fetches the list again when a filter changes. Filter
 * handlers write into the shared fields filter, aid, type, price and house, usually reset page to
 * 1, and call realtyDao.getRealtyList1. Results arrive asynchronously in OnMessageResponse, which
 * routes them by URL suffix to the project list, the region pickers or the favorite markers. Row
 * actions from the list adapter come in through handler: login-gated ones record the pending
 * action in islogintype and ask promotionDAO.isValid2, and the isLoginTimeout response completes
 * that action.
 */
package com.belvovia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.HouseDataMapActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MapWebActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.CfdAdapter;
import com.belvovia.adapter.CfdAdaptertwo;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.NewHouseListAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.model.chose;
import com.belvovia.utils.DensityUtil;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IXListViewListener makes the list's pull gestures call onRefresh and onLoadMore.
 * Implementing BusinessResponse lets every DAO registered with addResponseListener(this) deliver
 * its results to OnMessageResponse.
 */
public class NewHouseListFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse {

	private BelvoviaMainActivity activity;

	private NewHouseListAdapter adapter;

	private XListView xlistView;

	/**
	 * True while the empty-result header headView is attached. Each add is guarded by false and
	 * each remove by true, so the calls stay paired and the header is never attached twice.
	 */
	private boolean headViewAdded = false;
	/**
	 * Passed to every NewHouseListAdapter this fragment creates; nothing in this class changes it.
	 */
	boolean baobeiIsVisible = true;
	// 三级联动数据的适配器
	private CfdAdapter listadapter;
	// 点击第一个listivew进行显示的数据,品牌
	private HouseAdapter houseAdapter;
	private CfdAdaptertwo adaptertwo;
	private CfdAdapter adapterthree;

	/**
	 * The wheel dialog in OnMessageResponse reads this as a 1-based index into its region list.
	 * Like the positions below, -1 means nothing has been picked.
	 */
	public int selectedIndex = -1;
	/**
	 * Rows picked in the second-level and third-level district lists, or -1 for none. A commit at
	 * a shallower level resets them to -1.
	 */
	public int selectPosition2 = -1;
	public int selectPosition3 = -1;
	/**
	 * 1-based result page for getRealtyList1. Each filter change sets it back to 1, and onLoadMore
	 * increments it.
	 */
	private int page = 1;

	private RealtyDAO realtyDao;
	private RegionDAO regionDao;
	private CollectDAO collectDao;
	public int selectPosition1 = -1;
	/**
	 * Request code given to ChoseFragemnt through setTargetFragment. onActivityResult only treats
	 * a result as a sort choice when it carries this code.
	 */
	protected static final int REUEST_CODDE = 1008611;

	/**
	 * Committed index into list for the price filter. The _nopositive twin holds the grid tap that
	 * is still pending. Example: tapping the second chip sets selectprice_nopositive to 1, and
	 * only the confirm button copies it here and sets price from list.get(1).getPrice().
	 */
	public int selectprice = -1;
	public int selectprice_nopositive = -1;
	
	/**
	 * Same pending/committed pair as the price indices, but for the house-type grid built in
	 * setadapter2 from realtyDao.houslist.
	 */
	public int selsecthouse_nopositive = -1;
	public int selsecthouse = -1 ;

	/**
	 * Position picked in the brand list of setadapter3, used only to highlight that row.
	 */
	public int selsectpx = -1;
	/**
	 * Id of the region whose children were last requested from regionDao while drilling down the
	 * district picker.
	 */
	private String parentId = "1";
	private String areaName = "全国";
	private String areaId = "";

	/**
	 * type is the sort order sent to getRealtyList1; the new_paixu button cycles it through 0, 1,
	 * 2. islogintype records which action waits on the login check: 0 opens the report screen, 1
	 * adds a favorite, 9 removes one.
	 */
	public int type = 0, islogintype = 5;

	public int price = 0;
	/**
	 * Area id as a decimal string. onCreateView parses it into aid with Long.valueOf, so it must
	 * stay numeric or that call throws.
	 */
	public String areaid = "1";

	
	private boolean ishow = true;
	
	/**
	 * Price options shown in both the price grid and listview3. A list index is also the chip
	 * index in priceTvs, which is why the same selectprice value highlights both.
	 */
	public List<chose> list = new ArrayList<chose>();
	public List<chose> listpx = new ArrayList<chose>();
	
	/**
	 * House-type filter passed to getRealtyList1. Both an empty string and null are used here for
	 * no restriction: reset and confirm-at-index-0 store "", the list pick of the unlimited label
	 * stores null.
	 */
	private String house = "";
	/**
	 * Snapshots of region lists taken when a level is picked. When choose is false, regions backs
	 * listView2's adapter, so clearing it empties that list.
	 */
	public ArrayList<Regions> regions = new ArrayList<Regions>();
	public ArrayList<Regions> regionss = new ArrayList<Regions>();
	private PromotionDAO promotionDAO;
	private View listheadview, view, headView, dilog;
	private LinearLayout showtxt;
	private TextView totalTextView, new_paixu, txt1, txt2, txt3;
	public TextView top_right_choice;
	private ImageView new_paixu_img;
	public TextView house_typet, tdistrict, house_pricet, house_pxt, map;

	private EditText search_input;

	private ImageView search,jg, hx, px,qy,imgpaixu;

	private TextView tv_price_reset, tv_price_postive, tv_housetype_reset, tv_housetype_postive;

	private LinearLayout district, house_price,house_px, house_type, close, li_price_select, li_housetype_select;

	private FrameLayout show;
	/**
	 * Area the user last committed in the picker. onCreateView prefers it over the stored city
	 * area when the city did not change.
	 */
	private String checkareaid, checkareaname;

	/**
	 * Committed district path: first, second and third level ids, names and positions. The
	 * o-prefixed copies hold a tentative path while the user drills down, and are copied here only
	 * when a deeper entry is finally picked.
	 */
	private String fareaid, sareaid, tareaid;
	private String farea, sarea, tarea;
	private String ofareaid, osareaid, otareaid;
	private String ofarea, osarea, otarea;
	private ListView listView1, listView2, listview3, listview4;
	private GridLayout rl_price, rl_housetype;

	/**
	 * Four filter-bar labels in bar order: district, price, house type, brand. Indices 0 to 3
	 * match the argument of setTopViewOnTopClick and clickTopView.
	 */
	private ArrayList<TextView> topTvs = new ArrayList<TextView>();
	private ArrayList<ImageView> topImgs = new ArrayList<ImageView>();
	private ArrayList<TextView> priceTvs = new ArrayList<TextView>();
	private ArrayList<TextView> houstypeYvs = new ArrayList<TextView>();

	/**
	 * Row of realtyDao.realtyList that the last handler message referred to. onResume uses it to
	 * patch that row's favorite flag, then sets it back to -1.
	 */
	int position = -1;
	private View view1, view2, view3;

	private View line1;
	private String key;

	private int fpo = -1, spo = -1, tpo = -1, ofpo = -1, ospo = -1, otpo = -1;
	/**
	 * Set after the first fetch in onCreateView. Later calls, which reuse the cached view, then
	 * skip filter initialisation and the initial request.
	 */
	private boolean first;
	private Filter filter;
	private boolean isdianji;
	/**
	 * isdistrict, ishouseprice, ishousetype and ishousepx say which dropdown is open, and every
	 * click handler toggles them. iselect means a deeper level was committed, so the breadcrumb
	 * tabs reload children. choose and choose1 decide whether the next data() call builds the
	 * second or third level adapter from regionDao.regionsList2.
	 */
	private boolean isdistrict, ishouseprice, ishousetype, ishousepx, iselect,isshow,isremove,choose,choose1;

	/**
	 * Preferences file "city". Its "isNeedChange" flag, when true, makes this fragment reset
	 * filters and reload the root regions; the district button and onDestroy clear it.
	 */
	private SharedPreferences cityshared;

	private boolean isrefh = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Both DAOs are created here, guarded by null so a second onCreate keeps the existing
		// instances. promotionDAO gets this fragment as listener only when it is first created.
		super.onCreate(savedInstanceState);
		if (regionDao == null) {
			regionDao = new RegionDAO(getActivity());
		}

		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(getActivity());
			promotionDAO.addResponseListener(this);
		}
        // 实例化一个和城市切换相关的
		cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
	}

    /**
     * Reports whether location services are on at all, through either the GPS or the network
     * provider. It does not look at app permissions; the map button checks those separately with
     * checklocation.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }
	/**
	 * Can run many times, because the inflated view is cached in the field view. The first flag
	 * limits filter set-up and the first request to one run, and the view==null block limits
	 * inflation and wiring to one run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!first) {
			filter = new Filter();
			filter.tag_id = 0;
			// The city was changed elsewhere, so the area and all filters are reset to the stored
			// city. Labels are only cleared when their views already exist; on the first run
			// findview has not yet assigned them.
			if (cityshared.getBoolean("isNeedChange", false)) {
				filter.areaId = getAreaId();
				price = 0;
				type = 0;
				house="";
				selectPosition1 = -1;
				selectprice = -1;
				selsecthouse = -1;
				checkareaid = getAreaId();
				if (cityshared.getBoolean("isNeedChange", false)) {
					if (house_typet != null) {
						house_typet.setText("户型");
					}
					if (tdistrict != null) {
						tdistrict.setText("区域");
					}
					if (house_price != null) {
						house_pricet.setText("价格");
					}
					if (search_input != null) {
						search_input.setText("");
					}
				}
			} else {
				// Without a city change, an area committed in the picker wins over the stored
				// city, and the last search text in key is reused as the keywords.
				if(checkareaid!=null&&!checkareaid.equals("")){
					filter.areaId=checkareaid;
				}else{
					filter.areaId=getAreaId();
				}
				if (key == null) {
					filter.keywords = "";
				} else {
					filter.keywords = key;
				}
			}
			areaid = filter.areaId;
			// Long.valueOf throws NumberFormatException for a non-numeric id. getAreaId falls back
			// to "1" when the stored area cannot be read.
			aid = Long.valueOf(areaid);
			filter.areaName = getareaName();
			areaname = filter.areaName;

			filter.selectable = getselectable();
			filter.parentId = getparentId();
		}
		if (view == null) {
			// Inflated once and kept in fields, so later onCreateView calls reuse the same views
			// and listeners.
			listheadview = inflater.inflate(R.layout.house_list_headview, null);
			view = inflater.inflate(R.layout.newhouselist_main, container, false);
			headView = inflater.inflate(R.layout.listivew_nodata_header, null);
			dilog = inflater.inflate(R.layout.chose_price_dialog, null);

			xlistView = (XListView) view.findViewById(R.id.realty_listview);
			// Headers are added before any setAdapter call, which older ListView versions require.
			xlistView.addHeaderView(listheadview);
			// The id 0 is passed back to onRefresh and onLoadMore. Load-more stays off until a
			// response reports isMore other than 0.
			xlistView.setXListViewListener(NewHouseListFragment.this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();

			line1 = view.findViewById(R.id.line1);

			// Order matters: findview assigns the views that addoncilk and setdata attach
			// listeners to and fill.
			findview();
			addoncilk();
			setdata();
			filter.keywords = search_input.getText().toString();
			// Receives row actions from NewHouseListAdapter through parentHandler. arg1 is the row
			// index into realtyDao.realtyList and is also kept in position for onResume. Codes 1,
			// 2 and 9 need a login, so they only store their data and islogintype and call
			// promotionDAO.isValid2. The isLoginTimeout branch of OnMessageResponse finishes them.
			// Any other code opens the detail screen at once.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					position = msg.arg1;
					if (msg.what == 1) {
						islogintype = 1;
						collectpostion = position;
						collectid = realtyDao.realtyList.get(position).id;
						promotionDAO.isValid2();
					} else if (msg.what == 2) {// 到楼盘报备页面
						islogintype = 0;

						realty_name = realtyDao.realtyList.get(position).name;
						realty_id = realtyDao.realtyList.get(position).id;
						url = realtyDao.realtyList.get(position).url;
						idCardLast6Show  = realtyDao.realtyList.get(position).idCardLast6Show;

						promotionDAO.isValid2();
					} else if(msg.what == 9){ //view里面的收藏按钮
						islogintype = 9;
						collectpostion = position;
						collectid = realtyDao.realtyList.get(position).id;
						promotionDAO.isValid2();
					}else {// 到详情页面
						Intent intent = new Intent(activity, HousesmainActivity.class);
						intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
						intent.putExtra("realty_url", realtyDao.realtyList.get(position).url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Request code 100 differs from REUEST_CODDE, so the result of the detail
						// screen only sets isrefh to false in onActivityResult.
						startActivityForResult(intent, 100);
					}
				}
			};
			if (regionDao == null) {
				regionDao = new RegionDAO(getActivity());

			}
			// regionDao may already exist from onCreate, where no listener was added; it is
			// registered here so area/list responses reach OnMessageResponse.
			regionDao.addResponseListener(this);

			if (realtyDao == null) {
				realtyDao = new RealtyDAO(getActivity());
				realtyDao.addResponseListener(this);
			}

			// A cached list is shown at once, before the network request below returns. A failed
			// cache read or an empty cache leaves no adapter and shows the empty-result header
			// instead.
			if (realtyDao.readCacheData()) {
				if (realtyDao.realtyList.size() == 0) {
					if (headViewAdded == false) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
					if (this.adapter == null) {
						adapter = new NewHouseListAdapter(getActivity(), realtyDao.realtyList, baobeiIsVisible);
						adapter.parentHandler = handler;
					}
					xlistView.setAdapter(adapter);
				}
			} else {
				xlistView.setAdapter(null);
				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}

		}

		// The area is worked out again here, after the DAOs exist. In the city-change case the
		// keywords are not touched, so they keep the search box text read above.
		if (!first) {
			price = 0;
		}
		if (!first) {
			if (cityshared.getBoolean("isNeedChange", false)) {
				filter.areaId = getAreaId();
			} else {
				if(checkareaid!=null&&!checkareaid.equals("")){
					filter.areaId=checkareaid;
				}else{
					filter.areaId=getAreaId();
				}
				if (key == null) {
					filter.keywords = "";
				} else {
					filter.keywords = key;
				}
			}
			areaId = getAreaId();
		}

		// First load: label the bar, request page 1 with the current filter, and request the
		// attribute data. first = true then stops this from repeating when the cached view is
		// returned again.
		if (!first) {
			type = 0;
			tdistrict.setText(filter.areaName);
			house_pricet.setText("不限");
			house_typet.setText("不限");
			realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
			realtyDao.getAttribute();

			first = true;
		}

		// The cached view may still be attached to the container of an earlier onCreateView call.
		// A View can only have one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	
	//initView组件的 数据源的设定
	private void setdata(){  //设定了价格的数据源和楼盘的排序
		list.add(new chose("不限", 0, 0));
		list.add(new chose("5千以下", 1, 0));
		list.add(new chose("5千-8千", 2, 0));
		list.add(new chose("8千-1.2万", 3, 0));
		list.add(new chose("1.2万-2万", 4, 0));
		list.add(new chose("2万-3万", 5, 0));
		list.add(new chose("3万以上", 6, 0));

		// Chip size and spacing are converted from dp to pixels, so the grid keeps the same
		// physical size on every screen density.
		int dp_10 = DensityUtil.dip2px(getContext(), 10);
		DensityUtil.dip2px(getContext(), 5);
		int dp_width = DensityUtil.dip2px(getContext(), 75);
		int dp_height = DensityUtil.dip2px(getContext(), 30);
		for (int i = 0; i < list.size(); i++) {
			
			
			TextView textView = new TextView(getContext());
			textView.setTextSize(12);
			// A chip is built already highlighted when it matches the committed price, because
			// setdata can run after a price was chosen.
			if(selectprice==i){
				textView.setBackgroundColor(Color.parseColor("#1027a0ff"));
				textView.setTextColor(Color.parseColor("#ff27a0ff"));
			}else{
				textView.setBackgroundColor(0xfff5f5f5);
				textView.setTextColor(0xff919191);
			}
			textView.setGravity(Gravity.CENTER);
			textView.setText(list.get(i).getName());
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
			layoutParams.width = dp_width;
			layoutParams.height = dp_height;
			layoutParams.setMargins(0, 0, dp_10, dp_10);
			textView.setLayoutParams(layoutParams);
			final int finalI = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only one chip stays highlighted. The tapped index becomes the pending
					// choice, and every other chip goes back to the grey style.
					for (int j = 0; j < priceTvs.size(); j++) {
							if(finalI==j){
								priceTvs.get(j).setBackgroundColor(Color.parseColor("#1027a0ff"));
								priceTvs.get(j).setTextColor(Color.parseColor("#ff27a0ff"));
								selectprice_nopositive=j; //不设定具体状态,但是对状态生成未操作的情况进行记录
							}else{
								priceTvs.get(j).setBackgroundColor(0xfff5f5f5);
								priceTvs.get(j).setTextColor(0xff919191);
							}
					}

				}
			});
			priceTvs.add(textView);
			rl_price.addView(textView);
		}

		tv_price_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int j = 0; j < priceTvs.size(); j++) {
					priceTvs.get(j).setBackgroundColor(0xfff5f5f5);
					priceTvs.get(j).setTextColor(0xff919191);
				}
				// Reset clears both the committed and the pending index. It takes price from entry
				// 0, the unlimited option, and fetches page 1 without a price restriction.
				selectprice = selectprice_nopositive = -1;
				house_pricet.setText("价格");
				price = list.get(0).getPrice();
				page = 1;
				setTopViewOnTopClick(-1);
				realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
				ishouseprice = false;
				show.setVisibility(View.GONE);
				xlistView.setEnabled(true);

			}
		});
		tv_price_postive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopViewOnTopClick(-1);
				ishouseprice = false;
				show.setVisibility(View.GONE);
				xlistView.setEnabled(true);
				// Confirm always closes the panel, but it only fetches when a chip was tapped.
				// With no pending index the current filter stays as it is.
				if(selectprice_nopositive!=-1){
					selectprice = selectprice_nopositive;
					house_pricet.setText(list.get(selectprice).getName());
					price = list.get(selectprice).getPrice();
					page = 1;
					setTopViewOnTopClick(-1);
					realtyDao.getRealtyList1(page, filter,true, aid, type, price, house);
				}
			}
		});

		// Sort labels, in the same order as the type values 0, 1, 2 used by the new_paixu button.
		listpx.add(new chose("默认", 0, 0));
		listpx.add(new chose("低到高", 1, 0));
		listpx.add(new chose("高到低", 2, 0));
	}
	/**
	 * Looks up the views from view and listheadview and attaches the listeners that need no data.
	 * It must run before addoncilk and setdata.
	 */
	private void findview() {

		search = (ImageView) view.findViewById(R.id.search);
		search_input = (EditText) view.findViewById(R.id.search_input);
		// With state saving off, the search text is not restored when the view is recreated; the
		// box starts from whatever onCreateView sets.
		search_input.setSaveEnabled(false);
		// Tapping the search box closes any open filter dropdown and its close bar.
		search_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (show.getVisibility() == View.VISIBLE) {
					show.setVisibility(View.GONE);
					close.setVisibility(View.GONE);
				}
			}
		});

		map = (TextView) view.findViewById(R.id.top_view_dmap);

		close = (LinearLayout) view.findViewById(R.id.id_close);
		house_price = (LinearLayout) view.findViewById(R.id.house_price);
		house_px = (LinearLayout) view.findViewById(R.id.house_px);
		house_type = (LinearLayout) view.findViewById(R.id.house_type);
		district = (LinearLayout) view.findViewById(R.id.district);
		house_pricet = (TextView) view.findViewById(R.id.house_pricet);
		house_pxt = (TextView) view.findViewById(R.id.house_pxt);
		house_typet = (TextView) view.findViewById(R.id.house_typet);
		tdistrict = (TextView) view.findViewById(R.id.tdistrict);

		show = (FrameLayout) view.findViewById(R.id.showlist);

		listView1 = (ListView) view.findViewById(R.id.listView1);
		listView2 = (ListView) view.findViewById(R.id.listView2);
		listview3 = (ListView) view.findViewById(R.id.listView3);
		listview4 = (ListView) view.findViewById(R.id.listView4);

		li_price_select = (LinearLayout) view.findViewById(R.id.li_price_select);
		li_housetype_select = (LinearLayout) view.findViewById(R.id.li_housetype_select);

		
		// These empty listeners make both panels clickable, so taps inside them are consumed and
		// do not reach views behind them.
		li_housetype_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		li_price_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});

		rl_price = (GridLayout) view.findViewById(R.id.rl_price);
		rl_housetype = (GridLayout) view.findViewById(R.id.rl_housetype);

		tv_price_reset = (TextView) view.findViewById(R.id.tv_price_reset);
		tv_price_postive = (TextView) view.findViewById(R.id.tv_price_postive);
		tv_housetype_reset = (TextView) view.findViewById(R.id.tv_housetype_reset);
		tv_housetype_postive = (TextView) view.findViewById(R.id.tv_housetype_postive);

		totalTextView = (TextView) listheadview.findViewById(R.id.total);
		new_paixu = (TextView) listheadview.findViewById(R.id.new_paixu);
		new_paixu_img = (ImageView) listheadview.findViewById(R.id.new_paixu_img);
		// Each tap moves the sort one step: 0 to 1 (ascending), 1 to 2 (descending), 2 back to 0.
		// The icon is swapped to match, and page 1 is fetched again with the new type.
		new_paixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 0) {
					new_paixu.setText("价格升序");
					new_paixu_img.setBackgroundResource(R.drawable.up_icon);
					type = 1;
					page = 1;
					realtyDao.getRealtyList1(page, filter, true,aid, type, price, house);
				} else if (type == 1) {
					new_paixu.setText("价格降序");
					new_paixu_img.setBackgroundResource(R.drawable.falll_icon);
					type = 2;
					page = 1;
					realtyDao.getRealtyList1(page, filter,true, aid, type, price, house);
				} else if (type == 2) {
					new_paixu.setText("价格排序");
					new_paixu_img.setBackgroundResource(R.drawable.fallla_icon);
					type = 0;
					page = 1;
					realtyDao.getRealtyList1(page, filter,true, aid, type, price, house);
				}
			}
		});
		top_right_choice = (TextView) view.findViewById(R.id.top_right_choice);

		qy = (ImageView) view.findViewById(R.id.qy);
		jg = (ImageView) view.findViewById(R.id.jg);
		hx = (ImageView) view.findViewById(R.id.hx);
		px = (ImageView) view.findViewById(R.id.px);
		
		imgpaixu=(ImageView) view.findViewById(R.id.imgpaixu);
		// The sort icon starts hidden; its listener in addoncilk still opens ChoseFragemnt once it
		// is shown.
		imgpaixu.setVisibility(View.GONE);
		
		// After a city change the bar labels go back to their generic captions instead of the
		// previous city's choices.
		if (cityshared.getBoolean("isNeedChange", false)) {
			house_typet.setText("户型");
			tdistrict.setText("区域");
			house_pricet.setText("价格");
			house_pxt.setText("不限");
		}

		// Icons and labels are added in bar order, so index i in topImgs and topTvs refers to the
		// same tab.
		topImgs.add(qy);
		topImgs.add(jg);
		topImgs.add(hx);
		topImgs.add(px);
		TextView a = (TextView) view.findViewById(R.id.a);
		TextView b = (TextView) view.findViewById(R.id.b);
		TextView c = (TextView) view.findViewById(R.id.c);
		TextView d = (TextView) view.findViewById(R.id.d);

		topTvs.add(a);
		topTvs.add(b);
		topTvs.add(c);
		topTvs.add(d);

		txt1 = (TextView) view.findViewById(R.id.txt1);
		txt2 = (TextView) view.findViewById(R.id.txt2);
		txt3 = (TextView) view.findViewById(R.id.txt3);
		view1 = view.findViewById(R.id.view1);
		view2 = view.findViewById(R.id.view2);
		view3 = view.findViewById(R.id.view3);


		showtxt = (LinearLayout) view.findViewById(R.id.shoutxt);

		// The three breadcrumb tabs jump back to a district level. txt2 and txt3 reload the
		// children of the committed parent only when iselect says a deeper level was committed.
		txt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTxt(farea, -1);
				listView1.setVisibility(View.VISIBLE);
				listView2.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);
			}
		});
		txt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTxt(sarea, -2);
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.VISIBLE);
				listview4.setVisibility(View.GONE);
				if (iselect){
					regionDao.getRegionsList(fareaid);
				}
			}
		});
		txt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTxt(tarea, -3);
				if (iselect){
					regionDao.getRegionsList(sareaid);
				}
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				listview4.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Updates the breadcrumb tabs and their underline views view1 to view3. Negative po means a
	 * tab was tapped: -1 is the first tab and -2 the second, while -3 matches no branch and
	 * changes nothing. po 0, 1 or 2 means an entry was picked at that level: its name is written
	 * into that tab and the next tab shows the prompt.
	 */
	private void setTxt(String name, int po) {
		if (po == -1) {
			txt1.setTextColor(0xff27a0ff);
			txt1.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			if (txt2.getText().equals("请选择")) {
				txt2.setTextColor(0xff1c262e);
				txt2.setVisibility(View.GONE);
			} else {
				txt2.setTextColor(0xff1c262e);
				txt2.setVisibility(View.VISIBLE);
			}
			// Whichever branch ran above, txt2 ends up visible in the normal colour; the second
			// underline is hidden so only view1 marks the first level.
			txt2.setTextColor(0xff1c262e);
			txt2.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			if (!TextUtil.isEmpty(tarea)) {
				txt3.setVisibility(View.VISIBLE);
			}
			view1.setVisibility(View.VISIBLE);
		}
		if (po == -2) {
			txt1.setTextColor(0xff1c262e);
			txt2.setTextColor(0xff27a0ff);
			txt3.setTextColor(0xff1c262e);
			txt3.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			txt2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);

		}
		// A first-level entry with children was picked. txt2 shows the prompt and is underlined,
		// and any old third-level tab is hidden.
		if (po == 0) {// 选择一级
			txt1.setText(name);
			txt1.setTextColor(0xff1c262e);
			txt1.setVisibility(View.VISIBLE);
			txt2.setText("请选择");
			txt2.setTextColor(0xff27a0ff);
			txt2.setVisibility(View.VISIBLE);
			txt3.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.GONE);
		}
		if (po == 1) {// 2级
			txt2.setText(name);
			txt2.setTextColor(0xff1c262e);
			txt3.setText("请选择");
			txt3.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		}
		if (po == 2) {// 最后一级
			txt3.setText(name);
			txt3.setTextColor(0xff1c262e);
			view3.setVisibility(View.GONE);
		}

	}

	/**
	 * Wires the search box, the close bar and the four filter-bar buttons. Every path that changes
	 * a filter ends in getRealtyList1 with page set back to 1.
	 */
	private void addoncilk() {

		// Emptying the search box fetches again with no keywords. Typing only closes an open
		// dropdown; the search itself runs on the keyboard's search action.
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
					filter.keywords = "";
					page = 1;
					realtyDao.getRealtyList1(page, filter, true,aid, type, price, house);
				} else {
					if (show.getVisibility() == View.VISIBLE) {
						show.setVisibility(View.GONE);
						close.setVisibility(View.GONE);
					}
				}
			}
		});

        // Keeps the trimmed text in key, which onCreateView reuses as the keywords. It also hides
        // the search icon while the box has text.
        search_input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String key = search_input.getText().toString().trim();
                NewHouseListFragment.this.key = key;

                if (key.isEmpty() || key == null || "".equals(key))
                {
                    search.setVisibility(View.VISIBLE);
                }
                else
                {
                    search.setVisibility(View.GONE);
                }

            }
        });

		// On the keyboard search action the soft keyboard is hidden and page 1 is fetched with the
		// trimmed text. Blank input clears both the keywords and key. Returning true consumes the
		// action; any exception is printed and false is returned.
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String keywords = search_input.getText().toString();
						if (keywords.trim().length() < 1) {
							search_input.setText("");
							if (filter != null) {
								filter.keywords = "";
								key = "";
								page = 1;
								realtyDao.getRealtyList1(page, filter, true,aid, type, price, house);
							}
						} else {
							filter.keywords = keywords.trim();
							key = keywords.trim();
							page = 1;
							realtyDao.getRealtyList1(page, filter, true,aid, type, price, house);
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// Closes every dropdown and clears all four open flags. It sets isremove so the next
		// area/list response rebuilds the region pickers through data(0). Closing the district
		// picker also clears iselect.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isdistrict) {
					iselect = false;
				}
				setTopViewOnTopClick(-1);
				isremove = true;
				ishousetype = ishouseprice = isdistrict = false;
				ishousepx = false;
				listview3.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				show.setVisibility(View.GONE);
				xlistView.setEnabled(true);

			}
		});

		imgpaixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoseFragemnt choseFragemnt = new ChoseFragemnt();
				choseFragemnt.color = type;
				choseFragemnt.setTargetFragment(NewHouseListFragment.this, REUEST_CODDE);
				choseFragemnt.show(NewHouseListFragment.this.getFragmentManager(), "evaluate_dialog");
			}
		});
		

		// Before toggling, this restores the breadcrumb to the deepest committed level. With a
		// third level it reloads the children of sareaid into listview4. With only a second level
		// it reloads the children of fareaid into listView2. With only a first level, or none, it
		// shows listView1.
		district.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopViewOnTopClick(0);
				line1.setVisibility(View.VISIBLE);


				if (TextUtil.isEmpty(tarea) && TextUtil.isEmpty(sarea) && TextUtil.isEmpty(farea)) {
					txt1.setText("请选择");
					view1.setVisibility(View.VISIBLE);

					txt1.setTextColor(0xff27a0ff);
					txt2.setVisibility(View.GONE);
					txt3.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					listView1.setVisibility(View.VISIBLE);
					listView2.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);

				}
				if (!TextUtil.isEmpty(tarea)) {
					txt3.setText(tarea);
					regionDao.getRegionsList(sareaid);
					listview4.setVisibility(View.VISIBLE);
					txt3.setTextColor(0xff27a0ff);
					txt3.setVisibility(View.VISIBLE);
					view3.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					txt2.setTextColor(0xff1c262e);
					txt1.setTextColor(0xff1c262e);
					listView1.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					listview4.setVisibility(View.VISIBLE);
					txt1.setText(farea);
					txt2.setText(sarea);
				} else if (!TextUtil.isEmpty(sarea)) {
					txt1.setText(farea);
					txt2.setText(sarea);
					txt2.setTextColor(0xff27a0ff);
					view2.setVisibility(View.VISIBLE);
					txt3.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					listView1.setVisibility(View.GONE);
					regionDao.getRegionsList(fareaid);
					listView2.setVisibility(View.VISIBLE);
					listview4.setVisibility(View.GONE);
				} else if (!TextUtil.isEmpty(farea)) {
					txt1.setText(farea);
					txt1.setTextColor(0xff27a0ff);
					view1.setVisibility(View.VISIBLE);
					txt3.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					txt2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					listView1.setVisibility(View.VISIBLE);
					listView2.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);
				}
				showtxt.setVisibility(View.VISIBLE);

				// Same flag-first toggle used by all four buttons: an open dropdown closes and
				// re-enables the list, a closed one opens and disables the list so it cannot
				// scroll under the panel.
				if (isdistrict) {
					iselect = false;
					show.setVisibility(View.GONE);
					isdistrict = false;
					xlistView.setEnabled(true);
				} else {
					isremove = true;
					String id = "1";
					ishousetype = ishouseprice = false;
					isdistrict = true;
					show.setVisibility(View.VISIBLE);
					xlistView.setEnabled(false);
					listview3.setVisibility(View.GONE);
					li_price_select.setVisibility(View.GONE);
					li_housetype_select.setVisibility(View.GONE);
					// After a city change the root regions (id "1") are requested and the flag is
					// cleared. The old second-level and third-level snapshots are dropped so
					// nothing from the previous city is shown.
					if (cityshared.getBoolean("isNeedChange", false)) {
						regionDao.getRegionsList(id);
						cityshared.edit().putBoolean("isNeedChange", false).commit();
						if (regions != null) {
							regions.clear();
						}
						if (regionss != null) {
							regionss.clear();
						}
					} else {
						if (parentId == "1") {
							regionDao.getRegionsList(id);
						}
					}
				}
			}
		});
		
		// Opening the price dropdown shows the list form in listview3 through data(1). Each grid
		// chip is re-marked from the committed selectprice, and that index is also set as pending,
		// so confirming without a tap keeps the current price.
		house_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopViewOnTopClick(1);
				line1.setVisibility(View.GONE);
				showtxt.setVisibility(View.GONE);

				if (ishouseprice) {
					ishouseprice = false;
					xlistView.setEnabled(true);
					li_price_select.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
				} else {
					ishouseprice = true;
					isdistrict =ishousetype =ishousepx= false;
					show.setVisibility(View.VISIBLE);
					li_price_select.setVisibility(View.GONE);
					li_housetype_select.setVisibility(View.GONE);
					listview3.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					data(1);
					xlistView.setEnabled(false);
					for (int j = 0; j < priceTvs.size(); j++) {
						if(selectprice==j){
							priceTvs.get(j).setBackgroundColor(Color.parseColor("#1027a0ff"));
							priceTvs.get(j).setTextColor(Color.parseColor("#ff27a0ff"));
							selectprice_nopositive = j;
						}else{
							priceTvs.get(j).setBackgroundColor(0xfff5f5f5);
							priceTvs.get(j).setTextColor(0xff919191);
						}
					}
				}
			}
		});

		// Opens listview3 with the house-type options from setadapter2 through data(2), or closes
		// it when it was already open.
		house_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTopViewOnTopClick(2);
				line1.setVisibility(View.GONE);
				showtxt.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);

				if (ishousetype) {
					ishousetype = false;
					show.setVisibility(View.GONE);
					xlistView.setEnabled(true);
				} else {
					ishouseprice = false;
					ishousetype = true;
					isdistrict =ishousepx= false;
					show.setVisibility(View.VISIBLE);
					listview3.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);
					li_price_select.setVisibility(View.GONE);
					li_housetype_select.setVisibility(View.GONE);
					data(2);
					xlistView.setEnabled(false);
				}
			}
		});

		// The brand list is not built here. getBand starts a request, and its
		// "/rs/home/developerBrands" response calls data(3) to fill listview3.
		house_px.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTopViewOnTopClick(3);
				line1.setVisibility(View.GONE);
				showtxt.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				if (ishousepx) {
					ishousepx = false;

					show.setVisibility(View.GONE);
					xlistView.setEnabled(true);
				} else {
					ishousepx = true;
					ishouseprice = false;
					isdistrict = ishousetype = false;
					show.setVisibility(View.VISIBLE);
					listview3.setVisibility(View.VISIBLE);
					listView1.setVisibility(View.GONE);
					listview4.setVisibility(View.GONE);
					listView2.setVisibility(View.GONE);
					li_price_select.setVisibility(View.GONE);
					li_housetype_select.setVisibility(View.GONE);
					xlistView.setEnabled(false);
					
					realtyDao.getBand();

				}
			}
		});

		// Two checks come before the map opens: location services must be on (isOPen), and the
		// fine location permission must be granted (checklocation). When the permission is missing
		// it is requested with code 100, along with coarse location and phone state.
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!isOPen(activity)){
                    Util.showToastView(getActivity(),"定位权限没有开启");
                }else {
                    if (checklocation()) {
                        Intent intent = new Intent(getActivity(),
                                HouseDataMapActivity.class);
                        intent.putExtra("areaid", areaid);
                        intent.putExtra("name", areaname);
                        startActivity(intent);
                    }else {
                        Util.showToastView(getActivity(), "定位权限没有开启");
                        requestPermissions(new String[]{
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.READ_PHONE_STATE,
                        }, 100);
                    }
                }

			}
		});
	}

	/**
	 * -1 greys every label. For 0 to 3 it passes clickTopView the dropdown's open flag as it was
	 * before the caller toggles it. Example: the district dropdown is closed (isdistrict false),
	 * so tapping it turns label 0 blue and the others dark.
	 */
	private void setTopViewOnTopClick(int i) {
		if (i == -1) {
			for (ImageView view : topImgs) {
			}
			for (TextView textView : topTvs) {
				textView.setTextColor(getResources().getColor(R.color.gray1));
			}
		} else {
			switch (i) {
			case 0:
				clickTopView(i, isdistrict);
				break;
			case 1:
				clickTopView(i, ishouseprice);
				break;
			case 2:
				clickTopView(i, ishousetype);
				break;
			case 3:
				clickTopView(i, ishousepx);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * When b is true the dropdown is about to close, so only that label is greyed. Otherwise the
	 * tapped label turns blue and the other three turn dark.
	 */
	private void clickTopView(int i, boolean b) {
		if (b) {
			topTvs.get(i).setTextColor(getResources().getColor(R.color.gray1));
		} else {
			for (int j = 0; j < topTvs.size(); j++) {
				if (j == i) {
					topTvs.get(j).setTextColor(0xff27a0ff);
				} else {
					topTvs.get(j).setTextColor(0xff1c262e);
				}
			}
		}

	}

	/**
	 * Pull-to-refresh fetches page 1 again with the current filter, sort, price and house type.
	 */
	public void onRefresh(int id) {
		page = 1;
		realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
	}

	/**
	 * page is incremented before the request, so the next response is for the following page of
	 * the same query.
	 */
	public void onLoadMore(int id) {
		page++;
		realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
	}

	/**
	 * Matches rows by id rather than by position, and sets the flag on every row with that id. A
	 * null collectid matches no row.
	 */
	private void markCollect(boolean iscollect) {
		for (int i = 0; i < adapter.list.size(); i++) {
			if (collectid != null && collectid.equals(adapter.list.get(i).id)) {
				adapter.list.get(i).iscollect = iscollect;
			}
		}
	}

	/**
	 * Dispatches asynchronous DAO results by the request URL's suffix. The first three checks are
	 * separate ifs, while the last group is an if-else chain.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// 加载品牌
		if (url.endsWith("/rs/home/developerBrands")) {
			data(3);
		}

		// On a list response the pull animations stop. The adapter is created on the first result
		// and only notified after that, because it wraps realtyDao.realtyList itself. isMore 0
		// turns load-more off, and an empty list shows the no-data header.
		if (url.endsWith("/rs/realty/getRealtyList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (this.adapter == null) {
				adapter = new NewHouseListAdapter(getActivity(), realtyDao.realtyList, baobeiIsVisible);
				adapter.parentHandler = handler;
				adapter.paginated = realtyDao.paginated;
				xlistView.setAdapter(adapter);
			} else {
				adapter.paginated = realtyDao.paginated;
				adapter.notifyDataSetChanged();

			}

			totalTextView.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
			if (realtyDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (realtyDao.realtyList.size() == 0) {
				if (headViewAdded == false) {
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

		// The login check has returned, so the action stored by handler is run. 1 adds and 9
		// removes a favorite through a CollectDAO created on first use. 0 opens the report screen
		// with the saved project data, unless Util.persion(activity) returns false.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			// 添加收藏
			if (islogintype == 1) {
				if (collectDao == null) {
					collectDao = new CollectDAO(getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.addCollectById(collectid);
			}
			if (islogintype == 0) {
				if(!Util.persion(activity)){
					return ;
				}
				Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
				intent.putExtra("realty_id", realty_id);
				intent.putExtra("realty_name", realty_name);
				intent.putExtra("idCardLast6Show", idCardLast6Show);
				intent.putExtra("url", this.url);
				startActivity(intent);
			}
			//删除收藏 
			if (islogintype ==9) {
				if (collectDao == null) {
					collectDao = new CollectDAO(getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.deleteCollectById(collectid);
			}
		}

		if (url.endsWith("/rs/realty/delFavorites")) {
			// The row is found again by collectid in the adapter list (the same list as
			// realtyDao.realtyList), since it may have reloaded since the favorite action started.
			markCollect(false);
			adapter.notifyDataSetChanged();

			Util.showToastView(getActivity(), R.string.collect_cancel_success);
		} else if (url.endsWith("/rs/realty/addFavorites")) {
			markCollect(true);
			adapter.notifyDataSetChanged();
			Util.showToastView(getActivity(), R.string.collect_success);
		} else if (url.endsWith("/rs/area/list")) {
			// isremove routes region responses into the picker adapters. Otherwise, when isshow is
			// set, a wheel dialog is built from the response instead.
			if (isremove) {
				data(0);

				if (cityshared.getBoolean("isNeedChange", false)) {
					tdistrict.setText("区域");
				}
			} else if (isshow) {
				// The first region entry is removed before the names are listed. If nothing is
				// left, the wheel shows a single placeholder row and confirming does nothing.
				regionDao.regionsList.remove(0);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View outerView = inflater.inflate(R.layout.wheel_view_wv, null);
				WheelView wv = (WheelView) outerView.findViewById(R.id.main_wv);
				wv.setOffset(1);
				final List<Regions> array = regionDao.regionsList;
				List<String> nodata = new ArrayList<String>();
				nodata.add("没有城市");
				final List<String> arrays = new ArrayList<String>();
				for (Regions region : array) {
					arrays.add(region.areaName);
				}
				if (arrays.size() == 0) {
					wv.setItems(nodata);
				} else {
					wv.setItems(arrays);
				}
				// The confirm button reads array.get(selectedIndex - 1), so selectedIndex is
				// 1-based. It starts at 1 to mean the first entry if the wheel is never moved;
				// moving to the third entry stores 3 and reads array.get(2).
				selectedIndex = 1;
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						NewHouseListFragment.this.selectedIndex = selectedIndex;
					}
				});
				new AlertDialog.Builder(getActivity()).setTitle("地区选择").setView(outerView)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (array.size() != 0) {
									final Regions regions = array.get(selectedIndex - 1);
									areaid = regions.areaId;
									areaname = regions.areaName;
									// selectable 0 means the region has sub-regions, so its
									// children are requested and come back through this same
									// method. Any other value opens MapWebActivity for that area.
									if (regions.selectable == 0) {
										regionDao.addResponseListener(NewHouseListFragment.this);
										regionDao.getRegionsList(regions.areaId);
									} else {
										// 连接到web
										Intent intent = new Intent(getActivity(), MapWebActivity.class);
										intent.putExtra("areaid", areaid);
									    intent.putExtra("name", areaname);
										startActivity(intent);

									}
								}
							}
						}).setNegativeButton("取消", null).show();

			}

		}

	}

	/**
	 * getAreaId and the three readers below each load the stored region through Util.getArea. On
	 * any exception they print it and return a default: "1" for the ids, "" for the name, 0 for
	 * selectable.
	 */
	private String getAreaId() {

		String areaId = "1";
		try {
			Regions region = Util.getArea(getActivity());
			areaId = region.areaId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaId;
	}
	
	private String getareaName() {

		String areaName = "";
		try {
			Regions region = Util.getArea(getActivity());
			areaName = region.areaName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaName;
	}
	private String getparentId() {

		String parentId = "1";
		try {
			Regions region = Util.getArea(getActivity());
			parentId = region.parentId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parentId;
	}
	private int getselectable() {

		int selectable = 0;
		try {
			Regions region = Util.getArea(getActivity());
			selectable = region.selectable;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectable;
	}

	protected BelvoviaMainActivity getMainActivity() {
		return ((BelvoviaMainActivity) getActivity());
	}

	private int isdianjierji;
	public long aid;
	public String areaname;

	/**
	 * Rebuilds the three district adapters on every call, then uses time to pick the listview3
	 * adapter: 1 price, 2 house type, 3 brand, and 0 leaves listview3 as it is. listView1 is bound
	 * to regionDao.regionsList, so every region response changes what it shows.
	 */
	public void data(int time) { // 高级筛选的province

		listadapter = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList,
				R.layout.houslist_region_pick_item) {
			@Override
			public void convert(final ViewHolder holder, final Regions t) {
				holder.setText(R.id.area_name, t.areaName);

				// 判断选择状态
				if (txt1.getText().toString().trim().equals(t.areaName)) {
					holder.setTextColor(R.id.area_name, 0xff27a0ff);

					holder.setVisibility(R.id.seclect, 0);
				} else {
					holder.setTextColor(R.id.area_name, 0xff1c262e);
					holder.setVisibility(R.id.seclect, View.GONE);
				}

				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPosition1 = holder.getPosition();
						// selectable 0 means this region has children. It is only stored as
						// tentative (o-fields), its children are requested, and choose is set so
						// the next data() call builds listView2 from regionDao.regionsList2. That
						// rebuild runs only if isremove is true when the area/list response
						// arrives.
						if (t.selectable == 0) {// 可以选择下

							ofarea = t.areaName;
							ofareaid = t.areaId;
							ofpo = holder.getPosition();// 记录第一次点击的项

							setTxt(t.areaName, 0);
							String name = t.areaName;
							txt1.setText(name);
							parentId = t.areaId;
							regionDao.getRegionsList(parentId);
							choose = true;
							choose1 = false;
							regionss.clear();
							regions.clear();
							selectPosition2 = -1;
							listadapter.notifyDataSetChanged();
							showtxt.setVisibility(View.VISIBLE);
							listView1.setVisibility(View.GONE);
							listView2.setVisibility(View.VISIBLE);

						} else {// 点击的最后一个了
							// A first-level region with no children is committed at once. The
							// deeper committed fields are cleared, so the breadcrumb and district
							// button later show only this level, and page 1 is fetched for this
							// area.
							farea = t.areaName;
							fpo = holder.getPosition();
							fareaid = t.areaId;
							
			
							sareaid = "";
							sarea = "";
							spo = -1;
							tpo = -1;
							tarea = "";
							tareaid = "";
							ofpo=0;
							regionss.clear();
							regions.clear();
							
							filter.areaId=t.areaId; //修改areaid 

							selectPosition2 = -1;

							areaId =t.areaId;
							checkareaid = t.areaId;
							checkareaname = t.areaName;
							setTxt(checkareaname, 0);
							page = 1;
							tdistrict.setText(t.areaName);
							System.out.println("#####@@@@@%%%%%%??????");
							realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
							show.setVisibility(View.GONE);
							isdistrict = false;
							choose = false;

							listadapter.notifyDataSetChanged();
							xlistView.setEnabled(true);
						}

					}
				});
			}
		};
		// choose1 is set after a second-level entry with children is opened. Both branches then
		// build the third-level adapter over regionDao.regionsList2.
		if (choose1) {
			if (ishouseprice || ishousetype || ishousepx) {
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);

			}
			adapterthree = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList2,
					R.layout.houslist_region_pick_item) {
				@Override
				public void convert(ViewHolder holder1, final Regions t) {
					holder1.setText(R.id.area_name, t.areaName);
					// 判断是否是点击的item
					if (txt3.getText().toString().trim().equals(t.areaName)) {
						holder1.setTextColor(R.id.area_name, 0xff27a0ff);
						holder1.setVisibility(R.id.seclect, 0);
					} else {
						holder1.setTextColor(R.id.area_name, 0xff1c262e);
						holder1.setVisibility(R.id.seclect, View.GONE);
					}
					holder1.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Picking a third-level entry commits the whole path. The tentative
							// first and second levels are copied into the committed fields, and
							// the filter and checkareaid take this leaf's id.
							regionss.clear();
							for (int i = 0; i < regionDao.regionsList2.size(); i++) {
								regionss.add(regionDao.regionsList2.get(i));
							}
							tarea = t.areaName;
							tareaid = t.areaId;
							tpo = holder1.getPosition();
							farea = ofarea;
							fareaid = ofareaid;
							fpo = ofpo;
							sarea = osarea;
							sareaid = osareaid;
							spo = ospo;
							
							iselect = true;
							filter.areaId=t.areaId;
							areaId = t.areaId;
							page = 1;
							selectPosition3 = holder1.getPosition();
							
							realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
							show.setVisibility(View.GONE);
							isdistrict = false;
							setTxt(t.areaName, 2);
							isdianji = true;
							checkareaid = t.areaId;
							checkareaname = t.areaName;
							tdistrict.setText(t.areaName);
							choose1 = false;
							xlistView.setEnabled(true);
						}
					});
				}
			};
		} else {
			adapterthree = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList2,
					R.layout.houslist_region_pick_item) {
				@Override
				public void convert(final ViewHolder holder, final Regions t) {
					holder.setText(R.id.area_name, t.areaName);

					// 判断是否是点击的item
					if (txt3.getText().toString().trim().equals(t.areaName)) {
						holder.setTextColor(R.id.area_name, 0xff27a0ff);
						holder.setVisibility(R.id.seclect, 0);
					} else {
						holder.setTextColor(R.id.area_name, 0xff1c262e);
						holder.setVisibility(R.id.seclect, View.GONE);
					}
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							regionss.clear();
							for (int i = 0; i < regionDao.regionsList2.size(); i++) {
								regionss.add(regionDao.regionsList2.get(i));
							}
							tarea = t.areaName;
							tareaid = t.areaId;
							tpo = holder.getPosition();

							farea = ofarea;
							fareaid = ofareaid;
							fpo = ofpo;
							sarea = osarea;
							sareaid = osareaid;
							spo = ospo;
							
							iselect = true;
							filter.areaId=t.areaId;
							areaId = t.areaId;
							page = 1;
							selectPosition3 = holder.getPosition();
							realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
							show.setVisibility(View.GONE);
							isdistrict = false;
							checkareaid = t.areaId;
							checkareaname = t.areaName;
							setTxt(t.areaName, 2);
							isdianji = true;
							tdistrict.setText(t.areaName);
							choose1 = false;
							xlistView.setEnabled(true);
						}
					});
				}
			};
		}

		// choose is set after a first-level entry with children is opened. The second level is
		// then read straight from regionDao.regionsList2; otherwise it comes from the regions
		// snapshot.
		if (choose) {
			if (ishouseprice || ishousetype || ishousepx) {
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				listview4.setVisibility(View.GONE);
			}
			adaptertwo = new CfdAdaptertwo<Regions>(getActivity(), regionDao.regionsList2,
					R.layout.houslist_region_pick_item) {
				@Override
				public void convert(final ViewHolder holder, final Regions t) {

					holder.setText(R.id.area_name, t.areaName);
					// 判断是否是点击的item
					if (txt2.getText().toString().trim().equals(t.areaName)) {
						holder.setTextColor(R.id.area_name, 0xff27a0ff);
						holder.setVisibility(R.id.seclect, 0);
					} else {
						holder.setTextColor(R.id.area_name, 0xff1a252e);
						holder.setVisibility(R.id.seclect, View.GONE);

					}
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Position 0 commits this entry directly as the area filter and clears
							// any third level. Any other position stores a tentative second level,
							// snapshots the list into regions and requests its children with
							// choose1 set.
							if (holder.getPosition() == 0) {
								regionss.clear();
								for (int i = 0; i < regionDao.regionsList2.size(); i++) {
									regions.add(regionDao.regionsList2.get(i));
								}
								filter.areaId=t.areaId;
								areaId = t.areaId;
								
								page = 1;
								sarea = t.areaName;
								sareaid = t.areaId;
								spo = holder.getPosition();
								fpo = ofpo;
								farea = ofarea;
								fareaid = ofareaid;
								iselect = true;
								tarea = "";
								tareaid = "";
								tpo = -1;
								selectPosition2 = holder.getPosition();
								selectPosition3 = -1;
								System.out.println("#####@@@@@%%%%%%@&&&&&&&&&");
								realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
								show.setVisibility(View.GONE);
								isdistrict = false;
								checkareaid = t.areaId;
								checkareaname = t.areaName;
								tdistrict.setText(t.areaName);
								choose = false;
								choose1 = false;
								xlistView.setEnabled(true);
							} else {
								osarea = t.areaName;
								osareaid = t.areaId;
								listview4.setVisibility(View.VISIBLE);
								listView2.setVisibility(View.GONE);
								listView1.setVisibility(View.GONE);
								ospo = holder.getPosition();

								regions.clear();
								for (int i = 0; i < regionDao.regionsList2.size(); i++) {
									regions.add(regionDao.regionsList2.get(i));
								}
								setTxt(t.areaName, 1);
								
								selectPosition3 = -1;
								parentId = t.areaId;
								regionDao.getRegionsList(parentId);
								choose1 = true;
								choose = false;
								selectPosition2 = holder.getPosition();
								listadapter.notifyDataSetChanged();
								xlistView.setEnabled(true);
							}

						}
					});

				}

			};
		} else {
			adaptertwo = new CfdAdaptertwo<Regions>(getActivity(), regions, R.layout.houslist_region_pick_item) {

				@Override
				public void convert(final ViewHolder holder, final Regions t) {
					holder.setText(R.id.area_name, t.areaName);
					if (txt2.getText().toString().trim().equals(t.areaName)) {
						holder.setTextColor(R.id.area_name, 0xff27a0ff);
						holder.setVisibility(R.id.seclect, 0);
					} else {
						holder.setTextColor(R.id.area_name, 0xff1a252e);
						holder.setVisibility(R.id.seclect, View.GONE);
					}
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The second-level list here is backed by the regions snapshot, not
							// the live DAO list, so a later region response does not change its
							// rows.
							isdianjierji = selectPosition1;

							if (holder.getPosition() == 0) {
								regionss.clear();

								selectPosition3 = -1;
								areaId = t.areaId;
								
								filter.areaId =t.areaId;
								
								page = 1;
								sarea = t.areaName;
								sareaid = t.areaId;
								spo = holder.getPosition();
								fpo = ofpo;
								farea = ofarea;
								fareaid = ofareaid;
								tarea = "";
								tareaid = "";
								tpo = -1;
								iselect = true;
								selectPosition2 = holder.getPosition();
								System.out.println("#####@@@@@%%%%%%@&&&&&&&&&");
								realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
								show.setVisibility(View.GONE);
								isdistrict = false;
								checkareaid = t.areaId;
								checkareaname = t.areaName;
								tdistrict.setText(t.areaName);
								choose = false;
								choose1 = false;
								xlistView.setEnabled(true);
							} else {
								listview4.setVisibility(View.VISIBLE);
								
								listView2.setVisibility(View.GONE);
								listView1.setVisibility(View.GONE);
								osarea = t.areaName;
								osareaid = t.areaId;
								ospo = holder.getPosition();
								parentId = t.areaId;

								setTxt(t.areaName, 1);
								listview4.setVisibility(View.VISIBLE);
								regionDao.getRegionsList(parentId);
								choose1 = true;
								choose = false;
								selectPosition2 = holder.getPosition();
								listadapter.notifyDataSetChanged();
								xlistView.setEnabled(true);
								selectPosition3 = -1;

							}

						}
					});
				}
			};
		}

		// Only the adapter for listview3 changes with time. The district adapters built above are
		// bound at the end for every value of time.
		if (time == 1) {
			if (houseAdapter == null) {
				setadapter();
			} else {
				setadapter();
				houseAdapter.notifyDataSetChanged();
			}
		} else if (time == 2) {
			if (houseAdapter == null) {
				setadapter2();
			} else {
				setadapter2();
				houseAdapter.notifyDataSetChanged();
			}
		} else if (time == 3) {
			setadapter3();
		}

		listView1.setAdapter(listadapter);
		listView2.setAdapter(adaptertwo);
		listview4.setAdapter(adapterthree);
	}

	/**
	 * Unlike the price grid, a tap here commits at once: it stores the index and price, fetches
	 * page 1 and closes the dropdown without a confirm step.
	 */
	public void setadapter() { //价格筛选的
		houseAdapter = new HouseAdapter<chose>(getActivity(), list, R.layout.houslist_region_pick_item) {
			@Override
			public void convert(final ViewHolder holder, final chose t) {

				holder.setText(R.id.area_name, t.getName());

				if (selectprice == holder.getPosition()) {
					holder.setTextColor(R.id.area_name, 0xff27a0ff);
					holder.setVisibility(R.id.seclect, 0);
				} else {
					holder.setTextColor(R.id.area_name, 0xff1a252e);
					holder.setVisibility(R.id.seclect, View.GONE);
				}

				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setTopViewOnTopClick(-1);
						selectprice = holder.getPosition();
						selectprice = holder.getPosition();
						house_pricet.setText(t.getName());
						price = t.getPrice();
						page = 1;
						realtyDao.getRealtyList1(page, filter,true,aid, type, t.getPrice(), house);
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

	/**
	 * Backs listview3 with realtyDao.houslist. It also clears and rebuilds the rl_housetype grid,
	 * so repeated calls do not stack duplicate chips and houstypeYvs stays index-aligned with
	 * houslist.
	 */
	public void setadapter2() {
		houseAdapter = new HouseAdapter<String>(getActivity(), realtyDao.houslist, R.layout.houslist_region_pick_item) {
			@Override
			public void convert(final ViewHolder holder, final String t) {
				holder.setText(R.id.area_name, realtyDao.houslist.get(holder.getPosition()));

				if (selsecthouse == holder.getPosition()) {
					holder.setTextColor(R.id.area_name, 0xff27a0ff);
					holder.setVisibility(R.id.seclect, 0);
				} else {
					holder.setTextColor(R.id.area_name, 0xff1a252e);
					holder.setVisibility(R.id.seclect, View.GONE);
				}

				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setTopViewOnTopClick(-1);
						selsecthouse = holder.getPosition();
						// Picking the unlimited label stores null as the house type; any other
						// label is sent as the filter value.
						if ("不限".equals(t)) {
							house = null;
						} else {
							house = t;
						}
						house_typet.setText(t);
						page = 1;
						realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
						houseAdapter.notifyDataSetChanged();
						show.setVisibility(View.GONE);
						ishousetype = false;
						xlistView.setEnabled(true);
					}
				});
			}
		};
		listview3.setAdapter(houseAdapter);
	
        if (rl_housetype != null) {
			rl_housetype.removeAllViews();
		}
		if (houstypeYvs != null) {
			houstypeYvs.clear();
		}

	int dp_10 = DensityUtil.dip2px(getContext(), 10);
	DensityUtil.dip2px(getContext(), 5);
	int dp_width = DensityUtil.dip2px(getContext(), 75);
	int dp_height = DensityUtil.dip2px(getContext(), 30);
	for (int i = 0; i < realtyDao.houslist.size(); i++) {
		

		TextView textView = new TextView(getContext());
		textView.setTextSize(12);
		

		// The committed selsecthouse is re-highlighted because this grid is rebuilt each time the
		// house-type dropdown opens.
		if(selsecthouse==i){
			textView.setBackgroundColor(Color.parseColor("#1027a0ff"));
			textView.setTextColor(Color.parseColor("#ff27a0ff"));
		}else{
			textView.setBackgroundColor(0xfff5f5f5);
			textView.setTextColor(0xff919191);
		}
			textView.setGravity(Gravity.CENTER);
			textView.setText(realtyDao.houslist.get(i));
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
			layoutParams.width = dp_width;
			layoutParams.height = dp_height;
			layoutParams.setMargins(0, 0, dp_10, dp_10);
			textView.setLayoutParams(layoutParams);
			final int finalI = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < houstypeYvs.size(); j++) {
							if(finalI==j){
								houstypeYvs.get(j).setBackgroundColor(Color.parseColor("#1027a0ff"));
								houstypeYvs.get(j).setTextColor(Color.parseColor("#ff27a0ff"));
								selsecthouse_nopositive = j;
							}else{
								houstypeYvs.get(j).setBackgroundColor(0xfff5f5f5);
								houstypeYvs.get(j).setTextColor(0xff919191);
							}
					}

				}
			});
			houstypeYvs.add(textView);
			rl_housetype.addView(textView);

		tv_housetype_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int j = 0; j < houstypeYvs.size(); j++) {
					houstypeYvs.get(j).setBackgroundColor(0xfff5f5f5);
					houstypeYvs.get(j).setTextColor(0xff919191);
				}
				// Reset clears both indices, restores the generic caption and fetches page 1 with
				// an empty house type.
				selsecthouse = selsecthouse_nopositive = -1 ;
				house_typet.setText("户型");
				house = "";
				page = 1;
				setTopViewOnTopClick(-1);
				realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
				ishousetype = false;
				show.setVisibility(View.GONE);
				xlistView.setEnabled(true);

			}
		});
		tv_housetype_postive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopViewOnTopClick(-1);
				ishousetype = false;
				show.setVisibility(View.GONE);
				xlistView.setEnabled(true);
				// Confirm only fetches when a chip was tapped. Index 0 becomes an empty filter,
				// and any other index sends that list entry's label.
				if(selsecthouse_nopositive!=-1){
					selsecthouse = selsecthouse_nopositive;
					house_typet.setText(realtyDao.houslist.get(selsecthouse));
					if (selsecthouse == 0) {
						house ="";
					} else {
						house = realtyDao.houslist.get(selsecthouse);
					}
					page = 1;
					setTopViewOnTopClick(-1);
					realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
				}
			}
		});
		}
	}

	/**
	 * Backs listview3 with realtyDao.bandlist. The chosen brand is not a getRealtyList1 argument;
	 * it is written to realtyDao.developerBrand before the fetch, and the unlimited label clears
	 * it.
	 */
	public void setadapter3() {
		houseAdapter = new HouseAdapter<String>(getActivity(), realtyDao.bandlist, R.layout.houslist_region_pick_item) {
			@Override
			public void convert(ViewHolder holder, final String t) {
				holder.setText(R.id.area_name, t);

				if (selsectpx == holder.getPosition()) {
					holder.setTextColor(R.id.area_name, 0xff27a0ff);
					holder.setVisibility(R.id.seclect, 0);
				} else {
					holder.setTextColor(R.id.area_name, 0xff1a252e);
					holder.setVisibility(R.id.seclect, View.GONE);
				}

				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setTopViewOnTopClick(-1);
						selsectpx = holder.getPosition();
						house_pxt.setText(t);
						page = 1;
						if (t.equals("不限")) {
							realtyDao.developerBrand = "";
						} else {
							realtyDao.developerBrand = t;
						}

						realtyDao.getRealtyList1(page, filter,true,aid, type, price, house);
						houseAdapter.notifyDataSetChanged();
						ishousepx = false;
						show.setVisibility(View.GONE);
						xlistView.setEnabled(true);
					}
				});
			}
		};
		listview3.setAdapter(houseAdapter);
	}

	/**
	 * Data for the pending report action, copied by handler before the login check and read when
	 * the isLoginTimeout response arrives.
	 */
	private String realty_name;
	private String realty_id;
	private String url;
	private boolean idCardLast6Show;
	/**
	 * Project id for the pending favorite action. markCollect later uses it to find the row again
	 * after the collect response.
	 */
	private String collectid;
	private int collectpostion;

	/**
	 * Public so NewHouseListAdapter can receive it as parentHandler. It is created in onCreateView
	 * before any adapter gets it.
	 */
	public Handler handler;


	/**
	 * A REUEST_CODDE result carries the sort order under the "price" extra; 123 is used when it is
	 * missing. The current page and filters are fetched again and price is passed to the main
	 * activity. Results with any other code only set isrefh to false.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == NewHouseListFragment.REUEST_CODDE) {
			int stringExtra = data.getIntExtra("price", 123);
			type = stringExtra;
			System.out.println("stringExtra :" + price);
			realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
			adapter.notifyDataSetChanged();
			getMainActivity().setprice(price);

		} else {
			isrefh = false;
		}
	}

	/**
	 * Clears "isNeedChange" so the next creation of this fragment does not reset its filters
	 * again. The panels are hidden because the view objects are kept in fields.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cityshared.edit().putBoolean("isNeedChange", false).commit();
		show.setVisibility(View.GONE);
		listview3.setVisibility(View.GONE);
		listview4.setVisibility(View.GONE);
		listView1.setVisibility(View.GONE);
		listView2.setVisibility(View.GONE);

	}

	/**
	 * After the detail screen, Util.houseSc carries a favorite change for the row in position: 1
	 * clears the flag, 0 sets it. Both then reset houseSc to -1 and position to -1. The size
	 * checks keep position inside the current list.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (position != -1 && realtyDao.realtyList.size() > 0
				&& (realtyDao.realtyList.size() > position)) {
			if (Util.houseSc == 1) {
				realtyDao.realtyList.get(position).iscollect = false;
				adapter.notifyDataSetChanged();
				Util.houseSc = -1;
				position = -1;
			} else if (Util.houseSc == 0) {
				realtyDao.realtyList.get(position).iscollect = true;
				adapter.notifyDataSetChanged();
				Util.houseSc = -1;
				position = -1;
			}
		}

		new HomeDAO(activity);
		activity.setHideBar();
	}

    /**
     * Only the fine location permission is checked; the coarse one requested with it is not tested
     * here.
     */
    public boolean checklocation() {
        int permission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs before onCreate and onCreateView, so activity is set before any of this fragment's
     * callbacks use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity, or the cast throws. onResume and several
        // handlers use this reference.
        activity = (BelvoviaMainActivity) context;
    }
}
