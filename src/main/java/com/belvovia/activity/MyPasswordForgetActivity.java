/*
 * Resets a forgotten password using a phone number and an SMS code. The send button validates the
 * phone number, asks UserDAO to send a code and starts a 60-second TimeCount that locks the button
 * and shows the remaining seconds. The reset button sends phone and code through the same lazily
 * created DAO. OnMessageResponse tells the two replies apart by URL suffix: a checkcode reply only
 * shows a toast, while a reset reply clears the session, stored ids, the taxi token and the
 * current passenger, then opens LoginActivity. onDestroy unregisters the DAO listener and cancels
 * the timer.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.taxi.entity.Passenger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPasswordForgetActivity extends BaseActivity implements BusinessResponse{

	private ImageView back;
	private TextView title;
	private EditText msg_code;
	private EditText phone_number;
	private TextView send_msg_code;
	private TextView pwd_reset;
	private UserDAO userDao;	
	
	private TimeCount time; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_my_password_forget);
		
		// 60000 ms in total with 1000 ms ticks gives about one onTick per second, after which
		// onFinish makes the button usable again.
		time = new TimeCount(60000, 1000);
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setVisibility(View.VISIBLE);
		title.setText("重置登录密码");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPasswordForgetActivity.this.finish();
			}
		});
				
		
		msg_code = (EditText) findViewById(R.id.msg_code);
		phone_number = (EditText) findViewById(R.id.phone_number);
		
		send_msg_code = (TextView) findViewById(R.id.send_msg_code);
		pwd_reset = (TextView) findViewById(R.id.pwd_reset);
		
		// Recomputing the reset button's look after every edit of the phone field keeps its colors
		// in step with the input.
		phone_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {

				btnstatus();
			}
		});
		
		
		msg_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		
		send_msg_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
					resetPassword();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Only length is checked: an empty number gets the empty toast, one shorter than 11 characters
	 * (for example 10 digits) gets the format toast, and 11 or more passes.
	 */
	private void getMsgCode(){
		String phone_number_temp = phone_number.getText().toString().trim();
		if(phone_number_temp.length() < 1) {
			Util.showToastView(MyPasswordForgetActivity.this, R.string.phone_number_can_not_empty);
		}else if(phone_number_temp.length() < 11) {
			Util.showToastView(MyPasswordForgetActivity.this, R.string.phone_number_can_not_format);
		}else {
			if (userDao == null) {
				userDao = new UserDAO(MyPasswordForgetActivity.this);
				userDao.addResponseListener(MyPasswordForgetActivity.this);
			}
			// The timer is handed to the DAO and also started right after the request, so the send
			// button is locked while the code is on its way.
			userDao.getForgetMsgCode(phone_number_temp,time);
			time.start();
		}
	}
	
	
	/**
	 * Only emptiness of the phone and code is checked here; neither value is length-checked before
	 * the request.
	 */
	private void resetPassword(){
		String phone_number_temp = phone_number.getText().toString().trim();
		String msg_code_temp = msg_code.getText().toString().trim();
		if(phone_number_temp.length() < 1) {
			Util.showToastView(MyPasswordForgetActivity.this, R.string.phone_number_can_not_empty);
		}else if(msg_code_temp.length() < 1) {
			Util.showToastView(MyPasswordForgetActivity.this, R.string.msg_code_can_not_empty);
		}else {
			// Whichever of the two buttons is pressed first creates the DAO and registers this
			// activity once; the other button reuses it.
			if (userDao == null) {
				userDao = new UserDAO(MyPasswordForgetActivity.this);
				userDao.addResponseListener(MyPasswordForgetActivity.this);
			}
			userDao.resetPassword(phone_number_temp, msg_code_temp);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {

		// Reset success clears all login state this screen touches: the DAO logout, the Session
		// and userInfo ids, the taxiToken in the default preferences, and the app's current
		// passenger, which is replaced by a new empty Passenger.
		if (url.endsWith("/rs/user/forget/reset")) {					
			
			Util.showToastView(MyPasswordForgetActivity.this, R.string.password_reset_success);

			Intent mIntent = new Intent();
			// Result code 2 is set before finishing so a caller waiting for a result can tell that
			// a reset happened.
			setResult(2, mIntent);
			// 注销、清除账号信息
			if (userDao != null) {
				userDao.logout();
			}
			SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	        Session.getInstance();
	        Session.uid = "";
	        Session.sid = "";
	        shared.edit().putString("uid", "").commit();
	        shared.edit().putString("sid", "").commit();
	        Util.ismyIndex=true;
	        shared.edit().commit();
	        
	        PreferenceManager.getDefaultSharedPreferences(MyPasswordForgetActivity.this)
	    	.edit()
	    	.putString("taxiToken", "")
	    	.commit();
	        
	        ((BelvoviaApp)getApplication()).SetCurPassenger(new Passenger());
	        
	        Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
            // Called right after finish, so it replaces the default animation for leaving this
            // screen.
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}else if(url.endsWith("/rs/user/forget/checkcode")){
			Util.showToastView(MyPasswordForgetActivity.this, R.string.get_msg_code_ok);
		}
	}
	
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        if (userDao != null) {
	        	userDao.removeResponseListener(this);
	       }
	        
	        // Cancelling stops further ticks that would otherwise keep updating the text view of a
	        // destroyed activity.
	        if(time != null){
	        	time.cancel();
	        }
	 }
	 
	 /**
	  * It is a non-static inner class, so its callbacks can change send_msg_code directly.
	  */
	 class TimeCount extends CountDownTimer {        
	        public TimeCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	        }        
	        @Override
	        public void onFinish() {//计时完毕时触发  
	        	send_msg_code.setText("重新获取");
	        	send_msg_code.setClickable(true);
	        }        
	        @Override
	        public void onTick(long millisUntilFinished){//计时过程显示  
	        	// Clickability is switched off on every tick, and the label shows whole seconds by
	        	// integer division. For example, 42500 ms left shows 42 followed by the seconds
	        	// unit.
	        	send_msg_code.setClickable(false);
	        	send_msg_code.setText(millisUntilFinished /1000 + "秒");
	        }
	    }
	
	/**
	 * The reset button gets the first background and light gray text only when both fields are
	 * exactly empty. Any text in either field, even spaces, since nothing is trimmed here,
	 * switches it to the other background with white text.
	 */
	public void btnstatus() {
		if (("").equals(phone_number.getText().toString()) && ("").equals(msg_code.getText().toString())) {
			pwd_reset.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			pwd_reset.setTextColor(Color.LTGRAY);
		} else {
			pwd_reset.setBackgroundResource(R.drawable.lanseyuanjiao);
			pwd_reset.setTextColor(Color.WHITE);
		}
	}

}
