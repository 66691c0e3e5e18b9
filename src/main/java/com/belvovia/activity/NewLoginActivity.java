/*
 * Runs the login screen, where a person signs in with a name and password or through WeChat, and
 * the server decides whether the account enters as an ordinary user or as a manager. submit() only
 * asks UserDAO for the login type. Every server reply then arrives in OnMessageResponse, which
 * matches on the request URL to pick the next call: validationUser leads to a user or manager
 * login, and a successful login saves the encrypted password and a role flag, clears the other
 * role's session, requests a token and starts a password-strength check whose reply closes the
 * screen. Saved passwords sit in the "passwordFile" preferences keyed by login name, and those
 * keys also feed the name autocomplete. WeChat sign-in comes back through onResume, which asks for
 * the openId once Util.access_token is non-empty; checkBind then either opens registration or logs
 * in.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerUserPasswordEditActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.AESUtil;
import com.belvovia.AdminCodeLoginActivity;
import com.belvovia.Util;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends BaseActivity implements BusinessResponse {
    /**
     * Used both when the WeChat API object is created and when it is registered, in initData and
     * again in the WeChat click handler.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static and shared. initData creates it, and the WeChat click handler creates it again if it
     * is null.
     */
    public static IWXAPI api;
    private UserDAO userDao;
    private LinearLayout top_view_back;// 返回
    private TextView top_right_text;
    private LinearLayout top_right_button;
    /**
     * mshare holds the manager session ("managerInfo") and shared holds the user session
     * ("userInfo"). Each login branch clears the uid and sid of the other role here.
     */
    private SharedPreferences mshare,shared;
    private AutoCompleteTextView login_name;
    private EditText login_password;
    private ImageView checkbox_save_password_img;
    private LinearLayout checkbox_save_password_btn;
    private TextView forget_password;
    private TextView loging_btn;// 登录按钮
    private HomeDAO homeDao;
    private SharedPreferences.Editor editor;
    /**
     * name and psd are captured in submit() and read again when later server replies arrive, to
     * run the chosen login and to save the password under the name.
     */
    private String name;
    private String psd;
    private SharedPreferences sp;
    private String lastName;
    /**
     * Built once in listner() from the keys of passwordFile with the checkbox flag removed. It is
     * not rebuilt when a login later saves a new name.
     */
    private String[] allkey;
    /**
     * initData overwrites this from preferences, with true as the default there.
     */
    boolean checkbox_save_password = false;
    private ManagerUserDAO dao;
    private boolean autoFlag;
    /**
     * The "logininfor" preferences hold the role of the last login: 1 after a user login and 0
     * after a manager login. That value is passed to getusertoken.
     */
    private SharedPreferences loginshared;
    private Resources resource;
    /**
     * Only assigned here, so the manager branch always runs the password-strength check instead of
     * finishing at once.
     */
    private boolean isPassWorkLogin = true;
    private LinearLayout showloginset, showlogintype;
    private TextView showtips;
    private ImageView code;
    private ImageView weixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData must open the preferences and DAOs before listner() reads
        // them, and initView must find the views before onclick() and listner() attach listeners
        // to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newloginactivity_);
        initData();
        initView();
        onclick();
        listner();

        setHideBar();
    }

    private void initData() {
        userDao = new UserDAO(this);
        userDao.addResponseListener(this);
        if (dao == null) {
            dao = new ManagerUserDAO(this);
            dao.addResponseListener(this);
        }
        sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        mshare = getSharedPreferences("managerInfo", MODE_PRIVATE);
        // auto_login is read into autoFlag, but only the empty check in initPassWordText uses it.
        autoFlag = shared.getBoolean("auto_login", false);
        checkbox_save_password = sp.getBoolean("checkbox_save_password", true);
        //用于判断用户应以何种身份登录
        loginshared = getSharedPreferences("logininfor", MODE_PRIVATE);
        resource = getBaseContext().getResources();
        // Registers the app with WeChat early, so a later SendAuth request can be handled.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

    }

    private void initView() {
        // 返回初始化
        top_view_back = (LinearLayout) findViewById(R.id.top_view_back);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        // Hidden here, then shown again in onclick(), so it only becomes visible once its listener
        // is attached.
        top_right_button.setVisibility(View.GONE);
        top_right_text.setText("注册");
        top_right_text.setTextColor(Color.WHITE);
        login_name = (AutoCompleteTextView) findViewById(R.id.login_name);
        login_password = (EditText) findViewById(R.id.login_password);
        checkbox_save_password_img = (ImageView) findViewById(R.id.checkbox_save_password_img);
        checkbox_save_password_btn = (LinearLayout) findViewById(R.id.checkbox_save_password);
        forget_password = (TextView) findViewById(R.id.forget_password);
        showloginset = (LinearLayout) findViewById(R.id.showloginset);
        showtips = (TextView) findViewById(R.id.showtips);
        code = (ImageView) findViewById(R.id.code);
        weixin = (ImageView) findViewById(R.id.weixin);
        showlogintype = (LinearLayout) findViewById(R.id.showlogintype);
        loging_btn = (TextView) findViewById(R.id.loging_btn);// 登录按钮

    }

    private void onclick() {
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BaseActivity's isDoubleClick() filters out repeated taps. The same guard wraps
                // each navigation and the login button.
                if (!isDoubleClick()) {
                    Intent intent = new Intent(NewLoginActivity.this, BelvoviaMainActivity.class);
                    intent.putExtra("flag", "flag");
                    startActivity(intent);
                    // singSelect is set before finishing. The login branches call
                    // BelvoviaMainActivity.change() only when this flag is false.
                    BelvoviaTabsFragment.singSelect = true;
                    finish();
                }
            }
        });
        top_right_button.setVisibility(View.VISIBLE);

        top_right_text.setText("注册");
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isDoubleClick()) {
                        Intent intent = new Intent(NewLoginActivity.this, UserRegisterActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        loging_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    submit();
                }
            }
        });

        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    // Code login replaces this screen rather than stacking on top of it.
                    Intent intent = new Intent(NewLoginActivity.this, AdminCodeLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isDoubleClick()) {
                        Intent intent = new Intent(NewLoginActivity.this, MyPasswordForgetActivity.class);
                        // Request code 2. onActivityResult finishes this screen with a login
                        // result when that activity returns any data.
                        startActivityForResult(intent, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void listner() {
        // 自动补齐
        login_name.setThreshold(1);
        Set<String> keyset = sp.getAll().keySet();
        keyset.remove("checkbox_save_password");
        allkey = new String[keyset.size()];
        allkey = keyset.toArray(new String[0]);
        // Fills in the last login id and loads its saved password. The name is set before the
        // TextWatcher is attached, so initPassWordText has to be called directly afterwards.
        String lastLoginId = shared.getString("last_login_id", "");
        lastName = lastLoginId;
        login_name.setText(lastLoginId);
        initPassWordText();
        login_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A new adapter over the same allkey array is made on every change, so suggestions
                // always come from the names known when the screen was built.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        NewLoginActivity.this,
                        android.R.layout.simple_dropdown_item_1line, allkey);
                login_name.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads the password for whatever name is now typed. For example, typing "abc"
                // fills the password field from passwordFile key "abc", or clears it if that key
                // is missing.
                initPassWordText();
                status();
            }
        });
        // Only draws the current checkbox state. checkpsdbtnstatus() is the method that toggles
        // and saves it.
        checkpsdbtnstatus1();
        checkbox_save_password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkpsdbtnstatus();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick()) {
                    if (api == null) api = WXAPIFactory.createWXAPI(NewLoginActivity.this, APP_ID, true);
                    // Without WeChat installed, only a toast is shown and no request is sent.
                    if (!api.isWXAppInstalled()) {
                        Util.showToastView(com.belvovia.activity.NewLoginActivity.this, "您手机尚未安装微信，请安装后再登录");
                    } else {
                        api.registerApp(APP_ID);
                        // Asks WeChat for user-info authorization. The result does not come back
                        // here; onResume picks it up through Util.access_token. Util.isWxLogin
                        // marks that a WeChat login is in progress.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_xb_live_state";
                        api.sendReq(req);
                        Util.isWxLogin = true;
                    }
                }
            }
        });

    }

    /**
     * Looks up the encrypted password stored under the current name and decrypts it. A missing
     * key, or any decryption error, leaves the field empty, and a true isupdatepwd blanks it
     * anyway.
     */
    private void initPassWordText() {
        // 初始化密码
        String pass = "";
        try {
            String cryptPass = sp.getString(login_name.getText().toString(), "");
            if (cryptPass.trim().length() > 0) {
                pass = AESUtil.decrypt(cryptPass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isupdatepwd) {
            login_password.setText("");
        } else {
            login_password.setText(pass);
        }
        status();
        if (pass != null && !pass.equals("") && autoFlag && lastName != null && !lastName.equals("")) {
        }
        // Re-syncs the in-memory flag from preferences, where the default is true, so a toggle
        // saved earlier is kept.
        if (sp.getBoolean("checkbox_save_password", true)) {
            checkbox_save_password = true;
        } else {
            checkbox_save_password = false;
        }
    }

    // 判断登录的按钮状态
    private void status() {
        // The active style applies when either field is non-empty, not only when both are. Name
        // "a" with an empty password already looks active; submit() then rejects the empty field.
        if (!"".equals(login_name.getText().toString()) || !"".equals(login_password.getText().toString())) {
            loging_btn.setBackgroundResource(R.drawable.baise5px);
            loging_btn.setTextColor(0xff17b6cc);
        } else {
            loging_btn.setBackgroundResource(R.drawable.huiseyuanjiaof2);
            loging_btn.setTextColor(0xffcccccc);
        }
    }

    // 提交登录
    private void submit() {
        // Validates the name first, then the password, with one toast at a time. Only when both
        // are non-empty does it request the login type, whose reply comes back as validationUser.
        name = login_name.getText().toString();
        psd = login_password.getText().toString();

        if (name.equals("")) {
            login_name.setFocusable(true);
            login_name.requestFocus();
            Util.showToastView(this, R.string.user_name_cannot_be_empty);

        } else if (psd.equals("")) {
            login_password.setFocusable(true);
            login_password.requestFocus();
            Util.showToastView(this, R.string.password_cannot_be_empty);

        } else {
            if (userDao == null) {
                userDao = new UserDAO(this);
                userDao.addResponseListener(this);
            }
            userDao.getlogintype(name, psd);

        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Reply to the openId request started from onResume. The next check uses the openId stored
        // in userDao.
        if (url.contains("WxApi")) {
            if (!TextUtil.isEmpty(userDao.openId)) {
                userDao.chekloginpsdWX(userDao.openId);
            } else {
                Util.showToastView(this, "微信获取信息失败");
            }

        }

        if (url.endsWith("/rs/user/checkBind")) {
            try {
                Status baseStatus = Status.fromJson(jo.optJSONObject("status"));
                // error_code -1 sends the WeChat account to registration, with WX_LOGIN as the
                // request code. Otherwise the returned session is loaded, its sid is copied into
                // userDao, and login runs with empty credentials.
                if (baseStatus.error_code == -1) {
                    Intent intent = new Intent(this, WxRegistActivity.class);
                    intent.putExtra("openId", userDao.openId);
                    startActivityForResult(intent, WX_LOGIN);
                } else {
                    Session.fromJson(jo.optJSONObject("data").optJSONObject("session"));
                    userDao.sid = Session.sid;
                    userDao.login("", "");
                }
            } catch (Exception e) {
                Log.e("pankebaoweixinzhuc", e.getMessage());
            }
        }

        if (url.endsWith("/rs/user/validationUser")) {
            if (UserDAO.loginType != null) {
                // jumpPage "0" logs in as a user and "1" as a manager. A null loginType or any
                // other value makes no call.
                if (UserDAO.loginType.jumpPage.equals("0")) {
                    userDao.login(name, psd);
                } else if (UserDAO.loginType.jumpPage.equals("1")) {
                    dao.login(name, psd, 0L);
                }
            }

        }

        // User login succeeded. The saved password and the role state are updated before the
        // screen moves on.
        if (url.endsWith("/rs/user/login")) {
            // 当前账号密码加密后保存到文件中
            String cryptPass = "";
            // 保存
            try {
                // If encryption throws, cryptPass stays "" and that empty string is what gets
                // saved.
                cryptPass = AESUtil.encrypt(psd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With saving on, the encrypted password is stored under the name and the name under
            // key "name". With saving off, any password stored for that name is removed.
            if (checkbox_save_password) {
                sp.edit().putString(name, cryptPass).commit();
                sp.edit().putString("name", name).commit();
            } else {
                sp.edit().remove(name).commit();
            }

            shared.edit().putString(shared.getString("last_login_id", ""), cryptPass).commit();
//        认为是客户
            editor = loginshared.edit();
            editor.putInt("logininfor", 1);
            editor.commit();

            editor = mshare.edit();
            ManagerSession ms = ManagerSession.getInstance();
            ms.uid = "";
            ms.sid = "";
            editor.putString("uid", "");
            editor.putString("sid", "");
            editor.commit();

            Intent intent = new Intent();
            intent.putExtra("login", true);
            // Result code 99 with extra login=true tells the caller that a login happened.
            setResult(99, intent);
            // 发送广播  ，刷新积分显示
            Intent intent2 = new Intent("IntegralNotifyReceiver");
            intent2.putExtra("time", 3000);
            sendBroadcast(intent2);
            // The checkPwd reply decides whether this screen closes at once or shows the
            // weak-password dialog.
            userDao.chekloginpsd(name, psd, 1);
            if (!BelvoviaTabsFragment.singSelect) {
                BelvoviaMainActivity.getActivity().change();
            }
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            // Reads back the value written just above, so userStatus is 1 in this branch and 0 in
            // the manager branch.
            SharedPreferences userloginType = getSharedPreferences("logininfor", MODE_PRIVATE);
            int userStatus = userloginType.getInt("logininfor", 0);
            if (homeDao == null) {
                homeDao = new HomeDAO(com.belvovia.activity.NewLoginActivity.this);
                homeDao.addResponseListener(com.belvovia.activity.NewLoginActivity.this);
            }
            homeDao.getusertoken(userStatus);

        }

        // Manager login succeeded. This mirrors the user branch, but it stores the manager uid,
        // writes role 0, clears the user Session instead, and also saves last_login_name.
        if (url.endsWith("/rs/manager/login")) {
            dao.getAuthories();
            // 当前账号密码加密后保存到文件中
            String cryptPass = "";
            // 保存
            try {
                cryptPass = AESUtil.encrypt(psd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (checkbox_save_password) {
                sp.edit().putString(name, cryptPass).commit();
                sp.edit().putString("name", name).commit();
            } else {
                sp.edit().remove(name).commit();
            }
            sp.edit().putString("last_login_name", name)
                    .commit();

//        认为是管理人员
            mshare = getSharedPreferences("managerInfo", MODE_PRIVATE);
            editor = mshare.edit();
            editor.putString("uid", ManagerUserDAO.user.id);
            editor.commit();
            // Reads name and psd again from the fields before the password check below.
            name = login_name.getText().toString();
            psd = login_password.getText().toString();
            editor = loginshared.edit();
            editor.putInt("logininfor", 0);
            editor.commit();
            editor = shared.edit();
            Session.getInstance();
            Session.uid = "";
            Session.sid = "";
            editor.putString("uid", "");
            editor.putString("sid", "");
            editor.commit();
            Intent intent = new Intent();
            intent.putExtra("login", true);
            setResult(99, intent);
            if (!BelvoviaTabsFragment.singSelect) {
                BelvoviaMainActivity.getActivity().change();

            }
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

            // PushManager.listTags is called only after a manager login.
            PushManager.listTags(this);
            //判断用户登录的身份状态
            SharedPreferences userloginType = getSharedPreferences("logininfor", MODE_PRIVATE);
            int userStatus = userloginType.getInt("logininfor", 0);
            if (homeDao == null) {
                homeDao = new HomeDAO(com.belvovia.activity.NewLoginActivity.this);
                homeDao.addResponseListener(com.belvovia.activity.NewLoginActivity.this);
            }
            homeDao.getusertoken(userStatus);
            if (isPassWorkLogin) {
                userDao.chekloginpsd(name, psd, 0);
            } else finish();

        }
        if (url.endsWith("/rs/rongCloud/getToken")) {
            String token = homeDao.token;
        }

        if (url.endsWith("/rs/user/checkPwd")) {
            // When data is JSON null, optString returns the text "null", which leads to the
            // dialog. Any other value closes the screen.
            if (!"null".equals(jo.optString("data"))) {
                finish();
            } else {
                // The negative button just closes both the dialog and the screen. The positive
                // button opens the user or manager password editor.
                MyDialog mydialog = new MyDialog(this, resource.getString(R.string.info), "当前密码强度过弱，是否前往修改密码");
                mydialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                mydialog.show();
                mydialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mydialog.dismiss();
                        finish();
                    }
                });
                final MyDialog dialog = mydialog;
                mydialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // jumpPage "0" opens the user password editor, and any other value opens
                        // the manager one.
                        if ("0".equals(UserDAO.loginType.jumpPage)) {
                            Intent intent = new Intent(NewLoginActivity.this, MyPasswordEditActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();

                        } else {
                            Intent intent = new Intent(NewLoginActivity.this, ManagerUserPasswordEditActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }


                    }
                });
            }

        }

    }

    /**
     * Toggles the flag, swaps the icon and persists the new value, so initPassWordText reads the
     * same state back later.
     */
    private void checkpsdbtnstatus() {
        if (checkbox_save_password) {
            checkbox_save_password = false;
            checkbox_save_password_img.setBackgroundResource(R.drawable.gouf);
            sp.edit().putBoolean("checkbox_save_password", false).commit();
        } else {
            checkbox_save_password = true;
            checkbox_save_password_img.setBackgroundResource(R.drawable.gout);
            sp.edit().putBoolean("checkbox_save_password", true).commit();
        }
    }

    private void checkpsdbtnstatus1() {
        if (checkbox_save_password) {
            checkbox_save_password_img.setBackgroundResource(R.drawable.gout);
        } else {
            checkbox_save_password_img.setBackgroundResource(R.drawable.gouf);
        }
    }

    boolean isupdatepwd;
    /**
     * Request code for the WeChat registration screen, checked in onActivityResult.
     */
    public static int WX_LOGIN = 10023;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from WeChat. A non-empty access token
        // triggers the openId request, whose reply is the WxApi branch.
        if (!TextUtil.isEmpty(Util.access_token)) {
            userDao.getWxOPenId();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When registration returns an openId, the WeChat login check runs again with it.
        if (requestCode == WX_LOGIN && data != null) {

            String openid = data.getStringExtra("openId");
            if (!TextUtil.isEmpty(openid)) {
                userDao.chekloginpsdWX(openid);
            }

        }

        // For request codes 1 and 2, any returned data closes this screen with RESULT_OK and
        // login=true.
        if (requestCode == 1 || requestCode == 2) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("login", true);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }

    }
}
