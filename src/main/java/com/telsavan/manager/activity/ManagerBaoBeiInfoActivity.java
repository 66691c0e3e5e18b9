/*
 * Shows one report record, keyed by the "baobei_id" extra, as a pull-to-refresh list. The list
 * header holds the customer, realtor, status and audit details, and the rows are the record's log
 * entries. onCreate wires the views, paints any cached copy through init() and asks baobeiDao for
 * the record; onResume and onRefresh ask again. OnMessageResponse receives every DAO reply and
 * tells them apart by URL suffix. On the "/view" reply it takes baobeiDao.baobeiInfo, chooses
 * which action buttons show from daiwo, filingType, status and the user's flags, then re-runs
 * init() and rebinds the adapter. Child screens are opened for result, and their result codes 7
 * and 6 are handed on to this screen's caller, as is the code field set by action replies.
 */
package com.telsavan.manager.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerLog;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.CommonUtils;
import com.veltetia.Util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing BusinessResponse lets baobeiDao deliver replies to OnMessageResponse once this
 * activity is registered as its listener. Implementing IXListViewListener makes a pull-down on the
 * list call onRefresh.
 */
public class ManagerBaoBeiInfoActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {
	/**
	 * Only pull-to-refresh is enabled on this list. Pull-up loading is switched off in onCreate,
	 * which matches the empty onLoadMore.
	 */
	private XListView xlistView;
	private ImageView back, customer_call_phone, realtor_call_phone, customer_send_msg, realtor_send_msg;
	private LinearLayout top_right_button, layout_company, show, shenhe1, today, customer_key, phones;
	private TextView title, top_right_text, customer_name,customer_phone, customer_gender, create_time, plan_time, ready_house_type, person_num,
			other_content, current_status, realty_name, realtor_name, company_name, realtor_phone, dynatownName, dynatownTel, plan_timet,
			audit_name, audit_time, audit_content, shenhe, writeday, tochengjiao, finish, dkdh, dkr, btn, idcard;
	private ImageView  turn_right;
	private LinearLayout   idcardlayout;
	/**
	 * Key of the record shown. When it is null, onCreate skips all DAO setup and requests, and
	 * onResume later builds the DAO itself.
	 */
	private String baobeiId;
	private TextView baobei_id;
	private Myadapter adapter;
	int audit_result;
	private int code;
	private TextView time;
	/**
	 * id_top_line, id_circular, id_buttom_line, id_state and time are reassigned by
	 * Myadapter.getView for each row it binds, so after a layout pass they point at the views of
	 * whichever row was bound last.
	 */
	private View id_top_line, headerView, toview, tofinish;
	private TextView id_circular;
	private TextView id_buttom_line;
	private TextView id_state;
	private List<String> list = new ArrayList<String>();
	private ManagerBaoBeiDAO baobeiDao;
	/**
	 * The record currently on screen. It is replaced from baobeiDao.baobeiInfo after a cache hit
	 * in onCreate and on each "/view" reply, and init() does nothing while it is null.
	 */
	private ManagerBaoBeiInfo baobeiInfo;
	private ManagerUserDAO userDAO;
	private boolean todaikan;
	private int writetype;
	private LinearLayout zhiyeguwen;
	private int type;
	private LinearLayout show1, show2;
	private ManagerUser user;
	/**
	 * Both values come from intent extras. daiwo falls back to 10086 when the extra is absent, so
	 * it then equals neither 0 nor 1: every "daiwo == 1" test fails and the "daiwo == 0" override
	 * in OnMessageResponse does not fire either.
	 */
	private int status_type, daiwo;
	private boolean isDeveloperAdmin;
	private SharedPreferences preferences;
	/**
	 * Phone number assembled by fixphone. It is returned to the caller with result 233, both from
	 * the updateFiling reply and from the back button.
	 */
	private String tels;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		baobeiId = getIntent().getStringExtra("baobei_id");
		// userDAO must exist before init() runs, because init() reads userDAO.user for the admin
		// type, the audit permission and the developer-admin flag.
		if (userDAO == null) {
			userDAO = new ManagerUserDAO(this);
		}
		
