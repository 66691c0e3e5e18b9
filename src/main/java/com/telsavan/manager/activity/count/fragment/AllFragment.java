/*
 * Shows follow-up counts for today, this week and this month in a header above an XListView that
 * has no rows of its own. onCreateView builds the view once, makes a FollewDao with this fragment
 * as its listener and requests the counts. OnMessageResponse then copies follewDao.count into the
 * header and sets click handlers on the three done labels. Each handler opens
 * AreadyFollowActivitys with that period's start and end. onAttach must come first, because the
 * activity it stores is handed to FollewDao, and pull-to-refresh sends the same request again.
 */
package com.telsavan.manager.activity.count.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.activity.count.fragment.aready.AreadyFollowActivitys;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    private View rootView;
    private XListView xListView;
    private View headview;

    private ManagerFollowActivity activity;
    private TextView followbt;
    private TextView doneb;
    private TextView ondoneb;
    private LinearLayout today;
    private TextView followdt;
    private TextView ondoned;
    private LinearLayout week;
    private TextView followt;
    private TextView ondonet;
    private LinearLayout month;
    private FollewDao follewDao;
    private TextView donet;
    private TextView doned;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to ManagerFollowActivity; any other
        // host throws ClassCastException.
        activity = (ManagerFollowActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field and reused, so inflating it, creating the DAO and making the
        // first request happen once per fragment instance even when the pager asks for the view
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list,null);
            headview = inflater.inflate(R.layout.fragment_follow_all,null);
            follewDao = new FollewDao(activity);
            follewDao.addResponseListener(this);
            xListView = (XListView) rootView.findViewById(R.id.main_list);
            xListView.setRefreshTime();
            xListView.setXListViewListener(this, 0);
            xListView.setPullLoadEnable(false);
            xListView.addHeaderView(headview);
            xListView.setAdapter(null);
            initView(headview);
            // The reply comes back asynchronously through OnMessageResponse, which fills in the
            // header.
            follewDao.getcount("",null,null);
        }
        // The kept view may still sit in the container it was given earlier; returning it while it
        // has a parent would fail when the new container adds it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * This parameter shadows the rootView field and is the header view, so the lookups search the
     * header and not the list layout.
     */
    private void initView(View rootView) {
        followbt = (TextView) rootView.findViewById(R.id.followbt);
        doneb = (TextView) rootView.findViewById(R.id.doneb);
        ondoneb = (TextView) rootView.findViewById(R.id.ondoneb);
        today = (LinearLayout) rootView.findViewById(R.id.today);
        followdt = (TextView) rootView.findViewById(R.id.followdt);
        doned = (TextView) rootView.findViewById(R.id.doned);
        ondoned = (TextView) rootView.findViewById(R.id.ondoned);
        week = (LinearLayout) rootView.findViewById(R.id.week);
        followt = (TextView) rootView.findViewById(R.id.followt);
        donet = (TextView) rootView.findViewById(R.id.donet);
        ondonet = (TextView) rootView.findViewById(R.id.ondonet);
        month = (LinearLayout) rootView.findViewById(R.id.month);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh indicator stops on every response, even one that leaves count null.
        xListView.setRefreshTime();
        xListView.stopRefresh();
        // With no count, the labels and click handlers from the previous response stay as they
        // were.
        if (follewDao.count != null) {
            doneb.setText("已跟进   " + follewDao.count.Day);
            ondoneb.setText("未跟进   " + follewDao.count.DayNot);
            doned.setText("已跟进   " + follewDao.count.week);
            ondoned.setText("未跟进   " + follewDao.count.weekNot);
            donet.setText("已跟进   " + follewDao.count.month);
            ondonet.setText("未跟进   " + follewDao.count.monthNot);
            followbt.setText("(" + follewDao.count.today + ")");
            followdt.setText("(" + follewDao.count.weekFirst + "至" + follewDao.count.weekLast + ")");
            followt.setText("(" + follewDao.count.monthFirst + "至" + follewDao.count.monthLast + ")");
            // Each response replaces the handlers; they read follewDao.count when clicked, so they
            // use the latest data.
            doneb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap within one second is ignored, so one double tap opens only one
                    // screen.
                    if(follewDao != null && follewDao.count != null)if(!isDoubleClick()){
                        try{
                            // Adds fixed times to the date string, so today's date becomes a range
                            // from 00:00:00 to 23:59:59 at one-second precision. If the string
                            // doesn't parse, the exception is swallowed and nothing opens.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String str = follewDao.count.today+" 00:00:00";
                            String etr = follewDao.count.today+" 23:59:59";
                            Date sdate = format.parse(str);
                            Date edate = format.parse(etr);
                            Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                            intent.putExtra("sd",sdate);
                            intent.putExtra("ed",edate);
                            // All three labels send 0 under the key "postion", spelled as shown.
                            intent.putExtra("postion",0);
                            startActivity(intent);
                        }catch (Exception e){
                        }
                    }
                }
            });
            doned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(follewDao != null && follewDao.count != null)if(!isDoubleClick()){
                        try{
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The week range runs from the start of weekFirst to the last second
                            // of weekLast.
                            String str = follewDao.count.weekFirst+" 00:00:00";
                            String etr = follewDao.count.weekLast+" 23:59:59";
                            Date sdate = format.parse(str);
                            Date edate = format.parse(etr);
                            Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                            intent.putExtra("sd",sdate);
                            intent.putExtra("ed",edate);
                            intent.putExtra("postion",0);
                            startActivity(intent);
                        }catch (Exception e){
                        }
                    }
                }
            });
            donet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(follewDao != null && follewDao.count != null)if(!isDoubleClick()){
                        try{
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The month range runs from the start of monthFirst to the last second
                            // of monthLast.
                            String str = follewDao.count.monthFirst+" 00:00:00";
                            String etr = follewDao.count.monthLast+" 23:59:59";
                            Date sdate = format.parse(str);
                            Date edate = format.parse(etr);
                            Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                            intent.putExtra("sd",sdate);
                            intent.putExtra("ed",edate);
                            intent.putExtra("postion",0);
                            startActivity(intent);
                        }catch (Exception e){
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh(int id) {
        // This re-sends the first request, and the response handler stops the refresh indicator.
        follewDao.getcount("",null,null);
    }

    @Override
    public void onLoadMore(int id) {

    }

    //防止多次触发-------------------------------------------
    private long preTime;
    private int delaySecond = 1000;
    /**
     * Returns true when less than delaySecond ms have passed since the previous call. preTime is
     * updated on every call, even a rejected one, so taps at 0, 600 and 1300 ms give false, true,
     * true. preTime starts at 0, so the first call returns false, and all three labels share this
     * one timer.
     */
    public boolean isDoubleClick() {
        long lastTime = System.currentTimeMillis();
        boolean b = (lastTime - preTime) < delaySecond;
        preTime = lastTime;
        return b;
    }
}
