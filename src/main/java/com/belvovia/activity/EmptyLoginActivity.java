/*
 * Shows a password-only re-login dialog for the account already known to the app and finishes the
 * activity when the dialog is dismissed or closed. The int extra "type" picks the path: 1 logs in
 * through ManagerUserDAO and saves to the adminpsd preferences, while any other value uses UserDAO
 * and userpsd. showview fills in a masked phone and, when the saved name matches that phone, a
 * saved password; the confirm button then logs in with that phone and the typed password.
 * OnMessageResponse handles the two login urls: it records the login flag, saves the password
 * encrypted under the phone, clears the other path's session ids, updates the main activity, and
 * requests a user token before finishing.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.AESUtil;
import com.belvovia.Util;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.utils.SuiShouLocalFile;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyLoginActivity extends BaseActivity implements BusinessResponse
{
	/**
	 * Opened through SuiShouLocalFile; the manager login reply writes its flag here, while the
	 * other writes in this class open the "logininfor" file directly.
	 */
	private SharedPreferences sharedPreferences;
	private int type;
	private HomeDAO homeDao;
	private UserDAO userDAO;
	private ManagerUserDAO managerUserDAO;
	private SharedPreferences adminpsd;
	private SharedPreferences userpsd;
	/**
	 * name is set once in showview to the displayed phone, and psd is set on each confirm click.
	 * Both are read again when the login reply arrives, so the saved password is the one that was
	 * sent.
	 */
	private String name;
	private String psd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sharedPreferences = SuiShouLocalFile.sp(EmptyLoginActivity.this, SuiShouLocalFile.logininfor);
		type = getIntent().getIntExtra("type", 0); // 0 经纪人 ,1 管理员
		userDAO = new UserDAO(this);
		userDAO.addResponseListener(this);
		managerUserDAO = new ManagerUserDAO(this);
		managerUserDAO.addResponseListener(this);
		adminpsd = getSharedPreferences("adminpsd", Context.MODE_PRIVATE);
		userpsd = getSharedPreferences("userpsd", Context.MODE_PRIVATE);
		showview();
		Util.deletetag(EmptyLoginActivity.this);

	}

	private void showview()
	{
		LayoutInflater inflater = LayoutInflater.from(EmptyLoginActivity.this);
		View view = inflater.inflate(R.layout.new_admin_and_uer_login, null);
		// Touching outside the dialog dismisses it, and the dismiss listener below then finishes
		// the activity.
		final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		mDialog.setOnDismissListener(new OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
		final TextView clos = (TextView) view.findViewById(R.id.close);
		clos.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		TextView textView = (TextView) view.findViewById(R.id.otheruser);

		// Declared final so the click listeners below can write the logininfor flag.
		final SharedPreferences loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		final Editor logineditor = loginshared.edit();
		String phone = null;
		if (type == 1)
		{
			textView.setText("其他管理员>>");
			// The two switch links write opposite flags: this one stores 0 and the other stores 1,
			// the same values the manager and user login replies write.
			textView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Util.ismyIndex = true;
					logineditor.putInt("logininfor", 0);
					logineditor.commit();
					if (userDAO == null)
					{
						userDAO = new UserDAO(EmptyLoginActivity.this);
						userDAO.addResponseListener(EmptyLoginActivity.this);
					}
					Util.stlist.clear();
					PushManager.listTags(EmptyLoginActivity.this);
					userDAO.logout();
					BelvoviaMainActivity.getActivity().change();
					finish();
				}
			});
			phone = UserDAO.getUser(EmptyLoginActivity.this).phone;

		}
		else
		{
			textView.setText("其他经纪人>>");
			textView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					logineditor.putInt("logininfor", 1);
					logineditor.commit();

					if (managerUserDAO == null)
					{
						managerUserDAO = new ManagerUserDAO(EmptyLoginActivity.this);
					}
					Util.ismyIndex = true;
					managerUserDAO.logout();
					Util.stlist.clear();
					PushManager.listTags(EmptyLoginActivity.this);

					BelvoviaMainActivity.getActivity().change();
					finish();
				}
			});
			phone = ManagerUserDAO.user.phone;
		}

		// username_ holds the name saved after the last successful login on this path; the saved
		// password is offered only when it equals the current phone.
		String username_ = "";
		if (type == 1)
			username_ = getSharedPreferences("adminpsd", Context.MODE_PRIVATE).getString("name", "");
		else
			username_ = getSharedPreferences("userpsd", Context.MODE_PRIVATE).getString("name", "");

		if (!isempty(phone))
		{

			Util.showToastView(EmptyLoginActivity.this, "数据获取失败，请退出登录重试");
			finish();
		}
		TextView username = (TextView) view.findViewById(R.id.username);
		// Masks the characters at indexes 3 to 6 inclusive; for example, 01234567890 becomes
		// 012****7890. A phone of six characters or fewer is shown unchanged, and string
		// concatenation would print a null phone as the text null.
		if (!TextUtil.isEmpty(phone) && phone.length() > 6)
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < phone.length(); i++)
			{
				char c = phone.charAt(i);
				if (i >= 3 && i <= 6)
				{
					sb.append('*');
				}
				else
				{
					sb.append(c);
				}
			}
			username.setText("用户(" + sb.toString() + ")");
		}
		else
		{
			username.setText("用户(" + phone + ")");
		}
		final EditText editText = (EditText) view.findViewById(R.id.password);
		if (type == 1)
		{

			// Uses the AES-decrypted value stored under the phone first. If there is none, or it
			// decrypts to empty, it falls back to the plain value stored under "localpsd" plus the
			// phone. A decrypt exception is printed and leaves the field unchanged.
			if (!TextUtil.isEmpty(username_) && username_.equals(phone))
			{
				String strEnc = "";
				strEnc = getSharedPreferences("adminpsd", Context.MODE_PRIVATE).getString(username_, "");
				String strDes = "";
				try
				{
					if (strEnc.trim().length() > 0)
					{
						strDes = AESUtil.decrypt(strEnc);
					}
					if (!TextUtil.isEmpty(strDes))
					{
						editText.setText(strDes);
					}
					else
					{
						editText.setText(getSharedPreferences("adminpsd", Context.MODE_PRIVATE).getString("localpsd" + username_, ""));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{

			// Same lookup as above, but against the userpsd preferences.
			if (!TextUtil.isEmpty(username_) && username_.equals(phone))
			{
				String strEnc = "";
				strEnc = getSharedPreferences("userpsd", Context.MODE_PRIVATE).getString(username_, "");
				String strDes = "";
				try
				{
					if (strEnc.trim().length() > 0)
					{
						strDes = AESUtil.decrypt(strEnc);
					}
					if (!TextUtil.isEmpty(strDes))
					{
						editText.setText(strDes);
					}
					else
					{
						editText.setText(getSharedPreferences("userpsd", Context.MODE_PRIVATE).getString("localpsd" + username_, ""));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		TextView queren = (TextView) view.findViewById(R.id.queren);
		name = phone;
		queren.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// An empty field only shows a toast and sends no request.
				if (editText.getText().toString().equals(""))
				{
					Util.showToastView(EmptyLoginActivity.this, "请输入密码");
				}
				else
				{
					// Type 1 logs in through managerUserDAO with a third argument of 0; any other
					// type uses userDAO.
					if (type == 1)
					{
						psd = editText.getText().toString();
						managerUserDAO.login(name, psd, 0);
					}
					else
					{
						psd = editText.getText().toString();
						userDAO.login(name, psd);
					}
					
				}
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{

		if (url.endsWith("/rs/manager/login"))
		{
			managerUserDAO.getAuthories();

			// This reads ManagerUserDAO.user.id, so the DAO's user must already hold the login
			// result.
			SharedPreferences mshare = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
			Editor editor = mshare.edit();
			editor.putString("uid", ManagerUserDAO.user.id);
			editor.commit();
			editor = sharedPreferences.edit();
			editor.putInt("logininfor", 0);
			editor.commit();
			// A password is saved only when it is non-empty. Its encrypted form is stored under
			// the phone, the plain localpsd fallback for that phone is removed, and "name" records
			// the phone so showview offers this password next time. If encryption throws, an empty
			// string is stored instead.
			if (!TextUtil.isEmpty(psd))
			{
				String strEnc = "";
				try
				{
					strEnc = AESUtil.encrypt(psd);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				adminpsd.edit().putString(name, strEnc).commit();
				adminpsd.edit().remove("localpsd" + name).commit();
				adminpsd.edit().putString("name", name).commit();
			}
			// Clears the user session ids, both in memory and in userInfo, after a manager login.
			SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			editor = shared.edit();
			Session.getInstance().uid = "";
			Session.getInstance().sid = "";
			editor.putString("uid", "");
			editor.putString("sid", "");
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("login", true);
			// Result code 99 with login=true tells a caller that started this activity for a
			// result that a login took place.
			setResult(99, intent);
			
			// change() on the main activity is skipped while BelvoviaTabsFragment.singSelect is
			// true.
			if(!BelvoviaTabsFragment.singSelect) {
				BelvoviaMainActivity.getActivity().change();
			}
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			PushManager.listTags(EmptyLoginActivity.this);
			// Reads the flag back from the logininfor file and passes it to getusertoken; the
			// HomeDAO is created on first use with this activity as its listener.
			int logininfor = getSharedPreferences("logininfor", MODE_PRIVATE).getInt("logininfor", 0);
			if (homeDao == null)
			{
				homeDao = new HomeDAO(EmptyLoginActivity.this);
				homeDao.addResponseListener(this);
			}
			homeDao.getusertoken(logininfor);
			// finish runs right after the token request is sent, without waiting for its reply.
			finish();
		}
		// Reply to the user login. It mirrors the manager branch with the paths swapped: it writes
		// flag 1, saves to userpsd, and clears the manager session.
		if (url.endsWith("/rs/user/login"))
		{

			SharedPreferences loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			Editor editor = loginshared.edit();
			editor.putInt("logininfor", 1);
			editor.commit();

			if (!TextUtil.isEmpty(psd))
			{
				String strEnc = "";
				try
				{
					strEnc = AESUtil.encrypt(psd);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				userpsd.edit().putString(name, strEnc).commit();
				userpsd.edit().remove("localpsd" + name).commit();
				userpsd.edit().putString("name", name).commit();
			}

			SharedPreferences mshare = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
			editor = mshare.edit();
			ManagerSession.getInstance().uid = "";
			ManagerSession.getInstance().sid = "";
			editor.putString("uid", "");
			editor.putString("sid", "");
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(99, intent);
			// Only this branch sends the IntegralNotifyReceiver broadcast, with a time extra of
			// 3000.
			Intent intent2 = new Intent("IntegralNotifyReceiver");
			intent2.putExtra("time", 3000);
			sendBroadcast(intent2);
			if(!BelvoviaTabsFragment.singSelect) {
				BelvoviaMainActivity.getActivity().change();
			}
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			PushManager.listTags(EmptyLoginActivity.this);
			int logininfor = getSharedPreferences("logininfor", MODE_PRIVATE).getInt("logininfor", 0);
			if (homeDao == null)
			{
				homeDao = new HomeDAO(EmptyLoginActivity.this);
				homeDao.addResponseListener(this);
			}
			homeDao.getusertoken(logininfor);
			finish();
		}
	}

}
