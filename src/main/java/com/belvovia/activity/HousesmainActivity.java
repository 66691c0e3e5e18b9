/*
 * Builds the detail screen for one property and keeps it in step with server replies. onCreate
 * reads the property id and cover URL from the launching intent, registers this activity as the
 * response listener of a RealtyDAO and a PromotionDAO, and sends the property-info, message-check
 * and comment-page requests. OnMessageResponse dispatches each reply by its URL suffix. The info
 * reply fills the views through setData and sethuxing, comment replies rebuild the comment list,
 * favorite replies switch the collect icon, and the login-check reply resumes the action recorded
 * in islogintype or seenhousetype. Most click handlers read realtyDao.realtyInfo, so they depend
 * on an info reply having arrived first.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.HuodongDialog;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.housedetail.HouseDetailMapActivity;
import com.belvovia.activity.housedetail.HouseNewsListActivity;
import com.belvovia.activity.housedetail.HousePhotoActivity;
import com.belvovia.activity.housedetail.HouseResidentListActivity;
import com.belvovia.activity.housedetail.PropertyDetailsActivity;
import com.belvovia.activity.housedetail.TypeOfHouseOnSaleActivity;
import com.belvovia.activity.housedetail.VideoPlayerActivity;
import com.belvovia.activity.mycustomer.PhoneUtils;
import com.belvovia.adapter.NewHousehuxingAdapter;
import com.belvovia.adapter.XiangsiloupaoAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.NewPagerFragment;
import com.belvovia.model.ContentR;
import com.belvovia.model.Photo;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.view.FlowLayout;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.PartColorTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousesmainActivity extends BaseActivity implements
		BusinessResponse {

	/**
	 * Created once in onCreate. Its realtyInfo, contentRList, contentMoreRList, resourses and
	 * paginated fields are the shared state that the reply branches and click handlers read after
	 * each request.
	 */
	private RealtyDAO realtyDao;
	/**
	 * Taken from the "realty_id" extra and passed unchanged to the info, comment and favorite
	 * requests and to every detail screen. Nothing after onCreate reassigns it.
	 */
	private String realty_id; // 楼盘id
	/**
	 * Cover URL from the intent. It is forwarded as photo_url, url, pic or zs_pic to the web,
	 * report and poster screens.
	 */
	private String realty_url; // 楼盘封面
	private ImageView realty_photo;// 楼盘封面占位图片
	/**
	 * Set from the "isabroad" extra. In setData it picks which static map image the location view
	 * loads and whether tapping that view does anything.
	 */
	private boolean isabroad;
	private boolean iscollect; // 是否为收藏过来的

	private Boolean hasPhoto = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Uri data;


	/**
	 * Snapshot of Session.uid taken at creation. When it is empty, find() hides fxtx, fyxqhd and
	 * both content_layout views.
	 */
	private String id;

	private CollectDAO collectDao; // 收藏请求

	private PromotionDAO promotiondao;

	private TextView title;
	private TextView name;

	private FlowLayout flowLayout;

	/**
	 * Pager state that setData rebuilds. myimg receives every photo URL and mlist holds myimg as
	 * its only element. mFragments gets one NewPagerFragment per mlist entry, so the pager always
	 * has a single page carrying the whole gallery.
	 */
	private List<NewPagerFragment> mFragments = new ArrayList<NewPagerFragment>();
	private List<String> myimg = new ArrayList<String>();
	private List<List> mlist = new ArrayList<List>();
	private List<String> mTitles = new ArrayList<String>();
	/**
	 * Tag texts collected from land_type and then house_type in setData. The list is cleared at
	 * the start of each run.
	 */
	private List<String> biaoqian = new ArrayList<String>();

	private PagerAdapter pagerAdapter;
	private ViewPager view_pager;
	private TextView page;
	private TextView allpage;

	private TextView priceUnit;
	private TextView remark1;
	private TextView remark2;
	private TextView project_address;

	private TextView remark3;
	private TextView countProduct;

	/**
	 * Six image slots and their containers, filled in index order from
	 * realtyInfo.productShareTrackInfo by setData.
	 */
	private ImageViewPlus icon, icon1, icon2, icon3, icon4, icon5;
	private LinearLayout touxiang, touxiang1, touxiang2, touxiang3, touxiang4,
			touxiang5;

	private LinearLayout youhui1, youhui2;

	private TextView dongtai;
	private TextView bbsh;
	private TextView dksh;
	private TextView bbyx;
	private TextView dkyx;
	private TextView yjdw;
	private TextView bbtx;
	private ImageView image;
	private TextView zywd;

	/**
	 * Up to three resident-commissioner slots. Entries 0, 1 and 2 of residentCommissioners map to
	 * the unsuffixed views and to the views suffixed 1 and 2.
	 */
	private ImageViewPlus zxgw_icon, zxgw_icon1, zxgw_icon2;
	private TextView xingming, xingming1, xingming2;
	private TextView chenghao, chenghao1, chenghao2;

	private TextView kfs;
	private TextView kpsj;
	private TextView jfsj;
	private TextView cqnx;
	private TextView jzlx;

	private TextView wenda;

	private ImageView realty_location_photo;

	private ImageView xgt; // 效果图
	private ImageView sjt; // 实景图
	private ImageView ybj; // 样板间

	/**
	 * Whichever runs first, showDiaog or the getDetailMore reply, creates cadapter, and both then
	 * share it. clistView is the list inside the showDiaog dialog and is assigned only there.
	 */
	private CommonAdapter cadapter;
	private ListView clistView;
	/**
	 * Index into realtyDao.contentRList of the comment whose detail was opened last; -1 means
	 * none. The delComment branch, writeContent and the dialog's reply button all read it, and
	 * only the reply button checks its range.
	 */
	private int cpostion = -1;

	private HorizontalListView listView;

	private NewHousehuxingAdapter saleadapter;
	



	private ImageView coolect; // 收藏
	private LinearLayout share;
	private LinearLayout realty_share; // 分享二

	private ImageView photo_temp; // 保存图片站位

	private ListView realty_listview;// 相似楼盘
	private XiangsiloupaoAdapter adapter;
	private int plid;

	private TextView baobei_create; // 爆料 报备
	private String land_type; // 土地类型
	private String house_type; // 房屋类型

	/**
	 * Public so the similar-property adapter can reach it: setData assigns it to
	 * XiangsiloupaoAdapter.parentHandler. Each message it receives carries in arg1 an index into
	 * realtyInfo.realties.
	 */
	public Handler handler;



	/**
	 * True while the showDiaog dialog is closed. showDiaog sets it to false after show, and the
	 * dialog's dismiss listener sets it back. The delComment and getDetailMore branches only touch
	 * that dialog's list while it is false.
	 */
	private boolean isDimiss = true;

	private TextView huifu;
	private TextView ctotal;

	private Space kong,kong1,kong2;

	private LinearLayout show;
	private ImageView pinpaibg;

	/**
	 * The qjkf click sets it to 1. The login-check reply reads it, clears it to 0 and opens the
	 * panorama flow. Any other value means nothing is waiting.
	 */
	private int seenhousetype;

	private LayoutInflater mInflater;

	/**
	 * Preferences file "loupanlist". The key inside it is "loupanlist" followed by the user id, so
	 * each user keeps a separate saved list.
	 */
	private SharedPreferences loupanlist;
	private IWXAPI wxApi;
	/**
	 * Comment page number, starting at 1. onLoadMore increments it, and every later reload,
	 * including onResume and the delete reply, requests that same page.
	 */
	private int contentpage=1;

	/**
	 * Action to run when the login-check reply arrives: 1 adds collectid to favorites, 0 opens the
	 * report screen for collectid, 9 removes collectid from favorites, and 5 means nothing is
	 * pending. The reply branch resets it to 5 after acting.
	 */
	private int islogintype=5;
	private String realty_name;
	/**
	 * Set by handler messages. collectid is the property id used by the queued favorite or report
	 * action, and collectpostion records that property's list index for messages 1 and 9.
	 */
	private int collectpostion;
	private String collectid;
	/**
	 * Reads the intent extras, creates both DAOs with this activity as their listener, sends the
	 * first requests, builds the handler for similar-property actions and finally binds the views
	 * in find().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhousesmainactivity);
		mInflater =LayoutInflater.from(this);
		// Private preferences file read by getSaveList and written by writeDate.
		loupanlist = getSharedPreferences("loupanlist", Context.MODE_PRIVATE);
		realty_id = getIntent().getStringExtra("realty_id");
		realty_url = getIntent().getStringExtra("realty_url");
		iscollect = getIntent().getBooleanExtra("iscollect", false);
		isabroad = getIntent().getBooleanExtra("isabroad", false);
		getIntent().getIntExtra("iszhiyeguwen", 0);

		id = Session.uid;


		// The null check keeps a single DAO with a single listener registration. Each reply is
		// matched by its URL in OnMessageResponse, not by the order in which the requests were
		// sent.
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(HousesmainActivity.this);
			realtyDao.addResponseListener(this);
		}
		// Requests the info, a message check and the first comment page for realty_id. onResume,
		// which follows onCreate, sends the comment request again, so the first page is requested
		// twice on start.
		realtyDao.getRealtyInfoById(realty_id);// 获取楼盘请求
		realtyDao.checkmessage();
		realtyDao.getContent(realty_id,contentpage);

	// isValid2 is the login check used by the handler and by the qjkf click. Those callers pair it
	// with islogintype or seenhousetype, which the /rs/user/isLoginTimeout branch reads when the
	// reply comes back.
	if (promotiondao == null) {
			promotiondao = new PromotionDAO(HousesmainActivity.this);
			promotiondao.addResponseListener(this);
		}
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// arg1 indexes realtyInfo.realties. Every message first starts a new instance of
				// this screen for that property, whatever its what value, so realtyInfo must be
				// loaded before any message arrives.
				int position = msg.arg1;
				Intent intent = new Intent(HousesmainActivity.this,
						HousesmainActivity.class);
				intent.putExtra("realty_id",
						realtyDao.realtyInfo.realties.get(position).realty_id);
				intent.putExtra("realty_url",
						realtyDao.realtyInfo.realties.get(position).realty_url);
				startActivity(intent);
				// Messages 1, 2 and 9 then queue an action and call isValid2. For example, what 9
				// with arg1 2 opens realties[2] and queues removing realties[2] from favorites
				// once the login check replies. Other what values only open the screen.
				if (msg.what == 1) {
					islogintype = 1;
					collectpostion = position;
					collectid = realtyDao.realtyInfo.realties.get(position).realty_id;
					promotiondao.isValid2();
				} else if (msg.what == 2) {
					islogintype = 0;
					realty_name = realtyDao.realtyInfo.realties.get(position).realty_name;
					collectid=realtyDao.realtyInfo.realties.get(position).realty_id;
					promotiondao.isValid2();
				} else if (msg.what == 9) {
					islogintype = 9;
					collectpostion = position;
					collectid = realtyDao.realtyInfo.realties.get(position).realty_id;
					promotiondao.isValid2();
				}
			}
		};

	find();
	}

	/**
	 * Binds every view field and attaches listeners that do not depend on one particular info
	 * reply. Listeners set in setData and in the info-reply branch are attached again on each
	 * reload.
	 */
	public void find() {
		
		// wxApi is created and registered here and used only by wechatShare.
		wxApi=WXAPIFactory.createWXAPI(HousesmainActivity.this,"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		title =(TextView) findViewById(R.id.top_view_text);
		name = (TextView) findViewById(R.id.name);
		flowLayout=(FlowLayout)findViewById(R.id.leixing);
		realty_photo = (ImageView) findViewById(R.id.realty_photo);
		page = (TextView) findViewById(R.id.page);
		allpage = (TextView) findViewById(R.id.allpage);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setFocusable(true);
		view_pager.setFocusableInTouchMode(true);
		view_pager.requestFocus();
		priceUnit = (TextView) findViewById(R.id.priceUnit);
		remark1 = (TextView) findViewById(R.id.remark1);
		remark2 = (TextView) findViewById(R.id.remark2);
        project_address=(TextView) findViewById(R.id.project_address);
		youhui1=(LinearLayout) findViewById(R.id.youhui1);
		youhui2=(LinearLayout) findViewById(R.id.youhui2);
		remark3 = (TextView) findViewById(R.id.remark3);
		countProduct=(TextView) findViewById(R.id.countProduct);
		icon = (ImageViewPlus) findViewById(R.id.icon);
		icon1 = (ImageViewPlus) findViewById(R.id.icon1);
		icon2 = (ImageViewPlus) findViewById(R.id.icon2);
		icon3 = (ImageViewPlus) findViewById(R.id.icon3);
		icon4 = (ImageViewPlus) findViewById(R.id.icon4);
		icon5 = (ImageViewPlus) findViewById(R.id.icon5);
		touxiang=(LinearLayout) findViewById(R.id.touxiang);
		touxiang1=(LinearLayout) findViewById(R.id.touxiang1);
		touxiang2=(LinearLayout) findViewById(R.id.touxiang2);
		touxiang3=(LinearLayout) findViewById(R.id.touxiang3);
		touxiang4=(LinearLayout) findViewById(R.id.touxiang4);
		touxiang5=(LinearLayout) findViewById(R.id.touxiang5);
		dongtai=(TextView)findViewById(R.id.dongtai);
		bbsh=(TextView)findViewById(R.id.bbsh);
		dksh=(TextView)findViewById(R.id.dksh);
		bbyx=(TextView)findViewById(R.id.bbyx);
		dkyx=(TextView)findViewById(R.id.dkyx);
		yjdw=(TextView)findViewById(R.id.yjdw);
		bbtx=(TextView)findViewById(R.id.bbtx);
		image=(ImageView)findViewById(R.id.image);
		zxgw_icon=(ImageViewPlus) findViewById(R.id.zxgw_icon);
		zxgw_icon1=(ImageViewPlus) findViewById(R.id.zxgw_icon1);
		zxgw_icon2=(ImageViewPlus) findViewById(R.id.zxgw_icon2);
		xingming=(TextView)findViewById(R.id.xingming);
		xingming1=(TextView)findViewById(R.id.xingming1);
		xingming2=(TextView)findViewById(R.id.xingming2);
		chenghao=(TextView)findViewById(R.id.chenghao);
		chenghao1=(TextView)findViewById(R.id.chenghao1);
		chenghao2=(TextView)findViewById(R.id.chenghao2);
		kfs=(TextView)findViewById(R.id.kfs);
		kpsj=(TextView)findViewById(R.id.kpsj);
		jfsj=(TextView)findViewById(R.id.jfsj);
		cqnx=(TextView)findViewById(R.id.cqnx);
		jzlx=(TextView)findViewById(R.id.jzlx);
		realty_location_photo =(ImageView) findViewById(R.id.realty_location_photo);
				
		xgt=(ImageView)findViewById(R.id.xgt);
		sjt=(ImageView)findViewById(R.id.sjt);
		ybj=(ImageView)findViewById(R.id.ybj);
		zywd=(TextView)findViewById(R.id.zywd);
		wenda=(TextView)findViewById(R.id.wenda);
		coolect = (ImageView) findViewById(R.id.collect);
	    realty_listview=(ListView)findViewById(R.id.realty_listview);
	    // When Util.admin returns 0, the zywd count text is hidden.
	    if (Util.admin(HousesmainActivity.this)==0) {
			zywd.setVisibility(View.GONE);
		}
	    // This container is emptied and refilled by the /rs/comment/getComments reply.
	    contentlistview=(LinearLayout)findViewById(R.id.content);
	    pinpaibg=(ImageView)findViewById(R.id.pinpaibg);
		share = (LinearLayout) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only logged-in users for whom Util.isadmin is false can toggle. The current
				// state comes from realtyInfo.iscollect, not from the iscollect extra. If no info
				// has arrived, the screen closes. The favorites reply then refetches the info, so
				// the flag follows the change.
				if ((Util.isLogin(HousesmainActivity.this))
						&& !Util.isadmin(HousesmainActivity.this)) {
					if (null == collectDao) {
						collectDao = new CollectDAO(HousesmainActivity.this);
						collectDao.addResponseListener(HousesmainActivity.this);
					}
					if (realtyDao.realtyInfo == null) {
						finish();

					}else {
					if (realtyDao.realtyInfo.iscollect) {
						collectDao.deleteCollectById(realty_id); // 取消收藏楼盘
					} else {
						collectDao.addCollectById(realty_id); // 收藏楼盘
					}
				}
			}
		}
		});

		realty_share = (LinearLayout) findViewById(R.id.realty_share);
		// Opens the bottom share dialog built by shareToWeixin.
		realty_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareToWeixin();
			}
		});

		baobei_create = (TextView) findViewById(R.id.baobei_create);
		photo_temp = (ImageView) findViewById(R.id.photo_temp);

		// Opens the news list for this property.
		findViewById(R.id.lpxw).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(HousesmainActivity.this,HouseNewsListActivity.class);
				i.putExtra("realty_id", realty_id);
				startActivity(i);
				
			}
		});
		
		findViewById(R.id.zxgw_more).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(HousesmainActivity.this,HouseResidentListActivity.class);
				i.putExtra("realty_id", realty_id);
				startActivity(i);
				
			}
		});



		listView = (HorizontalListView) findViewById(R.id.huxing_listview);
		// Lets the horizontal floor-plan list keep a sideways drag inside a vertical scroller. A
		// non-zero X delta asks the parent not to intercept, and ACTION_UP releases that request.
		// The deltas are measured from the down point. Returning false leaves normal handling to
		// the list.
		listView.setOnTouchListener(new View.OnTouchListener() {
			// sX and sY live in the listener object, so the down position survives across the move
			// and up events that follow.
			float sX = 0.0f;
			float sY = 0.0f;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float eX = 0.0f;
				float eY = 0.0f;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					sY = event.getY();
					sX = event.getX();
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					eY = event.getY();
					if (eY - sY < 0 || (eY - sY) > 0) // 向上滚动或者向下滚动
					{
						// This call comes before the X check, so on any move with a non-zero X delta
						// the X check's true is the value that stays in effect.
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}

					eX = event.getX();
					if (eX - sX < 0 || (eX - sX) > 0) // 向左滚动或者向右滚动
					{
						// 通知其父控件，现在进行的是本控件的操作，不允许拦截
						v.getParent()
								.requestDisallowInterceptTouchEvent(true);
					}
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}

				return false;
			}
		});

		// moreinfo and lpxx_more both open PropertyDetailsActivity for realty_id.
		findViewById(R.id.moreinfo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HousesmainActivity.this,
						PropertyDetailsActivity.class);
				i.putExtra("realty_id", realty_id);
				startActivity(i);

			}
		});
		findViewById(R.id.lpxx_more).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HousesmainActivity.this,
						PropertyDetailsActivity.class);
				i.putExtra("realty_id", realty_id);
				startActivity(i);

			}
		});
		
		// Opens the list of house types on sale for realty_id.
		findViewById(R.id.zshx_more).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HousesmainActivity.this,
						TypeOfHouseOnSaleActivity.class);
				i.putExtra("realty_id", realty_id);
				startActivity(i);

			}
		});



		// isValid2 is sent first and seenhousetype is set to 1 after it. The login-check branch
		// reads the flag when that reply comes back.
		findViewById(R.id.qjkf).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                promotiondao.isValid2();
                seenhousetype=1;
			}
		});



		// Without a user id, the four sections that need a signed-in user are hidden.
		if (TextUtil.isEmpty(id)) {
			findViewById(R.id.fxtx).setVisibility(View.GONE);
			findViewById(R.id.fyxqhd).setVisibility(View.GONE);
			findViewById(R.id.content_layout).setVisibility(View.GONE);
			findViewById(R.id.content_layout_view).setVisibility(View.GONE);
		}

		// A company_name containing the marker string hides the same first two sections. A null or
		// empty name skips the check.
		if (!TextUtil.isEmpty(UserDAO.user.company_name)) {
			if (UserDAO.user.company_name.contains("普通用户")) {
				findViewById(R.id.fxtx).setVisibility(View.GONE);
				findViewById(R.id.fyxqhd).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the inline comment rows. Only the getComments branch fills it.
	 */
	private LinearLayout contentlistview;
	/**
	 * The checks below are separate if blocks, not an else chain, so one URL can run several of
	 * them. A /rs/comment/delComment reply matches the block right after "nomessage" and the one
	 * at the end, so it shows one toast and requests the comment page twice.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// "nomessage" is compared in full, not as a suffix like the other URLs. It hides the
		// comment section.
		if (url.equals("nomessage")) {
			findViewById(R.id.content_layout).setVisibility(View.GONE);
		}

		if (url.endsWith("/rs/comment/delComment")) {
			// While the showDiaog dialog is open, the replies under the comment at cpostion are
			// fetched again so the dialog follows the deletion. cpostion must be a valid index
			// into contentRList here.
			if (!isDimiss) {
				realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
			}
			realtyDao.getContent(realty_id,contentpage);
		}



		// setData and sethuxing run first and read whatever realtyDao.realtyInfo already holds.
		// The reply is then parsed again into that same field below, so realtyInfo must already be
		// set when this reply is dispatched.
		if (url.endsWith("/rs/realty/getRealtyInfo")) {
			setData();
			sethuxing();


			try {
				// The info is accepted either wrapped under "data" or at the top level of the
				// reply.
				JSONObject object = jo.optJSONObject("data");
				if (object == null) {
					realtyDao.realtyInfo = RealtyInfo.fromJson(jo);
				} else {
					realtyDao.realtyInfo = RealtyInfo.fromJson(jo
							.optJSONObject("data"));
				}

				// A null result closes the screen and returns before any listener below is
				// attached.
				if (realtyDao.realtyInfo == null) {
					finish();
					return;
				}
				if (realtyDao.realtyInfo.isAbroad) { // 是否海外房源
					baobei_create.setText("推荐客户");
				}
			} catch (Exception e) {}
			// Every info reply attaches these photo listeners again, replacing the earlier ones.
			// The position extra is 0 for xmtp_more and xgt, 1 for sjt and 2 for ybj, matching the
			// three thumbnails that setData loads.
			findViewById(R.id.xmtp_more).setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(HousesmainActivity.this,
							HousePhotoActivity.class);
					i.putExtra("data", realtyDao.realtyInfo);
					i.putExtra("position",  0);
					startActivity(i);
					
				}
			});
			findViewById(R.id.xgt).setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(HousesmainActivity.this,
							HousePhotoActivity.class);
					i.putExtra("data", realtyDao.realtyInfo);
					i.putExtra("position",  0);
					startActivity(i);
					
				}
			});
			findViewById(R.id.sjt).setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(HousesmainActivity.this,
							HousePhotoActivity.class);
					i.putExtra("data", realtyDao.realtyInfo);
					i.putExtra("position",  1);
					startActivity(i);
					
				}
			});
			
			findViewById(R.id.ybj).setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(HousesmainActivity.this,
							HousePhotoActivity.class);
					i.putExtra("data", realtyDao.realtyInfo);
					i.putExtra("position",  2);
					startActivity(i);
					
				}
			});
			// isShowAddress alone decides whether the qjkf entry and its divider are shown.
			if (realtyDao.realtyInfo.isShowAddress) {
				findViewById(R.id.qjkf).setVisibility(View.VISIBLE);
				findViewById(R.id.qjkf_view).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.qjkf).setVisibility(View.GONE);
				findViewById(R.id.qjkf_view).setVisibility(View.GONE);
			}
	
			// These spaces and the ppjs and gfzg entries are hidden on every info reply. This runs
			// after setData has attached listeners to ppjs and gfzg.
			kong=(Space)findViewById(R.id.kong);
			kong1=(Space)findViewById(R.id.kong1);
			kong2=(Space)findViewById(R.id.kong2);
			findViewById(R.id.ppjs).setVisibility(View.GONE);
			kong.setVisibility(View.GONE);
			findViewById(R.id.gfzg).setVisibility(View.GONE);
	
			kong2.setVisibility(View.GONE);
			
			kong1.setVisibility(View.GONE);
		}
		
		// Adding or removing a favorite shows a toast and refetches the info, so
		// realtyInfo.iscollect and the share button follow. The icon switches at once without
		// waiting for that refetch. Util.houseSc gets 0 after adding and 1 after removing.
		if (url.endsWith("/rs/realty/addFavorites")) {
			Util.showToastView(HousesmainActivity.this, R.string.collect_success);
			realtyDao.getRealtyInfoById(realty_id);
			coolect.setImageResource(R.mipmap.shoucang);
			Util.houseSc=0;
		} else if (url.endsWith("/rs/realty/delFavorites")) {
			Util.showToastView(HousesmainActivity.this, R.string.collect_cancel_success);
			realtyDao.getRealtyInfoById(realty_id);
			coolect.setImageResource(R.mipmap.weishoucang);
			Util.houseSc=1;
		}

		// Runs the action queued before the login check, then whatever seenhousetype holds.
		if (url.endsWith("/rs/user/isLoginTimeout")) {

			// 1 adds the queued property to favorites, creating collectDao on first use.
			if (islogintype==1) {
				if (null == collectDao) {
					collectDao = new CollectDAO(HousesmainActivity.this);
					collectDao.addResponseListener(HousesmainActivity.this);
				}
				collectDao.addCollectById(collectid); // 收藏楼盘
			}
			// 0 = report a customer for the property chosen from the similar list, with collectid
			// and realty_name set by handler message 2.
			if (islogintype==0) {	
				Intent intent = new Intent(HousesmainActivity.this,NewRealtyBaoBeiCreateActivity.class);
				intent.putExtra("realty_id", collectid);
				intent.putExtra("realty_name", realty_name);
				intent.putExtra("idCardLast6Show", realtyDao.realtyInfo.idCardLast6Show);
				startActivity(intent);
			}
			// 9 removes the queued property from favorites, creating collectDao on first use.
			if (islogintype==9) {	
				if (null == collectDao) {
					collectDao = new CollectDAO(HousesmainActivity.this);
					collectDao.addResponseListener(HousesmainActivity.this);
				}
				collectDao.deleteCollectById(collectid); // 取消收藏楼盘
			}
			// Reset to 5 so a later login-check reply runs nothing queued through islogintype.
			islogintype=5;

			// seenhousetype is reset once its flow starts, so a later login-check reply does not
			// start it again.
			if (seenhousetype == 1) {
				seenhousetype=0;
				// A custom property opens addressToTake directly as a web page and returns, so
				// productCode is not consulted.
				if (realtyDao.realtyInfo.isCustom) {
					Intent intent = new Intent(HousesmainActivity.this,
							SharedWebViewActivity.class);
					intent.putExtra("weburl", realtyDao.realtyInfo.addressToTake);
					intent.putExtra("title", realtyDao.realtyInfo.name);
					intent.putExtra("photo_url", realty_url);
					intent.putExtra("webtitle",
							realtyDao.realtyInfo.name);
					intent.putExtra("description", realtyDao.realtyInfo.name
							+ "3D全景在线看房");
					intent.putExtra("isExtUrl", 1);
					intent.putExtra("isNeedShare", true);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					return;
				}
				// A non-empty productCode fetches the viewing resources, handled in the next
				// branch. A null or empty code shows a toast instead.
				if (realtyDao.realtyInfo.productCode != null && !"".equals(realtyDao.realtyInfo.productCode)) {
					realtyDao.getOnlineShowingsResources(realtyDao.realtyInfo.productCode);
				} else {
					Toast.makeText(HousesmainActivity.this, "无户型选择", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		// The resource count picks the path. 0 shows a toast, 1 goes straight to a confirm dialog,
		// and more than 1 shows a picker whose choice leads to the same confirm dialog.
		if (url.endsWith("/rs/realty/getOnlineShowingsResources")) {
			if (realtyDao.resourses.size() == 0) {
				Toast.makeText(HousesmainActivity.this, "无户型选择", Toast.LENGTH_SHORT)
						.show();
			} else if (realtyDao.resourses.size() == 1) {
				final MyDialog mydialog = new MyDialog(HousesmainActivity.this,
						"提示", "当前观看链接消耗流量较大，确定继续前往吗");
				mydialog.positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The single-resource path reads index 0 and opens OnlineWebviewActivity.
						// The picker path below opens SharedWebViewActivity instead.
						String rid = realtyDao.resourses.get(0).getRid();
						String title = realtyDao.resourses.get(0).getTitle();

						Intent intent = new Intent(HousesmainActivity.this,
								OnlineWebviewActivity.class);
						// The query string is appended directly, so addressToTake must already end
						// where "rid=" can follow. For example, an address ending in "?" with rid
						// "7" gives "...?rid=7&phone=...&name=...&avatar=...&source=pkb". The user
						// values are concatenated as they are.
						intent.putExtra("weburl", realtyDao.realtyInfo.addressToTake +
								"rid=" + rid + "&phone=" + UserDAO.getUser(HousesmainActivity.this).phone + "&name=" + UserDAO.getUser(HousesmainActivity.this).name +
								"&avatar=" + UserDAO.getUser(HousesmainActivity.this).logo +
								"&source=pkb");
						intent.putExtra("title", realtyDao.realtyInfo.name + "-" + title);
						intent.putExtra("photo_url", realty_url);
						intent.putExtra("webtitle", realtyDao.realtyInfo.name + "-" + title);
						intent.putExtra("description", realtyDao.realtyInfo.name + "-" + title + "3D全景在线看房");
						intent.putExtra("isExtUrl", 1);
						intent.putExtra("isNeedShare", true);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
						mydialog.dismiss();
					}
				});
				mydialog.negative.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						mydialog.dismiss();
					}

				});
				mydialog.show();
			} else {
				// items follows the order of resourses, so the picked index maps straight back to
				// resourses.get(item).
				String[] items = new String[realtyDao.resourses.size()];
				for (int i = 0; i < realtyDao.resourses.size(); i++) {
					items[i] = realtyDao.resourses.get(i).getTitle();
				}

				final OptionPicker picker = new OptionPicker(this, items);
				picker.setAnimationStyle(R.style.AnimationPicker); // 动画
				// Preselects the first entry, so submitting without scrolling picks resource 0.
				picker.setSelectedIndex(0);
				picker.setTextSize(12);
				picker.setTitleText("户型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources()
						.getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(
						R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);

				picker.setOnOptionPickListener(new OnOptionPickListener() {
					@Override
					public void onOptionPicked(final int item, String option) {
						final MyDialog dialog = new MyDialog(HousesmainActivity.this,
								getResources().getString(R.string.info),
								"当前观看链接消耗流量较大，确定继续前往吗");

						dialog.positive.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String rid = realtyDao.resourses.get(item).getRid();
								String title = realtyDao.resourses.get(item).getTitle();

								Intent intent = new Intent(HousesmainActivity.this,
										SharedWebViewActivity.class);
								intent.putExtra("weburl", realtyDao.realtyInfo.addressToTake +
										"rid=" + rid + "&phone=" + UserDAO.getUser(HousesmainActivity.this).phone + "&name=" + UserDAO.getUser(HousesmainActivity.this).name +
										"&avatar=" + UserDAO.getUser(HousesmainActivity.this).logo +
										"&source=pkb");
								intent.putExtra("title", realtyDao.realtyInfo.name + "-" + title);
								intent.putExtra("photo_url", realty_url);
								intent.putExtra("webtitle", realtyDao.realtyInfo.name + "-" + title);
								intent.putExtra("description", realtyDao.realtyInfo.name + "-" + title + "3D全景在线看房");
								intent.putExtra("isExtUrl", 1);
								intent.putExtra("isNeedShare", true);
								startActivity(intent);
								overridePendingTransition(R.anim.push_right_in,
										R.anim.push_right_out);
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
		}
		
		// Acts only while the showDiaog dialog is open.
		if (url.endsWith("/rs/comment/getDetailMore")) {
			if (!isDimiss) {
				if (cadapter==null) {
					// The adapter wraps the list object held in realtyDao.contentMoreRList when it
					// is created. Later replies only call notifyDataSetChanged, so they show only
					// changes made to that same list object.
					cadapter = new CommonAdapter<ContentR>(HousesmainActivity.this, realtyDao.contentMoreRList, R.layout.zhiyewenda) {

						@Override
						public void convert(ViewHolder holder, ContentR contentR) {
							holder.setText(R.id.name, contentR.name);
							holder.setText(R.id.creatTime, contentR.createDate);
							ImageViewPlus id_icon=(ImageViewPlus)holder.getConvertView().findViewById(R.id.id_icon);
						
							ImageLoader.getInstance().displayImage(contentR.head,
									id_icon,ZalteZaApp.options);
							holder.setText(R.id.content, contentR.content);
							holder.setVisibility(R.id.showcontent, View.GONE);
							holder.setVisibility(R.id.huifu, View.GONE);
							holder.setOnClickListener(R.id.delete,
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											confirmDeleteComment(contentR.ids);
										}
									});

						}
					};
					// isDimiss is false only after showDiaog, which assigns clistView, so
					// clistView is set when this line runs.
					clistView.setAdapter(cadapter);
				}else {
					cadapter.notifyDataSetChanged();
				}
				// The count shown is the size of the detail list, not a server total.
				zywd.setText("置业问答("+realtyDao.contentMoreRList.size()+")");
			}
		}
		
		// Rebuilds the inline list from scratch. removeAllViews runs first so a reload does not
		// duplicate rows, then one inflated row is added per comment, in contentRList order.
		if (url.endsWith("/rs/comment/getComments")) {

			contentlistview.removeAllViews();
			View footview = LayoutInflater.from(HousesmainActivity.this).inflate(
					R.layout.no_more, null);
			TextView view1 = (TextView) footview.findViewById(R.id.gengduo);
			
			for (int i = 0; i < realtyDao.contentRList.size(); i++) {
				// finalI copies the loop index so each row's handlers can store their own position
				// in cpostion.
				final int finalI=i;
				View view = LayoutInflater.from(HousesmainActivity.this).inflate(
						R.layout.zhiyewenda, null);
				final ContentR contentR=realtyDao.contentRList.get(i);
		
				TextView name=(TextView) view.findViewById(R.id.name);
				ImageViewPlus id_icon=(ImageViewPlus) view.findViewById(R.id.id_icon);
				TextView creatTime=(TextView) view.findViewById(R.id.creatTime);
				TextView delete=(TextView) view.findViewById(R.id.delete);
				TextView huifu=(TextView) view.findViewById(R.id.huifu);
				plid=contentR.id;
				// Delete asks for confirmation using contentR.ids. The reply comes back through
				// the delComment branches.
				delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmDeleteComment(contentR.ids);
					}
				});
				
				huifu.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the reply screen with request code 123, passing the comment text
						// and id.
						Intent intent=new Intent(HousesmainActivity.this,HousesmainHuifuActivity.class);
						intent.putExtra("content", contentR.content);
						intent.putExtra("id", contentR.id);
						startActivityForResult(intent, 123);
						
					}
				});
				final ImageView imageView=(ImageView) view.findViewById(R.id.chakangengduo);
				final TextView content=(TextView) view.findViewById(R.id.content);
				content.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the text expands it. The ellipsis is removed,
						// setSingleLine(false) lifts the two-line cap and the arrow is hidden.
						// Only the arrow's handler also resets the padding.
						content.setEllipsize(null);
						content.setSingleLine(false);
						imageView.setVisibility(View.GONE);
					}
				});
				LinearLayout info=(LinearLayout) view.findViewById(R.id.info);
				final TextView gengduo=(TextView) view.findViewById(R.id.gengduo);
				LinearLayout showcontent=(LinearLayout) view.findViewById(R.id.showcontent);
				TextView pname=(TextView)view.findViewById(R.id.pname);
				final PartColorTextView pcontent=(PartColorTextView) view.findViewById(R.id.pcontent);
				TextView morecontent=(TextView) view.findViewById(R.id.morecontent);
				LinearLayout showmorecontent=(LinearLayout) view.findViewById(R.id.showmorecontent);
				
				name.setText(contentR.name);
				ImageLoader.getInstance().displayImage(contentR.head,
						id_icon,ZalteZaApp.options);
				creatTime.setText(contentR.createDate);
				content.setText(contentR.content);
				
				// getLineCount is meaningful only after layout, so the check is posted. More than
				// two lines clamps the text to two with an ellipsis, adds 13 px right padding and
				// shows the arrow. For example, a five-line comment shows two lines plus the
				// arrow, while a two-line comment shows no arrow.
				content.post(new Runnable() {
					
					@Override
					public void run() {
						int line=content.getLineCount();
						if (line>2) {
							content.setEllipsize(TruncateAt.END);
							content.setLines(2);
							content.setPadding(0, 0, 13, 0);
							imageView.setVisibility(View.VISIBLE);
						}else {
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
				
				final ImageView imageView1=(ImageView) view.findViewById(R.id.chakangengduo1);
				// Only the first child reply is shown inline, with the same posted two-line clamp
				// as the main text.
				if (contentR.child.size()>0) {
					showcontent.setVisibility(View.VISIBLE);
					pcontent.setText(contentR.child.get(0).content);
					pcontent.post(new Runnable() {
						
						@Override
						public void run() {
							int line=pcontent.getLineCount();
							if (line>2) {
								pcontent.setEllipsize(TruncateAt.END);
								pcontent.setLines(2);
								pcontent.setPadding(0, 0, 13, 0);
								imageView1.setVisibility(View.VISIBLE);
							}else {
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
					// With more than one child reply, a count label and two entry points to
					// GerenhuidaActivity appear, the more row and the info row. Both use request
					// code 1003 and record cpostion, and only the info row passes delete_id. With
					// a single child, neither listener is attached.
					if (contentR.totalChild>1) {
						morecontent.setText("查看"+contentR.totalChild+"个回答");
						morecontent.setVisibility(View.VISIBLE);
						showmorecontent.setVisibility(View.VISIBLE);
						showmorecontent.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(HousesmainActivity.this,GerenhuidaActivity.class);
								intent.putExtra("id", contentR.id);
								intent.putExtra("type", contentR.type);
								intent.putExtra("id_icon", contentR.head);
								intent.putExtra("xingming", contentR.name);
								intent.putExtra("time", contentR.createDate);
								intent.putExtra("wen", contentR.content);
								if (realtyDao.realtyInfo!=null) {
									intent.putExtra("name", realtyDao.realtyInfo.name);
								}
								startActivityForResult(intent, 1003);
								// This transition is applied through
								// BelvoviaMainActivity.getActivity(), not this activity, unlike
								// the info-row handler below.
								BelvoviaMainActivity.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
								cpostion=finalI;
							}
						});
						
						info.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(HousesmainActivity.this,GerenhuidaActivity.class);
								intent.putExtra("id", contentR.id);
								intent.putExtra("type", contentR.type);
								intent.putExtra("id_icon", contentR.head);
								intent.putExtra("xingming", contentR.name);
								intent.putExtra("time", contentR.createDate);
								intent.putExtra("wen", contentR.content);
								intent.putExtra("delete_id", contentR.ids);
								if (realtyDao.realtyInfo!=null) {
									intent.putExtra("name", realtyDao.realtyInfo.name);
								}
								startActivityForResult(intent, 1003);
								overridePendingTransition(R.anim.push_bottom_in,
										R.anim.push_bottom_out);
								cpostion=finalI;
							}
						});

						
					}else {
						showmorecontent.setVisibility(View.GONE);
					}					
				}else {
					showcontent.setVisibility(View.GONE);
					showmorecontent.setVisibility(View.GONE);
				}
			
				contentlistview.addView(view);
			}
			
			// When paginated is present, the label uses the server's totalRow rather than the list
			// size, and zywd_more replaces wenda.
			if (realtyDao.paginated!=null) {
				zywd.setText("置业问答("+realtyDao.paginated.totalRow+")");
				findViewById(R.id.zywd_more).setVisibility(View.VISIBLE);
				findViewById(R.id.wenda).setVisibility(View.GONE);
			}
		}
		
		// Second handler for the same delete reply: a success toast followed by another reload of
		// the current comment page.
		if (url.endsWith("/rs/comment/delComment")) {
			Util.showToastView(HousesmainActivity.this, "删除成功");
			realtyDao.getContent(realty_id,contentpage);
		}
		
	}

	/**
	 * Fills the screen from realtyDao.realtyInfo on each info reply. It dereferences realtyInfo
	 * and its lists (realty_photo, productShareTrackInfo, residentCommissioners, articleInfos, the
	 * three photo categories, realties), and pinpaiArrayList must hold at least one element
	 * because get(0) is read. Listeners are attached again on every run, replacing the previous
	 * ones.
	 */
	public void setData() {

		title.setText(realtyDao.realtyInfo.name);  //楼盘名称
		name.setText(realtyDao.realtyInfo.name);  //楼盘名称
			land_type=realtyDao.realtyInfo.land_type;
			house_type=realtyDao.realtyInfo.house_type;
			
			// Tags are made by splitting land_type, then house_type, on commas, e.g. "住宅,商业" and
			// "精装" give three tags. biaoqian and flowLayout are cleared first because setData
			// runs again on each reload.
			biaoqian.clear();
			flowLayout.removeAllViews();
			if (!TextUtil.isEmpty(land_type)) {
				String[] land=land_type.split(",");
				for (int i = 0; i < land.length; i++) {
					biaoqian.add(land[i]);
				}
			}
			if (!TextUtil.isEmpty(house_type)) {
				String[] house=house_type.split(",");
				for (int i = 0; i < house.length; i++) {
					biaoqian.add(house[i]);
				}
			}
			if (biaoqian.size()==0) {
				flowLayout.setVisibility(View.GONE);
			}else {
				for (int i = 0; i < biaoqian.size(); i++) {
					TextView tv=(TextView) mInflater.inflate(R.layout.biaoqian_label, flowLayout,false);
					tv.setText(biaoqian.get(i));
					tv.setTextColor(0xFF27A1FF);
					flowLayout.addView(tv);
				}
			}
			// An empty field gets the placeholder text. The same pattern repeats for most text
			// fields below.
			if (TextUtil.isEmpty(realtyDao.realtyInfo.priceUnit)) {
				priceUnit.setText("暂无");
			}else {
				priceUnit.setText(realtyDao.realtyInfo.priceUnit);
			}
			if (TextUtil.isEmpty(realtyDao.realtyInfo.remark1)) {
				remark1.setText("暂无");
			}else {
				remark1.setText(realtyDao.realtyInfo.remark1);
			}
			// The remark2 and remark3 rows are shown when the value is not exactly "". This method
			// never hides them, so once shown they stay visible through later reloads.
			remark2.setText(realtyDao.realtyInfo.remark2);
			if (!"".equals(realtyDao.realtyInfo.remark2)) {
				youhui1.setVisibility(View.VISIBLE);
			}
			

			remark3.setText(realtyDao.realtyInfo.remark3);
			if (!"".equals(realtyDao.realtyInfo.remark3)) {
				youhui2.setVisibility(View.VISIBLE);
			}
			
			if (TextUtil.isEmpty(realtyDao.realtyInfo.sale_address)) {
				project_address.setText("暂无");
			}else {
			project_address.setText(realtyDao.realtyInfo.sale_address);
			}
			countProduct.setText(realtyDao.realtyInfo.countProduct);
			// Needs both lati and longti to be non-empty; otherwise a toast is shown. The map
			// screen gets pos 0 with the coordinates, name and sale address.
			findViewById(R.id.dizhi).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
						Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
						}else {
							Intent i = new Intent(HousesmainActivity.this,
									HouseDetailMapActivity.class);
							i.putExtra("pos", 0);
							i.putExtra("lati", realtyDao.realtyInfo.lati);
							i.putExtra("longti", realtyDao.realtyInfo.longti);
							i.putExtra("realty_name", realtyDao.realtyInfo.name);
							i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
							startActivity(i);
						}
				}
			});
			// Opens ShareHouseActivity for realty_id.
			findViewById(R.id.guanzhu).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(HousesmainActivity.this,ShareHouseActivity.class);
					i.putExtra("id", realty_id);
					startActivity(i);
					
				}
			});
			// Sizes 1 to 6 show that many slots in order and load each headimgurl into them. Any
			// other size, including 0 and anything over 6, shows the first three slots and loads
			// no image. Slots are only ever made visible here, so a reload with fewer entries
			// leaves the earlier ones shown.
			if (realtyDao.realtyInfo.productShareTrackInfo.size()==1) {
				touxiang.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,icon,ZalteZaApp.options);
			}else if (realtyDao.realtyInfo.productShareTrackInfo.size()==2) {
				touxiang.setVisibility(View.VISIBLE);
				touxiang1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,icon,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,icon1,ZalteZaApp.options);
			}else if (realtyDao.realtyInfo.productShareTrackInfo.size()==3) {
				touxiang.setVisibility(View.VISIBLE);
				touxiang1.setVisibility(View.VISIBLE);
				touxiang2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,icon,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,icon1,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,icon2,ZalteZaApp.options);
			}else if (realtyDao.realtyInfo.productShareTrackInfo.size()==4) {
				touxiang.setVisibility(View.VISIBLE);
				touxiang1.setVisibility(View.VISIBLE);
				touxiang2.setVisibility(View.VISIBLE);
				touxiang3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,icon,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,icon1,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,icon2,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(3).headimgurl,icon3,ZalteZaApp.options);
			}else if (realtyDao.realtyInfo.productShareTrackInfo.size()==5) {
				touxiang.setVisibility(View.VISIBLE);
				touxiang1.setVisibility(View.VISIBLE);
				touxiang2.setVisibility(View.VISIBLE);
				touxiang3.setVisibility(View.VISIBLE);
				touxiang4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,icon,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,icon1,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,icon2,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(3).headimgurl,icon3,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(4).headimgurl,icon4,ZalteZaApp.options);
			}else if (realtyDao.realtyInfo.productShareTrackInfo.size()==6) {
				touxiang.setVisibility(View.VISIBLE);
				touxiang1.setVisibility(View.VISIBLE);
				touxiang2.setVisibility(View.VISIBLE);
				touxiang3.setVisibility(View.VISIBLE);
				touxiang4.setVisibility(View.VISIBLE);
				touxiang5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,icon,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,icon1,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,icon2,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(3).headimgurl,icon3,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(4).headimgurl,icon4,ZalteZaApp.options);
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(5).headimgurl,icon5,ZalteZaApp.options);
			}else {
				touxiang.setVisibility(View.VISIBLE);
				touxiang1.setVisibility(View.VISIBLE);
				touxiang2.setVisibility(View.VISIBLE);
			
		}				
				
		// Placeholder handler. It is replaced further down when brand info is present.
		findViewById(R.id.ppjs).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.showToastView(HousesmainActivity.this, "暂时没有品牌介绍");
				
			}
		});
				
		findViewById(R.id.fdjs).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HousesmainActivity.this,
						FangdaijisuanActivity.class);
				startActivity(i);
			}
		});
		
		// Passes goufangzige to the qualification screen.
		findViewById(R.id.gfzg).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HousesmainActivity.this,
						GoufangzigeActivity.class);
				i.putExtra("goufangzige", realtyDao.realtyInfo.goufangzige);
				startActivity(i);
				
			}
		});
		

		// Cleared before rebuilding so repeated info replies do not stack photos or fragments.
		mlist.clear();
		myimg.clear();
		mFragments.clear();
		// For example, 4 photos give allpage "4" and page "1" and hide the placeholder image. No
		// photos give "0" for both and show the placeholder.
		if (realtyDao.realtyInfo.realty_photo.size()>0) {
			realty_photo.setVisibility(View.GONE);
			allpage.setText(String.valueOf(realtyDao.realtyInfo.realty_photo.size()));
			page.setText("1");	
			for (int i = 0; i < realtyDao.realtyInfo.realty_photo.size(); i++) {
				    myimg.add(realtyDao.realtyInfo.realty_photo.get(i).url);
                   
			}
				
		}else {
			page.setText("0");	
			allpage.setText("0");
			realty_photo.setVisibility(View.VISIBLE);
		}

		mlist.add(myimg);
		for (int i = 0; i < mlist.size(); i++) {

				// The single fragment receives the full realty_photo list and the URL list, and is
				// handed the page TextView.
				NewPagerFragment fragment = NewPagerFragment.newInstance(realtyDao.realtyInfo.realty_photo, mlist.get(i));
					fragment.textView = page;				
				mFragments.add(fragment);
		}
		// A new adapter is built on every run over the rebuilt mFragments, with one page kept
		// off-screen on each side.
		pagerAdapter = new PagerAdapter(getSupportFragmentManager(),
				mFragments);
		view_pager.setOffscreenPageLimit(1); 
		view_pager.setAdapter(pagerAdapter);
		
		// With no articles, zxdt is hidden. Its click handler, attached later, reads element 0,
		// which exists only when the list is non-empty.
		if (realtyDao.realtyInfo.articleInfos.size()==0) {
			findViewById(R.id.zxdt).setVisibility(View.GONE);
		}else {
			dongtai.setText(realtyDao.realtyInfo.articleInfos.get(0).title);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.filingExpiryTime)) {
			bbsh.setText("暂无");
		}else {
			bbsh.setText(realtyDao.realtyInfo.filingExpiryTime);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.viewExpiryTime)) {
			dksh.setText("暂无");
		}else {
			dksh.setText(realtyDao.realtyInfo.viewExpiryTime);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.filingProtectedTime)) {
			bbyx.setText("暂无");
		}else {
			bbyx.setText(realtyDao.realtyInfo.filingProtectedTime);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.viewProtectedTime)) {
			dkyx.setText("暂无");
		}else {
			dkyx.setText(realtyDao.realtyInfo.viewProtectedTime);
		}
		// Unlike the other fields, an empty point hides its whole row instead of showing the
		// placeholder.
		if (TextUtil.isEmpty(realtyDao.realtyInfo.point)) {
			findViewById(R.id.yongjindianwei).setVisibility(View.GONE);
		}else {
			yjdw.setText(realtyDao.realtyInfo.point);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.mark)) {
			bbtx.setText("暂无");
		}else {
			bbtx.setText(realtyDao.realtyInfo.mark);
		}
		// The row is hidden only when all three money fields are empty. The dialog receives
		// filingMoney, daikanMoney2 and chengjiaoMoney.
		if (TextUtil.isEmpty(realtyDao.realtyInfo.filingMoney)&&TextUtil.isEmpty(realtyDao.realtyInfo.daikanMoney)&&TextUtil.isEmpty(realtyDao.realtyInfo.chengjiaoMoney)) {
			findViewById(R.id.fyxqhd).setVisibility(View.GONE);	
		}else {
			findViewById(R.id.fyxqhd).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final HuodongDialog dialog=new HuodongDialog(HousesmainActivity.this,realtyDao.realtyInfo.filingMoney,realtyDao.realtyInfo.daikanMoney2,realtyDao.realtyInfo.chengjiaoMoney);
					dialog.queding.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();						
						}
					});
					dialog.show();
				}
			});		
		}
		// Branches on the commissioner count. 0 hides guwen1 and guwen2, 1 fills the first slot
		// and hides both others, and 2 fills two slots and hides guwen2. 3 or more fills three
		// slots and ignores the rest. A missing image URL sets default_icon as the background
		// instead of loading anything.
		if (realtyDao.realtyInfo.residentCommissioners.size()==0) {
			findViewById(R.id.guwen1).setVisibility(View.GONE);
			findViewById(R.id.guwen2).setVisibility(View.GONE);
		}else if (realtyDao.realtyInfo.residentCommissioners.size()==1) {
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl, zxgw_icon,ZalteZaApp.options);
			}
			xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
			chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			findViewById(R.id.guwen1).setVisibility(View.GONE);
			findViewById(R.id.guwen2).setVisibility(View.GONE);
		}else if (realtyDao.realtyInfo.residentCommissioners.size()==2) {
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl, zxgw_icon,ZalteZaApp.options);
			}
			xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
			chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon1).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl, zxgw_icon1,ZalteZaApp.options);
			}
			xingming1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerName);
			chenghao1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).labels);
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			findViewById(R.id.message1).setVisibility(View.VISIBLE);
			findViewById(R.id.guwen2).setVisibility(View.GONE);
		}else if (realtyDao.realtyInfo.residentCommissioners.size()==3) {
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl, zxgw_icon,ZalteZaApp.options);
			}
			xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
			chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon1).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl, zxgw_icon1,ZalteZaApp.options);
			}
			xingming1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerName);
			chenghao1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).labels);
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon2).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl, zxgw_icon2,ZalteZaApp.options);
			}
			xingming2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerName);
			chenghao2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).labels);
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			findViewById(R.id.message1).setVisibility(View.VISIBLE);
			findViewById(R.id.message2).setVisibility(View.VISIBLE);

		}else {
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl, zxgw_icon,ZalteZaApp.options);
			}
			xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
			chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon1).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl, zxgw_icon1,ZalteZaApp.options);
			}
			xingming1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerName);
			chenghao1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).labels);
			if (TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl)) {
				findViewById(R.id.zxgw_icon2).setBackgroundResource(R.mipmap.default_icon);
			}else {
				ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl, zxgw_icon2,ZalteZaApp.options);
			}
			xingming2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerName);
			chenghao2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).labels);
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			findViewById(R.id.message1).setVisibility(View.VISIBLE);
			findViewById(R.id.message2).setVisibility(View.VISIBLE);
		}
		
		
		// 判断楼盘是否已收藏
		if (realtyDao.realtyInfo.iscollect) {
			coolect.setImageResource(R.mipmap.shoucang);
		} else {
			coolect.setImageResource(R.mipmap.weishoucang);
		}

		if (baobei_create == null) {
			baobei_create = (TextView) findViewById(R.id.baobei_create);
		}
		// isFiling is a string compared with "false". Exactly "false" enables the report button in
		// blue; any other value disables it in grey. The field must be non-null.
		if (realtyDao.realtyInfo.isFiling.equals("false")) {
			baobei_create.setEnabled(true);
			baobei_create.setBackgroundColor(0xFF27A1FF);
			findViewById(R.id.bbkhview).setBackgroundColor(0xFF27A1FF);
		}else {  
			baobei_create.setEnabled(false);
			baobei_create.setBackgroundColor(0xFFC6C6C6);
			findViewById(R.id.bbkhview).setBackgroundColor(0xFFC6C6C6);
		}
		findViewById(R.id.phone).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls the first commissioner's mobile, or a fixed fallback number when the list
				// is empty.
				Intent call = new Intent(Intent.ACTION_CALL);
				if (realtyDao.realtyInfo.residentCommissioners.size()!=0) {
					PhoneUtils.getInstance(HousesmainActivity.this).callPhone(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerMobile);
				}else {
					PhoneUtils.getInstance(HousesmainActivity.this).callPhone("4000000000");
				}	}
		});
		// phone1 reads index 1 and so needs at least two commissioners; phone2 reads index 2 and
		// needs three.
		findViewById(R.id.phone1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneUtils.getInstance(HousesmainActivity.this).callPhone(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerMobile);
				
			}
		});
		findViewById(R.id.phone2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneUtils.getInstance(HousesmainActivity.this).callPhone(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerMobile);				
			}
		});
		// With no commissioners, the first message entry is hidden.
		if (realtyDao.realtyInfo.residentCommissioners.size()==0) {
			findViewById(R.id.message).setVisibility(View.GONE);
		}
		// Each message entry texts the commissioner at the matching index with an empty body.
		findViewById(R.id.message).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneUtils.getInstance(HousesmainActivity.this).sendMessage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerMobile, "");
				
			}
		});
		findViewById(R.id.message1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneUtils.getInstance(HousesmainActivity.this).sendMessage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerMobile, "");
					
			}
		});
		findViewById(R.id.message2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				PhoneUtils.getInstance(HousesmainActivity.this).sendMessage(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerMobile, "");	
				
						}
		});

		findViewById(R.id.zxdt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The article URL is SERVER_PRODUCTION plus "/rs/article/view/", the news id and
				// ".jhtml". For example, id "42" gives the server base followed by
				// "/rs/article/view/42.jhtml". The description is empty when the short content is
				// null or the literal text "null".
				String id =realtyDao.realtyInfo.articleInfos.get(0).getNewsid();
				final String webUrl = BelvoviaAppConst.SERVER_PRODUCTION+ "/rs/article/view/"+ id + ".jhtml";
				Intent intent = new Intent(HousesmainActivity.this,ShareWebViewActivitys.class);
				intent.putExtra("isMini", true);
				intent.putExtra("id", id);
				intent.putExtra("weburl", webUrl);
				intent.putExtra("title", "新闻详情");
				intent.putExtra("webtitle",realtyDao.realtyInfo.articleInfos.get(0).getTitle());
				intent.putExtra("photo_url", "http://www.house.example/upload/image/logo.png");
				intent.putExtra("description", realtyDao.realtyInfo.articleInfos.get(0).getShortContent() != null 
				&& !realtyDao.realtyInfo.articleInfos.get(0).getShortContent().trim().equals("null") ? realtyDao.realtyInfo.articleInfos.get(0).getShortContent()
				: "");
				intent.putExtra("isExtUrl", 1);
				intent.putExtra("articleCategory", 6);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		
		
		
		
		imageLoader.displayImage(realtyDao.realtyInfo.image, image,ZalteZaApp.options_head);
		// Developer, opening, handover, ownership and building-type fields follow the placeholder
		// pattern.
		if (TextUtil.isEmpty(realtyDao.realtyInfo.developer_name)) {
			kfs.setText("暂无");	
		}else {
			kfs.setText(realtyDao.realtyInfo.developer_name);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.kaipanshijian)) {
			kpsj.setText("暂无");	
		}else {
			kpsj.setText(realtyDao.realtyInfo.kaipanshijian);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.jiaofang)) {
			jfsj.setText("暂无");	
		}else {
			jfsj.setText(realtyDao.realtyInfo.jiaofang);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.chanquan)) {
			cqnx.setText("暂无");	
		}else {
			cqnx.setText(realtyDao.realtyInfo.chanquan);
		}
		if (TextUtil.isEmpty(realtyDao.realtyInfo.jianzhuleibie)) {
			jzlx.setText("暂无");	
		}else {
			jzlx.setText(realtyDao.realtyInfo.jianzhuleibie);
		}
		
		// The map entries share one check and differ only in pos. zbpt_more, realty_location_photo
		// and bus send 0, school sends 1, restaurant 2, shopping 3 and hospital 4.
		findViewById(R.id.zbpt_more).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
					Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
					}else {
						Intent i = new Intent(HousesmainActivity.this,
								HouseDetailMapActivity.class);
						i.putExtra("pos", 0);
						i.putExtra("lati", realtyDao.realtyInfo.lati);
						i.putExtra("longti", realtyDao.realtyInfo.longti);
						i.putExtra("realty_name", realtyDao.realtyInfo.name);
						i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
						startActivity(i);
					}
			}
		});
				
		
		
		// For an abroad property, this listener is replaced below by one that does nothing.
		findViewById(R.id.realty_location_photo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
							Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
							}else {
								Intent i = new Intent(HousesmainActivity.this,
										HouseDetailMapActivity.class);
								i.putExtra("pos", 0);
								i.putExtra("lati", realtyDao.realtyInfo.lati);
								i.putExtra("longti", realtyDao.realtyInfo.longti);
								i.putExtra("realty_name", realtyDao.realtyInfo.name);
								i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
								startActivity(i);
							}
					}
				});
		
		findViewById(R.id.bus).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
							Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
							}else {
								Intent i = new Intent(HousesmainActivity.this,
										HouseDetailMapActivity.class);
								i.putExtra("pos", 0);
								i.putExtra("lati", realtyDao.realtyInfo.lati);
								i.putExtra("longti", realtyDao.realtyInfo.longti);
								i.putExtra("realty_name", realtyDao.realtyInfo.name);
								i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
								startActivity(i);
							}
					}
				});
		
		findViewById(R.id.school).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
							Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
							}else {
								Intent i = new Intent(HousesmainActivity.this,
										HouseDetailMapActivity.class);
								i.putExtra("pos", 1);
								i.putExtra("lati", realtyDao.realtyInfo.lati);
								i.putExtra("longti", realtyDao.realtyInfo.longti);
								i.putExtra("realty_name", realtyDao.realtyInfo.name);
								i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
								startActivity(i);
							}
					}
				});
		
		
		findViewById(R.id.restaurant).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
							Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
							}else {
								Intent i = new Intent(HousesmainActivity.this,
										HouseDetailMapActivity.class);
								i.putExtra("pos", 2);
								i.putExtra("lati", realtyDao.realtyInfo.lati);
								i.putExtra("longti", realtyDao.realtyInfo.longti);
								i.putExtra("realty_name", realtyDao.realtyInfo.name);
								i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
								startActivity(i);
							}
					}
				});
		
		findViewById(R.id.shopping).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
							Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
							}else {
								Intent i = new Intent(HousesmainActivity.this,
										HouseDetailMapActivity.class);
								i.putExtra("pos", 3);
								i.putExtra("lati", realtyDao.realtyInfo.lati);
								i.putExtra("longti", realtyDao.realtyInfo.longti);
								i.putExtra("realty_name", realtyDao.realtyInfo.name);
								i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
								startActivity(i);
							}
					}
				});
		
		findViewById(R.id.hospital).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
							Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
							}else {
								Intent i = new Intent(HousesmainActivity.this,
										HouseDetailMapActivity.class);
								i.putExtra("pos", 4);
								i.putExtra("lati", realtyDao.realtyInfo.lati);
								i.putExtra("longti", realtyDao.realtyInfo.longti);
								i.putExtra("realty_name", realtyDao.realtyInfo.name);
								i.putExtra("realty_address", realtyDao.realtyInfo.sale_address);
								startActivity(i);
							}
					}
				});
		// realtyName carries the realty_name field, which only handler message 2 sets;
		// realtyInfo.name goes as mingcheng.
		findViewById(R.id.zywd_more).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(HousesmainActivity.this,ZhiyewendaActivity.class);
				i.putExtra("realtyName", realty_name);
				i.putExtra("realty_id", realty_id);
				i.putExtra("mingcheng", realtyDao.realtyInfo.name);
				startActivity(i);
				
			}
		});
		
		// Abroad properties load a static map image with latitude before longitude, and their
		// location tap does nothing.
		if (isabroad) {
			realty_location_photo.setVisibility(View.VISIBLE);
			String url = "http://ditu.google.cn/maps/api/staticmap?zoom=14&size=640x400&maptype=roadmap&markers=size:mid|color:red|label:S|"
					+realtyDao.realtyInfo.lati + "," + realtyDao.realtyInfo.longti+ "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
			ImageLoader.getInstance().displayImage(url,
					realty_location_photo,ZalteZaApp.options);
			realty_location_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		} else {
			
			// Domestic properties with an empty longti load a null URL, so the loader shows
			// whatever options_head sets for an empty URI. Otherwise the map URL puts longitude
			// before latitude. longti must be non-null for equals.
			if (realtyDao.realtyInfo.longti.equals("")) {
				String  url = null;
				ImageLoader.getInstance().displayImage(url, realty_location_photo,ZalteZaApp.options_head);
			} else {
				String url = "http://api.map.baidu.com/staticimage?width=600&height=300&center="
						+ realtyDao.realtyInfo.longti + "," + realtyDao.realtyInfo.lati+ "&markers="+ realtyDao.realtyInfo.longti + "," + realtyDao.realtyInfo.lati+ "&zoom=17&markerStyles=l,A,0xff0000";
				ImageLoader.getInstance().displayImage(url,
						realty_location_photo,ZalteZaApp.options);
			}
		}
		
		// Each category shows its first small image, or default_image when it is empty.
		if (realtyDao.realtyInfo.xiaoguo_photo.size()!=0) {
			ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.xiaoguo_photo.get(0).small, xgt,ZalteZaApp.options_head);
		} else {
			xgt.setImageResource(R.drawable.default_image);
		}
		
		if (realtyDao.realtyInfo.shijing_photo.size()!=0) {
			ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.shijing_photo.get(0).small, sjt,ZalteZaApp.options_head);
		} else {
			sjt.setImageResource(R.drawable.default_image);
		}
		
		if (realtyDao.realtyInfo.yangban_photo.size()!=0) {
			ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.yangban_photo.get(0).small, ybj,ZalteZaApp.options_head);
		} else {
			ybj.setImageResource(R.drawable.default_image);
		}
		
		// The adapter is created once. Later runs only notify it, so it keeps showing the list
		// object passed on the first call.
		if (adapter == null) {
			adapter = new XiangsiloupaoAdapter(HousesmainActivity.this,realtyDao.realtyInfo.realties, true);
			adapter.parentHandler=handler;
			realty_listview.setAdapter(adapter);
			
		} else {
			adapter.notifyDataSetChanged();
		}

		// Row count may have changed, so the list height is recomputed after the adapter update.
		setlistviewHeight();
		
		if (realtyDao.realtyInfo.isShowAddress) {
			findViewById(R.id.image).setVisibility(View.VISIBLE);
			findViewById(R.id.qjkf_view).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.image).setVisibility(View.VISIBLE);
			findViewById(R.id.qjkf_view).setVisibility(View.VISIBLE);
		}
		
		// A non-null first brand entry shows the brand section. Its two tabs switch the underline
		// and show or hide pinpaiview.
		if (realtyDao.realtyInfo.pinpaiArrayList.get(0)!=null) {
			findViewById(R.id.showview).setVisibility(View.VISIBLE);
			findViewById(R.id.pinpai).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					findViewById(R.id.hengxian).setVisibility(View.VISIBLE);
					findViewById(R.id.hengxian1).setVisibility(View.GONE);
					findViewById(R.id.pinpaiview).setVisibility(View.VISIBLE);
				}
			});
			findViewById(R.id.xiangmu).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					findViewById(R.id.hengxian).setVisibility(View.GONE);
					findViewById(R.id.hengxian1).setVisibility(View.VISIBLE);
					findViewById(R.id.pinpaiview).setVisibility(View.GONE);
				}
			});
			ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.pinpaiArrayList.get(0).bgImage, pinpaibg,ZalteZaApp.options);
			// ppjs, guanyuwomen and pinpaizuopin each read a type code: "0" opens the gallery, "1"
			// the video player and "2" a web page. Any other code does nothing.
			findViewById(R.id.ppjs).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ("0".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduceTypes)) {
						Tupian(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduce);
					}else if ("1".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduceTypes)) {
						Shipin(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduce);
					}else if ("2".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduceTypes)) {
						Webview(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduce,"品牌介绍");
					}
					
					
				}

				
			});
