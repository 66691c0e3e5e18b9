/*
 * Runs the app's sign-in screen, which offers account/password login, SMS-code login and WeChat
 * authorization, and handles every server reply in OnMessageResponse by matching the URL's ending.
 * onCreate loads preferences and DAOs, binds the views, wires the click and text listeners, and
 * then prefills the remembered account and its saved password. A tap on the login button calls
 * submit or submit2, which pass the credentials to UserDAO or ManagerUserDAO. Each reply can start
 * the next request in a chain: login-type check, role login, password-strength check, then a chat
 * token. The int "logininfor" in the logininfor preferences records which role signed in last (1
 * for a user, 0 for a manager), and it decides where the remembered name is read from on the next
 * visit.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvovia.Util;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.utils.CountDownTimerUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each DAO created here is registered with this instance as its BusinessResponse listener, so
 * every network result returns to OnMessageResponse on the UI side of this activity.
 */
public class LoginActivity extends BaseActivity implements BusinessResponse
{
    /**
     * The same id is used to create the IWXAPI and to register the app, both in initData and in
     * the WeChat click handler.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, so it is shared across instances; the WeChat click handler recreates it if it is
     * null before sending an auth request.
     */
    public static IWXAPI api;
    /**
     * Loaded from auto_login in userInfo by initData; its only use is the condition in
     * initPassWordText.
     */
    private boolean autoFlag;
    private LinearLayout checkbox_save_password_btn;
    private ImageView checkbox_save_password_img;
    private TextView forget_password;
    /**
     * Suggests the account names stored as keys in passwordFile (see allkey).
     */
    private AutoCompleteTextView login_name;
    private EditText login_password;
    private TextView loging_btn;
    private SharedPreferences loginshared;
    private EditText code_login_password, code_login_name;
    private ImageView psdclose, codeclose;
    private TextView psdtxt, code, getcode;
    private View psdview, codeview;
    String id, password;
    private SharedPreferences mshare;
    private SharedPreferences shared;
    private SharedPreferences sp;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private LinearLayout top_view_back;
    /**
     * True selects submit and the password-saving branch of the manager reply; false selects
     * submit2 (SMS code).
     */
    private boolean ispsdlogin = true;
    private LinearLayout showcodelogin, showpsdlogin,showloginset;
    private String lastName;
    /**
     * Mirrors the checkbox_save_password flag in passwordFile, which defaults to true when absent;
     * the login replies check it to decide whether to keep or erase the encrypted password.
     */
    boolean checkbox_save_password = false;
    private ImageView lookpsd;
    private ImageView weixin;
    private boolean islook;

