/*
 * Home screen of a rental app. On creation it reads a city name from Util.getArea, sends it
 * through MainDao and then waits for replies in ZhiYOnMessageResponse. A citiesId reply triggers
 * the main-data request. Its telsaVanApi reply fills the slideshow banner from mainDao.list and
 * the housing list from mainDao.housings, and pull-to-refresh repeats only that main-data request.
 * Header tiles and the map icon open HousingActivity with a rent type, a checkLogion reply opens a
 * WeChat share dialog, and a download prompt appears on the first resume of a new day or when the
 * companion app is missing.
 */
package com.veltetia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.veltetia.Util.GlideImageLoader;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.dao.MainDao;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.Housing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//智寓首页
public class VeltetiaMainActivity extends BaseActivity implements VelteTiaBusinessResponse, XListView.IXListViewListener, View.OnClickListener, BusinessResponse {

    //创建数据模型和数据的集合 分别请求网络和解析网络返回值
    private MainDao mainDao;
    private UserDao userDao;
    private CommonAdapter adapter;

    private PromotionDAO promotiondao;
    private Dialog log;

    //返回键
    private ImageView back;
    //标题
    private TextView title;
    //listview
    private XListView xListView;
    //headview
    private View headview;
    private View bview;
    //头部幻灯片
    private Banner banner;
    private LinearLayout zhiyuhz;
    private LinearLayout zhiyurz;
    private LinearLayout zhiyuzz;
    //精选专题
    private LinearLayout jxzhuanti;
    //打开智寓App
    private LinearLayout wdzhiyu;
    //右边地图的图标
    private ImageView topright;
    //用来获取设备的宽高
    private int width;

    //微信分享相关的
    private IWXAPI wxApi;
    private ImageView photo_temp;

    //城市
    private String cityName;
    private SharedPreferences cityshared;
    //邀请
    private LinearLayout yaoqing;

    //筛选条件
    private Filter filter;

    //弹开的对话框
    private AlertDialog.Builder builder;


