/*
 * Shows a pull-to-refresh list of overseas realty listings with a keyword search box, a two-level
 * area picker and a three-way price sort, all of which call the same AbroadLandDAO request
 * getAbroadLandRealtyList(type, page, filter, areaId). OnMessageResponse receives the DAO replies
 * and matches them by URL suffix. Depending on the suffix it refreshes the listing adapter, the
 * two area adapters or a listing's favourite flag. The list adapter sends row actions to the
 * activity's Handler: adding or removing a favourite first goes through a PromotionDAO check, and
 * the login-timeout reply then makes the CollectDAO call, while any other message opens the detail
 * screen. The callbacks share page, type, areaId, collectid and the selected area positions, so
 * each listing request made after a filter change first resets page to 1.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.AbroadLandListAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.AbroadLandArea;
import com.belvovia.model.Filter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外地产
 */
public class AbroadLandActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{

	/**
	 * xlistView holds the listings; xlListView1 and xlListView2 show the first and second level of
	 * the area picker, and onCreate turns off both pull gestures on them.
	 */
	private XListView xlistView, xlListView1, xlListView2;
	private AbroadLandDAO abroadLandDAO;
	// adapter
	public AbroadLandListAdapter adapter;
	/**
	 * Both area adapters are built in initData over abroadLandDAO.abroadLandAreas1 and
	 * abroadLandAreas2, so they show whatever those DAO lists hold when notifyDataSetChanged is
	 * called.
	 */
	public CommonAdapter<AbroadLandArea> adapter1;
	public CommonAdapter<AbroadLandArea> adapter2;

