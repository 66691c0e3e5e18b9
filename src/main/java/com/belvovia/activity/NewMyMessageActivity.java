/*
 * Shows a message hub with two rows, general messages and property (product) messages, each
 * previewing one entry's title and receive time. onCreate reads the stored login kind, wires both
 * rows to open either the user or the manager message list, and registers this activity as
 * listener on each DAO it creates. onResume calls PromotionDAO.isValid2. Once a response ending in
 * /rs/user/isLoginTimeout reaches OnMessageResponse, it requests one message and one product entry
 * from the DAO that matches the login kind. Those replies are routed by URL suffix into the two
 * rows.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.dao.ManagerMessageDAO;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the DAOs created here deliver their finished requests to
 * OnMessageResponse.
 */
public class NewMyMessageActivity extends BaseActivity implements
		BusinessResponse {
	private LinearLayout system;// 系统消息
	private LinearLayout smaltalk;
	private LinearLayout house;// 楼盘
	private ImageView back;
	private TextView toptext;
	private MessageDAO messageDao;
	private TextView time, time1;
	private TextView noread, noread1;
	private SharedPreferences loginshared;// 登陆状态
	private TextView rongNew;
	private HomeDAO homeDao;
	/**
	 * Holds -1 until onCreate reads the stored value.
	 */
	private int logininfor = -1;
	private PromotionDAO dao;
	private static int type = 0;
	/**
	 * When 1, a timeout response fetches a user token instead of messages, and the value is reset
	 * to -1 first so the next timeout response takes the message path.
	 */
	private int indexType = -1;
	private SharedPreferences userInfoShared;
	private SharedPreferences managerInfoShared;
	private ManagerMessageDAO managerMessageDAO;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmassage);
		loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		// A missing key yields 1, so with nothing stored the user screens and the user DAO are
		// used.
		logininfor = loginshared.getInt("logininfor", 1);
		userInfoShared = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		managerInfoShared = getSharedPreferences("managerInfo",
				Context.MODE_PRIVATE);
		house = (LinearLayout) findViewById(R.id.housenews);
		system = (LinearLayout) findViewById(R.id.system);
		smaltalk = (LinearLayout) findViewById(R.id.smalltalk);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		toptext = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		noread = (TextView) findViewById(R.id.noread);
		time = (TextView) findViewById(R.id.date);
		noread1 = (TextView) findViewById(R.id.noread1);
		time1 = (TextView) findViewById(R.id.time1);
		rongNew = (TextView) findViewById(R.id.rong_new);
		toptext.setVisibility(View.VISIBLE);
		toptext.setText("我的消息");
		// Both DAOs get this activity as listener, so their replies arrive at OnMessageResponse,
		// and the null checks keep one instance of each.
		if (messageDao == null) {
			messageDao = new MessageDAO(this);
			messageDao.addResponseListener(this);
		}
		if (managerMessageDAO == null) {
			managerMessageDAO = new ManagerMessageDAO(this);
			managerMessageDAO.addResponseListener(this);
		}
	
		system.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only 1 opens the user message screen. Every other value opens the manager one.
				if (logininfor == 1) {
					Intent intent = new Intent(NewMyMessageActivity.this,
							MyMessageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NewMyMessageActivity.this,
							ManagerMyMessageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		
		// Routes like the system row but also passes product=true to the chosen screen.
		house.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (logininfor == 1) {
					Intent intent = new Intent(NewMyMessageActivity.this,
							MyMessageActivity.class);
					intent.putExtra("product", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NewMyMessageActivity.this,
							ManagerMyMessageActivity.class);
					intent.putExtra("product", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Created on the first resume and kept, so later resumes reuse it instead of registering
		// another listener.
		if (dao == null) {
			dao = new PromotionDAO(this);
			dao.addResponseListener(this);
		}
		// This is the only request made here, and the previews are fetched only after a response
		// ending in /rs/user/isLoginTimeout arrives.
		dao.isValid2();

	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (indexType == 1) {
				indexType = -1;
				SharedPreferences share = getSharedPreferences("logininfor",
						Context.MODE_PRIVATE);
				// This read defaults to 0 rather than 1, and the local variable shadows the static
				// field type.
				int type = share.getInt("logininfor", 0);

				if (homeDao == null) {
					homeDao = new HomeDAO(this);
					homeDao.addResponseListener(this);
				}
				homeDao.getusertoken(type);
			} else {
				// Read again instead of using the field, so a value stored after onCreate picks
				// the DAO; for example, a stored 2 sends both requests to the manager DAO.
				int nLogininfor = loginshared.getInt("logininfor", 1);
				if (nLogininfor == 1) {
					messageDao.getOneMsg();
					messageDao.getOneProduct();
				} else {
					managerMessageDAO.getOneMsg();
					managerMessageDAO.getOneProduct();
				}
				// Stored again after the requests are sent. Until the timeout response arrives, the
				// field holds the value read in onCreate.
				logininfor = nLogininfor;
			}
		}
		// Each reply is matched by URL suffix, and only element 0 of the DAO's list is shown.
		if (url.endsWith("/rs/msg/getOneMsg")) {
			if (messageDao.messageList.size() > 0) {
				noread.setText(messageDao.messageList.get(0).title);
				time.setText(messageDao.messageList.get(0).receive_time);
				time.setVisibility(View.VISIBLE);
			} else {
				// On an empty list the placeholder text is shown and the time view is hidden, so a
				// time from an earlier reply stays out of view.
				noread.setText("暂无新消息");
				time.setVisibility(View.GONE);
			}
		} else if (url.endsWith("/rs/manager/getOneMsg")) {
			if (managerMessageDAO.messageList.size() > 0) {
				noread.setText(managerMessageDAO.messageList.get(0).title);
				time.setText(managerMessageDAO.messageList.get(0).receive_time);
				time.setVisibility(View.VISIBLE);
			} else {
				noread.setText("暂无新消息");
				time.setVisibility(View.GONE);
			}
		} else if (url.endsWith("/rs/msg/getOneProduct")) {
			if (messageDao.messageListp.size() > 0) {
				noread1.setText(messageDao.messageListp.get(0).title);
				time1.setText(messageDao.messageListp.get(0).receive_time);
				time1.setVisibility(View.VISIBLE);
			} else {
				noread1.setText("暂无新消息");
				time1.setVisibility(View.GONE);
			}
		} else if (url.endsWith("/rs/manager/getOneProduct")) {
			if (managerMessageDAO.messageListp.size() > 0) {
				noread1.setText(managerMessageDAO.messageListp.get(0).title);
				time1.setText(managerMessageDAO.messageListp.get(0).receive_time);
				time1.setVisibility(View.VISIBLE);
			} else {
				noread1.setText("暂无新消息");
				time1.setVisibility(View.GONE);
			}
		}
	}
}
