/*
 * Runs phone-number sign-up. The user reads an image captcha, requests an SMS code, enters that
 * code, an optional invitation code and a gender, ticks the service agreement and submits. init
 * finds the views and starts a background captcha download, click wires the buttons, and chang
 * keeps the submit button's state in step with the inputs. Both server calls go through one lazily
 * created UserDAO, whose replies arrive in OnMessageResponse and are matched by URL suffix. A
 * 60-second TimeCount locks the SMS button after a request, and after a successful sign-up
 * handler1 drives getCount through three one-second ticks before closing the activity.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Status;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements BusinessResponse
{
    private LinearLayout top_right_btn;
    private TextView top_right_txt;
    private TextView top_view_text;
    private ImageView back;
    private ImageView im;
    private ImageView iw;
    private ImageView img;// 图片
    private Bitmap bitmap;
    private EditText msg_code;
    private EditText phone_number;
    private EditText brandInvitationCode;
    private TextView send_msg_code;
    private TimeCount time;
    private UserDAO userDao;
    private String phone_number_temp;
    /**
     * "0" stands for the man option and "1" for the woman option; the value is sent unchanged to
     * userRegister.
     */
    private String gender = "0";
    private TextView pwd_reset;
    private SharedPreferences shared;
    private EditText code;// 验证码
    private ImageView check;// 登录协议
    /**
     * Toggled by tapping the check image; the submit button only calls register while this is
     * true.
     */
    private boolean ischeck;// 是否选中登录协议
    private RadioButton ck_man;
    private RadioButton ck_woman;
    private RadioGroup radio_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        // init must run before click and chang, since both dereference views that init looks up;
        // reversing the order would throw NullPointerException.
        init();
        click();
        chang();
        // time is built last; nothing reads it until the user taps the SMS button, which happens
        // after onCreate has returned.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    }
    /**
     * 监听是否有输入
     */
    private void chang()
    {
        // Each watcher acts only after the text has changed and recomputes the submit button from
        // all three fields, so editing any one of them re-evaluates the whole form.
        phone_number.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                changb();
            }
        });
        phone_number.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                changb();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
        });
        brandInvitationCode.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                changb();
            }
        });
    }
    /**
     * 实现点击事件
     */
    private void click()
    {
        // Acts only while woman ("1") is selected; tapping the option that is already selected
        // changes neither the state nor the icons. Both icons are swapped so exactly one shows as
        // selected.
        man.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if ("1".equals(gender))
                {
                    gender = "0";
                    Resources res = getApplicationContext().getResources();
                    Drawable im_gou = res.getDrawable(R.drawable.selected_iconsex);
                    im.setBackgroundDrawable(im_gou);
                    Drawable iw_gou = res.getDrawable(R.drawable.unselected_iconsex);
                    iw.setBackgroundDrawable(iw_gou);
                }
            }
        });
        // Mirror of the man handler: switches gender from "0" to "1" and swaps the two icons.
        wuman.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if ("0".equals(gender))
                {
                    gender = "1";
                    Resources res = getApplicationContext().getResources();
                    Drawable iw_gou = res.getDrawable(R.drawable.selected_iconsex);
                    iw.setBackgroundDrawable(iw_gou);
                    Drawable im_gou = res.getDrawable(R.drawable.unselected_iconsex);
                    im.setBackgroundDrawable(im_gou);
                }
            }
        });
        send_msg_code.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Any exception from validation or the request is only printed; the user sees
                    // no message for it.
                    getMsgCode();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        pwd_reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // pwd_reset acts as the submit button here. The agreement tick is checked
                    // before register validates any field.
                    if (!ischeck)
                    {
                        Util.showToastView(UserRegisterActivity.this, "请勾选下方的服务协议按钮");
                    }
                    else
                    {
                        register();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }
    private LinearLayout man;
    private LinearLayout wuman;
    private TextView tview;
    private TextView title;
    /**
     * 实例化组件
     */
    private void init()
    {
        check = (ImageView) findViewById(R.id.check);
        check.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each tap flips ischeck and swaps the icon to match, so the icon always reflects
                // whether submitting is allowed.
                if (!ischeck)
                {
                    check.setBackgroundResource(R.drawable.select_icon);
                    ischeck = true;
                }
                else
                {
                    check.setBackgroundResource(R.drawable.unselect_icon);
                    ischeck = false;
                }
            }
        });
        // 点击进入服务协议界面
        findViewById(R.id.fuwuxieyi).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/docs/privacypolicy.html";
                // The agreement page opens in SharedWebViewActivity, with its address, titles,
                // description and image passed as extras.
                Intent intent = new Intent(UserRegisterActivity.this, SharedWebViewActivity.class);
                intent.putExtra("weburl", webUrl);
                intent.putExtra("webtitle", "隐私政策和用户协议");
                intent.putExtra("title", "隐私政策和用户协议");
                intent.putExtra("description", "欢迎您了解隐私政策和用户协议");
                intent.putExtra("photo_url", "https://img.example/upload/image/logo.png");
                intent.putExtra("isExtUrl", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        top_right_btn = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_btn.setVisibility(View.GONE);
        top_right_txt = (TextView) findViewById(R.id.top_right_text);
        top_right_txt.setTextColor(0xFF27A0FF);
        top_right_txt.setText("登录");
        top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        top_view_text.setText("");
        back = (ImageView) findViewById(R.id.top_view_back);
        pwd_reset = (TextView) findViewById(R.id.pwd_reset);
        im = (ImageView) findViewById(R.id.im);
        iw = (ImageView) findViewById(R.id.iw);
        msg_code = (EditText) findViewById(R.id.msg_code);
        brandInvitationCode = (EditText) findViewById(R.id.brandInvitationCode);
        man = (LinearLayout) findViewById(R.id.man);
        wuman = (LinearLayout) findViewById(R.id.wuman);
        phone_number = (EditText) findViewById(R.id.phone_number);
        send_msg_code = (TextView) findViewById(R.id.send_msg_code);
        img = (ImageView) findViewById(R.id.img);
        // The captcha is downloaded on a new thread because Android forbids network I/O on the
        // main thread. Tapping the image starts another download to get a fresh code.
        new Thread(new getimg()).start();
        img.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                new Thread(new getimg()).start();
            }
        });
        code = (EditText) findViewById(R.id.code);
    }
    /**
     * 获取短信验证码
     */
    private void getMsgCode()
    {
        final String captcha = code.getText().toString();
        // Checks run in this order: captcha filled, phone filled, phone accepted by
        // Util.isMobileNO. The first check that fails shows its toast and nothing is sent. The
        // captcha is not trimmed, so a lone space counts as filled.
        if ("".equals(captcha))
        {
            Util.showToastView(this, "请填写图中的验证码");
        }
        else
        {
            phone_number_temp = phone_number.getText().toString().trim();
            if (phone_number_temp.length() < 1)
            {
                Util.showToastView(this, R.string.phone_number_can_not_empty);
            }
            else
            {
                Boolean isMobile = Util.isMobileNO(phone_number_temp);
                if (!isMobile)
                {
                    Util.showToastView(this, R.string.phone_number_can_not_format);
                }
                else
                {
                    // The DAO is created once and shared with register, so the listener is
                    // registered only once no matter how many requests follow.
                    if (userDao == null)
                    {
                        userDao = new UserDAO(this);
                        userDao.addResponseListener(this);
                    }
                    // The captcha id passed here is the same literal used in getimg's image URL.
                    // The countdown starts as soon as the request is issued, without waiting for
                    // the server reply.
                    userDao.getRegisterMsgCode(phone_number_temp, time, "10086", captcha);
                    time.start();
                }
            }
        }
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Replies are told apart by the end of the request URL; replies for any other URL are
        // ignored.
        if (url.endsWith("/rs/user/signup"))
        {
            Status sta = Status.fromJson(jo.optJSONObject("status"));
            // Trace: myTimes starts at 3, and ticks at 1 s, 2 s and 3 s bring it to 2, 1 and 0.
            // The third tick calls finish, so the screen closes about three seconds after success.
            // A failed sign-up shows nothing here.
            if (sta.succeed == 1)
            {
                Util.showToastView(UserRegisterActivity.this, R.string.user_register_success);
                handler1.sendEmptyMessageDelayed(33,1000);
            }
        }
        else if (url.endsWith("/rs/user/reg/checkcode.jhtml"))
        {
            Status status1 = Status.fromJson(jo.optJSONObject("status"));
            // On a rejected SMS request a new captcha image is fetched, so the user has to type a
            // fresh code.
            if (status1.succeed != 1)
            {
                new Thread(new getimg()).start();
            }
            else
            {
                Status sta = Status.fromJson(jo.optJSONObject("status"));
                if (sta.succeed == 1)
                {
                    Util.showToastView(this, R.string.get_msg_code_ok);
                }
                else
                {
                    new Thread(new getimg()).start();
                }
            }
        }
    }
    /**
     * 注册
     */
    private void register()
    {
        // This local shadows the field used by getMsgCode, so the number submitted is whatever the
        // field holds now, even if it was edited after the SMS code was requested.
        String phone_number_temp = phone_number.getText().toString().trim();
        String msg_code_temp = msg_code.getText().toString().trim();
        String brandInvitationCode_temp = brandInvitationCode.getText().toString().trim();
        // Only phone and SMS code are required; an empty invitation code is sent as an empty
        // string.
        if (phone_number_temp.length() < 1)
        {
            Util.showToastView(this, R.string.phone_number_can_not_empty);
        }
        else if (msg_code_temp.length() < 1)
        {
            Util.showToastView(this, R.string.msg_code_can_not_empty);
        }
        else
        {
            if (userDao == null)
            {
                userDao = new UserDAO(this);
                userDao.addResponseListener(this);
            }
            userDao.userRegister(phone_number_temp, msg_code_temp, brandInvitationCode_temp, gender);
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (userDao != null)
        {
            userDao.removeResponseListener(this);
        }
        if (time != null)
        {
            time.cancel();
        }
        // Clears pending ticks so getCount can't call finish again once the activity is destroyed.
        handler1.removeMessages(33);
    }
    private void changb()
    {
        // Enabled when at least one of the three fields has text: with only a phone typed, the
        // button turns blue and enabled; with all three cleared, it turns grey and disabled. Text
        // is compared untrimmed, so a single space counts as input.
        if(!"".equals(msg_code.getText().toString())||!"".equals(brandInvitationCode.getText().toString())||!"".equals(phone_number.getText().toString())){
            pwd_reset.setBackgroundResource(R.drawable.a27a0ff);
            pwd_reset.setEnabled(true);
            pwd_reset.setTextColor(0xFFFFFFFF);
        }else{
            pwd_reset.setBackgroundResource(R.drawable.huiseyuanjiaof2);
            pwd_reset.setTextColor(0xFFCCCCCC);
            pwd_reset.setEnabled(false);
        }
    }
    /**
     * Countdown used after a successful sign-up; getCount decrements it once per handler1 tick.
     */
    private int myTimes = 3;
    @SuppressLint("HandlerLeak")
    Handler handler1=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 33:
                getCount();
                // Reschedules itself every second; onDestroy removes any pending tick.
                handler1.sendEmptyMessageDelayed(33,1000);
                break;
            default:
                break;
            }
        }
    };
    /**
     * 读秒计时器
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            // Built in onCreate as 60000 ms total with a 1000 ms step, giving the SMS button a
            // one-minute lock.
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        
        @Override
        public void onFinish()
        {
            // After the minute is up, the button reads as a retry and can be tapped again.
            send_msg_code.setText("重新获取");
            send_msg_code.setClickable(true);
        }
        
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Example: 59000 ms left shows "59秒", and 59999 ms also shows 59 because integer
            // division drops the rest. Clearing clickable on every tick keeps the button locked
            // for the whole countdown.
            send_msg_code.setClickable(false);
            send_msg_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    /**
     * Worker threads can't touch views, so getimg posts message 0 here and the main thread shows
     * the shared bitmap field.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    try
                    {
                        img.setImageBitmap(bitmap);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 获取验证码
    class getimg implements Runnable
    {
        @Override
        public void run()
        {
            // The worker thread writes the shared bitmap field, which the main-thread handler then
            // reads. A null result sends no message, so the previous image stays.
            bitmap = getHttpBitmap(BelvoviaAppConst.SERVER_DEVELOPMENT + "/rs/user/captcha.jhtml?captchaId=10086");
            if (bitmap != null)
            {
                handler.sendEmptyMessage(0);
            }
        }
    }
    
    /**
     * Opens a connection with a 6-second connect timeout and caching off, then decodes the
     * response body. Any exception is printed and null is returned, and decodeStream also returns
     * null for data it can't decode. Because it does network I/O, it must be called off the main
     * thread.
     */
    public static Bitmap getHttpBitmap(String url)
    {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            conn.setConnectTimeout(6000);
            // 设置允许输入
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
     /**
     * 读秒
     */
    private int getCount()
    {
        // Runs once per handler1 tick; when the count reaches 0 it finishes with an upward slide
        // animation. handler1 ignores the return value.
        myTimes--;
        if (myTimes == 0)
        {
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return myTimes;
    }
}
