/*
 * Shows report statistics in the header of a pull-to-refresh list: followed and not-followed
 * counts for today, this week and this month. The counts come from FollewDao, requested with type
 * "0". onCreateView starts the request, and OnMessageResponse writes the results into the header
 * labels. Tapping a followed count opens AreadyFollowActivitys with a Date range. Tapping a
 * not-followed count builds a ManagerStatFilter and opens the report screen. Every listener reads
 * the shared follewDao.count, and all of them are throttled through one shared preTime.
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
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报备统计
 *
 */

public class BaobeiFragment extends Fragment  implements BusinessResponse,XListView.IXListViewListener{
    /**
     * The list is used only for its header and its pull-to-refresh gesture; its adapter is set to
     * null.
     */
    private XListView xListView;
    /**
     * Null until onCreateView runs. Its count field is read by the response handler and by every
     * click listener, and is null until a response fills it.
     */
    private FollewDao follewDao;
    /**
     * Inflated once and kept across view re-creations, so the count request in onCreateView is
     * sent only the first time.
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
        // Only the first call inflates the views, wires the list and requests counts; later calls
        // reuse the cached views.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_list, null);
            headview=inflater.inflate(R.layout.follow_fragment_baobei,null);
            xListView= (XListView) rootView.findViewById(R.id.main_list);
            xListView.addHeaderView(headview);
            xListView.setRefreshTime();
            xListView.setPullLoadEnable(false);
            xListView.setXListViewListener(this,0);
            xListView.setAdapter(null);
            follewDao=new FollewDao(activity);
            follewDao.addResponseListener(this);
            // Type "0" selects the report counts. Results come back through OnMessageResponse,
            // which was registered on the line above.
            follewDao.getcount("0",null,null);

        }
        // A reused rootView may still sit in the previous container, and Android will not add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every creation, so it rebinds the same cached header views and reinstalls the
        // not-followed listeners each time.
        initView(headview);
        return rootView;

    }
    /**
     * Does nothing until counts have loaded. The two dates become the filter's begin and end, and
     * adminId comes from the stored manager user.
     */
    private void open(String time,String startdate,String endtate){
        if(follewDao.count!=null) {
            ManagerStatFilter statFilter = new ManagerStatFilter();
            ManagerUser managerUser=ManagerUserDAO.getUser(activity);
            statFilter.title=time;
            statFilter.isStat=true;
            statFilter.beginDate=startdate;
            statFilter.endDate=endtate;
            statFilter.adminId=managerUser.id;

            openFragment(statFilter);
        }
    }
    private void openFragment(ManagerStatFilter filter) {

        // The report label is appended to the period title, so the "today" title becomes "today's
        // reports".
        filter.title+="报备";
        Intent intent = new Intent(activity, ManagerBaoBeiMainFragment.class);
        if (intent != null) {
            // Also sets followup to 1 here, so every filter sent from this fragment carries it.
            filter.type=0;
            filter.followup=1;//未跟进还是已跟进
            Bundle bundle = new Bundle();
            // The filter travels as a Serializable under stat_filter, next to the plain extras
            // type 0, isfollow true and tab index 0.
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
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xListView.setRefreshTime();
        xListView.stopRefresh();
        if(follewDao.count!=null){
            doneb.setText("已跟进   "+follewDao.count.Day);
            ondoneb.setText("未跟进   "+follewDao.count.DayNot);
            doned.setText("已跟进   "+follewDao.count.week);
            ondoned.setText("未跟进   "+follewDao.count.weekNot);
            donet.setText("已跟进   "+follewDao.count.month);
            ondonet.setText("未跟进   "+follewDao.count.monthNot);
            // Each period header shows its date or its first-to-last range in brackets.
            followbt.setText("("+follewDao.count.today+")");
            followdt.setText("("+follewDao.count.weekFirst+"至"+follewDao.count.weekLast+")");
            followt.setText("("+follewDao.count.monthFirst+"至"+follewDao.count.monthLast+")");

            // The followed-count listeners are set only here. Before the first response they do
            // nothing, and each response replaces them.
            doneb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(follewDao==null||follewDao.count==null){
                        return;
                    }
                    if(isDoubleClick()){
                        return;
                    }
                    // If the stored day doesn't match the pattern, parse throws and the catch
                    // drops the tap, so no screen opens.
                    try {
                        DateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // A day string in yyyy-MM-dd form is widened to run from its 00:00:00 to
                        // its 23:59:59, and both ends are sent as Date extras sd and ed.
                        String start=follewDao.count.today+" 00:00:00";
                        String end=follewDao.count.today+" 23:59:59";
                        Date date01=sdf.parse(start);
                        Date date02=sdf.parse(end);
                        Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                        intent.putExtra("sd",date01);
                        intent.putExtra("ed",date02);
                        // postion 1 marks report data here; the deal fragment sends 3 to the same
                        // screen.
                        intent.putExtra("postion",1);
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
                        // The week runs from 00:00:00 on weekFirst to 23:59:59 on weekLast.
                        String start=follewDao.count.weekFirst+" 00:00:00";
                        String end=follewDao.count.weekLast+" 23:59:59";
                        Date date01=sdf.parse(start);
                        Date date02=sdf.parse(end);
                        Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                        intent.putExtra("sd",date01);
                        intent.putExtra("ed",date02);
                        intent.putExtra("postion",1);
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
                        // The month runs from 00:00:00 on monthFirst to 23:59:59 on monthLast.
                        String start=follewDao.count.monthFirst+" 00:00:00";
                        String end=follewDao.count.monthLast+" 23:59:59";
                        Date date01=sdf.parse(start);
                        Date date02=sdf.parse(end);
                        Intent intent = new Intent(activity, AreadyFollowActivitys.class);
                        intent.putExtra("sd",date01);
                        intent.putExtra("ed",date02);
                        intent.putExtra("postion",1);
                        startActivity(intent);

                    }catch (Exception e){

                    }

                }
            });
        }
    }

    /**
     * The parameter is the header view and shadows the rootView field. The listeners read
     * follewDao.count when tapped, not when installed.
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
                // Counts are checked before the throttle, so a tap before loading leaves preTime
                // unchanged.
                if(follewDao.count!=null){
                    if(isDoubleClick()){
                        return;
                    }
                    // For today, start and end are the same day string.
                    open("今日",follewDao.count.today,follewDao.count.today);
                }
            }
        });
        ondoned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuit: when there are no counts, isDoubleClick is never called and
                // preTime stays the same.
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
    }

    @Override
    public void onRefresh(int id) {
        // Repeats the type "0" request; the response handler then stops the spinner.
        follewDao.getcount("0",null,null);
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Time of the last throttled tap. It starts at 0 and is shared by all six listeners, so a tap
     * on one button can block a tap on another.
     */
    private long preTime;
    private int delaySecond = 1000;

    /**
     * Returns true when less than delaySecond ms have passed since the previous call, and it
     * records the current time either way. Example: taps at 5000 and 5600 ms differ by 600, which
     * is below 1000, so the second is ignored. A third tap at 6700 is 1100 after the second and
     * passes. The very first call compares against 0 and passes.
     */
    public boolean isDoubleClick() {
        long times = System.currentTimeMillis();
        boolean isDouble = (times - preTime) < delaySecond;
        preTime = times;
        return isDouble;
    }
}
