/*
 * Shows a lazily loaded, pull-to-refresh list of coupons from LiQquanDAO.liquanlist1, along with a
 * count label and a link that opens ShixiaoActivity. The first load waits until the fragment is
 * both visible and has its view. It happens once, guarded by isLoadData, and is started either by
 * onCreateView or by setUserVisibleHint. initDate sends the page request through
 * getLiQuanList(page, 2, 1), builds the adapter over the DAO's list, and uses readCacheData(2) to
 * decide between showing cached rows and the empty header. OnMessageResponse then updates
 * load-more, the header and the adapter from the server reply.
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

public class ShuiguoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    public TextView number, look;
    public int status_type;
    public CommonAdapter<LiQuan> adapter;
    private View rootView;
    public View view, headView;
    public XListView xlistView;
    /**
     * Records the latest visibility hint so onCreateView can start the first load if the hint came
     * first.
     */
    private boolean isVisibleToUser;
    /**
     * Ensures initDate runs only once per fragment instance.
     */
    public boolean isLoadData = false;
    // 標誌icon 是否在listview 上添加 , 如果listview 数据为空时显示
    private boolean headViewAdded = false;
    private boolean isOnCreateView = false;
    public List<String> li = new ArrayList<>();
    /**
     * One-based page; 1 makes OnMessageResponse set the adapter, higher pages only notify it.
     */
    private int page = 1;
    private LiQquanDAO liquanDAO;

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

        // The view hierarchy is built once and reused when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.nul_img, null);
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();

            // Covers the case where the fragment became visible before its view was created.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initDate();
            }

            number = (TextView) rootView.findViewById(R.id.changer_number);
            // Shows 0 when no coupons are loaded yet; otherwise the adapter sets the count while
            // binding rows.
            if (liquanDAO.liquanlist1.size() == 0) {
                number.setText("0");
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

        // The reused rootView may still be attached to its previous container, and adding it again
        // would fail, so it is detached first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;


    }

    private void initDate() {
        // The request goes out before the adapter is built; the reply arrives through
        // OnMessageResponse.
        liquanDAO.getLiQuanList(page, 2, 1);
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist1, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder helper, LiQuan item) {
                helper.setText(R.id.taxi_q, item.getTitle());
                helper.setText(R.id.rl_price, item.getDenomination());
                helper.setText(R.id.shijian, item.getEndTime());
                helper.setText(R.id.share, item.getSubTitle());
                // The count label is refreshed from liquanDAO.optInt each time a row is bound.
                number.setText("" + liquanDAO.optInt);
            }
        };

        // With cached data, the adapter is attached only when the cache holds rows; otherwise the
        // empty header is shown.
        if (liquanDAO.readCacheData(2)) {

            if (liquanDAO.liquanlist1.size() == 0) {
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
            // Without a cache, the list is cleared of any adapter and only the empty header shows
            // until the server replies.
            xlistView.setAdapter(null);
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            // isMore of 0 disables pull-up loading; any other value enables it.
            if (liquanDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (liquanDAO.liquanlist1.size() == 0) {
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
            // Page 1 attaches the adapter afresh; later pages only notify, so the scroll position
            // is kept.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onRefresh(int id) {
        liquanDAO.liquanlist1.clear();
        // adapter is created only in initDate, which may not have run yet when a refresh starts.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        liquanDAO.getLiQuanList(page, 2, 1);
    }

    @Override
    public void onLoadMore(int id) {
        // Moves to the next page before requesting it, e.g. 1 to 2.
        page++;
        liquanDAO.getLiQuanList(page, 2, 1);
        //geting more data
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment becomes visible after its view exists, it loads; later hints
        // do nothing.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initDate();
            isLoadData = true;
        }
    }

}
