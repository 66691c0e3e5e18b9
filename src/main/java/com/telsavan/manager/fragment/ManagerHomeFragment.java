/*
 * Builds the manager home screen: a profile header, a horizontal ad strip, a support-contact card
 * and a grid of menu entries filtered by the logged-in manager's role and permissions. onResume
 * starts the data chain: with a stored uid it asks userDAO for authorities, that response asks for
 * manager info, and the info response fills the header and picks a title/icon array pair for
 * initAdapter. initAdapter copies the pair, drops entries the user may not see while keeping
 * titles and icons index-aligned, pads the list to a row multiple of four and installs a
 * ManagerHomeFragmentAdapter. Both DAOs report to OnMessageResponse, which dispatches on the
 * request URL suffix; ManagerUserDAO.user and managerUserAuthories are static state read
 * throughout.
 */
package com.telsavan.manager.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.activity.ManagerPersonInfoActivity;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.activity.ManagerUserPasswordEditActivity;
import com.telsavan.manager.adapter.ManagerHomeFragmentAdapter;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.adapter.AdViewAdapter;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Status;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerHomeFragment extends BaseFragment implements
		XListView.IXListViewListener, BusinessResponse {

	/**
	 * Shared image loader singleton, used for the support contact's icon and the round profile
	 * logo.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Starts as twelve null entries, so the first initAdapter call from onCreateView sees
	 * titles[0] == null and leaves the grid without an adapter until manager info arrives;
	 * setTitles can replace it.
	 */
	private static String[] titles = new String[12];
	/**
	 * Menu titles for one role. Each title pairs with the icon at the same index of images_1, and
	 * the trailing "null" entry is the sentinel that initAdapter counts and shifts into vacated
	 * slots when it removes entries.
	 */
	private static String[] titles_1 = new String[] { "报备", "带看", "成交", "转介",
			"联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理",
			"服务客户", "客户推荐", "佣金结算", "null" };
	private static String[] titles_6 = new String[] { "报备", "带看", "成交", "转介",
		"联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理",
		"服务客户", "客户推荐", "佣金结算", "null" };
	/**
	 * Same entries as titles_1 with 联动 moved after 自来访客户; images_2 follows the same order so
	 * indices still line up.
	 */
	private static String[] titles_2 = new String[] { "报备", "带看", "成交", "转介",
			"推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户","联动", "平台推荐", "分销经理",
			"服务客户", "客户推荐", "佣金结算", "null" };
	private static String[] titles_3 = new String[] { "报备", "带看", "成交", "转介",
			"联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理",
			"服务客户", "客户推荐", "佣金结算", "null" };
	/**
	 * Shorter role menus; each still ends with the "null" sentinel and has a matching images_
	 * array in the same order.
	 */
	private static String[] titles_4 = new String[] { "分销用户", "分销业务",
			"分销经理", "客户推荐", "跟进统计", "佣金结算", "null" };
	private static String[] titles_5 = new String[] { "分销业务", "分销机构",
			"分销经理", "客户推荐", "我的报备", "我的带看", "我的成交","跟进统计", "佣金结算", "null" };
	private static String[] titles_7 = new String[] { "报备", "带看", "成交", "转介",
		"联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理",
		"服务客户", "客户推荐", "佣金结算", "null" };
	/**
	 * Menu for the isDynatown case; index-paired with images_8, which reuses the manager_fuwukehu
	 * icon for its first and sixth entries.
	 */
	private static String[] titles_8 = new String[] { "待我服务", "我的报备", "我的带看",
		"我的成交", "自来访客户", "服务客户", "分销经理","客户推荐","审核记录", "佣金结算", "null"};
	/**
	 * Ends with two "null" sentinels, so the counted menu size is seven before any removal.
	 */
	private static String[] titles_9 = new String[] { "分销用户", "分销业务","分销机构",
		"分销经理", "跟进统计", "客户推荐","佣金结算", "null", "null"};

	private static String[] default_titles = new String[] { "联动", "推荐", "业务",
			"绩效", "null" };
	private static int[] default_img = new int[] {
			R.mipmap.defaultliandong,
			R.mipmap.defaulttuijian, R.mipmap.defaultyewu,R.mipmap.defaultjixiao,
			 0
	 };
	private ImageView mBack;
	private ImageView mRightPersonal;
	private TextView username;
	public int logininfor = 0;
	
	private TextView tel;
	private TextView brand;
	private TextView home_app_title;//小标题
    private CheckBox yanzhengma;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	private LinearLayout id_msg_imageView;

	private MyGridView grid_view;

	public static boolean isFirstLoad = false;

	private View mainView;

	private ImageView loginout;
	private ManagerUserDAO userDAO;

	private ManagerHomeFragmentAdapter adapter;

	private SharedPreferences loginshared;
	private SharedPreferences.Editor logineditor;
	private SharedPreferences loginsp;

	private String uid;
	private String str;

	private Resources resource;

	private LinearLayout update;

	private ImageView iView;

	public Handler parentHandler;

	/**
	 * Icon resource ids, index-paired with titles_1. The final 0 mirrors the "null" title;
	 * initAdapter treats a 0 at index 0 as an empty menu.
	 */
	private int[] images_1 = new int[] { R.mipmap.manager_baobei,
			R.mipmap.manager_daikan, R.mipmap.manager_chengjiao,R.mipmap.manager_zhuanjie,
			R.mipmap.manager_liandong, R.mipmap.manager_tuijian,R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao,
			R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao,R.mipmap.zilaifangkehu,
			R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu, R.mipmap.pingtaituijian,
			R.mipmap.manager_yongjinjiesuan, 0};
	
	private int[] images_6 = new int[] { R.mipmap.manager_baobei,
			R.mipmap.manager_daikan, R.mipmap.manager_chengjiao,R.mipmap.manager_zhuanjie,
			R.mipmap.manager_liandong, R.mipmap.manager_tuijian,R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao,
			R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao,R.mipmap.zilaifangkehu,
			R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu, R.mipmap.pingtaituijian,
			R.mipmap.manager_yongjinjiesuan, 0};
	
	// 开发商管理权限
	private int[] images_2 = new int[] { R.mipmap.manager_baobei,
			R.mipmap.manager_daikan, R.mipmap.manager_chengjiao,R.mipmap.manager_zhuanjie,
			R.mipmap.manager_tuijian, R.mipmap.manager_ico_business,R.mipmap.manager_ico_jixiao,
			R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao,R.mipmap.zilaifangkehu,
			R.mipmap.manager_liandong,R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu,R.mipmap.pingtaituijian,
			 R.mipmap.manager_yongjinjiesuan, 0};
    
	private int[] images_3 = new int[] { R.mipmap.manager_baobei,
			R.mipmap.manager_daikan, R.mipmap.manager_chengjiao,R.mipmap.manager_zhuanjie,
			R.mipmap.manager_liandong, R.mipmap.manager_tuijian, R.mipmap.manager_ico_business,R.mipmap.manager_ico_jixiao,
			R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao,R.mipmap.zilaifangkehu,
			R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu,R.mipmap.pingtaituijian,
			R.mipmap.manager_yongjinjiesuan, 0};
	
	//分销机构管理权限
	private int[] images_4 = new int[] { R.mipmap.fxyh, R.mipmap.fxyw,
			 R.mipmap.fxjl,R.mipmap.pingtaituijian,
			R.mipmap.gjtj,R.mipmap.manager_yongjinjiesuan,0};
	
	//分销经纪人管理权限
	private int[] images_5 = new int[] {R.mipmap.fxyw,R.mipmap.fxjg,
			R.mipmap.fxjl,R.mipmap.pingtaituijian,R.mipmap.manager_baobei, R.mipmap.manager_daikan,
			R.mipmap.manager_chengjiao,R.mipmap.gjtj, R.mipmap.manager_yongjinjiesuan, 0};
	
	//海外分销商管理权限
	private int[] images_7 = new int[] { R.mipmap.manager_baobei,
			R.mipmap.manager_daikan, R.mipmap.manager_chengjiao,R.mipmap.manager_zhuanjie,
			R.mipmap.manager_liandong, R.mipmap.manager_tuijian,R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao,
			R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao,R.mipmap.zilaifangkehu,
			R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu, R.mipmap.pingtaituijian,
			R.mipmap.manager_yongjinjiesuan, 0};
	
	//专属经纪人管理权限
	private int[] images_8 = new int[] { R.mipmap.manager_fuwukehu,R.mipmap.manager_baobei,R.mipmap.manager_daikan, 
			R.mipmap.manager_chengjiao, R.mipmap.zilaifangkehu,R.mipmap.manager_fuwukehu,R.mipmap.fxjl,
			R.mipmap.pingtaituijian, R.mipmap.wdsh, R.mipmap.manager_yongjinjiesuan, 0 };
	//渠道管理员
	private int[] images_9 = new int[] {R.mipmap.fxyh, R.mipmap.fxyw,R.mipmap.fxjg,
			 R.mipmap.fxjl, R.mipmap.gjtj,R.mipmap.pingtaituijian,R.mipmap.manager_yongjinjiesuan, 0 };
	

	/**
	 * Twelve zero ids paired with the null titles for the initial, empty grid.
	 */
	private int[] images = new int[12];
	private BelvoviaMainActivity activity;

    /**
     * Last checkbox state sent to the server; written to preferences when the openCodeLanding
     * response arrives.
     */
    private boolean isOpen;
    private UserDAO UserDAO;
    
    HomeDAO homeDao;

	/**
	 * Scratch index reused by every removal block in initAdapter; -1 means the searched title was
	 * not present.
	 */
	private int removedIndex;

	private AdViewAdapter adViewAdapter;

	private RecyclerView recyclerView;
	
	/**
	 * Static flag read on each manager info response; the menu is rebuilt only while it is true,
	 * and the shown code never clears it.
	 */
	public static boolean isFirst = true;
	
	/**
	 * Receives removal requests from AdViewAdapter, which is given this handler when the ad list
	 * loads. what 0 removes the ad at position arg1 from userDAO.playerList, the list the adapter
	 * displays.
	 */
	private Handler adHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			final int postion = msg.arg1;//pager的位置
			int id = msg.what;
			if(id==0){
				// Bounds check, so a stale or repeated message for a position past the end is
				// ignored instead of throwing.
				if(userDAO.playerList.size()>postion){
					userDAO.playerList.remove(postion);
					// With the last ad gone, the whole ad container is hidden rather than showing
					// an empty strip.
					if(userDAO.playerList.size()==0){
						mainView.findViewById(R.id.recycle).setVisibility(View.GONE);
					}
					adViewAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflated without a parent, so layout params from the container are not applied to the
		// root.
		mainView = inflater.inflate(R.layout.new_manager_home, null);


		// The ad strip stays hidden until the slide advertisement response reports at least one
		// ad.
		mainView.findViewById(R.id.recycle).setVisibility(View.GONE);
		recyclerView = (RecyclerView) mainView.findViewById(R.id.recycleview);
		//布局管理器
		LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(getActivity());
		// Horizontal orientation lets the ad list scroll sideways.
		linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManagermaintain);
		
		update = (LinearLayout) mainView.findViewById(R.id.update);

		// 消息页面跳转事件
		mainView.findViewById(R.id.news).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View query) {
						Intent intent = new Intent(getActivity(), NewMyMessageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Request code 100 gets no special handling in onActivityResult, which
						// only reacts to result code 1234.
						startActivityForResult(intent, 100);

					}
				});

		// 点击修改密码跳转
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ManagerUserPasswordEditActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		iView = (ImageView) mainView.findViewById(R.id.ss);

		mBack = (ImageView) mainView.findViewById(R.id.top_view_back);
		tel = (TextView) mainView.findViewById(R.id.tel);
		brand = (TextView) mainView.findViewById(R.id.brand);
        yanzhengma = (CheckBox) mainView.findViewById(R.id.yanzhengma);

		loginout = (ImageView) mainView.findViewById(R.id.loginout);
		loginout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resources are fetched on each click, once the fragment is attached to an
				// activity.
				resource = getActivity().getResources();
				final MyDialog dialog = new MyDialog(getActivity(), "提示",
						"是否退出登录");
				dialog.setIcon(resource
						.getDrawable(android.R.drawable.ic_dialog_alert));
				dialog.positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// On confirm: log out through userDAO when it exists, clear
						// ManagerUserDAO.stlist, query the push service's tags, blank the stored
						// taxiToken, replace the current passenger with an empty one, set
						// Util.ismyIndex and switch the host activity to tab_one before
						// dismissing. activity is the host cast in onAttach, so these steps assume
						// the fragment is still attached.
						if(userDAO!=null)
						userDAO.logout();
						ManagerUserDAO.stlist.clear();
						PushManager.listTags(getActivity());
						PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("taxiToken", "").commit();
						((BelvoviaApp)activity.getApplication()).SetCurPassenger(new Passenger());
						Util.ismyIndex = true;
						activity.getTabsFragment().OnTabSelected("tab_one");
						dialog.dismiss();
						
						
					}
				});
				dialog.negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
         
        // Two DAOs coexist: `UserDAO` (com.belvovia) handles code-login settings and login type,
        // while `userDAO` (manager) handles manager info, authorities and ads. Both report back to
        // this fragment.
        if(UserDAO == null){
        	UserDAO = new UserDAO(getContext());
            UserDAO.addResponseListener(this);
        }
        
        //  验证码登录方式
        yanzhengma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isOpen is stored before the request so the openCodeLanding response can persist
				// the value that was actually sent: checked sends "1", unchecked "0".
				isOpen = isChecked;
				if (isChecked)
					UserDAO.openCodeLogin("1");
				else
					UserDAO.openCodeLogin("0");
			}
		});

		
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		id_msg_imageView = (LinearLayout) mainView.findViewById(R.id.id_msg_imageView);
		id_msg_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDoubleClick on the host filters rapid repeat taps so only one login1 request
				// goes out; it passes the static manager phone, an empty string and 2.
				if (!activity.isDoubleClick())
					UserDAO.login1(ManagerUserDAO.user.phone, "", 2);
			}
		});

		mRightPersonal = (ImageView) mainView.findViewById(R.id.top_view_right);
		mainView.findViewById(R.id.gerenzhongxin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ManagerPersonInfoActivity.class);
				intent.putExtra("name", username.getText().toString());
				getActivity().startActivity(intent);
			}
		});
		mainView.findViewById(R.id.shezhi).setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ManagerSetingActivity.class);
				getActivity().startActivity(intent);
			}
		});


		
		username = (TextView) mainView.findViewById(R.id.id_name);


		home_app_title = (TextView) mainView.findViewById(R.id.home_app_title);


		// Created once per fragment instance; its response listener is added at the end of
		// onCreateView, after the grid is set up.
		if(userDAO == null){
			userDAO = new ManagerUserDAO(getActivity());
		}

		mainView.findViewById(R.id.status_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// brandStatus 0 opens the company submission screen with the company name, 3 opens
				// the company info screen, and any other value opens the review status screen; all
				// three get the status as the type extra. This view is hidden once manager info
				// arrives.
				if(ManagerUserDAO.user.brandStatus==0){
					Intent intent = new Intent(getActivity(), CommitCompanyInfoActivity.class);
					intent.putExtra("type",ManagerUserDAO.user.brandStatus);
					intent.putExtra("companyname",ManagerUserDAO.user.company_name);
					startActivity(intent);
				}else if(ManagerUserDAO.user.brandStatus==3){
					Intent intent = new Intent(getActivity(), CompanyInfoActivity.class);
					intent.putExtra("type",ManagerUserDAO.user.brandStatus);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), CompanyCheckStatusActivity.class);
					intent.putExtra("type",ManagerUserDAO.user.brandStatus);
					startActivity(intent);
				}
			}
		});

		// 页面初始化时
		initAdapter(titles, images);
		
		// uid from managerInfo is read here, but onResume reads the preference again itself to
		// decide between loading authorities and opening login.
		shared = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
		loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		logineditor = loginshared.edit();
		userDAO.addResponseListener(this);
		// Set while the view exists and reset in onStop.
		isFirstLoad = true;
		return mainView;
	}

	/**
	 * Builds the menu grid from a title/icon pair. The inputs are copied first, so the static role
	 * arrays are never changed. Non-distribution users lose each entry whose permission flag is
	 * off; users with isDynatown or a distribution flag go through a shorter set of checks. The
	 * counted entries are then padded to a multiple of four and passed to
	 * ManagerHomeFragmentAdapter; an empty input sets no adapter, and in the non-distribution path
	 * an emptied list does too.
	 */
	public void initAdapter(String[] titles, int[] images) {
		// Only setHideBar depends on activity; the grid setup below runs regardless of it.
		if (activity != null)
			activity.setHideBar();
			grid_view = (MyGridView) mainView.findViewById(R.id.grid_view);
			grid_view.setSelector(new ColorDrawable(Color.WHITE));
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// A 0 first icon or null first title marks an empty pair, as with the initial titles
			// and images fields; such a call clears the grid.
			if(images[0]!=0&&titles[0]!=null){
			// 是不是分销商
			if (!ManagerUserDAO.user.isDynatown && !ManagerUserDAO.user.isDistributionManager && !ManagerUserDAO.user.isDistributionBrand && !ManagerUserDAO.user.isDistributionUser) {
				int ii = 0;
				// Working copies the same length as the inputs; removals shift within them and
				// never shrink them.
				String[] newtitel = new String[titles.length];
				int[] newimage = new int[images.length];
				for (int i = 0; i < titles.length; i++) {
					newtitel[i] = titles[i];
				}
				for (int i = 0; i < images.length; i++) {
					newimage[i] = images[i];
				}
				// Without authorities loaded, no removal in this branch runs and the full role
				// menu is shown.
				if (ManagerUserDAO.managerUserAuthories != null) {
					// Each removal block has the same shape: find the title, shift later titles
					// left by one, then shift icons left from the same index. The last slot keeps
					// its old value, so the trailing "null"/0 sentinel is duplicated. Example:
					// removing 带看 at index 1 from titles_1 turns [报备, 带看, 成交, …, 佣金结算, null] into
					// [报备, 成交, …, 佣金结算, null, null], and images_1 shifts the same way.
					if (!ManagerUserDAO.managerUserAuthories.viewList) {
						// 带看
						removedIndex = -1;
						// The outer loop keeps scanning after a match, so removedIndex ends as the
						// last match found.
						for (int i = 0; i < newtitel.length; i++) {
							if ("带看".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						// Icons shift only when the title was found; otherwise titles and icons
						// would fall out of step.
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					// Commission settlement depends on the user flag isyongjin, not on an
					// authority.
					if (!ManagerUserDAO.user.isyongjin) {
						// 佣金结算
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("佣金结算".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					if (!ManagerUserDAO.managerUserAuthories.customerRecommendList) {
						// 客户推荐
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("客户推荐".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					if (!ManagerUserDAO.managerUserAuthories.dealList) {
						// 成交
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("成交".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					if (!ManagerUserDAO.managerUserAuthories.filingList) {
						// 报备
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("报备".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					// 业务
					if(!ManagerUserDAO.managerUserAuthories.filingCount
							&& !ManagerUserDAO.managerUserAuthories.dealCount
							&& !ManagerUserDAO.managerUserAuthories.viewCount
							&& !ManagerUserDAO.user.isDistributionBrand && !ManagerUserDAO.user.isDistributionManager){
						// The 业务 entry stays if any of the three count permissions is on, or the
						// user is a distribution brand or manager.
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("业务".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					
					// 绩效
					if(!ManagerUserDAO.managerUserAuthories.salesCount){
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("绩效".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					
					if(!ManagerUserDAO.managerUserAuthories.filingNotice){
						//报备通知
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("报备通知".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					if (!ManagerUserDAO.managerUserAuthories.promotion) {
						// 促销
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("促销".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					
					if (!ManagerUserDAO.managerUserAuthories.recommendList) {
						// 推荐
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("推荐".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					
					if (!ManagerUserDAO.managerUserAuthories.linkage) {
						// 联动
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("联动".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					if (!ManagerUserDAO.managerUserAuthories.referralList) {
						// 转介
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("转介".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					// 排行
					if(!ManagerUserDAO.managerUserAuthories.viewRanking 
							&& !ManagerUserDAO.managerUserAuthories.dealRanking 
							&& !ManagerUserDAO.managerUserAuthories.filingRanking){
						// The 排行 entry goes only when all three ranking permissions are off.
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("排行".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					if(ManagerUserDAO.managerUserAuthories.comingCustomer == false){
						// 自来访客户
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("自来访客户".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					// Platform recommendation users keep only one of 平台推荐 and 服务客户 based on
					// isAssignedAble; the platformRecommend authority can then remove more.
					// Example: isAssignedAble false and platformRecommend false first removes
					// 平台推荐, the second search for it finds nothing so removedIndex stays -1 and
					// icons are untouched, and 服务客户 is then removed too.
					if(ManagerUserDAO.user.isPlatformRecommendation){
						if(!ManagerUserDAO.user.isAssignedAble){
							// 平台推荐
							removedIndex = -1;
							for (int i = 0; i < newtitel.length; i++) {
								if ("平台推荐".equals(newtitel[i])) {
									removedIndex = i;
									for (int j = i; j < (newtitel.length - 1); j++) {
										newtitel[j] = newtitel[j + 1];
									}
								}
							}
							if (removedIndex != -1) {
								for (int i = removedIndex + 1; i < newimage.length; i++) {
									newimage[i - 1] = newimage[i];
								}
							}
						}else{
							// 服务客户
							removedIndex = -1;
							for (int i = 0; i < newtitel.length; i++) {
								if ("服务客户".equals(newtitel[i])) {
									removedIndex = i;
									for (int j = i; j < (newtitel.length - 1); j++) {
										newtitel[j] = newtitel[j + 1];
									}
								}
							}
							if (removedIndex != -1) {
								for (int i = removedIndex + 1; i < newimage.length; i++) {
									newimage[i - 1] = newimage[i];
								}
							}
						}
						if(!ManagerUserDAO.managerUserAuthories.platformRecommend){
							// 平台推荐
							removedIndex = -1;
							for (int i = 0; i < newtitel.length; i++) {
								if ("平台推荐".equals(newtitel[i])) {
									removedIndex = i;
									for (int j = i; j < (newtitel.length - 1); j++) {
										newtitel[j] = newtitel[j + 1];
									}
								}
							}
							if (removedIndex != -1) {
								for (int i = removedIndex + 1; i < newimage.length; i++) {
									newimage[i - 1] = newimage[i];
								}
							}
							if(!ManagerUserDAO.user.isAssignedAble){
								// 服务客户
								removedIndex = -1;
								for (int i = 0; i < newtitel.length; i++) {
									if ("服务客户".equals(newtitel[i])) {
										removedIndex = i;
										for (int j = i; j < (newtitel.length - 1); j++) {
											newtitel[j] = newtitel[j + 1];
										}
									}
								}
								if (removedIndex != -1) {
									for (int i = removedIndex + 1; i < newimage.length; i++) {
										newimage[i - 1] = newimage[i];
									}
								}
							}
							
						}
					}else{
						// Here isPlatformRecommendation is already false, so both inner blocks run
						// and both 平台推荐 and 服务客户 are removed.
						if(!ManagerUserDAO.user.isPlatformRecommendation){
							// 平台推荐
							removedIndex = -1;
							for (int i = 0; i < newtitel.length; i++) {
								if ("平台推荐".equals(newtitel[i])) {
									removedIndex = i;
									for (int j = i; j < (newtitel.length - 1); j++) {
										newtitel[j] = newtitel[j + 1];
									}
								}
							}
							if (removedIndex != -1) {
								for (int i = removedIndex + 1; i < newimage.length; i++) {
									newimage[i - 1] = newimage[i];
								}
							}
						}
						
						if(!ManagerUserDAO.user.isPlatformRecommendation){
							// 服务客户
							removedIndex = -1;
							for (int i = 0; i < newtitel.length; i++) {
								if ("服务客户".equals(newtitel[i])) {
									removedIndex = i;
									for (int j = i; j < (newtitel.length - 1); j++) {
										newtitel[j] = newtitel[j + 1];
									}
								}
							}
							if (removedIndex != -1) {
								for (int i = removedIndex + 1; i < newimage.length; i++) {
									newimage[i - 1] = newimage[i];
								}
							}
						}
						
					}
					// 分销经理 requires aty_manager on the user.
					if(ManagerUserDAO.user!=null&&!ManagerUserDAO.user.aty_manager){
						// 分销经理
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("分销经理".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
					
				}
				
				
				// An icon 0 at index 0 means every entry was removed, since the trailing 0 has
				// shifted to the front; the grid is then cleared and the method returns early.
				if(newimage[0]==0||newtitel[0]==null){
					adapter = null;
					grid_view.setAdapter(adapter);
					return;
				}else{

					// Counts the "null" sentinels, including the copies created by removals, so jj
					// plus the remaining real entries equals the array length.
					int jj = 0;
					for (int i = 0; i < newtitel.length; i++) {
						// == matches here because the sentinel in every title array is the same
						// interned string literal as the "null" compared against.
						if (newtitel[i] == "null") {
							jj = jj + 1;
						}
					}
					// ii is now the number of entries to show.
					ii = newtitel.length - jj;

					// Rounds ii up to a full grid row of four, checking 4, 8, 12 and 16. Example:
					// 14 entries become 16, 5 become 8, 3 become 4; 17 entries exceed every step
					// and stay 17.
					if (ii < 4 || ii == 4) {
						ii = 4;
					} else {
						for (int j = 1; j < 5; j++) {
							if (ii <= 4 * j) {
								ii = 4 * j;
								break;
							}
						}
					}

					// The clamp keeps the padded size within the array. For titles_1 with three
					// removals: 14 entries pad to 16, the array holds 18, so newtitel1 takes 14
					// titles and two "null" sentinels as padding cells.
					ii = Math.min(ii, newtitel.length);
					String newtitel1[] = new String[ii];

					for (int i = 0; i < ii; i++) {
						newtitel1[i] = newtitel[i];
					}
					// Titles are trimmed to the padded size while the full shifted icon array is
					// passed; both still share indices.
					adapter = new ManagerHomeFragmentAdapter(getActivity(), ManagerUserDAO.user, dm,
							newtitel1, newimage);
				}
			} else {
				// Distribution path: only 分销经理, 自来访客户, 服务客户, 佣金结算 and 客户推荐 are checked here.
				int ii = 0;
				String[] newtitel = new String[titles.length];
				int[] newimage = new int[images.length];
				for (int i = 0; i < titles.length; i++) {
					newtitel[i] = titles[i];
				}
				for (int i = 0; i < images.length; i++) {
					newimage[i] = images[i];
				}
				if(ManagerUserDAO.user!=null&&!ManagerUserDAO.user.aty_manager){
					// 分销经理
					removedIndex = -1;
					for (int i = 0; i < newtitel.length; i++) {
						if ("分销经理".equals(newtitel[i])) {
							removedIndex = i;
							for (int j = i; j < (newtitel.length - 1); j++) {
								newtitel[j] = newtitel[j + 1];
							}
						}
					}
					if (removedIndex != -1) {
						for (int i = removedIndex + 1; i < newimage.length; i++) {
							newimage[i - 1] = newimage[i];
						}
					}
				}
				if(!ManagerUserDAO.managerUserAuthories.comingCustomer){
					removedIndex = -1;
					for (int i = 0; i < newtitel.length; i++) {
						if ("自来访客户".equals(newtitel[i])) {
							removedIndex = i;
							for (int j = i; j < (newtitel.length - 1); j++) {
								newtitel[j] = newtitel[j + 1];
							}
						}
					}
					if (removedIndex != -1) {
						for (int i = removedIndex + 1; i < newimage.length; i++) {
							newimage[i - 1] = newimage[i];
						}
					}
				}
				// With platform recommendation on, 服务客户 stays only if isAssignedAble; without it,
				// 服务客户 is removed. 平台推荐 is not checked on this path.
				if(ManagerUserDAO.user.isPlatformRecommendation){
					if(!ManagerUserDAO.user.isAssignedAble){
						// 服务客户
						removedIndex = -1;
						for (int i = 0; i < newtitel.length; i++) {
							if ("服务客户".equals(newtitel[i])) {
								removedIndex = i;
								for (int j = i; j < (newtitel.length - 1); j++) {
									newtitel[j] = newtitel[j + 1];
								}
							}
						}
						if (removedIndex != -1) {
							for (int i = removedIndex + 1; i < newimage.length; i++) {
								newimage[i - 1] = newimage[i];
							}
						}
					}
				}else{
					// 服务客户
					removedIndex = -1;
					for (int i = 0; i < newtitel.length; i++) {
						if ("服务客户".equals(newtitel[i])) {
							removedIndex = i;
							for (int j = i; j < (newtitel.length - 1); j++) {
								newtitel[j] = newtitel[j + 1];
							}
						}
					}
					if (removedIndex != -1) {
						for (int i = removedIndex + 1; i < newimage.length; i++) {
							newimage[i - 1] = newimage[i];
						}
					}
				}
				if(!ManagerUserDAO.user.isyongjin){
					// 佣金结算
					removedIndex = -1;
					for (int i = 0; i < newtitel.length; i++) {
						if ("佣金结算".equals(newtitel[i])) {
							removedIndex = i;
							for (int j = i; j < (newtitel.length - 1); j++) {
								newtitel[j] = newtitel[j + 1];
							}
						}
					}
					if (removedIndex != -1) {
						for (int i = removedIndex + 1; i < newimage.length; i++) {
							newimage[i - 1] = newimage[i];
						}
					}
				}
				if(!ManagerUserDAO.managerUserAuthories.customerRecommendList){
					removedIndex = -1;
					for (int i = 0; i < newtitel.length; i++) {
						if ("客户推荐".equals(newtitel[i])) {
							removedIndex = i;
							for (int j = i; j < (newtitel.length - 1); j++) {
								newtitel[j] = newtitel[j + 1];
							}
						}
					}
					if (removedIndex != -1) {
						for (int i = removedIndex + 1; i < newimage.length; i++) {
							newimage[i - 1] = newimage[i];
						}
					}
				}
				
				// Same sentinel count and row padding as the non-distribution path.
				int jj = 0;
				for (int i = 0; i < newtitel.length; i++) {
					if (newtitel[i] == "null") {
						jj = jj + 1;
					}
				}
				ii = newtitel.length - jj;

				if (ii < 4 || ii == 4) {
					ii = 4;
				} else {
					for (int j = 1; j < 5; j++) {
						if (ii <= 4 * j) {
							ii = 4 * j;
							break;
						}

					}
				}

				ii = Math.min(ii, newtitel.length);
				String newtitel1[] = new String[ii];

				for (int i = 0; i < ii; i++) {
					newtitel1[i] = newtitel[i];
				}
				adapter = new ManagerHomeFragmentAdapter(getActivity(), ManagerUserDAO.user, dm,newtitel1, newimage);
			}}else{
				// Reached for an empty pair, such as the initial call from onCreateView.
				adapter = null;
			}
			// setAdapter(null) clears any grid built by an earlier call.
			if (adapter != null) {
				grid_view.setAdapter(adapter);
			} else {
				grid_view.setAdapter(null);
			}
			}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// isFirstLoad is true only between view creation and the next stop.
		isFirstLoad = false;
	}

	/**
	 * Returns the shorter screen side in pixels, which stays the same across portrait and
	 * landscape. Example: a 1080×1920 display gives 1080.
	 */
	public int getDisplayMetricsWidth() {

		int widthPixels = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int heightPixels = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		return Math.min(widthPixels, heightPixels);
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh reloads only manager info; its response rebuilds the header and, while
		// isFirst holds, the menu.
		userDAO.getManagerInfo();
	}

	/**
	 * Nothing to page; the grid is built in one pass.
	 */
	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * Single callback for userDAO, UserDAO and homeDao. Each block matches its request by URL
	 * suffix, and the blocks are independent ifs, so order only matters within a block.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		//登录成功保存登录信息
		if (url.endsWith("/rs/user/login")) {
			// On login success the logininfor flag is set to 1 and both the stored and the
			// in-memory uid and sid are blanked.
			SharedPreferences loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = loginshared.edit();
			editor.putInt("logininfor", 1);
			editor.commit();

			SharedPreferences shared = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
			editor = shared.edit();
			ManagerSession msession = ManagerSession.getInstance();
			msession.uid = "";
			msession.sid = "";

			editor.putString("uid",  "");
			editor.putString("sid",  "");
			editor.commit();
			
			Intent intent = new Intent();
			intent.putExtra("login", true);
			Intent intent2 = new Intent("IntegralNotifyReceiver");
			intent2.putExtra("time", 3000);
			getActivity().sendBroadcast(intent2);
			// The host change runs only when no tab selection is marked; onResume resets
			// singSelect to false.
			if (! BelvoviaTabsFragment.singSelect) {
				BelvoviaMainActivity.getActivity().change();
			}
			
			
			//登陆成功
			//百度推送
			PushManager.listTags(getActivity());
			// Reads back the value committed above, so getusertoken receives 1 on this path.
			int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
			// homeDao is created lazily on the first login response and reports back to this
			// method too.
			if(homeDao==null){
				homeDao = new HomeDAO(getActivity());
				homeDao.addResponseListener(this);
			 }
			 homeDao.getusertoken(logininfor);
		}
		
		if(url.endsWith("/rs/slideAdvertisement/getSlideAdvertisementData.jhtml")){
			// The strip is shown only when userDAO has ads; the adapter is rebuilt each time and
			// wired to adHandler so it can request removals.
			if(userDAO.playerList.size() == 0){
				mainView.findViewById(R.id.recycle).setVisibility(View.GONE);
			}else{
				mainView.findViewById(R.id.recycle).setVisibility(View.VISIBLE);
			}
			adViewAdapter = new AdViewAdapter(getActivity(),userDAO.playerList);
			adViewAdapter.handler = adHandler;
			recyclerView.setAdapter(adViewAdapter);
		}
		if (url.endsWith("/rs/user/validationUser")) {
			try {
				// succeed 1 shows the code-login entry, anything else hides it; any exception
				// while parsing is swallowed and leaves visibility as it was.
				Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
				if(responseStatus.succeed==1){
					id_msg_imageView.setVisibility(View.VISIBLE);
				}else{
					id_msg_imageView.setVisibility(View.GONE);
				}
			} catch (Exception e) {

			}
		}
		
	// Persists the isOpen value that the checkbox listener set before sending the request.
	if (url.endsWith("/rs/manager/openCodeLanding")) {
			SharedPreferences preferences = getActivity().getSharedPreferences("managerInfo",Context.MODE_PRIVATE);
			preferences.edit().putBoolean("is_open_code_landing", isOpen).commit();
	}
		

		// Authorities arrive first and then trigger manager info, so initAdapter runs with fresh
		// permissions.
		if (url.endsWith("/rs/manager/getAuthories")) {
			userDAO.getManagerInfo();
		}
		
		if (url.endsWith("/rs/manager/info")) {
			// Message what 1 with both args 1 goes straight to parentHandler.handleMessage,
			// synchronously on this thread; parentHandler has to be assigned by the host before
			// this response arrives.
			Message m = new Message();
			m.what = 1;
			m.arg1 = 1;
			m.arg2 = 1;
			parentHandler.handleMessage(m);
			// A positive message_num shows the unread badge with the count; zero or less hides it.
			if(ManagerUserDAO.user.message_num>0){
			mainView.findViewById(R.id.msgnum).setVisibility(View.VISIBLE);
			((TextView) mainView.findViewById(R.id.msgnum))
					.setText(ManagerUserDAO.user.message_num + "");
			}else{
				mainView.findViewById(R.id.msgnum).setVisibility(View.GONE);
			}
			// Listeners are reattached on every info response, replacing the previous ones and
			// reading the current kefuTel at tap time.
			mainView.findViewById(R.id.faduanxin).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// SMS is offered only for a non-empty number that PhoneNumberUtils accepts as
					// a global number; otherwise the tap does nothing.
					if(!TextUtil.isEmpty(ManagerUserDAO.user.kefuTel)){
				    	if (PhoneNumberUtils
								.isGlobalPhoneNumber(ManagerUserDAO.user.kefuTel)) {
							Intent it =new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + ManagerUserDAO.user.kefuTel));
							it.putExtra("sms_body", "");
							startActivity(it);
						}}
				}
			});
			
			
			mainView.findViewById(R.id.dadianhua).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!TextUtil.isEmpty(ManagerUserDAO.user.kefuTel)){
					Intent intent = new Intent(android.content.Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + ManagerUserDAO.user.kefuTel);  
					intent.setData(data);  
					// The call starts only if CALL_PHONE is already granted; the permission is not
					// requested here, so without it the tap does nothing.
					if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						startActivity(intent);
					}
					}  
				}
			});
			
			// The contact card is hidden only when both name and phone are empty; otherwise icon,
			// name and phone are filled in.
			if(TextUtil.isEmpty(ManagerUserDAO.user.kefuName) && TextUtil.isEmpty(ManagerUserDAO.user.kefuTel)){
				mainView.findViewById(R.id.qudaoview).setVisibility(View.GONE);
			}else{
				mainView.findViewById(R.id.qudaoview).setVisibility(View.VISIBLE);
			 imageLoader.displayImage(ManagerUserDAO.user.kefuImage, (ImageView) mainView.findViewById(R.id.id_qudaoicon), ZalteZaApp.options);
			 ((TextView)mainView.findViewById(R.id.qudaomingzi)).setText(ManagerUserDAO.user.kefuName);
			 ((TextView)mainView.findViewById(R.id.qudaodianhua)).setText(ManagerUserDAO.user.kefuTel);
			}
			
			if (userDAO != null) {
				if(isFirst){
					// The role chain takes the first match, so order decides which menu a user
					// with several flags gets. Example: a platform admin who is also an area admin
					// skips this branch and, if not a developer, agent or distribution admin,
					// reaches titles_6.
					if ( ManagerUserDAO.user.isPlatformAdmin && !ManagerUserDAO.user.isDistributionBrand
							&& !ManagerUserDAO.user.isDistributionUser && !ManagerUserDAO.user.isDynatown && !ManagerUserDAO.user.isAreaAdmin) {
						initAdapter(titles_1, images_1);
					} else if(ManagerUserDAO.user.isDeveloperAdmin){
						initAdapter(titles_2, images_2);
					} else if(ManagerUserDAO.user.isAgentAdmin){
						initAdapter(titles_3, images_3);
					} else if(ManagerUserDAO.user.isDistributionBrand){
						initAdapter(titles_4, images_4);
					} else if(ManagerUserDAO.user.isDistributionUser){
						initAdapter(titles_5, images_5);
					} else if(ManagerUserDAO.user.isAreaAdmin || ManagerUserDAO.user.isPlatformAdmin){
						// Reached by area admins and by platform admins excluded from the first
						// branch, unless an earlier branch matched.
						initAdapter(titles_6, images_6);
					}else if(ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isAbroadDevelopersAdmin){
						initAdapter(titles_7, images_7);
					}else if(ManagerUserDAO.user.isDynatown){
						initAdapter(titles_8, images_8);
					}else if(ManagerUserDAO.user.isDistributionManager || ManagerUserDAO.user.isDistributionDirector){
						initAdapter(titles_9, images_9);
					} else{ 
						// A user matching no flag falls back to the titles_1 menu.
						initAdapter(titles_1, images_1);
					}
				}
				
			}
			// The adapter gets the freshly loaded user object and redraws.
			if (adapter != null) {
				adapter.user = ManagerUserDAO.user;
				adapter.notifyDataSetChanged();
			}
			// Round display, RGB_565 and memory and disk caching for the profile logo; the error
			// icon covers both an empty and a failed URI.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_image)
			.showImageForEmptyUri(R.drawable.new_error_user_icon)
			.showImageOnFail(R.drawable.new_error_user_icon).cacheInMemory(true).cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(90))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// logo comes from ManagerUserDAO.getUser(activity), while the other header fields read
			// the static ManagerUserDAO.user.
			imageLoader.displayImage(ManagerUserDAO.getUser(activity).logo, mRightPersonal, options);
			username.setText(ManagerUserDAO.user.name);
			tel.setText("电话：" + ManagerUserDAO.user.phone);
			brand.setText("归属机构：" + ManagerUserDAO.user.company_name);
			boolean isOpenCode = ManagerUserDAO.user.is_open_code_landing;
		   // setChecked fires the checkbox listener when the state changes, so a server value that
		   // differs from the current box also sends openCodeLogin with that value and updates
		   // isOpen.
		   yanzhengma.setChecked(isOpenCode);
			mainView.findViewById(R.id.newsview).setVisibility(View.VISIBLE);
			// Company status views are hidden and the message view shown on every info response.
			mainView.findViewById(R.id.bandstatus).setVisibility(View.GONE);
			mainView.findViewById(R.id.status_view).setVisibility(View.GONE);
			// adminType picks the role label; 8, 9 and 13 share one label, and values outside 1–14
			// leave the previous text.
			if (ManagerUserDAO.user.adminType == 1) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("平台管理员");
			}
			if (ManagerUserDAO.user.adminType == 2) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("开发商管理员");
			}
			if (ManagerUserDAO.user.adminType == 3) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("分销商管理员");
			}
			if (ManagerUserDAO.user.adminType == 4) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("海外分销商");
			}
			if (ManagerUserDAO.user.adminType == 5) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("海外平台管理员");
			}
			if (ManagerUserDAO.user.adminType == 6) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("渠道区域管理员");
			}
			if (ManagerUserDAO.user.adminType == 7) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("渠道专员");
			}
			if (ManagerUserDAO.user.adminType == 8) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("部门管理员");
			}
			if (ManagerUserDAO.user.adminType == 9) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("部门管理员");
			}
			if (ManagerUserDAO.user.adminType == 10) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("区域管理员");
			}
			if (ManagerUserDAO.user.adminType == 11) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("置业顾问");
			}
			if (ManagerUserDAO.user.adminType == 12) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("渠道经理");
			}
			if (ManagerUserDAO.user.adminType == 13) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("部门管理员");
			}
			if (ManagerUserDAO.user.adminType == 14) {
				((TextView) mainView.findViewById(R.id.managertype)).setText("渠道总监");
			}
		}

		
	}

	/**
	 * Accessors for the static titles array the fragment starts with; it is only read by the
	 * initAdapter call in onCreateView.
	 */
	public static String[] getTitles() {
		return titles;
	}

	public static void setTitles(String[] titles) {
		ManagerHomeFragment.titles = titles;
	}

	@Override
	public void onDestroy() {
		// Detaches from userDAO so later responses no longer reach this destroyed fragment.
		if(userDAO!=null){
			userDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored uid starts the authorities then manager info chain; without one the login
		// screen opens with request code 1.
		if (!shared.getString("uid", "").equals("")) {
			userDAO.getAuthories();
		}else{
			//跳转到登录界面
						  Intent intent= new Intent(getActivity(), LoginActivity.class);
						  startActivityForResult(intent, 1);
		}
		// Clears singSelect so the next login response calls change() on the host, and passes 9 to
		// the host's setVisible.
		BelvoviaTabsFragment.singSelect = false;
		((BelvoviaMainActivity)getActivity()).setVisible(9);
		
		// type is only consulted when Util.iscodelogin is false: "0" shows the code-login entry,
		// any other non-empty value hides it and an empty value leaves it unchanged.
		String type = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getString("type", "");
		// In code-login mode the entry is hidden and the login type is requested.
		if(!Util.iscodelogin){
		if(!TextUtil.isEmpty(type)){
			if(type.equals("0")){
				id_msg_imageView.setVisibility(View.VISIBLE);
			}else{
				id_msg_imageView.setVisibility(View.GONE);
			}
		}
		
		  
		}else{
			id_msg_imageView.setVisibility(View.GONE);
			if(UserDAO!=null)
				UserDAO.getlogintype("2user","2user");
		}
		
		// getlogintype is requested on every resume, so in code-login mode it is sent twice.
		if(UserDAO!=null)
			UserDAO.getlogintype("2user","2user");
	}
	
	

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast makes this fragment usable only inside `BelvoviaMainActivity`; any other host
		// throws `ClassCastException`.
		activity = (BelvoviaMainActivity) context;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1234 with data updates the displayed name; other results are ignored.
		if(resultCode==1234&&data!=null){
			username.setText(data.getStringExtra("name"));
		}
	}

}