    private TextView showtips;
    private LinearLayout showlogintype;
    private FrameLayout view;
    /**
     * Request code for WxRegistActivity; onActivityResult matches it to retry the WeChat binding
     * check.
     */
    public static int WX_LOGIN = 10023;
    private HomeDAO homeDao;
    /**
     * Comes from the launching intent; when true, initPassWordText always leaves the password
     * field blank.
     */
    boolean isupdatepwd;
    private boolean isPassWorkLogin = true;
    /**
     * Filled in onCreate from logininfor; the other methods read the same preference again into
     * local variables of this name.
     */
    public int sessionError = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order below matters: initData must create sp and shared before listner reads them,
        // and initView must bind the views that onclick and listner attach listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newloginactivity_);
        SharedPreferences sprefs = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        sessionError = sprefs.getInt("logininfor", 0);
        isupdatepwd = getIntent().getBooleanExtra("isupdatepwd", false);
        Util.isnewlogin = true;
        initData();
        initView();
        onclick();
        listner();
        setHideBar();
        Util.deletetag(this);
    }

    private UserDAO userDao;
    private SharedPreferences.Editor editor;

    private void initData()
    {
        userDao = new UserDAO(this);
        userDao.addResponseListener(this);
        if (dao == null)
        {
            dao = new ManagerUserDAO(this);
            dao.addResponseListener(this);
        }
        // passwordFile keeps encrypted passwords keyed by account name, plus the save-password
        // flag, last_login_name and name; userInfo keeps last_login_id and the user session;
        // managerInfo keeps the manager uid and sid.
        sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        mshare = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        autoFlag = shared.getBoolean("auto_login", false);
        checkbox_save_password = sp.getBoolean("checkbox_save_password", true);
        loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        resource = getBaseContext().getResources();
        // The third argument asks the SDK to check the app signature; registerApp must follow
        // before any request is sent.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    private ManagerUserDAO dao;
    private String psd;
    private String name;
    private Resources resource;

    private void initView()
    {
        // Pushes the root FrameLayout down by the value Util.statebar returns, set as its top
        // margin.
        int top = Util.statebar(this);
        view = (FrameLayout) findViewById(R.id.view);
        // The cast requires the view's parent in the layout to be a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams toplp = (LinearLayout.LayoutParams) view.getLayoutParams();
        toplp.setMargins(0, top, 0, 0);
        view.setLayoutParams(toplp);
        psdclose = (ImageView) findViewById(R.id.psdclose);
        codeclose = (ImageView) findViewById(R.id.codeclose);
        psdclose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                login_name.setText("");
            }
        });
        codeclose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                code_login_name.setText("");
            }
        });
        getcode = (TextView) findViewById(R.id.getcode);
        code_login_name = (EditText) findViewById(R.id.code_login_name);
        code_login_password = (EditText) findViewById(R.id.code_login_password);
        psdtxt = (TextView) findViewById(R.id.psd);
        showcodelogin = (LinearLayout) findViewById(R.id.showcodelogin);
        showpsdlogin = (LinearLayout) findViewById(R.id.showpsdlogin);
        codeview = findViewById(R.id.codeview);
        psdview = findViewById(R.id.psdview);
        login_password = (EditText) findViewById(R.id.login_password);
        // Starts masked, which matches islook starting as false.
        login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        lookpsd = (ImageView) findViewById(R.id.lookpsd);
        lookpsd.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Each tap flips islook, swaps the eye icon, and switches between the masking and
                // plain-text transformation methods.
                if (islook)
                {
                    lookpsd.setBackgroundResource(R.drawable.unvisible_icon);
                    islook = false;
                    login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    lookpsd.setBackgroundResource(R.drawable.visible_icon);
                    islook = true;
                    login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });// 控制密码显示与隐藏
        // The register label and colour are set here and again in onclick, so the button shows
        // "注册" even if the order of these calls changes.
        top_view_back = (LinearLayout) findViewById(R.id.top_view_back1);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text.setText("注册");
        top_right_text.setTextColor(0xff27a0ff);
        login_name = (AutoCompleteTextView) findViewById(R.id.login_name);
        checkbox_save_password_img = (ImageView) findViewById(R.id.checkbox_save_password_img);
        checkbox_save_password_btn = (LinearLayout) findViewById(R.id.checkbox_save_password);
        forget_password = (TextView) findViewById(R.id.forget_password);
        showloginset = (LinearLayout) findViewById(R.id.showloginset);
        showtips = (TextView) findViewById(R.id.showtips);
        code = (TextView) findViewById(R.id.code);
        weixin = (ImageView) findViewById(R.id.weixin);
        showlogintype = (LinearLayout) findViewById(R.id.showlogintype);
        loging_btn = (TextView) findViewById(R.id.loging_btn);

    }
    
    private void onclick()
    {
        top_view_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // isDoubleClick comes from BaseActivity and drops repeated taps so the main screen
                // is not started twice.
                if (!isDoubleClick())
                {
                    Intent intent = null;
                    intent = new Intent(LoginActivity.this, BelvoviaMainActivity.class);
                    // Returns to the main screen with flag "flag" and marks the tab selection,
                    // then closes this screen.
                    intent.putExtra("flag", "flag");
                    startActivity(intent);
                    BelvoviaTabsFragment.singSelect = true;
                    finish();
                }
            }
        });
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text.setText("注册");
        top_right_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (!isDoubleClick())
                    {
                        // Opens registration without finishing, so Back returns here.
                        Intent intent = new Intent(LoginActivity.this, UserRegisterActivity.class);
                        startActivity(intent);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        loging_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isDoubleClick())
                {
                    // The active tab decides the path: the SMS tab sets ispsdlogin false and calls
                    // submit2, and the password tab calls submit.
                    if (!ispsdlogin)
                    {
                        submit2();
                    }
                    else
                    {
                        submit();
                    }
                }
            }
        });
        getcode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The number must be at least 11 characters after trimming: "1380013800" (10
                // characters) only shows a toast, while any 11 characters send the code request,
                // whose reply starts the countdown in OnMessageResponse.
                if (code_login_name.getText().toString().trim().length() < 11)
                {
                    Util.showToastView(LoginActivity.this, "请输入手机号码");
                }
                else
                {
                    userDao.getLoginMsgCode(code_login_name.getText().toString());
                }
            }
        });

        // Switches to the password panel, moves the tab underline, and calls status() again
        // because the button state now depends on the password fields.
        psdtxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isDoubleClick())
                {
                    psdtxt.setTextColor(0xff27a0ff);
                    showcodelogin.setVisibility(View.GONE);
                    showpsdlogin.setVisibility(View.VISIBLE);
                    code.setTextColor(0xff999999);
                    psdview.setVisibility(View.VISIBLE);
                    codeview.setVisibility(View.INVISIBLE);
                    ispsdlogin = true;
                    status();
                }
            }
        });
        // Switches to the SMS panel; status2 then computes the button state from the code fields
        // instead.
        code.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isDoubleClick())
                {
                    ispsdlogin = false;
                    psdtxt.setTextColor(0xff999999);
                    showcodelogin.setVisibility(View.VISIBLE);
                    showpsdlogin.setVisibility(View.GONE);
                    code.setTextColor(0xff27a0ff);
                    psdview.setVisibility(View.INVISIBLE);
                    codeview.setVisibility(View.VISIBLE);
                    status2();
                }
            }
        });
