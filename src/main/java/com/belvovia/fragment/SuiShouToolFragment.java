/*
 * Builds the tools grid in onCreateView and wires each tile to an activity. It relies on the host
 * activity captured in onAttach, which must be a BelvoviaMainActivity. The fragment is the
 * response listener for both PromotionDAO and LiquanAdmin, and OnMessageResponse routes by URL
 * suffix. A login-timeout check leads to WeChatActivity, and a successful coupon-manager login
 * leads to LiquanShopingAcitivity and closes the login dialog. The coupon tile skips the dialog
 * when a non-empty "token" is stored in the "liquanadmin" preferences. Each resume also asks a
 * fresh HomeDAO for deal data.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.FangdaijisuanActivity;
import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.WeChatActivity;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.view.DialogView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tools tab of BelvoviaMainActivity, where each tile opens a feature screen; coupon management
 * needs its own login, and the chat tile asks first whether the login is still valid.
 */
public class SuiShouToolFragment extends Fragment implements BusinessResponse {

    /**
     * Assigned in onAttach, which runs before onCreateView uses it; the cast requires the host to
     * be a BelvoviaMainActivity.
     */
    private BelvoviaMainActivity activity;

    private LinearLayout zhinengpeipan;

    private LinearLayout shujutongji;

    private LinearLayout fangdaijisuan;

    private LinearLayout jisubaobei;

    private LinearLayout liquanguanli;

    private LinearLayout weiliaofuwu;

    /**
     * Replaced each time the login dialog opens; OnMessageResponse dismisses whichever dialog was
     * created last.
     */
    private DialogView dialog;
    private LiquanAdmin liquanAdmin;
    /**
     * Private "liquanadmin" preferences whose "token" entry decides whether the coupon login
     * dialog is shown.
     */
    private SharedPreferences liquan;
    private PromotionDAO promotionDAO;

    /**
     * Passed to isLogin by the chat tile and stored in type.
     */
    public static int WECHAT = 1;
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the activity captured in onAttach, since onCreateView runs after it.
        activity.setStatusBarcolor(0xffffffff);
        View view = View.inflate(getActivity(), R.layout.suishoutoolfragment, null);
        liquan = activity.getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);

        promotionDAO = new PromotionDAO(activity);
        // Registers this fragment so the isValid2 reply reaches OnMessageResponse.
        promotionDAO.addResponseListener(this);

        initView(view);
        (((BelvoviaMainActivity) getActivity())).setVisible(9);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BelvoviaMainActivity) context;
    }

    private void initView(View view) {
        zhinengpeipan = (LinearLayout) view.findViewById(R.id.zhinengpeipan);
        shujutongji = (LinearLayout) view.findViewById(R.id.shujutongji);
        jisubaobei = (LinearLayout) view.findViewById(R.id.jisubaobei);
        fangdaijisuan = (LinearLayout) view.findViewById(R.id.fangdaijisuan);
        liquanguanli = (LinearLayout) view.findViewById(R.id.liquanguanli);
        weiliaofuwu = (LinearLayout) view.findViewById(R.id.weiliaofuwu);
        shujutongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StaticAccountActivity.class);
                startActivity(intent);
            }
        });
        jisubaobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quick-report screen opens only when Util.isadmin returns false; otherwise
                // the click does nothing.
                if (!Util.isadmin(getActivity())) {
                    Intent intent = new Intent(activity, FastBaobeiActivity.class);
                    startActivity(intent);
                }
            }
        });

        fangdaijisuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FangdaijisuanActivity.class);
                startActivity(intent);
            }
        });
        zhinengpeipan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, IntelligentActivity.class);
                startActivity(intent);
            }
        });
        liquanguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = liquan.getString("token", "");
                // Both a missing token (default "") and an empty one lead to the login dialog.
                if (token == null || "".equals(token)) {
                    liquanadaminlogin();
                } else {

                    Intent intent = new Intent(activity, LiquanShopingAcitivity.class);
                    startActivity(intent);
                }


            }
        });
        weiliaofuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No screen opens here; WeChatActivity starts only when the timeout-check reply
                // comes back.
                isLogin(WECHAT);

            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Any reply whose URL ends with this suffix opens the chat screen; jo and status are not
        // read.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            Intent intent = new Intent(activity, WeChatActivity.class);
            startActivity(intent);

        }
        // A reply to the coupon-manager login opens the shop screen and closes the login dialog.
        if (url.endsWith("/rs/couponManager/login.jhtml")) {
            Intent intent = new Intent(activity, LiquanShopingAcitivity.class);
            startActivity(intent);
            dialog.dismiss();
        }
    }

    private void isLogin(int type) {

        this.type = type;
        // promotionDAO is normally created in onCreateView; this rebuilds it and re-registers the
        // listener if it is missing.
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(activity);

            promotionDAO.addResponseListener(this);
        }
        promotionDAO.isValid2();

    }

    private void liquanadaminlogin() {
        // One LiquanAdmin is created lazily and reused, so the listener is registered only once.
        if (liquanAdmin == null) {
            liquanAdmin = new LiquanAdmin(activity);
            liquanAdmin.addResponseListener(this);
        }
        dialog = new DialogView(getActivity(), R.layout.liquanadminlogin);
        final EditText name1 = (EditText) dialog.getView(R.id.edit_name);
        final EditText psd1 = (EditText) dialog.getView(R.id.edit_pwd);
        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int i) {
                // Button index 1 submits the form; any other index closes the dialog.
                if (i == 1) {
                    String adminname = name1.getText().toString();
                    String psd = psd1.getText().toString();
                    // An empty name or password only shows a toast and leaves the dialog open for
                    // another try.
                    if ("".equals(adminname) || "".equals(psd)) {
                        Util.showToastView(activity, "账号或密码不能为空");
                    } else {
                        liquanAdmin.login(adminname, psd);
                    }

                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new HomeDAO is made on every resume, and no response listener is added to it here.
        HomeDAO homeDAO = new HomeDAO(getActivity());
        if (homeDAO != null) {
            homeDAO.getDealdata();
        }
    }

}
