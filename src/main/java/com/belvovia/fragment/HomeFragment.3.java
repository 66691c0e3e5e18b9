package com.belvovia.fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.NoScrollViewPager;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.IntegralDao;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.service.IntegralNotifyReceiver;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.veltetia.activity.VeltetiaMainActivity;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements
		XListView.IXListViewListener, BusinessResponse, VelteTiaBusinessResponse,
		OnGetGeoCoderResultListener {

	private HomeDAO homeDao;
	
	private XListView mListView;
	private LinearLayout layoutListView;

	
	private int bannerHeight = 0;



	LinearLayout bannerView;
	

	private boolean isDouble;
	private boolean isoask;
    private MyDialog dialog;

    private RegionDAO regionDAO;
	private UserDao userdao;
	
	private String id;
	private String tel;
	private String uid;
	private IntegralDao integralDao;

	private MessageDAO messageDAO;
	
	
	
	private NoScrollViewPager viewpager;
	FrameLayout banner_layout;

	Filter filter;
	private RealtyDAO realtyDao;
	
	
	// 刷新用
	private SimpleDateFormat dateFormat;
	private String city;
	public static String district = "天元区";
	String areaId;
	private SharedPreferences cityshared;
	private String firstTime;
	private String secondTime;
	

	private TextSwitcher textSwitcher_title;
	private SharedPreferences sharedPreferences;
	private boolean showdialog;
	public long aid;

	public int show;
	Dialog mDialog;
	private int with;
	public boolean isHide = true;
	private boolean isguonei = false;

	public BelvoviaMainActivity activity;
	

	int result = 0;
	
	@Override
	public void onResume() {
		super.onResume();
		// isHide is true by default. Code that sets it false skips hiding the bar for exactly one
		// resume, and it is then reset here.
		if (isHide) {
			activity.setHideBar();
		} else {
			isHide = true;
		}
		if (isINTE) {
			Intent intent = new Intent("IntegralNotifyReceiver");
			intent.putExtra("time", 1000);
			getActivity().sendBroadcast(intent);
		}
		isINTE = true;

	}
	/**
	 * Cleared in initView and set at the end of every onResume. The first resume after initView
	 * therefore sends no 1000 ms broadcast, since initView has already sent its own 5000 ms one;
	 * later resumes send the shorter delay.
	 */
	boolean isINTE= false;
	private void initView() {
		System.out.println("Infor_Fragment----initView");
		if (integralDao == null) {
			integralDao = new IntegralDao(getActivity());
			integralDao.addResponseListener(this);
		}
		// Cleared before the broadcast so the next onResume does not send a second broadcast right
		// behind this one.
		isINTE = false;
		integralDao.onLineTip();
		// The receiver reads this static context. It is set before the broadcast is sent so the
		// receiver has an activity to use.
		IntegralNotifyReceiver.context = getActivity();
		Intent intent = new Intent("IntegralNotifyReceiver");
		intent.putExtra("time", 5000);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Runs the request only while Util.isclosead is set, then clears the flag, so repeated calls
	 * trigger at most one request per raised flag.
	 */
	public void getCount() {
		if (Util.isclosead) {

			homeDao.getNewYearActivity();
			Util.isclosead = false;
		}

	}

	public void dorun() {
		// isDouble lets the area check run once per fragment instance. It is set before the dialog
		// appears, so dismissing the dialog never re-prompts.
		if(!isDouble){
			SharedPreferences sp = getActivity().getSharedPreferences("area_info",
					Context.MODE_PRIVATE);
			isDouble = true;
			String areaName = sp.getString("areaName", "");

			// When the stored area name matches the located one, the regions are applied without
			// asking. With no stored name, the empty default fails to match unless the located
			// name is also empty.
			if(areaName != null && regionDAO.regions.areaName.equals(areaName))
			{
				setRegions();
			} else {
				String addressinfo = "";
				// When the city and district names are equal, the name is shown once instead of
				// being repeated.
				if(city.equals(district)){
					addressinfo = district;
				}else{
					addressinfo = city+district;
				}
			
				MyDialog dialog = new MyDialog(getActivity(),
						getResources().getString(R.string.info), "当前定位区域"+addressinfo+",是否切换？");
				dialog.setIcon(getResources().getDrawable(
						android.R.drawable.ic_dialog_alert));
				dialog.positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 切换
						Session.getInstance();
						// The session ids are loaded from the "usid" prefs only when both are
						// empty. A session with either id set is left untouched.
						if (Session.sid.equals("") && Session.uid.equals("")) {
							SharedPreferences sharedPreferences = activity.getSharedPreferences("usid",
									Context.MODE_PRIVATE);
							Session.sid = sharedPreferences.getString("sid", "");
							Session.uid = sharedPreferences.getString("uid", "");
						}
						Util.setArea(getActivity(), regionDAO.regions);
						// The flag is raised before getCount, which reads it, fires the activity
						// request once and clears it again.
						Util.isclosead = true;
						Util.iscik = true;
						if(mDialog!=null){
							if(mDialog.isShowing()){
								mDialog.dismiss();
							}
						}
						
						getCount();
						setRegions();
						dialog.dismiss();
					}
				});
				dialog.negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//不切换
						Util.iscik = true;

						Session.getInstance();
						if (Session.sid.equals("") && Session.uid.equals("")) {
							SharedPreferences sharedPreferences = activity.getSharedPreferences("usid",
									Context.MODE_PRIVATE);
							Session.sid = sharedPreferences.getString("sid", "");
							Session.uid = sharedPreferences.getString("uid", "");
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		
		}

	}

	/**
	 * isoask records that the GPS prompt has been shown. Choosing "open" starts the location
	 * settings with request code 0.
	 */
	public void startLocation() {
		isoask = true;
		dialog = new MyDialog(getActivity(), getResources().getString(R.string.info),
				"GPS定位权限已被禁用，是否开启GPS定位?");
		dialog.setIcon(activity.getResources()
				.getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setText("开启");
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, 0);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			

				// 不开启定位时使用默认区域
				Regions regions = new Regions();
				regions.areaId = "2432";
				regions.areaName = "株洲";
				regions.selectable = 0;
				regions.parentId = "2376";
				Util.setArea(getActivity(), regions);
				setRegions();
				cityshared.edit()
						.putString("city", "当前无定位区域").commit();
				// Writes the areaId field as it currently stands, which is not the default
				// region's id set just above.
				cityshared.edit().putString("areaId", areaId)
						.commit();
				dialog.dismiss();			}
		});
		dialog.show();
	}

	public void addOnclicView() {
	
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only page 0 turns paging off. Leaving page 0 does not turn it back on here.
				if (position == 0) {
					viewpager.setNoScroll(true);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initIndexNewst() {

		textSwitcher_title = (TextSwitcher) bannerView
				.findViewById(R.id.textSwitcher_title);// 滚动

		textSwitcher_title.setInAnimation(AnimationUtils.loadAnimation(
				getContext(), R.anim.slide_in_bottom));
		textSwitcher_title.setOutAnimation(AnimationUtils.loadAnimation(
				getContext(), R.anim.slide_out_up));
		textSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getActivity());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(Color.parseColor("#202020"));
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setEms(12);
				tv.setSingleLine(true);
				return tv;
			}
		});

	}


	/**
	 * Returns the shorter screen side, so portrait and landscape give the same value, and stores
	 * the full width in with as a side effect.
	 */
	public int getDisplayMetricsWidth() {
		float w = (this.getActivity().getWindowManager().getDefaultDisplay().getWidth());
		with = (int) w;
		float h = (this.getActivity().getWindowManager().getDefaultDisplay().getHeight());
		return (int) Math.min(w, h);

	}


	private void setListHeight(boolean hasBannerView) {
		if (hasBannerView) {
			android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
					android.widget.FrameLayout.LayoutParams.FILL_PARENT,
					android.widget.FrameLayout.LayoutParams.FILL_PARENT);
			layoutListView.setLayoutParams(params);
		} else {
			android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
					android.widget.FrameLayout.LayoutParams.FILL_PARENT,
					android.widget.FrameLayout.LayoutParams.FILL_PARENT);
			// Without a banner, the list is pushed down by result pixels; result starts at 0.
			params.topMargin = result;
			layoutListView.setLayoutParams(params);
		}
		setTitleBackground(hasBannerView);
	}


	private void setTitleBackground(boolean has_banner) {
		if (has_banner) {
			int[] localArrayOfInt = new int[2];
			banner_layout.getLocationOnScreen(localArrayOfInt);
			// bannerHeight is the banner's bottom edge in screen coordinates: its on-screen top
			// plus its height. For example, a top of 200 and a height of 300 give 600.
			bannerHeight = localArrayOfInt[1] + banner_layout.getHeight();
		}
	}

	@Override
	public void onRefresh(int id) {
		try {
			if (homeDao != null) {
				homeDao.getDealdata();
			}
			// A new MessageDAO with its own listener is created on every refresh. The unread count
			// is requested only when logged in, and the login kind defaults to 1.
			messageDAO = new MessageDAO(getActivity());
			messageDAO.addResponseListener(this);
			if (Util.isLogin1(activity)) {
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
				int logininfor = sharedPreferences.getInt("logininfor", 1);
				messageDAO.getmessagemun(logininfor);
			}

			/* 距上次刷新不足1分钟时只更新刷新时间，不重新请求 */
			Date date = new Date();
			secondTime = dateFormat.format(date);
			// Both stamps go through the same formatter, so the gap is measured only at that
			// format's precision. firstTime must already hold a parseable value, or the parse
			// throws into the catch below.
			long diff = dateFormat.parse(secondTime).getTime()
					- dateFormat.parse(firstTime).getTime();
			long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数 ;
			long nh = 1000 * 60 * 60;// 一小时的毫秒数
			long nm = 1000 * 60;// 一分钟的毫秒数
			long min = ((diff % nd % nh) / nm);
			// Only the minutes within the current hour count here, so the reload is skipped only
			// when that value is 0. For example, a gap of 90 s gives 1 and reloads, while a gap of
			// 3630 s gives 0 and only refreshes the shown time.
			if (min <= 1 && min != 1) {
				mListView.setRefreshTime();
			} else {

				if (homeDao == null) {
					homeDao = new HomeDAO(activity);
					homeDao.addResponseListener(this);
				}
				homeDao.getHomeData(filter);
				getHomeData();
				// The domestic flag picks which realty list call the refresh uses.
				if (!isguonei) {
					realtyDao.getRealtyList1(1, filter, true, aid, 0, 0, "");
				} else {
					realtyDao.getRealty(filter);
				}
				homeDao.getNewAds();
				// The stamp moves forward only when a full reload ran. Refreshes skipped by the
				// check above keep measuring from the last real reload.
				firstTime = secondTime; //
			}

		}catch (Exception e){
			Log.e("telsavan" ,e.getMessage() , e );
		}

	}

	@Override
	public void onLoadMore(int id) {

	}


	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/telsaVanApi/login")){
			System.out.println("登录================================================&&&&&&&&&");
			Intent intent = new Intent(getActivity(), VeltetiaMainActivity.class);
			startActivity(intent);
		}



		// This branch returns early, so the taxi login branch below is never checked for this URL.
		if (url.endsWith("/api/telsaVanApi/checkAre")) {
			if ("true".equals(jo.optString("data"))) {
				System.out.println("登录================================================");
				login();
			} else {
				Resources resources = activity.getResources();
				MyDialog dialog = new MyDialog(BelvoviaMainActivity.getActivity(), "提示", "是否开通旅居服务？");
				dialog.setIcon(resources.getDrawable(
						android.R.drawable.ic_dialog_alert));
				dialog.show();
				// showdialog stays true until the user picks either button of the service dialog.
				showdialog = true;
				dialog.positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						login();
						showdialog = false;
					}
				});
				dialog.negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						showdialog = false;
					}
				});
			}
			return;
		}



		// Taxi login opens the taxi home only when the app reports a logged-in state; otherwise it
		// opens the normal login.
		if(url.endsWith("/mobile/passenger/login.jhtml")){
			if(BelvoviaApp.isLoginStatic()){
                Intent intent = new Intent(getActivity(), TaxiHomeActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(),
                        LoginActivity.class);
                startActivity(intent);
            }
		}
	}


	private void login() {
		try {
			System.out.println("getpssd and name");
			SharedPreferences sp = this.getActivity().getSharedPreferences(
					"passwordFile", Context.MODE_PRIVATE);
			String name = sp.getString("name", "");
			// The stored name is both the key here and part of the "localpsd" key. An empty name
			// sends the user to the login screen instead of logging in.
			String pssd = sp.getString(name, "");
			if ("".equals(name)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				pssd = sp.getString("localpsd" + name, "");
					userdao.userlogin(id, tel, pssd);
					System.out.println("getpssd and name id=" + id + "tel=" + tel);
			}
		}catch (Exception e){
			Log.e(e.getMessage() , "");
		}
	}

}
