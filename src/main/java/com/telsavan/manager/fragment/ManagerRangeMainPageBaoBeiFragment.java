/*
 * Shows the filing ranking page as a pull-to-refresh list backed by ManagerRangeDAO, loaded lazily
 * once the view exists and the page is visible. Without the filingRanking authority it shows only
 * a text header and no adapter. With the authority it requests getRangesInfo(1, 0). The reply from
 * the ranking2 endpoint copies the first three ranking entries into baobeimap when kind is 0, then
 * installs a new adapter built from the DAO and the map. The authority is checked again when the
 * reply arrives, and onDestroy unregisters the listener.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.adapter.ManagerRangeMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerRangeDAO;
import com.telsavan.manager.dao.ManagerUserDAO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeMainPageBaoBeiFragment extends Fragment implements
        XListView.IXListViewListener, BusinessResponse
{
    private View rootView;
    private XListView xlistView;
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private ManagerRangeDAO rangeDAO;

    private ManagerRangeMainPageFragmentAdapter adapter;
    private View headview;
    private TextView textView;
    /**
     * Whether headview is attached to the list, so the header is added or removed at most once.
     */
    private boolean have;
    /**
     * The today, week and month keys hold the count and member name of the first three rangeList
     * entries; the map is handed to the adapter.
     */
    private final HashMap<String, String> baobeimap = new HashMap<String, String>();
    private boolean isVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The header is inflated once per fragment instance, before any view exists, so initData
        // or a reply can attach it.
        headview = LayoutInflater.from(getActivity()).inflate(
                R.layout.manager_listivew_nodata_header1, null);
        textView = (TextView) headview.findViewById(R.id.no_data);
        textView.setText("无权限查看");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        isOnCreateView = true;

        // The inflated view is kept across view recreation, so the list and its listener are set
        // up only once.
        if (rootView == null)
        {
            rootView = inflater
                    .inflate(R.layout.manager_listview, container, false);

            xlistView = (XListView) rootView.findViewById(R.id.listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays disabled and onLoadMore is empty, so the list only ever refreshes as
            // a whole.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            // Covers a visibility hint that arrived before the view existed and postponed the
            // first load.
            if (isVisibleToUser && !isLoadData && isOnCreateView)
            {
                isLoadData = true;
                initData();
            }
        }
        // Detaches a reused view from its previous container; Android refuses to add a view that
        // already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        // The first load runs when the page becomes visible after its view exists, and only once.
        if (isVisibleToUser && isOnCreateView && !isLoadData)
        {
            initData();
            isLoadData = true;
        }
    }

    private void initData()
    {
        // The DAO is created on the first load only; onRefresh and OnMessageResponse use it
        // afterwards.
        if (rangeDAO == null)
        {
            rangeDAO = new ManagerRangeDAO(getActivity());
        }

        // Without the authority no request is made: the header is shown and the adapter cleared.
        if (!ManagerUserDAO.managerUserAuthories.filingRanking)
        {
            if (!have)
            {
                xlistView.addHeaderView(headview);
                have = true;
            }
            xlistView.setAdapter(null);
            rangeDAO.addResponseListener(this);
            xlistView.setXListViewListener(this, 0);
        }
        else
        {
            // Requests the ranking with the arguments 1 and 0, the same pair onRefresh sends.
            rangeDAO.getRangesInfo(1, 0);
            rangeDAO.addResponseListener(this);
        }
    }

    @Override
    public void onRefresh(int id)
    {
        // Without the authority, pull-to-refresh only stops the refresh.
        if (ManagerUserDAO.managerUserAuthories.filingRanking)
        {
            rangeDAO.getRangesInfo(1, 0);
        }
        else
        {
            xlistView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore(int id)
    {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException
    {
        if (url.endsWith("/rs/manager/count/ranking2"))
        {
            // The refresh indicator is stopped for ranking replies only; replies from other URLs
            // are ignored.
            xlistView.stopRefresh();
            // The authority is read again here, so a reply that arrives after the authority was
            // lost still shows the header.
            if (!ManagerUserDAO.managerUserAuthories.filingRanking)
            {
                if (!have)
                {
                    xlistView.addHeaderView(headview);
                    have = true;
                }

                rangeDAO.addResponseListener(this);
                xlistView.setXListViewListener(this, 0);
            }
            else
            {
                if (have)
                {
                    xlistView.removeHeaderView(headview);
                    have = false;
                }

                // Only kind 0 refreshes the map, and it then needs at least three rangeList
                // entries: index 0 for today, 1 for week and 2 for month. For other kinds the
                // previous map values stay.
                if (rangeDAO.kind == 0)
                {
                    baobeimap.put("today_baobei_number",
                            String.valueOf(rangeDAO.rangeList.get(0).number));
                    baobeimap.put("today_baobei_name",
                            rangeDAO.rangeList.get(0).memberName);
                    baobeimap.put("week_baobei_number",
                            String.valueOf(rangeDAO.rangeList.get(1).number));
                    baobeimap.put("week_baobei_name",
                            rangeDAO.rangeList.get(1).memberName);
                    baobeimap.put("month_baobei_number",
                            String.valueOf(rangeDAO.rangeList.get(2).number));
                    baobeimap.put("month_baobei_name",
                            rangeDAO.rangeList.get(2).memberName);
                }

                // A new adapter is created on each reply rather than notifying the old one.
                adapter = new ManagerRangeMainPageFragmentAdapter(getActivity(),
                        rangeDAO, baobeimap);
                xlistView.setAdapter(adapter);
            }
        }
    }

    public void onDestroy()
    {
        // Unregisters from the DAO so replies no longer reach this fragment; rangeDAO is still
        // null if no load ever ran.
        if (rangeDAO != null)
        {
            rangeDAO.removeResponseListener(this);

        }
        super.onDestroy();
    }
}
