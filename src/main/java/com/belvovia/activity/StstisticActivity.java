/*
 * Shows a paged, pull-to-refresh list of sales deal records for the period chosen by the "type"
 * extra, loading from one of two data sources depending on the stored login mode. onCreate wires
 * the views, measures a reference view for the sort popup and prepares an empty-state header.
 * onResume, onRefresh and onLoadMore read the "logininfor" preference, pick ChengJiaoDAO for mode
 * 1 or ManagerChengJiaoDAO for admin users, and request the current page. Both DAOs answer through
 * OnMessageResponse, which fills the shared statics list, toggles load-more and the empty header,
 * and refreshes the adapter. The sort popup writes a sort code to the existing DAOs and reloads
 * from page 1.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.belvovia.activity.mycustomer.CustomPopupWindow;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Ststistic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own XListView listener for pull gestures and as the BusinessResponse listener
 * registered on each DAO it creates, so results from either data source arrive in
 * OnMessageResponse.
 */
public class StstisticActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {


    private XListView listview;
    private ChengJiaoDAO chengJiaoDAO;
    private Myadapter adapter;
    /**
     * Shared page counter for both data sources: refresh and every sort choice reset it to 1,
     * load-more increments it, and a login mode change seen in onResume resets it.
     */
    private int page = 1;
    private TextView topview;
    private ManagerChengJiaoDAO managerChengJiaoDAO;
    private View headView;
    private TextView paixu;
    private TextView count;
    private TextView nodata;
    private ImageView noimage;
    private ImageView xian;
    private CustomPopupWindow popupWindow;
    /**
     * Tracks whether headView is attached, so the empty-state header is added or removed only once
     * per change between empty and nonempty results.
     */
    private boolean headViewAdded = false;
    private SharedPreferences loginshared;
    /**
     * Login mode last used for a request. It stays -1 until onRefresh or onLoadMore runs, and
     * onResume compares it with the preference to detect a mode switch.
     */
    private int logininfor = -1;
    /**
     * Rows shown by the adapter. The manager path clears and refills this list in place, while the
     * other path replaces the reference with the DAO's own list.
     */
    private ArrayList<Ststistic> statics = new ArrayList<Ststistic>();
    private ImageView top_view_back;
    /**
     * Period selector from the launching intent: 0 and 1 each pick their own title and any other
     * value picks the third; it is passed unchanged to both DAOs.
     */
    private int type;
    private TextView test;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Measured width of the test view. It is 0 until the first layout pass, and showWindow widens
     * the popup only once it is nonzero.
     */
    private int Width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the int "logininfor" key that is read before each request; a missing key counts as
        // mode 1.
        loginshared = getSharedPreferences("logininfor", MODE_PRIVATE);
        setContentView(R.layout.staticlayout);

