package com.belvovia.fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.ImageAdapter;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.flowview.ViewFlow;
import com.belvovia.model.Filter;
import com.belvovia.model.Player;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.veltetia.Util.GlideImageLoaderpkb;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.net.URL;
import java.util.List;

public class HomeFragment extends BaseFragment implements XListView.IXListViewListener,BusinessResponse,VelteTiaBusinessResponse,OnGetGeoCoderResultListener{

	private List<String> imgList;
	private List<Player> playList;
	private List<String> titelList;
    private SharedPreferences areaIdsp;
    private SharedPreferences cityshared;
    public BelvoviaMainActivity activity;
	String areaId;
	private HomeDAO homeDao;
	private RealtyDAO realtyDao;
	private RegionDAO regionDAO;
	public long aid;
	private LinearLayout hidenview;
	private TextView empty;
	private Banner banner;
	private TextView region_text;
	Filter filter;
	private TextView home_txt;

	private LinearLayout index_topbar;

	private String id;
	private String uid;
	private IWXAPI wxApi;

	private BelvoviaTabsFragment tabsFragment;
	public int changeClor=0;

	private View img_view;
	private ViewFlow viewFlow;
	private ImageAdapter imageAdapter;
	FrameLayout banner_layout;

	private String city;
	String addressstr;

	public static double latitude1;
	public static double longitude1;




