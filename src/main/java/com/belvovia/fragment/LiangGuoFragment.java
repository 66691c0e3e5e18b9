/*
 * Shows a pull-to-refresh list of coupons from a LiQquanDAO, whose shared liquanlist5 list backs
 * the adapter. onCreateView builds the views and adapter once and shows whatever the DAO cache
 * check yields. Page requests then go through getLiQuanList(page, 4, 1) and come back in
 * OnMessageResponse, which stops the spinners, toggles load-more and swaps between an empty-state
 * header and the list. Refresh, resume and becoming visible all restart at page 1, while load-more
 * advances page.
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

public class LiangGuoFragment extends Fragment implements  XListView.IXListViewListener,BusinessResponse {

    private View rootView;
    /**
     * Set in onCreate and cleared after the first request in onCreateView, so a recreated view
     * from the same fragment instance does not request again from there.
     */
    private boolean isFirstOnCreate = false;
    public TextView look;
    // 適配器
    public CommonAdapter<LiQuan> adapter;

    public XListView xlistView;

    public View headView;
    private TextView nodata;    private ImageView noimage;
    public boolean isLoadData = false;
    /**
     * Tracks whether headView is attached to xlistView; every add and remove of the empty-state
     * header checks it, so the header is never added twice or removed when absent.
     */
    private boolean headViewAdded = false;
    private LiQquanDAO liquanDAO;
    private boolean isOnCreateView = false;
    public List<String> li = new ArrayList<>();
    /**
     * Page number sent to the DAO: 1 starts a fresh list and onLoadMore adds one, e.g. two
     * load-mores after a refresh request page 3.
     */
    private int page = 1;
    int status = 0;
    private boolean isVisibleToUser = false;
    public int status_type;



    public TextView number;
    public View view;

    int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOnCreate = true;// 在onCreat第一次执行进行标记
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The DAO is created and registered as response listener only once, so it outlives view
        // recreation and responses keep arriving in OnMessageResponse.
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        // Views are inflated once and reused whenever the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage= (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这年头谁还能没点券呢，快去找劵");
            xlistView=(XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this,0);
            // Load-more stays off until a response reports that more pages exist.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();

            if(isVisibleToUser&&!isLoadData&&isOnCreateView){
                isLoadData=true;
                liquanDAO.liquanlist1.clear();

            }
            look= (TextView) rootView.findViewById(R.id.look_quan);
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(), ShixiaoActivity.class);
                    startActivity(intent);
                }
            });
        }
        // The list is emptied before initDate so the cache check starts from no rows.
        liquanDAO.liquanlist5.clear();
        initDate();
        number = (TextView) rootView.findViewById(R.id.changer_number);

        // Only the first view creation after onCreate requests page 1 here; later visits rely on
        // onResume.
        if(isFirstOnCreate){
            liquanDAO.getLiQuanList(page, 4, 1);
            isFirstOnCreate = false;
        }

        return rootView;

    }

    private void initDate() {
        // 加载數據
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist5,
                R.layout.wt_list_item) {

            @Override
            public void convert(ViewHolder holder, final LiQuan t) {
                holder.setText(R.id.taxi_q, t.getTitle());
                holder.getView(R.id.rl_rl).setVisibility(View.GONE);
                holder.setText(R.id.rl_price, t.getDenomination());
                holder.setText(R.id.share, t.getAreaName());
                holder.setText(R.id.shijian, t.getEndTime());
                // The count view is written only while a row is bound, so it shows the DAO's
                // optInt only once at least one row has been displayed.
                number.setText(liquanDAO.optInt+"");

                holder.setOnClickListener(R.id.rl_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A coupon with a null or empty shop code only shows a toast; any other
                        // coupon is handed to Util.start.
                        if (t.getShopCode()==null||"".equals(t.getShopCode())){
                            Util.showToastView(getActivity(),"这张礼券暂无条形码");
                        }else {
                            Util.start(getActivity(), t);

                        }


                    }
                });


            }
        };
        // If readCacheData(3) returns false, the adapter is detached and the empty header shown;
        // if it returns true with no rows the header is shown, and with rows the header is removed
        // and the adapter attached.
        if (!liquanDAO.readCacheData(3)){
            xlistView.setAdapter(null);
            if(!headViewAdded){
                xlistView.addHeaderView(headView);
                headViewAdded=true;
            }
        }else {
            if (liquanDAO.liquanlist5.size() == 0) {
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
        }


        // The shared list is emptied again after the cache check, whichever branch ran.
        liquanDAO.liquanlist5.clear();
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // The spinners are stopped for every response, whatever its URL, so any reply ends a pull
        // gesture.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            // isMore of 0 means there is no further page, so pull-to-load is turned off; any other
            // value turns it on.
            if(liquanDAO.paginated.isMore==0){
                xlistView.setPullLoadEnable(false);
            }else {
                xlistView.setPullLoadEnable(true);
            }
            if(liquanDAO.liquanlist5.size()==0){
                if(!headViewAdded){
                    xlistView.addHeaderView(headView);
                    headViewAdded=true;
                }
            }else {
                if(headViewAdded){
                    xlistView.removeHeaderView(headView);
                    headViewAdded=false;
                }
            }
            // Page 1 attaches the adapter again, which returns the list to its first row; every
            // response then notifies the adapter.
            if(page==1){
                xlistView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Old rows are dropped before page 1 is requested again.
        liquanDAO.liquanlist5.clear();
        page =1;
        liquanDAO.getLiQuanList(page, 4, 1);
    }

    @Override
    public void onLoadMore(int id) {
        page+=1;
        liquanDAO.getLiQuanList(page, 4, 1);

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
        // Becoming visible once the view exists reruns onResume, so each switch to this page
        // reloads page 1; the isOnCreateView check keeps onResume from using adapter before
        // initDate has created it.
        if(isVisibleToUser&&isOnCreateView){
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
            // Every resume clears the old rows and requests page 1 again.
            liquanDAO.liquanlist5.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            liquanDAO.getLiQuanList(page, 4, 1);

    }
}
