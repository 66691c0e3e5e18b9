/*
 * Shows a pull-to-refresh, paged list of coupons read from a LiQquanDAO, with a no-data header in
 * place of rows when the list is empty. onCreateView builds the DAO and views once, caches them in
 * rootView, and registers the fragment as the DAO's response listener. Every fetch goes through
 * getLiQuanList(page, 3, 1) and is answered in OnMessageResponse, which sets load-more, the header
 * and the adapter. The DAO's liquanlist is the shared state: the adapter reads it, refresh, resume
 * and visibility changes clear it and restart from page 1, and load-more advances page.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TXFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse{

    private View rootView;
    private LiQquanDAO liquanDAO;
    public XListView xlistView;
    public View view;
    public CommonAdapter<LiQuan> adapter;
    /**
     * Set in onCreate and cleared after the first request in onCreateView, so a view recreated for
     * the same fragment instance does not send that initial page-1 request again.
     */
    private boolean isFirstOnCreate = false;
    private boolean isVisibleToUser = false;
    public boolean isLoadData = false;
    /**
     * Mirrors whether headView is currently a header of xlistView, so the header is added or
     * removed only when that state changes; every branch that touches the header updates it.
     */
    private boolean headViewAdded = false;
    public View headView;
    private boolean isOnCreateView = false;
    private TextView nodata;
    private ImageView noimage;
    public TextView look;
    public TextView number;
    public  List<String> li=new ArrayList<>();
    int type;
    /**
     * Page sent with each request: onRefresh and onResume reset it to 1, onLoadMore increments it,
     * and OnMessageResponse re-attaches the adapter only while it is 1.
     */
    private  int page=1;//首次进入显示第一页

    int status=0;
    public int status_type;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOnCreate = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The DAO outlives view recreation, and creating it once keeps a single listener
        // registration for this fragment.
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        // rootView is cached on the fragment, so inflation, header text and list setup run only on
        // the first onCreateView; later calls reuse the same views.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这年头谁还能没点券呢，快去找劵");

            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            // Pull-to-load starts off and is turned on only by a response whose paginated.isMore
            // is non-zero.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            if (isVisibleToUser) {
                if (!isLoadData && isOnCreateView) {
                    isLoadData = true;
                    liquanDAO.liquanlist1.clear();
                }
            }
            look= (TextView) rootView.findViewById(R.id.look_quan);
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShixiaoActivity.class);
                    startActivity(intent);
                }
            });
        }
        // Emptied before initDate so the adapter it builds starts without rows from an earlier
        // view.
        liquanDAO.liquanlist.clear();
        initDate();

        number = (TextView) rootView.findViewById(R.id.changer_number);

        // Only the first view creation after onCreate requests page 1 here; later loads come from
        // onResume, refresh or load-more.
        if (isFirstOnCreate) {
            liquanDAO.getLiQuanList(page, 3, 1);
            isFirstOnCreate = false;
        }
        return  rootView;
    }

    private void initDate() {
        // The adapter is built over liquanDAO.liquanlist, the same list that refresh and resume
        // clear, so those changes show after the next notifyDataSetChanged.
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder holder, LiQuan t) {
                holder.setText(R.id.taxi_q,t.getTitle());
                holder.setText(R.id.rl_price,t.getDenomination());
                holder.setText(R.id.share,t.getAreaName());
                holder.setText(R.id.shijian,t.getEndTime());
                // Each bound row rewrites the shared counter view with the DAO's optInt, so the
                // count appears once at least one row is drawn.
                number.setText(liquanDAO.optInt+"");

                holder.setOnClickListener(R.id.rl_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty QR code string shows a toast instead of calling
                        // Util.start with the coupon.
                        if(t.getQrcode()!=null && !"".equals(t.getQrcode())){
                            Util.start(getActivity(), t);
                        }else{
                            Util.showToastView(getActivity(), "这张礼券暂无二维码");
                        }

                    }
                });


            }

        };

        // readCacheData(3) decides the first display: true with an empty list shows the header,
        // true with rows removes the header and attaches the adapter, and false detaches any
        // adapter and shows the header.
        if (liquanDAO.readCacheData(3)) {
            if (liquanDAO.liquanlist.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }

            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                xlistView.setAdapter(adapter);
            }
        } else {
            xlistView.setAdapter(null);
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }

        //将其清空
        liquanDAO.liquanlist.clear();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh and load-more indicators are stopped on every response, whatever its url, so
        // a pull never stays spinning.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            // isMore equal to 0 means there is no further page, so pull-to-load is turned off; any
            // other value turns it back on.
            if (liquanDAO.paginated.isMore==0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (liquanDAO.liquanlist.size() == 0) {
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

            // Page 1 re-attaches the adapter so the list starts over at the top; later pages keep
            // the current adapter and only notify it.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh(int id) {
        //下拉刷新 清空原有数据 从第一页开始

        liquanDAO.liquanlist.clear();
        page=1;
        // Requests use the same arguments 3 and 1 as every other call in this fragment; only page
        // changes.
        liquanDAO.getLiQuanList(page, 3, 1);

    }

    @Override
    public void onLoadMore(int id) {
        //上拉加载

        page++;
        // Example: after a first load page is 1, so one pull-up requests page 2, and its response
        // only notifies the adapter because page is no longer 1.
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible reruns onResume only once the view exists, because onResume needs the
        // DAO and adapter that onCreateView sets up; a hint that arrives earlier only records
        // isVisibleToUser.
        if (isVisibleToUser && isOnCreateView) {
            onResume() ;
        }

    }
    @Override
    public void onResume(){
        // Every resume, including those forced by setUserVisibleHint, drops the shown rows,
        // redraws the empty list and reloads from page 1.
        super.onResume() ;
        liquanDAO.liquanlist.clear();
        adapter.notifyDataSetChanged();
        page=1;
        liquanDAO.getLiQuanList(page, 3, 1);
    }

}
