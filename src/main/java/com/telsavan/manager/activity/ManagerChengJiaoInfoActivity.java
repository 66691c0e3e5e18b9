/*
 * Shows one deal record fetched by the id in the launching intent. The user can dial or copy phone
 * numbers, browse evidence images, and open an audit, edit or follow-up screen. onCreate binds the
 * views, registers the activity with ManagerChengJiaoDAO and requests the record, and onResume
 * requests it again. When a response arrives, OnMessageResponse calls init, which copies the DAO's
 * record into chengjiaoInfo and chengjiaoStatus and fills the views; it then calls setdaikandan,
 * which builds the image strip. The shenhe click handler reads those copied fields, so what it
 * opens depends on a response having been processed. Results from child screens with request codes
 * 6 and 7 are passed back as result code 7, and the activity then closes.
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
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiaoInfo;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.adapter.DaiKanDanAdapter;
import com.belvovia.model.Photo;
import com.belvovia.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that the DAO this activity registers with in onCreate can deliver
 * finished requests to OnMessageResponse.
 */
public class ManagerChengJiaoInfoActivity extends ManagerBaseActivity implements BusinessResponse {

	private TextView title;

	private ImageView back;

	private LinearLayout evidence_tips;

	private TextView chengjiao_id;// 成交单编号

	private LinearLayout customer_key;
	
	private TextView daikanzhuanchengjiaoren;//代看转成交人
	private LinearLayout daikanzhuan;
	private View dankanzhuanview;
    
	// 基本信息
	private ImageView turn_right;
	private TextView daikan_id;
	private TextView customer_name;
	private TextView realty_name;
	private TextView deal_date;
	private TextView fanghao;
	private TextView huxing;
	private TextView mianji;
	private TextView fukuan;

	private TextView customer_gender;
	private TextView customer_phone;
	private TextView customer_num;
	private TextView danjia;
	private TextView zongjia;

	private TextView dkr;//带看人姓名
	private TextView dkdh;//带看人电话

	private TextView realtor_name;
	private TextView realtor_phone;
	private ImageView realtor_call_phone;
	private ImageView realtor_send_msg;
	private TextView company_name;

	// 佣金
	private TextView customerrealname;
	private TextView agent_yongjin;
	private TextView agent_yongjinbili;
	private TextView agent_zongyongjin;

	// 代看单信息按钮
	private LinearLayout layout_daikan;
	
	// 状态信息
	private TextView current_status;

	// 审核信息
	private TextView audit_name;
	private TextView audit_time;
	private TextView audit_content;
	
	private TextView yongjin;
	private TextView yongjinbili;
	private TextView zongyongjin;

	private TextView shenhe;
	private LinearLayout shenhe1;

	private LinearLayout evidences;
	private ImageView evidence1;
	private ImageView evidence2;
	private ImageView evidence3;
	private ImageView evidence4;
	private ImageView evidence5;

	private LinearLayout top_right_button;
	private TextView top_right_text;

	private ManagerUserDAO userDAO;

	private TextView fuzhidianhua;
	private TextView fuzhidianhua1;
	private TextView fuzhidianhua2;

	private ManagerChengJiaoDAO chengjiaoDao;
	private ManagerChengJiaoInfo chengjiaoInfo;
	/**
	 * Id read from the "chengjiao_id" extra; it is used for every fetch and is passed on to the
	 * audit and follow-up screens.
	 */
	private String chengjiaoId;
	private String chengjiaoSn;
	/**
	 * Copied from the record in init; it picks which audit screen the shenhe button opens.
	 */
	private int chengjiaoStatus;

	private TextView idCardLast6;

	private HorizontalListView listView;

	private DaiKanDanAdapter saleadapter;

	/**
	 * Defaults to 0 when the extra is absent. Only the value 1 changes behaviour: the button is
	 * labelled for editing and may open the commit screen.
	 */
	private int iszhiyeguwen;//根据iszhiyeguwen来判断从哪个页面（成交单）过来的
	
	private boolean isDeveloperAdmin;
	
