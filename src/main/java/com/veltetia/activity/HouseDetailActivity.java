/*
 * Shows the details of a whole-unit rental listing: photo tabs, price and layout facts, feature
 * tags, a static map, expandable surroundings and remarks text, housekeepers and a "you may like"
 * strip. onCreate reads the listing id and rent type from the Intent, resolves a city id and
 * builds the views. It then sends five requests through HouseDetailDao, whose replies return to
 * ZhiYOnMessageResponse and are routed by URL suffix to the matching parser. The parsed detail
 * object, zhengzuDetail, is shared state that click, scroll and share code reads. The map bitmap
 * is fetched on a worker thread and handed to the main thread through myHandler, which also
 * receives photo taps from the pager fragments.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.viewpagerindicator.TabPageIndicator;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Photo;
import com.belvovia.view.PagerTitle;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousekeeperAdapter;
import com.veltetia.adapter.YouLikeAdapter;
import com.veltetia.dao.HouseDetailDao;
import com.veltetia.dao.Massagedao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.fragment.PagerFragment;
import com.veltetia.modle.DetailPayTypeBean;
import com.veltetia.modle.HouseDetailBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.HousekeeperInfo;
import com.veltetia.modle.RoomBea;
import com.veltetia.modle.ZhengZuDetailBean;
import com.veltetia.view.MyLineaLayout;
import com.veltetia.view.MyTextView;
import com.veltetia.view.WordWrapView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//整租房源详情
public class HouseDetailActivity extends BaseActivity implements AbsListView.OnScrollListener,ViewPager.OnPageChangeListener,View.OnClickListener,VelteTiaBusinessResponse {
	private ViewPager mPager;
	private TabPageIndicator mIndicator;
	private PagerAdapter mAdapter;
	private TextView text_area,text_floor,text_toward,text_room_are,text_price,text_pay_type;
	/**
	 * Set once the collection icon is tapped, so that the back button returns result code 200 and
	 * the caller can tell the collection state may have changed.
	 */
	private boolean isCheckCollection = false;

	private TextView text_housename,text_housename_img;
	private LinearLayout  layout_butom_righit;
	private WordWrapView  layout_myout_you;
	private TextView  text_housing_evaluation,text_around,text_traffic;
	private TextView text_Introduction;
	private LinearLayout  layout_housing_evaluation,layout_around,layout_traffic,guanjia_layout;
	/**
	 * Expanded state of the surroundings text (mTextView), flipped by setMyTurn(true); false means
	 * it is collapsed to maxLine lines.
	 */
	boolean isExpand;
	/**
	 * Expanded state of the remarks text (mTextView2), flipped by setMyTurn(false).
	 */
	boolean isExpand2;
	private ImageView img_colltion,img_back,img_phto,img_share;
	private RecyclerView layout_recyclerview_like;
	private YouLikeAdapter mAdapterlike;
	private List<DetailPayTypeBean.ArtmentPrice> artmentPrice;
	private HousekeeperAdapter housekeeperAdapter;
	private LinearLayout facility_more;
	private List<RoomBea.JointBea> mData1;
	private RelativeLayout layout_viewpager;
	private HouseKeepBean houseKeepBean;
	private ViewPager guanjia_list;
	private List<HousekeeperInfo> housekeeperInfos;
	private TextView text_addree,text_adre;
	private TextView facility_more_text;
	private TextView text_text_sure,text_shaixuan_reset;
	private TextView top_text_center;
	private RelativeLayout top_ralative;
	private MyProgressDialog dialog;
	//详情接口
	private HouseDetailDao houseDetailDao;
	private HouseDetailBean houseDetailBean;
	/**
	 * Weak reference to the scaled map bitmap; the strong reference stays in the map field, which
	 * onDestroy recycles.
	 */
	private WeakReference<Bitmap> bitmap_ref;//获取地图
	private MyLineaLayout mytout;
	private ListView list_layout;
	public String token;
	private ZhengZuDetailBean zhengzuDetail;
	private String stringExtraid;
	private String rentType;
	/**
	 * First written by the worker thread in setData, then replaced on the main thread by a copy
	 * scaled to the screen width.
	 */
	private Bitmap map;
	private DetailPayTypeBean detailPayTypeBean;
	private TextView turn_over_text,turn_over_text2;
	private ImageView mImageView,mImageView2;
	private TextView mTextView,mTextView2;
	private LinearLayout turn_over_layout,turn_over_layout2;
	private TextView unit;
	private SharedPreferences sp;
	private String cityid;
    String staticUrl;
	View headview;
	/**
	 * Parallel to mTitles: fragment i shows the photos of the tab titled mTitles.get(i), and
	 * PagerAdapter reads titles from mTitles by page index, so both lists must stay the same
	 * length.
	 */
	private List<PagerFragment> mFragments = new ArrayList<PagerFragment>();
	private List<String> mTitles = new ArrayList<String>();
	private List<String> stString = new ArrayList<String>();
	private boolean  text_Introduction_flag= true;
	private boolean  text_Introduction_long_text=true;
	/**
	 * Longitude and latitude split from the listing position; they stay empty when the position
	 * does not parse, and the address tap only opens the map when both are non-empty.
	 */
	String longti="";

	String lati="";
	private Gson gson=new Gson();

	/**
	 * Number of lines shown when the two expandable texts are collapsed; their heights are
	 * computed as lineHeight × lines + 7 px.
	 */
	int maxLine =4;

	/**
	 * 为true时顶部栏已切换为白底样式
	 */
	private boolean isScroll=false;  // 滑动状态
	/**
	 * Runs on the main thread, because an Activity field initialiser runs on that thread. Message
	 * 0 arrives from the map worker thread, and message 1 from a PagerFragment when a photo is
	 * tapped, with arg1 read as the photo's index within the current tab.
	 */
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Scales to screen width by half the width, the same 2:1 box that setImg gives
					// img_phto; for example 1080 × 540.
					map=Bitmap.createScaledBitmap(map, getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().widthPixels/2, false);
					bitmap_ref=new WeakReference<Bitmap>(map);
					img_phto.setImageBitmap(map);
					break;
				case 1:
					Intent intent=new Intent(HouseDetailActivity.this,GalleryImageActivity.class);
					Bundle bundle=new Bundle();
					// photoList is the flat list of every tab's photos, and the loop below
					// converts (current tab, arg1) into an index in it.
					bundle.putSerializable("photo_list",(Serializable)photoList);
					intent.putExtras(bundle);
					// Example: tabs holding 3 and 2 photos, current tab 1, arg1 = 1. The sum is -1
					// + 3 (tab 0's count) + 1 + 1 = 4, the fifth entry, which is the second photo
					// of tab 1 in the order initData built.
					int position=-1;
					for(int i=0;i<mPager.getCurrentItem()+1;i++){
						if(i==mPager.getCurrentItem())
						{
							position+=msg.arg1+1;
						}else
						{
							position+=houseDetailBean.list.get(i).url.size();
						}
					}
					intent.putExtra("veltetia","veltetia");
					intent.putExtra("position",position);
					startActivity(intent);
					break;
			}
			super.handleMessage(msg);
		}
	};







	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houseroom_detail);
		//清除activity
		Util.activities.add(this);
		//加载中
		dialog=new MyProgressDialog(this, getResources().getString(R.string.hold_on));
		// Both extras are forwarded to every detail request, and the id also goes to the booking,
		// signing, payment and share screens.
		Intent intent = getIntent();
		stringExtraid = intent.getStringExtra("id");
		rentType = intent.getStringExtra("rentType");
		sp = getSharedPreferences("CityId", Context.MODE_PRIVATE);
		//如果没有定位城市 从缓存取值
		if (Massagedao.cityId != null)
		{
			cityid = Massagedao.cityId;
		}else {
			cityid = sp.getString("cityid", "");
		}
		token = MyUtils.getToken(HouseDetailActivity.this);


		initView();
		//详情接口
		if (houseDetailDao == null) {
			houseDetailDao = new HouseDetailDao(this);
			houseDetailDao.addResponseListener(this);
		}
		// Each reply is handled by itself according to its URL, so the screen's sections fill in
		// as their replies come back.
		getIngo();
		getYouLike();
		getHousekeeper();


	}



	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the map bitmap's pixels when the screen is destroyed.
		if (map!=null) {
			map.recycle();
		}
	}

	/**
	 * Asks for two payloads about the same listing: unit info, which holds the photo tabs, and the
	 * details, which hold the text, price and map position.
	 */
	private void getIngo() {
		houseDetailDao.getApartmentUnitInfo(stringExtraid,rentType);
		houseDetailDao.getApartmentDetails(stringExtraid,rentType);
	}

	/**
	 * The recommendations depend on city and rent type, not on the listing id.
	 */
	public void getYouLike() {
		houseDetailDao.getYouLike(cityid,rentType);
	}

	/**
	 * Parses the "data" array of the housekeeper reply into housekeeperInfos. A missing or empty
	 * list hides the whole housekeeper section. Otherwise the adapter is created on the first
	 * call, refreshed through setData on later calls, and put on the guanjia_list pager.
	 */
	public void initHousekeeper(String result)
	{
		System.out.println("QWQWQWQW==="+result);
		JSONObject j_s = null;
		try {
			j_s = new JSONObject(result);
			String data = j_s.optString("data");
			housekeeperInfos = gson.<List<HousekeeperInfo>>fromJson(data, new TypeToken<List<HousekeeperInfo>>() {}.getType());
			if(housekeeperInfos == null || housekeeperInfos.size() == 0){
				guanjia_layout.setVisibility(View.GONE);

			}else{
			if (housekeeperAdapter==null){
				housekeeperAdapter=new HousekeeperAdapter(HouseDetailActivity.this,housekeeperInfos);
			}else{
				housekeeperAdapter.setData(housekeeperInfos);
			}

			guanjia_list.setAdapter(housekeeperAdapter);
			housekeeperAdapter.notifyDataSetChanged();

			 System.out.println("QWQWQWQW==!!!="+housekeeperInfos.get(0).name);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}



	}

	/**
	 * Parses the whole "you may like" reply into houseKeepBean. The adapter is built only on the
	 * first reply, while the click listener set below reads the latest houseKeepBean.
	 */
	public void initJson(String result) {
			 houseKeepBean = gson.<HouseKeepBean>fromJson(result, new TypeToken<HouseKeepBean>() {}.getType());
			 if (mAdapterlike==null){
				 mAdapterlike=new YouLikeAdapter(HouseDetailActivity.this,houseKeepBean.data);
			 }
			layout_recyclerview_like.setAdapter(mAdapterlike);
			mAdapterlike.setOnItemClickListener(new YouLikeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent inten=null;
				// Routes by the item's rent type: whole-unit items reopen this activity, shared
				// items open HouseRoomDetailActivity, and any other value opens
				// HouseDetailDayActivity.
				if ("整租".equals(houseKeepBean.data.get(position).rentType)){
					inten = new Intent(HouseDetailActivity.this, HouseDetailActivity.class);
				}else if ("合租".equals(houseKeepBean.data.get(position).rentType)){
					inten = new Intent(HouseDetailActivity.this, HouseRoomDetailActivity.class);
				}else{
					inten = new Intent(HouseDetailActivity.this, HouseDetailDayActivity.class);

				}
				inten.putExtra("id",houseKeepBean.data.get(position).id);
				inten.putExtra("rentType",houseKeepBean.data.get(position).rentType);
				startActivity(inten);
			}
		});
	}




	/**
	 * isUnitInfo selects the payload. With true, it is the unit info holding the photo tabs. With
	 * false, it is the detail object found under "apartmentImage".
	 */
	protected void initJson(String info1,boolean isUnitInfo) {
		//解析
		JSONObject obj = null;
		// Unit info rebuilds the photo tabs through initData.
		if (isUnitInfo) {
			houseDetailBean = gson.<HouseDetailBean>fromJson(info1, new TypeToken<HouseDetailBean>() {}.getType());
			initData();
		}else {
			try {
				obj = new JSONObject(info1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The detail fields sit one level down under "apartmentImage". zhengzuDetail is
			// assigned before setData, so the handlers that check it for null become active from
			// this point.
			String info = obj.optString("apartmentImage");
			zhengzuDetail = gson.<ZhengZuDetailBean>fromJson(info, new TypeToken<ZhengZuDetailBean>() {}.getType());
			setData(zhengzuDetail);
		}

	}

	/**
	 * Fills the header from the detail object and picks the collection icon. It also sets the map
	 * coordinates and starts the map download, sets the facility count, and sizes the two
	 * expandable texts after layout.
	 */
	private void setData(ZhengZuDetailBean Detail) {
		//房源详情
        text_room_are.setText(Detail.name);
        // The displayed price is the rent price inside moneyList.
        text_price.setText(Detail.moneyList.rentPrice);
		text_area.setText(Detail.area);
		text_floor.setText(Detail.floor);
		text_toward.setText(Detail.orientation );
		unit.setText(Detail.unit);
		top_text_center.setText(Detail.name);
		setadddata(layout_myout_you, Detail.featureList);
		//字体颜色
		text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
		//简介
		if (Detail.comments.equals("")) {
			text_Introduction.setText("暂无描述");
		} else {
			text_Introduction.setText(Detail.comments);
		}
		//收藏
		if ("true".equals(Detail.isCollection)) {
			//已收藏
             if (isScroll) {
				 img_colltion.setBackgroundResource(R.drawable.sc1);

			 }else {
				 img_colltion.setBackgroundResource(R.drawable.like);

			 }
		}else
		{
			//未收藏
			if (isScroll) {
				img_colltion.setBackgroundResource(R.drawable.qxsc);
			}else {
				img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);

			}

		}
		//地址
		String	position = Detail.position;
		// Position is expected as "longitude,latitude". indexOf > 0 also rejects a leading comma,
		// and a trailing comma is rejected too.
		// When it does not match, the static map is centred on "0,0", and longti/lati stay empty,
		// so tapping the address does nothing.
		if (position!=null&&!"".equals(position)&&position.indexOf(',')>0&&position.indexOf(',')<position.length()-1){
			String[] posArray = Detail.position.split(",");
			longti=posArray[0];
			lati=posArray[1];
		}else {
			Detail.position="0,0";
		}
		//地图
		staticUrl = "http://api.map.baidu.com/staticimage?width=610&height=370&center="+Detail.position+"&markers="+Detail.position+"&zoom=17&markerStyles=l,A,0xff0000";
		// The image is fetched off the main thread. The view update is posted back as message 0,
		// because views may only be touched on the main thread.
		new Thread() {
			@Override
			public void run() {
				map = MyUtils.getmap(HouseDetailActivity.this,staticUrl);
				myHandler.sendEmptyMessage(0);
			}
		}.start();
		text_adre.setText(Detail.address);
		// Full-width commas and 、 are turned into ASCII commas before splitting. For example
		// "空调，冰箱、床" gives 3 and shows "3+". An empty string splits to [""], which is caught next
		// and shows "0+".
		String[] s = Detail.facility.replaceAll("，", ",").replaceAll("、", ",").split(",");
		if (s.length==1&&s[0].equals("")){
			facility_more_text.setText("0"+"+");
		}else {
			facility_more_text.setText(s.length+"+");
		}
		// Empty surroundings text shows a note sized to one line plus 7 px. Real text gets a
		// full-width space in front as an indent.
		if (zhengzuDetail.aroundIntroduce.equals("")) {
			mTextView.setText("   暂无介绍");
			//动态设置显示行数
			mTextView.setHeight(mTextView.getLineHeight()+7);
		} else {
			mTextView.setText("　"+zhengzuDetail.aroundIntroduce);
		}
		// Posted so that it runs after layout, when getLineCount reflects the wrapped text. The
		// expand toggle shows only for more than maxLine lines. Fewer lines shrink the box to fit,
		// for example 2 lines of 40 px gives 87 px. Exactly maxLine keeps the collapsed height set
		// in initView.
		mTextView.post(new Runnable() {
            @Override
            public void run() {
                turn_over_layout.setVisibility(mTextView.getLineCount() > maxLine ? View.VISIBLE
                        : View.GONE);
                //动态设置显示行数
                if(mTextView.getLineCount()<maxLine){
                    mTextView.setHeight(mTextView.getLineHeight()*mTextView.getLineCount()+7);
                }
            }
        });

		// Unlike the surroundings text, remarks are checked for null as well as for empty.
		if (zhengzuDetail.remarks!=null&& !zhengzuDetail.remarks.equals("")) {
			mTextView2.setText("　"+zhengzuDetail.remarks);
		} else {
			mTextView2.setText("   暂无介绍");
			mTextView2.setHeight(mTextView.getLineHeight()+7);
		}
		mTextView2.post(new Runnable() {
            @Override
            public void run() {
                turn_over_layout2.setVisibility(mTextView2.getLineCount() > maxLine ? View.VISIBLE
                        : View.GONE);
                //动态设置显示行数
                if(mTextView2.getLineCount()<maxLine){
                    mTextView2.setHeight(mTextView2.getLineHeight()*mTextView2.getLineCount()+7);
                }
            }
        });

		//房源名加地址
		text_housename.setText(Detail.name);
		text_addree.setText(Detail.address);

	}

	/**
	 * Sizes the map image to the full screen width by half that width, for example 1080 × 540 px.
	 */
	private void setImg() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
     int width=    dm.widthPixels;
		int img_phtoheig=width /2;
        RelativeLayout.LayoutParams img_phtoparams=(RelativeLayout.LayoutParams)img_phto.getLayoutParams();
        img_phtoparams.height=img_phtoheig;
        img_phtoparams.width=width;
        img_phto.setLayoutParams(img_phtoparams);
	}
	/**
	 * Gives the photo pager a 3:2 box, for example 1080 px wide by 720 px high.
	 */
	private void setPagerImg() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
     int width=    dm.widthPixels;
		int i = (int) (width / 1.5);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
		params.height = (int) (width / 1.5);
		params.width = width;
		mPager.setLayoutParams(params);
	}


	/**
	 * 通过代码动态绑定值
	 */
	public void setadddata(WordWrapView layout_myout_you2,List<String> featureList) {
		if (featureList !=null) {
			layout_myout_you2.removeAllViews();
			for (int i = 0; i <featureList.size() ; i++) {
				MyTextView box = new MyTextView(this);
				box.setTextSize(12);
				//设置背景
				box.setBackgroundResource(R.drawable.img_btom_hui);
				box.setGravity(Gravity.CENTER);
				box.setTextColor(Color.parseColor("#a4a4a4"));
				box.setText(featureList.get(i));
				box.setId(i);
				if (!"".equals(featureList.get(i))){
					layout_myout_you2.addView(box);
				}


			}
		}

	}

	/**
	 * Housekeepers are looked up by listing id alone.
	 */
	private void getHousekeeper() {
		houseDetailDao.getHousekeeper(stringExtraid);
	}

