/*
 * Shows the detail page of one realty listing inside HousesmainActivitybeifen. It reads the realty
 * id from its arguments, asks RealtyDAO for the listing, its messages and the first page of
 * comments, and fills its views from the RealtyInfo that comes back. Every server reply reaches
 * OnMessageResponse, which picks a branch by URL to fill the detail views, the photo pager and the
 * floor-plan strip, rebuild the comment list, or finish an action that was waiting on a login
 * check. Row actions from the related-listing list arrive through handler, record a pending action
 * in islogintype and call promotionDAO.isValid2; the /rs/user/isLoginTimeout branch then reads
 * that pending state. Data loads only once the view exists and the fragment is visible to the
 * user.
 */
package com.belvovia.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.HousesmainActivitybeifen;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.OnlineWebviewActivity;
import com.belvovia.activity.ProductMapActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.WebMapActivity;
import com.belvovia.adapter.HousehuxingAdapter;
import com.belvovia.adapter.RealtiesAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.ContentR;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.PartColorTextView;
import com.belvovia.view.PullZoomView;
import com.belvovia.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页的实现
 */
public class NewHousMainFragment extends Fragment implements XListView.IXListViewListener,
		BusinessResponse {
	/**
	 * Set in onAttach by casting the context, so this fragment can only attach to a
	 * HousesmainActivitybeifen; onCreate and the click handlers read it, which depends on onAttach
	 * having run first.
	 */
	protected HousesmainActivitybeifen activity;
	public Handler parentHandler;
	/**
	 * Created in onCreate and passed to RealtiesAdapter as parentHandler. msg.what picks the row
	 * action (1 collect, 2 open the create screen, 9 remove the collection, anything else open
	 * that listing), and msg.arg1 carries the row position.
	 */
	public Handler handler;
	private View rootView;
	private View view;
	private ViewPager mPager;
	private ViewPagerIndicator mIndicator;
	private PagerAdapter mAdapter;
	private List<String> mTitles = new ArrayList<String>();
	/**
	 * Rebuilt by setData with one NewPagerFragment per entry of mlist and handed to PagerAdapter.
	 */
	private List<NewPagerFragment> mFragments = new ArrayList<NewPagerFragment>();
	private TextView name;//楼盘名字
	private TextView price;//价格
	private TextView adress;//地址
	private ImageView imgphone;//拨打客服电话
	private TextView newstitle;//新闻标题
	private TextView newstime;//新闻时间
	private TextView newscontent;//新闻内容

	private TextView phone;//联系电话
	private LinearLayout map; // 百度地图小图
	private LinearLayout goToMap; // google地图小图
	private LinearLayout seenhouse; // 在线看房
	private LinearLayout dongtai;// 楼盘动态
	private View dongtaiview;
	private TextView kfs;//开发商
	private TextView saletime;//开盘时间
	private TextView givetime;//交房时间
	private LinearLayout loupanxiangqing;//楼盘详情
	private TextView pre_sale_license;//预售许可证
	private TextView bbshbh;//报备审核编号
	private TextView bbyxbh;//报备有效编号
	private TextView dkshbh;//带看审核编号
	private TextView dkyxbh;//带看有效编号
	private TextView dkf;//带看费
	private ImageView defalut;//默认图片
	private LinearLayout huxing;//户型
	private LinearLayout HUYXING;//更多户型
	private View mainhxview;
	/**
	 * Photo URLs taken from realtyInfo.realty_photo, in order; stays empty when the listing has no
	 * photos.
	 */
	private List<String> myimg = new ArrayList<String>();
	/**
	 * setData clears this and then adds myimg once, so it always holds exactly one list and the
	 * pager gets exactly one fragment.
	 */
	private List<List> mlist = new ArrayList<List>();
	private LinearLayout header_ll;				//广告条容器
	private TextView page; 						//第几页
	private TextView allpage; 					//一共多少页
	private TextView jiaotong;
	private TextView chakan;
	private TextView chakan2;
	private LinearLayout showview;
	private View showview1;
	private LinearLayout showview2;
	private TextView tupianinfo;
	/**
	 * Placeholder shown for any missing field; the call buttons also compare the phone text with
	 * it, and dial only when the text differs.
	 */
	private String nodata = "暂无";

	private LinearLayout dongtai1;
	private ImageView realty_location_photo;
	
	private TextView cjjl;
	private TextView bbjl;
	private TextView updateDate;
	RealtyInfo realtyInfo;
	/**
	 * longtext is true when the facilities text wraps past two lines, which is the only case where
	 * chakan2 toggles anything; longtextflag true means the next tap expands the text and false
	 * means it collapses.
	 */
	private boolean longtext = true;
	private boolean longtextflag = true;
	/**
	 * Same pair as longtext and longtextflag, but for the transport text and the chakan button.
	 */
	private boolean jiaotonglongtext = true;
	private boolean jiaotonglongtextflag = true;
	/**
	 * Pending action for the next /rs/user/isLoginTimeout reply: 1 add a collection, 0 open
	 * NewRealtyBaoBeiCreateActivity, 9 delete a collection, 5 nothing pending.
	 */
	private int islogintype = 5;
	private String realty_name;
	private RelativeLayout layout_viewpager;

	private TextView zhekouxinx; //轮播图左上角的信息2
	private TextView zhekouxinxi;
	private TextView zhekouxx;//轮播图右下角的信息
	private TextView mark;
	private LinearLayout remark;
	private LinearLayout remark2;
	private LinearLayout remark3;
	private LinearLayout remark4;
	private LinearLayout li_kefuPhone;
	/**
	 * Written by setUserVisibleHint; with isOnCreateView it decides when initData may run.
	 */
	private boolean isVisibleToUser;
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	/**
	 * Used for the sales agent's head image: rounded corners of 90, cached in memory and on disc,
	 * decoded as RGB_565 to use two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_image)
			.showImageForEmptyUri(R.drawable.user_default_logo)
			.showImageOnFail(R.drawable.user_default_logo)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(90))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private RelativeLayout relative;
	private boolean isHasSession;
	private RealtiesAdapter adapter;
	private ListView xlistView;
	private String realty_id;
	/**
	 * Passed on as photo_url when the online-viewing web pages are opened.
	 */
	private String realty_url;  //3d全景的图片
	private SharedPreferences sharedPreferences;
	/**
	 * Set to the screen width by setPagerImg and handed to pzv.maxheight.
	 */
	private int viewheight;
	private LinearLayout shoow;
	private LinearLayout show;
	private LinearLayout contentlistview;//内容容器
	/**
	 * Index into realtyDao.contentRList of the comment whose replies or reply dialog are in use;
	 * -1 until a comment is picked.
	 */
	private int cpostion = -1;//当前评论在哪
	private TextView total;//总共多少条评论
	private CommonAdapter cadapter;
	private ListView clistView;
	/**
	 * True while no reply-list dialog is open. showDiaog sets it to false and its dismiss listener
	 * sets it back, so a /rs/comment/getDetailMore reply either opens a new dialog or refreshes
	 * the open one.
	 */
	private boolean isDimiss = true;
	private RealtyDAO realtyDao;
	private TextView huifu;
	private TextView ctotal;
	private HorizontalListView huxing_listview;
	private HousehuxingAdapter saleadapter;

	private CollectDAO collectDao;
	/**
	 * realty_id of the related row that the pending collect or create action applies to.
	 */
	private String collectid;
	/**
	 * Row index in adapter.list that an addFavorites or delFavorites reply, or onResume, marks as
	 * collected or not.
	 */
	private int collectpostion;
	/**
	 * From the arguments. When true, the extra showview blocks are hidden, the location picture is
	 * a Google static map and map taps open WebMapActivity; when false, a Baidu static map and
	 * ProductMapActivity are used.
	 */
	private boolean isar;
	private NewsDAO newsDAO;
	private LinearLayout newsdetal;
	private ImageView newsimg;
	private PromotionDAO promotionDAO;
	private LinearLayout pro_linear;  //关于价格前的销售人员
	private TextView pro_name;  //关于价格前下的说明销售人员的姓名
	private TextView pro_phone;  //关于价格前下的说明销售人员的电话
	private ImageView pro_callPhone; //销售人员的打电话的
	private ImageViewPlus pro_headImg;  //销售人员的头像
	private TextView aboutPrice;  //关于价格
	/**
	 * Set to 1 by a tap on seenhouse; the isLoginTimeout branch handles it and resets it to 0.
	 */
	private int seenhousetype; //看房标志的实现
	private SharedPreferences loginshared;
	private LinearLayout jiagqj;
	private LinearLayout seenhouseview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onAttach has already run, so activity is set when its preferences are read below.
		super.onCreate(savedInstanceState);

		// The arguments must be present: a fragment created without them would fail on the next
		// line.
		Bundle bundle = getArguments();
		realty_id = bundle.getString("realty_id");
		realty_url = bundle.getString("realty_url");
		isar = bundle.getBoolean("isar");

		// 保存当前楼盘id
		sharedPreferences = activity.getSharedPreferences("idandurl", Context.MODE_PRIVATE);
		// Stores the id under "idandurl" so onRefresh can recover realty_id later if it is null.
		sharedPreferences.edit().putString("id",realty_id).commit();

		// promotionDAO reports back through this fragment's OnMessageResponse because the fragment
		// is registered as its listener.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this.getActivity());
			promotionDAO.addResponseListener(this);
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive while the user is not logged in are dropped without any
				// feedback.
				if (Util.isLogin(getActivity())) {
					final int position = msg.arg1;
					if (msg.what == 1) {//收藏

						// islogintype and collectid are set before isValid2 so the reply handler
						// knows what to do and for which listing.
						islogintype = 1;
						collectpostion = position;
						collectid=realtyDao.realtyInfo.realties.get(position).realty_id;
						promotionDAO.isValid2();

					} else if (msg.what == 2) {//报备
						// Keeps the name as well, because the create screen is given both the id
						// and the name.
						islogintype = 0;
						realty_name = realtyDao.realtyInfo.realties.get(position).realty_name;
						collectid = realtyDao.realtyInfo.realties.get(position).realty_id;
						promotionDAO.isValid2();

					}else if (msg.what == 9) {//取消收藏
						islogintype = 9;
						collectpostion = position;
						collectid=realtyDao.realtyInfo.realties.get(position).realty_id;
						promotionDAO.isValid2();
					} else {
						// Any other what value opens the detail page of the tapped row;
						// onActivityResult only calls super, so request code 100 triggers nothing
						// here.
						Intent intent = new Intent(activity,HousesmainActivitybeifen.class);
						intent.putExtra("realty_id",realtyDao.realtyInfo.realties.get(position).realty_id);
						intent.putExtra("realty_url",realtyDao.realtyInfo.realties.get(position).realty_url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(intent, 100);
					}
				}
			}
		};
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here and again in onResume to choose between the manager session and the member
		// session.
		loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		isOnCreateView  = true;
		// The inflated view is kept across calls, so the widgets and listeners below are set up
		// only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.newhousemainfragment,container, false);

			pzv = (PullZoomView) rootView.findViewById(R.id.pzv);
			pzv.setIsParallax(true);
			pzv.setIsZoomEnable(true);
			// Pull-zoom tuning for the header: parallax and zoom on, a pull sensitivity of 1.5 and
			// a zoom-back time of 500 ms.
			pzv.setSensitive(1.5f);
			pzv.setZoomTime(500);

			pzv.setOnScrollListener(new PullZoomView.OnScrollListener() {
				@Override
				public void onScroll(int l, int t, int oldl, int oldt) {
					// When the previous scroll offset passes 1606 the host's message button
					// switches to the back-to-top look and isbottom becomes true; between 1 and 99
					// it switches back, and it is hidden there for users with Util.admin 0. An
					// offset of exactly 0 matches neither branch.
					if (oldt > 1606) {
						activity.message.setBackgroundResource(R.drawable.dingbu);
						activity.isbottom=true;
						activity.message.setVisibility(View.VISIBLE);//顶部
					}
					if (oldt < 100 && oldt != 0) {
						activity.message.setBackgroundResource(R.drawable.top_icon);
						activity.isbottom=false;
						if (Util.admin(getActivity()) == 0) {
							activity.message.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onContentScroll(int l, int t, int oldl, int oldt) {
				}

				@Override
				public void onHeaderScroll(int currentY, int maxY) {
				}
			});
			pzv.setOnPullZoomListener(new PullZoomView.OnPullZoomListener() {
				@Override
				public void onPullZoom(int originHeight, int currentHeight) {
				}

				@Override
				public void onZoomFinish() {
					System.out.println("onZoomFinish");
				}
			});




			contentlistview = (LinearLayout) rootView.findViewById(com.lzy.widget.R.id.content);//评论
			content_layout = (LinearLayout) rootView.findViewById(io.rong.imkit.R.id.content_layout);
			total = (TextView) rootView.findViewById(R.id.total);

 			View view1 = rootView.findViewById(R.id.viewsss);
			// Users with Util.admin 0 do not see the comment count or its separator view.
			if (Util.admin(getActivity())==0){
				total.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			}

			buildshow = (LinearLayout) rootView.findViewById(R.id.buildshow);
			relative = (RelativeLayout) rootView.findViewById(R.id.relative);
			showview = (LinearLayout) rootView.findViewById(R.id.showview);
			showview1 = rootView.findViewById(R.id.showview1);
			showview2 = (LinearLayout) rootView.findViewById(R.id.showview2);
			xlistView = (ListView) rootView.findViewById(R.id.realty_listview);
			huxing_listview = (HorizontalListView) rootView.findViewById(R.id.huxing_listview);
			huxing_listview.setOnTouchListener(new View.OnTouchListener() {
				float sY = 0;
				float sX = 0;

				// The moves are measured from the down point; any horizontal change tells the
				// parent not to intercept, which keeps horizontal swipes inside the floor-plan
				// strip.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float eY=0;
					float eX=0;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						sY = event.getY();
						sX = event.getX();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						eY=event.getY();
						//纵向
						if (eY-sY<0 || eY-sY>0) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						//横向
						eX=event.getX();
						if (eX-sX<0 || eX-sX>0) {
							v.getParent().requestDisallowInterceptTouchEvent(true);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					// Returning false leaves every event for the list itself, so its own scrolling
					// and item clicks keep working.
					return false;
				}
			});
			pro_linear = (LinearLayout) rootView.findViewById(R.id.pro_linear);
			li_kefuPhone = (LinearLayout) rootView.findViewById(R.id.li_kefuPhone);

			aboutPrice = (TextView) rootView.findViewById(R.id.aboutPrice);
			jiagqj = (LinearLayout) rootView.findViewById(R.id.jiagqj);
			pro_name = (TextView) rootView.findViewById(R.id.pro_name);
			pro_phone = (TextView) rootView.findViewById(R.id.pro_phone);
			pro_callPhone = (ImageView) rootView.findViewById(R.id.pro_callPhone);
			pro_headImg = (ImageViewPlus) rootView.findViewById(R.id.pro_headImg);
			pro_callPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The call starts only when the number is not the placeholder and CALL_PHONE
					// is already granted; without the permission the tap does nothing.
					String str = pro_phone.getText().toString();
					if (!nodata.equals(str)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str));
						if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							getActivity().startActivity(intent);
						}
					} else {
						Toast.makeText(getActivity(),"没有对应电话",Toast.LENGTH_SHORT).show();
					}
				}
			});

			show = (LinearLayout) rootView.findViewById(R.id.show);
			show1 = rootView.findViewById(R.id.show1);
			show2 = rootView.findViewById(R.id.show2);
			shoow = (LinearLayout) rootView.findViewById(R.id.shoow);
			view = rootView.findViewById(R.id.view);

			// A stored logininfor of 0 means the manager session is checked, any other value
			// (default 1) the member Session. show and view are visible only when that session has
			// an id.
			if (loginshared.getInt("logininfor",1) == 0) {
				ManagerSession managerSession = ManagerSession.getInstance();
				if (managerSession.sid == "") {

					show.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
					isHasSession = false;
				} else {
					show.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					isHasSession = true;
				}
			}else {
				Session.getInstance();
				if (Session.sid == "") {
					show.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
					isHasSession = false;
				} else {
					show.setVisibility(View.VISIBLE);
					show.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					isHasSession = true;
				}
			}
			// A user whose company_name is "普通用户组" never sees show or view, even with a session;
			// this check runs last, so it overrides the session result.
			if (UserDAO.user!=null) {
				if (UserDAO.user.company_name != null&& UserDAO.user.company_name.equals("普通用户组")) {
					show.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
				}
			}

			mPager = (ViewPager) rootView.findViewById(R.id.view_pager);
			mPager.setFocusable(true);
			mPager.setFocusableInTouchMode(true);
			mPager.requestFocus();
			newsdetal = (LinearLayout) rootView.findViewById(R.id.newsdetal);
			map = (LinearLayout) rootView.findViewById(R.id.map);
			goToMap = (LinearLayout) rootView.findViewById(R.id.goToMap);
			seenhouse = (LinearLayout) rootView.findViewById(R.id.seenhouse);
			seenhouseview= (LinearLayout) rootView.findViewById(R.id.seenhouseview);
			// isValid2 does not finish within this click; when its reply arrives, the
			// isLoginTimeout branch sees seenhousetype 1 and opens the online viewing.
			seenhouse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					promotionDAO.isValid2();
					seenhousetype = 1;
				}
			});

			cjjl = (TextView) rootView.findViewById(R.id.cjjl);
			bbjl = (TextView) rootView.findViewById(R.id.bbjl);
			updateDate = (TextView) rootView.findViewById(R.id.updateDate);

			price = (TextView) rootView.findViewById(R.id.price);
			name = (TextView) rootView.findViewById(io.rong.imlib.R.id.name);
			adress = (TextView) rootView.findViewById(R.id.adress);
			imgphone = (ImageView) rootView.findViewById(R.id.imgphone);
			newstitle = (TextView) rootView.findViewById(R.id.newtitle);
			newstime = (TextView) rootView.findViewById(R.id.newtime);
			newsimg = (ImageView) rootView.findViewById(R.id.newsimg);
			newscontent = (TextView) rootView.findViewById(R.id.newscontent);
			phone = (TextView) rootView.findViewById(R.id.phone);
			dongtai = (LinearLayout) rootView.findViewById(R.id.dongtai);//楼盘动态
			dongtaiview = rootView.findViewById(R.id.dongtaiview);
			HUYXING = (LinearLayout) rootView.findViewById(R.id.HUYXING);//户型
			kfs = (TextView) rootView.findViewById(R.id.kfs);//开发商
			saletime = (TextView) rootView.findViewById(R.id.saletime);//开盘时间
			givetime = (TextView) rootView.findViewById(R.id.givetime);//交房时间
			loupanxiangqing = (LinearLayout) rootView.findViewById(R.id.loupanxiangqing);//楼盘详情
			pre_sale_license = (TextView) rootView.findViewById(R.id.pre_sale_license);
			bbshbh = (TextView) rootView.findViewById(R.id.bbshbh);//报备审核编号
			bbyxbh = (TextView) rootView.findViewById(R.id.bbyxbh);//报备有效编号
			dkshbh = (TextView) rootView.findViewById(R.id.dkshbh);//带看审核编号
			dkyxbh = (TextView) rootView.findViewById(R.id.dkyxbh);//带看有效编号
			dkf = (TextView) rootView.findViewById(R.id.dkf);//带看费
			defalut = (ImageView) rootView.findViewById(R.id.realty_photo);//默认图片
			huxing = (LinearLayout) rootView.findViewById(R.id.mainhx);//户型
			mainhxview = rootView.findViewById(R.id.mainhxview);
			header_ll = (LinearLayout) rootView.findViewById(R.id.header_ll);
			page = (TextView) rootView.findViewById(R.id.page);
			allpage = (TextView) rootView.findViewById(R.id.allpage);
			jiaotong = (TextView) rootView.findViewById(R.id.jiaotong);
			chakan = (TextView) rootView.findViewById(R.id.chakan);
			chakan2 = (TextView) rootView.findViewById(R.id.chakan2);
			tupianinfo = (TextView) rootView.findViewById(R.id.tupianinfo);
			dongtai1 = (LinearLayout) rootView.findViewById(R.id.dongtai1);
			realty_location_photo = (ImageView) rootView.findViewById(R.id.realty_location_photo);
			//轮播图上的信息
			zhekouxinx = (TextView) rootView.findViewById(R.id.zhekouxinx); //轮播图左上角的信息2
			zhekouxinxi = (TextView) rootView.findViewById(R.id.zhekouxinxi);
			zhekouxx = (TextView) rootView.findViewById(R.id.zhekouxx);//轮播图右下角的信息

			remark2 = (LinearLayout)rootView.findViewById(R.id.remak2);
			remark = (LinearLayout)rootView.findViewById(R.id.remak);
			remark3 = (LinearLayout)rootView.findViewById(R.id.remark3);
			remark4 = (LinearLayout)rootView.findViewById(R.id.remark4);
			mark = (TextView) rootView.findViewById(R.id.beizhuxx);

			// dongtai1, loupanxiangqing and HUYXING each call the host's dochange, with 1, 2 and
			// 3.
			dongtai1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((HousesmainActivitybeifen) getActivity()).dochange(1);
				}
			});

			chakan2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//小区详情更多
					if (longtext) {
						// Expands to unlimited lines when longtextflag is true and collapses back
						// to three ellipsized lines otherwise; the label follows the state.
						if (!longtextflag) {
							longtextflag = true;
							tupianinfo.setLines(3);
							tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
							chakan2.setText("查看更多");
						} else {
							longtextflag = false;
							tupianinfo.setEllipsize(null);
							tupianinfo.setSingleLine(false);
							chakan2.setText("收起");
						}
					}
				}
			});
			chakan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same toggle as chakan2, applied to the transport text and guarded by
					// jiaotonglongtext.
					if (jiaotonglongtext) {
						if (!jiaotonglongtextflag) {
							jiaotonglongtextflag = true;
							jiaotong.setLines(3);
							jiaotong.setEllipsize(TextUtils.TruncateAt.END);
							chakan.setText("查看更多");
						} else {
							jiaotonglongtextflag = false;
							jiaotong.setEllipsize(null);
							jiaotong.setSingleLine(false);
							chakan.setText("收起");
						}
					}

				}
			});

			imgphone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Dials phone, the general service number; the number is shown only if
					// initdata did not replace it with the placeholder or blank it.
					if (!nodata.equals(phone.getText().toString())) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone.getText().toString()));
						if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							startActivity(intent);
						}
					} else {
						Toast.makeText(getActivity(),"没有对应电话",Toast.LENGTH_SHORT).show();
					}
				}
			});
			loupanxiangqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					((HousesmainActivitybeifen) getActivity()).dochange(2);
				}
			});
			HUYXING.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					((HousesmainActivitybeifen) getActivity()).dochange(3);
				}
			});

			// 如果Fragment可见时再加载首屏数据
			if (isVisibleToUser && !isLoadData && isOnCreateView) {

				initData();
				setPagerImg();

			}
		}
		// rootView is reused, and a view that still has a parent cannot be added to a new
		// container without an IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Rebuilds the photo pager from realtyInfo. Example: three photos give allpage "3", page "1",
	 * three URLs in myimg and one NewPagerFragment holding all three; no photos give "0"/"0" and
	 * show the default picture.
	 */
	private void setData() {//轮播图 viewpager
		mlist.clear();
		myimg.clear();
		mFragments.clear();
		if (realtyInfo.realty_photo.size() > 0) {
			defalut.setVisibility(View.GONE);
			allpage.setText(String.valueOf(realtyInfo.realty_photo.size()));
			page.setText("1");
			for (int i = 0; i < realtyInfo.realty_photo.size(); i++) {
				myimg.add(realtyInfo.realty_photo.get(i).url);
			}
		} else {
			page.setText("0");
			allpage.setText("0");
			defalut.setVisibility(View.VISIBLE);
		}
		mlist.add(myimg);
		for (int i = 0; i < mlist.size(); i++) {
			// Each pager fragment gets the page TextView so it can update the current-page number
			// itself.
			NewPagerFragment pagerFragment = NewPagerFragment.newInstance(realtyInfo.realty_photo, mlist.get(i));
			pagerFragment.textView = page;
			mFragments.add(pagerFragment);

		}

		// A new adapter replaces the old one on every call; it uses the activity's fragment
		// manager.
		mAdapter = new PagerAdapter(getActivity().getSupportFragmentManager(), mFragments);
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(mAdapter);

	}

	private View show1;
	private View show2;
	private LinearLayout buildshow;
	private LinearLayout content_layout;

	/**
	 * Example: a screen 1080 wide makes the banner container 1080 by 540 and sets pzv.maxheight to
	 * 1080.
	 */
	private void setPagerImg(){
		// 轮播图高度取屏幕宽度的一半
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		viewheight = width;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relative.getLayoutParams();
		layoutParams.height = width / 2;
		layoutParams.width = width;
		relative.setLayoutParams(layoutParams);
		if (pzv != null) {
			pzv.maxheight = viewheight;
		}
	}

	public PullZoomView pzv;

	/**
	 * The system can call this before onCreateView, so the flag is stored for onCreateView to
	 * check; once the view exists, becoming visible restarts pzv and loads data.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {

			if(pzv != null) {
				pzv.start();
			}
			if (isOnCreateView && !isLoadData) {
				initData();
				isLoadData = false;
			}
		}
	}


	/**
	 * Creates the DAO once with this fragment as listener, then sends three requests: the listing
	 * by id, checkmessage, and comment page contentpage. The listing reply reaches the
	 * /rs/realty/getRealtyInfo branch, and the comment reply reaches the /rs/comment/getComments
	 * branch.
	 */
	private void initData() {
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(getActivity());
			realtyDao.addResponseListener(this);
		}
		realtyDao.getRealtyInfoById(realty_id);
		realtyDao.checkmessage();
		realtyDao.getContent(realty_id,contentpage);
	}

	private HorizontalListView listView;

	/**
	 * Fills every detail view from realtyDao.realtyInfo; it runs only from the getRealtyInfo reply
	 * and does nothing while realtyInfo is null. It must run before setData and sethuxing, because
	 * it is where the realtyInfo field is assigned.
	 */
	private void initdata() {
		if(realtyDao.realtyInfo!=null){
			if (isar){
				showview.setVisibility(View.GONE);
				showview1.setVisibility(View.GONE);
				showview2.setVisibility(View.GONE);
			}
			// With no related listings, the whole related block is hidden.
			if(realtyDao.realtyInfo.realties.size()==0){
				buildshow.setVisibility(View.GONE);
			}
			// The adapter is built on the first reply only; later replies just notify it.
			if (adapter == null) {
				adapter = new RealtiesAdapter(getActivity(),realtyDao.realtyInfo.realties, true);
				adapter.parentHandler = handler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// The related ListView sits inside the scrolling page, so its height is set to the sum
			// of its rows to show them all.
			setlistviewHeight();
			realtyInfo = realtyDao.realtyInfo;
			// The literal text "null" is treated the same as an empty value: without an agent
			// mobile number, the agent row is hidden and the service-number rows are shown.
			if ("null".equals(realtyInfo.residentCommissionerMobile)
					|| "".equals(realtyInfo.residentCommissionerMobile)) {
				pro_linear.setVisibility(View.GONE); //已有的销售人员那部分
				li_kefuPhone.setVisibility(View.VISIBLE); //没有销售人员时的那个客服电话
				shoow.setVisibility(View.VISIBLE);
			}else {
				pro_linear.setVisibility(View.VISIBLE);
				li_kefuPhone.setVisibility(View.GONE);
				shoow.setVisibility(View.GONE);
				pro_phone.setText(realtyInfo.residentCommissionerMobile);
				if ("null".equals(realtyInfo.residentCommissionerName)
						|| "".equals(realtyInfo.residentCommissionerName)) {
					pro_name.setText(nodata);
				} else {
					pro_name.setText(realtyInfo.residentCommissionerName);
				}
				if (realtyInfo.residentCommissionerImageUrl != null) {
					ImageLoader.getInstance().displayImage(realtyInfo.residentCommissionerImageUrl, pro_headImg, options);
				}
			}

			// An empty service number shows the placeholder. A number whose first three characters
			// are "400", for example "4008000000", is blanked and both service-number rows are
			// hidden. Any other number is shown as it is.
			if("".equals(realtyInfo.kefudianhua)){  //适用新增加的客服人员的电话
				phone.setText(nodata);
			}else if(realtyInfo.kefudianhua.substring(0,3).equals("400")){   //适用新增加的客服人员的电话
				phone.setText("");
				//隐藏客服电话
				shoow.setVisibility(View.GONE);
				li_kefuPhone.setVisibility(View.GONE);
			}else {
				phone.setText(realtyInfo.kefudianhua);
			}

			if (realtyInfo.isShowAddress) {
				seenhouse.setVisibility(View.VISIBLE);
				seenhouseview.setVisibility(View.VISIBLE);
			} else {
				seenhouse.setVisibility(View.GONE);
				seenhouseview.setVisibility(View.GONE);
			}

			//折么动态
			String allRemark="";
			//这里判断字符串为null时，提示会不正确
			if (realtyInfo.remark1 != null&&!"".equals(realtyInfo.remark1)) {
				allRemark = allRemark + realtyInfo.remark1 + ";";
			}
			if (realtyInfo.remark2 != null&&!"".equals(realtyInfo.remark2)) {
				allRemark = allRemark + realtyInfo.remark2 + ";";
			}
			if (realtyInfo.remark3 != null&&!"".equals(realtyInfo.remark3)) {
				allRemark = allRemark + realtyInfo.remark3 + ";";
			}
			// 字符串为空时，不显示其item
			if ("".equals(allRemark)) {
				zhekouxinxi.setText("暂无");
				remark.setVisibility(View.GONE);
			} else {
				zhekouxinxi.setText(allRemark);
				remark.setVisibility(View.VISIBLE);
			}
			// Without a priceUnit the placeholder is shown. A price string exactly equal to "0.0"
			// shows the pending-price text, and any other value, including "0", shows priceUnit.
			if (realtyInfo.priceUnit == null || "".equals(realtyInfo.priceUnit)) {
				price.setText(nodata);
			}else {
				if(realtyInfo.price.equals("0.0")){
					price.setText("价格待定");
				}else{
					price.setText(realtyInfo.priceUnit);
				}
			}
			if(realtyInfo.updateDate==null||realtyInfo.updateDate.equals("")){
				updateDate.setText("");
			}else {
				// A date value x is shown as "(x)"; a missing one leaves the label blank.
				updateDate.setText("("+realtyInfo.updateDate+")");
			}
			if(realtyInfo.jiaotong==null||realtyInfo.jiaotong.equals("")){//交通
				jiaotong.setText(nodata);
				chakan.setVisibility(View.GONE);
			}else{
				chakan.setVisibility(View.VISIBLE);
				jiaotong.setText(realtyInfo.jiaotong);
				jiaotonglongtext = true;
				jiaotonglongtextflag = true;
				jiaotong.setSingleLine(false);
				// The line count is read in a post because getLineCount returns 0 until the text
				// has been laid out. Text wrapping past two lines is cut to three ellipsized lines
				// and keeps its toggle; shorter text hides the toggle.
				jiaotong.post(new Runnable() {
					@Override
					public void run() {
						int line = jiaotong.getLineCount();
						if (line > 2) {
							jiaotong.setLines(3);
							jiaotong.setEllipsize(TextUtils.TruncateAt.END);
							jiaotonglongtext = true;
							chakan.setVisibility(View.VISIBLE);
						} else {
							chakan.setVisibility(View.GONE);
							jiaotonglongtext = false;
						}
					}
				});
			}

			if (realtyInfo.name == null || "".equals(realtyInfo.name)) {
				name.setText(nodata);
			} else {
				name.setText(realtyInfo.name);
			}

			if (realtyInfo.sale_address == null || "".equals(realtyInfo.sale_address)) {
				adress.setText(nodata);
			} else {
				adress.setText(realtyInfo.sale_address);
			}
			// Besides null and empty, the literal "null" and the placeholder itself also count as
			// missing, and then the whole price-range row is hidden.
			if(realtyInfo.aboutPrice==null||realtyInfo.aboutPrice.equals("")||realtyInfo.aboutPrice.equals("null") || realtyInfo.aboutPrice.equals(nodata)){
				aboutPrice.setText(nodata);
				jiagqj.setVisibility(View.GONE);
			}else{
				aboutPrice.setText(realtyInfo.aboutPrice);
				jiagqj.setVisibility(View.VISIBLE);
			}
			if(realtyInfo.mark==null||realtyInfo.mark.equals("")||realtyInfo.mark.equals(nodata)){  //mark
				mark.setText(nodata);
				remark4.setVisibility(View.GONE);
			}else{
				mark.setText(realtyInfo.mark);
				remark4.setVisibility(View.VISIBLE);
			}
			if (realtyInfo.kaipanshijian == null || "".equals(realtyInfo.kaipanshijian)) {
				saletime.setText(nodata);
			} else {
				saletime.setText(realtyInfo.kaipanshijian);
			}
			if (realtyInfo.jiaofang == null || "".equals(realtyInfo.jiaofang)) {
				givetime.setText(nodata);
			} else {
				givetime.setText(realtyInfo.jiaofang);
			}
			if (realtyInfo.developer_name == null || "".equals(realtyInfo.developer_name)) {
				kfs.setText(nodata);
			} else {
				kfs.setText(realtyInfo.developer_name);
			}
			if (realtyInfo.pre_sale_license == null || "".equals(realtyInfo.pre_sale_license)) {//预售许可证
				pre_sale_license.setText(nodata);
			} else {
				pre_sale_license.setText(realtyInfo.pre_sale_license);
			}
			// filingProtectedTime fills bbyxbh, filingExpiryTime fills bbshbh, viewProtectedTime
			// fills dkyxbh and viewExpiryTime fills dkshbh; each falls back to the placeholder.
			if (realtyInfo.filingProtectedTime != null && !"".equals(realtyInfo.filingProtectedTime)) {
				bbyxbh.setText(realtyInfo.filingProtectedTime);
			} else {
				bbyxbh.setText(nodata);
			}
			if (realtyInfo.filingExpiryTime != null && !"".equals(realtyInfo.filingExpiryTime)) {
				bbshbh.setText(realtyInfo.filingExpiryTime);
			} else {
				bbshbh.setText(nodata);
			}
			if (realtyInfo.viewProtectedTime != null && !"".equals(realtyInfo.viewProtectedTime)) {
				dkyxbh.setText(realtyInfo.viewProtectedTime);
			} else {
				dkyxbh.setText(nodata);
			}
			if (realtyInfo.viewExpiryTime != null && !"".equals(realtyInfo.viewExpiryTime)) {
				dkshbh.setText(realtyInfo.viewExpiryTime);
			} else {
				dkshbh.setText(nodata);
			}

			// The three money fields each hide their whole row when empty, and filingMoney also
			// when it is the literal "null"; the rows are looked up by id on every call.
			if (realtyInfo.daikanMoney2 != null && !"".equals(realtyInfo.daikanMoney2)) {
				dkf.setText(realtyInfo.daikanMoney2);
				rootView.findViewById(R.id.daikanview).setVisibility(View.VISIBLE);
			} else {
				dkf.setText(nodata);
				rootView.findViewById(R.id.daikanview).setVisibility(View.GONE);
			}
			if (realtyInfo.chengjiaoMoney != null && !"".equals(realtyInfo.chengjiaoMoney)) {
				cjjl.setText(realtyInfo.chengjiaoMoney);
				rootView.findViewById(R.id.chengjiaoview).setVisibility(View.VISIBLE);
			} else {
				cjjl.setText(nodata);
				rootView.findViewById(R.id.chengjiaoview).setVisibility(View.GONE);
			}
			if (realtyInfo.filingMoney != null && !"".equals(realtyInfo.filingMoney) && !"null".equals(realtyInfo.filingMoney)) {
				bbjl.setText(realtyInfo.filingMoney);
				rootView.findViewById(R.id.baobeiview).setVisibility(View.VISIBLE);
			} else {
				bbjl.setText(nodata);
				rootView.findViewById(R.id.baobeiview).setVisibility(View.GONE);
			}

			// Coordinates go in different orders to the two map services: latitude then longitude
			// in the Google URL, longitude then latitude in the Baidu URL.
			if (isar) {
				realty_location_photo.setVisibility(View.VISIBLE);
				// 谷歌静态地图,使用 realtyInfo.lati和realtyInfo.longti 经度和纬度
				String staticUrl = "http://ditu.google.cn/maps/api/staticmap?zoom=14&size=640x400&maptype=roadmap&markers=size:mid|color:red|label:S|" + realtyInfo.lati + "," + realtyInfo.longti + "&sensor=false&key=YOUR_GOOGLE_MAPS_KEY";
				ImageLoader.getInstance().displayImage(staticUrl, realty_location_photo, ZalteZaApp.options);
				realty_location_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else {
				// An empty longti passes a null URL, so no map picture is requested.
				if (realtyInfo.longti.equals("")) {//楼盘详情地图
					String url = null;
					ImageLoader.getInstance().displayImage(url, realty_location_photo, ZalteZaApp.options);
				} else {
					String url = "http://api.map.baidu.com/staticimage?width=600&height=300&center=" + realtyInfo.longti + "," + realtyInfo.lati + "&markers=" + realtyInfo.longti + "," + realtyInfo.lati + "&zoom=17&markerStyles=l,A,0xff0000";
					ImageLoader.getInstance().displayImage(url, realty_location_photo, ZalteZaApp.options);
				}
			}

			if (realtyInfo.peitao != null && !"".equals(realtyInfo.peitao)) {
				chakan2.setVisibility(View.VISIBLE);
				tupianinfo.setText(realtyInfo.peitao);
			} else {
				tupianinfo.setText("暂无");
				chakan2.setVisibility(View.GONE);
			}

			longtextflag = true;
			longtext = true;
			tupianinfo.setSingleLine(false);
			// Same post-layout line check as for the transport text, but for the facilities text
			// in tupianinfo; in the short case it resets the text and hides chakan2.
			tupianinfo.post(new Runnable() {
				@Override
				public void run() {
					int line = tupianinfo.getLineCount();
					if (line > 2) {
						chakan2.setVisibility(View.VISIBLE);
						tupianinfo.setLines(3);
						tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
						longtext = true;
					} else {
						//此处为空判断
						if (realtyInfo.peitao != null && !"".equals(realtyInfo.peitao)) {
							tupianinfo.setText(realtyInfo.peitao);
							chakan2.setVisibility(View.GONE);
						} else {
							tupianinfo.setText("暂无");
							chakan2.setVisibility(View.GONE);
						}
						longtext = false;
					}
				}
			});
			///楼盘动态和更多
			if(realtyInfo.articleInfos.size() > 0 ){
				dongtai.setVisibility(View.VISIBLE);
				dongtaiview.setVisibility(View.VISIBLE);
				newstitle.setText(realtyInfo.articleInfos.get(0).title);
				newstime.setText(realtyInfo.articleInfos.get(0).createDate);
				if (realtyInfo.articleInfos.get(0).shortContent !=null
						&& ! realtyInfo.articleInfos.get(0).shortContent.equals("") ) {
					newscontent.setText(realtyInfo.articleInfos.get(0).shortContent);
				}else {
					newscontent.setText("暂无简介");
				}
				String url = "";
				if (realtyInfo.articleInfos.get(0).bImage != null
						&& !"".equals(realtyInfo.articleInfos.get(0).bImage)) {
					url = realtyInfo.articleInfos.get(0).bImage;
				} else if (realtyInfo.articleInfos.get(0).sImage1 != null
						&& !"".equals(realtyInfo.articleInfos.get(0).sImage1)) {
					url = realtyInfo.articleInfos.get(0).sImage1;
				}
				ImageLoader.getInstance().displayImage(url, newsimg, ZalteZaApp.options);
				newsdetal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					String id = realtyInfo.articleInfos.get(0).getNewsid();
					String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";

					Intent intent = new Intent(getActivity(), ShareWebViewActivitys.class);
					intent.putExtra("isMini", true);
					intent.putExtra("id",id);

					intent.putExtra("weburl", webUrl);
					intent.putExtra("title", "新闻详情");
					intent.putExtra("webtitle", realtyInfo.articleInfos.get(0).getTitle());
					intent.putExtra("photo_url", "https://files.example/upload/image/logo.png");
					// The description is blank when the short content is null or the literal
					// "null".
					intent.putExtra("description", (realtyInfo.articleInfos.get(0).getShortContent() == null || realtyInfo.articleInfos.get(0).getShortContent().trim().equals("null")) ? "" : realtyInfo.articleInfos.get(0).getShortContent());
					intent.putExtra("isExtUrl", 1);
					intent.putExtra("articleCategory", 6);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}
				});
			}else{
				dongtai.setVisibility(View.GONE);
				dongtaiview.setVisibility(View.GONE);
			}

			//百度地图
			map.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps that isDoubleClick reports as repeats are ignored. Coordinates must be
					// non-null, non-empty and not the literal "null" before a map screen opens;
					// otherwise a toast is shown.
					if (!activity.isDoubleClick()) {
						if (isar) {
							if (realtyInfo.longti !=null && realtyInfo.lati != null
									&& !realtyInfo.lati.equals("") &&
									!realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")) {
								Intent web = new Intent(activity,WebMapActivity.class);
								web.putExtra("realtyInfo", realtyInfo);
								startActivity(web);
							}else{
								Util.showToastView(activity,"该楼盘未填写位置坐标");
							}
						} else {
							Intent intent = new Intent(getActivity(),ProductMapActivity.class);
							if (realtyInfo.longti !=null && realtyInfo.lati != null
									&& !realtyInfo.lati.equals("") &&
									!realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")) {
								intent.putExtra("name", realtyInfo.name);
								intent.putExtra("lati", realtyInfo.lati);
								intent.putExtra("longti", realtyInfo.longti);
								intent.putExtra("sale_address", realtyInfo.sale_address);
								startActivity(intent);
							}else{
								Util.showToastView(getActivity(),"该楼盘未填写位置坐标");
							}
						}
					}
				}
			});
			//谷歌
			goToMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!activity.isDoubleClick()) {
						if (isar) {
							if (realtyInfo.longti !=null && realtyInfo.lati != null
									&& !realtyInfo.lati.equals("") &&
									!realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")) {
								Intent web = new Intent(activity,WebMapActivity.class);
								web.putExtra("realtyInfo", realtyInfo);
								startActivity(web);
							}else{
								Util.showToastView(activity,"该楼盘未填写位置坐标");
							}
						} else {
							Intent intent = new Intent(getActivity(),ProductMapActivity.class);
							if (realtyInfo.longti !=null && realtyInfo.lati != null
									&& !realtyInfo.lati.equals("") &&
									!realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")) {
								intent.putExtra("name", realtyInfo.name);
								intent.putExtra("lati", realtyInfo.lati);
								intent.putExtra("longti", realtyInfo.longti);
								intent.putExtra("sale_address", realtyInfo.sale_address);
								startActivity(intent);
							}else{
								Util.showToastView(getActivity(),"该楼盘未填写位置坐标");
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Comment page number, starting at 1; onLoadMore increments it before each request, and the
	 * add, delete and remove replies reload this same page.
	 */
	private int contentpage = 1;
	/**
	 * Single callback for every DAO this fragment listens to. url is either a request URL, matched
	 * by its ending, or a bare key such as "nomessage" or "dingbu", matched exactly; each branch
	 * reads data the DAO has already stored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		if (url.equals("nomessage")) {
			content_layout.setVisibility(View.GONE);
		}
		if (url.equals("dingbu")) {
			content_layout.setVisibility(View.VISIBLE);
		}
		// After a comment is deleted, added or removed, the open reply dialog (isDimiss false)
		// reloads the replies of comment cpostion, and the main comment page is always requested
		// again.
		if (url.endsWith("/rs/comment/delComment")) {
			if (!isDimiss) {
				realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
			}
			realtyDao.getContent(realty_id,contentpage);
		}
		if (url.endsWith("/rs/comment/addComment")) {
			if (!isDimiss) {
				realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
			}
			realtyDao.getContent(realty_id,contentpage);
		}
		if (url.endsWith("/rs/memberQrcode/removeProduct")) {
			if (!isDimiss) {
				realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
			}
			realtyDao.getContent(realty_id,contentpage);
		}
		// When the reply dialog is open, the reply list is refreshed in place with a new count;
		// otherwise the reply opens the dialog.
		if (url.endsWith("/rs/comment/getDetailMore")) {
			if (!isDimiss) {
				if (cadapter != null) {
					cadapter.notifyDataSetChanged();
					ctotal.setText("留言列表("+realtyDao.contentMoreRList.size()+")");
				}
			}else{
				showDiaog();
			}
		}
		// Rebuilds the comment list from scratch. A single footer is inflated and added after the
		// last row, or alone when the list is empty.
		if (url.endsWith("/rs/comment/getComments")) {
			contentlistview.removeAllViews();
			final View footview = LayoutInflater.from(activity).inflate(R.layout.no_more, null);
			final TextView loadmore = (TextView)footview.findViewById(R.id.gengduo);
			for (int i = 0; i < realtyDao.contentRList.size();i++) {
				final int finalI = i;
				View view = LayoutInflater.from(activity).inflate(R.layout.loupan_content_item, null);
				final ContentR contentR = realtyDao.contentRList.get(i);
				TextView name = (TextView)view.findViewById(io.rong.imlib.R.id.name);
				ImageViewPlus head = (ImageViewPlus)view.findViewById(R.id.id_icon);
				TextView time = (TextView)view.findViewById(R.id.creatTime);
				TextView delete = (TextView)view.findViewById(R.id.delete);
				TextView huifu = (TextView)view.findViewById(R.id.huifu);
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Delete goes through a confirmation dialog; confirmDeleteComment only
						// deletes the comment with the given ids.
						confirmDeleteComment(contentR.ids);

					}
				});
				huifu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// cpostion must be set before writeContent, because writeContent reads the
						// comment at that index for the reply header.
						cpostion=finalI;
						writeContent("",contentR.id);
					}
				});
				final ImageView imageView = (ImageView) view.findViewById(R.id.chakangengduo);
				final TextView content = (TextView)view.findViewById(com.lzy.widget.R.id.content);
				content.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						content.setEllipsize(null);
						content.setSingleLine(false);
						imageView.setVisibility(View.GONE);
					}
				});
				LinearLayout info = (LinearLayout)view.findViewById(io.rong.imkit.R.id.info); //更多评论信息
				TextView gengduo = (TextView)view.findViewById(R.id.gengduo);//查看更多评论
				LinearLayout showcontent = (LinearLayout)view.findViewById(R.id.showcontent);
				TextView pname = (TextView)view.findViewById(R.id.pname);
				final PartColorTextView  pcontent = (PartColorTextView)view.findViewById(R.id.pcontent);
				TextView morecontent = (TextView)view.findViewById(R.id.morecontent);
				LinearLayout showmorecontent = (LinearLayout)view.findViewById(R.id.showmorecontent);
				View line = view.findViewById(R.id.view);
				name.setText(contentR.name);
				ImageLoader.getInstance().displayImage(contentR.head, head, ZalteZaApp.options);
				time.setText(contentR.createDate);
				content.setText(contentR.content);
				// Long comments are cut to two ellipsized lines after layout and get an expand
				// icon; tapping the text or the icon shows it in full.
				content.post(new Runnable() {
					@Override
					public void run() {
						int line = content.getLineCount();
						if (line > 2) {
							content.setEllipsize(TextUtils.TruncateAt.END);
							content.setLines(2);
							content.setPadding(0, 0, 13, 0);
							imageView.setVisibility(View.VISIBLE);
						} else {
							imageView.setVisibility(View.GONE);
						}
					}
				});
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						content.setEllipsize(null);
						content.setSingleLine(false);
						content.setPadding(0, 0, 0, 0);
						imageView.setVisibility(View.GONE);
					}
				});
				final ImageView imageView1 = (ImageView) view.findViewById(R.id.chakangengduo1);
				// Shows a preview of the first reply as "name：content", with the name part and the
				// content part in two colours, and the same two-line cut.
				if (contentR.child.size() > 0) {
					showcontent.setVisibility(View.VISIBLE);
					String pc=contentR.child.get(0).name+"：";
					pcontent.setText(contentR.child.get(0).content);
					pcontent.setPartText(pc+contentR.child.get(0).content,pc,0xFF1A252E, 0xFF999999);
					pcontent.post(new Runnable() {
						@Override
						public void run() {
							int line = pcontent.getLineCount();
							if (line > 2) {
								pcontent.setEllipsize(TextUtils.TruncateAt.END);
								pcontent.setLines(2);
								pcontent.setPadding(0, 0, 13, 0);
								imageView1.setVisibility(View.VISIBLE);
							} else {
								imageView1.setVisibility(View.GONE);
							}
						}
					});
					imageView1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pcontent.setEllipsize(null);
							pcontent.setSingleLine(false);
							pcontent.setPadding(0, 0, 0, 0);
							imageView1.setVisibility(View.GONE);
						}
					});
					// With more than one reply, an expand row shows the total, for example 4 gives
					// "展开更多(4)". Tapping it sets cpostion before the reply to the getmoreContent
					// request is handled.
					if(contentR.totalChild > 1){
						morecontent.setText("展开更多("+contentR.totalChild+")");
						morecontent.setVisibility(View.VISIBLE);
						showmorecontent.setVisibility(View.VISIBLE);
						showmorecontent.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								realtyDao.getmoreContent(contentR.id);
								cpostion = finalI;
							}
						});
					}
				}else {
					showcontent.setVisibility(View.GONE);
				}

				contentlistview.addView(view);
				// The last row gets the footer and loses its divider. With isMore 0 the footer
				// says there is no more; otherwise tapping it loads the next page.
				if (i == realtyDao.contentRList.size()-1) {
					contentlistview.addView(footview);
					line.setVisibility(View.GONE);
					if (realtyDao.paginated != null) {
						if (realtyDao.paginated.isMore == 0) {
							loadmore.setText("没有更多了~");
						}else {
							loadmore.setText("查看更多");
							loadmore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onLoadMore(0);
								}
							});
						}
					}
				}
			}
			if (realtyDao.contentRList.size() ==  0) {
				contentlistview.addView(footview);
				loadmore.setText("没有更多了~");
			}
			if (realtyDao.paginated != null) {
				total.setText("留言("+realtyDao.paginated.totalRow+")");
			}
		}
		// initdata must run first, because it assigns realtyInfo, which setData and sethuxing
		// read.
		if (url.endsWith("/rs/realty/getRealtyInfo")) {
			initdata();
			setData();
			sethuxing();

		} else if (url.endsWith("/rs/user/isLoginTimeout")) {
			// islogintype and seenhousetype are reset after use, so a later login check does not
			// repeat the last pending action.
			if (islogintype == 1) {
				// The CollectDAO is created once with this fragment as listener, so its
				// addFavorites and delFavorites replies come back to this method.
				if (collectDao == null) {
					collectDao = new CollectDAO(this.getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.addCollectById(collectid);
			}
			if (islogintype == 0) {
				Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
				intent.putExtra("realty_id", collectid);
				intent.putExtra("realty_name", realty_name);
				startActivity(intent);
			}
			if (islogintype == 9) {
				if (collectDao == null) {
					collectDao = new CollectDAO(this.getActivity());
					collectDao.addResponseListener(this);
				}
				collectDao.deleteCollectById(collectid);
			}
			islogintype = 5;
			// For a custom listing, addressToTake opens directly in a web view. Otherwise the
			// productCode is needed to request the viewing resources, whose reply is handled in
			// the next branch.
			if (seenhousetype == 1) {
				seenhousetype = 0;
				if (realtyDao.realtyInfo.isCustom) {
					Intent intent = new Intent(getActivity(), SharedWebViewActivity.class);
					intent.putExtra("weburl", realtyInfo.addressToTake);
					intent.putExtra("title", realtyInfo.name);
					intent.putExtra("photo_url", realty_url);
					intent.putExtra("webtitle", realtyInfo.name);
					intent.putExtra("description", realtyInfo.name + "3D全景在线看房");
					intent.putExtra("isExtUrl", 1);
					intent.putExtra("isNeedShare", true);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

				} else { // 再判断productCode 是否有户型id
					if (realtyInfo.productCode != null && !"".equals(realtyInfo.productCode)) {
						realtyDao.getOnlineShowingsResources(realtyInfo.productCode);
					} else {
						Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
					}
				}
			}

		} else if (url.endsWith("/rs/realty/getOnlineShowingsResources")) {
			// No resource shows a toast. One resource asks for confirmation and opens
			// OnlineWebviewActivity. Several resources are offered in a picker, then confirmed,
			// and open SharedWebViewActivity.
			if (realtyDao.resourses.size() == 0) {
				Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
			} else if (realtyDao.resourses.size() == 1) {
				final MyDialog mydialog = new MyDialog(getActivity(), "提示", "当前观看链接消耗流量较大，确定继续前往吗");
				mydialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						String rid = realtyDao.resourses.get(0).getRid();
						String title = realtyDao.resourses.get(0).getTitle();
						Intent intent = new Intent(getActivity(), OnlineWebviewActivity.class);
						// addressToTake is used as a prefix, so it must already end where a query
						// parameter can follow; rid and the user's phone, name and logo are
						// appended to it.
						intent.putExtra("weburl", realtyInfo.addressToTake+"rid=" + rid+"&phone="+UserDAO.getUser(getActivity()).phone+"&name="+UserDAO.getUser(getActivity()).name+"&avatar="+UserDAO.getUser(getActivity()).logo+"&source=pkb");
						intent.putExtra("title", realtyInfo.name + "-" + title);
						intent.putExtra("photo_url",realty_url);
						intent.putExtra("webtitle",realtyInfo.name + "-" + title);
						intent.putExtra("description",realtyInfo.name + "-" + title + "3D全景在线看房");
						intent.putExtra("isExtUrl", 1);
						intent.putExtra("isNeedShare", true);
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						mydialog.dismiss();
					}
				});
				mydialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						mydialog.dismiss();
					}
				});
				mydialog.show();
			} else {
				// Picker entries follow the order of realtyDao.resourses, so the picked index
				// selects the matching resource.
				String[] items = new String[realtyDao.resourses.size()];
				for (int i = 0; i < realtyDao.resourses.size(); i++) {
					items[i] = realtyDao.resourses.get(i).getTitle();
				}
				OptionPicker picker = new OptionPicker(getActivity(), items);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(0);
				picker.setTextSize(12);
				picker.setTitleText("户型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color)); //线颜色
				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(final int item, String option) {
						final MyDialog dialog = new MyDialog(getActivity(), getResources().getString(R.string.info), "当前观看链接消耗流量较大，确定继续前往吗");
						dialog.positive.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String rid = realtyDao.resourses.get(item).getRid();
								String title = realtyDao.resourses.get(item).getTitle();
								Intent intent = new Intent(getActivity(), SharedWebViewActivity.class);
								intent.putExtra("weburl", realtyInfo.addressToTake + "rid=" + rid+"&phone="+UserDAO.getUser(getActivity()).phone+"&name="+UserDAO.getUser(getActivity()).name+"&avatar="+UserDAO.getUser(getActivity()).logo+"&source=pkb");
								intent.putExtra("title", realtyInfo.name + "-" + title);
								intent.putExtra("photo_url", realty_url);
								intent.putExtra("webtitle", realtyInfo.name + "-" + title);
								intent.putExtra("description", realtyInfo.name + "-" + title + "3D全景在线看房");
								intent.putExtra("isExtUrl", 1);
								intent.putExtra("isNeedShare", true);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
								dialog.dismiss();
							}
						});
						dialog.negative.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				});
				picker.show();
			}
		} else if (url.endsWith("/rs/realty/addFavorites")) {
			adapter.list.get(collectpostion).iscollect=true;
			adapter.notifyDataSetChanged();
			Util.showToastView(getActivity(), R.string.collect_success);
		} else if (url.endsWith("/rs/realty/delFavorites")) {
			adapter.list.get(collectpostion).iscollect=false;
			adapter.notifyDataSetChanged();
			Util.showToastView(getActivity(), R.string.collect_cancel_success);
		}

	}

	/**
	 * Does nothing when hu_xing_photo is null. The floor-plan adapter and its click listener are
	 * created only for the first non-empty list. show1 and show2 swap, depending on whether there
	 * are plans.
	 */
	private void sethuxing(){
		if(realtyInfo.hu_xing_photo != null){
			if(realtyInfo.hu_xing_photo.size() > 0){
				if(saleadapter == null){
					saleadapter = new HousehuxingAdapter(realtyInfo.hu_xing_photo,getActivity());
					huxing_listview.setAdapter(saleadapter);
					huxing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// Opens the gallery with the whole plan list and the tapped index, so
							// it starts on that picture.
							Intent intent = new Intent(getActivity(),GalleryImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_list",realtyInfo.hu_xing_photo);
							intent.putExtra("position", position);
							intent.putExtras(bundle);
							startActivity(intent);
						}

					});
				}
				mainhxview.setVisibility(View.VISIBLE);
				huxing.setVisibility(View.VISIBLE);
				show2.setVisibility(View.GONE);
				show1.setVisibility(View.VISIBLE);
			}else{
				mainhxview.setVisibility(View.GONE);
				huxing.setVisibility(View.GONE);
				show2.setVisibility(View.VISIBLE);
				show1.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAttach(Context arg0) {
		super.onAttach(arg0);
		activity = (HousesmainActivitybeifen) arg0;
	}

	/**
	 * Only makes sure the DAO exists and realty_id is set, falling back to the id saved in
	 * onCreate or "" if none; it sends no request.
	 */
	@Override
	public void onRefresh(int id) {
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(activity);
			realtyDao.addResponseListener(this);
		}
		if (realty_id == null) {
			 realty_id = activity.getSharedPreferences("idandurl", Context.MODE_PRIVATE).getString("id","");
		}
	}

	/**
	 * Increments the page first, so the first call requests page 2.
	 */
	@Override
	public void onLoadMore(int id) {
		contentpage++;
		realtyDao.getContent(realty_id,contentpage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Util.isneedstart and Util.houseSc are shared flags set outside this fragment. houseSc 1
		// marks row collectpostion as not collected, 0 marks it as collected, and each is reset to
		// -1 after use.
		if (Util.isneedstart) {
			if(pzv != null) {
				pzv.start();
			}
			Util.isneedstart = false;
		}
		if (realtyDao != null &&realtyDao.realtyInfo != null
				&& realtyDao.realtyInfo.realties != null
				&& realtyDao.realtyInfo.realties.size() > 0 && adapter != null) {
			if (Util.houseSc == 1) {
				adapter.list.get(collectpostion).iscollect = false;
				adapter.notifyDataSetChanged();
				Util.houseSc=-1;
			} else if (Util.houseSc == 0) {
				adapter.list.get(collectpostion).iscollect = true;
				adapter.notifyDataSetChanged();
				Util.houseSc=-1;
			}
		}

		// Repeats the session check from onCreateView, so show and view follow a login or logout
		// made on another screen.
		if (loginshared.getInt("logininfor",1) == 0) {
			ManagerSession managerSession = ManagerSession.getInstance();
			if (managerSession.sid == "") {
				show.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				isHasSession = false;
			} else {
				show.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				isHasSession = true;
			}
		}else {
			Session.getInstance();
			if (Session.sid == "") {
				show.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				isHasSession = false;
			} else {
				show.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				isHasSession = true;
			}
		}
		if (UserDAO.user!=null) {
			if (UserDAO.user.company_name!=null&&UserDAO.user.company_name.equals("普通用户组")) {
				show.setVisibility(View.GONE);
				show.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * measure(0, 0) measures each row with unspecified width and height. Example: three rows of
	 * 120 give the ListView a height of 360. Without rows, the height becomes 0.
	 */
	private void setlistviewHeight(){
		if (adapter!=null) {
			int height = 0;
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View temp = adapter.getView(i, null, xlistView);
				temp.measure(0, 0);
				height += temp.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = xlistView.getLayoutParams();
			layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height=height;
			xlistView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Called from outside; scrolls the page to the bottom, where the comments are.
	 */
	public void toDown() {
		if (pzv != null && contentlistview !=null) {
			pzv.fullScroll(View.FOCUS_DOWN);
		}
	}
	public void toTop() {
		if (pzv != null && mPager !=null) {
			pzv.scrollTo(0, mPager.getTop());
		}
	}

	/**
	 * Shows a text in a bottom dialog; its dismiss listener does nothing.
	 */
	private void showDiaog1(String tet) {
		final Dialog dialog = new Dialog(activity, R.style.dialog_bottom);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.text);
		TextView txt = (TextView)dialog.findViewById(R.id.txt);
		txt.setText(tet);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * Opens a bottom dialog listing realtyDao.contentMoreRList, the replies of comment cpostion.
	 * isDimiss stays false until the dialog is dismissed, which routes later reply updates to this
	 * dialog.
	 */
	private void showDiaog() {
		final Dialog dialog = new Dialog(activity, R.style.dialog_bottom);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.content_layout);
		clistView = (ListView)dialog.findViewById(R.id.listview);
		LinearLayout guanbi = (LinearLayout)dialog.findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ctotal = (TextView)dialog.findViewById(R.id.total);
		ctotal.setText("留言列表("+realtyDao.contentMoreRList.size()+")");

		huifu = (TextView)dialog.findViewById(R.id.huifu);
		huifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replies are only written when cpostion points at an existing comment.
				if (cpostion != -1 && cpostion < realtyDao.contentRList.size()) {
					writeContent(realtyDao.contentRList.get(cpostion).type,
							realtyDao.contentRList.get(cpostion).id);
				}
			}
		});
		cadapter = new CommonAdapter<ContentR>(activity, realtyDao.contentMoreRList, R.layout.loupan_content_item) {
			@Override
			public void convert(ViewHolder holder, final ContentR contentR) {
				holder.setText(io.rong.imlib.R.id.name, contentR.name);
				holder.setText(R.id.creatTime, contentR.createDate);
				ImageViewPlus head = (ImageViewPlus)holder.getConvertView().findViewById(R.id.id_icon);
				ImageLoader.getInstance().displayImage(contentR.head, head, ZalteZaApp.options);
				holder.setText(com.lzy.widget.R.id.content, contentR.content);
				// Rows in this dialog hide the nested reply preview and the reply button, but keep
				// delete.
				holder.setVisibility(R.id.showcontent, View.GONE);
				holder.setVisibility(R.id.huifu, View.GONE);
				holder.setOnClickListener(R.id.delete, new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDeleteComment(contentR.ids);
					}
				});
			}
		};
		clistView.setAdapter(cadapter);
		dialog.show();

		isDimiss = false;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isDimiss = true;
			}
		});

	}

	/**
	 * Opens the bottom input dialog for a reply to comment id; the header reads the comment at
	 * cpostion, so cpostion must be valid. Nothing is shown while realtyInfo is null.
	 */
	private void writeContent(final String type, final int id) {
		final Dialog dialog2 = new Dialog(activity, R.style.dialog_bottom);
		dialog2.getWindow().setGravity(Gravity.BOTTOM);
		dialog2.setContentView(R.layout.write_content);
		TextView pname = (TextView)dialog2.findViewById(R.id.pname);
		TextView comfirm = (TextView)dialog2.findViewById(R.id.comfirm);
		final TextView cout = (TextView)dialog2.findViewById(R.id.cout);

		LinearLayout guanbi = (LinearLayout)dialog2.findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		final EditText editText = (EditText)dialog2.findViewById(R.id.EditText);
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				// The counter shows the current length out of 100, for example "12/100"; no limit
				// is enforced here.
				cout.setText(editText.getText().toString().length() + "/100");
			}
		});
		TextView realtyName = (TextView)dialog2.findViewById(R.id.realtyName);
		if (realtyInfo != null) {
			realtyName.setText(realtyInfo.name);
			pname.setText("回复："+realtyDao.contentRList.get(cpostion).name);

			comfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Input that is empty after trimming is not sent and the dialog stays open;
					// otherwise the untrimmed text is sent and the dialog closes.
					if (!TextUtil.isEmpty(editText.getText().toString().trim())) {
						realtyDao.addComment(id ,type,editText.getText().toString());
						dialog2.dismiss();
					}
				}
			});
			dialog2.show();
			dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * PagerAdapter
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the pager fragments; a null list given to the two-argument constructor becomes an
		 * empty list, so getCount returns 0.
		 */
		private List<NewPagerFragment> mList;
		public NewPagerFragment mFragmentok;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public PagerAdapter(FragmentManager fm,List<NewPagerFragment> list) {
			super(fm);
			if (list != null) {
				mList = list;
			} else {
				mList = new ArrayList<NewPagerFragment>();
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
			// Titles come from mTitles by position, so that list needs an entry for each page
			// whose title is asked for.
			return mTitles.get(position);
		}
	}

	/**
	 * Asks for confirmation first; the positive button sends deletecomment, and its reply reaches
	 * the /rs/comment/delComment branch, which reloads the comments.
	 */
	public void confirmDeleteComment(final String id) {

		final MyDialog dialog=new MyDialog(activity,"提示","是否删除此评论");
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				realtyDao.deletecomment(id);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
