/*
 * Shows a counselor's introduction as rich text in a list header, or a no-data header when there
 * is none. The first onCreateView builds the view, the list and the dao and starts the
 * counselor-detail request; each response calls setdata, which swaps between headview and
 * emptyView and renders the text. onAttach must come first, because activity is used in onCreate
 * and onCreateView.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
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
import com.belvovia.dao.OverSeasDao;
import com.zzhoujay.richtext.RichText;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorInfoFragment extends Fragment implements BusinessResponse {
    private String id;
    private View rootView;
    private OverSeasDao overSeasDao;
    private XListView main_list;
    private View headview;
    private View emptyView;
    /**
     * True while emptyView, not headview, is the list's header.
     */
    private boolean isheadview;
    private TextView info;
    private CounselorDeatialActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CounselorDeatialActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
        // activity is already set here, because onAttach runs before onCreate.
        RichText.initCacheDir(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // All setup runs once; later view recreations return the same view and dao.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            emptyView = inflater.inflate(R.layout.listivew_nodata_header, null);
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
            if (id != null) {
                overSeasDao.getcounselorDetail(id);
            }
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.counselor_info_fragment, null);
            initView(rootView);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView(View rootView) {
        main_list = (XListView) rootView.findViewById(R.id.main_list);
        main_list.setPullLoadEnable(false);
        main_list.setPullRefreshEnable(false);
        main_list.setAdapter(null);
        main_list.addHeaderView(headview);
        info = (TextView) headview.findViewById(io.rong.imkit.R.id.info);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        setdata();
    }

    private void setdata() {
        // A missing introduction, or the literal text "null", counts as no introduction.
        if ((overSeasDao.overseasUser == null || overSeasDao == null || overSeasDao.overseasUser.introduce == null || "null".equals(overSeasDao.overseasUser.introduce))) {
            if (!isheadview) {
                main_list.removeHeaderView(headview);
                main_list.addHeaderView(emptyView);
                isheadview = true;
            }
            return;
        }
        // Data has arrived after an empty response, so the introduction header replaces emptyView.
        if (isheadview) {
            isheadview = false;
            main_list.removeHeaderView(emptyView);
            main_list.addHeaderView(headview);
        }
        // The introduction is rendered as rich text into the info view inside headview.
        RichText.from(overSeasDao.overseasUser.introduce).bind(activity).into(info);
    }
}
