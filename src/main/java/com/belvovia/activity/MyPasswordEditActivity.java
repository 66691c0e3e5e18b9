/*
 * Lets a signed-in user change their password. The reset button validates three fields locally,
 * and only when every check passes sends the old and new password through a lazily created
 * UserDAO, which answers through OnMessageResponse. On the edit reply the activity blanks uid and
 * sid in both Session and the userInfo preferences, logs out, and opens LoginActivity with an
 * isupdatepwd flag. The DAO listener is registered when the DAO is created and removed in
 * onDestroy.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPasswordEditActivity extends BaseActivity implements BusinessResponse{

	private ImageView back;
	private TextView title;
	private Button top_right_button;
	private EditText old_password;
	private EditText new_password;
	private EditText new_password_again;
	private TextView forget_password;
	private UserDAO userDao;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_password_edit);
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPasswordEditActivity.this.finish();
			}
		});
				
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.password_edit_title);
		
		
		// Any exception from checkPassword is caught here, so a failure only prints a stack trace
		// instead of ending the click handler.
		top_right_button = (Button) findViewById(R.id.pwd_reset);
		top_right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					checkPassword();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		old_password = (EditText) findViewById(R.id.old_password);
		new_password = (EditText) findViewById(R.id.new_password);
		new_password_again = (EditText) findViewById(R.id.new_password_again);
		forget_password = (TextView) findViewById(R.id.forget_password);
		
		forget_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPasswordEditActivity.this, MyPasswordForgetActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Checks run in order and only the first failing one shows a toast. Values are trimmed first,
	 * so whitespace-only input counts as empty. Example: old "abc123" and new "abc12" pass the
	 * empty and same checks but fail the length check because 5 < 6.
	 */
	private void checkPassword(){
		try {
			String old_password_temp = old_password.getText().toString().trim();
			String new_password_temp = new_password.getText().toString().trim();
			String new_password_again_temp = new_password_again.getText().toString().trim();
			
			if(old_password_temp.length() < 1 || new_password_temp.length() < 1) {
				Util.showToastView(MyPasswordEditActivity.this, R.string.password_can_not_empty);
			}else if(old_password_temp.equals(new_password_temp)) {
				Util.showToastView(MyPasswordEditActivity.this, R.string.password_can_not_same);
			}else if(new_password_temp.length() < 6) {
				Util.showToastView(MyPasswordEditActivity.this, R.string.new_password_length);
			}else if(!new_password_temp.equals(new_password_again_temp)) {
				Util.showToastView(MyPasswordEditActivity.this, R.string.new_password_not_same);
			}else {
				// The DAO is created and registered as listener only once; later clicks reuse it,
				// so the listener is not added twice.
				if (userDao == null) {
					userDao = new UserDAO(MyPasswordEditActivity.this);
					userDao.addResponseListener(MyPasswordEditActivity.this);
				}
				userDao.editPassword(old_password_temp, new_password_temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {

		// Only the password edit endpoint is handled; a reply for any other URL reaching this
		// listener is ignored.
		if (url.endsWith("/rs/user/pwd/edit")) {					
			
			Util.showToastView(MyPasswordEditActivity.this, R.string.password_edit_success);

			Intent intent = new Intent(this, LoginActivity.class);
			boolean isupdatepwd = true;
			intent.putExtra("isupdatepwd", isupdatepwd);
			// Both the in-memory Session fields and the persisted uid and sid are blanked, so the
			// old session is not reused after the password changes.
			SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
			Session.getInstance();
			Session.uid = "";
			Session.sid = "";
			shared.edit().putString("uid", "").commit();
			shared.edit().putString("sid", "").commit();
			Util.ismyIndex=true;
			// 注销、清除账号信息
			if (userDao != null) {
				userDao.logout();
			}
			// The result is set before finish so that a caller that started this screen for a
			// result receives code 1001011 with the same intent.
			setResult(1001011, intent);
			startActivity(intent);
			finish();
		}
	}
	
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Unregistering keeps the DAO from calling back into a destroyed activity; the null
	        // check covers the case where no request was ever sent.
	        if (userDao != null) {
	        	userDao.removeResponseListener(this);
	       }
	    }

}
