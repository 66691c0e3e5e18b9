/*
 * Shows one property in a four-tab pager and handles its actions: reporting or recommending a
 * client, sharing, making a poster, favouriting and sharing to WeChat. onCreate reads the realty
 * id and URL from the Intent, wires the tabs and click handlers, and asks RealtyDAO for the
 * realty. Every server reply comes back through OnMessageResponse, which dispatches on the request
 * URL. Until the getRealtyInfo reply arrives, realtyInfo is null, and several click handlers close
 * the screen in that case. Each successful load also puts the realty into a per-user
 * recently-viewed list kept in SharedPreferences.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.Util;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.HousesdetaliFragment;
import com.belvovia.fragment.HousesnewsFragment;
import com.belvovia.fragment.HousessaleFragment;
import com.belvovia.fragment.NewHousMainFragment;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.ViewPageIndicator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousesmainActivitybeifen extends BaseActivity implements BusinessResponse,
        ViewPageIndicator.ViewPageIndicatorInterface {

    private ImageView back;
    private TextView title;
    private RealtyDAO realtyDao;
    private PromotionDAO promotiondao;

    private NewHousMainFragment tab01;

    private HousesnewsFragment tab02;

    private HousesdetaliFragment tab03;

    private HousessaleFragment tab04;
    private String realty_id;
    private String realty_url;
    private TextView realty_share;
    private ImageView realty_sr;
    private boolean iscollect;
    private boolean isabroad;
    private SharedPreferences shared;
    private LinearLayout show;
    private SharedPreferences.Editor editor;
    private ImageView inposter;
    private ImageView photo_temp;
    private LinearLayout share;
    private ImageView coolect;
    private CollectDAO collectDao;
    /**
     * Toggle button that scrolls the first tab to the bottom or back to the top; hidden whenever
     * Util.admin returns 0 or a "nomessage" reply arrives.
     */
    public ImageView message;
    /**
     * True after the message button has scrolled the first tab down, so the next click scrolls it
     * back to the top.
     */
    public boolean isbottom;
    /**
     * Tab index last reported by the indicator through click(); it is 0 until the user changes
     * tabs.
     */
    private int postion;
    private LinearLayout vto;
    /**
     * Any message sent to this handler makes the vto panel visible again.
     */
    public Handler messageHandler;
    private TextView add_collect;
    private TextView baobei_create;
    private SharedPreferences loupanlist;
    public List<RealtyInfo> lists;
    private List<Fragment>     mFragments  = new ArrayList<Fragment>();                             // viewpage集合
    /**
     * Title order must match the fragment order built in initView: home, news, details, units on
     * sale.
     */
    private List<String>       mTitile     = Arrays.asList("楼盘首页", "楼盘新闻", "楼盘详情", "在售户型");
    private ViewPager          mViewPager;                                                          // viewpage
    private FragmentPagerAdapter mAdapter;                                                            // viewpage适配器
    private ViewPageIndicator  viewPageIndicator;                                                   // 自定义ViewpageIndicator
    private boolean            isCollected = false;                                                  // 是否收藏标记
    /**
     * Null until the first getRealtyInfo reply is parsed; replaced on every later reload,
     * including the reloads after favourite changes.
     */
    RealtyInfo realtyInfo;
    /**
     * Set only when the Intent's realty_url is non-blank; decides whether wechatShare attaches a
     * thumbnail.
     */
    private Boolean hasPhoto = false;
    private IWXAPI wxApi;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.housesmainactivity);
        // Holds the per-user recently-viewed list that getSaveList reads and writeDate writes.
        loupanlist = getSharedPreferences("loupanlist", Context.MODE_PRIVATE);
        // wxApi is created and registered here once; wechatShare sends its requests through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        show = (LinearLayout) this.findViewById(R.id.show);
        editor = shared.edit();
        Intent intent = this.getIntent();
        realty_id = intent.getStringExtra("realty_id");
        realty_url = intent.getStringExtra("realty_url");
        iscollect = intent.getBooleanExtra("iscollect", false);
        isabroad = intent.getBooleanExtra("isabroad", false);
        int iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
        share = (LinearLayout) this.findViewById(R.id.share);
        // The show panel is made visible only when the extra iszhiyeguwen is 1; the default 0
        // leaves it as the layout set it.
        if (iszhiyeguwen == 1) {
            show.setVisibility(View.VISIBLE);
        }
        coolect = (ImageView) this.findViewById(R.id.collect);
        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        // Each DAO is created once and registers this activity as listener before any request, so
        // its replies reach OnMessageResponse.
        if (promotiondao == null) {
            promotiondao = new PromotionDAO(this);
            promotiondao.addResponseListener(this);
        }

        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        realtyDao.checkmessage();
        inposter = (ImageView) this.findViewById(R.id.inposter);
        if (isabroad) {

        }
        photo_temp = (ImageView) this.findViewById(R.id.photo_temp);
        // Starts the asynchronous realty load; the handlers wired below read realtyInfo only when
        // clicked, after the reply may have arrived.
        realtyDao.getRealtyInfoById(realty_id);
        vto = (LinearLayout) this.findViewById(R.id.vto);
        vto.setVisibility(View.VISIBLE);
        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                vto.setVisibility(View.VISIBLE);
            }

        };
        // The title starts as a fixed label and is replaced with the realty name once the realty
        // loads.
        title = (TextView) this.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("楼盘详情");
        title.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        baobei_create = (TextView) HousesmainActivitybeifen.this.findViewById(R.id.baobei_create);
        baobei_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login type is read from the "logininfor" preferences with default 1; 0 takes
                // the ManagerSession branch and any other value the regular-user branch.
                int i = getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor",
                        1);
                if (i == 0) {
                    ManagerSession mSession = ManagerSession.getInstance();
                    // If the session, sid or uid is null nothing happens; an empty sid or uid
                    // sends the user to LoginActivity and closes this screen.
                    if (mSession != null && mSession.sid != null && mSession.uid != null) {
                        if (mSession.sid.equals("") || mSession.uid.equals("")) {
                            // 未登陆
                            Intent intent = new Intent(HousesmainActivitybeifen.this,
                                    LoginActivity.class);
                            HousesmainActivitybeifen.this.startActivity(intent);
                            finish();
                        } else {
                            // A logged-in manager session only gets a toast: "can't recommend" for
                            // abroad realties, "can't report" otherwise, and nothing while
                            // realtyDao has no realty loaded.
                            if (realtyDao != null && realtyDao.realtyInfo != null) {
                                if (realtyDao.realtyInfo.isAbroad) {
                                    // 海外楼盘

                                    Util.showToastView(
                                            HousesmainActivitybeifen.this,
                                            "非经纪人不能推荐!");

                                } else {
                                    // 非海外楼盘

                                    Util.showToastView(
                                            HousesmainActivitybeifen.this,
                                            "非经纪人不能报备!");
                                }
                            }
                        }
                    }

                } else {

                    // Regular users must pass Util.isLogin; when UserDAO.user is set, its company
                    // name can stop the action before any navigation.
                    if (Util.isLogin(HousesmainActivitybeifen.this)) {
                        if (UserDAO.user != null) {
                            // A null company name gets a toast asking the user to visit the
                            // personal centre first; a name containing the ordinary-user label
                            // gets an "operation not supported" toast.
                            if (UserDAO.user.company_name == null) {
                                if (HousesmainActivitybeifen.this != null) {
                                    Util.showToastView(HousesmainActivitybeifen.this,
                                            "请到个人中心之后在重复此操作");

                                }
                                return;
                            } else {
                                if ((UserDAO.user.company_name).contains("普通用户")) {
                                    Util.showToastView(HousesmainActivitybeifen.this,
                                            "普通用户不支持该操作");
                                    return;
                                }
                            }
                        }
                        // A missing realty means the load has not finished or has failed, so the
                        // screen closes.
                        if (realtyInfo == null) {
                            finish();
                        } else {
                            if (Util.isLogin(HousesmainActivitybeifen.this)) {
                                try {

                                    // Abroad realties open AbroadLandAddActivity with area and
                                    // realty fields; others open NewRealtyBaoBeiCreateActivity
                                    // with the realty id, name and the Intent's realty_url.
                                    // Navigation errors are logged, not thrown.
                                    if (realtyInfo.isAbroad) {
                                        // 海外楼盘
                                        try {
                                            Intent intent = new Intent(HousesmainActivitybeifen.this,
                                                    AbroadLandAddActivity.class);
                                            intent.putExtra("areaName", realtyInfo.areaName);
                                            intent.putExtra("areaId", realtyInfo.areaId);
                                            intent.putExtra("realty_name", realtyInfo.name);
                                            intent.putExtra("realty_id", realtyInfo.id);
                                            HousesmainActivitybeifen.this.startActivity(intent);
                                        } catch (Exception e) {
                                            Log.e("HousesmainActivitybeifen", "跳转异常");
                                        }
                                    } else {
                                        // 非海外楼盘
                                        Intent intent = new Intent(HousesmainActivitybeifen.this,
                                                NewRealtyBaoBeiCreateActivity.class);

                                        intent.putExtra("realty_id", realty_id);
                                        intent.putExtra("realty_name", realtyInfo.name);
                                        intent.putExtra("url", realty_url);

                                        HousesmainActivitybeifen.this.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Log.e("HousesmainActivitybeifen", "跳转异常");
                                }

                            }
                        }
                    }

                }
            }
        });

        realty_share = (TextView) this.findViewById(R.id.realty_share);
        realty_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens HouseShareActivity with name, intro, id, share URL and image.
                // smallPhotoUrl is the first photo's thumb, or "" when there are no photos. The
                // screen closes if the realty or its name is missing.
                Intent i = new Intent(HousesmainActivitybeifen.this, HouseShareActivity.class);
                if (realtyInfo != null && realtyInfo.name != null) {
                    i.putExtra("mTitle", realtyInfo.name);
                    i.putExtra("dTitle", realtyInfo.jianjie);
                    i.putExtra("houseId", realtyInfo.id);
                    i.putExtra("shareUrl", realtyInfo.shareUrl);
                    i.putExtra("photoUrl", realtyInfo.imageUrl);
                    i.putExtra("smallPhotoUrl",
                            realtyInfo.realty_photo.size() > 0 ? realtyInfo.realty_photo.get(0).thumb
                                    : "");
                    i.putExtra("hasPhoto", true);
                    startActivity(i);
                } else {
                    finish();
                }
            }
        });

        realty_sr = (ImageView) this.findViewById(R.id.realty_sr);
        realty_sr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(HousesmainActivitybeifen.this, HouseShareActivity.class);
                if (realtyInfo != null && realtyInfo.name != null) {
                    i.putExtra("mTitle", realtyInfo.name);
                    i.putExtra("dTitle", realtyInfo.jianjie);
                    i.putExtra("houseId", realtyInfo.id);
                    i.putExtra("shareUrl", realtyInfo.shareUrl);
                    i.putExtra("photoUrl", realtyInfo.imageUrl);
                    i.putExtra("smallPhotoUrl",
                            realtyInfo.realty_photo.size() > 0 ? realtyInfo.realty_photo.get(0).thumb
                                    : "");
                    i.putExtra("hasPhoto", true);
                    // Same extras as the realty_share handler, plus the whole RealtyInfo under
                    // "info".
                    i.putExtra("info", realtyInfo);
                    startActivity(i);
                } else {
                    finish();
                }
            }
        });
        inposter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 海报分享
                if (Util.isLogin(HousesmainActivitybeifen.this)) {
                    // Poster creation needs a login. The extras carry name, price, category,
                    // opening and handover times, address, developer, id, intro and share key.
                    Intent intent = new Intent(HousesmainActivitybeifen.this, PoSterActivity.class);
                    if (realtyInfo == null) {
                        finish();
                    } else {
                        if (realtyInfo.name != null) {
                            intent.putExtra("title", realtyInfo.name); // 楼盘名称
                        } else {
                            finish();
                        }
                        intent.putExtra("price", realtyInfo.priceUnit); // 楼盘价格
                        // The picture comes from realtyDao's own copy of the realty: its first
                        // photo thumb, or realty_url when it has no photos. zs_pic is always
                        // realty_url, and productQcode is added only when non-empty.
                        if (realtyDao.realtyInfo.realty_photo.size() > 0) {
                            intent.putExtra("pic", realtyDao.realtyInfo.realty_photo.get(0).thumb); // 图片链接
                        } else {
                            intent.putExtra("pic", realty_url);
                        }

                        intent.putExtra("zs_pic", realty_url);
                        intent.putExtra("jianzhuleibie", realtyInfo.jianzhuleibie); // 类别
                        intent.putExtra("kaipan", realtyInfo.kaipanshijian); // 开盘时间
                        intent.putExtra("jiaofang", realtyInfo.jiaofang); // 交房时间
                        intent.putExtra("address", realtyInfo.sale_address); // 地址
                        intent.putExtra("developer_name", realtyInfo.developer_name); // 开发商

                        intent.putExtra("id", realty_id);
                        intent.putExtra("description", realtyInfo.jianjie);
                        intent.putExtra("ishowedit", true);
                        intent.putExtra("dongtai", "");
                        intent.putExtra("shareKey", realtyInfo.shareKey);
                        if (!TextUtil.isEmpty(realtyInfo.productQcode)) {
                            intent.putExtra("productQcode", realtyInfo.productQcode);
                        }
                        startActivity(intent);
                    }

                }
            }
        });

        add_collect = (TextView) this.findViewById(R.id.add_collect);

        // 收藏/取消收藏
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only logged-in non-admin users can toggle the favourite. collectDao is created
                // on the first click, and realtyInfo.iscollect picks delete or add. The reply
                // triggers a reload that refreshes iscollect for the next click.
                if (Util.isLogin(HousesmainActivitybeifen.this) && !Util.isadmin(HousesmainActivitybeifen.this)) {
                    if (collectDao == null) {
                        collectDao = new CollectDAO(HousesmainActivitybeifen.this);
                        collectDao.addResponseListener(HousesmainActivitybeifen.this);
                    }
                    if (realtyInfo == null) {
                        finish();
                    } else {
                        if (realtyInfo.iscollect) {
                            collectDao.deleteCollectById(realty_id);
                        } else {
                            collectDao.addCollectById(realty_id);
                        }
                    }
                }
            }
        });
        message = (ImageView) this.findViewById(com.meetsl.scardview.R.id.message);
        // The message button is hidden when Util.admin returns 0; the scroll-to-top branch hides
        // it again in that case.
        if (Util.admin(this) == 0) {
            message.setVisibility(View.GONE);
        }
        message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (tab01 != null) {
                    if (postion != 0) {
                        dochange(0);
                    }
                    // Example: first click with isbottom false starts pzv when present, scrolls
                    // down, shows the dingbu icon and sets isbottom true; the second click scrolls
                    // to top, shows top_icon and sets it false.
                    if (!isbottom) {
                        // 底部
                        if (tab01.pzv != null) {
                            tab01.pzv.start();
                        }
                        tab01.toDown();
                        message.setBackgroundResource(R.drawable.dingbu);
                        isbottom = true;
                        message.setVisibility(View.VISIBLE);
                    } else {
                        tab01.toTop();
                        message.setBackgroundResource(R.drawable.top_icon);
                        isbottom = false;
                        if (Util.admin(HousesmainActivitybeifen.this) == 0) {
                            message.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        // initView must fill mFragments before the adapter is attached, because getCount and
        // getItem read that list directly.
        initView();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        mViewPager.setAdapter(mAdapter);

        // Four tabs are visible, one per title; the indicator starts on tab 0 and reports later
        // changes through click().
        viewPageIndicator.setVisibleTabCount(4);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mViewPager, 0);
        viewPageIndicator.setViewPageIndicatorInterface(this);
    }

    /**
     * Builds the four tab fragments, each with realty_id and realty_url arguments; only the first
     * also gets isabroad under "isar". The list is cleared first, so a repeated call does not
     * duplicate tabs.
     */
    private void initView() {
        tab01 = new NewHousMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("realty_id", realty_id);
        bundle.putBoolean("isar", isabroad);
        bundle.putString("realty_url", realty_url);
        tab01.setArguments(bundle);
        tab02 = new HousesnewsFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("realty_id", realty_id);
        bundle1.putString("realty_url", realty_url);
        tab02.setArguments(bundle1);
        tab03 = new HousesdetaliFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("realty_id", realty_id);
        bundle2.putString("realty_url", realty_url);
        tab03.setArguments(bundle2);
        tab04 = new HousessaleFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("realty_id", realty_id);
        bundle3.putString("realty_url", realty_url);
        tab04.setArguments(bundle3);
        mFragments.clear();
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);

    }

    @Override
    public void click(int post) {
        postion = post;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Selects tab i through the indicator, which moves the pager.
     */
    public void dochange(int i) {
        viewPageIndicator.setTab(i);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.equals("nomessage")) {
            message.setVisibility(View.GONE);
        }
        // "dingbu" shows the button, then hides it again when Util.admin returns 0.
        if (url.equals("dingbu")) {
            message.setVisibility(View.VISIBLE);
            if (Util.admin(this) == 0) {
                message.setVisibility(View.GONE);
            }
        }
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            try {
                // The realty is parsed from the "data" object when the reply has one, otherwise
                // from the whole reply; a null parse result closes the screen.
                JSONObject object = jo.optJSONObject("data");
                if (object == null) {
                    realtyInfo = RealtyInfo.fromJson(jo);
                } else {
                    realtyInfo = RealtyInfo.fromJson(object);
                }
                if (realtyInfo == null) {
                    finish();
                    return;
                }
                // For both kinds of realty, the poster button stays visible only when Util.admin
                // returns 1 and Session.sid is non-empty. Abroad realties also relabel the report
                // button to recommend a client.
                if (realtyInfo.isAbroad) {

                } else {
                    inposter.setVisibility(View.VISIBLE);
                    if (Util.admin(this) == 1) {
                        Session.getInstance();
                        if (Session.sid.equals("")) {
                            inposter.setVisibility(View.GONE);
                        } else {
                            inposter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        inposter.setVisibility(View.GONE);
                    }
                }
                if (realtyInfo.isAbroad) {
                    baobei_create.setText("推荐客户");
                    inposter.setVisibility(View.VISIBLE);
                    if (Util.admin(this) == 1) {
                        Session.getInstance();
                        if (Session.sid.equals("")) {
                            inposter.setVisibility(View.GONE);
                        } else {
                            inposter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        inposter.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After an exception the screen closes only if no realty is held; a realty from an
                // earlier load is kept.
                if (realtyInfo == null) {
                    finish();
                    return;
                }
            }
            // hasPhoto depends only on the Intent's realty_url, not on the realty's photo list.
            if (realty_url != null && realty_url.trim().length() > 0) {
                hasPhoto = true;
            }
            title.setText(realtyInfo.name);
            // The header image goes into photo_temp only when the realty has at least one photo;
            // wechatShare later reads its bitmap from this view.
            if (realtyInfo.realty_photo.size() > 0) {
                imageLoader.displayImage(realtyInfo.imageUrl, photo_temp,
                        ZalteZaApp.options);
            }
            // The favourite icon follows the server state on every reload, including reloads
            // started by the favourite replies.
            if (realtyInfo.iscollect) {
                coolect.setImageResource(R.drawable.collectmian);
            } else {
                coolect.setImageResource(R.drawable.xqsc);
            }
            // Each successful load moves this realty to the front of the recently-viewed list.
            writeDate();
            if (baobei_create == null) {
                baobei_create = (TextView) this.findViewById(R.id.baobei_create);
            }
            // Reporting is enabled only when isFiling is exactly the string "false"; any other
            // value disables the button and greys it out.
            if (realtyInfo.isFiling.equals("false")) {
                baobei_create.setEnabled(true);
                baobei_create.setBackgroundResource(R.drawable.sbt);
            } else {
                baobei_create.setEnabled(false);
                baobei_create.setBackgroundColor(0xFFC6C6C6);
            }
        }
        // Both favourite replies show a toast, reload the realty so iscollect is current, switch
        // the icon, and set Util.houseSc to 0 after adding or 1 after deleting.
        if (url.endsWith("/rs/realty/addFavorites")) {
            Util.showToastView(this, R.string.collect_success);
            realtyDao.getRealtyInfoById(realty_id);
            coolect.setImageResource(R.drawable.collectmian);
            Util.houseSc = 0;
        } else if (url.endsWith("/rs/realty/delFavorites")) {
            Util.showToastView(this, R.string.collect_cancel_success);
            realtyDao.getRealtyInfoById(realty_id);
            coolect.setImageResource(R.drawable.xqsc);
            Util.houseSc = 1;
        }

        else if (url.endsWith("/rs/user/isLoginTimeout")) {
            // An isLoginTimeout reply opens the WeChat share dialog.
            shareToWeixin();
        }

    }

    /**
     * Returns the JSON array string stored under "loupanlist" plus the session uid, or "" when
     * nothing is saved, so each uid has its own list.
     */
    public String getSaveList() {
        Session.getInstance();
        return loupanlist.getString("loupanlist" + Session.uid, "");
    }

    // 保存浏览过的楼盘，最新的在最前
    public void writeDate() {
        try {
            // Loads the saved list, or starts with just the current realty when nothing is stored.
            // It trims the list, removes any older copy of this realty, puts it first and writes
            // the list back as JSON. Any exception is caught and printed, and nothing is written.
            List<RealtyInfo> savelist = new ArrayList<RealtyInfo>();
            String list = getSaveList();
            if (list == null || "".equals(list)) {
                savelist.add(realtyInfo);
            } else {
                JSONArray array = new JSONArray(list);
                if (array == null || array.length() <= 0) {

                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobj = array.getJSONObject(i);
                        RealtyInfo message = RealtyInfo.fromJson(jsonobj);
                        savelist.add(message);
                    }

                }
            }
            // Example: ten saved entries A..J while viewing C: J is dropped, the old C is removed
            // and C is inserted first, giving C,A,B,D..I. Viewing a new K gives K,A..I, so the
            // list stays at ten.
            if (savelist.size() == 10) {
                savelist.remove(9);
            }
            for (int i = 0; i < savelist.size(); i++) {
                String id = savelist.get(i).id;
                if (realtyInfo.id.equals(id)) {
                    savelist.remove(i);
                    break;
                }
            }
            savelist.add(0, realtyInfo);

            JSONArray array = new JSONArray();
            for (int i = 0; i < savelist.size(); i++) {
                array.put(savelist.get(i).toJson());
            }
            String content = array.toString();
            Session.getInstance();
            // commit writes synchronously, so getSaveList sees the new list right away.
            loupanlist.edit().putString("loupanlist" + Session.uid, content).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToWeixin() {
        // 自定义Dialog
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
        smallapp.setVisibility(View.VISIBLE);
        TextView negative = (TextView) view.findViewById(R.id.no);
        smallapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 3 is handled like flag 1, because wechatShare treats any flag other than 0
                // as a timeline share.
                wechatShare(3);
                mDialog.dismiss();
            }
        });
        scene_session.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wechatShare(0);
                mDialog.dismiss();
            }

        });

        scene_timeline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }

        });
        negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }

        });
        mDialog.show();
    }

    private void wechatShare(int flag) {

        try {
            // Flag 0 sends to a chat as "weixin_friend"; every other flag sends to the timeline as
            // "weixin_timeline".
            Date date = new Date();
            String shareType;
            if (flag == 0) {
                shareType = "weixin_friend";
            } else {
                shareType = "weixin_timeline";
            }
            String id = realtyInfo.id;
            Session.getInstance();
            // Example: realty id "12", uid "7", a timeline share at millisecond 1000 gives the key
            // "12-7-weixin_timeline-1000".
            String shareKey = id + "-" + Session.uid + "-" + shareType + "-"
                    + date.getTime();
            String url = realtyInfo.shareUrl;

            WXWebpageObject webpageObject = new WXWebpageObject();
            // The key is appended directly to the realty's shareUrl to form the shared link.
            webpageObject.webpageUrl = url + shareKey;

            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = realtyInfo.name;
            // An empty intro or the literal text "null" is replaced with a "no intro yet"
            // description.
            if ("".equals(realtyInfo.jianjie) || "null".equals(realtyInfo.jianjie)) {
                msg.description = "暂无简介";
            } else {
                msg.description = realtyInfo.jianjie;
            }

            if (hasPhoto) {
                // The thumbnail is photo_temp's bitmap compressed at quality 30. Any exception in
                // this method, here or elsewhere, ends in the "share failed" toast.
                msg.thumbData = ImageUtils.compressImageByQualityToByte2(
                        ((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 30);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, distinct per request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;

            wxApi.sendReq(req);

            // After the request is sent, the realty id, key, full link, share type and "product"
            // are stored in ShareDAO's static fields.
            ShareDAO.realty_id = realtyInfo.id;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = url + shareKey;
            ShareDAO.shareType = shareType;
            ShareDAO.type = "product";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(HousesmainActivitybeifen.this, "分享失败!");
        }
    }

}
