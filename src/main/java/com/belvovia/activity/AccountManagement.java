/*
 * Account settings screen that shows the user's phone number, opens the password editor, launches
 * a WeChat mini program page, and binds or unbinds the user's WeChat account. onResume makes sure
 * a UserDAO exists with this activity as its response listener, then requests user info and, when
 * an access token is present, the WeChat openid. Every reply arrives in OnMessageResponse, which
 * dispatches on the URL. The bind chain runs: a SendAuth request from binding, then a WxApi reply
 * that passes the openid to chekloginpsdWX, then a checkBind reply that may call setWXnumber. The
 * bindWhenLogin and unBind replies request user info again, and the info reply relabels the WeChat
 * button.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagement extends BaseActivity implements BusinessResponse {
    private ImageView topViewBackImageView;
    private TextView topViewTextView;
    private LinearLayout changePassword;
    private LinearLayout qcord;
    private LinearLayout show;
    private TextView weixin;
    private TextView phone;
    private UserDAO userDAO;
    public static int WX_LOGIN = 10023;
    /**
     * Shared by every instance of this screen; binding creates it on first use and reuses it
     * afterwards, while the mini program launcher builds its own local instance instead.
     */
    public static IWXAPI api;
    public static String APP_ID = "WX_APP_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_management);

        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagement.this.finish();
            }
        });
        weixin = (TextView) findViewById(R.id.weixin);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        topViewTextView.setText("账号管理");
        show = (LinearLayout) findViewById(R.id.show);
        changePassword = (LinearLayout) findViewById(R.id.change_password);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountManagement.this, MyPasswordEditActivity.class);
                startActivity(intent);
            }
        });

        phone = (TextView) findViewById(R.id.phone);
        // Read once at creation; later user-info replies do not update this label.
        phone.setText(UserDAO.getUser(this).phone);
        qcord = (LinearLayout) findViewById(R.id.qcord);
        qcord.setOnClickListener(new View.OnClickListener() {
            //进入小程序编码
            @Override
            public void onClick(View v) {
                // 通过WXAPIFactory工厂获取IWXApI的示例
                String appId = "WX_APP_ID_PLACEHOLDER";
                // A fresh API object is created and registered on each tap, separate from the
                // static api field.
                IWXAPI api = WXAPIFactory.createWXAPI(AccountManagement.this, appId);
                // 将该app注册到微信
                api.registerApp(appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "gh_placeholder";  // 填小程序原始id
                // With a loaded user, the path carries the user id and the current session sid as
                // query parameters; without one, the same page opens with no parameters.
                if (UserDAO.user != null) {
                    req.path = "pages/business_card/selfcard/selfcard?uid=" + UserDAO.user.id+"&sid="+Session.getInstance().sid;
                } else {
                    req.path = "pages/business_card/selfcard/selfcard";
                }
                // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.openWXApp();
                api.sendReq(req);


            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while isDoubleClick reports true, so two dialogs cannot be
                // stacked.
                if (!isDoubleClick()) {
                    // An empty openid means no WeChat account is bound, so the bind confirmation
                    // is shown; otherwise the unbind confirmation is shown.
                    if (TextUtil.isEmpty(userDAO.user.openid)) {
                        binding();
                    } else {
                        if (!TextUtil.isEmpty(userDAO.user.openid)) {
                            confirmUnbindWeChat();
                        }
                    }
                }

            }
        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // After an unbind, user info is fetched again so the info branch below can relabel the
        // button.
        if (url.endsWith("/rs/user/unBind")) {
            if (userDAO != null) {
                userDAO.getUserInfo();
            }
        }
        // Example: an empty openid shows the show layout and labels the button "Bind WeChat"; a
        // non-empty openid hides it and labels the button "Unbind WeChat".
        if (url.endsWith("/rs/user/info")) {
            if (TextUtil.isEmpty(userDAO.user.openid)) {
                show.setVisibility(View.VISIBLE);
                weixin.setText("绑定微信");
            } else {
                show.setVisibility(View.GONE);
                weixin.setText("解绑微信");
            }
        }
        // Matches any URL containing WxApi, not just a suffix. A non-empty openId continues the
        // bind chain; an empty one shows a toast saying WeChat info could not be fetched.
        if (url.contains("WxApi")) {
            if (!TextUtil.isEmpty(userDAO.openId)) {
                userDAO.chekloginpsdWX(userDAO.openId);
            } else {
                Util.showToastView(this, "微信获取信息失败");
            }
        }
        // Status cases: succeed 0 with error_code -2 goes on to bind openId through setWXnumber;
        // succeed 1 reports that this WeChat account is already bound; anything else shows
        // error_desc. Any exception is logged and the screen is left unchanged.
        if (url.endsWith("/rs/user/checkBind")) {
            try {
                Status ss = Status.fromJson(jo.optJSONObject("status"));
                if (ss.succeed == 0 && ss.error_code == -2) {
                    // Recreated and registered here so the setWXnumber reply still reaches this
                    // activity.
                    if (userDAO == null) {
                        userDAO = new UserDAO(this);
                        userDAO.addResponseListener(this);
                    }
                    userDAO.setWXnumber(userDAO.openId);
                } else if (ss.succeed == 1) {
                    Util.showToastView(this, "该微信号已经被绑定");
                } else {
                    Util.showToastView(this, ss.error_desc);
                }
            } catch (Exception e) {
                Log.e("pankebaoweixinzhuc", e.getMessage());
            }
        }
        if (url.endsWith("/rs/user/bindWhenLogin")) {
            Util.showToastView(this, "绑定成功");
            if (userDAO != null) {
                userDAO.getUserInfo();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO and its listener registration are made once and reused on later resumes. User
        // info is requested on every resume so the bind label stays current.
        if (userDAO == null) {
            userDAO = new UserDAO(this);
            userDAO.addResponseListener(this);
        }
        if (!TextUtil.isEmpty(Util.access_token)) {
            userDAO.getWxOPenId();
        }
        userDAO.getUserInfo();

    }

    /**
     * Confirm sends closeWx with the currently bound openid, then dismisses; cancel only
     * dismisses.
     */
    public void confirmUnbindWeChat() {
        final MyDialog dialog = new MyDialog(this, getResources().getString(R.string.info), "是否解绑当前微信");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDAO != null) {
                    userDAO.closeWx(userDAO.user.openid);
                }
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirm creates the shared api on first use with signature checking on. Without WeChat
     * installed it shows a toast. Otherwise it registers the app, sends an authorization request
     * with snsapi_userinfo scope and a fixed state string, then sets Util.isWxLogin. Cancel only
     * dismisses.
     */
    public void binding() {
        final MyDialog dialog = new MyDialog(this, getResources().getString(R.string.info), "是否绑定当前微信");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(AccountManagement.this, APP_ID, true);
                }
                if (!api.isWXAppInstalled()) {
                    Util.showToastView(AccountManagement.this, "您手机尚未安装微信，请安装后再进行操作");
                    dialog.dismiss();
                } else {
                    api.registerApp(APP_ID);
                    SendAuth.Req req = new SendAuth.Req();
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo";
                    //自定义信息
                    req.state = "wechat_sdk_xb_live_state";
                    api.sendReq(req);
                    Util.isWxLogin = true;
                    dialog.dismiss();

                }
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
