/*
 * Shows deal statistics: followed and not-followed counts for today, this week and this month,
 * fetched by FollewDao with type "2". The counts sit in the header of a pull-to-refresh list that
 * reuses the report header layout. OnMessageResponse fills the labels and installs the
 * followed-count listeners, which open AreadyFollowActivitys with a Date range. The not-followed
 * listeners build a ManagerStatFilter and open the deal screen. Counts reload on pull-to-refresh
 * and whenever the fragment becomes visible after its view exists. All listeners share
 * follewDao.count and the preTime throttle.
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
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交统计
 *
 */

public class ChenjiaoFragment extends Fragment  implements BusinessResponse, XListView.IXListViewListener{
    /**
     * The list serves only as a header holder with pull-to-refresh; its adapter is set to null.
     */
    private XListView xListView;
    /**
     * Null until onCreateView runs, which is why setUserVisibleHint checks it. Its count field
     * stays null until a response fills it.
     */
    private FollewDao follewDao;
    /**
     * Kept across view re-creations, so inflation and the first request happen only once.
     */
    private View rootView;
    private View headview;
    private ManagerFollowActivity activity;
    private TextView followbt;
    private TextView doneb;
    private TextView ondoneb;
    private LinearLayout followb;
    private TextView followdt;
    private TextView doned;
    private TextView ondoned;
    private LinearLayout follwd;
    private TextView followt;
    private TextView donet;
    private TextView ondonet;
    private LinearLayout layout_today;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity= (ManagerFollowActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the views and requests counts; later calls return the cached
        // view.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_list, null);
            // Uses the same header layout and ids as the report fragment.
            headview=inflater.inflate(R.layout.follow_fragment_baobei,null);
            xListView= (XListView) rootView.findViewById(R.id.main_list);
            xListView.addHeaderView(headview);
            xListView.setRefreshTime();
            xListView.setPullLoadEnable(false);
            xListView.setXListViewListener(this,0);
            xListView.setAdapter(null);
            follewDao=new FollewDao(activity);
            follewDao.addResponseListener(this);
            // Type "2" selects the deal counts; the answer arrives in OnMessageResponse.
            follewDao.getcount("2",null,null);

        }
        // A cached rootView may still belong to the old container, and a view with a parent cannot
        // be added again, so it is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Rebinds the cached header views and reinstalls the not-followed listeners on every
        // creation.
        initView(headview);
        return rootView;

    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xListView.stopRefresh();
        xListView.setRefreshTime();
        if(follewDao.count!=null){
            doneb.setText("已跟进   "+follewDao.count.Day);
            ondoneb.setText("未跟进   "+follewDao.count.DayNot);
            doned.setText("已跟进   "+follewDao.count.week);
            ondoned.setText("未跟进   "+follewDao.count.weekNot);
            donet.setText("已跟进   "+follewDao.count.month);
            ondonet.setText("未跟进   "+follewDao.count.monthNot);
            followbt.setText("("+follewDao.count.today+")");
            // The week and month headers show their first and last days joined by the range word.
            followdt.setText("("+follewDao.count.weekFirst+"至"+follewDao.count.weekLast+")");
            followt.setText("("+follewDao.count.monthFirst+"至"+follewDao.count.monthLast+")");

            // These listeners exist only after a response, and every later response replaces them.
            doneb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(follewDao==null||follewDao.count==null){
                        return;
                    }
                    if(isDoubleClick()){
                        return;
                    }
                    // A pattern mismatch makes parse throw; the empty catch then drops the tap
                    // without opening anything.
                    try {
                        DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The day is widened to 00:00:00 through 23:59:59 and sent as Date extras
                        // sd and ed.
                        String start=follewDao.count.today+" 00:00:00";
                        String end=follewDao.count.today+" 23:59:59";
                        Date date01=sdf.parse(start);
                        Date date02=sdf.parse(end);
                        Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                        intent.putExtra("sd",date01);
                        intent.putExtra("ed",date02);
                        // postion 3 tells the shared screen these are deals; the report fragment
                        // sends 1.
                        intent.putExtra("postion",3);
                        startActivity(intent);

                    }catch (Exception e){

                    }

                }
            });
            doned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(follewDao==null||follewDao.count==null){
                        return;
                    }
                    if(isDoubleClick()){
                        return;
                    }
                    try {
                        DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The week spans 00:00:00 on weekFirst to 23:59:59 on weekLast.
                        String start=follewDao.count.weekFirst+" 00:00:00";
                        String end=follewDao.count.weekLast+" 23:59:59";
                        Date date01=sdf.parse(start);
                        Date date02=sdf.parse(end);
                        Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                        intent.putExtra("sd",date01);
                        intent.putExtra("ed",date02);
                        intent.putExtra("postion",3);
                        startActivity(intent);

                    }catch (Exception e){

                    }

                }
            });
            donet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(follewDao==null||follewDao.count==null){
                        return;
                    }
                    if(isDoubleClick()){
                        return;
                    }
                    try {
                        DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The month spans 00:00:00 on monthFirst to 23:59:59 on monthLast.
                        String start=follewDao.count.monthFirst+" 00:00:00";
                        String end=follewDao.count.monthLast+" 23:59:59";
                        Date date01=sdf.parse(start);
                        Date date02=sdf.parse(end);
                        Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                        intent.putExtra("sd",date01);
                        intent.putExtra("ed",date02);
                        intent.putExtra("postion",3);
                        startActivity(intent);

                    }catch (Exception e){

                    }


                }
            });
        }
    }

    /**
     * Looks views up inside the header passed in, not the rootView field it shadows. The listeners
     * fetch the dates from follewDao.count at tap time.
     */
    private void initView(View rootView) {
        followbt= (TextView) rootView.findViewById(R.id.followbt);
        doneb= (TextView) rootView.findViewById(R.id.doneb);
        ondoneb= (TextView) rootView.findViewById(R.id.ondoneb);
        followb= (LinearLayout) rootView.findViewById(R.id.followb);
        followdt= (TextView) rootView.findViewById(R.id.followdt);
        doned= (TextView) rootView.findViewById(R.id.doned);
        ondoned= (TextView) rootView.findViewById(R.id.ondoned);
        follwd= (LinearLayout) rootView.findViewById(R.id.follwd);
        followt= (TextView) rootView.findViewById(R.id.followt);
        donet= (TextView) rootView.findViewById(R.id.donet);
        ondonet= (TextView) rootView.findViewById(R.id.ondonet);
        layout_today= (LinearLayout) rootView.findViewById(R.id.layout_today);
        ondoneb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for loaded counts before throttling, so an early tap does not move
                // preTime.
                if(follewDao.count!=null){
                    if(isDoubleClick()){
                        return;
                    }
                    open("今日",follewDao.count.today,follewDao.count.today);
                }
            }
        });
        ondoned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no counts, the short-circuit skips isDoubleClick, so preTime is untouched.
                if(follewDao.count==null||isDoubleClick()){
                    return;
                }
                open("本周",follewDao.count.weekFirst,follewDao.count.weekLast);
            }
        });
        ondonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(follewDao.count==null||isDoubleClick()){
                    return;
                }
                open("本月",follewDao.count.monthFirst,follewDao.count.monthLast);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The first visibility hint can come before onCreateView has built follewDao, so it skips
        // the reload then. Later hints request type "2" again.
        if (isVisibleToUser&&follewDao!=null) {
            follewDao.getcount("2",null,null);

        }
    }
    /**
     * Does nothing until counts have loaded. This fragment sets followup to 1 here rather than in
     * openFragment.
     */
    private void open(String time,String startdate,String endtate){
        if(follewDao.count!=null) {
            ManagerStatFilter statFilter = new ManagerStatFilter();
            ManagerUser managerUser=ManagerUserDAO.getUser(activity);
            statFilter.title=time;
            statFilter.isStat=true;
            statFilter.beginDate=startdate;
            statFilter.endDate=endtate;
            // adminId comes from the manager user stored for this context.
            statFilter.adminId=managerUser.id;
            statFilter.followup=1;

            openFragment(statFilter);
        }
    }
    private void openFragment(ManagerStatFilter filter) {

        // The deal label is appended to the period title, so the "this week" title becomes "this
        // week's deals".
        filter.title+="成交";
        Intent intent = new Intent(activity, ManagerChengJiaoMainFragment.class);
        if (intent != null) {
            filter.type=0;
            Bundle bundle = new Bundle();
            // The filter goes as a Serializable under stat_filter, with plain extras type 0,
            // isfollow true and tab index 0.
            bundle.putSerializable("stat_filter", filter);
            intent.putExtras(bundle);
            intent.putExtra("type", 0);
            intent.putExtra("isfollow", true);
            intent.putExtra("selected_tab_index", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);


        }

    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh repeats the type "2" request, and the handler stops the spinner when the
        // answer arrives.
        follewDao.getcount("2",null,null);
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Last throttled tap time, starting at 0. It is shared by all six listeners, so a tap on any
     * of them blocks every other tap for the next second.
     */
    private long preTime;
    private int delaySecond = 1000;

    /**
     * True when the gap since the previous call is under delaySecond ms; preTime is overwritten on
     * every call, even an ignored one. Example: calls at 2000, 2900 and 3800 ms give gaps of 900
     * and 900, so the second and third are both ignored. A fourth call at 4900 has a gap of 1100
     * and passes.
     */
    public boolean isDoubleClick() {
        long times = System.currentTimeMillis();
        boolean isDouble = (times - preTime) < delaySecond;
        preTime = times;
        return isDouble;
    }
}