findViewById(R.id.guanyuwomen).setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		if ("0".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUsType)) {
			Tupian(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUs
);
		}else if ("1".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUsType)) {
			Shipin(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUs
);
		}else if ("2".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUsType)) {
			Webview(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUs
,"关于我们");
		}
		
	}
});
findViewById(R.id.pinpaizuopin).setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		if ("0".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorksType)) {
			Tupian(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorks
);
		}else if ("1".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorksType)) {
			Shipin(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorks
);
		}else if ("2".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorksType)) {
			Webview(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorks
,"品牌作品");
		}
		
	}
});
		}else {
			findViewById(R.id.showview).setVisibility(View.GONE);
		}
		
		// The report action reads int "logininfor" from its own preferences file, defaulting to 1.
		baobei_create.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final SharedPreferences sp = HousesmainActivity.this.getSharedPreferences("logininfor",
						Context.MODE_PRIVATE);
				int	 loginshared  = sp.getInt("logininfor", 1);
				// With 0, the ManagerSession path applies. An empty sid or uid sends the user to
				// login and closes this screen; otherwise a refusal toast worded for abroad or
				// domestic is shown. A null session, sid or uid does nothing.
				if (loginshared==0) {
					ManagerSession managerSession = ManagerSession.getInstance();
					if ((managerSession != null) && (managerSession.sid != null)
							&& (managerSession.uid != null)) {
						if (managerSession.sid.equals("")
								|| managerSession.uid.equals("")) {

							final Intent intent = new Intent(HousesmainActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}else if (realtyDao != null&&realtyDao.realtyInfo!=null) {
							if (realtyDao.realtyInfo.isAbroad) {
								Util.showToastView(HousesmainActivity.this, "非经纪人不能推荐!");
								return;
							}else {
								Util.showToastView(HousesmainActivity.this, "非经纪人不能报备!");
								return;
							}
						}
					}
				}else {
				// Otherwise Util.isLogin must be true. A null company_name or the marker string
				// stops with a toast, and a null realtyInfo closes the screen. Abroad properties
				// open AbroadLandAddActivity and others open NewRealtyBaoBeiCreateActivity.
				// Exceptions are only logged.
				if (Util.isLogin(HousesmainActivity.this)) {

					if(UserDAO.user!=null){
						if(UserDAO.user.company_name==null){
							if(null != HousesmainActivity.this){
								Util.showToastView(HousesmainActivity.this, "请到个人中心之后在重复此操作");
								return;}

						}
						if (UserDAO.user.company_name.contains("普通用户")) {
							Util.showToastView(HousesmainActivity.this, "普通用户不支持该操作");
							return;
						}
					}
					if (null == realtyDao.realtyInfo) {
						finish();
					}else {
						
					
			
				if(Util.isLogin(HousesmainActivity.this)){
					try {
						if (realtyDao.realtyInfo.isAbroad) { // 是否海外房源
							try {
								Intent intent = new Intent(
										HousesmainActivity.this,
										AbroadLandAddActivity.class);
								intent.putExtra("areaName",
										realtyDao.realtyInfo.areaName);
								intent.putExtra("areaId",
										realtyDao.realtyInfo.areaId);
								intent.putExtra("realty_name",
										realtyDao.realtyInfo.name);
								intent.putExtra("realty_id", realtyDao.realtyInfo.id);
								startActivity(intent);
							} catch (Exception e) {
								Log.e(
										"HousesmainActivity", "跳转异常");
							}

						} else {
							Intent intent = new Intent(
									HousesmainActivity.this,
									NewRealtyBaoBeiCreateActivity.class);
							intent.putExtra("realty_id", realty_id);
							intent.putExtra("realty_name", realtyDao.realtyInfo.name);
							intent.putExtra("url", realty_url);
							intent.putExtra(
									"idCardLast6Show",
									realtyDao.realtyInfo.idCardLast6Show);
							startActivity(intent);
						}
					} catch (Exception e) {
						Log.e(
								"HousesmainActivity", "跳转异常");
					}
				}
					}
			}
		}}
		});
	}




