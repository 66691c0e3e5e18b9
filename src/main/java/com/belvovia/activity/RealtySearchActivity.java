/*
 * Runs a property search screen that can query one of two listings, a domestic realty list through
 * RealtyDAO and an overseas list through AbroadLandDAO. It also keeps a comma-separated keyword
 * history in SharedPreferences. The state label mTvState picks the target: when it reads "国内",
 * searches, refreshes, paging and response handling go to the inland list, and otherwise they go
 * to the foreign list. Both DAOs report back through OnMessageResponse. That method routes each
 * response by URL suffix to redraw the lists, hot and city labels, and favourite flags. The page,
 * filter, aid and hot fields hold the current query and are shared by every trigger that starts a
 * search.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.adapter.NewHouseListAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Filter;
import com.belvovia.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtySearchActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Placeholder header shown at the top of whichever result list came back empty; it is removed
	 * before being added again so it never appears twice.
	 */
	private View headView;
	private EditText mEditSearchKey;
	private Filter filter;
	private TextView mTextCanel;
	/**
	 * 1-based page number; every new search resets it to 1 and onLoadMore increments it.
	 */
	private int page = 1;
	/**
	 * Category passed to every overseas list request; nothing here changes it from 0.
	 */
	private int type = 0;
	/**
	 * Hot keyword passed as the last argument of domestic list requests; hot-label taps set it and
	 * typed searches and city taps clear it.
	 */
	private String hot;
	private RealtyDAO realtyDao;
	private XListView mListInlandRealty,mListForeignRealty;

	private NewHouseListAdapter realtyAdapter;
	private TextView mTvState , hot_city_text,hot_laout_text ;

	private AbroadLandDAO abroadLandDAO;
	public CommonAdapter<AbroadLandRealty> abroadLanAdapter;
	private CollectDAO collectDao;
	/**
	 * Row index saved when a favourite add or delete starts, so the later response marks the same
	 * row in realtyAdapter.list.
	 */
	private int collectpostion;
	public Handler handler;
	/**
	 * Row index shared by the message handler, the overseas row click and onResume; onResume sets
	 * it to -1 once it has applied a favourite change.
	 */
	int position;
	boolean baobeiIsVisible = true;
	/**
	 * Popup selection state: 1 means no choice made yet, 2 means inland was picked and 3 means
	 * foreign; showPopupWindown colours the options from it.
	 */
	private int i = 1;
	private FlowLayout mFlowLayout ,flowLayout;
	private LayoutInflater mInflater ; 
	/**
	 * Preference key whose value is the history joined by commas, newest first, for example
	 * "villa,park,".
	 */
	public static final String SEARCH_HISTORY_KEYWORD = "search_history_keyword";
	/**
	 * Replaced by getHistory before Myadapter is built, so the adapter and this field share one
	 * list and in-place adds or clears show up after notifyDataSetChanged.
	 */
	private List<String> mHistory = new ArrayList<String>();
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	private ListView mRecommendList;
	private Myadapter mRecomandAdapter;
	private TextView textView ,clean;
	private LinearLayout hotlaout;
	public int type1 = 0;
	
	public int price = 0;
	/**
	 * Area id sent with domestic requests; 1 is used as the default area, and city labels replace
	 * it with their own parsed area id.
	 */
	public long aid = 1;
	/**
	 * The order matters: setupLayout finds mRecommendList before initData attaches an adapter to
	 * it, initRealtyDAO must run before the keyword search below uses realtyDao, and
	 * initAbroadLandDAO must run before initAbroadLanAdapter reads its list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_search_activity);
		filter= new Filter();
		filter.keywords ="";
		mPref = this.getSharedPreferences("test", Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mInflater = LayoutInflater.from(this);
		setupLayout();
		initData();
		initRealtyDAO();
		// A "keyword" extra starts a domestic search at once and records the keyword in history.
		Intent intent = getIntent();
		String keyword = intent.getStringExtra("keyword");
		if(!TextUtil.isEmpty(keyword)){
			mEditSearchKey.setText(keyword);
			filter.keywords = keyword;
			page = 1;
			realtyDao.getRealtyList(page, filter, true,aid,type1,price,hot);
			String oldText = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
			// The duplicate test is a substring check on the whole stored string, so "park" is not
			// added if "parks" is already stored; new entries go to the front both in preferences
			// and in mHistory.
			if (!TextUtil.isEmpty(keyword)&&!oldText.contains(keyword)) {
				mEditor.putString(SEARCH_HISTORY_KEYWORD, keyword+","+oldText);
				mEditor.commit();
				mHistory.add(0, keyword);
			}
		}
		initAbroadLandDAO();
		initAbroadLanAdapter();
		flowLayout = (FlowLayout) findViewById(R.id.hot_city);
		mFlowLayout = (FlowLayout) this.findViewById(R.id.id_flowlayout);
		hot_laout_text = (TextView) findViewById(R.id.hot_laout_text);
		hot_city_text = (TextView) findViewById(R.id.hot_city_text);
		// Receives row actions for the domestic list; it is set as realtyAdapter.parentHandler
		// when the first list response arrives, and arg1 is the row index into
		// realtyDao.realtyList.
		handler =new Handler(){
			public void handleMessage(Message msg) {
				position= msg.arg1;
				// what 1 adds a favourite, 2 opens the report form, 9 deletes a favourite and any
				// other value opens the detail screen; the CollectDAO is created once and reused.
				if(msg.what==1){
						//收藏
					if (collectDao == null) {
						collectDao = new CollectDAO(RealtySearchActivity.this);
						collectDao.addResponseListener(RealtySearchActivity.this);
					}
					collectpostion = position;
					collectDao.addCollectById(realtyDao.realtyList.get(position).id);
				}else if(msg.what==2){
					//创建报备
					if(Util.persion(RealtySearchActivity.this)){
						Intent intent =new Intent(RealtySearchActivity.this, NewRealtyBaoBeiCreateActivity.class);
						intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
						intent.putExtra("realty_name", realtyDao.realtyList.get(position).name);
						intent.putExtra("idCardLast6Show", realtyDao.realtyList.get(position).idCardLast6Show);
						startActivity(intent);
					}
				}
				else if(msg.what==9){
					if (collectDao == null) {
						collectDao = new CollectDAO(RealtySearchActivity.this);
						collectDao.addResponseListener(RealtySearchActivity.this);
					}
					collectpostion = position;
					collectDao.deleteCollectById(realtyDao.realtyList.get(position).id);
				}
				else{
					// 跳转到楼盘详情界面
					Intent intent = new Intent(RealtySearchActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
					intent.putExtra("realty_url", realtyDao.realtyList.get(position).url);
					intent.putExtra("iscollect", realtyDao.realtyList.get(position).iscollect);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Opened for a result with request code 100; favourite changes made there come
					// back through Util.houseSc, which onResume reads.
					startActivityForResult(intent, 100);
				}
			};
		};
	}
	/**
	 * Loads the saved history and binds it to the history list; it must run after setupLayout has
	 * found mRecommendList.
	 */
	private void initData(){
		getHistory();
		mRecomandAdapter= new Myadapter(mHistory);
		mRecommendList.setAdapter(mRecomandAdapter);
		mRecomandAdapter.notifyDataSetChanged();
		
	}
	/**
	 * Called when the hot-search response arrives. Each panel and its title show only if realtyDao
	 * has entries for them, and one tappable label is inflated per hot item and per city.
	 */
	private void setdata(){
		if (!realtyDao.hot.isEmpty()) {
			mFlowLayout.setVisibility(View.VISIBLE);
			hot_laout_text.setVisibility(View.VISIBLE);
		}else {
			mFlowLayout.setVisibility(View.GONE);
			hot_laout_text.setVisibility(View.GONE);
		}
		if(!realtyDao.city.isEmpty()) {
			flowLayout.setVisibility(View.VISIBLE);
			hot_city_text.setVisibility(View.VISIBLE);
		}else{
			flowLayout.setVisibility(View.GONE);
			hot_city_text.setVisibility(View.GONE);
		}

		
		for(int i = 0; i < realtyDao.hot.size(); i++){
			final TextView tv = (TextView)mInflater.inflate(R.layout.search_label_tv, mFlowLayout, false);
			tv.setText(realtyDao.hot.get(i).value);
			tv.setTextColor(0xFF17B6CC);
			mFlowLayout.addView(tv);
			// A hot label searches with its text as both keyword and hot term, and resets the area
			// to the default id 1.
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mEditSearchKey.setText(tv.getText().toString());
					hot = tv.getText().toString();
					filter.keywords =tv.getText().toString();
					page = 1;
					aid =1;
					filter.areaId = "1";
					realtyDao.getRealtyList(page, filter, true,aid,type1,price,hot);
				}
			});
			
		}

		for(int i = 0; i< realtyDao.city.size(); i++){
			// Copies the loop index into a final local so the click listener reads the city it was
			// built for.
			final int j = i;
			TextView tv = (TextView)mInflater.inflate(R.layout.search_label_tv, flowLayout, false);
			tv.setText(realtyDao.city.get(i).value);
			tv.setTextColor(0xFF17B6CC);
			flowLayout.addView(tv);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A city label clears the keyword and hot term and searches by area instead;
					// aid is parsed from the city's areaId string, so a non-numeric id throws
					// NumberFormatException.
					mEditSearchKey.setText("");
					filter.keywords = "";
					hot="";
					filter.areaId = realtyDao.city.get(j).areaId;
					aid = Long.parseLong(realtyDao.city.get(j).areaId);
					page=1;
					realtyDao.getRealtyList(page, filter, true,aid,type1,price,hot);
				}
			});
		}
		
	}
	
	/**
	 * Finds the views and wires the listeners: the history footer clear button, the state popup,
	 * the editor's search action and the cancel button, plus XListView refresh callbacks for both
	 * result lists.
	 */
	private void setupLayout() {
		View clear_view = View.inflate(this, R.layout.clear_view, null);
		clean = (TextView) clear_view.findViewById(R.id.clean);
		clean.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// mHistory is cleared in place because the history adapter holds the same list;
				// mEditor.clear() removes every key in this preferences file, not only the history
				// key.
				mHistory.clear();
				mEditor.clear();
				mEditor.commit();
				// A fresh editor is taken after commit so later history writes start from a clean
				// edit session.
				mEditor = mPref.edit();
				mRecomandAdapter.notifyDataSetChanged();
			}
		});
		// 历史记录
		mRecommendList = (ListView) findViewById(R.id.history); 
       // The clear-history control sits below the last history row as a list footer.
       mRecommendList.addFooterView(clear_view);
		hotlaout = (LinearLayout) findViewById(R.id.hot_laout);
		mTvState=(TextView) findViewById(R.id.tvState);
		mEditSearchKey = (EditText) findViewById(R.id.editSearchKey);
		mTextCanel=(TextView) findViewById(R.id.tvCanel);
		mListInlandRealty = (XListView)findViewById(R.id.listInlandRealty);
		mListForeignRealty = (XListView) findViewById(R.id.listForeignRealty);
		headView = View.inflate(this, R.layout.listivew_nodata_header, null);


		mTvState.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindown(v);
			}
		});
		mEditSearchKey.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Emptying the search box brings back the hot and history area, which list
				// responses hide.
				if (mEditSearchKey.getText().toString().length() == 0) {
					hotlaout.setVisibility(View.VISIBLE);
				}
				
			}
		});
		// Searches only when the box has text and the action is IME send or an Enter key event;
		// returning false lets the default editor handling continue.
		mEditSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (mEditSearchKey.getText().length() != 0){
					if (actionId == EditorInfo.IME_ACTION_SEND
							||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						
							// The state label decides the target: the inland list is searched with
							// area reset to 1 and the hot term cleared, the foreign list with the
							// overseas DAO.
							if(mTvState.getText().toString().equals("国内")){
								mListInlandRealty.setVisibility(View.VISIBLE);
								mListForeignRealty.setVisibility(View.GONE);
								//做搜索操作
								String str = StringFilter(mEditSearchKey.getText().toString());
								filter.keywords =str;
								page = 1;
								aid =1;
								filter.areaId = "1";
								// The cleaned keyword can be empty even when the box was not, for
								// example "!!" becomes "", in which case no request is sent and
								// nothing is saved.
								if(!filter.keywords.equals("")){
									hot="";
									realtyDao.getRealtyList(page, filter, true,aid,type1,price,hot);
								}
								String oldText = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
								if (!TextUtil.isEmpty(str)&&!oldText.contains(str)) {
									mEditor.putString(SEARCH_HISTORY_KEYWORD, str+","+oldText);
									mEditor.commit();
									mHistory.add(0, str);
								}
							}else{
								mListInlandRealty.setVisibility(View.GONE);
								mListForeignRealty.setVisibility(View.VISIBLE);
								//做搜索操作
								String  str = StringFilter(mEditSearchKey.getText().toString());
								filter.keywords =str;
								page=1;
								if(!filter.keywords.equals("")){
										abroadLandDAO.getAbroadLandRealtyList(type ,page, filter,"");
								}
								String oldText = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
								
								if (!TextUtil.isEmpty(str)&&!oldText.contains(str)) {
									mEditor.putString(SEARCH_HISTORY_KEYWORD, str+","+oldText);
									mEditor.commit();
									mHistory.add(0, str);
								}
							}
						}
					}
				return false;
			}
		});
		mTextCanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Pull-to-load stays off until a response reports more pages; both lists report to this
		// activity with id 0.
		mListInlandRealty.setXListViewListener(this,0);               
		mListInlandRealty.setPullLoadEnable(false);
		mListInlandRealty.setRefreshTime();
		
		mListForeignRealty.setXListViewListener(this,0);
		mListForeignRealty.setPullLoadEnable(false);
		mListForeignRealty.setPullRefreshEnable(true);
		mListForeignRealty.setRefreshTime();
		
	}

	/**
	 * Creates the domestic DAO once with this activity as listener, then requests the hot items
	 * that setdata later turns into labels.
	 */
	private void initRealtyDAO() {
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		realtyDao.gethotitem();
	}
	
	private void initAbroadLandDAO() {
		if (abroadLandDAO == null) {
			abroadLandDAO = new AbroadLandDAO(this);
			abroadLandDAO.addResponseListener(this);
		}
	}
	
	
	/**
	 * Builds the overseas adapter over abroadLandDAO.abroadLandRealties directly, so adding to
	 * that list and calling notifyDataSetChanged shows the new rows.
	 */
	private void initAbroadLanAdapter(){
		abroadLanAdapter = new CommonAdapter<AbroadLandRealty>(this, abroadLandDAO.abroadLandRealties, R.layout.abroad_land_list_item) {
			@Override
			public void convert(ViewHolder holder,AbroadLandRealty t) {
				holder.setText(io.rong.imlib.R.id.name, t.getName());
				holder.setText(R.id.areaName, t.getAreaName());
				holder.setText(R.id.areaSize, t.getAreaSize());
				holder.setText(R.id.price, t.getPriceUnit());
				holder.setText(R.id.land_type, "");
				holder.setText(R.id.house_type, "");
				holder.setText(R.id.realty_area, "");
				holder.setVisibility(R.id.land_type, View.GONE);
				holder.setVisibility(R.id.house_type, View.GONE);
				holder.setVisibility(R.id.realty_area, View.GONE);
				// Nested placement of the land, house and special tags, each text padded with
				// spaces.
				if("".equals(t.getLanType())){
					if("".equals(t.getHouseType())){
						if("".equals(t.getSpecialInfo())){
							holder.setVisibility(R.id.land_type, View.GONE);
						}else {
							holder.setVisibility(R.id.land_type, View.VISIBLE);
							holder.setText(R.id.land_type, " "+t.getSpecialInfo()+" ");
						}
					}else{
						holder.setVisibility(R.id.land_type, View.VISIBLE);
						holder.setText(R.id.land_type, " "+t.getHouseType()+" ");
						if("".equals(t.getSpecialInfo())){
							holder.setVisibility(R.id.house_type, View.GONE);
						}else {
							holder.setVisibility(R.id.house_type,View.VISIBLE);
							holder.setText(R.id.house_type, " "+t.getSpecialInfo()+" ");
						}
					}
				}else{
					holder.setVisibility(R.id.land_type, View.VISIBLE);
					holder.setText(R.id.land_type, " "+t.getLanType()+" ");
					if("".equals(t.getHouseType())){
						if("".equals(t.getSpecialInfo())){
							holder.setVisibility(R.id.land_type, View.GONE);
						}else {
							holder.setVisibility(R.id.land_type, View.VISIBLE);
							holder.setText(R.id.house_type, " "+t.getSpecialInfo()+" ");
						}
					}else {
						holder.setVisibility(R.id.house_type,View.VISIBLE);
						holder.setText(R.id.house_type, " "+t.getHouseType()+" ");
						if("".equals(t.getSpecialInfo())){
							holder.setVisibility(R.id.realty_area, View.GONE);
						}else {
							holder.setVisibility(R.id.realty_area,View.VISIBLE);
							holder.setText(R.id.realty_area, " "+t.getSpecialInfo()+" ");
						}
					}
				}
				// These three checks set each tag's final text and visibility from its own field
				// alone, so they decide what shows regardless of the branches above.
				if(!t.getLanType().equals("")){
					holder.setVisibility(R.id.land_type, View.VISIBLE);
					holder.setText(R.id.land_type, t.getLanType());
				}else {
					holder.setVisibility(R.id.land_type, View.GONE);
				}
				
				if(!"".equals(t.getHouseType())){
					holder.setVisibility(R.id.house_type, View.VISIBLE);
					holder.setText(R.id.house_type, t.getHouseType());
				}else {
					holder.setVisibility(R.id.house_type, View.GONE);
				}
				
				if(!"".equals(t.getSpecialInfo())){
					holder.setVisibility(R.id.realty_area, View.VISIBLE);
					holder.setText(R.id.realty_area, t.getSpecialInfo());
				}else {
					// An empty special-info tag is made INVISIBLE rather than GONE, so it still
					// takes its space in the row.
					holder.setText(R.id.realty_area, "");
					holder.setVisibility(R.id.realty_area, View.INVISIBLE);
				}
				
				ImageView imageView  =  holder.getView(R.id.image_view);
				ImageLoader.getInstance().displayImage(t.getUrl(), imageView, ZalteZaApp.options);
				LinearLayout abroadLand  =  holder.getView(R.id.my_abroad);
				// Id and URL are captured while binding so the click opens the listing this row
				// showed.
				final String  realty_id = t.getId();
				final String  realty_url = t.getUrl();

				// A unit containing "/m²" gets per-area labels and anything else gets total-price
				// labels. The currency comes from $, € or ￥ in the unit, and 万 or 千 moves from the
				// price into the unit label. For example, price "120万" with unit "万$/m²" shows
				// "120" and " 万$/m²".
				if(t.getPriceUnit().contains("/m²")){
					//获取货币单位
					if(t.getPriceUnit().contains("$")){
					holder.setText(R.id.price, t.getPrice().replace("万", "").replace("千",""));
					//选择货币 和 单位 
					if(t.getPrice().contains("万")){
						holder.setText(R.id.danwei, " 万$/m²");
					}else if(t.getPrice().contains("千")){
						holder.setText(R.id.danwei, " 千$/m²");
					}else {
						holder.setText(R.id.danwei, " $/m²");
					}
					}
					if(t.getPriceUnit().contains("€")){
						holder.setText(R.id.price, t.getPrice().replace("万", "").replace("千",""));
						//选择货币 和 单位 
						if(t.getPrice().contains("万")){
							holder.setText(R.id.danwei, " 万€/m²");
						}else if(t.getPrice().contains("千")){
							holder.setText(R.id.danwei, " 千€/m²");
						}else {
							holder.setText(R.id.danwei, " €/m²");
						}
					}
					if(t.getPriceUnit().contains("￥")){
						holder.setText(R.id.price, t.getPrice().replace("万", "").replace("千",""));
						//选择货币 和 单位 
						if(t.getPrice().contains("万")){
							holder.setText(R.id.danwei, " 万¥/m²");
						}else if(t.getPrice().contains("千")){
							holder.setText(R.id.danwei, " 千¥/m²");
						}else {
							holder.setText(R.id.danwei, " ¥/m²");
						}
					}
				}else {
					// A unit holding none of the three currency symbols leaves the price text as
					// set above and does not touch danwei.
					if(t.getPriceUnit().contains("$")){
						holder.setText(R.id.price, t.getPrice().replace("万", "").replace("千",""));
						//选择货币 和 单位 
						if(t.getPrice().contains("万")){
							holder.setText(R.id.danwei, " 万美元");
						}else if(t.getPrice().contains("千")){
							holder.setText(R.id.danwei, " 千美元");
						}else {
							holder.setText(R.id.danwei, " 美元");
						}
					}
					if(t.getPriceUnit().contains("€")){
						holder.setText(R.id.price, t.getPrice().replace("万", "").replace("千",""));
						//选择货币 和 单位 
						if(t.getPrice().contains("万")){
							holder.setText(R.id.danwei, " 万欧元");
						}else if(t.getPrice().contains("千")){
							holder.setText(R.id.danwei, " 千欧元");
						}else {
							holder.setText(R.id.danwei, " 欧元");
						}
					}
					if(t.getPriceUnit().contains("￥")){
						holder.setText(R.id.price, t.getPrice().replace("万", "").replace("千",""));
						//选择货币 和 单位 
						if(t.getPrice().contains("万")){
							holder.setText(R.id.danwei, " 万元");
						}else if(t.getPrice().contains("千")){
							holder.setText(R.id.danwei, " 千元");
						}else {
							holder.setText(R.id.danwei, " 元");
						}
					}
				}
				
				
				
				// The exact unit text "价格待定" shows the raw price in 16sp with no unit; every other
				// unit uses 22sp.
				if (t.getPriceUnit().equals("价格待定")) {
					holder.setText(R.id.price, t.getPrice());
					holder.setTextSize(R.id.price, 16);
					holder.setText(R.id.danwei, "");
				}else{
					holder.setTextSize(R.id.price, 22);
				}
				 abroadLand.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The position is read at click time because rows are recycled; -1 or
							// an index past the list end is ignored.
							position = holder.getPosition();
							if (abroadLandDAO.abroadLandRealties.size() == 0 
									|| position >= abroadLandDAO.abroadLandRealties.size()
									|| position == -1 ) {
								return ;
							}
							// 跳转到楼盘详情界面
							Intent intent = new Intent(RealtySearchActivity.this, HousesmainActivity.class);
							intent.putExtra("realty_id", realty_id);
							intent.putExtra("realty_url", realty_url);
		            	    intent.putExtra("iscollect",abroadLandDAO.abroadLandRealties.get(position).isIscollect());//收藏
		            	    intent.putExtra("isabroad", true);
		            	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            	    // Overseas details are started with isabroad true and not for a
		            	    // result, so onResume gets no favourite change back from them.
		            	    startActivity(intent);
						}
					});
			}
		};
		
	}
	
	/**
	 * Shows the inland and foreign choice under the state label. Picking one sets mTvState, shows
	 * or hides the hot and city panels, and either searches the box text or focuses the box and
	 * forces the keyboard open.
	 */
	private void showPopupWindown(View v) {
		View customView = getLayoutInflater().inflate(R.layout.realty_search_state_popup, null, false);
		final PopupWindow popupWindow = new PopupWindow(customView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		// A background drawable together with outside-touchable lets a tap outside the popup close
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true); 
		popupWindow.setFocusable(true);
		final TextView tvInland = (TextView) customView.findViewById(R.id.tvInland);
		final TextView tvForeign =(TextView) customView.findViewById(R.id.tvForeign);

		// 根据当前切换的 状态设置操作
		if(i == 1){
			// State 1 leaves both options black; otherwise the last picked option is highlighted.
			tvInland.setTextColor(0xFF000000);
			tvForeign.setTextColor(0xFF000000);
		}else if(i == 2){
			tvInland.setTextColor(0xFF17B6CC);
			tvForeign.setTextColor(0xFF000000);
		}else{
			tvForeign.setTextColor(0xFF17B6CC);
			tvInland.setTextColor(0xFF000000);
		}

		tvInland.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				i = 2;
				if (!realtyDao.hot.isEmpty()) {
					mFlowLayout.setVisibility(View.VISIBLE);
					hot_laout_text.setVisibility(View.VISIBLE);
				}else {
					mFlowLayout.setVisibility(View.GONE);
					hot_laout_text.setVisibility(View.GONE);
				}
				if(!realtyDao.city.isEmpty()) {
					flowLayout.setVisibility(View.VISIBLE);
					hot_city_text.setVisibility(View.VISIBLE);
				}else{
					flowLayout.setVisibility(View.GONE);
					hot_city_text.setVisibility(View.GONE);
				}
				mTvState.setText(tvInland.getText().toString());
				if (mEditSearchKey.getText().toString().length() != 0) {
					// Picking a state replaces the filter, so an area chosen earlier is dropped;
					// the cleaned keyword also goes in as the hot term.
					filter=new Filter();
					String str = StringFilter(mEditSearchKey.getText().toString());
					filter.keywords =str;
					page = 1;
					realtyDao.getRealtyList(page, filter, true,aid,type1,price,str);				
				}else {
					mEditSearchKey.requestFocus();  
					InputMethodManager imm = (InputMethodManager) mEditSearchKey.getContext().getSystemService(INPUT_METHOD_SERVICE);  
					imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				}
				popupWindow.dismiss();  
			}
		});
		tvForeign.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The hot and city panels belong to the domestic search, so the foreign choice
				// hides all four views.
				mFlowLayout.setVisibility(View.GONE);
				hot_laout_text.setVisibility(View.GONE);
				flowLayout.setVisibility(View.GONE);
				hot_city_text.setVisibility(View.GONE);
				i = 3;
				mTvState.setText(tvForeign.getText().toString());
				if (mEditSearchKey.getText().toString().length() != 0) {
					filter=new Filter();
					String str = StringFilter(mEditSearchKey.getText().toString());
					filter.keywords =str;
					page = 1;
					abroadLandDAO.getAbroadLandRealtyList(type ,page, filter,"");
				}else {
					mEditSearchKey.requestFocus();  
					 InputMethodManager imm = (InputMethodManager) mEditSearchKey.getContext().getSystemService(INPUT_METHOD_SERVICE);  
					 imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				}
				popupWindow.dismiss();  
			}
		});
		// The back key closes the popup; returning false lets the key event continue.
		customView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null) {
					popupWindow.dismiss();                
				}
				return false;
			}
		});
		popupWindow.showAsDropDown(v);

	}

	/**
	 * Pull-to-refresh reloads page 1 of whichever list the state label selects, with the current
	 * filter.
	 */
	@Override
	public void onRefresh(int id) {
		if(mTvState.getText().toString().equals("国内")){
			page = 1;
			realtyDao.getRealtyList(page, filter, true,aid,type1,price,hot);
		}else {
			page = 1;
			abroadLandDAO.getAbroadLandRealtyList(type ,page, filter,"");
		}
	}
	/**
	 * Applies a favourite change made on the detail screen to the row in position: Util.houseSc 1
	 * clears the flag, 0 sets it, and both reset houseSc and position to -1 so the change is
	 * applied only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Returns early when there is no valid row, which also covers position already being -1.
		if (realtyDao.realtyList.size() == 0 || position == -1 || realtyDao.realtyList.size()<=position) {
			return;
		}
		if(Util.houseSc == 1){
			realtyDao.realtyList.get(position).iscollect = false;
			realtyAdapter.notifyDataSetChanged();
			Util.houseSc = -1;
			position =-1;
		}else if(Util.houseSc == 0){
			realtyDao.realtyList.get(position).iscollect = true;
			realtyAdapter.notifyDataSetChanged();
			Util.houseSc = -1;
			position=-1;
		}
	}

	/**
	 * Asks for the next page of the active list; onRefresh or a new search resets page to 1.
	 */
	@Override
	public void onLoadMore(int id) {
		if(mTvState.getText().toString().equals("国内")){
			page ++;
			realtyDao.getRealtyList(page, filter, true,aid,type1,price,hot);
		}else {
			page++;
			abroadLandDAO.getAbroadLandRealtyList(type ,page, filter,"");
		}
	}
 
	/**
	 * Handles every DAO response. It first stops the refresh and load-more spinners of the list
	 * matching the state label, then acts on the URL suffix. The foreign branch handles only
	 * hot-search and overseas-list responses.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		if(mTvState.getText().toString().equals("国内")){
			mListInlandRealty.setVisibility(View.VISIBLE);
			mListForeignRealty.setVisibility(View.GONE);
			mListInlandRealty.setRefreshTime();
			mListInlandRealty.stopRefresh();
			mListInlandRealty.stopLoadMore();
			// collectpostion was saved when the favourite request was sent, so the flag changes on
			// the row the user tapped.
			if (url.endsWith("/rs/realty/delFavorites")) {
				realtyAdapter.list.get(collectpostion).iscollect = false;
				realtyAdapter.notifyDataSetChanged();
				Util.showToastView(this, R.string.collect_cancel_success);
			}
			if(url.endsWith("/rs/home/hotSearch")){
				//获取热点楼盘
				setdata();
			}
			
			// A list response hides the hot area, turns pull-to-load on only when paginated.isMore
			// is not 0, and shows the empty header when the result has no rows.
			if (url.endsWith("/rs/realty/getRealtyList")) {	// 楼盘搜索
				changer();
				hotlaout.setVisibility(View.GONE);
				if (realtyDao.paginated.isMore == 0) {
					mListInlandRealty.setPullLoadEnable(false);
				} else {
					mListInlandRealty.setPullLoadEnable(true);
				}
				if (realtyDao.realtyList.size() == 0){
					if(mListInlandRealty.getHeaderViewsCount()!=0)
		    			mListInlandRealty.removeHeaderView(headView);
		    		mListInlandRealty.addHeaderView(headView);
				}
				else{
					if(mListInlandRealty.getHeaderViewsCount()!=0)
			    		mListInlandRealty.removeHeaderView(headView);
				}
				// The adapter is created on the first list response and gets the handler that
				// receives row actions.
				if(realtyAdapter==null){
					realtyAdapter = new NewHouseListAdapter(this, realtyDao.realtyList,baobeiIsVisible);
					realtyAdapter.parentHandler=handler;
					mListInlandRealty.setAdapter(realtyAdapter);
				}
				// Page 1 rebinds the adapter so a new search starts from the top; later pages only
				// append and notify.
				if (page == 1) {
					mListInlandRealty.setAdapter(realtyAdapter);
				} else {
					realtyAdapter.notifyDataSetChanged();
				}
			}else if (url.endsWith("/rs/realty/addFavorites")) {
				realtyAdapter.list.get(collectpostion).iscollect = true;
				realtyAdapter.notifyDataSetChanged();
				Util.showToastView(this, R.string.collect_success);
			}
		}else {
			// Refreshes the history rows, because a search may have added a keyword at the front.
			mRecomandAdapter.notifyDataSetChanged();
			mListInlandRealty.setVisibility(View.GONE);
			mListForeignRealty.setVisibility(View.VISIBLE);
			mListForeignRealty.setRefreshTime();
			mListForeignRealty.stopRefresh();
			mListForeignRealty.stopLoadMore();
			if(url.endsWith("/rs/home/hotSearch")){
				//获取热点楼盘
				setdata();
			}
		    if(url.endsWith("/rs/abroad/listProduct2")){
		    	changer();
		    	hotlaout.setVisibility(View.GONE);
				mListForeignRealty.setRefreshTime();
				mListForeignRealty.stopRefresh();
				mListForeignRealty.stopLoadMore();
				if (abroadLandDAO.paginated.isMore == 0) {
					mListForeignRealty.setPullLoadEnable(false);
				} else {
					mListForeignRealty.setPullLoadEnable(true);
				}
				if (abroadLandDAO.abroadLandRealties.size() == 0){
					if(mListForeignRealty.getHeaderViewsCount()!=0)
		    			mListForeignRealty.removeHeaderView(headView);
		    		mListForeignRealty.addHeaderView(headView);
				}
				else{
					if(mListForeignRealty.getHeaderViewsCount()!=0)
			    		mListForeignRealty.removeHeaderView(headView);
				}
				
				// Same as the domestic branch: page 1 rebinds the adapter and later pages notify
				// it.
				if (page == 1) {
					mListForeignRealty.setAdapter(abroadLanAdapter);
				} else {
					abroadLanAdapter.notifyDataSetChanged();
				}
		    }
		}
	}
	/**
	 * Removes every character outside the kept set: ASCII letters and digits, CJK characters from
	 * U+4E00 to U+9FA5, straight and curly double quotes, and parentheses. For example, "A-1 (x)!"
	 * becomes "A1(x)".
	 */
	private String StringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^(a-zA-Z0-9\\u4e00-\\u9fa5\"\u201C\u201D)]";
		return str.replaceAll(regEx, "");
	}
	
	/**
	 * Converts dp to pixels rounded to the nearest whole pixel: 10dp at density 1.5 gives 15.5,
	 * which truncates to 15.
	 */
	public int dip2px(float dip) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
	
	/**
	 * Rebuilds mHistory from the stored string and keeps its first 10 entries. Once the list has
	 * an 11th entry it is dropped at once, so 12 stored entries load as the first 10. String.split
	 * drops the trailing empty piece left by the final comma.
	 */
	private void getHistory() {
		String history = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtil.isEmpty(history)) {
			List<String> list = new ArrayList<String>();
			for (String o : history.split(",")) {
				list.add(o);
				if (list.size() > 10) {
					list.remove(list.size() - 1);
				}
			}
			mHistory = list;
		}
	}

	/**
	 * Drops the last history entry when the list has grown past 10, then redraws; each search adds
	 * at most one entry, so one removal per response keeps the cap.
	 */
	public void changer() {
		if (mHistory.size() > 10) {
			mHistory.remove(mHistory.size() - 1);
		}
		mRecomandAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists history keywords; the list it holds is the same object as mHistory.
	 */
	private class Myadapter extends BaseAdapter {

		List<String> tList;

		public Myadapter(List<String> tList) {
			this.tList = tList;

		}

		@Override
		public int getCount() {
			return tList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;

		}

		/**
		 * Reuses a recycled row when one is given; a tap fills the box with the entry, puts the
		 * cursor at its end and searches the active list with area 1.
		 */
		@Override
		public View getView(final int arg0, View contentview, ViewGroup arg2) {
			if (contentview == null) {
				contentview = View.inflate(RealtySearchActivity.this,
						R.layout.historyiteam, null);
			}
			textView = (TextView) contentview.findViewById(R.id.id);
			textView.setText(tList.get(arg0));
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mEditSearchKey.setText(tList.get(arg0));
					mEditSearchKey.setSelection(mEditSearchKey.getText().toString().trim().length());
					// The stored entry is used as-is, because it was already cleaned when it was
					// saved.
					filter.keywords =tList.get(arg0);
					aid = 1;
					page = 1;
					if(mTvState.getText().toString().equals("国内")){
						realtyDao.getRealtyList(page, filter, true,aid,type1,price,hot);
					}else {
						page = 1;
						abroadLandDAO.getAbroadLandRealtyList(type ,page, filter,"");
					}
				}
			});
			return contentview;

		}
	}
	

}