	public void addBannerViews(){
		 banner_layout.setVisibility(View.GONE);
		
		imgList.clear();
		playList.clear();
		titelList.clear();
		if(homeDao.playersList.size()>0){
			activity.setHideBar();
			hidenview.setVisibility(View.GONE);
			banner.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			banner_layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < homeDao.playersList.size(); i++) {
				Player player = homeDao.playersList.get(i);
				// Players whose photo url is empty or the text "null" are left out of imgList but
				// still go into titelList and playList. That means imgList can be shorter than the
				// other two lists, and a banner position indexes playList, not the images.
				if(!player.photo.url.equals("")&&!player.photo.url.equals("null")){
					imgList.add(player.photo.url);

				}
				titelList.add(player.title);
				playList.add(player);

			}
			// The adapter is made once and keeps these same list objects. The lists are cleared
			// and refilled in place so it sees the new content without being rebuilt.
			if (imageAdapter==null){
				imageAdapter = new ImageAdapter(getActivity(), imgList,playList,titelList);
			}
			viewFlow.setAdapter(imageAdapter);
			// The side buffer is the number of real images, not the number of players.
			viewFlow.setmSideBuffer(imgList.size()); // 实际图片张数
			viewFlow.setTimeSpan(5000);
			viewFlow.startAutoFlowTimer();


			// banner_layout is made visible above and hidden again here, so after this method it
			// is always GONE. The Banner view is what shows the players.
			banner_layout.setVisibility(View.GONE);


		}else{
			activity.setHideBar();
			banner_layout.setVisibility(View.GONE);
			banner.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			index_topbar.setVisibility(View.VISIBLE);
		}

		
		if(homeDao.playersList.size()==0){
		}else{
			banner.setBannerStyle(6)
					//设置图片加载器
					.setImages(imgList)
					.setImageLoader(new GlideImageLoaderpkb())
					.setBannerTitles(titelList) //设置标题源
					.setIndicatorGravity(6)//设置指示位置
					.setOnBannerListener(new OnBannerListener() {
						@Override
						public void OnBannerClick(int position) {
							try{
								Player player = playList.get(position);
								
							// The routing order is a product_id first, then a mini program
							// (urlType 1), then a web page when there is no action, then the
							// product and image actions, and finally any other url. A player
							// without a usable url does nothing.
							if(player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
								String str= "";
								if(player.product_id!=null&&!"".equals(player.product_id)&&!"null".equals(player.product_id)){
									Intent in = new Intent(activity,HousesmainActivity.class);  
									in.putExtra("realty_id", player.product_id);
									startActivity(in);
								}else{
									if(player.urlType==1){
										// The session values are only added when the url ends with
										// "memberId=" and a uid is present. Otherwise str stays
										// empty and the raw url is used as the path below.
										if(player.url.endsWith("memberId=")){
											User user= UserDAO.getUser(activity);
											Session mSession = Session.getInstance();
											if(!mSession.uid.equals("")){
												String memberId=user.id;
												String uid =mSession.uid;
												String sid=mSession.sid;
												str = player.url+"memberId="+memberId+"&uid="+uid+"&sid="+sid;
											}
										}
										// The app is registered again before each launch, then the
										// mini program request is sent.
										wxApi.registerApp("YOUR_WECHAT_APP_ID");
										WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										req.userName="YOUR_MINIPROGRAM_ORIGINAL_ID"; // 填小程序原始id
										if(!"".equals(str)){
											req.path = str;
										}else{
											req.path = player.url;
										}

										req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
										wxApi.openWXApp();
										wxApi.sendReq(req);
									}else if(player.action==null||player.action.trim().equals("null")){
										if(player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
											Intent in = new Intent(activity,WebViewActivity.class);
											in.putExtra("weburl", player.url);
											in.putExtra("webtitle", player.title);
											activity.startActivity(in);
											activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
										}
									}else if(player.action.equals("product")&&player.action_id!=null&&!player.action_id.trim().equals("null")){
										Intent in = new Intent(activity,HousesmainActivity.class);
										in.putExtra("realty_id", player.action_id);
										in.putExtra("realty_url", player.photo.thumb);
										activity.startActivity(in);
										activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}else if(player.action.equals("image")&&player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
										Intent in = new Intent(activity,SharedWebViewActivity.class);
										in.putExtra("weburl", player.url);
										in.putExtra("title", player.title);
										// A missing title or description, or the text "null", is
										// sent as an empty string so the share page never shows
										// "null".
										in.putExtra("webtitle", (player.title != null && !player.title.trim().equals("null")) ? player.title : "");
										in.putExtra("id",player.action_id);
										in.putExtra("description", (player.description != null && !player.description.trim().equals("null")) ? player.description : "");
										in.putExtra("photo_url", player.photo.small);
										in.putExtra("isExtUrl", player.isExtUrl);
										activity.startActivity(in);
										activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}else if(player.url!=null&&!player.url.trim().equals("null")&&!"".equals(player.url)){
										Intent in = new Intent(activity,WebViewActivity.class);
										in.putExtra("weburl", player.url);
										in.putExtra("webtitle", player.title);
										activity.startActivity(in);
										activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									}
								}
							}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}).start();
		}
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 comes back from choosing a region: reload the region-dependent data and the
		// ads.
		if(requestCode == 100){
			setRegions();
            homeDao.getNewAds();
		}
		// Request 0 comes back from the location settings. It rechecks whether location is now on.
		if(requestCode==0){

			if (HomeFragment.isOPen(getActivity())) {
				// Double.MIN_VALUE in both coordinates means there is no location fix yet. In that
				// case a fixed default region is saved and used instead of a geocoded district.
				if(latitude1 == Double.MIN_VALUE && longitude1 == Double.MIN_VALUE){
					Regions region = new Regions();
					region.areaId="2432";
					region.areaName="株洲";
					region.selectable = 0;
					region.parentId = "2376";
					Util.setArea(getActivity(),region);
					setRegions();
				}else{
					homeDao.getDistrict(city,addressstr);
				}
			}else {
				Util.showToastView(getActivity(),  "GPRS已关");
			}

		}

	}
	private void setRegions() {
		Regions region = Util.getArea(getActivity());
		// A region counts only when both areaId and areaName are set. Otherwise a toast asks for a
		// manual choice and nothing is loaded.
		if(region!=null&&region.areaId != null && region.areaName != null){
			region_text.setText(region.areaName);
			home_txt.setText(region.areaName);
			areaId=region.areaId;
			// RegionDAO is created lazily once and this fragment listens to its responses.
			if(regionDAO==null){
				regionDAO = new RegionDAO(getActivity());
				regionDAO.addResponseListener(this);
			}
			areaIdsp.edit().putString("areaId", areaId).commit();

			if(regionDAO.regions!=null&&regionDAO.regions.areaId!=null){
				// With no location fix, the saved city name is a placeholder text, but cityid is
				// still taken from regionDAO.
				if(latitude1 == Double.MIN_VALUE && longitude1 == Double.MIN_VALUE){
					cityshared.edit().putString("city", "当前无定位区域").commit();
				}else{
					cityshared.edit().putString("city", regionDAO.regions.areaName).commit();

				}

				cityshared.edit().putString("cityid", regionDAO.regions.areaId).commit();
			}
			// areaId in cityshared is written only the first time. Later region changes update
			// areaIdsp, not this value.
			String str = cityshared.getString("areaId", "");
			if(str.equals("")){
				cityshared.edit().putString("areaId", areaId).commit();
			}
			// The filter must carry the new area before the home data and the realty list (page 1)
			// are requested.
			filter.areaId = region.areaId;
			filter.areaName = region.areaName;
			homeDao.getHomeData(filter);
			getHomeData();
			realtyDao.getRealtyList1(1, filter, true, aid, 0, 0,  "");
		}else {
			Util.showToastView(activity,  "地理位置信息获取失败，请手动选择");
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public BelvoviaTabsFragment getTabsFragment() {
		return tabsFragment;
	}

	public void setTabsFragment(BelvoviaTabsFragment tabsFragment) {
		this.tabsFragment = tabsFragment;
	}


	public void addIcons(){
		// The block runs whenever icons is non-null. The empty-string check only matters for a
		// null value, and it never matches one.
		if(homeDao.icons != null || "".equals(homeDao.icons)){

			if(tabsFragment!=null){
				tabsFragment.setTitleBackgroud(false);

				// The colour, changeClor and tab state are reset together so the title bar and
				// tabs begin in the same state (0).
				img_view.setBackgroundColor(0xff17b6cc);

				changeClor=0;
				tabsFragment.setChangeClor("0");

				changeImg(0);

			}

			try {
				// Each icon is fetched only while its static drawable is still null, so once
				// loaded it is reused by every later call and every fragment instance until the
				// process ends.
				if(BelvoviaTabsFragment.drawabletab1==null){
					// The tab icons are taken from bticonList in pairs: indices 5 to 9 fill
					// drawabletab1 to drawabletab5 and indices 0 to 4 fill drawabletab11 to
					// drawabletab55, so the list needs at least ten entries. A shorter list throws
					// inside this try, and every load after that index is skipped without notice.
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(5).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							// A null bitmap leaves the static field null, so the next addIcons
							// call tries that icon again.
							if(bitmap!=null){
								// Each callback stores its own drawable and then asks the tabs
								// fragment to refresh. Load order is not fixed, so setNetImg(1)
								// can run several times with only some icons present.
								BelvoviaTabsFragment.drawabletab1=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab11==null) {
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(0).logo), new BitmapUtils.OnLoadImageListener() {
						@Override
						public void OnLoadImage(Bitmap bitmap, String bitmapPath) {
							if (bitmap != null) {
								BelvoviaTabsFragment.drawabletab11 = new BitmapDrawable(activity.getResources(), bitmap);
								if (tabsFragment != null) {
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}

				if(BelvoviaTabsFragment.drawabletab2==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(6).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab2=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab22==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(1).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab22=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}

				if(BelvoviaTabsFragment.drawabletab3==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(7).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab3=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab33==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(2).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab33=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab4==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(8).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab4=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab44==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(3).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab44=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab5==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(9).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab5=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if(BelvoviaTabsFragment.drawabletab55==null){
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(4).logo), new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							if(bitmap!=null){
								BelvoviaTabsFragment.drawabletab55=new BitmapDrawable(activity.getResources(), bitmap);
								if(tabsFragment!=null){
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
			} catch (Exception e) {

			}
		}

	}
	
}
