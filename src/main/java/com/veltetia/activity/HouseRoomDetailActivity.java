/*
 * Shows the details of one shared-rental room. onCreate reads the room id and rent type from the
 * Intent and sends four requests through HouseDetailDao: unit list, room details, suggested
 * listings and housekeepers. ZhiYOnMessageResponse routes each reply it recognises, by URL suffix,
 * to a parser that fills the list header. setData binds the detail bean, starts a background fetch
 * of a static map image that comes back through myHandler, and sizes the two collapsible text
 * blocks. Scrolling switches the title bar between a transparent style and a solid style, and the
 * toolbar buttons handle collecting, sharing to WeChat, booking a viewing and signing.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Photo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousekeeperAdapter;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.adapter.YouLikeAdapter;
import com.veltetia.dao.HouseDetailDao;
import com.veltetia.dao.Massagedao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.DetailPayTypeBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.HousekeeperInfo;
import com.veltetia.modle.RoomBea;
import com.veltetia.modle.RoomDetailBean;
import com.veltetia.modle.RoomListInfiBean;
import com.veltetia.view.WordWrapView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the scroll listener of the outer list and as the response
 * listener of HouseDetailDao, so all three kinds of callback arrive in this class's methods.
 */
public class HouseRoomDetailActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, VelteTiaBusinessResponse {

	private ImageView img_back, img_share, ing_collection, img_phto;
	private ListView listview, list_layout;
	private ViewPager viewpager;
	private View headview;
	private WordWrapView layout_romm_public, layout_myout_you, layout_romm;
	private TextView text_traffic, text_around, text_housing_evaluation,
			text_look_room, text_room_are, text_price,
			text_pay_type, top_text_center, text_area, text_floor,
			text_toward, text_housename, unit,
			text_shaixuan_reset, text_text_sure, text_adre, text_housename_img,
			text_Introduction, text_addree, facility_more_text;
	private MypagerAdapter mypageradapter;
	private LinearLayout guanjia_layout, layout_right_buton,
			layout_housing_evaluation, layout_around, layout_traffic,
			facility_more,turn_over_layout,turn_over_layout2;
	/**
	 * Weak handle to the scaled map bitmap. It does not keep the bitmap alive; the strong
	 * reference is map.
	 */
	private WeakReference<Bitmap> bitmap_ref;
	/**
	 * First written on the background thread started in setData. The handler then replaces it with
	 * a scaled copy on the main thread, and onDestroy recycles it.
	 */
	private Bitmap map;
	private RelativeLayout top_ralative;
	private RecyclerView layout_recyclerview_like;
	private YouLikeAdapter mAdapterlike;
	private MyProgressDialog dialog;
	private List<RoomBea.JointBea> mData1;
	private List<HousekeeperInfo> housekeeperInfos;
	private HousekeeperAdapter housekeeperAdapter;
	private ViewPager guanjia_list;
	private TextView turn_over_text,turn_over_text2;
	private ImageView mImageView,mImageView2;
	private TextView mTextView,mTextView2;
	/**
	 * false means the matching text block is collapsed to maxLine lines. setMyTurn flips the flag
	 * after each toggle.
	 */
	boolean isExpand,isExpand2;

	private String stringExtraid, token;
	private HouseDetailDao houseDetailDao;
	private RoomDetailBean roomDetailBean;
	private SharedPreferences sp, spcity;
	private String cityid;
	/**
	 * These stay empty unless setData parses a "lng,lat" position. The map click in onClick
	 * returns early while either one is empty.
	 */
	String longti = "", lati = "";
	String staticUrl;
	private LiseAdapter listadapter = null;
	private RoomListInfiBean roomListInfiBean;
	private Gson gson = new Gson();
	private String rentType;
	private HouseKeepBean houseKeepBean;
	private DetailPayTypeBean detailPayTypeBean;
	private List<DetailPayTypeBean.ArtmentPrice> artmentPrice;
	/**
	 * Number of lines a description shows while collapsed. Both text blocks use it for their
	 * starting height, for deciding whether to show the toggle, and for the collapse height.
	 */
	int maxLine = 4; 
	/**
	 * true while the solid white title bar is shown. It makes onScrollStateChanged restyle the bar
	 * only when the room title crosses the threshold, not on every scroll event.
	 */
	private boolean isScroll = false;

