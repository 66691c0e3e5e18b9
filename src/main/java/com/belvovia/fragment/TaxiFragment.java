/*
 * Shows a paged, pull-to-refresh coupon list from LiQquanDAO.liquanlist, each row showing title,
 * denomination, subtitle and end time, with a no-data header when it is empty. onCreateView builds
 * the DAO and views once and caches rootView. onStart, and the first visible hint after the view
 * exists, run initDate, which builds the adapter, sets the header from readCacheData(3), then
 * clears the list and requests the current page. Responses arrive in OnMessageResponse, which
 * attaches the adapter for page 1 and only notifies it for later pages; refresh resets page to 1
 * and load-more advances it.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    private View rootView;
    private LiQquanDAO liquanDAO;
    public XListView xlistView;
    public View view;
    public CommonAdapter<LiQuan> adapter;
    private boolean isVisibleToUser;
    public boolean isLoadData = false;
    /**
     * Whether headView is currently a header of xlistView; every add and remove checks and updates
     * it.
     */
    private boolean headViewAdded = false;
    public View headView;
    private boolean isOnCreateView = false;
    public TextView look;
    public TextView number;
    public  List<String> li=new ArrayList<>();
    int type;
    /**
     * onStart and onRefresh reset it to 1 and onLoadMore increments it; initDate requests whatever
     * value it holds.
     */
    private int page = 1;//首次进入显示第一页

    int status = 0;
    public int status_type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start empties the list and goes back to page 1 before initDate requests that page.
        liquanDAO.liquanlist.clear();
        page = 1;
       initDate();

        // The adapter's convert reads this field when it binds rows, not when the adapter is built
        // in initDate.
        number = (TextView) rootView.findViewById(R.id.changer_number);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        isOnCreateView = true;
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            // The empty-state header is the nul_img layout, used as inflated with no text set.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.nul_img, null);

            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            if (isVisibleToUser) {
                if (!isLoadData && isOnCreateView) {
                    isLoadData = true;
                    liquanDAO.liquanlist.clear();
                }
            }
            look = (TextView) rootView.findViewById(R.id.look_quan);
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShixiaoActivity.class);
                    startActivity(intent);
                }
            });
        }

        // The cached rootView may still sit in the container of an earlier view, and a view can
        // have only one parent, so it is detached before being returned for the new one.
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initDate() {
        // A new adapter over liquanDAO.liquanlist is built on every call, so each onStart replaces
        // the adapter that OnMessageResponse later notifies.
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder holder, LiQuan t) {
                holder.setText(R.id.taxi_q, t.getTitle());
                holder.setText(R.id.rl_price, t.getDenomination());
                holder.setText(R.id.share, t.getSubTitle());
                holder.setText(R.id.shijian, t.getEndTime());
                number.setText(liquanDAO.optInt+"");

            }
        };
        // readCacheData(3) decides the first display: true with an empty list shows the header,
        // true with rows removes it and attaches the adapter, and false detaches any adapter and
        // shows the header.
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
        // The emptied list is redrawn, then the current page is requested; onStart sets it to 1
        // first, while the visible-hint path uses whatever value page already holds.
        adapter.notifyDataSetChanged();
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            if (liquanDAO.paginated.isMore == 0) {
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

            // Page 1 attaches the adapter, which resets the list; later pages only notify the
            // adapter already attached.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        //下拉刷新 清空原有数据 从第一页开始

        liquanDAO.liquanlist.clear();
        // Notifying straight after clearing drops the old rows before page 1 is fetched again.
        adapter.notifyDataSetChanged();
        page = 1;
        liquanDAO.getLiQuanList(page, 3, 1);

    }

    @Override
    public void onLoadMore(int id) {
        //上拉加载

        page++;
        // Example: with page 1 shown, a pull-up sets page to 2, and its response only notifies the
        // adapter.
        liquanDAO.getLiQuanList(page, 3, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // isLoadData makes this run initDate at most once per fragment instance, and only after
        // the view exists, since initDate needs liquanDAO and xlistView.
        if (isVisibleToUser && isOnCreateView&&!isLoadData) {
            initDate() ;
            isLoadData=true;
        }
    }

}
