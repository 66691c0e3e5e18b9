/*
 * Shows a refreshable, paged list of hot properties for the user's current area, seeding it from
 * the DAO's cache before asking for page one. Row taps reach the handler from the adapter as
 * messages; favourite, unfavourite and report actions store the row's data in fields and start a
 * login check, and OnMessageResponse acts on those fields when the isLoginTimeout reply arrives.
 * Replies to the list, add-favourite and delete-favourite requests come through the same callback
 * and update the count labels, the paging state and the rows' collect marks. The no-data header is
 * added or removed to match whether the list is empty.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.NewHouseListAdapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as response listener on the realty, promotion and collect DAOs, so all their replies
 * arrive in OnMessageResponse and are told apart by URL suffix.
 */
public class RealtyHotActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    private XListView xlistView;
    private ImageView back;
    /**
     * True while the no-data header is attached; every add or remove checks it first, so the
     * header is never attached twice or removed when absent.
     */
    private boolean headViewAdded = false;
    private View headView;
    private RealtyDAO realtyDao;
    /**
     * Passed to every adapter created here and never changed in this class.
     */
    boolean baobeiIsVisible = true;
    private NewHouseListAdapter adapter;
    private TextView totalTextView;
    private LinearLayout layout_search_input;
    /**
     * Row index from the last handler message; onResume also reads it to update that row.
     */
    int position;
    private CollectDAO collectDao;
    public Handler handler;
    /**
     * Id of the row being added to or removed from favourites; markCollect matches rows by this
     * id.
     */
    private String collectid;
    private int collectpostion;
    public int islogintype; // 1 收藏, 0 报备, 9 取消收藏
    /**
     * Page to request next; onRefresh resets it to 1 and onLoadMore raises it before requesting.
     */
    private int page = 1;
    private PromotionDAO promotionDAO;
    /**
     * type and price are forwarded unchanged to every getRealtyList call and stay 0 in this class.
     */
    public int type = 0;
    public int price = 0;
    private TextView title;
    private boolean idCardLast6Show;
    private String realty_id;
    /**
     * Area id as a long, set once in onCreate and reused by refresh and load-more.
     */
    public long aid;
    private String realty_name;
    private TextView totalTextView1;
    private ImageView new_paixu_img;
    private TextView new_paixu;
    /**
     * Header holding the total count; it stays attached for the activity's life, unlike headView.
     */
    private View listheadview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realty_main_tow);
        // Inflated without a parent so it can be handed to addHeaderView.
        listheadview = LayoutInflater.from(this).inflate(R.layout.house_list_headview, null);
        totalTextView1 = (TextView) listheadview.findViewById(R.id.total);
        new_paixu = (TextView) listheadview.findViewById(R.id.new_paixu);
        new_paixu_img = (ImageView) listheadview.findViewById(R.id.new_paixu_img);
        // Sort controls of this header layout are hidden on this screen.
        new_paixu.setVisibility(View.GONE);
        new_paixu_img.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealtyHotActivity.this.finish();
            }
        });
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);

        }
        totalTextView = (TextView) findViewById(R.id.total);
        layout_search_input = (LinearLayout) findViewById(R.id.layout_search_input);
        layout_search_input.setVisibility(View.GONE);
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(R.string.hot_realty);
        xlistView = (XListView) findViewById(R.id.realty_listview);
        // Added before headView, so the count header sits above the no-data header when both are
        // shown.
        xlistView.addHeaderView(listheadview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a list reply reports more pages.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // Created before any adapter, because each adapter gets it as parentHandler. msg.what
        // picks the action (1 favourite, 2 report, 9 unfavourite, any other value opens the detail
        // screen) and msg.arg1 indexes realtyList. Nothing happens when the user is not logged in.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Util.isLogin(RealtyHotActivity.this)) {
                    position = msg.arg1;
                    if (msg.what == 1) {
                        islogintype = 1;
                        collectid = realtyDao.realtyList.get(position).id;
                        // Only starts the check; the favourite is added later in OnMessageResponse
                        // with islogintype 1.
                        promotionDAO.isValid2();
                        collectpostion = position;
                    } else if (msg.what == 2) {
                        // Kept for the report screen, which opens only after the login check
                        // reply.
                        realty_id = realtyDao.realtyList.get(position).id;
                        idCardLast6Show = realtyDao.realtyList.get(position).idCardLast6Show;
                        realty_name = realtyDao.realtyList.get(position).name;
                        islogintype = 0;
                        promotionDAO.isValid2();
                    } else if (msg.what == 9) {
                        islogintype = 9;
                        collectpostion = position;
                        collectid = realtyDao.realtyList.get(position).id;
                        promotionDAO.isValid2();
                    } else {
                        Intent intent = new Intent(RealtyHotActivity.this, HousesmainActivity.class);
                        intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
                        intent.putExtra("realty_url", realtyDao.realtyList.get(position).url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 100);
                    }

                }

            }

        };


        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
        }

        // Cached rows are shown at once, so the screen is not blank while page one loads; an empty
        // or missing cache shows the no-data header instead.
        if (realtyDao.readCacheData()) { // 判断是否有缓存数据
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {

                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                if (adapter == null) {
                    adapter = new NewHouseListAdapter(RealtyHotActivity.this, realtyDao.realtyList, baobeiIsVisible);
                    adapter.parentHandler = handler;
                }
                xlistView.setAdapter(adapter); // 加载listview
            }

        } else {
            xlistView.setAdapter(null);
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }

        // The hot list is requested with tag_id 3 and the user's area; onRefresh and onLoadMore
        // rebuild the same filter.
        Filter filter = new Filter();
        filter.areaId = Util.getArea(this).areaId;
        filter.tag_id = 3;
        aid = Long.valueOf(filter.areaId);
        // The listener is registered before the request so its reply reaches this activity.
        realtyDao.addResponseListener(this);
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    @Override
    public void onRefresh(int id) {
        // Refresh always restarts at page 1, keeping type and price.
        page = 1;
        Filter filter = new Filter();
        filter.areaId = Util.getArea(this).areaId;
        filter.tag_id = 3;
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more is only enabled after a list reply with isMore non-zero, so this runs only
        // while more pages exist; for example page goes from 1 to 2 on the first load.
        page++;
        Filter filter = new Filter();
        filter.areaId = Util.getArea(this).areaId;
        filter.tag_id = 3;
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    /**
     * Sets the flag on every row whose id equals collectid, so duplicate ids are all updated; a
     * null collectid updates nothing. The adapter must already exist.
     */
    private void markCollect(boolean iscollect) {
        for (int i = 0; i < adapter.list.size(); i++) {
            if (collectid != null && collectid.equals(adapter.list.get(i).id)) {
                adapter.list.get(i).iscollect = iscollect;
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/realty/delFavorites")) {
            // The row is found again by collectid, since the list may have reloaded before this
            // reply arrives; the adapter must already exist, which holds once a row could be tapped.
            markCollect(false);
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_cancel_success);
        }
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 1) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(this);
                    collectDao.addResponseListener(this);
                }
                collectDao.addCollectById(collectid);
            } else if (islogintype == 0) {
                // When Util.persion is false the method returns at once and no report screen
                // opens; the later URL checks could not match this reply anyway.
                if (Util.persion(this)) {
                    Intent intent = new Intent(this, NewRealtyBaoBeiCreateActivity.class);
                    intent.putExtra("realty_id", realty_id);
                    intent.putExtra("idCardLast6Show", idCardLast6Show);
                    intent.putExtra("realty_name", realty_name);
                    startActivity(intent);
                } else {
                    return;
                }
            }
            // Checked separately, but islogintype holds one value, so at most one of these
            // branches runs.
            if (islogintype == 9) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(this);
                    collectDao.addResponseListener(this);
                }
                collectDao.deleteCollectById(collectid);

            }
        }
        if (url.endsWith("/rs/realty/getRealtyList")) {
            // Both indicators are stopped because the same reply answers a refresh or a load-more.
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            // The count goes to the layout's total view and to the list's header.
            totalTextView.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
            totalTextView1.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
            // isMore 0 means no further page; any other value turns load-more on.
            if (realtyDao.paginated.isMore == 0)
                xlistView.setPullLoadEnable(false);
            else
                xlistView.setPullLoadEnable(true);
            // The first reply creates the adapter if no cache supplied one; later replies only
            // notify it.
            if (adapter == null) {
                adapter = new NewHouseListAdapter(RealtyHotActivity.this, realtyDao.realtyList, baobeiIsVisible);
                adapter.parentHandler = handler;
                xlistView.setAdapter(adapter); // 加载listview
            } else {
                adapter.notifyDataSetChanged();
            }

            // The no-data header is toggled after each reply to match the list size.
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {

                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

        }

        if (url.endsWith("/rs/realty/addFavorites")) {
            markCollect(true);
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_success);

        }

    }

    @Override
    public void onDestroy() {
        // Listeners are removed so later replies do not reach this activity; collectDao is still
        // null if no favourite action ran.
        if (realtyDao != null)
            realtyDao.removeResponseListener(this);
        if (collectDao != null)
            collectDao.removeResponseListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Util.houseSc carries a favourite change made on another screen: 1 clears and 0 sets the
        // mark on the row at position, then it is reset to -1 so the change is applied once.
        if (Util.houseSc == 1) {
            realtyDao.realtyList.get(position).iscollect = false;
            adapter.notifyDataSetChanged();
            Util.houseSc = -1;
        } else if (Util.houseSc == 0) {
            realtyDao.realtyList.get(position).iscollect = true;
            adapter.notifyDataSetChanged();
            Util.houseSc = -1;
        }
    }

}
