/*
 * Assigns a pending recommendation to a broker under a chosen brand. onCreate reads the
 * recommendation from the launching intent, registers with ManagerTuiJaiSureDAO and wires the
 * brand and broker pickers. Those pickers are child activities whose results come back through
 * onActivityResult into bandId and brokerId. The submit button checks those fields and calls
 * tuiJianAudit; the DAO's answer arrives in OnMessageResponse, which closes the screen. onResume
 * pins the brand for users who are not one of the three admin kinds, so only admins pick it by
 * hand.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerTuiJaiSureDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐指派
 */
public class ManagerTuiJianaZPctivity extends ManagerBaseActivity implements XListView.IXListViewListener, BusinessResponse {
	private TextView title;
	private TextView audit_content,audit_content_mobile,text_brokerName,top_riht_text,text_bandName;
	private ImageView back,img_zp,band;
	private LinearLayout top_right_button,lay_out_zhipai;
	private String id,name,mobile,uid,bandId,sn;
	private long brokerId,snid;
	private SharedPreferences sp;
	private ManagerTuiJaiSureDAO tuiSureDao;
	private long userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tuijianzhip);
		Intent intent = getIntent();
		id = intent.getStringExtra("tuijianid");
		name = intent.getStringExtra("name");
		mobile = intent.getStringExtra("mobile");
		sn = intent.getStringExtra("sn");
		// Long.parseLong throws NumberFormatException when the "tuijianid" extra is missing or not
		// numeric, so callers must pass a numeric id string.
		snid = Long.parseLong(id);
		sp = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		// Reads the manager id saved under "managerInfo"; when nothing is saved, the default ""
		// makes parseLong below throw.
		uid = sp.getString("uid", "");
		userId = Long.parseLong(uid);
		if (tuiSureDao == null) {
			tuiSureDao = new ManagerTuiJaiSureDAO(this);
		}
		tuiSureDao.addResponseListener(this);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagerTuiJianaZPctivity.this.finish();
			}
		});
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("推荐指派");
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_riht_text = (TextView) findViewById(R.id.top_right_text);
		top_riht_text.setVisibility(View.VISIBLE);
		top_riht_text.setText("提交");
		audit_content = (TextView) findViewById(R.id.audit_content);
		text_brokerName = (TextView) findViewById(R.id.text_brokerName);
		audit_content.setText(name);
		audit_content_mobile = (TextView) findViewById(R.id.audit_content1);
		audit_content_mobile.setText(mobile);
		lay_out_zhipai = (LinearLayout) findViewById(R.id.lay_out_zhipai);
		img_zp = (ImageView) findViewById(R.id.img_zp);
		text_bandName = (TextView) findViewById(R.id.text_bandName);
		band = (ImageView) findViewById(R.id.band);
		// The brand label and the brand icon open the same picker with request code 123, which
		// onActivityResult uses to tell brand results from broker results.
		text_bandName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerTuiJianaZPctivity.this,ManagerBandActivity.class);
				intent.putExtra("id", id);
				startActivityForResult(intent, 123);
			}

		});
		band.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerTuiJianaZPctivity.this, ManagerBandActivity.class);
				intent.putExtra("id", id);
				startActivityForResult(intent, 123);
			}

		});
		andListener();
	}

	private void andListener() {
		img_zp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Admins must pick a brand first; bandId counts as unset when it is null, empty or
				// the literal text "null". Non-admins pass this check because onResume fills
				// bandId. Otherwise the broker picker gets the recommendation id and the brand id
				// under "brandId" and answers with request code 66.
				if (ManagerUserDAO.user != null
						&& (ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isPlatformAdmin||ManagerUserDAO.user.isAbroadDevelopersAdmin)
						&& (bandId == null || bandId.equals("") || bandId.equals("null"))) {
					Util.showToastView(ManagerTuiJianaZPctivity.this,"请先选择机构");
				} else {
					Intent inten = new Intent(ManagerTuiJianaZPctivity.this,ManagerChioeActivity.class);
					inten.putExtra("id", id);
					inten.putExtra("brandId", bandId);
					startActivityForResult(inten, 66);
				}

			}
		});
		text_brokerName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ManagerUserDAO.user != null
						&& (ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isPlatformAdmin||ManagerUserDAO.user.isAbroadDevelopersAdmin)
						&& (bandId == null || bandId.equals("") || bandId.equals("null"))) {
					Util.showToastView(ManagerTuiJianaZPctivity.this,"请先选择机构");
				} else {
					Intent inten = new Intent(ManagerTuiJianaZPctivity.this,ManagerChioeActivity.class);
					inten.putExtra("id", id);
					inten.putExtra("brandId", bandId);
					startActivityForResult(inten, 66);
				}
			}
		});
		top_riht_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: brand for admins, then a broker name on screen. brokerId
				// itself is not tested, so the visible name is what shows that a broker was
				// picked.
				if (ManagerUserDAO.user != null
						&& (ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isPlatformAdmin||ManagerUserDAO.user.isAbroadDevelopersAdmin)
						&& (bandId == null || bandId.equals("") || bandId.equals("null"))) {
					Util.showToastView(ManagerTuiJianaZPctivity.this,"请先选择机构");
				}else if(text_brokerName.getText().toString().trim().length() == 0){
					Util.showToastView(ManagerTuiJianaZPctivity.this, "指派经纪人不能为空");
				} else {
					tuiSureDao.tuiJianAudit(brokerId, snid, bandId);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 123) {
			if (data != null) {
				bandId = data.getStringExtra("id");
				String name = data.getStringExtra("name");
				text_bandName.setText(name);
				// Clearing the broker name after a brand change forces a new broker choice, since
				// the submit check reads this text.
				text_brokerName.setText("");
			}
		} else {
			if (data != null) {
				brokerId = data.getLongExtra("id", 0);
				String name = data.getStringExtra("brokerName");
				text_brokerName.setText(name);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the assignSave answer is handled; result code 100 with extra "ss" tells the opening
		// screen that the assignment was saved.
		if (url.endsWith("/rs/manager/assignSave")) {
			Util.showToastView(this, "提交成功");
			Intent intent = new Intent();
			intent.putExtra("ss", "ss");
			setResult(100, intent);
			finish();
		}
	}

	/**
	 * Empty, because the class implements XListView.IXListViewListener but has no list to refresh.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	protected void onResume() {
		// onResume also runs after onActivityResult when a picker returns. For non-admins the
		// stored brand from ManagerUserDAO.getUser therefore overwrites bandId each time, and the
		// brand controls are disabled.
		super.onResume();
		if (ManagerUserDAO.user != null && text_bandName != null && band != null) {
			if ((!ManagerUserDAO.user.isPlatformAdmin && !ManagerUserDAO.user.isAbroadDevelopersAdmin && !ManagerUserDAO.user.isAbroadPlatformAdmin)) {
				ManagerUser user = ManagerUserDAO.getUser(this);
				bandId = user.brandId;
				text_bandName.setText(user.company_name);
				band.setEnabled(false);
				text_bandName.setEnabled(false);
			}
		}
	}
}
