/*
 * Binds a phone number to a WeChat login: the user enters a phone number and an SMS code, while an
 * image captcha is fetched on a background thread and shown through a main-thread handler. Asking
 * for a code validates the number, asks UserDAO to send it and starts a 60-second countdown that
 * locks the send button. Registering sends the phone, the code and the launch intent's WeChat
 * name, icon and sex extras. UserDAO replies arrive in OnMessageResponse, which shows toasts,
 * refetches the captcha after a failed code request, and after a successful check-mobile status
 * starts a one-second message loop that closes the screen after three ticks. onDestroy detaches
 * the listener and stops both the timer and that loop.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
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

public class WxRegistActivity extends BaseActivity implements BusinessResponse,  android.view.View.OnClickListener {
	private Button pwd_reset;
	private ImageView back;
	private TextView title;
	private ImageView im, iw;
	private SharedPreferences shared;
	/**
	 * Countdown built in onCreate after the views are bound; getMsgCode starts it and onDestroy
	 * cancels it.
	 */
	private TimeCount time;
	private TextView send_msg_code;
	private EditText msg_code, brandInvitationCode, phone_number;
	private TextView line,tview,tips,top_view_text;
	/**
	 * Selected gender, "0" or "1"; taps on man and wuman only flip it when it differs, and each
	 * flip swaps which of im and iw gets the highlighted drawable.
	 */
	private String gender = "0";
	private UserDAO userDao;
	/**
	 * Trimmed phone number from the last code request that passed the empty check.
	 */
	private String phone_number_temp;
	private String openId;
	private LinearLayout man,wuman;
	private RadioGroup radio_btn;
	private RadioButton ck_woman, ck_man;

	private ImageView img;
	private EditText code;
	/**
	 * Latest captcha image, written by the getimg thread and read by handler when message 0
	 * arrives.
	 */
	private Bitmap bitmap;
	/**
	 * Ticks left before the screen closes after a successful binding; getCount decrements it, so
	 * three one-second messages take it from 3 to 0.
	 */
	private int myTimes = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxregist_activity);
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		openId = getIntent().getStringExtra("openId");
		userDao = new UserDAO(this);
		userDao.addResponseListener(this);
		// The openId extra is handed to the DAO before any request is made.
		userDao.openId=openId;

		// init must run first, because click and chang attach listeners to the views it looks up.
		init();
		click();
		chang();
		// A total of 60000 ms with a 1000 ms interval gives about sixty ticks, each showing the
		// whole seconds left.
		time = new TimeCount(60000, 1000);

	}

	/**
	 * Both phone_number watchers and the invitation-code watcher call changb after every edit to
	 * refresh the submit button's state.
	 */
	private void chang() {
		phone_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				changb();
			}
		});

		phone_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				changb();
			}
		});

		brandInvitationCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				changb();
			}
		});

	}

	private void click() {
		man.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only when woman is currently selected, so a second tap on man changes
				// nothing.
				if ("1".equals(gender)) {
					gender = "0";
					Resources resources = getApplicationContext().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.sexpickt);
					im.setBackgroundDrawable(drawable);
					iw.setBackgroundDrawable(resources.getDrawable(R.drawable.sexpick));
					
				}
				
			}
		});
		
		wuman.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("0".equals(gender)) {
					gender = "1";
					Resources resources = getApplicationContext().getResources();
					Drawable drawable = resources.getDrawable(R.drawable.sexpickt);
					iw.setBackgroundDrawable(drawable);
				    im.setBackgroundDrawable(resources.getDrawable(R.drawable.sexpick));
				}
				
			}
		});
		send_msg_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exceptions from the request are printed and swallowed so the click handler
				// returns normally.
				try {
					getMsgCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		pwd_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					register();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		tips=(TextView)findViewById(R.id.tips);
		tips.setText("绑定手机号");
		top_view_text=(TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		line=(TextView)findViewById(R.id.line);
		line.setVisibility(View.GONE);
		top_view_text.setText("手机号注册");
		back = (ImageView) findViewById(R.id.top_view_back);
		pwd_reset = (Button) findViewById(R.id.pwd_reset);
		im = (ImageView) findViewById(R.id.im);
		iw = (ImageView) findViewById(R.id.iw);
		msg_code =(EditText) findViewById(R.id.msg_code);
		brandInvitationCode =(EditText) findViewById(R.id.brandInvitationCode);
		// The invitation field is hidden, but changb still includes its text in the all-empty
		// check.
		brandInvitationCode.setVisibility(View.GONE);
		man=(LinearLayout) findViewById(R.id.man);
		wuman=(LinearLayout) findViewById(R.id.wuman);
		phone_number =(EditText) findViewById(R.id.phone_number);
		send_msg_code = (TextView) findViewById(R.id.send_msg_code);

		img = (ImageView) findViewById(R.id.img);
		// The first captcha is fetched as soon as the views exist, and tapping the image fetches a
		// new one.
		new Thread(new getimg()).start();
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread(new getimg()).start();

			}
		});
		
		code = (EditText) findViewById(R.id.code);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取短信验证码
	 */
	private void getMsgCode() {
		phone_number_temp = phone_number.getText().toString().trim();
		// An empty number, after trimming, only shows a toast; a non-empty one must also pass
		// Util.isMobileNO before anything is sent.
		if (phone_number_temp.length() < 1) {
			Util.showToastView(this, R.string.phone_number_can_not_empty);
		} else {
			Boolean isMobile = Util.isMobileNO(phone_number_temp);
			if (!isMobile) {
				Util.showToastView(this, R.string.phone_number_can_not_format);
			} else {
				// If the DAO is missing, it is rebuilt and registered as a listener again so that
				// replies still reach OnMessageResponse.
				if (userDao == null) {
					userDao = new UserDAO(this);
					userDao.addResponseListener(this);
				}
				userDao.getWXRegisterMsgCode(phone_number_temp, time);
				// The countdown starts as soon as the request is issued, before any reply, so the
				// send button locks even if the reply reports a failure.
				time.start();
			}
		}
	}

	/**
	 * 网络请求返回
	 * 
	 * @param url
	 * @param jo
	 * @param status
	 * @throws JSONException
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// On success, a toast is shown and message 33 is posted one second later, which starts the
		// getCount loop on handler1.
		if (url.endsWith("/rs/user/checkMobile")) {
			Status sta = Status.fromJson(jo.optJSONObject("status"));
			if (sta.succeed == 1) {
				Util.showToastView(this, "手机号绑定成功");
				handler1.sendEmptyMessageDelayed(33, 1000);
			}
		} else if (url.endsWith("/rs/user/getWeixiMobileCode")) {
			Status sta = Status.fromJson(jo.optJSONObject("status"));
			// A failed code request reloads the captcha so that a fresh image replaces the old
			// one.
			if (sta.succeed != 1) {
				new Thread(new getimg()).start();
			} else {
				Status so = Status.fromJson(jo.optJSONObject("status"));
				if (so.succeed != 1) {
					new Thread(new getimg()).start();
				} else if (so.succeed == 1) {
					Util.showToastView(this, "短信发送成功，请查收短信");
				} else {
					Util.showToastView(this, so.error_desc);
				}
			}
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		String phone_number_temp = phone_number.getText().toString().trim();
		String msg_code_temp = msg_code.getText().toString().trim();

		// The phone field is checked before the code field, so only the first empty field is
		// reported.
		if (phone_number_temp.length() < 1) {
			Util.showToastView(WxRegistActivity.this, R.string.phone_number_can_not_empty);
		} else if (msg_code_temp.length() < 1) {
			Util.showToastView(WxRegistActivity.this, R.string.msg_code_can_not_empty);
		} else {
			if (userDao == null) {
				userDao = new UserDAO(this);
				userDao.addResponseListener(this);
			}
			// The WeChat name, icon and sex come from the launching intent's extras, not from the
			// form.
			userDao.wxname=getIntent().getStringExtra("wxname");
			userDao.wxicon=getIntent().getStringExtra("wxicon");
			userDao.sex=getIntent().getStringExtra("sex");
			userDao.WXuserRegister(phone_number_temp, msg_code_temp);
		}
	}

	/**
	 * 自定义倒计时类
	 */

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			send_msg_code.setText("重新获取");
			send_msg_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button unclickable and shows the whole seconds left; for
			// example, 42500 ms left shows "42秒". onFinish restores the label and clickability.
			send_msg_code.setClickable(false);
			send_msg_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (userDao != null) {
			userDao.removeResponseListener(this);
		}
		if (time != null)
			time.cancel();
		// Dropping the pending message 33 stops the close loop from calling setResult and finish
		// after the activity is destroyed.
		handler1.removeMessages(33);
	}

	private void changb() {
		// The button is disabled and greyed only when all three fields are empty; typing a single
		// digit in the phone field enables it.
		if ("".equals(msg_code.getText().toString()) && "".equals(brandInvitationCode.getText().toString())
				&& "".equals(phone_number.getText().toString())) {
			pwd_reset.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			pwd_reset.setEnabled(false);
			pwd_reset.setTextColor(Color.LTGRAY);
		} else {
			pwd_reset.setBackgroundResource(R.drawable.lanseyuanjiao);
			pwd_reset.setEnabled(true);
			pwd_reset.setTextColor(Color.WHITE);
		}
	}

	/**
	 * 
	 * @param url
	 *            网络图片的路径
	 * @return 网络图片
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		// Any exception while opening, reading or closing the connection is printed and null is
		// returned; decodeStream also yields null for data it cannot decode.
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			conn.setConnectTimeout(6000);// 设置超时时间为6000毫秒
			conn.setDoInput(true);
			conn.setUseCaches(false);// 不使用缓存
			// 获得输入流
			InputStream inputStream = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取图片验证码线程
	 */
	class getimg implements Runnable {
		@Override
		public void run() {
			// Runs off the main thread because it blocks on the network; a null result sends no
			// message, so the previous image stays in place.
			bitmap = getHttpBitmap(BelvoviaAppConst.SERVER_DEVELOPMENT + "/rs/user/captcha.jhtml?captchaId=1001");
			if (bitmap != null) {
				// 获取到图片 发送给handler
				handler.sendEmptyMessage(0);
			}
		}
	}

	// 通过 handler 更新ui
	private Handler handler = new Handler() {
		// The handler is created during construction on the main thread, so handleMessage runs
		// there and may touch img; only what 0 is handled.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					img.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private int getCount() {
		myTimes--;

		// Example: message 33 at 1 s makes myTimes 2 and reposts, at 2 s it becomes 1, and at 3 s
		// it reaches 0, so the screen closes about three seconds after the success toast. Result
		// 10023 carrying openId is set only when openId is non-empty; otherwise the screen
		// finishes without setting a result.
		if (myTimes == 0) {
			if (!TextUtil.isEmpty(openId)) {
				Intent data = new Intent();
				data.putExtra("openId", openId);
				setResult(10023, data);
			}
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		return myTimes;
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				// The message re-posts itself every second until getCount reaches 0.
				if (getCount() > 0) {
					handler1.sendEmptyMessageDelayed(33, 1000);
				}
				break;
			}
		}
	};
}