	private long preTime;// 防止双击
	private int delaySecond = 1000;// 单双击的间隔
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (userDAO == null) {
			userDAO = new ManagerUserDAO(this);
		}
		// Any exception while binding views or sending the request is only printed, and the
		// activity stays open with whatever was bound so far.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.new_manager_chengjiao_info);
			Intent intent = getIntent();
			chengjiaoId = intent.getStringExtra("chengjiao_id");
			iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
			back = (ImageView) findViewById(R.id.top_view_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			shenhe = (TextView) findViewById(R.id.shenhe);
			shenhe1 = (LinearLayout) findViewById(R.id.shenhe1);
			fuzhidianhua = (TextView) findViewById(R.id.fuzhidianhua);
			fuzhidianhua1 = (TextView) findViewById(R.id.fuzhidianhua1);
			fuzhidianhua2 = (TextView) findViewById(R.id.fuzhidianhua2);
			idCardLast6 = (TextView) findViewById(R.id.idCardLast6);
			
			// In edit mode the button row starts hidden; init may show it again depending on the
			// deal status and the user's roles.
			if (iszhiyeguwen == 1) {
				shenhe.setText("编辑");
				shenhe1.setVisibility(View.GONE);
			} else {
				shenhe.setText("审核");
			}
			shenhe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isDoubleClick resets its timestamp on every call, so a click that is ignored
					// still restarts the one-second window.
					if(isDoubleClick()){//判断是否多次点击
						return;
					}
					try {
						// A deal waiting for platform review opens the platform audit screen with
						// price, commission, ratio and filing type. A deal waiting for agency
						// review opens the agency screen with fewer extras. Both use request code
						// 7, which onActivityResult forwards.
						if (chengjiaoStatus == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML) {
							
							Intent intent = new Intent(ManagerChengJiaoInfoActivity.this,ManagerChengJiaoAuditPlatfromActivity.class);
							intent.putExtra("chengjiao_id", chengjiaoId);
							intent.putExtra("chengjiao_sn", chengjiaoInfo.sn);
							intent.putExtra("zongjia",chengjiaoInfo.zongjia);
							intent.putExtra("agent_yongjin",chengjiaoInfo.agent_yongjin);
							intent.putExtra("agent_yongjinbili",chengjiaoInfo.agent_yongjinbili);
							intent.putExtra("filingType",chengjiaoInfo.filingType);
							intent.putExtra("zhenshi",chengjiaoInfo.customerRealName);
							startActivityForResult(intent, 7);
							
						} else if (chengjiaoStatus == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT) {
							Intent intent = new Intent(ManagerChengJiaoInfoActivity.this,ManagerChengJiaoAuditAgentActivity.class);
							intent.putExtra("chengjiao_id", chengjiaoId);
							intent.putExtra("chengjiao_sn",chengjiaoInfo.sn);
							intent.putExtra("zongjia",chengjiaoInfo.zongjia);
							intent.putExtra("zhenshi",chengjiaoInfo.customerRealName);
							startActivityForResult(intent, 7);
						} else if (iszhiyeguwen == 1) {
							if (chengjiaoInfo == null) {
								return;
							}
							Intent intent = new Intent(ManagerChengJiaoInfoActivity.this, MyChengJiaoCommitActivity.class);
							Bundle bundle = new Bundle();
							// Sends option_type 2 plus the serialized record; the reply comes back
							// under request code 6.
							bundle.putInt("option_type", 2);
							bundle.putSerializable("chengjiao_info", chengjiaoInfo);
							intent.putExtra("iszhiyeguwen", iszhiyeguwen);
							intent.putExtra("chengjiao_id", chengjiaoInfo.id);
							intent.putExtras(bundle);
							startActivityForResult(intent, 6);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
			title.setText(R.string.manager_chengjiao_info);
			title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			daikanzhuanchengjiaoren = (TextView) findViewById(R.id.daikanzhuanchengjiaoren);
			daikanzhuan = (LinearLayout) findViewById(R.id.daikanzhuan);
			dankanzhuanview = findViewById(R.id.dankanzhuanview);
			customer_key = (LinearLayout) findViewById(R.id.customerKey);
			turn_right = (ImageView) findViewById(R.id.turn_right);
			chengjiao_id = (TextView) findViewById(R.id.chengjiao_id);
			customer_name = (TextView) findViewById(R.id.customer_name);
			realty_name = (TextView) findViewById(R.id.realty_name);
			deal_date = (TextView) findViewById(R.id.deal_date);
			fanghao = (TextView) findViewById(R.id.fanghao);
			huxing = (TextView) findViewById(R.id.huxing);
			mianji = (TextView) findViewById(R.id.mianji);
			fukuan = (TextView) findViewById(R.id.fukuan);

			customer_gender = (TextView) findViewById(R.id.customer_gender);
			customer_phone = (TextView) findViewById(R.id.customer_phone);
			customer_num = (TextView) findViewById(R.id.customer_num);

			danjia = (TextView) findViewById(R.id.danjia);
			zongjia = (TextView) findViewById(R.id.zongjia);
			dkr = (TextView) findViewById(R.id.dkr);
			dkdh = (TextView) findViewById(R.id.dkrdh);
			
			realtor_name = (TextView) findViewById(R.id.realtor_name);
			realtor_phone = (TextView) findViewById(R.id.realtor_phone);
			company_name = (TextView) findViewById(R.id.company_name);

			current_status = (TextView) findViewById(R.id.current_status);

			evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);

			listView = (HorizontalListView) findViewById(R.id.daikan_listview);
			listView.setOnTouchListener(new View.OnTouchListener() {
				// These fields hold the coordinates of the last DOWN event and persist across
				// events because they belong to the listener instance.
				float sY = 0, sX = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A MOVE compares against the DOWN position. Any horizontal change ends with
					// the parent told not to intercept, which keeps horizontal scrolling in the
					// list.
					float eY, eX;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						sY = event.getY();
						sX = event.getX();
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						eY = event.getY();
						// The vertical test runs first, but the horizontal test after it wins
						// whenever X also changed. For example, a move of 5 px across and 3 px
						// down ends with interception disallowed.
						if (eY - sY < 0 || eY - sY > 0) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						eX = event.getX();
						if (eX - sX < 0 || eX - sX > 0) {
							v.getParent().requestDisallowInterceptTouchEvent(true);
						}
					}

					// Lifting the finger hands interception back to the parent for the next
					// gesture.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					// Returning false lets the list still handle the event itself; this listener
					// only adjusts what the parent may intercept.
					return false;
				}
			});