		// Everything from super.onCreate onward runs inside this try. Any exception is only
		// printed, and the remaining setup steps after the failing one are skipped.
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_manager_baobei);
		// The header is inflated without a parent and added to the list, so its child views are
		// looked up through headerView. The top bar and bottom bar views are looked up on the
		// activity itself.
		headerView = LayoutInflater.from(this).inflate(R.layout.new_manager_baobei_info, null);
		xlistView = (XListView) findViewById(R.id.realty_listview);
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

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// code starts at 0 and is changed to 100, 101, 110 or 233 by the invalid, reassign,
				// addToView and updateFiling responses. This tells the caller which of those actions
				// happened here.
				if (code == 233) {
					intent.putExtra("phone", tels);
				}
				setResult(code, intent);
				finish();
			}
		});
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
	
		
		
		customer_key = (LinearLayout) headerView.findViewById(R.id.customerKey);
		phones = (LinearLayout) headerView.findViewById(R.id.phones);
		turn_right = (ImageView) headerView.findViewById(R.id.turn_right);
		dkr = (TextView) headerView.findViewById(R.id.dkr);
		dkdh = (TextView) headerView.findViewById(R.id.dkrdh);
		btn = (TextView) headerView.findViewById(R.id.btn);
		
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(R.string.manager_baobei_detail);
		customer_name = (TextView) headerView.findViewById(R.id.customer_name);
		customer_gender = (TextView) headerView.findViewById(R.id.customer_gender);
		customer_phone = (TextView) headerView.findViewById(R.id.customer_phone);
		
		idcardlayout =  (LinearLayout) headerView.findViewById(R.id.idcardview);
		idcard =  (TextView) headerView.findViewById(R.id.idcard);
		
		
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
		layout_company =  (LinearLayout) headerView.findViewById(R.id.layout_company);
		
		dynatownName = (TextView) headerView.findViewById(R.id.dynatownName);
		dynatownTel = (TextView) headerView.findViewById(R.id.dynatownTel);
		zhiyeguwen = (LinearLayout) headerView.findViewById(R.id.zhiyeguwen);
		today = (LinearLayout) headerView.findViewById(R.id.today);
		finish = (TextView) findViewById(R.id.finish);
		audit_name = (TextView) headerView.findViewById(R.id.audit_name);
		audit_time = (TextView) headerView.findViewById(R.id.audit_time);
		audit_content = (TextView) headerView.findViewById(R.id.audit_content);
		Intent intent = getIntent();
		// Two extras differ only by case: "Type" is stored in the type field here, while lowercase
		// "type" is copied into baobeiDao.type further down.
		type = intent.getIntExtra("Type", 0);
		daiwo = intent.getIntExtra("daiwo", 10086);
		status_type = intent.getIntExtra("status_type", 1);
		
		// Copies the text shown in customer_phone, so whatever init() displayed, masked digits
		// included, is what lands on the clipboard.
		headerView.findViewById(R.id.fuzhidianhua).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(customer_phone.getText().toString());
				 Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");
			}
		});

		// Each of the three bottom buttons opens the same input screen through addLog and differs
		// only by its title. writetype and todaikan are stored on the activity before the call.
		writeday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				writetype = 0;
				todaikan = false;
				addLog("填写日志", writetype, todaikan);

			}
		});
		// Sets todaikan only and leaves writetype as the last press of writeday or finish left it.
		tochengjiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				todaikan = true;
				addLog("完成带看", writetype, todaikan);
			}
		});
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				writetype = 1;
				todaikan = false;
				addLog("结束服务", writetype, todaikan);
			}
		});
		// Without a key no DAO is created here and nothing is requested; onResume fills that gap.
		if (baobeiId != null) {
			baobeiDao = new ManagerBaoBeiDAO(this);
			// The listener is registered before any request, so every reply, including the
			// cached-copy path below, reaches OnMessageResponse.
			baobeiDao.addResponseListener(this);
			// When a cached copy can be read, it is painted at once so the screen has content
			// before the network reply arrives. The adapter created here is reused by later
			// "/view" replies.
			if (baobeiDao.readBaoBeiInfoCacheData(baobeiId)) {
				if (baobeiDao.baobeiInfo != null) {
					baobeiInfo = baobeiDao.baobeiInfo;
					// The "today" header row is hidden when the record has no log entries and
					// shown otherwise.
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
			// The lowercase "type" extra is copied into the DAO before the requests below. It
			// falls back to -1 when the extra is absent.
			baobeiDao.type  = getIntent().getIntExtra("type", -1);
			// Both requests are sent even after a cache hit, so the cached view is always followed
			// by fresh data. Their replies arrive in OnMessageResponse.
			baobeiDao.getBaoBeiInfoById(baobeiId);
			baobeiDao.getfilingtype(baobeiId, 1);
		}

		
	}catch(Exception e){
		e.printStackTrace();			
		}
}

	/**
	 * Copies baobeiInfo into the header and decides which action is bound to shenhe and
	 * top_right_button. It runs after the cache read and after every "/view" reply, so every
	 * listener is created again on each run. Later steps overwrite earlier visibility settings, so
	 * the order of the blocks below decides what finally shows.
	 */
	private void init() {
		if (baobeiInfo != null) {
			
			// This only hides the row. Nothing in this class makes it visible again, so once
			// hidden it stays hidden while the screen is open.
			if(!baobeiInfo.idCardLast6Show){
				idcardlayout.setVisibility(View.GONE); 
			}
			idcard.setText(baobeiInfo.idCardLast6);
			// The consultant block shows only for filingType 1 or 2 and is hidden for any other
			// value.
			if (baobeiInfo.filingType == 1 || baobeiInfo.filingType == 2) {
				zhiyeguwen.setVisibility(View.VISIBLE);
			} else {
				zhiyeguwen.setVisibility(View.GONE);

			}
			// An empty name or phone shows "-". An empty phone also hides its copy button, so "-"
			// is never copied.
			if(TextUtil.isEmpty(baobeiInfo.dynatownName)){
				dynatownName.setText("-");
			}else{
			dynatownName.setText(baobeiInfo.dynatownName);
			}
			if(TextUtil.isEmpty(baobeiInfo.dynatownTel)){
				dynatownTel.setText("-");
				findViewById(R.id.fuzhidianhua3).setVisibility(View.GONE);
			}else{
			dynatownTel.setText(baobeiInfo.dynatownTel);
			findViewById(R.id.fuzhidianhua3).setVisibility(View.VISIBLE);
			findViewById(R.id.fuzhidianhua3).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(dynatownTel.getText().toString());
					Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");

				}
			});
			}
			baobei_id.setText(baobeiInfo.sn);
			// The server may send the literal string "null", so it is rejected alongside a real
			// null. Only a value containing a comma counts as several customers; a single
			// "id:name" pair falls through to the one-customer branch.
			if(baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length()>0 && baobeiInfo.customerIdsAndName.contains(",")){
				String tmp = "";
				// Each comma-separated item must contain a colon, or tmpArr2[1] throws. For
				// example, "1:A,2:B" builds "A,B,", and the trailing comma is trimmed below to
				// give "A,B".
				String[] tmpArr1 = baobeiInfo.customerIdsAndName.split(",");
				for(int i=0;i<tmpArr1.length;i++){
					// The limit -1 keeps empty trailing parts, so an item such as "5:" yields an
					// empty name instead of a one-element array.
					String[] tmpArr2 = tmpArr1[i].split(":", -1);
					tmp+=tmpArr2[1]+",";
				}
				tmp = tmp.substring(0,tmp.length()-1);
				customer_name.setText(tmp);
				// With several customers the single-phone row is hidden, and an arrow marks the
				// customer row as a link to the customer list screen.
				phones.setVisibility(View.GONE);
				turn_right.setVisibility(View.VISIBLE);
			}else{
				customer_name.setText(baobeiInfo.customer_name);
				phones.setVisibility(View.VISIBLE);
				customer_phone.setText(baobeiInfo.customer_phone);
				turn_right.setVisibility(View.GONE);
			}
			if(baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length()>0 && baobeiInfo.customerIdsAndName.contains(",")){
				customer_key.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, ManagerAddCustomerListActivity.class);
						intent.putExtra("customer_ids", baobeiInfo.customerIdsAndName);
						startActivity(intent);
						
					}
				});
			}
			realty_name.setText(baobeiInfo.realty_name);
			create_time.setText(baobeiInfo.create_time);
			customer_gender.setText(baobeiInfo.customer_gender);
			
			plan_time.setText(baobeiInfo.plan_time);
			ready_house_type.setText(baobeiInfo.ready_house_type);
			// customer_num is turned into a String first, because TextView.setText with an int
			// argument looks up a string resource id.
			person_num.setText(baobeiInfo.customer_num + "");
			other_content.setText(baobeiInfo.other_content);
			// The literal "null" from the server is shown as blank instead of the word itself.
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
			dkdh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.viewTel);

				}
			});
			// This local variable shadows the status_type field, so the status branches below test
			// the record's own status, not the intent extra.
			int status_type = baobeiInfo.status;
			// The top-right button is hidden unless daiwo is 1. The pending-approval branch and
			// the distribution block further down can show it again.
			if (daiwo != 1) {
				top_right_button.setVisibility(View.GONE);
			}
			// For filingType 1 or 2 in the to-daikan or effective status, viewers other than daiwo
			// 1 get a reassign action. Its click handler is bound in the status branches below.
			if (baobeiInfo.filingType == 2 || baobeiInfo.filingType == 1) {
				if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN || baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE) {
					if (daiwo == 1) {
					} else {
						shenhe.setText("重新指派");
						shenhe1.setVisibility(View.VISIBLE);
					}

				}
			}
			// These four admin types hide the bottom action row. The pending-approval branch and
			// the distribution block run afterwards and can show it again.
			if (userDAO.user.adminType == 3) {
				shenhe1.setVisibility(View.GONE);
			} else if (userDAO.user.adminType == 8) {
				shenhe1.setVisibility(View.GONE);
			} else if (userDAO.user.adminType == 9) {
				shenhe1.setVisibility(View.GONE);
			} else if (userDAO.user.adminType == 13) {
				shenhe1.setVisibility(View.GONE);
			}

			// For a record pending approval, users with aty_customerFilingCheck get the bottom
			// row, and the top-right button too when daiwo is 1. Both open the same audit screen
			// with request code 7; its result 7 then closes this screen through onActivityResult.
			if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL) {
				current_status.setText("待审核");
				if (userDAO.user.aty_customerFilingCheck) {
					if (daiwo == 1) {
						top_right_button.setVisibility(View.VISIBLE);
					}
					shenhe1.setVisibility(View.VISIBLE);
				}
				if (daiwo == 1) {
					top_right_text.setText(R.string.manager_baobei_audit);
					top_right_text.setTextColor(0xff28a0ff);
					top_right_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, PropertyConsultantsActiviti.class);
								intent.putExtra("id", baobeiInfo.id);
								intent.putExtra("title", "报备审核");
								intent.putExtra("yes1", "");
								intent.putExtra("no1", "");
								intent.putExtra("neirong", "1");
								intent.putExtra("filingType", baobeiInfo.filingType);
								startActivityForResult(intent, 7);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				shenhe.setText("审核");
				shenhe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bottom button is guarded by isDoubleClick, so a quick second tap
						// does not open the screen twice. The top-right copy of this action has no
						// such guard.
						if (!isDoubleClick()) {
							try {
								Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, PropertyConsultantsActiviti.class);
								intent.putExtra("id", baobeiInfo.id);
								intent.putExtra("title", "报备审核");
								intent.putExtra("yes1", "");
								intent.putExtra("no1", "");
								intent.putExtra("neirong", "1");
								intent.putExtra("filingType", baobeiInfo.filingType);
								startActivityForResult(intent, 7);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				});
			} else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE) {
				current_status.setText(R.string.manager_baobei_status_effective);
				if (daiwo == 1) {
					top_right_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							
							Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
							intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
							intent.putExtra("baobeiId", baobeiId);
							intent.putExtra("sn",baobeiInfo.sn);
							intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
							intent.putExtra("realtor_name", baobeiInfo.realty_name);
							intent.putExtra("customer_name", baobeiInfo.customer_name);
							intent.putExtra("realtyId1", baobeiInfo.realty_id);
							intent.putExtra("customerId1", baobeiInfo.customer_id);
							startActivityForResult(intent, 7);
						}
					});
					shenhe.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (!isDoubleClick()) {
								Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
								intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
								intent.putExtra("baobeiId", baobeiId);
								intent.putExtra("sn",baobeiInfo.sn);
								intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
								intent.putExtra("realtor_name", baobeiInfo.realty_name);
								intent.putExtra("customer_name", baobeiInfo.customer_name);
								intent.putExtra("realtyId1", baobeiInfo.realty_id);
								intent.putExtra("customerId1", baobeiInfo.customer_id);
								startActivityForResult(intent, 7);
							}
						}

					});
				} else {
					top_right_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The picker rows are built from baobeiDao.list as "text(count)", and
							// the tapped index is mapped back to the same list position. For
							// example, with two consultants shown as "A(3)" and "B(0)", tapping
							// the second sends B's id to getreassign.
							if (baobeiDao.list.size() == 0 || baobeiDao.list == null) {
								Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
							} else {
								String[] items = new String[baobeiDao.list.size()];
								for (int i = 0; i < baobeiDao.list.size(); i++) {
									items[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
								builder.setTitle("选择置业顾问");
								builder.setItems(items, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										baobeiDao.getreassign(baobeiId,
												String.valueOf(baobeiDao.list.get(which).getId()), 1);
										// Two record requests follow the reassign request. The
										// later "/reassign" reply also requests the record again
										// and sets code to 101.
										onRefresh(0);
										baobeiDao.getBaoBeiInfoById(baobeiId);
									}
								});
								builder.show();
							}

						}
					});

					shenhe.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (!isDoubleClick()) {

								if (baobeiDao.list.size() == 0 || baobeiDao.list == null) {
									Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
								} else {
									String[] items = new String[baobeiDao.list.size()];
									for (int i = 0; i < baobeiDao.list.size(); i++) {
										items[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
									builder.setTitle("选择置业顾问");
									builder.setItems(items, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											baobeiDao.getreassign(baobeiId,
													String.valueOf(baobeiDao.list.get(which).getId()), 1);
											onRefresh(0);
											baobeiDao.getBaoBeiInfoById(baobeiId);
										}
									});
									builder.show();
								}
							}
						}

					});

				}
			} else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID) {
				current_status.setText(R.string.manager_baobei_status_invalid);
			} else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE) {
				current_status.setText(R.string.manager_baobei_status_failure);
			} else if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN) {
				// The to-daikan status mirrors the effective branch, except that the picker does
				// not refresh after choosing. The "/reassign" reply still requests the record
				// again.
				current_status.setText(R.string.manager_baobei_status_to_daikan);
				if (daiwo == 1) {
					top_right_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
							intent.putExtra("baobeiId", baobeiId);
							intent.putExtra("sn",baobeiInfo.sn);
							intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
							intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
							intent.putExtra("realtor_name", baobeiInfo.realty_name);
							intent.putExtra("customer_name", baobeiInfo.customer_name);
							intent.putExtra("realtyId1", baobeiInfo.realty_id);
							intent.putExtra("customerId1", baobeiInfo.customer_id);
							startActivityForResult(intent, 7);

						}
					});
					shenhe.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (!isDoubleClick()) {
								Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
								intent.putExtra("baobeiId", baobeiId);
								intent.putExtra("sn",baobeiInfo.sn);
								intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
								intent.putExtra("realtor_name", baobeiInfo.realty_name);
								intent.putExtra("customer_name", baobeiInfo.customer_name);
								intent.putExtra("realtyId1", baobeiInfo.realty_id);
								intent.putExtra("customerId1", baobeiInfo.customer_id);
								startActivityForResult(intent, 7);
							}
						}

					});
				} else {
					top_right_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (baobeiDao.list.size() == 0 || baobeiDao.list == null) {
								Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
							} else {
								String[] items = new String[baobeiDao.list.size()];
								for (int i = 0; i < baobeiDao.list.size(); i++) {
									items[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
								builder.setTitle("选择置业顾问");
								builder.setItems(items, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										baobeiDao.getreassign(baobeiId,
												String.valueOf(baobeiDao.list.get(which).getId()), 1);
									}
								});
								builder.show();
							}

						}
					});
					shenhe.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (!isDoubleClick()) {
								if (baobeiDao.list.size() == 0 || baobeiDao.list == null) {
									Util.showToastView(ManagerBaoBeiInfoActivity.this, "没有检索到置业顾问");
								} else {
									String[] items = new String[baobeiDao.list.size()];
									for (int i = 0; i < baobeiDao.list.size(); i++) {
										items[i] = baobeiDao.list.get(i).getText() + "(" + baobeiDao.list.get(i).getCount() + ")";
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(ManagerBaoBeiInfoActivity.this);
									builder.setTitle("选择置业顾问");
									builder.setItems(items, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											baobeiDao.getreassign(baobeiId,
													String.valueOf(baobeiDao.list.get(which).getId()), 1);
										}
									});
									builder.show();
								}
							}
						}

					});

				}
			}
			// Developer admins see the company name only when isShowCompany is set; otherwise a
			// masked placeholder is shown. All other users always see the name.
			if(userDAO.user.isDeveloperAdmin){
				if(baobeiInfo.isShowCompany){
					company_name.setText(baobeiInfo.company_name);
				}else{
					company_name.setText("  ****");
				}
			}else{
				company_name.setText(baobeiInfo.company_name);
			}
			
			realtor_name.setText(baobeiInfo.realtor_name);
			realtor_phone.setText(baobeiInfo.realtor_phone);

			// Tapping a phone dials the number stored in baobeiInfo, while the copy buttons copy
			// the text as displayed.
			realtor_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.realtor_phone);
				}
			});
			customer_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.customer_phone);
					
				}
			});
			
			dynatownTel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.callphone(ManagerBaoBeiInfoActivity.this, baobeiInfo.dynatownTel);
					
				}
			});

			findViewById(R.id.fuzhidianhua1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(realtor_phone.getText().toString());
					Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");

				}
			});
			findViewById(R.id.fuzhidianhua2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(dkdh.getText().toString());
					Util.showToastView(ManagerBaoBeiInfoActivity.this, "已添加到粘贴板");

				}
			});
			
			
			
			audit_name.setText(baobeiInfo.audit_name);
			audit_time.setText(baobeiInfo.audit_time);
			audit_content.setText(baobeiInfo.audit_content);
			try{
				// For filingType 1 seen by a dynatown user, btn edits the customer phone:
				// isShowPhone 0 edits it and 1 completes it, both through fixphone. Any other
				// value leaves btn with its earlier text and listener. Every other combination
				// makes btn dial the customer.
				if (baobeiInfo.filingType == 1 && userDAO.user.isDynatown) {
					btn.setVisibility(View.VISIBLE);
						if (baobeiInfo.isShowPhone == 0) {

							btn.setText("修改");
							final View.OnClickListener listener = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									fixphone(baobeiInfo.customer_phone);

								}
							};
							btn.setOnClickListener(listener);
						}
						if (baobeiInfo.isShowPhone == 1) {
							btn.setText("补齐");
							final View.OnClickListener listener = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									fixphone(baobeiInfo.customer_phone);

								}
							};
							btn.setOnClickListener(listener);
						}
					
				} else {
					btn.setText("拨打");
					final View.OnClickListener listener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// ACTION_CALL dials straight away. It needs the CALL_PHONE permission,
							// and without it the tap does nothing.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + baobeiInfo.customer_phone));
							if (ActivityCompat.checkSelfPermission(ManagerBaoBeiInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(intent);
							}

						}
					};
					btn.setOnClickListener(listener);
				}
				// isShowPhone 2 overrides whatever was chosen above and turns btn into a dial
				// button. Otherwise filingType 2 hides btn. Only the dynatown branch above makes
				// btn visible.
				if (baobeiInfo.isShowPhone == 2) {
					btn.setText("拨打");
					final View.OnClickListener listener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + baobeiInfo.customer_phone));
							if (ActivityCompat.checkSelfPermission(ManagerBaoBeiInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(intent);
							}

						}
					};
					btn.setOnClickListener(listener);
				} else if (baobeiInfo.filingType == 2) {
					btn.setVisibility(View.GONE);
				}

			// A fresh user object is fetched here, separate from userDAO.user, and only its
			// distribution and manager flags are read.
			ManagerUser user = ManagerUserDAO.getUser(this);

			// This block runs last, so for these users it replaces whatever action the status
			// branches bound. With daiwo 1 the top-right button opens the follow-up screen;
			// otherwise the bottom row does, with a double-click guard. Both use request code 0.
			if (user.isDistributionUser || user.isDistributionBrand || user.isDistributionManager || user.aty_manager) {
				if(daiwo==1){
					top_right_button.setVisibility(View.VISIBLE);
					top_right_text.setText("渠道跟进");
					top_right_text.setTextColor(0xff28a0ff);
					top_right_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, FollowDetailActivity.class);
							intent.putExtra("type", "filing");
							intent.putExtra("id", baobeiId);
							ManagerBaoBeiInfoActivity.this.startActivityForResult(intent,0);
						}
					});
				}else{
					shenhe1.setVisibility(View.VISIBLE);	
					shenhe.setText("渠道跟进");
					shenhe.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(!isDoubleClick())
							{
								Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, FollowDetailActivity.class);
								intent.putExtra("type", "filing");
								intent.putExtra("id", baobeiId);
								ManagerBaoBeiInfoActivity.this.startActivityForResult(intent,0);
							}
						}
					});
				}
			}
			}catch(Exception e){
				e.printStackTrace();			
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 7) {
			Intent intent = new Intent();
			setResult(7, intent);
			finish();
		}
		if (resultCode == 6) {
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("ok", data.getIntExtra("ok", 1));
				setResult(6, intent);
				finish();
			}
		}
	}

	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View logView = LayoutInflater.from(this).inflate(R.layout.log_view,
				null);
		final EditText editText = (EditText) logView.findViewById(R.id.log);
		TextView textView = (TextView) logView.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,textView));
		textView.setHint("还可输入100字");
		viewDialog.setView(logView);
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString().trim();
				try {
					if (edit == null || "".equals(edit)) {
						Util.showToastView(ManagerBaoBeiInfoActivity.this, "请填写日志");
					} else {
						viewDialog.dismiss();
						if (todaikan) {
							todaikan = false;
							baobeiDao.todaikan(baobeiId, editText.getText().toString().trim());
						} else {
							if (writetype == 0) {
								// 日志填写
								baobeiDao.Addlog(baobeiId, editText.getText()
										.toString().trim());
							} else {
								// 结束服务
								baobeiDao.finish(baobeiId, editText.getText()
										.toString().trim());
							}
						}
						onRefresh(0);
						return;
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
	 * Opens the shared input screen with the given title, confirm and cancel labels, and
	 * filingType 0, using request code 7. A result of 7 from that screen therefore closes this one
	 * through onActivityResult.
	 */
	public void addLog(String title, int writetype, boolean todaikan) {
		Intent intent = new Intent(this, PropertyConsultantsActiviti.class);
		intent.putExtra("id", baobeiId);
		intent.putExtra("title", title);
		intent.putExtra("yes1", "确定");
		intent.putExtra("no1", "取消");
		intent.putExtra("neirong", "");
		intent.putExtra("filingType", 0);
		
		startActivityForResult(intent, 7);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Result 233 is set at once and also stored in code, so a later back press returns 233
		// together with tels.
		if(url.endsWith("/rs/manager/baobei/updateFiling")){
			MyUtils.setToas(this, "修改成功!");
			Intent intent = new Intent();
			intent.putExtra("phone", tels);
			setResult(233, intent);
			code = 233;
			onRefresh(0);
		}
		if (url.endsWith("/rs/manager/baobei/addBaobeiLog")) {
			baobeiDao.getBaoBeiInfoById(baobeiId);
		}
		// Each action reply overwrites code, so the caller only learns of the last action before
		// the screen closes.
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
		if (url.endsWith("/rs/manager/baobei/view")) {
			// This is the only place that calls stopRefresh, so the pull-to-refresh spinner stays
			// up until a "/view" reply arrives.
			xlistView.stopRefresh();
			baobeiInfo = baobeiDao.baobeiInfo;
			// For daiwo 1 or filingType 1, developer and platform admins see only the bottom
			// action row. Everyone else gets the bottom bar with buttons that depend on the
			// status.
			if (daiwo == 1 || baobeiInfo.filingType == 1) {
				if (userDAO.user.isDeveloperAdmin || userDAO.user.isPlatformAdmin) {
					writeday.setVisibility(View.GONE);
					tochengjiao.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
					shenhe1.setVisibility(View.VISIBLE);
					finish.setVisibility(View.GONE);
				} else {
					show.setVisibility(View.VISIBLE);
					shenhe1.setVisibility(View.GONE);
					// An effective record offers log, viewing and transaction buttons plus
					// end-service. With daiwo 1 the top-right button also opens the transaction
					// screen with request code 7.
					if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE) {
						writeday.setVisibility(View.VISIBLE);
						toview.setVisibility(View.VISIBLE);
						tochengjiao.setVisibility(View.VISIBLE);
						if (daiwo == 1) {
							top_right_button.setVisibility(View.VISIBLE);
							top_right_text.setText("转成交");
							top_right_text.setTextColor(0xff28a0ff);
							top_right_button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
									intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
									intent.putExtra("baobeiId", baobeiId);
									intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
									intent.putExtra("realtor_name", baobeiInfo.realty_name);
									intent.putExtra("customer_name", baobeiInfo.customer_name);
									intent.putExtra("realtyId1", baobeiInfo.realty_id);
									intent.putExtra("customerId1", baobeiInfo.customer_id);
									startActivityForResult(intent, 7);

								}
							});
						}
						shenhe.setText("转成交");
						shenhe.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								if (!isDoubleClick()) {
									Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
									intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
									intent.putExtra("baobeiId", baobeiId);
									intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
									intent.putExtra("realtor_name", baobeiInfo.realty_name);
									intent.putExtra("customer_name", baobeiInfo.customer_name);
									intent.putExtra("realtyId1", baobeiInfo.realty_id);
									intent.putExtra("customerId1", baobeiInfo.customer_id);
									startActivityForResult(intent, 7);
								}
							}

						});
						finish.setVisibility(View.VISIBLE);
					}
					// A to-daikan record keeps only the log button in the bottom bar, and the
					// transaction action moves to shenhe and, with daiwo 1, to the top-right
					// button.
					if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN) {
						finish.setVisibility(View.GONE);
						writeday.setVisibility(View.VISIBLE);
						tochengjiao.setVisibility(View.GONE);
						toview.setVisibility(View.GONE);
						tofinish.setVisibility(View.GONE);
						if (daiwo == 1) {
							top_right_button.setVisibility(View.VISIBLE);
							top_right_text.setText("转成交");
							top_right_text.setTextColor(0xff28a0ff);
							top_right_button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
									intent.putExtra("baobeiId", baobeiId);
									intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
									intent.putExtra("realtor_name", baobeiInfo.realty_name);
									intent.putExtra("customer_name", baobeiInfo.customer_name);
									intent.putExtra("realtyId1", baobeiInfo.realty_id);
									intent.putExtra("customerId1", baobeiInfo.customer_id);
									startActivityForResult(intent, 7);

								}
							});
						}
						shenhe.setVisibility(View.VISIBLE);
						shenhe.setText("转成交");
						shenhe.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								if (!isDoubleClick()) {
									Intent intent = new Intent(ManagerBaoBeiInfoActivity.this, MyChengJiaoCommitActivity.class);
									intent.putExtra("baobeiId", baobeiId);
									intent.putExtra("customerIdsAndName",baobeiInfo.customerIdsAndName);
									intent.putExtra("realtor_name", baobeiInfo.realty_name);
									intent.putExtra("customer_name", baobeiInfo.customer_name);
									intent.putExtra("realtyId1", baobeiInfo.realty_id);
									intent.putExtra("customerId1", baobeiInfo.customer_id);
									startActivityForResult(intent, 7);

								}
							}

						});

					}
					// An invalid or failed record keeps only the log button; the end-service
					// button and the action button are hidden.
					if (baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID || baobeiInfo.status == ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE) {
						writeday.setVisibility(View.VISIBLE);
						tochengjiao.setVisibility(View.GONE);
						toview.setVisibility(View.GONE);
						tofinish.setVisibility(View.GONE);
						if (daiwo == 1) {
							top_right_button.setVisibility(View.GONE);
							finish.setVisibility(View.GONE);
						} else {
							shenhe1.setVisibility(View.GONE);
							finish.setVisibility(View.GONE);
						}

					}
				}
			}
			// This runs after the block above and wins wherever both apply. For example, daiwo 1
			// with filingType 0 ends with both action bars hidden and only toview and tofinish
			// shown.
			if (daiwo == 0 || baobeiInfo.filingType == 0) {
				writeday.setVisibility(View.GONE);
				tochengjiao.setVisibility(View.GONE);
				toview.setVisibility(View.VISIBLE);
				tofinish.setVisibility(View.VISIBLE);
				top_right_button.setVisibility(View.GONE);
				show.setVisibility(View.GONE);
				shenhe1.setVisibility(View.GONE);
			}
			// init() runs after the visibility rules above, so its own steps, such as the
			// pending-approval and distribution blocks, can show shenhe1 again.
			init();
			if (baobeiInfo.Log.size() == 0) {
				today.setVisibility(View.GONE);
			} else {
				today.setVisibility(View.VISIBLE);
			}
			// The adapter is created only once. After that its list is swapped for the new Log,
			// and setting it on the list again redraws the rows.
			if (adapter == null) {
				adapter = new Myadapter(baobeiInfo.Log);
				xlistView.setAdapter(adapter);
			}
			adapter.list = baobeiInfo.Log;
			xlistView.setAdapter(adapter);
		}
		// A finished audit shows a toast, returns result 7 with audit_result to the caller and
		// closes the screen.
		if (url.endsWith("/rs/manager/baobei/audit")) {
			ManagerUtil.showToastView(this, "审核成功!");
			baobeiDao.getBaoBeiInfoById(baobeiId);
			Intent intent = new Intent();
			intent.putExtra("audit_result", audit_result);
			setResult(7, intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Removes the listener that onCreate or onResume registered with baobeiDao.
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh(int id) {
		baobeiDao.getBaoBeiInfoById(baobeiId);
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	protected void onResume() {
		if (baobeiDao == null) {
			baobeiDao = new ManagerBaoBeiDAO(this);
			baobeiDao.addResponseListener(this);
		}
		baobeiDao.getBaoBeiInfoById(baobeiId);
		super.onResume();

	}

	/**
	 * Splits phone into a fixed three-character prefix, an editable four-character middle and a
	 * fixed tail, so phone must have at least seven characters. For example, "123****4567" shows
	 * "123", an empty middle with hint "****", and "4567".
	 */
	private void fixphone(final String phone) {
		final MyViewDialog viewDialog = new MyViewDialog(ManagerBaoBeiInfoActivity.this);
		View logView = LayoutInflater.from(ManagerBaoBeiInfoActivity.this).inflate(R.layout.fix_phone_dialog, null);
		final TextView one = (TextView) logView.findViewById(R.id.one);
		final TextView three = (TextView) logView.findViewById(R.id.three);
		final EditText two = (EditText) logView.findViewById(R.id.two);
		TextView title = (TextView)logView.findViewById(io.rong.imkit.R.id.title);
	// Only isShowPhone 0 changes the dialog title; any other value keeps the layout's own title.
	if(baobeiInfo.isShowPhone == 0){
		title.setText("请修改客户电话");
	}
		one.setText(phone.substring(0, 3));
	// The middle digits are prefilled only when they are not masked, so a masked number starts
	// with an empty field.
	if(!phone.substring(3, 7).contains("*")){
		two.setText(phone.substring(3, 7));
	}	
		two.setHint("****");
	
		three.setText(phone.substring(7, phone.length()));
		viewDialog.setView(logView);
		viewDialog.show();
		viewDialog.negative.setTextColor(0xff252a2e);
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is checked in order: empty, then length other than 4, then any '*'. Only
				// four non-mask characters pass and produce tels, for example "123" + "0000" +
				// "4567".
				if(TextUtil.isEmpty(two.getText().toString())){
					Utils.showToastView(ManagerBaoBeiInfoActivity.this, "请输入补齐数字");
				}else{
					if(two.getText().toString().length() !=4){
						Utils.showToastView(ManagerBaoBeiInfoActivity.this, "请输入4位数字");
					}else{
						if(two.getText().toString().contains("*")){
							 Utils.showToastView(ManagerBaoBeiInfoActivity.this, "请输入数字");
						}else{
							tels = one.getText().toString()+two.getText().toString()+three.getText().toString() ;
							 // The dialog closes as soon as the request is sent. The
							 // "/updateFiling" reply then shows the success toast, sets result 233
							 // and refreshes the record.
							 baobeiDao.fixPhone(tels, Long.valueOf(baobeiInfo.id));
							viewDialog.dismiss();
						}
					}
				}
			
					
			}
		});
		
	}

	/**
	 * Keeps the "characters left" hint counted down from maxLength and rejects any edit that adds
	 * emoji. For example, 37 typed characters show 100 - 37 = 63.
	 */
	class MyTextWatcher implements TextWatcher {
		private EditText meditText;
		private TextView mtextView;
		final int maxLength = 100;

		public MyTextWatcher(EditText editText, TextView textView) {
			meditText = editText;
			mtextView = textView;
		}

		private String inputBeforeText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The text is saved before every change so that an edit adding emoji can be rolled
			// back to exactly this text.
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
			// emoji input is reverted to the previous text
			if (CommonUtils.containsEmoji(s.toString())) {
				// setText starts the watcher again with the restored text. That text held no
				// emoji, so the second pass does not revert, and the cursor is then moved to the
				// end.
				meditText.setText(inputBeforeText);
				int selectionIndex = meditText.getText().length();
				meditText.setSelection(selectionIndex);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Draws one timeline row per log entry. OnMessageResponse assigns the list field directly
	 * before the adapter is set on the list again.
	 */
	private class Myadapter extends BaseAdapter {
		List<ManagerLog> list;

		public Myadapter(List<ManagerLog> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View contentview, ViewGroup arg2) {
			// A recycled row is reused, but its child views are looked up again on every bind and
			// no holder is used.
			if (contentview == null) {
				contentview = View.inflate(ManagerBaoBeiInfoActivity.this,
						R.layout.new_baobei_log_item, null);
			}
			id_state = (TextView) contentview.findViewById(R.id.id_state);
			id_top_line = contentview.findViewById(R.id.id_top_line);
			time = (TextView) contentview.findViewById(R.id.id_time);
			id_circular = (TextView) contentview.findViewById(R.id.id_circular);
			id_buttom_line = (TextView) contentview.findViewById(R.id.id_buttom_line);

			// The first row gets the accent color 0xff28a0ff with its top line hidden, so the
			// timeline starts there. Every other row uses grey with both lines shown.
			if (position == 0) {
				id_state.setTextColor(0xff28a0ff);
				id_buttom_line.setBackgroundColor(0xff28a0ff);
				id_circular.setBackgroundResource(R.drawable.shape_lanse_5r);
				id_top_line.setBackgroundColor(Color.rgb(23, 182, 204));
				id_top_line.setVisibility(View.INVISIBLE);
			} else {
				id_state.setTextColor(0xff1c262e);
				id_buttom_line.setBackgroundColor(0xffc2c2c2);
				id_circular.setBackgroundResource(R.drawable.shape_huise);
				id_top_line.setVisibility(View.VISIBLE);
				id_top_line.setBackgroundColor(0xffc2c2c2);
			}
			id_state.setText(list.get(position).content);
			time.setText(list.get(position).createDate);

			return contentview;
		}


	}
}
