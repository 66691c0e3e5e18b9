/*
 * Shows a searchable, letter-indexed list of regions and returns the chosen region to the calling
 * screen as an activity result. onCreate reads the launch extras and asks RegionDAO for either the
 * sub-regions of a given city or the full list. setadapeter then sorts the DAO list off the main
 * thread, and handler installs the result in the ListView. Each DAO response rebuilds the list,
 * and the refresh broadcast asks the DAO for the full list again. Filtering, the side letter bar
 * and item taps all work on the shared regionslist, and the located city at the top can be picked
 * just like a list entry.
 */
package com.belvovia.newactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.NewRegionPickAdapter;
import com.belvovia.dao.RegionDAO;
import com.belvovia.fragment.support.customer.ClearEditText;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PingyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Regions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegionPickActivity extends BaseActivity implements BusinessResponse  {
	
	
	private String parentId  = "1" ;//父菜单ID
	private String areaName = "全国";//菜单名
	private String areaId = "";//选中的areaid
	private ClearEditText mClearEditText;
	private SharedPreferences areaIdsp;//偏好设置

	public ImageView  searchClearImageView;
	public ImageView  searchImageView;
	
	private PingyinComparator pinyinComparator;
	private Resources resource;
	
	
	private TextView thiscity;
	MyProgressDialog myProgressDialog;
	private SideBar sideBar;
	private TextView dialog;
	private ListView sortListView;
	public EditText searchInputEditText;
	private CharacterParser characterParser;
	private NewRegionPickAdapter adapter;
	private RegionDAO regionDao;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private SharedPreferences cityshared;
	private TextView city;
	private String uid;
	private ImageView back;
	/**
	 * A non-null value makes every pick return result code 200 instead of 100; the value "diqu"
	 * also switches loading to the sub-regions of the passed cityId.
	 */
	private String PEIPAN;
	private LinearLayout layout_region;
	public View view;
	/**
	 * Set to 1 by the caller to return the pick without calling Util.setArea or writing
	 * isNeedChange to the city preferences.
	 */
	private int RealtyMoreActivity;
	/**
	 * Sorted list built by setadapeter on a worker thread and read by filterData and handler; an
	 * empty filter sorts and shows this same list object.
	 */
	public List<Regions> regionslist;
	public String Ctity;
	/**
	 * When true, a non-PEIPAN pick also calls Util.setArea with the chosen Regions; it defaults to
	 * true when the extra is absent.
	 */
	private boolean isNeedChange = true;
	
	/**
	 * Region matched by the last tap on the located city; it is kept between taps.
	 */
	Regions region;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_chosen_list);
		areaIdsp = getSharedPreferences("areaIdsp", Context.MODE_PRIVATE);
		cityshared = getSharedPreferences("city",Context.MODE_PRIVATE);
		Intent intent = getIntent();
		RealtyMoreActivity = intent.getIntExtra("RealtyMoreActivity", 0);
		PEIPAN = intent.getStringExtra("PEIPAN");
		isNeedChange = intent.getBooleanExtra("isNeedChange", true);
		findview();
		doaction();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.customer.refresh");
		// Unregistered in onDestroy; the two calls must stay paired, or the receiver leaks or
		// unregisterReceiver throws.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		resource=this.getResources();
		pinyinComparator = new PingyinComparator();	
		// The DAO is created once and the activity listens to it, so each response runs
		// OnMessageResponse.
		if(regionDao==null)
		{
			regionDao = new RegionDAO(this);
			regionDao.addResponseListener(this);
		}
		if(PEIPAN!=null && PEIPAN.equals("diqu")){
			Intent i = getIntent();
			System.out.println("QWQWQW+++==="+i.getStringExtra("cityId"));
			regionDao.getRegionsList(i.getStringExtra("cityId"));
			// In sub-region mode the located city cannot be tapped.
			city.setEnabled(false);
		}else{
			 regionDao.newlist();
		}
		// Sorts whatever regionDao.regionsList holds now; OnMessageResponse runs this again after
		// each response.
		setadapeter();
	}

	
