/*
 * Signs a manager in with a name and an SMS verification code. Tapping the code button asks the
 * user DAO for a code, and the server's reply starts a one-minute countdown on that button.
 * Tapping login checks both fields and sends them through the manager DAO. All three DAOs report
 * to OnMessageResponse, which tells replies apart by URL suffix. A login reply stores the manager
 * id and name in preferences, clears the member session, returns result 99 and requests a user
 * token before closing.
 */
package com.belvovia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.protocol.ManagerApiInterface;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.utils.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminCodeLoginActivity extends BaseActivity implements BusinessResponse
{
	private LinearLayout top_view_back;
	private AutoCompleteTextView login_name;
	private EditText login_password;
	private TextView getcode;
	private TextView loging_btn;
	private UserDAO userDao;
	private String LoginName;
	private HomeDAO homeDao;

	/**
	 * LoginName is read first because initView pre-fills the name box from it. The click handlers
	 * set up in addclick reach userDao only when tapped, and initdata has created it by then.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admincodeloginactivity);

		LoginName = getIntent().getStringExtra("loginName");
		initView();
		addclick();
		initdata();
		setHideBar();
	}

	private void initView()
	{
		top_view_back = (LinearLayout) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Goes back by explicitly starting LoginActivity, then finishes this screen.
				Intent intent = new Intent(AdminCodeLoginActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		login_name = (AutoCompleteTextView) findViewById(R.id.login_name);
		if (!TextUtil.isEmpty(LoginName))
		{
			login_name.setText(LoginName);
		}

		login_password = (EditText) findViewById(R.id.login_password);
		getcode = (TextView) findViewById(R.id.getcode);
		loging_btn = (TextView) findViewById(R.id.loging_btn);

	}

	private void addclick()
	{
		getcode.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Sends the box text untrimmed, whereas submit trims it before logging in.
				userDao.getLoginMsgCode(login_name.getText().toString());
			}
		});

		loging_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				submit();
			}
		});
	}

	private void initdata()
	{
		userDao = new UserDAO(this);
		userDao.addResponseListener(this);

		managerUserDAO = new ManagerUserDAO(this);
		managerUserDAO.addResponseListener(this);

		homeDao = new HomeDAO(AdminCodeLoginActivity.this);
		homeDao.addResponseListener(AdminCodeLoginActivity.this);

		// All four preference files are written by the login reply: passwordFile, managerInfo,
		// logininfor and userInfo.
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		mshare = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
	}

	private ManagerUserDAO managerUserDAO;
	/**
	 * Set by submit and read again in OnMessageResponse, so the stored last login name is the
	 * trimmed value that was sent.
	 */
	String id;
	String password;

	private void submit()
	{
		id = login_name.getText().toString().trim();
		password = login_password.getText().toString().trim();

		// An empty name is checked before an empty code, so when both are blank only the name
		// prompt shows.
		if (TextUtil.isEmpty(id))
		{
			Toast.makeText(AdminCodeLoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (TextUtil.isEmpty(password)) {
			Toast.makeText(AdminCodeLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			managerUserDAO.login(id, password, 1L);
		}
	}

	private SharedPreferences sp; // 密码存储sp
	private SharedPreferences loginshared;
	private SharedPreferences shared;
	private SharedPreferences mshare;
	private SharedPreferences.Editor editor;

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/rs/manager/getLandingSmsCode"))
		{
			// 60000 ms in total with 1000 ms ticks, so the button counts down in about 60 steps.
			CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(getcode, 60000, 1000);
			countDownTimerUtils.start();
		}
		
		if (url.endsWith(ManagerApiInterface.MANAGER_USER_LOGIN))
		{
			managerUserDAO.getAuthories();
			Util.iscodelogin = true;

			sp.edit().putString("last_login_name", id).commit();

			mshare = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
			editor = mshare.edit();
			editor.putString("uid", ManagerUserDAO.user.id);
			editor.commit();

			editor = loginshared.edit();
			editor.putInt("logininfor", 0);
			editor.commit();

			editor = shared.edit();
			// A manager login clears the member uid and sid both in memory and in userInfo.
			Session.getInstance().uid = "";
			Session.sid = "";
			editor.putString("uid", "");
			editor.putString("sid", "");
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("login", true);

			// Result code 99 with login=true tells the caller a login happened.
			setResult(99, intent);

			if (!BelvoviaTabsFragment.singSelect)
				BelvoviaMainActivity.getActivity().change();

			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			PushManager.listTags(this);

			// This local sp shadows the passwordFile field. It reads the value committed just
			// above, so logininfor is 0 here.
			SharedPreferences sp = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			int logininfor = sp.getInt("logininfor", 0);

			// Recreated only if missing, so the token request has this activity registered as its
			// listener.
			if (homeDao == null)
			{
				homeDao = new HomeDAO(this);
				homeDao.addResponseListener(this);
			}
			homeDao.getusertoken(logininfor);

			finish();
		}

		if (url.endsWith("/rs/rongCloud/getToken"))
		{
			String token = homeDao.token;
		}
	};
}
