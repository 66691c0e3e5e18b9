/*
 * Shows one viewing ("daikan") record in a detail screen and routes the bottom button to the next
 * step for that record. onCreate reads the extras, binds the views and asks ManagerDaiKanDAO to
 * load the record by id, with this activity registered as its response listener. When the info
 * response arrives, OnMessageResponse runs init, which fills the views and picks the button text
 * by record status and user role, and then setdaikandan, which fills the horizontal list of
 * evidence images. Child screens started for results 5, 6 and 7 report back through
 * onActivityResult, which passes the same code to this screen's caller and closes.
 */
package com.telsavan.manager.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerDaiKanInfo;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.belvovia.adapter.DaiKanDanAdapter;
import com.belvovia.model.Photo;
import com.belvovia.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDaiKanInfoActivity extends ManagerBaseActivity implements BusinessResponse {

	private ImageView back;

	private TextView title;

	private TextView bottombtn;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private LinearLayout bottombtn1;

	private TextView audit_content;
	private TextView audit_name;
	private TextView audit_time;
	private TextView realty_name;
	private TextView visit_time;
	private TextView visit_content;
	private TextView dkr;
	private TextView dkdh;
	private TextView daikan_id;


	private TextView realtor_name;//接待经纪人
	private TextView realtor_phone;//经纪人电话
	private TextView company_name;//公司
	private TextView customer_name;//顾客姓名
	private TextView customer_phone;//顾客电话
	private TextView customer_gender;//性别
	private TextView baobei_sn;//报备编号
	private TextView baobeizhuandaikanren;//报备转带看人

	private LinearLayout baobeizhuan;
	private View baobeizhuanview;
	private LinearLayout customer_key;
	private LinearLayout phones;
	private ImageView turn_right;


	private ImageView realtor_send_msg;//经纪人发送信息
	private ImageView realtor_call_phone;//经纪人打电话
	private ImageView customer_send_msg;//顾客发送信息
	private ImageView customer_call_phone;//顾客打电话

	private ImageView evidence;
	private ImageView evidence2;
	private ImageView evidence3;
	private ImageView evidence4;
	private ImageView evidence5;

	private TextView current_status;

	private TextView gone_daikan;

	private LinearLayout layout_dai;
	private LinearLayout evidences;
	private LinearLayout evidence_tips;
	private HorizontalListView listView;
	/**
	 * Created once, on the first response that carries evidence URLs, so a later response does not
	 * replace the list's adapter.
	 */
	private DaiKanDanAdapter saleadapter;

	private ManagerDaiKanDAO daiKanDao;
	/**
	 * Copied from daiKanDao.daikanInfo in init; stays null until a response with info has arrived.
	 */
	private ManagerDaiKanInfo daikanInfo;
	private ManagerUserDAO userDAO;

	private String daikanId;
	private int iszhiyeguwen; // 1是其余不是

	private String daikanSn; // 带看编号
	/**
	 * Sent back as the "audit_result" extra when a response other than the info request finishes
	 * the screen.
	 */
	int audit_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, so a failure here leaves the screen open
		// with whatever views were already bound.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.new_manager_daikan_info);
			Intent intent = getIntent();
			daikanId = intent.getStringExtra("daikan_id");
			// Defaults to 0 when the extra is absent, which the click handler and init treat the
			// same as any value other than 1.
			iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
			back = (ImageView) findViewById(R.id.top_view_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			bottombtn = (TextView) findViewById(R.id.bottombtn);
			bottombtn1 = (LinearLayout) findViewById(R.id.bottombtn1);
			// Hides the bottom bar at creation only; init can make it visible again once the
			// record's status is known.
			boolean isvisible = getIntent().getBooleanExtra("isvisible", false);
			if (isvisible) {
				bottombtn1.setVisibility(View.GONE);
			}
			top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
			top_right_text = (TextView) findViewById(R.id.top_right_text);
			bottombtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A rapid repeated tap takes the empty branch and is ignored.
					if (isDoubleClick()) {
					} else {
						try {
							// Only this role gets the status-based routes below; every other
							// caller goes straight to the audit screen.
							if (iszhiyeguwen == 1) {// 报备提交
								if(daiKanDao.daikanInfo == null){
									return;
								}
								// Copies the loaded info into a ManagerDaiKan, the object the
								// re-edit screen receives through the "dai_kan" extra.
								ManagerDaiKan daikan = new ManagerDaiKan();
								daikan.id = daikanInfo.id;
								daikan.sn = daikanInfo.sn;
								daikan.customer_id = daikanInfo.customer_id;
								daikan.customer_name = daikanInfo.customer_name;
								daikan.customer_phone = daikanInfo.customer_phone;
								daikan.customer_url = daikanInfo.customer_url;
								daikan.realty_id = daikanInfo.realty_id;
								daikan.realty_name = daikanInfo.realty_name;
								daikan.visit_time = daikanInfo.visit_time;
								daikan.visit_content = daikanInfo.visit_content;
								daikan.evidence_url = daikanInfo.evidence_url;
								daikan.evidence_urls = daikanInfo.evidence_urls;
								daikan.status = daikanInfo.status;
								daikan.isShowPhone = daikanInfo.isShowPhone;
								daikan.customerIdsAndName = daikanInfo.customerIdsAndName;
								daikan.idCardLast6 = daikanInfo.idCardLast6;
								// The flag is assigned only when the source flag is true; a false
								// source leaves the new object's own value.
								if (daikanInfo.idCardLast6Show) {
									daikan.idCardLast6Show = true;
								}
								// An invalid record opens the edit screen with option_type 2 for
								// request 5, and the early return stops it from also reaching the
								// audit route.
								if (daiKanDao.daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID) {
									Intent intent = new Intent(ManagerDaiKanInfoActivity.this, NewManagerBaoBeiToDaikanAvtivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("option_type", 2);
									bundle.putSerializable("dai_kan", daikan);
									intent.putExtras(bundle);
									startActivityForResult(intent, 5);
									return;
								} else if (daiKanDao.daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_TYPE_OK || daiKanDao.daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_TO_CHENGJIAO) {
									Intent intent = new Intent(ManagerDaiKanInfoActivity.this, MyChengJiaoCommitActivity.class);
									intent.putExtra("baobeiId", daikanInfo.baobeiid);
									intent.putExtra("sn", daikanInfo.baobeisn);
									intent.putExtra("customerIdsAndName", daikanInfo.customerIdsAndName);
									intent.putExtra("realtor_name", daikan.realty_name);
									intent.putExtra("customer_name", daikan.customer_name);
									intent.putExtra("realtyId1", daikan.realty_id);
									intent.putExtra("customerId1", daikan.customer_id);
									intent.putExtra("isShowPhone", daikanInfo.isShowPhone);
									startActivityForResult(intent, 6);
									return;
								}
							}
							// 专业顾问
							Intent intent = new Intent(ManagerDaiKanInfoActivity.this, PropertyConsultantsActiviti.class);
							// Reached when the role is not 1, or when the role is 1 and the status
							// matches none of the branches above; the audit screen is started for
							// request 7.
							intent.putExtra("id", daikanId);
							intent.putExtra("title", "带看审核");
							intent.putExtra("yes1", "");
							intent.putExtra("no1", "");
							intent.putExtra("neirong", "0");
							intent.putExtra("filingType", 0);
							startActivityForResult(intent, 7);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			// init reads userDAO.user, so the DAO must exist before the first response comes in.
			if (userDAO == null) {
				userDAO = new ManagerUserDAO(this);
			}
			
			title = (TextView) findViewById(R.id.top_view_text);
			title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			title.setText(R.string.manager_daikan_info_title);
			baobei_sn = (TextView) findViewById(R.id.baobei_sn);
			baobeizhuandaikanren = (TextView) findViewById(R.id.baobeizhuandaikanren);
			baobeizhuan = (LinearLayout) findViewById(R.id.baobeizhuan);
			baobeizhuanview = findViewById(R.id.baobeizhuanview);
			customer_key = (LinearLayout) findViewById(R.id.customerKey);
			phones = (LinearLayout) findViewById(R.id.phones);
			turn_right = (ImageView) findViewById(R.id.turn_right);
			customer_name = (TextView) findViewById(R.id.customer_name);
			customer_gender = (TextView) findViewById(R.id.customer_gender);
			realty_name = (TextView) findViewById(R.id.realty_name);
			customer_phone = (TextView) findViewById(R.id.customer_phone);
			visit_time = (TextView) findViewById(R.id.visit_time);
			visit_content = (TextView) findViewById(R.id.visit_content);
			dkr = (TextView) findViewById(R.id.dkr);
			dkdh = (TextView) findViewById(R.id.dkrdh);

			realtor_name = (TextView) findViewById(R.id.realtor_name);
			realtor_phone = (TextView) findViewById(R.id.realtor_phone);
			company_name = (TextView) findViewById(R.id.company_name);

			layout_dai = (LinearLayout) findViewById(R.id.layout_companydai);
			gone_daikan = (TextView) findViewById(R.id.gone_daikan);
			evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);
			listView = (HorizontalListView) findViewById(R.id.daikan_listview);
			// Lets a horizontal drag scroll the image list without the parent stealing it. On DOWN
			// the start point is saved; on each MOVE a vertical change lets the parent intercept
			// and a horizontal change then blocks it. Because the horizontal check runs second, a
			// diagonal move such as dx=5, dy=3 ends with the parent blocked.
			listView.setOnTouchListener(new View.OnTouchListener() {
				float sY = 0;
				float sX = 0;

				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						sY = event.getY();
						sX = event.getX();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						float eY = event.getY();
						float eX = event.getX();
						if (eY - sY < 0 || eY - sY > 0) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						if (eX - sX < 0 || eX - sX > 0) {
							v.getParent().requestDisallowInterceptTouchEvent(true);
						}
					}

					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					// Returning false leaves the event to the list's own handling, so taps and
					// scrolls still work.
					return false;
				}
			});

			// The listener is added only when the DAO is created here, so a single registration is
			// made.
			if (daiKanDao == null) {
				daiKanDao = new ManagerDaiKanDAO(this);
				daiKanDao.addResponseListener(this);
			}
			// The "type" extra, -1 when absent, is stored on the DAO before the request it applies
			// to is sent.
			daiKanDao.type = getIntent().getIntExtra("type",-1);
			daiKanDao.getDaiKanInfoById(daikanId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		// With no info in the DAO every view keeps its layout default and no click handlers from
		// this method are attached.
		if (daiKanDao.daikanInfo != null) {
			daikanInfo = daiKanDao.daikanInfo;
			baobei_sn.setText(daikanInfo.baobeisn);
			if (!daikanInfo.idCardLast6Show) {
				findViewById(R.id.idcardview).setVisibility(View.GONE);
			}
			((TextView) findViewById(R.id.idcard)).setText(daikanInfo.idCardLast6);
			daikanSn = daikanInfo.sn;
			// The transfer person comes from the launching intent, not from the response, and
			// overwrites whatever the response held.
			daikanInfo.baobeizhuandaikanren = getIntent().getStringExtra("baobeizhuandaikanren");
			if (!TextUtil.isEmpty(daikanInfo.baobeizhuandaikanren)) {
				baobeizhuandaikanren.setText(daikanInfo.baobeizhuandaikanren);
			} else {
				baobeizhuanview.setVisibility(View.GONE);
				baobeizhuan.setVisibility(View.GONE);
			}

			// A multi-customer record stores entries as "id:name" joined by commas, and only the
			// names are shown. For "12:Li,15:Wang" the loop builds "Li,Wang," and the substring
			// drops the trailing comma. The phone row is then hidden and the arrow shown.
			if (daikanInfo.customerIdsAndName != null && !daikanInfo.customerIdsAndName.equals("null") && daikanInfo.customerIdsAndName.length() > 0 && daikanInfo.customerIdsAndName.contains(",")) {
				String tmp = "";
				String[] tmpArr1 = daikanInfo.customerIdsAndName.split(",");
				for (int i = 0; i < tmpArr1.length; i++) {
					String[] tmpArr2 = tmpArr1[i].split(":", -1);
					tmp += tmpArr2[1] + ",";
				}
				tmp = tmp.substring(0, tmp.length() - 1);
				customer_name.setText(tmp);
				phones.setVisibility(View.GONE);
				turn_right.setVisibility(View.VISIBLE);
			} else {//只有一个顾客
				customer_name.setText(daikanInfo.customer_name);
				phones.setVisibility(View.VISIBLE);
				customer_phone.setText(daikanInfo.customer_phone);
				turn_right.setVisibility(View.GONE);
			}

			// Tapping the customer row opens the customer list only in the multi-customer case; a
			// single customer gets no handler here.
			if (daikanInfo.customerIdsAndName != null && !daikanInfo.customerIdsAndName.equals("null") && daikanInfo.customerIdsAndName.length() > 0 && daikanInfo.customerIdsAndName.contains(",")) {
				customer_key.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ManagerDaiKanInfoActivity.this, ManagerAddCustomerListActivity.class);
						intent.putExtra("customer_ids", daikanInfo.customerIdsAndName);
						startActivity(intent);
					}
				});
			}


			realty_name.setText(daikanInfo.realty_name);
			visit_time.setText(daikanInfo.visit_time);
			visit_content.setText(daikanInfo.visit_content);
			// The literal text "null" from the server is shown as an empty field instead.
			if("null".equals(daikanInfo.viewMan)){
				dkr.setText("");
			}else{
				dkr.setText(daikanInfo.viewMan);
			}
			if("null".equals(daikanInfo.viewTel)){
				dkdh.setText("");
			}else{
				dkdh.setText(daikanInfo.viewTel);
			}
			dkdh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.callphone(ManagerDaiKanInfoActivity.this, daikanInfo.viewTel);
				}
			});
			findViewById(R.id.realtor_phone).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.callphone(ManagerDaiKanInfoActivity.this, daikanInfo.realtor_phone);
				}
			});
			findViewById(R.id.customer_phone).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.callphone(ManagerDaiKanInfoActivity.this, daikanInfo.customer_phone);
				}
			});
			findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.callphone(ManagerDaiKanInfoActivity.this, daikanInfo.customer_phone);
				}
			});

			// The copy buttons take the text currently on screen, so they copy exactly what the
			// user sees.
			findViewById(R.id.fuzhidianhua2).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ClipboardManager cm = (ClipboardManager) getSystemService(ManagerDaiKanInfoActivity.this.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(realtor_phone.getText().toString());
					Util.showToastView(ManagerDaiKanInfoActivity.this, "已添加到粘贴板");
				}
			});
			findViewById(R.id.fuzhidianhua).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ClipboardManager cm = (ClipboardManager) getSystemService(ManagerDaiKanInfoActivity.this.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(dkdh.getText().toString());
					Util.showToastView(ManagerDaiKanInfoActivity.this, "已添加到粘贴板");
				}
			});
			findViewById(R.id.fuzhidianhua1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ClipboardManager cm = (ClipboardManager) getSystemService(ManagerDaiKanInfoActivity.this.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(customer_phone.getText().toString());
					Util.showToastView(ManagerDaiKanInfoActivity.this, "已添加到粘贴板");
				}
			});

			realtor_name.setText(daikanInfo.realtor_name);
			realtor_phone.setText(daikanInfo.realtor_phone);

			customer_gender.setText(daikanInfo.customer_gender);
			// Developer admins see the company name only with the record's show-company
			// permission; without it a masked placeholder is shown. All other users always see it.
			if (userDAO.user.isDeveloperAdmin) {
				if (daikanInfo.isShowCompany) {//有权限
					company_name.setText(daikanInfo.company_name);
				} else {//没有权限
					company_name.setText("  ****");
				}
			} else {
				company_name.setText(daikanInfo.company_name);
			}

			// Chooses the bottom button label from the status. Pending records show "审核" only to
			// users with audit rights who are not role 1; the remaining statuses change the label
			// only for role 1.
			if (daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL) {
				if (userDAO.user.aty_customerViewCheck) {// 有审核权限
					if (iszhiyeguwen != 1) {
						top_right_button.setVisibility(View.GONE);
						top_right_text.setText(R.string.manager_daikan_audit);
						bottombtn.setText("审核");
						bottombtn1.setVisibility(View.VISIBLE);
					}
				}
			} else if (daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_TYPE_OK) {
				if (iszhiyeguwen == 1) {//提交成交
					top_right_button.setVisibility(View.GONE);
					top_right_text.setText("提交成交");
					bottombtn.setText("提交成交");
					bottombtn1.setVisibility(View.VISIBLE);
				}
			} else if (daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID) {
				if (iszhiyeguwen == 1) {
					top_right_button.setVisibility(View.GONE);
					top_right_text.setText("重新编辑");
					bottombtn.setText("重新编辑");
					bottombtn1.setVisibility(View.VISIBLE);
				}
			} else if (daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_TO_CHENGJIAO) {
				if (iszhiyeguwen == 1) {//提交成交
					top_right_button.setVisibility(View.GONE);
					top_right_text.setText("提交成交");
					bottombtn.setText("提交成交");
					bottombtn1.setVisibility(View.VISIBLE);
				}
			} else if (daikanInfo.status == ManagerAppConst.DAIKAN_STATUS_FAILURE) {
				if (iszhiyeguwen == 1) {
					top_right_button.setVisibility(View.GONE);
					top_right_text.setText("提交成交");
					bottombtn.setText("提交成交");
					// A failed record keeps the label but hides the whole bottom bar.
					bottombtn1.setVisibility(View.GONE);
				}
			}

			// Runs after the status block, so for distribution users and managers it overrides the
			// label and visibility set above.
			try {
				ManagerUser user = ManagerUserDAO.getUser(this);
				if (user.isDistributionUser || user.isDistributionBrand || user.isDistributionManager || user.aty_manager) {
					// Defaults to true, so the follow-up button shows unless the caller passes
					// false.
					boolean isAdd = getIntent().getBooleanExtra("isAddlogs", true);
					if (!isAdd) {
						top_right_button.setVisibility(View.GONE);
						bottombtn1.setVisibility(View.GONE);
					} else {
						top_right_button.setVisibility(View.GONE);
						bottombtn1.setVisibility(View.VISIBLE);
					}
					top_right_text.setText("渠道跟进");
					bottombtn.setText("渠道跟进");
					// Replaces the listener set in onCreate, so for these users the button opens
					// the follow-up detail instead of any audit or deal screen.
					bottombtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isDoubleClick()) {
							} else {
								Intent intent = new Intent(ManagerDaiKanInfoActivity.this, FollowDetailActivity.class);
								intent.putExtra("type", "view");
								intent.putExtra("id", daikanId);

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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Checks the child's result code, not the request code; any child that returns 5, 6 or 7
		// makes this screen return the same code with an "ok" extra and close.
		if (resultCode == 5) {
			Intent intent = new Intent();
			intent.putExtra("ok", "ok");
			setResult(5, intent);
			finish();
		} else if (resultCode == 6) {
			Intent intent = new Intent();
			intent.putExtra("ok", "ok");
			setResult(6, intent);
			finish();
		}
		//审核带看
		if (resultCode == 7) {
			Intent intent = new Intent();
			intent.putExtra("ok", "ok");
			setResult(7, intent);
			finish();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The info response first fills the views, then the evidence list, which depends on the
		// daikanInfo field that init sets.
		if (url.endsWith("/rs/manager/baobei/daikaninfo")) {
			init();
			setdaikandan();
		} else {
			// 审核后结束此界面
			Intent intent = new Intent();
			// Any other response URL is treated as the end of an audit and returns result 7 to the
			// caller.
			intent.putExtra("ok", "ok");
			intent.putExtra("audit_result", audit_result);
			setResult(7, intent);
			finish();
		}
	}
	//取消监听
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Removes this activity from the DAO's listeners so later responses no longer reach it.
		if(daiKanDao != null){
			daiKanDao.removeResponseListener(this);
			daiKanDao.getDaiKanInfoById(daikanId);
		}
		}
	
	private void setdaikandan() {
		// daikanInfo stays null when the response carried no info
		if (daikanInfo != null && daikanInfo.evidence_urls != null) {
			ArrayList<String> daikandan = new ArrayList<String>();
			String url = daikanInfo.evidence_urls;
			if (!TextUtil.isEmpty(url)) {
				// Evidence URLs arrive as one comma-separated string; "a.jpg,b.jpg" gives two
				// items and hides the empty-evidence tip.
				String[] url_list = url.split(",");
				for (int i = 0; i < url_list.length; i++) {
					daikandan.add(url_list[i]);
				}
				evidence_tips.setVisibility(View.GONE);
			} else {// 没有凭证隐藏
				// With an empty string the image list is hidden and the tip stays visible.
				findViewById(R.id.daikan_listview).setVisibility(View.GONE);
			}
			if (daikandan.size() > 0 && saleadapter == null) {
				saleadapter = new DaiKanDanAdapter(daikandan, ManagerDaiKanInfoActivity.this);
				listView.setAdapter(saleadapter);
				// A separate list from the same string is captured for the click handler, so the
				// gallery gets every URL in order.
				final List<String> dkd = new ArrayList<String>();
				String[] url_list = daikanInfo.evidence_urls.split(",");
				for (int i = 0; i < url_list.length; i++) {
					dkd.add(url_list[i]);
				}
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(ManagerDaiKanInfoActivity.this, GalleryImageActivity.class);
						Bundle bundle = new Bundle();
						ArrayList<Photo> photo_list = new ArrayList<Photo>();
						// Each click rebuilds the Photo list and passes the tapped position, so
						// the gallery opens on the image that was touched.
						for (int i = 0; i < dkd.size(); i++) {
							Photo photo = new Photo();
							photo.url = dkd.get(i);
							photo_list.add(photo);
						}
						bundle.putSerializable("photo_list", photo_list);
						intent.putExtra("position", position);// 子页面第一次初始化图片
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		}
	}

}
