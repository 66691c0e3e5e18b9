/*
 * Provides a settings screen for the server address and the run environment. Saving copies the
 * typed address into both ManagerAppConst server fields and into the "serverUrl" key of the
 * private "managerInfo" preferences. The environment row flips BeeQuery.enviroment between 2 and 1
 * and calls showBug or removeBug on the app to match. The session row logs out through the hosting
 * main activity, and each of these actions closes the screen.
 */
package com.telsavan.manager.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerBaseActivity;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAppConstSettingActivity extends ManagerBaseActivity implements BusinessResponse {
	private ImageView back;
	private TextView title;
	private EditText serverUrl;
	private FrameLayout invalidSession, env;
	private TextView envText;
	private LinearLayout finish;
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_appconst_setting);
		
        // The editor is created once here and reused by the save button.
        shared = getBaseContext().getSharedPreferences("managerInfo", android.content.Context.MODE_PRIVATE);
        editor = shared.edit();
		
		
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("应用服务设置");
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setVisibility(View.VISIBLE);
		
		serverUrl = (EditText) findViewById(R.id.appconst_server_url);
		
		invalidSession = (FrameLayout) findViewById(R.id.appconst_invalid_session);
		invalidSession.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// invalidManagerSession
				getMainActivity().logout();
				Util.showToastView(getApplicationContext(), R.string.manager_appconst_session_invalid_success);
				finish();
			}
		});
		
		env = (FrameLayout) findViewById(R.id.appconst_env);
		envText = (TextView) findViewById(R.id.appconst_env_text);
		// 2：开发模式，1：产品模式
		if (BeeQuery.enviroment == 2) {
			envText.setText("开发模式");
		} else {
			envText.setText("产品模式");
		}
		env.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Any value other than 2 counts as product mode, so a tap from such a value always
				// switches to 2.
				if (BeeQuery.enviroment == 2) {
					BeeQuery.enviroment = 1;
					envText.setText("产品模式");

					ZalteZaApp.getInstance().removeBug();
				} else {
					BeeQuery.enviroment = 2;
					envText.setText("开发模式");

					ZalteZaApp.getInstance().showBug(getApplicationContext());
				}

				finish();
			}
		});
		
		finish = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
		finish.setVisibility(View.VISIBLE);
		finish.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String oldServerAddress = serverUrl.getText().toString();

				// Both constants get the same address, so after a save they no longer differ
				// between modes; commit writes to storage before the screen finishes.
				ManagerAppConst.SERVER_PRODUCTION = oldServerAddress;
				ManagerAppConst.SERVER_DEVELOPMENT = oldServerAddress;
				
				
				editor.putString("serverUrl", oldServerAddress);
				editor.commit();

				Util.showToastView(getApplicationContext(), R.string.manager_appconst_url_save_success);

				finish();
			}
		});
		
		// Prefilled from the production constant, which after a save equals the development one as
		// well.
		serverUrl.setText(ManagerAppConst.SERVER_PRODUCTION);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
	}

	/**
	 * getParent is non-null only when this activity is embedded in another. The cast expects that
	 * parent to be a BelvoviaMainActivity, which the session row depends on for logout.
	 */
	protected BelvoviaMainActivity getMainActivity() {
		return (BelvoviaMainActivity) getParent();
	}
}
