/*
 * Lists the coupons kept in LiQquanDAO.liquanlist2 as a paged, pull-to-refresh list whose row tap
 * picks a coupon: the host receives the coupon id with result code 100 and finishes. The DAO and
 * views are created once in onCreateView, but nothing is fetched there; every load is
 * getLiQuanList(page, 1, 1), started by onResume, a visible hint, refresh or load-more.
 * OnMessageResponse then sets load-more, the no-data header and the adapter, which is attached to
 * the list only when a page-1 response arrives.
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

public class TYFragment extends Fragment implements XListView.IXListViewListener,BusinessResponse{

    private View rootView;
    private LiQquanDAO liquanDAO;
    public XListView xlistView;
    public View view;
    public CommonAdapter<LiQuan> adapter;
    private boolean isVisibleToUser = false;
    public boolean isLoadData = false;
    private boolean headViewAdded = false;
    public View headView;
    private boolean isOnCreateView = false;
    private TextView nodata;
    private ImageView noimage;
    public TextView look;
    public TextView number;
    public  List<String> li=new ArrayList<>();
    int type;
    private  int page=1;//首次进入显示第一页

    int status=0;
    public int status_type;

    /**
     * Host kept from onAttach; the row click handler uses it to return the chosen coupon id.
     */
    private  WtliquanFragment2 activity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context) ;
        // The cast throws ClassCastException when the context is not a WtliquanFragment2, so this
        // fragment can only be attached to that host.
        activity=(WtliquanFragment2) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        // Cached rootView: inflation and list setup run once per fragment instance, not once per
        // view creation.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这年头谁还能没点券呢，快去找劵");

            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            // Pull-to-load stays off until a response reports paginated.isMore other than 0.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            if (isVisibleToUser) {
                if (!isLoadData && isOnCreateView) {
                    isLoadData = true;
                    liquanDAO.liquanlist2.clear();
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
        // Emptied before the adapter is built so it starts without rows left from an earlier view.
        liquanDAO.liquanlist2.clear();
        initDate();

        number = (TextView) rootView.findViewById(R.id.changer_number);

        // No request is made here; the first data comes from onResume, which the lifecycle runs
        // after the view is created.
        return  rootView;
    }

    private void initDate() {
        // The adapter is built over the DAO's liquanlist2 but not attached to xlistView here;
        // OnMessageResponse attaches it for page 1.
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist2, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder holder, final LiQuan t) {
                holder.setText(R.id.taxi_q,t.getTitle());
                holder.setText(R.id.rl_price,t.getDenomination());
                holder.setText(R.id.share,t.getAreaName());
                holder.setText(R.id.shijian,t.getEndTime());
                // Each bound row rewrites the shared counter view with the DAO's optInt.
                number.setText(liquanDAO.optInt+"");
                holder.setOnClickListener(R.id.rl_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Coupons with a null or empty QR code get a toast instead of Util.start.
                        if(t.getQrcode()!=null && !"".equals(t.getQrcode())){
                            Util.start(getActivity(), t);
                        }else{
                            Util.showToastView(getActivity(), "这张礼券暂无二维码");
                        }

                    }
                });
                // A tap elsewhere on the row, outside rl_3 which has its own listener, hands the
                // coupon id to the host as the "id" extra with result code 100 and closes the
                // host.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("id", t.getId());
                        activity.setResult(100, intent);
                        activity.finish();
                    }
                });
            }
        };

        //将其清空
        liquanDAO.liquanlist2.clear();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // Only coupon-list responses change the list; other urls only stop the refresh and
        // load-more indicators above.
        if (url.endsWith("/rs/coupon/myList")) {
            if (liquanDAO.paginated.isMore==0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // headViewAdded tracks the header, so the no-data header is added only when the list
            // is empty and removed only once rows exist.
            if (liquanDAO.liquanlist2.size() == 0) {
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

            // Example: a page-1 response attaches the adapter, its first attachment after view
            // creation, while a page-2 response only notifies it.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh(int id) {
        //下拉刷新 清空原有数据 从第一页开始

        liquanDAO.liquanlist2.clear();
        // Notifying right after clearing makes the list drop the old rows at once instead of
        // showing them until the page-1 response.
        adapter.notifyDataSetChanged();
        page=1;
        liquanDAO.getLiQuanList(page, 1, 1);

    }

    @Override
    public void onLoadMore(int id) {
        //上拉加载

        page++;
        // Same arguments 1 and 1 as every request here; only page changes.
        liquanDAO.getLiQuanList(page, 1, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before onCreateView the DAO and adapter do not exist, so a visible hint at that point
        // only records the flag.
        if (isVisibleToUser && isOnCreateView) {
            onResume() ;
        }

    }
    @Override
    public void onResume(){
        // Each resume restarts from page 1 with an emptied list.
        super.onResume() ;
        liquanDAO.liquanlist2.clear();
        adapter.notifyDataSetChanged();
        page=1;
        liquanDAO.getLiQuanList(page, 1, 1);
    }
}
