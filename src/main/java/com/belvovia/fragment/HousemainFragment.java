/*
 * Shows one property's detail page as the header of a list, with related properties as the list
 * rows. The property id comes from the fragment arguments. Each resume calls onRefresh, which asks
 * RealtyDAO for the property, and OnMessageResponse routes every DAO reply by URL suffix. The
 * realty-info reply fills the header text, the photo pager and the floor-plan strip. Favoriting,
 * reporting and online viewing first call promotionDAO.isValid2() and park the pending action in
 * islogintype or seenhousetype. The reply for the isLoginTimeout URL then performs that action and
 * clears it.
 */
package com.belvovia.fragment;

import android.Manifest;
import android.content.Context;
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
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivitybeifen;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.ProductMapActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.WebMapActivity;
import com.belvovia.adapter.HousehuxingAdapter;
import com.belvovia.adapter.RealtiesAdapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.MyListView;
import com.belvovia.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list listener for the list that hosts the header, and as the response listener for
 * every DAO it creates, so all network results arrive through OnMessageResponse.
 */
public class HousemainFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Assigned from outside; the touch listener calls handleMessage on it directly (not through
     * the message queue) with what 0 after a downward swipe.
     */
    public Handler parentHandler;
    /**
     * Checked together with view creation and visibility before initData runs; the shown code only
     * ever assigns it false.
     */
    public boolean isLoadData = false;
    /**
     * Set in onAttach by casting the context. onCreate already reads it, which works because the
     * fragment lifecycle attaches before it creates.
     */
    protected HousesmainActivitybeifen activity;
    /**
     * Handed to RealtiesAdapter as its parentHandler; rows post what 1, 2 or 9 with the row
     * position in arg1.
     */
    public Handler handler;
    private View rootView;
    private MyListView xlistView;
    private RealtiesAdapter adapter;
    private PromotionDAO promotionDAO;
    private RealtyDAO realtyDao;
    private NewsDAO newsDAO;
    /**
     * Comes from the "realty_id" argument and is also written to the "idandurl" preferences, so
     * onRefresh can recover it if this field is null.
     */
    private String realty_id;
    private String realty_name;
    private LinearLayout li_kefuPhone;
    private TextView pro_name; //项目顾问姓名
    private TextView pro_phone;//项目顾问电话
    private ImageView pro_callPhone;//打电话
    private ImageViewPlus pro_headImg;//头像
    private LinearLayout pro_linear;
    private CollectDAO collectDao;
    /**
     * Id of the related property that the pending login-gated action targets; the isLoginTimeout
     * branch sends it to CollectDAO or to the report screen.
     */
    private String collectid;
    /**
     * Row index whose iscollect flag the favorite add and delete replies update. It is set for
     * actions 1 and 9 but not for action 2.
     */
    private int collectpostion;
    /**
     * 1 means an online-viewing request is waiting for the login check; the isLoginTimeout branch
     * resets it to 0.
     */
    private int seenhousetype;
    private TextView name, adress, phone, price, updateDate, jiaotong, mark;
    private TextView zhekouxinxi, saletime, givetime, kfs, pre_sale_license, bbshbh;
    private TextView bbyxbh, dkshbh, dkyxbh, dkf, cjjl;
    private TextView newstitle, newstime, newscontent;
    private TextView baobeitime;
    private ImageView defalut;
    private LinearLayout loupanxiangqing, dongtai, HUYXING;
    private LinearLayout seenhouse, seenhouseview;
    private ImageView newsimg;
    private ImageView imgphone, goToMap;
    private ViewPager mPager;
    private ViewPagerIndicator mIndicator;
    private RelativeLayout layout_viewpager;
    private ListView like;
    /**
     * Photo URLs collected by setData; mlist below wraps this same list as its only element.
     */
    private List<String> myimg = new ArrayList<String>();
    private List<List> mlist = new ArrayList<List>();
    /**
     * Assigned in initdata from realtyDao.realtyInfo; setData, sethuxing and every click handler
     * read it, so they depend on initdata having run first.
     */
    RealtyInfo realtyInfo;
    /**
     * Placeholder text ("暂无", none yet) shown for empty fields; the dial handlers compare the
     * phone text against it to decide whether to call or to toast.
     */
    private String nodata = "暂无";
    /**
     * getPageTitle reads it by pager position.
     */
    private List<String> mTitles = new ArrayList<String>();
    private List<PagerFragment> mFragments = new ArrayList<PagerFragment>();
    private PagerAdapter mAdapter;
    /**
     * Becomes true the first time onCreateView runs, so setUserVisibleHint can tell whether the
     * header views exist yet.
     */
    private boolean isOnCreateView = false;
    /**
     * longtext means the facilities text measured more than two lines, which enables its toggle;
     * longtextflag true means the text is currently collapsed. The jiaotong pair follows the same
     * rule for the traffic text.
     */
    private boolean longtext = true;
    private boolean longtextflag = true;
    private boolean jiaotonglongtext = true;
    private boolean jiaotonglongtextflag = true;
    private boolean isar;
    private TextView page, allpage;
    private LinearLayout huxing;
    private LinearLayout newsdetal;
    private LinearLayout admin;
    private View view, show1, show2;
    private LinearLayout show, shoow;
    private boolean isHasSession;
    private LinearLayout header_ll, dongtai1;
    private ImageView realty_location_photo;
    private TextView zhekouxx, zhekouxinx;
    private String realty_url;
    private LinearLayout remark2, remark3;
    private HorizontalListView huxing_listview;

    private View headView;

    /**
     * Screen width in pixels, written by setPagerImg. It stays 0 until then, and while it is 0 the
     * admin block is not resized.
     */
    private int viewheight;
    /**
     * Pending login-gated action: 1 adds a favorite, 0 opens the report screen, 9 deletes a
     * favorite, and 5 means nothing is pending.
     */
    private int islogintype = 5;
    private View mainhxview;
    private TextView chakan, chakan2, tupianinfo;
    private LinearLayout buildshow;
    private LinearLayout showview;
    private View showview1;
    /**
     * Avatar display options: a stub image while loading, user_default_logo for an empty or failed
     * URI, memory and disc caching, corners rounded with radius 90, and RGB_565 decoding, which
     * uses two bytes per pixel instead of four.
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
    /**
     * Height left over after admin is set to 75% of viewheight; with viewheight 1080 that is 1080
     * - 810 = 270.
     */
    int remainingHeight = 100;
    private SharedPreferences sharedPreferences, loginshared;
    private HousehuxingAdapter saleadapter;
    private HorizontalListView listView;
    private LinearLayout showview2;

    /**
     * getArguments() must be non-null here, since all three values are read from it without a
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realty_id = getArguments().getString("realty_id");
        realty_url = getArguments().getString("realty_url");
        isar = getArguments().getBoolean("isar");

        // commit() writes the id to disk synchronously before onCreate returns, so a later
        // onRefresh with a null realty_id can read it back.
        sharedPreferences = activity.getSharedPreferences("idandurl", Context.MODE_PRIVATE);

        sharedPreferences.edit().putString("id", realty_id).commit();

        // The DAO is built once per instance, so this fragment is registered as its listener only
        // once.
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(getActivity());
            promotionDAO.addResponseListener(this);
        }
        // Ignores every message unless the user is logged in. Each branch records the target row,
        // sets the pending action and starts the login check; the position indexes
        // realtyDao.realtyInfo.realties, which is the list the adapter was built over in initdata.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (Util.isLogin(getActivity())) {
                    int position = msg.arg1;
                    if (msg.what == 1) {
                        islogintype = 1;
                        collectpostion = position;
                        collectid = realtyDao.realtyInfo.realties.get(position).realty_id;
                        promotionDAO.isValid2();
                    } else if (msg.what == 2) {
                        islogintype = 0;
                        realty_name = realtyDao.realtyInfo.realties.get(position).realty_name;
                        collectid = realtyDao.realtyInfo.realties.get(position).realty_id;
                        promotionDAO.isValid2();
                    } else if (msg.what == 9) {
                        islogintype = 9;
                        collectpostion = position;
                        collectid = realtyDao.realtyInfo.realties.get(position).realty_id;
                        promotionDAO.isValid2();
                    }
                }
            }
        };
    }

    /**
     * The view tree is built only once per fragment instance. Later calls reuse rootView and the
     * cached widget fields and only detach it from its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        isOnCreateView = true;
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.houselistview, container, false);

            // The header is inflated without a parent and added as a list header, so the whole
            // detail page scrolls together with the related-property rows.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.housesmainfragment, null);
            // This strip from rootView is hidden; floor plans go into listView, which is found in
            // the header.
            huxing_listview = (HorizontalListView) rootView.findViewById(R.id.huxing_listview);
            huxing_listview.setVisibility(View.GONE);
            buildshow = (LinearLayout) headView.findViewById(R.id.buildshow);
            showview = (LinearLayout) headView.findViewById(R.id.showview);
            showview1 = headView.findViewById(R.id.showview1);
            showview2 = (LinearLayout) headView.findViewById(R.id.showview2);
            xlistView = (MyListView) rootView.findViewById(R.id.realty_listview);
            xlistView.addHeaderView(headView);
            listView = (HorizontalListView) headView.findViewById(R.id.huxing_listview);
            // Pull-to-refresh and load-more are both off, so data comes only from onResume and the
            // visibility path, not from list gestures.
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullRefreshEnable(false);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();


            pro_linear = (LinearLayout) headView.findViewById(R.id.pro_linear);
            li_kefuPhone = (LinearLayout) headView.findViewById(R.id.li_kefuPhone);
            pro_name = (TextView) headView.findViewById(R.id.pro_name);
            pro_phone = (TextView) headView.findViewById(R.id.pro_phone);
            pro_callPhone = (ImageView) headView.findViewById(R.id.pro_callPhone);
            pro_headImg = (ImageViewPlus) headView.findViewById(R.id.pro_headImg);
            //打电话
            pro_callPhone.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View arg0) {

                                                     String str = pro_phone.getText().toString();
                                                     if (!nodata.equals(str)) {
                                                         Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str));
                                                         if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) ==
                                                                 PackageManager.PERMISSION_GRANTED) {
                                                             getActivity().startActivity(intent);
                                                         }

                                                     } else {


                                                         Toast.makeText(getActivity(), "没有对应电话", Toast.LENGTH_SHORT).show();

                                                     }
                                                 }
                                             }

            );

            show = (LinearLayout) headView.findViewById(R.id.show);
            show1 = headView.findViewById(R.id.show1);
            show2 = headView.findViewById(R.id.show2);
            shoow = (LinearLayout) headView.findViewById(R.id.shoow);
            view = headView.findViewById(R.id.view);
            // A stored "logininfor" value of 0 selects ManagerSession; any other value, including
            // the default 1 when the key is absent, selects Session. The chosen session's sid
            // decides whether show and view are displayed, and isHasSession records the result.
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession ms = ManagerSession.getInstance();
                if (ms.sid == "") {
                    show.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    isHasSession = false;
                } else {
                    show.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    isHasSession = true;
                }
            } else {
                Session ss = Session.getInstance();
                if (ss.sid == "") {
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
            // Runs after the session check, so a user in the "普通用户组" group has these sections
            // hidden whatever the session state.
            if (UserDAO.user != null && UserDAO.user.company_name != null && UserDAO.user.company_name.equals("普通用户组")) {
                show.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
            mPager = (ViewPager) headView.findViewById(R.id.view_pager);
            newsdetal = (LinearLayout) headView.findViewById(R.id.newsdetal);

            map = (ImageView) headView.findViewById(R.id.map);
            goToMap = (ImageView) headView.findViewById(R.id.goToMap);
            seenhouse = (LinearLayout) headView.findViewById(R.id.seenhouse);
            seenhouseview = (LinearLayout) headView.findViewById(R.id.seenhouseview);
            seenhouse.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // seenhousetype 1 makes the next login-check response request the online
                    // showing resources; that response resets it.
                    promotionDAO.isValid2();
                    seenhousetype = 1;
                }
            });


            cjjl = (TextView) headView.findViewById(R.id.cjjl);
            updateDate = (TextView) headView.findViewById(R.id.updateDate);
            price = (TextView) headView.findViewById(R.id.price);
            name = (TextView) headView.findViewById(R.id.name);
            adress = (TextView) headView.findViewById(R.id.adress);
            imgphone = (ImageView) headView.findViewById(R.id.imgphone);
            newstitle = (TextView) headView.findViewById(R.id.newtitle);
            newstime = (TextView) headView.findViewById(R.id.newtime);
            newsimg = (ImageView) headView.findViewById(R.id.newsimg);
            newscontent = (TextView) headView.findViewById(R.id.newscontent);
            phone = (TextView) headView.findViewById(R.id.phone);
            dongtai = (LinearLayout) headView.findViewById(R.id.dongtai);
            dongtaiview = headView.findViewById(R.id.dongtaiview);
            HUYXING = (LinearLayout) headView.findViewById(R.id.HUYXING);

            kfs = (TextView) headView.findViewById(R.id.kfs);
            saletime = (TextView) headView.findViewById(R.id.saletime);
            givetime = (TextView) headView.findViewById(R.id.givetime);
            loupanxiangqing = (LinearLayout) headView.findViewById(R.id.loupanxiangqing);
            pre_sale_license = (TextView) headView.findViewById(R.id.pre_sale_license);
            bbshbh = (TextView) headView.findViewById(R.id.bbshbh);
            bbyxbh = (TextView) headView.findViewById(R.id.bbyxbh);
            dkshbh = (TextView) headView.findViewById(R.id.dkshbh);
            dkyxbh = (TextView) headView.findViewById(R.id.dkyxbh);
            dkf = (TextView) headView.findViewById(R.id.dkf);
            defalut = (ImageView) headView.findViewById(R.id.realty_photo);
            huxing = (LinearLayout) headView.findViewById(R.id.mainhx);
            mainhxview = headView.findViewById(R.id.mainhxview);
            header_ll = (LinearLayout) headView.findViewById(R.id.header_ll);
            page = (TextView) headView.findViewById(R.id.page);
            allpage = (TextView) headView.findViewById(R.id.allpage);
            jiaotong = (TextView) headView.findViewById(R.id.jiaotong);
            chakan = (TextView) headView.findViewById(R.id.chakan);
            chakan2 = (TextView) headView.findViewById(R.id.chakan2);
            tupianinfo = (TextView) headView.findViewById(R.id.tupianinfo);
            dongtai1 = (LinearLayout) headView.findViewById(R.id.dongtai1);
            realty_location_photo = (ImageView) headView.findViewById(R.id.realty_location_photo);

            zhekouxinx = (TextView) headView.findViewById(R.id.zhekouxinx);
            zhekouxinxi = (TextView) headView.findViewById(R.id.zhekouxinxi);
            zhekouxx = (TextView) headView.findViewById(R.id.zhekouxx);

            remark2 = (LinearLayout) headView.findViewById(R.id.remak2);
            remark3 = (LinearLayout) headView.findViewById(R.id.remark3);

            mark = (TextView) headView.findViewById(R.id.beizhuxx);

            // This and the two detail and floor-plan rows below call dochange with 1, 2 and 3 on
            // the host, which requires the host to be HousesmainActivitybeifen.
            dongtai1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HousesmainActivitybeifen) getActivity()).dochange(1);
                }
            });
            // Acts only while longtext is true. When collapsed it removes the ellipsis and allows
            // multiple lines, relabelling the button "收起" (collapse). Otherwise it returns to
            // three lines with an end ellipsis and "查看更多" (see more).
            chakan2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (longtext) {
                        if (longtextflag) {
                            longtextflag = false;

                            tupianinfo.setEllipsize(null);
                            tupianinfo.setSingleLine(false);

                            chakan2.setText("收起");
                        } else {
                            longtextflag = true;

                            tupianinfo.setLines(3);
                            tupianinfo.setEllipsize(TruncateAt.END);
                            chakan2.setText("查看更多");

                        }
                    }

                }
            });
            // Same collapse and expand toggle as above, applied to the traffic text and driven by
            // the jiaotong flags.
            chakan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (jiaotonglongtext) {
                        if (jiaotonglongtextflag) {
                            jiaotonglongtextflag = false;

                            jiaotong.setEllipsize(null);
                            jiaotong.setSingleLine(false);
                            chakan.setText("收起");
                        } else {
                            jiaotonglongtextflag = true;

                            jiaotong.setLines(3);
                            jiaotong.setEllipsize(TruncateAt.END);
                            chakan.setText("查看更多");
                        }

                    }
                }
            });
            // Same dial rule as the consultant button, using the customer-service number shown in
            // phone.
            imgphone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!nodata.equals(phone.getText().toString())) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText().toString()));
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "没有对应电话", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            loupanxiangqing.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((HousesmainActivitybeifen) getActivity()).dochange(2);

                }
            });
            HUYXING.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((HousesmainActivitybeifen) getActivity()).dochange(3);

                }
            });
            // Loads data here only if the page was already marked visible before its view existed;
            // otherwise setUserVisibleHint does it. setPagerImg sets viewheight, which the admin
            // sizing below relies on.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                initData();
                setPagerImg();
            }

            admin = (LinearLayout) headView.findViewById(R.id.admin);
            // For a 1080 px wide screen the admin block becomes 400 wide and 1080 * 75 / 100 = 810
            // high, leaving remainingHeight 270.
            if (viewheight != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) admin.getLayoutParams();
                layoutParams.width = 400;
                layoutParams.height = viewheight * 75 / 100;
                remainingHeight = viewheight - (viewheight * 75 / 100);
                admin.setLayoutParams(layoutParams);
            }

            // Records the touch-down point and the latest move point. On release, a downward drag
            // of more than 25 px restores admin to the full viewheight and notifies parentHandler
            // with what 0. It returns false, so the list still handles the same events and scrolls
            // normally.
            xlistView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            mPosX = event.getX();
                            mPosY = event.getY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            mCurPosX = event.getX();
                            mCurPosY = event.getY();
                            break;

                        case MotionEvent.ACTION_UP:

                            if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                                ViewGroup.LayoutParams layoutParams = admin.getLayoutParams();

                                layoutParams.width = 400;
                                layoutParams.height = viewheight;
                                admin.setLayoutParams(layoutParams);
                                Message msg = new Message();
                                msg.what = 0;
                                parentHandler.handleMessage(msg);
                            } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                            }
                            break;


                    }

                    return false;
                }
            });

        }
        // A View can have only one parent, so the cached rootView must leave its old container
        // before the fragment manager adds it again; otherwise adding it throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 设置图片和底部的页码
     */
    private void setData() {
        mlist.clear();
        myimg.clear();
        mFragments.clear();

        if (realtyInfo.realty_photo.size() > 0) {
            defalut.setVisibility(View.GONE);
            allpage.setText(String.valueOf(realtyInfo.realty_photo.size()));
            page.setText(String.valueOf(1));

            for (int i = 0; i < realtyInfo.realty_photo.size(); i++) {
                myimg.add(realtyInfo.realty_photo.get(i).url);
            }
        } else {

            page.setText(String.valueOf(0));
            allpage.setText(String.valueOf(0));
            defalut.setVisibility(View.VISIBLE);

        }

        // mlist always holds exactly one list, so the loop below builds a single PagerFragment
        // covering every photo.
        mlist.add(myimg);

        for (int i = 0; i < mlist.size(); i++) {
            PagerFragment fragment = PagerFragment.newInstance(realtyInfo.realty_photo, mlist.get(i));
            // The fragment gets the page TextView so it can update the current-page counter
            // itself.
            fragment.textView = page;
            mFragments.add(fragment);
        }
        // The adapter is rebuilt from the activity's support fragment manager on each response; an
        // offscreen limit of 1 keeps one page on each side of the current one alive.
        mAdapter = new PagerAdapter(getActivity().getSupportFragmentManager(), mFragments);
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(mAdapter);

    }

    /**
     * Makes the pager square at screen width, for example 1080 x 1080, and stores that width in
     * viewheight. The cast requires the pager's parent to be a RelativeLayout.
     */
    private void setPagerImg() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int scrrenWidth = dm.widthPixels;
        viewheight = scrrenWidth;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        params.height = scrrenWidth;
        params.width = scrrenWidth;
        mPager.setLayoutParams(params);

    }

    private boolean isVisibleToUser;

    /**
     * This can be called before onCreateView. In that case isOnCreateView is still false, nothing
     * loads here, and onCreateView starts the load once the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = false;
        }


    }

    /**
     * Creates the RealtyDAO once and registers this fragment, so every reply from it reaches
     * OnMessageResponse, then asks it to read cached info for realty_id. The boolean it returns
     * has no effect here.
     */
    private void initData() {
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(getActivity());
            realtyDao.addResponseListener(this);
        }
        if (realtyDao.readRealtyInfoCacheData(realty_id)) ;
    }

    /**
     * Fills the header from realtyDao.realtyInfo and does nothing while that is null.
     * OnMessageResponse calls it before setData and sethuxing because it is the method that
     * assigns realtyInfo.
     */
    private void initdata() {
        if (realtyDao.realtyInfo != null) {
            // When isar is set, the three showview sections stay hidden.
            if (isar) {
                showview.setVisibility(View.GONE);
                showview1.setVisibility(View.GONE);
                showview2.setVisibility(View.GONE);
            }

            // With no related properties, the section that heads the related list is hidden.
            if (realtyDao.realtyInfo.realties.size() == 0) {

                buildshow.setVisibility(View.GONE);

            }
            // The adapter is created once over the realties list. Later calls only notify it,
            // which redraws the rows from the list object it already holds.
            if (adapter == null) {
                adapter = new RealtiesAdapter(getActivity(), realtyDao.realtyInfo.realties, true);
                adapter.parentHandler = handler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            realtyInfo = realtyDao.realtyInfo;

            // The literal string "null" and the empty string both count as no consultant. Then the
            // customer-service row shows instead of the consultant block. Otherwise the consultant
            // number, name (or placeholder) and avatar show, and the avatar loads only when its
            // URL is non-null.
            if ("null".equals(realtyInfo.residentCommissionerMobile) || "".equals(realtyInfo.residentCommissionerMobile)) {
                pro_linear.setVisibility(View.GONE);
                li_kefuPhone.setVisibility(View.VISIBLE);
                shoow.setVisibility(View.VISIBLE);

            } else {
                pro_linear.setVisibility(View.VISIBLE);
                li_kefuPhone.setVisibility(View.GONE);
                shoow.setVisibility(View.GONE);
                pro_phone.setText(realtyInfo.residentCommissionerMobile);
                if ("null".equals(realtyInfo.residentCommissionerName) || "".equals(realtyInfo.residentCommissionerName)) {

                    pro_name.setText(nodata);
                } else {
                    pro_name.setText(realtyInfo.residentCommissionerName);
                }
                if (realtyInfo.residentCommissionerImageUrl != null)
                    ImageLoader.getInstance().displayImage(realtyInfo.residentCommissionerImageUrl, pro_headImg, options);

            }


            // An empty number shows the placeholder. A number whose first three characters are
            // "400" clears the text and hides both phone rows, overriding the choice made just
            // above. Any other number is shown as is; for example, "4008001234" hides the rows
            // while "02188886666" is displayed.
            if ("".equals(realtyInfo.kefudianhua)) {
                phone.setText(nodata);
            } else {
                if (realtyInfo.kefudianhua.substring(0, 3).equals("400")) {
                    phone.setText("");
                    shoow.setVisibility(View.GONE);
                    li_kefuPhone.setVisibility(View.GONE);
                } else
                phone.setText(realtyInfo.kefudianhua);
            }

            // isShowAddress decides whether the online-viewing row and its divider appear.
            if (realtyInfo.isShowAddress) {
                seenhouse.setVisibility(View.VISIBLE);
                seenhouseview.setVisibility(View.VISIBLE);
            } else {
                seenhouse.setVisibility(View.GONE);
                seenhouseview.setVisibility(View.GONE);
            }

            // Each non-empty remark is appended with a trailing ";". For example, remark1 "A", an
            // empty remark2 and remark3 "C" give "A;C;". If none are set, "暂无" is shown.
            String zhenzhao = "";
            if (realtyInfo.remark1 != null && !"".equals(realtyInfo.remark1)) {
                zhenzhao += realtyInfo.remark1 + ";";
            }
            if (realtyInfo.remark2 != null && !"".equals(realtyInfo.remark2)) {
                zhenzhao += realtyInfo.remark2 + ";";
            }
            if (realtyInfo.remark3 != null && !"".equals(realtyInfo.remark3)) {
                zhenzhao += realtyInfo.remark3 + ";";
            }
            if ("".equals(zhenzhao)) {
                zhekouxinxi.setText("暂无");
            } else {
                zhekouxinxi.setText(zhenzhao);
            }

            // When priceUnit is present, a price of exactly "0.0" shows "价格待定" (price to be set)
            // and any other price shows priceUnit. Without priceUnit the placeholder is shown; a
            // price of "0" does not match the "0.0" test.
            if (realtyInfo.priceUnit != null && !"".equals(realtyInfo.priceUnit)) {
                if (realtyInfo.price.equals("0.0")) {
                    price.setText("价格待定");
                } else {
                    price.setText(realtyInfo.priceUnit);
                }
            } else {
                price.setText(nodata);
            }

            // A date value X is displayed as "(X)"; an absent one leaves the label blank.
            if (realtyInfo.updateDate != null && !realtyInfo.updateDate.equals("")) {
                updateDate.setText("(" + realtyInfo.updateDate + ")");
            } else {
                updateDate.setText("");
            }

            // The flags are reset to collapsed before measuring, so a repeated response starts
            // folded. post() delays the check until after layout, when getLineCount is valid. Text
            // of 5 lines is cut to 3 with an ellipsis and keeps its toggle; text of 2 lines hides
            // the toggle and sets jiaotonglongtext false, so taps are ignored.
            if (realtyInfo.jiaotong != null && !realtyInfo.jiaotong.equals("")) {
                chakan.setVisibility(View.VISIBLE);
                jiaotong.setText(realtyInfo.jiaotong);
                jiaotonglongtextflag = true;
                jiaotonglongtext = true;
                jiaotong.setSingleLine(false);
                jiaotong.post(new Runnable() {
                    public void run() {
                        if (jiaotong.getLineCount() > 2) {
                            jiaotong.setEllipsize(TruncateAt.END);
                            jiaotong.setLines(3);
                            jiaotonglongtext = true;
                            chakan.setVisibility(View.VISIBLE);
                        } else {
                            chakan.setVisibility(View.GONE);
                            jiaotonglongtext = false;
                        }
                    }
                });
            } else {
                jiaotong.setText(nodata);
                chakan.setVisibility(View.GONE);
            }


            // From here down each field follows the same rule: null or empty shows the
            // placeholder, otherwise the raw value.
            if (realtyInfo.name != null && !"".equals(realtyInfo.name)) {
                name.setText(realtyInfo.name);
            } else {
                name.setText(nodata);
            }

            if (realtyInfo.sale_address != null && !"".equals(realtyInfo.sale_address)) {
                adress.setText(realtyInfo.sale_address);
            } else {
                adress.setText(nodata);
            }

            if (realtyInfo.mark != null && !realtyInfo.mark.equals("")) {
                mark.setText(realtyInfo.mark);
            } else {
                mark.setText(nodata);
            }
            if (realtyInfo.kaipanshijian != null && !"".equals(realtyInfo.kaipanshijian)) {
                saletime.setText(realtyInfo.kaipanshijian);
            } else {
                saletime.setText(nodata);
            }

            if (realtyInfo.jiaofang != null && !"".equals(realtyInfo.jiaofang)) {
                givetime.setText(realtyInfo.jiaofang);
            } else {
                givetime.setText(nodata);
            }
            if (realtyInfo.developer_name != null && !"".equals(realtyInfo.developer_name)) {
                kfs.setText(realtyInfo.developer_name);
            } else {
                kfs.setText(nodata);
            }

            if (realtyInfo.pre_sale_license != null && !"".equals(realtyInfo.pre_sale_license)) {
                pre_sale_license.setText(realtyInfo.pre_sale_license);
            } else {
                pre_sale_license.setText(nodata);
            }
            // filingProtectedTime goes to bbyxbh and filingExpiryTime to bbshbh; the two view
            // times below map the same way onto dkyxbh and dkshbh.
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
            if (realtyInfo.daikanMoney2 != null && !"".equals(realtyInfo.daikanMoney2)) {
                dkf.setText(realtyInfo.daikanMoney2);
            } else {
                dkf.setText(nodata);
            }
            if (realtyInfo.chengjiaoMoney != null && !"".equals(realtyInfo.chengjiaoMoney)) {
                cjjl.setText(realtyInfo.chengjiaoMoney);
            } else {
                cjjl.setText(nodata);
            }

            // With isar set, a static map image 640x400 at zoom 14 is requested, with a marker
            // placed at lati,longti (latitude first).
            if (isar) {
                realty_location_photo.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append("http://ditu.google.cn/maps/api/staticmap?");
                sb.append("zoom=14&size=640x400&maptype=roadmap");
                sb.append("&markers=size:mid|color:red|label:S|" + realtyInfo.lati + "," + realtyInfo.longti);
                sb.append("&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY");
                String mapurl = sb.toString();
                ImageLoader.getInstance().displayImage(mapurl, realty_location_photo, ZalteZaApp.options);

                realty_location_photo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else {
                // An empty longitude passes a null URL, which the image loader treats as an empty
                // URI.
                if (realtyInfo.longti.equals("")) {
                    String mapurl = null;
                    ImageLoader.getInstance().displayImage(mapurl, realty_location_photo, ZalteZaApp.options);
                } else {
                    // This service takes longitude first. With longti "121.47" and lati "31.23"
                    // the URL contains center=121.47,31.23 and markers=121.47,31.23, at zoom 17
                    // and 600x300.
                    String mapurl = "http://api.map.baidu.com/staticimage?width=600&height=300&center="
                            + realtyInfo.longti + ","
                            + realtyInfo.lati + "&markers="
                            + realtyInfo.longti
                            + "," + realtyInfo.lati + "&zoom=" + 17 + "&markerStyles=l,A,0xff0000";
                    ImageLoader.getInstance().displayImage(mapurl, realty_location_photo, ZalteZaApp.options);

                }
            }

            // Same measure-after-layout pattern as the traffic text. If the text fits in two
            // lines, the runnable sets it again, hides the toggle and sets longtext false.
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
            tupianinfo.post(new Runnable() {
                @Override
                public void run() {
                    if (tupianinfo.getLineCount() > 2) {
                        chakan2.setVisibility(View.VISIBLE);
                        tupianinfo.setEllipsize(TruncateAt.END);
                        tupianinfo.setLines(3);
                        longtext = true;

                    } else {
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

            // Only the first article is shown. Its image prefers bImage, then sImage1, and
            // otherwise passes "", which the loader treats as an empty URI; the section and its
            // divider hide when there are no articles.
            if (realtyInfo.articleInfos.size() > 0) {
                dongtai.setVisibility(View.VISIBLE);
                dongtaiview.setVisibility(View.VISIBLE);
                newstitle.setText(realtyInfo.articleInfos.get(0).title);
                newstime.setText(realtyInfo.articleInfos.get(0).createDate);
                if (realtyInfo.articleInfos.get(0).shortContent != null &&
                        !realtyInfo.articleInfos.get(0).shortContent.equals("")) {
                    newscontent.setText(realtyInfo.articleInfos.get(0).shortContent);
                } else {
                    newscontent.setText("暂无简介");
                }
                String imageURL = "";
                if (realtyInfo.articleInfos.get(0).bImage != null && !"".equals(realtyInfo.articleInfos.get(0).bImage)) {
                    imageURL = realtyInfo.articleInfos.get(0).bImage;
                } else if (realtyInfo.articleInfos.get(0).sImage1 != null && !"".equals(realtyInfo.articleInfos.get(0).sImage1)) {
                    imageURL = realtyInfo.articleInfos.get(0).sImage1;
                }
                ImageLoader.getInstance().displayImage(imageURL, newsimg, ZalteZaApp.options);
                newsdetal.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The web URL is the server constant plus "/rs/article/view/" + id +
                        // ".jhtml"; for id "57" it ends in "/rs/article/view/57.jhtml". A short
                        // content equal to the literal "null" is sent as an empty description.
                        String id = realtyInfo.articleInfos.get(0).getNewsid();
                        String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id + ".jhtml";

                        Intent intent = new Intent(getActivity(), SharedWebViewActivity.class);
                        intent.putExtra("isMini", true);
                        intent.putExtra("id", id);
                        intent.putExtra("weburl", webUrl);
                        intent.putExtra("title", "新闻详情");
                        intent.putExtra("webtitle", realtyInfo.articleInfos.get(0).getTitle());
                        intent.putExtra("photo_url", "https://images.example/upload/image/pkb.png");
                        intent.putExtra("description", (realtyInfo.articleInfos.get(0).getShortContent() != null && !realtyInfo.articleInfos.get(0).getShortContent().trim().equals("null")) ? realtyInfo.articleInfos.get(0).getShortContent() : "");
                        intent.putExtra("isExtUrl", 1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
            } else {
                dongtai.setVisibility(View.GONE);
                dongtaiview.setVisibility(View.GONE);

            }
            // The activity's isDoubleClick check stops repeated taps. Coordinates count only when
            // both are non-null, non-empty and not the literal "null". isar opens WebMapActivity
            // with the whole RealtyInfo as an extra; otherwise ProductMapActivity gets the name,
            // coordinates and sale address. Without coordinates a toast says the property has no
            // location set.
            map.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!activity.isDoubleClick()) {
                        if (isar) {
                            if (realtyInfo.longti != null && realtyInfo.lati != null &&
                                    !realtyInfo.lati.equals("") && !realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")
                                    ) {
                                Intent web = new Intent(activity, WebMapActivity.class);
                                web.putExtra("realtyInfo", realtyInfo);
                                startActivity(web);
                            } else {

                                Util.showToastView(activity, "该楼盘未填写位置坐标");
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ProductMapActivity.class);
                            if (realtyInfo.longti != null && realtyInfo.lati != null && !realtyInfo.lati.equals("") && !realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")) {
                                intent.putExtra("name", realtyInfo.name);
                                intent.putExtra("lati", realtyInfo.lati);
                                intent.putExtra("longti", realtyInfo.longti);
                                intent.putExtra("sale_address", realtyInfo.sale_address);
                                startActivity(intent);
                            } else {
                                Util.showToastView(getActivity(), "该楼盘未填写位置坐标");
                            }
                        }
                    }
                }
            });

            // Same behaviour as the map image above, bound to the separate go-to-map icon. Both
            // listeners are set again on every initdata call, replacing the previous ones.
            goToMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!activity.isDoubleClick()) {
                        if (isar) {
                            if (realtyInfo.longti != null && realtyInfo.lati != null &&
                                    !realtyInfo.lati.equals("") && !realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")
                                    ) {
                                Intent web = new Intent(activity, WebMapActivity.class);
                                web.putExtra("realtyInfo", realtyInfo);
                                startActivity(web);

                            } else {

                                Util.showToastView(activity, "该楼盘未填写位置坐标");
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ProductMapActivity.class);
                            if (realtyInfo.longti != null && realtyInfo.lati != null && !realtyInfo.lati.equals("") && !realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null")) {
                                intent.putExtra("name", realtyInfo.name);
                                intent.putExtra("lati", realtyInfo.lati);
                                intent.putExtra("longti", realtyInfo.longti);
                                intent.putExtra("sale_address", realtyInfo.sale_address);
                                startActivity(intent);
                            } else {
                                Util.showToastView(getActivity(), "该楼盘未填写位置坐标");
                            }
                        }
                    }
                }
            });

        }
    }

    private ImageView map;
    private View dongtaiview;

    /**
     * Dispatches on the URL suffix. For the realty-info reply, initdata must run first because it
     * assigns realtyInfo, which setData and sethuxing then read.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            initdata();
            setData();
            sethuxing();

        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 1) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(getActivity());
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
                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.deleteCollectById(collectid);
            }
            islogintype = 5;
            // Runs the online-viewing request parked by the seenhouse click. A property without
            // productCode gets the "无户型选择" (no floor plan to choose) toast instead of a request.
            if (seenhousetype == 1) {
                seenhousetype = 0;
                if (realtyInfo.productCode == null || "".equals(realtyInfo.productCode)) {
                    Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
                } else {
                    realtyDao.getOnlineShowingsResources(realtyInfo.productCode);
                }

            }

        } else if (url.endsWith("/rs/realty/getOnlineShowingsResources")) {
            if (realtyDao.resourses.size() == 0) {
                Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
            } else if (realtyDao.resourses.size() == 1) {
                final MyDialog mydialog = new MyDialog(getActivity(), "提示", "当前观看链接消耗流量较大，确定继续前往吗");

                mydialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String rid = realtyDao.resourses.get(0).getRid();
                        String title = realtyDao.resourses.get(0).getTitle();
                        Intent intent = new Intent(getActivity(), SharedWebViewActivity.class);
                        // The viewing URL is addressToTake followed directly by the query text.
                        // With addressToTake "X?" and rid "r1" it becomes
                        // "X?rid=r1&phone=…&name=…&avatar=…&source=pkb", with the user fields
                        // appended as they are stored.
                        intent.putExtra("weburl", realtyInfo.addressToTake + "rid=" + rid + "&phone=" + UserDAO.getUser(getActivity()).phone + "&name=" + UserDAO.getUser(getActivity()).name + "&avatar=" + UserDAO.getUser(getActivity()).logo + "&source=pkb");
                        intent.putExtra("title", realtyInfo.name + "-" + title);
                        intent.putExtra("photo_url", realty_url);
                        intent.putExtra("webtitle", realtyInfo.name + "-" + title);
                        intent.putExtra("description", realtyInfo.name + "-" + title + "3D全景在线看房");
                        intent.putExtra("isExtUrl", 1);
                        intent.putExtra("isNeedShare", true);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        mydialog.dismiss();
                    }
                });
                mydialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                    }
                });
                mydialog.show();
            } else {
                // Titles are copied in list order, so the index the picker returns maps straight
                // back to resourses.get(item).
                String items[] = new String[realtyDao.resourses.size()];
                for (int i = 0; i < realtyDao.resourses.size(); i++) {
                    items[i] = realtyDao.resourses.get(i).getTitle();
                }
                final OptionPicker picker = new OptionPicker(getActivity(), items);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(0);
                picker.setTextSize(12);
                picker.setTitleText("户型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(final int item, String option) {
                        final MyDialog dialog = new MyDialog(getActivity(), getResources().getString(
                                R.string.info), "当前观看链接消耗流量较大，确定继续前往吗");

                        dialog.positive.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String rid = realtyDao.resourses.get(item).getRid();
                                String title = realtyDao.resourses.get(item).getTitle();
                                Intent intent = new Intent(getActivity(), SharedWebViewActivity.class);
                                intent.putExtra("weburl", realtyInfo.addressToTake + "rid=" + rid + "&phone=" + UserDAO.getUser(getActivity()).phone + "&name=" + UserDAO.getUser(getActivity()).name + "&avatar=" + UserDAO.getUser(getActivity()).logo + "&source=pkb");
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
            // Marks the row chosen by handler message what 1 as collected, refreshes the list and
            // shows the success toast.
            adapter.list.get(collectpostion).iscollect = true;
            adapter.notifyDataSetChanged();
            Util.showToastView(getActivity(), R.string.collect_success);
        } else if (url.endsWith("/rs/realty/delFavorites")) {
            // Clears the collected mark on the row chosen by handler message what 9.
            adapter.list.get(collectpostion).iscollect = false;
            adapter.notifyDataSetChanged();
            Util.showToastView(getActivity(), R.string.collect_cancel_success);
        }
    }

    /**
     * Nothing changes while hu_xing_photo is null. A non-empty list shows the floor-plan section
     * with show1; an empty one hides it and shows show2. The adapter is created only on the first
     * non-empty response and is not rebuilt later.
     */
    private void sethuxing() {
        if (realtyInfo.hu_xing_photo != null) {
            if (realtyInfo.hu_xing_photo.size() > 0) {
                if (saleadapter == null) {
                    saleadapter = new HousehuxingAdapter(realtyInfo.hu_xing_photo, getActivity());
                    listView.setAdapter(saleadapter);
                }
                mainhxview.setVisibility(View.VISIBLE);
                huxing.setVisibility(View.VISIBLE);
                show2.setVisibility(View.GONE);
                show1.setVisibility(View.VISIBLE);

            } else {
                mainhxview.setVisibility(View.GONE);
                huxing.setVisibility(View.GONE);
                show2.setVisibility(View.VISIBLE);
                show1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host activity must be HousesmainActivitybeifen; any other host fails this cast with
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HousesmainActivitybeifen) context;
    }

    /**
     * Requests the property from the server; its reply arrives at OnMessageResponse and fills the
     * page. The DAO is created here if initData has not run yet. A null realty_id falls back to
     * the id stored in preferences, defaulting to "".
     */
    @Override
    public void onRefresh(int id) {
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(activity);
            realtyDao.addResponseListener(this);
        }
        if (realty_id == null) {
            realty_id = activity.getSharedPreferences("idandurl", activity.MODE_PRIVATE).getString("id", "");
        }
        realtyDao.getRealtyInfoById(realty_id);
    }

    /**
     * Left empty; load-more is disabled in onCreateView.
     */
    @Override
    public void onLoadMore(int id) {

    }

    // 坐标
    private float mPosX;
    /**
     * Touch-down point and latest move point used by the swipe test in the list's touch listener.
     */
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    /**
     * Reloads the property on every resume, then reapplies the session and user-group visibility
     * rules from onCreateView, since login state can change while the page is in the background.
     * It relies on onCreateView having set loginshared, show and view.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh(0);

        if (loginshared.getInt("logininfor", 1) == 0) {
            ManagerSession ms = ManagerSession.getInstance();
            if (ms.sid == "") {
                show.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                isHasSession = false;
            } else {
                show.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                isHasSession = true;
            }
        } else {
            Session ss = Session.getInstance();
            if (ss.sid == "") {
                show.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                isHasSession = false;
            } else {
                show.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                isHasSession = true;
            }
        }
        if (UserDAO.user != null && UserDAO.user.company_name != null && UserDAO.user.company_name.equals("普通用户组")) {
            show.setVisibility(View.GONE);
            show.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Inner (non-static) class so that getPageTitle can read the fragment's mTitles.
     * FragmentPagerAdapter keeps each created page in the fragment manager and calls getItem only
     * for positions it has not created yet.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<PagerFragment> mList;
        public PagerFragment mFragmentok;

        /**
         * Leaves mList unset; setData uses only the two-argument constructor.
         */
        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * A null list is replaced with an empty one, so getCount returns 0 instead of failing.
         */
        public PagerAdapter(FragmentManager fm, List<PagerFragment> list) {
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
            // Indexes mTitles by page position.
            return mTitles.get(position);
        }
    }

}