/**
 * A null hu_xing_photo leaves both sections as they are, and an empty one hides them. A non-empty
 * list shows them, and the adapter and its item listener are created only on the first non-empty
 * call. Each item click sends the position and that entry's url, videoUrl and index.
 */
private void sethuxing() {
		
		if(realtyDao.realtyInfo.hu_xing_photo!=null){
			if (realtyDao.realtyInfo.hu_xing_photo.size()>0) {
				if (null == saleadapter) {
					saleadapter = new NewHousehuxingAdapter(realtyDao.realtyInfo.hu_xing_photo, HousesmainActivity.this);
					listView.setAdapter(saleadapter);
					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent i = new Intent(HousesmainActivity.this,
									HuxingxiangqingActivity.class);

							i.putExtra("realty_id", realty_id);
							i.putExtra("position", position);
							i.putExtra("url",
									realtyDao.realtyInfo.hu_xing_photo.get(position).url);
							i.putExtra(
									"videoUrl",
									realtyDao.realtyInfo.hu_xing_photo.get(position).videoUrl);
							i.putExtra(
									"index",
									realtyDao.realtyInfo.hu_xing_photo.get(position).index);
							startActivity(i);
						}
					});

				}
			
			findViewById(R.id.zxgw_view).setVisibility(View.VISIBLE);
			findViewById(R.id.zshx).setVisibility(View.VISIBLE);
			}else {
				findViewById(R.id.zxgw_view).setVisibility(View.GONE);
				findViewById(R.id.zshx).setVisibility(View.GONE);
			}
			
		}
		
		
	}

	/**
	 * Returns the saved JSON array text for the current Session.uid, or "" when nothing is stored.
	 */
	public String  getSaveList(){
		Session.getInstance();
		return loupanlist.getString("loupanlist"+Session.uid, "");
	}
	
	/**
	 * Keeps a most-recent-first history of at most ten properties. If the stored text is empty,
	 * the list starts with the current info, which the dedupe loop then removes and re-adds,
	 * leaving one entry. If ten entries were stored, the last is dropped before the dedupe, so ten
	 * entries that include the current one give 10→9→8→9, and ten that do not give 10→9→10.
	 */
	public void writeDate() {
		try {
			List<RealtyInfo> savelist = new ArrayList<RealtyInfo>();
			String data = getSaveList();
			if(data == null || "".equals(data)){
				savelist.add(realtyDao.realtyInfo);
			}else{
				JSONArray jsonArray = new JSONArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						RealtyInfo message = RealtyInfo.fromJson(object);
						savelist.add(message);
					}
				}
			}
			
			// The cap applies before the dedupe, so the oldest entry is dropped even when the
			// current property was already in the list.
			if(savelist.size() == 10){
				savelist.remove(9);
			}
			// Removes at most one earlier copy of the current id; realtyInfo.id must be non-null.
			for (int i = 0; i < savelist.size(); i++) {
				String id = savelist.get(i).id;
				if(realtyDao.realtyInfo.id.equals(id))
				{
					savelist.remove(i);
					break;
				}
			}
			savelist.add(0, realtyDao.realtyInfo);
			
			JSONArray array = new JSONArray();
			for (int i = 0; i < savelist.size(); i++) {
				array.put(savelist.get(i).toJson());
			}
			
			String result = array.toString();
			Session.getInstance();
			// commit writes synchronously, and the key includes Session.uid.
			loupanlist.edit().putString("loupanlist"+Session.uid, result).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a bottom-anchored share dialog as wide as the display. Each option dismisses it after
	 * acting, except the poster option when Util.isLogin is false.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(HousesmainActivity.this, R.style.dialog);
		View view = LayoutInflater.from(HousesmainActivity.this).inflate(
				R.layout.share_dao_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
		p.width = d.getWidth();
		mDialog.getWindow().setAttributes(p);

		LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
		LinearLayout zizhihaibao = (LinearLayout) view.findViewById(R.id.zizhihaibao);
		LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
		// smallapp is hidden, but its listener calls wechatShare(3), which takes the timeline
		// scene because the flag is not 0.
		smallapp.setVisibility(View.GONE);
		TextView negative = (TextView) view.findViewById(R.id.no);
		smallapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(3);
				mDialog.dismiss();
			}
		});
		// scene_session opens HouseShareActivity with flag 3, and scene_timeline with flag 1. Both
		// close this screen instead when the info or its name is missing.
		scene_session.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HousesmainActivity.this, HouseShareActivity.class);
				if(realtyDao.realtyInfo != null && realtyDao.realtyInfo.name != null)
				{
					i.putExtra("mTitle", realtyDao.realtyInfo.name);
					i.putExtra("dTitle", realtyDao.realtyInfo.jianjie);
					i.putExtra("houseId", realtyDao.realtyInfo.id);
					i.putExtra("shareUrl", realtyDao.realtyInfo.shareUrl);
					i.putExtra("photoUrl", realtyDao.realtyInfo.imageUrl);
					i.putExtra("flag", 3);
					// smallPhotoUrl is the first photo's thumb, or "" when there are none.
					i.putExtra("smallPhotoUrl",realtyDao.realtyInfo.realty_photo.size()>0?realtyDao.realtyInfo.realty_photo.get(0).thumb:"");
					i.putExtra("hasPhoto", true);
					startActivity(i);
				}
				else
				{
					finish();
				}
				
				mDialog.dismiss();
			}
		});
		scene_timeline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HousesmainActivity.this, HouseShareActivity.class);
				if(realtyDao.realtyInfo != null && realtyDao.realtyInfo.name != null)
				{
					i.putExtra("mTitle", realtyDao.realtyInfo.name);
					i.putExtra("dTitle", realtyDao.realtyInfo.jianjie);
					i.putExtra("houseId", realtyDao.realtyInfo.id);
					i.putExtra("shareUrl", realtyDao.realtyInfo.shareUrl);
					i.putExtra("photoUrl", realtyDao.realtyInfo.imageUrl);
					i.putExtra("flag", 1);
					i.putExtra("smallPhotoUrl",realtyDao.realtyInfo.realty_photo.size()>0?realtyDao.realtyInfo.realty_photo.get(0).thumb:"");
					i.putExtra("hasPhoto", true);
					startActivity(i);
				}
				else
				{
					finish();
				}
				mDialog.dismiss();
			}
		});
		// Acts only when Util.isLogin is true; otherwise the tap does nothing and the dialog stays
		// open. A null name calls finish(), yet the remaining extras are still added and the
		// poster screen is still started.
		zizhihaibao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				if((Util.isLogin(HousesmainActivity.this))){
					Intent intent = new Intent(HousesmainActivity.this,PoSterActivity.class);
					if(realtyDao.realtyInfo == null){
						finish();
					}else{
						if (realtyDao.realtyInfo.name != null) {
							intent.putExtra("title",realtyDao.realtyInfo.name);
						}else{
							finish();
						}
						intent.putExtra("price", realtyDao.realtyInfo.priceUnit);
						if(realtyDao.realtyInfo.realty_photo.size()>0){
							intent.putExtra("pic", realtyDao.realtyInfo.realty_photo.get(0).thumb);
						}else{
							intent.putExtra("pic", realty_url);
						}
						intent.putExtra("zs_pic", realty_url);
						intent.putExtra("jianzhuleibie", realtyDao.realtyInfo.jianzhuleibie);
						intent.putExtra("kaipan", realtyDao.realtyInfo.kaipanshijian);
						intent.putExtra("jiaofang", realtyDao.realtyInfo.jiaofang);
						intent.putExtra("address", realtyDao.realtyInfo.sale_address);
						intent.putExtra("developer_name", realtyDao.realtyInfo.developer_name);
						intent.putExtra("id", realty_id);
						intent.putExtra("description", realtyDao.realtyInfo.jianjie);
						intent.putExtra("ishowedit", true); // 是否需要编辑权限
						intent.putExtra("dongtai", "");
						intent.putExtra("shareKey", realtyDao.realtyInfo.shareKey);
						// productQcode is added only when non-empty.
						if (!TextUtil.isEmpty(realtyDao.realtyInfo.productQcode)) {
							intent.putExtra("productQcode", realtyDao.realtyInfo.productQcode);
						}
						startActivity(intent);
					}
					mDialog.dismiss();
				}
			}
		});
		negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();

	}

	/**
	 * FragmentPagerAdapter over the prebuilt fragments. It keeps a reference to the passed list
	 * rather than a copy, so it reads mFragments directly.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

		public NewPagerFragment mFragmentok;
		private List<NewPagerFragment> mList;

		/**
		 * Only the two-argument constructor sets mList.
		 */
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

		/**
		 * Titles come from the outer mTitles by position.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}
	}

	/**
	 * Flag 0 picks the chat scene with type "weixin_friend"; any other flag picks the timeline
	 * with "weixin_timeline". The share key is id, Session.uid, type and the current millis joined
	 * by "-". For example, id "12", uid "u5" and flag 0 give "12-u5-weixin_friend-" plus the
	 * millis.
	 */
	private void wechatShare(int flag) {
		try
		{
			Date date = new java.util.Date();

			String shareType;
			if(flag==0){
				shareType = "weixin_friend";
			}else{
				shareType = "weixin_timeline";
			}

			Session.getInstance();
			String shareKey = realtyDao.realtyInfo.id + "-" +Session.uid + "-" + shareType + "-" + date.getTime();
			String url = realtyDao.realtyInfo.shareUrl;

			WXWebpageObject webpage = new WXWebpageObject();
			// The key is appended straight to shareUrl, so shareUrl must end where the key can
			// follow.
			webpage.webpageUrl = url+shareKey;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = realtyDao.realtyInfo.name;

			// An empty jianjie or the literal "null" falls back to the placeholder description.
			if (!"".equals(realtyDao.realtyInfo.jianjie) && !"null".equals(realtyDao.realtyInfo.jianjie)) {
				msg.description = realtyDao.realtyInfo.jianjie;
			} else {
				msg.description = "暂无简介";
			}

			// When hasPhoto is true, photo_temp's bitmap is compressed at quality 30 into the
			// thumbnail bytes; photo_temp must then hold a BitmapDrawable.
			if (hasPhoto)
				msg.thumbData = ImageUtils
					.compressImageByQualityToByte2(
							((BitmapDrawable) (photo_temp.getDrawable()))
									.getBitmap(), 30);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current millis serve as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

			wxApi.sendReq(req);

			// ShareDAO's static fields record this share, so they always describe the most recent
			// request. Any exception above shows a failure toast instead.
			ShareDAO.realty_id = realtyDao.realtyInfo.id;
			ShareDAO.shareKey = shareKey;
			ShareDAO.shareUrl = url+shareKey;
			ShareDAO.shareType = shareType;
			ShareDAO.type = "product";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Util.showToastView(this, "分享失败!");
		}
	}
	/**
	 * Opens a bottom reply dialog for the comment at cpostion, which must be a valid index. The
	 * dialog appears only when realtyInfo is non-null. The counter shows the current length out of
	 * 100 after each edit.
	 */
	private  void writeContent(final String type, final int i){
		final Dialog dialog = new Dialog(HousesmainActivity.this, R.style.dialog_bottom);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.write_content);
		TextView pname=(TextView) dialog.findViewById(R.id.pname);
		TextView comfirm=(TextView) dialog.findViewById(R.id.comfirm);
		final TextView cout=(TextView) dialog.findViewById(R.id.cout);
		LinearLayout guanbi=(LinearLayout) dialog.findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		final EditText editText=(EditText) dialog.findViewById(R.id.EditText);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
 
			@Override
			public void afterTextChanged(Editable s) {
				cout.setText(editText.getText().toString().length()+"/100");
			}
		});
		TextView realtyName=(TextView) dialog.findViewById(R.id.realtyName);
		if (realtyDao.realtyInfo!=null) {
			realtyName.setText(realtyDao.realtyInfo.name);
			pname.setText("回复："+realtyDao.contentRList.get(cpostion).name);
			comfirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Sends addComment with the comment id i and its type only when the trimmed
					// text is non-empty. The untrimmed text is what gets sent.
					if (!TextUtil.isEmpty(editText.getText().toString().trim())) {
						realtyDao.addComment(i, type, editText.getText().toString());
						dialog.dismiss();

					}
				}
			});
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{

				@Override
				public void onDismiss(DialogInterface arg0)
				{
				}
			});
		}
		
	}
	
	/**
	 * Asks for confirmation, then sends deletecomment for the given ids. The two delComment
	 * branches handle the reply.
	 */
	public void confirmDeleteComment(final String id) {
		MyDialog dialog = new MyDialog(HousesmainActivity.this, "提示", "是否删除此评论");
		dialog.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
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

	/**
	 * Advances to the next comment page and fetches it. The page number stays advanced, so later
	 * reloads request this page.
	 */
	public void onLoadMore(final int pid) {

		contentpage++;
		realtyDao.getContent(realty_id,contentpage);
	}
	
	/**
	 * 重新计算相似楼盘的高度
	 */
	private void setlistviewHeight() {
		// measure(0, 0) passes unspecified specs, so each row reports its natural height. The sum
		// becomes the list height so every row fits at once; for example, three rows of 150 px
		// give 450. Dividers and padding are not added.
		if (adapter != null) {
			int height = 0;
			final int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View temp = adapter.getView(i, null, realty_listview);
				temp.measure(0, 0);
				height += temp.getMeasuredHeight();
			}
			
			ViewGroup.LayoutParams params = realty_listview.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = height;
			realty_listview.setLayoutParams(params);
		}
	}
	/**
	 * Wraps one URL in a single-photo list for the gallery screen.
	 */
	private void Tupian(String url){
		ArrayList<Photo> photo_list = new ArrayList<Photo>();
		Photo photo = new Photo();
		photo.url = url;
		photo_list.add(photo);
		Intent intent = new Intent(HousesmainActivity.this,GalleryImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photo_list", photo_list);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private void Shipin(String url){
		Intent intent = new Intent(HousesmainActivity.this,VideoPlayerActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	/**
	 * Opens a web page titled with the given name. The share title, description and logo are
	 * fixed.
	 */
	private void Webview(String url,String name){
		String webUrl=url;
		Intent intent = new Intent(HousesmainActivity.this, FangyuanWebViewActivity.class);
		intent.putExtra("weburl", webUrl);
		intent.putExtra("webtitle", "安居汇介绍");
		intent.putExtra("title", name);
		intent.putExtra("description", "欢迎您了解安居汇");
		intent.putExtra("photo_url", "http://www.house.example/upload/image/logo.png");
		intent.putExtra("isExtUrl", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	/**
	 * Bottom dialog listing contentMoreRList. Its reply button opens writeContent only when
	 * cpostion is neither -1 nor past the end of contentRList. It shares cadapter with the
	 * getDetailMore branch and marks itself open through isDimiss.
	 */
	private void showDiaog(){
		final Dialog dialog = new Dialog(HousesmainActivity.this, R.style.dialog_bottom);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.content_layout);
		clistView=(ListView) dialog.findViewById(R.id.listview);
		LinearLayout guanbi=(LinearLayout) dialog.findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		ctotal=(TextView) dialog.findViewById(R.id.total);
		ctotal.setText("留言列表("+realtyDao.contentMoreRList.size()+")");
		huifu=(TextView) dialog.findViewById(R.id.huifu);
		huifu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cpostion!=-1) {
					if (cpostion<realtyDao.contentRList.size()) {
						writeContent(realtyDao.contentRList.get(cpostion).type, realtyDao.contentRList.get(cpostion).id);
					}		
			}
			}
		});
		if (cadapter==null) {
			cadapter = new CommonAdapter<ContentR>(HousesmainActivity.this, realtyDao.contentMoreRList, R.layout.loupan_content_item) {

				@Override
				public void convert(ViewHolder holder, ContentR contentR) {
					holder.setText(R.id.name, contentR.name);
					holder.setText(R.id.creatTime, contentR.createDate);
					ImageViewPlus id_icon=(ImageViewPlus)holder.getConvertView().findViewById(R.id.id_icon);
				
					ImageLoader.getInstance().displayImage(contentR.head,
							id_icon,ZalteZaApp.options);
					holder.setText(R.id.content, contentR.content);
					holder.setVisibility(R.id.showcontent, View.GONE);
					holder.setVisibility(R.id.huifu, View.GONE);
					holder.setOnClickListener(R.id.delete,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									confirmDeleteComment(contentR.ids);
								}
							});

				}
			};
			clistView.setAdapter(cadapter);
		}else {
			cadapter.notifyDataSetChanged();
		}
		
		dialog.show();
		isDimiss=false;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface arg0)
			{
				isDimiss=true;
			}
		});
	}


	/**
	 * Reloads the current comment page each time the screen returns to the foreground, including
	 * right after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		realtyDao.getContent(realty_id,contentpage);
	}

}