//        登录按钮状态监听
        code_login_name.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            // Every edit of the phone number calls status2 again, so the login button follows the
            // field contents.
            @Override
            public void afterTextChanged(Editable s)
            {
                if (code_login_name.getText().toString().length() > 0)
                {
                    codeclose.setVisibility(View.GONE);
                }
                else
                {
                    codeclose.setVisibility(View.GONE);
                }
                status2();
            }
        });
        code_login_password.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            // Editing the code field also updates the login button.
            @Override
            public void afterTextChanged(Editable s)
            {
                status2();
            }
        });
        forget_password.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (!isDoubleClick())
                    {
                        Intent intent = new Intent(LoginActivity.this,
                                MyPasswordForgetActivity.class);
                        // Uses request code 2; onActivityResult closes this screen with RESULT_OK
                        // when that screen returns any data.
                        startActivityForResult(intent, 2);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }); // 忘记密码
    }
    
    /**
     * Account names offered by the login_name dropdown, taken from the keys of passwordFile.
     */
    private String[] allkey;
    
    private void listner()
    {
        // A threshold of 1 makes suggestions appear after the first character.
        login_name.setThreshold(1);
        // Only the save-password flag is taken out, so the remaining passwordFile keys become
        // suggestions.
        Set<String> set = sp.getAll().keySet();
        set.remove("checkbox_save_password");
        allkey = new String[set.size()];
        allkey = set.toArray(new String[0]);

        int sessionError = getApplication().getSharedPreferences("logininfor",
                Context.MODE_PRIVATE).getInt("logininfor", 0);

        // A value of 1 means a user signed in last, so the name comes from last_login_id in
        // userInfo; any other value, including the default 0, reads last_login_name, which the
        // manager reply writes to passwordFile.
        if (sessionError == 1)
        {
            lastName = shared.getString("last_login_id", "");
            if (lastName
                    .trim()
                    .length() > 0)
            {
                login_name.setText(lastName);
                initPassWordText();
                login_password.setFocusable(true);
                login_password.requestFocus();
            }
        }
        else
        {
            lastName = sp.getString("last_login_name", "");
            if (lastName
                    .trim()
                    .length() > 0)
            {
                login_name.setText(lastName);
                initPassWordText();
                login_password.setFocusable(true);
                login_password.requestFocus();
            }

        }
        // Runs no matter which branch ran, so an empty lastName clears the name field, and
        // initPassWordText then loads the password for whatever name is present.
        login_name.setText(lastName);
        initPassWordText();

        login_name.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The adapter is rebuilt on every keystroke from the same allkey array, so new
                // logins during this session do not add suggestions.
                ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(LoginActivity.this, android.R.layout.simple_dropdown_item_1line, allkey);
                login_name.setAdapter(arr_adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear-name icon shows only while the name field has text.
                if (login_name
                    .getText()
                    .toString()
                    .length() > 0)
                {
                    psdclose.setVisibility(View.VISIBLE);
                }
                else
                {
                    psdclose.setVisibility(View.GONE);
                }
                // Typing a different account name loads that account's saved password right away,
                // then updates the button.
                initPassWordText();
                status();
            }

        });
        // Sets the checkbox icon from the flag that initData loaded, before any tap can toggle it.
        checkpsdbtnstatus1();
        checkbox_save_password_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkpsdbtnstatus();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isDoubleClick())
                {
                    if (api == null)
                    {
                        api = WXAPIFactory.createWXAPI(LoginActivity.this, APP_ID, true);
                    }
                    // Without the WeChat app a toast is shown and no request is sent.
                    if (!api.isWXAppInstalled())
                    {
                        Util.showToastView(LoginActivity.this, "您手机尚未安装微信，请安装后再登录");
                    }
                    else
                    {
                        api.registerApp(APP_ID);
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks for the user's profile; the state string is echoed
                        // back with the authorization response.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_xb_live_state";
                        api.sendReq(req);
                        // The flow continues in onResume, which fetches the openId once
                        // Util.access_token is non-empty.
                        Util.isWxLogin = true;
                    }
                }
            }
        });

    }
    
    /**
     * Fills the password field for the name currently typed, and resyncs the save-password flag
     * from storage.
     */
    private void initPassWordText()
    {
        String password = "";
        try
        {
            // The encrypted password is stored under the bare account name, as written by the
            // login replies.
            String encodePsw = sp.getString(login_name.getText().toString(), "");
            if (encodePsw
                    .trim()
                    .length() > 0)
            {
                // A decryption failure is caught below and leaves password empty, so the code
                // falls through to the plain localpsd lookup.
                password = AESUtil.decrypt(encodePsw);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Priority: blank when isupdatepwd is set, then the decrypted value, then the plain value
        // under "localpsd" plus the name; for example, name "alice" with no encrypted entry shows
        // the value stored under "localpsdalice", or "" if there is none.
        if (isupdatepwd)
        {
            login_password.setText("");
        }
        else if (!TextUtil.isEmpty(password))
        {
            login_password.setText(password);
        }
        else
        {
            login_password.setText(sp.getString("localpsd" + login_name.getText().toString(), ""));
        }
        status();

        if (password != null && !password.equals("") && autoFlag
                && lastName != null && !lastName.equals(""))
        {
        }
        // Reloads the flag on every call, so a typed name never keeps a stale in-memory value.
        if (sp.getBoolean("checkbox_save_password", true))
        {
            checkbox_save_password = true;
        }
        else
        {
            checkbox_save_password = false;
        }
    }

    /**
     * The button is disabled only when both fields are empty; a name of "a" with an empty password
     * enables it, and submit then shows the empty-password toast.
     */
    private void status()
    {
        if ("".equals(login_name.getText().toString())
                && "".equals(login_password.getText().toString()))
        {
            loging_btn.setBackgroundResource(R.drawable.huiseyuanjiaof2);
            loging_btn.setTextColor(0xffcccccc);
            loging_btn.setEnabled(false);
        }
        else
        {
            loging_btn.setBackgroundResource(R.drawable.a27a0ff);
            loging_btn.setTextColor(0xffFFFFFF);
            loging_btn.setEnabled(true);
        }
    }
    /**
     * Same rule as status() but for the SMS fields: one non-empty field is enough to enable the
     * button.
     */
    private void status2()
    {
        if ("".equals(code_login_password.getText().toString())
                && "".equals(code_login_name.getText().toString()))
        {
            loging_btn.setBackgroundResource(R.drawable.huiseyuanjiaof2);
            loging_btn.setTextColor(0xffcccccc);
            loging_btn.setEnabled(false);
        }
        else
        {
            loging_btn.setBackgroundResource(R.drawable.a27a0ff);
            loging_btn.setTextColor(0xffFFFFFF);
            loging_btn.setEnabled(true);
        }
    }

    /**
     * Sends the phone number and the SMS code, trimmed, as the id and password of a manager login
     * with 1L, whereas password login passes 0L; the reply arrives under /rs/manager/login with
     * ispsdlogin false, so no password is saved.
     */
    private void submit2()
    {
        // validate
        id = code_login_name.getText().toString().trim();
        password = code_login_password.getText().toString().trim();

        if (TextUtil.isEmpty(id))
        {
            Toast.makeText(LoginActivity.this, "请输入用户名",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtil.isEmpty(password))
        {
            Toast.makeText(LoginActivity.this, "请输入验证码",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh DAO registered with this activity, so its reply still reaches OnMessageResponse,
        // though that branch then calls getAuthories on the dao field.
        ManagerUserDAO managerUserDAO = new ManagerUserDAO(this);
        managerUserDAO.addResponseListener(this);
        managerUserDAO.login(id, password, 1L);

    }
    
    /**
     * Unlike submit2, the name and password are not trimmed; they are kept in fields because the
     * validationUser, login and checkPwd replies reuse them.
     */
    private void submit() {
		// validate
		name = login_name.getText().toString();
		psd = login_password.getText().toString();
        if (name.equals(""))
        {
            login_name.setFocusable(true);
            login_name.requestFocus();
            Util.showToastView(LoginActivity.this, R.string.user_name_cannot_be_empty);
            return;
        }

        if (psd.equals(""))
        {
            login_password.setFocusable(true);
            login_password.requestFocus();
            Util.showToastView(LoginActivity.this, R.string.password_cannot_be_empty);
            return;
        }
        // Recreates the user DAO if it is missing, so the calls below always have a listener
        // registered.
        if (userDao == null)
        {
            userDao = new UserDAO(this);
            userDao.addResponseListener(this);
        }
        
        // Util.adminoruser picks the role: 0 logs in as a manager, 1 as a user, and anything else
        // asks the server via getlogintype, whose validationUser reply chooses the role. It is
        // reset to -1 after use, so the next attempt validates again unless it is set again.
        if(Util.adminoruser == 0){
            dao.login(name,psd,0L);
            Util.adminoruser = -1;
        }else if(Util.adminoruser == 1){
            userDao.login(name,psd);
            Util.adminoruser = -1;
        }else{
            userDao.getlogintype(name,psd);
        }
	}
    
    /**
     * The branches are separate ifs rather than else-ifs, so each reply is tested against every
     * URL pattern; the WeChat one uses contains instead of endsWith.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {

        if (url.endsWith("/rs/manager/getLandingSmsCode"))
        {
            CountDownTimerUtils mCountDownTimerUtils;
            // 60000 ms total in 1000 ms ticks runs the countdown on the get-code button for sixty
            // one-second steps.
            mCountDownTimerUtils = new CountDownTimerUtils(getcode, 60000L, 1000L);
            mCountDownTimerUtils.start();
        }
//        获取openID
        if (url.contains("WxApi"))
        {
            // userDao.openId is filled in by the DAO from the WxApi reply; a non-empty value leads
            // on to the binding check, whose reply is /rs/user/checkBind.
            if (!TextUtil.isEmpty(userDao.openId))
            {
                userDao.chekloginpsdWX(userDao.openId);
            }
            else
            {
                Util.showToastView(LoginActivity.this, "微信获取信息失败");
            }
        }
//        判断微信是否绑定手机号
        if (url.endsWith("/rs/user/checkBind"))
        {
            try
            {
                Status status1 = Status.fromJson(jo.optJSONObject("status"));
                // succeed 0 with error_code -2 means the WeChat account is not bound, so
                // registration opens with the WeChat profile and returns under WX_LOGIN; succeed 1
                // logs in with empty credentials; any other status shows its error text.
                if (status1.succeed == 0 && status1.error_code == -2)
                {
                    Util.showToastView(LoginActivity.this, status1.error_desc);// 当微信号没有绑定,跳到微信注册页面
                    Intent intent = new Intent(LoginActivity.this, WxRegistActivity.class);
                    intent.putExtra("openId", userDao.openId);
                    intent.putExtra("wxname", userDao.wxname);
                    intent.putExtra("sex", userDao.sex);
                    intent.putExtra("wxicon", userDao.wxicon);
                    startActivityForResult(intent,WX_LOGIN);
                }
                else
                {
                    if (status1.succeed == 1)
                    {
//                        微信绑定过手机号，登录成功
                        userDao.login("", "");//微信登录
                    }else{
                        Util.showToastView(LoginActivity.this,status1.error_desc);
                    }
                }
            }catch (Exception e)
            {
                Log.e("pankebaoweixinzhuc",e.getMessage());
            }
        }
//        判断登录属性
        if (url.endsWith("/rs/user/validationUser"))
        {
            // A null loginType ignores the reply; jumpPage "0" logs in as a user and "1" as a
            // manager. Any other value starts no login, but the flag below is still cleared.
            if (UserDAO.loginType != null)
            {
                if (UserDAO.loginType.jumpPage.equals("0"))//用户登录
                {
                    userDao.login(name, psd);
                }
                else if (UserDAO.loginType.jumpPage.equals("1"))//管理员登录
                {
                    dao.login(name, psd, 0L);
                }
                // Marks this as a non-WeChat login, so the /rs/user/login branch saves the
                // password and runs the strength check.
                loginshared.edit().putBoolean("isWxLogin", false).commit();
            }
        }
//        用户登录
        if (url.endsWith("/rs/user/login"))
        {
            // A missing key reads as true, so a login that never went through validationUser is
            // handled as WeChat: no password is saved and this branch finishes the screen itself.
            boolean isWxlogin = loginshared.getBoolean("isWxLogin", true);
            if (!isWxlogin)
            {
                String password = "";
                try
                {
                    password = AESUtil.encrypt(psd);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // With saving on, the encrypted password replaces any plain localpsd entry and the
                // name is kept under "name"; with saving off, both entries for this name are
                // erased.
                if (checkbox_save_password)
                {
                    sp.edit()
                            .putString(name, password)
                            .commit();
                    sp.edit()
                            .remove("localpsd" + name)
                            .commit();
                    sp.edit()
                            .putString("name", name)
                            .commit();
                }
                else
                {// 清空
                    sp.edit()
                            .remove(name)
                            .commit();
                    sp.edit()
                            .remove("localpsd" + name)
                            .commit();

                }
                // Also stores the encrypted password in userInfo, keyed by whatever last_login_id
                // currently holds there.
                shared.edit()
                        .putString(
                                shared.getString("last_login_id", ""),
                                password)
                        .commit();
                shared.edit()
                        .remove(
                                "localpsd"
                                        + shared.getString("last_login_id", ""))
                        .commit();

                // Asks the server to rate the password; the /rs/user/checkPwd reply either
                // finishes the screen or offers a password change.
                userDao.chekloginpsd(name, psd, 1);
            }

            // 1 records that a user signed in, so listner reads the name from userInfo next time.
            editor = loginshared.edit();
            editor.putInt("logininfor", 1);
            editor.commit();

            // Clears the manager session in memory and in managerInfo, so only the user role stays
            // signed in.
            editor = mshare.edit();
            ManagerSession msession = ManagerSession.getInstance();
            msession.uid = "";
            msession.sid = "";
            editor.putString("uid", "");
            editor.putString("sid", "");
            editor.commit();
            Intent intent = new Intent();
            intent.putExtra("login", true);
            // Result code 99 with login true is what a caller that started this screen for a
            // result receives.
            setResult(99, intent);
            // Broadcasts the action "IntegralNotifyReceiver" with a time extra of 3000.
            Intent mIntent = new Intent("IntegralNotifyReceiver");
            mIntent.putExtra("time", 3000);
            this.sendBroadcast(mIntent);
            // 如果当前不在关于ppk栏目，登录之后自动切换到该标签

            if (!BelvoviaTabsFragment.singSelect)
            {
                BelvoviaMainActivity.getActivity().change();
            }
            this.overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
            SharedPreferences sprefs2 = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
            int sessionError = sprefs2.getInt("logininfor", 0);
            if (homeDao == null)
            {
                homeDao = new HomeDAO(LoginActivity.this);
                homeDao.addResponseListener(LoginActivity.this);
            }
            // Requests the chat token for the role just stored (1 here); the reply comes back
            // under /rs/rongCloud/getToken.
            homeDao.getusertoken(sessionError);
            // Only the WeChat path closes here; the password path closes from the checkPwd reply
            // instead.
            if (isWxlogin)
            {
                LoginActivity.this.finish();
            }
        }
//        经纪人登录
        if (url.endsWith("/rs/manager/login"))
        {
            // Util.iscodelogin stays false while the password is saved and is set true afterwards.
            Util.iscodelogin = false;
            dao.getAuthories();
            // Only password login saves or clears credentials; an SMS-code login leaves
            // passwordFile untouched.
            if (ispsdlogin)
            {
                if (checkbox_save_password)
                {
                    String password = "";
                    try
                    {
                        password = AESUtil.encrypt(psd);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    sp.edit()
                            .putString(name, password)
                            .commit();
                    sp.edit()
                            .remove("localpsd" + name)
                            .commit();
                    sp.edit()
                            .putString("name", name)
                            .commit();
                }
                else
                {// 清空
                    sp.edit()
                            .remove(name)
                            .commit();
                    sp.edit()
                            .remove("localpsd" + name)
                            .commit();
                }
            }
            Util.iscodelogin = true;
            editor = sp.edit();
            // listner reads last_login_name when logininfor is 0, which is written just below.
            editor.putString("last_login_name", name);
            editor.commit();

            mshare = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
            editor = mshare.edit();
            // Saves the uid of the manager that ManagerUserDAO now holds, so later screens can use
            // the manager identity.
            editor.putString("uid", ManagerUserDAO.user.id);
            editor.commit();

            name = login_name.getText().toString();
             psd = login_password.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("login", true);
            setResult(99, intent);

            // 0 records that a manager signed in, and also picks the passwordFile name source in
            // listner.
            editor = loginshared.edit();
            editor.putInt("logininfor", 0);
            editor.commit();

            // Clears the user session in memory and in userInfo, the counterpart of the clearing
            // done after a user login.
            editor = shared.edit();
            Session session = Session.getInstance();
            session.uid = "";
            session.sid = "";
            editor.putString("uid", "");
            editor.putString("sid", "");
            editor.commit();

            if (!BelvoviaTabsFragment.singSelect)
            {
                BelvoviaMainActivity.getActivity().change();
            }
            this.overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
            // Asks the push service to list this device's tags.
            PushManager.listTags(this);

            SharedPreferences sprefs = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
            int sessionError = sprefs.getInt("logininfor", 0);
            if(homeDao == null){
                homeDao = new HomeDAO(LoginActivity.this);
                homeDao.addResponseListener(LoginActivity.this);
            }
            homeDao.getusertoken(sessionError);
            // Manager login always goes to the tab_six tab and closes the screen, with no
            // password-strength check.
            Intent intent1 = new Intent(this, BelvoviaMainActivity.class);
            intent1.putExtra("flag", "tab_six");
            startActivity(intent1);
            BelvoviaTabsFragment.singSelect = true;
            finish();

        }
        if (url.endsWith("/rs/rongCloud/getToken"))
        {
            String token = homeDao.token;//融云token
        }
        if (url.endsWith("/rs/user/checkPwd"))
        {
            // optString turns a JSON null into the text "null", so that case means the password
            // was rated weak and the dialog is shown.
            if (!"null".equals(jo.optString("data")))
            {
                boolean isWxlogin = loginshared.getBoolean("isWxLogin", true);
                // A password login opens the main screen on tab_six; a WeChat login only closes
                // this screen.
                if (!isWxlogin)
                {
                    Intent intent = new Intent(LoginActivity.this, BelvoviaMainActivity.class);
                    intent.putExtra("flag", "tab_six");
                    startActivity(intent);
                    BelvoviaTabsFragment.singSelect = true;
                }
                finish();
            }
            else
            {
                final MyDialog dialog = new MyDialog(LoginActivity.this, resource.getString(R.string.info), "当前密码强度过弱，是否前往修改密码");
                dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.show();
                // Declining continues exactly as for a strong password.
                dialog.negative.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        boolean isWxlogin = loginshared.getBoolean("isWxLogin", true);
                        if (!isWxlogin)
                        {
                            Intent intent = new Intent(LoginActivity.this, BelvoviaMainActivity.class);
                            intent.putExtra("flag", "tab_six");
                            startActivity(intent);
                            BelvoviaTabsFragment.singSelect = true;
                        }
                        finish();
                    }
                });
                dialog.positive.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The edit screen is chosen from the loginType that validationUser set:
                        // "0" opens the user password screen and any other value the manager one.
                        if (UserDAO.loginType.jumpPage.equals("0")) {
                            Intent intent = new Intent(LoginActivity.this, MyPasswordEditActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, ManagerUserPasswordEditActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }

                    }
                });
            }
        }
    }
    
    // 勾住密码按钮
    private void checkpsdbtnstatus()
    {
        // Flips the flag, swaps the icon and saves the new value at once, so initPassWordText and
        // the next visit see it.
        if (checkbox_save_password)
        {
            checkbox_save_password = false;
            this.checkbox_save_password_img.setBackgroundResource(R.drawable.unselect_icon);
            sp.edit()
                    .putBoolean("checkbox_save_password", false)
                    .commit();
        }
        else
        {
            checkbox_save_password = true;
            this.checkbox_save_password_img.setBackgroundResource(R.drawable.select_icon);
            sp.edit()
                    .putBoolean("checkbox_save_password", true)
                    .commit();
        }
    }
    
    private void checkpsdbtnstatus1()
    {
        // Only sets the icon to match the flag; it neither changes the flag nor saves it.
        if (checkbox_save_password)
        {
            this.checkbox_save_password_img.setBackgroundResource(R.drawable.select_icon);
        }
        else
        {
            this.checkbox_save_password_img.setBackgroundResource(R.drawable.unselect_icon);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while Util.access_token is non-empty; the reply URL contains
        // "WxApi" and leads to the binding check.
        if (!TextUtil.isEmpty(Util.access_token))
        {
            userDao.getWxOPenId();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
       // WxRegistActivity returns an openId, which repeats the binding check; a bound account then
       // logs in through checkBind.
       if (requestCode == WX_LOGIN)
       {
           if (data != null)
           {
               String openId = data.getStringExtra("openId");
               if(!TextUtil.isEmpty(openId))
               {
                   userDao.chekloginpsdWX(openId);
               }
           }
       }
       // Codes 1 and 2 with any returned data close this screen as logged in; 2 is the
       // forgot-password screen.
       if (requestCode == 1 || requestCode == 2)
       {
           if (data != null)
           {
               Intent mintent = new Intent();
               mintent.putExtra("login", true);
               setResult(RESULT_OK, mintent);
               finish();
               this.overridePendingTransition(R.anim.push_up_in,
                       R.anim.push_up_out);
           }
       }

    }
}