	/**
	 * Runs on the main thread. what 0 installs the map image fetched by the background thread in
	 * setData. what 1 opens the gallery at the page index carried in arg1.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Scales the image to the screen width and half that height. For example, a
					// 1080 px wide screen gives 1080 x 540, which matches the size setImg gives
					// img_phto.
					map = Bitmap.createScaledBitmap(map,getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().widthPixels / 2,false);
					bitmap_ref = new WeakReference<Bitmap>(map);
					img_phto.setImageBitmap(map);
					break;
				case 1:
					//跳转到查看大图页面
					Intent intent = new Intent(HouseRoomDetailActivity.this,GalleryImageActivity.class);
					// photoList is declared as a List but created as an ArrayList, which is
					// Serializable, so the cast holds unless the field is reassigned to another
					// list type.
					Bundle bundle = new Bundle();
					bundle.putSerializable("photo_list", (Serializable) photoList);
					intent.putExtras(bundle);
					intent.putExtra("veltetia","veltetia");
					intent.putExtra("position",msg.arg1);
					startActivity(intent);
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Filled by setData with one Photo per pager image and handed to the gallery page. Its index
	 * matches the pager position sent in message 1.
	 */
	private List<Photo> photoList = new ArrayList<>();
	private List<String> lsit = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houseroom_detail);
		Util.activities.add(this);
		spcity = getSharedPreferences("CityId", MODE_PRIVATE);
		// The city id held in Massagedao wins. Otherwise the one saved under "cityid" in the
		// "CityId" preferences is used, or "" if none was saved. It only feeds the
		// suggested-listings request.
		if (Massagedao.cityId != null)
			cityid = Massagedao.cityId;
		else
			cityid = spcity.getString("cityid", "");
		dialog = new MyProgressDialog(HouseRoomDetailActivity.this,getResources().getString(R.string.hold_on));
		sp = getSharedPreferences("user", MODE_PRIVATE);
		token = sp.getString("token", "");
		Intent intent = getIntent();
		stringExtraid = intent.getStringExtra("id");
		rentType = intent.getStringExtra("rentType");

		// The header must exist before initView, which looks up most of its views inside it and
		// attaches it to the outer list.
		headview = View.inflate(this, R.layout.view_houserroom_head, null);
		initView();
		// The DAO is created and this activity registered as its listener before the four requests
		// below, so every reply reaches ZhiYOnMessageResponse. The replies may arrive in any
		// order.
		houseDetailDao = new HouseDetailDao(this);
		houseDetailDao.addResponseListener(this);
		initData();
		initDatas();
		getYouLike();
		getHousekeeper();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Frees the map bitmap's pixels. map is null when setData never ran or the fetch thread
		// has not stored a result yet.
		super.onDestroy();
		if (map != null){
            map.recycle();
        }
	}

	//精选管家
	private void getHousekeeper() {
		houseDetailDao.getHousekeeper(stringExtraid);
	}

	/**
	 * Parses the "data" array of the housekeeper reply into HousekeeperInfo objects. A
	 * JSONException from a malformed reply is only printed, which leaves the section as it was.
	 */
	public void initHousekeeper(String result){
		System.out.println("QWQWQWQW===" + result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			String data = jsonObject.optString("data");
			housekeeperInfos = gson.fromJson(data,new TypeToken<List<HousekeeperInfo>>() {
			}.getType());
			// An empty list hides the whole housekeeper section instead of showing an empty pager.
			if (housekeeperInfos.size() == 0){
				guanjia_layout.setVisibility(View.GONE);
			}else {
				// The adapter is created on the first reply only. Later replies swap its data
				// through setData and re-attach it.
				if (housekeeperAdapter == null){
					housekeeperAdapter = new HousekeeperAdapter(this,housekeeperInfos);
				}else {
					housekeeperAdapter.setData(housekeeperInfos);
				}
				guanjia_list.setAdapter(housekeeperAdapter);
                housekeeperAdapter.notifyDataSetChanged();
				System.out.println("QWQWQWQW==!!!=" + housekeeperInfos.size());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	// 请求用户喜欢房源
	private void getYouLike() {
		houseDetailDao.getYouLike(cityid, rentType);
	}

	// 用户喜欢房源解析
	public void initJson(String result) {
		// Parses the suggested-listings reply into houseKeepBean. The click listener reads
		// houseKeepBean.data at click time, so a later reply changes where a click leads.
		houseKeepBean = gson.fromJson(result,
				new TypeToken<HouseKeepBean>() {
				}.getType());
		// The adapter is built once, from the first reply's list.
		if (mAdapterlike == null) {
			mAdapterlike = new YouLikeAdapter(this, houseKeepBean.data);
		}
		layout_recyclerview_like.setAdapter(mAdapterlike);
		mAdapterlike.setOnItemClickListener(new YouLikeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent inten;
				// Chooses the detail screen by the item's rent type: "整租" opens
				// HouseDetailActivity, "合租" opens this same screen, and any other value opens
				// HouseDetailDayActivity. Each one gets the item's id and rentType, the two extras
				// onCreate reads.
				if ("整租".equals(houseKeepBean.data.get(position).rentType)) {
					inten = new Intent(HouseRoomDetailActivity.this,HouseDetailActivity.class);
				} else if ("合租".equals(houseKeepBean.data.get(position).rentType)) {
					inten = new Intent(HouseRoomDetailActivity.this,HouseRoomDetailActivity.class);
				} else {
					inten = new Intent(HouseRoomDetailActivity.this,HouseDetailDayActivity.class);
				}
				inten.putExtra("id", houseKeepBean.data.get(position).id);
				inten.putExtra("rentType",houseKeepBean.data.get(position).rentType);
				startActivity(inten);
			}
		});
	}

	/**
	 * Sends the collection request for this room. The reply is handled in the addCollection branch
	 * of ZhiYOnMessageResponse, which updates the icon and the cached isCollection flag.
	 */
	public void initCollection() {
		houseDetailDao.collectionHouse(stringExtraid);
	}

	private void initData() {
		houseDetailDao.getApartmentUnitInfo(stringExtraid, rentType);
	}

	private void initDatas() {
		houseDetailDao.getApartmentDetails(stringExtraid, rentType);
	}

	// 房间单元解析
	protected void initJson(String info, boolean isRoomDetail) {
		// isRoomDetail true means a room-detail reply, which goes to setData. false means a
		// unit-list reply, which fills the embedded room list and then gives it a fixed height.
		Gson gson = new Gson();
		if (isRoomDetail) {
			roomDetailBean = gson.fromJson(info,
					new TypeToken<RoomDetailBean>() {
					}.getType());
			setData(roomDetailBean);
		} else {
			roomListInfiBean = gson.fromJson(info,
					new TypeToken<RoomListInfiBean>() {
					}.getType());
			// The adapter keeps the first reply's list. Later unit replies re-attach the same
			// adapter.
			if (listadapter == null) {
				listadapter = new LiseAdapter(roomListInfiBean.list);
			}

			listview.setAdapter(listadapter);
			// 解决滑动触点冲突
			int totalHeight = 0; // listview总高度
			// Each row is inflated through the adapter and measured with unspecified size, so the
			// header list can be given the full height of its content.
			for (int i = 0; i < listadapter.getCount(); i++) {
				View listItem = listadapter.getView(i, null, listview);
				listItem.measure(0,0);
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			// Rows plus one divider per row plus 50 px of slack. For example, three 60 px rows
			// with a 1 px divider give 180 + 3 + 50 = 233 px.
			params.height = totalHeight
					+ (listview.getDividerHeight() * (listadapter.getCount()))
					+ 50;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listview.setLayoutParams(params);
		}
	}

	/**
	 * Binds one room-detail reply to the header. Each call appends to photoList and to the three
	 * facility and feature layouts, and starts a new map fetch.
	 */
	public void  setData(RoomDetailBean roomDetailBean){
		//设备数组
		String[] split = roomDetailBean.rentType.apartment.facility.split("，");
		// Unit facilities are split on the ASCII comma, while the public facility line above
		// splits on the full-width comma "，". Each piece becomes one chip.
		String[] split2 = roomDetailBean.rentType.unitFacility.split(",");
		//图片轮播
		if (mypageradapter == null) {
			// The image pager adapter is built from the first detail reply and kept after that.
			mypageradapter = new MypagerAdapter(roomDetailBean.apartmentImage);
		}
		// Mirrors the pager URLs into Photo objects in the same order, so a tapped pager position
		// indexes the same picture in the gallery.
		for (int i = 0; i < roomDetailBean.apartmentImage.size(); i++) {
			Photo p = new Photo();
			p.url = roomDetailBean.apartmentImage.get(i);
			photoList.add(p);
		}
		//设置适配器
		viewpager.setAdapter(mypageradapter);
		//设置title
		text_room_are.setText(roomDetailBean.rentType.name);
		//设置价格
		text_price.setText(roomDetailBean.rentType.apartment.moneyList.rentPrice);
		top_text_center.setText(roomDetailBean.rentType.name);

		text_area.setText(roomDetailBean.rentType.apartment.area);
		text_floor.setText(roomDetailBean.rentType.apartment.floor);
		text_toward.setText(roomDetailBean.rentType.apartment.orientation);
		unit.setText(roomDetailBean.rentType.apartment.unit);
		addmata(layout_myout_you,roomDetailBean.rentType.apartment.featureList);
		addDtata(layout_romm_public, split);
		addDtata(layout_romm, split2);
		// An empty evaluation text is replaced by the placeholder "暂无描述".
		if (roomDetailBean.rentType.apartment.comments.equals("")) {
			text_Introduction.setText("暂无描述");
		} else {
			text_Introduction.setText(roomDetailBean.rentType.apartment.comments);
		}
		// 是否收藏
		if ("true".equals(roomDetailBean.rentType.isCollection)) {
			// The transparent-bar icon set is used here. onScrollStateChanged later swaps to the
			// solid-bar icons using the same isCollection flag.
			ing_collection.setBackgroundResource(R.drawable.like);
		} else {
			ing_collection.setBackgroundResource(R.drawable.trantion_colltiom);
		}
		// The same position string is both parsed into longti and lati and placed directly into
		// the map URL.
		String position = roomDetailBean.rentType.apartment.position;
		// Position is expected as "lng,lat". The comma must be neither the first nor the last
		// character, so both parts are non-empty before they are taken.
		if(position != null && !"".equals(position) &&  position.indexOf(',') > 0 && position.indexOf(',') < position.length() - 1){
			// For example, "12.5,3.25" gives longti "12.5" and lati "3.25". Only the first two
			// comma-separated parts are read.
			String[] posArray = position.split(",");
			longti = posArray[0] ;
			lati = posArray[1];
		}else{
			// An unusable position becomes "0,0" so the map URL is still well formed. longti and
			// lati stay empty, which keeps the map page closed.
			roomDetailBean.rentType.apartment.position = "0,0";
		}
		// The static map is centred on the position and has a marker there, at zoom level 17.
		staticUrl = "http://api.map.baidu.com/staticimage?width=610&height=370&center="
				+ roomDetailBean.rentType.apartment.position
				+ "&markers="
				+ roomDetailBean.rentType.apartment.position
				+ "&zoom=17&markerStyles=l,A,0xff0000";
		// The image download runs off the main thread. Only the handler, through message 0,
		// touches img_phto.
		new Thread() {
			public void run() {
				map = MyUtils.getmap(HouseRoomDetailActivity.this, staticUrl);
				myHandler.sendEmptyMessage(0);
			}
		}.start();

		text_adre.setText(roomDetailBean.rentType.apartment.address);
		// Counts facilities after turning full-width commas and "、" into ASCII commas across both
		// lists. For example, "wifi，bed" plus "desk" gives three parts, shown as "3+".
		String[] s = (roomDetailBean.rentType.apartment.facility+","+roomDetailBean.rentType.unitFacility).replaceAll("，", ",").replaceAll("、", ",").split(",");
		if(s.length==1 && s[0].equals(""))
			facility_more_text.setText("0+");
		else
			facility_more_text.setText(s.length+"+");
		if(roomDetailBean.rentType.apartment.aroundIntroduce.equals("")){
			// The placeholder takes one line, so the view is set to a single line height plus the
			// same 7 px padding used everywhere else.
			mTextView.setText("   暂无介绍");
			mTextView.setHeight(mTextView.getLineHeight()+7);
		}else{
			// Real text is indented with a full-width space.
			mTextView.setText("　"+roomDetailBean.rentType.apartment.aroundIntroduce);
		}
		// Posted so it runs after layout, when getLineCount is valid. The toggle shows only above
		// maxLine lines. Fewer lines shrink the view: two lines at 40 px give 87 px. Exactly four
		// lines keep the initial collapsed height and no toggle.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				turn_over_layout.setVisibility(mTextView.getLineCount() > maxLine?View.VISIBLE:View.GONE);
				if(mTextView.getLineCount() < maxLine){
					mTextView.setHeight(mTextView.getLineHeight()*mTextView.getLineCount()+7);
				}
			}
		});
		// remarks is checked for null as well as empty. Null or empty remarks get the placeholder
		// and one line of height.
		if(roomDetailBean.rentType.apartment.remarks !=null
				&& !roomDetailBean.rentType.apartment.remarks.equals("")){
			mTextView2.setText("　"+roomDetailBean.rentType.apartment.remarks);
		}else{
			mTextView2.setText("   暂无介绍");
			mTextView2.setHeight(mTextView.getLineHeight()+7);
		}
		mTextView2.post(new Runnable() {
			@Override
			public void run() {
				turn_over_layout2.setVisibility(mTextView2.getLineCount()> maxLine?View.VISIBLE:View.GONE);
				if(mTextView2.getLineCount()< maxLine){
					mTextView2.setHeight(mTextView2.getLineHeight()*mTextView2.getLineCount()+7);
				}
			}
		});
		text_housename.setText(roomDetailBean.rentType.apartment.name);
		text_addree.setText(roomDetailBean.rentType.apartment.address);
	}

	/**
	 * Must run after headview is inflated. The header views are looked up in headview, and the
	 * bar, tab and bottom-button views in the activity layout.
	 */
	private void initView() {
		top_ralative = (RelativeLayout) findViewById(R.id.top_ralative);
		list_layout = (ListView) findViewById(R.id.list_room_layout);
		// The header holds the whole detail page. The outer list only gives it scrolling, which
		// drives onScrollStateChanged.
		list_layout.addHeaderView(headview);
		list_layout.setAdapter(new MyListAdapter(this));
		list_layout.setOnScrollListener(this);
		//精选管家
		guanjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);
		guanjia_layout = (LinearLayout) headview.findViewById(R.id.guanjia_layout);

				// 图片
		viewpager = (ViewPager) headview.findViewById(R.id.view_pager);
		text_room_are = (TextView) headview.findViewById(R.id.text_room_are);
		text_price = (TextView) headview.findViewById(R.id.text_price);
		text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
		layout_right_buton = (LinearLayout) headview.findViewById(R.id.layout_right_buton);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		text_Introduction = (TextView) headview.findViewById(R.id.text_Introduction);
		ing_collection = (ImageView) findViewById(R.id.img_colltion);
		ing_collection.setOnClickListener(this);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_share.setOnClickListener(this);
		top_text_center = (TextView) findViewById(R.id.top_text_center);
		// Initial title text. setData later replaces it with the room name, and the scroll logic
		// only changes its visibility.
		top_text_center.setText("合租");
		text_area = (TextView) headview.findViewById(R.id.text_area);
		text_floor = (TextView) headview.findViewById(R.id.text_floor);
		text_toward = (TextView) headview.findViewById(R.id.text_toward);
		unit = (TextView) headview.findViewById(R.id.unit);

		// 我的优势
		layout_myout_you = (WordWrapView) headview.findViewById(R.id.layout_myout_you);
		// 配套设施
		layout_romm = (WordWrapView) headview.findViewById(R.id.layout_romm);
		// 公共设施
		layout_romm_public = (WordWrapView) headview.findViewById(R.id.layout_romm_public);
		// 房源资料
		listview = (ListView) headview.findViewById(R.id.layout_romm_info);
		text_look_room = (TextView) headview.findViewById(R.id.text_look_room);
		// 房源评估等
		layout_housing_evaluation = (LinearLayout) findViewById(R.id.layout_housing_evaluation);
		layout_around = (LinearLayout) findViewById(R.id.layout_around);
		layout_traffic = (LinearLayout) findViewById(R.id.layout_traffic);

		layout_housing_evaluation.setOnClickListener(this);
		layout_around.setOnClickListener(this);
		layout_traffic.setOnClickListener(this);
		text_housing_evaluation = (TextView) findViewById(R.id.text_housing_evaluation);
		text_around = (TextView) findViewById(R.id.text_around_out);
		text_traffic = (TextView) findViewById(R.id.text_traffic);

		img_phto = (ImageView) headview.findViewById(R.id.img_phto);
		text_housename_img = (TextView) headview.findViewById(R.id.text_housename_img);
		text_housename_img.setOnClickListener(this);
		text_adre = (TextView) headview.findViewById(R.id.text_adre);
		//获取猜你喜欢的RecyclerView
		layout_recyclerview_like = (RecyclerView) headview.findViewById(R.id.id_recyclerview_like);
        //获取平行布局
		LinearLayoutManager linearLayoutManagerlike = new LinearLayoutManager(
				this);
        //设置平行布局
		linearLayoutManagerlike.setOrientation(LinearLayoutManager.HORIZONTAL);
		layout_recyclerview_like.setLayoutManager(linearLayoutManagerlike);
		if (mAdapterlike == null) {
		}

		// 下部分按键
		text_text_sure = (TextView) findViewById(R.id.text_text_sure);
		text_text_sure.setOnClickListener(this);
		text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
		text_shaixuan_reset.setOnClickListener(this);

		facility_more = (LinearLayout) findViewById(R.id.facility_more);
		// Passes both facility strings, joined by a comma, to the facility page. It reads
		// roomDetailBean, which is set only after the detail reply arrives.
		facility_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HouseRoomDetailActivity.this,HousePayTypeAndFacilityActivity.class);
				i.putExtra("stringFacility",  roomDetailBean.rentType.apartment.facility+","+roomDetailBean.rentType.unitFacility);
				startActivity(i);
			}
		});
		facility_more_text = (TextView) findViewById(R.id.facility_more_text);

		//描述折叠效果
		mTextView = (TextView) findViewById(R.id.adjust_text);
		turn_over_layout = (LinearLayout) findViewById(R.id.turn_over_layout);
		turn_over_text = (TextView) findViewById(R.id.turn_over_text);
		mImageView = (ImageView) findViewById(R.id.turn_over_icon);

		// Starts each description at the collapsed height, maxLine lines plus 7 px, before any
		// text is set.
		mTextView.setHeight((mTextView.getLineHeight() * maxLine+7));

		turn_over_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMyTurn(true);
			}
		});
		//描述折叠效果2
		mTextView2 = (TextView) findViewById(R.id.adjust_text2);
		turn_over_layout2 = (LinearLayout) findViewById(R.id.turn_over_layout2);
		turn_over_text2 = (TextView) findViewById(R.id.turn_over_text2);
		mImageView2 = (ImageView) findViewById(R.id.turn_over_icon2);
		mTextView2.setHeight((mTextView2.getLineHeight() * maxLine+7));
		turn_over_layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMyTurn(false);
			}
		});

		text_housename = (TextView) headview.findViewById(R.id.text_housename);
		text_addree = (TextView) headview.findViewById(R.id.text_addree);
		// Sizes the pager and the map image from the screen width. It needs viewpager and
		// img_phto, so it runs after their lookups.
		setImg();// 手机自适应
		payDalige();

	}
	/**
	 * Makes the header's right-hand button open HousePayTypeAndFacilityActivity with this room's
	 * id, instead of the facility string sent by the "more facilities" row.
	 */
	public void payDalige() {
		layout_right_buton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HouseRoomDetailActivity.this,HousePayTypeAndFacilityActivity.class);
				i.putExtra("id", stringExtraid);
				startActivity(i);
			}
		});
	}

	private void setPagerImg() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int i = (int) (width / 1.5);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		params.height = (int) (width / 1.5);
		params.width = width;
		viewpager.setLayoutParams(params);
	}

	/**
	 * Appends one grey, centred, 14 sp TextView per array entry, empty entries included. The
	 * WordWrapView lays them out as wrapping chips.
	 */
	public void addDtata(WordWrapView layout_romm_public, String[] st) {
		for (int i = 0; i < st.length; i++) {
			TextView box = new TextView(this);
			box.setTextSize(14);
			//居中  17=center
			box.setGravity(Gravity.CENTER);
			box.setPadding(5, 5, 5, 5);
			box.setTextColor(Color.parseColor("#919191"));
			box.setText(st[i]);
			layout_romm_public.addView(box);
		}
	}

	/**
	 * Adds a grey chip with a background for each feature. A null or empty list adds nothing.
	 */
	@SuppressWarnings("deprecation")
	public void addmata(WordWrapView layout_myout_you, List<String> datas) {
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				// "".endsWith(x) is true only when x is empty, so this keeps non-empty features.
				if (!"".endsWith(datas.get(i)) && datas.get(i) != null) {
					TextView box = new TextView(this);
					box.setTextSize(14);
					box.setGravity(Gravity.CENTER);
					box.setBackgroundResource(R.drawable.img_btom_hui);
					box.setTextColor(Color.parseColor("#a4a4a4"));
					box.setText(datas.get(i));
					layout_myout_you.addView(box);
				}
			}

		}
	}

	/**
	 * Handles the bar, tab and bottom buttons. Every branch that reads roomDetailBean, except map
	 * and share, returns early while the detail reply has not arrived.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 返回
			case R.id.img_back:
				// Result code 200 tells the caller that the collection button was tapped on this
				// screen.
				if (isCheckCollection) {
					setResult(200);
				}
				finish();
				break;
			// 收藏
			case R.id.img_colltion:
				// Only records that the button was tapped. Whether the room ends up collected
				// follows from the server reply.
				isCheckCollection = true;
				initCollection();
				break;
			// 分享
			case R.id.img_share:
				shareToWeixin();
				break;
			// 周边
			case R.id.layout_around:
				// The three tabs share text_Introduction. The chosen tab turns orange (#fd8238),
				// the other two turn grey, and the text is replaced with that tab's field or the
				// placeholder.
				if (roomDetailBean == null) {
					return;
				}
				text_Introduction.setText("");
				text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
				text_around.setTextColor(Color.parseColor("#fd8238"));
				text_traffic.setTextColor(Color.parseColor("#919191"));
				if(roomDetailBean.rentType.apartment.aroundIntroduce.equals("")){
					text_Introduction.setText("暂无描述");
				}else{
					text_Introduction.setText(roomDetailBean.rentType.apartment.aroundIntroduce);
				}

				break;
			// 房源评估
			case R.id.layout_housing_evaluation:
				if (roomDetailBean == null) {
					return;
				}
				text_Introduction.setText("");
				text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
				text_around.setTextColor(Color.parseColor("#919191"));
				text_traffic.setTextColor(Color.parseColor("#919191"));
				if(roomDetailBean.rentType.apartment.comments.equals("")){
					text_Introduction.setText("暂无描述");
				}else{
					text_Introduction.setText(roomDetailBean.rentType.apartment.comments);
				}
				break;

			case R.id.layout_traffic:
				if (roomDetailBean == null) {
					return;
				}
				text_Introduction.setText("");
				text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
				text_around.setTextColor(Color.parseColor("#919191"));
				text_traffic.setTextColor(Color.parseColor("#fd8238"));
				if(roomDetailBean.rentType.apartment.traffic.equals("")){
					text_Introduction.setText("暂无描述");
				}else{
					text_Introduction.setText(roomDetailBean.rentType.apartment.traffic);
				}
				break;

			// 地图位置
			case R.id.text_housename_img:
				// Both coordinates are set only when setData parsed a usable position. Until then
				// the map page does not open.
				if (lati.equals("") || longti.equals("")) {
					return;
				}
				Intent intent2 = new Intent(HouseRoomDetailActivity.this, MapLocation.class);
				intent2.putExtra("lat", lati);
				intent2.putExtra("longt", longti);
				intent2.putExtra("name",roomDetailBean.rentType.apartment.name);
				intent2.putExtra("address", roomDetailBean.rentType.apartment.address);
				startActivity(intent2);
				break;
			case R.id.text_shaixuan_reset:
				if (roomDetailBean == null) {
					return;
				}
				// Status "3" marks a room as rented, so booking a viewing is refused with a toast.
				// Signing below uses the same check.
				if("3".equals(roomDetailBean.rentType.status)){
					Toast.makeText(this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
					return;
				}
				// 预约看房
				Intent intentlook = new Intent(HouseRoomDetailActivity.this,AppointLookActivity.class);
				intentlook.putExtra("id",stringExtraid);
				startActivity(intentlook);
				break;
			case R.id.text_text_sure:
				if (roomDetailBean == null) {
					return;
				}
				if("3".equals(roomDetailBean.rentType.status)){
					Toast.makeText(this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
					return;
				}
				// 在线签约
				Intent intent = new Intent(HouseRoomDetailActivity.this,SigningActivity.class);
				intent.putExtra("id", stringExtraid);
				startActivity(intent);
				break;
		}
	}

	/**
	 * For example, a 1080 px wide screen gives a pager 720 px high (1080 / 1.5) and a map image
	 * 540 px high (1080 / 2), both at full width.
	 */
	private void setImg() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int i = (int) (width / 1.4);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		params.height = (int) (width / 1.5);
		params.width = width;
		viewpager.setLayoutParams(params);

		RelativeLayout.LayoutParams img_phtoparams = (RelativeLayout.LayoutParams) img_phto.getLayoutParams();
		int img_phtoheig = (width / 2);
		img_phtoparams.height = img_phtoheig;
		img_phtoparams.width = width;
		img_phto.setLayoutParams(img_phtoparams);
	}

	/**
	 * Pages one ImageView per image URL. Tapping a page forwards its index to myHandler, which
	 * opens the gallery.
	 */
	public class MypagerAdapter extends PagerAdapter {
		private List<String> urlList;

		public MypagerAdapter(List<String> urlList) {
			this.urlList = urlList;
		}

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Builds a full-size ImageView for the page, loads the URL into it through
			// MyUtils.setImag, and returns the view itself as the page key, which isViewFromObject
			// compares by identity.
			ImageView imageView = new ImageView(HouseRoomDetailActivity.this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int i = (int) (width / 1.4);
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(params);
			System.out.println("ViewPager==mTitles==" + urlList.get(position));
			MyUtils.setImag(HouseRoomDetailActivity.this,urlList.get(position), imageView);
			// Inserted at index 0 of the container. ViewPager positions pages itself, so the child
			// order does not set the display order.
			container.addView(imageView, 0);

			// 图片点击事件
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click goes through the handler with what 1 and the page index in arg1.
					// The handler builds the gallery Intent from photoList.
					Message m = new Message();
					m.what = 1;
					m.arg1 = position;
					myHandler.sendMessage(m);
				}
			});

			return imageView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key returned by instantiateItem is the view, so it can be removed directly.
			container.removeView((View) object);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Restyles the title bar when a scroll starts or ends, not during a fling. The switch point is
	 * where the room title's top edge crosses y = 100 in the window. Nothing happens before the
	 * detail reply arrives.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int[] location = new int[2];
		if (roomDetailBean != null) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					text_room_are.getLocationInWindow(location);
					// The title has scrolled under the bar: the bar becomes white with the title
					// shown, and the back, share and collection icons switch to their dark
					// variants.
					if (location[1] < 100 && !isScroll) {
						isScroll = true;
						if (roomDetailBean.rentType.isCollection.equals("true")) {
							ing_collection.setBackgroundResource(R.drawable.sc);
						} else {
							ing_collection
									.setBackgroundResource(R.drawable.qxsc);
						}
						top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
						top_text_center.setVisibility(View.VISIBLE);
						img_back.setImageResource(com.uuzuche.lib_zxing.R.drawable.newback);
						img_share.setImageResource(R.drawable.trantion_share1);
						break;
					} else if (location[1] >= 100 && isScroll) {
						isScroll = false;
						if (roomDetailBean.rentType.isCollection.equals("true")) {
							ing_collection.setBackgroundResource(R.drawable.like);
						} else {
							ing_collection.setBackgroundResource(R.drawable.trantion_colltiom);
						}
						top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
						top_text_center.setVisibility(View.GONE);
						img_back.setImageResource(R.drawable.trantion_img);
						img_share.setImageResource(R.drawable.trantion_share);
					}
					break;
				// Same test as the idle state, so the bar also restyles when a drag begins.
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 触摸
					text_room_are.getLocationInWindow(location);
					if (location[1] < 100 && !isScroll) {
						isScroll = true;
						if (roomDetailBean.rentType.isCollection.equals("true")) {
							ing_collection.setBackgroundResource(R.drawable.sc);
						} else {
							ing_collection
									.setBackgroundResource(R.drawable.qxsc);
						}

						top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
						top_text_center.setVisibility(View.VISIBLE);
						img_back.setImageResource(com.uuzuche.lib_zxing.R.drawable.newback);
						img_share.setImageResource(R.drawable.trantion_share1);
						break;
					} else if (location[1] >= 100 && isScroll) {
						isScroll = false;
						if (roomDetailBean.rentType.isCollection.equals("true")) {
							ing_collection.setBackgroundResource(R.drawable.like);
						} else {
							ing_collection.setBackgroundResource(R.drawable.trantion_colltiom);
						}
						top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
						top_text_center.setVisibility(View.GONE);
						img_back.setImageResource(R.drawable.trantion_img);
						img_share.setImageResource(R.drawable.trantion_share);
					}
					break;
			}
		}
	}

	private boolean isCheckCollection = false;

	/**
	 * Dispatches replies by URL suffix. Unit list and room detail share initJson with a flag, and
	 * the one-argument initJson handles suggested listings. Unknown URLs are ignored.
	 */
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/ApartmentApi/apartmentUnit")) {
			initJson(jo.toString(), false);
		} else if (url.endsWith("/api/ApartmentApi/apartmentDetails")) {
			initJson(jo.toString(), true);
		} else if (url.endsWith("/api/ApartmentApi/guessLike")) {
			initJson(jo.toString());
		} else if (url.endsWith("/api/ApartmentApi/getManagement")){
			initHousekeeper(jo.toString());
		}else if (url.endsWith("/api/user/addCollection")) {
			String optString = jo.optString("error_code");
			String optdesc = jo.optString("error_desc");
			// error_code "2" shows the server's error_desc and marks the room as not collected.
			// Any other code counts as success. The icon variant follows isScroll, so it matches
			// the current bar style.
			if ("2".equals(optString)) {
				MyUtils.setToas(this, optdesc);
				if (isScroll) {
					ing_collection.setBackgroundResource(R.drawable.qxsc);
				} else {
					ing_collection
							.setBackgroundResource(R.drawable.trantion_colltiom);
				}
				roomDetailBean.rentType.isCollection = "false";
			} else {
				MyUtils.setToas(this, "收藏成功");
				if (isScroll) {
					ing_collection.setBackgroundResource(R.drawable.sc);
				} else {
					ing_collection.setBackgroundResource(R.drawable.like);
				}
				roomDetailBean.rentType.isCollection = "true";
			}

		}
	}

	// 选择分享到朋友圈还是微信对话（分享房源）
	private void shareToWeixin() {

		// Shows a dialog with two choices. scene_session calls wechatShare(0) for a chat,
		// scene_timeline calls wechatShare(1) for the timeline, and each choice dismisses the
		// dialog.
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		// Touching outside does not close the dialog, so it closes only through one of its three
		// buttons.
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout scene_session = (LinearLayout) view
				.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view
				.findViewById(R.id.scene_timeline);
		TextView negative = (TextView) view.findViewById(R.id.no);
		scene_session.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});

		scene_timeline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				wechatShare(1);
				mDialog.dismiss();
			}
		});

		negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	/**
	 * Builds a WeChat web-page message pointing at this room's detail URL and sends it. flag 0
	 * targets a chat and any other value targets the timeline. Any exception shows the "分享失败!"
	 * toast.
	 */
	private void wechatShare(int flag) {
		try {
			String shareType = "";
			if (flag == 0) {
				shareType = "weixin_friend";
			} else {
				shareType = "weixin_timeline";
			}
			// Read before the message is built. If this throws, the catch below runs and nothing
			// is sent.
			String id = UserDAO.getUser(this).id;
			String url_temp;
			url_temp = VelteTiaAppConst.SERVER_PRODUCTION
					+ "/api/aptNewApartmentApi/apartmentDetails?id="
					+ stringExtraid;
			// 初始化一个WXWebpageObject，填写url
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url_temp;
			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = roomDetailBean.rentType.name;
			msg.description = "".equals(roomDetailBean.rentType.apartment.aroundIntroduce)?"暂无简介":roomDetailBean.rentType.apartment.aroundIntroduce;

			// The thumbnail is a drawing-cache snapshot of the image pager, compressed at quality
			// 30 into the message's byte payload.
			Bitmap thumbImg = getNormalViewScreenshot(viewpager);
			msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbImg, 30);
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			IWXAPI wxApi = WXAPIFactory.createWXAPI(this,
					"YOUR_WECHAT_APP_ID");
			wxApi.sendReq(req); // 分享
			// Records the share in ShareDAO's static fields after sendReq, so later code can read
			// which share was sent. shareKey and shareType get the same value.
			ShareDAO.adid = id;
			ShareDAO.shareKey = shareType;
			ShareDAO.shareUrl = url_temp;
			ShareDAO.shareType = shareType;
			ShareDAO.type = "ad";

		} catch (Exception e) {
			// Any failure, such as a missing detail bean or user, ends up here.
			e.printStackTrace();
			Util.showToastView(HouseRoomDetailActivity.this, "分享失败!");
		}

	}

	/**
	 * Returns the view's drawing-cache bitmap, built on demand. The cache stays enabled on the
	 * view after this call.
	 */
	public static Bitmap getNormalViewScreenshot(View view) {
		// 设置是否可以进行绘图缓存
		view.setDrawingCacheEnabled(true);
		// 如果绘图缓存无法，强制构建绘图缓存
		view.buildDrawingCache();
		// 返回这个缓存视图
		return view.getDrawingCache();

	}

	/**
	 * 房间资料listiview适配器
	 */
	public class LiseAdapter extends BaseAdapter {
		/**
		 * The row views are held on the adapter and looked up again for each row shown.
		 */
		private TextView one,tow,three,fours,five; //房型资料
		/**
		 * The rows shown. null is treated as empty by getCount.
		 */
		private List<RoomListInfiBean.MylistBean> list;

		public LiseAdapter(List<RoomListInfiBean.MylistBean> items) {
			list = items;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View contentview,
							ViewGroup parent) {
			// Inflates a row only when no recycled view is passed in, then refills every field.
			// This also covers the measuring loop in initJson, which passes null.
			if (contentview == null) {
				contentview = View.inflate(HouseRoomDetailActivity.this,R.layout.activity_room_heand_listitem, null);
			}
				one = (TextView) contentview.findViewById(R.id.one);
				tow = (TextView) contentview.findViewById(R.id.tow);
				three = (TextView) contentview.findViewById(R.id.three);
				fours = (TextView) contentview.findViewById(R.id.fours);
				five = (TextView) contentview.findViewById(R.id.five);

			one.setText(list.get(position).name);
			//如果status是3表示已出租
			tow.setText(list.get(position).status);
			three.setText("￥"+list.get(position).amount);
			final String roomid = list.get(position).room;
			// A non-empty room id marks another room: its button turns orange and opens this
			// screen for that room with the same rentType. An empty id marks the room being
			// viewed.
			if (!"".endsWith(list.get(position).room)) {
				// 按钮变色
				five.setText("查看房源");
				five.setTextColor(Color.parseColor("#fd8238"));
				five.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 通过id去去查询其他的房间信息
						Intent inte = new Intent(HouseRoomDetailActivity.this,HouseRoomDetailActivity.class);
						inte.putExtra("id", list.get(position).room);
						inte.putExtra("rentType", rentType);
						// 房源Id
						inte.putExtra("roomid", roomid);
						startActivity(inte);
					}
				});
			} else {
				five.setText("当前房源");
				five.setTextColor(Color.parseColor("#919191"));
				// Clears the listener so a recycled row that used to point at another room no
				// longer opens it.
				five.setOnClickListener(null);
			}
			return contentview;

		}
	}
	/**
	 * 描述折叠
	 *
	 */
	public void setMyTurn(boolean isFirst) {
		//这里的expand是判断折叠的值···点击了改变值 不然就问题了
		if(isFirst) {
			mTextView.clearAnimation();       // 需要先清除动画 不然会出问题  （重复折叠）
			// Starts from the current height. Both branches below overwrite it before use.
			int tempHight = mTextView.getHeight();
			int durationMillis = 200;
			// Collapse: height becomes maxLine lines plus 7 px, for example 40 × 4 + 7 = 167 px.
			// The arrow rotates from 180 to 0 and stays there, because fillAfter is set.
			if (isExpand) {// 折叠
				tempHight = mTextView.getLineHeight() * maxLine;
				RotateAnimation animation = new RotateAnimation(180, 0,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
				animation.setDuration(durationMillis);
				animation.setFillAfter(true);
				mImageView.startAnimation(animation);
				mTextView.setHeight(tempHight+7);
				turn_over_text.setText("展开");
			} else {// 展开
				// Expand: height becomes the full line count plus 7 px, for example 40 × 9 + 7 =
				// 367 px. The arrow rotates from 0 to 180.
				tempHight = mTextView.getLineHeight() * mTextView.getLineCount();
				RotateAnimation animation = new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
				animation.setDuration(durationMillis);
				animation.setFillAfter(true);
				mImageView.startAnimation(animation);
				mTextView.setHeight(tempHight+7);
				turn_over_text.setText("收起");
			}
			// Flipped after the height change, so the next tap takes the other branch.
			isExpand = !isExpand;
			// The base Animation class applies no transformation. This only runs a 200 ms
			// animation on the text view after clearAnimation above.
			Animation animation = new Animation() {};
			animation.setDuration(durationMillis);
			mTextView.startAnimation(animation);
		}else {
			// Same collapse and expand logic for the second description, using isExpand2,
			// mImageView2 and turn_over_text2.
			mTextView2.clearAnimation();       // 需要先清除动画 不然会出问题  （重复折叠）
			int tempHight = mTextView2.getHeight();
			int durationMillis = 200;
			if (isExpand2) {// 折叠
				tempHight = mTextView2.getLineHeight() * maxLine;
				RotateAnimation animation = new RotateAnimation(180, 0,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
				animation.setDuration(durationMillis);
				animation.setFillAfter(true);
				mImageView2.startAnimation(animation);
				mTextView2.setHeight(tempHight+7);
				turn_over_text2.setText("展开");
			} else {// 展开
				tempHight = mTextView2.getLineHeight() * mTextView2.getLineCount();
				RotateAnimation animation = new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
				animation.setDuration(durationMillis);
				animation.setFillAfter(true);
				mImageView2.startAnimation(animation);
				mTextView2.setHeight(tempHight+7);
				turn_over_text2.setText("收起");
			}
			isExpand2 = !isExpand2;
			Animation animation = new Animation() {};
			animation.setDuration(durationMillis);
			mTextView2.startAnimation(animation);
		}

	}
}