private void findview(){
		
		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView)findViewById(R.id.search_clear);
		searchImageView = (ImageView)findViewById(R.id.search);
		
		characterParser = CharacterParser.getInstance();
		
		back=(ImageView)findViewById(R.id.img_chengshi);
		sortListView = (ListView) findViewById(R.id.customer_list);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.customer_dialog);
		sideBar.setTextView(dialog);
		thiscity = (TextView) findViewById(R.id.catalog);
		city=(TextView) findViewById(io.rong.imkit.R.id.title);
		view=findViewById (R.id.view);
		layout_region = (LinearLayout) findViewById(R.id.layout_region);
		
	}

	private void  doaction(){
		thiscity.setText("当前定位区域");
		String text = cityshared.getString("city", "当前无定位区域");
		city.setText(text);
		view.setVisibility(View.GONE);
		// Text equal to the preference fallback means no city is stored, so tapping is disabled.
		if(city.getText().toString().equals("当前无定位区域")){
			city.setEnabled(false);
		}else{
			city.setEnabled(true);
		}
		
		city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String areaIds = cityshared.getString("cityid", "1");
				String areaName = cityshared.getString("city", "当前无定位区域");
				// Picks the region whose areaId is a suffix of the stored city id. There is no
				// break, so the last match in list order wins; for example, a stored "110" matches
				// areaIds "110" and "10", whichever comes later.
				for(int i=0;i<regionDao.regionsList.size();i++)
				{
					if(areaIds.endsWith(regionDao.regionsList.get(i).areaId))
					{
						region = regionDao.regionsList.get(i);
					}
				}

				areaIdsp.edit().putString("areaId",areaIds).commit();
				cityshared.edit().putString("areaId", areaIds);
				
				
				// Code 200 for the PEIPAN path and 100 otherwise; the result carries the stored
				// city id and name, not those of the matched region.
				if(PEIPAN!=null){
					Intent data = new Intent();
					data.putExtra("areaName", areaName);
					data.putExtra("areaId", areaIds);
					setResult(200, data); // 执行结果
					finish();
				}else if(RealtyMoreActivity!=1){
					
					if(isNeedChange)
					{
						// Without a matching region the activity stays open and only shows a
						// toast.
						if(region == null)
						{
							Util.showToastView(NewRegionPickActivity.this, "安家通与当前城市无合作业务");
							return;
						}
						Util.setArea(NewRegionPickActivity.this, region);
					}
					Intent data = new Intent();
					data.putExtra("areaName", areaName);
					data.putExtra("areaId", areaIds);
					setResult(100, data); // 执行结果
					cityshared.edit().putBoolean("isNeedChange", true).commit();
					finish();
				}else{
					Intent data = new Intent();
					data.putExtra("areaName", areaName);
					data.putExtra("areaId", areaIds);
					setResult(100, data); // 执行结果
					finish();
				}
		}});	
		
		layout_region.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});	
				
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{
					try{
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			            if (imm.isActive()) {
			                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			            }
			            String keywords = searchInputEditText.getText().toString();
						// Whitespace-only input is cleared and shows the full list.
						if (keywords.trim().length() <1) {
							searchInputEditText.setText("");
							filterData("");
						}else {
							filterData(keywords);
						}
						return true;
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}	return false;
			}});		
		searchClearImageView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if (keywords != null && keywords.length() > 0 ) {
					searchInputEditText.setText("");
				}
				if (keywords != null) 
				{
					filterData("");
				}
			}});
		searchImageView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				
				if (keywords.trim().length() <1) {
					searchInputEditText.setText("");
					filterData("");
				}else {
					
					filterData(keywords);
				}
				
			}});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no entry has that letter, so the list stays where it is.
				if(position != -1){
					sortListView.setSelection(position);
				}
			}});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Reads from the adapter, so the position refers to the filtered list currently
				// shown.
				String areaId = ((Regions) adapter.getItem(position)).areaId;
				String areaName = ((Regions) adapter.getItem(position)).areaName;
				Regions region = (Regions) adapter.getItem(position);
				

				areaIdsp.edit().putString("areaId",areaId).commit();

				
				if(PEIPAN!=null){
					Intent data = new Intent();
					data.putExtra("areaName", areaName);
					data.putExtra("areaId", areaId);
					setResult(200, data); // 执行结果
					finish();
				}else if(RealtyMoreActivity!=1)
				{
					if(isNeedChange)
						Util.setArea(NewRegionPickActivity.this, region);
					
					Intent data = new Intent();
					data.putExtra("areaName", areaName);
					data.putExtra("areaId", areaId);
					setResult(100, data); // 执行结果
					cityshared.edit().putBoolean("isNeedChange", true).commit();
					finish();
				}else{
					Intent data = new Intent();
					data.putExtra("areaName", areaName);
					data.putExtra("areaId", areaId);
					setResult(100, data); // 执行结果
					finish();
				}
			}});
	}	
	/**
	 * 获取ListView的排序数据源
	 * @param regions
	 * @return
	 */
	private List<Regions> filledData(List<Regions> regions){
		List<Regions> mSortList = new ArrayList<Regions>();
		for(Regions region : regions){
			// Entries without a name are dropped from the sorted list entirely.
			if(TextUtil.isEmpty(region.areaName)){
				continue;
			}
			//汉字转换成拼音
			String sortString = Hanyu.getInstance().getStringPinYin(region.areaName).substring(0, 1).toUpperCase();
			// For example, a name whose pinyin starts with "s" gets key "S", and one starting with
			// a digit gets "#". The key is set on the passed objects themselves, so the DAO's
			// entries change too.
			if(sortString.matches("[A-Z]")){
			    //设置Regions的SortKey---拼音首字母
				region.setSortKey(sortString.toUpperCase());
			}else{
				region.setSortKey("#");
			}
			mSortList.add(region);
		}
		return mSortList;
	}


	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<Regions> filterDateList = new ArrayList<Regions>();
		// An empty filter uses regionslist itself rather than a copy, so the sort below reorders
		// that shared list.
		if(TextUtil.isEmpty(filterStr)){
			filterDateList = regionslist;
		}else{
			filterDateList.clear();
			for(Regions sortRegions : regionslist){
				String name = sortRegions.areaName;
				if (TextUtil.isEmpty(name)) {
					continue;
				}
				// A region matches when the text occurs in its name, or when its full pinyin or
				// its pinyin initials start with the text; all three tests are case-sensitive.
				if(name.indexOf(filterStr.toString()) != -1 ||
						Hanyu.getInstance().getStringPinYin(name).startsWith(filterStr.toString()) || 
						Hanyu.getInstance().getFirstLeter(name).startsWith(filterStr.toString())){
					filterDateList.add(sortRegions);
				}
			}			
		}	
		// 根据a-z进行排序
		if(pinyinComparator == null){
			pinyinComparator = new PingyinComparator();
		}
		// regionslist stays null until the first worker run assigns it, so an early search shows
		// an empty list instead of failing in the sort.
		if (filterDateList == null) {
			filterDateList = new ArrayList<Regions>();
		}
		Collections.sort(filterDateList, pinyinComparator);
		getAdapter().updateListView(filterDateList);	
	}	
	private NewRegionPickAdapter getAdapter() {
		if (adapter == null) {
			// Built here with this activity as context, while handler builds it with the
			// application context; whichever runs first keeps its adapter.
			adapter = new NewRegionPickAdapter(this, regionslist);
		}
		return adapter;
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		setadapeter();
	}
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.customer.refresh")) 
			{
				regionDao.newlist();
			}
		}

	};
	@SuppressLint("HandlerLeak")
	Handler handler =new Handler(){
		public void handleMessage(Message msg){
			// The worker in setadapeter sends what 1 once sorting ends; this path also dismisses
			// the dialog that setadapeter showed.
			if(msg.what ==1)
			{
				if(adapter == null)
				{
					adapter = new NewRegionPickAdapter(getApplication(), regionslist);
				}else{
					adapter.updateListView(regionslist);
				}
				sortListView.setAdapter(adapter);
				myProgressDialog.dismiss();
			}
		}
	};
	//格式化电话号码，去除特殊符号和字符（这里为汉字）
		private static String  number(String tel){
			// Keeps only the digits, and at most the last 11. For example, "(12) 345-678-9012"
			// splits into pieces that join to "123456789012" (12 digits), so the method returns
			// "23456789012".
			String[]num = tel.split("[^\\d]");
			String tel1 = "";
			for(int i =0;i<num.length;i++)
			{
				tel1 = tel1+num[i];
			}
			if(tel1.length()>11)
			{
				tel1 = tel1.substring(tel1.length()-11, tel1.length());
			}
			return tel1;
		}
		/**
		 * Sorting runs off the main thread. The adapter is only touched in handler, which runs on
		 * the main thread and also dismisses the dialog shown here; an earlier dialog is dismissed
		 * first.
		 */
		private void setadapeter(){
			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}
			this.myProgressDialog = new MyProgressDialog(this, "请稍等");
			myProgressDialog.show();
			Thread thread =new Thread(new Runnable(){
					public void run(){
					// Replaces regionslist with a new sorted list built from the DAO's current
					// entries.
					regionslist = filledData(regionDao.regionsList);
					Collections.sort(regionslist, pinyinComparator);
					 
					// 标记每个字母分组的最后一项
					Regions prev  = null;
					for (Regions r : regionslist) 
					{
						// An entry ends its group when the next entry's key differs. For example,
						// keys A, A, B, C mark the second A and B here, and C below.
						if(prev !=null && !r.getSortKey().equals(prev.getSortKey()))
						{
							prev.groupEnd=true;
						}
						prev=r;
					}
					// The final entry always ends its group, because nothing follows it.
					if(prev !=null && !prev.groupEnd)
					{
						prev.groupEnd=true;
					}
					Message msg = new Message();
					msg.what=1;
					handler.sendMessage(msg);
				};
			});
			thread.start();
		}
}