			// The DAO is created once and this activity is registered on it; onDestroy removes the
			// registration.
			if (chengjiaoDao == null) {
				chengjiaoDao = new ManagerChengJiaoDAO(this);
				chengjiaoDao.addResponseListener(this);
			}
			// The "type" extra, or -1 when it is absent, is set on the DAO before the request is
			// sent.
			chengjiaoDao.infotype = getIntent().getIntExtra("type", -1);
			// The reply reaches OnMessageResponse. Because onResume also calls this fetch, the
			// first start issues two requests.
			chengjiaoDao.getChengJiaoInfoById(chengjiaoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		// Without a record the method returns before touching any view or field, so values from
		// any earlier response stay in place.
		if (chengjiaoDao.chengjiaoInfo == null) {
			return;
		}
		chengjiaoSn = chengjiaoDao.chengjiaoInfo.sn;
		chengjiaoInfo = chengjiaoDao.chengjiaoInfo;
		chengjiaoStatus = chengjiaoInfo.status;
		chengjiao_id.setText(chengjiaoInfo.sn);

		if(!TextUtil.isEmpty(chengjiaoInfo.daikanzhuanchengjiaoren)){
			daikanzhuanchengjiaoren.setText(chengjiaoInfo.daikanzhuanchengjiaoren);
		}else {
			daikanzhuan.setVisibility(View.GONE);
		}
		
		// The literal string "null" from the record is shown as a blank instead of being
		// displayed.
		if("null".equals(chengjiaoInfo.viewMan)){
			dkr.setText("");
		}else{
			dkr.setText(chengjiaoInfo.viewMan);
		}
		if("null".equals(chengjiaoInfo.viewTel)){
			dkdh.setText("");
		}else{
			dkdh.setText(chengjiaoInfo.viewTel);
		}
		dkdh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone(chengjiaoInfo.viewTel);
			}
		});
		
		// Both this button and the customer phone text dial the customer's number.
		findViewById(R.id.btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						phone(chengjiaoInfo.customer_phone);
					}
				});
		
		findViewById(R.id.realtor_phone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						phone(chengjiaoInfo.realtor_phone);
					}
				});
		
		findViewById(R.id.customer_phone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						phone(chengjiaoInfo.customer_phone);
					}
				});

		// The copy buttons copy the displayed text rather than the model value, so a "null" phone
		// that was blanked is copied as an empty string.
		fuzhidianhua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setText(dkdh.getText().toString());
				Util.showToastView(ManagerChengJiaoInfoActivity.this, "已添加到粘贴板");
			}
		});

		fuzhidianhua1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setText(customer_phone.getText().toString());
				Util.showToastView(ManagerChengJiaoInfoActivity.this, "已添加到粘贴板");
			}
		});

		fuzhidianhua2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setText(realtor_phone.getText().toString());
				Util.showToastView(ManagerChengJiaoInfoActivity.this, "已添加到粘贴板");
			}
		});

		// 多个客户时格式为 "id:姓名,id:姓名"，只显示姓名
		if (chengjiaoInfo.customerIdsAndName != null 
				&& !chengjiaoInfo.customerIdsAndName.equals("null") 
				&& chengjiaoInfo.customerIdsAndName.length()>0 
				&& chengjiaoInfo.customerIdsAndName.contains(",")) {
			// Example: "12:张三,15:李四" splits into two entries. Index 1 of each ":" split gives
			// "张三,李四,", and the trailing comma is trimmed. With a limit of -1, an entry like "12:"
			// still yields an empty name. A value without a comma falls to the plain customer_name
			// branch.
			String tmp = "";
			String[] tmpArr1 = chengjiaoInfo.customerIdsAndName.split(",");
			for (int i = 0; i < tmpArr1.length; i++) {
				String[] tmpArr2 = tmpArr1[i].split(":", -1);
				tmp += tmpArr2[1] + ",";
			}
			tmp = tmp.substring(0, tmp.length() - 1);
			customer_name.setText(tmp);
			// The arrow is shown only when several customers are listed.
			turn_right.setVisibility(View.VISIBLE);
			
		}else {
			customer_name.setText(chengjiaoInfo.customer_name);
			turn_right.setVisibility(View.GONE);
			
		}
		idCardLast6.setText(chengjiaoInfo.idCardLast6);
		realty_name.setText(chengjiaoInfo.realty_name);
		deal_date.setText(chengjiaoInfo.deal_date);
		fanghao.setText(chengjiaoInfo.fanghao);
		huxing.setText(chengjiaoInfo.huxing);
		mianji.setText(chengjiaoInfo.mianji);
		fukuan.setText(chengjiaoInfo.fukuan);

		customer_gender.setText(chengjiaoInfo.customer_gender);
		customer_phone.setText(chengjiaoInfo.customer_phone);
		customer_num.setText(chengjiaoInfo.customer_num);

		// Both prices go through the shared ManagerUtil amount formatter.
		danjia.setText(ManagerUtil.amountFormat.format(chengjiaoInfo.danjia));
		zongjia.setText(ManagerUtil.amountFormat.format(chengjiaoInfo.zongjia));

		// Developer admins see the company only when the record allows it, otherwise a mask; every
		// other user always sees the name.
		if(ManagerUserDAO.user.isDeveloperAdmin){
			if(chengjiaoInfo.isShowCompany){
				company_name.setText(chengjiaoInfo.company_name);
			}else{
				company_name.setText("  ****");
			}
		}else{
			company_name.setText(chengjiaoInfo.company_name);
		}
		
		realtor_name.setText(chengjiaoInfo.realtor_name);
		realtor_phone.setText(chengjiaoInfo.realtor_phone);

		// For a pending status the generic "待审核" label is set first and then overwritten by the
		// matching branch below. The final text is therefore "待平台审核" or "待机构审核".
		int status_type = chengjiaoInfo.status;
		if (status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML || status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT) {
			current_status.setText("待审核");
		}
		if (status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_FINISHED) {
			current_status.setText(R.string.manager_chengjiao_status_finished);
		} else if (status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_INVALID) {
			current_status.setText("审核不通过");
			if (iszhiyeguwen == 1) {
				shenhe1.setVisibility(View.VISIBLE);
			}
		} else if (status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML) {
			current_status.setText("待平台审核");
			if (iszhiyeguwen == 1) {
				shenhe1.setVisibility(View.GONE);
			}
			// On a platform-pending deal the button shows only for platform, area or
			// abroad-platform admins who hold aty_customerDealCheck; it is hidden for everyone
			// else.
			if (ManagerUtil.getUser().isPlatformAdmin || ManagerUtil.getUser().isAreaAdmin || ManagerUtil.getUser().isAbroadPlatformAdmin) {
				if (ManagerUserDAO.user.aty_customerDealCheck) {
					shenhe1.setVisibility(View.VISIBLE);
				}else {
					shenhe1.setVisibility(View.GONE);
				}
			}else {
				shenhe1.setVisibility(View.GONE);
			}
		} else if (status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT) {
			current_status.setText("待机构审核");
			// On an agency-pending deal the same rule applies to agency and abroad-developer
			// admins.
			if (ManagerUtil.getUser().isAgentAdmin || ManagerUtil.getUser().isAbroadDevelopersAdmin) {
				if (ManagerUserDAO.user.aty_customerDealCheck) {
					shenhe1.setVisibility(View.VISIBLE);
				}else {
					shenhe1.setVisibility(View.GONE);
				}
			}else {
				shenhe1.setVisibility(View.GONE);
			}
		}

		// The checks below can only show the button, and they run after the status chain, so they
		// override its hiding. For example, a developer admin viewing a platform-pending deal with
		// filingType 1 sees it even though the chain hid it.
		if (chengjiaoInfo.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML) {
			if ((ManagerUserDAO.getUser(this).isPlatformAdmin 
					|| ManagerUserDAO.getUser(this).isAreaAdmin 
					|| ManagerUserDAO.getUser(this).isAbroadPlatformAdmin)
					&& ManagerUserDAO.managerUserAuthories != null && ManagerUserDAO.managerUserAuthories.dealCheck) {
				shenhe1.setVisibility(View.VISIBLE);
			}
		} 
		if (chengjiaoInfo.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML && ManagerUserDAO.getUser(this).isDeveloperAdmin &&chengjiaoInfo.filingType==1) {
			shenhe1.setVisibility(View.VISIBLE);
		}
		
		if (chengjiaoInfo.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT 
				&& (ManagerUserDAO.getUser(this).isAgentAdmin 
						|| ManagerUserDAO.getUser(this).isAbroadDevelopersAdmin)
						&& ManagerUserDAO.user.aty_customerDealCheck) {
			if(ManagerUserDAO.managerUserAuthories.dealCheck){
				shenhe1.setVisibility(View.VISIBLE);
			}
		}


		// For distribution roles and aty_manager this block has the last word. Visibility follows
		// the "isAddlogs" extra (default true), the label changes, and the click listener is
		// replaced, so these users reach the follow-up screen instead of audit or edit.
		try {
			ManagerUser user = ManagerUserDAO.getUser(this);
			if (user.isDistributionUser 
					|| user.isDistributionBrand 
					|| user.isDistributionManager 
					|| user.aty_manager) {

				boolean isAddlogs = getIntent().getBooleanExtra("isAddlogs",true);
				if (!isAddlogs) { // 当前成交单不可添加跟进
					shenhe1.setVisibility(View.GONE);
				} else {// 当前成交单可添加跟进
					shenhe1.setVisibility(View.VISIBLE);
				}
				shenhe.setText("渠道跟进");
				shenhe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(isDoubleClick()){//判断是否多次点击
							return;
						}
						Intent intent = new Intent(ManagerChengJiaoInfoActivity.this, FollowDetailActivity.class);
						intent.putExtra("type", "deal");
						intent.putExtra("id", chengjiaoId);
						startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies carrying data are handled. Both request codes pass audit_result (default 1)
		// back as result code 7 and close this screen.
		if (data != null) {
			if (requestCode == 6) {
				Intent intent = new Intent();
				intent.putExtra("audit_result", data.getIntExtra("audit_result", 1));
				setResult(7, intent);
				finish();
			}
			if (requestCode == 7) {// 待审核
				Intent intent = new Intent();
				intent.putExtra("audit_result", data.getIntExtra("audit_result", 1));
				setResult(7, intent);
				finish();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the deal-detail response is acted on. init must run first because setdaikandan
		// reads the chengjiaoInfo that init assigns.
		if (url.endsWith("/rs/manager/baobei/chenjiao")) {
			init();
			setdaikandan();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the DAO from calling back into a destroyed activity.
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so returning from a child screen refreshes the record and
		// reruns init.
		chengjiaoDao.getChengJiaoInfoById(chengjiaoId);
	}
	public void phone(String phone) {// 拨打电话
		Util.callphone(this, phone);
	}

	/**
	 * Fills the horizontal list from the comma-separated evidence URLs and makes each item open
	 * the gallery at its position.
	 */
	private void setdaikandan() {
		if(chengjiaoInfo.evidence_url == null){
			return ;
		}
		final List<String> dkd = new ArrayList<String>();
		final ArrayList<String> daikandan = new ArrayList<String>();
		String url = chengjiaoInfo.evidence_url;
		// A non-empty URL string hides the tip row; an empty one hides the list instead.
		if (!TextUtil.isEmpty(url)) {
			String[] url_list = url.split(",");
			for (int i = 0; i < url_list.length; i++) {
				daikandan.add(url_list[i]);
			}
			evidence_tips.setVisibility(View.GONE);
		} else {
			findViewById(R.id.daikan_listview).setVisibility(View.GONE);
		}
		
		if(daikandan != null && daikandan.size()>0){
			// The adapter is created only on the first response that has URLs; later responses
			// return here, so the list keeps its first set of images.
			if (saleadapter == null) {
				saleadapter = new DaiKanDanAdapter(daikandan, ManagerChengJiaoInfoActivity.this);
				listView.setAdapter(saleadapter);
			}else {
				return;
			}
		}else{
			return;
		}
		// The same string is split again into dkd. On each item click it is turned into a fresh
		// Photo list for GalleryImageActivity, together with the clicked position.
		String[] url_list = chengjiaoInfo.evidence_url.split(",");
		for (int i = 0; i < url_list.length; i++) {
			dkd.add(url_list[i]);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<Photo> photo_list = new ArrayList<Photo>();
				for (int j = 0; j < dkd.size(); j++) {
					Photo photo = new Photo();
					photo.url = dkd.get(j);
					photo_list.add(photo);
				}
				Intent intent = new Intent(ManagerChengJiaoInfoActivity.this, GalleryImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("photo_list", photo_list);
				intent.putExtra("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// 防止多次点击
	@Override
	public boolean isDoubleClick() {
		// preTime starts at 0, so the first click is never treated as fast. Clicks at 10000 ms and
		// 10600 ms differ by 600 < 1000, so the second one returns true and is ignored.
		long lastTime = System.currentTimeMillis();// 获取当前时间
		boolean isFast = (lastTime - preTime) < delaySecond;
		preTime = lastTime;
		return isFast;
	}
}
