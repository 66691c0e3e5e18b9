/*
 * Shows a paged, pull-to-refresh list of TripPersional entries loaded through TripDao, inside an
 * OrderTripListActivity host. onCreateView inflates the view, configures the list and sends the
 * first request only once; later calls return the same view. Replies for the exclusive-plan list
 * url stop the refresh indicators and pass to setdata. setdata toggles an empty-state header and
 * background, enables load-more from paginated.isMore, and creates the adapter on the first reply
 * that has paginated data. On later replies it only notifies the adapter. onRefresh and onLoadMore
 * set the page before asking the DAO again.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.trip.PersionalDeatailActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.TripPersional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随手客-随手游  个人游  的 fragment 列表
 */

public class TripPersionalFragment extends Fragment implements BusinessResponse,XListView.IXListViewListener{

    private View rootview;

    private XListView main_list;

    /**
     * Host activity set in onAttach; also the Context given to TripDao, the adapter and the detail
     * Intent.
     */
    private OrderTripListActivity activity;

    private TripDao tripDao;

    private CommonAdapter adapter;

    //如果数据是null 的情况下显示一个headview
    private View headview;

    //记录headview 是否被添加
    private boolean isheadview;

    /**
     * 1-based page requested from TripDao; onRefresh resets it and onLoadMore increments it.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to OrderTripListActivity; attaching it to any other host
        // throws ClassCastException.
        activity = (OrderTripListActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // View, DAO and first request are set up only on the first call, so a later onCreateView
        // does not send another page-1 request.
        if (rootview == null){
            rootview = inflater.inflate(R.layout.fragment_list,null);
            headview = inflater.inflate(R.layout.listivew_nodata_header,null);
            initView(rootview);

            if (tripDao == null){
                tripDao = new TripDao(activity);
                tripDao.addResponseListener(this);
            }

            tripDao.getpersionalList(page);
        }

        // rootview can still belong to an earlier container; a view may have only one parent, so
        // it is detached first.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initView(View rootview) {
        main_list = (XListView) rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setXListViewListener(this,0);
        main_list.setPullLoadEnable(false);

        // Background for the non-empty state; setdata switches to 0xffffffff while the empty
        // header is shown and restores this value when rows arrive.
        main_list.setBackgroundColor(0xfff3f4f5);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the personal-trip list reply is handled; replies for other urls leave the refresh
        // and load-more indicators untouched.
        if (url.endsWith("/rs/sojournExclusivePlan/getExclusivePlanList.jhtml")){
            main_list.stopRefresh();
            main_list.stopLoadMore();
            setdata();
        }
    }

    private void setdata() {
        // When persionalList is null nothing changes, including the header, the load-more setting
        // and the adapter.
        if (tripDao.persionalList != null){
            if (tripDao.persionalList.size() == 0){
                main_list.setBackgroundColor(0xffffffff);
                if (!isheadview){
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            }
            else {
                main_list.setBackgroundColor(0xfff3f4f5);
                if (isheadview){
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }

            // The adapter is created only once paginated is present and is given
            // tripDao.persionalList; later replies just call notifyDataSetChanged.
            if (tripDao.paginated != null){
                // An isMore of 0 disables pull-to-load-more; any other value enables it.
                if (tripDao.paginated.isMore == 0) {
                    main_list.setPullLoadEnable(false);
                } else {
                    main_list.setPullLoadEnable(true);
                }

                if (adapter == null) {
                    adapter = new CommonAdapter<TripPersional>(activity, tripDao.persionalList, R.layout.trip_persional_fragment_item) {
                        @Override
                        public void convert(ViewHolder holder, final TripPersional tripPersional) {
                            holder.setText(R.id.postion, tripPersional.place);
                            holder.setText(R.id.phone, tripPersional.joinNumber);
                            holder.setText(io.rong.imkit.R.id.time, tripPersional.expectedTime);

                            // Each bound row gets a fresh click listener on its look view that
                            // opens PersionalDeatailActivity with the row's id as the "id" extra.
                            holder.setOnClickListener(R.id.look, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity,PersionalDeatailActivity.class);
                                    intent.putExtra("id",tripPersional.id);
                                    startActivity(intent);
                                }
                            });
                        }
                    };

                    main_list.setAdapter(adapter);
                }
                else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Page 1 is requested again; the existing adapter is notified when the reply arrives
        // instead of being recreated.
        page = 1;
        tripDao.getpersionalList(page);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request is sent, so each onLoadMore asks for the page
        // after the previous one.
        page++;
        tripDao.getpersionalList(page);
    }

}
