/*
 * Shows one filing record (baobei) in a pull-to-refresh list. The list header holds the customer,
 * realtor, viewer and audit details, and the rows are the record's log entries. onCreate wires the
 * views, registers this activity as the DAO's response listener, shows any cached record and then
 * asks the server for it. Every later reply arrives in OnMessageResponse, which dispatches on the
 * URL suffix; a record reply sets the action buttons from the intent extras, the user's admin
 * flags and the record's status and filingType, then calls init and hands the log list to
 * Myadapter. Write actions (log note, finish, to-viewing, phone fix) go through the same DAO and
 * are followed by a reload, and the integer code is returned when the back arrow is pressed.
 */
package com.telsavan.manager.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerLog;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.CommonUtils;
import com.veltetia.Util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewManagerBaoBeiInforActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {

	private ImageView back;
	private TextView title;
	private ManagerBaoBeiDAO baobeiDao;
	private ManagerBaoBeiInfo baobeiInfo;
	private TextView customer_name;
	private TextView customer_gender;
	private TextView customer_phone;
	private TextView realty_name;
	private TextView create_time;
	private TextView plan_time;
	private ImageView customer_send_msg;
	private ImageView customer_call_phone;
	private TextView ready_house_type;
	private TextView person_num;
	private TextView other_content;
	private TextView current_status;
	private TextView finish;
	private TextView realtor_name;
	private TextView realtor_phone;
	private TextView company_name;
	private TextView dkr;
	private TextView dkdh;
	private ImageView realtor_send_msg;
	private ImageView realtor_call_phone;
	/**
	 * Copied from the "Type" extra (default 0) into the DAO; 0 also makes the record reply hide
	 * the log and convert actions and show the viewing and finish areas.
	 */
	private int type;
	private LinearLayout layout_company;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private TextView audit_name;
	private TextView audit_time;
	private TextView audit_content;
	private TextView baobei_id;
	private LinearLayout today;
	private TextView id_state;
	private TextView time;
	private TextView id_circular;
	private View id_top_line;
	private TextView id_buttom_line;
	private TextView dynatownTel;
	private TextView dynatownName;
	private TextView tv_company;
	/**
	 * Found in the header layout, whereas toview below is found in the activity layout; the two
	 * names differ only in case.
	 */
	private View Toview;

	/**
	 * From the "daiwo" extra; only the value 0 is tested. It hides the top-right text and action
	 * bar in onCreate and enables the status-based action rules in the record reply.
	 */
	private int daiwo;
	private View headerView;
	private View toview;
	private TextView writeday;
	/**
	 * Picks the call made when the note dialog is confirmed and todaikan is false: 0 adds a log
	 * entry, any other value finishes the record.
	 */
	private int writetype;
	private ManagerUserDAO userDAO;
	private boolean isDeveloperAdmin;
	private int status_type;
	private TextView shenhe;
	/**
	 * Result code passed to setResult when the back arrow is pressed; it stays 0 unless an invalid
	 * (100), reassign (101) or addToView (110) reply has set it.
	 */
	private int code;
	private String baobeiId;
	private TextView tochengjiao;
	/**
	 * Set only by the convert button; addLog checks it before writetype and clears it, so one
	 * confirmation sends at most one to-viewing request.
	 */
	private boolean todaikan;
	private View tofinish;
	private ManagerUser user;
	private LinearLayout show;
	private LinearLayout shenhe1;
	private XListView xlistView;
	private Myadapter adapter;
	private SharedPreferences preferences;
	private List<String> list = new ArrayList<String>();
	private TextView btn;
	/**
	 * Full phone number built in the fix dialog; it is returned under "phone" with result 233 once
	 * the updateFiling reply arrives.
	 */
	private String tels;
	private LinearLayout customer_key;
	private TextView plan_timet;
	private LinearLayout phones;
	private ImageView turn_right;
	private LinearLayout show2;
	private LinearLayout show1;

	/**
	 * Builds the screen inside one try block, so an exception is printed and leaves the screen
	 * partly set up. The DAO listener is added before any request so that replies reach
	 * OnMessageResponse. A cached record, if present, is shown first, and then fresh data is
	 * requested with getBaoBeiInfoById and getfilingtype.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// userDAO is created before super.onCreate and outside the try, so init and the record
		// reply can read userDAO.user even if the layout setup throws.
		if (userDAO == null)
			userDAO = new ManagerUserDAO(this);
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.new_manager_baobei);
			headerView = LayoutInflater.from(this).inflate(R.layout.new_manager_baobei_info, null);
			xlistView = (XListView) findViewById(R.id.realty_listview);
			// Refresh only; load-more is off, and the header is added before setAdapter is called
			// later, as the list requires.
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			xlistView.addHeaderView(headerView);

			writeday = (TextView) findViewById(R.id.writeday);
			tochengjiao = (TextView) findViewById(R.id.tochengjiao);
			toview = findViewById(R.id.Toview);
			tofinish = findViewById(R.id.tofinsh);
			show = (LinearLayout) findViewById(R.id.show);
			shenhe1 = (LinearLayout) findViewById(R.id.shenhe1);
			shenhe = (TextView) findViewById(R.id.shenhe);

			back = (ImageView) findViewById(R.id.top_view_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					// Returns the current code so the caller can tell whether an invalidation,
					// reassignment or viewing request took place.
					NewManagerBaoBeiInforActivity.this.setResult(code, intent);
					finish();
				}

			});

			top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
			top_right_text = (TextView) findViewById(R.id.top_right_text);

			Toview = headerView.findViewById(R.id.Toview);
			customer_key = (LinearLayout) headerView.findViewById(R.id.customerKey);
			phones = (LinearLayout) headerView.findViewById(R.id.phones);
			turn_right = (ImageView) headerView.findViewById(R.id.turn_right);
			dkr = (TextView) headerView.findViewById(R.id.dkr);
			dkdh = (TextView) headerView.findViewById(R.id.dkrdh);
			title = (TextView) findViewById(R.id.top_view_text);
			title.setText(R.string.manager_baobei_detail);

			btn = (TextView) headerView.findViewById(R.id.btn);

			customer_name = (TextView) headerView.findViewById(R.id.customer_name);
			customer_gender = (TextView) headerView.findViewById(R.id.customer_gender);
			customer_phone = (TextView) headerView.findViewById(R.id.customer_phone);
			realty_name = (TextView) headerView.findViewById(R.id.realty_name);
			create_time = (TextView) headerView.findViewById(R.id.create_time);
			plan_time = (TextView) headerView.findViewById(R.id.plan_time);
			ready_house_type = (TextView) headerView.findViewById(R.id.ready_house_type);
			person_num = (TextView) headerView.findViewById(R.id.person_num);
			other_content = (TextView) headerView.findViewById(R.id.other_content);
			current_status = (TextView) headerView.findViewById(R.id.current_status);
			baobei_id = (TextView) headerView.findViewById(R.id.baobei_id);
			realtor_name = (TextView) headerView.findViewById(R.id.realtor_name);
			realtor_phone = (TextView) headerView.findViewById(R.id.realtor_phone);
			company_name = (TextView) headerView.findViewById(R.id.company_name);
			layout_company = (LinearLayout) headerView.findViewById(R.id.layout_company);
			today = (LinearLayout) headerView.findViewById(R.id.today);
			finish = (TextView) findViewById(R.id.finish);
			audit_name = (TextView) headerView.findViewById(R.id.audit_name);
			audit_time = (TextView) headerView.findViewById(R.id.audit_time);
			audit_content = (TextView) headerView.findViewById(R.id.audit_content);

			Intent intent = getIntent();
			type = intent.getIntExtra("Type", 0);
			daiwo = intent.getIntExtra("daiwo", 10086);
			status_type = intent.getIntExtra("status_type", 1);
			// Any other value, including the default used when the extra is missing, keeps the
			// normal action bar.
			if (daiwo == 0) {
				top_right_text.setVisibility(View.GONE);
				show.setVisibility(View.GONE);
				shenhe1.setVisibility(View.VISIBLE);
			}

			// Each of the three buttons sets the flags that addLog reads and then opens the same
			// dialog. The convert button leaves writetype unchanged, which has no effect because
			// todaikan is checked first.
			writeday.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					writetype = 0;
					todaikan = false;
					addLog();
				}
			});

			baobeiId = intent.getStringExtra("baobei_id");

			tochengjiao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					todaikan = true;
					addLog();

				}
			});

			finish.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					writetype = 1;
					todaikan = false;
					addLog();

				}
			});

			// Without a record id no DAO is created, so refresh and resume do nothing.
			if (baobeiId != null) {
				baobeiDao = new ManagerBaoBeiDAO(NewManagerBaoBeiInforActivity.this);
				baobeiDao.isShow = true;
				baobeiDao.type = type;
				baobeiDao.addResponseListener(this);
				// The cached copy lets the header and log list appear before the network reply,
				// which then overwrites both.
				if (baobeiDao.readBaoBeiInfoCacheData(baobeiId)) {
					if (baobeiDao.baobeiInfo != null) {
						baobeiInfo = baobeiDao.baobeiInfo;
						if (baobeiInfo.Log.size() == 0) {
							today.setVisibility(View.GONE);
						} else {
							today.setVisibility(View.VISIBLE);
						}
						if (adapter == null) {
							adapter = new Myadapter(baobeiInfo.Log);
							xlistView.setAdapter(adapter);
						}
						init();
					}
				}
				// Both requests run even when the cache was used, so the screen is always
				// refreshed from the server.
				baobeiDao.getBaoBeiInfoById(baobeiId);
				baobeiDao.getfilingtype(baobeiId, 1);

			}

			headerView.findViewById(R.id.fuzhidianhua).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Copies the displayed text, not the model field, so a masked number is copied
					// as it is shown.
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(customer_phone.getText().toString());
					Util.showToastView(NewManagerBaoBeiInforActivity.this, "已添加到粘贴板");
				}
			});

			headerView.findViewById(R.id.fuzhidianhua1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(realtor_phone.getText().toString());
					Util.showToastView(NewManagerBaoBeiInforActivity.this, "已添加到粘贴板");
				}
			});

			headerView.findViewById(R.id.fuzhidianhua2).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(dkdh.getText().toString());
					Util.showToastView(NewManagerBaoBeiInforActivity.this, "已添加到粘贴板");
				}
			});

			// These call listeners read baobeiInfo, so they need a loaded record; baobeiInfo is
			// null until the cache or the first reply fills it. dkdh shows empty for a "null"
			// viewTel, but the call uses the raw value.
			realtor_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.callphone(NewManagerBaoBeiInforActivity.this, baobeiInfo.realtor_phone);
				}
			});

			customer_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.callphone(NewManagerBaoBeiInforActivity.this, baobeiInfo.customer_phone);
				}
			});

			dkdh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.callphone(NewManagerBaoBeiInforActivity.this, baobeiInfo.viewTel);
				}
			});

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Fills every header view from baobeiInfo and sets up the header buttons. It does nothing when
	 * baobeiInfo is null. It runs once for the cached copy and again on every record reply.
	 */
	private void init() {
		if (baobeiInfo != null) {
			baobei_id.setText(baobeiInfo.sn);

			// A comma marks a record with several customers stored as id:name pairs. For example,
			// "3:A,7:B" is shown as "A,B", the phone row is hidden, and the arrow that opens the
			// customer list is shown. Each entry must contain a colon, otherwise tmpArr2[1]
			// throws.
			if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length() > 0 && baobeiInfo.customerIdsAndName.contains(",")) {
				String tmp = "";
				String[] tmpArr1 = baobeiInfo.customerIdsAndName.split(",");
				for (int i = 0; i < tmpArr1.length; i++) {
					String[] tmpArr2 = tmpArr1[i].split(":", -1);
					tmp += tmpArr2[1] + ",";
				}
				// Drops the trailing comma added after the last name.
				tmp = tmp.substring(0, tmp.length() - 1);
				customer_name.setText(tmp);
				phones.setVisibility(View.GONE);
				turn_right.setVisibility(View.VISIBLE);
			} else {
				customer_name.setText(baobeiInfo.customer_name);
				phones.setVisibility(View.VISIBLE);
				customer_phone.setText(baobeiInfo.customer_phone);
				turn_right.setVisibility(View.GONE);
			}

			// The ID-card row is only ever hidden here, never made visible again, so later reloads
			// keep it hidden.
			if (!baobeiInfo.idCardLast6Show) {
				headerView.findViewById(R.id.idcardview).setVisibility(View.GONE);
			}

			// Shows "-" when the ID-card digits are empty.
			if (!TextUtil.isEmpty(baobeiInfo.idCardLast6)) {
				((TextView) headerView.findViewById(R.id.idcard)).setText(baobeiInfo.idCardLast6);

			} else {
				((TextView) headerView.findViewById(R.id.idcard)).setText("-");

			}

			// The customer-list listener is attached only for multi-customer records; the list
			// screen receives the raw id:name string.
			if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length() > 0 && baobeiInfo.customerIdsAndName.contains(",")) {
				customer_key.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, ManagerAddCustomerListActivity.class);
						intent.putExtra("customer_ids", baobeiInfo.customerIdsAndName);
						startActivity(intent);
					}
				});
			}

			customer_gender.setText(baobeiInfo.customer_gender);

			realty_name.setText(baobeiInfo.realty_name);
			create_time.setText(baobeiInfo.create_time);
			plan_time.setText(baobeiInfo.plan_time);
			ready_house_type.setText(baobeiInfo.ready_house_type);
			person_num.setText(baobeiInfo.customer_num + "");
			other_content.setText(baobeiInfo.other_content);

			if ("null".equals(baobeiInfo.viewMan)) {
				dkr.setText("");
			} else {
				dkr.setText(baobeiInfo.viewMan);
			}

			if ("null".equals(baobeiInfo.viewTel)) {
				dkdh.setText("");
			} else {
				dkdh.setText(baobeiInfo.viewTel);
			}

			// This local hides the status_type field taken from the intent, so the status shown
			// always comes from the record. A status outside the five constants leaves the
			// previous text in place.
			int status_type = baobeiInfo.status;
			// For filingType 2 in the viewing or effective status, the audit button is relabelled
			// for reassignment and its container is made visible.
			if (baobeiInfo.filingType == 2) {
				if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN || baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE) {
					shenhe.setText("重新指派");
					shenhe1.setVisibility(View.VISIBLE);
				}
			}
			if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL)
				current_status.setText(R.string.manager_baobei_status_pending_approval);
			else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE)
				current_status.setText(R.string.manager_baobei_status_effective);
			else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID)
				current_status.setText(R.string.manager_baobei_status_invalid);
			else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE)
				current_status.setText(R.string.manager_baobei_status_failure);

			else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN) {
				current_status.setText(R.string.manager_baobei_status_to_daikan);
			}

			// 开发商管理员仅在允许时显示公司名
			if (userDAO.user.isDeveloperAdmin) {
				if (baobeiInfo.isShowCompany) {
					company_name.setText(baobeiInfo.company_name);
				} else {
					company_name.setText("  ****");
				}
			} else {
				company_name.setText(baobeiInfo.company_name);
			}

			realtor_name.setText(baobeiInfo.realtor_name);
			realtor_phone.setText(baobeiInfo.realtor_phone);

			// The literal string "null" is shown as empty for the audit fields, the same as for
			// the viewer fields above.
			if ("null".equals(baobeiInfo.audit_name)) {
				audit_name.setText("");
			} else {
				audit_name.setText(baobeiInfo.audit_name);
			}

			if ("null".equals(baobeiInfo.audit_time)) {
				audit_time.setText("");
			} else {
				audit_time.setText(baobeiInfo.audit_time);
			}

			if ("null".equals(baobeiInfo.audit_content)) {
				audit_content.setText("");
			} else {
				audit_content.setText(baobeiInfo.audit_content);
			}

			try {

				// With filingType 1 and isUseBtn not 1, an isShowPhone of 0 or 1 opens the
				// phone-fix dialog under two different labels. If isShowPhone is 2 or isUseBtn is
				// 1, the button dials the customer instead. Otherwise a filingType 2 record hides
				// the button, and other combinations leave it as set before.
				if (baobeiInfo.filingType == 1 && getIntent().getIntExtra("isUseBtn", 0) != 1) {
					if (baobeiInfo.isShowPhone == 0) {
						btn.setText("修改");
						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								fixphone(baobeiInfo.customer_phone);
							}
						});
					}
					if (baobeiInfo.isShowPhone == 1) {
						btn.setText("补齐");
						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								fixphone(baobeiInfo.customer_phone);
							}
						});
					}
				}
				if (baobeiInfo.isShowPhone != 2 && getIntent().getIntExtra("isUseBtn", 0) != 1) {
					if (baobeiInfo.filingType == 2) {
						btn.setVisibility(View.GONE);
					}
				} else {
					btn.setText("拨打");
					btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + baobeiInfo.customer_phone));
							// The call starts only if CALL_PHONE is already granted; otherwise the
							// click does nothing and no permission is requested.
							if (ActivityCompat.checkSelfPermission(NewManagerBaoBeiInforActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(intent);
							}

						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only forwards to the superclass; changes made in screens started with request 7 appear
	 * through the reload in onResume.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens a note dialog whose confirm sends the trimmed text through the DAO call chosen by
	 * todaikan and writetype, then reloads the record. Empty or whitespace-only text shows a toast
	 * and keeps the dialog open.
	 */
	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View logView = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) logView.findViewById(R.id.log);
		final TextView mtextView = (TextView) logView.findViewById(R.id.number_tip);
		// The watcher updates the remaining-count hint and undoes any input that contains emoji.
		editText.addTextChangedListener(new MyTextWatcher(editText, mtextView));
		mtextView.setHint("还可输入100字");
		viewDialog.setView(logView);
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString().trim();
				try {
					if (edit == null || "".equals(edit)) {
						Util.showToastView(NewManagerBaoBeiInforActivity.this, "请填写日志");
					} else {
						viewDialog.dismiss();
						if (todaikan) {
							todaikan = false;
							baobeiDao.todaikan(baobeiId, editText.getText().toString().trim());
						} else if (writetype == 0) {
							baobeiDao.Addlog(baobeiId, editText.getText().toString().trim());
						} else {
							baobeiDao.finish(baobeiId, editText.getText().toString().trim());
						}
						// The reload is requested straight after the write request, without
						// waiting for its reply; the addBaobeiLog reply triggers a second reload.
						onRefresh(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialog.dismiss();

			}
		});
		viewDialog.show();
	}

	/**
	 * Each suffix is tested with its own if, so one URL is compared against every endpoint. The
	 * reply body jo is not read here; the record is taken from the DAO.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// The phone fix was accepted: the caller is told the new number with result 233, and the
		// record is reloaded.
		if (url.endsWith("/rs/manager/baobei/updateFiling")) {
			MyUtils.setToas(this, "修改成功!");
			Intent intent = new Intent();
			intent.putExtra("phone", tels);
			// A later back-arrow press calls setResult(code) again, which replaces this result.
			setResult(233, intent);
			onRefresh(0);
		}
		if (url.endsWith("/rs/manager/baobei/addBaobeiLog")) {
			baobeiDao.getBaoBeiInfoById(baobeiId);
		}
		if (url.endsWith("/rs/manager/baobei/invalid")) {
			baobeiDao.getBaoBeiInfoById(baobeiId);
			code = 100;
		}

		if (url.endsWith("/rs/manager/baobei/reassign")) {
			baobeiDao.getBaoBeiInfoById(baobeiId);
			code = 101;
		}

		if (url.endsWith("/rs/manager/baobei/addToView")) {
			onRefresh(0);
			code = 110;

		}

		// The action bar is rebuilt from daiwo, filingType, the user's admin flags and the status.
		// The type/filingType 0 block after it overrides any earlier choice.
		if (url.endsWith("/rs/manager/baobei/view")) {
			xlistView.stopRefresh();
			baobeiInfo = baobeiDao.baobeiInfo;
			if (daiwo == 0 || baobeiInfo.filingType == 1) {
				// Developer and platform admins get no log, convert or finish actions.
				if (!userDAO.user.isDeveloperAdmin && !userDAO.user.isPlatformAdmin) {
					show.setVisibility(View.GONE);
					shenhe1.setVisibility(View.GONE);
					// Effective or failed records offer log, convert and finish. The audit button
					// opens the viewing-completion screen with option_type 1, the whole record as
					// a Serializable extra, and request code 7.
					if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE || baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE) {
						writeday.setVisibility(View.VISIBLE);
						toview.setVisibility(View.VISIBLE);
						tochengjiao.setVisibility(View.VISIBLE);
						shenhe1.setVisibility(View.VISIBLE);
						shenhe.setText("完成带看");
						shenhe.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, NewManagerBaoBeiToDaikanAvtivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("option_type", 1);
								bundle.putSerializable("bao_bei", baobeiInfo);
								intent.putExtras(bundle);
								intent.putExtra("isUseBtn", getIntent().getIntExtra("isUseBtn", 0));
								startActivityForResult(intent, 7);
							}
						});
						finish.setVisibility(View.VISIBLE);
					}
					// Records in viewing status offer only logging. The audit button is set to
					// open the deal-commit screen with the record's ids and names, while its
					// container shenhe1 is hidden.
					if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN) {
						finish.setVisibility(View.GONE);
						writeday.setVisibility(View.VISIBLE);
						tochengjiao.setVisibility(View.GONE);
						toview.setVisibility(View.GONE);
						tofinish.setVisibility(View.GONE);
						shenhe1.setVisibility(View.GONE);
						shenhe.setText("转成交");
						shenhe.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, MyChengJiaoCommitActivity.class);
								intent.putExtra("baobeiId", baobeiId);
								intent.putExtra("customerIdsAndName", baobeiInfo.customerIdsAndName);
								intent.putExtra("realtor_name", baobeiInfo.realty_name);
								intent.putExtra("customer_name", baobeiInfo.customer_name);
								intent.putExtra("realtyId1", baobeiInfo.realty_id);
								intent.putExtra("customerId1", baobeiInfo.customer_id);
								startActivity(intent);

							}
						});
					}
					// Invalid records keep logging and show the audit button for completing a
					// viewing; top_right_button is hidden as well.
					if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID) {
						writeday.setVisibility(View.VISIBLE);
						tochengjiao.setVisibility(View.GONE);
						toview.setVisibility(View.GONE);
						tofinish.setVisibility(View.GONE);
						top_right_button.setVisibility(View.GONE);
						finish.setVisibility(View.GONE);
						shenhe1.setVisibility(View.VISIBLE);

						shenhe.setText("完成带看");
						shenhe.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(NewManagerBaoBeiInforActivity.this, NewManagerBaoBeiToDaikanAvtivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("option_type", 1);
								bundle.putSerializable("bao_bei", baobeiInfo);
								intent.putExtra("isUseBtn", getIntent().getIntExtra("isUseBtn", 0));
								intent.putExtras(bundle);
								startActivityForResult(intent, 7);
							}
						});

					}
				} else {
					writeday.setVisibility(View.GONE);
					tochengjiao.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
					shenhe1.setVisibility(View.GONE);
					finish.setVisibility(View.GONE);
				}
			}
			// Runs after the block above, so type 0 or filingType 0 always ends with log and
			// convert hidden and the viewing and finish areas shown.
			if (type == 0 || baobeiInfo.filingType == 0) {
				writeday.setVisibility(View.GONE);
				tochengjiao.setVisibility(View.GONE);
				toview.setVisibility(View.VISIBLE);
				tofinish.setVisibility(View.VISIBLE);
				top_right_button.setVisibility(View.GONE);
				show.setVisibility(View.GONE);
			}
			// init runs after these visibility rules, so its own shenhe change for filingType 2 is
			// applied last.
			init();
			if (baobeiInfo.Log.size() == 0) {
				today.setVisibility(View.GONE);
			} else {
				today.setVisibility(View.VISIBLE);
			}

			if (adapter == null) {

				adapter = new Myadapter(baobeiInfo.Log);
				xlistView.setAdapter(adapter);
			}
			// Replacing the adapter's list and calling setAdapter again makes the list redraw with
			// the new log entries.
			adapter.list = baobeiInfo.Log;
			xlistView.setAdapter(adapter);
		}
	}

	/**
	 * Detaches from the DAO so replies arriving after the screen closes are not delivered here.
	 */
	@Override
	public void onDestroy() {
		if (this.baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
		super.onDestroy();
	}

	/**
	 * Used by pull-to-refresh, the note dialog and the replies above; the id argument is ignored.
	 */
	@Override
	public void onRefresh(int id) {
		if (baobeiDao != null)
			baobeiDao.getBaoBeiInfoById(baobeiId);
	}

	/**
	 * Empty because load-more is disabled in onCreate.
	 */
	@Override
	public void onLoadMore(int id) {
	}

	/**
	 * The record is reloaded every time the screen returns to the front, so changes made in
	 * screens started from here show up. Nothing is reloaded if baobeiDao was not created in onCreate.
	 */
	@Override
	protected void onResume() {
		if (baobeiDao != null)
			baobeiDao.getBaoBeiInfoById(baobeiId);
		super.onResume();
	}

	/**
	 * Splits the phone into a fixed 3-character prefix, an editable 4-character middle and a fixed
	 * remainder; for example, "138****5678" becomes "138", "****" and "5678". The phone must have
	 * at least 7 characters, or substring throws.
	 */
	private void fixphone(final String phone) {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View logView = LayoutInflater.from(this).inflate(R.layout.fix_phone_dialog, null);

		final TextView one = (TextView) logView.findViewById(R.id.one);
		final TextView three = (TextView) logView.findViewById(R.id.three);
		final EditText two = (EditText) logView.findViewById(R.id.two);
		final TextView title = (TextView) logView.findViewById(R.id.title);
		if (baobeiInfo.isShowPhone == 0) {
			title.setText("请修改客户电话");
		}
		one.setText(phone.substring(0, 3));
		if (!phone.substring(3, 7).contains("*")) {
			two.setText(phone.substring(3, 7));
		}
		two.setHint("****");
		// Whatever the check above did, the middle field ends up holding characters 3 to 6, so a
		// masked middle appears as asterisks that the user must replace.
		two.setText(phone.substring(3, 7));
		three.setText(phone.substring(7, phone.length()));
		viewDialog.setView(logView);
		viewDialog.show();
		viewDialog.negative.setTextColor(0xFF252A2E);
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness, a length of exactly 4 and the absence of '*' are checked. The
				// rebuilt number and the record id then go to fixPhone, and the reply is handled
				// under updateFiling.
				if (TextUtil.isEmpty(two.getText().toString())) {
					Utils.showToastView(NewManagerBaoBeiInforActivity.this, "请输入补齐数字");
				} else if (two.getText().toString().length() != 4) {
					Utils.showToastView(NewManagerBaoBeiInforActivity.this, "请输入4位数字");
				} else if (two.getText().toString().contains("*")) {
					Utils.showToastView(NewManagerBaoBeiInforActivity.this, "请输入数字");
				} else {
					tels = one.getText().toString() + two.getText().toString() + three.getText().toString();
					baobeiDao.fixPhone(tels, Long.valueOf(baobeiInfo.id));
					viewDialog.dismiss();
				}
			}
		});
	}

	// 显示剩余字数，输入表情时回退到上一次的内容
	class MyTextWatcher implements TextWatcher {
		final int maxLength = 100;
		private EditText meditText;
		/**
		 * Text before the current edit, kept so that an emoji insertion can be undone.
		 */
		private String inputBeforeText;
		private TextView mtextView;

		public MyTextWatcher(EditText editText, TextView textView) {

			meditText = editText;
			mtextView = textView;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			inputBeforeText = s.toString();

		}

		/**
		 * The hint counts down from 100 by the current length; for example, 30 characters shows
		 * 70. Restoring the old text calls this watcher once more, and that text has no emoji, so
		 * the restore stops after one round.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mtextView.setHint("还可输入" + (100 - s.toString().length()) + "字");
			if (CommonUtils.containsEmoji(s.toString())) {
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}

		}

	}

	/**
	 * Binds the record's log entries to rows showing content and createDate. getItem and getItemId
	 * return placeholders, so rows are addressed only by position.
	 */
	private class Myadapter extends BaseAdapter {
		List<ManagerLog> list;

		public Myadapter(List<ManagerLog> mlist) {
			this.list = mlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contentview, ViewGroup parent) {
			if (contentview == null) {
				contentview = View.inflate(NewManagerBaoBeiInforActivity.this, R.layout.new_baobei_log_item, null);
			}
			// The row views are stored in activity fields, so afterwards those fields point at the
			// most recently bound row; the views are looked up again on every call, including for
			// recycled rows.
			id_state = (TextView) contentview.findViewById(R.id.id_state);
			id_top_line = contentview.findViewById(R.id.id_top_line);
			time = (TextView) contentview.findViewById(R.id.id_time);
			id_circular = (TextView) contentview.findViewById(R.id.id_circular);
			id_buttom_line = (TextView) contentview.findViewById(R.id.id_buttom_line);
			// The first row is styled apart from the rest and has its top line hidden. Both
			// branches set every style, so a recycled row never keeps the first row's look.
			if (position == 0) {
				id_state.setTextColor(0xFF27A0FF);
				id_buttom_line.setBackgroundColor(0xFF27A0FF);
				id_circular.setBackgroundResource(R.drawable.shape_lanse_5r);
				id_top_line.setBackgroundColor(Color.rgb(23, 182, 204));
				id_top_line.setVisibility(View.INVISIBLE);
			} else {
				id_state.setTextColor(0xFF1C262E);
				id_buttom_line.setBackgroundColor(0xFFC2C2C2);
				id_circular.setBackgroundResource(R.drawable.shape_huise);
				id_top_line.setVisibility(View.VISIBLE);
				id_top_line.setBackgroundColor(0xFFC2C2C2);
			}

			id_state.setText(list.get(position).content);
			time.setText(list.get(position).createDate);

			return contentview;
		}

	}

}
