/*
 * Settings screen for the server URL and the runtime environment. Saving writes the edited URL
 * into both BelvoviaAppConst server constants and stores it under "serverUrl" in the private
 * "userInfo" preferences. The environment row switches BeeQuery.enviroment between 2 and 1 and
 * calls showBug or removeBug on the app. The session row logs out through the parent activity.
 * Every action, including back, closes the screen; OnMessageResponse does nothing.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CommitPrefEdits")
public class AppConstSettingActivity extends BaseActivity implements BusinessResponse {
	private ImageView back;
	private LinearLayout finish;
	private TextView title;
	SharedPreferences shared;
	/**
	 * Created once in onCreate and reused for each save.
	 */
	SharedPreferences.Editor editor;
	private EditText serverUrl;
	private FrameLayout invalidSession;
	private FrameLayout env;
	private TextView envText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appconst_setting);
		shared = getBaseContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("应用服务设置");

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		back.setVisibility(View.VISIBLE);
		
		serverUrl = (EditText) findViewById(R.id.appconst_server_url);
		
		invalidSession = (FrameLayout) findViewById(R.id.appconst_invalid_session);
		invalidSession.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Requires this activity to be hosted inside BelvoviaMainActivity; otherwise
				// getParent() is null or the cast fails.
				getMainActivity().logout();
				Util.showToastView(getApplicationContext(), R.string.appconst_session_invalid_success);
				finish();
			}
		});
		
		env = (FrameLayout) findViewById(R.id.appconst_env);
		envText = (TextView) findViewById(R.id.appconst_env_text);
		// The value 2 is labelled development mode; any other value is labelled production mode.
		if (BeeQuery.enviroment == 2) {
			envText.setText("开发模式");
		} else {
			envText.setText("产品模式");
		}
		env.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: 2 becomes 1 and removeBug runs; any other value, such as 1, becomes 2
				// and showBug runs.
				if (BeeQuery.enviroment == 2) {
					BeeQuery.enviroment = 1;
					envText.setText("产品模式");
					ZalteZaApp.getInstance().removeBug();
				}
				else {
					BeeQuery.enviroment = 2;
					envText.setText("开发模式");
					ZalteZaApp.getInstance().showBug(getApplicationContext());									
				}
				finish();
			}
		});
		
		finish = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
		finish.setVisibility(View.VISIBLE);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = serverUrl.getText().toString();
				// Both constants get the same URL, so either environment uses it. commit writes
				// synchronously, before the toast appears.
				BelvoviaAppConst.SERVER_PRODUCTION = url;
				BelvoviaAppConst.SERVER_DEVELOPMENT = url;				
				editor.putString("serverUrl", url);
				editor.commit();
				Util.showToastView(getApplicationContext(), R.string.appconst_url_save_success);
				finish();
			}
		});
		
		// The field is prefilled from SERVER_PRODUCTION only; after a save from this screen both
		// constants hold that value.
		serverUrl.setText(BelvoviaAppConst.SERVER_PRODUCTION);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

	protected BelvoviaMainActivity getMainActivity() {
		return (BelvoviaMainActivity) getParent();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.view_null);
	}
}