        // The "type" extra must be a decimal string, because Integer.valueOf throws
        // NumberFormatException when it is absent or not numeric.
        type = Integer.valueOf(getIntent().getStringExtra("type"));
        test = (TextView) findViewById(R.id.test);
        viewTreeObserver = test.getViewTreeObserver();
        // Measure the reference view once to size the sort popup
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the width measurement run on a single layout
                // pass instead of on every later layout.
                test.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Width = test.getWidth();
            }
        });

        topview = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        // The title is chosen from type: 0 gives the daily heading, 1 the monthly one, and any
        // other value the all-time one.
        if (type == 0)
            topview.setText("今日销售统额");
        else if (type == 1)
            topview.setText("本月销售统额");
        else
            topview.setText("历史销售统额");
        paixu = (TextView) findViewById(R.id.paixu);
        xian = (ImageView) findViewById(R.id.xian);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds and configures the popup through showWindow; later taps
                // reuse the same instance and only show it again.
                if (popupWindow == null)
                    showWindow();
                else {
                    popupWindow.showAsDropDown(xian, -32, 10);
                }

            }
        });
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        topview.setVisibility(View.VISIBLE);
        paixu = (TextView) findViewById(R.id.paixu);
        count = (TextView) findViewById(R.id.count);
        listview = (XListView) findViewById(R.id.listview);
        // The callbacks in this class ignore the id. Load-more starts disabled and is switched on
        // per response from the paginated isMore flag.
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        // Inflated once and reused as the empty-state header; OnMessageResponse attaches it only
        // when a response has no rows.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        nodata = (TextView) headView.findViewById(R.id.no_data);
        noimage = (ImageView) headView.findViewById(R.id.noimage);
        nodata.setText("这里空荡荡的，什么都没有");
        noimage.setImageResource(R.drawable.qs_yewu_icon);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login mode is read again on each resume, so a mode change made on another screen is
        // noticed when the user comes back.
        int nLogininfor = loginshared.getInt("logininfor", 1);
        // Until the first refresh or load-more, every resume reloads the current page. After that
        // a resume reloads only if the mode differs from the one last used, and it restarts at
        // page 1.
        if (logininfor == -1) {
            if (nLogininfor == 1) {
                if (chengJiaoDAO == null) {
                    chengJiaoDAO = new ChengJiaoDAO(this);
                    chengJiaoDAO.addResponseListener(this);

                }
                chengJiaoDAO.getstaticlist(page, type);
            } else {
                // Manager mode requires one of four admin flags on the user that
                // ManagerUserDAO.getUser returns.
                if (ManagerUserDAO.getUser(this).isDeveloperAdmin || ManagerUserDAO.getUser(this).isAreaAdmin
                        || ManagerUserDAO.getUser(this).isPlatformAdmin || ManagerUserDAO.getUser(this).isAgentAdmin) {
                    if (managerChengJiaoDAO == null) {
                        managerChengJiaoDAO = new ManagerChengJiaoDAO(this);
                        managerChengJiaoDAO.addResponseListener(this);

                    }
                    managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
                } else {
                    // Users without those flags go to the main activity with a "flag" extra and
                    // SINGLE_TOP, the tabs fragment's static singSelect is set to true, and this
                    // screen finishes; the toast is shown after finish is called.
                    Intent intent = new Intent(StstisticActivity.this, BelvoviaMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("flag", "flag");
                    startActivity(intent);
                    BelvoviaTabsFragment.singSelect = true;
                    StstisticActivity.this.finish();
                    Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // An unchanged mode leaves the list as it is, so returning from a detail screen does
            // not trigger a new request.
            if (logininfor != nLogininfor) {
                page = 1;
                if (nLogininfor == 1) {
                    if (chengJiaoDAO == null) {
                        chengJiaoDAO = new ChengJiaoDAO(this);
                        chengJiaoDAO.addResponseListener(this);

                    }
                    chengJiaoDAO.getstaticlist(page, type);
                } else {
                    if (ManagerUserDAO.getUser(this).isDeveloperAdmin || ManagerUserDAO.getUser(this).isAreaAdmin
                            || ManagerUserDAO.getUser(this).isPlatformAdmin || ManagerUserDAO.getUser(this).isAgentAdmin) {
                        if (managerChengJiaoDAO == null) {
                            managerChengJiaoDAO = new ManagerChengJiaoDAO(this);
                            managerChengJiaoDAO.addResponseListener(this);

                        }
                        managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
                    } else {
                        Intent intent = new Intent(StstisticActivity.this, BelvoviaMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("flag", "flag");
                        startActivity(intent);
                        BelvoviaTabsFragment.singSelect = true;
                        StstisticActivity.this.finish();
                        Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh and every sort choice restart at page 1 and record the current login
        // mode, so later resumes reload only if that mode changes.
        page = 1;
        int nLogininfor = loginshared.getInt("logininfor", 1);
        logininfor = nLogininfor;
        if (logininfor == 1) {
            if (chengJiaoDAO == null) {
                chengJiaoDAO = new ChengJiaoDAO(this);
                chengJiaoDAO.addResponseListener(this);

            }
            chengJiaoDAO.getstaticlist(page, type);
        } else {
            if (ManagerUserDAO.getUser(this).isDeveloperAdmin || ManagerUserDAO.getUser(this).isAreaAdmin
                    || ManagerUserDAO.getUser(this).isPlatformAdmin || ManagerUserDAO.getUser(this).isAgentAdmin) {
                if (managerChengJiaoDAO == null) {
                    managerChengJiaoDAO = new ManagerChengJiaoDAO(this);
                    managerChengJiaoDAO.addResponseListener(this);

                }
                managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
            } else {
                Intent intent = new Intent(StstisticActivity.this, BelvoviaMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("flag", "flag");
                startActivity(intent);
                BelvoviaTabsFragment.singSelect = true;
                StstisticActivity.this.finish();
                Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onLoadMore(int id) {
        // Example: after a refresh the page is 1, one load-more asks for page 2 and a second asks
        // for page 3, until a refresh resets it.
        page++;
        int nLogininfor = loginshared.getInt("logininfor", 1);
        logininfor = nLogininfor;
        if (logininfor == 1) {
            if (chengJiaoDAO == null) {
                chengJiaoDAO = new ChengJiaoDAO(this);
                chengJiaoDAO.addResponseListener(this);

            }
            chengJiaoDAO.getstaticlist(page, type);
        } else {
            if (ManagerUserDAO.getUser(this).isDeveloperAdmin || ManagerUserDAO.getUser(this).isAreaAdmin
                    || ManagerUserDAO.getUser(this).isPlatformAdmin || ManagerUserDAO.getUser(this).isAgentAdmin) {
                if (managerChengJiaoDAO == null) {
                    managerChengJiaoDAO = new ManagerChengJiaoDAO(this);
                    managerChengJiaoDAO.addResponseListener(this);

                }
                managerChengJiaoDAO.getChengJiaoListForSale(page, null, null, (long) type);
            } else {
                Intent intent = new Intent(StstisticActivity.this, BelvoviaMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("flag", "flag");
                startActivity(intent);
                BelvoviaTabsFragment.singSelect = true;
                StstisticActivity.this.finish();
                Toast.makeText(this, "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Both DAOs report here and the URL suffix picks the branch. A response for any other URL only
     * updates the refresh time and stops the refresh and load-more indicators.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The indicators are stopped before branching, so a pull gesture always ends whichever
        // request answered.
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();
        if (url.endsWith("/rs/baobei/salesChengJiaolist")) {
            // The adapter keeps the list it was built with, so later responses only notify it of
            // changes.
            statics = chengJiaoDAO.statics;
            // Shows the server's total row count, not the number of rows loaded so far.
            count.setText("共搜索到" + chengJiaoDAO.paginated.totalRow + "条");
            // An isMore value of 1 allows another load-more; any other value turns it off, so the
            // footer goes away on the last page.
            if (chengJiaoDAO.paginated.isMore == 1)
                listview.setPullLoadEnable(true);
            else
                listview.setPullLoadEnable(false);
            // An empty page attaches the no-data header on a white background. A nonempty page
            // removes it and restores the grey 0xfff5f5f5 background, and headViewAdded stops
            // either step from repeating.
            if (chengJiaoDAO.statics.size() == 0) {
                if (!headViewAdded) {
                    listview.addHeaderView(headView);
                    listview.setBackgroundColor(Color.WHITE);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    listview.removeHeaderView(headView);
                    listview.setBackgroundColor(0xfff5f5f5);
                    headViewAdded = false;
                }
            }
            if (adapter == null) {
                adapter = new Myadapter(statics);
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if ((url.endsWith("/rs/manager/count/salelist"))) {
            // Manager rows are converted into the same Ststistic shape, so one adapter serves both
            // sources. The list is cleared first, so it holds only the rows from the latest
            // response.
            statics.clear();
            count.setText("共找到" + managerChengJiaoDAO.paginated.totalRow + "条数据");
            for (ManagerChengJiao chengJiao : managerChengJiaoDAO.saleList) {
                Ststistic ststistic = new Ststistic();
                ststistic.customer_name = chengJiao.customer_name;
                ststistic.daikansn = chengJiao.sn;
                // daikansn and sn both take the manager record's sn, so the two fields show the
                // same value for these rows.
                ststistic.sn = chengJiao.sn;
                ststistic.deal_date = chengJiao.deal_date;
                ststistic.realty_name = chengJiao.realty_name;
                ststistic.huxing = chengJiao.huxing;
                // The price is turned into text here because the row shows zongjia as a string.
                ststistic.zongjia = chengJiao.zongjia.toString();
                ststistic.id = chengJiao.id;
                statics.add(ststistic);
            }
            if (managerChengJiaoDAO.paginated.isMore == 1)
                listview.setPullLoadEnable(true);
            else
                listview.setPullLoadEnable(false);
            if (managerChengJiaoDAO.saleList.size() == 0) {
                if (!headViewAdded) {
                    listview.addHeaderView(headView);
                    headViewAdded = true;
                    listview.setBackgroundColor(Color.WHITE);
                }
            } else {
                if (headViewAdded) {
                    listview.removeHeaderView(headView);
                    headViewAdded = false;
                    listview.setBackgroundColor(0xfff5f5f5);
                }
            }
            if (adapter == null) {
                adapter = new Myadapter(statics);
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders Ststistic rows from the list it is given and reuses recycled row views through
     * ViewHoder tags.
     */
    private class Myadapter extends BaseAdapter {
        public List<Ststistic> ststistic;

        @Override
        public int getCount() {
            return ststistic.size();
        }

        public Myadapter(List<Ststistic> ststistic) {
            this.ststistic = ststistic;
        }

        /**
         * getView reads rows straight from the ststistic list, not through getItem or getItemId.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder holder;
            // New rows inflate the item layout and cache their child lookups in a holder stored as
            // the view's tag. Recycled rows get that holder back, so no findViewById calls run for
            // them.
            if (convertView == null) {
                convertView = View.inflate(StstisticActivity.this, R.layout.staticitem, null);
                holder = new ViewHoder();
                holder.chengjiao_layout = (LinearLayout) convertView.findViewById(R.id.chengjiao_layout);
                holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);
                holder.layout_chengjiao_edit = (LinearLayout) convertView.findViewById(R.id.layout_chengjiao_edit);
                holder.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.chengjiao_customer_name);
                holder.chengjiao_deal_date = (TextView) convertView.findViewById(R.id.chengjiao_deal_date);
                holder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.chengjiao_realty_info);
                holder.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.chengjiao_zongjia);
                holder.chengjiao_huxing = (TextView) convertView.findViewById(R.id.chengjiao_huxing);
                holder.chengjiao_id = (TextView) convertView.findViewById(R.id.chengjiao_id);
                holder.chengjiao_status = (TextView) convertView.findViewById(R.id.chengjiao_status);
                holder.dksn = (TextView) convertView.findViewById(R.id.daikansn);
                holder.fanghao = (TextView) convertView.findViewById(R.id.fanghao);
                convertView.setTag(holder);
            } else
                holder = (ViewHoder) convertView.getTag();
            // Declared final so the click listener below can use this row's data after getView
            // returns; each call sets a new listener, replacing the one left on a recycled row.
            final Ststistic ststistics = ststistic.get(position);
            holder.chengjiao_id.setText(ststistics.deal_date);
            holder.dksn.setText(ststistics.daikansn);
            holder.chengjiao_deal_date.setText(ststistics.deal_date);
            holder.chengjiao_customer_name.setText(ststistics.customer_name);
            holder.chengjiao_zongjia.setText(ststistics.zongjia);
            holder.chengjiao_realty_info.setText(ststistics.realty_name);
            holder.chengjiao_huxing.setText(ststistics.huxing);
            holder.fanghao.setText(ststistics.sn);
            holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows with a non-blank id open a detail screen; taps on other rows do
                    // nothing.
                    if (ststistics.id != null && ststistics.id.toString().trim().length() > 0) {
                        // The mode is read at tap time: 1 opens MyChengJiaoInfoActivity, and any
                        // other value opens the manager detail activity with request code 6.
                        int nLogininfor = loginshared.getInt("logininfor", 1);
                        if (nLogininfor == 1) {
                            Intent intent = new Intent(StstisticActivity.this, MyChengJiaoInfoActivity.class);
                            intent.putExtra("chengjiao_id", ststistics.id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(StstisticActivity.this, ManagerChengJiaoInfoActivity.class);
                            intent.putExtra("chengjiao_id", ststistics.id);
                            startActivityForResult(intent, 6);
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the child views of one row layout so recycled rows skip repeated lookups.
         */
        public class ViewHoder {
            LinearLayout chengjiao_layout;
            LinearLayout layout_option;
            LinearLayout layout_chengjiao_edit;
            TextView chengjiao_customer_name;
            TextView chengjiao_deal_date;
            TextView chengjiao_realty_info;
            TextView chengjiao_zongjia;
            TextView chengjiao_huxing;
            TextView chengjiao_id;
            TextView chengjiao_status;
            TextView dksn;
            TextView fanghao;


        }
    }

    /**
     * Creates the popup on first use and sets its labels and listener on every call. Each of the
     * five entries writes a sort code from 0 to 4 and reloads page 1.
     */
    public void showWindow() {
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(this, R.layout.popwindows_quanbu);
        }
        // Example: with test measured at 200 px the popup becomes 240 px wide. Before the first
        // layout Width is 0, and the popup keeps its own width.
        if (Width != 0) {
            popupWindow.setPopWidth(Width + 40);
        }
        // Swaps imageview1 for imageview2 and makes entries 4 and 5 and their dividers visible,
        // which gives five sort options.
        popupWindow.getView(R.id.imageview2).setVisibility(View.VISIBLE);
        popupWindow.getView(R.id.imageview1).setVisibility(View.GONE);
        popupWindow.getView(R.id.popup_tv_4).setVisibility(View.VISIBLE);
        popupWindow.getView(R.id.xian4).setVisibility(View.VISIBLE);
        popupWindow.getView(R.id.popup_tv_5).setVisibility(View.VISIBLE);
        popupWindow.getView(R.id.xian5).setVisibility(View.VISIBLE);
        popupWindow.getTextView(R.id.popup_tv_1).setText("默认的排序");
        popupWindow.getTextView(R.id.popup_tv_2).setText("成交日倒序");
        popupWindow.getTextView(R.id.popup_tv_3).setText("成交日正序");
        popupWindow.getTextView(R.id.popup_tv_4).setText("销售额倒序");
        popupWindow.getTextView(R.id.popup_tv_5).setText("销售额正序");


        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {

            @Override
            public void setOnItemClick(View v) {
                // Only DAOs that already exist receive the sort code; the label under paixu is
                // then updated and onRefresh reloads the list.
                switch (v.getId()) {
                    case R.id.popup_tv_1:
                        if (chengJiaoDAO != null) {
                            chengJiaoDAO.sortType = 0;
                        }
                        if (managerChengJiaoDAO != null) {
                            managerChengJiaoDAO.sortType = 0;
                        }

                        paixu.setText("默认的排序");

                        // onRefresh(0) resets page to 1 and sends a new request, so the new order
                        // applies from the first page.
                        onRefresh(0);
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_2:
                        if (chengJiaoDAO != null) {
                            chengJiaoDAO.sortType = 1;
                        }
                        if (managerChengJiaoDAO != null) {
                            managerChengJiaoDAO.sortType = 1;
                        }
                        paixu.setText("成交日倒序");
                        onRefresh(0);
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_3:

                        if (chengJiaoDAO != null) {
                            chengJiaoDAO.sortType = 2;
                        }
                        if (managerChengJiaoDAO != null) {
                            managerChengJiaoDAO.sortType = 2;
                        }
                        paixu.setText("成交日正序");
                        onRefresh(0);
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_4:
                        if (chengJiaoDAO != null) {
                            chengJiaoDAO.sortType = 3;
                        }
                        if (managerChengJiaoDAO != null) {
                            managerChengJiaoDAO.sortType = 3;
                        }
                        paixu.setText("销售额倒序");
                        onRefresh(0);
                        popupWindow.dismiss();
                        break;
                    case R.id.popup_tv_5:
                        if (chengJiaoDAO != null) {
                            chengJiaoDAO.sortType = 4;
                        }
                        paixu.setText("销售额正序");
                        if (managerChengJiaoDAO != null) {
                            managerChengJiaoDAO.sortType = 4;
                        }
                        onRefresh(0);
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // Anchored below the xian divider and offset left and down by fixed pixel amounts.
        popupWindow.showAsDropDown(xian, -62, 10);
    }


}
