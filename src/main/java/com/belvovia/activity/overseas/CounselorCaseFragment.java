/*
 * Shows the case list of one counselor inside CounselorDeatialActivity. onAttach keeps the host
 * activity, onCreate reads the counselor id from the arguments, and onCreateView inflates the root
 * once, requests the counselor detail and binds the list. Every reply calls setdata, which builds
 * the adapter once over overseasUser.caseList and only notifies it afterwards. An empty case list
 * shows a header instead. Pull-to-refresh is turned off, and the refresh and load-more callbacks
 * do nothing.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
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
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.Case;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorCaseFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    private String id;
    private CounselorDeatialActivity activity;
    private XListView main_list;
    private OverSeasDao overSeasDao;
    private CommonAdapter adapter;
    private boolean isheadview;
    private View headview;
    private View rootView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Needs arguments set before the fragment is added; if getArguments returns null, this
        // line throws NullPointerException.
        id = args.getString("id");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls and reused when the fragment's view is
        // recreated.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        overSeasDao = new OverSeasDao(activity);
        overSeasDao.addResponseListener(this);
        if (id != null) {
            overSeasDao.getcounselorDetail(id);
        }
        initView(rootView);
        overSeasDao = new OverSeasDao(activity);
        overSeasDao.addResponseListener(this);
        if (id != null) {
            overSeasDao.getcounselorDetail(id);
        }
        // Called right away: until a reply has filled overseasUser, the null checks make it do
        // nothing.
        setdata();
        // A view can have only one parent, so the reused root is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent!=null)
            parent.removeView(rootView);
        return rootView;
    }


    private void initView(View rootView) {
        main_list = (XListView) rootView.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setPullRefreshEnable(false);
        main_list.setXListViewListener(this, 0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        setdata();

    }

    private void setdata() {
        if (overSeasDao != null && overSeasDao.overseasUser != null&& overSeasDao.overseasUser.caseList!=null) {
            if (overSeasDao.overseasUser.caseList.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            // The adapter is created once over caseList; later replies only notify it.
            if (adapter == null) {
                adapter = new CommonAdapter<Case>(activity, overSeasDao.overseasUser.caseList, R.layout.case_item) {
                    @Override
                    public void convert(ViewHolder holder, Case o) {
                        holder.setText(R.id.case_title, o.title);
                        holder.setText(R.id.case_info, o.content);
                        holder.setText(R.id.case_creatTime, o.createDate);
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if another activity hosts this fragment; the stored
        // activity is then used as the context in onCreateView.
        activity = (CounselorDeatialActivity) context;

    }

}
