package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.HainListActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.NewReferralActivity;
import com.belvovia.activity.OnlineShowingsActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.adapter.HomeDataAdapter;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Articles;
import com.belvovia.model.IndexNews;
import com.belvovia.model.Player;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.view.ScrollTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.veltetia.Util.GlideImageLoaderpkb;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment that routes every network response by URL suffix in OnMessageResponse; one
 * call can match several branches, so their order matters.
 */
public class HomeFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse,VelteTiaBusinessResponse,OnGetGeoCoderResultListener {

    /**
     * Static location fields are shared across instances and outlive the fragment; the geocode
     * branch overwrites them and the region request reads them back.
     */
    public static double latitude;
    public static double longitude;
    public static String formatted_address = "湖南省株洲市天元区韶山路";
    public static String district = "天元区";
    /**
     * Static, so the value is shared by every HomeFragment instance.
     */
    private static int type = 0;
    private LinearLayout integral_tip;
    private RegionDAO regionDAO;
    private LinearLayout layout_id;
    String areaId;
    private SharedPreferences sharedPreferences;
    private int islogintype;
    private long tip_id;
    private LinearLayout layout_chengjiao;
    public BelvoviaMainActivity activity;
    private String article = "哈哈";
    private Articles articles;
    private ImageView newmess1;
    private ImageView newmess;
    private IWXAPI wxApi;
    private
    List<String> dealList= new ArrayList<String>();
    FrameLayout banner_layout;
    public int show;
    private ScrollTextView scrollTextView;
    private ScrollTextView scrollTextView1;
    private String id;
    private String uid;
    private LinearLayout addview;
    private Banner banneradd;
    private String city;
    private SharedPreferences cityshared;
    /**
     * Ever-increasing index into indexNewsList; taken modulo the list size so it wraps, e.g. 7 % 3
     * picks item 1.
     */
    private int curStr;
    private HomeDAO homeDao;
    private List<String> imgList;
    private List<IndexNews> indexNewsList;
    private boolean isEnableVelteTia;
    private boolean isoask;
    private HomeDataAdapter listAdapter;
    private XListView mListView;
    private RealtyDAO realtyDao;
    private TaxiHomeDao taxiHomeDao;
    private TextSwitcher textSwitcher_title;
    private List<String> titelList;
    private int bannerHeight = 0;
    private boolean hasBannerView = false;
    /**
     * Posts to the thread that created the fragment, which is the main thread when the fragment is
     * built there.
     */
    Handler handler = new Handler();

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Geocode reply arrives under the literal key "result", not a server path, so equals is
        // used here while other branches use endsWith.
        if (url.equals("result")){
            JSONArray jsonArray = jo.optJSONArray("geocodes");

            // When geocodes is missing or empty, the previous address, district and city stay in
            // use.
            if (jsonArray!=null&&jsonArray.length()>0){
                formatted_address = jsonArray.getJSONObject(0).optString("formatted_address");
                district = jsonArray.getJSONObject(0).optString("district");
                // The first geocode entry is taken as the best match.
                city = jsonArray.getJSONObject(0).optString("city");
            }

            SharedPreferences cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);

            // Saves the district, not the city, under the "city" key, and commits synchronously
            // before the region request.
            cityshared.edit().putString("city",district).commit();
            // The DAO is created lazily so the listener is registered only once.
            if (regionDAO == null) {
                regionDAO = new RegionDAO(getActivity());
                regionDAO.addResponseListener(this);
            }
           
