/*
 * Drives a rental-listing search screen with four filter tabs (radio_0 to radio_3) that behave as
 * mutually exclusive drop-downs, each revealing one panel: rent type, region, price or extra
 * screening. Region choices come from a three-level cascade fetched asynchronously from
 * /api/region, each level filling the next ListView. Every confirmed choice updates a set of
 * string filter fields and starts a fresh page-1 query through realtyDAO.getHousesList with all
 * twelve filters in a fixed order. initData must run after the layout is set and before the region
 * response arrives, because addData and the tab listeners use the views it looks up.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousingAdapter;
import com.veltetia.adapter.MyadapterHousingone;
import com.veltetia.dao.RealtyDAO;
import com.veltetia.modle.AdressBean;
import com.veltetia.modle.ListInfoBean;
import com.veltetia.modle.RentBea;
import com.veltetia.modle.RentBea.Rommmodel;
import com.veltetia.view.MyTextView;
import com.veltetia.view.WordWrapView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Base screen that implements OnClickListener so every price, rent-type, screening and dim-overlay
 * view can share the single switch in onClick.
 */
public class MapBaseActivity extends BaseActivity implements OnClickListener {
	/**
	 * The three columns of the region cascade: top-level regions, their children, and the children
	 * of the chosen second-level region.
	 */
	protected ListView list_adress_parent, list_adress_chart, list_adress_xiaoqu;
	protected LinearLayout layout_adress;
	/**
	 * Top-level region adapter; addData creates it only once, on its first call.
	 */
	protected MyadapterHousingone<AdressBean> myadapterHousingone;
	protected ImageView img_one, img_tow,rili, img_three, img_fours;
	protected LinearLayout layout_housing_prices, layout_tworow_parent;
	protected HousingAdapter housingAdapter;
	/**
	 * InfoBeanListAll is cleared before every new page-1 query started in this class, so results
	 * from the previous filter set are not mixed in.
	 */
	protected List<ListInfoBean> InfoBeanList = new ArrayList<ListInfoBean>();
	protected List<ListInfoBean> InfoBeanListAll = new ArrayList<ListInfoBean>();
	protected String adress_id = "";
	/**
	 * Second and third column adapters are created up front; iniJsonRight still recreates them if
	 * they have been set to null.
	 */
	protected MyadapterHousingone<AdressBean> myadapterHousingtow = new MyadapterHousingone<AdressBean>(MapBaseActivity.this);
	protected MyadapterHousingone<AdressBean> myadapterHousing_three = new MyadapterHousingone<AdressBean>(MapBaseActivity.this);
	protected String cityName;
	/**
	 * Only is_three is touched here: each price choice flips it.
	 */
	protected boolean is_one = false;
	protected boolean is_tow = false;
	protected boolean is_three = false;
	protected boolean is_fours = false;
	protected boolean isrizu=false;
	protected XListView xlistview;
	protected RentBea renbea;
	protected LinearLayout layou_screening_screening,layou_roomates;
	/**
	 * Selected codes per filter group; the five screening lists are filled by chip taps in
	 * setSesinDa, roommatelist by the rent-type choices.
	 */
	public List<String> roommatelist=new ArrayList<String>();
	public List<String> towardlist=new ArrayList<String>();
	public List<String> huxinglist=new ArrayList<String>();
	public List<String> featureslist=new ArrayList<String>();
	public List<String> surroundinglist=new ArrayList<String>();
	public List<String> leaselist=new ArrayList<String>();
	public List<String> shaixuanList=new ArrayList<String>();
	protected CheckBox zhengzu, hezu, rizu;
	protected WordWrapView layout_toward,layout_huxing, layout_features, layout_surrounding, layout_lease;
	private TextView text_one_thousand, text_three_thousand, text_five_thousand, text_eight_thousand, text_twelve_thousand,
			text_top_thousand, text_limit, leixing_buxiang, duanzu, zhongchangzu;
	protected View view_gone_,view_gone_1;
	protected int launcherType;
	protected RealtyDAO realtyDAO;
	protected TextView text_shaixuan_reset, text_shaixuan_sure,text_roommate_reset,text_roommate_sure;
	protected WordWrapView rommatelayout;
	/**
	 * Every filter change resets pager to 1 and requests page 1.
	 */
	protected int pager = 1;
	protected int pageSize = 10;
	protected List<String> setlist=new ArrayList<String>();
	/**
	 * Screening chips that have been tapped, kept so resetData can restore their unselected look.
	 */
	protected List<MyTextView> alllist=new ArrayList<MyTextView>();
	protected MyProgressDialog dialog;
	protected Gson gson= new Gson();
	protected Boolean isSearch=false;
	protected List<Integer> mData1;
	protected ImageView search_img;
	protected CheckBox radio_0,radio_1,radio_2,radio_3;
    String  regionId = "";
	protected String type;
	protected String search_text;
	protected Dialog imgdialong;
	protected View headView;
	/**
	 * The region request is asynchronous, so the view lookups in initData can happen after this
	 * returns, as long as they finish before the response is handled.
	 */
	protected void  onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Shared progress dialog; tapping outside it does not dismiss it.
		dialog = new MyProgressDialog(this, getResources().getString(R.string.hold_on));
		dialog.setCanceledOnTouchOutside(false);
		realtyDAO = new RealtyDAO(this);
		getadressLoaction();
		Intent it=getIntent();
		// cityName is only replaced when the intent carries it; otherwise it stays null and
		// initData shows no text on radio_1.
		if(it.getStringExtra("cityName")!= null){
			cityName=it.getStringExtra("cityName");
		}
	}

	
	/**
	 * Fetches the top-level regions with a 2000 ms connect timeout; on success the list goes
	 * through iniJsonAdress to addData, on error it is only logged and the first column stays
	 * empty.
	 */
	public void getadressLoaction() {
		OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/region").
		build()
		.connTimeOut(2000)
		.execute(new StringCallback() {
			@Override
			public void onResponse(String result, int id) {
				iniJsonAdress(result);
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("", "");
			}
		});
	}

	/**
	 * Fetches the children of region vale; i is passed through to iniJsonRight, where 1 fills the
	 * second column and any other value fills the third.
	 */
	public void getRightAdres(String vale,final int i) {
		OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/region").
		addParams("parent.id", vale)
		.build()
		.connTimeOut(2000)
		.execute(new StringCallback() {
			@Override
			public void onResponse(String result, int id) {
				iniJsonRight(result,i);
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("", "");
			}
		});
	}
	
	

	@SuppressWarnings("unchecked")
	public void iniJsonAdress(String adressresult) {
		Map<String, Object> data;
		data = (Map<String, Object>) gson.fromJson(adressresult, Map.class).get("data");
		String  data0 = gson.toJson(data.get("list"));
		List<AdressBean> result0 = gson.fromJson(data0, new TypeToken<List<AdressBean>>() {}.getType());
		// A placeholder entry with an empty regionId is put at index 0; addData's click handler
		// treats position 0 as clearing the area filter.
		AdressBean bean=new AdressBean();
		bean.setRegionId("");
		bean.setRegionName("不限");
		result0.add(0,bean);
		addData(result0);
	}

	/**
	 * result0 holds the current second-level list and result1 the third-level list; the click
	 * listeners below read these fields at click time, so they always index the most recently
	 * loaded lists.
	 */
	List<AdressBean> result0;
	  List<AdressBean> result1=new ArrayList<AdressBean>();
	@SuppressWarnings("unchecked")
	public void iniJsonRight(String adressresult,int i) {
		Map<String, Object> data;
		 data = (Map<String, Object>) gson.fromJson(adressresult, Map.class).get("data");
		 String  data1 = gson.toJson(data.get("list"));
		 if(myadapterHousingtow==null){
			 myadapterHousingtow = new MyadapterHousingone<AdressBean>(MapBaseActivity.this);
		 }
		 if(myadapterHousing_three==null){
			 myadapterHousing_three = new MyadapterHousingone<AdressBean>(MapBaseActivity.this);
		 }
		 if(i==1){
			 // -1 is the value this class writes whenever a column's highlighted row is cleared.
			 myadapterHousingtow.pos=-1;
			 result0 = gson.fromJson(data1, new TypeToken<List<AdressBean>>() {}.getType());
			 myadapterHousingtow.setData(result0);
			 list_adress_chart.setAdapter(myadapterHousingtow);
			 // The same list object is cleared and handed back to the third adapter, so the third
			 // column shows nothing until a second-level row is picked.
			 result1.clear();
			 myadapterHousing_three.setData(result1);
			 list_adress_xiaoqu.setAdapter(myadapterHousing_three);
			 myadapterHousingtow.notifyDataSetChanged();
			 myadapterHousing_three.notifyDataSetChanged();
		 }else{
			 result1 = gson.fromJson(data1, new TypeToken<List<AdressBean>>() {}.getType());
			 myadapterHousing_three.setData(result1);
			 list_adress_xiaoqu.setAdapter(myadapterHousing_three);
			 myadapterHousing_three.notifyDataSetChanged();
		 }
			list_adress_chart.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a second-level row loads its children into the third column (i = 2)
					// and highlights the picked row.
					getRightAdres(result0.get(position).getRegionId(), 2);
					myadapterHousingtow.pos=position;
					myadapterHousingtow.notifyDataSetChanged();
				}
			});
			list_adress_xiaoqu.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					myadapterHousing_three.pos=position;
					myadapterHousing_three.notifyDataSetChanged();
					// Picking a third-level row commits the area: its name becomes the tab label
					// and cityName, its id becomes areaid, and a fresh page-1 query runs with all
					// current filters.
					radio_1.setText(result1.get(position).getRegionName());
					radio_1.setTextColor(Color.parseColor("#fd8238"));
					cityName=result1.get(position).getRegionName();
					areaid=result1.get(position).getRegionId();
					layout_adress.setVisibility(View.GONE);
					InfoBeanListAll.clear();
					realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
					// Unchecking radio_1 runs its listener's else branch, which hides the region
					// panel.
					radio_1.setChecked(false);
				}
			});
	}
 
  //############初始化数据
	protected void initData() {
		// The three rent-type check boxes are built in code rather than found in the layout;
		// setRoomtames and setSureRoomate work on these instances.
		hezu=new CheckBox(this);
		zhengzu=new CheckBox(this);
		rizu=new CheckBox(this);
		radio_0=(CheckBox) findViewById(R.id.radio_0);
		radio_1=(CheckBox) findViewById(R.id.radio_1);
		radio_2=(CheckBox) findViewById(R.id.radio_2);
		radio_3=(CheckBox) findViewById(R.id.radio_3);
		// The array order matches radio_0 to radio_3; changeState relies on it to keep the tabs
		// exclusive.
		checkBoxs[0]=radio_0;
		checkBoxs[1]=radio_1;
		checkBoxs[2]=radio_2;
		checkBoxs[3]=radio_3;
		layout_tworow_parent = (LinearLayout) findViewById(R.id.layout_tworow_parent);
		layou_roomates = (LinearLayout) findViewById(R.id.layou_roomates);
		layout_adress=(LinearLayout) findViewById(R.id.layout_adress);
		layout_housing_prices=(LinearLayout) findViewById(R.id.layout_housing_prices);
		layou_screening_screening=(LinearLayout) findViewById(R.id.layou_screening_screening);
		list_adress_parent = (ListView) findViewById(R.id.list_adress_parent);
		list_adress_chart = (ListView) findViewById(R.id.list_adress_chart);
		list_adress_xiaoqu = (ListView) findViewById(R.id.list_adress_xiaoqu);
		view_gone_ = findViewById(R.id.view_gone_);
		// Both dim overlays route to onClick, where they close every tab.
		findViewById(R.id.view_gone_1).setOnClickListener(this);
		search_img = (ImageView)findViewById(R.id.search);
		radio_1.setText(cityName);
		addoncl();
	}

   //########添加监听器
	public void addoncl() {
		view_gone_.setOnClickListener(this);
		// Each tab follows the same pattern: checking it unchecks the others, hides the other
		// three panels, highlights its own text and shows its panel; unchecking it hides its panel
		// and restores its text colour.
		radio_0.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					// Unchecking the other tabs also fires their listeners, whose else branches
					// hide their panels and reset their colours.
					changeState(radio_0, checkBoxs);
					layout_adress.setVisibility(View.GONE);
					layout_housing_prices.setVisibility(View.GONE);
					layou_screening_screening.setVisibility(View.GONE);
					radio_0.setTextColor(Color.parseColor("#fd8238"));
					radio_1.setTextColor(Color.parseColor("#555555"));
					radio_2.setTextColor(Color.parseColor("#555555"));
					radio_3.setTextColor(Color.parseColor("#555555"));
					layou_roomates.setVisibility(View.VISIBLE);
				}else{
					layou_roomates.setVisibility(View.GONE);
					radio_0.setTextColor(Color.parseColor("#555555"));
				}
			}
		});
		
		radio_1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					changeState(radio_1, checkBoxs);
					layou_roomates.setVisibility(View.GONE);
					layout_housing_prices.setVisibility(View.GONE);
					layou_screening_screening.setVisibility(View.GONE);
					radio_1.setTextColor(Color.parseColor("#fd8238"));
					radio_0.setTextColor(Color.parseColor("#555555"));
					radio_2.setTextColor(Color.parseColor("#555555"));
					radio_3.setTextColor(Color.parseColor("#555555"));
					layout_adress.setVisibility(View.VISIBLE);
				}else{
					layout_adress.setVisibility(View.GONE);
					radio_1.setTextColor(Color.parseColor("#555555"));
				}
			}
		});
		radio_2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					changeState(radio_2, checkBoxs);
					layout_adress.setVisibility(View.GONE);
					layou_roomates.setVisibility(View.GONE);
					layou_screening_screening.setVisibility(View.GONE);
					radio_2.setTextColor(Color.parseColor("#fd8238"));
					radio_1.setTextColor(Color.parseColor("#555555"));
					radio_3.setTextColor(Color.parseColor("#555555"));
					radio_0.setTextColor(Color.parseColor("#555555"));
					layout_housing_prices.setVisibility(View.VISIBLE);
				}else{
					layout_housing_prices.setVisibility(View.GONE);
					radio_2.setTextColor(Color.parseColor("#555555"));
				}
			}
		});
		radio_3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					changeState(radio_3, checkBoxs);
					layout_adress.setVisibility(View.GONE);
					layout_housing_prices.setVisibility(View.GONE);
					layou_roomates.setVisibility(View.GONE);
					radio_3.setTextColor(Color.parseColor("#fd8238"));
					radio_1.setTextColor(Color.parseColor("#555555"));
					radio_2.setTextColor(Color.parseColor("#555555"));
					radio_0.setTextColor(Color.parseColor("#555555"));
					layou_screening_screening.setVisibility(View.VISIBLE);
				}else{
					layou_screening_screening.setVisibility(View.GONE);
					radio_3.setTextColor(Color.parseColor("#555555"));
				}
			}
		});
	}
	/**
	 * Entries stay null until initData fills them, so changeState and the back-key handling need
	 * initData to have run first.
	 */
	CheckBox[] checkBoxs=new CheckBox[4];
	/**
	 * Unchecks every tab except checkBox; passing null unchecks all four, because no filled entry
	 * is null. A tab that is already unchecked does not fire its listener again.
	 */
	private void changeState(CheckBox checkBox,CheckBox[] list){
		for(int i=0;i<list.length;i++){
			if(checkBox==list[i]){
			}else{
				list[i].setChecked(false);
			}
		}
	}
	/**
	 * Because the adapter is built only on the first call, the list passed on that call is the one
	 * the first column displays.
	 */
	public void addData(final List<AdressBean> list_one) {
		if (myadapterHousingone == null) {
			myadapterHousingone = new MyadapterHousingone<AdressBean>(MapBaseActivity.this, list_one);
		}
		list_adress_parent.setAdapter(myadapterHousingone);
		myadapterHousingone.notifyDataSetChanged();
		list_adress_parent.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the placeholder from iniJsonAdress: it clears areaid and
				// re-queries only if an area was set, then restores the tab's default label and
				// clears the highlight in all three columns.
				if(position==0){
					if(!areaid.equals("")){
						InfoBeanListAll.clear();
						areaid = "";
						realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
					}
					radio_1.setText("区域");
					radio_1.setChecked(false);
					myadapterHousingone.pos=-1;
					myadapterHousingtow.pos=-1;
					myadapterHousing_three.pos=-1;
					myadapterHousing_three.notifyDataSetChanged();
					myadapterHousingone.notifyDataSetChanged();
					myadapterHousingtow.notifyDataSetChanged();
				}else{
					// Any other row is remembered in pos, highlighted, and its children are loaded
					// into the second column (i = 1), which also empties the third column.
					pos=position;
					myadapterHousingone.pos=pos;
					myadapterHousingone.notifyDataSetChanged();
					getRightAdres(list_one.get(position).getRegionId(),1);
				}
			}
		});
	}
	
	private int pos;
	
	/**
	 * Only gives colour feedback on the three rent-type boxes; their checked states are read later
	 * by setSureRoomate.
	 */
	public void setRoomtames(){
		zhengzu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					zhengzu.setTextColor(Color.parseColor("#fd8238"));
				}else{
					zhengzu.setTextColor(Color.parseColor("#919191"));
				}
			}
		});
		hezu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					hezu.setTextColor(Color.parseColor("#fd8238"));
				}else{
					hezu.setTextColor(Color.parseColor("#919191"));
				}
			}
		});
		rizu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					rizu.setTextColor(Color.parseColor("#fd8238"));
				}else{
					rizu.setTextColor(Color.parseColor("#919191"));
				}
			}
		});
	}

	/**
	 * renbea must already hold the screening options, since each group reads a list from it. Each
	 * call appends another set of chips to the five containers.
	 */
	public void setScreening(){
		//房屋朝向
		layout_toward=(WordWrapView) findViewById(R.id.layout_toward);
		setSesinDa(layout_toward,renbea.apartOrientation);
		//户型
		layout_huxing=(WordWrapView) findViewById(R.id.layout_huxing);
		setSesinDa(layout_huxing,renbea.unit);
		//房屋特征
		layout_features=(WordWrapView) findViewById(R.id.layout_features);
		setSesinDa(layout_features,renbea.housingCharacteristics);
		//周边房源
		layout_surrounding=(WordWrapView) findViewById(R.id.layout_surrounding);
		setSesinDa(layout_surrounding,renbea.surroundingHouse);
		//付款方式
		layout_lease=(WordWrapView) findViewById(R.id.layout_lease);
		setSesinDa(layout_lease,renbea.payType);
		text_shaixuan_reset=(TextView) findViewById(R.id.text_shaixuan_reset);
		text_shaixuan_sure=(TextView) findViewById(R.id.text_shaixuan_sure);
		text_shaixuan_reset.setOnClickListener(this);
		text_shaixuan_sure.setOnClickListener(this);
	
	}
	/**
	 * Adds one chip per option, showing label and keeping value as the code. A tap toggles the
	 * chip's ischooce flag and its look, then adds or removes the code in the group's list. For
	 * example, tapping an orientation chip twice adds its value to towardlist and then removes it.
	 */
	public void setSesinDa(final WordWrapView layout_toward2, List<Rommmodel> apartOrientation){
		for (int i = 0; i < apartOrientation.size(); i++) {
			final MyTextView box=new MyTextView(this);
			box.setTextSize(12);
			box.setBackgroundResource(R.drawable.img_btom_hui);
			box.setGravity(Gravity.CENTER);
			box.setTextColor(Color.parseColor("#919191"));
			box.setText(apartOrientation.get(i).label);
			final String id=apartOrientation.get(i).value;
			box.setId(i);
			layout_toward2.addView(box);
			box.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					boolean selectedromm =box.ischooce;
					if (selectedromm) {
						selectedromm=false;
						box.setischooce(selectedromm);
						box.setBackgroundResource(R.drawable.img_btom_hui);
						box.setTextColor(Color.parseColor("#919191"));
						// The group is found by comparing the container with the five layout
						// fields by identity, so those fields must already point at the
						// containers, as setScreening ensures before each call.
						if(layout_toward2==layout_toward){
							// remove(Object) drops one matching code by equals, undoing the single
							// add from the earlier tap.
							towardlist.remove(id);
						}else if(layout_toward2==layout_features){
							featureslist.remove(id);
						}else if(layout_toward2==layout_surrounding){
							surroundinglist.remove(id);
						}else if(layout_toward2==layout_lease){
							leaselist.remove(id);
						}else if(layout_toward2==layout_huxing){
							huxinglist.remove(id);
						}
					}else{
						selectedromm= true;
						box.setischooce(selectedromm);
						box.setBackgroundResource(R.drawable.img_top_chen);
						box.setTextColor(Color.parseColor("#fd8238"));
						if(layout_toward2==layout_toward){
							towardlist.add(id);
						}else if(layout_toward2==layout_features){
							featureslist.add(id);
						}else if(layout_toward2==layout_surrounding){
							surroundinglist.add(id);
						}else if(layout_toward2==layout_lease){
							leaselist.add(id);
						}else if(layout_toward2==layout_huxing){
							huxinglist.add(id);
						}
					}
					// Each tap records the chip, so a chip tapped several times appears several
					// times; resetData simply resets each entry, so repeats do no harm.
					alllist.add(box);
				}
			});
		}
	}
	
	/**
	 * All ten price and rent-type options route to the shared onClick switch.
	 */
	public void setPrice(){
		text_limit = (TextView) findViewById(R.id.text_limit);
		text_one_thousand = (TextView) findViewById(R.id.text_one_thousand);
		text_three_thousand = (TextView) findViewById(R.id.text_three_thousand);
		text_five_thousand = (TextView) findViewById(R.id.text_five_thousand);
		text_eight_thousand = (TextView) findViewById(R.id.text_eight_thousand);
		text_twelve_thousand = (TextView) findViewById(R.id.text_twelve_thousand);
		text_top_thousand = (TextView) findViewById(R.id.text_top_thousand);
		leixing_buxiang=(TextView) findViewById(R.id.leixing_buxian);
		duanzu=(TextView) findViewById(R.id.duanzu);
		zhongchangzu=(TextView) findViewById(R.id.zhongchangzu);
		text_limit.setOnClickListener(this);
		text_one_thousand.setOnClickListener(this);
		text_three_thousand.setOnClickListener(this);
		text_five_thousand.setOnClickListener(this);
		text_eight_thousand.setOnClickListener(this);
		text_twelve_thousand.setOnClickListener(this);
		text_top_thousand.setOnClickListener(this);
		leixing_buxiang.setOnClickListener(this);
		duanzu.setOnClickListener(this);
		zhongchangzu.setOnClickListener(this);
	}
	
	/**
	 * Query filters, passed to getHousesList in this order after the page number. The no-limit
	 * choices store an empty string here.
	 */
	protected String  key="";
	protected String  areaid="";
	protected  String  amountCap="";
	protected String  lowerLimit="";
	protected String rentType="";
	protected String unit="";
	protected String  orientation="";
	protected String feature="";
	protected String around="";
	protected String payType="";
	protected String startDate="";
	protected String endDate="";
	public void onClick(View v) {
		// The soft keyboard is hidden before any click is handled; this uses search_img, which
		// initData looks up.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(search_img.getWindowToken(), 0); 
		switch (v.getId()) {
		// The short-term choice sets rentType "2" and roommatelist ["2"], relabels the tab and
		// closes it; the query is skipped when launcherType is 1, though the filter state is still
		// updated.
		case R.id.duanzu:
			pager=1;
			rentType="2";
			duanzu.setTextColor(Color.parseColor("#fd8238"));
			leixing_buxiang.setTextColor(Color.parseColor("#919191"));
			zhongchangzu.setTextColor(Color.parseColor("#919191"));
			radio_0.setText(duanzu.getText().toString());
			layou_roomates.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			roommatelist.clear();
			roommatelist.add("2");
			if(launcherType!=1){
				realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			}
			radio_0.setChecked(false);
			break;
		// Same as the short-term case with rentType "1".
		case R.id.zhongchangzu:
			 pager=1;
			 rentType="1";
		     zhongchangzu.setTextColor(Color.parseColor("#fd8238"));
			 duanzu.setTextColor(Color.parseColor("#919191"));
		     leixing_buxiang.setTextColor(Color.parseColor("#919191"));
		     radio_0.setText(zhongchangzu.getText().toString());
		     layou_roomates.setVisibility(View.GONE);
		     InfoBeanListAll.clear();
			 roommatelist.clear();
			 roommatelist.add("1");
			 if(launcherType!=1){
				realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			 }
			radio_0.setChecked(false);
				 break;
		// Clears the rent type; roommatelist then holds a single empty string.
		case R.id.leixing_buxian:
			 pager=1;
			 rentType="";
		     leixing_buxiang.setTextColor(Color.parseColor("#fd8238"));
			 duanzu.setTextColor(Color.parseColor("#919191"));
			 zhongchangzu.setTextColor(Color.parseColor("#919191"));
			radio_0.setText("类型");
			layou_roomates.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			roommatelist.clear();
			roommatelist.add("");
			if(launcherType!=1){
				realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);

			}
			radio_0.setChecked(false);
			 break;
		// Price choices set the bounds as strings: text_limit clears both, one_thousand caps at
		// 3000, three_thousand gives 3000 to 4000, five 4000 to 5000, eight 5000 to 6000, twelve
		// 6000 to 7000, and top sets lowerLimit 7000 with amountCap 100000000000.
		case R.id.text_limit:
			is_three = !is_three;
			lowerLimit="";
			amountCap="";
			pager=1;
			text_limit.setTextColor(Color.parseColor("#fd8238"));
			text_one_thousand.setTextColor(Color.parseColor("#919191"));
			text_three_thousand.setTextColor(Color.parseColor("#919191"));
			text_five_thousand.setTextColor(Color.parseColor("#919191"));
			text_eight_thousand.setTextColor(Color.parseColor("#919191"));
			text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
			text_top_thousand.setTextColor(Color.parseColor("#919191"));
			radio_2.setText(text_limit.getText().toString());
			layout_housing_prices.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			// Pull-to-load-more is switched off on xlistview while the new query starts, so
			// xlistview must be assigned before any price choice is made.
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_2.setChecked(false);
			break;
		case R.id.text_one_thousand:
			is_three = !is_three;
			lowerLimit="";
			amountCap="3000";
			pager=1;
			text_limit.setTextColor(Color.parseColor("#919191"));
			text_one_thousand.setTextColor(Color.parseColor("#fd8238"));
			text_three_thousand.setTextColor(Color.parseColor("#919191"));
			text_five_thousand.setTextColor(Color.parseColor("#919191"));
			text_eight_thousand.setTextColor(Color.parseColor("#919191"));
			text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
			text_top_thousand.setTextColor(Color.parseColor("#919191"));
			radio_2.setText(text_one_thousand.getText().toString());
			layout_housing_prices.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_2.setChecked(false);
			break;
		case R.id.text_three_thousand:
			is_three = !is_three;
			lowerLimit="3000";
			amountCap="4000";
			pager=1;
			text_limit.setTextColor(Color.parseColor("#919191"));
			text_one_thousand.setTextColor(Color.parseColor("#919191"));
			text_three_thousand.setTextColor(Color.parseColor("#fd8238"));
			text_five_thousand.setTextColor(Color.parseColor("#919191"));
			text_eight_thousand.setTextColor(Color.parseColor("#919191"));
			text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
			text_top_thousand.setTextColor(Color.parseColor("#919191"));
			radio_2.setText(text_three_thousand.getText().toString());
			layout_housing_prices.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_2.setChecked(false);
			break;
		case R.id.text_five_thousand:
			is_three = !is_three;
			lowerLimit="4000";
			amountCap="5000";
			pager=1;
			text_limit.setTextColor(Color.parseColor("#919191"));
			text_one_thousand.setTextColor(Color.parseColor("#919191"));
			text_three_thousand.setTextColor(Color.parseColor("#919191"));
			text_five_thousand.setTextColor(Color.parseColor("#fd8238"));
			text_eight_thousand.setTextColor(Color.parseColor("#919191"));
			text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
			text_top_thousand.setTextColor(Color.parseColor("#919191"));
			radio_2.setText(text_five_thousand.getText().toString());
			layout_housing_prices.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_2.setChecked(false);
			break;
		case R.id.text_eight_thousand:
			is_three = !is_three;
			lowerLimit="5000";
			amountCap="6000";
			pager=1;
			text_limit.setTextColor(Color.parseColor("#919191"));
			text_one_thousand.setTextColor(Color.parseColor("#919191"));
			text_three_thousand.setTextColor(Color.parseColor("#919191"));
			text_five_thousand.setTextColor(Color.parseColor("#919191"));
			text_eight_thousand.setTextColor(Color.parseColor("#fd8238"));
			text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
			text_top_thousand.setTextColor(Color.parseColor("#919191"));
			radio_2.setText(text_eight_thousand.getText().toString());
			layout_housing_prices.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_2.setChecked(false);
			break;
		case R.id.text_twelve_thousand:
			is_three = !is_three;
			lowerLimit="6000";
			amountCap="7000";
			pager=1;
			text_limit.setTextColor(Color.parseColor("#919191"));
			text_one_thousand.setTextColor(Color.parseColor("#919191"));
			text_three_thousand.setTextColor(Color.parseColor("#919191"));
			text_five_thousand.setTextColor(Color.parseColor("#919191"));
			text_eight_thousand.setTextColor(Color.parseColor("#919191"));
			text_twelve_thousand.setTextColor(Color.parseColor("#fd8238"));
			text_top_thousand.setTextColor(Color.parseColor("#919191"));
			radio_2.setText(text_twelve_thousand.getText().toString());
			layout_housing_prices.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_2.setChecked(false);
			break;
		case R.id.text_top_thousand:
			is_three = !is_three;
			lowerLimit="7000";
			amountCap="100000000000";
			pager=1;
			text_limit.setTextColor(Color.parseColor("#919191"));
			text_one_thousand.setTextColor(Color.parseColor("#919191"));
			text_three_thousand.setTextColor(Color.parseColor("#919191"));
			text_five_thousand.setTextColor(Color.parseColor("#919191"));
			text_eight_thousand.setTextColor(Color.parseColor("#919191"));
			text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
			text_top_thousand.setTextColor(Color.parseColor("#fd8238"));
			radio_2.setText(text_top_thousand.getText().toString());
			layout_housing_prices.setVisibility(View.GONE);
			InfoBeanListAll.clear();
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_2.setChecked(false);
			break;
		// Tapping either dim overlay closes whichever tab is open.
		case R.id.view_gone_:
		case R.id.view_gone_1:
			changeState(null, checkBoxs);
			break;
		case R.id.text_shaixuan_reset:
			resetData();
			break;
		case R.id.text_shaixuan_sure:
			setSureShai();
			break;
		default:
			break;
		}

	}
	protected void onResume() {
		super.onResume();
	}
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Set to true by setResetRoomate.
	 */
	boolean isshow=false;
	/**
	 * Clears the three rent-type boxes, their colours, rentType and roommatelist without running a
	 * query; the user confirms with setSureRoomate.
	 */
	public void setResetRoomate(){
		hezu.setTextColor(Color.parseColor("#919191"));
		zhengzu.setTextColor(Color.parseColor("#919191"));
		rizu.setTextColor(Color.parseColor("#919191"));
		hezu.setChecked(false);
		zhengzu.setChecked(false);
		rizu.setChecked(false);
		rentType="";
		isshow=true;
		roommatelist.clear();
	}
	/**
	 * Collects the checked rent types into roommatelist as hezu "2", zhengzu "1", rizu "0"; with
	 * hezu and rizu checked the list is ["2","0"]. rentType is left empty for the query, which
	 * starts at page 1, and then the tab closes.
	 */
	public void setSureRoomate(){
		rentType="";
		roommatelist.clear();
		if(hezu.isChecked()){
			roommatelist.add("2");
		}
		if(zhengzu.isChecked()){
			roommatelist.add("1");
		}
		if(rizu.isChecked()){
			roommatelist.add("0");
		}
		InfoBeanListAll.clear();
		xlistview.setPullLoadEnable(false);
		realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
		radio_0.setChecked(false);
	}
	/**
	 * Restores every recorded chip to its unselected look and clears the five screening strings
	 * and lists; no query runs until the screening panel is confirmed.
	 */
	public void resetData(){
			for (int i = 0; i < alllist.size(); i++) {
				alllist.get(i).setTextColor(Color.parseColor("#919191"));
				alllist.get(i).setBackgroundResource(R.drawable.img_btom_hui);
				alllist.get(i).setischooce(false);
			}
			alllist.clear();
			payType="";
			orientation="";
			feature="";
			around="";
			unit="";
			towardlist.clear();
			featureslist.clear();
			huxinglist.clear();
			surroundinglist.clear();
			leaselist.clear();
		}
	/**
	 * Reruns the page-1 query with the current filter fields, then closes the screening tab.
	 */
	public void setSureShai(){
			InfoBeanListAll.clear();
			xlistview.setPullLoadEnable(false);
			realtyDAO.getHousesList(1,areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
			radio_3.setChecked(false);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	/**
	 * When any tab is open, Back closes all of them and consumes the key; otherwise normal Back
	 * handling applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK
				&&(radio_0.isChecked()||radio_1.isChecked()
				||radio_2.isChecked()||radio_3.isChecked())){
			changeState(null, checkBoxs);
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