    /**
     * Public static lists are shared by every instance of this screen. They are cleared and
     * refilled on each telsaVanApi reply.
     */
    public static List<?> images = new ArrayList<>();
    public static List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhiyumainactivity);
        // Registers this screen in Util's shared activity list.
        Util.activities.add(this);
        //微信分享相关的
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //初始化网络请求、对象、及监听
        if (mainDao == null) {
            // Each DAO reports its replies back to this activity, so requests from all three end
            // up in the two response callbacks below.
            mainDao = new MainDao(this);
            mainDao.addResponseListener(this);
        }
        if (promotiondao == null) {
            promotiondao = new PromotionDAO(this);
            promotiondao.addResponseListener(this);
        }
        if (userDao == null) {
            userDao = new UserDao(this);
            userDao.addResponseListener(this);
        }
        //获取屏幕的分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        //初始化头部的view
        headview = LayoutInflater.from(this).inflate(R.layout.zhiyumainheadview, null);
        //设置头部view的图片高度
        setbannerhight();
        //实例化及设置监听
        findview();
        //获取城市id
        String city = getareaName();
        // The city lookup starts a chain of calls. The citiesId reply asks for the main data, and
        // the telsaVanApi reply fills the banner and the list. Nothing on screen is filled until
        // the first request comes back.
        cityName = city;
        mainDao.getCityId(city);
        //获取城市id后进行接下来的操作
    }

    //实例化及设置监听
    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("智寓生活");
        xListView = (XListView) findViewById(R.id.veltetia_mainlist);
        xListView.setXListViewListener(this, 0);
        xListView.setRefreshTime();
        xListView.setPullLoadEnable(false);
        xListView.addHeaderView(headview);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats the first two list positions as headers, and the inflated head
                // view is one of them. So position 2 maps to housings index 0, and the bounds
                // check ignores taps on headers or past the end of the list.
                if (position >= 2 && (position - 2) < mainDao.housings.size()) {
                    String rentType = mainDao.housings.get(position - 2).rentType;
                    Intent intent = new Intent(VeltetiaMainActivity.this, HouseDetailLongActivity.class);
                    intent.putExtra("id", mainDao.housings.get(position - 2).id);
                    startActivity(intent);
                }

            }
        });
        zhiyuhz = (LinearLayout) headview.findViewById(R.id.zhiyuhz);
        zhiyurz = (LinearLayout) headview.findViewById(R.id.zhiyurz);
        zhiyuzz = (LinearLayout) headview.findViewById(R.id.zhiyuzz);
        zhiyuhz.setOnClickListener(this);
        zhiyurz.setOnClickListener(this);
        zhiyuzz.setOnClickListener(this);
        wdzhiyu = (LinearLayout) headview.findViewById(R.id.wdzhiyu);
        wdzhiyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches the companion app when its package is installed; otherwise it shows the
                // download prompt.
                if (MyUtils.checkApkExist(VeltetiaMainActivity.this, MyUtils.VELTETIA_APP_PACKGENAME)) {
                    MyUtils.startApp(VeltetiaMainActivity.this, MyUtils.VELTETIA_APP_PACKGENAME);
                } else {
                    showview();
                }
            }
        });

        jxzhuanti = (LinearLayout) headview.findViewById(R.id.jxzhuanti);
        jxzhuanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VeltetiaMainActivity.this, ProjectListActivity.class);
                startActivity(intent);
            }
        });
        topright = (ImageView) findViewById(R.id.top_view_dmap);
        topright.setVisibility(View.VISIBLE);
        topright.setOnClickListener(this);
        yaoqing = (LinearLayout) headview.findViewById(R.id.yaoqingl);
        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite tile only fires a PromotionDAO request here; any dialog comes from a
                // later reply.
                promotiondao.isValid2();

            }
        });
    }

    //设置头部高度
    private void setbannerhight() {
        banner = (Banner) headview.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Keeps the banner at a 3:2 width-to-height ratio. For example, a screen 1080 pixels wide
        // gives a banner 720 pixels high.
        layoutParams.height = (int) (width / 1.5);
        banner.setLayoutParams(layoutParams);
    }

    @Override
    public void onRefresh(int id) {
        // A refresh reloads only the main data and skips the city lookup. The reply then rebuilds
        // the banner and updates the list.
        mainDao.geimaindata();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Every reply, whatever its URL, stops the pull-to-refresh spinner.
        xListView.setRefreshTime();
        xListView.stopRefresh();
        if (url.endsWith("/api/region/citiesId")) {
            mainDao.geimaindata();
        }
        // A checkLogion reply is what opens the share dialog. OnMessageResponse starts that check
        // after an isLoginTimeout reply.
        if (url.endsWith("/api/user/checkLogion")) {
            shareToWeixin();
        }
        if (url.endsWith("/api/telsaVanApi")) {
            List<String> list = new ArrayList<String>();
            List<String> list1 = new ArrayList<String>();
            images.clear();
            list.clear();
            list1.clear();
            titles.clear();
            // Banner images and titles are taken in the same order from mainDao.list. So the
            // banner position passed to the click listener indexes the same entry for its link and
            // title.
            for (int i = 0; i < mainDao.list.size(); i++) {
                list.add(mainDao.list.get(i).image);
                titles.add(mainDao.list.get(i).title);
            }
            // The static field is pointed at the freshly built list rather than filled in place.
            images = list;
            //设置banner样式
            banner.setBannerStyle(5)
                    .setImages(images).setImageLoader(new GlideImageLoader())
                    .setBannerTitles(titles)
                    .setIndicatorGravity(7)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Intent intent = new Intent(VeltetiaMainActivity.this, VelteTiaWebViewActivity.class);
                            // If mainDao.list is empty, the web view activity still starts, but
                            // without url or title extras.
                            if (mainDao.list.size() > 0) {
                                intent.putExtra("url", mainDao.list.get(position).link);
                                intent.putExtra("title", mainDao.list.get(position).title);
                            }
                            startActivity(intent);
                        }
                    })
                    .start();
            // Runs only after a telsaVanApi reply, so the list adapter is never built before the
            // main data has arrived.
            setlistdata();
        }


    }

    //设置listview的数据
    private void setlistdata() {
        // The adapter is created once over mainDao.housings and attached to the list. Later
        // replies reuse it and only notify it of a change.
        if (adapter == null) {
            adapter = new CommonAdapter<Housing>(this, mainDao.housings, R.layout.zhiyumainlist_item) {
                @Override
                public void convert(ViewHolder holder, Housing o) {
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    MyUtils.setImag(VeltetiaMainActivity.this, o.url.toString(), imageView);
                    holder.setText(io.rong.imlib.R.id.name, o.name + " " + o.unit);
                    holder.setText(io.rong.imkit.R.id.info, o.rentType + "|" + o.floor);
                    holder.setText(R.id.address, o.address);
                    holder.setText(R.id.price, o.rentPrice);
                    FlowLayout flowLayout = (FlowLayout) holder.getConvertView().findViewById(R.id.id_flowlayout);
                    // Rows are recycled, so tags from a previously bound row are removed before
                    // new ones are added.
                    flowLayout.removeAllViews();
                    for (int i = 0; i < o.list.size(); i++) {
                        // At most the first three tag entries are examined. Empty entries still
                        // count toward the three, so the tags "", a, b, c show only a and b.
                        if (i == 3) {
                            break;
                        }
                        TextView tv = (TextView) mInflater.inflate(R.layout.zhiyutext, flowLayout, false);
                        if (!"".equals(o.list.get(i))) {
                            tv.setText(o.list.get(i));
                            flowLayout.addView(tv);
                        }
                    }
                }

            };
            xListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //点击监听
    @Override
    public void onClick(View v) {
        // Every tile shares one intent carrying the city name; only the type extra, plus
        // searchtype for the map icon, differs per view id.
        Intent intent = new Intent(this, HousingActivity.class);
        intent.putExtra("cityName", cityName);
        switch (v.getId()) {
            case R.id.top_view_dmap:
                intent.putExtra("type", "sss");
                intent.putExtra("searchtype", false);
                startActivity(intent);
                break;
            case R.id.zhiyuzz:
                intent.putExtra("type", "中长租");
                startActivity(intent);
                break;
            case R.id.zhiyurz:
                intent.putExtra("type", "短租");
                startActivity(intent);
                break;
            case R.id.zhiyuhz:
                intent.putExtra("type", "中长租");
                startActivity(intent);
                break;
            default:
                break;


        }
    }


    /**
     * 获取定位城市
     */
    private String getareaName() {


        String areaName = "";

        try {
            Regions regions = null;
            // Any exception here, including a null Regions result, is caught and leaves areaName
            // empty. onCreate then still sends that empty string to getCityId.
            regions = Util.getArea(this);
            areaName = regions.areaName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaName;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // An isLoginTimeout reply starts UserDao's login check. Its checkLogion reply arrives in
        // ZhiYOnMessageResponse and opens the share dialog.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            userDao.checklogin();
        }
    }


    //分享到微信
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        // Touching outside the dialog does not dismiss it. It closes through one of its three
        // buttons, and both share buttons send first and then dismiss.
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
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

    //具体分享
    private void wechatShare(int flag) {
        try {
            String shareType;
            // Flag 0 shares to a single chat (WXSceneSession); any other value shares to the
            // timeline. shareType records the same choice.
            if (flag == 0) {
                shareType = "weixin_friend";
            } else {
                shareType = "weixin_timeline";
            }
            // The share link embeds the current user's id, so an exception while getting the user
            // ends in the catch block and its failure toast.
            String id = UserDAO.getUser(this).id;
            String url_temp = VelteTiaAppConst.SERVER_PRODUCTION + "/api/telsaVanApi/share?id=" + id;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url_temp;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "智慧生活，随心所寓";
            msg.description = "智寓，您贴心的租房服务小帮手";
            // The thumbnail comes from the hidden photo_temp view. If its drawable is not a
            // BitmapDrawable, the cast throws and the failure toast is shown.
            Bitmap bmp = ((BitmapDrawable) photo_temp.getDrawable()).getBitmap();
            byte[] bytes = ImageUtils.compressImageByQualityToByte2(bmp, 32);
            msg.thumbData = bytes;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds labels the request's transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            // The id, share type, URL and type "ad" are written to ShareDAO's static fields only
            // after sendReq returns without an exception.
            ShareDAO.adid = id;
            ShareDAO.shareKey = shareType;
            ShareDAO.shareUrl = url_temp;
            ShareDAO.shareType = shareType;
            ShareDAO.type = "ad";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }
    }

    //提示下载智寓App
    private void showview() {
        View view = LayoutInflater.from(this).inflate(R.layout.zhiyuappupdate, null);
        final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
        mDialog.setContentView(view);
        // Unlike the share dialog, this prompt can be dismissed by touching outside it.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        LinearLayout clos = (LinearLayout) view.findViewById(R.id.close);
        clos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        TextView down = (TextView) view.findViewById(R.id.down);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.rentapp.example/f/download");
                // Opens the download page with ACTION_VIEW. The prompt stays open behind it until
                // closed.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences show = getSharedPreferences("time", Context.MODE_PRIVATE);
        // Missing keys default to 0, so on the first run any current date passes the check below.
        int saveyear = show.getInt("year", 0);
        int savemonth = show.getInt("month", 0);
        int saveday = show.getInt("day", 0);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        //每天首次进入时提示一次
        if (year > saveyear || month > savemonth || day > saveday) {
            // Each field is committed separately before the prompt is shown.
            show.edit().putInt("year", year).commit();
            show.edit().putInt("month", month).commit();
            show.edit().putInt("day", day).commit();
            showview();
        }
    }
}
