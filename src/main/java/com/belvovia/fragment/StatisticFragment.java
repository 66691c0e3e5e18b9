/*
 * Hosts three parallel business lists, each a ViewPager of status-filtered child fragments with
 * its own tab indicator. The user picks which list is visible through three selector buttons, a
 * drop-down popup, or a business value left on the tabs fragment before onResume. onCreateView
 * builds the view once and caches it, then on every call recreates the three Handlers and rebuilds
 * all pagers, handing each child fragment its list's Handler as parentHandler so the child can
 * post back a tab index that clears that tab's isLoadData. A shared search box drives dosearch,
 * daikansearch and chengjiaosearch, which push the keyword, the search type chosen by four chips
 * and page 1 into every child, and run the search on the tab at position1. Per-category counts
 * come from a user-info request; OnMessageResponse turns them into badges, and the popup shows
 * them in its labels.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.CustomPopupWindow;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.newfragmentbusiness.EmptyFragment;
import com.belvovia.fragment.newfragmentbusiness.NewBaobeiFragment;
import com.belvovia.fragment.newfragmentbusiness.NewChengjiaoFragment;
import com.belvovia.fragment.newfragmentbusiness.NewDaikanFragment;
import com.belvovia.model.User;
import com.belvovia.view.ViewPageIndicatorb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class StatisticFragment extends Fragment implements ViewPageIndicatorb.ViewPageIndicatorInterface, BusinessResponse {

    // Root view inflated once and reused across onCreateView calls; it is set to null only when
    // Util.isnewlogin forces a fresh inflate.
    private View view;
    private ImageView setting;

    // Host activity cast in onAttach; it is null before attach, which onResume and
    // OnMessageResponse check.
    private BelvoviaMainActivity activity;
    // Given to every NewBaobeiFragment as parentHandler; a message's what value picks which tab
    // has isLoadData cleared.
    public Handler messageHandler;

    // The three category selectors in the order baobei_select, daikan_select, chengjiao_select.
    // change(i) highlights the entry at index i, so this order must match the indices 0, 1 and 2
    // that every caller passes.
    private List<TextView> list = new ArrayList<TextView>();
    private TextView typetext;
    private TextView baobei_select;
    private TextView daikan_select;
    private TextView chengjiao_select;
    private LinearLayout baobei;
    private LinearLayout daikan;
    private LinearLayout chengjiao;

    // Which list is showing. Choosing the deal list sets isdaikan and ischengjiao both true, and
    // click() depends on that to keep all three indicators in step.
    public boolean isbaobei;
    public boolean isdaikan;
    public boolean ischengjiao;
    private View hei;

    private TextView baobeinum;
    private TextView daikannum;
    private TextView chengjiaonum;

    private TextView baobeitip;
    private TextView daikantip;
    private TextView chengjiaotip;

    private ImageView yewuclose;
    // Supplies a one-shot business value that onResume reads and then clears; it may stay null, in
    // which case no switch happens.
    private BelvoviaTabsFragment tabsFragment;

    private LinearLayout close;
    private ImageView share;
    private ImageView back;
    private LinearLayout serach;
    private EditText search_input;
    private FrameLayout layout_backout;
    private TextView txt_cancle;
    private TextView title;
    private ImageView data;
    UserDAO userDAO;
    private LinearLayout search_typeview;

    private TextView top_right_txt;
    private LinearLayout top_right_btn;

    // Created once by showWindow and reused; its three labels are refilled with counts before it
    // is shown.
    private CustomPopupWindow popupWindow;
    private LinearLayout linearLayout;

    private TextView kehuxingming;
    private TextView yewudanhao;
    private TextView loupanmingcheng;
    private TextView kehudianhua;

    private ViewPageIndicatorb viewPageIndicator;
    private ViewPageIndicatorb viewPageIndicator1;
    private ViewPageIndicatorb viewPageIndicator2;
    private ViewPager mViewPager;
    private ViewPager mViewPager1;
    private ViewPager mViewPager2;

    private BaseFragmentPagerAdapter mAdapter;
    private BaseFragmentPagerAdapter mAdapter1;
    private BaseFragmentPagerAdapter mAdapter2;


    // Four titles for the deal list, in the same order as its four fragments in mFragments3.
    private List<String> mTitile = Arrays.asList("全部", "待审核", "已通过", "未通过");
    // Five titles each for the first two lists, lining up by index with the five fragments added
    // to mFragments1 and mFragments2.
    private List<String> baoebiTitile = Arrays.asList("全部", "待审核", "已通过", "未通过", "已失效");
    private List<String> daikanTitile = Arrays.asList("全部", "待审核", "已通过", "未通过", "已失效");

    private NewBaobeiFragment tab00;
    private NewBaobeiFragment tab01;
    private NewBaobeiFragment tab02;
    private NewBaobeiFragment tab03;
    private NewBaobeiFragment tab04;
    private NewDaikanFragment tab0;
    private NewDaikanFragment tab1;
    private NewDaikanFragment tab2;
    private NewDaikanFragment tab3;
    private NewDaikanFragment tab4;
    private NewChengjiaoFragment tab10;
    private NewChengjiaoFragment tab11;
    private NewChengjiaoFragment tab12;
    private NewChengjiaoFragment tab13;
    private EmptyFragment tab14;

    // Pager contents for the three lists; each is cleared and refilled every time onCreateView
    // rebuilds the pagers.
    private List<Fragment> mFragments1 = new ArrayList<Fragment>();
    private List<Fragment> mFragments2 = new ArrayList<Fragment>();
    private List<Fragment> mFragments3 = new ArrayList<Fragment>();

    // Index of the tab last clicked on any indicator. All three search methods use it to pick the
    // tab that searches at once, and baobei() reopens that tab when rebuilding.
    private int position1 = 0;
    private int position2 = 0;
    private int position3 = 0;

    public boolean isDestroy = false;

    // Search field chosen by the chips: 1 kehuxingming, 4 yewudanhao, 3 loupanmingcheng, 2
    // kehudianhua. It is passed to every child through setSearchType.
    private int searchTypeValues = 1;

    // When true, the next onResume refreshes counts, closes the search UI and reloads all lists
    // with an empty keyword, then clears the flag; it is set through setRe.
    public boolean isrefsh;

    public Handler messageHandler1;

    public Handler messageHandler2;
    // Counts clicks on the setting guide image; it starts at 1, grows on every click and is never
    // reset.
    private int count = 1;
    // Builds five NewBaobeiFragment tabs, one per status_type, puts them in mFragments1 and binds
    // a new adapter and the indicator. Each tab takes the messageHandler object that exists right
    // now, so onCreateView must create the Handlers before calling this.
    private void baobei() {
        tab00 = new NewBaobeiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status_type", -1);
        tab00.setArguments(bundle);
        tab00.parentHandler = messageHandler;

        tab01 = new NewBaobeiFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status_type", 1);
        tab01.setArguments(bundle1);
        tab01.parentHandler = messageHandler;

        tab02 = new NewBaobeiFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status_type", 2);
        tab02.setArguments(bundle2);
        tab02.parentHandler = messageHandler;

        tab03 = new NewBaobeiFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status_type", 7);
        tab03.setArguments(bundle3);
        tab03.parentHandler = messageHandler;

        tab04 = new NewBaobeiFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status_type", 6);
        tab04.setArguments(bundle4);
        tab04.parentHandler = messageHandler;

        // Clearing first drops the tabs from the previous build, so the list holds exactly these
        // five and its indices match baoebiTitile.
        mFragments1.clear();
        mFragments1.add(tab00);
        mFragments1.add(tab01);
        mFragments1.add(tab02);
        mFragments1.add(tab03);
        mFragments1.add(tab04);
        mAdapter =
                new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments1);
        mViewPager.setAdapter(mAdapter);
        viewPageIndicator.setTabsItemTitles(baoebiTitile);
        // Passing position1 reopens the tab the user last clicked instead of tab 0.
        viewPageIndicator.setViewPager(mViewPager, position1);
        viewPageIndicator.setViewPageIndicatorInterface(this);
    }

    // Same pattern as baobei() for the second list: five NewDaikanFragment tabs wired to
    // messageHandler1 and titled by daikanTitile. Its status_type order differs from the first
    // list's, so one tab index does not carry the same status_type value in both lists.
    private void daikan() {

        tab0 = new NewDaikanFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("status_type", -1);
        tab0.setArguments(bundle0);
        tab0.parentHandler = messageHandler1;

        tab1 = new NewDaikanFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status_type", 1);
        tab1.setArguments(bundle1);
        tab1.parentHandler = messageHandler1;

        tab2 = new NewDaikanFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status_type", 6);
        tab2.setArguments(bundle2);
        tab2.parentHandler = messageHandler1;

        tab3 = new NewDaikanFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status_type", 3);
        tab3.setArguments(bundle3);
        tab3.parentHandler = messageHandler1;

        tab4 = new NewDaikanFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status_type", 4);
        tab4.setArguments(bundle4);
        tab4.parentHandler = messageHandler1;

        mFragments2.clear();
        mFragments2.add(tab0);
        mFragments2.add(tab1);
        mFragments2.add(tab2);
        mFragments2.add(tab3);
        mFragments2.add(tab4);
        mAdapter1 =
                new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments2);
        mViewPager1.setAdapter(mAdapter1);
        viewPageIndicator1.setTabsItemTitles(daikanTitile);
        // Opens at position2, not at position1 as baobei() does.
        viewPageIndicator1.setViewPager(mViewPager1, position2);
        viewPageIndicator1.setViewPageIndicatorInterface(this);
    }

    // Builds the four-tab deal list wired to messageHandler2; besides status_type, each tab gets
    // iszhiyeguwen 0 and isAddlogs false. This list has one tab fewer than the other two, so index
    // 4 has no page here, which is why click() and chengjiaosearch() treat it separately.
    private void chengjiao() {

        tab10 = new NewChengjiaoFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("status_type", -1);
        bundle0.putInt("iszhiyeguwen", 0);

        bundle0.putBoolean("isAddlogs", false);
        tab10.setArguments(bundle0);
        tab10.parentHandler = messageHandler2;


        tab11 = new NewChengjiaoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status_type", 5);
        bundle1.putInt("iszhiyeguwen", 0);
        bundle1.putBoolean("isAddlogs", false);

        tab11.setArguments(bundle1);
        tab11.parentHandler = messageHandler2;

        tab12 = new NewChengjiaoFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("isAddlogs", false);

        bundle2.putInt("status_type", 4);
        bundle2.putInt("iszhiyeguwen", 0);
        tab12.setArguments(bundle2);
        tab12.parentHandler = messageHandler2;

        tab13 = new NewChengjiaoFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putBoolean("isAddlogs", false);

        bundle3.putInt("status_type", 1);
        bundle3.putInt("iszhiyeguwen", 0);
        tab13.setArguments(bundle3);
        tab13.parentHandler = messageHandler2;

        mFragments3.clear();
        mFragments3.add(tab10);
        mFragments3.add(tab11);
        mFragments3.add(tab12);
        mFragments3.add(tab13);
        mAdapter2 =
                new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments3);
        mViewPager2.setAdapter(mAdapter2);
        viewPageIndicator2.setTabsItemTitles(mTitile);
        // position2 is a field this class never reassigns, so the deal pager opens on tab 0 on
        // every rebuild.
        viewPageIndicator2.setViewPager(mViewPager2, position2);
        viewPageIndicator2.setViewPageIndicatorInterface(this);
    }

    // Only stores the flag; nothing happens until the next onResume reads it.
    public void setRe(boolean isrefsh) {
        this.isrefsh=isrefsh;
    }

    // Acts only when attached and logged in. Creates the UserDAO lazily, applies a pending
    // category from tabsFragment, and, if isrefsh is set, refreshes the counts and resets the
    // search state.
    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            if (Util.isLogin(activity)) {
                if (userDAO == null) {
                    userDAO = new UserDAO(activity);
                    // Registering makes OnMessageResponse receive the user-info result that
                    // updates the badges.
                    userDAO.addResponseListener(this);
                }

                if (tabsFragment != null) {
                    // business is compared as an exact string; any other value leaves the current
                    // list alone.
                    if (tabsFragment.business.equals("baobei")) {

                        // The selected category's count turns white and the others 0xff27a0ff,
                        // matching the colours change() gives the selectors.
                        change(0);
                        baobeinum.setTextColor(0xffffffff);
                        daikannum.setTextColor(0xff27a0ff);
                        chengjiaonum.setTextColor(0xff27a0ff);
                        isbaobei = true;
                        isdaikan = false;
                        ischengjiao = false;
                        baobei.setVisibility(View.VISIBLE);
                        daikan.setVisibility(View.GONE);
                        chengjiao.setVisibility(View.GONE);
                    } else if (tabsFragment.business.equals("daikan")) {
                        change(1);
                        baobeinum.setTextColor(0xff27a0ff);
                        daikannum.setTextColor(0xffffffff);
                        chengjiaonum.setTextColor(0xff27a0ff);

                        isbaobei = false;
                        isdaikan = true;
                        ischengjiao = false;
                        daikan.setVisibility(View.VISIBLE);
                        baobei.setVisibility(View.GONE);
                        chengjiao.setVisibility(View.GONE);
                    } else if (tabsFragment.business.equals("chengjiao")) {

                        baobeinum.setTextColor(0xff27a0ff);
                        daikannum.setTextColor(0xff27a0ff);
                        chengjiaonum.setTextColor(0xffffffff);
                        isbaobei = false;
                        isdaikan = true;
                        ischengjiao = true;
                        change(2);
                        daikan.setVisibility(View.GONE);
                        baobei.setVisibility(View.GONE);
                        chengjiao.setVisibility(View.VISIBLE);
                    }
                    // Clearing it makes the switch happen once, so later resumes keep whatever
                    // list the user has picked since.
                    tabsFragment.business = "";
                }

                if(isrefsh){
                    // Both views exist only after initView has run; userDAO is non-null here
                    // because the login branch above created it.
                    if(baobeinum!=null&&search_input!=null){
                        userDAO.getUserInfo();
                    }
                    if(search_input!=null){
                        // With the keyword cleared, the three searches below reload every tab
                        // unfiltered, and dosearch leaves the results layout hidden because the
                        // text is empty.
                        search_input.setText("");
                        layout_backout.setVisibility(View.VISIBLE);
                        search_typeview.setVisibility(View.GONE);
                        search_input.clearFocus();
                        search_input.setEnabled(false);
                        search_input.setFocusable(false);
                        search_input.setFocusableInTouchMode(false);
                        serach.setVisibility(View.GONE);
                        txt_cancle.setVisibility(View.GONE);
                        serach.setVisibility(View.GONE);
                        search_typeview.setVisibility(View.GONE);
                        dosearch();
                        chengjiaosearch();
                        daikansearch();
                    }
                    isrefsh=false;
                }

            }
        }
    }

    // The host has to be a BelvoviaMainActivity. Any other Context makes this cast throw
    // ClassCastException when the fragment attaches.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BelvoviaMainActivity) context;
    }

    // Builds the view on first use or after a new login, and otherwise reuses the cached one. The
    // Handlers and all three pagers are rebuilt on every call, in that order, because the pager
    // builders read the Handler fields. The view is detached from any previous parent before it is
    // returned.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity != null) {
            activity.setHideBar();
        }
        Util.statebar(activity);
        // After a new login the cached view is dropped so that initView runs again on a freshly
        // inflated layout.
        if (Util.isnewlogin) {
            view = null;
            Util.isnewlogin = false;

        }
        if (view == null) {
            // A new view shows the first list, so its flag is set. showWindow runs before initView
            // even though its item listener uses views that initView finds; this works because the
            // listener only fires on a later click.
            isbaobei = true;
            view = View.inflate(getActivity(), R.layout.business_main_fragment, null);
            showWindow();
            initView(view);
        }

        // what is the tab index from baobei(): 0, 1, 2 and 4 clear isLoadData on tab00, tab01,
        // tab02 and tab04, and any other value does nothing.
        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    tab00.isLoadData = false;
                } else if (msg.what == 1) {
                    tab01.isLoadData = false;
                } else if (msg.what == 2) {
                    tab02.isLoadData = false;
                } else if (msg.what == 4) {
                    tab04.isLoadData = false;
                }
            }
        };
        // what values 0 to 4 map to tab0 to tab4 of the second list.
        messageHandler1 = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    tab0.isLoadData = false;
                } else if (msg.what == 1) {
                    tab1.isLoadData = false;
                } else if (msg.what == 2) {
                    tab2.isLoadData = false;
                } else if (msg.what == 3) {
                    tab3.isLoadData = false;
                } else if (msg.what == 4) {
                    tab4.isLoadData = false;
                }
            }
        };

        // what values 0 to 3 map to tab10 to tab13 of the deal list.
        messageHandler2 = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    tab10.isLoadData = false;
                } else if (msg.what == 1) {
                    tab11.isLoadData = false;
                } else if (msg.what == 2) {
                    tab12.isLoadData = false;
                } else if (msg.what == 3) {
                    tab13.isLoadData = false;
                }
            }
        };
        // Must follow the Handler creation above so each child gets the Handler just made.
        baobei();
        daikan();
        chengjiao();
        // A reused view may still sit in its old container; removing it avoids the
        // IllegalStateException Android throws when a view that already has a parent is added
        // again.
        ViewGroup vg = (ViewGroup) view.getParent();

        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }





    // Called by an indicator when a tab is clicked. It stores the index in position1 for later
    // searches and moves the other indicators to the same index. Example, first list at position
    // 4: the second list's indicator goes to 4, but mFragments3.size() is 4, so the deal indicator
    // goes to 0 and the method returns. In the deal list isdaikan is also true, so both of the
    // last two branches run and the first two indicators follow.
    @Override
    public void click(int position) {
        position1 = position;
        if (isbaobei) {
            viewPageIndicator1.setTab(position);
            if (position == mFragments3.size()) {
                viewPageIndicator2.setTab(0);
                return;
            } else {
                viewPageIndicator2.setTab(position);
            }
        }
        if (isdaikan) {
            viewPageIndicator.setTab(position);
            if (position == mFragments3.size()) {
                viewPageIndicator2.setTab(0);
                return;
            } else {
                viewPageIndicator2.setTab(position);
            }
        }
        if (ischengjiao) {
            viewPageIndicator.setTab(position);
            viewPageIndicator1.setTab(position);
        }
    }

    // Finds every view and attaches all listeners. It must run before baobei(), daikan() and
    // chengjiao(), which use the pagers and indicators found here; onCreateView calls it only when
    // it inflates a new view, and otherwise the fields keep their earlier views.
    private void initView(View view) {
        setting = (ImageView) view.findViewById(R.id.setting);
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("StaticFragment",
                Context.MODE_PRIVATE);
        // Both branches hide the guide image, so it starts hidden whatever the stored flag says.
        Boolean first_install = mySharedPreferences.getBoolean("first_install", true);
        if (first_install) {
            setting.setVisibility(View.GONE);
        } else {
            setting.setVisibility(View.GONE);
        }
        // Each click advances the guide: clicks 1, 2 and 3 show three backgrounds in turn, and
        // click 4 stores first_install false and hides the image.
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (count == 1) {
                    setting.setBackgroundResource(R.drawable.business_count);
                }

                if (count == 2) {
                    setting.setBackgroundResource(R.drawable.business_type);
                }

                if (count == 3) {
                    setting.setBackgroundResource(R.drawable.business_status);
                }
                if (count == 4) {
                    mySharedPreferences.edit().putBoolean("first_install", false).commit();
                    setting.setVisibility(View.GONE);
                }
                count++;


            }
        });


        layout_backout = (FrameLayout) view.findViewById(R.id.layout_backout);

        close = (LinearLayout) view.findViewById(R.id.close);
        serach = (LinearLayout) view.findViewById(R.id.serach);
        share = (ImageView) view.findViewById(R.id.share);
        yewuclose = (ImageView) view.findViewById(R.id.yewuclose);
        // Clearing the text also fires the TextWatcher below, which hides this button again.
        yewuclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_input.setText("");
            }
        });

        baobeinum = (TextView) view.findViewById(R.id.baobeinum);
        daikannum = (TextView) view.findViewById(R.id.daikannum);
        chengjiaonum = (TextView) view.findViewById(R.id.chengjiaonum);

        baobeitip = (TextView) view.findViewById(R.id.baobeitip);
        daikantip = (TextView) view.findViewById(R.id.daikantip);
        chengjiaotip = (TextView) view.findViewById(R.id.chengjiaotip);

        linearLayout = (LinearLayout) view.findViewById(R.id.mainview);
        // Top padding is the value Util.statebar returns for the activity, pushing the layout down
        // by that amount.
        linearLayout.setPadding(0, Util.statebar(activity), 0, 0);

        viewPageIndicator = (ViewPageIndicatorb) view.findViewById(R.id.id_viewPageIndicator);
        viewPageIndicator1 = (ViewPageIndicatorb) view.findViewById(R.id.id_viewPageIndicator1);
        mViewPager = (ViewPager) view.findViewById(R.id.id_viewpager);
        mViewPager1 = (ViewPager) view.findViewById(R.id.id_viewpager1);

        baobei_select = (TextView) view.findViewById(R.id.baobei_select);
        daikan_select = (TextView) view.findViewById(R.id.daikan_select);
        chengjiao_select = (TextView) view.findViewById(R.id.chengjiao_select);
        baobei = (LinearLayout) view.findViewById(R.id.baobei);
        daikan = (LinearLayout) view.findViewById(R.id.daikan);
        chengjiao = (LinearLayout) view.findViewById(R.id.chengjiao);
        typetext = (TextView) view.findViewById(R.id.type_text);
        hei = view.findViewById(R.id.hei);
        typetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is normally built by onCreateView; if it is null, this click only
                // builds it, and a second click shows it. Otherwise the labels are refreshed from
                // the stored user, and the popup is shown below hei, offset by -32 and 10.
                if (popupWindow == null) {
                    showWindow();
                } else {
                    User user = UserDAO.getUser(activity);
                    popupWindow.getTextView(R.id.popup_tv_1).setText("报备(" + user.baobei_num + ")");
                    popupWindow.getTextView(R.id.popup_tv_2).setText("带看(" + user.daikan_num + ")");
                    popupWindow.getTextView(R.id.popup_tv_3).setText("成交(" + user.chenjiao_num + ")");

                    popupWindow.showAsDropDown(hei, -32, 10);
                }
            }
        });
        viewPageIndicator2 = (ViewPageIndicatorb) view.findViewById(R.id.id_viewPageIndicator2);
        mViewPager2 = (ViewPager) view.findViewById(R.id.id_viewpager2);

        list.clear();
        list.add(baobei_select);
        list.add(daikan_select);
        list.add(chengjiao_select);
        // Each selector highlights itself through change, recolours the count labels, sets the
        // three flags and shows only its own list.
        baobei_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                change(0);
                baobeinum.setTextColor(0xffffffff);
                daikannum.setTextColor(0xff27a0ff);
                chengjiaonum.setTextColor(0xff27a0ff);
                isbaobei = true;
                isdaikan = false;
                ischengjiao = false;
                baobei.setVisibility(View.VISIBLE);
                daikan.setVisibility(View.GONE);
                chengjiao.setVisibility(View.GONE);
            }
        });

        daikan_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(1);
                baobeinum.setTextColor(0xff27a0ff);
                daikannum.setTextColor(0xffffffff);
                chengjiaonum.setTextColor(0xff27a0ff);

                isbaobei = false;
                isdaikan = true;
                ischengjiao = false;
                daikan.setVisibility(View.VISIBLE);
                baobei.setVisibility(View.GONE);
                chengjiao.setVisibility(View.GONE);
            }
        });

        // Setting isdaikan together with ischengjiao matches what onResume and the popup do for
        // the deal list, and click() relies on it.
        chengjiao_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                baobeinum.setTextColor(0xff27a0ff);
                daikannum.setTextColor(0xff27a0ff);
                chengjiaonum.setTextColor(0xffffffff);
                isbaobei = false;
                isdaikan = true;
                ischengjiao = true;
                change(2);
                daikan.setVisibility(View.GONE);
                baobei.setVisibility(View.GONE);
                chengjiao.setVisibility(View.VISIBLE);

            }
        });

        title = (TextView) view.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("我的业务");
        data = (ImageView) view.findViewById(R.id.data);
        data.setVisibility(View.VISIBLE);
        data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens StaticAccountActivity with a plain startActivity, so no result comes back
                // here.
                Intent mIntent = new Intent(activity, StaticAccountActivity.class);
                startActivity(mIntent);
            }
        });

        back = (ImageView) view.findViewById(R.id.top_view_back);
        // INVISIBLE hides the back arrow but keeps its space in the layout.
        back.setVisibility(View.INVISIBLE);
        txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
        search_input = (EditText) view.findViewById(R.id.search_input);
        // The search box starts disabled and unfocusable; the share button enables it, and close,
        // cancel and the isrefsh path in onResume disable it again.
        search_input.setEnabled(false);
        search_input.setFocusable(false);
        search_input.setFocusableInTouchMode(false);
        search_input.clearFocus();

        // Opens search mode: enables and focuses the box, shows the panel and chip row, and hides
        // layout_backout. focusable() runs after search_typeview becomes visible, so the selectors
        // are locked while searching. The stored first_install picks between the branch that calls
        // activity.setVisible(999) and the branch that asks InputMethodManager to show the
        // keyboard.
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_input.setEnabled(true);
                search_input.setFocusable(true);
                search_input.setFocusableInTouchMode(true);
                search_input.requestFocus();
                SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("StaticFragmentSearch",
                        Context.MODE_PRIVATE);
                boolean first_install = mySharedPreferences.getBoolean("first_install", true);
                if (first_install) {
                    setting.setVisibility(View.GONE);
                    setting.setBackgroundResource(R.drawable.business_searchtype);
                    serach.setVisibility(View.VISIBLE);
                    search_typeview.setVisibility(View.VISIBLE);
                    txt_cancle.setVisibility(View.VISIBLE);
                    focusable();
                    layout_backout.setVisibility(View.GONE);
                    focusable();
                    activity.setVisible(999);
                } else {

                    InputMethodManager imm = (InputMethodManager) search_input.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(search_input, InputMethodManager.SHOW_IMPLICIT);
                    serach.setVisibility(View.VISIBLE);
                    search_typeview.setVisibility(View.VISIBLE);
                    txt_cancle.setVisibility(View.VISIBLE);
                    focusable();
                    layout_backout.setVisibility(View.GONE);
                    focusable();
                }
            }
        });
        search_typeview = (LinearLayout) view.findViewById(R.id.search_typeview);
        // Gaining focus shows the chip row and, when the box is empty, sets the hint from the chip
        // matching searchTypeValues; values other than 1, 4 and 3 fall through to kehudianhua.
        // Losing focus hides the row. Both paths call focusable() after changing the row's
        // visibility, since that method reads it.
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 此处为得到焦点时的处理内容
                    search_typeview.setVisibility(View.VISIBLE);
                    focusable();
                    txt_cancle.setVisibility(View.VISIBLE);

                    if (search_input.getText().toString().length() == 0) {
                        if (searchTypeValues == 1) {
                            search_input.setHint("请输入" + kehuxingming.getText().toString());
                        } else if (searchTypeValues == 4) {
                            search_input.setHint("请输入" + yewudanhao.getText().toString());
                        } else if (searchTypeValues == 3) {
                            search_input.setHint("请输入" + loupanmingcheng.getText().toString());
                        } else {
                            search_input.setHint("请输入" + kehudianhua.getText().toString());
                        }
                    }
                } else {// 此处为失去焦点时的处理内容
                    search_typeview.setVisibility(View.GONE);
                    focusable();
                }
            }
        });
        // Closes search mode without running a search or clearing the text, so the lists keep any
        // filter already applied.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                focusable();
                search_typeview.setVisibility(View.GONE);
                search_input.clearFocus();
                search_input.setEnabled(false);
                search_input.setFocusable(false);
                search_input.setFocusableInTouchMode(false);
                serach.setVisibility(View.GONE);
                txt_cancle.setVisibility(View.GONE);
                serach.setVisibility(View.GONE);
                search_typeview.setVisibility(View.GONE);
                layout_backout.setVisibility(View.VISIBLE);
            }
        });

        // Cancels a search. It requests fresh counts, creating and registering a UserDAO first if
        // none exists yet, clears the keyword and reruns all three searches so every list reloads
        // unfiltered, then restores the closed search layout.
        txt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userDAO != null) {
                    userDAO.getUserInfo();

                } else {
                    userDAO = new UserDAO(activity);
                    userDAO.addResponseListener(StatisticFragment.this);
                    userDAO.getUserInfo();
                }
                search_input.setText("");
                dosearch();
                chengjiaosearch();
                daikansearch();
                layout_backout.setVisibility(View.VISIBLE);
                search_typeview.setVisibility(View.GONE);
                focusable();
                search_input.clearFocus();
                search_input.setEnabled(false);
                search_input.setFocusable(false);
                search_input.setFocusableInTouchMode(false);
                serach.setVisibility(View.GONE);
                txt_cancle.setVisibility(View.GONE);
                serach.setVisibility(View.GONE);
                search_typeview.setVisibility(View.GONE);
            }
        });

        // Only afterTextChanged acts: empty text resets the cancel label to its default and hides
        // the clear button, and any other text shows it.
        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(search_input.getText().toString())) {
                    txt_cancle.setText("取消");
                    yewuclose.setVisibility(View.GONE);
                } else {
                    yewuclose.setVisibility(View.VISIBLE);
                }
            }
        });
        kehuxingming = (TextView) view.findViewById(R.id.kehuxingming);
        yewudanhao = (TextView) view.findViewById(R.id.yewudanhao);
        loupanmingcheng = (TextView) view.findViewById(R.id.loupanmingcheng);
        kehudianhua = (TextView) view.findViewById(R.id.kehudianhua);

        // Each chip click highlights itself, greys the other three, stores its code in
        // searchTypeValues and updates the hint; the code takes effect at the next search, not
        // immediately.
        kehuxingming.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                kehuxingming.setTextColor(0xFFFFFFFF);
                kehuxingming.setBackgroundResource(R.drawable.a27a0ff);
                yewudanhao.setTextColor(0xff999999);
                yewudanhao.setBackgroundResource(R.drawable.f5f5f5180dp);
                loupanmingcheng.setTextColor(0xff999999);
                loupanmingcheng.setBackgroundResource(R.drawable.f5f5f5180dp);
                kehudianhua.setTextColor(0xff999999);
                kehudianhua.setBackgroundResource(R.drawable.f5f5f5180dp);
                searchTypeValues = 1;
                search_input.setHint("请输入" + kehuxingming.getText().toString());
            }
        });
        yewudanhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yewudanhao.setTextColor(0xFFFFFFFF);
                yewudanhao.setBackgroundResource(R.drawable.a27a0ff);
                kehuxingming.setTextColor(0xff999999);
                kehuxingming.setBackgroundResource(R.drawable.f5f5f5180dp);
                loupanmingcheng.setTextColor(0xff999999);
                loupanmingcheng.setBackgroundResource(R.drawable.f5f5f5180dp);
                kehudianhua.setTextColor(0xff999999);
                kehudianhua.setBackgroundResource(R.drawable.f5f5f5180dp);
                searchTypeValues = 4;
                search_input.setHint("请输入" + yewudanhao.getText().toString());
            }
        });
        loupanmingcheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loupanmingcheng.setTextColor(0xFFFFFFFF);
                loupanmingcheng.setBackgroundResource(R.drawable.a27a0ff);
                kehuxingming.setTextColor(0xff999999);
                kehuxingming.setBackgroundResource(R.drawable.f5f5f5180dp);
                yewudanhao.setTextColor(0xff999999);
                yewudanhao.setBackgroundResource(R.drawable.f5f5f5180dp);
                kehudianhua.setTextColor(0xff999999);
                kehudianhua.setBackgroundResource(R.drawable.f5f5f5180dp);
                searchTypeValues = 3;
                search_input.setHint("请输入" + loupanmingcheng.getText().toString());
            }
        });
        kehudianhua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                kehudianhua.setTextColor(0xFFFFFFFF);
                kehudianhua.setBackgroundResource(R.drawable.a27a0ff);
                kehuxingming.setTextColor(0xff999999);
                kehuxingming.setBackgroundResource(R.drawable.f5f5f5180dp);
                yewudanhao.setTextColor(0xff999999);
                yewudanhao.setBackgroundResource(R.drawable.f5f5f5180dp);
                loupanmingcheng.setTextColor(0xff999999);
                loupanmingcheng.setBackgroundResource(R.drawable.f5f5f5180dp);
                searchTypeValues = 2;
                search_input.setHint("请输入" + kehudianhua.getText().toString());
            }
        });
        // Only the keyboard's search action is handled: it hides the keyboard if the input method
        // is active, searches all three lists and returns true to consume the action. Other
        // actions, or an exception, return false so default handling continues.
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        dosearch();
                        chengjiaosearch();
                        daikansearch();
                        return true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

    }

    // Searches the first list. Every tab gets the same keyword, search type and page 1, the tabs
    // other than the one at position1 have isLoadData cleared, and the tab at position1 runs
    // search at once. A whitespace-only keyword such as two spaces is blanked first and searches
    // as empty. Any exception is caught and its message logged.
    private void dosearch() {
        try {
            NewBaobeiFragment tabCurrent = (NewBaobeiFragment) mFragments1.get(position1);
            String search = search_input.getText().toString();
            if (search.trim().length() < 1) {
                search_input.setText("");
            }
            focusable();
            // A non-empty keyword switches to the results layout and hides all six count labels;
            // an empty one leaves the layout as it is.
            if (!search_input.getText().toString().equals("")) {
                serach.setVisibility(View.VISIBLE);
                search_typeview.setVisibility(View.GONE);
                txt_cancle.setVisibility(View.VISIBLE);
                layout_backout.setVisibility(View.GONE);
                search_input.clearFocus();
                baobeitip.setVisibility(View.GONE);
                baobeinum.setVisibility(View.GONE);
                daikantip.setVisibility(View.GONE);
                daikannum.setVisibility(View.GONE);
                chengjiaotip.setVisibility(View.GONE);
                chengjiaonum.setVisibility(View.GONE);
            }

            Iterator<Fragment> iterators = mFragments1.listIterator();
            while (iterators.hasNext()) {
                NewBaobeiFragment tab = (NewBaobeiFragment) iterators.next();
                tab.setKeyword(search_input.getText().toString());
                tab.setSearchType(searchTypeValues);
                tab.setPage(1);
                // Fragment.equals is final and compares identity, so only the instance taken from
                // position1 keeps its isLoadData.
                if (!tab.equals(tabCurrent)) {
                    tab.isLoadData = false;
                }
            }
            // Only this tab is asked to search now; the rest just hold the stored keyword, type
            // and page.
            tabCurrent.search(search_input.getText().toString(), searchTypeValues);
        } catch (Exception e) {
            Log.e("telsavan", e.getMessage());
        }
    }

    // Same pattern as dosearch for the second list, also indexed by position1, which fits because
    // this list has five tabs too. It does not blank a whitespace-only keyword itself; every
    // caller in this class runs dosearch first, which does. Any exception is swallowed silently.
    public void daikansearch() {
        try {
            NewDaikanFragment tabCurrent1 = (NewDaikanFragment) mFragments2.get(position1);
            Iterator<Fragment> iterators1 = mFragments2.listIterator();
            while (iterators1.hasNext()) {
                NewDaikanFragment tab1 = (NewDaikanFragment) iterators1.next();
                tab1.setKeyword(search_input.getText().toString());
                tab1.setSearchType(searchTypeValues);
                tab1.setPage(1);
                if (!tab1.equals(tabCurrent1)) {
                    tab1.isLoadData = false;
                }
            }
            tabCurrent1.search(search_input.getText().toString(), searchTypeValues);
        } catch (Exception e) {
        }
    }

    // Deal-list version of the same search, with the tab index limited to its four tabs; any
    // exception is swallowed silently.
    private void chengjiaosearch() {
        try {
            // the deal list has no fifth tab, so the last tab index maps to its fourth
            int position2=0;
               // Example: position1 4 picks index 3, and position1 2 stays 2. This local shadows
               // the field of the same name, which is left untouched.
               if(position1==4){
                   position2=3;
               }else{
                   position2=position1;
               }
            NewChengjiaoFragment tabCurrent2 = (NewChengjiaoFragment) mFragments3.get(position2);
            Iterator<Fragment> iterators2 = mFragments3.listIterator();
            while (iterators2.hasNext()) {
                NewChengjiaoFragment tab2 = (NewChengjiaoFragment) iterators2.next();
                tab2.setKeyword(search_input.getText().toString());
                tab2.setSearchType(searchTypeValues);
                tab2.setPage(1);
                if (!tab2.equals(tabCurrent2)) {
                    tab2.isLoadData = false;
                }
            }
            tabCurrent2.search(search_input.getText().toString(), searchTypeValues);
        } catch (Exception e) {
        }
    }

    // Derives the lock state from search_typeview's visibility. While the chip row is visible, the
    // three selectors are disabled and each indicator's ischeck is set; otherwise all are
    // re-enabled and ischeck is cleared. Callers must change that visibility first for the result
    // to match.
    public void focusable() {
        if (search_typeview.getVisibility() == View.VISIBLE) {
            baobei_select.setEnabled(false);
            daikan_select.setEnabled(false);
            chengjiao_select.setEnabled(false);
            viewPageIndicator.ischeck = true;
            viewPageIndicator1.ischeck = true;
            viewPageIndicator2.ischeck = true;
        } else {
            baobei_select.setEnabled(true);
            daikan_select.setEnabled(true);
            chengjiao_select.setEnabled(true);
            viewPageIndicator.ischeck = false;
            viewPageIndicator1.ischeck = false;
            viewPageIndicator2.ischeck = false;
        }
    }

    // Highlights list entry i with white text on the a27a0ff background and resets the others to
    // blue text with no background. Example: change(2) highlights only chengjiao_select; an i
    // outside 0 to 2 leaves all three unhighlighted.
    private void change(int i) {
        for (int j = 0; j < list.size(); j++) {
            if (j == i) {
                list.get(j).setTextColor(0xffffffff);
                list.get(j).setBackgroundResource(R.drawable.a27a0ff);
            } else {
                list.get(j).setTextColor(0xff27a0ff);
                list.get(j).setBackgroundResource(0);
            }
        }

    }

    // isDestroy is public and is set only here, after super.onDestroy; this class never reads it.
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    // Builds the popup once, then on every call sets its width to 200, hides its fourth item and
    // that item's divider, fills three labels with counts from the stored user and installs the
    // item listener. The listener switches lists like the selector buttons, but it also sets
    // typetext and does not recolour the count labels.
    public void showWindow() {
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(getActivity(),
                    R.layout.popwindows_quanbu);
        }
        User user = UserDAO.getUser(activity);
        popupWindow.setPopWidth(200);
        popupWindow.getView(R.id.popup_tv_4).setVisibility(View.GONE);
        popupWindow.getView(R.id.xian4).setVisibility(View.GONE);
        popupWindow.getTextView(R.id.popup_tv_1).setText("报备(" + user.baobei_num + ")");
        popupWindow.getTextView(R.id.popup_tv_2).setText("带看(" + user.daikan_num + ")");
        popupWindow.getTextView(R.id.popup_tv_3).setText("成交(" + user.chenjiao_num + ")");

        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                switch (v.getId()) {

                    case R.id.popup_tv_1:
                        typetext.setText("报备");
                        change(0);

                        isbaobei = true;
                        isdaikan = false;
                        ischengjiao = false;
                        baobei.setVisibility(View.VISIBLE);
                        daikan.setVisibility(View.GONE);
                        chengjiao.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_2:
                        change(1);
                        typetext.setText("带看");

                        isbaobei = false;
                        isdaikan = true;
                        isdaikan = true;
                        ischengjiao = false;
                        daikan.setVisibility(View.VISIBLE);
                        baobei.setVisibility(View.GONE);
                        chengjiao.setVisibility(View.GONE);
                        popupWindow.dismiss();

                        break;
                    case R.id.popup_tv_3:
                        typetext.setText("成交");
                        isbaobei = false;
                        isdaikan = true;
                        ischengjiao = true;
                        change(2);
                        daikan.setVisibility(View.GONE);
                        baobei.setVisibility(View.GONE);
                        chengjiao.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                        break;
                }
            }
        });
    }

    // Acts only on responses whose url ends with /rs/user/info while attached, and only after
    // initView has set baobeinum; other urls are ignored. It re-reads the user, and for each
    // category hides both labels when the count is 0, otherwise shows it: 7 gives (7) and 7, while
    // 150 gives (99+) and 99+.
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/info") && activity != null) {
            if (baobeinum != null) {
                User user = UserDAO.getUser(activity);

                if (user.baobei_num == 0) {
                    baobeinum.setVisibility(View.GONE);
                    baobeitip.setVisibility(View.GONE);
                } else {
                    baobeinum.setVisibility(View.VISIBLE);
                    baobeitip.setVisibility(View.VISIBLE);
                    if (user.baobei_num > 99) {
                        baobeinum.setText("(99+)");
                        baobeitip.setText("99+");
                    } else {
                        baobeinum.setText("(" + user.baobei_num + ")");
                        baobeitip.setText(user.baobei_num + "");

                    }
                }
                if (user.daikan_num == 0) {
                    daikannum.setVisibility(View.GONE);
                    daikantip.setVisibility(View.GONE);
                } else {
                    daikannum.setVisibility(View.VISIBLE);
                    daikantip.setVisibility(View.VISIBLE);
                    if (user.daikan_num > 99) {
                        daikannum.setText("(99+)");
                        daikantip.setText("99+");
                    } else {
                        daikannum.setText("(" + user.daikan_num + ")");
                        daikantip.setText(user.daikan_num + "");
                    }
                }
                // Same rules as the two categories above, except that here the texts are set
                // before the labels are made visible.
                if (user.chenjiao_num == 0) {
                    chengjiaotip.setVisibility(View.GONE);
                    chengjiaonum.setVisibility(View.GONE);
                } else {
                    if (user.chenjiao_num > 99) {
                        chengjiaonum.setText("(99+)");
                        chengjiaotip.setText("99+");
                    } else {
                        chengjiaonum.setText("(" + user.chenjiao_num + ")");
                        chengjiaotip.setText(user.chenjiao_num + "");
                    }
                    chengjiaotip.setVisibility(View.VISIBLE);
                    chengjiaonum.setVisibility(View.VISIBLE);
                }

            }
        }

    }
    // Asks for fresh counts only when the view is built and userDAO already exists; unlike the
    // cancel button it never creates the DAO, so while userDAO is null it does nothing. The result
    // arrives in OnMessageResponse.
    public void getnum(){


        if(baobeinum!=null&&search_input!=null){
            if(userDAO!=null){
                userDAO.getUserInfo();
            }
        }
    }
    public void setBaobeiTips(int baobeitip) {
    }

    public void setDaikanTips(int daikantip) {
    }

    public void setChengjiaoTips(int chengjiaotip) {
    }

    public BelvoviaTabsFragment getTabsFragment() {
        return tabsFragment;
    }

    // The host sets this so that onResume can read and clear its business value.
    public void setTabsFragment(BelvoviaTabsFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }

}
