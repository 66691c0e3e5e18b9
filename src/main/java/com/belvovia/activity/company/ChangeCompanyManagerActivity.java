/*
 * Changes the company's operations administrator in two server round trips. The code button asks
 * for an SMS code to the entered phone and starts a 60-second lock on itself. Commit checks that
 * the name, phone and code fields are not empty, then sends only checkphone. Its checkName
 * response triggers editadmin with the field values. When getEditAdmin comes back, the current
 * user is logged out, result 1234 is set and the screen closes.
 */
package com.belvovia.activity.company;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.ChangeCompanyMannagerActivityBinding;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCompanyManagerActivity extends BaseActivity implements
		BusinessResponse {
	private ChangeCompanyMannagerActivityBinding dataBinding;
	/**
	 * One timer is reused for every code request, and its ticks drive the label and clickability
	 * of the code button.
	 */
	private TimeCount time ;
	CompanyDao companyDao;
	ManagerUserDAO userDAO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 60000 ms in total, ticking every 1000 ms.
		time = new TimeCount(60000, 1000);
		companyDao=new CompanyDao(this);
		companyDao.addResponseListener(this);
		userDAO = new ManagerUserDAO(this);
		dataBinding = DataBindingUtil.setContentView(this,
				R.layout.change_company_mannager_activity);
		dataBinding.topViewText.setText("变更运营管理员");
		passemoji(dataBinding.msgcode, 10);
		passemoji(dataBinding.name, 10);
		dataBinding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeCompanyManagerActivity.this.finish();
			}
		});
		dataBinding.getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(dataBinding.phone.getText().toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入手机号码");
				} else {
					// The countdown starts as soon as the request is sent, without waiting to see
					// whether the code request succeeds.
					time.start();
					companyDao.getCode(dataBinding.phone.getText().toString());	
				}
			}
		});
		dataBinding.commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(dataBinding.name.getText().toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入姓名");
				} else if (TextUtil.isEmpty(dataBinding.phone.getText()
						.toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入手机号码");
				} else if (TextUtil.isEmpty(dataBinding.msgcode.getText()
						.toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入验证码");
				} else {
					// Commit does not change the administrator directly; the change is sent from
					// OnMessageResponse once the checkName reply arrives.
					companyDao.checkphone(dataBinding.phone.getText()
						.toString());
				}
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The branches are matched by URL suffix, so each response type is handled independently.
		if (url.endsWith("/rs/manager/brand/getBrandMobileCode")) {
			Util.showToastView(
					ChangeCompanyManagerActivity.this,
					"短信验证码已发送至你手机，请注意查收");
		}
		if (url.endsWith("/rs/manager/brand/checkName")) {
				// The fields are read when the reply arrives, so any edits made between commit and
				// the reply are the values that get sent.
				companyDao.editadmin(dataBinding.name.getText().toString(), dataBinding.msgcode.getText().toString(), dataBinding.phone.getText().toString());	
		}
		if (url.endsWith("/rs/manager/brand/getEditAdmin")) {
			Util.showToastView(
					ChangeCompanyManagerActivity.this,
					"修改成功");
			// The old administrator is logged out once the change succeeds.
			if(userDAO!=null){
				userDAO.logout();
				}
			setResult(1234);
			finish();	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops tick callbacks from writing to the button after the activity is gone.
		if(time!=null){
			time.cancel();}
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			dataBinding.getcode.setText("重新获取");
			dataBinding.getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			dataBinding.getcode.setClickable(false);
			// Integer division turns the remaining time into whole seconds, for example 59999 ms
			// shows "59秒".
			dataBinding.getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
