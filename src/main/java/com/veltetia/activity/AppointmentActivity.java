/*
 * Shows the signed-in user's appointments in two swipeable tabs, each an XListView filled from the
 * myList endpoint: tab 0 requests type "1" and tab 1 requests type "2". onCreate builds both
 * pages, wires the lists and loads page 1 of type "1". Swiping, pull-to-refresh, load-more and a
 * login response all go through viewOneData, whose reply initJson parses into the matching list.
 * The fields type and pager hold the visible tab's type and page for every one of these calls.
 * List adapters are given the Handler, which turns message codes 1, 2 and 3 into a cancel dialog,
 * a signing screen or a completion request.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.TabPageIndicator;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.ViewoneAdapter;
import com.veltetia.adapter.ViewtwoAdapter;
import com.veltetia.modle.Appoint;
import com.veltetia.modle.AppointBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.veltetia.activity.AppointmentActivity---我的预约
 */
public class AppointmentActivity extends BaseActivity implements XListView.IXListViewListener {
    private View view_view;
    private ViewPager view_pager;
    private TabPageIndicator view_pager_indcator;
    /**
     * List shown in tab 0; its rows come from appointlist.
     */
    private XListView listviewone;
    /**
     * List shown in tab 1; its rows come from appointlist2.
     */
    private XListView listviewtwo;
    private TextView tite;
    private ImageView img_black;
    private ImageView no_message;
    /**
     * Both adapters are created lazily by initJson on the first reply that carries a list, so they
     * stay null until then.
     */
    private ViewoneAdapter viewoneAdapter;
    private ViewtwoAdapter viewtwoAdapter;
    private Mypageradapter mypageradapter;
    private View viewone;
    private View viewtwo;
    /**
     * Pager pages in tab order; index 0 is viewone and index 1 is viewtwo, matching the titels
     * indexes.
     */
    List<View> viewlist = new ArrayList<View>();
    String[] titels = new String[]{"未完成预约", "已完成预约"};
    private SharedPreferences shared;
    /**
     * Current 1-based page number, shared by both tabs; it is reset to 1 on tab change, refresh,
     * completion, cancellation and login, and raised by onLoadMore.
     */
    private int pager = 1;
    private Gson gson = new Gson();
    /**
     * Type sent to the server for the visible tab: "1" for tab 0 and "2" for tab 1, set in
     * onPageSelected.
     */
    private String type = "1";
    /**
     * Paging info from the latest reply, overwritten by whichever tab answered last.
     */
    private Paginated paginated;
    private Appoint appoint;
    private AppointBean appointBean;
    private AppointBean appointBeantwo;
    /**
     * Rows of tab 0, cleared when a page-1 reply arrives and appended to for later pages.
     */
    private List<Appoint> appointlist = new ArrayList<Appoint>();
    private List<Appoint> appointlist2 = new ArrayList<Appoint>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        Util.activities.add(this);
        // Both pages inflate the same layout, so each one owns a separate list_view_one that
        // addDataone and addDatatwo look up.
        viewone = View.inflate(this, R.layout.appoint_viewone_, null);
        viewtwo = View.inflate(this, R.layout.appoint_viewone_, null);
        viewlist.add(viewone);
        viewlist.add(viewtwo);
        no_message = (ImageView) findViewById(R.id.no_message);
        img_black = (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tite = (TextView) findViewById(R.id.text_titel);
        tite.setText("我的预约");
        // Must run after viewone and viewtwo are inflated, because these methods look up the lists
        // inside them.
        addDataone();
        addDatatwo();
        view_pager_indcator = (TabPageIndicator) findViewById(R.id.view_pager_indcator);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        if (mypageradapter == null) {
            mypageradapter = new Mypageradapter();
        }
        view_pager.setAdapter(mypageradapter);
        view_pager_indcator.setViewPager(view_pager);
        // Initial load matches the default type "1" and tab 0, which the pager shows first.
        viewOneData("1", pager);

        view_pager_indcator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Switching tabs always restarts at page 1, so the reply replaces that tab's rows
                // instead of appending to them.
                pager = 1;
                if (arg0 == 0) {
                    type = "1";
                    viewOneData(type, pager);
                } else {
                    type = "2";
                    viewOneData(type, pager);
                }
            }

        });
    }

    /**
     * Serves the two prebuilt pages from viewlist instead of creating new ones, so each list keeps
     * its adapter and rows while it is off screen.
     */
    public class Mypageradapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity, because instantiateItem returns the page view itself
            // as the key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is added again each time the pager asks for this position;
            // destroyItem removes it first.
            container.addView(viewlist.get(position));
            return viewlist.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titels[position];
        }
    }

    /**
     * Given to both list adapters through setData; each message carries the appointment id in its
     * Bundle under "id".
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 1 asks for confirmation before cancelling; only the confirm button calls
                // cancel, and both buttons close the dialog.
                case 1:
                    final String id = msg.getData().getString("id");
                    final Dialog dialonggender = new Dialog(AppointmentActivity.this,R.style.Dialog);
                    View dilongView = View.inflate(AppointmentActivity.this, R.layout.gender_dialong, null);
                    final TextView text_titel_canle = (TextView) dilongView.findViewById(R.id.text_titel_canle);
                    final TextView text_titel_bander = (TextView) dilongView.findViewById(R.id.text_titel_bander);
                    final TextView title = (TextView) dilongView.findViewById(R.id.text_titel_call);
                    title.setText("取消预约");
                    text_titel_canle.setText("取消");
                    text_titel_bander.setText("确定");

                    text_titel_bander.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel(id);
                            dialonggender.dismiss();
                        }
                    });
                    text_titel_canle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialonggender.dismiss();
                        }
                    });

                    dialonggender.setContentView(dilongView);
                    Window dialogWindow = dialonggender.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);
                    dialonggender.show();
                    break;
                // Code 2 also reads "rentType" from the Bundle and opens the signing screen that
                // getactivity picks for it.
                case 2:
                    Bundle dat = msg.getData();
                    String stringid = dat.getString("id");
                    String rentType = dat.getString("rentType");
                    getactivity(stringid, rentType);
                    break;
                // Code 3 marks the appointment complete with no confirmation dialog.
                case 3:
                    complete(msg.getData().getString("id"));
                    break;
            }
        }
    };

    /**
     * Picks the signing screen from the rent type: the literal 合租 opens SigningActivity, any other
     * non-null value opens SigningZhengActivity, and a null type opens nothing.
     */
    public void getactivity(String id, String rentype) {
        if (rentype != null) {
            if ("合租".equals(rentype)) {
                Intent intent = new Intent(this, SigningActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("rentype", rentype);
                startActivity(intent);

            } else {
                Intent intent = new Intent(this, SigningZhengActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("rentype", rentype);
                startActivity(intent);
            }
        }

    }

    /**
     * Wires the tab-1 list the same way addDataone wires tab 0, except that rows are read from
     * appointlist2.
     */
    private void addDatatwo() {
        listviewtwo = (XListView) viewtwo.findViewById(R.id.list_view_one);
        listviewtwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position n maps to index n-1, so position 0 and positions past the last row are
                // ignored; for example, position 3 opens appointlist2.get(2).
                if (arg2 < 1 || arg2 > appointlist2.size()) {
                    return;
                }
                String id = appointlist2.get(arg2 - 1).list.id;
                String rentType = appointlist2.get(arg2 - 1).list.rentType;
                // Rent type 整租 opens HouseDetailActivity; every other value opens
                // HouseRoomDetailActivity. Both receive the id and rent type.
                if(rentType.equals("整租")){
                    Intent intent = new Intent(AppointmentActivity.this, HouseDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("rentType", rentType);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(AppointmentActivity.this, HouseRoomDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("rentType", rentType);
                    startActivity(intent);
                }
            }
        });
        // Both lists report to this activity with the same id 0, so onRefresh and onLoadMore tell
        // the tabs apart by the type field, not by the id.
        listviewtwo.setXListViewListener(AppointmentActivity.this, 0);
        // Load-more stays off until initJson sees a reply whose paging info says more pages exist.
        listviewtwo.setPullLoadEnable(false);
        listviewtwo.setPullRefreshEnable(true);
        listviewtwo.setRefreshTime();
    }

    private void addDataone() {
        listviewone = (XListView) viewone.findViewById(R.id.list_view_one);
        listviewone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Same bounds check as in addDatatwo: position n is row n-1 of appointlist.
                if (arg2 < 1 || arg2 > appointlist.size()) {
                    return;
                }
                String id = appointlist.get(arg2 - 1).list.id;
                String rentType = appointlist.get(arg2 - 1).list.rentType;
                if(rentType.equals("整租")){
                    Intent intent = new Intent(AppointmentActivity.this, HouseDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("rentType", rentType);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(AppointmentActivity.this, HouseRoomDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("rentType", rentType);
                    startActivity(intent);
                }
            }
        });
        listviewone.setXListViewListener(AppointmentActivity.this, 0);
        listviewone.setPullLoadEnable(false);
        listviewone.setPullRefreshEnable(true);
        listviewone.setRefreshTime();
    }


    /**
     * Requests one page of 10 appointments of the given type, with the stored token in the
     * authorization header. The reply goes to initJson with the type captured here, so a reply is
     * filed under the tab that asked, even if the user has switched tabs since.
     */
    public void viewOneData(final String type, int pager) {
        OkHttpUtils.get()
                .addHeader("authorization", HttpUtils.getToken(this))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptReservation/myList")
                .addParams("pageSize", "10")
                .addParams("pageNo", pager + "")
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String info, int id) {
                        try {
                            // A body that is not valid JSON is only logged, and the rows stay as
                            // they were.
                            initJson(type, info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success and after parse failure alike, so the pull indicators
                        // never stay spinning.
                        stopLists();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // On a network failure the rows stay as they were; only the error message
                        // is reported and the indicators are stopped.
                        baseDao.onError(e.getMessage());
                        stopLists();
                    }
                });
    }

    /**
     * Stops the indicators on both lists, not only the one that made the request.
     */
    private void stopLists() {
        listviewone.stopRefresh();
        listviewone.stopLoadMore();
        listviewtwo.stopRefresh();
        listviewtwo.stopLoadMore();
    }

    /**
     * Parses data.list and data.pading for the given type. A page-1 reply replaces the tab's rows
     * and any other page appends to them. An empty result hides the whole pager and shows the
     * no_message image.
     */
    public void initJson(String type, String info) throws JSONException {
        if ("1".equals(type)) {
            JSONObject oj = new JSONObject(info).optJSONObject("data");
            JSONArray jsonArray = oj == null ? null : oj.optJSONArray("list");
            // When the response has no list, the paging flag and the list stay as they were.
            if (jsonArray == null) {
                return;
            }
            // The paging object sits under the key "pading" in the reply; its isMore value decides
            // whether load-more is offered.
            paginated = Paginated.fromJson(oj.optJSONObject("pading"));
            if (paginated.isMore == 0) {
                listviewone.setPullLoadEnable(false);
            } else {
                listviewone.setPullLoadEnable(true);
            }
            // Reads the pager field at the time of the reply, not the page that was requested. For
            // example, after onLoadMore sets pager to 2, the reply is appended to the 10 rows
            // already shown, giving up to 20.
            if (pager == 1) {
                appointlist.clear();
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    Appoint app = Appoint.fromJson(obj);
                    appointlist.add(app);
                }
            }
            if (appointlist != null) {
                // setData runs only when the adapter is created. Later replies change that same
                // appointlist object, so notifyDataSetChanged is enough to show them.
                if (viewoneAdapter == null) {
                    viewoneAdapter = new ViewoneAdapter(this);
                    listviewone.setAdapter(viewoneAdapter);
                    viewoneAdapter.setData(appointlist, handler);
                }
                // When the list is empty, the tabs are hidden together with the list, and
                // no_message takes their place until a later reply brings rows.
                if (appointlist.size() == 0) {
                    view_pager.setVisibility(View.GONE);
                    no_message.setVisibility(View.VISIBLE);
                } else {
                    view_pager.setVisibility(View.VISIBLE);
                    no_message.setVisibility(View.GONE);
                    viewoneAdapter.notifyDataSetChanged();
                    listviewone.setRefreshTime();
                    listviewone.stopRefresh();
                    listviewone.stopLoadMore();
                }
            }
        }
        // Tab-1 branch: the same steps as type "1", except that setData is passed the list again
        // on every reply that carries one.
        if ("2".equals(type)) {
            JSONObject oj2 = new JSONObject(info).optJSONObject("data");
            JSONArray jsonArray2 = oj2 == null ? null : oj2.optJSONArray("list");
            if (jsonArray2 != null) {
                paginated = Paginated.fromJson(oj2.optJSONObject("pading"));
                if (paginated.isMore == 0) {
                    listviewtwo.setPullLoadEnable(false);
                } else {
                    listviewtwo.setPullLoadEnable(true);
                }
                if (pager == 1) {
                    appointlist2.clear();
                }
                if (jsonArray2 != null && jsonArray2.length() > 0) {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject obj = jsonArray2.optJSONObject(i);
                        Appoint app = Appoint.fromJson(obj);
                        appointlist2.add(app);
                    }
                }
                if (appointlist2 != null) {
                    if (viewtwoAdapter == null) {
                        viewtwoAdapter = new ViewtwoAdapter(this);
                        listviewtwo.setAdapter(viewtwoAdapter);
                    }
                    // Passing the list on every reply keeps the adapter pointed at appointlist2,
                    // even though that list object is never replaced.
                    viewtwoAdapter.setData(appointlist2, handler);
                    if (appointlist2.size() == 0) {
                        view_pager.setVisibility(View.GONE);
                        no_message.setVisibility(View.VISIBLE);
                    } else {
                        view_pager.setVisibility(View.VISIBLE);
                        no_message.setVisibility(View.GONE);
                        viewtwoAdapter.notifyDataSetChanged();
                        listviewtwo.setRefreshTime();
                        listviewtwo.stopRefresh();
                        listviewtwo.stopLoadMore();
                    }
                }
            }
        }
    }

    /**
     * 完成
     */
    public void complete(String id) {
        // Sends the completion request for the given id. On success it reloads page 1 of the
        // current tab, so the completed entry can move out of the list.
        OkHttpUtils.get()
                .addHeader("authorization", HttpUtils.getToken(this))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptReservation/complete")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String info, int id) {
                        try {
                            JSONObject opj = new JSONObject(info);
                            String error_code = (String) opj.opt("error_code");
                            String error_desc = (String) opj.opt("error_desc");
                            // error_code "2" means the server refused the request; its error_desc
                            // is shown and the list is left as it is. Any other code, including a
                            // missing one, counts as success.
                            if ("2".equals(error_code)) {
                                Toast.makeText(AppointmentActivity.this, error_desc, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AppointmentActivity.this, "已完成", Toast.LENGTH_LONG).show();
                                // Reset before reloading so that initJson replaces the rows
                                // instead of appending to them.
                                pager = 1;
                                viewOneData(type, pager);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });


    }

    /**
     * 取消预约
     */
    public void cancel(String id) {
        // Sends the cancellation request for the id confirmed in the Handler's dialog.
        OkHttpUtils.get()
                .addHeader("authorization", HttpUtils.getToken(this))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptReservation/cancellation")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String info, int id) {
                        try {
                            JSONObject opj = new JSONObject(info);
                            String error_code = (String) opj.opt("error_code");
                            String error_desc = (String) opj.opt("error_desc");
                            if ("2".equals(error_code)) {
                                Toast.makeText(AppointmentActivity.this, error_desc, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AppointmentActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                            }
                            // Unlike complete, the current tab is reloaded from page 1 whether or
                            // not the server reported an error.
                            pager = 1;
                            viewOneData(type, pager);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }


    @Override
    public void onRefresh(int id) {
        // The adapter refresh below runs at once with the rows already held; the new page replaces
        // them later, when initJson handles the reply.
        pager = 1;
        if ("1".equals(type)) {
            viewOneData(type, pager);
            if (viewoneAdapter != null) {
                viewoneAdapter.notifyDataSetChanged();
            }
        }
        if ("2".equals(type)) {
            viewOneData(type, pager);
            if (viewtwoAdapter != null) {
                viewtwoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Raises the page before asking for it, and initJson appends the reply because pager is no
        // longer 1. Load-more can only start while initJson has it enabled.
        pager++;
        viewOneData(type, pager);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        super.ZhiYOnMessageResponse(url, jo);
        // After the base class handles a response, a login reply reloads page 1 of the visible
        // tab, so the list is fetched again with the new token.
        if (url.endsWith("/api/telsaVanApi/login")) {
            pager = 1;
            if ("1".equals(type)) {
                viewOneData(type, pager);
            }
            if ("2".equals(type)) {
                viewOneData(type, pager);
            }
        }
    }

}