	/**
	 * The page sent with each listing request starts at 1; onLoadMore increments it, and refresh,
	 * search, sort and area changes set it back to 1.
	 */
	private int page = 1;
	private Filter filter;
	/**
	 * Tracks whether headView is attached to the listing view, so the listing reply never adds it
	 * twice or removes it when it is absent.
	 */
	private boolean headViewAdded = false;
	/**
	 * The area filter sent with every listing request comes from the launching Intent and is
	 * replaced when an area is picked; a null or empty value also skips the preselection in the
	 * area reply.
	 */
	public String areaId = "";
	public String parentId;
	public View headView;
	public LinearLayout areaLinearLayout, closeLinearLayout,jiagepaixu;
	public RelativeLayout addAbroadLandButton;
	public TextView topLeftText, topLeftButton,jiagetou;
	public ImageView topViewBackImageView;
	public EditText searchInputEditText;
	public ImageView searchClearImageView, searchImageView,xiala;
	/**
	 * Row indexes highlighted in the two area lists; -1 for the second level highlights no row,
	 * and it is set back to -1 whenever a new first-level parent is opened.
	 */
	public int selectPosition1 = 0;
	public int selectPosition2 = -1;
	public int type = 0;//0-默认  1-最低 2-最高
	public TextView shangsheng,xiajiang,moren;
	public ImageView  image,haiwai;
	public LinearLayout price,closepaixu;
	/**
	 * The position and id of the listing last acted on from the Handler; the favourite replies
	 * find the row again by collectid, while onResume uses collectpostion.
	 */
	private int collectpostion;
	public Handler handler;
	private String collectid;
	/**
	 * Set to 1 for add or 9 for remove in the Handler; the login-timeout reply reads it to choose
	 * between addCollectById and deleteCollectById.
	 */
	private int islogintype;
	/**
	 * isoverseas is true only when the activity was opened with a non-empty areaId; together with
	 * ischeck it drives the two-step preselection in the area reply, and it is cleared once the
	 * second step runs.
	 */
	private boolean isoverseas;
	private boolean ischeck;
	private View top_line;
	private TextView tv_houseNum;
	/**
	 * Index 0 of these lists is the area tab and index 1 the sort tab, the order that setTopClick
	 * and the sort handlers rely on.
	 */
	private List<ImageView> topImgs = new ArrayList<ImageView>();
	private List<TextView> topTvs = new ArrayList<TextView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotitem);
		areaId=getIntent().getStringExtra("areaId");
		filter = new Filter();
		filter.keywords = "";
		// The keyword extra replaces the empty default set just above, and search() copies it into
		// the search box.
		filter.keywords=getIntent().getStringExtra("keyword");
		
		// Receives row events from the listing adapter through parentHandler: what 1 adds a
		// favourite, what 9 removes one, and any other value opens the detail screen for the row
		// at arg1; the favourite paths do nothing unless Util.isLogin is true.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if(msg.what==1) {
					if(Util.isLogin(AbroadLandActivity.this)) {
						int position=msg.arg1;
						collectpostion=position;
						islogintype=1;
						RealtyDAO dao=new RealtyDAO(AbroadLandActivity.this);
						dao.addResponseListener(AbroadLandActivity.this);
						// Only the id and action are stored here; the collect request itself is
						// sent from OnMessageResponse when the reply for /rs/user/isLoginTimeout
						// arrives.
						collectid=abroadLandDAO.abroadLandRealties.get(position).getId();

						PromotionDAO promotionDAO = new PromotionDAO(AbroadLandActivity.this);
						promotionDAO.addResponseListener(AbroadLandActivity.this);
						promotionDAO.isValid2();
					}
				}else if(msg.what==9){
					if(Util.isLogin(AbroadLandActivity.this)) {
						islogintype=9;
						int position = msg.arg1;
						collectpostion=position;
						collectid=abroadLandDAO.abroadLandRealties.get(position).getId();

						PromotionDAO promotionDAO = new PromotionDAO(AbroadLandActivity.this);
						promotionDAO.addResponseListener(AbroadLandActivity.this);
						promotionDAO.isValid2();
					}
				} else{
					// arg1 is used directly as an index into abroadLandRealties; collectpostion is
					// kept so onResume can update this row from Util.houseSc after returning.
					int position = msg.arg1;
					collectpostion=position;
					Intent intent = new Intent(AbroadLandActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id", abroadLandDAO.abroadLandRealties.get(position).getId());
					intent.putExtra("realty_url", abroadLandDAO.abroadLandRealties.get(position).getUrl());
					intent.putExtra("iscollect",  abroadLandDAO.abroadLandRealties.get(position).isIscollect());
					intent.putExtra("isabroad", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		};



		jiagepaixu=(LinearLayout) findViewById(R.id.jiagepaixu);
		price=(LinearLayout) findViewById(R.id.id_price_linearLayout);
		haiwai=(ImageView) findViewById(R.id.haiwai);
		// This id comes from the com.lzy.widget resource class, not the app's R; the view is
		// hidden at start but still gets a click listener that toggles the sort panel.
		image=(ImageView) findViewById(com.lzy.widget.R.id.image);
		image.setVisibility(View.GONE);
		topViewBackImageView=(ImageView) findViewById(R.id.top_view_back);
		closepaixu=(LinearLayout) findViewById(R.id.closepaixu);
		// closepaixu is shown together with the sort panel; tapping it hides both and returns
		// every tab to its unselected look.
		closepaixu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				price.setVisibility(View.GONE);
				closepaixu.setVisibility(View.GONE);
				setTopClick(-1, true);
			}
		});
		topViewBackImageView.setVisibility(View.VISIBLE);

		// Toggles the sort panel and closepaixu together and swaps the xiala arrow drawable;
		// opening also hides the area panel so only one dropdown is visible.
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(price.getVisibility()==View.GONE)
				{
					price.setVisibility(View.VISIBLE);
					closepaixu.setVisibility(View.VISIBLE);
					areaLinearLayout.setVisibility(View.GONE);
					Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.xialajiantoul);
					xiala.setBackgroundDrawable(drawable);
				}else{
					price.setVisibility(View.GONE);
					closepaixu.setVisibility(View.GONE);
					Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
					xiala.setBackgroundDrawable(drawable);
				}




			}
		});
		
		topViewBackImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// Inflated once with no parent and reused by the listing reply as the header shown for an
		// empty result.
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		
		xlistView = (XListView) findViewById(R.id.list_view);
		// Load-more starts disabled; the listing reply enables it only when paginated.isMore is
		// non-zero.
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();

		xlListView1 = (XListView) findViewById(R.id.area_list_view1);
		xlListView2 = (XListView) findViewById(R.id.area_list_view2);
		xlListView1.setPullLoadEnable(false);
		xlListView1.setPullRefreshEnable(false);
		xlListView2.setPullLoadEnable(false);
		xlListView2.setPullRefreshEnable(false);
		searchInputEditText = (EditText) findViewById(R.id.search_input);
		top_line=findViewById(R.id.top_line);
		top_line.setVisibility(View.GONE);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		searchImageView = (ImageView) findViewById(R.id.search);
		topLeftButton = (TextView) findViewById(R.id.tpright);
		areaLinearLayout = (LinearLayout) findViewById(R.id.id_area_linearLayout);
		closeLinearLayout = (LinearLayout) findViewById(R.id.id_close_linearLayout);
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		//排序
		moren=(TextView) findViewById(R.id.moren);
		// Default sort starts highlighted because type starts at 0; 0xfffd8238 marks the chosen
		// option and 0xff555555 the others, both here and in the area lists.
		moren.setTextColor(0xfffd8238);
		shangsheng=(TextView) findViewById(R.id.shangsheng);
		xiajiang=(TextView) findViewById(R.id.xiajiang);
		jiagetou=(TextView) findViewById(R.id.jiagetou);
		xiala=(ImageView) findViewById(R.id.xiala);
		addAbroadLandButton = (RelativeLayout) findViewById(R.id.add_abroad_land);
		addAbroadLandButton.setVisibility(View.GONE);
		 
		 
		///排序
		moren.setOnClickListener(new OnClickListener()
		{
			// Each sort option highlights itself, closes the panel, sets type (0 here, 2 for
			// xiajiang, 1 for shangsheng), renames the sort tab and requests the listings from
			// page 1, then initData rebuilds the adapters.
			@Override
			public void onClick(View v) {
				moren.setTextColor(0xfffd8238);

				Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
				xiala.setBackgroundDrawable(drawable);

				shangsheng.setTextColor(0xff555555);
				xiajiang.setTextColor(0xff555555);
				price.setVisibility(View.GONE);
				page = 1;
				closepaixu.setVisibility(View.GONE);
				type = 0;
				topTvs.get(1).setText("默认排序");
				abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
				initData();
		
			}
			
		});
		
		xiajiang.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				moren.setTextColor(0xff555555);
				topTvs.get(1).setText("价格由高到低");
				page = 1;
				Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
				xiala.setBackgroundDrawable(drawable);
				shangsheng.setTextColor(0xff555555);
				xiajiang.setTextColor(0xfffd8238);
				price.setVisibility(View.GONE);
				closepaixu.setVisibility(View.GONE);
				type = 2;
				abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
				initData();
				
			
			}
			
		});
		shangsheng.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				price.setVisibility(View.GONE);
				topTvs.get(1).setText("价格由低到高");
				closepaixu.setVisibility(View.GONE);
				page = 1;
				Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
				xiala.setBackgroundDrawable(drawable);
				moren.setTextColor(0xff555555);
				shangsheng.setTextColor(0xfffd8238);
				xiajiang.setTextColor(0xff555555);
				type = 1;
				abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
				initData();
			
				

			}
			
		});
		addAbroadLandButton.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(AbroadLandActivity.this, AbroadLandAddActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			}
		});
		// search() must run after the views above are found, since it attaches listeners to them
		// and fills the box from filter.keywords.
		search();
		// The DAO is created before initData because initData hands the DAO's lists to the
		// adapters.
		if (abroadLandDAO == null)
		{
			abroadLandDAO = new AbroadLandDAO(this);
			abroadLandDAO.addResponseListener(this);
		}
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
		  
		initData();
		
		
		topImgs.add((ImageView) findViewById(R.id.im_tj1));
		topImgs.add((ImageView) findViewById(R.id.im_tj2));
		topTvs.add((TextView) findViewById(R.id.tv_tj1));
		topTvs.add((TextView) findViewById(R.id.tv_tj2));

		// When the activity is launched with an area, the area tab shows the name extra and
		// isoverseas turns on the preselection in OnMessageResponse.
		if (areaId != null && !"".equals(areaId)) {
			isoverseas = true;
			topTvs.get(0).setText(getIntent().getStringExtra("name"));
		}
		
		// setTopClick gets open=true when the area panel is already shown, so a second tap dims
		// the tab. When the panel is hidden, this closes the sort panel and requests top-level
		// areas with a null parent; the panel appears only when the area reply arrives.
		findViewById(R.id.li_tj1).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTopClick(0,areaLinearLayout.getVisibility() != View.GONE);

				if (areaLinearLayout.getVisibility() == View.GONE)//gone
				{
					price.setVisibility(View.GONE);
					closepaixu.setVisibility(View.GONE);
					abroadLandDAO.getAbroadLandAreaList(null, 0);
					Drawable drawable=getApplicationContext().getResources().getDrawable(R.drawable.xialajiantoul);
					haiwai.setBackgroundDrawable(drawable);
					if(price.getVisibility()==View.VISIBLE)
					{
						price.setVisibility(View.GONE);
					}
				}
				else
				{
					//gone
					areaLinearLayout.setVisibility(View.GONE);
					Drawable drawable=getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
					haiwai.setBackgroundDrawable(drawable);
				}
			}
		});
		
		// Works like the area tab, but the sort panel is shown at once because its options are
		// fixed views, and the area panel is hidden.
		findViewById(R.id.li_tj2).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTopClick(1, price.getVisibility() != View.GONE);
				if (price.getVisibility() == View.GONE)
				{
					price.setVisibility(View.VISIBLE);
					closepaixu.setVisibility(View.VISIBLE);
					areaLinearLayout.setVisibility(View.GONE);
					Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.xialajiantoul);
					xiala.setBackgroundDrawable(drawable);
				}else{
					price.setVisibility(View.GONE);
					closepaixu.setVisibility(View.GONE);
					Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.xialajiantouh);
					xiala.setBackgroundDrawable(drawable);
				}
			}
		});
		tv_houseNum = (TextView) findViewById(R.id.tv_houseNum);
		
	}
	
	/**
	 * Sets the look of the tab row. position -1 greys every tab and shows the house count. open
	 * true means the tab's panel was showing and is being closed, so only that tab turns grey.
	 * Otherwise the tab at position is highlighted, the others are dimmed and the count is hidden.
	 * Example: tapping the sort tab with its panel hidden calls (1, false), so tab 1 gets
	 * sanjiaolan and tab_text_pressed and tab 0 turns grey.
	 */
	private void setTopClick(int position, boolean open) 
	{
		if (position == -1) {
			tv_houseNum.setVisibility(View.VISIBLE);
			for (ImageView imageView : topImgs) {
				imageView.setBackgroundResource(R.drawable.sanjianhui);
			}
			for (TextView textView : topTvs) {
				textView.setTextColor(getResources().getColor(R.color.gray1));
			}
			return;
		}
		if (open == true) {
			tv_houseNum.setVisibility(View.VISIBLE);

			topImgs.get(position).setBackgroundResource(R.drawable.sanjianhui);
			topTvs.get(position).setTextColor(getResources().getColor(R.color.gray1));
			return;
		}
		tv_houseNum.setVisibility(View.GONE);
		for (int j = 0; j < topTvs.size(); j++) {
			if (j == position) {
				topTvs.get(j).setTextColor(getResources().getColor(R.color.tab_text_pressed));
				topImgs.get(j).setBackgroundResource(R.drawable.sanjiaolan);
			} else {
				topTvs.get(j).setTextColor(getResources().getColor(R.color.gray1));
				topImgs.get(j).setBackgroundResource(R.drawable.sanjianhui);
			}
		}
	}
	
	/**
	 * Wires the search box, its clear and search icons, topLeftButton and the area panel's close
	 * row; it must run after those views are found in onCreate.
	 */
	private void search()
	{
		
		searchInputEditText.setText(filter.keywords);
        searchInputEditText.setOnEditorActionListener(new OnEditorActionListener() 
        {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action is consumed even for blank input; other actions
				// return false so the default handling runs, and an exception inside also falls
				// through to false.
				boolean handled = true;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					    if (imm.isActive()) {
					    	imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					    }

					    String keywords = searchInputEditText.getText().toString();
						// Input made only of spaces counts as empty: the box is cleared and the
						// unfiltered list is reloaded from page 1. Otherwise the trimmed text is
						// sent as the keyword, so "  villa " becomes "villa".
						if (keywords.trim().length() < 1) {
							searchInputEditText.setText("");
							if (filter != null) {
								filter.keywords = "";
								page = 1;
								abroadLandDAO.getAbroadLandRealtyList(type,page, filter, areaId);
							}
							
							return handled;
						}
						filter.keywords = keywords.trim();
						page = 1;
						abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
						return handled;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
        
        searchInputEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable sequence) 
			{
				// Reloads only when the box becomes empty, so deleting the text by hand restores
				// the unfiltered list; the setText("") calls in the other handlers also reach this
				// path.
				if("".equals(searchInputEditText.getText().toString())){
					filter.keywords = "";
					page = 1;
					abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
				}
				
			}
		});
        
        // Clears the box and the keyword and reloads from page 1; the reload runs even when the
        // box was already empty.
        searchClearImageView.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				String keywords = searchInputEditText.getText().toString();
				if (keywords != null && keywords.length() > 0)
				{
					searchInputEditText.setText("");
				}
				
				if (filter != null)
				{
					filter.keywords = "";
					page = 1;
					abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
				}
			}
		});
        
        // Applies the same blank and trim rules as the keyboard search action when the search icon
        // is tapped.
        searchImageView.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				String keywords = searchInputEditText.getText().toString();
				if (keywords.trim().length() < 1)
				{
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords = "";
						page = 1;
						abroadLandDAO.getAbroadLandRealtyList(type,page, filter, areaId);
					}
					
					return;
				}
				filter.keywords = keywords.trim();
				page = 1;
				abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
			}
		});
        
        topLeftButton.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				// Opens the add screen, passing the current areaId, only when Util.isadmin1
				// returns false.
				if(Util.isadmin1(AbroadLandActivity.this)==false){
					Intent intent = new Intent(AbroadLandActivity.this, AbroadLandAddActivity.class);
					intent.putExtra("areaId", areaId);
					startActivity(intent);
				}
			}
		});
        
        // Closing the area panel empties both area lists held by the DAO, so the next open begins
        // again from a top-level request.
        closeLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				setTopClick(-1, true);
				areaLinearLayout.setVisibility(View.GONE);
				abroadLandDAO.abroadLandAreas1.clear();
				abroadLandDAO.abroadLandAreas2.clear();
			}
		});
	}
	
	/**
	 * Builds the listing adapter and both area adapters over the DAO's lists and binds them, then
	 * requests the listings with the current type, page, filter and areaId. Each sort handler
	 * calls it, so the adapters are rebuilt on every sort change.
	 */
	private void initData() 
	{
		adapter = new AbroadLandListAdapter(AbroadLandActivity.this,
				abroadLandDAO.abroadLandRealties,abroadLandDAO.advertisements,abroadLandDAO.intervalNumber);
		// The handler must be attached so row events reach the Handler in onCreate; the listing
		// reply attaches it again.
		adapter.parentHandler=handler;
		xlistView.setAdapter(adapter);
		
		//adapter1:县市级
		adapter1 = new CommonAdapter<AbroadLandArea>(this, abroadLandDAO.abroadLandAreas1, R.layout.new_area_item) {
			@Override
			public void convert(ViewHolder holder, final AbroadLandArea t) {
				holder.setText(R.id.id_area, t.getAreaName());
				// A row's colour comes from comparing its holder position with selectPosition1, so
				// notifyDataSetChanged is needed whenever that index changes.
				if (selectPosition1 == holder.getPosition()) {
					holder.setTextColor(R.id.id_area, 0xfffd8238);
				} else {
					holder.setTextColor(R.id.id_area, 0xff555555);
				}

				holder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPosition1 = holder.getPosition();
						
						if (t.getSelectable() == 0) { // not selectable itself: load its sub-areas
							// parentId is kept while a sub-area list is open, and the old
							// second-level highlight is cleared because those rows are about to be
							// replaced.
							parentId = t.getAreaId();
							abroadLandDAO.getAbroadLandAreaList(t.getAreaId(), 0);
							selectPosition2 = -1;
							
							adapter1.notifyDataSetChanged();
						}
						else 
						{
							// A selectable first-level area becomes the filter at once: the panel
							// closes, both topTvs[0] and topLeftButton show its name, and both
							// area lists are emptied.
							areaId = t.getAreaId();
							parentId = null;
							topTvs.get(0).setText(t.getAreaName());
							// page is reset on this path, so the new area starts from its first page.
							page = 1;
							abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
							areaLinearLayout.setVisibility(View.GONE);
							topLeftButton.setText(t.getAreaName());
							abroadLandDAO.abroadLandAreas1.clear();
							abroadLandDAO.abroadLandAreas2.clear();
							adapter1.notifyDataSetChanged();
							setTopClick(-1, true);
						}
					}
				});
			}
		};
		
		//adapter2:区域级
		adapter2 = new CommonAdapter<AbroadLandArea>(this, abroadLandDAO.abroadLandAreas2, R.layout.new_area_item) {
			@Override
			public void convert(ViewHolder holder, final AbroadLandArea t) {
				holder.setText(R.id.id_area, t.getAreaName());
				if (selectPosition2 == holder.getPosition()) {
					holder.setTextColor(R.id.id_area, 0xfffd8238);
				} else {
					holder.setTextColor(R.id.id_area,0xff555555);
				}

				holder.getConvertView().setOnClickListener(new OnClickListener() {
					public void onClick(View v) 
					{
						// A second-level tap always filters by that area, resets page and closes
						// the panel; unlike the first level, it does not clear the area lists.
						page = 1;
						selectPosition2 = holder.getPosition();
						areaId = t.getAreaId();
						abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
						areaLinearLayout.setVisibility(View.GONE);
						topTvs.get(0).setText(t.getAreaName());
						setTopClick(-1, true);
					}
				});
			}
		};
		xlListView1.setAdapter(adapter1);
		xlListView2.setAdapter(adapter2);

		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, areaId);
	}

	/**
	 * Handles every DAO reply by URL suffix. The login-timeout branch has no return, so the checks
	 * after it still run for that URL. The favourite branches return right after updating the
	 * matching row.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if(url.endsWith("/rs/user/isLoginTimeout")){
			CollectDAO collectDao=new CollectDAO(this);
			collectDao.addResponseListener(this);
			// islogintype 9 removes the favourite; any other value, which the Handler sets to 1,
			// adds it.
			if(islogintype==9){
				collectDao.deleteCollectById(
						collectid);
			}else{
				collectDao.addCollectById(
						collectid);
			}
		}
		
		if (url.endsWith("/rs/realty/delFavorites")) {
			// The listing is found again by collectid, since the list may have reloaded before
			// this reply arrives.
			markCollect(false);
			adapter.notifyDataSetChanged();
			Util.showToastView(AbroadLandActivity.this,R.string.collect_cancel_success);
			return;
		}
		if (url.endsWith("/rs/realty/addFavorites")) {
			markCollect(true);
			adapter.notifyDataSetChanged();
			Util.showToastView(AbroadLandActivity.this,R.string.collect_success);
			return;
		}
		if (url.endsWith("/rs/abroad/listProduct2")) 
		{
			// Both pull indicators are stopped because this one reply answers refresh, load-more
			// and every filter request.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			if (abroadLandDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			tv_houseNum.setText("共找到" + abroadLandDAO.paginated.totalRow + "个楼盘");

			// An empty result swaps in the no-data header on a white background, and a non-empty
			// one removes it on grey; headViewAdded makes each change happen once even when two
			// replies of the same kind arrive in a row.
			if (abroadLandDAO.abroadLandRealties.size() == 0) {
				xlistView.setBackgroundColor(Color.WHITE);
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				xlistView.setBackgroundColor(0xffeeeeee);
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			
			// Each reply passes the DAO's current listings, advertisements and intervalNumber to
			// the adapter again.
			adapter.parentHandler = handler;
			adapter.setData(abroadLandDAO.abroadLandRealties,abroadLandDAO.advertisements,abroadLandDAO.intervalNumber);
			adapter.notifyDataSetChanged();
		} 
		else if (url.endsWith("/rs/abroad/area"))
		{
			//从首页 默认区域进入海外地产的时候，默认选中对应的区域。
			if (isoverseas && areaId != null && !"".equals(areaId)) 
			{
				// First area reply after a launch with an area: this looks for areaId in the
				// first-level list, highlights it and requests its sub-areas with areaId as
				// parent, and ischeck sends the next reply to the else branch. If several rows
				// match, the last one wins; if none match, selectPosition1 keeps its value.
				if (!ischeck) {
					
					if (null != abroadLandDAO.abroadLandAreas1){
						for (int i = 0; i < abroadLandDAO.abroadLandAreas1.size(); i++) {//获取县市级里面的位置。
							if (areaId.equals(abroadLandDAO.abroadLandAreas1.get(i).getAreaId())) {
								selectPosition1 = i;
							}
						}
						abroadLandDAO.getAbroadLandAreaList(areaId, 0);
						ischeck = true;
					}
					
				} else {
					// Second reply: the same id is looked for among the sub-areas and highlighted,
					// then isoverseas is cleared so later area replies skip preselection.
					if (null != abroadLandDAO.abroadLandAreas2) {
						for (int i = 0; i < abroadLandDAO.abroadLandAreas2.size(); i++) {//获取区域级里面的位置。
							if (areaId.equals(abroadLandDAO.abroadLandAreas2.get(i).getAreaId())) {
								selectPosition2 = i;
							}
						}
					}
					
					isoverseas = false;
				}
			}
			
			// Every area reply refreshes both lists and shows the panel, whichever level it
			// answered.
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			areaLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the favourite flag on every listing whose id equals collectid; when collectid is null
	 * nothing changes.
	 */
	private void markCollect(boolean iscollect)
	{
		for (int i = 0; i < abroadLandDAO.abroadLandRealties.size(); i++) {
			if (collectid != null && collectid.equals(abroadLandDAO.abroadLandRealties.get(i).getId())) {
				abroadLandDAO.abroadLandRealties.get(i).setIscollect(iscollect);
			}
		}
	}

	/**
	 * Requests the next page with the last filters; this relies on every filter change having
	 * reset page to 1.
	 */
	public void onLoadMore(int id) 
	{
		page++;
		abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
	}

	public void onRefresh(int id) 
	{
		page = 1;
		abroadLandDAO.getAbroadLandRealtyList(type,page,filter, areaId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Util.houseSc carries a favourite change for the row at collectpostion: 1 clears the
		// flag, 0 sets it, and any other value leaves the list alone. Setting it back to -1 makes
		// the update apply only once.
		if (Util.houseSc == 1) {
			abroadLandDAO.abroadLandRealties.get(collectpostion).setIscollect(false);
			adapter.notifyDataSetChanged();
			Util.houseSc = -1;
		} else if (Util.houseSc == 0) {
			abroadLandDAO.abroadLandRealties.get(collectpostion).setIscollect(true);
			adapter.notifyDataSetChanged();
			Util.houseSc = -1;
		}
	}
}
