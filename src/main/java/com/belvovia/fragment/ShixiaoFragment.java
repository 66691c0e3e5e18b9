/*
 * Shows a pull-to-refresh list of coupons held in the shared LiQquanDAO.liquanlist4, with this
 * fragment registered as the DAO's response listener. Each refresh, resume or visible-hint change
 * clears the list and requests page 1 through getLiQuanList(page, 0, 3); load-more asks for the
 * next page. OnMessageResponse then sets whether load-more is allowed, shows or hides the
 * empty-state header, and redraws the adapter. onCreateView must run first, because onResume uses
 * the DAO and adapter it creates.
 */
package com.belvovia.fragment;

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
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import org.json.JSONException;
import org.json.JSONObject;

public class ShixiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    public TextView number, look;
    public int status_type;
    public CommonAdapter<LiQuan> adapter;
    private View rootView;
    public View view, headView;
    public XListView xlistView;
    private TextView nodata;
    private ImageView noimage;
    /**
     * Set by setUserVisibleHint, which can arrive before the view exists.
     */
    private boolean isVisibleToUser = false;
    public boolean isLoadData = false;
    // 標誌icon 是否在listview 上添加 , 如果listview 数据为空时显示
    private boolean headViewAdded = false;
    /**
     * Becomes true in onCreateView, so setUserVisibleHint only calls onResume once liquanDAO and
     * adapter exist.
     */
    private boolean isOnCreateView = false;
    /**
     * One-based page number sent to the DAO; OnMessageResponse reads it to decide whether to
     * attach the adapter.
     */
    private int page = 1;
    private LiQquanDAO liquanDAO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

        // rootView is kept across view recreations, so the inflate and list setup run only for the
        // first view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_use, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("暂时没有失效的礼券！");
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            // Pull-up loading stays off until a response reports more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                liquanDAO.liquanlist4.clear();
            }
        }

        liquanDAO.liquanlist4.clear();
        initDate();
        return rootView;

    }

    private void initDate() {
        // The adapter wraps the DAO's own list, so clearing or filling liquanlist4 and then
        // notifying is enough to change the rows.
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist4, R.layout.wt_uselist_item) {
            @Override
            public void convert(ViewHolder helper, LiQuan item) {
                helper.setText(R.id.taxi_q, item.getTitle());
                helper.setVisibility(R.id.shijian, View.GONE);
                helper.setText(R.id.date, "失效日期" + item.getEndTime());
                // A denomination of "0" hides the price block with INVISIBLE, which keeps its
                // space so rows stay aligned.
                if (item.getDenomination().equals("0")) {
                    helper.getView(R.id.rl_rl).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.rl_rl).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.rl_price, item.getDenomination());
                helper.setText(R.id.share, item.getSubTitle());

            }
        };


    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both refresh and load-more indicators stop for every response, whatever its URL.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            // isMore of 0 means the server has no further page, so pull-up is switched off.
            if (liquanDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // With no rows, the header is added once and the background turns white; once rows
            // arrive, it is removed and the background goes back to grey.
            if (liquanDAO.liquanlist4.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                    xlistView.setBackgroundColor(0xFFFFFFFF);
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                    xlistView.setBackgroundColor(0xFFEEEEEE);
                }
            }
            // The adapter is attached only for page 1; later pages just notify it.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh(int id) {
        // Pull-down starts over: after pages 1 and 2 were loaded, the list is emptied and page
        // resets to 1.
        liquanDAO.liquanlist4.clear();
        page = 1;
        liquanDAO.getLiQuanList(page, 0, 3);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the page before the request, e.g. from 2 to 3.
        page++;
        liquanDAO.getLiQuanList(page, 0, 3);
        //geting more data
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the old rows and requests page 1 again.
        liquanDAO.liquanlist4.clear();
        // Notifying right away empties the visible list before the new response arrives.
        adapter.notifyDataSetChanged();
        page = 1;
        liquanDAO.getLiQuanList(page, 0, 3);
    }


}
