/*
 * Builds the messages tab: it inflates the layout, shows the newest system message and the newest
 * product message with their times, and opens the matching message screen when a row is tapped. A
 * stored login role in the "logininfor" preference picks the user side or the manager side. That
 * role is kept in the logininfor field and read by the click handlers. Each resume starts a
 * session check through PromotionDAO. Its reply and the later list replies all come back through
 * OnMessageResponse, which tells them apart by URL suffix and updates the two rows.
 */
package com.belvovia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.dao.ManagerMessageDAO;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMassageFragment extends Fragment implements
        BusinessResponse {
    private LinearLayout house;
    private LinearLayout system;
    private LinearLayout smaltalk;
    private ImageView back;
    private TextView toptext;
    private TextView noread;
    private TextView time;
    private TextView noread1;
    private TextView time1;
    private MessageDAO messageDao;
    private SharedPreferences loginshared, shared2, shared3;
    /**
     * Role value where 1 means the user screens and DAOs and any other value means the manager
     * ones. It starts at -1, which the click handlers would treat as manager until onResume stores
     * the saved role.
     */
    private int logininfor = -1;
    private static int type = 0;
    private String userid;
    private Activity SuishouMainActivity;
    private PromotionDAO dao;
    private HomeDAO homeDao;
    private TextView rongNew;
    private ManagerMessageDAO managerMessageDAO;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.newmassage, null);
        loginshared = getActivity().getSharedPreferences("logininfor",
                Context.MODE_PRIVATE);
        shared2 = getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        shared3 = getActivity().getSharedPreferences("managerInfo",
                Context.MODE_PRIVATE);
        house = (LinearLayout) view.findViewById(R.id.housenews);
        system = (LinearLayout) view.findViewById(R.id.system);
        smaltalk = (LinearLayout) view.findViewById(R.id.smalltalk);
        back = (ImageView) view.findViewById(R.id.top_view_back);
        back.setVisibility(View.GONE);
        // The title view's id comes from the zxing library's R class, so the newmassage layout
        // must contain a view with that id.
        toptext = (TextView) view.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        noread = (TextView) view.findViewById(R.id.noread);
        time = (TextView) view.findViewById(R.id.date);
        noread1 = (TextView) view.findViewById(R.id.noread1);
        time1 = (TextView) view.findViewById(R.id.time1);
        rongNew=(TextView)view.findViewById(R.id.rong_new);
        toptext.setVisibility(View.VISIBLE);
        toptext.setText("我的消息");
        // Both DAOs are created whatever the role, since the role is only known later in onResume.
        // The null checks keep one instance per fragment when the view is recreated, and
        // registering this fragment sends their replies to OnMessageResponse.
        if (messageDao == null) {
            messageDao = new MessageDAO(getActivity());
            messageDao.addResponseListener(this);
        }
        if (managerMessageDAO == null) {
            managerMessageDAO = new ManagerMessageDAO(getActivity());
            managerMessageDAO.addResponseListener(this);
        }
        system.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The role is checked at click time, so a role change stored by a later resume
                // takes effect without rebuilding the view.
                if(logininfor==1){
                    Intent intent = new Intent(getActivity(),
                            MyMessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),
                            ManagerMyMessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }


            }
        });
        house.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(logininfor==1){
                    Intent intent = new Intent(getActivity(),
                            MyMessageActivity.class);
                    // The "product" extra set to true is the only difference from the system row,
                    // which opens the same activity without any extra.
                    intent.putExtra("product", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),
                            ManagerMyMessageActivity.class);
                    intent.putExtra("product", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }


            }
        });
        SharedPreferences sharedPreferencesSign = getActivity().getSharedPreferences("rong_token", Context.MODE_PRIVATE);
        String token=sharedPreferencesSign.getString("rong_token","");
        if(!"".equals(token)){

        }
        smaltalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConversationList();
            }
        });
        return view;
    }

    /**
     * Only ever reset to -1 here; when it equals 1, the session-check reply requests a token
     * instead of loading messages.
     */
    private int indexType = -1;
    @Override
    public void onResume() {
        super.onResume();
        // A missing key defaults to 1, so a device with no stored role is handled as the user
        // role.
        logininfor = loginshared.getInt("logininfor", 1);
        if (dao == null) {
            dao = new PromotionDAO(getActivity());
            dao.addResponseListener(this);
        }
        // Runs on every resume, so the message rows are reloaded each time the tab becomes
        // visible, once the reply to this check arrives.
        dao.isValid2();
        ((BelvoviaMainActivity) getActivity()).setVisible(9);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // This is a separate if rather than part of the else-if chain below. After a session-check
        // reply the chain is still evaluated, but it matches nothing for this URL.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (indexType == 1) {
                indexType = -1;
                // This local hides the field of the same name and defaults to 0 rather than 1. For
                // example, with no stored key, the token request gets 0 while the message branch
                // would treat the user as role 1.
                int logininfor = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
                if (homeDao == null) {
                    homeDao = new HomeDAO(getActivity());
                    homeDao.addResponseListener(this);
                }
                homeDao.getusertoken(logininfor);
            } else {
                // Load the latest messages for the current login role
                int nLogininfor = loginshared.getInt("logininfor", 1);
                if (nLogininfor == 1) {
                    messageDao.getOneMsg();
                    messageDao.getOneProduct();
                } else {
                    managerMessageDAO.getOneMsg();
                    managerMessageDAO.getOneProduct();
                }
                // The click handlers read this field. It is first read from the stored role on
                // resume and refreshed here when the session check finishes.
                logininfor = nLogininfor;
            }


        }

        // Each list reply fills one row. Both msg and manager replies for getOneMsg fill noread
        // and time, and both getOneProduct replies fill noread1 and time1, so the role only
        // changes which DAO list is read.
        if (url.endsWith("/rs/msg/getOneMsg")) {
            // Only the first entry is shown. With an empty list the row shows the "no new
            // messages" placeholder and hides the time view, so an old time is not left beside the
            // placeholder.
            if (messageDao.messageList.size() > 0) {
                noread.setText(messageDao.messageList.get(0).title);
                time.setText(messageDao.messageList.get(0).receive_time);
                time.setVisibility(View.VISIBLE);
            } else {
                noread.setText("暂无新消息");
                time.setVisibility(View.GONE);
            }
        } else if (url.endsWith("/rs/manager/getOneMsg")) {
            if (managerMessageDAO.messageList.size() > 0) {
                noread.setText(managerMessageDAO.messageList.get(0).title);
                time.setText(managerMessageDAO.messageList.get(0).receive_time);
                time.setVisibility(View.VISIBLE);
            } else {
                noread.setText("暂无新消息");
                time.setVisibility(View.GONE);
            }
        } else if (url.endsWith("/rs/msg/getOneProduct")) {
            // Reads messageListp, the product list, which is separate from messageList used for
            // the system row.
            if (messageDao.messageListp.size() > 0) {
                noread1.setText(messageDao.messageListp.get(0).title);
                time1.setText(messageDao.messageListp.get(0).receive_time);
                time1.setVisibility(View.VISIBLE);
            } else {
                noread1.setText("暂无新消息");
                time1.setVisibility(View.GONE);
            }
        } else if (url.endsWith("/rs/manager/getOneProduct")) {
            if (managerMessageDAO.messageListp.size() > 0) {
                noread1.setText(managerMessageDAO.messageListp.get(0).title);
                time1.setText(managerMessageDAO.messageListp.get(0).receive_time);
                time1.setVisibility(View.VISIBLE);
            } else {
                noread1.setText("暂无新消息");
                time1.setVisibility(View.GONE);
            }
        }else if(url.endsWith("/rs/rongCloud/getToken")) {
            String token = homeDao.token;
        }

    }


    private void startConversationList() {
        HashMap<String,String> map=new HashMap<String,String>();


    }

    /**
     * The host is stored as BelvoviaMainActivity. onResume also casts getActivity() to that type
     * to call setVisible(9), so this fragment works only inside that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails at attach time if the host is not BelvoviaMainActivity.
        this.SuishouMainActivity = (BelvoviaMainActivity) context;
    }
}
