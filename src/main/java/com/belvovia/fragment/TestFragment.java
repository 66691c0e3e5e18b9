/*
 * Keeps the host activity from onAttach, and in onCreateView inflates the layout, finds the
 * XListView, inflates a header and prepares a UserDAO and a TaxiHomeDao with this fragment as
 * their response listener. setIcon builds the icon grid from Util.getLisdt(), swapping some
 * entries for a blank Icon depending on the user held in UserDAO.user.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.MyIndexAdapter;
import com.belvovia.dao.ChannelServeDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home fragment that sets up the main list, header and user and taxi DAOs. Refresh, load-more and
 * VelteTia callbacks do nothing.
 */
public class TestFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener ,VelteTiaBusinessResponse {
    /**
     * Host kept from onAttach; TaxiHomeDao is built with it.
     */
    private BelvoviaMainActivity activity;
    private ViewTreeObserver viewTreeObserver;
    private MyIndexAdapter adapter;
    private View headView;
    private List<Icon> iconList = new ArrayList<Icon>();
    private GridView businessView;
    private TextView mingzi, guanliyuandenglu, jifen, qianbao;
    private TextView kehu, jigou, shouchang;
    private TextView qudaomingzi, qudaodianhua;
    private UserDAO userDAO;
    private CollectDAO collectDao;
    private ChannelServeDAO channelServeDAO;

    private XListView listView;
    private ImageView faduanxin, id_icon, id_qudaoicon, shezhi, dadianhua, xiaoxi;
    private LinearLayout huanqiuwu, wodemingpian, youzhiliangguo, qudaoview, veltetia, zhuoyafangc;
    private LinearLayout suishouche;
    private String zhiyutel;
    public Handler parentHandler;
    private String zhiyuid;
    private TaxiHomeDao taxiHomeDao;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the context means this fragment can only attach to BelvoviaMainActivity.
        this.activity = (BelvoviaMainActivity) context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container with attachToRoot false, so the container's layout params
        // apply while the fragment manager does the attaching.
        View view = inflater.inflate(R.layout.my_index_main, container, false);
        listView = (XListView) view.findViewById(R.id.list_view);
        headView = inflater.inflate(R.layout.test, null);
        // A new UserDAO is created and registered on every view creation, unlike taxiHomeDao,
        // which is kept across views.
        userDAO = new UserDAO(getActivity());
        userDAO.addResponseListener(this);
        if (taxiHomeDao == null) {
            taxiHomeDao = new TaxiHomeDao(activity);
            taxiHomeDao.addResponseListener(this);
        }
        return view;
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    private void setIcon() {
        // iconList is rebuilt from scratch on each call, so repeated calls do not stack icons.
        iconList.clear();
        for (int i = 0; i < Util.getLisdt().size(); i++) {

            iconList.add(Util.getLisdt().get(i));
        }
        Icon icon = new Icon();
        // When UserDAO.user is set and isPlatformRecommendation is false, the icon at index 9 is
        // removed and a blank Icon appended, so the count stays the same; this needs at least ten
        // icons, as fewer throws IndexOutOfBoundsException.
        if (UserDAO.user != null && !UserDAO.user.isPlatformRecommendation) {
            iconList.remove(9);
            iconList.add(icon);
        }
        // For a user whose company_name equals this fixed group name, each icon with the matching
        // name is removed and a blank Icon appended; for example, 12 icons with a match at index 3
        // still give 12, with the blank one last.
        if (UserDAO.user != null && UserDAO.user.company_name != null && UserDAO.user.company_name.equals("普通用户组")) {
            for (int i = 0; i < iconList.size(); i++) {
                if ("项目点位".equals(iconList.get(i).name)) {
                    iconList.remove(i);
                    iconList.add(icon);
                }
            }

        }

        // A new adapter is set on businessView for each rebuilt list.
        adapter = new MyIndexAdapter(getActivity(), iconList);
        businessView.setAdapter(adapter);

    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {

    }
}