//初始化按钮
	private void initView() {
		list_layout = (ListView) findViewById(R.id.list_room_layout);
		 headview = View.inflate(this, R.layout.activity_housedetialheadview, null);
		layout_viewpager = (RelativeLayout)headview.findViewById(R.id.layout_viewpager) ;
		guanjia_list = (ViewPager)headview.findViewById(R.id.guangjia_list);
		guanjia_layout = (LinearLayout)headview.findViewById(R.id.guanjia_layout);
		text_text_sure= (TextView) findViewById(R.id.text_text_sure);
		text_text_sure.setOnClickListener(this);
		text_shaixuan_reset= (TextView) findViewById(R.id.text_shaixuan_reset);
		text_shaixuan_reset.setOnClickListener(this);
		top_ralative= (RelativeLayout) findViewById(R.id.top_ralative);
		img_back= (ImageView) findViewById(R.id.img_back);
		img_colltion= (ImageView) findViewById(R.id.img_colltion);
		top_text_center= (TextView) findViewById(R.id.top_text_center);
		img_share = (ImageView) findViewById(R.id.img_share);
		//设置按钮点击事件
		img_back.setOnClickListener(this);
		img_colltion.setOnClickListener(this);
		img_share.setOnClickListener(this);


		img_phto= (ImageView) headview.findViewById(R.id.img_phto);

		text_adre= (TextView) headview.findViewById(R.id.text_adre);


        text_housename_img= (TextView) headview.findViewById(R.id.text_housename_img);
		text_housename_img.setOnClickListener(this);
		//简介
		text_Introduction= (TextView) headview.findViewById(R.id.text_Introduction);
		// The header is added before setAdapter, which older platform versions require.
		list_layout.addHeaderView(headview);
		list_layout.setAdapter(new Myadapter());
		list_layout.setOnScrollListener(this);
		mPager = (ViewPager) headview.findViewById(R.id.view_pager);
		mIndicator=(TabPageIndicator) headview.findViewById(R.id.view_pager_Indicator);


		text_area= (TextView) headview.findViewById(R.id.text_area);
		text_floor= (TextView) headview.findViewById(R.id.text_floor);
		text_toward= (TextView) headview.findViewById(R.id.text_toward);
		unit= (TextView) headview.findViewById(R.id.unit);

		text_room_are= (TextView) headview.findViewById(R.id.text_room_are);
		text_price= (TextView) headview.findViewById(R.id.text_price);
		text_pay_type= (TextView) headview.findViewById(R.id.text_pay_type);
		layout_butom_righit= (LinearLayout) headview.findViewById(R.id.layout_butom_righit);
		//动态标签添加
		layout_myout_you= (WordWrapView) headview.findViewById(R.id.layout_myout_you);
		//3个tab键
		layout_housing_evaluation= (LinearLayout) findViewById(R.id.layout_housing_evaluation);
		layout_around= (LinearLayout) findViewById(R.id.layout_around);
		layout_traffic= (LinearLayout) findViewById(R.id.layout_traffic);
		//tab键点击事件
		layout_housing_evaluation.setOnClickListener(this);
		layout_around.setOnClickListener(this);
		layout_traffic.setOnClickListener(this);
		//底部tab键文本
		text_housing_evaluation = (TextView) findViewById(R.id.text_housing_evaluation);
		text_around = (TextView) findViewById(R.id.text_around_out);
		text_traffic = (TextView) findViewById(R.id.text_traffic);
		//猜你喜欢
		layout_recyclerview_like = (RecyclerView) findViewById(R.id.id_recyclerview_like);
		LinearLayoutManager linearLayoutManagerlike=new LinearLayoutManager(this);
		linearLayoutManagerlike.setOrientation(LinearLayoutManager.HORIZONTAL);
		layout_recyclerview_like.setLayoutManager(linearLayoutManagerlike);


		facility_more  =  (LinearLayout)findViewById(R.id.facility_more);
       facility_more.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   // Ignored until the details have loaded, because the next screen needs the facility
			   // string.
			   if (zhengzuDetail == null) return;
			   Intent i=new Intent(HouseDetailActivity.this,HousePayTypeAndFacilityActivity.class);
			   i.putExtra("stringFacility",zhengzuDetail.facility);
			   startActivity(i);

		   }
	   });

		facility_more_text   = (TextView)findViewById(R.id.facility_more_text);

		mTextView = (TextView)findViewById(R.id.adjust_text);
		turn_over_layout = (LinearLayout) findViewById(R.id.turn_over_layout);
		turn_over_text = (TextView) findViewById(R.id.turn_over_text);
		mImageView = (ImageView) findViewById(R.id.turn_over_icon);

		//动态设置显示行数
		mTextView.setHeight(mTextView.getLineHeight() * maxLine+7);

		turn_over_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMyTurn(true);
			}
		});

		mTextView2= (TextView)findViewById(R.id.adjust_text2);

		turn_over_layout2= (LinearLayout) findViewById(R.id.turn_over_layout2);
		turn_over_text2 = (TextView) findViewById(R.id.turn_over_text2);
		mImageView2 = (ImageView) findViewById(R.id.turn_over_icon2);


        mTextView2.setHeight(mTextView2.getLineHeight() * maxLine+7);

		turn_over_layout2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				setMyTurn(false);
			}
		});

		//房源名 定位
		text_housename  = (TextView)headview.findViewById(R.id.text_housename);
		text_addree  = (TextView)headview.findViewById(R.id.text_addree);
		//设置图片
		setImg();
		setPagerImg();
		payDalige();


	}
	//底部按钮响应
	public void payDalige() {
		layout_butom_righit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent i=new Intent(HouseDetailActivity.this,HousePayTypeAndFacilityActivity.class);
				i.putExtra("id",stringExtraid);
				startActivity(i);
			}
		});

	}

	/**
	 *  动态设置标签
	 * @param mytouts
	 */
	public void addDtata(MyLineaLayout mytouts) {
		for (int i = 0; i < 5; i++) {
			TextView box = new TextView(this);
			box.setTextSize(14);
			box.setGravity(Gravity.CENTER);
			box.setPadding(5, 5, 5, 5);
			box.setTextColor(Color.parseColor("#919191"));
			box.setText("我"+i);
			mytouts.addView(box);
		}
	}


	/**
	 * Rebuilds the photo tabs from houseDetailBean. It adds one fragment per tab name and flattens
	 * every tab's photo URLs into photoList in tab order, each labelled with its tab title.
	 * myHandler's gallery index relies on that order. list must have at least as many entries as
	 * name.
	 */
	private void initData() {
		mTitles.clear();
		mFragments.clear();
		photoList.clear();
		mIndicator.setVisibility(View.VISIBLE);
		if (houseDetailBean !=null&&houseDetailBean.name!=null) {
			for (int i = 0; i <houseDetailBean.name.size() ; i++) {
				mTitles.add(houseDetailBean.name.get(i));
			}
			for (int i = 0; i < mTitles.size(); i++) {
				PagerFragment mFragment =new PagerFragment(houseDetailBean.list.get(i).url, myHandler);
				mFragments.add(mFragment);
				for (int j=0;j<houseDetailBean.list.get(i).url.size();j++){
					Photo p=new Photo();
					p.remark=mTitles.get(i);
					p.url=houseDetailBean.list.get(i).url.get(j);
					photoList.add(p);
				}
			}
		}
		// With no tabs, the indicator is hidden and one fragment is still added so that the pager
		// has a page.
		if (mTitles.size()==0) {
			mIndicator.setVisibility(View.GONE);
			mTitles.add("12345");
			PagerFragment mFragment =new PagerFragment(mTitles,myHandler);
			mFragments.add(mFragment);
		}
		// A new adapter is created on each rebuild. The indicator is bound only after the pager
		// has an adapter, which TabPageIndicator.setViewPager requires.
		mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
		mPager.setAdapter(mAdapter);

		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(this);
	}


	/**
	 * 设置响应事件
	 * 主要设置收藏事件
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// The collection icon only sends the request; the icon and isCollection change once the
		// reply is handled in ZhiYOnMessageResponse.
		switch (view.getId()) {
			case R.id.img_back:
				//返回
				if (isCheckCollection) {
					setResult(200);
				}
				finish();

				break;
			case R.id.img_colltion:
				isCheckCollection = true;
				initCollection();
				break;
			case R.id.img_share:
				//分享
				shareToWeixin();
				break;
			case R.id.layout_around:
				if (zhengzuDetail == null) break;
				text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
				text_around.setTextColor(Color.parseColor("#fd8238"));
				text_traffic.setTextColor(Color.parseColor("#919191"));
				// The three tabs share text_Introduction. Each one recolours the titles, with
				// orange marking the active tab, and shows its own text or a "no description"
				// note. These handlers do nothing until details have loaded.
				if (zhengzuDetail.aroundIntroduce.equals("")) {
					text_Introduction.setText("暂无描述");
				} else {
					text_Introduction.setText(zhengzuDetail.aroundIntroduce);
				}

				break;

			case R.id.layout_housing_evaluation:
				if (zhengzuDetail == null) break;
				text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
				text_around.setTextColor(Color.parseColor("#919191"));
				text_traffic.setTextColor(Color.parseColor("#919191"));
				if (zhengzuDetail.comments.equals("")) {
					text_Introduction.setText("暂无描述");
				} else {
					text_Introduction.setText(zhengzuDetail.comments);
				}

				break;
			case R.id.layout_traffic:
				if (zhengzuDetail == null) break;
				text_Introduction.setText("");
				text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
				text_around.setTextColor(Color.parseColor("#919191"));
				text_traffic.setTextColor(Color.parseColor("#fd8238"));
				if (zhengzuDetail.traffic.equals("")) {
					text_Introduction.setText("暂无描述");
				} else {
					text_Introduction.setText(zhengzuDetail.traffic);
				}

				break;
            // This case has no null check on zhengzuDetail because lati and longti become
            // non-empty only inside setData, after the details exist.
            case R.id.text_housename_img:
				if (!lati.equals("")&&!longti.equals("")){
                Intent intent2 = new Intent(this,MapLocation.class);
                intent2.putExtra("lat", lati);
                intent2.putExtra("longt", longti);
				intent2.putExtra("name",zhengzuDetail.name);
				intent2.putExtra("address",zhengzuDetail.address);
                startActivity(intent2);
                }
				break;
			case R.id.text_shaixuan_reset:
				if (zhengzuDetail == null) break;
					//预约看房
					if ("3".equals(zhengzuDetail.status)){
						Toast.makeText(this,"该房源已出租，请选择其他房源",Toast.LENGTH_LONG).show();
					}else
					{
						Intent intentlook = new Intent(this,AppointLookActivity.class);
						intentlook.putExtra("id",stringExtraid);
						startActivity(intentlook);
					}

				break;
			case R.id.text_text_sure:
				if (zhengzuDetail == null) break;
				//签约整租
				if ("3".equals(zhengzuDetail.status)){
					Toast.makeText(this,"该房源已出租，请选择其他房源",Toast.LENGTH_LONG).show();
				}else
				{
				Intent intent = new Intent(this,SigningZhengActivity.class);
				intent.putExtra("id",stringExtraid);
				startActivity(intent);
				}
				break;
			default:
				break;

		}

	}


	//收藏
	public void initCollection() {
		houseDetailDao.collectionHouse(stringExtraid);
	}


	/**
	 * Wraps a title into a PagerTitle with an empty id.
	 */
	private PagerTitle setPagerTitle(String title) {
		PagerTitle pagerTitle = new PagerTitle();
		pagerTitle.title = title;
		pagerTitle.id = "";
		return pagerTitle;
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	/**
	 * The three page callbacks receive events because initData registers this activity on the
	 * indicator; none of them changes state.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		System.out.println("");

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		System.out.println("");
	}

	@Override
	public void onPageSelected(int position) {

	}


	/**
	 * isFirst picks the surroundings text (true) or the remarks text (false). Collapsing sets the
	 * height to maxLine lines and rotates the arrow from 180 to 0 degrees with the label 展开.
	 * Expanding sets the height to the full line count and rotates it from 0 to 180 with the label
	 * 收起. fillAfter keeps the arrow at its end angle.
	 */
	public void setMyTurn(boolean isFirst) {
		if (isFirst) {
			mTextView.clearAnimation();
			mTextView.getHeight();
			int durationMillis = 200;
			if (isExpand) {
				int tempHight = mTextView.getLineHeight() * maxLine;
			    RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			    		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			    animation.setDuration(durationMillis);
			    animation.setFillAfter(true);
			    mImageView.startAnimation(animation);
			    mTextView.setHeight(tempHight+7);
			    turn_over_text.setText("展开");
			}else {
				int tempHight = mTextView.getLineHeight() * mTextView.getLineCount();
			    RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
			    		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			    animation.setDuration(durationMillis);
			    animation.setFillAfter(true);
			    mImageView.startAnimation(animation);
			    mTextView.setHeight(tempHight+7);
			    turn_over_text.setText("收起");
			}
			// Flipped only after the height is set, so the branch above reads the state before the
			// tap.
			isExpand = !isExpand;
		    Animation animation = new Animation() {
			};
			animation.setDuration(durationMillis);
			mTextView.startAnimation(animation);

		}
		else
		{
			mTextView2.clearAnimation();
			mTextView2.getHeight();
			int durationMillis = 200;
			if (isExpand2) {
				int tempHight = mTextView2.getLineHeight() * maxLine;
				RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(durationMillis);
				animation.setFillAfter(true);
				mImageView2.startAnimation(animation);
				mTextView2.setHeight(tempHight+7);
				turn_over_text2.setText("展开");
			}else {
				int tempHight = mTextView2.getLineHeight() * mTextView2.getLineCount();
				RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(durationMillis);
				animation.setFillAfter(true);
				mImageView2.startAnimation(animation);
				mTextView2.setHeight(tempHight+7);
				turn_over_text2.setText("收起");
			}
			isExpand2 = !isExpand2;
			Animation animation = new Animation() {
			};
			animation.setDuration(durationMillis);
			mTextView2.startAnimation(animation);
		}




	}

	/**
	 * Has zero rows; the ListView exists only to carry the header view.
	 */
	public class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = View.inflate(HouseDetailActivity.this, R.layout.list_item,
						null);
			}
			return arg1;
		}

	}

	/**
	 * Ignored until the details have loaded, since the icon choice reads isCollection. Only idle
	 * and touch-scroll states are handled, so after a fling the bar updates when scrolling
	 * settles.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (zhengzuDetail!=null)
		{
			int location[] = new int[2];
			switch (scrollState)
			{
				case SCROLL_STATE_IDLE:
					// When the room name is higher than 100 px from the window top (for example y
					// = 80), the bar turns white with a title and dark icons. At 100 px or lower
					// it turns transparent again. isScroll makes each switch happen once per
					// crossing.
					text_room_are.getLocationInWindow(location);
					if (location[1] <100)
					{
						if (!isScroll)
						{
							isScroll = true;
							if(zhengzuDetail.isCollection.equals("true")) {
								img_colltion.setBackgroundResource(R.drawable.sc);
							} else {
								img_colltion.setBackgroundResource(R.drawable.qxsc);
							}
							top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
							top_text_center.setVisibility(View.VISIBLE);
							img_back.setImageResource(com.uuzuche.lib_zxing.R.drawable.newback);
							img_share.setImageResource(R.drawable.trantion_share1);
						}

					}else if((location[1] >= 100))
					{
						if (isScroll)
						{
							isScroll = false;
							if(zhengzuDetail.isCollection.equals("true")) {
								img_colltion.setBackgroundResource(R.drawable.like);
							} else {
								img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
							}
							top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
							top_text_center.setVisibility(View.GONE);
							img_back.setImageResource(R.drawable.trantion_img);
							img_share.setImageResource(R.drawable.trantion_share);
						}
					}
					break;
				//拖动的时候
				case SCROLL_STATE_TOUCH_SCROLL:
					text_room_are.getLocationInWindow(location);
					if (location[1] <100)
					{
						if (!isScroll)
						{
							isScroll = true;
							if (zhengzuDetail.isCollection.equals("true"))
							{
								img_colltion.setBackgroundResource(R.drawable.sc);
							} else
							{
								img_colltion.setBackgroundResource(R.drawable.qxsc);
							}

							top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
							top_text_center.setVisibility(View.VISIBLE);
							img_back.setImageResource(com.uuzuche.lib_zxing.R.drawable.newback);
							img_share.setImageResource(R.drawable.trantion_share1);
						}

					}
					else if ((location[1] >= 100))
					{
						if (isScroll)
						{
							isScroll = false;
							if (zhengzuDetail.isCollection.equals("true"))
								{
									img_colltion.setBackgroundResource(R.drawable.like);
								} else
								{
									img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
								}

							top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
							top_text_center.setVisibility(View.GONE);
							img_back.setImageResource(R.drawable.trantion_img);
							img_share.setImageResource(R.drawable.trantion_share);
						}
					}

					break;
				}
		}
	}



	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	/**
	 * Routes each reply by the end of its URL to the parser for that request; a URL that matches
	 * none is ignored.
	 */
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		if(url.endsWith("/api/ApartmentApi/apartmentUnit"))
		{
			initJson(jo.toString(),true);

		}else if (url.endsWith("/api/ApartmentApi/apartmentDetails")){
			initJson(jo.toString(),false);
		}
		else if (url.endsWith("/api/ApartmentApi/guessLike")){
			initJson(jo.toString());
		}
		else if (url.endsWith("/api/ApartmentApi/getManagement")){
			initHousekeeper(jo.toString());
		}else if (url.endsWith("/api/user/addCollection"))
		{
			// Error code "2" is treated as the listing having been removed from the collection:
			// the server's message is shown and the empty icon is set. Any other code is treated
			// as collected. Either way the icon follows the current isScroll style and
			// isCollection is updated for the scroll handler.
			String optString = jo.optString("error_code");
			String optdesc = jo.optString("error_desc");

			//收藏
			if ("2".equals(optString))
			{

				MyUtils.setToas(HouseDetailActivity.this,optdesc);
				if (isScroll)
				{
         img_colltion.setBackgroundResource(R.drawable.qxsc);
			} else {
         img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
			}
         zhengzuDetail.isCollection="false";
			}
                else {

                         MyUtils.setToas(this,"收藏成功");
						if (isScroll)
						{
            img_colltion.setBackgroundResource(R.drawable.sc);
					} else {
            img_colltion.setBackgroundResource(R.drawable.like);
					}
            zhengzuDetail.isCollection="true";
			}

		}
	}
	//分享到微信
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		final LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
		final LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
		final TextView negative = (TextView) view.findViewById(R.id.no);

		//只是分享微信好友
		scene_session.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				wechatShare(0);
				mDialog.dismiss();
			}
		});
		scene_timeline.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				wechatShare(1);
				mDialog.dismiss();
			}
		});
		negative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{


				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	/**
	 * Builds a web-page share message for the listing's detail page on the production server. The
	 * title is the listing name, the description is the surroundings text or a fallback, and the
	 * thumbnail is a screenshot of the photo pager compressed at quality 30. It then records the
	 * share on ShareDAO's static fields. Any exception while building or sending, for example when
	 * the details have not loaded, ends in the failure toast.
	 */
	private void wechatShare(int flag) {
		String url;
		try {
			//跳转地址
			String  shareUrl = VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/apartmentDetails?id=" + stringExtraid;
			//用分享的类型 定义key

			if (flag == 0) {
			    // The same key is stored as both shareKey and shareType below.
			    url="weixin_friend";
			} else
			{
				url="weixin_timeline";
			}

			//封装链接对象
			String id = UserDAO.getUser(this).id;
			String url_temp = shareUrl;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url_temp;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = zhengzuDetail.name;

			msg.description ="".equals(zhengzuDetail.aroundIntroduce)? "暂无简介" :zhengzuDetail.aroundIntroduce;
			Bitmap thumb = getNormalViewScreenshot(mPager);
			msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 30);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds gives each request its own transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			final IWXAPI wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
			wxApi.sendReq(req);
			ShareDAO.adid = id;
			ShareDAO.shareKey =url;
			ShareDAO.shareUrl = url_temp;
			ShareDAO.shareType =url;
			ShareDAO.type = "ad";

		} catch (Exception e)
		{
			e.printStackTrace();
			Util.showToastView(HouseDetailActivity.this, "分享失败!");
		}



	}


	/**
	 * Copies the view's drawing cache into a new bitmap before the cache is turned off, because
	 * turning it off discards the cached bitmap.
	 */
	public static Bitmap getNormalViewScreenshot(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}


	/**
	 * Serves the given fragment list as pages and takes page titles from the outer mTitles by the
	 * same index. A null list becomes an empty one.
	 */
	public class PagerAdapter extends FragmentPagerAdapter{
		private List<PagerFragment> mList;
		private PagerFragment mFragmentok;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public PagerAdapter(FragmentManager fm, List<PagerFragment> list){
			super(fm);
			if (list != null) {
				mList = list;
			} else {
				mList = new ArrayList<PagerFragment>();
			}
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}
	}

	/**
	 * Every photo across all tabs, in tab order; cleared and refilled by initData and handed to
	 * the gallery screen.
	 */
	private List<Photo> photoList = new ArrayList<Photo>();
	private List<String> lsit = new ArrayList<String>();


}