            // Region lookup runs only when isOPen reports true; otherwise location is restarted
            // unless isoask is set, to avoid asking again.
            if (isOPen(getActivity())) {
                regionDAO.getRegion(city,latitude,longitude,formatted_address,district);
            } else {
                if (!isoask) {
                    startLocation();
                }
            }
        }

        if (url.endsWith("/rs/msg/countMsg")){
            newmess.setVisibility(View.GONE);
            newmess1.setVisibility(View.GONE);
        }

        if (url.endsWith("/rs/manager/countMsg")){
            newmess.setVisibility(View.GONE);
            newmess1.setVisibility(View.GONE);
        }

        // The null check comes after url.equals was already called above, so a null url has
        // already thrown before reaching this line.
        if (url!=null&&url.contains("/rs/shopSubject/toast")) {
            // Any parse failure, including missing "data", is swallowed so the popup is simply not
            // shown.
            try{
                Player player = Player.fromJson(jo.optJSONObject("data"));
                boolean isdraw = jo.optJSONObject("data").optBoolean("isToast");

            if (isdraw) {
                showNewYearActivity(player);
            }
        }catch (Exception e){
            }
        }

        if (url.endsWith("/rs/customer/dealBulletin.jhtml")){
               if (jo!=null){
                   try {
                       JSONArray jsonArray = jo.optJSONArray("data");

                       // An empty or missing list hides the deal bar rather than scrolling blank
                       // text.
                       if (jsonArray!=null&&jsonArray.length()!=0){
                           dealList.clear();

                           for (int i=0;i<jsonArray.length();i++){
                               String content = jsonArray.getString(i);
                               dealList.add(content);
                           }

                           String mesg = "";
                           // Wide space padding separates entries in the single scrolling line.
                           String s = "                                                                ";
                           for (int i = 0; i<dealList.size();i++){

                               mesg = mesg+dealList.get(i)+s;
                           }

                           // Scroll time grows with the entry count, 10 s each; e.g. 3 deals give
                           // a 30000 ms pass.
                           scrollTextView.setRndDuration(dealList.size()*10000);
                           scrollTextView.setText(mesg);
                           scrollTextView.startScroll();

                           layout_chengjiao.setVisibility(View.VISIBLE);
                       }else{

                           layout_chengjiao.setVisibility(View.GONE);
                       }

                   } catch (Exception e) {
                   }
               }
        }
        if (url.endsWith("/rs/couponManager/login.jhtml")){
            Util.showToastView(getActivity(), "登录成功");
            Intent intent = new Intent(getActivity(), LiquanShopingAcitivity.class);
            startActivity(intent);
         }
        /*   获取融云 的token*/
        if (url.endsWith("/rs/rongCloud/getToken")){
             // The token is only read into a local and not used further here.
             String token = homeDao.token;
        }

        if (url.endsWith("/rs/integralTask/onlineTip")){
            System.out.println("@@@##ONLINETIP==="+jo.toString());
            JSONObject obj = jo.optJSONObject("data");

           if (obj!=null&&obj.optString("title")!=null){
               tip_id = obj.optLong("id");

               // A tip id differing from the stored one means a new tip, so the tip shows and the
               // article bar is hidden; 0 is the default when none is stored.
               if (tip_id!= sharedPreferences.getLong("tip_id",0)){
                   // 不一样
                   integral_tip.setVisibility(View.VISIBLE);
                   layout_id.setVisibility(View.INVISIBLE);
               }else{
                   //一样
                   integral_tip.setVisibility(View.GONE);
                   layout_id.setVisibility(View.VISIBLE);

               }


               // The "fitst" key is a first-run flag: on the first run the tip is forced visible
               // whatever the id check decided, then the flag is set.
               boolean trip_first = sharedPreferences.getBoolean("fitst",false);

               if (!trip_first){
                   integral_tip.setVisibility(View.VISIBLE);
                   layout_id.setVisibility(View.INVISIBLE);
                   sharedPreferences.edit().putBoolean("fitst",true).commit();
               }
           }
        }



        if (url.endsWith("/rs/home/activitiesAd")) {
            // Returns early with no ads, so later branches are skipped for this call; that is
            // harmless because the URL suffixes are distinct.
            if(homeDao.newplayersList.size()==0){
                banneradd.setVisibility(View.GONE);
                return;
            }else {
                banneradd.setVisibility(View.VISIBLE);
            }
            //图片加载地址
            List<String> imgList = new ArrayList<>();
            List<String> titelList = new ArrayList<>();
            for (int i = 0; i < homeDao.newplayersList.size(); i++) {
                Player player = homeDao.newplayersList.get(i);
                // Entries with an empty or "null" image are dropped from the images but still add
                // a title, so the image and title lists can differ in length.
                if (!player.imageUrl1.equals("")&&!player.imageUrl1.equals("null")){
                    imgList.add(player.imageUrl1);
                }
                titelList.add(player.title);
            }
            banneradd.setBannerStyle(7)
                    .setImages(imgList)
                    .setImageLoader(new GlideImageLoaderpkb())
                    .setBannerTitles(titelList)
                    .setDelayTime(7000)
                    .setIndicatorGravity(6)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            try{
                                // position indexes newplayersList, not the filtered imgList, so it
                                // points to the wrong player once any image was skipped.
                                Player player = homeDao.newplayersList.get(position);
                                if (player.imageUrl1!=null&&!player.imageUrl1.trim().equals("null")&&!"".equals(player.imageUrl1)){
                                    // Any non-empty type other than "webpage" opens a WeChat mini
                                    // program; otherwise, including a null type, a web view is
                                    // opened.
                                    if (player.type != null && !player.type.equals("") && !player.type.equals("webpage")) {
                                        String url = "";
                                        // Links ending in "memberId=" get the user id and session
                                        // appended only when a uid exists; otherwise the raw link
                                        // is used below.
                                        if (player.linkUrl.endsWith("memberId=")) {
                                            User user = UserDAO.getUser(activity);
                                            if (!Session.getInstance().uid.equals("")) {
                                                url = player.linkUrl + "memberId=" + user.id + "&uid=" + Session.uid + "&sid=" + Session.sid;
                                            }
                                        }
                                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = "YOUR_MINI_PROGRAM_ID";
                                        if (!"".equals(url) ) {
                                            req.path = url;
                                        } else {
                                            req.path = player.linkUrl;
                                        }
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                        wxApi.openWXApp();
                                        wxApi.sendReq(req);
                                    } else {
                                        int loginshared = activity.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);
                                        Intent intent = new Intent(activity, ShareWebViewActivitys.class);
                                        if (player.linkUrl.contains("shopFunctionShare")) {
                                            // A share link gets "0" appended when logged out or
                                            // when the login type is 0, and the user id otherwise;
                                            // with no user, no weburl is set.
                                            if ((Util.isLogin1(activity) && loginshared == 0) || !Util.isLogin1(activity)) {
                                                intent.putExtra("weburl", player.linkUrl + "0");
                                            } else {
                                                User user = UserDAO.getUser(activity);
                                                if (user != null) {
                                                    intent.putExtra("weburl", player.linkUrl + user.id);
                                                }
                                            }
                                        } else {
                                            intent.putExtra("weburl", player.linkUrl);
                                        }
                                        intent.putExtra("title", player.title);
                                        intent.putExtra("webtitle", player.title!=null&&!player.title.trim().equals("null")?player.title:"");
                                        intent.putExtra("id", player.action_id);
                                        if (player.description != null && !"".equals(player.description) && !"null".equals(player.description)) {
                                            intent.putExtra("description", player.description);
                                        } else {
                                            // Fallback text so the web view always receives a
                                            // description.
                                            intent.putExtra("description", "暂无简介");
                                        }
                                        intent.putExtra("photo_url", player.smallPhoto);
                                        intent.putExtra("isExtUrl", player.isExtUrl);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).start();
        }

        if (url.endsWith("/rs/home/data2SplitOne")) {
            // Banner views are built first so banner_layout has content before it is measured.
            addBannerViews();
            if (homeDao.playersList.size()>0){
                hasBannerView=true;
                int[] location = new int[2];
                // Banner bottom on screen = top y plus height; e.g. top 200 and height 400 give
                // bannerHeight 600.
                banner_layout.getLocationOnScreen(location);
                bannerHeight = location[1]+banner_layout.getHeight();
            }else{
                hasBannerView=false;
                // The list height is set here and again just below in the no-banner case; the
                // second call repeats it.
                setListHeight(hasBannerView);
            }

            setListHeight(hasBannerView);
            // optJSONObject returns null when "data" is missing, making optBoolean throw; the flag
            // is stored for other screens to read.
            isEnableVelteTia = jo.optJSONObject("data").optBoolean("isEnableVelteTia", false);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("isEnableVelteTia", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isEnableVelteTia", isEnableVelteTia).commit();
        }
        if (url.endsWith("/rs/home/data2SplitFour")) {
            indexNewsList = homeDao.indexNewsList;
            // Each data2SplitFour reply starts another self-reposting loop, and none is ever
            // removed, so repeated refreshes stack rotating loops.
            final Handler handler = new Handler();
            // Cycles through the news titles every 5 seconds
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // An empty list leaves the title unchanged but still reposts, so the loop
                    // keeps polling.
                    if (indexNewsList != null && indexNewsList.size() > 0) {
                        final IndexNews indexNewsInst = indexNewsList
                                .get(curStr++ % (indexNewsList.size()));
                        if (indexNewsInst.getTitle() != null) {
                            textSwitcher_title.setText(indexNewsInst.getTitle());
                        }
                        // The click listener is replaced on each tick so it opens the news item
                        // currently shown.
                        textSwitcher_title.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String id = indexNewsInst.getNewsid();
                                // Ids that are null, empty or "null" make the click do nothing.
                                if (id != null && !"".equals(id) && !"null".equals(id)) {
                                    String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";
                                    Intent intent = new Intent(getActivity(), ShareWebViewActivitys.class);
                                    intent.putExtra("weburl", webUrl);
                                    intent.putExtra("id", id);
                                    intent.putExtra("isMini",true);
                                    intent.putExtra("title", "新闻详情");
                                    intent.putExtra("webtitle", indexNewsInst.getTitle());
                                    intent.putExtra("articleCategory",indexNewsInst.articleCategory);
                                    intent.putExtra("photo_url", "http://www.homeshare.example/upload/image/logo.png");

                                    intent.putExtra("description", ((indexNewsInst.getShortContent()!=null&&!indexNewsInst.getShortContent().trim().equals("null"))?indexNewsInst.getShortContent():""));
                                    intent.putExtra("isExtUrl",1);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }

                            }
                        });
                    }

                    // Reposts itself every 5 s; the first run is delayed 1 s.
                    handler.postDelayed(this, 5000);
                }
            };
            handler.postDelayed(runnable, 1000);
        }

        if (url.endsWith("/rs/home/data2SplitFive")) {
            if (homeDao.articles != null && homeDao.articles.size()>0) {
                articles = homeDao.articles.get(0);
                article = articles.title;
                scrollTextView1.setText(article);
                scrollTextView1.startScroll();

                // The article bar stays hidden while the integral tip occupies that spot.
                if (integral_tip.getVisibility()==View.VISIBLE){
                    layout_id.setVisibility(View.INVISIBLE);
                }else {
                    layout_id.setVisibility(View.VISIBLE);
                }
            }else {
                layout_id.setVisibility(View.GONE);
            }
        }

        if (url.endsWith("/rs/iconFunction/getIconFunction")){
            addIcons();
        }
        // Both the realty list and the second data split refresh the same block.
        if (url.endsWith("/rs/realty/getRealtyList")||url.endsWith("/rs/home/data2SplitTwo.jhtml")) {
            addview(realtyDao.recommendRealtyList, homeDao.adRealtyList,null,null);
        }

        if (url.endsWith("/rs/home/data2")) {
            mListView.stopRefresh();
            mListView.setRefreshTime();
            mListView.stopLoadMore();
            // The new adapter is built but never attached to mListView here.
            listAdapter = new HomeDataAdapter(getActivity(), homeDao.recommendRealtyList,homeDao.AbroadLandRealtyList,homeDao.adRealtyList,homeDao.adAbroadLandList,homeDao.homeAdNumber);
            listAdapter.notifyDataSetChanged();

        }else if (url.endsWith("/rs/area/getArea")){
            // A null region list means the city is unsupported, so the area falls back to the
            // fixed default region and the city label is set again.
            if (regionDAO.regions != null ) {
                dorun();
            } else {
                Util.showToastView(getActivity(), "当前城市无合作业务!");
                Regions regions = new Regions();
                regions.areaId= "2432";
                regions.areaName="株洲";
                regions.selectable=0;
                regions.parentId="2376";
                Util.setArea(getActivity(), regions);
                setRegions();     //  初始化定位城市名称
            }
        }else if (url.endsWith("/rs/user/isLoginTimeout")) {
            // islogintype records which entry point asked for the login check; each value routes
            // to its own screen.
            if (islogintype == 6666) {
                if (activity != null) {
                    BelvoviaTabsFragment.singSelect = true;
                    Intent intent = new Intent(activity, NewMyMessageActivity.class);
                    startActivityForResult(intent, 100);
                }
            } else if (islogintype == 88) {
                // Here the "logininfor" default is 0; the banner click uses 1 for the same key.
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if (homeDao != null) {
                    homeDao.getusertoken(logininfor);
                }
            }else if(islogintype == 1050){
                if (activity != null) {
                    BelvoviaTabsFragment.singSelect = true;
                    Intent intent = new Intent(activity, NewMyMessageActivity.class);
                    startActivityForResult(intent, 100);
                }
            }else if(islogintype == 99){
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if(logininfor == 1){
                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "您当前账号没有积分商城查看权限", Toast.LENGTH_SHORT).show();
                }
            }else if(islogintype == 12){
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if(logininfor == 1){
                    Intent intent = new Intent(getActivity(), TaskPackageActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "您当前账号没有任务积分查看权限", Toast.LENGTH_SHORT).show();
                }

            }else if(islogintype == 2){   // 海选
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if(logininfor == 1){
                    Intent intent = new Intent(getActivity(), HainListActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "该模块当前只支持经纪人", Toast.LENGTH_SHORT).show();
                }
            }else if(islogintype == 7){ // 转介

                Intent intent = new Intent(getActivity(), NewReferralActivity.class);
                intent.putExtra("titel","发起转介");
                intent.putExtra("posi","1");
                startActivity(intent);
            } else if(islogintype == 9){
                Intent intent = new Intent(getActivity(), CrowdFundingActivity.class);
                startActivity(intent);
            }else if(islogintype == 10){

                if (Util.isLogin(activity) && !Util.isadmin(activity)) {
                    Intent intent = new Intent(getActivity(), OnlineShowingsActivity.class);
                    startActivity(intent);
                }
            }else {
                try {
                    int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);

                    if (logininfor == 0) {
                        Toast.makeText(getActivity(), "您当前账号没有自助呼车权限", Toast.LENGTH_SHORT).show();
                    } else {
                        // When UserDAO.user is null, taxi login goes ahead without the company
                        // check.
                        if (UserDAO.user != null) {
                            if (UserDAO.user.company_name == null) {
                                if (activity != null) {
                                    Util.showToastView(activity, "请到个人中心之后在重复此操作");
                                }
                                return;
                            } else {
                                if (UserDAO.user.company_name.contains("普通用户")) {
                                    Util.showToastView(getActivity(), "普通用户不支持该操作");
                                    return;
                                }
                            }
                        }
                        taxiHomeDao.taxiLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
